/*
 * Replacement for the chat (IM) SDK com.zenist.zimsdk: a small working chat service kept in
 * memory in this process. This file: the chat and message types.
 */
package com.zenist.zimsdk.constant;

public class ZIMEnum {

    /** Who a message goes to: one user, a chat room, or a group. */
    public enum ChatType {
        CHAT_FRIEND,
        CHAT_ROOM,
        CHAT_GROUP
    }

    /** What a message holds: text, or the URL of a picture or voice file, or custom data. */
    public enum MessageType {
        TXT,
        IMAGE,
        VOICE,
        CUSTOM
    }
}
