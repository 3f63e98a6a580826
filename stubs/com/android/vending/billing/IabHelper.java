// Stand-in for Google Play in-app billing: the store can't be reached from here. A purchase
// answers unpaid (not successful) at once; only tests call setPaid(true), to make it answer paid.
package com.android.vending.billing;

import android.app.Activity;

public class IabHelper {

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(boolean success);
	}

	private static boolean paid;

	// Only tests call this.
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void launchPurchaseFlow(Activity activity, String sku, OnIabPurchaseFinishedListener listener) {
		listener.onIabPurchaseFinished(paid);
	}
}
