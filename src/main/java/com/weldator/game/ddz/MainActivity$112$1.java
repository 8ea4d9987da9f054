/*
 * Runnable posted after a successful OSS upload; on the GL thread it calls Zim.reSendMessage with
 * the parent's four fields.
 */
package com.weldator.game.ddz;

class MainActivity$112$1 implements Runnable {
    final MainActivity$112 parent;

    MainActivity$112$1(MainActivity$112 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Zim.reSendMessage(this.parent.objectKey, this.parent.index, this.parent.total, this.parent.flag);
    }
}
