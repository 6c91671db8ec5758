/*
 * Application subclass that, at process start, loads the properties config and then initializes
 * the HyDJ SDK with the app id and key read from it, logging whether that succeeds.
 */
package pridelio.pay;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.InitCallback;

import alsavio.config.PridelioConfig;
import alsavio.zlog.ZLog;

public class MiApplication extends Application {//继承Application
    @Override
    public void onCreate() {
        super.onCreate();


        Log.d("PridelioMi", "---onCreate:MiApplication===");
        // Must precede the getProperty calls below, since the table is created here; a missing key
        // passes null.
        PridelioConfig.getInstance().init(this);
        HyDJ.init(this, PridelioConfig.getProperty("MI_APP_ID"), PridelioConfig.getProperty("MI_APP_KEY"),
                new InitCallback() {
                    @Override
                    public void onInitCompleted() {
                        ZLog.e(" 小米单机SDK init completed.");
                    }

                    @Override
                    public void onInitFail(String errMsg) {
                        ZLog.e("单机游戏sdk init fail. " + errMsg);
                    }
                });
    }
    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(base);
        // Runs before onCreate, so secondary dex files are loaded before any SDK class is used.
        MultiDex.install(base);
    }
}
