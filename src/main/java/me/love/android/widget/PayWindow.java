/*
 * Payment dialog where the user picks WeChat, Alipay or red-packet balance, each drawn as a switch
 * image, and submits payParams with the chosen payType to WxPayHelper.createOrder. The constructor
 * order matters: initViews fills the view fields that the other calls use, and fillContent runs
 * updateHongbaoState, which sets the tag on hongbaoSwitch that selectPayType later parses. Helper
 * callbacks are routed onward: onOrderCreated goes to listener.onSuccess and onPayStarted goes to
 * listener.onFailure. onPayFailed instead writes the returned money into the balance view and
 * resets the selection to Alipay.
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
import com.tencent.mm.sdk.openapi.IWXAPI;

import app.util.AppUtils;
import app.util2.RandomUtil;
import app.util2.TextFilter;

import java.util.Map;

import me.love.android.R;
import me.love.android.util.WxPayHelper;
import me.sydezo.android.xbase.widget.ContentDialog;

/**
 * 支付窗口
 */
public class PayWindow extends ContentDialog implements WxPayHelper.PayCallback, View.OnClickListener {

	public static final int PAY_TYPE_WEIXIN = 1;
	public static final int PAY_TYPE_ALIPAY = 2;
	public static final int PAY_TYPE_HONGBAO = 3;
	
	private Context context;
	private WxPayHelper payHelper;
	/**
	 * Overwritten by the constructor's selectPayType(PAY_TYPE_ALIPAY), so Alipay is the selection
	 * when the dialog opens.
	 */
	private int payType = PAY_TYPE_WEIXIN;
	
	private ImageView weixinSwitch;
	private ImageView zfbSwitch;
	private ImageView hongbaoSwitch;
	private TextView hongbaoBalanceView;
	private Button submitButton;
	private TextView moneyView;
	private TextView title1View;
	private TextView title2View;
	
	private RelativeLayout weixinLayout;
	private RelativeLayout zfbLayout;
	private RelativeLayout hongbaoLayout;
	/**
	 * 支付参数
	 */
	private JSONObject payParams;
	private PayListener listener;
	private IWXAPI wxApi;
	public String orderId;
	
	public PayWindow(Activity context, int width, int height, JSONObject payParams, PayListener listener) {
		super(context, R.layout.pay_win, width, height);
		
		this.context = context;
		this.payParams = payParams;
		this.listener = listener;
		payHelper = new WxPayHelper(context);
		payHelper.setCallback(this);
		
		initViews();
		bindClickListeners();
		fillContent();
		// Must follow fillContent: selectPayType calls getTag().toString() on hongbaoSwitch, and
		// that tag only exists after updateHongbaoState has run.
		selectPayType(PAY_TYPE_ALIPAY);
		// Taken from the helper only after setup, and the WeChat branch of onClick relies on it
		// being non-null.
		wxApi = payHelper.wxApi;
	}
	
	
	private void bindClickListeners() {
		weixinLayout.setOnClickListener(this);
		zfbLayout.setOnClickListener(this);
		hongbaoLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Reads both numbers back from the views: for money it drops the first character, the prefix
	 * fillContent adds. For example, "￥12.50" becomes 12.5; a balance of 0 is less than that, so
	 * the view turns gray and the switch shows switch4_on. Text that does not parse throws
	 * NumberFormatException.
	 */
	private void updateHongbaoState() {
		double hongbaoBalance = Double.parseDouble(hongbaoBalanceView.getText().toString());
		String moneyStr = moneyView.getText().toString();
		double money = Double.parseDouble(moneyStr.substring(1, moneyStr.length()));
		if(hongbaoBalance >= money) {
			// 可用余额大于订单
			hongbaoBalanceView.setTextColor(Color.RED);
			hongbaoSwitch.setImageResource(R.drawable.switch3_off);
			// The drawable id is also stored as the tag so selectPayType can tell the
			// insufficient-balance state from a plain unselected switch.
			hongbaoSwitch.setTag(R.drawable.switch3_off);
		}else {
			// 红包余额不足
			hongbaoBalanceView.setTextColor(Color.GRAY);
			hongbaoSwitch.setImageResource(R.drawable.switch4_on);
			hongbaoSwitch.setTag(R.drawable.switch4_on);
		}
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated again here, and every view field below is looked up in this root.
		RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.pay_win, null);
		setContentView(rootView);
		
		title1View = (TextView) rootView.findViewById(R.id.title1);
		title2View = (TextView) rootView.findViewById(R.id.title2);
		weixinLayout = (RelativeLayout) rootView.findViewById(R.id.weixinLayout);
		weixinSwitch = (ImageView) rootView.findViewById(R.id.weixinSwitch);
		zfbLayout = (RelativeLayout) rootView.findViewById(R.id.zfbLayout);
		zfbSwitch = (ImageView) rootView.findViewById(R.id.zfbSwitch);
		hongbaoLayout = (RelativeLayout) rootView.findViewById(R.id.hongbaoLayout);
		hongbaoSwitch = (ImageView) rootView.findViewById(R.id.hongbaoSwitch);
		hongbaoBalanceView = (TextView) rootView.findViewById(R.id.hongbaoBalance);
		moneyView = (TextView) rootView.findViewById(R.id.moneyText);
		submitButton = (Button) rootView.findViewById(R.id.submit);
	}
	
