/*
 * On confirm, reads the selected province, city and county from three wheel views and writes the
 * user's wanted area into EditUser.userData. Each level's item map supplies an id and name, and an
 * id of -1 means that level was not chosen. Deeper levels are then cleared, and the joined label
 * is shown in wantAddrText.
 */
package me.love.android.activity;

import android.view.View;

import java.util.Map;

import me.sydezo.android.xbase.widget.wheelView.WheelAdapter;
import me.sydezo.android.xbase.widget.wheelView.WheelView;

/**
 * 用户信息 - 修改地址确认按钮 点击回调
 */
class UserAreaConfirmListener implements View.OnClickListener {


    /**
     * Its static userData map is updated, and its dialog and text view are used.
     */
    final EditUser editUser;

    /**
     * Province, city and county wheels, in that order.
     */
    final WheelView prw;

    final WheelView crw;

    final WheelView arw;

    UserAreaConfirmListener(EditUser editUser,
                            WheelView prw, WheelView crw, WheelView arw) {
        this.editUser = editUser;
        this.prw = prw;
        this.crw = crw;
        this.arw = arw;
    }


    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View view) {
        // The dialog is hidden first, and the wheel selections are still read afterwards.
        editUser.wantAddrDialog.hide();

        // 直接从CurrentItem取值即可
        int pItem = prw.getCurrentItem();
        int cItem = crw.getCurrentItem();
        int aItem = arw.getCurrentItem();

        // 获取选中的地址最新数据
        WheelAdapter pwa = (WheelAdapter) prw
                .getAdapter();
        WheelAdapter cwa = (WheelAdapter) crw
                .getAdapter();
        WheelAdapter awa = (WheelAdapter) arw
                .getAdapter();
        Map<String, Object> pItemData = pwa.getItemMap(pItem);
        Map<String, Object> cItemData = cwa.getItemMap(cItem);
        Map<String, Object> aItemData = awa.getItemMap(aItem);

        // Ids are parsed from each item's id text, so a non-numeric id throws
        // NumberFormatException before any data changes.
        long pId = Long.parseLong(pItemData.get("id").toString());
        long cId = Long.parseLong(cItemData.get("id").toString());
        long aId = Long.parseLong(aItemData.get("id").toString());
        String pName = pItemData.get("name").toString();
        String cName = cItemData.get("name").toString();
        String aName = aItemData.get("name").toString();

        // 更新意向地址 - 国家沿用用户所在国家
        EditUser.userData.put("wantNationId",
                EditUser.userData.get("nationId").toString());
        EditUser.userData.put("wantNationName",
                EditUser.userData.get("nationName").toString());

        // The label starts with the province name and grows with a space before each chosen level:
        // province P with city C and no county gives "P C".
        String wantAddress = pName;
        // Each level is stored only when its parent is chosen, and unchosen levels have their keys
        // removed rather than kept with old values.
        if (pId != -1) {
            // 有选择省
            EditUser.userData.put("wantProvinceId", pId);
            EditUser.userData.put("wantProvinceName", pName);

            // A chosen province with city id -1 keeps just the province; the city and county keys
            // are removed.
            if (cId != -1) {
                EditUser.userData.put("wantCityId", cId);
                EditUser.userData.put("wantCityName", cName);
                wantAddress += " " + cName;

                if (aId != -1) {
                    EditUser.userData.put("wantCountyId", aId);
                    EditUser.userData.put("wantCountyName", aName);
                    wantAddress += " " + aName;
                } else {
                    EditUser.userData.remove("wantCountyId");
                    EditUser.userData.remove("wantCountyName");
                }
            }
            // 未选择城市，则未选择区县
            else {
                EditUser.userData.remove("wantCityId");
                EditUser.userData.remove("wantCityName");
                EditUser.userData.remove("wantCountyId");
                EditUser.userData.remove("wantCountyName");
            }
        }
        // 未选择省
        else {
            // With no province chosen, every wanted-area key below nation is removed and the label
            // becomes 不限 instead of the placeholder item's name.
            EditUser.userData.remove("wantProvinceId");
            EditUser.userData.remove("wantProvinceName");
            EditUser.userData.remove("wantCityId");
            EditUser.userData.remove("wantCityName");
            EditUser.userData.remove("wantCountyId");
            EditUser.userData.remove("wantCountyName");
            wantAddress = "不限";
        }

        // 更新界面
        editUser.wantAddrText.setText(wantAddress);
    }

}
