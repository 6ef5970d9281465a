/*
 * Sorts communication records newest first by negating the ascending Timestamp comparison; cr1's
 * Timestamp must not be null.
 */
package cz.galnerex.efficom.model;

import java.util.Comparator;

public class TimestampComparer implements Comparator<CommunicationRecord> {
    @Override
    public int compare(CommunicationRecord cr1, CommunicationRecord cr2) {
        return -cr1.Timestamp.compareTo(cr2.Timestamp);
    }
}
