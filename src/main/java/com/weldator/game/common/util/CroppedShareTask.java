/*
 * Shares an image to one of four ShareSDK platforms, chosen by a short code. With cropImage set,
 * run reads the image from app-private storage, cuts a band off its top and bottom, writes the
 * result as a JPEG under the SD-card directory and shares that file; otherwise it shares the
 * private-storage file unchanged. A CroppedShareListener reports the outcome.
 */
package com.weldator.game.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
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

final class CroppedShareTask implements Runnable {
	final boolean cropImage;
	final String imageFileName;
	final String url;
	final String platformName;

	CroppedShareTask(boolean cropImage, String imageFileName, String url,
			String platform) {
		this.cropImage = cropImage;
		this.imageFileName = imageFileName;
		this.url = url;
		this.platformName = platform;
	}

	@Override
	public void run() {
		Platform.ShareParams sp = new Platform.ShareParams();

		// The image path is set only after the cropped file is fully written; if opening, closing
		// or writing throws an IOException, the trace is printed and sharing continues with no
		// image path.
		if (cropImage) {
			try {
				String savepath = MainActivity.getSDCardDirectory();

				FileInputStream fi = MainActivity.getContext().openFileInput(
						imageFileName);
				Bitmap bitmap = BitmapFactory.decodeStream(fi);
				Util.logi("cocos2d-x debug: Util", "bitmap w=" + bitmap.getWidth() + "/"
						+ bitmap.getHeight());
				fi.close();

				File f = new File(savepath, imageFileName);
				if (f.exists()) {
					f.delete();
				}

				int maxWidth = bitmap.getWidth();
				int maxHeight = bitmap.getHeight();
				// The output keeps the full width but is 33/36 of the source height, multiplied
				// before dividing so integer truncation happens once; a 720-pixel-high image gives
				// 720*33/36 = 660 rows.
				Bitmap w_bitmap = Bitmap.createBitmap(maxWidth, maxHeight
						* (33) / 36, Bitmap.Config.ARGB_8888);
				Canvas wm_canvas = new Canvas(w_bitmap);
				// 去锯齿
				wm_canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
						Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);

				wm_canvas.save();
				// Source rows from height/36 up to 33*height/36 are scaled into the whole output,
				// so the top 1/36 and bottom 3/36 are dropped and the kept band is stretched
				// slightly; for height 720, rows 20..660 (640 rows) fill 660 rows.
				wm_canvas.drawBitmap(bitmap, new Rect(0, maxHeight * (1) / 36,
						maxWidth, maxHeight * (33) / 36), new Rect(0, 0,
						maxWidth, maxHeight * (33) / 36), paint);
				Util.logd("cocos2d-x debug: Util", "shareMatchResult canvas bg");
				wm_canvas.restore();
				bitmap.recycle();

				FileOutputStream fout = new FileOutputStream(f);
				w_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
				w_bitmap.recycle();
				fout.flush();
				fout.close();
				sp.setImagePath(savepath + "/" + imageFileName);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

		} else {
			sp.setImagePath(MainActivity.mContext.getFilesDir()
					.getAbsolutePath() + "/" + imageFileName);
		}

		sp.setShareType(Platform.SHARE_IMAGE);
		if (!TextUtils.isEmpty(url)) {
			sp.setUrl(url);
		}

		Platform platform = null;
		// Codes are matched after trimming: qq, wx, qqz and wxz map to QQ, WeChat friends, QZone
		// and WeChat Moments; any other code logs and returns without sharing.
		if (platformName.trim().equals("qq")) {
			platform = ShareSDK.getPlatform(QQ.NAME);
		} else if (platformName.trim().equals("wx")) {
			platform = ShareSDK.getPlatform(Wechat.NAME);
		} else if (platformName.trim().equals("qqz")) {
			platform = ShareSDK.getPlatform(QZone.NAME);
		} else if (platformName.trim().equals("wxz")) {
			platform = ShareSDK.getPlatform(WechatMoments.NAME);
		} else {
			Util.logi("cocos2d-x debug: Util", "platform=nil return");
			return;
		}

		platform.setPlatformActionListener(new CroppedShareListener(this));
		platform.share(sp);
	}

}
