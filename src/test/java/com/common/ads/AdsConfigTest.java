/*
 * Checks how ad config entries reach AdsManager: from the bundled asset when the download fails,
 * from a list handed straight to AdsSetUp, and from a download body that is plain JSON or an
 * encoded form. Each test starts the app through AppHarness, sets up adapters with setUpWithJni,
 * then inspects the current unit of each type. The @After hook clears the response and the app's
 * singletons, so the next test's Application fetches its config afresh.
 */
package com.common.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.common.ads.pangle.PangleBannerAds;
import com.common.ads.pangle.PangleInterstitialAds;
import com.common.ads.pangle.PangleRewaredAds;
import com.common.ads.pangle.PangleSplashActivity;
import com.common.ads.util.AILINAdsSDK;
import com.common.ads.util.AdsSetUp;
import com.common.ads.vivo.VivoBannerAds;
import com.common.ads.vivo.VivoRewaredAds;
import com.galritix.unicornfoodfair.AppActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

/** Jobs 4, 5 and 10: the ad config, from download or asset, through AdsSetUp into AdsManager. */
@RunWith(RobolectricTestRunner.class)
public class AdsConfigTest {
    /**
     * All five type bits, 1 | 2 | 4 | 8 | 16 = 31, so setUpWithJni makes every adapter.
     */
    private static final int ALL = AdsType.BANNER.value | AdsType.INTERSTITIAL.value | AdsType.REWARD.value
            | AdsType.SPLASH.value | AdsType.CROSS.value;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void noServer() {
        // With no response the download throws, so each test begins from the bundled asset's
        // entries unless it sets its own body.
        AppHarness.response = null;
    }

    @After
    public void reset() throws Exception {
        AppHarness.response = null;
        AppHarness.reset();
    }

    /**
     * Builds one config entry as JSON; ads_appid is derived from the platform and priority is
     * fixed at 1, so only type, platform and unit id vary between entries.
     */
    private static String entry(String type, String platform, String value) {
        return "{\"ads_appid\":\"app-" + platform + "\",\"value\":\"" + value + "\",\"ads_type\":\"" + type
                + "\",\"ads_platform\":\"" + platform + "\",\"priority\":1}";
    }

