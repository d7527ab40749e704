// Stand-in for the vivo ad SDK class VivoAdManager (not its code).
package com.vivo.mobilead.manager;

import android.content.Context;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private String appId;
    private boolean repairNavigationBar;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        this.appId = appId;
    }

    public void repairNavigationBar(boolean repair) {
        repairNavigationBar = repair;
    }
}
