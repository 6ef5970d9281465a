/*
 * Launches the app on written phone data and checks each home tab. It covers the sync into the
 * data store and the link between tabs and pager, the low-data dialog, the dashboard's weekly
 * totals and log links, the split of contacts, the weekday-by-hour heat map, the score percentages
 * and the all-contacts list. Each test writes the phone rows before StartApp.launch(), so the data
 * is in place when the app starts.
 */
package cz.galnerex.efficom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.echo.holographlibrary.LineGraph;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;

import cz.galnerex.efficom.model.CommunicationRecord;

public class HomeTabsTest extends AppTestBase {
    static final String ALICE = "+420601000001";
    static final String BOB = "+420602000002";
    /**
     * Numbers carry "+420", while the ids the app passes on drop it, for example "601000001".
     */
    static final String CONTACTS = contact("Alice Work", ALICE) + contact("Bob Home", BOB);
    /** Ten calls a month ago: enough, with one more record, to pass the low-data threshold. */
    static final String OLD_CALLS = repeat(call(BOB, 2, 30, 40, "12:00"), 10);

    @Test
    public void startSyncsPhoneDataAndOpensSevenTabsThatMoveWithSwipes() throws Exception {
        phone(OLD_CALLS + call(ALICE, 1, 120, 1, "10:00"), "", CONTACTS);

        HomeActivity home = StartApp.launch();

        // Ten old calls plus one make 11 records, all synced.
        assertEquals(11, MainApplication.getDataStore().Records.size());
        long newest = 0;
        for (CommunicationRecord record : MainApplication.getDataStore().Records) {
            newest = Math.max(newest, record.Timestamp);
        }
        // LastUpdate must equal the timestamp of the newest record.
        assertEquals(newest, MainApplication.getDataStore().LastUpdate);
        assertNotNull("introduction", home.currentShowcaseView);
        int[] location = new int[2];
        home.currentShowcaseView.getLocationInWindow(location);
        assertEquals("introduction starts at the window's top", 0, location[1]);
        assertEquals(7, home.getSupportActionBar().getTabCount());
        home.getSupportActionBar().setSelectedNavigationItem(3);
        // Selecting a tab moves the pager, and moving the pager selects the tab.
        assertEquals(3, home.mViewPager.getCurrentItem());
        home.mViewPager.setCurrentItem(5);
        assertEquals(5, home.getSupportActionBar().getSelectedNavigationIndex());
    }

