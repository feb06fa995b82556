/*
 * Loads profile option lists from bundled JSON assets into static fields, builds generated lists
 * such as ages, years, months and day lists, and converts numeric option codes into Chinese
 * display labels. loadOptions must run before any getter that reads heights, provinces,
 * provinceSummaries, the day lists or unlimitedOption, and its loaded flag makes later calls
 * no-ops. The code-to-label converters are independent of that state and follow one of two
 * patterns: string comparison with unfilledText as fallback, or an integer switch that may return
 * null. The getHeights, getCities, getCounties and getProvinceSummaries getters pass shared static
 * lists to toggleUnlimited, which changes them in place. Every caller therefore sees the most
 * recent toggle.
 */
package me.love.android.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.alibaba.fastjson.JSON;

import app.util.AssetFileUtils;
import app.util.ErrorLogger;
import app.util.PrefUtil;
import app.util2.DateUtils;
import app.util2.MapListUtils;
import app.util2.TextFilter;

import me.love.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Only static members, so the parsed lists act as process-wide shared state rather than
 * per-instance data.
 */
public class ProfileDictionary {
	/**
	 * Set only on the last line of loadOptions, so if any asset read or parse throws partway
	 * through, the flag stays false and the next call starts the whole load again.
	 */
	private static boolean loaded;

	/**
	 * Each of these list fields is null until loadOptions assigns it from the fastjson parse of
	 * the matching asset file.
	 */
	public static List bloodTypes;
	public static List carOptions;
	public static List childOptions;
	public static List degreeOptions;
	public static List religions;
	public static List heights;
	public static List houseOptions;
	public static List jobs;
	public static List marriages;
	public static List nationalities;
	public static List salaries;
	public static List salaries2;
	public static List loveTimes;

	public static List marriageTimes;
	public static List familyTops;
	public static List parentStates;

	public static List datingTypes;
	public static List sexes;
	public static List smokes;
	public static List states;
	public static List weights;
	public static List wines;

	public static List ages;
	public static List provinces;
	/**
	 * Filled by loadOptions with flat copies of each province that keep only id, name and index as
	 * strings, leaving out the nested children lists.
	 */
	public static List provinceSummaries;

	public static List contactOptions;
	public static List cstOptions;
	public static List attestOptions;
	public static List albumPrivileges;
	public static List albumTypes;

	public static List faces;

	/**
	 * Hold the list most recently returned by getCounties and getCities; each aliases a "children"
	 * list nested inside provinces rather than a copy.
	 */
	public static List counties;
	public static List cities;

	public static List years;
	public static List months;
	/**
	 * The four day lists share the same Map objects for days 1 to 28, so editing one entry shows
	 * up in every list that holds it.
	 */
	public static List days28;
	public static List days29;
	public static List days30;
	public static List days31;
	/**
	 * One shared instance, inserted at the head of lists by toggleUnlimited; its value "-1" is the
	 * marker toggleUnlimited checks for.
	 */
	public static Map unlimitedOption;
	public static List withUnlimited;

