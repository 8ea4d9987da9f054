/*
 * Shares a link with a title and text to the one platform whose name it was given, on the UI
 * thread where fenXiangToPlatform posts it. The share parameters are built from the fields, and
 * the launcher icon is attached when a copy of it exists in the app's external directory. The
 * SDK's listener reports the outcome.
 */
package com.weldator.game.ddz;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.tencent.tmgp.kukool.ddz.platform.appstyle.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Like MainActivity$119, but shares titleUrl with shareText straight to one platform (no
 * picker). Outcomes only show toasts (MainActivity$122$1); isFenXiangDoing is not touched.
 */
final class MainActivity$122 implements Runnable {
    /**
     * ShareSDK platform name chosen by fenXiangToPlatform from "qq", "wx", "qqz" or "wxz".
     */
    final String platformName;
    final String titleUrl;
    final String title;
    final String shareText;

    MainActivity$122(final String platformName, final String titleUrl, final String title, final String shareText) {
        this.platformName = platformName;
        this.titleUrl = titleUrl;
        this.title = title;
        this.shareText = shareText;
    }

    @Override
    public void run() {
        final String url = this.titleUrl;
        final Platform.ShareParams shareParams = new Platform.ShareParams();
        // A null or empty title falls back to the app's share string.
        if (this.title != null && !this.title.equals("")) {
            shareParams.setTitle(this.title);
        } else {
            shareParams.setTitle(Cocos2dxActivity.getContext().getString(R.string.share));
        }
        shareParams.setTitleUrl(url);
        shareParams.setText(this.shareText);
        final String sdCardDirectory = MainActivity.getSDCardDirectory();
        // With no SD card directory, only an error toast is shown and nothing is shared.
        if (sdCardDirectory == null || sdCardDirectory.equals("")) {
            MainActivity.showToast(MainActivity.mContext.getString(R.string.unknown_error));
            return;
        }
        // The launcher icon is copied to the SD card once, so it can be attached.
        final File file = new File(sdCardDirectory + "/dou_di_zhu_icon_sp.jpg");
        // length() is 0 both when the file is missing and when it is empty, so either case copies
        // the icon again.
        if (file.length() == 0L) {
            try {
                final FileOutputStream fileOutputStream = new FileOutputStream(file);
                final InputStream open = Cocos2dxActivity.getContext().getAssets().open("ic_launcher.png");
                final byte[] array = new byte[1024];
                int read;
                // read returns -1 at the end of the asset, which ends the loop.
                while ((read = open.read(array)) >= 0) {
                    fileOutputStream.write(array, 0, read);
                }
                fileOutputStream.close();
                open.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Checked again after the copy, so a failed copy sends the share with no image instead of
        // an empty one.
        if (file.length() > 0L) {
            shareParams.setImagePath(sdCardDirectory + "/dou_di_zhu_icon_sp.jpg");
        }
        // The same link is used as the title link, the content link and the site link.
        shareParams.setUrl(url);
        shareParams.setSite(Cocos2dxActivity.getContext().getString(com.tencent.ysdk.library.R.string.app_name));
        shareParams.setSiteUrl(url);
        // The listener is set before share so that the outcome of this call reaches it.
        final Platform platform = ShareSDK.getPlatform(this.platformName);
        platform.setPlatformActionListener(new MainActivity$122$1(this));
        platform.share(shareParams);
    }
}
