/*
 * Rewinds the finished MediaPlayer to position zero so that the same beep can be played again; the
 * player is neither stopped nor released here.
 */
package com.fenletro.app.zxing.qrcodetils;

import android.media.MediaPlayer;

class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
    final MipcaActivityCapture activity;

    BeepCompletionListener(MipcaActivityCapture capture) {
        this.activity = capture;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
    }
}
