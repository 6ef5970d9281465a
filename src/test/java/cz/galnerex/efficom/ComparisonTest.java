/*
 * Tests the comparison flow against a StatsServer that is started before and stopped after each
 * test. Sending through the dialog should store a Comparison and fill tab 4 with six bar charts. A
 * failed send should show the error toast. The award on tab 5 should depend on the score and on a
 * stored comparison. The per-day averages should be taken over the latest month. RemoteHelper's
 * JSON getters should return null for missing, null or mistyped values.
 */
package cz.galnerex.efficom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.echo.holographlibrary.BarGraph;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import cz.galnerex.efficom.model.Comparison;
import cz.galnerex.efficom.model.ComparisonInput;
import cz.galnerex.efficom.model.MeasureRange;
import cz.galnerex.efficom.net.RemoteConnector;
import cz.galnerex.efficom.net.RemoteHelper;
import cz.galnerex.efficom.ui.UIContentBar;
import cz.galnerex.efficom.ui.UIContentBarPoint;
import cz.galnerex.efficom.ui.UIPage;
import stubs.StatsServer;

public class ComparisonTest extends AppTestBase {
    static final String ALICE = HomeTabsTest.ALICE;
    StatsServer server = new StatsServer();

    @Before
    public void startService() throws Exception {
        // RemoteConnector.ServiceUrl is static, so every test points it at its own fresh server.
        RemoteConnector.ServiceUrl = server.start(0);
    }

    @After
    public void stopService() {
        server.stop();
    }

