/*
 * Names the tracking events for interstitial and video ads, each as a category, an ad type and an
 * action. buildUri turns one into a Uri whose scheme, authority and path are those parts' string
 * values. The nested enums hold those strings, and EventAction can also be looked up from its
 * string.
 */
package com.braleno.sdk.util;

import android.net.Uri;

import com.braleno.sdk.models.AdFormat;

public enum TrackingUrlType {

    ACTION_INTERSTITIAL_CLICK(EventCategory.ACTION, AdType.INTERSTITIAL, EventAction.CLICK),
    ACTION_INTERSTITIAL_CLOSE(EventCategory.ACTION, AdType.INTERSTITIAL, EventAction.CLOSE),
    EVENT_INTERSTITIAL_IMPRESSION(EventCategory.EVENT, AdType.INTERSTITIAL, EventAction.IMPRESSION),

    ACTION_VIDEO_CLICK(EventCategory.ACTION, AdType.VIDEO, EventAction.CLICK),
    ACTION_VIDEO_CLOSE(EventCategory.ACTION, AdType.VIDEO, EventAction.CLOSE),
    EVENT_VIDEO_IMPRESSION(EventCategory.EVENT, AdType.VIDEO, EventAction.IMPRESSION),
    EVENT_VIDEO_COMPLETE(EventCategory.EVENT, AdType.VIDEO, EventAction.COMPLETE);

    public enum EventCategory {
        ACTION("action"),
        EVENT("event");

        public final String value;

        EventCategory(String value) {
            this.value = value;
        }
    }

    public enum AdType {
        /**
         * Video and interstitial reuse the AdFormat string values, so tracking names match format
         * names.
         */
        VIDEO(AdFormat.VIDEO.value),
        INTERSTITIAL(AdFormat.INTERSTITIAL.value),
        SDK("sdk");

        public final String value;

        AdType(String value) {
            this.value = value;
        }

    }

    public enum EventAction {
        CLICK("click"),
        CLOSE("close"),
        IMPRESSION("impression"),
        /**
         * The string video_complete differs from the constant's name COMPLETE; fromValue needs the
         * string.
         */
        COMPLETE("video_complete");

        public final String value;

        EventAction(String value) {
            this.value = value;
        }

        /**
         * Linear, case-sensitive exact match; returns null for an unknown or null value.
         */
        public static EventAction fromValue(String value) {
            EventAction[] values = EventAction.values();
            for (EventAction eventAction : values) {
                if (eventAction.value.equals(value))
                    return eventAction;
            }
            return null;
        }
    }

    public final EventCategory category;
    public final AdType adType;
    public final EventAction action;

    TrackingUrlType(EventCategory category, AdType adType, EventAction action) {
        this.category = category;
        this.adType = adType;
        this.action = action;
    }

    public Uri buildUri() {
        // E.g. ACTION_VIDEO_CLICK gives scheme action, authority AdFormat.VIDEO.value and path
        // click.
        return new Uri.Builder().scheme(category.value)
                .authority(adType.value)
                .path(action.value)
                .build();
    }
}
