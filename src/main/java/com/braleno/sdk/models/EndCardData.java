/*
 * Holds one companion creative read from an XML Companion element: size, ids, a static, iframe or
 * HTML resource, alt text, click URLs and tracking events. Builder.parse reads one Companion
 * element, starting at its start tag and ending at its end tag, and build turns what was gathered
 * into an EndCardData. build returns null when no usable resource was found. If parse runs on
 * several Companion elements, ids, click-tracking URLs and tracking events accumulate, while
 * width, height, the resources, alt text and click-through keep the values from the last element.
 * StaticResource reads its creative type and URL the same way.
 */
package com.braleno.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.braleno.sdk.util.XmlParserUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("WeakerAccess")
public class EndCardData implements Parcelable {

    /**
     * One id per Companion element parsed into the builder that produced this object.
     */
    public final Integer[] companionIds;

    /**
     * Companion width
     */
    public final int width;

    /**
     * Companion height
     */
    public final int height;

    public final StaticResource staticResource;

    public final String iFrameUrl;

    public final String htmlUrl;

    public final String altText;

    public final String clickThroughUrl;

    public final String[] clickTrackingUrls;

    public final TrackingEvent[] trackingEvents;

    public EndCardData(Integer[] companionIds, int width, int height, StaticResource staticResource,
                       String iFrameUrl, String htmlUrl, String altText, String clickThroughUrl,
                       String[] clickTrackingUrls, TrackingEvent[] trackingEvents) {
        this.companionIds = companionIds;
        this.width = width;
        this.height = height;
        this.staticResource = staticResource;
        this.iFrameUrl = iFrameUrl;
        this.htmlUrl = htmlUrl;
        this.altText = altText;
        this.clickThroughUrl = clickThroughUrl;
        this.clickTrackingUrls = clickTrackingUrls;
        this.trackingEvents = trackingEvents;
    }

