/*
 * Creates contact tips from the first interval's aggregate contact list. Each contact above a
 * contact-count threshold gets one tip, described either by its contact count or by its minutes,
 * rounded down to tens. Tips are generic and keyed by the contact number.
 */
package cz.galnerex.efficom.tips;

import cz.galnerex.efficom.MainApplication;
import cz.galnerex.efficom.R;
import cz.galnerex.efficom.model.ContactsSummaryRecord;
import cz.galnerex.efficom.model.TimeInterval;

import java.util.ArrayList;
import java.util.List;

public class Tip1 extends Tip {

  protected String Name;

  public String getName() {
    return Name;
  }

  /**
   * Rounds toward zero to a multiple of base by integer division, e.g. 137 and 10 give 130, and -7
   * gives 0; base 0 throws ArithmeticException.
   */
  public static int downToBase(int number, int base) {
    int result = number / base;
    result = result * base;
    return result;
  }

  public String getCode() {
    return "1";
  }

  protected String DataId;

  public String getDataId() {
    return DataId;
  }

  public Boolean isGeneric() {
    return true;
  }

  public static final int THRESHOLD_MIN_CONTACTS = 100;
  public static final int THRESHOLD_MIN_MINUTES = 45;

  /**
   * frequency selects the count wording or the minutes wording; numOfContacts fills the same
   * placeholder in both.
   */
  public Tip1(String contactName, int numOfContacts, boolean frequency, String number) {
    super();

    DataId = number;

    if (frequency) {
      Name = String.format(MainApplication.getContext().getString(R.string.tip1_frequency),
          contactName, numOfContacts);
    } else {
      Name = String.format(MainApplication.getContext().getString(R.string.tip1_time), contactName,
          numOfContacts);
    }
  }

  public static List<Tip> CreateTips(List<TimeInterval> intervals) {

    // Needs at least one interval, since only index 0 is read and an empty list throws.
    List<Tip> tips = new ArrayList<Tip>();
    // we are having lowest time interval
    TimeInterval lastInterval = intervals.get(0);

    // now foreach contact we will add tip
    for (int i = 0; i < lastInterval.contactsSummary.AggregateContacts.size(); i++) {
      final ContactsSummaryRecord contact = lastInterval.contactsSummary.AggregateContacts.get(i);

      // Both tests compare TotalContacts: above 100 gives a count tip, 46 to 100 gives a minutes
      // tip, and 45 or fewer gives none; e.g. 137 contacts yield 130.
      if (contact.TotalContacts > THRESHOLD_MIN_CONTACTS) {
        tips.add(new Tip1(contact.GetName(), downToBase(contact.TotalContacts, 10), true,
            contact.Number));
      } else if (contact.TotalContacts > THRESHOLD_MIN_MINUTES) {
        // now for contacts with less than THRESHOLD_MIN_CONTACTS we will use
        // minutes as criterias
        tips.add(new Tip1(contact.GetName(), downToBase((int) contact.getTotalMinutes(), 10), false,
            contact.Number));
      }
    }

    return tips;
  }

  @Override
  public String getTitle() {   
    return MainApplication.getContext().getString(R.string.tip1_title);
  }
}
