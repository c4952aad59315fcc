// Stand-in for the YSDK's sign-in answer.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
	public int flag;

	@Override
	public String toString() {
		return "UserLoginRet flag=" + flag;
	}
}
