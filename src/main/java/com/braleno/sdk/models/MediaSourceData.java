/*
 * Holds one MediaFile element: its id, delivery, type, size and bitrate attributes and the media
 * URL in its text. The parser must start on the MediaFile start tag, and attributes are read there
 * before the text. Instances are Parcelable, and compareTo orders them by bitrate alone, so
 * sorting a list puts the lowest bitrate first.
 */
package com.braleno.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.braleno.sdk.util.XmlParserUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressWarnings("WeakerAccess")
public class MediaSourceData implements Parcelable, Comparable {

    public final int id;

    public final String delivery;

    public final String type;

    public final int width;

    public final int height;

    public final int bitrate;

    public final String url;

    public MediaSourceData(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, "MediaFile");

        id = XmlParserUtils.getIntAttribute(parser, "id");
        delivery = XmlParserUtils.getAttribute(parser, "delivery");
        type = XmlParserUtils.getAttribute(parser, "type");
        width = XmlParserUtils.getIntAttribute(parser, "width");
        height = XmlParserUtils.getIntAttribute(parser, "height");
        bitrate = XmlParserUtils.getIntAttribute(parser, "bitrate");

        // Read after the attributes, because XmlPullParser only exposes them while it is on the
        // start tag.
        url = XmlParserUtils.readTextTag(parser, "MediaFile");
        // An empty or missing URL throws IllegalStateException rather than XmlPullParserException.
        if (TextUtils.isEmpty(url))
            throw new IllegalStateException("Error parsing MediaFile tag: wrapper redirect link not found");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(delivery);
        dest.writeString(type);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(bitrate);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected MediaSourceData(Parcel in) {
        id = in.readInt();
        delivery = in.readString();
        type = in.readString();
        width = in.readInt();
        height = in.readInt();
        bitrate = in.readInt();
        url = in.readString();
    }

    public static final Creator<MediaSourceData> CREATOR = new Creator<MediaSourceData>() {
        @Override
        public MediaSourceData createFromParcel(Parcel in) {
            return new MediaSourceData(in);
        }

        @Override
        public MediaSourceData[] newArray(int size) {
            return new MediaSourceData[size];
        }
    };

    /**
     * Uses explicit comparisons instead of subtraction, so the result is always -1, 0 or 1; for
     * example, 500 against 1200 gives -1. Entries with equal bitrates compare as 0 whatever their
     * size.
     */
    public int compareBitrate(@NonNull MediaSourceData other) {
        if (bitrate < other.bitrate) {
            return -1;
        } else if (bitrate > other.bitrate) {
            return 1;
        }

        return 0;
    }

    /**
     * Comparable is raw here, so the argument is cast, and comparing with anything other than a
     * MediaSourceData throws ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return compareBitrate((MediaSourceData) o);
    }

}
