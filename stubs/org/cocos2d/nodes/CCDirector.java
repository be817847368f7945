// Stand-in for the cocos2d engine's CCDirector: runs one scene, calls the scheduled updates on the main
// Looper at the animation interval between resume and pause, hands the view's touches to the scene's
// touch-enabled layers and maps view points to scene points; draws nothing. The engine itself is not
// available.
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	public static Activity theApp;

	private static CCDirector sharedDirector;

	private double animationInterval = 1.0 / 60.0;
	private boolean displayFPS;
	private View openGLView;
	private CGSize screenSize;
	private CCScene runningScene;
	private boolean paused;
	private final List<CCNode> scheduled = new ArrayList<CCNode>();
	private Handler handler;
	private long lastTick;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (handler == null) {
				return;
			}
			long now = SystemClock.uptimeMillis();
			float dt = (now - lastTick) / 1000f;
			lastTick = now;
			for (CCNode node : new ArrayList<CCNode>(scheduled)) {
				if (scheduled.contains(node) && node.isRunning()) {
					node.update(dt);
				}
			}
			if (handler != null) {
				handler.postDelayed(this, intervalMillis());
			}
		}
	};

	public static CCDirector sharedDirector() {
		if (sharedDirector == null) {
			sharedDirector = new CCDirector();
		}
		return sharedDirector;
	}

	public void setAnimationInterval(double interval) {
		animationInterval = interval;
		if (handler != null) {
			startAnimation();
		}
	}

	/**
	 * The flag is only stored: this stub shows no frame rate, unlike cocos2d, where setting it
	 * draws a frame-rate counter on screen.
	 */
	public void setDisplayFPS(boolean display) {
		displayFPS = display;
	}

	public boolean attachInView(View view) {
		openGLView = view;
		theApp = (Activity) view.getContext();
		return true;
	}

	public void setScreenSize(float width, float height) {
		screenSize = CGSize.make(width, height);
	}

	/** The scene's size: the screen size set, else the view's. */
	public CGSize winSize() {
		if (screenSize != null) {
			return CGSize.make(screenSize.width, screenSize.height);
		}
		return CGSize.make(openGLView.getWidth(), openGLView.getHeight());
	}

	/** A view point (origin top left, pixels) as a scene point (origin bottom left). */
	public CGPoint convertToGL(CGPoint uiPoint) {
		CGSize win = winSize();
		float sx = 1, sy = 1;
		if (openGLView != null && openGLView.getWidth() > 0 && openGLView.getHeight() > 0) {
			sx = win.width / openGLView.getWidth();
			sy = win.height / openGLView.getHeight();
		}
		return CGPoint.make(uiPoint.x * sx, win.height - uiPoint.y * sy);
	}

	public void runWithScene(CCScene scene) {
		if (runningScene != null) {
			runningScene.onExit();
		}
		runningScene = scene;
		scene.onEnter();
		paused = false;
		startAnimation();
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	public void pause() {
		paused = true;
		stopAnimation();
	}

	public void resume() {
		if (!paused) {
			return;
		}
		paused = false;
		if (runningScene != null) {
			startAnimation();
		}
	}

	public void end() {
		stopAnimation();
		if (runningScene != null) {
			runningScene.onExit();
			runningScene = null;
		}
		scheduled.clear();
		openGLView = null;
		CCTextureCache.purgeSharedTextureCache();
	}

	void scheduleUpdate(CCNode node) {
		if (!scheduled.contains(node)) {
			scheduled.add(node);
		}
	}

	void unscheduleUpdate(CCNode node) {
		scheduled.remove(node);
	}

	/** Hands a view touch to the running scene's touch-enabled layers. */
	public boolean dispatchTouch(MotionEvent event) {
		if (runningScene == null) {
			return false;
		}
		return dispatchTouch(runningScene, event);
	}

	private boolean dispatchTouch(CCNode node, MotionEvent event) {
		boolean handled = false;
		if (node instanceof CCLayer && ((CCLayer) node).isTouchEnabled() && node.isRunning()) {
			CCLayer layer = (CCLayer) node;
			switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					handled = layer.ccTouchesBegan(event);
					break;
				case MotionEvent.ACTION_MOVE:
					handled = layer.ccTouchesMoved(event);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					handled = layer.ccTouchesEnded(event);
					break;
			}
		}
		for (CCNode child : new ArrayList<CCNode>(node.getChildren())) {
			handled |= dispatchTouch(child, event);
		}
		return handled;
	}

	private long intervalMillis() {
		return Math.max(1, Math.round(animationInterval * 1000));
	}

	private void startAnimation() {
		stopAnimation();
		handler = new Handler(Looper.getMainLooper());
		lastTick = SystemClock.uptimeMillis();
		handler.postDelayed(tick, intervalMillis());
	}

	private void stopAnimation() {
		if (handler != null) {
			handler.removeCallbacks(tick);
			handler = null;
		}
	}
}
