/*
 * Plain mutable holder for one selectable range: numeric value, its text, title, selection flag.
 */
package cz.galnerex.efficom.model;

public class MeasureRange {
    public double Value;
    public String ValueString;
    public boolean IsSelected;
    public String Title;
}
