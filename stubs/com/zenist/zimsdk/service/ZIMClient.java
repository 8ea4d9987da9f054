/*
 * Replacement for the chat (IM) SDK com.zenist.zimsdk: a small working chat service kept in
 * memory in this process. This file: start, login and the message listener. One user is logged
 * in at a time; a message reaches the listener when it is sent to that user's id, or to a room
 * entered or a group joined in this session. Every answer comes on the main thread.
 */
package com.zenist.zimsdk.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zenist.zimsdk.ZIMMessageListener;
import com.zenist.zimsdk.ZIMValueCallBack;
import com.zenist.zimsdk.constant.ZIMEnum;
import com.zenist.zimsdk.model.ZIMMessage;
import com.zenist.zimsdk.model.ZIMUser;

import java.util.HashSet;
import java.util.Set;

public class ZIMClient {
    public static final int ERROR_NOT_INIT = 6001;
    public static final int ERROR_NOT_LOGIN = 6002;
    public static final int ERROR_NO_MESSAGE = 6003;
    public static final int ERROR_NO_USER = 6004;

    private static final Set<String> rooms = new HashSet<String>();
    private static final Set<String> groups = new HashSet<String>();
    private static Context appContext;
    private static String userId;
    private static ZIMMessageListener listener;

    public static synchronized void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Logs userId in (replacing any user logged in before) and keeps its profile for
     * ZIMUserService.getUserInfo. gender: 1 male, 2 female. callback.onSuccess gets userId.
     */
    public static void login(String userId, String name, String avatarUrl, int gender,
            ZIMValueCallBack<String> callback) {
        int error = 0;
        synchronized (ZIMClient.class) {
            if (appContext == null) {
                error = ERROR_NOT_INIT;
            } else if (userId == null || userId.length() == 0) {
                error = ERROR_NO_USER;
            } else {
                ZIMClient.userId = userId;
                ZIMUserService.saveUser(new ZIMUser(userId, name, avatarUrl, gender));
            }
        }
        answer(callback, userId, error);
    }

    /** Ends the session: no user, no rooms, no groups. */
    public static synchronized void logout() {
        userId = null;
        rooms.clear();
        groups.clear();
    }

    /** The logged-in user's id, or null. */
    public static synchronized String getUserId() {
        return userId;
    }

    /** The listener for arriving messages; null removes it. */
    public static synchronized void setMessageListener(ZIMMessageListener messageListener) {
        listener = messageListener;
    }

    public static synchronized void enterRoom(String roomId) {
        rooms.add(roomId);
    }

    public static synchronized void joinGroup(String groupId) {
        groups.add(groupId);
    }

    /** 0 when a message may be sent now, else the error code. */
    static synchronized int checkSession() {
        if (appContext == null) {
            return ERROR_NOT_INIT;
        }
        return userId == null ? ERROR_NOT_LOGIN : 0;
    }

    /** Hands message to the listener if the logged-in user receives it. */
    static void deliver(ZIMMessage message) {
        ZIMMessageListener target;
        synchronized (ZIMClient.class) {
            String to = message.getTo();
            boolean receives;
            if (message.getChatType() == ZIMEnum.ChatType.CHAT_FRIEND) {
                receives = to != null && to.equals(userId);
            } else if (message.getChatType() == ZIMEnum.ChatType.CHAT_ROOM) {
                receives = rooms.contains(to);
            } else {
                receives = groups.contains(to);
            }
            target = receives ? listener : null;
        }
        if (target != null) {
            target.onMessageReceived(message);
        }
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Posts onSuccess(value), or onError(error) when error is not 0. */
    static <T> void answer(final ZIMValueCallBack<T> callback, final T value, final int error) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            public void run() {
                if (error != 0) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(value);
                }
            }
        });
    }
}
