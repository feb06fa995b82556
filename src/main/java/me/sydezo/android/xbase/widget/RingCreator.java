/*
 * Parcelable creator for LoadingView.Ring. Unparcelling delegates to the Ring(Parcel) constructor,
 * and newArray returns an array of nulls of the requested size.
 */
package me.sydezo.android.xbase.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class RingCreator implements Parcelable.Creator<LoadingView.Ring> {

    @Override
    public LoadingView.Ring createFromParcel(Parcel source) {
        return new LoadingView.Ring(source);
    }

    @Override
    public LoadingView.Ring[] newArray(int size) {
        return new LoadingView.Ring[size];
    }
}
