package me.love.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * userService's user lists and places: the nearby users (by distance from the place sent), the
 * active users and the search list (filtered by the criteria sent, newest sign-in first), each a
 * page (offset, limit); and the place of the signed-in user (updateAddress).
 */
public class UserListService {
    /** Criteria that a user's own field must equal. */
    static final List<String> EQUAL_FIELDS = Arrays.asList("id", "phone", "sex", "provinceId", "cityId",
            "degree", "salary", "house", "car", "job", "smoke", "wine", "cst", "marriage", "identityState");
    /** Criteria that a user's own field must contain. */
    static final List<String> LIKE_FIELDS = Arrays.asList("nickname", "realname");
    /** The place fields that updateAddress keeps. */
    static final List<String> PLACE_FIELDS = Arrays.asList("latitude", "longitude", "address", "nearbyNation",
            "nearbyProvince", "nearbyCity", "nearbyCounty", "nearbyStreet", "nearbyNumber", "nearbyBuilding");
    /** The distance sent for a user farther than 30 km (the app shows "大于30公里"). */
    static final long FAR = 999999999L;

    final Store store;

    UserListService(Server server) {
        this.store = server.store;
        server.register("userService/loadNearbyUser", this::loadNearbyUser);
        server.register("userService/loadActiveUser", this::loadList);
        server.register("userService/loadMapList", this::loadList);
        server.register("userService/updateAddress", this::updateAddress);
        server.register("userService/matchContacts", this::matchContacts);
    }