	/**
	 * 设置按钮文字
	 * @param text
	 */
	public void setButtonText(String text) {
		submitButton.setText(text);
	}
	
	/**
	 * 填充内容
	 */
	public void fillContent() {
		// A blank title hides its view entirely, so the layout closes up around it.
		if(TextFilter.isBlank(payParams.get("title1"))) {
			title1View.setVisibility(View.GONE);
		}else {
			title1View.setVisibility(View.VISIBLE);
			title1View.setText(payParams.get("title1").toString());
		}
		
		if(TextFilter.isBlank(payParams.get("title2"))) {
			title2View.setVisibility(View.GONE);
		}else {
			title2View.setVisibility(View.VISIBLE);
			title2View.setText(payParams.get("title2").toString());
		}
		
		if(!TextFilter.isBlank(payParams.get("btnText"))) {
			submitButton.setText(payParams.get("btnText").toString());
		}
		
		// Exactly one character is prefixed so that the substring(1) parsers in updateHongbaoState
		// and onClick recover the bare number.
		moneyView.setText("\uffe5" + payParams.getString("money"));
		// The balance starts at 0, so the red-packet option shows as insufficient unless money is
		// 0 or less (0 >= 0 enables it).
		hongbaoBalanceView.setText("0");
		updateHongbaoState();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.weixinLayout: // 微信支付
			// WeChat can be selected only if it is installed and getWXAppSupportAPI() is at least
			// 0x22000001; otherwise a toast is shown and payType stays unchanged.
			if(wxApi.isWXAppInstalled()) {
				if(wxApi.getWXAppSupportAPI() >= 0x22000001) {
					selectPayType(PAY_TYPE_WEIXIN);
				}else {
					AppUtils.showErrorToast(context, "你的微信版本过低,请更新最新版本");
				}
			}else {
				AppUtils.showErrorToast(context, "请先安装微信");
			}
			break;
		case R.id.zfbLayout: // 支付宝支付
			selectPayType(PAY_TYPE_ALIPAY);
			break;
		case R.id.hongbaoLayout: // 红包支付
			// This repeats the comparison in updateHongbaoState: with a balance of 5 and money of
			// 12.5, the tap does nothing.
			double hongbaoBalance = Double.parseDouble(hongbaoBalanceView.getText().toString());
			String moneyStr = moneyView.getText().toString();
			double money = Double.parseDouble(moneyStr.substring(1, moneyStr.length()));
			if(hongbaoBalance >= money) {
				// 可用余额大于订单
				selectPayType(PAY_TYPE_HONGBAO);
			}
			break;
		case R.id.submit:
			// Writes payType into the caller's payParams object before sending it; the outcome
			// comes back through the PayCallback methods below.
			payParams.put("payType", payType);
			payHelper.createOrder(payParams);
			break;
		default:
			break;
		}
	}

	/**
	 * 选择支付类型
	 */
	public void selectPayType(int type) {
		// Sets every switch on or off. The red-packet switch is reset to off only when its tag is
		// not switch4_on, so the insufficient-balance image survives other selections. Selecting
		// red-packet changes the image but not the tag.
		payType = type;
		if(type == PAY_TYPE_WEIXIN){
			weixinSwitch.setImageResource(R.drawable.switch3_on);
		}else {
			weixinSwitch.setImageResource(R.drawable.switch3_off);
		}
		if(type == PAY_TYPE_ALIPAY){
			zfbSwitch.setImageResource(R.drawable.switch3_on);
		}else {
			zfbSwitch.setImageResource(R.drawable.switch3_off);
		}
		if(type == PAY_TYPE_HONGBAO) {
			hongbaoSwitch.setImageResource(R.drawable.switch3_on);
		}else if(Integer.parseInt(hongbaoSwitch.getTag().toString()) != R.drawable.switch4_on) {
			hongbaoSwitch.setImageResource(R.drawable.switch3_off);
		}
	}

	/**
	 * Receives the results forwarded from the helper callbacks: onSuccess from onOrderCreated and
	 * onFailure from onPayStarted.
	 */
	public static interface PayListener {
		public void onSuccess(Map result);
		public void onFailure(Map result);
	}
	
	@Override
	public void onOrderCreated(Map result) {
		if(listener != null) {
			listener.onSuccess(result);
		}
	}

	@Override
	public void onPayFailed(Map result) {
		// The returned money is rounded to two decimals with mode 2 and shown as the balance. For
		// example, 30 against an order of 12.5 makes the red-packet option selectable.
		double oldValue = Double.parseDouble(result.get("money").toString());
		double newValue = RandomUtil.roundWithMode(oldValue, 2, 2);
		
		hongbaoBalanceView.setText(newValue + "");
		updateHongbaoState();
		// Runs after updateHongbaoState so the switch images follow the freshly written tag.
		selectPayType(PAY_TYPE_ALIPAY);
	}

    public PayListener getListener() {
        return listener;
    }

    public void setListener(PayListener listener) {
        this.listener = listener;
    }


    @Override
    public void onPayStarted(Map result) {
        if(listener != null) {
            listener.onFailure(result);
        }
    }
}
