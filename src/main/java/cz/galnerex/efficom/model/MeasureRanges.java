/*
 * Wraps a list of MeasureRange entries; the list stays null until assigned.
 */
package cz.galnerex.efficom.model;

import java.util.List;

public class MeasureRanges {
    public List<MeasureRange> Ranges;
}
