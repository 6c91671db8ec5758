/*
 * Gathers device facts and helper actions as static methods: root detection from three independent
 * checks, storage state, MAC address lookup with several fallbacks, phone identifiers gated by the
 * phone-state permission, runtime permission helpers, error logging into preferences,
 * running-service lookup and WebView cookie storage. getMacAddress tries interface-based lookups
 * first and, as a last step, may switch Wi-Fi on, poll the Wi-Fi manager and switch it back off.
 * logError appends each entry as a JSON object to an array kept under one preference key, so
 * entries accumulate across calls.
 */
package com.brinetec.android.plugin.support;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.brinetec.android.plugin.PluginContext;
import com.brinetec.android.plugin.pub.AppConfig;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    /**
     * 判断手机是否有root权限
     */
    public static boolean isDeviceRooted() {
        // The first positive check returns at once, so the shell command in hasSuBinary only runs
        // when both the build tag and the file checks fail.
        if(hasTestKeys()) {
            return true;
        }
        if(hasSuperuserApk()) {
            return true;
        }
        if (hasSuBinary()) {
            return true;
        }
        return false;
    }

    private static boolean hasTestKeys() {
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    private static boolean hasSuperuserApk() {
        try {
            File file = new File("/system/app/Superuser.apk");
            if(file.exists()) {
                return true;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean hasSuBinary() {
        // Any non-null output from the su check command counts as having su; an empty string would
        // still count.
        return new ShellExecutor().run(ShellExecutor.ShellCommand.check_su_binary) != null;
    }

    /**
     * 判断外部存储是否已挂载
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取MAC地址
     */
    public static String getMacAddress(Context context) {
        // Lookups run in order: the wlan0 interface, the interface holding the first non-loopback
        // IPv4 address, then the Wi-Fi manager; the first non-null answer wins.
        String mac = getWlanMacAddress();
        if(mac != null) {
            return mac;
        }
        mac = getMacByInetAddress();
        if(mac != null) {
            return mac;
        }
        mac = getWifiMacAddress(context);
        if(mac != null) {
            return mac;
        }
        // Remembers whether Wi-Fi was switched on here, so it is switched back off only in that
        // case.
        boolean isWifiEnabled = enableWifiIfNeeded(context);
        // Polls up to 10 times with a 100 ms pause before every attempt but the first, so the wait
        // is at most about 900 ms while the radio comes up.
        for(int i = 0; i < 10; i++) {
            if (i != 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mac = getWifiMacAddress(context);
            if(mac != null) {
                break;
            }
        }
        if(isWifiEnabled) {
            disableWifi(context);
        }
        return mac;
    }

    private static String getWifiMacAddress(Context context) {
        WifiManager wifiMan = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        if(wifiInfo != null && wifiInfo.getMacAddress() != null) {
            // That constant address is treated as no address, so the caller moves on to its next
            // attempt.
            if("02:00:00:00:00:00".equals(wifiInfo.getMacAddress().trim())) {
                return null;
            } else {
                return wifiInfo.getMacAddress().trim();
            }
        }
        return null;
    }

    private static String getMacByInetAddress() {
        String mac = null;
        try {
            // If no suitable local address exists or the interface has no hardware address, the
            // resulting exception is swallowed and null is returned.
            byte[] bs = NetworkInterface.getByInetAddress(getLocalInetAddress()).getHardwareAddress();
            StringBuffer buffer = new StringBuffer();
            for(int i = 0; i < bs.length; i++) {
                if(i != 0) {
                    buffer.append(':');
                }
                String str = Integer.toHexString(bs[i] & 0xFF);
                // Pads single hex digits with a leading zero: byte 0x0A gives "a", padded to "0a",
                // and the whole string is upper-cased after the loop, giving "0A".
                buffer.append(str.length() == 1 ? 0 + str : str);
            }
            mac = buffer.toString().toUpperCase();
        } catch(Exception e) {
        }
        return mac;
    }

    private static String getWlanMacAddress() {
        try {
            for(NetworkInterface networkInterface: Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 is read; if none exists the loop ends and null is
                // returned.
                if(!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] addrs = networkInterface.getHardwareAddress();
                if(addrs == null) {
                    return null;
                }
                StringBuilder buffer = new StringBuilder();
                for(byte addr: addrs) {
                    // Each byte becomes two upper-case hex digits plus a colon, e.g. 0x1f gives
                    // "1F:", and a negative byte is printed unsigned; the trailing colon is
                    // removed below.
                    buffer.append(String.format("%02X:", addr));
                }
                if(buffer.length() > 0) {
                    buffer.deleteCharAt(buffer.length() - 1);
                }
                return buffer.toString();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static InetAddress getLocalInetAddress() {
        InetAddress address = null;
        try {
            for(Enumeration<NetworkInterface> networks = NetworkInterface.getNetworkInterfaces(); networks.hasMoreElements();) {
                NetworkInterface networkInterface = networks.nextElement();
                for(Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses(); inetAddresses.hasMoreElements();) {
                    address = inetAddresses.nextElement();
                    // Accepts the first address that is not loopback and whose text has no colon,
                    // which rules out IPv6 forms; otherwise address is reset to null so a rejected
                    // last entry is never returned.
                    if (!address.isLoopbackAddress() && address.getHostAddress().indexOf(":") == -1) {
                        break;
                    }
                    address = null;
                }
                // The inner break only leaves the address loop; this check ends the interface loop
                // as well.
                if(address != null) {
                    break;
                }
            }
        } catch(SocketException e) {
            e.printStackTrace();
        }
        return address;
    }

    private static boolean enableWifiIfNeeded(Context context) {
        WifiManager wifiMan = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Enabled or enabling counts as already on, so false tells the caller not to turn Wi-Fi
        // off afterwards.
        if(wifiMan.getWifiState() == WifiManager.WIFI_STATE_ENABLED ||
                wifiMan.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
            return false;
        } else {
            wifiMan.setWifiEnabled(true);
            return true;
        }
    }

    private static void disableWifi(Context context) {
        WifiManager wifiMan = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiMan.setWifiEnabled(false);
    }

    public static String getDeviceId(Context context) {
        String deviceId = null;
        if(hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tManager.getDeviceId();
        }
        // A missing permission or an empty id both give an empty string, so callers never receive
        // null.
        if(TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }
        return deviceId;
    }

    public static String getSubscriberId(Context context) {
        String id = null;
        if(hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            TelephonyManager tManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tManager.getSubscriberId();
        }
        if(TextUtils.isEmpty(id)) {
            id = "";
        }
        return id;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for(String permission : permissions) {
            if(!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasPermission(Context context, String permission) {
        boolean ret = true;
        // Below Android M permissions are granted at install time, so every permission is reported
        // as held.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ret = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return ret;
    }

    public static void requestPermissions(final Activity context, final int requestCode, final String... permissions) {
        // Before Android M there are no runtime prompts, so nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> requestPermissions = null;
        // Collects only permissions not yet held, so the system prompt lists just the missing
        // ones; when all are held no request is made.
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                if (requestPermissions == null) {
                    requestPermissions = new ArrayList<>();
                    requestPermissions.add(permission);
                } else {
                    requestPermissions.add(permission);
                }
            }
        }
        if (requestPermissions != null && requestPermissions.size() > 0) {
            String[] params = new String[requestPermissions.size()];
            requestPermissions.toArray(params);
            context.requestPermissions(params, requestCode);
        }
    }

    public static boolean isAllGranted(int[] grantResults) {
        // An empty results array counts as all granted.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void logError(String errCode, String errMsg) {
        logError(errCode, errMsg, null);
    }

    public static void logError(String errCode, String errMsg, Throwable error) {
        if(error != null) {
            AppLogger.e(stackTraceToString(error));
        }
        try {
            JSONObject json = new JSONObject();
            json.put("errCode", errCode);
            json.put("errMsg", errMsg);
            // The timestamp uses the device's default time zone with a fixed English locale.
            json.put("errTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
            if(error != null) {
                json.put("errDetail", error.getMessage());
            }
            // Reads the stored JSON array text, appends this entry and writes the whole array
            // back, so it grows with each call; stored text that is not valid JSON sends control
            // to the catch below and nothing is written.
            String errInfo = PrefsStore.getString(
                    PluginContext.getContext(), AppConfig.getAppName(), "ErrorInfo", null);
            JSONArray errArray = new JSONArray();
            if(errInfo != null) {
                errArray = new JSONArray(errInfo);
            }
            errArray.put(json);
            PrefsStore.putString(
                    PluginContext.getContext(), AppConfig.getAppName(), "ErrorInfo", errArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static String stackTraceToString(Throwable e) {
        if(e != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            Throwable cause = e.getCause();
            // Each cause in the chain is also printed as its own full trace after the outer one.
            while(cause != null) {
                cause.printStackTrace(pw);
                cause = cause.getCause();
            }
            String ret = sw.toString();
            pw.close();
            return ret;
        }
        return null;
    }

    public static boolean isServiceRunning(Context context, Class<? extends Service> cls) {
        ActivityManager am = (ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; matching is by the service's fully
        // qualified class name.
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(Integer.MAX_VALUE);
        for(ActivityManager.RunningServiceInfo serviceInfo: list) {
            if(cls.getName().equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void setCookie(String url, String cookie) {
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        cm.setCookie(url, cookie);
        // From Lollipop on, flush writes cookies to storage; older versions need the
        // CookieSyncManager singleton created before sync can be called.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cm.flush();
        } else {
            CookieSyncManager.createInstance(PluginContext.getContext().getApplicationContext());
            CookieSyncManager.getInstance().sync();
        }
    }
}
