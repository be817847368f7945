// Stand-in for the billing library's purchase record (no store here): what a completed purchase hands over.
package com.gi.androidmarket.billing;

public class PurchaseInfo {

	public PurchaseInfo() {
	}

}
