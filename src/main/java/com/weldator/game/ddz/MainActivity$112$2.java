package com.weldator.game.ddz;

/**
 * Posted from the upload failure path. Makes the same Zim.reSendMessage call as the success path.
 */
class MainActivity$112$2 implements Runnable {
    final MainActivity$112 this$0;

    MainActivity$112$2(MainActivity$112 mainActivity$112) {
        this.this$0 = mainActivity$112;
    }

    @Override
    public void run() {
        Zim.reSendMessage(this.this$0.val$objectKey, this.this$0.val$index, this.this$0.val$total, this.this$0.val$flag);
    }
}
