/*
 * Runs a camera scanner that needs two things before it can work: a preview surface and a resumed
 * activity. Whichever of onResume and surfaceCreated comes last opens the camera, and onPause
 * closes it again. While the scanning flag is set, each preview frame goes through decode to
 * handleResult. The first frame that yields text clears the flag and removes the frame callback,
 * so there is one result per scan until restartScan sets the flag again. A picked album picture
 * skips the camera: onActivityResult decodes it and shows its text in the same kind of dialog.
 */
package com.fenletro.app.zxing.qrcodetils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.fenletro.app.zxing.source.YuvLuminanceSource;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.tmgp.kukool.ddz.platform.appstyle.R;
import com.weldator.game.common.util.Util;
import com.weldator.game.ddz.MainActivity;
import com.weldator.game.ui.CommonDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * QR scan screen. Camera preview frames are decoded with YuvLuminanceSource and ZXing's
 * QRCodeReader, the same way QrCodeHelper reads a picture. A decoded text of digits only is a
 * friend's player id and goes to Lua (addFriendByIdQR); an http(s) link is offered in a dialog
 * and handed back to the caller's onActivityResult; any other text is only shown. A picture
 * picked from the album is decoded with QrCodeHelper and offered like a link.
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback,
        Camera.PreviewCallback {
    static final String TAG = "MipcaActivityCapture";
    /** Request code MainActivity starts this screen with (startActivityForResult). */
    public static final int REQUEST_SCAN = 0x5143;
    /**
     * Request code for the album picker; onActivityResult ignores every other code, so it must
     * differ from codes used elsewhere for this screen.
     */
    private static final int REQUEST_PICK_IMAGE = 1;

    /**
     * Kept on the activity because AddFriendRunnable is given only this activity.
     */
    String friendId;
    /**
     * The scanned link, kept on the activity for OpenLinkClickListener, which is also given only
     * this activity.
     */
    String scanResult;
    /**
     * Null while the camera is closed; openCamera and closeCamera both use null as their "not
     * open" test.
     */
    Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume opens the camera directly only
     * when it is true.
     */
    private boolean hasSurface = false;
    /**
     * Gate for preview frames: cleared as soon as one result is handled, set again only by
     * restartScan.
     */
    private boolean scanning = true;
    /**
     * Null when the notification sound could not be prepared or after onDestroy; playBeep then
     * does nothing.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        surfaceHolder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        findViewById(R.id.capture_back).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.capture_my_qrcode).setOnClickListener(new MyQrClickListener(this));
        findViewById(R.id.capture_restart).setOnClickListener(new RestartScanClickListener(this));
        findViewById(R.id.capture_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPicture();
            }
        });
        // Prepared once here so the beep is ready before the first result.
        initBeep();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a pause the surface can still exist, so the camera opens at once; otherwise
        // surfaceCreated opens it when the surface appears.
        if (hasSurface) {
            openCamera();
        } else {
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Releasing the camera on every pause frees it for other apps; onResume opens it again.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against opening twice when the surface is created while the flag is already set.
        if (!hasSurface) {
            hasSurface = true;
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared here; the camera itself is closed by onPause.
        hasSurface = false;
    }

    private void openCamera() {
        // Already open: a second Camera.open would fail while this app holds the camera.
        if (camera != null) {
            return;
        }
        // With no argument, Camera.open opens the first back-facing camera.
        camera = Camera.open();
        try {
            // A failure here is only logged, and the preview is still started.
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            Util.loge(TAG, "setPreviewDisplay failed", e);
        }
        // The screen is portrait, the camera sensor landscape.
        camera.setDisplayOrientation(90);
        camera.startPreview();
        // After a result the flag stays false, so a camera reopened after a pause shows the
        // preview but reads no frames until restartScan.
        if (scanning) {
            camera.setPreviewCallback(this);
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is removed before stopPreview and release, so no frame arrives for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (!scanning) {
            return;
        }
        // The frame's dimensions come from the camera's current preview size, which decode needs
        // to find the Y plane.
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text == null) {
            return;
        }
        // Frames stop being read until restartScan.
        scanning = false;
        // Removing the callback as well as clearing the flag stops further frames reaching this
        // method at all.
        cam.setPreviewCallback(null);
        playBeep();
        handleResult(text);
    }

    private String decode(byte[] data, int width, int height) {
        // TRY_HARDER makes the reader search harder at some cost in speed; POSSIBLE_FORMATS limits
        // the reader to QR codes.
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);
        // The crop is the whole frame: left 0, top 0, full width and height.
        YuvLuminanceSource source = new YuvLuminanceSource(data, width, height, 0, 0, width,
                height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints)
                    .getText();
        } catch (Exception e) {
            // No code in this frame: wait for the next one.
            return null;
        }
    }

    private void handleResult(String text) {
        Util.logi(TAG, "scan result: " + text);
        if (TextUtils.isDigitsOnly(text)) {
            friendId = text;
            // Lua runs on the GL thread, so the friend request is posted there through the game's
            // activity.
            MainActivity.actInstance.runOnGLThread(new AddFriendRunnable(this));
        } else if (text.startsWith("http://") || text.startsWith("https://")) {
            scanResult = text;
            showDialog(getString(R.string.capture_link_title), scanResult,
                    getString(R.string.capture_open_link), new OpenLinkClickListener(this),
                    new DialogCancelListener(this));
        } else {
            // Plain text goes in a dialog whose two buttons both come from the custom-dialog
            // listeners.
            showDialog(getString(R.string.capture_text_title), text,
                    getString(R.string.capture_ok), new CustomDialogOkListener(this),
                    new CustomDialogCancelListener(this));
        }
    }

    private void showDialog(String title, String message, String positiveText,
            android.content.DialogInterface.OnClickListener positive,
            android.content.DialogInterface.OnClickListener negative) {
        CommonDialog dialog = new CommonDialog.Builder(this).setTopInfo(title).setMessage(message)
                .setPositiveButton(positiveText, positive)
                .setNegativeButton(getString(R.string.capture_cancel), negative).create();
        // Only the two buttons close it: both listeners dismiss it and finish this screen.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Called by the restart button. With the camera closed only the flag changes, and openCamera
     * installs the callback when the camera opens again.
     */
    void restartScan() {
        scanning = true;
        if (camera != null) {
            camera.setPreviewCallback(this);
        }
    }

    private void pickPicture() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code, or a result with no URI is ignored.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null
                || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        // try-with-resources closes the stream; decodeStream gives null for data it cannot decode,
        // which leads to the toast below.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Util.loge(TAG, "read picture failed", e);
        }
        // decodeQrFromBitmap recycles the bitmap.
        String text = bitmap == null ? null : QrCodeHelper.decodeQrFromBitmap(bitmap);
        if (text == null) {
            Toast.makeText(this, R.string.capture_no_qrcode, Toast.LENGTH_SHORT).show();
            return;
        }
        // The camera comes back in onResume: it must not answer as well.
        scanning = false;
        playBeep();
        // Any decoded text is offered with the open-link button, and the listener is given the
        // text itself rather than scanResult.
        showDialog(getString(R.string.capture_text_title), text,
                getString(R.string.capture_open_link), new OpenLinkWithResultListener(this, text),
                new CancelDialogListener(this));
    }

    private void initBeep() {
        // Volume keys on this screen set the music stream that the beep plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new BeepCompletionListener(this));
        try {
            // The beep is the device's default notification sound.
            mediaPlayer.setDataSource(this, Settings.System.DEFAULT_NOTIFICATION_URI);
            mediaPlayer.prepare();
        } catch (IOException | RuntimeException e) {
            // No sound to play: scanning goes on without the beep.
            Util.loge(TAG, "beep unavailable", e);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void playBeep() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
}
