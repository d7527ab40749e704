package com.common.ads;

/**
 * Ad unit types; each value is its own bit, so a set of types is their values ORed together.
 */
public enum AdsType {
    BANNER(1),
    INTERSTITIAL(2),
    REWARD(4),
    SPLASH(8),
    CROSS(16);

    public final int value;

    AdsType(int value) {
        this.value = value;
    }

    /**
     * Case-insensitive match on the constant name; an unknown name gives null.
     */
    public static AdsType getAdsType(String typeString) {
        for (AdsType type : values()) {
            if (type.name().compareToIgnoreCase(typeString) == 0) {
                return type;
            }
        }
        return null;
    }
}
