/*
 * Models a time span in epoch milliseconds together with the summaries gathered for it, and builds
 * the lists of spans that communication is grouped into. The range builders step a Calendar
 * backwards from the current time, so each list starts with the most recent span and each span's
 * till equals the previous span's since, leaving no gaps or overlaps. createWeekHourRange instead
 * makes spans with since and till of zero, identified only by day and hour. theMonth and
 * formatDuration produce display text.
 */
package cz.galnerex.efficom.model;

import cz.galnerex.efficom.MainApplication;
import cz.galnerex.efficom.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeInterval {
    /**
     * Start and end of the span in epoch milliseconds; in every list built here since is earlier
     * than till.
     */
    public long since;
    public long till;
    /**
     * summary and contactsSummary are created by the constructor; efficiencySummary stays null
     * until assigned elsewhere.
     */
    public ActivitySummary summary;
    public EfficiencySummary efficiencySummary;
    public ContactsSummary contactsSummary;
    /**
     * day holds a Calendar weekday constant and hour 0 to 23; only createWeekHourRange sets them.
     */
    public int day;
    public int hour;


    // Predefined time ranges

    public static String theMonth(int month){
        // Looks up all twelve localized names through the application context on every call; month
        // must be 0 to 11, with 0 giving month_1, or the array access throws
        // ArrayIndexOutOfBoundsException.
        String[] monthNames = { MainApplication.getContext().getResources().getString(R.string.month_1),
                MainApplication.getContext().getResources().getString(R.string.month_2),
                MainApplication.getContext().getResources().getString(R.string.month_3),
                MainApplication.getContext().getResources().getString(R.string.month_4),
                MainApplication.getContext().getResources().getString(R.string.month_5),
                MainApplication.getContext().getResources().getString(R.string.month_6),
                MainApplication.getContext().getResources().getString(R.string.month_7),
                MainApplication.getContext().getResources().getString(R.string.month_8),
                MainApplication.getContext().getResources().getString(R.string.month_9),
                MainApplication.getContext().getResources().getString(R.string.month_10),
                MainApplication.getContext().getResources().getString(R.string.month_11),
                MainApplication.getContext().getResources().getString(R.string.month_12)};
        return monthNames[month];
    }


    // predefined array of intervals
    public static List<TimeInterval> createRange()
    {
        // Twelve back-to-back seven-day spans: with now at day D, entry 0 covers D-7 to D, entry 1
        // covers D-14 to D-7, and entry 11 covers D-84 to D-77.
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        long till = c.getTime().getTime();
        // Adding days keeps the local clock time, so a span that crosses a daylight-saving change
        // is an hour longer or shorter than 7 x 24 hours.
        c.add(Calendar.DAY_OF_MONTH, -7);
        long since = c.getTime().getTime();

        long till1 = since;
        c.add(Calendar.DAY_OF_MONTH, -7);
        long since1 = c.getTime().getTime();

        long till2 = since1;
        c.add(Calendar.DAY_OF_MONTH, -7);
        long since2 = c.getTime().getTime();

        long till3 = since2;
        c.add(Calendar.DAY_OF_MONTH, -7);
        long since3 = c.getTime().getTime();

        long till4 = since3;
        c.add(Calendar.DAY_OF_MONTH, -7);
        long since4 = c.getTime().getTime();

        long till5 = since4;
        c.add(Calendar.DAY_OF_MONTH, -7);
        long since5 = c.getTime().getTime();

        long till6 = since5;
        c.add(Calendar.DAY_OF_MONTH, -7);
        long since6 = c.getTime().getTime();

        long till7 = since6;
        c.add(Calendar.DAY_OF_MONTH, -7);
        long since7 = c.getTime().getTime();

        long till8 = since7;
        c.add(Calendar.DAY_OF_MONTH, -7);
        long since8 = c.getTime().getTime();

        long till9 = since8;
        c.add(Calendar.DAY_OF_MONTH, -7);
        long since9 = c.getTime().getTime();

        long till10 = since9;
        c.add(Calendar.DAY_OF_MONTH, -7);
        long since10 = c.getTime().getTime();

        long till11 = since10;
        c.add(Calendar.DAY_OF_MONTH, -7);
        long since11 = c.getTime().getTime();

        List<TimeInterval> result = new ArrayList<TimeInterval>();

        // The constructor takes till before since, so each pair is passed in that order.
        TimeInterval thisWeek = new TimeInterval(till, since);
        TimeInterval lastWeek = new TimeInterval(till1, since1);

        result.add(thisWeek);
        result.add(lastWeek);

        TimeInterval twoWeeksAgo = new TimeInterval(till2, since2);
        result.add(twoWeeksAgo);

        TimeInterval threeWeeksAgo = new TimeInterval(till3, since3);
        result.add(threeWeeksAgo);

        TimeInterval fourWeeksAgo = new TimeInterval(till4, since4);
        result.add(fourWeeksAgo);

        TimeInterval fiveWeeksAgo = new TimeInterval(till5, since5);
        result.add(fiveWeeksAgo);

        TimeInterval sixWeeksAgo = new TimeInterval(till6, since6);
        result.add(sixWeeksAgo);

        TimeInterval sevenWeeksAgo = new TimeInterval(till7, since7);
        result.add(sevenWeeksAgo);

        TimeInterval eightWeeksAgo = new TimeInterval(till8, since8);
        result.add(eightWeeksAgo);

        TimeInterval nineWeeksAgo = new TimeInterval(till9, since9);
        result.add(nineWeeksAgo);

        TimeInterval tenWeeksAgo = new TimeInterval(till10, since10);
        result.add(tenWeeksAgo);

        TimeInterval elevenWeeksAgo = new TimeInterval(till11, since11);
        result.add(elevenWeeksAgo);

        return result;
    }

    // Creates time ranges for quartal view
    public static List<TimeInterval> createQuarterRange() {

        // Four back-to-back three-month spans, most recent first. Calendar clamps the day when the
        // target month is shorter, and each later step starts from the clamped date: from 31 May
        // the boundaries fall on 28 or 29 February and then on 28 or 29 November.
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        long till1 = c.getTime().getTime();
        c.add(Calendar.MONTH, -3);
        long since1 = c.getTime().getTime();

        long till2 = since1;
        c.add(Calendar.MONTH, -3);
        long since2 = c.getTime().getTime();

        long till3 = since2;
        c.add(Calendar.MONTH, -3);
        long since3 = c.getTime().getTime();

        long till4 = since3;
        c.add(Calendar.MONTH, -3);
        long since4 = c.getTime().getTime();

        List<TimeInterval> result = new ArrayList<TimeInterval>();

        TimeInterval thisQuarter = new TimeInterval(till1, since1);
        TimeInterval last1Quarter = new TimeInterval(till2, since2);
        TimeInterval last2Quarter = new TimeInterval(till3, since3);
        TimeInterval last3Quarter = new TimeInterval(till4, since4);

        result.add(thisQuarter);
        result.add(last1Quarter);
        result.add(last2Quarter);
        result.add(last3Quarter);

        return result;
    }

    // predefined array of monthly intervals
    public static List<TimeInterval> createMonthRange()
    {
        // Four back-to-back one-month spans ending now, with the same day clamping: from 31 March
        // the boundaries fall on 28 or 29 February and then on that same day of January.
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        long till1 = c.getTime().getTime();
        c.add(Calendar.MONTH, -1);
        long since1 = c.getTime().getTime();

        long till2 = since1;
        c.add(Calendar.MONTH, -1);
        long since2 = c.getTime().getTime();

        long till3 = since2;
        c.add(Calendar.MONTH, -1);
        long since3 = c.getTime().getTime();

        long till4 = since3;
        c.add(Calendar.MONTH, -1);
        long since4 = c.getTime().getTime();

        List<TimeInterval> result = new ArrayList<TimeInterval>();

        TimeInterval thisMonth = new TimeInterval(till1, since1);
        TimeInterval lastMonth = new TimeInterval(till2, since2);
        TimeInterval twoMonthsAgo = new TimeInterval(till3, since3);
        TimeInterval threeMonthsAgo = new TimeInterval(till4, since4);

        result.add(thisMonth);
        result.add(lastMonth);
        result.add(twoMonthsAgo);
        result.add(threeMonthsAgo);

        return result;
    }

    /**
     * Takes till first, then since; only summary and contactsSummary are allocated here.
     */
    public TimeInterval(long till, long since) {
        this.since = since;
        this.till = till;

        summary = new ActivitySummary();
        contactsSummary = new ContactsSummary();
    }

    // returns the array of week days starting with Monday
    public static int[] getWeekDays()
    {
        // Calendar numbers Sunday as 1 through Saturday as 7, so this array holds 2, 3, 4, 5, 6,
        // 7, 1.
        return new int[] { Calendar.MONDAY, Calendar.TUESDAY,
                Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY };
    }

    public static List<TimeInterval> createWeekHourRange()
    {
        // Builds 7 x 24 = 168 entries ordered by weekday from Monday and then by hour, so an
        // entry's index is weekday position times 24 plus hour: Tuesday 13:00 is 1 x 24 + 13 = 37.
        List<TimeInterval> result = new ArrayList<TimeInterval>();

        int[] weekDays = getWeekDays();

        for(int weekDay: weekDays)
        {
            for (int hour = 0; hour < 24; hour++)
            {
                // since and till are zero; these entries are told apart by day and hour alone.
                TimeInterval item = new TimeInterval(0,0);
                item.hour = hour;
                item.day = weekDay;
                result.add(item);
            }
        }

        return result;
    }

    // formats duration time according its length
    public static String formatDuration(Long duration)
    {
        // duration is in seconds and must not be null, since the comparisons unbox it. The
        // thresholds are strict: 3725 gives 1h 2m 5s and 125 gives 2m 5s, while exactly 3600 gives
        // 60m 0s and exactly 60 gives 60s.
        String result;

        if (duration > 3600)
        {
            result = String.valueOf(duration / 3600) + "h " + String.valueOf((duration / 60) % 60) + "m " +
                    String.valueOf(duration % 60) + "s";
        }
        else if (duration > 60)
        {
            result = String.valueOf(duration / 60) + "m " +
                    String.valueOf(duration % 60) + "s";
        }
        else
        {
            result = String.valueOf(duration) + "s";
        }

        return result;
    }
}
