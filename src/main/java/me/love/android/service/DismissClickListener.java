/*
 * Click handler that closes the service's update dialog without starting a download, the
 * counterpart of UpdateClickListener.
 */
package me.love.android.service;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final MainService service;

    DismissClickListener(MainService service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        service.updateDialog.dismiss();
    }
}