    /**
     * Tab 4 holds the comparison button. The dialog opened by tapping it is fetched as the latest
     * AlertDialog.
     */
    AlertDialog openSendDialog(HomeActivity home) {
        tap(withText(StartApp.showTab(home, 4), str(R.string.comparisons_button)));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void sendingThroughTheDialogStoresTheAnswerAndShowsSixChartsWithTheUsersRange() throws Exception {
        // OLD_CALLS plus one more call makes 11 records, which passes the low-data threshold so
        // the introduction is shown instead of the low-data dialog.
        phone(HomeTabsTest.OLD_CALLS + call(ALICE, 2, 120, 2, "10:00"), "", "");
        HomeActivity home = StartApp.launch();

        AlertDialog dialog = openSendDialog(home);
        String shown = texts(dialog.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains(str(R.string.comparison_averagecallsperday)) && shown.contains(str(R.string.comparison_totalpeoplelastmonth)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A stored comparison is the sign that the send finished.
        Comparison first = StartApp.waitFor(MainApplication::getLastComparison);

        // The page is fetched again until it shows the update button, because it is rebuilt after
        // the answer arrives.
        View page = StartApp.waitFor(() -> {
            View view = StartApp.page(home, 4);
            return texts(view).contains(str(R.string.comparison_update)) ? view : null;
        });
        assertTrue(texts(page).get(0).startsWith("Last update: "));
        assertEquals(6, StartApp.find(page, BarGraph.class).size());
        UIPage model = new ComparisonUI().getPage();
        // Sections 1 to 6 each hold one bar chart. Exactly one point in each must have the
        // green_light colour. getColor() is null-checked before == because that comparison unboxes
        // it.
        for (int section = 1; section <= 6; section++) {
            int green = 0;
            for (UIContentBarPoint point : ((UIContentBar) model.getSection().get(section).getContent().get(0)).getPoints()) {
                green += point.getColor() != null && point.getColor() == home.getResources().getColor(R.color.green_light) ? 1 : 0;
            }
            assertEquals(1, green);
        }

        tap(withText(page, str(R.string.comparison_update)));
        // Waits for a different object by reference, so a second stored answer is detected even if
        // it equals the first.
        Comparison second = StartApp.waitFor(() -> MainApplication.getLastComparison() != first ? MainApplication.getLastComparison() : null);
        assertEquals(first.AppId, second.AppId);
        double apps = 0;
        // The assertion expects the range values of TotalPeopleLastMonth to add up to exactly one
        // app.
        for (MeasureRange range : second.TotalPeopleLastMonth.Ranges) {
            apps += range.Value;
        }
        assertEquals(1, apps, 0);
    }

    @Test
    public void aFailedSendShowsTheErrorAndCancelSendsNothing() throws Exception {
        // With the server stopped before launch, the send below has to fail.
        server.stop();
        HomeActivity home = StartApp.launch();

        openSendDialog(home).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartApp.idle();
        // Cancel must not raise any toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());

        openSendDialog(home).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(str(R.string.comparisons_error), StartApp.waitFor(ShadowToast::getTextOfLatestToast));
        assertNull(MainApplication.getLastComparison());
        // Started again so that stopService() in @After has a running server to stop.
        server.start(0);
    }

    /**
     * Each call launches a fresh HomeActivity over the current phone data and reads tab 5. It then
     * checks that the note dialog explains the badge it shows.
     */
    void assertBadge(int description, int explanation) {
        HomeActivity home = StartApp.launch();
        View page = StartApp.showTab(home, 5);
        assertTrue(texts(page).toString(), texts(page).contains(str(description)));
        tap(withText(page, str(R.string.moc_note)));
        assertTrue(texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains(str(explanation)));
    }

    @Test
    public void awardsAreBronzeThenSilverWithAComparisonAndGoldAboveNinety() throws Exception {
        // One 120 s call and one sent SMS on the same day; with no comparison stored, the badge
        // stays bronze.
        String reasonable = call(ALICE, 2, 120, 2, "10:00"), message = sms(ALICE, 2, 2, "11:00");
        phone(reasonable, message, "");
        assertBadge(R.string.moc_bronze, R.string.tip_moc_bronze);

        // Any stored comparison will do; here one is fetched for an empty ComparisonInput. It
        // lifts the same score from bronze to gold.
        MainApplication.setLastComparison(RemoteConnector.GetComparisonStatistics(new ComparisonInput()));
        assertBadge(R.string.moc_gold, R.string.tip_moc_gold);

        // Two calls under a minute bring the call length index to 33 and the total to 77.
        phone(reasonable + repeat(call(ALICE, 2, 30, 1, "10:00"), 2), message, "");
        assertBadge(R.string.moc_silver, R.string.tip_moc_silver);
    }

    @Test
    public void averagesPerDayAreTakenOverTheLatestMonth() throws Exception {
        String calls = "", messages = "";
        // Fifteen days, each with one 120 s call and two sent SMS, so 15 calls and 30 messages in
        // all.
        for (int day = 1; day <= 15; day++) {
            calls += call(ALICE, 2, 120, day, "10:00");
            messages += sms(ALICE, 2, day, "11:00") + sms(ALICE, 2, day, "11:01");
        }
        phone(calls, messages, "");
        StartApp.launch();

        ComparisonInput input = ComparisonTask.CalculateComparisonInput();

        // Over a month of 28 to 31 days, 30 messages give 30/31 = 0.97 to 30/28 = 1.07 per day and
        // 15 calls give 0.48 to 0.54. The bounds cover every month length.
        assertTrue(input.AverageMessagesPerDay + "", input.AverageMessagesPerDay > 0.95 && input.AverageMessagesPerDay < 1.1);
        assertTrue(input.AverageCallsPerDay + "", input.AverageCallsPerDay > 0.47 && input.AverageCallsPerDay < 0.55);
        assertEquals(120, (int) input.AverageCallLengthInSeconds);
        // 15 calls of 2 minutes make 30 minutes. The 30 SMS count as 12 s each, 360 s or 6
        // minutes, so the total is 36.
        assertEquals(30 + 30 * 12 / 60, (int) input.TotalMinutesLastMonth);
    }

    @Test
    public void jsonGettersReturnNullForMissingNullOrMistypedValues() throws Exception {
        JSONObject json = new JSONObject("{\"n\":5,\"nil\":null,\"text\":\"abc\",\"ms\":\"/Date(86400000)/\",\"zone\":\"/Date(86400000+0100)/\",\"s\":1500,"
                + "\"one\":\"1\",\"zero\":\"0\",\"yes\":\"TRUE\",\"no\":\"false\",\"flag\":true,\"obj\":{\"b\":1},\"f\":1.5}");

        assertEquals(Integer.valueOf(5), RemoteHelper.getIntegerHelper(json, "n"));
        assertNull(RemoteHelper.getIntegerHelper(json, "missing"));
        assertNull(RemoteHelper.getIntegerHelper(json, "nil"));
        assertNull(RemoteHelper.getLongHelper(json, "text"));
        // "/Date(86400000)/" is read as milliseconds since the epoch, one day after it. The same
        // value with a "+0100" zone suffix gives null.
        assertEquals(new Date(86400000L), RemoteHelper.getMSDateHelper(json, "ms"));
        assertNull(RemoteHelper.getMSDateHelper(json, "zone"));
        // The value is in seconds: 1500 becomes 1,500,000 ms.
        assertEquals(new Date(1500000L), RemoteHelper.getDateHelperInSeconds(json, "s"));
        // "1" and "0", "TRUE" and "false" in any case, and a real JSON true all map to booleans.
        // Other text such as "abc" gives null.
        assertEquals(List.of(true, false, true, false, true), List.of(RemoteHelper.getBooleanHelper(json, "one"),
                RemoteHelper.getBooleanHelper(json, "zero"), RemoteHelper.getBooleanHelper(json, "yes"),
                RemoteHelper.getBooleanHelper(json, "no"), RemoteHelper.getBooleanHelper(json, "flag")));
        assertNull(RemoteHelper.getBooleanHelper(json, "text"));
        assertEquals("abc", RemoteHelper.getStringHelper(json, "text"));
        // A nested object comes back as its JSON text; a string value gives null.
        assertEquals("{\"b\":1}", RemoteHelper.getObjectHelper(json, "obj"));
        assertNull(RemoteHelper.getObjectHelper(json, "text"));
        assertEquals(1.5f, RemoteHelper.getFloatHelper(json, "f"), 0);
        assertEquals(1.5, RemoteHelper.getDoubleHelper(json, "f"), 0);

        // The base URL of the server answers with the body "missing stats", read through the same
        // stream helper.
        try (InputStream stream = RemoteHelper.GetJsonResponseStream(RemoteConnector.ServiceUrl)) {
            assertEquals("missing stats", new String(stream.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
