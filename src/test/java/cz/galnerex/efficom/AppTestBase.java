package cz.galnerex.efficom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import cz.galnerex.efficom.model.CommunicationRecord;
import cz.galnerex.efficom.model.ContactsResolver;
import stubs.PhoneProvider;

/**
 * Each test starts from a freshly installed app: the statics that MainApplication keeps across
 * Robolectric's applications are cleared and the app is created again on an empty phone.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void freshApp() throws Exception {
        restart();
        ContactsResolver.Cache = null;
        PhoneProvider.dataDir = folder.getRoot();
        phone("", "", "");
    }

    /** Creates the app again over what it saved, as a new process would. */
    protected static void restart() throws Exception {
        for (String name : new String[]{"context", "settings", "CurrentDataStore"}) {
            Field field = MainApplication.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        ((MainApplication) RuntimeEnvironment.getApplication()).onCreate();
    }

    /** Writes the phone's rows, made with call(), sms() and contact(). */
    protected void phone(String calls, String sms, String contacts) throws Exception {
        write("calls.txt", "number|name|numberlabel|type|duration|days_ago|time\n" + calls);
        write("sms.txt", "address|type|status|body|days_ago|time\n" + sms);
        write("contacts.txt", "display_name|data1\n" + contacts);
    }

    /** A call row; type 1 incoming, 2 outgoing, 3 missed. */
    protected static String call(String number, int type, int seconds, int daysAgo, String time) {
        return number + "||mobile|" + type + "|" + seconds + "|" + daysAgo + "|" + time + "\n";
    }

    /** An SMS row; type 1 received, 2 sent. */
    protected static String sms(String address, int type, int daysAgo, String time) {
        return address + "|" + type + "|-1|Hello there|" + daysAgo + "|" + time + "\n";
    }

    protected static String contact(String name, String number) {
        return name + "|" + number + "\n";
    }

    private void write(String name, String text) throws Exception {
        Files.write(new File(folder.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Days back to the latest given weekday (Calendar constant), 1 to 7. */
    protected static int daysAgo(int weekday) {
        Calendar day = Calendar.getInstance();
        for (int back = 1; ; back++) {
            day.add(Calendar.DAY_OF_MONTH, -1);
            if (day.get(Calendar.DAY_OF_WEEK) == weekday) {
                return back;
            }
        }
    }

    /** count lines of the same call, for data that has to pass a threshold. */
    protected static String repeat(String line, int count) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < count; i++) {
            result.append(line);
        }
        return result.toString();
    }

    protected static CommunicationRecord record(int type, int direction, long duration, long timestamp, String number) {
        return new CommunicationRecord("1", "", "", timestamp, type, duration, direction,
                CommunicationRecord.COMMUNICATION_STATUS_PERFORMED, number, number);
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static List<String> texts(View view) {
        return StartApp.texts(view);
    }

    /** The first view showing exactly text. */
    protected static View withText(View root, String text) {
        for (TextView view : StartApp.find(root, TextView.class)) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no view shows " + text + " in " + texts(root));
    }

    /** Taps the clickable row that holds view. */
    protected static void tap(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        StartApp.idle();
    }

    protected static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
