/*
 * Holds counts and summed seconds of incoming and outgoing calls and SMS. Its getters turn those
 * seconds into whole minutes by integer division, for each direction or as a total over both
 * directions.
 */
package cz.galnerex.efficom.model;

public class ActivitySummary {

  public int CallsIncommingItems = 0;
  public long CallsIncommingSeconds = 0;

  public int CallsOutgoingItems = 0;
  public long CallsOutgoingSeconds = 0;

  public int SMSIncommingItems = 0;
  public long SMSIncommingSeconds = 0;

  public int SMSOutgoingItems = 0;
  public long SMSOutgoingSeconds = 0;

  public long getCallsIncommingMinutes() { return CallsIncommingSeconds / 60; }
  public long getCallsOutgoingMinutes() { return CallsOutgoingSeconds / 60; }
  public long getSMSIncommingMinutes() { return SMSIncommingSeconds / 60; }
  public long getSMSOutgoingMinutes() { return SMSOutgoingSeconds / 60; }

  /**
   * Seconds are summed before dividing, so 50 incoming plus 50 outgoing seconds give 1 total
   * minute, while each per-direction minute getter gives 0.
   */
  public long GetCallsTotalMinutes() { return (CallsIncommingSeconds + CallsOutgoingSeconds) / 60; }
  public int GetCallsTotalItems() { return CallsIncommingItems + CallsOutgoingItems; }
  public long GetSMSTotalMinutes() { return (SMSIncommingSeconds + SMSOutgoingSeconds) / 60; }
  public int GetSMSTotalItems() { return SMSIncommingItems + SMSOutgoingItems; }

}
