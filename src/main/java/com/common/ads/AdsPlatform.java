/*
 * Maps a platform name to its constant ignoring case, so "pangle" gives PANGLE and an unknown name
 * gives DEFAULT.
 */
package com.common.ads;

public enum AdsPlatform {
    VIVO,
    PANGLE,
    ADMOB,
    STARTAPP,
    XIAOMI,
    DEFAULT;

    public static AdsPlatform getAdsPlatform(String platformString) {
        for (AdsPlatform platform : values()) {
            if (platform.name().compareToIgnoreCase(platformString) == 0) {
                return platform;
            }
        }
        return DEFAULT;
    }
}
