/*
 * Known ad platforms, each carrying a string value that keys its entry in the settings' ad params.
 */
package com.zeus.ads.api.plugin;

public enum AdPlatform {
    TEST("test"),
    HERMES_AD("hermes"),
    GDT("gdt");

    private final String value;

    AdPlatform(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
