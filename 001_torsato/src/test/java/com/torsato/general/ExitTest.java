/*
 * Walks from the main menu to the like page and checks that its like button asks the device to
 * open a page while the app keeps running, then that its other button ends the app within five
 * seconds.
 */
package com.torsato.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.torsato.zombie.RunningApp;
import com.torsato.zombie.TwistMidlet;

public class ExitTest extends RunningApp {

    @Test
    public void likeOpensThePageAndTheOtherButtonEndsTheApp() throws Exception {
        startToCamera();
        onEventThread(() -> TwistMidlet.getMidlet().startMainMenu());
        await(MainMenu.class);
        // Two up-steps and then select lead to the like page.
        key(-1);
        key(-1);
        key(-5);
        FBLikeCanvas exit = await(FBLikeCanvas.class);
        press(exit.mLikeButton);
        // requests holds the URL that RunningApp's proxy caught instead of opening it.
        assertEquals("https://www.facebook.com/pages/ExampleStudio/000000000000000", requests.get(0));
        assertNotNull(MIDletBridge.getMIDletContext(TwistMidlet.getMidlet()));
        // the app ends with its event thread, so no sync after this press
        display().pointerPressed(exit.mCancelButton.getX() + 1, exit.mCancelButton.getY() + 1);
        assertTrue(eventually(5000, () -> MIDletBridge.getMIDletContext(TwistMidlet.getMidlet()) == null));
    }
}
