/*
 * Builds and shows a OnekeyShare dialog for a link, with MainActivity$119$1 reporting the result.
 * titleUrl serves as the title link, the main URL and the site URL, and shareText becomes the
 * body. The title and site name come from string resources. Without an SD card directory it only
 * shows an error toast. Otherwise it ensures a copy of the launcher icon exists on the card and
 * attaches it when that copy is non-empty.
 */
package com.weldator.game.ddz;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.tencent.tmgp.kukool.ddz.platform.appstyle.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

final class MainActivity$119 implements Runnable {
    final String titleUrl;
    final String title;
    final String shareText;
    
    MainActivity$119(final String titleUrl, final String title, final String shareText) {
        this.titleUrl = titleUrl;
        this.title = title;
        this.shareText = shareText;
    }
    
    @Override
    public void run() {
        final String url = this.titleUrl;
        final OnekeyShare onekeyShare = new OnekeyShare();
        onekeyShare.setCallback(new MainActivity$119$1(this));
        onekeyShare.disableSSOWhenAuthorize();
        onekeyShare.setTitle(Cocos2dxActivity.getContext().getString(R.string.share));
        onekeyShare.setTitleUrl(url);
        onekeyShare.setText(this.shareText);
        final String sdCardDirectory = MainActivity.getSDCardDirectory();
        if (sdCardDirectory == null || sdCardDirectory.equals("")) {
            MainActivity.showToast(MainActivity.mContext.getString(R.string.unknown_error));
        }
        else {
            final File file = new File(sdCardDirectory + "/dou_di_zhu_icon_sp.jpg");
            // Copy the launcher icon to the SD card once so it can be attached to the share
            if (!sdCardDirectory.equals("") && file.length() == 0L) {
                try {
                    final FileOutputStream fileOutputStream = new FileOutputStream(sdCardDirectory + "/dou_di_zhu_icon_sp.jpg");
                    final InputStream open = Cocos2dxActivity.getContext().getAssets().open("ic_launcher.png");
                    // Writing only read bytes per pass keeps the last chunk exact: a 2500-byte
                    // asset is written as 1024, 1024 and 452.
                    final byte[] array = new byte[1024];
                    while (true) {
                        final int read = open.read(array);
                        if (read < 0) {
                            break;
                        }
                        fileOutputStream.write(array, 0, read);
                    }
                    fileOutputStream.close();
                    open.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            final File file2 = new File(sdCardDirectory + "/dou_di_zhu_icon_sp.jpg");
            // The image is attached only when the icon copy holds bytes. Otherwise the share goes
            // out without an image.
            if (file != null && file2.length() > 0L) {
                onekeyShare.setImagePath(sdCardDirectory + "/dou_di_zhu_icon_sp.jpg");
            }
            onekeyShare.setUrl(url);
            onekeyShare.setComment("\u6211\u662f\u6d4b\u8bd5\u8bc4\u8bba\u6587\u672c");
            onekeyShare.setSite(Cocos2dxActivity.getContext().getString(com.tencent.ysdk.library.R.string.app_name));
            onekeyShare.setSiteUrl(url);
            onekeyShare.show(Cocos2dxActivity.getContext());
        }
    }
}
