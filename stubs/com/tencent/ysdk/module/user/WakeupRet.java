// Stand-in for the YSDK's wake-up answer.
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
