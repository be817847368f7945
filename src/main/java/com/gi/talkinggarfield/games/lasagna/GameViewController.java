/*
 * Hosts the cocos2d lasagna game inside a FrameLayout. start() runs the ads-service hook and then
 * runCocos2d, which builds the GL surface, attaches the shared director and runs TGLasagnaGame's
 * scene once. appTerminate may show a cached interstitial before dismissing, and shareFacebook
 * builds a TellAFriendListener with the score in the message.
 */
package com.gi.talkinggarfield.games.lasagna;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.playinglibrary.core.listeners.TellAFriendListener;
import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.talkinggarfield.R;
import com.gi.talkinggarfield.games.lasagna.interfaces.IGameViewController;
import com.gi.talkinggarfield.games.lasagna.interfaces.IGameViewControllerDelegate;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.CCTexture2D;

public class GameViewController implements IGameViewController {
	private IGameViewControllerDelegate delegate = null;
	private IGameViewControllerDelegate delegateTalking = null;
	
	/**
	 * Container the GL surface is added to; replacing it through setCocos2dView after runCocos2d
	 * leaves the surface in the old container, since runCocos2d does not add it again.
	 */
	private FrameLayout cocos2dView;
	private Activity activity;
	
	private boolean scoreReported;
	private Bundle savedInstance;
	private SurfaceView eaglView;
	private String leaderboardId;
	private static final String TAG = GameViewController.class.getSimpleName();
	private CCDirector director;
	
	public GameViewController(Activity activity, Bundle savedInstance){
		this.activity = activity;
		this.savedInstance = savedInstance;
		this.cocos2dView = new FrameLayout(activity);
		this.director = CCDirector.sharedDirector();
		// Set before any scene is built, so textures created afterwards use 32-bit ARGB.
		CCTexture2D.setDefaultAlphaPixelFormat(Bitmap.Config.ARGB_8888);
		leaderboardId = null;
		
	}	
		
	@Override
	public void setDelegate(IGameViewControllerDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void setDelegateTalking(IGameViewControllerDelegate delegate) {
		this.delegateTalking = delegate;
	}
	
	
	@Override
	public void runCocos2d() {
		// Only set up the GL view and scene the first time
		if (eaglView == null) {
			
			// 1/60 s, about 16.7 ms between frames.
			director.setAnimationInterval(1.0/60.0);
			director.setDisplayFPS(false);

			// Without an activity nothing is built and eaglView stays null, so a later call tries
			// again.
			if (activity != null) {
				eaglView = new CCGLSurfaceView(activity);
				eaglView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				
				// Index 0 keeps the GL surface beneath any other children of the container.
				cocos2dView.addView(eaglView, 0);
				director.attachInView(eaglView);
				CCDirector.sharedDirector().setScreenSize(320, 480);
				
				// The controller is registered with TGLasagnaGame before its scene is fetched and
				// run.
				TGLasagnaGame.setGameVC(this);
				director.runWithScene(TGLasagnaGame.getScene(activity));
			}
		}		
	}
		
	@Override
	public void appTerminate() {
		// When allowed, the cached interstitial is shown, the next one is cached, and the showing
		// is recorded with InterstitialFlagManager, all before dismissing.
		if (InterstitialFlagManager.canshowAds) {
			AdsLibBinding.showCachedInterstitial(activity);
			AdsLibBinding.cacheInterstitial(activity);
			InterstitialFlagManager.AdInterstitialShowed();
		}		

		dismissViewControllerOfView();
	}	
	
	@Override
	public void shareFacebook(String score) {
		// The "%@" in the share text becomes the score, e.g. "1200"; the listener is built and
		// clicked at once, with the game container as the clicked view.
		View.OnClickListener listenerFacebook = new TellAFriendListener(activity, activity.getString(R.string.share), activity.getString(R.string.app_name),
				activity.getString(R.string.fb_share_message).replace("%@", score), true, true,
				"https://play.google.com/store/apps/details?id=com.gi.talkinggarfield"); 
		listenerFacebook.onClick(getCocos2dView());
	}
	
	@Override
	public void shareGameCenter(String score) {
	}	
	
	@Override
	public void presentViewControllerInView(SurfaceView view) {
	}

	@Override
	public void dismissViewControllerOfView() {
		stopAdsService();
	}	
	
	private void startAdsService(){
	}
	
	private void stopAdsService(){
	}
	
	public void start(){
		startAdsService();
		
		runCocos2d();
	}	
	
	private void success( String method) {
		showResult(method, "success");
	}

	private void error( String method) {
		showResult(method, "error");
	}
	
	private void cancel( String method) {
		showResult(method, "cancel");
	}
	
	private void userupdate( String method) {
		showResult(method, " userupdate");
	}
	
	/**
	 * Logs the method and the result separated by a space, e.g. "post success".
	 */
	private void showResult(String method, String result) {
		Log.d(TAG, method + " " + result);
	}

	/**
	 * @return the cocos2dView
	 */
	public FrameLayout getCocos2dView() {
		return cocos2dView;
	}

	/**
	 * @param cocos2dView the cocos2dView to set
	 */
	public void setCocos2dView(FrameLayout cocos2dView) {
		this.cocos2dView = cocos2dView;
	}	
	
}
