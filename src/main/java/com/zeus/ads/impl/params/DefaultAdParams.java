package com.zeus.ads.impl.params;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zeus.core.impl.ZeusSDK;

import java.util.Map;

final class DefaultAdParams {

    /**
     * The settings' "adParams": platform value to its bundled params, adParamVersion among them.
     */
    static Map<String, Map<String, String>> getAll() {
        JSONObject adParams = ZeusSDK.getInstance().getConfig().getJSONObject("adParams");
        return adParams == null ? null : adParams.toJavaObject(new TypeReference<Map<String, Map<String, String>>>() {
        });
    }
}
