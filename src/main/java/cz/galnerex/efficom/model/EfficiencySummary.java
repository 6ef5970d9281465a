/*
 * Plain mutable counters for an efficiency score, all starting at zero; nothing here computes
 * them.
 */
package cz.galnerex.efficom.model;

/**
 * Summary for efficiency score
 */
public class EfficiencySummary {
    public int TotalIncommingItems = 0;
    public int TotalOutgoingItems = 0;
    public int TotalEmptySlots = 0;
    public int TotalCalls = 0;
    public int TotalCallsDuration = 0;
    public int AverageCallLength = 0;
}
