/*
 * Completion listener that resumes the Cocos2d-x background music when a media player finishes
 * playback.
 */
package com.weldator.game.ddz;

import android.media.MediaPlayer;

import org.cocos2dx.lib.Cocos2dxHelper;

final class MainActivity$116 implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        Cocos2dxHelper.resumeBackgroundMusic();
    }
}
