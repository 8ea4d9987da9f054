package com.weldator.game.ddz;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.weldator.game.common.util.Util;
import com.tencent.ysdk.library.R;
import com.zenist.zimsdk.model.ZIMMessage;
import com.zenist.zimsdk.service.ZIMMessageService;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

final class MainActivity$107 implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
    final String targetId;
    final String playerName;
    final String objectKey;
    final String messageId;
    final int sendSuccessLuaFunc;
    final int sendFailLuaFunc;
    final int resendLuaFunc;

    MainActivity$107(String str, String str2, String str3, String str4, int i, int i2, int i3) {
        this.targetId = str;
        this.playerName = str2;
        this.objectKey = str3;
        this.messageId = str4;
        this.sendSuccessLuaFunc = i;
        this.sendFailLuaFunc = i2;
        this.resendLuaFunc = i3;
    }

    @Override
    public void onFailure(PutObjectRequest putObjectRequest, ClientException clientExcepion, ServiceException serviceException) {
        if (clientExcepion != null) {
            MainActivity.umengOnEvent("IM_failed", "IM_UploadFailed:client");
            Util.logd("zim alios", clientExcepion + "");
            clientExcepion.printStackTrace();
        }
        if (serviceException != null) {
            MainActivity.umengOnEvent("IM_failed", "IM_UploadFailed:service");
            Util.loge("zim alios ErrorCode", serviceException.getErrorCode());
            Util.loge("zim alios RequestId", serviceException.getRequestId());
            Util.loge("zim alios HostId", serviceException.getHostId());
            Util.loge("zim alios RawMessage", serviceException.getRawMessage());
        }
        Cocos2dxHelper.getCocos2dxHelperListener().runOnGLThread(new MainActivity$107$3(this));
    }

    @Override
    public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
        MainActivity.umengOnEvent("friend_all_click", "IM_uploadpicsuccess");
        String adapterUrl = "http://" + this.objectKey;
        String phototemp = MainActivity.getSDCardDirectory() + MainActivity.mContext.getString(R.string.app_name) + "/" + this.objectKey;
        Map<String, Object> map = new HashMap();
        map.put("playername", this.playerName);
        String name = String.valueOf(new JSONObject(map));
        ZIMMessage tempmMessage = ZIMMessageService.getMessage(this.messageId);
        if (tempmMessage != null) {
            String url = tempmMessage.getUrl();
            String orientation = tempmMessage.getExt();
            Util.logd("TCVFRIENDPCHAT zim txt result", url);
            MainActivity.umengOnEvent("friend_all_click", "IM_sendpicsuccess");
            ZIMMessageService.updateMessageContent(this.messageId, adapterUrl, orientation);
            ZIMMessageService.resendMessage(this.messageId, new MainActivity$107$1(this, phototemp));
            ((MainActivity) MainActivity.actInstance).runOnGLThread(new MainActivity$107$2(this));
        }
    }
}
