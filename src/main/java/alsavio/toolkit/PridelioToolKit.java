/*
 * Holds one shared instance that remembers the Context passed to init, which the static firstRun
 * reads back to reach SharedPreferences, so init must run before firstRun or getContext returns
 * null and the preference lookup fails. isApkDebugable tests an ApplicationInfo's debuggable flag,
 * and PridelioWrapper uses it to switch ZLog output on or off. getJson reads an asset file into a
 * single trimmed string. The activity lifecycle hooks have empty bodies.
 */
package alsavio.toolkit;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import alsavio.zlog.ZLog;

public class PridelioToolKit {
    
    // ---- Private ----
    private Context mainActive = null;
    
    /**
     * Created on the first getInstance call and reused after that, so every caller sees the
     * Context stored by the most recent init.
     */
    private static PridelioToolKit mInstace=null;
    public static PridelioToolKit getInstance() {
        if (mInstace == null) {
            mInstace = new PridelioToolKit();
        }
        return mInstace;
    }
    
    public void init(Context mainActivity){
        mainActive=mainActivity;
    }
    
    public Context getContext(){
        return mainActive;
    }
    
    /**
     * Lines are appended with no separator, so line breaks are dropped: an asset holding "{",
     * "\"a\":1" and "}" on three lines comes back as "{\"a\":1}".
     */
    private String getJson(Context context, String fileName){
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Discards any partly read text, so a failed open or read yields an empty string
            // instead of a truncated one.
            stringBuilder.delete(0, stringBuilder.length());
        }
        return stringBuilder.toString().trim();
    }
    
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
    public void onStart() {
    }
    
    public void onResume() {
    }
    
    public void onPause() {
    }
    
    public void onStop() {
    }
    
    public void onDestroy() {
    }
    
    public void onNewIntent(Intent intent) {
    }
    
    public void onRestart() {
    }
    
    public void onSaveInstanceState(Bundle outState) {
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data){
    }
    
    public void onConfigurationChanged(Configuration newConfig) {
    }
    
    // 判断是否是第一次启动游戏 ，是返回true，否则false
    public static boolean firstRun(){
        // Uses the private preferences file "FirstRun", where the key "FirstInGame" reads as true
        // while it has never been written.
        SharedPreferences preferences = PridelioToolKit.getInstance().getContext().getSharedPreferences("FirstRun",Context.MODE_PRIVATE);
        Boolean first_run_game = preferences.getBoolean("FirstInGame",true);
        if(first_run_game){
            ZLog.e("PridelioSdk----------------第一次启动游戏");
            // commit writes the false value before returning, so any later call, even in the same
            // launch, takes the else branch until the app data is cleared.
            preferences.edit().putBoolean("FirstInGame", false).commit();
            return true;
        }else{
            ZLog.e("PridelioSdk----------------不是第一次启动游戏");
            return false;
        }
    }

    /**
     * 判断当前应用程序是否是debug状态
     */
    public static boolean isApkDebugable(ApplicationInfo info) {
        try {
            // A NullPointerException from a null info is caught below, so a null argument yields
            // false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }
}
