// Stand-in for Amazon in-app purchasing: the store can't be reached from here. A purchase
// always answers unpaid (not successful), at once.
package com.amazon.device.iap;

public class PurchasingService {

	public interface PurchasingListener {
		void onPurchaseResponse(boolean success);
	}

	public static void purchase(String sku, PurchasingListener listener) {
		listener.onPurchaseResponse(false);
	}
}
