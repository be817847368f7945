// Stand-in for the cocos2d engine's CGPoint (a point in scene coordinates); the engine itself is not available.
package org.cocos2d.types;

public class CGPoint {
	public float x;
	public float y;

	public CGPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public static CGPoint make(float x, float y) {
		return new CGPoint(x, y);
	}
}
