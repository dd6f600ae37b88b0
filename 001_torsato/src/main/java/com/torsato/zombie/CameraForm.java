package com.torsato.zombie;

import com.torsato.app.GeneralFunction;
import com.torsato.utility.PixelMixingScaler;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * Shows the camera viewfinder and captures a photo.
 */
public class CameraForm extends Canvas {

    // player 
    private Player mPlayer;
    // instance of the video control to control all operations related to the camera control
    private VideoControl mVideoControl;
    /**
     * This flag keeps the capture loop running. stopCamera clears it, so the loop ends after one
     * successful capture.
     */
    private boolean mExecutedThread;
    // the capture under way, if any
    private Thread mCaptureThread;
    /**
     * Static so SetFace can draw the last snapshot after this canvas is gone.
     */
    public static Image mCaptureImage;
    private Image mCamera_Frame;

    public CameraForm() {
        this.setFullScreenMode(true);
        mCamera_Frame = GeneralFunction.createImage("button/frame.png");
    }

    protected void showNotify() {
        super.showNotify();
        TwistMidlet.getMidlet().registerForUP(new TwistMidlet.Callback() {

            public void callRepaint(int x, int y, int width, int height) {
                CameraForm.this.repaint();
            }
        });
        TwistMidlet.getMidlet().unregisterDown();

    }

    protected void hideNotify() {
        super.hideNotify();
        Runtime.getRuntime().gc();
    }

    /**
     * start the camera
     */
    public void startCamera() {
        // showCamera swallows its errors, so the video control may still be unset afterwards; a
        // capture then goes back to the main menu.
        mVideoControl = null;
        showCamera();
        mExecutedThread = true;
    }

    /**
     * stop untill further use
     */
    private void stopCamera() {
        mExecutedThread = false;
        mPlayer.close();
    }

    /**
     * play the video or rather streaming of the viedo of the camera in real
     * time
     */
    public void showCamera() {

        try {
            // The player must be realized and prefetched before its VideoControl can be fetched
            // and shown.
            mPlayer = Manager.createPlayer("capture://image");
            mPlayer.realize();
            mPlayer.prefetch();
            // open the video control of the player
            mVideoControl = (VideoControl) mPlayer.getControl("VideoControl");
            // display mode of this video i.e. set it to canvas
            mVideoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, this);
            // setting the location of the display on the canvas
            mVideoControl.setDisplayLocation(20, 30);
            // setting the size of the video mDisplay on the canvas
            mVideoControl.setDisplaySize(200, 242);
            mVideoControl.setVisible(true);
            // start the video streaining of the camera
            mPlayer.start();

        } catch (IOException ex) {
        } catch (MediaException ex) {
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void capturePhoto() {

        // The snapshot is taken on its own thread because getSnapshot blocks and may wait on a
        // permission prompt. A select press while a capture runs starts no other one.
        if (mCaptureThread != null && mCaptureThread.isAlive()) {
            return;
        }
        mCaptureThread = new Thread(new Runnable() {

            public void run() {
                // The loop ends after a snapshot. A failed snapshot or refused permission stops
                // the camera, and a camera that never started stops the loop; both return to the
                // main menu.
                while (mExecutedThread) {
                    try {
                        byte[] tempImage = mVideoControl.getSnapshot(null);
                        // creating an image from the bytes array of the snapshot of the camera
                        mCaptureImage = Image.createImage(tempImage, 0, tempImage.length);
                        tempImage = null;

                        // Only a snapshot narrower than the canvas is scaled, and it is scaled to
                        // the full canvas size.
                        if (mCaptureImage.getWidth() < getWidth()) {
                            mCaptureImage = PixelMixingScaler.scaleImage(mCaptureImage, getWidth(), getHeight());
                        }

                        GeneralFunction.sleepThread(100);
                        // stop the the video recording 
                        stopCamera();
                        TwistMidlet.getMidlet().setFace(mCaptureImage);

                    } catch (MediaException media) {
                        stopCamera();
                        TwistMidlet.getMidlet().startMainMenu();
                    } catch (SecurityException security) {
                        stopCamera();
                        TwistMidlet.getMidlet().startMainMenu();
                    } catch (NullPointerException nullPointer) {
                        mExecutedThread = false;
                        TwistMidlet.getMidlet().startMainMenu();
                    }
                }
            }
        });
        // starting the newly created thread
        mCaptureThread.start();
    }

    protected void keyPressed(int keyPressed) {
        // Key code -5, the select key, starts a capture.
        if (keyPressed == -5) {
            capturePhoto();
        }
    }

    protected void paint(Graphics g) {
        g.drawImage(mCamera_Frame, 0, 0, 0);
        TwistMidlet.getMidlet().paintAd(g);
    }
    /**
     * Repaints only the given region.
     */
    public void callRepaint(int xcordi, int ycordi, int width, int height) {
        repaint(xcordi, ycordi, width, height);
    }
}
