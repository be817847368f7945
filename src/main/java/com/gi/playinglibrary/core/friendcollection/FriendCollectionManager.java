/*
 * Loads the friend-collection configuration (FCData) and shows the friend-collection dialog.
 * Loading prefers a JSON copy kept in SharedPreferences and goes to the network only when that
 * copy is missing or fails to parse, after which it stores what it fetched. The init methods
 * choose the URL and default data type and load at once, while getData(Context) loads lazily when
 * nothing is cached. showDialog builds a FriendCollectionDialog and posts its show through a
 * Handler only when PlayingActivity reports a connection, keeping the showed flag that closeDialog
 * resets.
 */
package com.gi.playinglibrary.core.friendcollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.gi.playinglibrary.PlayingActivity;
import com.gi.playinglibrary.R;
import com.gi.playinglibrary.core.remoteconfig.data.FCData;
import com.gi.playinglibrary.core.views.BasicView;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class FriendCollectionManager {

    private static final String SHARED_PREFS_TALKING_FC = "talking_fc";
    private static final String SHARED_PREFS_TALKING_FC_KEY = "talking_fc_key";

    // Singleton
    static private FriendCollectionManager thisManager;
    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    static public FriendCollectionManager getInstance() {
        if (thisManager == null) {
            thisManager = new FriendCollectionManager();
        }
        return thisManager;
    }

    public enum FCDataType { WebTabUrl, TapTapKidsApps, Apps }
    public static final FCDataType DEFAULT_DATA_ID = FCDataType.Apps;

    private Handler handler = null;
    private boolean enabled = false;
    private boolean showed = false;

    private FriendCollectionDialog dialog;
    private FCData data = null;
    /**
     * getFriendCollectionURL is protected, so a subclass can change this default; it is read here
     * at construction and again by init(Context, FCDataType) and clear.
     */
    private String customUrl = getFriendCollectionURL();
    private FCDataType defaultDataId = DEFAULT_DATA_ID;

    /**
     * Passes the current defaultDataId, so a value set earlier through setDefaultDataId is kept.
     */
    public void init (Context context) {
        init(context, defaultDataId);
    }

    public void init (Context context, FCDataType defaultDataId) {
        initWithCustomUrl(context, getFriendCollectionURL(), defaultDataId);
    }

    /**
     * Unlike the three-argument form, this leaves defaultDataId unchanged.
     */
    public void initWithCustomUrl (Context context, String customUrl) {
        this.customUrl = customUrl;
        // If neither the stored copy nor the download yields data, data stays null and the next
        // getData(Context) call tries again.
        data = getData(this.customUrl, context);
    }

    public void initWithCustomUrl (Context context, String customUrl, FCDataType defaultDataId) {
        this.customUrl = customUrl;
        data = getData(this.customUrl, context);
        this.defaultDataId = defaultDataId;
    }


    /**
     * Reads only the stored copy and never touches the network; returns null when nothing is
     * stored or the JSON fails to parse.
     */
    public FCData getStoredData (Context context) {
        FCData auxData = null;
        SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREFS_TALKING_FC, Context.MODE_PRIVATE);
        String json = sharedPrefs.getString(SHARED_PREFS_TALKING_FC_KEY, null);
        if (json != null) {
            try {
                Gson gson = new Gson();
                auxData = gson.fromJson(json, FCData.class);
            } catch (Exception e) {
            }
        }
        return auxData;
    }

    /**
     * Stored JSON sits under one fixed key whatever the URL, so a new customUrl causes no download
     * while the stored copy still parses.
     */
    private FCData getData (String customUrl, Context context) {
        FCData result = null;

        SharedPreferences sharedPrefs = context.getSharedPreferences(SHARED_PREFS_TALKING_FC, Context.MODE_PRIVATE);
        String json = sharedPrefs.getString(SHARED_PREFS_TALKING_FC_KEY, null);
        if (json != null) {
            try {
                Gson gson = new Gson();
                result = gson.fromJson(json, FCData.class);
            } catch (Exception e) {
                // A stored copy that fails to parse is replaced by a fresh download.
                result = getRemoteFcJson(sharedPrefs, customUrl);
            }
        } else {
            result = getRemoteFcJson(sharedPrefs, customUrl);
        }

        return result;
    }

    /**
     * Any exception, such as a malformed URL, a timeout or bad JSON, leaves result null, and a
     * null result is not saved.
     */
    private FCData getRemoteFcJson(SharedPreferences sharedPrefs, String customUrl) {
        FCData result = null;

        Gson gson = new Gson();
        try {
            URL url = new URL(customUrl);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            // Connecting and each read may each wait up to 3000 ms.
            con.setConnectTimeout( 3000 );
            con.setReadTimeout( 3000 );
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
            result = gson.fromJson(in, FCData.class);
            in.close();
            con.disconnect();
        } catch (Exception e) {
        }

        if (result != null) {
            // Save json
            SharedPreferences.Editor editor = sharedPrefs.edit();
            // Stores result.toString(), which getData and getStoredData later parse back with Gson
            // as FCData.
            editor.putString(SHARED_PREFS_TALKING_FC_KEY, result.toString());
            editor.commit();
        }
        return result;
    }

    public int getContentViewId() {
        return R.layout.fc3_main;
    }

    protected String getFriendCollectionURL () {
        return "https://fc-config.example/Playing/FriendCollection/friend_collection_v4.json";
    }

    /**
     * Resets the URL but not defaultDataId, and leaves the stored copy in SharedPreferences, so
     * the next load returns that copy if it still parses.
     */
    public void clear () {
        data = null;
        customUrl = getFriendCollectionURL();
    }






    /**
     * The handler is kept in the field, so later calls without one also post through it.
     */
    public FriendCollectionDialog showDialog(Context context, BasicView character, boolean showTalkingToys, boolean showTapTapKids, String webTabUrl, Handler pHandler) {
        handler = pHandler;
        return showDialog(context, character, showTalkingToys,showTapTapKids,webTabUrl);
    }

    public FriendCollectionDialog showDialog(final Context context, BasicView character, boolean showTalkingToys,boolean showTapTapKids, String webTabUrl) {
        dialog = new FriendCollectionDialog(context,
                getContentViewId(),
                character,
                showTalkingToys,
                showTapTapKids,
                webTabUrl);

        // Without a connection the dialog is still built and returned, but it is not shown and
        // showed stays false.
        if (PlayingActivity.thereIsConnection(context)) {
            setShowed(true);
            // A Handler made with no arguments posts to the calling thread's Looper.
            if (handler == null) handler = new Handler();
            if (handler != null) {
                handler.post(new Runnable() {
                    public void run() {
                        dialog.show();
                    }
                });
            } else {
                setShowed(false);
            }
        } else {
            setShowed(false);
        }

        return (dialog);
    }

    /**
     * Dismisses the most recent dialog; the field is not cleared, so a second call dismisses it
     * again.
     */
    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            setShowed(false);
        }
    }

    /**
     * Loads lazily, with the current customUrl and defaultDataId.
     */
    public FCData getData(Context context) {
        if (data == null) {
            initWithCustomUrl(context, this.customUrl, this.defaultDataId);
        }
        return data;
    }

    public FCDataType getDefaultDataId() {
        return defaultDataId;
    }

    public void setDefaultDataId(FCDataType defaultDataId) {
        this.defaultDataId = defaultDataId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isShowed() {
        return showed;
    }

    public void setShowed(boolean showed) {
        this.showed = showed;
    }
}
