/*
 * Plain mutable holder pairing a value with weekDay and dayTime fields.
 */
package cz.galnerex.efficom.model;

public class DayTimeValue {
    public int dayTime;
    public int weekDay;
    public int value;
}
