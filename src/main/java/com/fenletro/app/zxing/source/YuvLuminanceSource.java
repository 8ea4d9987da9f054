package com.fenletro.app.zxing.source;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * Luminance source over the YUV420 (NV21) bytes of a camera preview frame or of
 * QrCodeHelper.bitmapToYuvBytes: only the leading Y plane is read. ZXing's
 * PlanarYUVLuminanceSource is final, so the crop and the luminance reads are handed on to one
 * held here; the image is never mirrored.
 */
public final class YuvLuminanceSource extends LuminanceSource {
    private final PlanarYUVLuminanceSource planar;

    public YuvLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
            int width, int height) {
        super(width, height);
        this.planar = new PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight, left, top,
                width, height, false);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return this.planar.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return this.planar.getMatrix();
    }
}
