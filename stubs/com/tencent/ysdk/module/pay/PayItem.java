// Stand-in for the YSDK's goods to pay for.
package com.tencent.ysdk.module.pay;

public class PayItem {
	public String id, name, desc;
	public int price, num;
}
