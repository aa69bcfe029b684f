/*
 * Helpers for walking an XmlPullParser: skipping a whole element, reading attributes and element
 * text, and collecting child elements into TrackingEvent or MediaSourceData objects. Each expects
 * the parser at a certain event and leaves it at a defined one, so callers must keep to those
 * positions.
 */
package com.braleno.sdk.util;

import android.text.TextUtils;

import com.braleno.sdk.models.MediaSourceData;
import com.braleno.sdk.models.TrackingEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserUtils {

    public static void skipTag(XmlPullParser from) throws XmlPullParserException, IOException {
        if (from.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException("Failed to skip " + from.getName() + " tag: not a START_TAG");
        }
        // Counts nested starts and ends, so the loop stops on the END_TAG that matches the
        // starting tag; e.g. <a><b/></a> goes 1, 2, 1, 0.
        int depth = 1;
        while (depth != 0) {
            switch (from.next()) {
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
            }
        }
    }

    public static int getIntAttribute(XmlPullParser from, String name) {
        String value = from.getAttributeValue(null, name);
        // Returns -1 when the attribute is absent or empty; non-numeric text throws
        // NumberFormatException.
        return (!TextUtils.isEmpty(value)) ? Integer.valueOf(value) : -1;
    }

    public static String getAttribute(XmlPullParser from, String name) throws IOException, XmlPullParserException {
        return from.getAttributeValue(null, name);
    }

    public static String readTextTag(XmlPullParser parser, String tag) throws IOException, XmlPullParserException {
        // Requires the START_TAG of tag and ends on its END_TAG; an empty element gives null.
        parser.require(XmlPullParser.START_TAG, null, tag);
        String result = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, tag);
        return result;
    }

    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = null;
        // Text is trimmed, then nextTag moves to the following tag, which must be the closing one
        // to pass readTextTag's check.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText().trim();
            parser.nextTag();
        }
        return result;
    }

    /**
     * Reads the children of the current element until its END_TAG, building only elements named
     * itemName (case-insensitive) and skipping others.
     */
    public static <T> List<T> readList(XmlPullParser parser, String itemName, Class<T> type) throws IOException, XmlPullParserException {
        List<T> items = new ArrayList<T>();

        // The loop relies on each item constructor leaving the parser at that item's END_TAG, so
        // next() continues with the sibling.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();

            if (name.equalsIgnoreCase(itemName)) {
                Object o = null;
                if (type.getName().equals(TrackingEvent.class.getName())) {
                    o = new TrackingEvent(parser);
                } else if (type.getName().equals(MediaSourceData.class.getName())) {
                    o = new MediaSourceData(parser);
                } else {
                    Logger.error(XmlParserUtils.class.getSimpleName(), "Unknown array type: " + name);
                    // An unsupported type aborts the whole read with null and leaves the parser
                    // inside the element.
                    return null;
                }
                items.add((T) o);
            } else {
                skipTag(parser);
            }
        }
        // No matching children gives null, not an empty list.
        if (items.size() == 0) return null;
        return items;
    }
}
