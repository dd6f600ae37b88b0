/*
 * Checks the face-part choices, the correction mode for a chosen part, and keypad navigation on
 * the effect screen. Effect buttons 0 to 2 step the face, eye and mouth counters through their
 * image arrays. Effect button 4 enters correction, where edit buttons 0 and 2 zoom, edit button 1
 * finishes, and the arrow buttons move the chosen part.
 */
package com.torsato.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.torsato.utility.Button;
import com.torsato.utility.DataStore;

public class FacePartsTest extends RunningApp {

    @BeforeClass
    public static void startApp() throws Exception {
        startToCamera();
    }

    @Test
    public void eachPartGoesToTheNextAndAFullCycleGivesTheBlankChoice() throws Exception {
        ZombieFace face = effectScreen();
        String[] counters = {"mfaceCounter", "mEyeCounter", "mMouthCounter"};
        String[] parts = {"mImage_Face", "mImage_Eye", "mImage_Mouth"};
        // For each part, one press gives counter 1 and length-1 more presses wrap it to 0; with
        // four images the counters go 1, 2, 3, 0. Slot 0 is the null blank choice, and one more
        // press must give a loaded slot 1.
        for (int part = 0; part < 3; part++) {
            Image[] images = (Image[]) field(face, parts[part]);
            press(button(face, "mBTN_Effect", part));
            assertEquals(1, field(face, counters[part]));
            for (int i = 1; i < images.length; i++) {
                press(button(face, "mBTN_Effect", part));
            }
            assertEquals(0, field(face, counters[part]));
            assertNull(images[0]);
            press(button(face, "mBTN_Effect", part));
            assertNotNull(images[1]);
        }
    }

    @Test
    public void correctionZoomsAndMovesOnlyTheChosenPart() throws Exception {
        ZombieFace face = effectScreen();
        Image[] eyes = (Image[]) field(face, "mImage_Eye");
        press(button(face, "mBTN_Effect", 1));
        int width = eyes[1].getWidth();
        press(button(face, "mBTN_Effect", 4));
        press(button(face, "mBTN_Edit", 0));
        // Each zoom step changes the width by 10 px, so one step up and two down leave width - 10.
        assertEquals(width + 10, eyes[1].getWidth());
        press(button(face, "mBTN_Edit", 2));
        press(button(face, "mBTN_Edit", 2));
        assertEquals(width - 10, eyes[1].getWidth());
        press((Button) field(face, "mBTN_Up"));
        press((Button) field(face, "mBTN_Right"));
        // Each arrow press moves the chosen part's offset by 2 px: up lowers mSetEY and right
        // raises mSetEX. The face and mouth offsets stay at 0.
        assertEquals(-2, field(face, "mSetEY"));
        assertEquals(2, field(face, "mSetEX"));
        assertEquals(0, field(face, "mSetFY"));
        assertEquals(0, field(face, "mSetMX"));
        press(button(face, "mBTN_Edit", 1));
        assertEquals(false, field(face, "mShowButton"));
        // the mouth button under finish stays untouched
        assertEquals(0, field(face, "mMouthCounter"));
    }

    @Test
    public void zoomStopsAtTheSmallestSizeAndLeavesTheBlankChoiceAlone() throws Exception {
        ZombieFace face = effectScreen();
        Image[] eyes = (Image[]) field(face, "mImage_Eye");
        press(button(face, "mBTN_Effect", 1));
        press(button(face, "mBTN_Effect", 4));
        // Twelve steps down would pass well below zero, so the width must stop at 10.
        for (int i = 0; i < 12; i++) {
            click(button(face, "mBTN_Edit", 2));
        }
        assertEquals(10, eyes[1].getWidth());
        press(button(face, "mBTN_Edit", 1));
        // Cycles the eye back round to the blank choice at slot 0.
        for (int i = 1; i < eyes.length; i++) {
            press(button(face, "mBTN_Effect", 1));
        }
        assertNull(eyes[0]);
        press(button(face, "mBTN_Effect", 4));
        // There is no assertion: zooming while slot 0 is null passes as long as it raises nothing.
        click(button(face, "mBTN_Edit", 0));
        click(button(face, "mBTN_Edit", 2));
    }

    @Test
    public void keypadSelectFiresTheHighlightedButton() throws Exception {
        ZombieFace face = effectScreen();
        // With the highlight unmoved, key -5 fires the first effect button, so the face counter
        // becomes 1.
        key(-5);
        assertEquals(1, field(face, "mfaceCounter"));
        key(-4);
        key(-4);
        key(-4);
        // Three key -4 presses move the highlight to the save button, so the number is read just
        // before the save.
        int number = Integer.parseInt(DataStore.readData("s", "0"));
        key(-5);
        assertEquals("Image saved...file:///c/FaceEffect_" + number + ".png", await(Alert.class).getString());
        // A save raises the stored count by one for the next file.
        assertEquals(String.valueOf(number + 1), DataStore.readData("s", "0"));
        onEventThread(() -> TwistMidlet.getDidplay().setCurrent(face));
        await(ZombieFace.class);
        // One more step reaches effect button 4; firing it enters correction, shown by mShowButton
        // turning true.
        key(-4);
        key(-5);
        assertEquals(true, field(face, "mShowButton"));
    }
}
