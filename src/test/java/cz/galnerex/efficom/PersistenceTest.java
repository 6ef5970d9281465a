/*
 * Checks what the app keeps across a restart and how it gets over bad input. The first test syncs
 * phone rows, saves a comparison and a hidden tip, restarts, and compares every stored field; it
 * then lets a later sync pick up one extra call. The second test starts from an unreadable saved
 * store, an SMS row without a body, and contacts that become readable only after the first lookup.
 */
package cz.galnerex.efficom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import cz.galnerex.efficom.model.CommunicationRecord;
import cz.galnerex.efficom.model.Comparison;
import cz.galnerex.efficom.model.ContactsResolver;
import cz.galnerex.efficom.tips.Tip;
import cz.galnerex.efficom.tips.Tip2;

public class PersistenceTest extends AppTestBase {
    static final String ALICE = HomeTabsTest.ALICE;

    @Test
    public void savedStoreComparisonAndHiddenTipsSurviveARestartAndALaterSyncAddsOnlyNewRows() throws Exception {
        String older = call(ALICE, 1, 120, 3, "10:00") + call(ALICE, 3, 0, 2, "10:00");
        phone(older, sms(ALICE, 2, 2, "11:00"), "");
        StartApp.launch();
        List<CommunicationRecord> synced = MainApplication.getDataStore().Records;
        long lastUpdate = MainApplication.getDataStore().LastUpdate;
        Comparison comparison = new Comparison();
        comparison.AppId = "app-1";
        MainApplication.setLastComparison(comparison);
        MainApplication.addToIgnoredTipCodes("2", Long.MAX_VALUE);

        restart();

        List<CommunicationRecord> read = MainApplication.getDataStore().Records;
        assertEquals(lastUpdate, MainApplication.getDataStore().LastUpdate);
        assertEquals(3, read.size());
        for (int i = 0; i < 3; i++) {
            CommunicationRecord a = synced.get(i), b = read.get(i);
            // Records must come back in the same order with every listed field equal, not merely
            // in the same number.
            assertEquals(List.of(a.Number, a.SimplifiedNumber, a.Timestamp, a.Duration, a.CommunicationType, a.Direction, a.CommunicationStatus),
                    List.of(b.Number, b.SimplifiedNumber, b.Timestamp, b.Duration, b.CommunicationType, b.Direction, b.CommunicationStatus));
        }
        assertEquals("app-1", MainApplication.getLastComparison().AppId);
        Tip tip = new Tip2(0.5, 10.0);
        // Code "2" was hidden until Long.MAX_VALUE, so any Tip2 must still be hidden after the
        // restart.
        assertTrue(MainApplication.getIgnoredTipCodes().isIgnored(tip));

        phone(older + call(ALICE, 2, 60, 1, "09:00"), sms(ALICE, 2, 2, "11:00"), "");
        MainApplication.getDataStore().Sync();
        assertEquals(4, MainApplication.getDataStore().Records.size());
        // The phone now lists one extra call. The store must grow from three records to four, so
        // stored rows are not added twice, and the new row ends up last, at index 3.
        assertEquals(60L, (long) MainApplication.getDataStore().Records.get(3).Duration);
    }

    @Test
    public void anUnreadableStoreAnSmsWithoutBodyAndContactsNotYetReadableAreGotOver() throws Exception {
        // The phone's providers are not registered yet, so the contacts query gives no cursor.
        assertNull(ContactsResolver.ResolveNumber(ALICE));
        RuntimeEnvironment.getApplication().getSharedPreferences(MainApplication.PREFERENCES_GENERAL, 0).edit()
                .putString(MainApplication.PREFERENCES_DATASTORE, "<datastore").commit();
        restart();
        phone(call(ALICE, 1, 60, 1, "10:00"), "", contact("Alice", ALICE));
        // The SMS row has five cells under six header columns, so the provider gives it a null
        // body.
        Files.write(new File(folder.getRoot(), "sms.txt").toPath(),
                ("address|type|status|days_ago|time|body\n" + ALICE + "|1|-1|1|11:00\n").getBytes(StandardCharsets.UTF_8));

        StartApp.launch();

        // Both the call and the body-less SMS are kept, and the unreadable store adds nothing.
        assertEquals(2, MainApplication.getDataStore().Records.size());
        assertEquals("Alice", ContactsResolver.ResolveNumber(ALICE));
    }
}
