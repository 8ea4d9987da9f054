// Stand-in for YSDK's person info: the profile fields the user-info answer carries.
package com.tencent.ysdk.module.user;

public class PersonInfo {
    public String nickName = "";
    public String gender = "";
    public String pictureMiddle = "";
}
