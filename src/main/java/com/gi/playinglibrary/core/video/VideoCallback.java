package com.gi.playinglibrary.core.video;

/**
 * Called by VideoGenerator after each frame written.
 */
public abstract class VideoCallback {

	public abstract void callback();

}
