/*
 * Unit-tests MenuScreen's daily gift streak without a driver or Robolectric. launchAfter writes a
 * start date some days back and a gift index into MenuScreen's static fields, then clears the
 * pending and checked flags. updateDailyGift is then called directly and the resulting index and
 * pending flag are asserted. daysSinceStart is checked across month and year boundaries and past
 * its two-month cap.
 */
package app.levelselect;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;

/** The daily-gift streak rules (jobs.md §3, F3). */
public class DailyGiftTest {
    /** A launch whose saved start date lies the given number of days back, at that gift index. */
    static void launchAfter(int days, int index) {
        // Calendar.add rolls over month and year boundaries. MONTH is zero-based, so adding 1
        // stores a 1-based month, the form daysSinceStart also takes.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        MenuScreen.startYear = c.get(Calendar.YEAR);
        MenuScreen.startMonth = c.get(Calendar.MONTH) + 1;
        MenuScreen.startDay = c.get(Calendar.DAY_OF_MONTH);
        MenuScreen.giftIndex = index;
        MenuScreen.giftPending = MenuScreen.giftChecked = false;
    }

    @Test
    public void nextDayAdvancesTheStreakOncePerLaunch() {
        launchAfter(1, 2);
        MenuScreen.updateDailyGift();
        // Calling updateDailyGift a second time in the same run must not advance the streak again,
        // so 2 becomes 3 once.
        MenuScreen.updateDailyGift(); // back to the menu in the same run
        assertEquals(3, MenuScreen.giftIndex);
        assertFalse(MenuScreen.giftPending);
    }

    @Test
    public void secondLaunchOnTheSameDayKeepsTheStreak() {
        launchAfter(0, 3);
        MenuScreen.updateDailyGift();
        // On the same day the index stays at 3, but giftPending is set.
        assertEquals(3, MenuScreen.giftIndex);
        assertTrue(MenuScreen.giftPending);
    }

    @Test
    public void aMissedDayRestartsAndDaySevenAlternatesWithSix() {
        launchAfter(2, 4);
        MenuScreen.updateDailyGift();
        // Two days back breaks the streak, so index 4 resets to 0.
        assertEquals(0, MenuScreen.giftIndex);
        launchAfter(1, 6);
        MenuScreen.updateDailyGift();
        // On consecutive days index 6 goes to 7, and 7 goes back to 6, so the last two days
        // alternate.
        assertEquals(7, MenuScreen.giftIndex);
        launchAfter(1, 7);
        MenuScreen.updateDailyGift();
        assertEquals(6, MenuScreen.giftIndex);
    }

    @Test
    public void daysAreCountedAcrossAMonthAndNotPastTwoMonths() {
        Calendar c = Calendar.getInstance();
        c.set(2023, Calendar.MARCH, 1);
        // 2023 is not a leap year, so 28 February to 1 March is one day.
        assertEquals(1, MenuScreen.daysSinceStart(c, 2023, 2, 28));
        c.set(2024, Calendar.JANUARY, 2);
        assertEquals(2, MenuScreen.daysSinceStart(c, 2023, 12, 31));
        // 2 November to 2 January is 61 days, yet the result is 100: a gap beyond two months
        // yields that fixed value.
        assertEquals(100, MenuScreen.daysSinceStart(c, 2023, 11, 2));
    }
}
