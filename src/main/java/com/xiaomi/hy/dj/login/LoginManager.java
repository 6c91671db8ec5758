/*
 * Static entry points for the login requests. init must run first: it sets the main-thread
 * handler, a fresh Volley queue and the token file, all shared through static fields. sdkInit and
 * anonymousLogin read the phone identifiers and start one new thread per call, running SdkInitTask
 * or AnonymousLoginTask with the callback. buildLoginBody and buildBody turn name-value pairs into
 * a URL-encoded form body, leaving out null values.
 */
package com.xiaomi.hy.dj.login;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.xiaomi.hy.dj.config.URLConfig;
import com.xiaomi.hy.dj.utils.DeviceUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginManager {

    /**
     * Passed as the channel, current-channel and first-channel values of each task.
     */
    static final String CHANNEL = "default";

    /**
     * Bound to the main looper.
     */
    static Handler mainHandler;

    static RequestQueue requestQueue;

    static File tokenFile;

    public static void init(Context context) {
        mainHandler = new Handler(Looper.getMainLooper());
        // A second init stops the previous queue before replacing it, so only one queue stays
        // active.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        requestQueue = Volley.newRequestQueue(context);
        // Only the path is set here; creating the File does not create the file on disk.
        tokenFile = new File(context.getFilesDir(), "hydj_token");
    }

    public static void sdkInit(Context context, String appId, String appKey, LoginCallback callback) {
        String[] phone = readPhone(context);
        // Each call starts its own thread; the arguments are positional, the three phone values
        // may be null, and the last one is null.
        new Thread(new SdkInitTask(CHANNEL, appId, appKey, context.getPackageName(),
                phone[0], phone[1], sdkVersion(), ua(), CHANNEL, CHANNEL,
                phone[2], callback, null)).start();
    }

    public static void anonymousLogin(Context context, String appId, LoginCallback callback) {
        String[] phone = readPhone(context);
        // Same positional arguments as sdkInit, plus the device number and the anonymous-login
        // URL.
        new Thread(new AnonymousLoginTask(CHANNEL, appId, DeviceUtils.getDeviceNo(),
                phone[0], phone[1], sdkVersion(), ua(), CHANNEL, CHANNEL,
                phone[2], URLConfig.LOGIN_URL_ANONYMOUS, callback)).start();
    }

    static String buildLoginBody(String devAppId, String uid, String serviceToken,
                                 String deviceNo, String channel, String imei,
                                 String deviceId, String sdkVersion, String ua,
                                 String currentChannel, String imeiMd5,
                                 String firstChannel) {
        // Pairs come out in this fixed order, and any whose value is null are left out.
        return buildBody("devAppId", devAppId, "uid", uid, "serviceToken", serviceToken,
                "deviceNo", deviceNo, "channel", channel, "imei", imei,
                "deviceId", deviceId, "sdkVersion", sdkVersion, "ua", ua,
                "currentChannel", currentChannel, "imeiMd5", imeiMd5,
                "firstChannel", firstChannel);
    }

    // form fields of the non-null values, given as name, value, name, value...
    static String buildBody(String... fields) {
        // Needs an even number of arguments, or fields[i + 1] runs past the end. Names are written
        // as given and values URL-encoded: ("a", "x y", "b", null, "c", "1&2") gives
        // a=x+y&c=1%262.
        StringBuilder body = new StringBuilder();
        try {
            for (int i = 0; i < fields.length; i += 2) {
                if (fields[i + 1] == null) {
                    continue;
                }
                // The separator goes only between kept pairs, so a body never starts with &.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(fields[i]).append('=')
                        .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported in Java, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
        return body.toString();
    }

    // imei, imsi and the imei's md5; null without READ_PHONE_STATE
    private static String[] readPhone(Context context) {
        // Slots are imei, imsi and the imei's md5, each left null when it cannot be read.
        String[] phone = new String[3];
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                phone[0] = tm.getDeviceId();
                phone[1] = tm.getSubscriberId();
            } catch (SecurityException e) {
                // newer systems keep the ids from apps
            }
        }
        if (phone[0] != null) {
            // The md5 is computed only when an imei was read.
            phone[2] = DeviceUtils.md5(phone[0]);
        }
        return phone;
    }

    private static String sdkVersion() {
        // For example, API level 30 gives "30".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    private static String ua() {
        // Fields are joined by "|": maker M, model X and release 11 give M|X|Android 11.
        return Build.MANUFACTURER + "|" + Build.MODEL + "|Android " + Build.VERSION.RELEASE;
    }
}
