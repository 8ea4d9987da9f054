/*
 * Handles the result of an OSS download of a chat picture into a local cache file. On success it
 * streams the object body to cacheFile, creating parent directories first, then updates the stored
 * message through ZIMMessageService and builds two JSON payloads that it posts to Lua callbacks on
 * the GL thread. Each Lua handle is a static int in MainActivity or Zimgroup, and -1 means no
 * callback is registered, so that notification is skipped. On failure it only records analytics
 * events and logs the error details.
 */
package com.weldator.game.ddz;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.weldator.game.common.util.Util;
import com.zenist.zimsdk.service.ZIMMessageService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class MainActivity$110 implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
    /**
     * Destination of the downloaded bytes; the other fields carry the message data that is
     * forwarded to Lua once the file has been written.
     */
    final File cacheFile;
    final String chatType;
    final String content;
    final String groupId;
    final Long longTime;
    final String msgId;
    final String picUrl;
    final String playerId;
    final String time;

    MainActivity$110(File cacheFile, String msgId, String content, String picUrl, String playerId, String groupId, String time, Long longTime, String chatType) {
        this.cacheFile = cacheFile;
        this.msgId = msgId;
        this.content = content;
        this.picUrl = picUrl;
        this.playerId = playerId;
        this.groupId = groupId;
        this.time = time;
        this.longTime = longTime;
        this.chatType = chatType;
    }

    /**
     * If saving fails, the partial file is deleted and the message update and the Lua
     * notifications below do not run.
     */
    @Override
    public void onSuccess(GetObjectRequest getObjectRequest, GetObjectResult getObjectResult) {
        Util.logd("zim Content-Length", "" + getObjectResult.getContentLength());
        InputStream objectContent = getObjectResult.getObjectContent();
        try {
            // The copy loop moves one byte per pass; write(buffer) writes the whole one-element
            // array, which matches because read on a one-byte array returns either 1 or -1.
            byte[] buffer = new byte[1];
            // mkdirs is needed because FileOutputStream cannot create a file whose parent
            // directory does not exist.
            if (!this.cacheFile.getParentFile().exists()) {
                this.cacheFile.getParentFile().mkdirs();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(this.cacheFile);
            while (objectContent.read(buffer) != -1) {
                fileOutputStream.write(buffer);
            }
            fileOutputStream.flush();
            objectContent.close();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Deleting on any exception means no partially written picture stays at cacheFile.
            this.cacheFile.delete();
            return;
        }
        // Reached only when the copy finished and both streams closed without an exception.
        ZIMMessageService.updateMessageContent(this.msgId, this.content, this.picUrl);
        MainActivity.umengOnEvent("friend_all_click", "IM_downloadpicsuccess");
        String content = this.content;
        Map hashMap = new HashMap();
        hashMap.put("playerid", this.playerId);
        hashMap.put("groupid", this.groupId);
        hashMap.put("content", content);
        hashMap.put("time", this.time);
        hashMap.put("longtime", this.longTime);
        hashMap.put("msgId", this.msgId);
        // notifyJson carries playerid, groupid, content, time, longtime and msgId; it goes to the
        // mLuaIsShowFriendRed callback and to whichever group or friend picture callback chatType
        // selects.
        String notifyJson = new JSONObject(hashMap).toString();
        // Reusing the cleared map means refreshJson holds only the three keys set next: playerid,
        // type "pic" and content.
        hashMap.clear();
        hashMap.put("playerid", this.playerId);
        hashMap.put("type", "pic");
        hashMap.put("content", content);
        String refreshJson = new JSONObject(hashMap).toString();
        Util.logd("zim alios download success!", refreshJson);
        if (MainActivity.mLuaIsShowFriendRed != -1) {
            MainActivity.actInstance.runOnGLThread(new MainActivity$110$1(this, notifyJson));
        }
        if (MainActivity.mLuaIsRefershTxt != -1) {
            MainActivity.actInstance.runOnGLThread(new MainActivity$110$2(this, refreshJson));
        }
        // chatType selects at most one of the two picture callbacks; a value other than "group" or
        // "friend" posts neither, and a null chatType would throw here.
        if (this.chatType.equals("group")) {
            if (Zimgroup.mLuaGroupPicMsgNotifyReq != -1) {
                MainActivity.actInstance.runOnGLThread(new MainActivity$110$3(this, notifyJson));
            }
        } else if (this.chatType.equals("friend") && MainActivity.mLuaPicMsgNotifyReq != -1) {
            MainActivity.actInstance.runOnGLThread(new MainActivity$110$4(this, notifyJson));
        }
    }

    @Override
    public void onFailure(GetObjectRequest getObjectRequest, ClientException clientException, ServiceException serviceException) {
        MainActivity.umengOnEvent("IM", "IM_DownLoadPicFailed");
        // Either exception may be null and each is checked on its own, so a call carrying both
        // records two failure events.
        if (clientException != null) {
            MainActivity.umengOnEvent("IM_failed", "IM_DownLoadPicFailed:client");
            clientException.printStackTrace();
        }
        if (serviceException != null) {
            MainActivity.umengOnEvent("IM_failed", "IM_DownLoadPicFailed:service");
            Util.loge("ErrorCode", serviceException.getErrorCode());
            Util.loge("RequestId", serviceException.getRequestId());
            Util.loge("HostId", serviceException.getHostId());
            Util.loge("RawMessage", serviceException.getRawMessage());
        }
    }
}
