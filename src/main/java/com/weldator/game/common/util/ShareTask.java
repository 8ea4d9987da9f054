/*
 * Shares an image to QQ, WeChat, QZone or WeChat Moments, chosen by a short code. With cropImage
 * set, run decodes the file from app-private storage, re-encodes it at full size as a quality-100
 * JPEG under the SD-card directory and shares that copy; otherwise it shares the SD-card directory
 * and file name joined as they are. ShareTaskListener reports the result.
 */
package com.weldator.game.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.weldator.game.ddz.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class ShareTask implements Runnable {
	final boolean cropImage;
	final String imageFileName;
	final String url;
	final String platformName;

	ShareTask(boolean cropImage, String imageFileName, String url,
			  String platform) {
		this.cropImage = cropImage;
		this.imageFileName = imageFileName;
		this.url = url;
		this.platformName = platform;
	}

	@Override
	public void run() {
		Platform.ShareParams sp = new Platform.ShareParams();

		// If an IOException occurs while copying, the trace is printed and no image path is set
		// before sharing continues.
		if(cropImage){
			try {
				String savepath = MainActivity.getSDCardDirectory();

				FileInputStream fi = MainActivity.getContext().openFileInput(imageFileName);
				Bitmap bitmap = BitmapFactory.decodeStream(fi);
				Util.logi("cocos2d-x debug: Util", "bitmap w="+bitmap.getWidth()+"/"+bitmap.getHeight());
				fi.close();

				File f = new File(savepath, imageFileName);
				if (f.exists()) {
					f.delete();
				}

				FileOutputStream fout = new FileOutputStream(f);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
				bitmap.recycle();
				fout.flush();
				fout.close();
				sp.setImagePath(savepath + "/" + imageFileName);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		}else {
			sp.setImagePath(MainActivity.getSDCardDirectory() + imageFileName);
		}

		sp.setShareType(Platform.SHARE_IMAGE);
		if(!TextUtils.isEmpty(url)){
			sp.setUrl(url);
		}

		Platform platform = null;
		// Codes are trimmed before matching; an unknown code logs a message and returns before any
		// listener is attached.
		if (platformName.trim().equals("qq")) {
			platform = ShareSDK.getPlatform(QQ.NAME);
		} else if (platformName.trim().equals("wx")){
			platform = ShareSDK.getPlatform(Wechat.NAME);
		} else if (platformName.trim().equals("qqz")){
			platform = ShareSDK.getPlatform(QZone.NAME);
		} else if (platformName.trim().equals("wxz")){
			platform = ShareSDK.getPlatform(WechatMoments.NAME);
		} else{
			Util.logi("cocos2d-x debug: Util", "platform=nil return");
			return;
		}

		// The listener is attached before share so the outcome callbacks reach it.
		platform.setPlatformActionListener(new ShareTaskListener(this));
		platform.share(sp);
	}

}
