/*
 * Fills in an AndMe screen: the eight character drawables to show, and the drawables for its
 * camera, back, prev and next buttons and its button backgrounds in both orientations. The
 * on-screen back button and the system back key both go through onBackPressed. That method runs
 * the interstitial check and then closes the screen with finish().
 */
package com.gi.talkinggarfield;

import android.os.Bundle;
import android.view.View;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.playinglibrary.core.utils.AndMe;

import java.util.ArrayList;
import java.util.List;

public class GarfieldAndMe extends AndMe {

    private static final String TAG = GarfieldAndMe.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected List<Integer> getDrawableList() {
        // Images are shown in the order they are added here.
        List<Integer> drawableList = new ArrayList<Integer>();

        drawableList.add(R.drawable.copyofandme_garfield_1);
        drawableList.add(R.drawable.copyofandme_garfield_2);
        drawableList.add(R.drawable.copyofandme_garfield_3);
        drawableList.add(R.drawable.copyofandme_garfield_4);
        drawableList.add(R.drawable.copyofandme_garfield_5);
        drawableList.add(R.drawable.copyofandme_garfield_6);
        drawableList.add(R.drawable.copyofandme_garfield_7);
        drawableList.add(R.drawable.copyofandme_garfield_8);

        return drawableList;
    }

    @Override
    protected void setAdsAndMeBack(){
        //cerrar_intersiticial
        if(InterstitialFlagManager.canshowAds){
            AdsLibBinding.showCachedInterstitial(this);
            AdsLibBinding.cacheInterstitial(this);
            InterstitialFlagManager.AdInterstitialShowed();
        }
    }
    @Override
    public void onBackPressed() {
        setAdsAndMeBack();
        finish();
    }

    @Override
    protected int getButtonCameraResource() {
        return R.drawable.btn_camera_andme_selector;
    }

    @Override
    protected int getButtonBackResource() {
        return R.drawable.btn_back_andme_selector;
    }

    @Override
    protected int getButtonPrevResource() {
        return R.drawable.btn_back_bocadillo;
    }

    @Override
    protected int getButtonNextResource() {
        return R.drawable.btn_next_bocadillo;
    }

    @Override
    protected int getBackgroundButtons() {
        return R.drawable.bg_andme;
    }

    @Override
    protected int getBackgroundButtonsLand() {
        return R.drawable.bg_andmev;
    }
}
