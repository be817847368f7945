/*
 * Hosts a cocos2d game in a frame layout with an ad banner below. onCreate points ContentHelper at
 * a stream provider for expansion-file resources, builds the GameViewController and adds its view.
 * The lifecycle methods pause and resume the shared CCDirector and the audio engine. Back ends the
 * director, stops all sound, terminates the controller and drops it before the activity finishes.
 */
package com.gi.talkinggarfield;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.adslibrary.AdsManager;
import com.gi.androidutilities.sound.SimpleAudioEngine;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.talkinggarfield.games.lasagna.GameViewController;
import com.gi.talkinggarfield.games.lasagna.GarfieldStreamProvider;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.utils.ContentHelper;

public class Lasagna extends Activity {

	/**
	 * Created in onCreate and set to null in onBackPressed, after appTerminate has run.
	 */
	private GameViewController	gameViewController;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.game);
		
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayoutGame);
		
		ContentHelper contentHelper = ContentHelper.sharedHelper();
        // Routes ContentHelper loading through the provider for expansion-file resources. It is
        // set before the game controller is built.
        contentHelper.setExternalLoader( GarfieldStreamProvider.sharedGarfieldStreamProvider(AnimationConfig.LocationResources.In_expansion_files) );

        gameViewController = new GameViewController(Lasagna.this, savedInstanceState);	
        
		frameLayout.addView(gameViewController.getCocos2dView());

		//Add ADBANNER
		setAdsBanner();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Starts the game each time the activity becomes visible, after onCreate has built the
		// controller.
		gameViewController.start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		CCDirector.sharedDirector().resume();
		//=== play background music after resume from cocos2d ===
		SimpleAudioEngine.sharedEngine().resumeBackgroundMusic();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Music is paused rather than stopped, so onResume can continue it; sound effects are
		// stopped outright.
		CCDirector.sharedDirector().pause();
		//=== stop background music and sound of cocos2d ===
		SimpleAudioEngine.sharedEngine().pauseBackgroundMusic(); 
		SimpleAudioEngine.sharedEngine().stopAllEffects();  
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Repeats the onPause steps.
		CCDirector.sharedDirector().pause();
		//=== stop background music and sound of cocos2d ===
		SimpleAudioEngine.sharedEngine().pauseBackgroundMusic(); 
		SimpleAudioEngine.sharedEngine().stopAllEffects();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	@Override
	public void onBackPressed() {
		//cerrar_intersiticial
		if(InterstitialFlagManager.canshowAds){
			AdsLibBinding.showCachedInterstitial(this);
			AdsLibBinding.cacheInterstitial(this);
			InterstitialFlagManager.AdInterstitialShowed();
		}
		// Unlike pause, this ends the director and stops the music fully, since the game is being
		// left.
		CCDirector.sharedDirector().end();
		//=== stop background music and sound of cocos2d ===
		SimpleAudioEngine.sharedEngine().stopBackgroundMusic(); 
		SimpleAudioEngine.sharedEngine().stopAllEffects();
		
		gameViewController.appTerminate();
		gameViewController = null;
			
		super.onBackPressed();
		finish();
	}
	
	public void setAdsBanner() {
		ViewGroup layoutAds = (ViewGroup)findViewById(R.id.layoutAdsGroup);
		// Clears the container first, so earlier ad views are not left stacked beside the new
		// banner.
		layoutAds.removeAllViews();
		layoutAds.setVisibility(View.VISIBLE);
		AdsManager.shareAdsManager().configAds(this, layoutAds, true, null);
	}
}
