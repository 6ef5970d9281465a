/*
 * Collects per-contact records in three lists, aggregate, work and non-work, along with a contact
 * count and summed work and non-work seconds. The minute getters use integer division, so 119
 * seconds give 1 minute.
 */
package cz.galnerex.efficom.model;

import java.util.ArrayList;
import java.util.List;

public class ContactsSummary {
  public int TotalContacts = 0;
  public long TotalWorkSeconds = 0;
  public long TotalNonWorkSeconds = 0;
  public List<ContactsSummaryRecord> AggregateContacts = new ArrayList<ContactsSummaryRecord>();
  public List<ContactsSummaryRecord> WorkContacts = new ArrayList<ContactsSummaryRecord>();
  public List<ContactsSummaryRecord> NonWorkContacts = new ArrayList<ContactsSummaryRecord>();

  public long getTotalWorkMinutes() { return TotalWorkSeconds / 60; }
  public long getTotalNonWorkMinutes() { return TotalNonWorkSeconds / 60; }
}
