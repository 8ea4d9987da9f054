/*
 * Replacement for the chat (IM) SDK com.zenist.zimsdk: a small working chat service kept in
 * memory in this process. This file: user profiles, as each user gave them at login.
 */
package com.zenist.zimsdk.service;

import com.zenist.zimsdk.ZIMValueCallBack;
import com.zenist.zimsdk.model.ZIMUser;

import java.util.HashMap;
import java.util.Map;

public class ZIMUserService {
    private static final Map<String, ZIMUser> users = new HashMap<String, ZIMUser>();

    /** Answers with userId's profile, or onError(ZIMClient.ERROR_NO_USER) for a user never seen. */
    public static void getUserInfo(String userId, ZIMValueCallBack<ZIMUser> callback) {
        ZIMUser user;
        synchronized (users) {
            user = users.get(userId);
        }
        ZIMClient.answer(callback, user, user == null ? ZIMClient.ERROR_NO_USER : 0);
    }

    static void saveUser(ZIMUser user) {
        synchronized (users) {
            users.put(user.getUserId(), user);
        }
    }
}
