/*
 * Writes a debug line tagged ZeusDebugLog through LogUtils, in the form "[TYPE] title: msg".
 */
package com.zeus.core.impl;

import com.zeus.core.impl.base.LogType;
import com.zeus.log.api.LogUtils;

public final class DebugLogManager {

    public static void log(LogType logType, String title, String msg) {
        LogUtils.d("ZeusDebugLog", "[" + logType + "] " + title + ": " + msg);
    }
}
