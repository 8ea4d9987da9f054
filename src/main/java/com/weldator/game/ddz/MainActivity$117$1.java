/*
 * Completion listener that MainActivity$117 creates for each playback, resuming the Cocos2d-x
 * background music when the clip ends.
 */
package com.weldator.game.ddz;

import android.media.MediaPlayer;

import org.cocos2dx.lib.Cocos2dxHelper;

class MainActivity$117$1 implements MediaPlayer.OnCompletionListener {
    final MainActivity$117 parent;
    
    MainActivity$117$1(final MainActivity$117 parent) {
        this.parent = parent;
    }
    
    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        Cocos2dxHelper.resumeBackgroundMusic();
    }
}
