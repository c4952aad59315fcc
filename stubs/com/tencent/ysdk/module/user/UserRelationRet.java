// Stand-in for the YSDK's relation answer.
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
