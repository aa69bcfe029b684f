// Stand-in, not product code: the user of the partner ad SDKs' stand-ins (see the class comment).
package standin;

/**
 * Stand-in, not product code: the user of the partner ad SDKs' stand-ins. A stand-in's shown ad
 * registers here; a test or the example then plays the user's part (click, watch to the end,
 * close) through these calls. The stand-ins never decide it themselves.
 */
public final class StandInUser {

    /**
     * What the user can do to a shown ad; a stand-in answers each through its SDK's listener.
     */
    public interface Ad {
        void click();

        void complete();

        void close();
    }

    private static Ad fullscreen;
    private static Ad banner;

    private StandInUser() {
    }

    /** A stand-in's fullscreen ad is on screen. */
    public static synchronized void showing(Ad ad) {
        fullscreen = ad;
    }

    /** A stand-in's banner is on screen. */
    public static synchronized void bannerShowing(Ad ad) {
        banner = ad;
    }

    public static synchronized void click() {
        if (fullscreen != null) fullscreen.click();
    }

    public static synchronized void complete() {
        if (fullscreen != null) fullscreen.complete();
    }

    /** Closes the fullscreen ad, which is then no longer on screen. */
    public static synchronized void close() {
        Ad ad = fullscreen;
        fullscreen = null;
        if (ad != null) ad.close();
    }

    public static synchronized void clickBanner() {
        if (banner != null) banner.click();
    }
}
