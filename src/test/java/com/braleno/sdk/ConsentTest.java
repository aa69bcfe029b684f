/*
 * Checks the GDPR consent flow from publisher settings to partner SDK. When the served settings
 * turn GDPR on, showing an interstitial first opens a GdprDialog, and the ad is shown only after
 * the user picks an option. assertConsent checks that a choice lands in three places: the AMSDK
 * getter, the private preferences stored under AMSDK's class name, and the last consent message
 * logged under the InMobi tag. Two later notices, opened with a test listener, show that a cancel
 * keeps the earlier choice and a refusal replaces it.
 */
package com.braleno.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.braleno.sdk.listeners.GdprDialogListener;
import com.braleno.sdk.views.GdprDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private static void assertConsent(Context context, AMSDK.GdprConsent consent, boolean partnersConsent) {
        assertEquals(consent, AMSDK.getGdprConsent(context));
        // An absent preference reads as 0. Comparing it with consent.value requires the stored int
        // to equal the enum's own value.
        assertEquals(consent.value, context.getSharedPreferences(AMSDK.class.getName(), Context.MODE_PRIVATE)
                .getInt(AMSDK.GdprConsent.class.getName(), 0));
        List<String> log = PartnerFlows.log("InMobi");
        // Only the newest InMobi message is checked, so each change must reach the partner again
        // after its init message. The flag is true for AGREE and false for DISAGREE.
        assertEquals("consent {\"gdpr_consent_available\":" + partnersConsent + "}", log.get(log.size() - 1));
    }

    @Test
    public void theNoticeOpensBeforeAShowAndEachChoiceIsStoredAndPassedToThePartners() throws Exception {
        // The "gdpr true" entry turns the notice on for app key "key". The InMobi interstitial
        // entry gives show an ad to hold back.
        SdkTestSupport.serve("key gdpr true\nkey inmobi sdk interstitial 601 1 app=im\n");
        PartnerFlows.Events events = new PartnerFlows.Events();
        Activity host = PartnerFlows.init(events);
        assertEquals(AMSDK.GdprConsent.UNKNOWN, AMSDK.getGdprConsent(host));
        assertFalse(AMSDK.wasConsentSet(host));
        SdkTestSupport.waitUntil(() -> events.contains("loaded"));

        AMInterstitial.show(host);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof GdprDialog && notice.isShowing());
        // The ad is held while the notice is open: nothing is shown until a button is pressed.
        assertFalse(events.contains("showed"));
        notice.findViewById(R.id.gdprAgree).performClick();
        SdkTestSupport.waitUntil(() -> events.contains("showed"));
        assertConsent(host, AMSDK.GdprConsent.AGREE, true);
        assertTrue(AMSDK.wasConsentSet(host));

        final List<String> choices = new ArrayList<>();
        // Records each callback in order. The toString comparison below checks both the count and
        // the order.
        GdprDialogListener listener = new GdprDialogListener() {
            @Override
            public void onOptionSelected(boolean accepted) {
                choices.add("selected " + accepted);
            }

            @Override
            public void onCancelled() {
                choices.add("cancelled");
            }
        };
        // A cancel keeps the consent given before it.
        AMSDK.showGdprNotice(host, listener);
        // Cancelling the dialog, rather than pressing a button, should reach onCancelled and leave
        // the stored choice as it was.
        ShadowDialog.getLatestDialog().cancel();
        SdkTestSupport.waitUntil(() -> choices.size() == 1);
        assertConsent(host, AMSDK.GdprConsent.AGREE, true);
        AMSDK.showGdprNotice(host, listener);
        ShadowDialog.getLatestDialog().findViewById(R.id.gdprDisagree).performClick();
        SdkTestSupport.waitUntil(() -> choices.size() == 2);
        assertEquals("[cancelled, selected false]", choices.toString());
        assertConsent(host, AMSDK.GdprConsent.DISAGREE, false);
    }
}