    /**
     * The address book's match. params: userId, phones (the phone numbers, comma-separated). json:
     * the registered users whose phone is among them, as others see them, but the signed-in user.
     */
    JSONObject matchContacts(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        List<String> phones = Arrays.asList(String.valueOf(params.getString("phones")).split(","));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject user : matching(new JSONObject())) {
            if (phones.contains(user.getString("phone")) && !user.getString("id").equals(session.userId())) {
                found.add(UserService.publicView(user));
            }
        }
        return Reply.ok(found);
    }

    /** params: the place fields (latitude, longitude...), channel. */
    JSONObject updateAddress(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        for (String key : PLACE_FIELDS) {
            if (params.containsKey(key)) {
                session.user.put(key, params.get(key));
            }
        }
        return Reply.ok();
    }

    /**
     * params: latitude, longitude (the searcher's place), sex, notId, enabled, orderByIcon, offset,
     * limit. json: the users with a known place, each with its distance in metres, nearest first
     * (those with a head image first when orderByIcon).
     */
    JSONObject loadNearbyUser(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        Double latitude = params.getDouble("latitude");
        Double longitude = params.getDouble("longitude");
        if (latitude == null || longitude == null) {
            return Reply.error("定位失败,请稍后再试");
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject user : matching(params)) {
            if (user.get("latitude") != null && user.get("longitude") != null && !user.getString("id").equals(params.getString("notId"))) {
                JSONObject item = UserService.publicView(user);
                item.put("distance", metres(latitude, longitude, user.getDoubleValue("latitude"), user.getDoubleValue("longitude")));
                found.add(item);
            }
        }
        Comparator<JSONObject> order = Comparator.comparingDouble(u -> u.getDoubleValue("distance"));
        if ("true".equals(params.getString("orderByIcon"))) {
            order = Comparator.<JSONObject, Boolean>comparing(u -> isBlank(u.get("icon"))).thenComparing(order);
        }
        found.sort(order);
        for (JSONObject item : found) {
            if (item.getDoubleValue("distance") > 30000) {
                item.put("distance", FAR);
            }
        }
        return Reply.ok(page(found, params));
    }

    /**
     * loadActiveUser and loadMapList. params: the criteria (sex, hasIcon, minAge/maxAge as
     * "yyyy-00-00" birth-year bounds, minHeight/maxHeight, minWeight/maxWeight, birth "MM-dd", the
     * fields of EQUAL_FIELDS and LIKE_FIELDS), enabled, orderByLogin, offset, limit.
     */
    JSONObject loadList(JSONObject params, Upload upload, Session session) {
        if (session.user == null) {
            return Reply.loginTimeout();
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject user : matching(params)) {
            found.add(UserService.publicView(user));
        }
        if ("true".equals(params.getString("orderByLogin"))) {
            found.sort(Comparator.comparingLong((JSONObject u) -> u.containsKey("loginDate") ? u.getLongValue("loginDate") : u.getLongValue("createDate")).reversed());
        }
        return Reply.ok(page(found, params));
    }

    /**
     * The registered users (not cancelled) that meet every criterion sent; the criterion state,
     * which Online sends as 1, is the account's.
     */
    List<JSONObject> matching(JSONObject params) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject user : store.users.values()) {
            if (user.getIntValue("accountState") == 1 && meets(user, params)) {
                found.add(user);
            }
        }
        return found;
    }

    boolean meets(JSONObject user, JSONObject params) {
        for (String key : EQUAL_FIELDS) {
            Object want = params.get(key);
            Object have = user.get(key);
            if (have == null && key.equals("identityState")) {
                have = 0;
            }
            if (!isBlank(want) && (have == null || !want.toString().equals(have.toString()))) {
                return false;
            }
        }
        for (String key : LIKE_FIELDS) {
            Object want = params.get(key);
            if (!isBlank(want) && (user.get(key) == null || !user.getString(key).contains(want.toString()))) {
                return false;
            }
        }
        if (!isBlank(params.get("enabled")) && user.containsKey("enabled") && !params.getString("enabled").equals(user.getString("enabled"))) {
            return false;
        }
        if ("true".equals(params.getString("hasIcon")) && isBlank(user.get("icon"))) {
            return false;
        }
        Calendar birthday = null;
        if (!isBlank(user.get("birthday"))) {
            birthday = Calendar.getInstance();
            birthday.setTimeInMillis(user.getLongValue("birthday"));
        }
        // minAge holds the latest birth year, maxAge the earliest ("yyyy-00-00").
        if (!isBlank(params.get("minAge")) && (birthday == null || birthday.get(Calendar.YEAR) > year(params.getString("minAge")))) {
            return false;
        }
        if (!isBlank(params.get("maxAge")) && (birthday == null || birthday.get(Calendar.YEAR) < year(params.getString("maxAge")))) {
            return false;
        }
        if (!isBlank(params.get("birth")) && (birthday == null
                || !params.getString("birth").equals(String.format("%02d-%02d", birthday.get(Calendar.MONTH) + 1, birthday.get(Calendar.DAY_OF_MONTH))))) {
            return false;
        }
        return within(user, "height", params.get("minHeight"), params.get("maxHeight"))
                && within(user, "weight", params.get("minWeight"), params.get("maxWeight"));
    }

    /** Whether the user's number field lies within the bounds sent (a blank bound: none). */
    static boolean within(JSONObject user, String key, Object min, Object max) {
        if (isBlank(min) && isBlank(max)) {
            return true;
        }
        if (isBlank(user.get(key))) {
            return false;
        }
        double value = user.getDoubleValue(key);
        return (isBlank(min) || value >= Double.parseDouble(min.toString()))
                && (isBlank(max) || value <= Double.parseDouble(max.toString()));
    }

    static int year(String date) {
        return Integer.parseInt(date.substring(0, 4));
    }

    /** The page of the list that offset and limit ask for. */
    static List<JSONObject> page(List<JSONObject> list, JSONObject params) {
        int offset = Math.min(list.size(), Math.max(0, params.getIntValue("offset")));
        int limit = params.containsKey("limit") ? params.getIntValue("limit") : list.size();
        return new ArrayList<>(list.subList(offset, Math.min(list.size(), offset + limit)));
    }

    /** The distance in metres between two places (haversine). */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static boolean isBlank(Object value) {
        return value == null || value.toString().trim().isEmpty();
    }
}
