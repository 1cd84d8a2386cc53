/*
 * Fetches ad parameters with a bodiless GET through AccountRequest.request. A 200 body is turned
 * into AdParam with fastjson before it is handed on, and any other outcome passes its status and
 * message through unchanged. Both callbacks run on the main thread, where AccountRequest posts
 * them.
 */
package com.zeus.ads.impl.core.net;

import com.alibaba.fastjson.JSON;
import com.zeus.ads.impl.api.entity.AdParam;
import com.zeus.core.impl.base.net.Callback;
import com.zeus.core.impl.internal.request.AccountRequest;

public final class AdHttpClient {

    public static void request(String url, final AdParamCallback<AdParam> callback) {
        AccountRequest.request("GET", url, null, new Callback<String>() {
            @Override
            public void onSuccess(String body) {
                callback.onSuccess(JSON.parseObject(body, AdParam.class));
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }
}
