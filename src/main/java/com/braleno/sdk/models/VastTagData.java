package com.braleno.sdk.models;

import android.util.Xml;

import com.braleno.sdk.util.XmlParserUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * What a VAST video ad needs from its tag: the media files, the linear tracking events, the
 * click-through URL and the companion end card.
 */
public class VastTagData {

    public final List<MediaSourceData> mediaFiles;

    public final List<TrackingEvent> trackingEvents;

    public final String clickThroughUrl;

    /**
     * Null when the tag has no usable companion.
     */
    public final EndCardData endCard;

    private VastTagData(List<MediaSourceData> mediaFiles, List<TrackingEvent> trackingEvents,
                        String clickThroughUrl, EndCardData endCard) {
        this.mediaFiles = mediaFiles;
        this.trackingEvents = trackingEvents;
        this.clickThroughUrl = clickThroughUrl;
        this.endCard = endCard;
    }

    /**
     * The media file to play, the one of the highest bitrate; null when the tag has none.
     */
    public MediaSourceData mediaFile() {
        MediaSourceData best = null;
        for (MediaSourceData file : mediaFiles) {
            if (best == null || file.compareBitrate(best) > 0) best = file;
        }
        return best;
    }

    /**
     * Reads the elements it needs wherever they stand in the tag. A malformed tag or element
     * throws XmlPullParserException.
     */
    public static VastTagData parse(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        List<MediaSourceData> mediaFiles = new ArrayList<>();
        List<TrackingEvent> trackingEvents = new ArrayList<>();
        String clickThroughUrl = null;
        EndCardData.Builder endCard = new EndCardData.Builder();
        try {
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name.equals("MediaFiles")) {
                    addAll(mediaFiles, XmlParserUtils.readList(parser, "MediaFile", MediaSourceData.class));
                } else if (name.equals("TrackingEvents")) {
                    addAll(trackingEvents, XmlParserUtils.readList(parser, "Tracking", TrackingEvent.class));
                } else if (name.equals("ClickThrough")) {
                    clickThroughUrl = XmlParserUtils.readTextTag(parser, name);
                } else if (name.equals("Companion")) {
                    endCard.parse(parser);
                }
            }
        } catch (IllegalStateException | NumberFormatException e) {
            // The element readers throw these for an empty URL or a bad number.
            throw new XmlPullParserException(e.getMessage(), parser, e);
        }
        return new VastTagData(mediaFiles, trackingEvents, clickThroughUrl, endCard.build());
    }

    /**
     * readList gives null for an empty list.
     */
    private static <T> void addAll(List<T> to, List<T> items) {
        if (items != null) to.addAll(items);
    }
}
