/*
 * Drives the zombie effect screen of the app, which is started once at the camera. It checks the
 * part animations, the touch effects and their sounds, and the numbered saves by reading the
 * screen's fields while its threads run. Animations are sampled every 50 ms for 4.5 s, and
 * addIfNew reduces the samples to a run of changes. Sound is followed through the Player at index
 * 0 of the audio helper's mPlayers vector.
 */
package com.torsato.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

import com.torsato.general.MainMenu;
import com.torsato.utility.DataStore;

public class ZombieAnimationTest extends RunningApp {

    @BeforeClass
    public static void startApp() throws Exception {
        // Runs once before all tests, so they share one running app; the save test restarts it
        // partway.
        startToCamera();
    }

    /**
     * Compares by identity with the last entry, so repeated samples of one frame count once; for
     * example, samples A,A,B,B,A give [A,B,A].
     */
    private static void addIfNew(List<Object> shown, Object frame) {
        if (shown.isEmpty() || shown.get(shown.size() - 1) != frame) {
            shown.add(frame);
        }
    }

    /** Each frame shown differs from the one before, so three or more of two frames go back and forth. */
    private static void assertBackAndForth(Image[] row, List<Object> shown) {
        // The sampled list itself is the failure message, so a failing run shows which frames were
        // seen.
        assertTrue(shown.toString(), shown.size() >= 3);
        for (Object frame : shown) {
            // Identity is checked, so each sample must be one of the very two images of the chosen
            // row.
            assertTrue(frame == row[0] || frame == row[1]);
        }
    }

    @Test
    public void faceEyeAndMouthCycleAndTheirFramesGoBackAndForth() throws Exception {
        ZombieFace face = effectScreen();
        // Four presses step the counter 1, 2, 3 and then back to 0, which is i % 4.
        for (int i = 1; i <= 4; i++) {
            press(button(face, "mBTN_Effect", 0));
            assertEquals(i % 4, field(face, "mfaceCounter"));
        }
        // Picks choice 1 for the eye and the mouth, so their frames are expected from row 1 of
        // each table.
        press(button(face, "mBTN_Effect", 1));
        press(button(face, "mBTN_Effect", 2));
        Image[][] eyes = (Image[][]) field(face, "mImage_Eye");
        Image[][] mouths = (Image[][]) field(face, "mImage_Mouth");
        List<Object> eyeFrames = new ArrayList<Object>();
        List<Object> mouthFrames = new ArrayList<Object>();
        // The sleep sits in the loop's update part, so each pass samples and then waits 50 ms
        // until 4.5 s have passed.
        for (long end = System.currentTimeMillis() + 4500; System.currentTimeMillis() < end; Thread.sleep(50)) {
            addIfNew(eyeFrames, field(face, "mImageEye"));
            addIfNew(mouthFrames, field(face, "mImageMouth"));
        }
        assertBackAndForth(eyes[1], eyeFrames);
        assertBackAndForth(mouths[1], mouthFrames);
    }

    @Test
    public void aTouchShakesAndBleedsWithItsSoundAfterWhichTheBackgroundLoopsAgain() throws Exception {
        ZombieFace face = effectScreen();
        Vector players = (Vector) field(field(face, "mPlayAudioFille"), "mPlayers");
        Player background = (Player) players.elementAt(0);
        assertEquals(Player.STARTED, background.getState());

        press(120, 150);
        assertEquals(true, field(face, "mShowBlood"));
        assertNotNull(field(face, "mRanderThread"));
        // While touched the mouth runs at 300; after release it is back to 800.
        assertEquals(300, field(face, "mMouthSpeed"));
        Player blood = (Player) players.elementAt(0);
        assertNotSame(background, blood);
        // The touch swaps in the blood clip and closes the background player rather than pausing
        // it.
        assertEquals(Player.CLOSED, background.getState());

        // Waits up to 3 s for the blood clip to leave index 0 once it has ended.
        assertTrue(eventually(3000, () -> players.elementAt(0) != blood));
        Player again = (Player) players.elementAt(0);
        // After 1.5 s a player that plays only once would have stopped, so STARTED shows the new
        // background loops.
        Thread.sleep(1500);
        assertEquals(Player.STARTED, again.getState());

        release(120, 150);
        assertNull(field(face, "mRanderThread"));
        assertEquals(800, field(face, "mMouthSpeed"));
    }

