// Stand-in for YSDK's login result: flag 0 is success; the account fields and tokens of the
// sign-in stand-in's login.
package com.tencent.ysdk.module.user;

import java.util.ArrayList;

public class UserLoginRet {
    public int flag;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public ArrayList<UserToken> token = new ArrayList<UserToken>();

    public String getAccessToken() {
        return tokenOfType(1);
    }

    public String getPayToken() {
        return tokenOfType(2);
    }

    private String tokenOfType(int type) {
        for (UserToken t : token) {
            if (t.type == type) {
                return t.value;
            }
        }
        return "";
    }

    /** Tokens stay out of the text, as the callers log it. */
    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", open_id=" + open_id + ", pf=" + pf + "}";
    }
}
