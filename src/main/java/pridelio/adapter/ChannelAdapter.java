/*
 * Bridges the host activity's lifecycle to the ad layer. init stores the activity, starts the Mimo
 * SDK with an ID read from PridelioConfig, then calls AdsMgr.init, and onDestroy forwards to
 * AdsMgr.onDestroy. One lazily created instance holds the activity, which getContext and the
 * static onBackPressed read back, so init must run before either of them.
 */
package pridelio.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import pridelio.ads.AdsMgr;
import pridelio.ads.MiAdsMgr;

import alsavio.config.PridelioConfig;

public class ChannelAdapter {
	
	private Activity mainActive = null;
	private static ChannelAdapter mInstace = null;
	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards;
	 * there is no locking.
	 */
	public static ChannelAdapter getInstance()
	{
		if(mInstace==null)
		{
			mInstace = new ChannelAdapter();
		}
		return mInstace;
	}
	public void init(Activity activity)
	{
		mainActive = activity;
		
		//小米
		String appid = PridelioConfig.getProperty("MI_APP_ID");
		// This media ID is the value initMimoSdk passes to the SDK as its app ID.
		String mediaId = PridelioConfig.getProperty("MI_ADS_MEDIA_ID");
		// The SDK gets the Application rather than the activity; its success callback also calls
		// AdsMgr.init, so the ad workers can be set up twice.
		MiAdsMgr.initMimoSdk(mainActive.getApplication(), mediaId);
	
		
		// Sets up the ad workers at once, without waiting for the SDK's success callback.
		AdsMgr.init(mainActive);
	}
	public Activity getContext()
	{
		return mainActive;
	}
	
	/**
	 * Reads an asset file line by line and joins the lines with no separator, so line breaks are
	 * dropped; on IOException any text read so far is cleared and an empty string is returned.
	 */
	private String getJson(Context context, String fileName) {
	    StringBuilder stringBuilder = new StringBuilder();
		AssetManager assetManager = context.getAssets();
		BufferedReader bf = null;
	    try {
	    	bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
	    	String line;
	    	while ((line = bf.readLine()) != null) {
	    		stringBuilder.append(line);
	    	}
	    } catch (IOException e) {
	    	e.printStackTrace();
	    	stringBuilder.delete(0, stringBuilder.length());
	    } 
	    return stringBuilder.toString().trim();
	}
	public static void jumpToMoreGame()
	{
		 
	}
	public static boolean onBackPressed()//返回键监听
	{
		// Throws NullPointerException if init has not stored an activity; otherwise posts an empty
		// task and always reports the back press as handled.
		ChannelAdapter.getInstance().getContext().runOnUiThread(new Runnable() {
        	public void run() {
        		
        	}
        });
        return true;
	}
	
	public void onNewIntent(Intent intent) {

	}

	public void onRestart() {

	}

	public void onStart() {

	}

	public void onPause() {

	}

	public void onStop() {

	}

	public void onResume() {
	}

	public void onDestroy() {
		// Recycles the banner and interstitial workers through AdsMgr.
		AdsMgr.onDestroy();
	}

	public void onSaveInstanceState(Bundle outState) {
		
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {

	}

	public void onConfigurationChanged(Configuration newConfig) 
	{

	}

	public void onActivityResult(int requestCode,
			int resultCode, Intent data) {

	}
	


}
