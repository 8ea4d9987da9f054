/*
 * Runnable posted after a failed OSS upload; it makes the same Zim.reSendMessage call with the
 * parent's four fields.
 */
package com.weldator.game.ddz;

class MainActivity$112$2 implements Runnable {
    final MainActivity$112 parent;

    MainActivity$112$2(MainActivity$112 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        Zim.reSendMessage(this.parent.objectKey, this.parent.index, this.parent.total, this.parent.flag);
    }
}
