/*
 * Static helpers for turning Date values into text and back with SimpleDateFormat patterns,
 * reading calendar fields, doing day arithmetic and producing relative-time labels. Most
 * formatting goes through formatDate, and parsing goes through parseDateWithPattern, which returns
 * null on bad input. truncateToDay, isWithin, listDaysBetween and describeRelativeTime are built
 * from those two. Calendar fields and patterns use the default time zone, except nowMinuteString,
 * which shifts its fields to UTC. The UNIT_ constants are the unit codes that toMillis accepts,
 * and no state is kept between calls.
 */
package app.util2;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 *
 * 日期辅助类
 *
 */
public class DateUtils {

	// 时间单位：秒
	public static final int UNIT_SECOND = 0;

	// 时间单位：分钟
	public static final int UNIT_MINUTE = 1;

	// 时间单位：小时
	public static final int UNIT_HOUR = 2;

	// 时间单位：天
	public static final int UNIT_DAY = 3;

	/**
	 *
	 * @param date
	 * @param pattern
	 * @return String
	 */
	public static String formatDate(Date date, String pattern) {
		// A formatter is built per call because SimpleDateFormat holds mutable parse state, so no
		// instance is shared between threads; the default time zone and locale apply.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}

	/**
	 * 按指定样式把字符串解析为日期，解析失败返回null
	 *
	 * @param date
	 * @param pattern
	 * @return Date
	 */
	public static Date parseDateWithPattern(String date, String pattern) {
		DateFormat format = new SimpleDateFormat(pattern);
		try {
			return format.parse(date);
		} catch (ParseException e) {
			// The trace is printed and null returned, so every parse helper built on this one
			// yields null for unparseable text instead of throwing.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 取得当前时间的日期部分，如2015-03-20
	 *
	 * @return String
	 */
	public static String formatDay(Date date) {
		return formatDate(date, "yyyy-MM-dd");
	}

	/**
	 * 取得当前时间的时间部分，如10:10:00
	 *
	 * @param date
	 * @return String
	 */
	public static String formatTime(Date date) {
		return formatDate(date, "HH:mm:ss");
	}

	/**
	 * 取得当前时间的日期和时间部分，如2015-03-20 10:10:00
	 *
	 * @param date
	 * @return String
	 */
	public static String formatDateTime(Date date) {
		return formatDate(date, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 取得当前时间的日期和时间部分，如2015-03-20 10:10:00.023
	 *
	 * @param date
	 * @return String
	 */
	public static String formatDateTimeMillis(Date date) {
		return formatDate(date, "yyyy-MM-dd HH:mm:ss.SSS");
	}

	/**
	 * 格式化毫秒时间，如20150629095242015表示2015-06-29 09:52:42.015
	 *
	 * @param date
	 * @return String
	 */
	public static String formatCompactMillis(Date date) {
		return formatDate(date, "yyyyMMddHHmmssSSS");
	}

	/**
	 * 把日期重新构造成只有日的部分：如2015-03-30 11:22:00转成2015-03-30 00:00:00 进行日期比较比较方便
	 *
	 * @param date
	 * @return Date
	 */
	public static Date truncateToDay(Date date) {
		// Round-trips through the day string, so hours, minutes, seconds and milliseconds are all
		// dropped, giving midnight in the default time zone.
		return parseDateWithPattern(formatDay(date), "yyyy-MM-dd");
	}

	/**
	 * 日期添加几天
	 *
	 * @param date
	 * @param days
	 *            可以取负数，表示减
	 * @return Date
	 */
	public static Date addDays(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		// Adds a fixed 86,400,000 ms per day; the long literals keep the product in long
		// arithmetic, e.g. days = 30 gives 2,592,000,000, which would overflow an int.
		calendar.setTimeInMillis(getTimeMillis(date)
				+ (days * 24L * 3600L * 1000L));
		return calendar.getTime();
	}

	/**
	 * 日期获取是哪一天，如果是1则表示2015-03-01
	 *
	 * @param date
	 * @return int
	 */
	public static int getDayOfMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 日期获取月份
	 *
	 * @param date
	 * @return
	 */
	public static int getMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.MONTH is zero-based (January is 0), hence the +1 so March returns 3.
		return calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * 日期获取年份
	 *
	 * @param date
	 * @return int
	 */
	public static int getYear(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * 日期获取小时
	 *
	 * @param date
	 * @return int
	 */
	public static int getHour(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * 日期获取分钟
	 *
	 * @param date
	 * @return
	 */
	public static int getMinute(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.MINUTE);
	}

	// 日期获取秒
	public static int getSecond(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.SECOND);
	}

	/**
	 * 日期获取这一天在星期几中的位置，一直是1-7，其中1是周一
	 *
	 * @param date
	 * @return
	 */
	public static int getWeekday(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs Sunday=1 to Saturday=7; subtracting 1 gives Monday=1 through Saturday=6
		// and Sunday=0, which is remapped to 7.
		int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return day == 0 ? 7 : day;
	}

	public static String getWeekdayName(Date date) {
		String weekdayName = "";
		// Maps the 1 to 7 value from getWeekday to a Chinese day name; the default branch would
		// leave the empty string.
		switch (getWeekday(date)) {
		case 1:
			weekdayName = "星期一";
			break;
		case 2:
			weekdayName = "星期二";
			break;
		case 3:
			weekdayName = "星期三";
			break;
		case 4:
			weekdayName = "星期四";
			break;
		case 5:
			weekdayName = "星期五";
			break;
		case 6:
			weekdayName = "星期六";
			break;
		case 7:
			weekdayName = "星期日";
			break;
		default:
			break;
		}
		return weekdayName;
	}

	/**
	 * 日期比较，返回天数的差值
	 *
	 * @param date1
	 * @param date2
	 * @return int
	 */
	public static int daysBetween(Date date1, Date date2) {
		long timeMillis1 = getTimeMillis(date1);
		long timeMillis2 = getTimeMillis(date2);
		// Integer division truncates toward zero, so 47 hours apart gives 1 and -47 hours gives
		// -1; the result is positive when date1 is later, and the divisor 86,400,000 fits in an
		// int.
		return (int) ((timeMillis1 - timeMillis2) / (1000 * 3600 * 24));
	}

	/**
	 * datetime字符型转日期型，字符型日期时间样式:yyyy-MM-dd HH:mm:ss
	 *
	 * @param String
	 *            dateTime
	 * @return Date
	 */
	public static Date parseDateTime(String dateTime) {
		return parseDateWithPattern(dateTime, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * datetime字符型转日期型，字符型日期时间样式:yyyy-MM-dd HH:mm:ss.SSS
	 *
	 * @param String
	 *            dateTime
	 * @return Date
	 */
	public static Date parseDateTimeMillis(String dateTime) {
		return parseDateWithPattern(dateTime, "yyyy-MM-dd HH:mm:ss.SSS");
	}

	/**
	 * 日期型转毫秒型
	 *
	 * @param date
	 * @return
	 */
	public static long getTimeMillis(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.getTimeInMillis();
	}

	/**
	 * date字符型转日期型，字符型日期时间样式:yyyy-MM-dd
	 *
	 * @param String
	 *            date
	 * @return Date
	 */
	public static Date parseDay(String date) {
		return parseDateWithPattern(date, "yyyy-MM-dd");
	}

	/**
	 * 时间字符型转日期型，字符型日期时间样式:HH:mm:ss
	 *
	 * @param String
	 *            time
	 * @return Date
	 */
	public static Date parseTime(String time) {
		return parseDateWithPattern(time, "HH:mm:ss");
	}

	/**
	 * 两个毫秒时间戳字符串之间的天数（结果向上取整）
	 * 
	 * @param timestamp1
	 * @param timestamp2
	 * @return int
	 */
	public static int daysBetweenTimestamps(String timestamp1, String timestamp2) {
		// Long.valueOf throws NumberFormatException for text that is not a decimal long.
		long millis1 = Long.valueOf(timestamp1);
		long millis2 = Long.valueOf(timestamp2);
		return daysBetweenMillis(millis1, millis2);
	}

	/**
	 * daysBetweenMillis:计算millis1与millis2二个毫秒值差了多少天（向上取整）
	 * 
	 * @param millis1
	 * @param millis2
	 * @return int
	 */
	public static int daysBetweenMillis(long millis1, long millis2) {
		// The difference is held as a double so the division keeps its fraction for Math.ceil: 25
		// hours gives 1.04, which becomes 2, while -25 hours gives -1.04, which becomes -1.
		double difMillis = millis1 - millis2;
		return (int) Math.ceil(difMillis / (3600 * 1000 * 24));
	}

	public static String nowMinuteString() {
		SimpleDateFormat SIMPLE_DATE_FORMAT_MINUTE = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		StringBuffer nowTime = new StringBuffer();
		Calendar calc = Calendar.getInstance();
		// Subtracting the zone and daylight offsets shifts the calendar so the fields read below
		// are UTC values.
		calc.add(Calendar.MILLISECOND,
				-(calc.get(Calendar.ZONE_OFFSET) + calc.get(Calendar.DST_OFFSET)));
		int year = calc.get(Calendar.YEAR);
		int month = calc.get(Calendar.MONTH) + 1;
		int day = calc.get(Calendar.DAY_OF_MONTH);
		int hour = calc.get(Calendar.HOUR_OF_DAY);
		int min = calc.get(Calendar.MINUTE);

		// Fields are appended without zero padding, e.g. 09:05 on 9 June gives month 6, day 9 and
		// time "9:5".
		nowTime.append(year).append("-").append(month).append("-").append(day)
				.append(" ").append(hour).append(":").append(min);

		try {
			// The parsed value is discarded; the parse only decides between returning the built
			// string and returning null.
			SIMPLE_DATE_FORMAT_MINUTE.parse(nowTime.toString());
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		return nowTime.toString();
	}

	// 判断date是否在date1和date2之间
	public static boolean isWithin(Date date, String date1, String date2)
			throws Exception {
		long timeMillis1 = parseDay(date1).getTime();
		long timeMillis2 = parseDay(date2).getTime();
		long timeMillis = date.getTime();
		// Half-open range: midnight of date1 is included and midnight of date2 is excluded; an
		// unparseable bound makes parseDay return null, so the getTime call throws
		// NullPointerException.
		return timeMillis >= timeMillis1 && timeMillis < timeMillis2;
	}

	// 获取date月份的最后一天
	public static Date lastDayOfMonth(Date date) throws Exception {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Moving to day 1 before adding a month avoids end-of-month clamping: from Jan 31 this
		// gives Jan 1, then Feb 1, then Jan 31, whereas adding a month to Jan 31 directly lands on
		// Feb 28 or 29. The time of day is kept.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, 1);
		calendar.add(Calendar.DATE, -1);
		return calendar.getTime();
	}

	// 获取date月份的第一天
	public static Date getFirstDayOfMonth(Date date) throws Exception {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Only the day changes; the input's hours, minutes and seconds are kept.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTime();
	}

	// 返回一个字符串日期之间所有的天日期（包含开始和结束的日期）
	public static List<String> listDaysBetween(String startDay, String endDay)
			throws Exception {
		List<String> days = new ArrayList<>();
		Date date1;
		Date date2;

		date1 = parseDay(startDay);
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(date1);

		date2 = parseDay(endDay);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(date2);

		// The start day is always added, so an end day equal to or before the start yields a
		// one-element list; 30 March to 1 April yields three days.
		days.add(formatDay(calendar1.getTime()));
		while (calendar2.after(calendar1)) {
			calendar1.add(Calendar.DAY_OF_MONTH, 1);
			days.add(formatDay(calendar1.getTime()));
		}
		return days;
	}

	/**
	 * 计算某个时间到现在有没有超过一个小时，没超过就返回几分钟前，不到一天返回几小时前，是昨天返回昨天，否则返回几天前
	 * 
	 * @param date
	 */
	public static String describeRelativeTime(Date date) {
		Date now = new Date();
		long millis1 = now.getTime();
		long millis2 = date.getTime();
		long difMillis = millis1 - millis2;
		if (difMillis < 1000 * 60 * 60) {// 不到一个小时
			long minites = difMillis / 1000 / 60;
			// Both less than a minute and a future date (a negative difference) report 1 minute.
			if (minites < 1) {
				minites = 1;
			}
			return minites + "分钟前";
		} else if (difMillis < 1000 * 60 * 60 * 24) {// 大于一个小时且不到一天
			// Integer division truncates, e.g. 150 minutes gives 2.
			long hours = difMillis / 1000 / 60 / 60;
			if (hours < 1) {
				hours = 1;
			}
			return hours + "小时前";
		} else {
			String nowString = formatDay(now);
			String yesterdayString = formatDay(addDays(now, -1));
			String dateString = formatDay(date);
			// Past 24 hours the check is by calendar date, so a time on the previous date 30 hours
			// ago still gets the yesterday label.
			if (dateString.equals(yesterdayString)) {
				return "昨天";
			}
			// Otherwise the result counts whole days between the two midnights, e.g. now on the
			// 20th and the date on the 17th gives 3.
			long days = (parseDay(nowString).getTime() - parseDay(dateString)
					.getTime()) / 1000 / 60 / 60 / 24;
			return days + "天前";
		}
	}

	/**
	 * 获取过去的某一年的1月1日
	 */
	public static Date getYearStart(int yearsAgo) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		int year = calendar.get(Calendar.YEAR);
		// Parses 1 January of the target year at midnight; yearsAgo 0 gives this year and a
		// negative value gives a later year.
		String yearStartString = (year - yearsAgo) + "-01-01";
		return parseDay(yearStartString);
	}

	/**
	 * 获取某个日期距离现在的年数
	 */
	public static int yearsSince(Date date) {
		int year = getYear(new Date());
		int datesYear = getYear(date);
		// Only calendar years are compared, so 31 December of one year and 1 January of the next
		// differ by 1.
		int xs = year - datesYear;
		return xs;
	}

	public static String appendTodayStamp(String backupZipPath) {
		// The eight-digit yyyyMMdd of today is appended with no separator after the given path.
		return backupZipPath + formatDate(new Date(), "yyyyMMdd");
	}

	/**
	 * 时间单位转毫秒。 DateUtils.toMillis(10, DateUtils.UNIT_SECOND)的结果是10000
	 */
	public static long toMillis(long time, long mTimeUnits) {
		// The unit is narrowed to int for the switch; 2 with UNIT_HOUR gives 2 × 1000 × 60 × 60 =
		// 7,200,000, and any other unit code returns 0.
		switch ((int) mTimeUnits) {
		case UNIT_SECOND:
			return time * 1000;
		case UNIT_MINUTE:
			long mins = time * 1000;
			return mins * 60;
		case UNIT_HOUR:
			long mins2 = time * 1000;
			return (mins2 * 60) * 60;
		case UNIT_DAY:
			long mins3 = time * 1000;
			return ((mins3 * 60) * 60) * 24;
		default:
			return 0;
		}
	}

}
