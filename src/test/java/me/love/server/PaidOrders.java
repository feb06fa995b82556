package me.love.server;

import com.alibaba.fastjson.JSONObject;

/**
 * Tests only: stands for a payment service that tells the server each new order is paid, as soon
 * as it is created. Nothing outside the tests marks an order paid.
 */
public final class PaidOrders {

    private PaidOrders() {
    }

    public static void payEveryOrder(Server server) {
        Handler create = server.handlers.get("orderService/createOrder");
        server.register("orderService/createOrder", (params, upload, session) -> {
            JSONObject reply = create.handle(params, upload, session);
            if ("success".equals(reply.getString("type"))) {
                String id = reply.getJSONObject("json").getJSONObject("order").getString("id");
                server.store.orders.get(id).put("state", 1);
            }
            return reply;
        });
    }
}
