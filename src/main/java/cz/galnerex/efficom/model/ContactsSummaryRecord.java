/*
 * Totals one contact's communication: the counts of calls, SMS, each direction, missed and
 * work-time contacts, and the summed seconds. Its name comes from the stored name, then from a
 * contact lookup by number, then from the number itself.
 */
package cz.galnerex.efficom.model;

public class ContactsSummaryRecord {
  public String Number = null;
  public String Name = null;
  public int TotalContacts = 0;
  public long TotalSeconds = 0;
  public int TotalCalls = 0;
  public int TotalSMS = 0;
  public int WorkTimeContacts = 0;
  public int TotalIncomming = 0;
  public int TotalOutgoing = 0;
  public int TotalMissed = 0;

  public long getTotalMinutes() { return TotalSeconds / 60; }

  public String GetName() {
    if (this.Name != null && this.Name.length() != 0) {
      return this.Name;
    }
    String name = ContactsResolver.ResolveNumber(this.Number);
    return name != null ? name : this.Number;
  }

}
