/*
 * A promo banner dialog, driven by a PromoBannerConfig, that shows only while a stored count is
 * below the config's maxCount and the promoted package is not installed. show() checks canBeShown
 * before displaying. onCreate inflates the caller's layout and wires a go-to-URL view and a close
 * view. The close button, back, and a successful URL tap all go through close(), which increments
 * the count in the "promobanner" preferences and then dismisses. The count therefore grows with
 * closes rather than with shows.
 */
package com.gi.playinglibrary.extras.promo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.gi.playinglibrary.R;
import com.gi.playinglibrary.core.friendcollection.PackageExplorer;
import com.gi.playinglibrary.core.remoteconfig.data.PromoBannerConfig;

import java.util.List;

public class PromoBannerDialog extends Dialog {

    private static final String TAG = PromoBannerDialog.class.getSimpleName();
    private static final String PREFERENCES_PROMOBANNER = "promobanner";
    private static final String PREFERENCE_COUNT = "count";

    private PromoBannerConfig config;
    private Activity context;
    private int layoutResId;
    private int goToUrlLayoutResId;
    private int btCloseResId;

    /**
     * This constructor uses the library's slide-animation theme.
     */
    public PromoBannerDialog(Activity context, PromoBannerConfig config, int layoutResId, int goToUrlLayoutResId, int btCloseResId) {
        this(context, R.style.DialogSlideAnim, config, layoutResId, goToUrlLayoutResId, btCloseResId);
    }

    public PromoBannerDialog(Activity context, int theme, PromoBannerConfig config, int layoutResId, int goToUrlLayoutResId, int btCloseResId) {
        super(context, theme);
        // The Activity is used both to start the URL intent and to open the count preferences.
        this.context = context;
        this.config = config;
        this.layoutResId = layoutResId;
        this.goToUrlLayoutResId = goToUrlLayoutResId;
        this.btCloseResId = btCloseResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both IDs passed in must exist inside this layout, or findViewById returns null.
        setContentView(layoutResId);

        View goToUrlLayout = findViewById(goToUrlLayoutResId);
        goToUrlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the package is installed or no URL is configured, the tap does nothing and
                // the banner stays open.
                if (!isInstalled() && config != null && config.getGoToUrl() != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(config.getGoToUrl()));
                    context.startActivity(intent);
                    PromoBannerDialog.this.close();
                }
            }
        });

        View btClose = findViewById(btCloseResId);
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromoBannerDialog.this.close();
            }
        });
    }

    @Override
    public void show() {
        // When the check fails, super.show() is skipped, so onCreate never runs.
        if (canBeShown()) {
            super.show();
        }
    }

    @Override
    public void onBackPressed() {
        close();
    }

    public boolean isInstalled() {
        // Without an enabled config naming a package, treat the app as installed
        boolean result = true;

        if (config != null && config.isEnabled() && config.getAppPackage() != null) {
            String appPackage = config.getAppPackage();

            boolean encontradoEnInstaladas = false;
            List<PackageExplorer> installedApps = PackageExplorer.getInstalledApps(context, true);
            // The loop stops at the first exact pname match. An empty list leaves the result
            // false.
            for (int i = 0; i < installedApps.size() && !encontradoEnInstaladas; i++) {
                PackageExplorer appInfo = installedApps.get(i);
                encontradoEnInstaladas = appInfo.pname.equals(appPackage);
            }
            result = encontradoEnInstaladas;
        }

        Log.d(TAG, "IsInstalled: " + result);

        return result;
    }

    public boolean canBeShown() {
        int count = getShowsOccurrences();

        // With maxCount 3, a count of 2 shows and a count of 3 does not. A maxCount of 0 never
        // shows. A missing, disabled or package-less config also never shows, because isInstalled
        // then returns true.
        return config != null && config.getMaxCount() > 0 && config.getMaxCount() > count && !isInstalled();
    }


    public void close() {
        // A dismiss that does not go through here is not counted.
        countShowOccurrence();
        dismiss();
    }

    public void countShowOccurrence() {
        // Consultamos las preferencias
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_PROMOBANNER, Context.MODE_PRIVATE);
        if (preferences != null) {
            // Obtenemos editor de preferencias
            SharedPreferences.Editor editor = preferences.edit();

            // Cargamos contador y lo incrementamos
            int count = preferences.getInt(PREFERENCE_COUNT, 0);
            // A missing value starts at 0, so it becomes 1. A stored 2 becomes 3.
            count++;

            editor.putInt(PREFERENCE_COUNT, count);
            editor.commit();
        }
    }

    public int getShowsOccurrences() {
        int result = 0;
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_PROMOBANNER, Context.MODE_PRIVATE);
        if (preferences != null) {
            result = preferences.getInt(PREFERENCE_COUNT, 0);
        }
        return result;
    }
}
