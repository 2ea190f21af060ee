/*
 * Drives the camera scan screen under Robolectric. openCamera taps the main screen's camera
 * button, checks the for-result request, and builds the camera screen from that same intent. The
 * tests then push greyscale preview frames through the shadow of the camera held by the
 * CameraManager singleton. They poll until the screen finishes and read the result it sets. The
 * camera field is shared by openCamera, the helpers and the @After hook, so each test opens the
 * camera before using them.
 */
package com.gn.barcodemaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;

import com.gn.barcodemaster.barcode.CameraManager;
import com.gn.barcodemaster.barcode.result.ZbarScannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class CameraScanTest {
    /**
     * Set by openCamera; scanner, waitForFinish and closeCamera all read it.
     */
    private ActivityController<ActivityCameraCasual> camera;

    /**
     * Pauses the screen after each test; each test here starts with openCamera, which sets the
     * field.
     */
    @After
    public void closeCamera() {
        camera.pause();
    }

    /** Taps the main screen's camera button and opens the camera screen it asks for. */
    private ActivityMain openCamera() {
        // Gives every media source a 100 ms length and no prepare delay, so players the screens
        // create can be prepared under the shadow media player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.camera_button).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ActivityCameraCasual.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(1, request.requestCode);
        camera = Robolectric.buildActivity(ActivityCameraCasual.class, request.intent).setup();
        return main;
    }

    private ZbarScannerView scanner() {
        // The cast holds only while the camera screen's content view is the scanner itself.
        return (ZbarScannerView) ((ViewGroup) camera.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** A greyscale preview frame with the code drawn in its middle; null content gives a blank frame. */
    static byte[] frame(Point size, String content, BarcodeFormat format, int width, int height) throws Exception {
        // Only a luminance plane of width times height bytes is built, filled with 255 for a white
        // background; drawn modules become 0.
        byte[] frame = new byte[size.x * size.y];
        java.util.Arrays.fill(frame, (byte) 255);
        if (content != null) {
            BitMatrix code = new MultiFormatWriter().encode(content, format, width, height);
            // Centres the code: a 150 by 60 matrix on a 640 by 480 preview gets left 245 and top
            // 210. The code must fit inside the preview or the index below leaves the array.
            int left = (size.x - code.getWidth()) / 2;
            int top = (size.y - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        frame[(top + y) * size.x + left + x] = 0;
                    }
                }
            }
        }
        return frame;
    }

    private void handFrame(byte[] frame) {
        // Feeds the frame to the preview callback registered on that camera, as a live preview
        // would.
        shadowOf(CameraManager.getInstance().getCamera()).invokePreviewCallback(frame);
    }

    private void waitForFinish(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Real sleeps let work on other threads progress, and idling the main looper runs what
        // they post back; on timeout this returns quietly and the caller's asserts decide.
        while (!camera.get().isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void cameraButtonOpensThePreviewAndFocuses() throws Exception {
        openCamera();
        assertTrue(scanner().isPreviewRunning());
        assertTrue(shadowOf(CameraManager.getInstance().getCamera()).isPreviewing());
        TestScreens.idleUntil(() -> shadowOf(CameraManager.getInstance().getCamera()).hasRequestedAutoFocus());

        Camera.Parameters parameters = CameraManager.getInstance().getCamera().getParameters();
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_TORCH, Camera.Parameters.FLASH_MODE_OFF);
        // With torch listed as supported, menu item 0 is expected to turn the torch on.
        shadowOf(camera.get()).clickMenuItem(0);
        // The camera opened again on resume starts with its flash off.
        camera.pause();
        // With the parameters reset to off, the assertion below holds only if the screen turns the
        // torch on again after resume.
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.resume();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH,
                CameraManager.getInstance().getCamera().getParameters().getFlashMode());
    }

    @Test
    public void decodedFrameOpensTheResultScreen() throws Exception {
        ActivityMain main = openCamera();
        handFrame(frame(scanner().preview.getPreviewSize(), "4006381333931", BarcodeFormat.EAN_13, 150, 60));
        waitForFinish(10000);

        Intent result = shadowOf(camera.get()).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(camera.get()).getResultCode());
        assertEquals("4006381333931", result.getStringExtra("barcode_content"));
        assertEquals(13, result.getIntExtra("barcode_type", 0));
        assertTrue(result.getLongExtra("time_stamp", 0) > 0);

        // Hands the camera result to the main screen, which should open the scan result screen
        // with decode_item 0 and the same content.
        shadowOf(main).receiveResult(new Intent(main, ActivityCameraCasual.class), Activity.RESULT_OK, result);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityScanBarcode.class.getName(), opened.getComponent().getClassName());
        assertEquals(0, opened.getIntExtra("decode_item", -1));
        assertEquals("4006381333931", opened.getStringExtra("barcode_content"));
    }

    @Test
    public void blankFrameReturnsNothingAndTheNextFrameIsRead() throws Exception {
        openCamera();
        Point size = scanner().preview.getPreviewSize();
        handFrame(frame(size, null, null, 0, 0));
        // A blank frame decodes to nothing, so after a one second wait the screen is still open
        // and its preview still running for the next frame.
        waitForFinish(1000);
        assertFalse(camera.get().isFinishing());
        assertTrue(scanner().isPreviewRunning());

        handFrame(frame(size, "http://shop.lookup.test/", BarcodeFormat.QR_CODE, 120, 120));
        waitForFinish(10000);
        assertEquals(64, shadowOf(camera.get()).getResultIntent().getIntExtra("barcode_type", 0));
    }
}
