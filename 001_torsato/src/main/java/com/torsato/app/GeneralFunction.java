/*
 * Static helpers for the screens: loading bundled images, pausing a thread, vibrating the device
 * and resizing an image by nearest-neighbour sampling. Image loading and sleeping report failures
 * with a printed stack trace and do not pass them to the caller.
 */
package com.torsato.app;

import com.torsato.zombie.TwistMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

/**
 * General functions that's are needed in app.
 */
public class GeneralFunction {

    /**
     * Looks the path up under "/res/". If the load throws IOException, the method returns null, so
     * callers must handle a null image for a missing resource.
     */
    public static Image createImage(String path) {
	Image tempImage = null;
	try {
	    tempImage = Image.createImage("/res/" + path);
	} catch (IOException ex) {
	    ex.printStackTrace();
	}
	return tempImage;
    }

    /**
     * An interrupt is printed and swallowed, so the pause can end early and the caller is not
     * told.
     */
    public static void sleepThread(int millisecond) {
	try {
	    Thread.sleep(millisecond);
	} catch (InterruptedException ex) {
	    ex.printStackTrace();
	}
    }

    public static void startViberation(int duration) {
	Display.getDisplay(TwistMidlet.getMidlet()).vibrate(duration);
    }

    /**
     * Scale the image according to given height and width.
     * 
     * @param originalImage
     * @param newWidth
     * @param newHeight
     * @return new scaled image
     */
    public static Image scaleImage(Image originalImage, int newWidth,
	    int newHeight) {
	// A zero or negative size is rejected here. Without this check the int arrays below would be
	// empty or sized negative.
	if (newWidth <= 0 || newHeight <= 0 || originalImage == null) {
	    throw new IllegalArgumentException(
		    "Invalid width or height or the given image is null!");
	}

	int originalWidth = originalImage.getWidth();
	int originalHeight = originalImage.getHeight();

	// getRGB fills the array row by row with scanlength originalWidth, so pixel (x, y) sits at
	// index y*originalWidth + x.
	int[] originalRgb = new int[originalWidth * originalHeight];

	originalImage.getRGB(originalRgb, 0, originalWidth, 0, 0, originalWidth,
		originalHeight);

	int[] scaledRgb = new int[newWidth * newHeight];

	int dy = 0;
	int dx = 0;

	for (int y = 0; y < newHeight; ++y) {
	    // Integer division floors the source row. Shrinking 100 rows to 50, row 10 reads source
	    // row 20. Enlarging 2 rows to 4 maps rows 0..3 to source rows 0, 0, 1, 1.
	    dy = (y * originalHeight) / newHeight;
	    for (int x = 0; x < newWidth; ++x) {
		dx = (x * originalWidth) / newWidth;
		scaledRgb[(y * newWidth) + x] = originalRgb[(dy * originalWidth)
			+ dx];
	    }
	}

	// Alpha is kept, so transparent pixels stay transparent after scaling.
	boolean hasAlpha = true;
	return Image.createRGBImage(scaledRgb, newWidth, newHeight, hasAlpha);
    }
}
