/*
 * Holds one app's six measured values under its AppId, the same measures that Comparison gives
 * ranges for.
 */
package cz.galnerex.efficom.model;

public class ComparisonInput {
  public String AppId;

  public Double TotalEffectivityIndex;
  public Double AverageCallsPerDay;
  public Double AverageMessagesPerDay;
  public Integer AverageCallLengthInSeconds;
  public Integer TotalPeopleLastMonth;
  public Integer TotalMinutesLastMonth;
}
