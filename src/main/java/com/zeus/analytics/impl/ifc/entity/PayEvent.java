/*
 * Immutable payment event: event name, order id, payment platform and an integer price, all fixed
 * at construction.
 */
package com.zeus.analytics.impl.ifc.entity;

public class PayEvent {

    private final String payEvent;

    private final String zeusOrderId;

    private final String payPlatform;

    /**
     * In fen.
     */
    private final int price;

    /**
     * A price of 6.00 yuan is passed as 600, and an int reaches about 21.4 million yuan.
     */
    public PayEvent(String payEvent, String zeusOrderId, String payPlatform, int price) {
        this.payEvent = payEvent;
        this.zeusOrderId = zeusOrderId;
        this.payPlatform = payPlatform;
        this.price = price;
    }

    public String getPayEvent() {
        return payEvent;
    }

    public String getZeusOrderId() {
        return zeusOrderId;
    }

    public String getPayPlatform() {
        return payPlatform;
    }

    public int getPrice() {
        return price;
    }
}
