package com.torsato.utility;

import com.torsato.zombie.TwistMidlet;

import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Image;

/**
 * Saves images as PNG files in the device photo folder.
 */
public class SavingImageToGallery {

    /**
     * method is used to save an image in a device file storage file
     *
     * @param rawImg
     * @param imageName
     */
    private static void writeToFile(byte[] rawImg, String imageName) {
        // A failure is printed and shown to the user, and what was opened is closed.
        FileConnection fcFile = null;
        DataOutputStream dos = null;
        try {
            // get the device images folder path
            String photoDir = System.getProperty("fileconn.dir.photos");

            // create a file or just open if the file already been created before
            fcFile = (FileConnection) Connector.open(
                    photoDir + imageName + ".png",
                    Connector.READ_WRITE);

            // delete the file if it already exists
            if (fcFile.exists()) {
                // Deleting and re-creating the file makes it hold only the new PNG bytes, with
                // nothing left over from an older file.
                fcFile.delete();
            }

            // creates the file in the specified location
            fcFile.create();

            dos = fcFile.openDataOutputStream();
            // writing the bytes to the created file
            dos.write(rawImg);
            dos.flush();
            dos.close();

            // alert to the users of the device that the image has been saved in their 
            //device images files
            TwistMidlet.getDidplay().setCurrent(new Alert("Save Image",
                    "Image saved..." + fcFile.getURL(), null, AlertType.INFO));
            fcFile.close();

        } catch (Exception e) {
            System.err.println("Exception " + e.toString());
            TwistMidlet.getDidplay().setCurrent(new Alert("Save Image",
                    "Image not saved...", null, AlertType.ERROR));
        } finally {
            try {
                if (dos != null) {
                    dos.close();
                }
                if (fcFile != null) {
                    fcFile.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * this method make use of the PNG class to make png image of an image
     * provided as parameter
     *
     * @param image image to be converted to png format
     * @param imagename image file name
     * @return byte array which will be pass to another method to write and save
     * it
     */
    public static byte[] saveImage(Image image, String imagename) {
        byte[] bytesArray = null;
        // This holds one ARGB int per pixel. The scan length equals the width, so rows are packed;
        // a 240 x 320 image gives 76,800 ints.
        int[] pixel = new int[image.getHeight() * image.getWidth()];
        image.getRGB(pixel, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());

        try {
            // encode the pixels as PNG bytes
            bytesArray = PNG.toPNG(image.getWidth(), image.getHeight(), pixel);
            // now save/write the required image
            writeToFile(bytesArray, imagename);
        } catch (Exception ex) {
            System.out.println("Exception " + ex.toString());
        }
        // Returns null if encoding threw. It returns the bytes even when writing failed, because
        // writeToFile catches its own errors.
        return bytesArray;
    }
}
