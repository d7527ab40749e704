package com.common.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.common.ads.util.AILINAdsSDK;
import com.common.ads.util.AdsSetUp;
import com.galritix.unicornfoodfair.AppActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Test helper: answers the config download itself (the config server can't be had), starts the
 * app's launcher activity as Android does, and resets the app's statics after a test so that the
 * next test's Application starts a fresh app.
 */
public class AppHarness {
    /** What the config download answers; null makes it fail. Set it before the Application starts. */
    public static volatile byte[] response;
    public static volatile String requested;
    /** The launcher activity that start() made, for the tests that end it. */
    public static ActivityController<AppActivity> main;

    static {
        URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
            @Override
            public URLStreamHandler createURLStreamHandler(String protocol) {
                return !protocol.equals("https") ? null : new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL url) {
                        requested = url.toString();
                        return new HttpURLConnection(url) {
                            @Override
                            public InputStream getInputStream() throws IOException {
                                if (response == null) {
                                    throw new IOException("no config server here");
                                }
                                return new ByteArrayInputStream(response);
                            }

                            @Override
                            public void connect() {
                            }

                            @Override
                            public void disconnect() {
                            }

                            @Override
                            public boolean usingProxy() {
                                return false;
                            }
                        };
                    }
                };
            }
        });
    }

    /** Waits for the config that the Application asked for, then starts the launcher activity. */
    public static AppActivity start() throws Exception {
        awaitConfig();
        main = Robolectric.buildActivity(AppActivity.class).setup();
        idle(0);
        return main.get();
    }

    /** Waits until the config download has handed its entries to AdsSetUp, then runs what it posted. */
    public static void awaitConfig() throws InterruptedException {
        for (int i = 0; i < 300 && AdsSetUp.getInstance().getApplication() == null; i++) {
            Thread.sleep(10);
        }
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(AILINAdsSDK.class.getName())) {
                    thread.getKey().join(); // setUp is still parsing on the download thread
                    break;
                }
            }
        }
        idle(0);
    }

    /** Runs the main looper's clock on by ms, and everything due by then. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static AILINAds unit(AdsType type) {
        return AdsManager.getInstance(null).getAds(type).currentAds;
    }

    /** The ad units that the Application still calls on each activity's lifecycle. */
    public static List<AILINAds> registeredUnits() throws Exception {
        Field field = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
        field.setAccessible(true);
        List<AILINAds> units = new ArrayList<>();
        for (Object callback : (List<?>) field.get(RuntimeEnvironment.getApplication())) {
            if (callback instanceof AILINAds) {
                units.add((AILINAds) callback);
            }
        }
        return units;
    }

    /** Clears the app's one-per-process state. */
    public static void reset() throws Exception {
        set(AdsManager.class, "instance", null);
        set(AdsSetUp.class, "instance", null);
        set(AILINAdsSDK.class, "instance", null);
        set(AILINAdsSDK.class, "isInit", false);
        set(com.common.ads.pangle.PangleInit.class, "isInit", false);
        set(com.common.android.LaunchActivity.class, "actInstance", null);
        FullScreenAds.setFullScreenAdsShowing(false);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
