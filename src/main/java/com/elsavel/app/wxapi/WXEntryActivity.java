package com.elsavel.app.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * 此JAVA用于接收微信回调事件
 */
public class WXEntryActivity extends AbsWXCallbackActivity {}
