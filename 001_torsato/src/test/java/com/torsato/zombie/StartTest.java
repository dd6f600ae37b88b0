/*
 * Starts the app, checks one pixel of the menu screen against the splash image, then waits for the
 * camera screen to follow after a delay.
 */
package com.torsato.zombie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.torsato.app.GeneralFunction;
import com.torsato.general.MainMenu;

public class StartTest extends RunningApp {

    @Test
    public void theSplashShowsForFiveSecondsThenTheCamera() throws Exception {
        start();
        await(MainMenu.class);
        long splashShown = System.currentTimeMillis();
        assertEquals(pixel(GeneralFunction.createImage("menu/splash.png"), 120, 160), pixel(screen(), 120, 160));
        await(CameraForm.class);
        // The timing starts only once the menu is seen, so the bound is 4500 ms rather than 5000,
        // leaving slack.
        assertTrue(System.currentTimeMillis() - splashShown >= 4500);
    }
}
