/*
 * Robolectric tests of each share entry point as Lua calls it: MainActivity.fenXiang and
 * fenXiangToPlatform, and Util's image shares. ShareSDK.shares records every share with its route
 * (via), platform and fields. ShareSDK.answer chooses whether a share completes, errors or is
 * cancelled, which decides the toast. Before each test, a 60x720 blue PNG is written both to
 * app-private files and to the SD directory; afterwards the static answer and busy flag are
 * restored.
 */
package com.weldator.game.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import cn.sharesdk.framework.ShareSDK;

import com.tencent.tmgp.kukool.ddz.platform.appstyle.R;
import com.weldator.game.ddz.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Each share job started as Lua starts it, reaching the share stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    static final String URL = "http://share.example/page";
    static final String IMAGE = "match.png";
    MainActivity activity;
    String sd;

    @Before
    public void launch() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        sd = MainActivity.getSDCardDirectory();
        ShareSDK.shares.clear();
        ShadowToast.reset();
        // The 60x720 size gives the crop test exact numbers: 720 * 33 / 36 = 660 rows.
        Bitmap bitmap = Bitmap.createBitmap(60, 720, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (OutputStream out = activity.openFileOutput(IMAGE, 0)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (OutputStream out = new FileOutputStream(sd + IMAGE)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @After
    public void reset() {
        // Both fields are static, so restoring them keeps an error answer or a stuck busy flag
        // from reaching later tests.
        ShareSDK.answer = ShareSDK.ANSWER_COMPLETE;
        MainActivity.isFenXiangDoing = false; // left set without an SD directory until $118's timer
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap decode(String path) throws Exception {
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private ShareSDK.Share onlyShare() {
        // If the count is not exactly one, the failure message prints the whole list.
        assertEquals(ShareSDK.shares.toString(), 1, ShareSDK.shares.size());
        return ShareSDK.shares.get(0);
    }

    @Test
    public void oneKeyShareAttachesTheIconAndClearsTheFlag() {
        MainActivity.fenXiang(URL, "title", "come and play");
        // The busy flag is set as soon as fenXiang returns and clears only once the posted share
        // finishes, which idle() runs.
        assertTrue(MainActivity.isFenXiangDoing);
        idle();
        ShareSDK.Share share = onlyShare();
        assertEquals("OnekeyShare.show", share.via);
        assertEquals(activity.getString(R.string.share), share.fields.get("title"));
        assertEquals(URL, share.fields.get("titleUrl"));
        assertEquals("come and play", share.fields.get("text"));
        assertEquals(URL, share.fields.get("url"));
        assertEquals(URL, share.fields.get("siteUrl"));
        // The share carries the app icon written out as a JPEG in the SD directory; the non-zero
        // length shows the file was really written.
        String icon = sd + "/dou_di_zhu_icon_sp.jpg";
        assertEquals(icon, share.fields.get("imagePath"));
        assertTrue(new File(icon).length() > 0);
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.isFenXiangDoing);
    }

    @Test
    public void oneKeyShareWithoutSdDirectoryOnlyToasts() {
        android.content.Context real = MainActivity.mContext;
        // Returning null from getExternalFilesDir makes MainActivity see no SD directory. The real
        // context is put back in finally, so a throw cannot leave the wrapper installed.
        MainActivity.mContext = new ContextWrapper(real) {
            @Override
            public File getExternalFilesDir(String type) {
                return null;
            }
        };
        try {
            MainActivity.fenXiang(URL, "title", "text");
            idle();
        } finally {
            MainActivity.mContext = real;
        }
        assertTrue(ShareSDK.shares.isEmpty());
        assertEquals(activity.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToOnePlatform() {
        // The code "qq" selects ShareSDK's "QQ" platform and goes through Platform.share instead
        // of the one-key dialog.
        MainActivity.fenXiangToPlatform("qq", URL, "my title", "text");
        idle();
        ShareSDK.Share share = onlyShare();
        assertEquals("Platform.share", share.via);
        assertEquals("QQ", share.platform);
        assertEquals("my title", share.fields.get("title"));
        assertEquals(URL, share.fields.get("url"));
        assertEquals(sd + "/dou_di_zhu_icon_sp.jpg", share.fields.get("imagePath"));
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wholeImage() {
        // The code "wxz" selects WechatMoments; the test expects the SD copy of the image and the
        // URL to be passed through.
        Util.shareImage(IMAGE, URL, "wxz", false);
        idle();
        ShareSDK.Share share = onlyShare();
        assertEquals("WechatMoments", share.platform);
        assertEquals(sd + IMAGE, share.fields.get("imagePath"));
        assertEquals(URL, share.fields.get("url"));
        assertEquals(2, share.fields.get("shareType"));
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareErrorOnWechatSuggestsInstalling() throws Exception {
        ShareSDK.answer = ShareSDK.ANSWER_ERROR;
        // When an error answer meets a Wechat share, the toast asks the user to install or update
        // WeChat. The SD file keeps its 720-pixel height, so this whole-image path does not crop.
        Util.shareImage(IMAGE, "", "wx", true);
        idle();
        ShareSDK.Share share = onlyShare();
        assertEquals("Wechat", share.platform);
        assertNull(share.fields.get("url"));
        assertEquals(sd + "/" + IMAGE, share.fields.get("imagePath"));
        assertEquals(720, decode(sd + IMAGE).getHeight());
        assertEquals("目前您的微信版本过低或未安装微信，请安装微信后使用！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownCodeSharesNothing() {
        // "weibo" and "xx" match no platform: nothing reaches ShareSDK and no toast is shown.
        Util.shareImage(IMAGE, URL, "weibo", false);
        Util.shareCroppedImage(IMAGE, URL, "xx", false);
        idle();
        assertTrue(ShareSDK.shares.isEmpty());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void croppedImageIs33of36OfTheHeight() throws Exception {
        ShareSDK.answer = ShareSDK.ANSWER_CANCEL;
        // The code has spaces around it and still selects QZone, so the test expects codes to be
        // trimmed before matching.
        Util.shareCroppedImage(IMAGE, URL, " qqz ", true);
        idle();
        ShareSDK.Share share = onlyShare();
        assertEquals("QZone", share.platform);
        assertEquals(sd + "/" + IMAGE, share.fields.get("imagePath"));
        // The cropped image overwrites the SD copy: its width stays 60 and its height becomes 660.
        Bitmap cropped = decode(sd + IMAGE);
        assertEquals(60, cropped.getWidth());
        assertEquals(720 * 33 / 36, cropped.getHeight());
        assertEquals("分享取消！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharePickerTakesTheImageFromTheSdDirectory() {
        // Only the file name is given; the image is taken from the SD directory and shared through
        // the one-key dialog with fixed text.
        Util.shareImageWithDialog(URL, IMAGE);
        idle();
        ShareSDK.Share share = onlyShare();
        assertEquals("OnekeyShare.show", share.via);
        assertEquals(sd + "/" + IMAGE, share.fields.get("imagePath"));
        assertEquals("竖屏斗地主", share.fields.get("text"));
        assertEquals(URL, share.fields.get("titleUrl"));
        assertEquals("分享成功！", ShadowToast.getTextOfLatestToast());
    }
}
