/*
 * Carries one call or SMS entry with its contact details, timestamp, duration, and type, direction
 * and status as integer codes. It derives two values from these: an estimated time spent on an SMS
 * and a display name.
 */
package cz.galnerex.efficom.model;

public class CommunicationRecord {
  public static int COMMUNICATION_TYPE_CALL = 0;
  public static int COMMUNICATION_TYPE_SMS = 1;

  public static int DIRECTION_INCOMMING = 0;
  public static int DIRECTION_OUTGOING = 1;

  public static int COMMUNICATION_STATUS_PERFORMED = 0;
  public static int COMMUNICATION_STATUS_NOTPERFORMED = 1;

  public static Double SMS_WRITE_CHARS_PER_SECOND = 4.5;
  public static Double SMS_READ_CHARS_PER_SECOND = 20.833333333333332;
  public static Double FIX_WRITE_SECONDS = 10.0;
  public static Double FIX_READ_SECONDS = 10.0;

  public String Id;
  public String Number;
  public String ContactNumber;
  public String SimplifiedNumber;
  public String ContactCachedName;
  public Long Timestamp;
  public Long Duration;
  public Integer CommunicationType;
  public Integer Direction;
  public Integer CommunicationStatus;

  public CommunicationRecord(String id, String contactNumber, String contactCachedName, Long timestamp, Integer type, Long duration, Integer direction, Integer status, String number, String simplifiedNumber) {
    this.Id = id;
    this.Timestamp = timestamp;
    this.CommunicationType = type;
    this.Duration = duration;
    this.Direction = direction;
    this.CommunicationStatus = status;
    this.Number = number;
    this.ContactCachedName = contactCachedName;
    this.ContactNumber = contactNumber;
    this.SimplifiedNumber = simplifiedNumber;
  }

  /**
   * Duration is read as a character count and any direction other than incoming counts as writing,
   * so a 45-character outgoing message gives 10 + 45/4.5 = 20 seconds and an incoming one 10 +
   * 45/20.83, truncated to 12.
   */
  public long EstimateSmsDuration() {
    return Direction == DIRECTION_INCOMMING
        ? (long)(FIX_READ_SECONDS + Duration / SMS_READ_CHARS_PER_SECOND)
        : (long)(FIX_WRITE_SECONDS + Duration / SMS_WRITE_CHARS_PER_SECOND);
  }

  /**
   * Uses the cached contact name when present, otherwise looks the number up through
   * ContactsResolver, and returns the raw number when no contact matches.
   */
  public String GetName() {
    if (this.ContactCachedName != null && this.ContactCachedName.length() != 0) {
      return this.ContactCachedName;
    }
    String name = ContactsResolver.ResolveNumber(this.Number);
    return name != null ? name : this.Number;
  }

}
