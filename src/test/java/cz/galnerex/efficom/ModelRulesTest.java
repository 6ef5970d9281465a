/*
 * Checks the model's rules directly, with no screen, one rule per test. Each test fills a fresh
 * DataStore's public Records list through the inherited record helper, runs one query, and reads
 * back the histogram buckets or summary that the query fills in. Timestamps come from at, which
 * puts a chosen hour and minute on a weekday or on a Saturday, so day and hour rules can be tested
 * exactly at their edges.
 */
package cz.galnerex.efficom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

import cz.galnerex.efficom.model.ColorInterpolator;
import cz.galnerex.efficom.model.CommunicationRecord;
import cz.galnerex.efficom.model.ContactsSummary;
import cz.galnerex.efficom.model.DataStore;
import cz.galnerex.efficom.model.HistogramItem;
import cz.galnerex.efficom.model.TimeInterval;

/** The rules that the pages rest on, with no screen. */
public class ModelRulesTest extends AppTestBase {
    static final int CALL = CommunicationRecord.COMMUNICATION_TYPE_CALL;
    static final int SMS = CommunicationRecord.COMMUNICATION_TYPE_SMS;
    static final int IN = CommunicationRecord.DIRECTION_INCOMMING;
    static final int OUT = CommunicationRecord.DIRECTION_OUTGOING;
    static final long HOUR = 3600000L;

    /** Last Wednesday (a weekday) at hour:minute, or Saturday when weekend is set. */
    static long at(boolean weekend, int hour, int minute) {
        Calendar day = Calendar.getInstance();
        // The hour is set after the day is moved, so it lands on that day. Seconds and
        // milliseconds are zeroed so that a later call with the same arguments can be compared for
        // equality, as the filter test does.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo(weekend ? Calendar.SATURDAY : Calendar.WEDNESDAY));
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, minute);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    static TimeInterval everything() {
        return new TimeInterval(Long.MAX_VALUE, 0);
    }

    @Test
    public void colorInterpolatorBlendsItsStopsWithWeightsThatSumToOne() {
        ColorInterpolator interpolator = new ColorInterpolator();
        interpolator.AddValue(0, 0xFFD0005C);
        interpolator.AddValue(100, 0xFF5EFF0D);

        assertEquals(0xFFD0005C, interpolator.Interpolate(0));
        assertEquals(0xFF5EFF0D, interpolator.Interpolate(100));
        // The midpoint 0xFF977F34 is each channel's mean with the fraction dropped: 0xD0 and 0x5E
        // give 0x97, 0x00 and 0xFF give 127.5, kept as 0x7F, and 0x5C and 0x0D give 52.5, kept as
        // 0x34.
        assertEquals(0xFF977F34, interpolator.Interpolate(50));

        ColorInterpolator grey = new ColorInterpolator();
        grey.AddValue(0, 0xFF808080);
        assertEquals(0xFF808080, grey.Interpolate(40));
        // Three equal stops must still give that grey at 50, which holds only if the weights of
        // the blended stops add up to one.
        grey.AddValue(50, 0xFF808080);
        grey.AddValue(100, 0xFF808080);
        assertEquals(0xFF808080, grey.Interpolate(50));
    }

    @Test
    public void formatDurationSwitchesUnitsAboveAMinuteAndAnHour() {
        // 60 stays in seconds and 3600 stays in minutes, so a larger unit appears only strictly
        // above 60 or 3600 seconds. The lower units are then always written, even when they are 0.
        assertEquals("60s", TimeInterval.formatDuration(60L));
        assertEquals("1m 1s", TimeInterval.formatDuration(61L));
        assertEquals("60m 0s", TimeInterval.formatDuration(3600L));
        assertEquals("1h 0m 1s", TimeInterval.formatDuration(3601L));
    }

