/*
 * Checks the weekly tips on the second tab and the bookkeeping of hidden tips. The first test
 * reads the tips off the page and opens one. It closes the tip with the negative button, then
 * hides it with the positive one and waits for the rebuilt page. After a restart it checks that
 * only that contact's tip stays hidden, for a week. The second test drives IgnoredTip directly
 * with expiry times and codes.
 */
package cz.galnerex.efficom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import cz.galnerex.efficom.tips.IgnoredTip;
import cz.galnerex.efficom.tips.Tip;
import cz.galnerex.efficom.tips.Tip1;
import cz.galnerex.efficom.tips.Tip2;

public class TipsTest extends AppTestBase {
    static final String ALICE = HomeTabsTest.ALICE;
    static final String BOB = HomeTabsTest.BOB;

    static List<String> tips(View page) {
        List<String> texts = texts(page);
        // Tips are every text after the week-tips heading. If the heading is missing, indexOf
        // gives -1 and the whole list comes back.
        return texts.subList(texts.indexOf(str(R.string.dashboard_tips_week)) + 1, texts.size());
    }

    @Test
    public void aTipOpensItsFullTextAndHidingItKeepsItOutForThatContactOnly() throws Exception {
        // 46 calls of about a minute with each of two people in the oldest month of the contacts page.
        phone(repeat(call(ALICE, 1, 61, 100, "10:00"), 46) + repeat(call(BOB, 1, 60, 100, "20:00"), 46), "",
                HomeTabsTest.CONTACTS);
        HomeActivity home = StartApp.launch();
        View page = StartApp.showTab(home, 1);
        String aliceTip = new Tip1("Alice Work", 40, false, "601000001").getName();
        assertEquals(List.of(aliceTip, new Tip1("Bob Home", 40, false, "602000002").getName()), tips(page));

        tap(withText(page, aliceTip));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(str(R.string.tip1_title) + "\n" + aliceTip));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartApp.idle();
        assertFalse(dialog.isShowing());

        tap(withText(page, aliceTip));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        home.mSectionsPagerAdapter.notifyDataSetChanged();
        // waitFor keeps polling the page until the rebuild after notifyDataSetChanged leaves a
        // single tip.
        View rebuilt = StartApp.waitFor(() -> {
            View view = StartApp.page(home, 1);
            return tips(view).size() == 1 ? view : null;
        });
        assertEquals(List.of(new Tip1("Bob Home", 40, false, "602000002").getName()), tips(rebuilt));

        restart();
        assertTrue(MainApplication.getIgnoredTipCodes().isIgnored(new Tip1("Alice Work", 40, false, "601000001")));
        assertFalse(MainApplication.getIgnoredTipCodes().isIgnored(new Tip1("Bob Home", 40, false, "602000002")));
        // The hidden entry is keyed by the tip's code, an underscore and the contact's number. It
        // is checked to expire seven days from now, to within a minute.
        long hiddenUntil = MainApplication.getIgnoredTipCodes().ignoredTipCodes.get("1_601000001");
        assertEquals(System.currentTimeMillis() + 7 * 86400000L, hiddenUntil, 60000);
    }

    @Test
    public void ignoredTipsExpireAndGenericOnesMatchPerContactOrAll() {
        IgnoredTip ignored = new IgnoredTip();
        Tip2 weekly = new Tip2(0.5, 10.0);
        Tip alice = new Tip1("Alice", 40, false, "601000001");
        Tip bob = new Tip1("Bob", 40, false, "602000002");

        ignored.add("2", System.currentTimeMillis() - 1000);
        assertFalse(ignored.isIgnored(weekly));
        // A past expiry hides nothing; once the same code is given a future expiry, the tip is
        // hidden.
        ignored.add("2", System.currentTimeMillis() + 60000);
        assertTrue(ignored.isIgnored(weekly));

        ignored.add("1_601000001", System.currentTimeMillis() + 60000);
        assertTrue(ignored.isIgnored(alice));
        assertFalse(ignored.isIgnored(bob));
        // A code carrying a contact's number hides only that contact's tip, while the bare code
        // "1" hides every Tip1.
        ignored.add("1", System.currentTimeMillis() + 60000);
        assertTrue(ignored.isIgnored(bob));
    }
}
