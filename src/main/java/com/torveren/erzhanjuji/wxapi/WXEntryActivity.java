package com.torveren.erzhanjuji.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

// 微信登录自动回调界面
public class WXEntryActivity extends YSDKWXEntryActivity {

}
