// Stand-in for YSDK's user listener: the sign-in stand-in answers login, user-info queries and
// wake-ups through it.
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnRelationNotify(UserRelationRet ret);

    void OnWakeupNotify(WakeupRet ret);
}
