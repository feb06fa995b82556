/*
 * Click listener that finishes the attest-degree page held by the given handler; it is used on
 * that page's success message dialog.
 */
package me.love.android.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final AttestDegreeHandler owner;

    CloseClickListener(AttestDegreeHandler attestDegreeHandler) {
        owner = attestDegreeHandler;
    }

    public void onClick(View view) {
        owner.page.finish();
    }
}
