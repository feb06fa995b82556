/*
 * Shows the cheat_guide layout under a tinted navigation bar, with a back icon that finishes the
 * activity; onCreate looks the icon up before it wires the click listener, the order that
 * bindListeners needs.
 */
package me.love.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.util.AppUtils;
import me.love.android.R;
import me.sydezo.android.xbase.activity.MyActivity;

public class CheatGuide extends MyActivity implements View.OnClickListener {
    private ImageView backButton;
    private Context context = null;

    private void bindListeners() {
        backButton.setOnClickListener(this);
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.backIcon);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIcon:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        AppUtils.tintNavigationBar(this);
        setContentView(R.layout.cheat_guide);
        this.context = this;
        bindViews();
        bindListeners();
    }
}
