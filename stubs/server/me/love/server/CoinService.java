package me.love.server;

import com.alibaba.fastjson.JSONObject;

/**
 * coinService: spending the signed-in user's coins, the action that CoinDialog's data names
 * (sent through RequestSender).
 */
public class CoinService {
    final Store store;

    CoinService(Server server) {
        this.store = server.store;
        server.register("coinService/useCoin", this::useCoin);
    }

    /** params: coin (the cost). With too few coins: the error "金币余额不足" with json.coin, the coins left. */
    JSONObject useCoin(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        int cost = params.getIntValue("coin");
        int coins = session.user.getIntValue("coin");
        if (cost < 0) {
            return Reply.error("金币数量错误");
        }
        if (coins < cost) {
            JSONObject json = new JSONObject();
            json.put("coin", coins);
            JSONObject reply = Reply.error("金币余额不足");
            reply.put("json", json);
            return reply;
        }
        session.user.put("coin", coins - cost);
        return Reply.ok();
    }
}
