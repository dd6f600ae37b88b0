/*
 * Drives the capture and the outline screen: scaling the picture to the screen, one capture at a
 * time, a failed snapshot, button hit areas, the zoom limit, dragging, arrows, retake and finish.
 * The picture is read from the file that the camera.picture property names, and a path that names
 * no file makes the snapshot fail.
 */
package com.torsato.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.Test;

import com.torsato.general.MainMenu;
import com.torsato.utility.Button;

public class OutlineTest extends RunningApp {

    @BeforeClass
    public static void startApp() throws Exception {
        startToCamera();
    }

    @Test
    public void captureScalesTheNarrowerPictureToTheScreen() throws Exception {
        outline();
        BufferedImage picture = ImageIO.read(new File(System.getProperty("camera.picture")));
        // The picture is narrower than 240, so capture enlarges it to the full 240 by 320.
        assertTrue(picture.getWidth() < 240);
        assertEquals(240, CameraForm.mCaptureImage.getWidth());
        assertEquals(320, CameraForm.mCaptureImage.getHeight());
        // twice the picture's size, so each screen pixel is the picture pixel it covers
        assertEquals(picture.getRGB(50, 64), pixel(CameraForm.mCaptureImage, 100, 128));
        // A second point checks the same doubling: (60, 94) lands on (120, 188).
        assertEquals(picture.getRGB(60, 94), pixel(CameraForm.mCaptureImage, 120, 188));
    }

    /** The capture threads that run now. */
    private static int captures() {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                // A thread counts once when any of its frames is a run method of a class nested in
                // CameraForm.
                if (frame.getClassName().startsWith(CameraForm.class.getName() + "$") && frame.getMethodName().equals("run")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    @Test
    public void captureRunsOnceAtATimeAndAFailedSnapshotGoesBackToTheMenu() throws Exception {
        onEventThread(() -> TwistMidlet.getMidlet().displayCamera());
        await(CameraForm.class);
        // Two selects go straight to the display without waiting, so the second can come while the
        // first capture still runs.
        display().keyPressed(-5);
        display().keyPressed(-5);
        int most = 0;
        // Samples the running captures for half a second and keeps the most seen at once, which
        // must be one.
        for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; ) {
            most = Math.max(most, captures());
        }
        assertEquals(1, most);
        await(SetFace.class);

        String picture = System.getProperty("camera.picture");
        // A path with no file behind it makes the snapshot fail; the finally block restores the
        // path for the other tests.
        System.setProperty("camera.picture", picture + ".missing");
        try {
            onEventThread(() -> TwistMidlet.getMidlet().displayCamera());
            await(CameraForm.class);
            key(-5);
            await(MainMenu.class);
        } finally {
            System.setProperty("camera.picture", picture);
        }
    }

    @Test
    public void aPressOnAButtonDoesItsActionAndOneBesideItDoesNot() throws Exception {
        SetFace face = outline();
        Button zoomOut = button(face, "mBTN_Edit", 0);
        // One pixel left of the button, then one pixel above it, both miss and leave the width at
        // 100.
        press(zoomOut.getX() - 1, zoomOut.getY() + 1);
        press(zoomOut.getX() + 1, zoomOut.getY() - 1);
        assertEquals(100, SetFace.mOutLine_Image.getWidth());
        press(zoomOut);
        assertEquals(110, SetFace.mOutLine_Image.getWidth());
        assertEquals(130, SetFace.mOutLine_Image.getHeight());
    }

    @Test
    public void zoomInShrinksTheOutlineDownToFifty() throws Exception {
        SetFace face = outline();
        // Seven zoom-in presses stop at a width of 50 rather than going lower.
        for (int i = 0; i < 7; i++) {
            press(button(face, "mBTN_Edit", 2));
        }
        assertEquals(50, SetFace.mOutLine_Image.getWidth());
        screen();
        // After a paint the outline sits centred: (240 - 50) / 2 = 95.
        assertEquals((240 - 50) / 2, SetFace.mOutLineX);
    }

    @Test
    public void dragMovesTheOutlineWithinItsBoundsAndArrowsByTwo() throws Exception {
        outline();
        screen();
        int x = SetFace.mOutLineX, y = SetFace.mOutLineY;
        press(120, 160);
        // Dragging from (120, 160) to (130, 150) moves the outline 10 right and 10 up.
        drag(130, 150);
        screen();
        assertEquals(x + 10, SetFace.mOutLineX);
        assertEquals(y - 10, SetFace.mOutLineY);
        // past the bounds on x only: y follows, x stays
        drag(400, 160);
        screen();
        assertEquals(x + 10, SetFace.mOutLineX);
        assertEquals(y, SetFace.mOutLineY);
        // Up once and down twice, 2 each, nets one step of 2 down.
        press(SetFace.mBTN_Up);
        press(SetFace.mBTN_Down);
        press(SetFace.mBTN_Down);
        screen();
        assertEquals(y + 2, SetFace.mOutLineY);
    }

    @Test
    public void cameraRetakesAndFinishOpensTheEffectScreen() throws Exception {
        // The fourth edit button retakes the picture; the second finishes to the effect screen.
        press(button(outline(), "mBTN_Edit", 3));
        await(CameraForm.class);
        key(-5);
        press(button(await(SetFace.class), "mBTN_Edit", 1));
        await(ZombieFace.class);
    }
}
