/*
 * Groups a ComparisonInput with its AppId, a last-update value and a MeasureRanges for each of six
 * measures.
 */
package cz.galnerex.efficom.model;

public class Comparison {
  public String AppId;
  public long LastUpdate;

  public ComparisonInput Input;

  public MeasureRanges TotalEffectivityIndex;
  public MeasureRanges AverageCallsPerDay;
  public MeasureRanges AverageMessagesPerDay;
  public MeasureRanges AverageCallLengthInSeconds;
  public MeasureRanges TotalPeopleLastMonth;
  public MeasureRanges TotalMinutesLastMonth;
}
