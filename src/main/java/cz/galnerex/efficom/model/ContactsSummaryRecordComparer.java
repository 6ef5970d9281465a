/*
 * Orders records by TotalSeconds from largest to smallest by negating the ascending comparison of
 * the two values.
 */
package cz.galnerex.efficom.model;

import java.util.Comparator;

public class ContactsSummaryRecordComparer implements Comparator<ContactsSummaryRecord> {
  @Override
  public int compare(ContactsSummaryRecord o1, ContactsSummaryRecord o2) {
    return -Long.valueOf(o1.TotalSeconds).compareTo(o2.TotalSeconds);
  }
}
