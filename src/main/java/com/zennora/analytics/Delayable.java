package com.zennora.analytics;

/**
 * For MAX_DELAY: the source runs once getMinInterval() ms have passed since getLastReportTime()
 * (-1: never).
 */
interface Delayable {
    long getLastReportTime();

    long getMinInterval();
}
