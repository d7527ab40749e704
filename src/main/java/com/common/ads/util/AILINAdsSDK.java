/*
 * Loads the ad configuration once per process and passes it to AdsSetUp. init starts a background
 * download of a JSON list from a remote endpoint, with the app's package name as a query.
 * downFinish decodes the body and checks it. Whether the download succeeds or fails, callInitlis
 * hands jsonStr to AdsSetUp.setUp exactly once. If the download or the check fails, it first
 * replaces jsonStr with the bundled appinfo.json asset.
 */
package com.common.ads.util;

import android.app.Application;
import android.content.res.AssetManager;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

public class AILINAdsSDK {

    private static boolean isInit = false;
    private static AILINAdsSDK instance;
    AILINAdsSDKInitListener initListener;
    private Application context;
    private byte[] downBytes;
    private String jsonStr;

    public static AILINAdsSDK getInstance() {
        if (instance == null) {
            instance = new AILINAdsSDK();
        }
        return instance;
    }
    /**
     * Ensures setUp is called only once, whichever failure or success branch reaches callInitlis
     * first.
     */
    private boolean isCallInitlis = false;
    public void init(Application context) {

        init(context, null);
    }

    public void init(final Application context, AILINAdsSDKInitListener initListener) {

        // Later calls, with or without a listener, return here without changing context or the
        // listener.
        if (isInit) {
            return;
        }
        isInit = true;
        this.context = context;
        this.initListener = initListener;

        downJson("https://www.appinfo-service.example/appinfo/appinfo.php?bundleId=" + this.context.getPackageName());
    }

    private void downJson(final String url) {
        // The network read runs on its own thread, so callInitlis and AdsSetUp.setUp also run on
        // that thread, not the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url1 = new URL(url);
                    HttpURLConnection urlConnection = (HttpURLConnection) url1.openConnection();
                    urlConnection.setConnectTimeout(3000);
                    urlConnection.setReadTimeout(3000);
                    // An HTTP error status makes getInputStream throw, which ends in the catch and
                    // the local fallback.
                    InputStream inputStream = urlConnection.getInputStream();
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    byte[] bytes = new byte[100];
                    int len = 0;
                    // Copies the body in 100-byte chunks until read returns -1 at end of stream.
                    while ((len = inputStream.read(bytes, 0, bytes.length)) > 0) {
                        outputStream.write(bytes, 0, len);
                    }
                    inputStream.close();
                    urlConnection.disconnect();
                    downBytes = outputStream.toByteArray();
                    downFinish();
                } catch (Exception e) {
                    callInitlis(false);
                }
            }
        }).start();
    }

    private void callInitlis(boolean downsuc) {
        if(!isCallInitlis) {
            isCallInitlis = true;
            if (!downsuc) {
                getLocalJson();
            }
            // jsonStr may still hold the rejected download text, or be null, if the asset could
            // not be read; setUp then gets that value as is.
            AdsSetUp.getInstance().setUp(context, jsonStr, downsuc);
        }
    }

    /**
     * A null body, an empty decoded string, invalid JSON or an empty array all lead to
     * callInitlis(false).
     */
    private void downFinish() {
        if (downBytes == null) {
            callInitlis(false);
            return;
        } else {
            jsonStr = decrypt();
            if (jsonStr == null || jsonStr.isEmpty()) {
                callInitlis(false);
            } else {
                try {
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    if (jsonArray.length() == 0) {
                        callInitlis(false);
                    }
                } catch (JSONException e) {
                    callInitlis(false);
                }
                // When an earlier branch already called callInitlis(false), this call does nothing
                // because of the once-only guard.
                callInitlis(true);
            }
        }
    }

    /**
     * For a 14-byte body: len is 10 and index is 5. If bytes 5 to 7 match the three marker values,
     * byte 8 is the XOR key. Output bytes 0 to 4 come from input 0 to 4, and output 5 to 9 from
     * input 9 to 13, each XORed with the key. The 10 bytes are then Base64-decoded. Otherwise the
     * body is used unchanged.
     */
    private String decrypt() {

        try {
            int len = downBytes.length - 4;
            int index = len / 2;
            // 判断中间的标记字节，确定是否加密
            if (index >= 0 && 0x11 == downBytes[index] && 0x24 == downBytes[index + 1] && 0x33 == downBytes[index + 2]) {
                byte[] newjsonBytes = new byte[len];
                byte tindex = downBytes[index + 3];
                int j = 0;
                for (j = 0; j < index; j++) {
                    newjsonBytes[j] = (byte) (downBytes[j] ^ tindex);
                }
                for (j = index; j < len; j++) {
                    newjsonBytes[j] = (byte) (downBytes[j + 4] ^ tindex);
                }
                byte[] jsons = Base64.decode(new String(newjsonBytes), Base64.DEFAULT);
                return new String(jsons);
            } else {
                return new String(downBytes);
            }
        } catch (Exception e) {
            // Any exception, such as a Base64 decode failure, falls back to the raw body as text
            // in the platform default charset.
            return new String(downBytes);
        }
    }

    private void getLocalJson() {
        if (context == null) {
            return;
        }
        StringBuffer jsonbuffer = new StringBuffer();
        AssetManager am = context.getAssets();
        try {
            InputStreamReader isr = new InputStreamReader(am.open("appinfo.json"));
            BufferedReader br = new BufferedReader(isr);
            String line = "";
            while ((line = br.readLine()) != null) {
                // Lines are joined without separators, which leaves JSON content intact.
                jsonbuffer.append(line);
            }
            br.close();
            jsonStr = jsonbuffer.toString();
        } catch (IOException e) {
            // On a missing or unreadable asset, jsonStr keeps whatever value it had before.
            Log.e("jsonErro", "can not found appinfo.json");
        }
    }

    public interface AILINAdsSDKInitListener {
        void initfinish(boolean isSuc);
    }
}
