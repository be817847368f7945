// Stand-in for the banner SDK's user settings (no ad service here).
package com.smaato.soma;

public class UserSettings {

	private boolean coppa;

	public void setCOPPA(boolean coppa) {
		this.coppa = coppa;
	}

}
