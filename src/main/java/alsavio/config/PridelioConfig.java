/*
 * Loads key/value settings from the asset file PridelioConfig.properties into a static Properties
 * table when init is given a Context, and keeps that Context for getContext. getInstance lazily
 * builds one shared object, but the table is static, so getProperty is called on the class
 * directly. init must have run first, because the table is only created there.
 */
package alsavio.config;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import alsavio.zlog.ZLog;

public class PridelioConfig {
    private Context mainActive = null;
    static private PridelioConfig mInstace;
    public static PridelioConfig getInstance()
    {
        // Created on the first call; every later call returns that same object.
        if(mInstace==null){
            mInstace = new PridelioConfig();
        }
        return  mInstace;
    }

    /**
     * Static and shared by every instance; stays null until init runs.
     */
    private static Properties properties;

    public PridelioConfig()
    {
    }
    public void init(Context context)
    {
        mainActive = context;
        // A new table on each init call, so a second call discards earlier keys before reloading.
        properties = new Properties();
        try{
            ZLog.e("PridelioSdk----------------PridelioConfig 开始读取配置");
            // If the asset is missing, open throws and the catch only logs, so the table stays
            // empty and every lookup returns null.
            InputStream inputStream = context.getAssets().open("PridelioConfig.properties");
            // No charset is given, so the platform default (UTF-8 on Android) decodes the file
            // before load(Reader) parses it.
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            properties.load(bufferedReader);
            bufferedReader.close();
            ZLog.e("PridelioSdk----------------PridelioConfig 读取配置成功");
        }
        catch (Exception e){
            ZLog.e("PridelioSdk----------------PridelioConfig 读取配置失败"+e.toString());
            e.printStackTrace();
        }
    }
    /**
     * Returns the Context from the latest init, or null before init.
     */
    public Context getContext(){
        return mainActive;
    }

    private String getJson(Context context,String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        //得到资源管理器
        AssetManager assetManager = context.getAssets();
        try {
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            //如果没读到就返回空
            stringBuilder.delete(0, stringBuilder.length());
        }
        return stringBuilder.toString().trim();
    }
    public static String getProperty(String key)
    {
        // Prints each lookup and its value to standard output; an absent key gives null.
        System.out.println("PridelioSdk----------------PridelioConfig "+key+":"+properties.getProperty(key));
        return properties.getProperty(key);
    }
    //应用控制事件处理
    public void onNewIntent(Intent intent) {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onStart() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onPause() {
    }

    public void onRestart(){

    }
    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
