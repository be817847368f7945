/*
 * cocos2d sprite carrying game data (name, bad-object flag, fall time, id) and giving a collision
 * rectangle smaller than its bounding box.
 */
package com.gi.talkinggarfield.games.lasagna;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.types.CGRect;

public class CCSpriteGarfield extends CCSprite {
	
	private String name;
	private boolean isBadObject;
	private float currentFallTime = 0;
	private String id;
	
	public CCSpriteGarfield(CCSpriteFrame frame) {
		super(frame);
	}
	
	public static CCSpriteGarfield sprite(CCSpriteFrame spriteFrame) {
		return new CCSpriteGarfield(spriteFrame);
	}
	
	/**
	 * setName must run first, since the name is compared here. Both cases shift the box origin by
	 * 20 on each axis and use a width of 40; e.g. a box at (100, 50) sized 80x120 gives (120, 70,
	 * 40, 110) when named "garfield" in any letter case, and (120, 70, 40, 40) otherwise.
	 */
	public CGRect collisionArea(){
		CGRect rect;
		if (name.equalsIgnoreCase("garfield")){
			rect = CGRect.make((getBoundingBox().origin.x + 20),
								(getBoundingBox().origin.y + 20),
								40,
								(getBoundingBox().size.height - 10));
		} else {
			rect = CGRect.make((getBoundingBox().origin.x + 20),
					(getBoundingBox().origin.y + 20),
					40,
					40);
		}
		
		return rect;
	}
	
	public float getCurrentFallTime() {
		return currentFallTime;
	}
	public void setCurrentFallTime(float currentFallTime) {
		this.currentFallTime = currentFallTime;
	}
	
	public boolean isBadObject() {
		return isBadObject;
	}
	
	public void setBadObject(boolean isBadObject) {
		this.isBadObject = isBadObject;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
