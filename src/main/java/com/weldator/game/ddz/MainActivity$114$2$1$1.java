/*
 * Runnable posted by MainActivity$114$2$1 on success; its run method has an empty body.
 */
package com.weldator.game.ddz;

class MainActivity$114$2$1$1 implements Runnable {
    final MainActivity$114$2$1 parent;

    MainActivity$114$2$1$1(MainActivity$114$2$1 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
    }
}
