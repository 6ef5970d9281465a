/*
 * Keeps an in-memory list of call and SMS records imported from the device logs and computes the
 * statistics the app displays from it. Sync reads the call log and then the SMS store, adding only
 * entries newer than LastUpdate, advancing that marker and saving the serialized store. The
 * summary methods each make one pass over Records, skip entries outside a time window, direction
 * or number filter, and then either return new lists and maps or add counts into the TimeInterval
 * and HistogramItem objects the caller passes in. The inner classes group SMS runs into
 * conversations, order records, and rank contacts by time spent.
 */
package cz.galnerex.efficom.model;

import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import cz.galnerex.efficom.MainApplication;
import cz.galnerex.efficom.tips.Tip;
import cz.galnerex.efficom.tips.Tip2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class DataStore {

    /**
     * Timestamp in epoch milliseconds of the newest record imported so far; 0 makes the next Sync
     * import every log entry.
     */
    public long LastUpdate = 0;
    /**
     * Shared by every method: Sync appends to it and getSmsStringsSummary sorts it in place, so
     * its order is not stable between calls.
     */
    public List<CommunicationRecord> Records = null;

    public int DURATION_SMS_INCOMMING = 1;
    public int DURATION_SMS_OUTGOING = 2;
    /**
     * Cap on the number of contacts kept in each list that CommunicationAggregate.summarize
     * returns.
     */
    public int CONTACTS_NUM = 5;
    /**
     * Largest gap between two SMS to the same number that still counts as one conversation: 60 *
     * 60 * 1000 * 2 = 7,200,000 ms.
     */
    public int CONVERSATION_MAX = 60 * 60 * 1000 * 2; // 2 Hours max
    /**
     * HasEnoughData needs strictly more records than this, so 11 or more.
     */
    public int DATA_MINIMUM = 10;

    public DataStore() {
        Records = new ArrayList<CommunicationRecord>();
    }

    /**
     * True once more than 24 hours (86,400,000 ms) have passed since the newest imported record;
     * with LastUpdate at 0 it is always true.
     */
    public Boolean RequiresUpdate() {
        Date now = new Date();
        return (now.getTime() - (1000 * 60 * 60 * 24)) > LastUpdate ? true : false;
    }

    public Boolean HasEnoughData() {
        return Records.size() > DATA_MINIMUM ? true : false;
    }

    /**
     * Returns the earliest Timestamp in Records, or Long.MAX_VALUE when the list is empty, so
     * callers must check for that sentinel.
     */
    public long FindFirstRecord() {
        long result = Long.MAX_VALUE;
        for (CommunicationRecord record : Records) {
            if (result > record.Timestamp) {
                result = record.Timestamp;
            }
        }

        return result;
    }

    /**
     * Truncates the date to midnight on the first day of its month, in the default time zone of
     * Calendar.getInstance.
     */
    protected Calendar GetFirstOfMonth(Date start) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(start);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal;
    }

    /**
     * Counts records per calendar month, keyed by the epoch millis of each month's first midnight,
     * so the TreeMap iterates oldest first.
     */
    public TreeMap<Long, Integer> GetNumbersOfRecordsForMonths() {
        TreeMap<Long, Integer> results = new TreeMap<Long, Integer>();
        Date now = new Date();

        Calendar intervalEnd = GetFirstOfMonth(new Date());

        Calendar cal = GetFirstOfMonth(new Date());
        // The window is [first of the month six months back, first of this month): in July it
        // spans January through June and leaves the current month out.
        cal.add(Calendar.MONTH, -6); // 6 Months backwards

        for (CommunicationRecord record : Records) {
            // Normalize record to the beginning of a month
            Calendar month = GetFirstOfMonth(new Date(record.Timestamp));

            // !cal.after(month) keeps months on or after the window start, and
            // intervalEnd.after(month) keeps months strictly before the current one.
            if (!cal.after(month) && intervalEnd.after(month)) {
                Long val = month.getTimeInMillis();
                if (results.containsKey(val)) {
                    results.put(val, results.get(val) + 1);
                } else {
                    results.put(val, 1);
                }
            }
        }

        return results;
    }

    /**
     * Returns a two-element list, calls at index 0 and SMS at index 1; records of any other type
     * are counted in neither.
     */
    public ArrayList<Integer> GetNumbersOfRecords() {
        ArrayList<Integer> results = new ArrayList<>();

        int calls = 0;
        int sms = 0;

        for (CommunicationRecord record : Records) {
            if (record.CommunicationType == CommunicationRecord.COMMUNICATION_TYPE_CALL) {
                calls++;
            } else if (record.CommunicationType == CommunicationRecord.COMMUNICATION_TYPE_SMS) {
                sms++;
            }
        }

        results.add(calls);
        results.add(sms);

        return results;
    }

    /**
     * Builds a histogram of SMS conversation lengths, counted in messages, within the cut-off
     * window; incoming and outgoing messages to one number form a single run.
     */
    public void getSmsStringsSummary(TimeInterval cutOffInterval, List<HistogramItem> histogram) {
        // Sorting by time first is required so each record is compared with the previous message
        // to the same number; it reorders the shared Records list.
        Collections.sort(Records, new TimestampComparator());

        // Storage
        TreeMap<Integer, ConversationInfo> lastSMS = new TreeMap<>();

        // Group conversations per contact, keyed by the simplified number
        for (CommunicationRecord record : Records) {
            // Both ends of the cut-off window are inclusive.
            if (record.Timestamp < cutOffInterval.since || record.Timestamp > cutOffInterval.till) {
                continue;
            }

            if (record.CommunicationType == CommunicationRecord.COMMUNICATION_TYPE_SMS) {
                // If we have some records already
                if (lastSMS.containsKey(record.SimplifiedNumber.hashCode())) {
                    ConversationInfo conv = lastSMS.get(record.SimplifiedNumber.hashCode());

                    // Example: messages at 10:00, 11:30 and 14:00 give gaps of 1.5 h, which
                    // extends the run to 2, and 2.5 h, which stores length 2 and restarts at 1.
                    long diff = record.Timestamp - conv.LastContact;
                    if (diff < CONVERSATION_MAX) {
                        conv.Length++; // Extend
                        conv.LastContact = record.Timestamp;
                    } else {
                        // Finish the conversation
                        StoreConversation(histogram, conv);

                        // The same ConversationInfo object is reused for the next run, so it stays
                        // in the map under the same key.
                        conv.Length = 1;
                        conv.LastContact = record.Timestamp;
                    }

                } else {
                    lastSMS.put(record.SimplifiedNumber.hashCode(), new ConversationInfo(record.Timestamp));
                }
            }
        }

        // Complete the unfinished
        for (Integer key : lastSMS.keySet()) {
            // Runs still open at the end of the data are stored too, so every message in the
            // window falls in exactly one stored conversation.
            StoreConversation(histogram, lastSMS.get(key));
        }
    }

    /**
     * Adds one to every bin whose half-open range (MinValue, MaxValue] contains the length; a bin
     * of (1, 3] takes lengths 2 and 3 but not 1.
     */
    protected void StoreConversation(List<HistogramItem> histogram, ConversationInfo conv) {
        for (HistogramItem item : histogram) {
            if (conv.Length > item.MinValue && conv.Length <= item.MaxValue) {
                item.Value++;
            }
        }
    }

    /**
     * Totals per number over performed communications in the inclusive window; records without a
     * simplified number are skipped.
     */
    public List<ContactsSummaryRecord> getAllContactSummary(TimeInterval cutOffInterval) {
        HashMap<String, ContactsSummaryRecord> indexes = new HashMap<>();

        // Go through all records
        for (CommunicationRecord record : Records) {
            if (record.CommunicationStatus != CommunicationRecord.COMMUNICATION_STATUS_PERFORMED) {
                // We iterate only through successfull communications
                continue;
            }

            if (record.Timestamp < cutOffInterval.since || record.Timestamp > cutOffInterval.till) {
                continue;
            }

            if (record.SimplifiedNumber == null) {
                continue;
            }

            // Create a new record to collect contact information
            if (!indexes.containsKey(record.SimplifiedNumber)) {
                // The name is taken from the first matching record only and is not updated from
                // later ones.
                ContactsSummaryRecord summary = new ContactsSummaryRecord();
                summary.Name = record.ContactCachedName;
                summary.Number = record.SimplifiedNumber;
                indexes.put(record.SimplifiedNumber, summary);
            }

            ContactsSummaryRecord summaryObj = indexes.get(record.SimplifiedNumber);
            summaryObj.TotalContacts++;

            if (record.CommunicationStatus == CommunicationRecord.COMMUNICATION_STATUS_NOTPERFORMED) {
                summaryObj.TotalMissed++;
            }

            if (record.Direction == CommunicationRecord.DIRECTION_INCOMMING) {
                summaryObj.TotalIncomming++;
            } else {
                summaryObj.TotalOutgoing++;
            }

            if (record.CommunicationType == CommunicationRecord.COMMUNICATION_TYPE_CALL) {
                // Calls add their real duration in seconds, while SMS add the estimate from
                // EstimateSmsDuration, so both end up in the same total.
                summaryObj.TotalSeconds += record.Duration;
                summaryObj.TotalCalls++;
            } else {
                summaryObj.TotalSeconds += record.EstimateSmsDuration();
                summaryObj.TotalSMS++;
            }
        }

        // The summaries are ordered by ContactsSummaryRecordComparer before being returned.
        List<ContactsSummaryRecord> res = new ArrayList<>(indexes.values());
        Collections.sort(res, new ContactsSummaryRecordComparer());

        return res;
    }

    /**
     * Returns the records that pass every filter that is not null; a null argument leaves that
     * criterion open, and the number match ignores case.
     */
    public List<CommunicationRecord> FilterRecords(Long since, Long till, Integer direction, Integer type, String contactIdFilter, Integer dayOfWeek, Integer hourOfDayMin, Integer hourOfDayMax) {
        List<CommunicationRecord> result = new ArrayList<>();

        for (CommunicationRecord record : Records) {
            if ((since != null && record.Timestamp < since) ||
                    (till != null && record.Timestamp > till) ||
                    (direction != null && record.Direction != direction) ||
                    (type != null && record.CommunicationType != type) ||
                    (contactIdFilter != null && !record.SimplifiedNumber.equalsIgnoreCase(contactIdFilter))) {

                continue;
            }

            // Use Calendar only when date criteria are specified
            if (dayOfWeek != null || hourOfDayMin != null || hourOfDayMax != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(record.Timestamp);

                if (dayOfWeek != null && cal.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
                    continue;
                }

                if (hourOfDayMin != null && cal.get(Calendar.HOUR_OF_DAY) < hourOfDayMin) {
                    continue;
                }

                // The hour range is half-open: hourOfDayMin 9 and hourOfDayMax 17 keep 9:00
                // through 16:59.
                if (hourOfDayMax != null && cal.get(Calendar.HOUR_OF_DAY) >= hourOfDayMax) {
                    continue;
                }
            }

            result.add(record);
        }

        return result;
    }

    /**
     * Fills contactsSummary on each interval with the ranked contacts for the records whose
     * Timestamp falls inside it; a record is added to every interval that covers it.
     */
    public void getContactsummary(List<TimeInterval> intervals, List<Tip> tipAggregator) {
        HashMap<TimeInterval, CommunicationAggregate> aggregates = new HashMap<>();
        for (CommunicationRecord record : Records) {
            for (TimeInterval interval : intervals) {
                if (!aggregates.containsKey(interval)) {
                    aggregates.put(interval, new CommunicationAggregate());
                }

                if (record.Timestamp >= interval.since && record.Timestamp <= interval.till) {
                    long duration = record.Duration;
                    // For SMS the estimated reading and typing time replaces the stored duration,
                    // so calls and messages can be ranked together.
                    if (record.CommunicationType == CommunicationRecord.COMMUNICATION_TYPE_SMS) {
                        // Estimated time spent on the SMS
                        duration = record.EstimateSmsDuration();
                    }

                    aggregates.get(interval).addRecord(record.SimplifiedNumber, record.ContactCachedName, duration, record.Timestamp);
                }
            }
        }

        // This second pass gives every interval a summary even when Records is empty and the loop
        // above created no aggregates.
        for (TimeInterval interval : intervals) {
            if (!aggregates.containsKey(interval)) {
                aggregates.put(interval, new CommunicationAggregate());
            }

            interval.contactsSummary = aggregates.get(interval).summarize();
        }
    }

    /**
     * Adds records into the hour-of-week buckets the caller supplies, looking each bucket up by
     * day * 24 + hour.
     */
    public void getActivitySummaryForWeek(List<TimeInterval> intervals, TimeInterval cutOffInterval, int directionType, String contactIdFilter) {
        HashMap<Integer, TimeInterval> indexedIntervals = new HashMap<>();

        for (TimeInterval interval : intervals) {
            // day must use the same numbering as Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7) for
            // the lookup below to match.
            Integer key = interval.day * 24 + interval.hour;
            indexedIntervals.put(key, interval);
        }

        Calendar calendar = Calendar.getInstance();
        for (CommunicationRecord record : Records) {
            // With a filter set, records without a simplified number never match; the comparison
            // ignores case.
            if( (contactIdFilter != null) && (record.SimplifiedNumber == null || (record.SimplifiedNumber != null && !record.SimplifiedNumber.equalsIgnoreCase(contactIdFilter)))) {
                continue;
            }

            // directionType 0 keeps incoming, 1 outgoing, and 2 all records; any other value drops
            // every record.
            if(directionType != 2) {
                if(!(
                        (record.Direction == CommunicationRecord.DIRECTION_INCOMMING && directionType == 0) ||
                        (record.Direction == CommunicationRecord.DIRECTION_OUTGOING && directionType == 1)
                ) ) {
                    // Skip activity that doesn't match filter
                    continue;
                }
            }

            // A null cutOffInterval disables the time limit.
            if (cutOffInterval != null && (record.Timestamp < cutOffInterval.since || record.Timestamp > cutOffInterval.till)) {
                // Skip activity not within interval
                continue;
            }

            calendar.setTimeInMillis(record.Timestamp);

            // Find out, what time of the week it is
            Integer key = calendar.get(Calendar.DAY_OF_WEEK) * 24 + calendar.get(Calendar.HOUR_OF_DAY);
            if (indexedIntervals.get(key) != null) {
                include(indexedIntervals.get(key), record);
            }
        }
    }

    /**
     * Fills a histogram of durations for performed calls in the inclusive window, using the same
     * (MinValue, MaxValue] bins as StoreConversation.
     */
    public void getAverageCallLength(List<HistogramItem> histogram, TimeInterval cutOffInterval) {
        for(CommunicationRecord record : Records) {
            if(record.CommunicationType != CommunicationRecord.COMMUNICATION_TYPE_CALL) {
                // Only calls
                continue;
            }

            // Sync marks every zero-length call as not performed, so those calls are dropped here
            // and never land in a bin.
            if(record.CommunicationStatus != CommunicationRecord.COMMUNICATION_STATUS_PERFORMED) {
                continue;
            }

            if (record.Timestamp < cutOffInterval.since || record.Timestamp > cutOffInterval.till) {
                continue;
            }

            Long duration = record.Duration;

            for(HistogramItem interval : histogram) {
                if(duration > interval.MinValue && duration <= interval.MaxValue) {
                    interval.Value++;
                }
            }
        }
    }

    /**
     * A null filter returns a new list with every record; otherwise only records whose simplified
     * number matches it, ignoring case.
     */
    public List<CommunicationRecord> getRecordsForNumber(String contactIdFilter) {
        List<CommunicationRecord> records = new ArrayList<>();

        for (CommunicationRecord record : Records) {
            if ((contactIdFilter != null) && (record.SimplifiedNumber == null || (record.SimplifiedNumber != null && !record.SimplifiedNumber.equalsIgnoreCase(contactIdFilter)))) {
                continue;
            }

            records.add(record);
        }

        return records;
    }

    /**
     * Adds every matching record into each interval whose inclusive bounds contain its Timestamp,
     * then builds tips from the first interval only.
     */
    public void getActivitySummary(List<TimeInterval> intervals, List<Tip> tipAggregator, String contactIdFilter) {
        // Loop all the records for calculations
        for (CommunicationRecord record : Records) {
            if ((contactIdFilter != null) && (record.SimplifiedNumber == null || (record.SimplifiedNumber != null && !record.SimplifiedNumber.equalsIgnoreCase(contactIdFilter)))) {
                continue;
            }

            // Summary of activity for the particular records
            for (TimeInterval interval : intervals) {
                boolean include = record.Timestamp >= interval.since && record.Timestamp <= interval.till ? true : false;
                if (include) {
                    include(interval, record);
                }
            }
        }

        // A null aggregator skips the tip step, which lets callers take only the interval totals.
        if(tipAggregator != null && intervals.size() > 0) {
            tipAggregator.addAll(Tip2.CreateTips(intervals.get(0) ));
        }
    }

    /**
     * Calls count toward item totals whatever their status, while seconds are added only for
     * performed calls; SMS always add both count and estimated seconds.
     */
    protected void include(TimeInterval interval, CommunicationRecord record) {
        if (record.CommunicationType == CommunicationRecord.COMMUNICATION_TYPE_CALL) {
            Long duration = record.Duration;
            if (record.Direction == CommunicationRecord.DIRECTION_INCOMMING) {
                interval.summary.CallsIncommingItems++;
                // Add duration only if call was eventually established
                if (record.CommunicationStatus == CommunicationRecord.COMMUNICATION_STATUS_PERFORMED) {
                    interval.summary.CallsIncommingSeconds += duration;
                }
            } else {
                interval.summary.CallsOutgoingItems++;
                // Add duration only if call was eventually established
                if (record.CommunicationStatus == CommunicationRecord.COMMUNICATION_STATUS_PERFORMED) {
                    interval.summary.CallsOutgoingSeconds += duration;
                }
            }
        } else if (record.CommunicationType == CommunicationRecord.COMMUNICATION_TYPE_SMS) {
            if (record.Direction == CommunicationRecord.DIRECTION_INCOMMING) {
                interval.summary.SMSIncommingItems++;
                interval.summary.SMSIncommingSeconds += record.EstimateSmsDuration();
            } else {
                interval.summary.SMSOutgoingItems++;
                interval.summary.SMSOutgoingSeconds += record.EstimateSmsDuration();
            }
        }
    }

    /**
     * Keeps the last nine characters so that the same number with and without a country prefix
     * maps to one key: "00111222333444" becomes "222333444", and shorter input is returned as is.
     */
    protected String SimplifyNumber(String input) {
        return input.length() > 9 ? input.substring(input.length() - 9, input.length()) : input;
    }

    /**
     * Imports log entries newer than LastUpdate, raises LastUpdate to the newest timestamp seen,
     * then saves the store; repeated calls do not duplicate entries already imported.
     */
    public void Sync() {
        // The marker is tracked apart from LastUpdate because both loops must compare against the
        // old value until the import ends.
        Long newLastUpdate = LastUpdate;

        // Call logs
        Cursor cursor = MainApplication.getContext().getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, android.provider.CallLog.Calls.DATE + " DESC");

        if (cursor != null) {
            // Iterate through call log items
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(CallLog.Calls._ID));
                String contactCachedName = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                String contactNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NUMBER_LABEL));
                String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                Long timestamp = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                Long duration = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DURATION));
                int callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                int communicationType = CommunicationRecord.COMMUNICATION_TYPE_CALL;
                int direction = CommunicationRecord.DIRECTION_INCOMMING;
                int communicationStatus = CommunicationRecord.COMMUNICATION_STATUS_PERFORMED;

                // Call types other than outgoing, incoming or missed keep the incoming direction
                // and performed status set above.
                if (callType == CallLog.Calls.OUTGOING_TYPE) {
                    direction = CommunicationRecord.DIRECTION_OUTGOING;
                } else if (callType == CallLog.Calls.INCOMING_TYPE) {
                    direction = CommunicationRecord.DIRECTION_INCOMMING;
                } else if (callType == CallLog.Calls.MISSED_TYPE) {
                    direction = CommunicationRecord.DIRECTION_INCOMMING;
                    communicationStatus = CommunicationRecord.COMMUNICATION_STATUS_NOTPERFORMED;
                }

                // A zero-length call counts as not performed even when outgoing, which leaves
                // unanswered outgoing calls out of the performed totals.
                if (duration == 0) {
                    communicationStatus = CommunicationRecord.COMMUNICATION_STATUS_NOTPERFORMED;
                }

                // Entries without a number are not stored, but their timestamp still advances the
                // marker so they are not read again.
                if (timestamp > LastUpdate) {
                    if (number != null) {
                        CommunicationRecord record = new CommunicationRecord(id, contactNumber, contactCachedName, timestamp, communicationType, duration, direction, communicationStatus, number, SimplifyNumber(number));
                        Records.add(record);
                    }

                    if (timestamp > newLastUpdate) {
                        newLastUpdate = timestamp;
                    }
                }
            }

            cursor.close();

            // SMS
            cursor = MainApplication.getContext().getContentResolver().query(Uri.parse("content://sms/"), null, null, null, android.provider.CallLog.Calls.DATE + " DESC");

            if (cursor != null) {
                // Iterate through SMS log
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    String contactNumber = "";
                    String number = cursor.getString(cursor.getColumnIndex("address"));
                    Long duration = 0L;
                    Long timestamp = cursor.getLong(cursor.getColumnIndex("date"));
                    Long smsSent = cursor.getLong(cursor.getColumnIndex("date_sent"));
                    int smsType = cursor.getInt(cursor.getColumnIndex("type"));
                    int smsStatus = cursor.getInt(cursor.getColumnIndex("status"));
                    String body = cursor.getString(cursor.getColumnIndex("body"));
                    // For SMS the body length in characters is stored as the duration; a
                    // 160-character message gives 160, and a message without a body 0.
                    duration = (long) (body == null ? 0 : body.length());
                    int communicationType = CommunicationRecord.COMMUNICATION_TYPE_SMS;
                    int direction = CommunicationRecord.DIRECTION_INCOMMING;
                    // SMS start as not performed and become performed for any status other than
                    // 64.
                    int communicationStatus = CommunicationRecord.COMMUNICATION_STATUS_NOTPERFORMED;

                    // 1 = inbox, 2 = sent
                    if (smsType == 1) {
                        direction = CommunicationRecord.DIRECTION_INCOMMING;
                    } else if (smsType == 2) {
                        direction = CommunicationRecord.DIRECTION_OUTGOING;
                    }

                    // 64 = failed
                    if (smsStatus != 64) {
                        communicationStatus = CommunicationRecord.COMMUNICATION_STATUS_PERFORMED;
                    }


                    // Add new records
                    if (timestamp > LastUpdate && number != null) {
                        CommunicationRecord record = new CommunicationRecord(id, contactNumber, "", timestamp, communicationType, duration, direction, communicationStatus, number, SimplifyNumber(number));
                        Records.add(record);

                        if (timestamp > newLastUpdate) {
                            newLastUpdate = timestamp;
                        }
                    }
                }

                cursor.close();
            }

            // The marker is updated before saving, so if serialization throws the in-memory store
            // still moves forward while the saved copy does not.
            LastUpdate = newLastUpdate;

            try {
                MainApplication.setDataStore(DataStoreParser.serialize(this), this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One open SMS run for a number: the message count so far and the timestamp of its latest
     * message.
     */
    public class ConversationInfo {
        public int Length = 0;
        public Long LastContact = Long.MIN_VALUE;

        public ConversationInfo(Long timestamp) {
            LastContact = timestamp;
            Length = 1;
        }
    }

    /**
     * Orders records by ascending Timestamp using Long.compareTo.
     */
    public class TimestampComparator implements Comparator<CommunicationRecord> {
        @Override
        public int compare(final CommunicationRecord lhs, CommunicationRecord rhs) {
            return lhs.Timestamp.compareTo(rhs.Timestamp);
        }
    }

    /**
     * Collects per-number totals for one time interval and ranks them; addRecord builds the Items
     * and summarize reads them.
     */
    public class CommunicationAggregate {
        public List<ContactsSummaryRecord> Items;

        public CommunicationAggregate() {
            Items = new ArrayList<>();
        }

        /**
         * Sorts Items by total seconds, largest first, and returns the top CONTACTS_NUM overall
         * plus the top CONTACTS_NUM in the work and non-work groups.
         */
        public ContactsSummary summarize() {
            ContactsSummary result = new ContactsSummary();
            Collections.sort(Items, new CommunicationAggregateComparator());
            result.AggregateContacts = new ArrayList<>();
            result.NonWorkContacts = new ArrayList<>();
            result.WorkContacts = new ArrayList<>();

            int max = Math.min(CONTACTS_NUM, Items.size());
            result.AggregateContacts.addAll(Items.subList(0, max));

            List<ContactsSummaryRecord> workContacts = new ArrayList<>();
            List<ContactsSummaryRecord> nonWorkContacts = new ArrayList<>();

            for(ContactsSummaryRecord record : Items) {
                // A contact is a work contact when more than half its contacts fall in work time,
                // using integer division: with 5 contacts 5 / 2 = 2, so 3 work-time contacts are
                // needed.
                if(record.WorkTimeContacts > (record.TotalContacts / 2)) {
                    // The work and non-work second totals sum every contact, not only the ones
                    // kept in the capped lists.
                    result.TotalWorkSeconds += record.TotalSeconds;
                    workContacts.add(record);
                } else {
                    result.TotalNonWorkSeconds += record.TotalSeconds;
                    nonWorkContacts.add(record);
                }
            }

            int maxW = Math.min(CONTACTS_NUM, workContacts.size());
            int maxNW = Math.min(CONTACTS_NUM, nonWorkContacts.size());

            // Both lists were filled from the sorted Items, so they keep the largest-first order.
            result.WorkContacts.addAll(workContacts.subList(0, maxW));
            result.NonWorkContacts.addAll(nonWorkContacts.subList(0, maxNW));

            // Save grand total
            result.TotalContacts = Items.size();

            return result;
        }

        /**
         * Work time is Monday to Friday with the hour from 7 to 16 inclusive, so 07:00 through
         * 16:59 in the default time zone.
         */
        public boolean isWorkTime(long timestamp) {
            Date event = new Date(timestamp);
            Calendar cal = Calendar.getInstance();
            cal.setTime(event);

            int weekDay = cal.get(Calendar.DAY_OF_WEEK);
            int hour = cal.get(Calendar.HOUR_OF_DAY);

            if(weekDay == Calendar.SATURDAY || weekDay == Calendar.SUNDAY) {
                return false;
            }

            return hour >= 7 && hour <= 16 ? true : false;
        }

        /**
         * Finds the entry for the number with a linear, case-insensitive scan and adds to it, or
         * appends a new entry with a count of 1.
         */
        public void addRecord(String number, String name, long duration, long timestamp) {
            boolean found = false;

            for (ContactsSummaryRecord aggr : Items) {
                if (aggr.Number.equalsIgnoreCase(number)) {
                    found = true;

                    aggr.TotalContacts++;
                    if (isWorkTime(timestamp)) {
                        aggr.WorkTimeContacts++;
                    }

                    aggr.TotalSeconds += duration;

                    // Keep the first known name
                    if (aggr.Name == null) {
                        aggr.Name = name;
                    }
                }
            }

            if (!found) {
                ContactsSummaryRecord item = new ContactsSummaryRecord();
                item.Number = number;
                item.Name = name;
                item.TotalContacts = 1;

                if (isWorkTime(timestamp)) {
                    item.WorkTimeContacts = 1;
                }

                item.TotalSeconds = duration;
                Items.add(item);
            }
        }
    }

    /**
     * Sorts by TotalSeconds in descending order, so the contact with the most time comes first.
     */
    public class CommunicationAggregateComparator implements Comparator<ContactsSummaryRecord> {
        @Override
        public int compare(final ContactsSummaryRecord lhs, ContactsSummaryRecord rhs) {
            return lhs.TotalSeconds > rhs.TotalSeconds ? -1 : (lhs.TotalSeconds == rhs.TotalSeconds ? 0 : 1);
        }
    }
}
