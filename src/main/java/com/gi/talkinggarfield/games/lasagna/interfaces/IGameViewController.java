/*
 * Declares what a game view controller offers: showing its game inside a given SurfaceView and
 * removing it, registering delegates for callbacks, ending the app, and posting a text message for
 * sharing.
 */
package com.gi.talkinggarfield.games.lasagna.interfaces;

import android.view.SurfaceView;

public interface IGameViewController {
	public void presentViewControllerInView(SurfaceView surfaceView);      
    public void dismissViewControllerOfView();
    public void appTerminate();   	
    public void setDelegate(IGameViewControllerDelegate delegate);
    public void setDelegateTalking(IGameViewControllerDelegate delegate);    
    public void runCocos2d();
	public void shareFacebook(String message);
	public void shareGameCenter(String message);
}
