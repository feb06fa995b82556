/*
 * On click, copies the text shown in the page's weixinText view to the clipboard through
 * copyToClipboard, along with a confirmation message.
 */
package me.love.android.activity;

import android.view.View;

class CopyWechatClickListener implements View.OnClickListener {
    final ShowUser page;

    CopyWechatClickListener(ShowUser showUserPage) {
        page = showUserPage;
    }

    public void onClick(View view) {
        page.copyToClipboard(page.weixinText.getText().toString(), "微信号码已复制到剪切板");
    }
}
