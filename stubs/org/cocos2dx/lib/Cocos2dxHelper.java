// Stand-in for the Cocos2d-x engine's helper: hands out the listener whose runOnGLThread posts
// to the main looper (the "GL thread" here), and records resumeBackgroundMusic and
// terminateProcess (which finishes the activity instead of killing the process).
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {

    public interface Cocos2dxHelperListener {
        void runOnGLThread(Runnable runnable);
    }

    private static Activity sActivity;
    private static Cocos2dxHelperListener sListener;

    /** How many times resumeBackgroundMusic was called. */
    public static int backgroundMusicResumes;
    /** Set once terminateProcess was called. */
    public static boolean terminated;

    static void init(Activity activity, Cocos2dxHelperListener listener) {
        sActivity = activity;
        sListener = listener;
    }

    public static Cocos2dxHelperListener getCocos2dxHelperListener() {
        if (sListener == null) {
            sListener = new Cocos2dxHelperListener() {
                @Override
                public void runOnGLThread(Runnable runnable) {
                    new Handler(Looper.getMainLooper()).post(runnable);
                }
            };
        }
        return sListener;
    }

    public static void resumeBackgroundMusic() {
        backgroundMusicResumes++;
    }

    public static void terminateProcess() {
        terminated = true;
        if (sActivity != null) {
            sActivity.finish();
        }
    }
}
