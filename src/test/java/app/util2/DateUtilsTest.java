package app.util2;

import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;

/**
 * The day and year arithmetic behind ages, search bounds and "n days ago" labels.
 */
public class DateUtilsTest {
    private static final long HOUR = 3600L * 1000L;

    @Test
    public void daysBetweenTruncatesAndDaysBetweenMillisRoundsUp() {
        Date base = DateUtils.parseDateTime("2015-06-29 09:00:00");
        Date later = new Date(base.getTime() + 36 * HOUR);
        assertEquals(1, DateUtils.daysBetween(later, base));
        assertEquals(-1, DateUtils.daysBetween(base, later));
        assertEquals(2, DateUtils.daysBetweenMillis(25 * HOUR, 0));
        assertEquals(-1, DateUtils.daysBetweenMillis(0, 25 * HOUR));
        assertEquals(2, DateUtils.daysBetweenTimestamps("" + 25 * HOUR, "0"));
    }

    @Test
    public void addDaysCrossesMonthsBothWays() {
        Date day = DateUtils.parseDay("2015-06-29");
        assertEquals("2015-07-02", DateUtils.formatDay(DateUtils.addDays(day, 3)));
        assertEquals("2015-05-30", DateUtils.formatDay(DateUtils.addDays(day, -30)));
        assertEquals("2015-06-29",
                DateUtils.formatDay(DateUtils.truncateToDay(DateUtils.parseDateTime("2015-06-29 23:59:59"))));
    }

    @Test
    public void ageCountsCalendarYearsOnly() {
        assertEquals(20, DateUtils.yearsSince(DateUtils.getYearStart(20)));
        assertEquals(0, DateUtils.yearsSince(DateUtils.getYearStart(0)));
        int lastYear = DateUtils.getYear(new Date()) - 1;
        assertEquals(1, DateUtils.yearsSince(DateUtils.parseDay(lastYear + "-12-31")));
    }

    @Test
    public void toMillisConvertsEachUnitAndZeroForAnUnknownOne() {
        assertEquals(10000L, DateUtils.toMillis(10, DateUtils.UNIT_SECOND));
        assertEquals(7200000L, DateUtils.toMillis(2, DateUtils.UNIT_HOUR));
        assertEquals(86400000L, DateUtils.toMillis(1, DateUtils.UNIT_DAY));
        assertEquals(0L, DateUtils.toMillis(1, 9));
    }
}
