package me.love.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;
import app.util2.TextFilter;
import me.love.android.R;
import me.love.android.util.AppState;
import me.sydezo.android.xbase.activity.MyActivity;

/**
 * 信用分说明: shows the credit score passed as the "credit" extra (the user's own score when none
 * is passed) and the ways to raise it.
 */
public class CreditExplain extends MyActivity implements View.OnClickListener {
    private Context context;
    private ImageView backIcon;
    private TextView creditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.tintNavigationBar(this);
        setContentView(R.layout.credit_explain);
        context = this;

        backIcon = (ImageView) findViewById(R.id.backIcon);
        creditText = (TextView) findViewById(R.id.credit);
        backIcon.setOnClickListener(this);

        String credit = getIntent().getStringExtra("credit");
        if (TextFilter.isBlank(credit)) {
            credit = "" + AppState.credit;
        }
        creditText.setText(credit + "分");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIcon:
                finish();
                break;
        }
    }
}
