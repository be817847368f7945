/*
 * Builds a shareable greeting card from a chosen background and caption. The prev and next buttons
 * cycle background drawables, and tapping the caption cycles caption strings. The send button
 * hides the controls, takes a bitmap snapshot of the card layout, and hands it to DrawableManager
 * to save and share. It then shows the controls again. The static listFondos must be filled before
 * prepareListeners runs, because each background listener reads its size when it is built. Two
 * flags in the intent's "playing_extras" bundle control whether ads appear and whether the share
 * text carries the market link.
 */
package com.gi.talkinggarfield;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.adslibrary.AdsManager;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.playinglibrary.core.utils.DrawableManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Ecard extends Activity {

    /**
     * Index into listFondos of the background on screen. Both background listeners share it. It is
     * static, so it outlives an activity instance, which is why onCreate sets it back to 0.
     */
    protected static int tarjetaIndex = 0;
    private static final int DIRECTION_LEFT = 0;
    private static final int DIRECTION_RIGHT = 1;
    /**
     * Index into textos of the caption on screen. Taps move it to 1 and up, and after the last
     * entry it wraps to 1, not 0.
     */
    private int count = 0;
    public static List<Integer> listFondos;
    private List<Integer> textos;
    public Activity activity;

    public FrameLayout ecardView;
    public ImageButton backBtn;
    public ImageButton sendBtn;
    public TextView textoTarjeta2;

    public ImageButton cambiaFondoIzq;
    public ImageButton cambiaFondoDer;

    public boolean isAndroidMarketReferencesEnabled;

    public static final String DIRECCION_MARKET = BuildConfig.URL_MARKET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.garfield_ecard);

        tarjetaIndex = 0;
        count = 0;
        activity = this;

        ecardView = (FrameLayout) findViewById(R.id.layoutEcard);
        backBtn = (ImageButton) findViewById(R.id.backButton);
        sendBtn = (ImageButton) findViewById(R.id.sendButton);
        textoTarjeta2 = (TextView) findViewById(R.id.editText2);
        textoTarjeta2.setVisibility(View.VISIBLE);
        final Typeface fuenteGarfield = Typeface.createFromAsset(activity.getAssets(), "fonts/Garfield.ttf");
        textoTarjeta2.setTypeface(fuenteGarfield);

        cambiaFondoIzq = (ImageButton)findViewById(R.id.buttonPrev);
        cambiaFondoDer = (ImageButton)findViewById(R.id.buttonNext);

        // Read once, here, from the launching intent; the send handler uses this cached value.
        isAndroidMarketReferencesEnabled = isAndroidMarketReferencesEnabled();


        initTextos();
        // Must come before prepareListeners, since each OnClickListenerChangeFondos captures
        // listFondos.size() in its constructor.
        listFondos = getEcardList();
        prepareListeners();

        // Ads show only if the intent asks for them; isAdEnabled gives false when the flag is
        // absent.
        AdsManager.shareAdsManager().configAds(this, findViewById(R.id.adsLayoutContainer), isAdEnabled());
    }


    private List<Integer> getEcardList() {

        List<Integer> ecards = new ArrayList<>();

        ecards.add(R.drawable.ecard_01);
        ecards.add(R.drawable.ecard_02);
        ecards.add(R.drawable.ecard_03);
        ecards.add(R.drawable.ecard_04);
        ecards.add(R.drawable.ecard_05);
        ecards.add(R.drawable.ecard_06);
        ecards.add(R.drawable.ecard_07);
        ecards.add(R.drawable.ecard_08);

        return ecards;
    }

    /**
     * If the flag manager allows it, shows the cached interstitial, caches the next one and
     * records the showing, all before the activity closes.
     */
    @Override
    public void onBackPressed() {
        //cerrar_intersiticial
        if(InterstitialFlagManager.canshowAds){
            AdsLibBinding.showCachedInterstitial(this);
            AdsLibBinding.cacheInterstitial(this);
            InterstitialFlagManager.AdInterstitialShowed();
        }
        super.onBackPressed();
    }

    public void prepareListeners() {

        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        textoTarjeta2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With 39 captions (non-Spanish locale) taps show 1, 2 … 38 and then 1 again. With
                // 35 captions the cycle is 1 to 34.
                count++;
                if (count >= textos.size()) count = 1;

                textoTarjeta2.setText(textos.get(count));
            }
        });

        sendBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The caption is locked and every control hidden so that the snapshot holds only
                // the card background and text.
                textoTarjeta2.setEnabled(false);

                // Enabling the drawing cache lets getDrawingCache below return a bitmap of the
                // laid-out card.
                ecardView.setDrawingCacheEnabled(true);
                String pathRecord = PlayingConstants.PATH_ECARD;

                backBtn.setVisibility(View.GONE);
                sendBtn.setVisibility(View.GONE);
                cambiaFondoIzq.setVisibility(View.GONE);
                cambiaFondoDer.setVisibility(View.GONE);

                // copy() makes a separate bitmap in RGB_565, which stores 2 bytes per pixel and
                // has no alpha channel.
                Bitmap bitmap = ecardView.getDrawingCache().copy(Bitmap.Config.RGB_565, false);

                String title = activity.getResources().getString(R.string.app_name);
                String comment = activity.getResources().getString(R.string.download_it_in_google_play) + "\n "+DIRECCION_MARKET;
                String extraMessage = activity.getResources().getString(R.string.text_share_with_friends);



                // The market link is appended only when the intent extras enabled it.
                if (isAndroidMarketReferencesEnabled)
                    extraMessage += comment;

                // A failed save is only logged; the controls below are restored either way.
                try {
                    DrawableManager.saveAndShareBitmap(title, title, extraMessage, pathRecord, bitmap, activity, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                backBtn.setVisibility(View.VISIBLE);
                sendBtn.setVisibility(View.VISIBLE);
                cambiaFondoIzq.setVisibility(View.VISIBLE);
                cambiaFondoDer.setVisibility(View.VISIBLE);
                textoTarjeta2.setEnabled(true);

            }
        });

        // Both listeners step the same static tarjetaIndex, so left and right move through one
        // shared position.
        cambiaFondoIzq.setOnClickListener(new OnClickListenerChangeFondos(DIRECTION_LEFT));
        cambiaFondoDer.setOnClickListener(new OnClickListenerChangeFondos(DIRECTION_RIGHT));
    }

    /**
     * Reads "Ads_enabled" from the nested "playing_extras" bundle. A missing extras bundle, nested
     * bundle or key all yield false.
     */
    private boolean isAdEnabled(){
        boolean retValue = false;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            bundle = bundle.getBundle("playing_extras");
            if (bundle != null)
                retValue = bundle.getBoolean("Ads_enabled");
        }

        return retValue;
    }

    /**
     * Same lookup as isAdEnabled, with the "Market_reference_enabled" key; false when anything is
     * missing.
     */
    private boolean isAndroidMarketReferencesEnabled(){
        boolean retValue = false;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            bundle = bundle.getBundle("playing_extras");
            if (bundle != null)
                retValue = bundle.getBoolean("Market_reference_enabled");
        }

        return retValue;
    }

    /**
     * Always adds 35 caption strings, plus 4 more unless the default locale's language is "es", so
     * the list holds 35 or 39 entries.
     */
    private void initTextos() {
        textos = new ArrayList<>();
        textos.add(R.string.texto_tarjeta_1);
        textos.add(R.string.texto_tarjeta_2);
        textos.add(R.string.texto_tarjeta_3);
        textos.add(R.string.texto_tarjeta_4);
        textos.add(R.string.texto_tarjeta_5);
        textos.add(R.string.texto_tarjeta_6);
        textos.add(R.string.texto_tarjeta_7);
        textos.add(R.string.texto_tarjeta_8);
        textos.add(R.string.texto_tarjeta_9);
        textos.add(R.string.texto_tarjeta_10);
        textos.add(R.string.texto_tarjeta_11);
        textos.add(R.string.texto_tarjeta_12);
        textos.add(R.string.texto_tarjeta_13);
        textos.add(R.string.texto_tarjeta_14);
        textos.add(R.string.texto_tarjeta_15);
        textos.add(R.string.texto_tarjeta_16);
        textos.add(R.string.texto_tarjeta_17);
        textos.add(R.string.texto_tarjeta_18);
        textos.add(R.string.texto_tarjeta_19);
        textos.add(R.string.texto_tarjeta_20);
        textos.add(R.string.texto_tarjeta_21);
        textos.add(R.string.texto_tarjeta_22);
        textos.add(R.string.texto_tarjeta_23);
        textos.add(R.string.texto_tarjeta_24);
        textos.add(R.string.texto_tarjeta_25);
        textos.add(R.string.texto_tarjeta_26);
        textos.add(R.string.texto_tarjeta_27);
        textos.add(R.string.texto_tarjeta_28);
        textos.add(R.string.texto_tarjeta_29);
        textos.add(R.string.texto_tarjeta_30);
        textos.add(R.string.texto_tarjeta_31);
        textos.add(R.string.texto_tarjeta_32);
        textos.add(R.string.texto_tarjeta_33);
        textos.add(R.string.texto_tarjeta_34);
        textos.add(R.string.texto_tarjeta_35);

        // Extra texts only for non-Spanish languages
        if (!Locale.getDefault().getLanguage().equals("es"))
        {
            textos.add(R.string.texto_tarjeta_36);
            textos.add(R.string.texto_tarjeta_37);
            textos.add(R.string.texto_tarjeta_38);
            textos.add(R.string.texto_tarjeta_39);
        }
    }

    /**
     * Moves tarjetaIndex one step in its direction, wrapping at both ends, and sets the matching
     * background on the card layout.
     */
    public class OnClickListenerChangeFondos implements View.OnClickListener {

        private int direction;
        /**
         * Size captured once at construction; later changes to listFondos are not seen by this
         * listener.
         */
        private int tamFondos;

        public OnClickListenerChangeFondos(int direction) {
            this.direction = direction;
            this.tamFondos = listFondos.size();
        }

        @Override
        public void onClick(View v) {
            // With 8 backgrounds, left at index 0 wraps to 7, and right at index 7 wraps to 0.
            if (direction == DIRECTION_LEFT) {
                if (tarjetaIndex <= 0) {
                    tarjetaIndex = tamFondos - 1;
                } else {
                    tarjetaIndex--;
                }
            } else {
                if (tarjetaIndex >= tamFondos - 1) {
                    tarjetaIndex = 0;
                } else {
                    tarjetaIndex++;
                }
            }
            if (ecardView != null) {
                ecardView.setBackgroundResource(listFondos.get(tarjetaIndex));
            }
        }

    }
}
