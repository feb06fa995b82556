package me.love.android.activity;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import me.love.android.R;
import me.love.android.ScreenTestBase;
import me.love.android.util.AppState;
import me.love.android.widget.CoinDialog;
import me.love.host.Host;
import me.love.server.PaidOrders;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** VipExplain, CoinExplain, PayWindow and the payment stand-ins, CoinDialog. */
public class VipCoinTest extends ScreenTestBase {
    private static final String UNPAID_ALIPAY = PayTask.answer;
    private static final int UNPAID_WECHAT = WXAPIFactory.payErrCode;
    private static final String PAID_ALIPAY = "resultStatus={9000};memo={};result={paid}";

    @After
    public void unpaidAgain() {
        PayTask.answer = UNPAID_ALIPAY;
        WXAPIFactory.payErrCode = UNPAID_WECHAT;
    }

    /** Signs in with the coins, opens VipExplain or CoinExplain from Find and taps an offer: its PayWindow. */
    private static Dialog openOffer(int coins, int entry, Class<? extends Activity> screen, int offer) {
        String id = user("13800000031", "secret1", "Alice", 2).getString("id");
        server().store.users.get(id).put("coin", coins);
        signIn("13800000031", "secret1");
        tap(R.id.rbFind);
        tap(entry);
        waitFor(screen);
        tap(offer);
        return ShadowDialog.getLatestDialog();
    }

    private static JSONObject serverUser() {
        return server().store.users.get(AppState.userId);
    }

    private static JSONObject onlyOrder() {
        assertEquals(1, server().store.orders.size());
        return server().store.orders.values().iterator().next();
    }

    @Test
    public void buyingVipWithAlipayLeavesTheOrderUnpaid() {
        Dialog payWindow = openOffer(0, R.id.vip, VipExplain.class, R.id.btnVip1);
        assertTrue(Host.shows("开通1个月会员服务"));
        tap(payWindow.findViewById(R.id.submit));
        waitForText("支付失败");
        assertEquals(0, onlyOrder().getIntValue("state"));
        assertEquals(2, onlyOrder().getIntValue("payType"));
        assertEquals(1, serverUser().getIntValue("vip"));
        assertEquals(1, AppState.vipLevel);
        assertTrue(payWindow.isShowing());
    }

    @Test
    public void weChatPayAnswersUnpaidThroughWXPayEntryActivity() {
        Dialog payWindow = openOffer(0, R.id.coin, CoinExplain.class, R.id.btnCoin5);
        tap(payWindow.findViewById(R.id.weixinLayout));
        tap(payWindow.findViewById(R.id.submit));
        waitForText("支付失败");
        assertTrue(Host.front() instanceof CoinExplain);
        // WXPayEntryActivity closes the order's progress dialog as it opens
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, onlyOrder().getIntValue("payType"));
        assertEquals(0, onlyOrder().getIntValue("state"));
        assertTrue(Host.shows("剩余金币: 0个"));
    }

    @Test
    public void aPaymentThatTheServerDoesNotConfirmChangesNothing() {
        Dialog payWindow = openOffer(0, R.id.vip, VipExplain.class, R.id.btnVip3);
        PayTask.answer = PAID_ALIPAY;
        tap(payWindow.findViewById(R.id.submit));
        waitForText("订单未支付");
        assertEquals(0, onlyOrder().getIntValue("state"));
        assertEquals(1, AppState.vipLevel);
        assertEquals(1, serverUser().getIntValue("vip"));
    }

    @Test
    public void aPaidVipOrderRaisesTheLevel() {
        PaidOrders.payEveryOrder(server());
        Dialog payWindow = openOffer(0, R.id.vip, VipExplain.class, R.id.btnVip3);
        PayTask.answer = PAID_ALIPAY;
        tap(payWindow.findViewById(R.id.submit));
        waitForText("会员已开通");
        assertFalse(payWindow.isShowing());
        assertEquals(3, AppState.vipLevel);
        assertEquals(3, serverUser().getIntValue("vip"));
        long days = (serverUser().getLongValue("vipEdate") - System.currentTimeMillis()) / 86400000L;
        assertEquals(89, days);
    }

    @Test
    public void aPaidCoinPackThroughWeChatAddsItsCoins() {
        PaidOrders.payEveryOrder(server());
        Dialog payWindow = openOffer(2, R.id.coin, CoinExplain.class, R.id.btnCoin5);
        WXAPIFactory.payErrCode = 0;
        tap(payWindow.findViewById(R.id.weixinLayout));
        tap(payWindow.findViewById(R.id.submit));
        waitForText("购买成功");
        assertTrue(Host.describe(), Host.shows("剩余金币: 7个"));
        assertEquals(7, serverUser().getIntValue("coin"));
    }

    /** A CoinDialog over the screen in front, on the action that its data names. */
    private static CoinDialog coinDialog(int cost) {
        JSONObject data = new JSONObject();
        data.put("action", "coinService/useCoin");
        data.put("coin", cost);
        data.put("title1", "查看联系方式");
        data.put("btnText", "确定");
        CoinDialog dialog = new CoinDialog(Host.front(), 600, 400, data, null);
        dialog.show();
        Host.settle();
        return dialog;
    }

    @Test
    public void coinDialogSpendsTheCoinsOnTheServer() {
        user("13800000032", "secret1", "Bob", 1).put("coin", 5);
        signIn("13800000032", "secret1");
        CoinDialog dialog = coinDialog(3);
        tap(dialog.findViewById(R.id.submit));
        Host.waitUntil("the coins spent", () -> AppState.coinBalance == 2);
        assertEquals(2, serverUser().getIntValue("coin"));
    }

    @Test
    public void tooFewCoinsOnTheServerShowTheInsufficientAnswer() {
        user("13800000033", "secret1", "Bob", 1).put("coin", 5);
        signIn("13800000033", "secret1");
        serverUser().put("coin", 1);
        CoinDialog dialog = coinDialog(3);
        tap(dialog.findViewById(R.id.submit));
        waitForText("金币余额: 1个 (余额不足)");
        assertEquals(1, AppState.coinBalance);
        assertEquals(1, serverUser().getIntValue("coin"));
    }

    @Test
    public void tooFewCoinsHereLeadToCoinExplain() {
        user("13800000034", "secret1", "Bob", 1);
        signIn("13800000034", "secret1");
        CoinDialog dialog = coinDialog(3);
        assertTrue(Host.shows("余额不足"));
        tap(dialog.findViewById(R.id.submit));
        waitFor(CoinExplain.class);
    }
}
