/*
 * Plays the falling-food game frame by frame. setUp points the storage path at a fresh temporary
 * folder holding blank images for the listed names, gives every media source a one-second length,
 * and launches Lasagna. It keeps the game layer and the view that takes touches. frame() advances
 * the main looper by one frame, and touch() maps scene points to view pixels. objects() and
 * label() search the game's node tree, so tests can follow falling objects and read the score and
 * game-over labels.
 */
package com.gi.talkinggarfield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.talkinggarfield.games.lasagna.CCSpriteGarfield;
import com.gi.talkinggarfield.games.lasagna.GameDefines;
import com.gi.talkinggarfield.games.lasagna.TGLasagnaGame;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class LasagnaTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Points per food, keyed by the sprite name each object carries; caughtFoodAddsItsPoints looks
	 * up the caught object's name here.
	 */
	private static final Map<String, Integer> FOOD = new HashMap<>();
	static {
		FOOD.put(GameDefines.OBJECT_LASAGNA_PATH, 100);
		FOOD.put(GameDefines.OBJECT_PIZZA_PATH, 50);
		FOOD.put(GameDefines.OBJECT_ICECREAM_PATH, 40);
		FOOD.put(GameDefines.OBJECT_BURGUER_PATH, 30);
		FOOD.put(GameDefines.OBJECT_DONUT_ROSA_PATH, 20);
		FOOD.put(GameDefines.OBJECT_DONUT_CHOCHO_PATH, 20);
	}

	private Lasagna lasagna;
	private TGLasagnaGame game;
	private View view;

	@Before
	public void setUp() throws Exception {
		File dir = tmp.newFolder("data");
		// This is a static field, so every test rewrites it to its own folder before the activity
		// starts.
		PlayingConstants.BASE_EXTERNAL_STORAGE_PATH = dir.getPath() + "/";
		for (String name : new String[] { GameDefines.OBJECT_LASAGNA_PATH, GameDefines.OBJECT_PIZZA_PATH,
				GameDefines.OBJECT_ICECREAM_PATH, GameDefines.OBJECT_BURGUER_PATH, GameDefines.OBJECT_DONUT_ROSA_PATH,
				GameDefines.OBJECT_DONUT_CHOCHO_PATH, GameDefines.OBJECT_PESAS_PATH, GameDefines.OBJECT_TV_PATH,
				GameDefines.OBJECT_BOOK_PATH, "game_garfield.png", "game_background.png", "game_btn_share.png",
				"game_btn_exit.png" }) {
			// The content is irrelevant: each name only needs to decode as an 80x80 image.
			ImageIO.write(new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB), "png", new File(dir, name));
		}
		// MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		lasagna = Robolectric.buildActivity(Lasagna.class).setup().get();
		// The game layer is the first child of the scene the director runs.
		game = (TGLasagnaGame) CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
		view = ((ViewGroup) ((ViewGroup) lasagna.findViewById(R.id.frameLayoutGame)).getChildAt(0)).getChildAt(0);
	}

	private void frame() {
		// 17 ms is about one frame at 60 per second (1000/60 ≈ 16.7).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
	}

	private List<CCSpriteGarfield> objects() {
		List<CCSpriteGarfield> list = new ArrayList<>();
		for (CCNode node : game.getChildren()) {
			// The cat is also a CCSpriteGarfield and is left out by its name. The rest keep child
			// order, and index 0 is taken as the object dropped first.
			if (node instanceof CCSpriteGarfield && !"garfield".equals(((CCSpriteGarfield) node).getName())) {
				list.add((CCSpriteGarfield) node);
			}
		}
		return list;
	}

	private CCLabel label(String prefix) {
		List<CCNode> nodes = new ArrayList<>(game.getChildren());
		// Searches breadth-first: each node's children are appended while the loop runs and the
		// size is reread on each pass, so the whole tree is covered. The first label whose text
		// starts with prefix wins, and the result is null if none does.
		for (int i = 0; i < nodes.size(); i++) {
			nodes.addAll(nodes.get(i).getChildren());
			if (nodes.get(i) instanceof CCLabel && ((CCLabel) nodes.get(i)).getString().startsWith(prefix)) {
				return (CCLabel) nodes.get(i);
			}
		}
		return null;
	}

	private int score() {
		// For example, "Score: -50" gives -50.
		return Integer.parseInt(label("Score:").getString().replace("Score: ", ""));
	}

	/** A touch at a scene point (origin bottom left, 320x480). */
	private void touch(int action, float x, float y) {
		// Scene y grows upward and view y downward. On a 480-high view, scene y 40 becomes pixel
		// 440, and x scales from 320 to the view width.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
				x * view.getWidth() / 320f, (480 - y) * view.getHeight() / 480f, 0));
	}

	/** Restarts until the first object dropped is a food. */
	private CCSpriteGarfield firstFood() {
		// Each restart drops objects anew, and the loop has no cap: it runs until the first object
		// is not a bad one.
		while (true) {
			game.startGame();
			frame();
			CCSpriteGarfield first = objects().get(0);
			if (!first.isBadObject()) {
				return first;
			}
		}
	}

	@Test
	public void caughtFoodAddsItsPoints() {
		CCSpriteGarfield food = firstFood();
		// Pressing at the food's x on row 40 is meant to place the cat where the food lands.
		touch(MotionEvent.ACTION_DOWN, food.getPosition().x, 40);
		// Frames run until the object leaves the layer, whether caught or fallen.
		while (game.getChildren().contains(food)) {
			frame();
		}
		assertEquals((int) FOOD.get(food.getName()), score());
	}

	@Test
	public void missedFoodCosts50() {
		CCSpriteGarfield food = firstFood();
		// Presses on the far half to miss: x 300 for food left of the middle at 160, else 20.
		touch(MotionEvent.ACTION_DOWN, food.getPosition().x < 160 ? 300 : 20, 40);
		while (game.getChildren().contains(food)) {
			frame();
		}
		assertEquals(-50, score());
	}

	@Test
	public void badObjectEndsGameAndShareSendsScore() {
		firstFood();
		// the cat follows the lowest object, so it catches every food until a bad object
		while (label("Game over") == null) {
			List<CCSpriteGarfield> falling = objects();
			if (!falling.isEmpty()) {
				touch(MotionEvent.ACTION_MOVE, falling.get(0).getPosition().x, 40);
			}
			frame();
		}
		int score = score();
		assertTrue(score > 0);
		assertTrue(label("Game over").getString().endsWith(" " + score));
		// After game over, one more frame leaves the object count unchanged, so objects stop being
		// removed.
		int objectsLeft = objects().size();
		frame();
		assertEquals(objectsLeft, objects().size());

		CCLabel share = label(lasagna.getString(R.string.share));
		// The share label is touched at its own scene position.
		touch(MotionEvent.ACTION_DOWN, share.getPosition().x, share.getPosition().y);
		Intent chooser = shadowOf(lasagna).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The score is matched with a space on each side, so a score of 100 is not matched inside
		// 1000.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(" " + score + " "));
	}

	@Test
	public void backEndsDirectorAndFinishes() {
		lasagna.onBackPressed();
		// Back ends the director, leaving no running scene.
		assertNull(CCDirector.sharedDirector().getRunningScene());
		assertTrue(lasagna.isFinishing());
	}
}
