/*
 * Reads and writes the XML form of a DataStore: a datastore root holding one lastUpdate value and
 * a sequence of communicationRecord elements whose children carry each record's fields. parse
 * opens a pull parser on the stream and hands it to readRecords, which sends each child to
 * readRecord or readLong. readRecord in turn uses readText, readInteger and readLong, and each
 * reader leaves the parser on the END_TAG of the element it consumed, so the calling loop can keep
 * calling next(). Unknown elements at either level are passed over by skip, and serialize builds
 * the same structure as a string from the same element-name fields.
 */
package cz.galnerex.efficom.model;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class DataStoreParser {
    /**
     * A null namespace makes require() accept the element whatever its namespace; parse also
     * switches namespace processing off.
     */
    private static final String ns = null;

    /**
     * The element names are public, static and non-final, so reassigning one changes what both
     * parse and serialize use.
     */
    public static String ELEMENT_ROOT = "datastore";
    public static String ELEMENT_TAG = "communicationRecord";
    public static String ELEMENT_TIMESTAMP = "timestamp";
    public static String ELEMENT_ID = "id";
    public static String ELEMENT_CONTACT_NUMBER = "contactNumber";
    public static String ELEMENT_CONTACT_CACHED_NAME = "contactCachedName";
    public static String ELEMENT_DURATION = "duration";
    public static String ELEMENT_DIRECTION = "direction";
    public static String ELEMENT_COMMUNICATION_STATUS = "communicationStatus";
    public static String ELEMENT_COMMUNICATION_TYPE = "communicationType";
    public static String ELEMENT_NUMBER = "number";
    public static String ELEMENT_SIMPLIFIED_NUMBER = "simplifiedNumber";
    public static String ELEMENT_LAST_UPDATE = "lastUpdate";

    /**
     * Consumes the whole stream and closes it in the finally block, even when parsing throws, so
     * the caller cannot reuse the stream afterwards.
     */
    public DataStore parse(InputStream in) throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser take the encoding from the XML declaration or the
            // stream itself.
            parser.setInput(in, null);
            // Moves past the declaration and leading whitespace to the first start tag, which
            // readRecords then requires to be the root.
            parser.nextTag();
            return readRecords(parser);
        } finally {
            in.close();
        }
    }

    private DataStore readRecords(XmlPullParser parser) throws XmlPullParserException, IOException {
        DataStore result = new DataStore();
        // Created before the loop so a root with no records yields an empty list rather than null.
        result.Records = new ArrayList<CommunicationRecord>();
        // Throws XmlPullParserException if the document's first element is not datastore.
        parser.require(XmlPullParser.START_TAG, ns, ELEMENT_ROOT);
        // The loop stops only at the root's own END_TAG, because every child element is consumed
        // up to its own end tag by readRecord, readLong or skip; text and whitespace between
        // children fall through to the continue.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            if (name.equals(ELEMENT_TAG)) {
                result.Records.add(readRecord(parser));
            } else if (name.equals(ELEMENT_LAST_UPDATE)) {
                // If lastUpdate appears more than once the last value wins; an empty lastUpdate
                // element makes readLong return null.
                result.LastUpdate = readLong(parser);
            } else {
                skip(parser);
            }
        }
        return result;
    }

    /**
     * Fields start as null and each recognised child overwrites one, so children may come in any
     * order, a missing child leaves its field null, and a repeated child keeps its last value.
     */
    private CommunicationRecord readRecord(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, ELEMENT_TAG);

        Long timestamp = null;
        Integer communicationType = null;
        Long duration = null;
        Integer direction = null;
        Integer communicationStatus = null;
        String number = null;
        String id = null;
        String contactNumber = null;
        String contactCachedName = null;
        String simplifiedNumber = null;

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            if (name.equals(ELEMENT_NUMBER)) {
                number = readText(parser);
            } else if (name.equals(ELEMENT_CONTACT_NUMBER)) {
                contactNumber = readText(parser);
            } else if (name.equals(ELEMENT_CONTACT_CACHED_NAME)) {
                contactCachedName = readText(parser);
            } else if (name.equals(ELEMENT_SIMPLIFIED_NUMBER)) {
                simplifiedNumber = readText(parser);
            } else if (name.equals(ELEMENT_ID)) {
                id = readText(parser);
            }
            else if (name.equals(ELEMENT_COMMUNICATION_TYPE))
            {
                communicationType = readInteger(parser);
            }
            else if (name.equals(ELEMENT_DIRECTION))
            {
                direction = readInteger(parser);
            }
            else if (name.equals(ELEMENT_COMMUNICATION_STATUS))
            {
                communicationStatus = readInteger(parser);
            }
            else if (name.equals(ELEMENT_TIMESTAMP))
            {
                timestamp = readLong(parser);
            }
            else if (name.equals(ELEMENT_DURATION)) {
                duration = readLong(parser);
            }
            else {
                skip(parser);
            }
        }
        // The arguments follow the constructor's order, which differs from the order the children
        // are checked above.
        return new CommunicationRecord(id, contactNumber, contactCachedName, timestamp, communicationType, duration, direction, communicationStatus, number, simplifiedNumber);
    }


    // Extracts text values for text items - number, contactNumber, contactCachedName, simplifiedNumber, id
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        // For <number>5551234</number> next() yields TEXT and nextTag() then advances to the
        // closing tag; for an empty element such as <number/> next() returns END_TAG at once,
        // leaving the parser already on the end tag and the result as the empty string, not null.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    // Extracts integer values - communicationType, direction, communicationStatus
    private Integer readInteger(XmlPullParser parser) throws IOException, XmlPullParserException {
        Integer result = null;
        // Unlike readText, an empty element gives null here; text that is not a plain decimal int,
        // including text with surrounding whitespace, makes Integer.parseInt throw
        // NumberFormatException.
        if (parser.next() == XmlPullParser.TEXT) {
            result = Integer.parseInt(parser.getText());
            parser.nextTag();
        }
        return result;
    }

    // Extracts long values - timestamp, duration, lastUpdate
    private Long readLong(XmlPullParser parser) throws IOException, XmlPullParserException {
        Long result = null;
        // Same contract as readInteger, using Long.parseLong: an empty element gives null and
        // unparsable text throws NumberFormatException.
        if (parser.next() == XmlPullParser.TEXT) {
            result = Long.parseLong(parser.getText());
            parser.nextTag();
        }
        return result;
    }

    /**
     * Consumes the current element and all its descendants, leaving the parser on its matching
     * END_TAG so the caller's next() continues with the following sibling.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Depth counts open elements: for <a><b/></a> starting on <a>, depth is 1, rises to 2 at
        // <b>, falls to 1 at </b> and to 0 at </a>, where the loop stops; text events leave it
        // unchanged.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /**
     * Produces the document as a string in the layout parse expects: lastUpdate first, then one
     * communicationRecord per entry in dataStore.Records, in list order.
     */
    public static String serialize(DataStore dataStore) throws Exception {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        xmlSerializer.setOutput(writer);

        // Write <?xml declaration with encoding (if encoding not null) and standalone flag (if standalone not null)
        xmlSerializer.startDocument("UTF-8", true);

        // Tags are written with an empty namespace, which parse accepts because it does not check
        // namespaces.
        xmlSerializer.startTag("", ELEMENT_ROOT);

        xmlSerializer.startTag("", ELEMENT_LAST_UPDATE);
        xmlSerializer.text(Long.toString(dataStore.LastUpdate));
        xmlSerializer.endTag("", ELEMENT_LAST_UPDATE);

        for (CommunicationRecord r : dataStore.Records) {

            xmlSerializer.startTag("", ELEMENT_TAG);

            // A null cached name or contact number is written as an empty element, which readText
            // reads back as the empty string rather than null.
            xmlSerializer.startTag("", ELEMENT_CONTACT_CACHED_NAME);
            if (r.ContactCachedName!=null) {
                xmlSerializer.text(r.ContactCachedName);
            }
            xmlSerializer.endTag("", ELEMENT_CONTACT_CACHED_NAME);

            xmlSerializer.startTag("", ELEMENT_CONTACT_NUMBER);
            if (r.ContactNumber!=null) {
                xmlSerializer.text(r.ContactNumber);
            }
            xmlSerializer.endTag("", ELEMENT_CONTACT_NUMBER);

            xmlSerializer.startTag("", ELEMENT_NUMBER);
            xmlSerializer.text(r.Number);
            xmlSerializer.endTag("", ELEMENT_NUMBER);

            xmlSerializer.startTag("", ELEMENT_SIMPLIFIED_NUMBER);
            xmlSerializer.text(r.SimplifiedNumber);
            xmlSerializer.endTag("", ELEMENT_SIMPLIFIED_NUMBER);

            // Numeric fields are written as decimal text so readInteger and readLong can parse
            // them back.
            xmlSerializer.startTag("", ELEMENT_COMMUNICATION_STATUS);
            xmlSerializer.text(Integer.toString(r.CommunicationStatus));
            xmlSerializer.endTag("", ELEMENT_COMMUNICATION_STATUS);

            xmlSerializer.startTag("", ELEMENT_COMMUNICATION_TYPE);
            xmlSerializer.text(Integer.toString(r.CommunicationType));
            xmlSerializer.endTag("", ELEMENT_COMMUNICATION_TYPE);

            xmlSerializer.startTag("", ELEMENT_DIRECTION);
            xmlSerializer.text(Integer.toString(r.Direction));
            xmlSerializer.endTag("", ELEMENT_DIRECTION);

            xmlSerializer.startTag("", ELEMENT_DURATION);
            xmlSerializer.text(Long.toString(r.Duration));
            xmlSerializer.endTag("", ELEMENT_DURATION);

            xmlSerializer.startTag("", ELEMENT_TIMESTAMP);
            xmlSerializer.text(Long.toString(r.Timestamp));
            xmlSerializer.endTag("", ELEMENT_TIMESTAMP);

            xmlSerializer.endTag("", ELEMENT_TAG);
        }
        xmlSerializer.endTag("", ELEMENT_ROOT);

        xmlSerializer.endDocument();
        return writer.toString();
    }
}
