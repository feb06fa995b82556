package me.love.server;

import com.alibaba.fastjson.JSONObject;

import app.util2.RandomUtil;

/**
 * checkPhoneService: SMS codes. No phone exists here, so a code is printed to the server's output.
 */
public class CheckPhoneService {
    final Store store;

    CheckPhoneService(Server server) {
        this.store = server.store;
        server.register("checkPhoneService/buildCode", this::buildCode);
    }

    /**
     * params: phone, code (the image captcha, used up here; sent by the screens that show one, not
     * by the one-page Register).
     */
    JSONObject buildCode(JSONObject params, Upload upload, Session session) {
        String phone = params.getString("phone");
        if (phone == null || phone.isEmpty()) {
            return Reply.error("手机号码不能为空");
        }
        if (params.containsKey("code")) {
            if (!ImageService.captchaMatches(store, session, params.get("code"))) {
                return Reply.error("图像验证码错误");
            }
            ImageService.dropCaptcha(store, session);
        }
        String code = String.valueOf(RandomUtil.randomDigits(6));
        store.smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return Reply.ok();
    }

    /** Whether the code is the last one made for the phone. */
    static boolean smsCodeMatches(Store store, String phone, Object code) {
        String sent = phone == null ? null : store.smsCodes.get(phone);
        return sent != null && code != null && sent.equals(code.toString());
    }
}
