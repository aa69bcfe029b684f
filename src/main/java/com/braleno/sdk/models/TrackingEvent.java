/*
 * Holds one Tracking element: the event attribute and the URL in its text. eventType maps the
 * stored event name to an EventType on every call, and names it does not recognise are logged and
 * become UNKNOWN. Instances are Parcelable, writing and reading the two strings in the same order.
 */
package com.braleno.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.braleno.sdk.util.Logger;
import com.braleno.sdk.util.XmlParserUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("WeakerAccess")
public class TrackingEvent implements Parcelable {

    public final String event;

    public final String url;

    public TrackingEvent(XmlPullParser parser) throws XmlPullParserException, IOException {
        // The parser must sit on a Tracking start tag; the event attribute is read there, before
        // readTextTag reads the text.
        parser.require(XmlPullParser.START_TAG, null, "Tracking");

        event = XmlParserUtils.getAttribute(parser, "event");

        url = XmlParserUtils.readTextTag(parser, "Tracking");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(event);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected TrackingEvent(Parcel in) {
        event = in.readString();
        url = in.readString();
    }

    /**
     * Not cached, so an unrecognised name is looked up, and logged, again on each call.
     */
    public EventType eventType() {
        return EventType.fromName(event);
    }

    public static final Creator<TrackingEvent> CREATOR = new Creator<TrackingEvent>() {
        @Override
        public TrackingEvent createFromParcel(Parcel in) {
            return new TrackingEvent(in);
        }

        @Override
        public TrackingEvent[] newArray(int size) {
            return new TrackingEvent[size];
        }
    };

    public enum EventType {
        CREATIVE_VIEW,

        START,

        FIRST_QUARTILE,

        MIDPOINT,

        THIRD_QUARTILE,

        COMPLETE,

        MUTE,

        UNMUTE,

        PAUSE,

        REWIND,

        RESUME,

        SKIP,

        UNKNOWN;

        /**
         * Exact, case-sensitive match: "firstQuartile" gives FIRST_QUARTILE, while "FirstQuartile"
         * logs and gives UNKNOWN. A null name throws NullPointerException from the String switch
         * instead of reaching the default branch.
         */
        public static EventType fromName(String eventName) {
            switch (eventName) {
                case "creativeView":
                    return CREATIVE_VIEW;
                case "start":
                    return START;
                case "firstQuartile":
                    return FIRST_QUARTILE;
                case "midpoint":
                    return MIDPOINT;
                case "thirdQuartile":
                    return THIRD_QUARTILE;
                case "complete":
                    return COMPLETE;
                case "mute":
                    return MUTE;
                case "unmute":
                    return UNMUTE;
                case "pause":
                    return PAUSE;
                case "rewind":
                    return REWIND;
                case "resume":
                    return RESUME;
                case "skip":
                    return SKIP;
                default:
                    // Unknown names are logged and still yield UNKNOWN rather than an exception.
                    Logger.log(TrackingEvent.class.getSimpleName(), "Unknown tracking event: " + eventName);
                    return UNKNOWN;
            }
        }

    }

}
