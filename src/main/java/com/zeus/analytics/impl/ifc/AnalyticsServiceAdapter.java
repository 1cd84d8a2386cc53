/*
 * Base for analytics channels. Subclasses must name their channel and override only the hooks they
 * need, since init, destroy and every event method default to doing nothing.
 */
package com.zeus.analytics.impl.ifc;

import com.zeus.analytics.impl.ifc.entity.AdEvent;
import com.zeus.analytics.impl.ifc.entity.LoginEvent;
import com.zeus.analytics.impl.ifc.entity.PayEvent;

public abstract class AnalyticsServiceAdapter {

    public abstract AnalyticsChannel getAnalyticsChannel();

    public void init() {
    }

    public void destroy() {
    }

    public void loginEvent(LoginEvent loginEvent) {
    }

    public void payEvent(PayEvent payEvent) {
    }

    public void customEvent(String eventId) {
    }

    public void adEvent(AdEvent adEvent) {
    }
}
