/*
 * Sells the Pro_Version upgrade through PurchasingService, with this activity as the listener for
 * the answer. A successful purchase sets userHasPaidForNightlightPro in MyPrefsFile and turns the
 * purchaseUpgrade button green. A failed one leaves both unchanged, so the button can be pressed
 * again.
 */
package com.dorvolix.amazoniab;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.amazon.device.iap.PurchasingService;
import com.dorvolix.sleeptightnightlight.R;

public class PurchaseUpgradeAmazon extends Activity implements PurchasingService.PurchasingListener {

	public static final String PREFS_NAME = "MyPrefsFile";
	private static final String SKU = "Pro_Version";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_upgrade);
	}

	public void onPurchaseUpgrade(View view) {
		PurchasingService.purchase(SKU, this);
	}

	@Override
	public void onPurchaseResponse(boolean success) {
		if (success) {
			getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean("userHasPaidForNightlightPro", true).commit();
			findViewById(R.id.purchaseUpgrade).setBackgroundColor(Color.GREEN);
		}
	}
}
