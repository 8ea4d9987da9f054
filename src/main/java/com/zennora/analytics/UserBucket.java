package com.zennora.analytics;

import android.content.Context;

import com.zennora.openapi.common.wkid.WKID;

/**
 * The user's sample buckets: 32 bits taken from the hash of the installation id (WKID), sent as 8
 * hex digits.
 */
final class UserBucket {
    private static UserBucket instance;

    private final String bucketHex;

    private UserBucket(String bucketHex) {
        this.bucketHex = bucketHex;
    }

    static synchronized UserBucket getInstance(Context context) {
        if (instance == null) {
            instance = new UserBucket(ParamUtil.md5Hex(WKID.getInstance().get(context)).substring(0, 8));
        }
        return instance;
    }

    /** shouldRef: work the buckets out again from the current id */
    static synchronized UserBucket getBucket(Context context, boolean shouldRef) {
        if (shouldRef) {
            instance = null;
        }
        return getInstance(context);
    }

    String getBucketHex() {
        return bucketHex;
    }

    @Override
    public String toString() {
        return new BitArray(bucketHex).toString();
    }
}
