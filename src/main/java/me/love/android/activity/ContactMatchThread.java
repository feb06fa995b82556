package me.love.android.activity;

import android.database.Cursor;
import android.os.Message;
import android.provider.ContactsContract;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Reads the phone numbers of the address book and asks the server which users they belong to. The
 * raw response goes to the contact handler as what 5, under "result", with the numbers sent under
 * "contacts".
 */
class ContactMatchThread extends Thread {
    final Contact contact;

    ContactMatchThread(Contact contact) {
        this.contact = contact;
    }

    @Override
    public void run() {
        StringBuilder phones = new StringBuilder();
        Cursor cursor = contact.context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Spaces and dashes are dropped, so "138 0000-0000" is sent as "13800000000".
                String number = cursor.getString(0).replaceAll("[\\s-]", "");
                if (phones.length() > 0) {
                    phones.append(",");
                }
                phones.append(number);
            }
            cursor.close();
        }
        JSONObject params = new JSONObject();
        params.put("userId", AppState.userId);
        params.put("phones", phones.toString());
        String result = HttpHelper.requestPost(contact.context,
                AppState.apiBaseUrl + "/userService/matchContacts", params.toJSONString());
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("result", result);
        data.put("contacts", phones.toString());
        Message msg = contact.handler.obtainMessage(5, data);
        contact.handler.sendMessage(msg);
    }
}
