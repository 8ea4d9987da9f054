/*
 * Robolectric tests of the QR features as Lua drives them: making a code image, scanning with the
 * capture activity, and passing results back. Each test starts StandInServer, empties the recorded
 * Cocos2dxLuaJavaBridge calls and launches MainActivity. open() builds the capture activity from
 * the intent MainActivity started, scan() feeds it one painted camera frame, and returnResult()
 * hands its result to MainActivity. Asserts compare the whole recorded call list as a string, so
 * every expected entry and its order matter.
 */
package com.fenletro.app.zxing.qrcodetils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.tmgp.kukool.ddz.platform.appstyle.R;
import com.weldator.game.ddz.MainActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QrTest {
    MainActivity main;

    @Before
    public void launch() throws Exception {
        StandInServer.start();
        // The recorded calls live in a static list, so clearing it here keeps earlier tests' calls
        // out of the string comparisons.
        Cocos2dxLuaJavaBridge.calls.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs the tasks queued on the main looper, so posted work such as Lua calls and dialogs
     * happens before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap qr(String text) throws Exception {
        // Encodes the text as a 300x300 QR matrix with a UTF-8 charset hint; each module is then
        // painted black or white pixel by pixel, so the bitmap can be decoded back or drawn into a
        // frame.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    /** Lua opens the scanner (its surface ready, so the camera previews). */
    private MipcaActivityCapture open() {
        // Function id 7 is the callback the scan tests expect results on, as in "call 7(...)".
        MainActivity.scanQRCode(7);
        // Builds the capture activity from the exact intent MainActivity started for a result, so
        // it sees the same extras.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, started)
                .setup().get();
        // surfaceCreated is called directly so the camera preview starts; scan() relies on
        // capture.camera being ready afterwards.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.capture_preview)).getHolder());
        return capture;
    }

    /** The camera shows a QR code of text as one preview frame. */
    private MipcaActivityCapture scan(String text) throws Exception {
        MipcaActivityCapture capture = open();
        // The frame uses the camera's preview size so the YUV bytes fit the preview callback. The
        // 300x300 code is drawn at (60, 60), so the preview must be at least 360x360 to hold it
        // whole.
        Camera.Size size = capture.camera.getParameters().getPreviewSize();
        Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(qr(text), 60, 60, null);
        shadowOf(capture.camera).invokePreviewCallback(
                QrCodeHelper.bitmapToYuvBytes(size.width, size.height, frame));
        // Decoding results are posted to the main looper, hence the idle before the caller
        // asserts.
        idle();
        return capture;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
    }

    /** Hands the capture screen's result to MainActivity's onActivityResult. */
    private void returnResult(MipcaActivityCapture capture) {
        ShadowActivity shadow = shadowOf(capture);
        // Delivers the capture screen's result code and intent as if startActivityForResult had
        // returned, then idles so onActivityResult's work runs.
        shadowOf(main).receiveResult(new Intent(main, MipcaActivityCapture.class),
                shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    @Test
    public void makeWritesFilesAndTellsLua() throws Exception {
        // Expects two JPEGs under the qrcode folder, then Lua callback 5 called with the path of
        // my_qrcode.jpg and released.
        MainActivity.createQRCode("10086", 5);
        idle();
        String dir = MainActivity.getSDCardDirectory() + "qrcode/";
        assertTrue(new File(dir + "my_qrcode.jpg").length() > 0);
        assertTrue(new File(dir + "ddz_qrcode.jpg").length() > 0);
        try (FileInputStream in = new FileInputStream(dir + "my_qrcode.jpg")) {
            // Decoding the saved file checks that the image really holds "10086", not just that
            // the file is non-empty.
            assertEquals("10086", QrCodeHelper.decodeQrFromBitmap(BitmapFactory.decodeStream(in)));
        }
        assertEquals("[call 5(" + dir + "my_qrcode.jpg), release 5]",
                Cocos2dxLuaJavaBridge.calls.toString());
    }

    @Test
    public void friendCodeAddsFriend() throws Exception {
        // A numeric code is treated as a friend id: the global addFriendByIdQR receives it and the
        // scanner finishes, with no callback 7 call.
        MipcaActivityCapture capture = scan("10086");
        assertEquals("[global addFriendByIdQR(10086)]", Cocos2dxLuaJavaBridge.calls.toString());
        assertTrue(capture.isFinishing());
    }

    @Test
    public void linkGoesBackToLua() throws Exception {
        // A link opens a dialog that shows it; confirming finishes the scanner with RESULT_OK.
        // Callback 7 gets the link only after returnResult passes it to MainActivity.
        MipcaActivityCapture capture = scan("http://127.0.0.1/invite?id=3");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("http://127.0.0.1/invite?id=3", message(dialog));
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        returnResult(capture);
        assertEquals("[call 7(http://127.0.0.1/invite?id=3), release 7]",
                Cocos2dxLuaJavaBridge.calls.toString());
    }

    @Test
    public void otherTextOnlyShown() throws Exception {
        // Plain text is shown and confirmed like a link, yet after the result round trip no Lua
        // call is recorded.
        MipcaActivityCapture capture = scan("just some text");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("just some text", message(dialog));
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(capture.isFinishing());
        returnResult(capture);
        assertEquals("[]", Cocos2dxLuaJavaBridge.calls.toString());
    }

    @Test
    public void myQrButtonOpensLuaView() throws Exception {
        // Without scanning anything, the "my QR code" button calls Lua's toMyQRCodeView and closes
        // the scanner.
        MipcaActivityCapture capture = open();
        capture.findViewById(R.id.capture_my_qrcode).performClick();
        idle();
        assertEquals("[global toMyQRCodeView()]", Cocos2dxLuaJavaBridge.calls.toString());
        assertTrue(capture.isFinishing());
    }

    @Test
    public void pickedPictureIsOffered() throws Exception {
        MipcaActivityCapture capture = open();
        capture.findViewById(R.id.capture_album).performClick();
        // The album button starts an ACTION_GET_CONTENT picker; the test answers it with a file
        // URI to a PNG holding a QR code for "10010".
        Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            qr("10010").compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("10010", message(dialog));
        dialog.findViewById(R.id.positiveButton).performClick();
        // Confirming puts the decoded text under the "result" extra, which MainActivity hands to
        // callback 7.
        assertEquals("10010", shadowOf(capture).getResultIntent().getStringExtra("result"));
        returnResult(capture);
        assertEquals("[call 7(10010), release 7]", Cocos2dxLuaJavaBridge.calls.toString());
    }
}
