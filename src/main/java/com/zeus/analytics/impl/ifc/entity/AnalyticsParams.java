/*
 * Read-only string lookup over the map it was given, which it keeps without copying; a missing key
 * returns null.
 */
package com.zeus.analytics.impl.ifc.entity;

import java.util.Map;

public class AnalyticsParams {

    private final Map<String, String> params;

    public AnalyticsParams(Map<String, String> params) {
        this.params = params;
    }

    public String getString(String key) {
        return params.get(key);
    }
}
