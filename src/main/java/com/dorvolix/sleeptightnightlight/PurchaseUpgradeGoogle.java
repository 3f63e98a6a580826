/*
 * Sells the Pro_Version upgrade through IabHelper's purchase flow, with this activity as the
 * listener for the result. On success it writes the same MyPrefsFile flag as the Amazon upgrade
 * screen and turns the purchaseUpgrade button green; on failure nothing changes.
 */
package com.dorvolix.sleeptightnightlight;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.android.vending.billing.IabHelper;

public class PurchaseUpgradeGoogle extends Activity implements IabHelper.OnIabPurchaseFinishedListener {

	public static final String PREFS_NAME = "MyPrefsFile";
	private static final String SKU = "Pro_Version";
	private final IabHelper iabHelper = new IabHelper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_upgrade);
	}

	public void onPurchaseUpgrade(View view) {
		iabHelper.launchPurchaseFlow(this, SKU, this);
	}

	@Override
	public void onIabPurchaseFinished(boolean success) {
		if (success) {
			// commit writes synchronously, so the flag is saved before the button changes.
			getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean("userHasPaidForNightlightPro", true).commit();
			findViewById(R.id.purchaseUpgrade).setBackgroundColor(Color.GREEN);
		}
	}
}
