/*
 * Content dialog that shows the coin cost of an action described by a JSON object, compares it
 * with AppState.coinBalance and wires the submit button to match. The constructor inflates the
 * views and then binds the data. When the balance covers the cost, submitting sends the same JSON
 * through RequestSender; its results come back to this class's callback methods and are passed on
 * to CoinDialogListener. Otherwise submitting opens CoinExplain. The msg1 line, when present,
 * opens VipExplain. The small listener classes reach the activity, context, data and coinFetcher
 * fields through package access.
 */
package me.love.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import app.util.SpanUtil;
import app.util2.TextFilter;

import java.util.Map;

import me.love.android.R;
import me.love.android.util.AppState;
import me.love.android.util.RequestSender;
import me.sydezo.android.xbase.widget.ContentDialog;

public class CoinDialog extends ContentDialog implements RequestSender.ResultCallback {

    Activity activity;
    Context context;
    JSONObject data;
    private TextView titleOne, titleTwo, leftCoinText, coinText, msgText;
    private ImageView coinSwitch;
    private Button submitBtn;
    private CoinDialogListener listener;
    RequestSender coinFetcher;

    public CoinDialog(Activity activity, int direction, int distance, JSONObject data,
                      CoinDialogListener listener) {
        super(activity, R.layout.coin_win, direction, distance);
        this.activity = activity;
        this.context = activity;
        this.data = data;
        this.listener = listener;
        this.coinFetcher = new RequestSender(activity);
        // Registered before any request can be sent, so results from the exchange click come back
        // to this dialog.
        this.coinFetcher.setCallback(this);
        initViews();
        bindData();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout mLayout = (RelativeLayout) inflater.inflate(R.layout.coin_win, null);
        setContentView(mLayout);
        titleOne = (TextView) mLayout.findViewById(R.id.title1);
        titleTwo = (TextView) mLayout.findViewById(R.id.title2);
        coinText = (TextView) mLayout.findViewById(R.id.coinText);
        coinSwitch = (ImageView) mLayout.findViewById(R.id.coinSwitch);
        msgText = (TextView) mLayout.findViewById(R.id.msg1);
        leftCoinText = (TextView) mLayout.findViewById(R.id.leftCoin);
        submitBtn = (Button) mLayout.findViewById(R.id.submit);
    }

    public void setSubmitText(String text) {
        this.submitBtn.setText(text);
    }

    /**
     * Each optional key (title1, title2, msg1) hides its view when blank, and btnText overrides
     * the button text only when present. Must run after initViews, since it writes to the found
     * views. Calling it again re-checks the balance and replaces the button's click listener.
     */
    public void bindData() {
        if (TextFilter.isBlank(data.get("title1"))) {
            titleOne.setVisibility(View.GONE);
        } else {
            titleOne.setVisibility(View.VISIBLE);
            titleOne.setText(data.get("title1").toString());
        }
        if (TextFilter.isBlank(data.get("title2"))) {
            titleTwo.setVisibility(View.GONE);
        } else {
            titleTwo.setVisibility(View.VISIBLE);
            titleTwo.setText(data.get("title2").toString());
        }
        if (TextFilter.isBlank(data.get("msg1"))) {
            msgText.setVisibility(View.GONE);
        } else {
            msgText.setVisibility(View.VISIBLE);
            msgText.setText(data.get("msg1").toString());
            msgText.setOnClickListener(new VipClickListener(this));
        }
        if (!TextFilter.isBlank(data.get("btnText"))) {
            submitBtn.setText(data.get("btnText").toString());
        }

        leftCoinText.setText("金币余额: " + AppState.coinBalance + "个");
        // Example: balance 3 with coin 10 takes the low-balance branch, while balance 10 with coin
        // 10 takes the exchange branch, since only a strictly smaller balance blocks the exchange.
        int cost = TextFilter.toInt(data.get("coin"));
        coinText.setText(cost + " 个");
        if (AppState.coinBalance < cost) {
            coinSwitch.setImageResource(R.drawable.switch4_on);
            String tip = "金币余额: " + AppState.coinBalance + "个 (余额不足)";
            // Colours only the text inside the parentheses red: the range starts after "(" and
            // ends before the final ")".
            leftCoinText.setText(SpanUtil.colorText(tip, tip.indexOf("(") + 1, tip.length() - 1, Color.RED));
            // This text and listener replace any btnText applied above.
            submitBtn.setText("获取优惠金币");
            submitBtn.setOnClickListener(new CoinClickListener(this));
        } else {
            coinSwitch.setImageResource(R.drawable.switch3_on);
            submitBtn.setOnClickListener(new ExchangeClickListener(this));
        }
    }

    @Override
    public void onError(Map result) {
        if (listener != null) {
            listener.onCoinDialogConfirm(result);
        }
    }

    public CoinDialogListener getListener() {
        return listener;
    }

    public void setListener(CoinDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onInsufficientCoin(Map result) {
        leftCoinText.setText("金币余额: " + AppState.coinBalance + "个 (余额不足)");
    }

    @Override
    public void onSuccess(Map result) {
        if (listener != null) {
            listener.onCoinDialogCancel(result);
        }
    }

    public interface CoinDialogListener {
        void onCoinDialogConfirm(Map result);
        void onCoinDialogCancel(Map result);
    }
}
