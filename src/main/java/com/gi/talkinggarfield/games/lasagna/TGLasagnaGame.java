/*
 * Runs the lasagna catching game as a cocos2d layer. getScene builds the layer and hands it to a
 * static view controller, which must be set beforehand. Entering the scene starts a round. Each
 * frame, update drops new objects on a timer, moves every falling object down and checks it
 * against the cat's collision area, while touches drag the cat sideways. Catching a bad object
 * stops the frame updates and shows the end panel. Touches on its share and exit buttons then go
 * back to the controller.
 */
package com.gi.talkinggarfield.games.lasagna;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;

import com.gi.androidutilities.sound.SimpleAudioEngine;
import com.gi.talkinggarfield.R;
import com.gi.talkinggarfield.games.lasagna.interfaces.IGameViewController;
import com.gi.talkinggarfield.games.lasagna.interfaces.ITGLasagnaGame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * The lasagna game: food and bad objects fall from the top, the cat is dragged along the bottom to
 * catch the food. A caught food scores its points, a lost one costs GOOD_OBJECT_LOST_POINTS and a
 * caught bad object ends the game, which then offers sharing the score and leaving.
 */
public class TGLasagnaGame extends CCLayer implements ITGLasagnaGame {
	/**
	 * Log tag used when a sound file cannot be found.
	 */
	private static final String TAG = TGLasagnaGame.class.getSimpleName();

	private static final String GARFIELD_PATH		= "game_garfield.png";
	private static final String BACKGROUND_PATH		= "game_background.png";
	private static final String SHARE_BUTTON_PATH	= "game_btn_share.png";
	private static final String EXIT_BUTTON_PATH		= "game_btn_exit.png";
	private static final String MUSIC_PATH			= "game_music.wav";
	private static final String CATCH_SOUND_PATH		= "game_catch.wav";
	private static final String CRASH_SOUND_PATH		= "game_crash.wav";
	private static final String FONT				= "fonts/Garfield.ttf";

	/** Seconds an object takes from the top to the bottom, and between two drops. */
	private static final float FALL_TIME			= 3f;
	private static final float DROP_INTERVAL		= 1.5f;

	/**
	 * Candidates for dropObject, picked with equal chance. Each path doubles as the object's name
	 * and as its key in FOOD_POINTS.
	 */
	private static final String[] OBJECT_PATHS = {
		GameDefines.OBJECT_LASAGNA_PATH, GameDefines.OBJECT_PIZZA_PATH, GameDefines.OBJECT_ICECREAM_PATH,
		GameDefines.OBJECT_BURGUER_PATH, GameDefines.OBJECT_DONUT_ROSA_PATH, GameDefines.OBJECT_DONUT_CHOCHO_PATH,
		GameDefines.OBJECT_PESAS_PATH, GameDefines.OBJECT_TV_PATH, GameDefines.OBJECT_BOOK_PATH };
	/** Points of each food; the objects missing here are bad. */
	private static final Map<String, Integer> FOOD_POINTS = new HashMap<String, Integer>();
	static {
		FOOD_POINTS.put(GameDefines.OBJECT_LASAGNA_PATH, GameDefines.LASAGNA_POINTS);
		FOOD_POINTS.put(GameDefines.OBJECT_PIZZA_PATH, GameDefines.PIZZA_POINTS);
		FOOD_POINTS.put(GameDefines.OBJECT_ICECREAM_PATH, GameDefines.ICECREAM_POINTS);
		FOOD_POINTS.put(GameDefines.OBJECT_BURGUER_PATH, GameDefines.BURGUER_POINTS);
		FOOD_POINTS.put(GameDefines.OBJECT_DONUT_ROSA_PATH, GameDefines.APPLE_CAKE_POINTS);
		FOOD_POINTS.put(GameDefines.OBJECT_DONUT_CHOCHO_PATH, GameDefines.APPLE_CAKE_POINTS);
	}

	/**
	 * Static, so it must be set with setGameVC before getScene, exitGame or a share touch use it.
	 */
	private static IGameViewController gameVC;

	private final Activity activity;
	private final Random random = new Random();
	private final CGSize winSize;
	private final CCSpriteGarfield garfield;
	private final CCLabel scoreLabel;
	private final CCNode endNode = new CCNode();
	private final CCLabel endLabel;
	private final CCSprite shareButton;
	private final CCSprite exitButton;
	/**
	 * Objects still falling, kept separately from the layer's children so that update can walk
	 * them.
	 */
	private final List<CCSpriteGarfield> objects = new ArrayList<CCSpriteGarfield>();
	private int score;
	/**
	 * Counts every drop since the layer was built and is not reset by startGame, so object ids
	 * keep rising across rounds.
	 */
	private int dropped;
	/**
	 * Seconds until the next drop. It can go negative, and the overshoot is carried into the next
	 * interval.
	 */
	private float timeToDrop;
	/**
	 * False both after game over and while the view is away. Touches use it to choose between
	 * moving the cat and pressing the end buttons.
	 */
	private boolean playing;

