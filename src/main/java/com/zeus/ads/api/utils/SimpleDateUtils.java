/*
 * Current hour on the 24-hour clock, 0 to 23, in the default time zone.
 */
package com.zeus.ads.api.utils;

import java.util.Calendar;

public final class SimpleDateUtils {

    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}
