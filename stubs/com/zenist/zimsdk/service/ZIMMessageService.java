/*
 * Replacement for the chat (IM) SDK com.zenist.zimsdk: a small working chat service kept in
 * memory in this process. This file: sending, storing, reading, updating and resending messages.
 * Each message gets its id at once and is stored; the send then answers on the main thread with
 * onSuccess(msgId), or onError(code) while no user is logged in (the message stays stored and can
 * be resent), and a message the logged-in user receives reaches the message listener.
 */
package com.zenist.zimsdk.service;

import com.zenist.zimsdk.ZIMValueCallBack;
import com.zenist.zimsdk.constant.ZIMEnum;
import com.zenist.zimsdk.model.ZIMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ZIMMessageService {
    private static final Map<String, ZIMMessage> messages = new HashMap<String, ZIMMessage>();

    /** Sends a message with the given content (the text, or a picture's URL). Returns its id. */
    public static String sendMessage(String to, String content, String ext, ZIMEnum.ChatType chatType,
            ZIMEnum.MessageType messageType, ZIMValueCallBack<String> callback) {
        return sendMessage(to, content, 0, ext, chatType, messageType, callback);
    }

    /** Sends a file message (voice: url and its duration). Returns its id. */
    public static String sendMessage(String to, String url, int duration, String ext,
            ZIMEnum.ChatType chatType, ZIMEnum.MessageType messageType, ZIMValueCallBack<String> callback) {
        String msgId = UUID.randomUUID().toString();
        ZIMMessage message = new ZIMMessage(msgId, to, url, duration, ext, chatType, messageType);
        synchronized (messages) {
            messages.put(msgId, message);
        }
        send(message, callback);
        return msgId;
    }

    /** Sends the stored message msgId again, as it now reads. */
    public static void resendMessage(String msgId, ZIMValueCallBack<String> callback) {
        ZIMMessage message = getMessage(msgId);
        if (message == null) {
            ZIMClient.answer(callback, msgId, ZIMClient.ERROR_NO_MESSAGE);
        } else {
            send(message, callback);
        }
    }

    /** The stored message msgId, or null. */
    public static ZIMMessage getMessage(String msgId) {
        synchronized (messages) {
            return msgId == null ? null : messages.get(msgId);
        }
    }

    /** Replaces the stored message's content and ext. False when there is no such message. */
    public static boolean updateMessageContent(String msgId, String content, String ext) {
        ZIMMessage message = getMessage(msgId);
        if (message == null) {
            return false;
        }
        synchronized (messages) {
            message.setContent(content);
            message.setExt(ext);
        }
        return true;
    }

    /**
     * The receiving listener gets the message before the sender's callback runs, so a change the
     * sender then makes to the stored message (e.g. its content set back to a local path) comes
     * after the receiver has read it.
     */
    private static void send(final ZIMMessage message, final ZIMValueCallBack<String> callback) {
        final int error = ZIMClient.checkSession();
        if (error == 0) {
            synchronized (messages) {
                message.setSent(ZIMClient.getUserId(), System.currentTimeMillis());
            }
            ZIMClient.post(new Runnable() {
                public void run() {
                    ZIMClient.deliver(message);
                }
            });
        }
        ZIMClient.answer(callback, message.getMsgId(), error);
    }
}