	public static void setGameVC(IGameViewController vc) {
		gameVC = vc;
	}

	/** A scene holding a new game, which becomes the controller's delegate. */
	public static CCScene getScene(Activity activity) {
		// The new game is registered as the controller's delegate before it joins the scene, so
		// the controller can reach it once the scene runs.
		CCScene scene = CCScene.node();
		TGLasagnaGame game = new TGLasagnaGame(activity);
		gameVC.setDelegate(game);
		scene.addChild(game);
		return scene;
	}

	protected TGLasagnaGame(Activity activity) {
		this.activity = activity;
		// The window size is read once, so every position below assumes the screen does not change
		// size during the game.
		winSize = CCDirector.sharedDirector().winSize();

		CCSprite background = CCSprite.sprite(BACKGROUND_PATH);
		background.setPosition(winSize.width / 2, winSize.height / 2);
		addChild(background);

		// The cat is built like the falling objects, so both offer the collision areas that update
		// compares.
		garfield = spriteGarfield(GARFIELD_PATH);
		garfield.setName("garfield");
		addChild(garfield);

		scoreLabel = CCLabel.makeLabel("", FONT, 20);
		scoreLabel.setPosition(winSize.width / 2, winSize.height - 20);
		addChild(scoreLabel);

		endLabel = CCLabel.makeLabel("", FONT, 28);
		endLabel.setPosition(winSize.width / 2, winSize.height * 2 / 3);
		endNode.addChild(endLabel);
		// Both buttons and their labels live in endNode. Hiding or showing that node toggles the
		// whole end panel.
		shareButton = button(SHARE_BUTTON_PATH, activity.getString(R.string.share), winSize.height / 2);
		exitButton = button(EXIT_BUTTON_PATH, activity.getString(R.string.lasagna_exit), winSize.height / 3);
		addChild(endNode);

		setIsTouchEnabled(true);
	}

	/**
	 * Places the sprite and its caption at the same centre, so the text sits on the button.
	 */
	private CCSprite button(String path, String word, float y) {
		CCSprite button = CCSprite.sprite(path);
		button.setPosition(winSize.width / 2, y);
		endNode.addChild(button);
		CCLabel label = CCLabel.makeLabel(word, FONT, 20);
		label.setPosition(winSize.width / 2, y);
		endNode.addChild(label);
		return button;
	}

	/**
	 * Builds a sprite from a single frame that covers the whole cached texture, with its offset at
	 * zero.
	 */
	private static CCSpriteGarfield spriteGarfield(String path) {
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(path);
		return CCSpriteGarfield.sprite(CCSpriteFrame.frame(texture,
				CGRect.make(0, 0, texture.getWidth(), texture.getHeight()), CGPoint.make(0, 0)));
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Starting the round after super.onEnter lets the layer be fully entered before
		// scheduleUpdate is called.
		gameViewDidAppear();
	}

	@Override
	public void onExit() {
		// The updates are stopped before super.onExit runs.
		gameViewDidDisappear();
		super.onExit();
	}

	@Override
	public void gameViewDidAppear() {
		startGame();
	}

	@Override
	public void gameViewDidDisappear() {
		// Clearing the flag makes any update still queued return early. unscheduleUpdate then
		// stops further ones.
		playing = false;
		unscheduleUpdate();
	}

	/** Starts a new round: no objects, score 0, the cat in the middle, music on. */
	@Override
	public void startGame() {
		// With cleanup set to true, the leftover objects of the last round are taken off the
		// layer, and the list is then emptied to match.
		for (CCSpriteGarfield object : objects) {
			removeChild(object, true);
		}
		objects.clear();
		score = 0;
		showScore();
		endNode.setVisible(false);
		// Half the cat's height as y puts its bottom edge on the bottom of the screen.
		garfield.setPosition(winSize.width / 2, garfield.getContentSize().height / 2);
		// At zero, the first update drops an object right away.
		timeToDrop = 0;
		playing = true;
		String music = soundPath(MUSIC_PATH);
		// The music is skipped when its file cannot be resolved, and the round still starts.
		if (music != null) {
			SimpleAudioEngine.sharedEngine().playBackgroundMusic(music, true);
		}
		scheduleUpdate();
	}

	/** Leaves the game and its screen. */
	@Override
	public void exitGame() {
		// The director is ended and the sound stopped before the controller and the activity are
		// told, so nothing keeps playing after the screen closes.
		CCDirector.sharedDirector().end();
		SimpleAudioEngine.sharedEngine().stopBackgroundMusic();
		SimpleAudioEngine.sharedEngine().stopAllEffects();
		gameVC.appTerminate();
		activity.finish();
	}