    protected EndCardData(Parcel in) {
        // The boxed Integer array travels as Serializable, matching writeSerializable in
        // writeToParcel.
        companionIds = (Integer[]) in.readSerializable();
        width = in.readInt();
        height = in.readInt();
        staticResource = in.readParcelable(StaticResource.class.getClassLoader());
        iFrameUrl = in.readString();
        htmlUrl = in.readString();
        altText = in.readString();
        clickThroughUrl = in.readString();
        clickTrackingUrls = in.createStringArray();
        trackingEvents = in.createTypedArray(TrackingEvent.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(companionIds);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeParcelable(staticResource, flags);
        dest.writeString(iFrameUrl);
        dest.writeString(htmlUrl);
        dest.writeString(altText);
        dest.writeString(clickThroughUrl);
        dest.writeStringArray(clickTrackingUrls);
        dest.writeTypedArray(trackingEvents, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EndCardData> CREATOR = new Creator<EndCardData>() {
        @Override
        public EndCardData createFromParcel(Parcel in) {
            return new EndCardData(in);
        }

        @Override
        public EndCardData[] newArray(int size) {
            return new EndCardData[size];
        }
    };

    public static class StaticResource implements Parcelable {

        public final String creativeType;

        public final String url;

        /**
         * The parser must sit on a StaticResource start tag, and creativeType is read there
         * because XmlPullParser only exposes attributes while it is on a start tag.
         */
        public StaticResource(XmlPullParser parser) throws XmlPullParserException, IOException {
            parser.require(XmlPullParser.START_TAG, null, "StaticResource");

            creativeType = XmlParserUtils.getAttribute(parser, "creativeType");

            url = XmlParserUtils.readTextTag(parser, "StaticResource");
            // An empty or missing URL throws IllegalStateException rather than
            // XmlPullParserException, so callers catching only parse errors will not catch it.
            if (TextUtils.isEmpty(url))
                throw new IllegalStateException("Error parsing CompanionAd tag: companion ad static resource not found");
        }

        protected StaticResource(Parcel in) {
            creativeType = in.readString();
            url = in.readString();
        }

        /**
         * Prefix test, case-sensitive: "image/png" gives true, "Image/png" gives false, and a null
         * type gives false.
         */
        public boolean isImage() {
            return creativeType == null ? false : creativeType.startsWith("image");
        }

        public boolean isEmpty() {
            return TextUtils.isEmpty(url);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(creativeType);
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<StaticResource> CREATOR = new Creator<StaticResource>() {
            @Override
            public StaticResource createFromParcel(Parcel in) {
                return new StaticResource(in);
            }

            @Override
            public StaticResource[] newArray(int size) {
                return new StaticResource[size];
            }
        };
    }

    public static class Builder {

        private List<Integer> companionIds = new ArrayList<>();

        /**
         * Boxed, so width and height stay null until parse runs; build only unboxes them in the
         * branch that constructs EndCardData, which needs a resource that only parse can supply.
         */
        private Integer width;

        private Integer height;

        private StaticResource staticResource;

        private String iFrameUrl;

        private String htmlUrl;

        private String altText;

        private String clickThroughUrl;

        private List<String> clickTrackingUrls = new ArrayList<>();

        private List<TrackingEvent> trackingEvents = new ArrayList<>();

        public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
            parser.require(XmlPullParser.START_TAG, null, "Companion");

            // Appended, not replaced, so ids from every parsed Companion element are kept.
            companionIds.add(XmlParserUtils.getIntAttribute(parser, "id"));

            width = XmlParserUtils.getIntAttribute(parser, "width");
            height = XmlParserUtils.getIntAttribute(parser, "height");

            // The loop ends at the first END_TAG, which is taken to close Companion, so every
            // branch must consume its whole child element; unknown children are skipped for the
            // same reason. Text and other non-start events fall through the continue.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String childName = parser.getName();
                // Child names are matched ignoring case.
                if (childName.equalsIgnoreCase("CompanionClickTracking")) {
                    clickTrackingUrls.add(XmlParserUtils.readTextTag(parser, childName));
                } else if (childName.equalsIgnoreCase("TrackingEvents")) {
                    List<TrackingEvent> list = XmlParserUtils.readList(parser, "Tracking", TrackingEvent.class);
                    // A null list from readList adds nothing.
                    if (list != null)
                        trackingEvents.addAll(list);
                } else if (childName.equalsIgnoreCase("StaticResource")) {
                    // A later StaticResource replaces an earlier one, as do the other
                    // single-valued branches.
                    staticResource = new StaticResource(parser);
                } else if (childName.equalsIgnoreCase("IFrameResource")) {
                    iFrameUrl = XmlParserUtils.readTextTag(parser, childName);
                } else if (childName.equalsIgnoreCase("HTMLResource")) {
                    htmlUrl = XmlParserUtils.readTextTag(parser, childName);
                } else if (childName.equalsIgnoreCase("AltText")) {
                    altText = XmlParserUtils.readTextTag(parser, childName);
                } else if (childName.equalsIgnoreCase("CompanionClickThrough")) {
                    clickThroughUrl = XmlParserUtils.readTextTag(parser, childName);
                } else {
                    XmlParserUtils.skipTag(parser);
                }
            }
            parser.require(XmlPullParser.END_TAG, null, "Companion");
        }

        public EndCardData build() {
            final Integer[] ids = companionIds.toArray(new Integer[companionIds.size()]);
            final String[] trackingUrls = clickTrackingUrls.toArray(new String[clickTrackingUrls.size()]);
            final TrackingEvent[] events = trackingEvents.toArray(new TrackingEvent[trackingEvents.size()]);

            // A static resource only counts when its URL is non-empty. For example, a Companion
            // with just AltText and CompanionClickThrough gives no resource, so build returns
            // null.
            final boolean hasResource = (staticResource != null && !staticResource.isEmpty())
                    || !TextUtils.isEmpty(iFrameUrl) || !TextUtils.isEmpty(htmlUrl);

            return hasResource ? new EndCardData(ids, width, height, staticResource, iFrameUrl, htmlUrl, altText, clickThroughUrl, trackingUrls, events) : null;
        }

    }

}
