/*
 * Adds four talking-app settings to the configuration parsing that ConfigParserAds performs.
 * loadConfigParser lets the superclass load the configuration JSON object from the URL. It then
 * fills marketUrls, promoBannerConfig and firstInterstitial from their sub-objects with Gson and
 * reads timeBetweenAds as an int. Callers reach the one shared instance through
 * shareConfigParserTalking and read the parsed values through its getters.
 */
package com.gi.playinglibrary.core.remoteconfig.parser;

import com.gi.playinglibrary.core.remoteconfig.data.FirstInterstitial;
import com.gi.playinglibrary.core.remoteconfig.data.MarketUrls;
import com.gi.playinglibrary.core.remoteconfig.data.PromoBannerConfig;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ConfigParserTalking extends ConfigParserAds{

    private static final String TAG_MARKET_URLS               = "marketUrls";
    private static final String TAG_PROMOBANNER_CONFIG        = "promoBannerConfig";
    private static final String TAG_FIRST_INTERSTITIAL        = "firstInterstitial";
    private static final String TAG_TIME_BETWEEN_ADS          = "androidIntersticialAdsLibTimeBetweenAds";

    private static ConfigParserTalking configParserTalking;

    private MarketUrls marketUrls;
    private PromoBannerConfig promoBannerConfig;
    private FirstInterstitial firstInterstitial;
    /**
     * Stays 0 until a configuration containing androidIntersticialAdsLibTimeBetweenAds has been
     * loaded.
     */
    private int timeBetweenAds;

    /**
     * Creates the instance on the first call, so every caller shares the same parsed values.
     */
    public static ConfigParserTalking shareConfigParserTalking() {
        if (configParserTalking == null)
            configParserTalking = new ConfigParserTalking();
        return configParserTalking;
    }

    @Override
    public JSONObject loadConfigParser(String urlConfig) throws Exception{
        JSONObject objectDataConfig = super.loadConfigParser(urlConfig);

        // A null result from the superclass skips all parsing and is returned as it is.
        if(objectDataConfig != null) {
            Gson gson = new Gson();
            // Each tag is checked with has, so a key missing from this configuration keeps
            // whatever an earlier load or setter left; a value that is not a JSON object makes
            // getJSONObject throw out of this method, after earlier fields were already updated.
            if(objectDataConfig.has(TAG_MARKET_URLS))
                marketUrls = gson.fromJson( objectDataConfig.getJSONObject(TAG_MARKET_URLS).toString(), MarketUrls.class);
            if(objectDataConfig.has(TAG_PROMOBANNER_CONFIG))
                promoBannerConfig = gson.fromJson( objectDataConfig.getJSONObject(TAG_PROMOBANNER_CONFIG).toString(), PromoBannerConfig.class);
            if(objectDataConfig.has(TAG_FIRST_INTERSTITIAL))
                firstInterstitial = gson.fromJson( objectDataConfig.getJSONObject(TAG_FIRST_INTERSTITIAL).toString(), FirstInterstitial.class);
            // org.json's getInt also accepts a numeric string and throws for any value it cannot
            // convert to a number.
            if(objectDataConfig.has(TAG_TIME_BETWEEN_ADS))
                timeBetweenAds = objectDataConfig.getInt( TAG_TIME_BETWEEN_ADS );
        }

        return objectDataConfig;
    }

    public MarketUrls getMarketUrls() {
        return marketUrls;
    }

    public void setMarketUrls(MarketUrls marketUrls) {
        this.marketUrls = marketUrls;
    }

    public PromoBannerConfig getPromoBannerConfig() {
        return promoBannerConfig;
    }

    public void setPromoBannerConfig(PromoBannerConfig promoBannerConfig) {
        this.promoBannerConfig = promoBannerConfig;
    }

    public FirstInterstitial getFirstInterstitial() {
        return firstInterstitial;
    }

    public void setFirstInterstitial(FirstInterstitial firstInterstitial) {
        this.firstInterstitial = firstInterstitial;
    }

    public int getTimeBetweenAds() {
        return timeBetweenAds;
    }

    /**
     * The setters overwrite parsed values; the next load replaces only the fields whose tags it
     * finds.
     */
    public void setTimeBetweenAds(int timeBetweenAds) {
        this.timeBetweenAds = timeBetweenAds;
    }
}
