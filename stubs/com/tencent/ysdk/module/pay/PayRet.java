// Stand-in for the YSDK's payment answer.
package com.tencent.ysdk.module.pay;

public class PayRet {
	public int ret, flag, payState;

	@Override
	public String toString() {
		return "PayRet ret=" + ret + " flag=" + flag + " payState=" + payState;
	}
}
