/*
 * Maps phone numbers to contact display names by reducing each number to its last nine digits and
 * looking that key up in a static cache. The first lookup fills the cache from the whole phone
 * contacts table, and later lookups reuse it without a query. The cache stays as first built
 * unless Cache is reset to null, so contacts added afterwards are not found.
 */
package cz.galnerex.efficom.model;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;

import cz.galnerex.efficom.MainApplication;

import java.util.HashMap;

public class ContactsResolver {
  public static HashMap<String, String> Cache = null;

  protected static String GetNumeric(String number) {
    return number.replaceAll("[^0-9]", "");
  }

  /**
   * Keeping only the last nine digits lets a number written with and without a country prefix map
   * to the same key; numbers of nine digits or fewer are kept whole.
   */
  protected static String GetLastPart(String number) {
    if (number.length() > 9) number = number.substring(number.length() - 9, number.length());
    return number;
  }

  public static String ResolveNumber(String number) {
    Log.d("custom", "Retrieving " + number);

    String simplifiedNumber = GetLastPart(GetNumeric(number));
    Log.d("custom", "Simplified " + simplifiedNumber);

    if (Cache == null)
    {
      Cursor cursor = MainApplication.getContext().getContentResolver().query(
              ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
              new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
              null,
              null,
              null
      );
      // The cache is only built from a readable cursor, so a later lookup tries again.
      if (cursor == null) return null;
      Cache = new HashMap<String, String>();

      try {
        while (cursor.moveToNext()) {
          String name = cursor.getString(0);
          String phoneNumber = cursor.getString(1);

          String strippedNumber = GetLastPart(GetNumeric(phoneNumber));

          // When two contact rows share the same last nine digits, the first row read keeps the
          // entry.
          if (!Cache.containsKey(strippedNumber))
          {
            Cache.put(strippedNumber, name);
            Log.d("custom", "Inserting " + strippedNumber + ", orig: " + phoneNumber + " for " + name);
          }
        }
      }
      catch (Exception e)
      {
        // A failure while reading leaves the cache partly filled, and that partial cache is still
        // kept for later lookups.
        e.printStackTrace();
      }
      finally {
        cursor.close();
      }
    }

    if (Cache.containsKey(simplifiedNumber))
    {
      return Cache.get(simplifiedNumber);
    }

    return null;
  }
}
