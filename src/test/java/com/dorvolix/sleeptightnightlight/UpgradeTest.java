/*
 * Checks, under Robolectric, how buying the pro upgrade through the Samsung purchase helper
 * changes the rest of the app. The helper answers unpaid unless a test calls setPaid(true), and
 * that flag is static and shared by all tests, so it is reset after each one. Each test drives the
 * purchase screen or the main screen, then reads the saved "userHasPaidForNightlightPro"
 * preference, view visibility and the options menu.
 */
package com.dorvolix.sleeptightnightlight;

import static com.dorvolix.sleeptightnightlight.Phone.click;
import static com.dorvolix.sleeptightnightlight.Phone.launchMain;
import static com.dorvolix.sleeptightnightlight.Phone.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;

import com.sec.android.iap.lib.helper.SamsungIapHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	@After
	public void storeAnswersUnpaidAgain() {
		// The paid flag outlives the test, so without this reset a paid answer would carry into
		// the next test and break the tests that expect the app to stay free.
		SamsungIapHelper.setPaid(false);
	}

	static Menu menuOf(MainActivity activity) {
		// A fresh RoboMenu filled by onCreateOptionsMenu shows which items the activity adds for
		// the current paid state; for example, the upgrade item is absent once paid.
		Menu menu = new RoboMenu(RuntimeEnvironment.getApplication());
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	static PurchaseUpgradeSamsung buy() {
		PurchaseUpgradeSamsung screen = Robolectric.buildActivity(PurchaseUpgradeSamsung.class).setup().get();
		// The helper calls back at once: unpaid gives error code 1 and no purchase, paid gives
		// code 0 and a PurchaseVo. The outcome is therefore already saved when buy returns.
		click(screen, R.id.start_upgrade);
		return screen;
	}

	@Test
	public void menuOpensHelpAndTheStoresPurchaseScreen() {
		MainActivity activity = launchMain();
		assertNotNull(menuOf(activity).findItem(R.id.upgrade));

		shadowOf(activity).clickMenuItem(R.id.help);
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		assertEquals("http", help.getData().getScheme());

		shadowOf(activity).clickMenuItem(R.id.upgrade);
		assertEquals(PurchaseUpgradeSamsung.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void buyingFromAnUnpaidStoreLeavesTheAppFree() {
		buy();
		assertFalse(prefs().getBoolean("userHasPaidForNightlightPro", false));
		MainActivity activity = launchMain();
		assertEquals(View.GONE, activity.findViewById(R.id.soundCricket).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.nightlightRotateColor).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.alarmProLinearLayout).getVisibility());
	}

	@Test
	public void aPaidPurchaseUnlocksTheProOptionsAndEndsTheAds() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Main is stopped before paying so that the later restart and resume must pick up the new
		// paid state, as they would on returning from the purchase screen.
		main.pause().stop();
		SamsungIapHelper.setPaid(true);
		PurchaseUpgradeSamsung screen = buy();
		assertTrue(prefs().getBoolean("userHasPaidForNightlightPro", false));
		assertEquals(Color.GREEN, ((ColorDrawable) screen.findViewById(R.id.purchaseUpgrade).getBackground()).getColor());

		MainActivity activity = main.restart().resume().get();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.soundCricket).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.nightlightRotateColor).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.alarmProLinearLayout).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.adPlaceholder).getVisibility());
		assertNull(menuOf(activity).findItem(R.id.upgrade));

		// Removing the key first means that any value found afterwards could only come from
		// opening the night light, so its absence shows no interstitial request time is stored for
		// a pro user.
		prefs().edit().remove("timeOfLastFacebookInterstitialRequest").commit();
		Phone.openNightLight(0);
		assertFalse(prefs().contains("timeOfLastFacebookInterstitialRequest"));
	}

	@Test
	public void anEarlierPurchaseIsFoundWhenThePurchaseScreenOpens() {
		SamsungIapHelper.setPaid(true);
		// No click here: when paid, the inbox query returns one InboxVo, so opening the screen
		// alone must set the preference.
		Robolectric.buildActivity(PurchaseUpgradeSamsung.class).setup();
		assertTrue(prefs().getBoolean("userHasPaidForNightlightPro", false));
	}
}
