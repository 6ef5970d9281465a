/*
 * Tests ContactDetail and LogActivity, each built from an intent the home screen started or from
 * one made by hand. The detail should show four tabs scoped to one contact. The log should list
 * records newest first, grey out missed ones, narrow to the type, direction and contact extras,
 * and close on Up.
 */
package cz.galnerex.efficom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import cz.galnerex.efficom.model.CommunicationRecord;

public class DetailAndLogTest extends AppTestBase {
    static final String ALICE = HomeTabsTest.ALICE;
    static final String BOB = HomeTabsTest.BOB;

    @Test
    public void contactDetailShowsFourTabsForThatContactAndUpCloses() throws Exception {
        // daysAgo returns 1 to 7, so this Wednesday always falls inside the last week.
        int wednesday = daysAgo(Calendar.WEDNESDAY);
        phone(HomeTabsTest.OLD_CALLS + call(ALICE, 1, 180, wednesday, "10:00") + call(BOB, 1, 600, wednesday, "11:00"),
                sms(ALICE, 1, wednesday, "12:00"), HomeTabsTest.CONTACTS);
        HomeActivity home = StartApp.launch();
        // Robolectric only records the started intent, so the detail activity is built from it on
        // the next lines.
        tap(withText(StartApp.showTab(home, 1), "Alice Work"));
        Intent intent = shadowOf(home).getNextStartedActivity();
        ContactDetail detail = Robolectric.buildActivity(ContactDetail.class, intent).setup().get();

        assertEquals("Alice Work", detail.getTitle().toString());
        assertEquals(4, detail.getSupportActionBar().getTabCount());
        List<String> week = texts(StartApp.page(detail, 0));
        // The first text is skipped. Only Alice's 180 s incoming call counts, shown as "3 min";
        // Bob's 600 s call is left out.
        assertEquals(List.of("Incoming", "3 min", "1 calls"), week.subList(1, 4));
        detail.getSupportActionBar().setSelectedNavigationItem(3);
        ListView log = StartApp.find(StartApp.page(detail, 3), ListView.class).get(0);
        // Alice's log holds her call and her SMS; every OLD_CALLS row is Bob's.
        assertEquals(2, log.getAdapter().getCount());

        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void logFiltersByExtrasNewestFirstAndGreysWhatWasNotPerformed() throws Exception {
        // Three records: Alice's incoming call a day ago, Bob's missed call two days ago and an
        // SMS sent to Alice three days ago.
        phone(call(ALICE, 1, 120, 1, "10:00") + call(BOB, 3, 0, 2, "10:00"), sms(ALICE, 2, 3, "10:00"), HomeTabsTest.CONTACTS);
        StartApp.launch();

        LogActivity log = Robolectric.buildActivity(LogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LogActivity.class)).setup().get();
        ListView list = (ListView) log.findViewById(R.id.listview);
        // Idling lets the list lay out its child rows before they are counted.
        StartApp.idle();
        assertEquals(3, list.getChildCount());
        assertTrue(texts(list.getChildAt(0)).get(0).startsWith("Alice Work\n"));
        assertEquals("2m 0s", texts(list.getChildAt(0)).get(1));
        TextView missed = (TextView) list.getChildAt(1).findViewById(R.id.txtFirstCol);
        assertTrue(missed.getText().toString().startsWith("Bob Home\n"));
        assertEquals(0xFFAAAAAA, missed.getCurrentTextColor());
        // An SMS has no duration of its own and is shown as an estimated 12 s.
        assertEquals("~12s", texts(list.getChildAt(2)).get(1));

        Intent sent = new Intent(RuntimeEnvironment.getApplication(), LogActivity.class)
                .putExtra(LogActivity.EXTRA_TYPE, CommunicationRecord.COMMUNICATION_TYPE_SMS)
                .putExtra(LogActivity.EXTRA_DIRECTION, CommunicationRecord.DIRECTION_OUTGOING)
                .putExtra(LogActivity.EXTRA_CONTACTID, "601000001");
        LogActivity smsLog = Robolectric.buildActivity(LogActivity.class, sent).setup().get();
        // Only the SMS sent to Alice matches all three extras.
        assertEquals(1, ((ListView) smsLog.findViewById(R.id.listview)).getAdapter().getCount());
        shadowOf(smsLog).clickMenuItem(android.R.id.home);
        assertTrue(smsLog.isFinishing());
    }
}
