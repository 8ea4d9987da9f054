/*
 * Replacement for the chat (IM) SDK com.zenist.zimsdk: a small working chat service kept in
 * memory in this process. This file: the callback every asynchronous call answers through, on the
 * main thread.
 */
package com.zenist.zimsdk;

public abstract class ZIMValueCallBack<T> {

    public abstract void onSuccess(T value);

    public abstract void onError(int code);

    public abstract void onProgress(int progress);
}
