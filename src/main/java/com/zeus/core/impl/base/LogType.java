/*
 * Log categories for DebugLogManager, whose name is printed in brackets.
 */
package com.zeus.core.impl.base;

public enum LogType {
    ANALYTICS_PLAT
}
