package com.gi.playinglibrary.core.listeners;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.gi.playinglibrary.core.data.TouchZone;
import com.gi.playinglibrary.core.views.BasicView;

import java.util.List;
import java.util.Map;

/**
 * Version para GestureDetector de PlayingTouchListener: un toque en una zona de la animacion
 * actual reproduce su animacion.
 */
public class PlayingGestureTouchListener extends GestureDetector.SimpleOnGestureListener {

	private final BasicView character;
	private final Map<String, List<TouchZone>> touchZones;

	public PlayingGestureTouchListener(BasicView character,
			Map<String, List<TouchZone>> touchZones) {
		this.character = character;
		this.touchZones = touchZones;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return PlayingTouchListener.playTouchedZone(character, touchZones, e.getX(), e.getY());
	}
}
