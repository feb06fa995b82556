package me.sydezo.android.xbase.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a LoadingView's saved state through its Parcel constructor.
 */
final class SavedStateCreator implements Parcelable.Creator<LoadingView.SavedState> {

    @Override
    public LoadingView.SavedState createFromParcel(Parcel source) {
        return new LoadingView.SavedState(source);
    }

    @Override
    public LoadingView.SavedState[] newArray(int size) {
        return new LoadingView.SavedState[size];
    }
}
