// Stand-in for Samsung's in-app purchase helper: the store can't be reached from here. It answers
// unpaid (an empty inbox; a payment fails with code 1, the user cancelled) and calls the listener
// back at once. Only tests call setPaid(true), to make it answer paid.
package com.sec.android.iap.lib.helper;

import android.content.Context;

import com.sec.android.iap.lib.listener.OnGetInboxListener;
import com.sec.android.iap.lib.listener.OnPaymentListener;
import com.sec.android.iap.lib.vo.ErrorVo;
import com.sec.android.iap.lib.vo.InboxVo;
import com.sec.android.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;

public class SamsungIapHelper {

	private static boolean paid;

	// Only tests call this.
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static SamsungIapHelper getInstance(Context context, int mode) {
		return new SamsungIapHelper();
	}

	public void getItemInboxList(String groupId, int startNum, int endNum, String startDate, String endDate,
			OnGetInboxListener listener) {
		ArrayList<InboxVo> inbox = new ArrayList<InboxVo>();
		if (paid) {
			inbox.add(new InboxVo());
		}
		listener.onGetItemInbox(new ErrorVo(0), inbox);
	}

	public void startPayment(String groupId, String itemId, boolean showSuccessDialog, OnPaymentListener listener) {
		if (paid) {
			listener.onPayment(new ErrorVo(0), new PurchaseVo());
		} else {
			listener.onPayment(new ErrorVo(1), null);
		}
	}
}
