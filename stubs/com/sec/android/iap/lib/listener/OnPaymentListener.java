// Stand-in for Samsung in-app purchase's payment listener: the store can't be reached from here.
package com.sec.android.iap.lib.listener;

import com.sec.android.iap.lib.vo.ErrorVo;
import com.sec.android.iap.lib.vo.PurchaseVo;

public interface OnPaymentListener {
	void onPayment(ErrorVo errorVo, PurchaseVo purchaseVo);
}
