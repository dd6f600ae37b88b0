/*
 * Drives the effect screen that follows capture and outline: cycling masks, zooming and moving the
 * mask in correction mode by touch and by keys, saving, and going home. Each test opens a fresh
 * effect screen and reads its private fields and painted pixels.
 */
package com.torsato.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.torsato.general.MainMenu;

public class MaskEffectTest extends RunningApp {

    @BeforeClass
    public static void startApp() throws Exception {
        startToCamera();
    }

    private static int maskPixel() throws Exception {
        // A point 50 right and 60 down from the outline's corner, read from a fresh paint, tells
        // the masks apart.
        return pixel(screen(), SetFace.mOutLineX + 50, SetFace.mOutLineY + 60);
    }

    private static int maskWidth(ZombieFace face) throws Exception {
        return ((Image[]) field(face, "mImage_Mask"))[(Integer) field(face, "mMaskCounter")].getWidth();
    }

    @Test
    public void maskCyclesTheFiveMasksAndWraps() throws Exception {
        ZombieFace face = effectScreen();
        assertEquals(SetFace.mOutLine_Image.getWidth(), maskWidth(face));
        int first = maskPixel();
        int[] shown = new int[5];
        for (int i = 0; i < 5; i++) {
            shown[i] = maskPixel();
            for (int j = 0; j < i; j++) {
                assertNotEquals(shown[j], shown[i]);
            }
            // The first effect button shows the next mask; five presses bring back the first.
            press(button(face, "mBTN_Effect", 0));
        }
        assertEquals(first, maskPixel());
    }

    @Test
    public void correctionZoomsByTenAndRescalesEveryFourthPressThenFinishes() throws Exception {
        ZombieFace face = effectScreen();
        press(button(face, "mBTN_Effect", 2));
        int width = maskWidth(face);
        // Widths added after each of five zoom-out presses: ten per press, except the fourth,
        // which leaves the width where the third left it.
        int[] grown = {10, 20, 30, 30, 40};
        for (int i = 0; i < grown.length; i++) {
            press(button(face, "mBTN_Edit", 0));
            assertEquals(width + grown[i], maskWidth(face));
        }
        // Two zoom-in presses take the added 40 back to 20.
        press(button(face, "mBTN_Edit", 2));
        press(button(face, "mBTN_Edit", 2));
        assertEquals(width + 20, maskWidth(face));
        press(button(face, "mBTN_Edit", 1));
        // finish only: the save button under it stays untouched
        assertEquals(false, field(face, "mShowButton"));
        assertEquals(face, current());
        press(button(face, "mBTN_Effect", 0));
        // Masks still cycle after finishing, taking the counter from 0 to 1.
        assertEquals(1, field(face, "mMaskCounter"));
    }

    @Test
    public void zoomLeavesAMaskThatFailedToLoadAlone() throws Exception {
        ZombieFace face = effectScreen();
        // what loading leaves when memory runs out
        ((Image[]) field(face, "mImage_Mask"))[0] = null;
        press(button(face, "mBTN_Effect", 2));
        // click runs these presses on the event thread, so an exception from zooming the missing
        // mask fails the test; the paint after them must not fail either.
        click(button(face, "mBTN_Edit", 0));
        click(button(face, "mBTN_Edit", 2));
        screen();
    }

    @Test
    public void keypadRowsMoveAsSetOutAndSelectFiresTheHighlightedButton() throws Exception {
        ZombieFace face = effectScreen();
        int width = maskWidth(face);
        // Two right-steps along the effect row, then select, fire correction.
        key(-4);
        key(-4);
        key(-5); // corr
        assertEquals(true, field(face, "mShowButton"));
        key(-5); // zoom out, the first of the edit row
        assertEquals(width + 10, maskWidth(face));
        key(-1);
        key(-5); // down arrow
        key(-1);
        key(-4);
        key(-5); // right arrow
        key(-1);
        key(-5); // up arrow
        key(-5);
        // The right arrow moved x by 2; one down arrow and two up arrows of 2 each leave y at 2 -
        // 4 = -2.
        assertEquals(2, field(face, "mSetFX"));
        assertEquals(-2, field(face, "mSetFY"));
        key(-1);
        key(-4);
        key(-5); // finish
        assertEquals(false, field(face, "mShowButton"));
        key(-2);
        assertEquals(5, field(face, "mCurrntRowSelected"));
        key(-1);
        key(-5); // mask
        assertEquals(1, field(face, "mMaskCounter"));
    }

    @Test
    public void saveWritesThePicturesBandAsAPngAndSays() throws Exception {
        ZombieFace face = effectScreen();
        Image painted = Image.createImage(240, 320);
        // The expected pixels come from painting the screen into an offscreen 240 by 320 image
        // before saving.
        onEventThread(() -> face.paint(painted.getGraphics()));
        press(button(face, "mBTN_Effect", 1));
        String said = await(Alert.class).getString();
        assertTrue(said, said.startsWith("Image saved...file:///c/FaceEffect_"));
        // The file name after the alert's last slash is looked up in the emulator's file system
        // under the user's home.
        File file = new File(System.getProperty("user.home"), ".microemulator/filesystem/c/" + said.substring(said.lastIndexOf('/') + 1));
        BufferedImage saved = ImageIO.read(file);
        // The saved band starts 3 pixels above the up arrow, spans the full width and is as tall
        // as the down arrow's y.
        int top = SetFace.mBTN_Up.getY() - 3;
        assertEquals(240, saved.getWidth());
        assertEquals(SetFace.mBTN_Down.getY(), saved.getHeight());
        for (int y = 0; y < saved.getHeight(); y++) {
            for (int x = 0; x < 240; x++) {
                assertEquals(pixel(painted, x, top + y), saved.getRGB(x, y));
            }
        }
    }

    @Test
    public void homeGoesBackToTheMenuAndANewRoundStartsAtTheFirstMask() throws Exception {
        ZombieFace face = effectScreen();
        press(button(face, "mBTN_Effect", 0));
        // The fourth effect button goes home; the next round starts with the mask counter and the
        // x offset back at 0.
        press(button(face, "mBTN_Effect", 3));
        await(MainMenu.class);
        face = effectScreen();
        assertEquals(0, field(face, "mMaskCounter"));
        assertEquals(0, field(face, "mSetFX"));
    }
}
