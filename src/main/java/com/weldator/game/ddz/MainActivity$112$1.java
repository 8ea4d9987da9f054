package com.weldator.game.ddz;

/**
 * Posted from the upload success path. Calls Zim.reSendMessage with the captured key, index, total
 * and flag.
 */
class MainActivity$112$1 implements Runnable {
    final MainActivity$112 this$0;

    MainActivity$112$1(MainActivity$112 mainActivity$112) {
        this.this$0 = mainActivity$112;
    }

    @Override
    public void run() {
        Zim.reSendMessage(this.this$0.val$objectKey, this.this$0.val$index, this.this$0.val$total, this.this$0.val$flag);
    }
}
