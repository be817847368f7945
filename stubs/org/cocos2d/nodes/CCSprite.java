// Stand-in for the cocos2d engine's CCSprite: a node the size of its image frame; draws nothing. The
// engine itself is not available.
package org.cocos2d.nodes;

import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCSprite extends CCNode {

	public CCSprite(CCSpriteFrame frame) {
		setContentSize(frame.getRect().size);
	}

	/** A sprite showing the whole image at filepath, read through ContentHelper. */
	public static CCSprite sprite(String filepath) {
		CCTexture2D texture = CCTextureCache.sharedTextureCache().addImage(filepath);
		return new CCSprite(CCSpriteFrame.frame(texture,
				CGRect.make(0, 0, texture.getWidth(), texture.getHeight()), CGPoint.make(0, 0)));
	}
}
