// Stand-in for the vivo ad SDK interface ActivityBridge (not its code).
package com.vivo.ad.video;

public interface ActivityBridge {
    void onResume();

    void onPause();
}