    @Test
    public void tenRecordsOrFewerShowTheLowDataDialogInstead() throws Exception {
        // Exactly ten records is still too few, so the low-data dialog replaces the introduction.
        phone(OLD_CALLS, "", "");

        HomeActivity home = StartApp.launch();

        assertNull(home.currentShowcaseView);
        assertTrue(StartApp.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())
                .contains(str(R.string.message_low_data)));
    }

    @Test
    public void dashboardShowsLastWeekAndOpensItsLog() throws Exception {
        // OLD_CALLS are 40 days old and fall outside the week. Incoming 120 s shows as "2 min",
        // outgoing 60 s as "1 min", and the total is 3 min over 2 calls.
        phone(OLD_CALLS + call(ALICE, 1, 120, 1, "10:00") + call(BOB, 2, 60, 2, "20:00"),
                sms(ALICE, 1, 1, "11:00"), CONTACTS);
        HomeActivity home = StartApp.launch();
        View page = StartApp.showTab(home, 0);

        List<String> texts = texts(page);
        assertEquals(List.of("Incoming", "2 min", "1 calls", "Outgoing", "1 min", "1 calls", "Total", "3 min", "2 calls"),
                texts.subList(1, 10));
        // The SMS count sits two texts after the "Received" label.
        assertEquals("1 SMS", texts.get(texts.indexOf("Received") + 2));

        tap(withText(page, "Incoming"));
        Intent log = nextStarted(home);
        assertEquals(LogActivity.class.getName(), log.getComponent().getClassName());
        assertEquals(CommunicationRecord.DIRECTION_INCOMMING, log.getIntExtra(LogActivity.EXTRA_DIRECTION, -1));
        assertEquals(CommunicationRecord.COMMUNICATION_TYPE_CALL, log.getIntExtra(LogActivity.EXTRA_TYPE, -1));
        // The first record FilterRecords returns without filters is taken to be the call from a
        // day ago, and it must lie inside the log's time window.
        long yesterday = MainApplication.getDataStore().FilterRecords(null, null, 0, 0, null, null, null, null).get(0).Timestamp;
        assertTrue(log.getLongExtra(LogActivity.EXTRA_SINCE, 0) < yesterday && yesterday < log.getLongExtra(LogActivity.EXTRA_TILL, 0));

        LineGraph chart = StartApp.find(page, LineGraph.class).get(0);
        long now = SystemClock.uptimeMillis();
        // A tap at the chart's right edge opens the same week's log with no type filter.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, chart.getWidth() - 1, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, chart.getWidth() - 1, 10, 0));
        Intent week = nextStarted(home);
        assertEquals(log.getLongExtra(LogActivity.EXTRA_SINCE, 0), week.getLongExtra(LogActivity.EXTRA_SINCE, 0));
        assertFalse(week.hasExtra(LogActivity.EXTRA_TYPE));
    }

    @Test
    public void contactsSplitWorkFromPersonalAndOpenTheDetail() throws Exception {
        int wednesday = daysAgo(Calendar.WEDNESDAY);
        // Alice's two 300 s calls give "10 min" and "2×". Bob is expected under the non-work
        // heading.
        phone(OLD_CALLS + repeat(call(ALICE, 1, 300, wednesday, "10:00"), 2) + call(BOB, 2, 120, wednesday, "20:00"), "", CONTACTS);
        HomeActivity home = StartApp.launch();
        View page = StartApp.showTab(home, 1);

        List<String> texts = texts(page);
        assertEquals(List.of("Alice Work", "10 min", "2×"), texts.subList(1, 4));
        assertEquals("Bob Home", texts.get(texts.indexOf(str(R.string.contacts_nonwork_lastmonth)) + 1));

        tap(withText(page, "Alice Work"));
        Intent detail = nextStarted(home);
        assertEquals(ContactDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("601000001", detail.getStringExtra(ContactDetail.EXTRA_CONTACT_ID));
        assertEquals("Alice Work", detail.getStringExtra(ContactDetail.EXTRA_CONTACT_NAME));
    }

    @Test
    public void dayTimeHeatMapCellOpensTheLogOfThatWeekdayAndHours() throws Exception {
        phone(OLD_CALLS + call(ALICE, 1, 60, daysAgo(Calendar.WEDNESDAY), "10:30"), "", CONTACTS);
        HomeActivity home = StartApp.launch();
        GridView incoming = StartApp.find(StartApp.showTab(home, 2), GridView.class).get(0);

        // Wednesday is row 2 of the Monday-first grid, 10:00-12:00 data column 6, of 13 columns.
        int cell = 2 * 13 + 6;
        // The cell that holds the call must be drawn fully opaque.
        View colour = incoming.getAdapter().getView(cell, null, incoming).findViewById(R.id.heatmap_color);
        assertEquals(255, Color.alpha(((ColorDrawable) colour.getBackground()).getColor()));
        incoming.performItemClick(null, cell, 0);

        Intent log = nextStarted(home);
        assertEquals(Calendar.WEDNESDAY, log.getIntExtra(LogActivity.EXTRA_DAY_OF_WEEK, 0));
        // Row 2, column 6 maps to the band from 10 to 12 o'clock on a Wednesday.
        assertEquals(10, log.getIntExtra(LogActivity.EXTRA_HOUR_OF_DAY_MIN, 0));
        assertEquals(12, log.getIntExtra(LogActivity.EXTRA_HOUR_OF_DAY_MAX, 0));
        assertTrue(log.hasExtra(LogActivity.EXTRA_SINCE));
    }

    @Test
    public void scoreRatesCallLengthsAndSmsConversationsPerContact() throws Exception {
        String carol = "+420603000003";
        String sent = "";
        // Minutes 10 to 18 take turns by minute % 3: 10 goes to Bob, 11 to Carol and 12 to Alice,
        // so each gets three SMS. Carol has no contact row.
        for (int minute = 10; minute < 19; minute++) {
            sent += sms(minute % 3 == 0 ? ALICE : minute % 3 == 1 ? BOB : carol, 2, 2, "09:" + minute);
        }
        phone(call(ALICE, 2, 30, 3, "10:00") + call(BOB, 2, 120, 3, "11:00"), sent, CONTACTS);
        HomeActivity home = StartApp.launch();

        View page = StartApp.showTab(home, 3);
        List<String> texts = texts(page);
        // A 30 s and a 120 s call give 50 % for call length. The total matches the mean of the
        // three rates, (100 + 50 + 100) / 3 = 83.3, shown as 83.
        assertEquals(List.of("Uninterrupted hours", "100 %", "Reasonable call length", "50 %",
                "Reasonable SMS conversations", "100 %", "Total effectivity index", "83 %"), texts.subList(1, 9));

        // The coloured part of the total's bar is its 83 %.
        StartApp.idle();
        View total = StartApp.find(page, View.class).stream()
                .filter(v -> v.getId() == R.id.chartLeft).reduce((first, last) -> last).get();
        View rest = ((View) total.getParent()).findViewById(R.id.chartRight);
        // 83 % against the remaining 17 %, so the coloured part must be the wider one.
        assertTrue(total.getWidth() + " against " + rest.getWidth(), total.getWidth() > rest.getWidth());
    }

    @Test
    public void allContactsListsCountsAndOpensTheContactLog() throws Exception {
        phone(call(ALICE, 1, 90, 2, "10:00") + call(ALICE, 2, 30, 3, "10:00") + call(BOB, 2, 10, 3, "11:00"),
                sms(ALICE, 2, 2, "12:00"), CONTACTS);
        HomeActivity home = StartApp.launch();
        ListView list = StartApp.find(StartApp.showTab(home, 6), ListView.class).get(0);

        // Alice has 90 s + 30 s = 120 s of calls. The extra 12 s matches the estimate one SMS gets
        // in the log, giving "2m 12s".
        assertEquals(List.of("Alice Work", "2m 12s", "2", "1", "2", "1", "0"), texts(list.getChildAt(0)).subList(0, 7));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent log = nextStarted(home);
        assertEquals(LogActivity.class.getName(), log.getComponent().getClassName());
        // The contact extra again drops "+420".
        assertEquals("601000001", log.getStringExtra(LogActivity.EXTRA_CONTACTID));
    }
}
