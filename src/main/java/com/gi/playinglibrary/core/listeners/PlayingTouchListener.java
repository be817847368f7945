package com.gi.playinglibrary.core.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.gi.playinglibrary.core.data.TouchZone;
import com.gi.playinglibrary.core.views.BasicView;

import java.util.List;
import java.util.Map;

/**
 * Al tocar una zona de la animacion actual se reproduce la animacion de esa zona.
 */
public class PlayingTouchListener implements View.OnTouchListener {

	private final BasicView character;
	private final Map<String, List<TouchZone>> touchZones;

	public PlayingTouchListener(BasicView character, Map<String, List<TouchZone>> touchZones) {
		this.character = character;
		this.touchZones = touchZones;
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			playTouchedZone(character, touchZones, event.getX(), event.getY());
		}
		return true;
	}

	/** Reproduce la animacion de la primera zona de la animacion actual que contiene el punto. */
	static boolean playTouchedZone(BasicView character, Map<String, List<TouchZone>> touchZones,
			float x, float y) {
		List<TouchZone> zones = touchZones.get(character.getCurrentAnimation());
		if (zones != null) {
			for (TouchZone zone : zones) {
				if (zone.contains(x, y, character.getWidth(), character.getHeight())) {
					character.playAnimation(zone.getAnimationName());
					return true;
				}
			}
		}
		return false;
	}
}
