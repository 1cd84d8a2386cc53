/*
 * Generic result callback for ad requests, shaped like core's Callback.
 */
package com.zeus.ads.impl.core.net;

public interface AdParamCallback<T> {

    void onSuccess(T t);

    void onFailed(int code, String msg);
}
