// Stand-in for the cocos2d engine's CCNode: keeps the node tree, positions and sizes, and the update
// schedule; draws nothing. The engine itself is not available.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
	private final List<CCNode> children = new ArrayList<CCNode>();
	private CCNode parent;
	private CGPoint position = CGPoint.make(0, 0);
	private CGPoint anchorPoint = CGPoint.make(0.5f, 0.5f);
	private CGSize contentSize = CGSize.make(0, 0);
	private boolean visible = true;
	private boolean running;

	public CCNode addChild(CCNode child) {
		children.add(child);
		child.parent = this;
		if (running) {
			child.onEnter();
		}
		return this;
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (children.remove(child)) {
			if (running) {
				child.onExit();
			}
			child.parent = null;
		}
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public void onEnter() {
		running = true;
		for (CCNode child : new ArrayList<CCNode>(children)) {
			child.onEnter();
		}
	}

	public void onExit() {
		running = false;
		unscheduleUpdate();
		for (CCNode child : new ArrayList<CCNode>(children)) {
			child.onExit();
		}
	}

	public boolean isRunning() {
		return running;
	}

	/** Calls update(dt) every frame while the director runs and this node is in the running scene. */
	public void scheduleUpdate() {
		CCDirector.sharedDirector().scheduleUpdate(this);
	}

	public void unscheduleUpdate() {
		CCDirector.sharedDirector().unscheduleUpdate(this);
	}

	public void update(float dt) {
	}

	public void setPosition(float x, float y) {
		position = CGPoint.make(x, y);
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public CGPoint getPosition() {
		return CGPoint.make(position.x, position.y);
	}

	public void setContentSize(CGSize size) {
		contentSize = CGSize.make(size.width, size.height);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** The node's box in its parent's coordinates (anchor point in the middle). */
	public CGRect getBoundingBox() {
		return CGRect.make(position.x - anchorPoint.x * contentSize.width,
				position.y - anchorPoint.y * contentSize.height,
				contentSize.width, contentSize.height);
	}
}