	/**
	 * Reads each asset through AssetFileUtils and parses it with JSON.parseArray, then builds the
	 * generated lists; returns at once after one full run.
	 */
	public static void loadOptions(Context context) {
		if (ProfileDictionary.loaded) {
			return;
		}

		ProfileDictionary.bloodTypes = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "blood.json"));
		ProfileDictionary.carOptions = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "car.json"));
		ProfileDictionary.childOptions = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "child.json"));
		ProfileDictionary.degreeOptions = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "degree.json"));
		ProfileDictionary.religions = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "god.json"));
		ProfileDictionary.heights = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "height.json"));
		ProfileDictionary.houseOptions = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "house.json"));
		ProfileDictionary.jobs = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "job.json"));
		ProfileDictionary.marriages = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "marriage.json"));
		ProfileDictionary.nationalities = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "national.json"));
		ProfileDictionary.salaries = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "salary.json"));
		ProfileDictionary.salaries2 = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "salary2.json"));
		ProfileDictionary.loveTimes = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "loveTimes.json"));

		ProfileDictionary.marriageTimes = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "marriageTime.json"));
		ProfileDictionary.familyTops = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "familyTop.json"));
		ProfileDictionary.parentStates = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "parentState.json"));

		ProfileDictionary.datingTypes = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "datingType.json"));
		ProfileDictionary.sexes = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "sex.json"));
		ProfileDictionary.smokes = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "smoke.json"));
		ProfileDictionary.states = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "state.json"));
		ProfileDictionary.weights = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "weight.json"));
		ProfileDictionary.wines = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "wine.json"));

		ProfileDictionary.provinces = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "address.json"));

		ProfileDictionary.contactOptions = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "contact.json"));
		ProfileDictionary.cstOptions = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "cst.json"));
		ProfileDictionary.attestOptions = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "attest.json"));
		ProfileDictionary.albumPrivileges = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "albumPrivilege.json"));
		ProfileDictionary.albumTypes = JSON.parseArray(AssetFileUtils
				.readAssetAsString(context, "albumType.json"));

		// Removing index 1 three times drops the original entries 1, 2 and 3 and keeps entry 0;
		// for example [a,b,c,d,e] becomes [a,e]. The asset must have at least four entries or an
		// IndexOutOfBoundsException is thrown.
		ProfileDictionary.albumPrivileges.remove(1);
		ProfileDictionary.albumPrivileges.remove(1);
		ProfileDictionary.albumPrivileges.remove(1);

		// Drops the first album type; the asset list must not be empty.
		ProfileDictionary.albumTypes.remove(0);

		ProfileDictionary.provinceSummaries = new ArrayList<>();
		// Calls toString on id, name and index, so a province missing any of those keys throws a
		// NullPointerException and loading stops with loaded still false.
		for (int i = 0; i < ProfileDictionary.provinces.size(); i++) {
			Map province = (Map) ProfileDictionary.provinces.get(i);
			Map summary = new HashMap<>();
			summary.put("id", province.get("id").toString());
			summary.put("name", province.get("name").toString());
			summary.put("index", province.get("index").toString());
			ProfileDictionary.provinceSummaries.add(summary);
		}

		/** Ages **/
		ProfileDictionary.ages = new ArrayList<>();
		// 91 entries, values "10" to "100", the same range fillAgeRange clamps to.
		for (int i = 10; i <= 100; i++) {
			// Age entries are built from the loop counter; for example i = 25 gives name "25岁" and
			// value "25".
			Map map = new HashMap<>();
			map.put("name", i + "岁");
			map.put("value", "" + i);
			ProfileDictionary.ages.add(map);
		}

		// years
		ProfileDictionary.years = new ArrayList<>();
		// Covers 1900 through 2100 inclusive, 201 entries, each with its numeric year as a string
		// value.
		for (int i = 1900; i < 2101; i++) {
			Map map = new HashMap<>();
			map.put("name", i + "年");
			map.put("value", "" + i);
			ProfileDictionary.years.add(map);
		}

		// months
		ProfileDictionary.months = new ArrayList<>();
		// Twelve entries, values "1" to "12", with no leading zero.
		for (int i = 1; i < 13; i++) {
			Map map = new HashMap<>();
			map.put("name", i + "月");
			map.put("value", "" + i);
			ProfileDictionary.months.add(map);
		}

		// days
		ProfileDictionary.days28 = new ArrayList<>();
		ProfileDictionary.days29 = new ArrayList<>();
		ProfileDictionary.days30 = new ArrayList<>();
		ProfileDictionary.days31 = new ArrayList<>();

		// One pass fills all four lists through the thresholds below; for example i = 29 goes into
		// days31, days30 and days29 but not days28, so days28 ends at 28.
		for (int i = 1; i < 32; i++) {
			Map map = new HashMap<>();
			map.put("name", i + "日");
			map.put("value", "" + i);

			ProfileDictionary.days31.add(map);
			if (i < 31) {
				ProfileDictionary.days30.add(map);
			}
			if (i < 30) {
				ProfileDictionary.days29.add(map);
			}
			if (i < 29) {
				ProfileDictionary.days28.add(map);
			}
		}

		// Both value and id are "-1", so the option is recognised by value in toggleUnlimited and
		// also by id in id-based lookups.
		ProfileDictionary.unlimitedOption = new HashMap<>();
		ProfileDictionary.unlimitedOption.put("name", "不限");
		ProfileDictionary.unlimitedOption.put("value", "-1");
		ProfileDictionary.unlimitedOption.put("id", "-1");

		ProfileDictionary.withUnlimited = new ArrayList<>();
		// On an empty list, add(0, ...) behaves like add, so withUnlimited holds only the
		// unlimited option.
		ProfileDictionary.withUnlimited.add(0, ProfileDictionary.unlimitedOption);

		// Marking loaded only after every step succeeds is what lets a failed load be retried.
		ProfileDictionary.loaded = true;
	}

	public static String genderTextFromMap(Map map) {
		// Any sex other than "1", including "0" or "2", yields the female label; a missing "sex"
		// key throws a NullPointerException. genderText is stricter and requires "2".
		if (map.get("sex").toString().equals("1")) {
			return "男";
		}

		return "女";
	}

	public static int avatarResource(Map map) {
		// Same rule as genderTextFromMap: only "1" picks the male drawable resource id.
		if (map.get("sex").toString().equals("1")) {
			return R.drawable.head_male;
		} else {
			return R.drawable.head_female;
		}
	}

	public static String avatarUrl(Map map) {
		// A non-blank icon is returned as is; otherwise the result is the drawable resource id
		// written as a decimal string, not a URL.
		if (!TextFilter.isBlank(map.get("icon"))) {
			return map.get("icon").toString();
		} else {
			try {
				return avatarResource(map) + "";
			} catch (Exception ex) {
				ErrorLogger.log(ex);
				return null;
			}
		}
	}
	
	public static String addressText(Map map) {
		// No blank check here, unlike cityDisplayName, so a missing key throws a
		// NullPointerException, and a blank name leaves a double space in the result.
		return map.get("provinceName").toString() + " "
				+ map.get("cityName").toString() + " "
				+ map.get("countyName").toString();
	}
	public static String verifyStatusName(Object option_value) {
		// Passes 0 as the fallback to parseIntOr and then uses the int overload, where code 0
		// gives the unverified label.
		return verifyStatusText(TextFilter.parseIntOr(option_value, 0));
	}

	public static String hometownName(Map map) {
		return
				map.get("hometownProvinceName").toString() + " "
				+ map.get("hometownCityName").toString() + " "
				+ map.get("hometownCountyName").toString();
	}

	public static String yesNoText2(Object option_value) {
		// Matching works on toString, so an Integer 1 and the string "1" give the same label; any
		// other value falls through to unfilledText.
		if (TextFilter.isBlank(option_value)) {
			return unfilledText;
		}

		if (option_value.toString().equals("1")) {
			return "是";
		} else if (option_value.toString().equals("2")) {
			return "否";
		}

		return unfilledText;
	}

	public static String verifyStatusLabel(Object option_value) {
		return verifyStatusText(TextFilter.parseIntOr(option_value, 0));
	}

	public static String propertyOwnershipText(Object option_value) {
		// Codes 1 to 3 are the only recognised values; blank or unknown input gives unfilledText.
		if (TextFilter.isBlank(option_value)) {
			return unfilledText;
		}

		if (option_value.toString().equals("1")) {
			return "无";
		} else if (option_value.toString().equals("2")) {
			return "有,归对方";
		} else if (option_value.toString().equals("3")) {
			return "有,归自己";
		}

		return unfilledText;
	}

	public static String graduationCertText(Object option_value) {
		// There is no case 0, so blank, zero and unknown codes all return null rather than
		// unfilledText, and callers must handle null.
		int common_option_id = TextFilter.parseIntOr(option_value, 0);
		switch (common_option_id) {
		case 1: {
			return "毕业证书";
		}
		case 2: {
			return "学历证明";
		}
		}
		return null;
	}

	public static String marriageExpectationText(Object option_value) {
		// Code 0, which blank input also reaches through the fallback of 0, gives unfilledText;
		// codes above 4 return null.
		int common_option_id = TextFilter.parseIntOr(option_value, 0);
		switch (common_option_id) {
		case 0: {
			return unfilledText;
		}
		case 1: {
			return "期望半年内结婚";
		}
		case 2: {
			return "期望一年内结婚";
		}
		case 3: {
			return "期望两年内结婚";
		}
		case 4: {
			return "期望三年内结婚";
		}
		}
		return null;
	}

	public static String parentStatusText(Object option_value) {
		// Same pattern: 0 gives unfilledText, 1 to 4 give labels, and anything else gives null.
		int common_option_id = TextFilter.parseIntOr(option_value, 0);
		switch (common_option_id) {
		case 0: {
			return unfilledText;
		}
		case 1: {
			return "父母健在";
		}
		case 2: {
			return "父亲健在";
		}
		case 3: {
			return "母亲健在";
		}
		case 4: {
			return "父母去世";
		}
		}
		return null;
	}

	public static String educationText(Object option_value) {
		// Exact string match, so "05" or " 5" do not match "5" and give unfilledText instead of a
		// label.
		if (TextFilter.isBlank(option_value)) {
			return unfilledText;
		}

		if (option_value.toString().equals("1")) {
			return "小学";
		} else if (option_value.toString().equals("2")) {
			return "初中";
		} else if (option_value.toString().equals("3")) {
			return "中专";
		} else if (option_value.toString().equals("4")) {
			return "大专";
		} else if (option_value.toString().equals("5")) {
			return "本科";
		} else if (option_value.toString().equals("6")) {
			return "硕士";
		} else if (option_value.toString().equals("7")) {
			return "博士";
		} else if (option_value.toString().equals("8")) {
			return "博士后";
		} else if (option_value.toString().equals("9")) {
			return "教授";
		}

		return unfilledText;
	}

	public static String religionText(Object option_value) {
		// Codes "1" to "12" are checked in order; the first equal string wins, and anything else
		// is unfilledText.
		if (TextFilter.isBlank(option_value)) {
			return unfilledText;
		}

		if (option_value.toString().equals("1")) {
			return "无神论";
		} else if (option_value.toString().equals("2")) {
			return "佛教";
		} else if (option_value.toString().equals("3")) {
			return "道教";
		} else if (option_value.toString().equals("4")) {
			return "基督教";
		} else if (option_value.toString().equals("5")) {
			return "天主教";
		} else if (option_value.toString().equals("6")) {
			return "印度教";
		} else if (option_value.toString().equals("7")) {
			return "信神但未定教";
		} else if (option_value.toString().equals("8")) {
			return "儒教";
		} else if (option_value.toString().equals("9")) {
			return "犹太教";
		} else if (option_value.toString().equals("10")) {
			return "回教";
		} else if (option_value.toString().equals("11")) {
			return "伊斯兰教";
		} else if (option_value.toString().equals("12")) {
			return "其它";
		}

		return unfilledText;
	}

	public static String jobText(Object option_value) {
		// 46 codes are matched by string equality in one if-else chain; a new code needs its own
		// branch or it shows as unfilledText.
		if (TextFilter.isBlank(option_value)) {
			return unfilledText;
		}

		if (option_value.toString().equals("1")) {
			return "在校学生";
		} else if (option_value.toString().equals("2")) {
			return "计算机/互联网";
		} else if (option_value.toString().equals("3")) {
			return "电子电器/通信技术";
		} else if (option_value.toString().equals("4")) {
			return "机械/仪器仪表";
		} else if (option_value.toString().equals("5")) {
			return "销售";
		} else if (option_value.toString().equals("6")) {
			return "客服及技术支持";
		} else if (option_value.toString().equals("7")) {
			return "财务/审计/税务";
		} else if (option_value.toString().equals("8")) {
			return "证券/金融/投资/银行";
		} else if (option_value.toString().equals("9")) {
			return "保险";
		} else if (option_value.toString().equals("10")) {
			return "生产/营运";
		} else if (option_value.toString().equals("11")) {
			return "质量/安全管理";
		} else if (option_value.toString().equals("12")) {
			return "工程/能源";
		} else if (option_value.toString().equals("13")) {
			return "贸易/采购";
		} else if (option_value.toString().equals("14")) {
			return "物流/仓储/运输";
		} else if (option_value.toString().equals("15")) {
			return "技工";
		} else if (option_value.toString().equals("16")) {
			return "化工/环保";
		} else if (option_value.toString().equals("17")) {
			return "生物/制药/医疗器械";
		} else if (option_value.toString().equals("18")) {
			return "医院/医疗/护理";
		} else if (option_value.toString().equals("19")) {
			return "广告";
		} else if (option_value.toString().equals("20")) {
			return "市场/公关";
		} else if (option_value.toString().equals("21")) {
			return "影视/媒体";
		} else if (option_value.toString().equals("22")) {
			return "写作/出版/印刷";
		} else if (option_value.toString().equals("23")) {
			return "翻译";
		} else if (option_value.toString().equals("24")) {
			return "艺术/设计/创意";
		} else if (option_value.toString().equals("25")) {
			return "建筑/房地产/装饰装修";
		} else if (option_value.toString().equals("26")) {
			return "物业管理";
		} else if (option_value.toString().equals("27")) {
			return "人力资源";
		} else if (option_value.toString().equals("28")) {
			return "高级经营管理";
		} else if (option_value.toString().equals("29")) {
			return "行政/后勤";
		} else if (option_value.toString().equals("30")) {
			return "咨询/顾问";
		} else if (option_value.toString().equals("31")) {
			return "律师/法务/合规";
		} else if (option_value.toString().equals("32")) {
			return "教育/培训";
		} else if (option_value.toString().equals("33")) {
			return "科研";
		} else if (option_value.toString().equals("34")) {
			return "酒店/旅游/餐饮/娱乐";
		} else if (option_value.toString().equals("35")) {
			return "美容/健身";
		} else if (option_value.toString().equals("36")) {
			return "商业零售服务";
		} else if (option_value.toString().equals("37")) {
			return "交通运输服务";
		} else if (option_value.toString().equals("38")) {
			return "保安/家政服务";
		} else if (option_value.toString().equals("39")) {
			return "警察/其它";
		} else if (option_value.toString().equals("40")) {
			return "公务员";
		} else if (option_value.toString().equals("41")) {
			return "运动员";
		} else if (option_value.toString().equals("42")) {
			return "农/林/牧/渔";
		} else if (option_value.toString().equals("43")) {
			return "自由职业/兼职";
		} else if (option_value.toString().equals("44")) {
			return "储备干部/培训生/实习生";
		} else if (option_value.toString().equals("45")) {
			return "退休";
		} else if (option_value.toString().equals("46")) {
			return "其它";
		}

		return unfilledText;
	}

	public static String maritalStatusText(Object option_value) {
		// Four marital codes; blank or unknown values give unfilledText.
		if (TextFilter.isBlank(option_value)) {
			return unfilledText;
		}

		if (option_value.toString().equals("1")) {
			return "未婚";
		} else if (option_value.toString().equals("2")) {
			return "已婚";
		} else if (option_value.toString().equals("3")) {
			return "离异";
		} else if (option_value.toString().equals("4")) {
			return "丧偶";
		}

		return unfilledText;
	}

	public static String ethnicityText(Object option_value) {
		// Twelve ethnicity codes, with "12" as the catch-all label; other values give
		// unfilledText.
		if (TextFilter.isBlank(option_value)) {
			return unfilledText;
		}

		if (option_value.toString().equals("1")) {
			return "汉族";
		} else if (option_value.toString().equals("2")) {
			return "满族";
		} else if (option_value.toString().equals("3")) {
			return "蒙古族";
		} else if (option_value.toString().equals("4")) {
			return "回族";
		} else if (option_value.toString().equals("5")) {
			return "藏族";
		} else if (option_value.toString().equals("6")) {
			return "维吾尔族";
		} else if (option_value.toString().equals("7")) {
			return "苗族";
		} else if (option_value.toString().equals("8")) {
			return "彝族";
		} else if (option_value.toString().equals("9")) {
			return "壮族";
		} else if (option_value.toString().equals("10")) {
			return "布依族";
		} else if (option_value.toString().equals("11")) {
			return "朝鲜族";
		} else if (option_value.toString().equals("12")) {
			return "其它民族";
		}

		return unfilledText;
	}

	public static String bloodTypeText(Object option_value) {
		// Five blood type codes, with "5" as the catch-all label.
		if (TextFilter.isBlank(option_value)) {
			return unfilledText;
		}

		if (option_value.toString().equals("1")) {
			return "A型";
		} else if (option_value.toString().equals("2")) {
			return "B型";
		} else if (option_value.toString().equals("3")) {
			return "AB型";
		} else if (option_value.toString().equals("4")) {
			return "O型";
		} else if (option_value.toString().equals("5")) {
			return "其它";
		}

		return unfilledText;
	}

	public static String salaryText(Object option_value) {
		// The same codes as incomeText, but these labels show full ranges rather than a single
		// amount.
		if (TextFilter.isBlank(option_value)) {
			return unfilledText;
		}

		if (option_value.toString().equals("1")) {
			return "2千以下";
		} else if (option_value.toString().equals("2")) {
			return "2千-3千";
		} else if (option_value.toString().equals("3")) {
			return "3千-5千";
		} else if (option_value.toString().equals("4")) {
			return "5千-1万";
		} else if (option_value.toString().equals("5")) {
			return "1万-5万";
		} else if (option_value.toString().equals("6")) {
			return "5万以上";
		}

		return unfilledText;
	}

	public static String houseStatusText(Object option_value) {
		// Three housing codes; blank or unknown values give unfilledText.
		if (TextFilter.isBlank(option_value)) {
			return unfilledText;
		}

		if (option_value.toString().equals("1")) {
			return "暂未购买";
		} else if (option_value.toString().equals("2")) {
			return "已经购房";
		} else if (option_value.toString().equals("3")) {
			return "与父母同住";
		}

		return unfilledText;
	}

	public static String carStatusText(Object option_value) {
		// Two car codes; blank or unknown values give unfilledText.
		if (TextFilter.isBlank(option_value)) {
			return unfilledText;
		}

		if (option_value.toString().equals("1")) {
			return "暂未购买";
		} else if (option_value.toString().equals("2")) {
			return "已经购买";
		}

		return unfilledText;
	}

	public static int ageFromTimestamp(Object birthday) {
		Date now = new Date();
		// The value's toString must parse as a long of epoch milliseconds; null throws a
		// NullPointerException and non-numeric text throws a NumberFormatException.
		Date birth = new Date(Long.valueOf(birthday.toString()));
		// Only calendar years are subtracted, so whether the birthday has passed this year is
		// ignored; a December birthday checked in January thirty years later gives 30, not 29.
		int age = DateUtils.getYear(now) - DateUtils.getYear(birth);
		return age;
	}

	// clamps the saved age range to 10..100 and stores it together with the matching birth-year bounds
	public static Map fillAgeRange(Context context, Map map) {
		// When no preferences are saved, the range defaults to the user's age plus or minus 8, so
		// age 30 gives 22 to 38. Clamping is applied to each bound separately and never swaps a
		// minimum that ends up above the maximum.
		int age = ageFromTimestamp(AppState.userInfo.get("birthday"));
		int minAge = PrefUtil.getInt("minAge2", age - 8);
		int maxAge = PrefUtil.getInt("maxAge2", age + 8);
		if (minAge < 10) {
			minAge = 10;
		} else if (minAge > 100) {
			minAge = 100;
		}
		if (maxAge < 10) {
			maxAge = 10;
		} else if (maxAge > 100) {
			maxAge = 100;
		}
		map.put("minAge2", minAge);
		map.put("maxAge2", maxAge);
		// The subtraction is done before the string concatenation, so with current year Y and
		// minAge 22 this stores (Y-22) + "-00-00". The youngest age maps to the latest birth year,
		// and month and day are always "00".
		map.put("minAge", DateUtils.getYear(new Date()) - minAge + "-00-00");
		map.put("maxAge", DateUtils.getYear(new Date()) - maxAge + "-00-00");
		return map;
	}

	public static String siblingRankText(Object option_value) {
		// 0 gives unfilledText, 1 to 7 give labels, and larger codes return null.
		int common_option_id = TextFilter.parseIntOr(option_value, 0);
		switch (common_option_id) {
		case 0: {
			return unfilledText;
		}
		case 1: {
			return "独生子女";
		}
		case 2: {
			return "老大";
		}
		case 3: {
			return "老二";
		}
		case 4: {
			return "老三";
		}
		case 5: {
			return "老四";
		}
		case 6: {
			return "老五";
		}
		case 7: {
			return "其他";
		}
		}
		return null;
	}

	public static String ownershipCertText(Object option_value) {
		// No case 0, so blank or unknown input gives null.
		int common_option_id = TextFilter.parseIntOr(option_value, 0);
		switch (common_option_id) {
		case 1: {
			return "房产证";
		}
		case 2: {
			return "购房证明";
		}
		}
		return null;
	}

	public static String cityDisplayName(Map map) {
		// Returns null when either name is blank, so no half address is shown.
		if (TextFilter.isBlank(map.get("provinceName"))) {
			return null;
		}
		if (TextFilter.isBlank(map.get("cityName"))) {
			return null;
		}
		String provinceName = map.get("provinceName").toString();
		// When the province name starts with one of these four municipality prefixes, the province
		// name is shown alone; otherwise the city name is shown, so "上海市" stays "上海市".
		if (provinceName.startsWith("北京") || provinceName.startsWith("天津") || provinceName.startsWith("上海") || provinceName.startsWith("重庆")) {
			return map.get("provinceName").toString();
		} else {
			return map.get("cityName").toString();
		}
	}

	public static String workCertText(Object option_value) {
		// Codes 1 to 4 only; everything else, including blank input, gives null.
		int common_option_id = TextFilter.parseIntOr(option_value, 0);
		switch (common_option_id) {
		case 1: {
			return "工牌";
		}
		case 2: {
			return "名片";
		}
		case 3: {
			return "在职证明";
		}
		case 4: {
			return "企业邮箱";
		}
		}
		return null;
	}

	public static String loveExperienceText(Object option_value) {
		// 0 gives unfilledText, 1 to 5 give labels, and other codes give null.
		int common_option_id = TextFilter.parseIntOr(option_value, 0);
		switch (common_option_id) {
		case 0: {
			return unfilledText;
		}
		case 1: {
			return "无感情经历";
		}
		case 2: {
			return "1段恋情";
		}
		case 3: {
			return "2段恋情";
		}
		case 4: {
			return "3段恋情";
		}
		case 5: {
			return "3段以上";
		}
		}
		return null;
	}

	public static String verifyStatusOf(Object option_value) {
		// Does exactly what verifyStatusName, verifyStatusLabel and verifyStatusCaption do.
		return verifyStatusText(TextFilter.parseIntOr(option_value, 0));
	}

	public static String verifyStatusCaption(Object option_value) {
		return verifyStatusText(TextFilter.parseIntOr(option_value, 0));
	}

	public static String verifyStatusText(Object option_value) {
		// The inner call binds to verifyStatusText(int) because parseIntOr's result is used as an
		// int; a boxed return type would select this Object overload instead.
		return verifyStatusText(TextFilter.parseIntOr(option_value, 0));
	}

	public static String dateTypeText(Object option_value) {
		// 0 gives unfilledText, 1 to 5 give labels, and other codes give null.
		int common_option_id = TextFilter.parseIntOr(option_value, 0);
		switch (common_option_id) {
		case 0: {
			return unfilledText;
		}
		case 1: {
			return "一起看电影";
		}
		case 2: {
			return "共进晚餐";
		}
		case 3: {
			return "共赴浪漫之旅";
		}
		case 4: {
			return "牵手漫步公园";
		}
		case 5: {
			return "彼此相依相偎";
		}
		}
		return null;
	}

	public static String carCertText(Object option_value) {
		// No case 0, so blank input and unknown codes return null.
		int common_option_id = TextFilter.parseIntOr(option_value, 0);
		switch (common_option_id) {
		case 1: {
			return "行驶证";
		}
		case 2: {
			return "购车证明";
		}
		}
		return null;
	}

	public static String verifyStatusText(int state) {
		// Codes 0 to 3 map to the four verification states; any other integer returns null.
		switch (state) {
		case 0: {
			return "未认证";
		}
		case 1: {
			return "认证中";
		}
		case 2: {
			return "已认证";
		}
		case 3: {
			return "认证失败";
		}
		}
		return null;
	}

	/**
	 * Returned by the string-compare converters for blank or unrecognised codes, and by the switch
	 * converters that have a case 0.
	 */
	public static String unfilledText = "未填写";
	public static final String UNLIMITED_TEXT = "不限";
	
	public static String constellationOf(Date birthday) {
		// Uses the default time zone of Calendar.getInstance to split the date into month and day.
		Calendar cal = Calendar.getInstance();
		cal.setTime(birthday);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DATE);
		// Calendar.MONTH is 0-based, and constellationDays holds the first day of the sign that
		// begins in that month. For month index 1 and day 10, 10 < 19 moves back to index 0,
		// giving 水瓶座; for month index 2 and day 25, 25 >= 21 keeps index 2, giving 白羊座.
		int bound = constellationDays[month];
		if (day < bound)
			month = month - 1;
		// Only a January day before the 20th reaches -1, which wraps to the last sign.
		if (month < 0)
			month = constellations.length - 1;

		return constellations[month];
	}

	public static String zodiacOf(Date birthday) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(birthday);
		int year = cal.get(Calendar.YEAR);
		// The table is ordered so that the Gregorian year modulo 12 indexes it directly; a year
		// divisible by 12 gives index 0, the first entry.
		return zodiacAnimals[year % 12];
	}

	public static final String[] zodiacAnimals = { "猴", "鸡", "狗", "猪", "鼠",
			"牛", "虎", "兔", "龙", "蛇", "马", "羊" };
	public static final String[] constellations = { "水瓶座", "双鱼座", "白羊座",
			"金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座" };
	/**
	 * Indexed by Calendar.MONTH, so entry 0 belongs to January; it must stay the same length as
	 * constellations.
	 */
	public static final int[] constellationDays = { 20, 19, 21, 20, 21, 22,
			23, 23, 23, 24, 23, 22 };

	public static String incomeText(Object option_value) {
		// Uses the same codes as salaryText, but each label shows only one amount.
		if (TextFilter.isBlank(option_value))
			return unfilledText;
		if (option_value.toString().equals("1"))
			return "2千";

		if (option_value.toString().equals("2"))
			return "3千";

		if (option_value.toString().equals("3"))
			return "5千";

		if (option_value.toString().equals("4"))
			return "1万";

		if (option_value.toString().equals("5"))
			return "5万";

		if (option_value.toString().equals("6"))
			return "5万以上";

		return unfilledText;
	}

	public static String genderText(Object option_value) {
		// Unlike genderTextFromMap, the female label needs "2"; any other value gives
		// unfilledText.
		if (TextFilter.isBlank(option_value))
			return unfilledText;
		if (option_value.toString().equals("1"))
			return "男";

		if (option_value.toString().equals("2"))
			return "女";

		return unfilledText;
	}

	public static String yesNoText(Object option_value) {
		if (TextFilter.isBlank(option_value))
			return unfilledText;
		if (option_value.toString().equals("1"))
			return "是";

		if (option_value.toString().equals("2"))
			return "否";

		return unfilledText;
	}

	public static String searchStatusText(Object option_value) {
		// Two status codes; blank or unknown values give unfilledText.
		if (TextFilter.isBlank(option_value))
			return unfilledText;
		if (option_value.toString().equals("1"))
			return "寻找中";

		if (option_value.toString().equals("2"))
			return "已找到";

		return unfilledText;
	}

	public static String roleText(Object option_value) {
		// Two role codes; blank or unknown values give unfilledText.
		if (TextFilter.isBlank(option_value))
			return unfilledText;
		if (option_value.toString().equals("1"))
			return "管理员";

		if (option_value.toString().equals("2"))
			return "用户";

		return unfilledText;
	}

	public static String yesNoFlagText(Object option_value) {
		if (TextFilter.isBlank(option_value))
			return unfilledText;
		if (option_value.toString().equals("1"))
			return "是";

		if (option_value.toString().equals("2"))
			return "否";

		return unfilledText;
	}

	public static List daysOf(String year, String month) throws Exception {
		// Builds a string such as year "-" month "-1", then asks DateUtils for that month's last
		// day. A February in a non-leap year gives 28 and returns days28.
		Date firstDayOfMonth = DateUtils.parseDay(year + "-" + month + "-"
				+ 1);
		Date lastDayOfMonth = DateUtils.lastDayOfMonth(firstDayOfMonth);

		int days = DateUtils.getDayOfMonth(lastDayOfMonth);
		// Returns one of the shared static lists rather than a copy, so a caller that changes the
		// result changes it for every later caller; a count outside 28 to 31 gives null.
		if (days == 28) {
			return days28;
		} else if (days == 29) {
			return days29;
		} else if (days == 30) {
			return days30;
		} else if (days == 31) {
			return days31;
		}
		return null;
	}

	/**
	 * Loaded lazily and separately from loadOptions; once parsed, the list is cached in faces for
	 * later calls.
	 */
	public static List getFaces(Context context) {
		if (faces == null) {
			faces = JSON.parseArray(AssetFileUtils
					.readAssetAsString(context, "face.json"));
		}
		return faces;
	}

	// replaces every [code] token that names a known face with its drawable
	public static SpannableString replaceFaceCodes(Context context,
			String content, int width, int height) {
		// Called for its side effect: the loop below reads the faces field directly, so it must be
		// filled first.
		getFaces(context);

		// Matches "[" then one or more characters other than "[", "^" and "]", then "]"; "[smile]"
		// matches, and in "[a[b]" only "[b]" matches.
		Pattern faceMatchPattern = Pattern.compile("\\[[^\\[^\\]]+\\]");
		Matcher matcher = faceMatchPattern.matcher(content);
		SpannableString spannable = new SpannableString(content);
		while (matcher.find()) {
			String currentCode = matcher.group();
			// Removes the surrounding brackets so the code can be compared with the face entries
			// and used as a drawable name.
			String currentCodeNoBrack = currentCode.substring(1,
					currentCode.length() - 1);

			boolean validFace = false;
			// A linear scan runs for each match; an entry without a "code" key throws a
			// NullPointerException.
			for (int i = 0; i < faces.size(); i++) {
				Map face = (Map) faces.get(i);
				if (face.get("code").toString().equals(currentCodeNoBrack)) {
					validFace = true;
					break;
				}
			}

			if (validFace) {
				// The drawable must be named exactly like the face code. getIdentifier returns 0
				// when no resource has that name, and getDrawable(0) then throws
				// Resources.NotFoundException.
				int id = context.getResources().getIdentifier(
						currentCodeNoBrack, "drawable",
						context.getPackageName());

				Drawable drawable = context.getResources().getDrawable(id);
				drawable.setBounds(0, 0, width, height);

				ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
				int currentCodeStartIndex = matcher.start();
				// Equal to matcher.end(), so the span covers the brackets as well as the code.
				int currentCodeEndIndex = currentCodeStartIndex
						+ currentCode.length();
				// With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start of the span joins it,
				// and text inserted at its end does not.
				spannable.setSpan(span, currentCodeStartIndex,
						currentCodeEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}

		return spannable;
	}
	
	public static List toggleUnlimited(List options, boolean unlimited) {
		// Null or empty lists are returned untouched, so an unlimited entry is never added to an
		// empty list.
		if(options == null || options.size() == 0) return options;
		
		Map first = (Map)options.get(0);
		
		// 如果要显示不限,且现在没有
		if(unlimited && (TextFilter.isBlank(first.get("value")) || !first.get("value").toString().equals("-1"))) {
			options.add(0, unlimitedOption);	
		} else if(!unlimited && !TextFilter.isBlank(first.get("value")) && first.get("value").toString().equals("-1")) {
			options.remove(0);
		}
		
		return options;
	}
	
	public static List getHeights(boolean unlimited) {
		// Toggles the shared heights list itself, so the result stays visible to every caller
		// until it is toggled again.
		List list = heights;
		toggleUnlimited(list, unlimited);
		return list;
	}
	
	public static List getCities(int provinceIndex, boolean unlimited) {
		// The toggle changes the province's own nested "children" list, so the unlimited entry
		// stays inside the provinces tree. An out-of-range index throws an
		// IndexOutOfBoundsException.
		cities = (List)((Map)provinces.get(provinceIndex)).get("children");
		List list = cities;
		toggleUnlimited(list, unlimited);
		return list;
	}
	
	public static List getCitiesById(String provinceId, boolean unlimited) {
		// Searches provinces, which is never toggled, so this index fits getCities even when
		// provinceSummaries has the unlimited entry at its head.
		int index = MapListUtils.indexOfValue(provinces, "id", provinceId);
		return getCities(index, unlimited);
	}
	
	public static List getCounties(List cities, int cityIndex, boolean unlimited) {
		// If cities was toggled on, element 0 is unlimitedOption, which has no "children"; index 0
		// then sets counties to null, and toggleUnlimited returns that null.
		counties = (List)((Map)cities.get(cityIndex)).get("children");
		List list = counties;
		toggleUnlimited(list, unlimited);
		return list;
		
	}
	public static List getCountiesById(List cities, String cityId, boolean unlimited) {
		// Searches the same list it then indexes, so positions agree even when that list starts
		// with the unlimited entry.
		int index = MapListUtils.indexOfValue(cities, "id", cityId);
		return getCounties(cities, index, unlimited);
	}
	
	public static List getProvinceSummaries(boolean unlimited) {
		// Once toggled on, each summary sits one place later than the same province in provinces,
		// so positions from this list cannot be passed to getCities unchanged.
		List list = provinceSummaries;
		toggleUnlimited(list, unlimited);
		return list;		
	}
}
