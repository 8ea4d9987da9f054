// Stand-in for ShareSDK: hands out the named platforms and keeps the public record `shares` of
// every share (how it was made, the platform name, the fields set). Each share is answered,
// posted to the main looper, through its PlatformActionListener with `answer` (default
// ANSWER_COMPLETE; tests may set ANSWER_ERROR or ANSWER_CANCEL).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShareSDK {
    public static final int ANSWER_COMPLETE = 0;
    public static final int ANSWER_ERROR = 1;
    public static final int ANSWER_CANCEL = 2;

    public static int answer = ANSWER_COMPLETE;

    /** One share: via "Platform.share" or "OnekeyShare.show", the platform name and the fields. */
    public static final class Share {
        public final String via;
        public final String platform;
        public final Map<String, Object> fields;

        Share(String via, String platform, Map<String, Object> fields) {
            this.via = via;
            this.platform = platform;
            this.fields = fields;
        }

        @Override
        public String toString() {
            return via + " " + platform + " " + fields;
        }
    }

    public static final List<Share> shares = Collections.synchronizedList(new ArrayList<Share>());

    /** The platform of that name (QQ.NAME, QZone.NAME, Wechat.NAME, WechatMoments.NAME). */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** Records a share and posts the answer to the listener (none when it is null). */
    public static void record(String via, final Platform platform, Map<String, Object> fields,
            final PlatformActionListener listener) {
        shares.add(new Share(via, platform.getName(), new LinkedHashMap<String, Object>(fields)));
        final int outcome = answer;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (outcome == ANSWER_ERROR) {
                    listener.onError(platform, Platform.ACTION_SHARE, new Throwable("share stand-in: error"));
                } else if (outcome == ANSWER_CANCEL) {
                    listener.onCancel(platform, Platform.ACTION_SHARE);
                } else {
                    listener.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }
}
