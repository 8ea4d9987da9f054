// Stand-in for YSDK's login token: type 1 access token, type 2 pay token.
package com.tencent.ysdk.module.user;

public class UserToken {
    public int type;
    public String value = "";

    public UserToken(int type, String value) {
        this.type = type;
        this.value = value;
    }
}
