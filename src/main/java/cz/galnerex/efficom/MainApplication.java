/*
 * Holds the app-wide state in static fields: the shared-preferences handle, the last seen version,
 * ignored tip codes, the last comparison and the current data store. onCreate captures the
 * application context and the "PREFERENCES_GENERAL" preferences, then initSettings loads every
 * saved value into memory. Each setter writes its value to preferences with commit and updates the
 * matching static field, so the saved copy and the in-memory copy stay in step. Other classes read
 * these values only through the static getters.
 */
package cz.galnerex.efficom;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.Gson;

import cz.galnerex.efficom.model.Comparison;
import cz.galnerex.efficom.model.DataStore;
import cz.galnerex.efficom.model.DataStoreParser;
import cz.galnerex.efficom.tips.IgnoredTip;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.xmlpull.v1.XmlPullParserException;

public class MainApplication extends Application {
	
	public static String PREFERENCES_GENERAL = "PREFERENCES_GENERAL";
	public static String PREFERENCES_LAST_VERSION = "PREFERENCES_LAST_VERSION";
	public static String PREFERENCES_DATASTORE = "PREFERENCES_DATASTORE";
	public static String PREFERENCES_IGNORED_TIPCODES = "PREFERENCES_IGNORED_TIPCODES";
	public static String PREFERENCES_COMPARISON = "PREFERENCES_COMPARISON";
	public static String PREFERENCES_ALL_CONTACT_SUMMARY = "PREFERENCES_ALL_CONTACT_SUMMARY";
	
	/**
	 * Set only once, in onCreate; every static method that reaches preferences or resources
	 * depends on it being set first.
	 */
	private static Context context;
	private static int LastVersion = 0;
	private static IgnoredTip ignoredTipCodes = null;
	private static DataStore CurrentDataStore = null; 
	private static SharedPreferences settings = null;
	private static Comparison LastComparison = null;
	private static boolean AllContactSummary = false;

    /**
     * Runs before any activity, so the static getters are ready by the time the splash screen asks
     * for the data store.
     */
    public void onCreate() {
        super.onCreate();
        if (context == null) {
        	context = getApplicationContext();
        }
        if (settings == null) {
        	settings = getContext().getSharedPreferences(PREFERENCES_GENERAL, 0);
        }
        initSettings();
    }
	
    /**
     * Needs settings to be non-null, so it can only run after onCreate. Ignored tips and the
     * comparison are stored as Gson JSON. The data store is stored as raw XML text and is parsed
     * again on every start.
     */
    public static void initSettings() {
    	LastVersion = settings.getInt(PREFERENCES_LAST_VERSION, 0);
        String json = settings.getString(PREFERENCES_IGNORED_TIPCODES, null);
        if (json == null) {
        	ignoredTipCodes = new IgnoredTip();
        } else {
        	Gson gson = new Gson();
        	ignoredTipCodes = gson.fromJson(json, IgnoredTip.class);
        }
        String dataStore = settings.getString(PREFERENCES_DATASTORE, null);
        json = settings.getString(PREFERENCES_COMPARISON, null);
        // A comparison saved as null is written by Gson as the text "null", which reads back as
        // null here too.
        if (json != null) {
        	Gson gson = new Gson();
        	LastComparison = gson.fromJson(json, Comparison.class);
        } else {
        	LastComparison = null;
        }
        if (dataStore == null) {
        	CurrentDataStore = new DataStore();
        } else {
			DataStoreParser parser = new DataStoreParser();
			// The stored XML text is re-encoded as UTF-8 bytes so the parser can read it as a
			// stream. A store that cannot be read is replaced by an empty one, which the next
			// sync fills again from the phone.
			InputStream is = new ByteArrayInputStream(dataStore.getBytes(Charset.forName("UTF-8")));
			try {
				CurrentDataStore = parser.parse(is);
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				CurrentDataStore = new DataStore();
			} catch (IOException e) {
				e.printStackTrace();
				CurrentDataStore = new DataStore();
			}        	
        }
	}
    
	public static Context getContext() {
        return context;
    }

	public static void setContext(Context value) {
		context = value;
	}

	public static Comparison getLastComparison() {
		return LastComparison;
	}

	/**
	 * The field is updated before the write, so readers see the new value even while commit is
	 * still blocking on disk.
	 */
	public static void setLastComparison(Comparison value) {
		LastComparison = value;
    	SharedPreferences.Editor editor = settings.edit();
    	Gson gson = new Gson();
    	editor.putString(PREFERENCES_COMPARISON, gson.toJson(value));
        editor.commit();
	}

	public static IgnoredTip getIgnoredTipCodes() {
		return ignoredTipCodes;
	}

	/**
	 * The whole ignored-tip object is serialised again after each addition, so the saved JSON
	 * always matches the in-memory set.
	 */
	public static void addToIgnoredTipCodes(String code, Long timestamp) {
		ignoredTipCodes.add(code, timestamp);
    	SharedPreferences.Editor editor = settings.edit();
    	Gson gson = new Gson();
    	editor.putString(PREFERENCES_IGNORED_TIPCODES, gson.toJson(ignoredTipCodes));
        editor.commit();
	}

	public static void setAllContactSummary(boolean value) {
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putBoolean(PREFERENCES_ALL_CONTACT_SUMMARY, value);
        editor.commit();
        AllContactSummary = value;
	}

	public static int getLastVersion() {
		return LastVersion;
	}
	
	public static void setLastVersion(int value) {
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putInt(PREFERENCES_LAST_VERSION, value);
        editor.commit();
        LastVersion = value;
	}
	
	/**
	 * The raw XML and the parsed store are passed separately and are not checked against each
	 * other. Callers must pass a matching pair, because only the raw text is saved and
	 * initSettings rebuilds the store from it on the next start.
	 */
	public static void setDataStore(String dataStoreRaw, DataStore data) {
    	SharedPreferences.Editor editor = settings.edit();
    	editor.putString(PREFERENCES_DATASTORE, dataStoreRaw);
        editor.commit();
        CurrentDataStore = data;
	}

	public static DataStore getDataStore() {
		return CurrentDataStore;
	}
	
	/**
	 * Returns the package's versionCode, or 0 if the package lookup fails. That value can be
	 * compared with getLastVersion.
	 */
	public static int GetCurrentVersion() {
		PackageInfo pInfo;
		int version = 0;
		try {
			pInfo = MainApplication.getContext().getPackageManager().getPackageInfo(MainApplication.getContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return version;
		}
        version = pInfo.versionCode;
        return version;
	}
}
