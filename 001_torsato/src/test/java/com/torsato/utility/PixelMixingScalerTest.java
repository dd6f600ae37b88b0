/*
 * Checks the scaler on a 4 by 2 image, both halved and doubled, and checks that a size under one
 * or a missing image raises IllegalArgumentException.
 */
package com.torsato.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import com.torsato.zombie.RunningApp;

public class PixelMixingScalerTest extends RunningApp {

    @BeforeClass
    public static void startHost() throws Exception {
        // Only the emulator host is started, for the Image calls; no app screen is awaited.
        start();
    }

    private static int[] pixels(Image image) {
        int[] argb = new int[image.getWidth() * image.getHeight()];
        image.getRGB(argb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return argb;
    }

    @Test
    public void eachPixelIsTheAverageOfThePixelsItCoversAlphaIncluded() {
        Image source = Image.createRGBImage(new int[] {0xFF000000, 0xFFFFFFFF, 0x00000000, 0xFF0000FF,
                0xFF102030, 0xFF102030, 0xFF102030, 0xFF102030}, 4, 2, true);
        int[] half = pixels(PixelMixingScaler.scaleImage(source, 2, 1));
        // The left half averages 0xFF000000, 0xFFFFFFFF and 0xFF102030 twice: red is (0 + 255 + 16
        // + 16) / 4 = 71 = 0x47, and alpha stays 255.
        assertEquals(0xFF474F57, half[0]);
        // The right half has one clear pixel, so alpha is (0 + 255 * 3) / 4 = 191 = 0xBF.
        assertEquals(0xBF081057, half[1]);
        int[] stretched = pixels(PixelMixingScaler.scaleImage(source, 8, 2));
        assertEquals(0xFF000000, stretched[0]);
        // Doubling the width maps target pixels 0 and 1 both to source pixel 0.
        assertEquals(0xFF000000, stretched[1]);
        assertEquals(0xFFFFFFFF, stretched[2]);
        assertEquals(0xFF102030, stretched[15]);
    }

    @Test
    public void aSizeUnderOneOrNoImageIsRejected() {
        Image source = Image.createImage(4, 4);
        int[][] sizes = {{0, 4}, {4, 0}, {-1, 4}};
        for (int i = 0; i < sizes.length; i++) {
            try {
                PixelMixingScaler.scaleImage(source, sizes[i][0], sizes[i][1]);
                fail("accepted " + sizes[i][0] + "x" + sizes[i][1]);
            } catch (IllegalArgumentException expected) {
            }
        }
        try {
            PixelMixingScaler.scaleImage(null, 4, 4);
            fail("accepted no image");
        } catch (IllegalArgumentException expected) {
        }
    }
}
