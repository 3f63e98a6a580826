// Stand-in for Google Play in-app billing: the store can't be reached from here. A purchase
// always answers unpaid (not successful), at once.
package com.android.vending.billing;

import android.app.Activity;

public class IabHelper {

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(boolean success);
	}

	public void launchPurchaseFlow(Activity activity, String sku, OnIabPurchaseFinishedListener listener) {
		listener.onIabPurchaseFinished(false);
	}
}
