// Stand-in for the phone's call log, SMS store and contacts (a device): one content provider,
// registered under Robolectric for the authorities "call_log", "sms" and "com.android.contacts",
// that answers queries with the rows of calls.txt, sms.txt and contacts.txt in dataDir.
// Each file is '|'-separated with a header of column names; lines starting with '#' are comments.
// The columns "days_ago" and "time" (HH:mm) become "date" and "date_sent" in epoch ms,
// counted back from now, and every row gets an "_id".
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneProvider extends ContentProvider {
    public static File dataDir = new File("stubs/data");

    private static final Map<String, String> FILES = new HashMap<String, String>();

    static {
        FILES.put("call_log", "calls.txt");
        FILES.put("sms", "sms.txt");
        FILES.put("com.android.contacts", "contacts.txt");
    }

    /** Registers the provider for every authority the app reads. */
    public static void register() {
        for (String authority : FILES.keySet()) {
            Robolectric.buildContentProvider(PhoneProvider.class).create(authority);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // selection and selectionArgs are never read, so every row of the file comes back, whereas
        // the device's call log, SMS and contacts providers filter by them. sortOrder is honoured
        // only as one numeric column with an optional DESC.
        List<Map<String, String>> rows = read(new File(dataDir, FILES.get(uri.getAuthority())));
        if (sortOrder != null) {
            final String[] order = sortOrder.trim().split("\\s+");
            final int sign = order.length > 1 && order[1].equalsIgnoreCase("DESC") ? -1 : 1;
            Collections.sort(rows, (a, b) -> sign * Long.compare(Long.parseLong(a.get(order[0])), Long.parseLong(b.get(order[0]))));
        }
        String[] columns = projection;
        if (columns == null) {
            columns = rows.isEmpty() ? new String[]{"_id"} : rows.get(0).keySet().toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, String> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static List<Map<String, String>> read(File file) {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return rows;
        }
        List<String> header = null;
        for (String line : lines) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            List<String> cells = Arrays.asList(line.split("\\|", -1));
            if (header == null) {
                header = cells;
                continue;
            }
            Map<String, String> row = new HashMap<String, String>();
            row.put("_id", String.valueOf(rows.size() + 1));
            for (int i = 0; i < header.size(); i++) {
                row.put(header.get(i).trim(), i < cells.size() ? cells.get(i).trim() : null);
            }
            if (row.containsKey("days_ago")) {
                String[] time = row.remove("time").split(":");
                Calendar date = Calendar.getInstance();
                date.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(row.remove("days_ago")));
                date.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
                date.set(Calendar.MINUTE, Integer.parseInt(time[1]));
                date.set(Calendar.SECOND, 0);
                date.set(Calendar.MILLISECOND, 0);
                row.put("date", String.valueOf(date.getTimeInMillis()));
                row.put("date_sent", String.valueOf(date.getTimeInMillis()));
            }
            rows.add(row);
        }
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // All writes throw here, while the device's call log provider accepts inserts, updates and
        // deletes.
        throw new UnsupportedOperationException("read-only stand-in");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only stand-in");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only stand-in");
    }
}
