/*
 * Drives the whole app under Robolectric and holds the view and timing helpers that the test
 * classes reuse. launch() follows SplashScreen's started intent into HomeActivity. showTab() and
 * page() wait for a pager page to finish building. waitFor() and idle() advance the paused main
 * looper while background threads get real time. find() and texts() walk a view tree in layout
 * order. start() chains these to print and save every tab.
 */
package cz.galnerex.efficom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import cz.galnerex.efficom.net.RemoteConnector;
import stubs.PhoneProvider;
import stubs.StatsServer;

/**
 * The app's start under Robolectric, its host here: the stand-in phone data is registered, the
 * statistics stand-in started, SplashScreen launched as the launcher does, and each home tab is
 * printed and drawn to target/start/tab-N.png. Run: mvn -q test -Dtest=StartApp [-Ddata=DIR]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1600dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The data directory comes from the "data" system property and falls back to stubs/data
        // relative to the working directory.
        PhoneProvider.dataDir = new File(System.getProperty("data", "stubs/data"));
        StatsServer server = new StatsServer();
        // The URL returned by start(0) is stored in the static RemoteConnector.ServiceUrl before
        // launch() runs.
        RemoteConnector.ServiceUrl = server.start(0);

        HomeActivity home = launch();
        // A dialog is printed only when no introduction is present. The low-data dialog appears
        // instead of the introduction, not alongside it.
        if (ShadowDialog.getLatestDialog() != null && home.currentShowcaseView == null) {
            System.out.println("Dialog: " + texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        }
        if (home.currentShowcaseView != null) {
            System.out.println("Introduction shown, closed.");
            // Hidden so the introduction does not cover the tabs in the printed texts and
            // screenshots.
            home.currentShowcaseView.hide();
        }
        File out = new File("target/start");
        out.mkdirs();
        for (int i = 0; i < home.mSectionsPagerAdapter.getCount(); i++) {
            View page = showTab(home, i);
            System.out.println("== Tab " + (i + 1) + ": " + home.mSectionsPagerAdapter.getPageTitle(i));
            for (String text : texts(page)) {
                System.out.println("  " + text);
            }
            // Three seconds of looper time let delayed work posted to the main thread finish
            // before the window is drawn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            View root = home.getWindow().getDecorView();
            // The bitmap takes the decor view's size, which follows the w411dp-h1600dp qualifier
            // in @Config.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream(new File(out, "tab-" + (i + 1) + ".png"))) {
                // PNG is lossless, so the quality argument of 100 has no effect here.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
        }
        server.stop();
    }

    /** Registers the phone stand-in, launches SplashScreen and opens the HomeActivity it starts. */
    public static HomeActivity launch() {
        PhoneProvider.register();
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // The splash screen may start HomeActivity only after some work, so this polls until a
        // started intent appears. The intent is then reused so HomeActivity gets the same extras.
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        idle();
        return home;
    }

    /** Selects tab i and returns its page once the page is built. */
    public static View showTab(HomeActivity home, int i) {
        home.getSupportActionBar().setSelectedNavigationItem(i);
        return page(home, i);
    }

    /** The built page at position i of a pager that the activity's FragmentPagerAdapter fills. */
    public static View page(FragmentActivity activity, int i) {
        return waitFor(() -> {
            // FragmentPagerAdapter tags each fragment as "android:switcher:" plus the pager id and
            // the position, so position 4 gives "android:switcher:<pager id>:4".
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
            View view = fragment == null ? null : fragment.getView();
            // A page counts as built only once its fragment has a view and no ProgressBar remains
            // anywhere in that view.
            return view == null || !find(view, ProgressBar.class).isEmpty() ? null : view;
        });
    }

    /** Runs the main looper and lets background tasks go on until the value is there. */
    public static <T> T waitFor(Supplier<T> value) {
        // The loop runs at most 600 rounds of idle(). Each round is at least 50 ms of looper time
        // and 10 ms of real sleep, so it gives up after about 30 s of looper time.
        for (int i = 0; i < 600; i++) {
            idle();
            T result = value.get();
            // Both null and Boolean.FALSE mean not ready, so a Supplier<Boolean> can act as a
            // condition. Any other value, including TRUE, is returned.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
        }
        throw new AssertionError("timed out");
    }

    public static void idle() {
        // idleFor moves the paused clock 50 ms ahead and runs what is due. The sleep gives
        // background threads real time. The final idle() runs whatever they posted back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts shown under view, in order; charts by their kind. */
    public static List<String> texts(View view) {
        List<String> result = new ArrayList<String>();
        for (View v : find(view, View.class)) {
            // isShown() also checks the ancestors, so text inside hidden containers is skipped.
            // Chart views are recognized by package and listed as, for example, "[BarGraph]".
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                result.add(((TextView) v).getText().toString());
            } else if (v.getClass().getName().startsWith("com.echo.holographlibrary")) {
                result.add("[" + v.getClass().getSimpleName() + "]");
            }
        }
        return result;
    }

    /**
     * Depth-first pre-order: the view itself comes before its children, and the children come in
     * index order. This gives texts() its layout order.
     */
    public static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> result = new ArrayList<T>();
        if (type.isInstance(view)) {
            result.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                result.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return result;
    }
}
