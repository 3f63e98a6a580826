// Stand-in for Amazon in-app purchasing: the store can't be reached from here. A purchase
// answers unpaid (not successful) at once; only tests call setPaid(true), to make it answer paid.
package com.amazon.device.iap;

public class PurchasingService {

	public interface PurchasingListener {
		void onPurchaseResponse(boolean success);
	}

	private static boolean paid;

	// Only tests call this.
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void purchase(String sku, PurchasingListener listener) {
		listener.onPurchaseResponse(paid);
	}
}
