/*
 * OSS credential provider that fetches temporary upload credentials from the game server's
 * write-token endpoint. getFederationToken makes a blocking HTTP request to a URL built from
 * GameConfig's host and port. It reads the response's Credentials field as JSON text of its own
 * and builds an OSSFederationToken from four fields. Any JSON error is logged, and the method then
 * returns null.
 */
package com.weldator.game.ddz;

import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.weldator.game.common.util.Util;
import com.weldator.game.config.GameConfig;

import org.json.JSONException;
import org.json.JSONObject;

class MainActivity$104 extends OSSFederationCredentialProvider {

    final MainActivity activity;

    MainActivity$104(MainActivity activity) {
        this.activity = activity;
    }

    // Fetches temporary write credentials for OSS from the game server.
    @Override
    public OSSFederationToken getFederationToken() {
        Util.logd("zim initAlios:", "getFederationToken");
        String stsServer = "http://" + GameConfig.defaultServerHost + ":" + GameConfig.serverPort + "/aliyun/msg-sts-write-token/";
        // The response bytes are decoded with the platform default charset.
        String response = new String(Util.getDataFromServer(stsServer, false));
        Util.logd("Zim alios upload", "response length: " + response.length());
        try {
            // Credentials is parsed a second time; it must contain AccessKeyId, AccessKeySecret,
            // SecurityToken and Expiration, and a missing key throws JSONException.
            String creds = new JSONObject(response).getString("Credentials");
            JSONObject jsonObjectCred = new JSONObject(creds);
            String ak = jsonObjectCred.getString("AccessKeyId");
            String sk = jsonObjectCred.getString("AccessKeySecret");
            String token = jsonObjectCred.getString("SecurityToken");
            String expiration = jsonObjectCred.getString("Expiration");
            return new OSSFederationToken(ak, sk, token, expiration);
        } catch (JSONException jsonExc) {
            Util.loge("GetSTSTokenFail", jsonExc.toString());
            jsonExc.printStackTrace();
            // On a parse failure no token is produced; the caller receives null.
            return null;
        }
    }
}