    @Test
    public void callHistogramCountsPerformedCallsIntoUpperInclusiveBuckets() {
        DataStore store = new DataStore();
        // 60 and 61 are expected in adjacent buckets, as are 1800 and 1801, so 60 and 1800 are
        // counted in the buckets they close.
        for (long seconds : new long[]{60, 61, 1800, 1801}) {
            store.Records.add(record(CALL, IN, seconds, at(false, 10, 0), "1"));
        }
        // The missed call and the SMS add nothing, since the expected counts sum to the four
        // performed calls.
        CommunicationRecord missed = record(CALL, IN, 30, at(false, 10, 0), "1");
        missed.CommunicationStatus = CommunicationRecord.COMMUNICATION_STATUS_NOTPERFORMED;
        store.Records.add(missed);
        store.Records.add(record(SMS, IN, 30, at(false, 10, 0), "1"));

        List<HistogramItem> histogram = HistogramItem.CreateCallDurationRange();
        store.getAverageCallLength(histogram, everything());

        int[] values = new int[5];
        for (int i = 0; i < 5; i++) {
            values[i] = histogram.get(i).Value;
        }
        assertEquals("[1, 1, 0, 1, 1]", java.util.Arrays.toString(values));
    }

    @Test
    public void smsConversationsAreSplitPerContactAndByATwoHourGap() {
        DataStore store = new DataStore();
        long start = at(false, 8, 0);
        // Alice: 0:00, 1:59 (same conversation), 3:59 (exactly two hours later: a new one).
        store.Records.add(record(SMS, IN, 10, start, "601000001"));
        store.Records.add(record(SMS, OUT, 10, start + HOUR * 2 - 60000, "601000001"));
        store.Records.add(record(SMS, IN, 10, start + HOUR * 4 - 60000, "601000001"));
        // Bob writes in between, in a conversation of his own.
        store.Records.add(record(SMS, IN, 10, start + 60000, "602000002"));

        // The other number's message, one minute in, neither joins nor splits the first number's
        // conversations, so the gap is measured per number.
        List<HistogramItem> histogram = HistogramItem.CreateSmsConversationLengthRange();
        store.getSmsStringsSummary(everything(), histogram);

        // Conversations of 2, 1 and 1 messages all fall into the first bucket, (0, 2].
        assertEquals(3, histogram.get(0).Value);
        assertEquals(0, histogram.get(1).Value);
    }

    @Test
    public void contactsAreWorkContactsWithMoreThanHalfInWorkdayHours() {
        DataStore store = new DataStore();
        // Alice: 7:00 and 16:59 on a weekday count as work time, 17:00 does not: 2 of 3.
        store.Records.add(record(CALL, IN, 60, at(false, 7, 0), "601000001"));
        store.Records.add(record(CALL, IN, 60, at(false, 16, 59), "601000001"));
        store.Records.add(record(CALL, IN, 60, at(false, 17, 0), "601000001"));
        // Bob: 2 of 4, as 6:59 and a Saturday morning are not work time.
        store.Records.add(record(CALL, IN, 60, at(false, 10, 0), "602000002"));
        store.Records.add(record(CALL, IN, 60, at(false, 11, 0), "602000002"));
        store.Records.add(record(CALL, IN, 60, at(false, 6, 59), "602000002"));
        store.Records.add(record(CALL, IN, 60, at(true, 10, 0), "602000002"));

        List<TimeInterval> intervals = new ArrayList<TimeInterval>();
        intervals.add(everything());
        store.getContactsummary(intervals, null);

        ContactsSummary summary = intervals.get(0).contactsSummary;
        assertEquals(1, summary.WorkContacts.size());
        assertEquals("601000001", summary.WorkContacts.get(0).Number);
        assertEquals("602000002", summary.NonWorkContacts.get(0).Number);
        // The 180 is all three of the first number's 60-second calls, the 17:00 one included, so
        // the total covers every call with a work contact and not only calls in work hours. The
        // second number, at exactly half, counts as non-work.
        assertEquals(180, summary.TotalWorkSeconds);
    }

