/*
 * Timer task that calls AdParamManager.runDailyTask on a tick only when the current hour is 11.
 */
package com.zeus.ads.impl.params;

import com.zeus.ads.api.utils.SimpleDateUtils;

import java.util.TimerTask;

final class AdParamRefreshTask extends TimerTask {

    @Override
    public void run() {
        // only acts during the 11 o'clock hour
        if (SimpleDateUtils.getCurrentHour() == 11) {
            AdParamManager.runDailyTask();
        }
    }
}
