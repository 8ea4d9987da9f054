/*
 * Builds and opens the one-key share dialog: the same url fills the title link, the content link
 * and the site address, the title and site name come from string resources, and the image is read
 * from the SD-card directory.
 */
package com.weldator.game.common.util;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.weldator.game.ddz.MainActivity;
import com.tencent.tmgp.kukool.ddz.platform.appstyle.R;

final class ShareDialogTask implements Runnable {

	final String url;
	final String imageFileName;

	ShareDialogTask(String url, String imageFileName) {
		this.url = url;
		this.imageFileName = imageFileName;
	}

	@Override
	public void run() {

		OnekeyShare oks = new OnekeyShare();
		// The callback is registered before show so that the dialog's cancel, success and error
		// results reach ShareDialogListener.
		oks.setCallback(new ShareDialogListener(this));
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(MainActivity.getContext().getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText("竖屏斗地主");
		// imagePath是图片的本地路径
		oks.setImagePath(MainActivity.getSDCardDirectory()
				+ "/" + imageFileName);
		oks.setUrl(url);
		// comment是我对这条分享的评论
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称
		oks.setSite(MainActivity.getContext()
				.getString(com.tencent.ysdk.library.R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);


		// 启动分享GUI
		oks.show(MainActivity.getContext());

	}

}
