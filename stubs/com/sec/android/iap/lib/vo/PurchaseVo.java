// Stand-in for Samsung in-app purchase's purchase result: the store can't be reached from here.
package com.sec.android.iap.lib.vo;

public class PurchaseVo {
}
