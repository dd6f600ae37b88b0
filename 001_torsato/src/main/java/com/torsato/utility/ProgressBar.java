/*
 * Draws a label centred on a 240 by 320 area with a row of five outlined boxes below it, and fills
 * one more box each tick from a background thread that asks its owner to repaint through the
 * callback interface. start builds and runs that thread only while no thread is held. stop clears
 * the flag and the reference, so the loop ends on its next check and paint draws nothing.
 */
package com.torsato.utility;

import com.torsato.app.GeneralFunction;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ProgressBar {

    private int mProgressBarCounter = 0;
    private Thread mProgressThread;
    private boolean mProgressBarStatus;
    private int mRectSize = 10;
    /**
     * The gap copies the default size when the object is built, so setRectSize later changes only
     * the box size.
     */
    private int mRectGap = mRectSize;
    private final int mRectPrintLimit = 5;
    private String mPrintString;
    private int mYCordi = 70;
    private int mDrawRectColor = 0x000000;
    private int mFillRectColor = 0x00FF00;
    private int mStringColor = mDrawRectColor;
    callRepaint mCallRepaint;

    public interface callRepaint {

        void callRepaint();
    }
    Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_ITALIC, Font.SIZE_MEDIUM);

    public ProgressBar(String aPrintString, callRepaint aCaRepaint) {
        mPrintString = aPrintString;
        mCallRepaint = aCaRepaint;
    }

    private void progressBarThread() {
        mProgressThread = new Thread(new Runnable() {
            public void run() {
                // A thread that stop and start have replaced ends too.
                while (mProgressBarStatus && mProgressThread == Thread.currentThread()) {
                    mProgressBarCounter++;
                    // The counter runs 1 to 5 and wraps to 0 on the sixth tick, so 0 to 5 boxes
                    // are filled.
                    if (mProgressBarCounter > mRectPrintLimit) {
                        mProgressBarCounter = 0;
                    }

                    // The callback runs on the worker thread every 100 ms.
                    mCallRepaint.callRepaint();
                    GeneralFunction.sleepThread(100);
                }
            }
        });
    }

    public void paint(Graphics g) {
        if (mProgressBarStatus ) {

            g.setFont(font);
            final int MID_X = (240 - font.stringWidth(mPrintString)) / 2;
            // The label is centred vertically, then moved down by mYCordi, 70 pixels by default.
            final int MID_Y = (320 - font.getHeight()) / 2 + mYCordi;
            // Row width is 5 boxes plus 4 gaps; with the defaults that is 5*10 + 4*10 = 90, so x =
            // (240 - 90) / 2 = 75.
            int x = (240 - (mRectPrintLimit * mRectSize + 4 * mRectGap)) / 2;
            g.setColor(mStringColor);
            g.drawString(mPrintString, MID_X, MID_Y, 0);
            int y = MID_Y + 30;
            g.setColor(mDrawRectColor);
            for (int i = 0; i < mRectPrintLimit; i++) {
                int x1 = x + (mRectSize + mRectGap) * i;
                g.drawRect(x1, y, mRectSize, mRectSize);
            }

            g.setColor(mFillRectColor);
            for (int i = 0; i < mProgressBarCounter; i++) {
                int x1 = x + (mRectSize + mRectGap) * i;
                g.fillRect(x1, y, mRectSize, mRectSize);
            }

        }
    }

    public void start() {
        // Since stop clears the thread reference, a later start builds a fresh thread.
        if (mProgressThread == null) {
            progressBarThread();
            mProgressBarStatus = true;
            mProgressThread.start();
        }
    }

    public boolean stop() {
        mProgressBarStatus = false;
        // The running loop sees the cleared flag or the cleared thread only on its next check,
        // after the current sleep.
        mProgressThread = null;
        return true;
    }

    public void setY(int yCordi) {
        mYCordi = yCordi;
    }

    public int getY() {
        return mYCordi;
    }

    public void setRectColor(int rectColor) {
        mDrawRectColor = rectColor;
    }

    public void setRectFillColor(int fillRectColor) {
        mFillRectColor = fillRectColor;
    }

    public void setRectSize(int rectSize) {
        mRectSize = rectSize;
    }


    public void setStringColor(int stringColor) {
        mStringColor=stringColor;
    }

}
