/*
 * Runs the VIVO banner, interstitial, rewarded and splash units from a downloaded config through
 * AdsManager to their adapters. @BeforeClass turns UNITS into the JSON array the download answers
 * with, @Before starts the app and sets up all four adapters, and one listener records every event
 * as a string in ev. load() sets that listener and preloads, and requires exactly one loaded event
 * before a test goes on.
 */
package com.common.ads.vivo;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.common.ads.*;
import com.common.ads.util.AdsInfoBean;
import com.galritix.unicornfoodfair.AppActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.AdPlaceholder;

/** The vivo banner, interstitial, rewarded and splash jobs, from the app's config to its adapters. */
@RunWith(RobolectricTestRunner.class)
public class VivoAdsTest {
    /**
     * Pairs of config type and unit id; the splash id vs-4 is checked after the splash activity
     * opens.
     */
    private static final String[][] UNITS = {{"banner", "vb-1"}, {"interstitial", "vi-2"}, {"reward", "vr-3"}, {"splash", "vs-4"}};
    private final List<String> ev = new ArrayList<>();
    private AppActivity main;
    private AdsManager manager;

    /**
     * Rewards are recorded as name, amount and dialog flag joined by commas, such as
     * Reward,1,false.
     */
    private final AdsListener rec = new RewaredAdsAdapter.RewaredAdsListener() {
        public void onLoadedSuccess(AILINAds a) { ev.add("loaded"); }
        public void onLoadedFail(AILINAds a) { ev.add("fail"); }
        public void onAdsOpened(AILINAds a) { ev.add("opened"); }
        public void onAdsClicked(AILINAds a) { ev.add("clicked"); }
        public void onAdsClosed(AILINAds a) { ev.add("closed"); }
        public void onOtherEvent(AILINAds a, String tag, Object... p) { ev.add(tag); }
        public void onRewarded(String name, int amount, boolean dialog) { ev.add(name + "," + amount + "," + dialog); }
    };

    @BeforeClass
    public static void config() throws Exception {
        StringBuilder s = new StringBuilder();
        for (String[] u : UNITS) {
            // The first entry opens the array with a bracket and each later one is preceded by a
            // comma; every entry names the platform in capitals.
            s.append(s.length() == 0 ? "[" : ",").append("{\"ads_appid\":\"vivo-app\",\"value\":\"").append(u[1])
                    .append("\",\"ads_type\":\"").append(u[0]).append("\",\"ads_platform\":\"VIVO\",\"priority\":1}");
        }
        // Set once for the class, before any Application starts, so every test's fetch answers
        // with these entries.
        AppHarness.response = s.append("]").toString().getBytes("UTF-8");
    }

    @Before
    public void start() throws Exception {
        main = AppHarness.start();
        manager = AdsManager.getInstance(main);
        manager.setUpWithJni(AdsType.BANNER.value | AdsType.INTERSTITIAL.value | AdsType.REWARD.value | AdsType.SPLASH.value);
    }

    @After
    public void reset() throws Exception {
        AppHarness.reset();
    }

    private AdsAdapter load(AdsType type) {
        AdsAdapter ads = manager.getAds(type);
        ads.setListener(rec);
        manager.preLoadAds(type);
        AppHarness.idle(0);
        // Clearing ev after the loaded event leaves only later events for the test to check.
        assertEquals(asList("loaded"), ev);
        ev.clear();
        return ads;
    }

    private void pressClose() {
        main.getWindow().getDecorView().findViewWithTag(AdPlaceholder.CLOSE).performClick();
    }

    @Test
    public void bannerShowsInPanelAndLoadsAgainAfterUserClose() {
        assertTrue(load(AdsType.BANNER).show());
        AppHarness.idle(0);
        ViewGroup panel = (ViewGroup) ((BannerAds) AppHarness.unit(AdsType.BANNER)).getAdView();
        assertSame(main.findViewById(android.R.id.content), panel.getParent());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(1, panel.getChildCount());

        ev.clear();
        // The close control is taken from the panel's child, the ad view itself.
        panel.getChildAt(0).findViewWithTag(AdPlaceholder.CLOSE).performClick();
        AppHarness.idle(0);
        assertTrue(ev.contains("closed"));
        // Closing removes the ad view; the banner does not reload by itself, so the next load
        // comes from an explicit preload.
        assertEquals(0, panel.getChildCount());

        ev.clear();
        manager.preLoadAds(AdsType.BANNER);
        AppHarness.idle(0);
        assertEquals(asList("loaded"), ev);
    }