    @Test
    public void bundledConfigMakesOneUnitPerTypeAndOpensSplash() throws Exception {
        AppActivity main = AppHarness.start(); // the download fails: the asset's entries arrive first
        // Drops the activities the launcher started itself, so the next started activity checked
        // is the one that show opens.
        shadowOf(app).clearNextStartedActivities();
        AdsManager manager = AdsManager.getInstance(main);
        manager.setUpWithJni(ALL);
        assertTrue(AppHarness.unit(AdsType.BANNER) instanceof PangleBannerAds);
        assertEquals("887000101", AppHarness.unit(AdsType.BANNER).adsInfo.getValue());
        assertTrue(AppHarness.unit(AdsType.INTERSTITIAL) instanceof PangleInterstitialAds);
        assertTrue(AppHarness.unit(AdsType.REWARD) instanceof PangleRewaredAds);
        // The adapter's list holds one unit for the single reward entry of the asset.
        assertEquals(1, manager.getAds(AdsType.REWARD).adsList.size());

        assertTrue(manager.getAds(AdsType.SPLASH).show());
        AppHarness.idle(0);
        assertEquals(PangleSplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The clock is run 1000 ms further to catch a second start of the splash activity; none
        // must come.
        AppHarness.idle(1000); // the adapter's own delayed open does not open it twice
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void ownEntriesAfterSetUpReachTheirTypeOnly() throws Exception {
        AppActivity main = AppHarness.start();
        // Reset drops the singletons the asset fed, so AdsManager.getInstance below makes a fresh
        // manager that sees only the entries given here.
        AppHarness.reset();
        AdsManager manager = AdsManager.getInstance(main);
        manager.setUpWithJni(ALL);
        AdsSetUp.getInstance().setMainActivity(main);
        // Five entries: platform names match regardless of case (VIVO), while the entry with an
        // unknown platform and the one with the unknown type popup make no unit, so banner ends
        // with one unit and interstitial with none.
        AdsSetUp.getInstance().setUp(app, "[" + entry("splash", "vivo", "s1") + "," + entry("banner", "VIVO", "b1")
                + "," + entry("banner", "nowhere", "b2") + "," + entry("popup", "pangle", "p1")
                + "," + entry("reward", "vivo", "r1") + "]", true);
        AppHarness.idle(0);

        assertTrue(AppHarness.unit(AdsType.BANNER) instanceof VivoBannerAds);
        assertEquals(1, manager.getAds(AdsType.BANNER).adsList.size()); // the unknown platform made none
        assertTrue(AppHarness.unit(AdsType.REWARD) instanceof VivoRewaredAds);
        assertNull(AppHarness.unit(AdsType.INTERSTITIAL)); // nor the unknown type
        // The splash adapter keeps its entry in bean instead of making a unit, so its unit id is
        // read from there.
        assertEquals("s1", ((SplashAdsAdapter) manager.getAds(AdsType.SPLASH)).bean.getValue());
    }

    /** Starts a fresh config fetch answered with body, and returns the banner unit id that reaches AdsManager. */
    private String bannerAfterDownload(AppActivity main, byte[] body) throws Exception {
        // Each call resets the singletons first, so every body is parsed by a fresh fetch and none
        // of the previous call's entries remain.
        AppHarness.reset();
        AppHarness.response = body;
        AILINAdsSDK.getInstance().init(app);
        // Waits for the download thread to finish parsing before the main looper runs what it
        // posted.
        AppHarness.awaitConfig();
        AdsSetUp.getInstance().setMainActivity(main);
        AppHarness.idle(0);
        // Set up after the entries are stored, so the banner adapter is fed from the stored list.
        AdsManager.getInstance(main).setUpWithJni(AdsType.BANNER.value);
        return AppHarness.unit(AdsType.BANNER).adsInfo.getValue();
    }

    @Test
    public void downloadIsReadPlainOrEncodedElseTheAssetIsUsed() throws Exception {
        AppActivity main = AppHarness.start();
        assertEquals("plain", bannerAfterDownload(main, ("[" + entry("banner", "pangle", "plain") + "]").getBytes()));

        // The encoded form is the Base64 text XORed byte by byte with key, with four bytes
        // inserted at the midpoint, the last of them the key itself; for a 40-byte Base64 text
        // they go in before byte 20.
        byte[] base64 = Base64.getEncoder().encode(("[" + entry("banner", "pangle", "coded") + "]").getBytes());
        byte key = 0x5a;
        ByteArrayOutputStream coded = new ByteArrayOutputStream();
        for (int i = 0; i < base64.length; i++) {
            if (i == base64.length / 2) {
                coded.write(new byte[] {0x11, 0x24, 0x33, key}, 0, 4);
            }
            coded.write(base64[i] ^ key);
        }
        assertEquals("coded", bannerAfterDownload(main, coded.toByteArray()));

        // A missing body, an empty body, an empty array and text that is not JSON all yield no
        // entries, so the banner falls back to the asset's unit id.
        for (String fallback : new String[] {null, "", "[]", "not json"}) {
            assertEquals("887000101", bannerAfterDownload(main, fallback == null ? null : fallback.getBytes()));
        }
    }

    @Test
    public void crossPromotionAnswersThroughItsOwnUnit() throws Exception {
        AppActivity main = AppHarness.start();
        AdsManager.getInstance(main).setUpWithJni(AdsType.CROSS.value);
        AdsAdapter cross = AdsManager.getInstance(main).getAds(AdsType.CROSS);
        final AILINAds[] failed = new AILINAds[1];
        cross.setListener(new AdsListener() {
            public void onLoadedSuccess(AILINAds ads) { }
            public void onLoadedFail(AILINAds ads) { failed[0] = ads; }
            public void onAdsOpened(AILINAds ads) { }
            public void onAdsClicked(AILINAds ads) { }
            public void onAdsClosed(AILINAds ads) { }
            public void onOtherEvent(AILINAds ads, String TAG, Object... parameters) { }
        });
        // preload fails at once and reports the adapter's current unit, which is what failed[0]
        // must hold.
        cross.preload();
        assertSame(cross.currentAds, failed[0]);
        assertEquals(AdsType.CROSS, failed[0].getAdsType());
        // With nothing loaded, show answers false and isLoaded stays false.
        assertFalse(cross.show());
        assertFalse(cross.isLoaded());
    }
}
