/*
 * Sells and restores the pro upgrade through the Samsung in-app purchase helper. onCreate obtains
 * the helper and asks for the inbox of purchased items; onPurchaseUpgrade starts a payment for the
 * fixed item. Both callbacks end in userPaidForUpgrade on success. That method stores the
 * userHasPaidForNightlightPro flag, which the nightlight screen and the ad code read, and turns
 * the purchase layout green.
 */
package com.dorvolix.sleeptightnightlight;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sec.android.iap.lib.helper.SamsungIapHelper;
import com.sec.android.iap.lib.listener.OnGetInboxListener;
import com.sec.android.iap.lib.listener.OnPaymentListener;
import com.sec.android.iap.lib.vo.ErrorVo;
import com.sec.android.iap.lib.vo.InboxVo;
import com.sec.android.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;

public class PurchaseUpgradeSamsung extends Activity implements OnPaymentListener, OnGetInboxListener{
	
	View view;

	public static final String PREFS_NAME = "MyPrefsFile";
	private Button buyLevel2Button;
	
/////////////////////////////////////////////////////////////
	// member reference for IAP Helper
	private SamsungIapHelper mIapHelper = null;

	/**
	 * The group id is used by both the inbox query and the payment; the item id names the product
	 * being paid for.
	 */
	private static final String GROUP_ID = "YOUR_ITEM_GROUP_ID";
	private static final String ITEM_ID = "Pro_Version";

	// mode
	private static final int MODE = 0;

	// start number
	private int mStartNum = 1;

	// end number
	private int mEndNum = 15;

	// start date
	private String mStartDate = "20140101";

	// end date
	private String mEndDate = "30140101";
	
	//////////////////////////////////////////////////////////
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase_upgrade);
		
		////////////////////////////////////////
		// Restore preferences
				SharedPreferences settings = getSharedPreferences(PREFS_NAME,MODE_PRIVATE); 
				SharedPreferences.Editor editor = settings.edit();
				
				editor.commit();
				
				
				///////////////////////////////////////////////////////////
				// initializing SamsungIAPHelper instance
				mIapHelper = SamsungIapHelper.getInstance(this, MODE);

				// calling getItemInboxList Method
			
				mIapHelper.getItemInboxList(GROUP_ID, mStartNum, mEndNum, 
						mStartDate, mEndDate, this);
				////////////////////////////////////////////////
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
public void onPurchaseUpgrade(View view){
		
		   // The result arrives in onPayment.
		   mIapHelper.startPayment(GROUP_ID, ITEM_ID, true, this);
		
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	
	private void userPaidForUpgrade(){
		
		// Restore preferences
		SharedPreferences settings = getSharedPreferences(PREFS_NAME,MODE_PRIVATE); 
		SharedPreferences.Editor editor = settings.edit();
		
			// The same key that determineIfProUser reads for this package and that NightLight
			// checks before requesting an interstitial.
			editor.putBoolean("userHasPaidForNightlightPro", true);

			editor.commit();
			
			LinearLayout purchaseUpgrade = (LinearLayout) findViewById( R.id.purchaseUpgrade);
			purchaseUpgrade.setBackgroundColor(Color.GREEN);
			
			// Guarded because the field may be unset.
			if(buyLevel2Button != null) {
				buyLevel2Button.setEnabled(false);
			}
	
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	 
	 /**
	  * Any nonzero code leaves the stored flag unchanged.
	  */
	 @Override
	     public void onPayment(ErrorVo errorVO, PurchaseVo _purchaseVO) {
	         // 0 means no error
	         if (errorVO.getErrorCode() == 0) {
	        	 // Payment Success
	        	 userPaidForUpgrade();
	         }
	  }

	 @Override
	     public void onGetItemInbox(ErrorVo _errorVO, ArrayList<InboxVo> _inboxList) {
	         // A null error, a nonzero code, a null list or an empty list are all ignored; any
	         // item at all marks the user as paid, whatever its id.
	         if (_errorVO != null) {
	        	 if (_errorVO.getErrorCode() == 0) {
	        		 
	        		 // Any purchased item in the inbox means the upgrade was bought.
	        		 if(_inboxList !=null){
	        			 if(_inboxList.size()>0) {
	        				 userPaidForUpgrade(); 
	        			 }
	        		 }
	        	 }
	         }
	  }
	 
}
