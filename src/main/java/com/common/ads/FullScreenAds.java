package com.common.ads;

/**
 * The one app-wide flag that tells every full-screen ad whether one is up.
 */
public class FullScreenAds {
    private static boolean isShowing = false;

    public static void setFullScreenAdsShowing(boolean showing) {
        isShowing = showing;
    }

    public static boolean isFullScreenAdsShowing() {
        return isShowing;
    }
}
