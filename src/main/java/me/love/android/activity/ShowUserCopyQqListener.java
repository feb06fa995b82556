/*
 * Copies the text in ShowUser's qqText to the clipboard through copyToClipboard, which also shows
 * the given message.
 */
package me.love.android.activity;

import android.view.View;

class ShowUserCopyQqListener implements View.OnClickListener {
    final ShowUser showUser;

    ShowUserCopyQqListener(ShowUser showUser) {
        this.showUser = showUser;
    }

    @Override
    public void onClick(View view) {
        this.showUser.copyToClipboard(this.showUser.qqText.getText().toString(), "QQ号码已复制到剪切板");
    }
}
