/*
 * Replacement for the chat (IM) SDK com.zenist.zimsdk: a small working chat service kept in
 * memory in this process. This file: one stored message. For a picture or voice message the
 * content is the file's URL (or path), so getUrl() gives the content; a text message has no URL.
 */
package com.zenist.zimsdk.model;

import com.zenist.zimsdk.constant.ZIMEnum;

public class ZIMMessage {
    private final String msgId;
    private final String to;
    private final ZIMEnum.ChatType chatType;
    private final ZIMEnum.MessageType messageType;
    private final int duration;
    private String from;
    private String content;
    private String ext;
    private long timestamp;

    public ZIMMessage(String msgId, String to, String content, int duration, String ext,
            ZIMEnum.ChatType chatType, ZIMEnum.MessageType messageType) {
        this.msgId = msgId;
        this.to = to;
        this.content = content;
        this.duration = duration;
        this.ext = ext;
        this.chatType = chatType;
        this.messageType = messageType;
    }

    public String getMsgId() {
        return msgId;
    }

    /** The sender's user id; null while the message has not gone out. */
    public String getFrom() {
        return from;
    }

    /** The receiving user, room or group id. */
    public String getTo() {
        return to;
    }

    public ZIMEnum.ChatType getChatType() {
        return chatType;
    }

    public ZIMEnum.MessageType getMessageType() {
        return messageType;
    }

    public String getContent() {
        return content;
    }

    /** The picture or voice URL; "" for a text message. */
    public String getUrl() {
        return messageType == ZIMEnum.MessageType.TXT ? "" : content;
    }

    /** Length of a voice message as the sender gave it (0 for other types). */
    public int getDuration() {
        return duration;
    }

    public String getExt() {
        return ext;
    }

    /** When the message last went out, in milliseconds since the epoch; 0 before that. */
    public long getTimestamp() {
        return timestamp;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    /** Called by ZIMMessageService when the message goes out. */
    public void setSent(String from, long timestamp) {
        this.from = from;
        this.timestamp = timestamp;
    }
}
