package com.zeus.core.impl.proxy;

import com.alibaba.fastjson.JSONObject;
import com.zeus.core.impl.ZeusSDK;

public final class RequestProxy {

    /**
     * The URL under this key in the settings' "urls", or null.
     */
    public static String getUrlByKey(String key) {
        JSONObject urls = ZeusSDK.getInstance().getConfig().getJSONObject("urls");
        return urls == null ? null : urls.getString(key);
    }
}
