// Stand-in for YSDK's user-info answer: flag 0 is success, persons holds the profiles.
package com.tencent.ysdk.module.user;

import java.util.ArrayList;

public class UserRelationRet {
    public int flag;
    public ArrayList<PersonInfo> persons = new ArrayList<PersonInfo>();

    @Override
    public String toString() {
        return "UserRelationRet{flag=" + flag + ", persons=" + persons.size() + "}";
    }
}
