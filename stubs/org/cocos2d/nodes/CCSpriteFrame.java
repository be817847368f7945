// Stand-in for the cocos2d engine's CCSpriteFrame: a texture and the rectangle shown of it; the engine
// itself is not available.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCSpriteFrame {
	private final CGRect rect;

	protected CCSpriteFrame(CCTexture2D texture, CGRect rect, CGPoint offset) {
		this.rect = rect;
	}

	public static CCSpriteFrame frame(CCTexture2D texture, CGRect rect, CGPoint offset) {
		return new CCSpriteFrame(texture, rect, offset);
	}

	public CGRect getRect() {
		return rect;
	}
}
