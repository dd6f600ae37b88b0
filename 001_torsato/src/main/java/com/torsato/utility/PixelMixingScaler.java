/*
 * Reads the source pixels once, then for each target pixel sums the alpha, red, green and blue of
 * its source rectangle and divides each sum by that rectangle's pixel count, returning a new image
 * that keeps alpha.
 */
package com.torsato.utility;

import javax.microedition.lcdui.Image;

/**
 * Scales an image by mixing: each target pixel is the average, alpha included, of the source
 * pixels that it covers (at least one), so shrinking keeps detail that dropping pixels would lose.
 */
public class PixelMixingScaler {

    public static Image scaleImage(Image image, int newWidth, int newHeight) {
        // Rejecting sizes under one keeps newWidth and newHeight, the divisors below, above zero.
        if (newWidth < 1 || newHeight < 1 || image == null) {
            throw new IllegalArgumentException("Invalid width or height or the given image is null!");
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int[] source = new int[width * height];
        image.getRGB(source, 0, width, 0, 0, width, height);
        int[] scaled = new int[newWidth * newHeight];

        for (int y = 0; y < newHeight; y++) {
            int top = y * height / newHeight;
            // Raising bottom to top + 1 covers one row when enlarging; for 2 rows to 4, y = 0
            // gives top 0 and bottom max(1, 2 / 4 = 0) = 1.
            int bottom = Math.max(top + 1, (y + 1) * height / newHeight);
            for (int x = 0; x < newWidth; x++) {
                int left = x * width / newWidth;
                int right = Math.max(left + 1, (x + 1) * width / newWidth);
                int a = 0, r = 0, g = 0, b = 0;
                for (int sy = top; sy < bottom; sy++) {
                    for (int sx = left; sx < right; sx++) {
                        int pixel = source[sy * width + sx];
                        a += pixel >>> 24;
                        r += (pixel >> 16) & 0xFF;
                        g += (pixel >> 8) & 0xFF;
                        b += pixel & 0xFF;
                    }
                }
                int count = (bottom - top) * (right - left);
                // Each channel average truncates toward zero and stays within 0 to 255, so the
                // shifts keep the four channels apart.
                scaled[y * newWidth + x] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | b / count;
            }
        }
        return Image.createRGBImage(scaled, newWidth, newHeight, true);
    }
}
