/*
 * Immutable ad event record: event name, ad platform, source platform, position id and extra
 * position id. All five are strings, set once in the constructor and read back through getters.
 */
package com.zeus.analytics.impl.ifc.entity;

public class AdEvent {

    private final String adEvent;

    private final String adPlat;

    private final String adSourcePlat;

    private final String adPosId;

    private final String adExtraPosId;

    /**
     * Argument order matches field order, and since all five are strings, swapped arguments still
     * compile.
     */
    public AdEvent(String adEvent, String adPlat, String adSourcePlat, String adPosId, String adExtraPosId) {
        this.adEvent = adEvent;
        this.adPlat = adPlat;
        this.adSourcePlat = adSourcePlat;
        this.adPosId = adPosId;
        this.adExtraPosId = adExtraPosId;
    }

    public String getAdEvent() {
        return adEvent;
    }

    public String getAdPlat() {
        return adPlat;
    }

    public String getAdSourcePlat() {
        return adSourcePlat;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public String getAdExtraPosId() {
        return adExtraPosId;
    }
}
