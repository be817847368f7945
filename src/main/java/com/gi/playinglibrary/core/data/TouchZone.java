package com.gi.playinglibrary.core.data;

/**
 * Zona tactil de una animacion, en fracciones (0..1) del tamano del personaje. Tocarla reproduce
 * su animacion.
 */
public class TouchZone {

	private final float left, top, right, bottom;
	private final String animationName;

	public TouchZone(float left, float top, float right, float bottom, String animationName) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.animationName = animationName;
	}

	/** Si el punto (x, y) de una vista de width x height cae dentro de la zona. */
	public boolean contains(float x, float y, int width, int height) {
		return x >= left * width && x <= right * width && y >= top * height
				&& y <= bottom * height;
	}

	public String getAnimationName() {
		return animationName;
	}
}
