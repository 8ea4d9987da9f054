/*
 * Encodes text into QR bitmaps with ZXing, optionally with a centred logo, writes them as JPEG
 * files under the SD card directory's qrcode folder, and decodes QR text back from a Drawable or a
 * Bitmap. Encoding always goes through createQrBitmap, which trims the white border with
 * trimMatrix, paints the pixels and saves the result. The logo variants call it, then draw a
 * 100x100 logo onto a copy. Decoding converts ARGB pixels into an NV21-style YUV buffer and passes
 * it to a QRCodeReader. The static appContext, set through setContext, must be present before any
 * call that loads a drawable resource.
 */
package com.fenletro.app.zxing.qrcodetils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.weldator.game.ddz.MainActivity;
import com.fenletro.app.zxing.source.YuvLuminanceSource;
import com.tencent.tmgp.kukool.ddz.platform.appstyle.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public final class QrCodeHelper {
	/**
	 * Only the two logo methods read this, to decode drawable resources; it stays null until
	 * setContext is called.
	 */
	public static Context appContext = null;
	public static String logTag = "cocos_EncodingHandler";

	/**
	 * 生成二维码函数,如果有logo图片资源对应的ID，则在二维码中增加一个logo
	 * @param src
	 * @param logo, 二维码图片中心的logo图片
	 * @param widthPix，二维码图片宽
	 * @param savepath，保存二维码图片的文件路径
	 * @return 二维码图片对应的Bitmap,生成失败返回null
	 */
	public static Bitmap createQrWithResourceLogo(String src, int logo,
			int widthPix, String savepath) throws WriterException {
		Bitmap logoBitmap = null;
		Bitmap qr = null;
		// A null or empty src skips all work and returns null; otherwise createQrBitmap has
		// already saved the plain code to savepath before the logo is added.
		if (!TextUtils.isEmpty(src)) {
			qr = createQrBitmap(src, widthPix, savepath);
			logoBitmap = BitmapFactory.decodeResource(appContext.getResources(),
					logo);
			Bitmap mergeBitmap = Bitmap.createBitmap(qr.getWidth(),
					qr.getHeight(), qr.getConfig());
			Canvas canvas = new Canvas(mergeBitmap);
			canvas.drawBitmap(qr, 0, 0, null);
			// The logo is forced to 100x100 whatever widthPix is, then centred: for a 276-pixel
			// code its top-left corner lands at 276/2 - 100/2 = 88 on both axes, and the covered
			// modules must be recovered by the H correction level set in createQrBitmap.
			logoBitmap = Bitmap.createScaledBitmap(logoBitmap, 100, 100, true);
			canvas.drawBitmap(logoBitmap, qr.getWidth() / 2
					- logoBitmap.getHeight() / 2, qr.getHeight() / 2
					- logoBitmap.getHeight() / 2, null);
			
			// 保存的是不带logo的二维码
			saveQrBitmap(qr, "ddz_qrcode.jpg");
			// qr is swapped for the merged copy only after saving, so the returned bitmap carries
			// the logo while both saved files, savepath and ddz_qrcode.jpg, do not.
			qr = mergeBitmap;
		}
		return qr;
	}

	/**
	 * 生成二维码函数，无中心logo的二维码
	 * @param src
	 * @param widthPix，二维码图片宽
	 * @param savepath，保存二维码图片的文件路径
	 * @return 二维码图片对应的Bitmap
	 */
	public static Bitmap createQrBitmap(String src, int widthPix, String savepath)
			throws WriterException {
		Bitmap qr = null;
		// A null or empty src returns null without encoding or saving anything.
		if (!TextUtils.isEmpty(src)) {		
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8"); // 指定字符编码
			// L：QR码值7% R，M：QR码值15% R，Q：QR码值25% R,
			// H：QR码值30% R 
			hints.put(EncodeHintType.ERROR_CORRECTION,
					ErrorCorrectionLevel.H); // 指定容错率，这里设置的是最高
												
			BitMatrix matrix = null;
			try {
				// widthPix sets the encoder's square canvas, quiet margin included; any encoder
				// exception is printed and rethrown as a WriterException.
				matrix = new MultiFormatWriter().encode(src,
						BarcodeFormat.QR_CODE, widthPix, widthPix, hints);
			} catch (Exception e) {
				e.printStackTrace();
				throw new WriterException(e);
			}
			// After trimming, the bitmap covers only the code itself, so its side is at most
			// widthPix.
			matrix = trimMatrix(matrix);
			
			int width = matrix.getWidth(); // 二维矩阵的宽
			int height = matrix.getHeight(); // 二维矩阵的高
			int[] pixels = new int[width * height]; // 数组中的颜色
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (matrix.get(x, y)) {
						// Row-major index: with width 276, cell (3, 2) lands at 2 * 276 + 3 = 555;
						// set cells become opaque black and all others opaque white.
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			qr = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			qr.setPixels(pixels, 0, width, 0, 0, width, height);
			// Every generated bitmap is also written to disk, so each call performs a file write.
			saveQrBitmap(qr, savepath);
		}
		return qr;
	}
	
	/**
	 * 生成二维码函数,如果有logo图片bitmap，则在二维码中增加一个logo
	 * @param src
	 * @param logo, 二维码图片中心的logo图片bitmap
	 * @param widthPix，二维码图片宽
	 * @param savepath，保存二维码图片的文件路径
	 * @return 二维码图片对应的Bitmap,生成失败返回null
	 */
	public static Bitmap createQrWithBitmapLogo(String src, Bitmap logo, int widthPix, String savepath) throws WriterException{
		Bitmap logoBitmap = null;
		Bitmap qr = null;
		if (!TextUtils.isEmpty(src)) {
			qr = createQrBitmap(src, widthPix, savepath);
			
			// A null logo falls back to the launcher icon resource, which requires appContext to
			// be set.
			if(logo != null){
				logoBitmap = logo;
			}
			else{
				logoBitmap = BitmapFactory.decodeResource(appContext.getResources(), R.drawable.ic_launcher);
			}
			Bitmap mergeBitmap = Bitmap.createBitmap(qr.getWidth(),
					qr.getHeight(), qr.getConfig());
			Canvas canvas = new Canvas(mergeBitmap);
			canvas.drawBitmap(qr, 0, 0, null);
			// Same 100x100 centred overlay and the same save order as createQrWithResourceLogo.
			logoBitmap = Bitmap.createScaledBitmap(logoBitmap, 100, 100, true);
			canvas.drawBitmap(logoBitmap, qr.getWidth() / 2
					- logoBitmap.getHeight() / 2, qr.getHeight() / 2
					- logoBitmap.getHeight() / 2, null);
			
			// 保存的是不带logo的二维码
			saveQrBitmap(qr, "ddz_qrcode.jpg");
			qr = mergeBitmap;
		}
		return qr;
	}

	/**
	 * 去除生成的matrix的白边
	 * 
	 * @param matrix
	 * @return
	 */
	private static BitMatrix trimMatrix(BitMatrix matrix) {

		// ZXing returns {left, top, width, height} for the smallest rectangle holding every set
		// cell.
		int[] rec = matrix.getEnclosingRectangle();

		int resWidth = rec[2];

		int resHeight = rec[3];

		// The result is the rectangle's size. Source cells are read shifted by (left, top).
		BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);

		resMatrix.clear();
		// Example: a rectangle {12, 12, 276, 276} yields a 276x276 matrix whose cell (0, 0) copies
		// source cell (12, 12), which drops the 12-cell white margin.
		for (int i = 0; i < resWidth; i++) {
			for (int j = 0; j < resHeight; j++) {
				if (matrix.get(i + rec[0], j + rec[1]))
					resMatrix.set(i, j);
			}
		}

		return resMatrix;

	}

	// 解析Qrcode
	public static String decodeQrFromDrawable(Drawable drawable) {
		String decoded = null;
		// The drawable is rendered onto a white background first, then turned into YUV bytes; this
		// bitmap is created here and belongs to this method.
		Bitmap bitmap = drawableToBitmap(drawable);
		byte[] yuv = bitmapToYuvBytes(bitmap.getWidth(), bitmap.getHeight(),
				bitmap);
		try {
			QRCodeReader reader = new QRCodeReader();
			Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
			// TRY_HARDER trades speed for accuracy, and the format hint limits the search to QR
			// codes.
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE); 
			
			YuvLuminanceSource source = new YuvLuminanceSource(yuv, bitmap.getWidth(), bitmap.getHeight(), 0,
					0, bitmap.getWidth(), bitmap.getHeight());
			// Any failure, including finding no code, is caught and printed, so the method then
			// returns null.
			decoded = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		bitmap.recycle();
		return decoded;
	}
	
	// 解析Qrcode
	public static String decodeQrFromBitmap(Bitmap bitmap) {
		String decoded = null;

		// The caller's bitmap is recycled during this call, so it must not be drawn or reused
		// afterwards.
		byte[] yuv = bitmapToYuvBytes(bitmap.getWidth(), bitmap.getHeight(),
				bitmap);
		try {
			QRCodeReader reader = new QRCodeReader();
			Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);

			YuvLuminanceSource source = new YuvLuminanceSource(yuv, bitmap.getWidth(), bitmap.getHeight(), 0,
					0, bitmap.getWidth(), bitmap.getHeight());
			decoded = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		bitmap.recycle();
		return decoded;
	}	

	public static void setContext(Context c) {
		appContext = c;
	}

	public static void saveQrBitmap(Bitmap qrBitmap, String savePathFileName) {
		String sdpath = MainActivity.getSDCardDirectory();
		// The file receives a recompressed copy rather than qrBitmap itself; the copy is recycled
		// after writing, while the caller's bitmap is left alone.
		Bitmap compressbitmap = compressBitmap(qrBitmap);
		Log.i(logTag, "saveBitmapForQRCode sdpath=" + sdpath + "/"
				+ savePathFileName);

		// Files go to the SD card directory's qrcode folder; mkdirs creates it on first use, and
		// an existing file with the same name is deleted before writing.
		File qrDir = new File(sdpath + "qrcode/");
		qrDir.mkdirs();
		File qrFile = new File(sdpath + "qrcode", savePathFileName);
		if (qrFile.exists()) {
			qrFile.delete();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(qrFile);
			compressbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			compressbitmap.recycle();
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			Log.i(logTag, "saveBitmapForQRCode FileNotFoundException");
			e.printStackTrace();
		} catch (IOException e) {
			Log.i(logTag, "saveBitmapForQRCode IOException");
			e.printStackTrace();
		}
	}

	public static Bitmap compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// Size in whole kilobytes of a quality-100 JPEG encoding; anything under 1024 bytes rounds
		// down to 0, and the method then returns null.
		int fileLength = baos.toByteArray().length / 1024;
		float toScale = fileLength;
		Log.i(logTag, "compressBitmapFor toScale=" + toScale);

		if (toScale == 0) {
			return null;
		}
		// This reduces to 1 / toScale truncated: 1 KB gives 1, and 2 KB or more gives 0, which the
		// check below raises to 1, so the second encoding always uses JPEG quality 1.
		int scal = (int) (1000 / (1000 * toScale));
		if (scal > 100)
			scal = 100;
		Log.i(logTag, "compressBitmapFor scales=" + scal);
		if (scal == 0) {
			scal = 1;
		}

		bitmap.compress(Bitmap.CompressFormat.JPEG, scal, baos);
		byte[] byteArray = baos.toByteArray();
		ByteArrayInputStream isBm = new ByteArrayInputStream(byteArray);
		return BitmapFactory.decodeStream(isBm, null, null);
	}

	/**
	 * Fills yuv420sp in NV21 order: width*height luma bytes, then V,U byte pairs, one pair per 2x2
	 * block, taken from the pixel at an even row and even column. Alpha is ignored, so a fully
	 * transparent pixel reads as black.
	 */
	private static void rgbToYuv420(byte[] yuv420sp, int[] argb, int width,
			int height) {
		final int frameSize = width * height;
		int yIndex = 0;
		int uvIndex = frameSize;
		int U, V, Y;
		int R, G, B;
		int argbIndex = 0;
		// ---YUV data---

		for (int j = 0; j < height; j++) {

			for (int i = 0; i < width; i++) {

				R = (argb[argbIndex] & 0xff0000) >> 16;
				G = (argb[argbIndex] & 0xff00) >> 8;
				B = (argb[argbIndex] & 0xff);
				argbIndex++;

				// well known RGB to YUV algorithm
				Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
				// With these integer weights, white (255,255,255) gives Y = ((220*255 + 128) >> 8)
				// + 16 = 235 and black gives 16, while U and V of any grey come out at 128.
				U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
				V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

				// NV21 has a plane of Y and interleaved planes of VU each
				// sampled by a factor of 2
				// meaning for every 4 Y pixels there are 1 V and 1 U. Note the
				// sampling is every other
				// pixel AND every other scanline.
				// ---Y---
				yuv420sp[yIndex++] = (byte) ((Y < 0) ? 0
						: ((Y > 255) ? 255 : Y));

				// ---UV---
				if (j % 2 == 0 && i % 2 == 0 && uvIndex < yuv420sp.length) {
					// Chroma is written only at even row and column while space remains: a 3x3
					// image gets 27/2 = 13 bytes, luma takes 9, so two of the four sampled pairs
					// fit before uvIndex reaches 13.
					yuv420sp[uvIndex++] = (byte) ((V < 0) ? 0
							: ((V > 255) ? 255 : V));
					yuv420sp[uvIndex++] = (byte) ((U < 0) ? 0
							: ((U > 255) ? 255 : U));
				}
			}
		}

	}

	/**
	 * Reads width*height ARGB pixels, which must not exceed the bitmap's size, and returns a
	 * width*height*3/2 buffer, for example 60000 bytes for 200x200. The bitmap is recycled before
	 * returning, so callers must not use it afterwards.
	 */
	public static byte[] bitmapToYuvBytes(int mCameraWidth, int mCameraHeight,
			Bitmap bitmap) {
		int[] mRGBData = new int[mCameraWidth * mCameraHeight];

		bitmap.getPixels(mRGBData, 0, mCameraWidth, 0, 0, mCameraWidth,
				mCameraHeight);
		byte[] mYUVData = new byte[mCameraWidth * mCameraHeight * 3 / 2];
		rgbToYuv420(mYUVData, mRGBData, mCameraWidth, mCameraHeight);
		bitmap.recycle();
		return mYUVData;
	}

	/**
	 * Drawable 转换成Bitmap
	 * 
	 * @param drawable
	 *            - Drawable 对象
	 * @return Bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Uses the drawable's intrinsic size, so the bitmap matches the drawable's natural pixel
		// dimensions.
		int width = drawable.getIntrinsicWidth();

		int height = drawable.getIntrinsicHeight();

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);

		Paint paint = new Paint();

		paint.setColor(Color.WHITE);

		// Painting white first turns transparent areas white instead of leaving zero pixels, which
		// rgbToYuv420 would read as black.
		canvas.drawRect(0, 0, width, height, paint);

		drawable.setBounds(0, 0, width, height);

		drawable.draw(canvas);
		return bitmap;
	}
}
