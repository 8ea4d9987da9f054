package com.zennora.analytics;

/**
 * For MAX_COUNT: the source runs once getMaxCount() (what it holds) reaches getBatchSize().
 */
interface BatchPolicy {
    int getMaxCount();

    int getBatchSize();
}
