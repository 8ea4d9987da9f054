package com.weldator.game.ddz;

/**
 * Runs on the GL thread after the voice upload failed: nothing is sent. Each chat's send callback
 * takes its error path (code -1), and a Lua send callback gets "" for the message id.
 */
class MainActivity$114$2 implements Runnable {
    final MainActivity$114 parent;
    
    MainActivity$114$2(final MainActivity$114 parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        // 1 means friend chat, 0 means chat room and 2 means group. Any other value reports nothing.
        if (MainActivity.voiceChatType == 1) {
            new MainActivity$114$2$1(this).onError(-1);
            if (MainActivity.mLuaFriendSendCb != -1) {
                MainActivity.actInstance.runOnGLThread(new MainActivity$114$2$2(this, ""));
            }
        }
        else if (MainActivity.voiceChatType == 0) {
            new MainActivity$114$2$3(this).onError(-1);
        }
        else if (MainActivity.voiceChatType == 2) {
            new MainActivity$114$2$4(this).onError(-1);
            // The "" reaches Lua only while a group send callback is registered.
            if (MainActivity.mLuaGroupSendCallback != -1) {
                MainActivity.actInstance.runOnGLThread(new MainActivity$114$2$5(this, ""));
            }
        }
    }
}
