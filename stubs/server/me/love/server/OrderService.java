package me.love.server;

import com.alibaba.fastjson.JSONObject;

import app.util2.CryptoUtil;
import app.util2.RandomUtil;

/**
 * orderService: orders for what is for sale (Store.products: VIP terms and coin packs). Payment is
 * a billing service that can't be had here: no payment service tells this server of a payment, so
 * every order stays unpaid (state 0), whatever its pay type. An order whose state is paid (1) is
 * applied to its user once, at checkFinish: the VIP term or the coins.
 */
public class OrderService {
    /** The merchant's WeChat app id and partner id, and the key that signs what the payment is handed. */
    static final String WX_APP_ID = "YOUR_WX_APP_ID";
    static final String WX_PARTNER_ID = "YOUR_WX_PARTNER_ID";
    static final String PAY_KEY = "YOUR_PAY_KEY";

    final Store store;

    OrderService(Server server) {
        this.store = server.store;
        server.register("orderService/createOrder", this::createOrder);
        server.register("orderService/checkFinish", this::checkFinish);
    }

    /**
     * params: productId, times, payType (1 WeChat Pay, 2 Alipay), and the window's texts. json: order
     * (its id) and what the payment chosen is handed: WeChat's request fields, or Alipay's orderInfo.
     */
    JSONObject createOrder(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        JSONObject product = null;
        for (JSONObject p : store.products) {
            if (p.getString("id").equals(params.getString("productId"))) {
                product = p;
            }
        }
        if (product == null) {
            return Reply.error("该商品不存在");
        }
        int times = Math.max(1, params.getIntValue("times"));
        int payType = params.getIntValue("payType");
        JSONObject order = new JSONObject();
        order.put("id", store.nextId("order"));
        order.put("userId", session.userId());
        order.put("productId", product.getString("id"));
        order.put("times", times);
        order.put("money", product.getIntValue("newPrice") * times);
        order.put("payType", payType);
        order.put("state", 0);
        order.put("createDate", System.currentTimeMillis());
        store.orders.put(order.getString("id"), order);

        JSONObject json = new JSONObject();
        JSONObject ref = new JSONObject();
        ref.put("id", order.getString("id"));
        json.put("order", ref);
        if (payType == 1) {
            json.put("appid", WX_APP_ID);
            json.put("noncestr", RandomUtil.randomChars(16));
            json.put("package", "Sign=WXPay");
            json.put("partnerid", WX_PARTNER_ID);
            json.put("prepayid", "wx" + order.getString("id"));
            json.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            json.put("sign", sign("appid=" + json.get("appid") + "&noncestr=" + json.get("noncestr")
                    + "&package=" + json.get("package") + "&partnerid=" + json.get("partnerid")
                    + "&prepayid=" + json.get("prepayid") + "&timestamp=" + json.get("timestamp")));
        } else if (payType == 2) {
            String info = "out_trade_no=\"" + order.getString("id") + "\"&subject=\"" + product.getString("name")
                    + "\"&total_fee=\"" + order.get("money") + "\"";
            json.put("orderInfo", info + "&sign=\"" + sign(info) + "\"");
        }
        return Reply.ok(json);
    }

    private static String sign(String text) {
        return CryptoUtil.digestHex(text + "&key=" + PAY_KEY, CryptoUtil.MD5).toUpperCase();
    }

    /**
     * params: id (the order), payType, createBy, result (the payment's answer, which only the
     * payment service could confirm). An unpaid order is answered with an error.
     */
    JSONObject checkFinish(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        JSONObject order = store.orders.get(params.getString("id"));
        if (order == null || !order.getString("userId").equals(session.userId())) {
            return Reply.error("订单不存在");
        }
        if (order.getIntValue("state") == 0) {
            return Reply.error("订单未支付");
        }
        if (order.getIntValue("state") == 1) {
            apply(order);
            order.put("state", 2);
        }
        return Reply.ok();
    }

    /** A VIP term (type 2) sets the level and adds its days after the current end; a coin pack (type 5) adds its coins. */
    private void apply(JSONObject order) {
        JSONObject user = store.users.get(order.getString("userId"));
        int times = order.getIntValue("times");
        for (JSONObject product : store.products) {
            if (!product.getString("id").equals(order.getString("productId"))) {
                continue;
            }
            if (product.getIntValue("type") == 5) {
                user.put("coin", user.getIntValue("coin") + product.getIntValue("num") * times);
                continue;
            }
            // As the app counts it: 30 days a month, 99 months for the lifetime term.
            int months = product.getIntValue("months") > 0 ? product.getIntValue("months") : 99;
            long now = System.currentTimeMillis();
            String end = user.getString("vipEdate");
            long start = end != null && end.matches("\\d+") ? Math.max(now, Long.parseLong(end)) : now;
            if (start == now) {
                user.put("vipSdate", now);
            }
            user.put("vip", product.getIntValue("vip"));
            user.put("vipEdate", start + 30L * months * times * 24 * 3600 * 1000);
        }
    }
}
