/*
 * Analytics channels an adapter can name; only one is defined.
 */
package com.zeus.analytics.impl.ifc;

public enum AnalyticsChannel {
    REYUN
}