    @Test
    public void filterRecordsKeepsTheMinimumHourAndDropsTheMaximumHour() {
        DataStore store = new DataStore();
        for (long time : new long[]{at(false, 8, 59), at(false, 9, 0), at(false, 16, 59), at(false, 17, 0), at(true, 10, 0)}) {
            store.Records.add(record(CALL, IN, 60, time, "601000001"));
        }

        // Filtering to Wednesday from hour 9 to 17 drops 8:59, 17:00 and the Saturday call, and
        // keeps 9:00 and 16:59 in the order they were added.
        List<CommunicationRecord> kept = store.FilterRecords(null, null, null, null, null, Calendar.WEDNESDAY, 9, 17);

        assertEquals(2, kept.size());
        assertEquals(at(false, 9, 0), (long) kept.get(0).Timestamp);
        assertEquals(at(false, 16, 59), (long) kept.get(1).Timestamp);
    }

    @Test
    public void storeNeedsMoreThanTenRecordsAndAnUpdateAfterADay() {
        DataStore store = new DataStore();
        for (int i = 0; i < 10; i++) {
            store.Records.add(record(CALL, IN, 60, at(false, 10, 0), "1"));
        }
        assertFalse(store.HasEnoughData());
        store.Records.add(record(CALL, IN, 60, at(false, 10, 0), "1"));
        assertTrue(store.HasEnoughData());

        // 23 hours since LastUpdate needs no update and 25 hours does, so the limit lies between
        // them.
        store.LastUpdate = System.currentTimeMillis() - 23 * HOUR;
        assertFalse(store.RequiresUpdate());
        store.LastUpdate = System.currentTimeMillis() - 25 * HOUR;
        assertTrue(store.RequiresUpdate());
    }

    @Test
    public void helpersThatNothingCallsYetCountRecordsAndBuildQuarters() {
        DataStore store = new DataStore();
        assertEquals(Long.MAX_VALUE, store.FindFirstRecord());
        Calendar lastMonth = Calendar.getInstance();
        // Day 15 exists in every month, so stepping back a month keeps it, and the SMS one hour
        // later stays in the call's month.
        lastMonth.set(Calendar.DAY_OF_MONTH, 15);
        lastMonth.add(Calendar.MONTH, -1);
        store.Records.add(record(CALL, IN, 60, lastMonth.getTimeInMillis(), "1"));
        store.Records.add(record(SMS, IN, 10, lastMonth.getTimeInMillis() + HOUR, "1"));
        store.Records.add(record(SMS, IN, 10, System.currentTimeMillis(), "1"));

        assertEquals(List.of(1, 2), store.GetNumbersOfRecords());
        assertEquals(lastMonth.getTimeInMillis(), store.FindFirstRecord());
        TreeMap<Long, Integer> months = store.GetNumbersOfRecordsForMonths();
        // One month entry is expected, counting the two records of last month; the SMS stamped now
        // adds no entry.
        assertEquals(1, months.size());
        assertEquals(Integer.valueOf(2), months.firstEntry().getValue());

        List<TimeInterval> quarters = TimeInterval.createQuarterRange();
        assertEquals(4, quarters.size());
        // The second quarter ends where the first begins, so index 0 is the newest, and each
        // quarter spans three calendar months back from its end.
        assertEquals(quarters.get(0).since, quarters.get(1).till);
        Calendar quarterAgo = Calendar.getInstance();
        quarterAgo.setTimeInMillis(quarters.get(0).till);
        quarterAgo.add(Calendar.MONTH, -3);
        assertEquals(quarterAgo.getTimeInMillis(), quarters.get(0).since);

        assertEquals(1, MainApplication.GetCurrentVersion());
        MainApplication.setLastVersion(1);
        MainApplication.initSettings();
        assertEquals(1, MainApplication.getLastVersion());
    }
}
