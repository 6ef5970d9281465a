package cz.galnerex.efficom.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents one histogram item (one column inside chart)
 */
public class HistogramItem
{
    // range bounds: call duration in seconds OR sms conversation length
    public int MinValue = 0;
    public int MaxValue = 0;

    /**
     * Neither factory sets Dimension; it stays null until assigned.
     */
    public String Dimension;

    // calls count for particular duration range OR sms conversation length range
    public int Value = 0;

    // predefined call duration ranges
    public static List<HistogramItem> CreateCallDurationRange()
    {
        List<HistogramItem> result = new ArrayList<HistogramItem>();

        // Adjacent ranges share a bound (60 ends one and starts the next), so whoever fills Value
        // must treat bounds on one side consistently.
        HistogramItem i = new HistogramItem();
        i.MinValue = 0;
        i.MaxValue = 60; // 1-minute
        result.add(i);

        i = new HistogramItem();
        i.MinValue = 60;
        i.MaxValue = 300; // 1-5 minutes
        result.add(i);

        i = new HistogramItem();
        i.MinValue = 300;
        i.MaxValue = 900; // 5-15 minutes
        result.add(i);

        i = new HistogramItem();
        i.MinValue = 900;
        i.MaxValue = 1800; // 15-30 minutes
        result.add(i);

        i = new HistogramItem();
        i.MinValue = 1800;
        // Integer.MAX_VALUE serves as an open upper bound and catches every longer call.
        i.MaxValue = Integer.MAX_VALUE; // more than 30 minutes
        result.add(i);

        return result;
    }

    // predefined sms conversation length ranges
    public static List<HistogramItem> CreateSmsConversationLengthRange()
    {
        List<HistogramItem> result = new ArrayList<HistogramItem>();

        // Bounds double at each step (2, 4, 8, 16) and share endpoints as in the call ranges.
        HistogramItem i = new HistogramItem();
        i.MinValue = 0;
        i.MaxValue = 2; // 0-2 sms
        result.add(i);

        i = new HistogramItem();
        i.MinValue = 2;
        i.MaxValue = 4; // 2-4 sms
        result.add(i);

        i = new HistogramItem();
        i.MinValue = 4;
        i.MaxValue = 8; // 4-8 sms
        result.add(i);

        i = new HistogramItem();
        i.MinValue = 8;
        i.MaxValue = 16; // 8-16 sms
        result.add(i);

        i = new HistogramItem();
        i.MinValue = 16;
        i.MaxValue = Integer.MAX_VALUE; // more than 16 sms
        result.add(i);

        return result;
    }
}
