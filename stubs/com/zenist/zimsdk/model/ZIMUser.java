/*
 * Replacement for the chat (IM) SDK com.zenist.zimsdk: a small working chat service kept in
 * memory in this process. This file: a user's profile, as given at login.
 */
package com.zenist.zimsdk.model;

public class ZIMUser {
    private final String userId;
    private final String name;
    private final String avatarUrl;
    private final int gender;

    /** gender: 1 male, 2 female. */
    public ZIMUser(String userId, String name, String avatarUrl, int gender) {
        this.userId = userId;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.gender = gender;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getGender() {
        return gender;
    }
}