    @Test
    public void aQuickTouchLeavesOneEyeAnimation() throws Exception {
        ZombieFace face = effectScreen();
        // The eye thread from before the touch is kept; after a touch and release it must end,
        // with one new live thread in its place.
        Thread eye = (Thread) field(face, "mEyeThread");
        press(120, 150);
        release(120, 150);
        assertTrue(eventually(3000, () -> !eye.isAlive()));
        assertTrue(((Thread) field(face, "mEyeThread")).isAlive());
    }

    @Test
    public void backAfterASaveStopsTheSoundAndTheFaceAnimatesAgainWhenShownAgain() throws Exception {
        // The flag is set only while the screen is built and is cleared in finally, so a failure
        // cannot leak it into other tests.
        TwistMidlet.mAsha_Nokia501 = true;
        ZombieFace face;
        try {
            face = effectScreen();
        } finally {
            TwistMidlet.mAsha_Nokia501 = false;
        }
        Player background = (Player) ((Vector) field(field(face, "mPlayAudioFille"), "mPlayers")).elementAt(0);
        press(button(face, "mBTN_Effect", 3));
        await(Alert.class);
        // The save alert replaced the face, so the face is shown again before the back command is
        // given.
        onEventThread(() -> TwistMidlet.getDidplay().setCurrent(face));
        await(ZombieFace.class);
        Command back = firstCommand(face);
        // Fires the first command through the display's commandAction, as a soft key would.
        onEventThread(() -> display().commandAction(back, face));
        await(MainMenu.class);
        assertEquals(Player.CLOSED, background.getState());

        Thread mouth = (Thread) field(face, "mMouthThread");
        // Leaving the screen must end the mouth thread before the face is shown again.
        assertTrue(eventually(3000, () -> !mouth.isAlive()));
        onEventThread(() -> TwistMidlet.getDidplay().setCurrent(face));
        await(ZombieFace.class);
        Image[][] mouths = (Image[][]) field(face, "mImage_Mouth");
        List<Object> mouthFrames = new ArrayList<Object>();
        for (long end = System.currentTimeMillis() + 4500; System.currentTimeMillis() < end; Thread.sleep(50)) {
            addIfNew(mouthFrames, field(face, "mImageMouth"));
        }
        // With no mouth choice made, the frames are expected from row 0.
        assertBackAndForth(mouths[0], mouthFrames);
    }

    /**
     * Expects the save alert text and the file under the emulator's file system root c for the
     * given number.
     */
    private static void save(ZombieFace face, int number) throws Exception {
        onEventThread(() -> TwistMidlet.getDidplay().setCurrent(face));
        await(ZombieFace.class);
        press(button(face, "mBTN_Effect", 3));
        String said = await(Alert.class).getString();
        assertEquals("Image saved...file:///c/Zombie_" + number + ".png", said);
        assertTrue(new File(System.getProperty("user.home"), ".microemulator/filesystem/c/Zombie_" + number + ".png").isFile());
    }

    @Test
    public void savesAreNumberedAndTheCountGoesOnAfterARestart() throws Exception {
        // The next number comes from the stored count "s", which earlier runs and tests may have
        // raised.
        int first = Integer.parseInt(DataStore.readData("s", "0"));
        ZombieFace face = effectScreen();
        save(face, first);
        save(face, first + 1);
        // After a restart the numbering must go on from the stored count, not start again.
        startToCamera();
        save(effectScreen(), first + 2);
    }
}
