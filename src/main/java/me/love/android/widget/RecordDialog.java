package me.love.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.AppUtils;

/**
 * Shown while AudioRecordButton records: a volume bar (levels 1 to 7) over a line of tip text.
 */
class RecordDialog extends Dialog {

    private ProgressBar volumeBar;
    private TextView tipText;

    RecordDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = AppUtils.dp2px(20.0F);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.DKGRAY);

        volumeBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        volumeBar.setMax(7);
        volumeBar.setProgress(1);
        layout.addView(volumeBar, new LinearLayout.LayoutParams(AppUtils.dp2px(150.0F),
                LinearLayout.LayoutParams.WRAP_CONTENT));

        tipText = new TextView(context);
        tipText.setTextColor(Color.WHITE);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        tipText.setPadding(0, padding / 2, 0, 0);
        layout.addView(tipText);

        setContentView(layout);
    }

    void setVolume(int level) {
        volumeBar.setProgress(level);
    }

    void setTip(String tip) {
        tipText.setText(tip);
    }
}
