// Stand-in for Samsung in-app purchase's inbox entry (an item bought): the store can't be reached from here.
package com.sec.android.iap.lib.vo;

public class InboxVo {
}
