/*
 * Passes a tap on a face cell to the adapter's FaceSelectListener with that cell's holder; the
 * adapter's listener must not be null.
 */
package me.love.android.widget;

import android.view.View;

class FaceClickListener implements View.OnClickListener {

    final FaceAdapter adapter;
    final FaceAdapter.FaceHolder holder;

    FaceClickListener(FaceAdapter adapter, FaceAdapter.FaceHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onFaceSelected(holder);
    }
}
