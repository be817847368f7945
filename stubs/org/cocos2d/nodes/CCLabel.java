// Stand-in for the cocos2d engine's CCLabel: keeps its text; draws nothing. The engine itself is not
// available.
package org.cocos2d.nodes;

public class CCLabel extends CCNode {
	private CharSequence string;

	protected CCLabel(CharSequence string, String fontname, float fontSize) {
		this.string = string;
	}

	public static CCLabel makeLabel(String string, String fontname, float fontSize) {
		return new CCLabel(string, fontname, fontSize);
	}

	public void setString(CharSequence string) {
		this.string = string;
	}

	public String getString() {
		return string.toString();
	}
}