    @Test
    public void interstitialOpensClosesAndReloads() {
        AdsAdapter ads = load(AdsType.INTERSTITIAL);
        assertTrue(ads.show());
        assertEquals(asList("opened"), ev);
        assertTrue(FullScreenAds.isFullScreenAdsShowing());

        ev.clear();
        pressClose();
        AppHarness.idle(0);
        // The interstitial reloads itself after a close, so loaded follows closed.
        assertEquals(asList("closed", "loaded"), ev);
        assertFalse(FullScreenAds.isFullScreenAdsShowing());
    }

    @Test
    public void rewardedRewardsWatchedVideoOnlyAndReloads() {
        AdsAdapter ads = load(AdsType.REWARD);
        assertTrue(ads.show());
        // 100 ms past the video length makes the close count as watched.
        AppHarness.idle(AdPlaceholder.VIDEO_MS + 100);
        ev.clear();
        pressClose();
        AppHarness.idle(300);
        assertEquals(asList("Reward,1,false", "loaded"), ev);

        assertTrue(ads.show());
        // The test expects a close after 1000 ms to count as skipped, giving amount -1 and a
        // dialog flag of true.
        AppHarness.idle(1000);
        ev.clear();
        pressClose();
        AppHarness.idle(300);
        assertEquals(asList("Reward,-1,true", "loaded"), ev);
    }

    @Test
    public void unitsLetGoOfTheirDestroyedActivityWhileRewardedLoadsArePending() throws Exception {
        AdsAdapter ads = load(AdsType.REWARD);
        assertTrue(ads.show());
        pressClose(); // its reload is due 300 ms later
        ads.setAutoShow(true);
        ads.preload(); // and a load is on its way
        // Three units are registered on the Application before the activity is destroyed.
        assertEquals(3, AppHarness.registeredUnits().size());
        AppHarness.main.pause().stop().destroy();
        // After the activity is destroyed and the pending 300 ms reload has run, none may remain.
        AppHarness.idle(300);
        assertEquals(asList(), AppHarness.registeredUnits());
    }

    @Test
    public void emptyUnitIdFailsToLoad() {
        AdsAdapter ads = manager.getAds(AdsType.INTERSTITIAL);
        ads.setListener(rec);
        ArrayList<AdsInfoBean> infos = new ArrayList<>();
        infos.add(new AdsInfoBean(AdsType.INTERSTITIAL, "", "appid", AdsPlatform.VIVO));
        // setAdsInfos feeds the new entry to the existing interstitial adapter, whose empty unit
        // id then makes the preload fail.
        manager.setAdsInfos(infos);
        manager.preLoadAds(AdsType.INTERSTITIAL);
        AppHarness.idle(0);
        assertEquals(asList("fail"), ev);
        assertFalse(ads.isLoaded());
    }

    @Test
    public void splashOpensOnceWithConfiguredIdAndClosesWhenDismissed() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(manager.getAds(AdsType.SPLASH).show());
        AppHarness.idle(1000);
        List<Intent> opened = new ArrayList<>();
        // The launcher starts other activities too, so only starts of the splash activity are
        // counted, and exactly one is expected.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (VivoSplashActivity.class.getName().equals(i.getComponent().getClassName())) opened.add(i);
        }
        assertEquals(1, opened.size());
        Intent intent = opened.get(0);
        assertEquals("vs-4", intent.getStringExtra("SPLASH_ID"));

        VivoSplashActivity splash = Robolectric.buildActivity(VivoSplashActivity.class, intent).setup().get();
        AppHarness.idle(0);
        assertTrue(FullScreenAds.isFullScreenAdsShowing());
        assertFalse(splash.isFinishing());
        // The splash finishes once the ad is dismissed within the next 6000 ms.
        AppHarness.idle(6000);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashWithNoAdClosesAtOnce() {
        // An empty unit id gives no ad, so the splash finishes on the first idle.
        Intent intent = new Intent().putExtra("SPLASH_ID", "");
        VivoSplashActivity splash = Robolectric.buildActivity(VivoSplashActivity.class, intent).setup().get();
        AppHarness.idle(0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void requestPermissionAsksOnlyForMissingOnes() {
        // Phone state is granted, so only the storage permission may be requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        VivoInit.requestPermission(main);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
    }
}
