/*
 * A rate-the-app dialog built from the dialog_rate layout with a yes zone and a no zone, keeping
 * an enabled flag and a counter in one private preferences file. A yes tap opens marketUrl with
 * ACTION_VIEW, clears the flag, then dismisses with a listener that exits the process. A no tap
 * dismisses and clears the flag. The remaining setters only hold values in fields.
 */
package com.gi.playinglibrary.core.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.gi.playinglibrary.R;

public class RateAppDialog extends Dialog {


    public static final int RATED = -1;
    public static final int DEFAULT_MAX_USAGE = 1;

    /**
     * The counter and the enabled flag share this one preferences file. Renaming a key or the file
     * makes reads fall back to their defaults.
     */
    private static final String SHARED_PREFERENCES_COUNTER_KEY = "rate_app_counter_key";
    private static final String SHARED_PREFERENCES_RATE_APP_DIALOG = "rate_app_dialog_prefs";
    private static final String SHARED_PREFERENCES_DIALOG_ENABLED = "dialog_enabled";

    private LinearLayout rate_yes;
    private LinearLayout rate_no;
    /**
     * This is a snapshot read in the constructor. setDialogEnabled writes preferences only and
     * never refreshes it.
     */
    private Boolean dialogEnable;
    private Integer maxUsage;
    private Boolean isPeriodic;
    private String marketUrl;
    private Integer version;

    public RateAppDialog(final Context context, final String marketUrl) {
        super(context);


        // The content view must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.dialog_rate);

        dialogEnable = getDialogEnabled(context);
        maxUsage = DEFAULT_MAX_USAGE;
        isPeriodic = false;

        this.marketUrl = marketUrl;

        rate_yes = (LinearLayout) findViewById(R.id.dialog_rate_zone_yes);
        rate_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // marketUrl here is the captured constructor parameter, not the field, so
                // setMarketUrl cannot change this target. With a null URL the flag stays enabled,
                // yet the process still exits.
                if (marketUrl != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                    context.startActivity(intent);
                    setDialogEnabled(context, false);
                }

                // Exit the app once the dialog is dismissed.
                setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        System.exit(0);
                    }
                });

                // The exit listener is installed only on this path and before dismiss. A no tap or
                // a back press just closes the dialog.
                RateAppDialog.this.dismiss();
            }
        });

        rate_no = (LinearLayout) findViewById(R.id.dialog_rate_zone_no);
        rate_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                RateAppDialog.this.dismiss();
                // This runs after dismiss, using the captured context.
                setDialogEnabled(context, false);
            }
        });
    }

    public int getCounter(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(RateAppDialog.SHARED_PREFERENCES_RATE_APP_DIALOG, Context.MODE_PRIVATE);
        return prefs.getInt(RateAppDialog.SHARED_PREFERENCES_COUNTER_KEY, 0);
    }

    /**
     * commit writes synchronously, and its boolean result is ignored.
     */
    public void setCounter(Context context, int count) {
        SharedPreferences prefs = context.getSharedPreferences(RateAppDialog.SHARED_PREFERENCES_RATE_APP_DIALOG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(RateAppDialog.SHARED_PREFERENCES_COUNTER_KEY, count);
        editor.commit();
    }

    public boolean getDialogEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(RateAppDialog.SHARED_PREFERENCES_RATE_APP_DIALOG, Context.MODE_PRIVATE);
        // This defaults to true, so the dialog starts enabled until a tap clears it.
        return prefs.getBoolean(RateAppDialog.SHARED_PREFERENCES_DIALOG_ENABLED, true);
    }

    public void setDialogEnabled(Context context, boolean enabled) {
        SharedPreferences prefs = context.getSharedPreferences(RateAppDialog.SHARED_PREFERENCES_RATE_APP_DIALOG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(RateAppDialog.SHARED_PREFERENCES_DIALOG_ENABLED, enabled);
        editor.commit();
    }

    public Integer getMaxUsage() {
        return maxUsage;
    }

    public void setMaxUsage(Integer maxUsage) {
        this.maxUsage = maxUsage;
    }

    public Boolean getIsPeriodic() {
        return isPeriodic;
    }

    public void setIsPeriodic(Boolean isPeriodic) {
        this.isPeriodic = isPeriodic;
    }

    public String getMarketUrl() {
        return marketUrl;
    }

    public void setMarketUrl(String marketUrl) {
        this.marketUrl = marketUrl;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

}
