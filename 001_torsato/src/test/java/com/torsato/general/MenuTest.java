/*
 * Drives the main menu on one app run that all its tests share: keys that step through and wrap
 * around its seven places, presses on its buttons, the About page's wrapped and scrolled text, the
 * Help picture, the privacy form and the top ad banner. menu() reopens the menu when another
 * screen shows, and open() steps down to a place and selects it, so each test starts wherever the
 * last left off.
 */
package com.torsato.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Scanner;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;

import buzzcity.java.mobile.BCAdsClientBanner;

import com.torsato.app.GeneralFunction;
import com.torsato.utility.Button;
import com.torsato.zombie.CameraForm;
import com.torsato.zombie.RunningApp;
import com.torsato.zombie.TwistMidlet;

public class MenuTest extends RunningApp {

    @BeforeClass
    public static void startApp() throws Exception {
        startToCamera();
    }

    private static MainMenu menu() throws Exception {
        // startMainMenu runs only when another screen is current, so a menu already shown keeps
        // its selection.
        if (!(current() instanceof MainMenu)) {
            onEventThread(() -> TwistMidlet.getMidlet().startMainMenu());
        }
        return await(MainMenu.class);
    }

    /** Moves down through the menu to the place and selects it. */
    private static <T> T open(int place, Class<T> screen) throws Exception {
        MainMenu menu = menu();
        // Relies on down-steps wrapping, so any place is reached from any start.
        while (menu.mCurrentButtonSelected != place) {
            key(-2);
        }
        key(-5);
        return await(screen);
    }

    @Test
    public void keysWrapThroughTheSevenPlacesAndSelectOpensEachScreen() throws Exception {
        MainMenu menu = menu();
        while (menu.mCurrentButtonSelected != 0) {
            key(-2);
        }
        // Up from place 0 wraps to 6, and down from 6 wraps back to 0.
        key(-1);
        assertEquals(6, menu.mCurrentButtonSelected);
        key(-2);
        assertEquals(0, menu.mCurrentButtonSelected);
        open(1, CameraForm.class);
        assertEquals(AboutORHelp.ABOUT, field(open(2, AboutORHelp.class), "mSelectHelpORAbout"));
        assertEquals(AboutORHelp.HELP, field(open(3, AboutORHelp.class), "mSelectHelpORAbout"));
        open(4, Form.class);
        open(5, FBLikeCanvas.class);
    }

    @Test
    public void aPressOnAMenuButtonOpensItsScreen() throws Exception {
        // Button index 4 opens the same like page that place 5 opens by keys.
        press(menu().mButtonArray[4]);
        await(FBLikeCanvas.class);
    }

    @Test
    public void aboutShowsTheJadValuesWrapsTheDisclaimerAndScrollsWithinBounds() throws Exception {
        AboutORHelp about = open(2, AboutORHelp.class);
        assertEquals("Zombie Mask", field(about, "mGetMidletName"));
        assertEquals("Examplesoft", field(about, "mGetMidletVendor"));
        assertEquals("1.0.0", field(about, "mGetMidletVersion"));
        screen();
        String[] lines = (String[]) field(about, "mDisclaimerLines");
        Font small = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        for (int i = 0; i < lines.length; i++) {
            // Each wrapped line fits 200 pixels, the 240-wide screen less 40, in the small plain
            // proportional font.
            assertTrue(lines[i], small.stringWidth(lines[i]) <= 240 - 40);
        }
        assertTrue(lines.length > 1);
        // Joining with single spaces gives back the disclaimer, so wrapping breaks only at spaces
        // and loses no word.
        assertEquals(field(about, "mDisclaimer"), String.join(" ", lines));

        // The lowest scroll offset puts the text's end at the bottom of the 320-pixel screen; an
        // END_Y_CORDI of 500 would give -180.
        int bottom = -((Integer) field(about, "END_Y_CORDI") - 320);
        for (int i = 0; i < 60; i++) {
            key(-2);
        }
        int lowest = (Integer) field(about, "mScrollY");
        // Sixty down-steps end at that bound or less than 20 past it.
        assertTrue(lowest <= bottom && lowest > bottom - 20);
        for (int i = 0; i < 60; i++) {
            key(-1);
        }
        // Sixty up-steps return to the top offset of 20.
        assertEquals(20, field(about, "mScrollY"));
        key(-6);
        await(MainMenu.class);
        open(2, AboutORHelp.class);
        key(-5);
        await(MainMenu.class);
    }

    @Test
    public void aboutShownAgainAfterAnotherScreenStillShowsItsText() throws Exception {
        AboutORHelp about = open(2, AboutORHelp.class);
        // Another screen and then About again, both set on the event thread, give the page a
        // second showing.
        onEventThread(() -> TwistMidlet.getDidplay().setCurrent(new Form("")));
        await(Form.class);
        onEventThread(() -> TwistMidlet.getDidplay().setCurrent(about));
        await(AboutORHelp.class);
        screen();
        assertEquals(field(about, "mDisclaimer"), String.join(" ", (String[]) field(about, "mDisclaimerLines")));
        assertEquals("Jamie Reed", ((String[]) field(about, "mCredits"))[12]);
    }

    @Test
    public void helpShowsTheHelpPictureAndGoesBack() throws Exception {
        AboutORHelp help = open(3, AboutORHelp.class);
        // The same point of the help picture and of the painted screen must match.
        assertEquals(pixel(GeneralFunction.createImage("menu/helpimage.png"), 100, 100), pixel(screen(), 100, 100));
        press((Button) field(help, "mExitButton"));
        await(MainMenu.class);
    }

    @Test
    public void privacyShowsThePolicyAndBackGoesToTheMenu() throws Exception {
        Form form = open(4, Form.class);
        InputStream policy = getClass().getResourceAsStream("/res/Torsato_Privacy_Policy_Nokia.txt");
        // The \A delimiter makes the whole stream one token, the full policy text.
        assertEquals(new Scanner(policy, "UTF-8").useDelimiter("\\A").next(), ((StringItem) form.get(0)).getText());
        Command back = firstCommand(form);
        assertEquals("Back", back.getLabel());
        onEventThread(() -> display().commandAction(back, form));
        await(MainMenu.class);
    }

    @Test
    public void theTopBannerIsScaledToItsStripAndATouchOrSelectOnItClicksTheAd() throws Exception {
        // The banner image may not be set yet, so this waits up to five seconds for it.
        assertTrue(eventually(5000, () -> TwistMidlet.mAdUpImage != null));
        assertEquals(240, TwistMidlet.mAdUpImage.getWidth());
        assertEquals(32, TwistMidlet.mAdUpImage.getHeight());
        final int[] clicks = {0};
        Field client = TwistMidlet.class.getDeclaredField("mClientBannerUp");
        client.setAccessible(true);
        assertTrue(client.get(TwistMidlet.getMidlet()) != null);
        // A subclass that counts clickAd calls replaces the banner client.
        client.set(TwistMidlet.getMidlet(), new BCAdsClientBanner(0, 4, TwistMidlet.getMidlet()) {
            public void clickAd() {
                clicks[0]++;
            }
        });
        outline();
        // (120, 10) lies inside the 32-pixel strip at the top of the outline screen; up then
        // select reaches the banner by keys.
        press(120, 10);
        assertEquals(1, clicks[0]);
        key(-1);
        key(-5);
        assertEquals(2, clicks[0]);
    }
}
