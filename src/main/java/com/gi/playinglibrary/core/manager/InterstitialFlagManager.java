/*
 * Gates interstitial ads with the static canshowAds flag: AdInterstitialShowed clears it and posts
 * a delayed task on a new Handler that sets it back to true after time milliseconds.
 */
package com.gi.playinglibrary.core.manager;

import android.os.Handler;

public class InterstitialFlagManager {

    public static boolean canshowAds = true;
    private static Integer time=0;

    public static void AdInterstitialShowed(){
        canshowAds = false;

        Handler handler = new Handler();

        try {
            // The delay is worked out only once: the configured seconds times 1000, for example 20
            // becomes 20000 ms, with 0 or a failure giving 30000 ms.
            if(time==0) {
                time = ConfigManager.sharedConfigManager().getConfig().getAndroidIntersticialAdsLibTimeBetweenAds();
                time = time * 1000;
                if (time == 0)
                    time = 30000;
            }

        }catch(Exception e){
            e.printStackTrace();
            time = 30000;
            manageFlag(handler);
        }
        manageFlag(handler);

    }

    private static void manageFlag(Handler handler){

        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                canshowAds=true;
            }
        },time);

    }

}