	@Override
	public void update(float dt) {
		if (!playing) {
			return;
		}
		timeToDrop -= dt;
		// At most one drop happens per frame. For example, with a 4-second frame the timer goes
		// from 0 to -4, drops once and becomes -2.5, so the next frames drop once each until it is
		// positive again.
		if (timeToDrop <= 0) {
			dropObject();
			timeToDrop += DROP_INTERVAL;
		}
		CGRect catchArea = garfield.collisionArea();
		// The loop walks a copy because removeObject changes objects during the loop.
		for (CCSpriteGarfield object : new ArrayList<CCSpriteGarfield>(objects)) {
			float fallTime = object.getCurrentFallTime() + dt;
			object.setCurrentFallTime(fallTime);
			float half = object.getContentSize().height / 2;
			float top = winSize.height + half;
			// The object's centre moves linearly from half its height above the top to half its
			// height below the bottom in FALL_TIME. For example, with a screen 320 high and an
			// object 40 high, top is 340. At 1.5 s, y = 340 - 360 × 0.5 = 160. At 3 s or later, y
			// = -20.
			object.setPosition(object.getPosition().x, top - (top + half) * Math.min(1, fallTime / FALL_TIME));

			// A catch is tested before a miss, so an object that touches the cat on its last frame
			// still counts as caught.
			if (CGRect.intersects(object.collisionArea(), catchArea)) {
				removeObject(object);
				if (object.isBadObject()) {
					gameOver();
					// Returning at once stops the other objects from being moved or scored in the
					// frame that ends the game.
					return;
				}
				// Only foods reach this line, and a food's name is its path, so the lookup finds a
				// value.
				score += FOOD_POINTS.get(object.getName());
				showScore();
				playEffect(CATCH_SOUND_PATH);
			} else if (fallTime >= FALL_TIME) {
				removeObject(object);
				if (!object.isBadObject()) {
					score -= GameDefines.GOOD_OBJECT_LOST_POINTS;
					showScore();
				}
			}
		}
	}

	/** Drops a random object from a random place at the top. */
	private void dropObject() {
		String path = OBJECT_PATHS[random.nextInt(OBJECT_PATHS.length)];
		CCSpriteGarfield object = spriteGarfield(path);
		object.setName(path);
		// Pre-increment makes the first id "1".
		object.setId(String.valueOf(++dropped));
		object.setBadObject(!FOOD_POINTS.containsKey(path));
		object.setCurrentFallTime(0);
		CGSize size = object.getContentSize();
		// The x range keeps the whole sprite on screen. For example, with a screen 480 wide and a
		// sprite 60 wide, x falls between 30 and 450.
		object.setPosition(size.width / 2 + random.nextFloat() * (winSize.width - size.width),
				winSize.height + size.height / 2);
		objects.add(object);
		addChild(object);
	}

	private void removeObject(CCSpriteGarfield object) {
		objects.remove(object);
		removeChild(object, true);
	}

	private void gameOver() {
		// Clearing the flag is what turns later touches from moving the cat into pressing the end
		// buttons.
		playing = false;
		unscheduleUpdate();
		SimpleAudioEngine.sharedEngine().stopBackgroundMusic();
		playEffect(CRASH_SOUND_PATH);
		// The final score fills the placeholder in the game-over text.
		endLabel.setString(activity.getString(R.string.lasagna_game_over, score));
		endNode.setVisible(true);
	}

	private void showScore() {
		scoreLabel.setString(activity.getString(R.string.lasagna_score, score));
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Touch coordinates start at the top left. convertToGL flips them to cocos2d's bottom-left
		// origin, where the button boxes are measured.
		CGPoint point = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		if (playing) {
			moveGarfield(point.x);
		} else if (CGRect.containsPoint(shareButton.getBoundingBox(), point)) {
			gameVC.shareFacebook(String.valueOf(score));
		} else if (CGRect.containsPoint(exitButton.getBoundingBox(), point)) {
			exitGame();
		}
		return true;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		if (playing) {
			// Dragging moves the cat only during play; after game over a drag does nothing.
			moveGarfield(CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY())).x);
		}
		return true;
	}

	/** Moves the cat along the bottom, keeping it on screen. */
	private void moveGarfield(float x) {
		float half = garfield.getContentSize().width / 2;
		// The centre is clamped so the cat stays fully visible. For example, with a screen 480
		// wide and a cat 80 wide, x stays between 40 and 440.
		garfield.setPosition(Math.max(half, Math.min(winSize.width - half, x)), garfield.getPosition().y);
	}

	private void playEffect(String name) {
		String path = soundPath(name);
		if (path != null) {
			SimpleAudioEngine.sharedEngine().playEffect(path);
		}
	}

	/**
	 * Turns a sound name into a playable file path through the stream provider. On an IOException
	 * it logs the error and returns null, and every caller skips the sound when it gets null.
	 */
	private static String soundPath(String name) {
		try {
			return GarfieldStreamProvider.sharedGarfieldStreamProvider().getExternalPath(name);
		} catch (IOException e) {
			Log.e(TAG, "No sound " + name, e);
			return null;
		}
	}
}
