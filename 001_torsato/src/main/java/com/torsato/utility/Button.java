package com.torsato.utility;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image button of a canvas. The canvas hands its pointer presses on; a press inside the button
 * shows the pressed image until the next paint, has the canvas repaint the button's area and
 * reports the button's id.
 */
public class Button {

    /**
     * Implemented by the canvas that owns the buttons.
     */
    public interface ButtonCallback {

        void buttonClicked(int buttonId);

        void callRepaint(int xcordi, int ycordi, int width, int height);
    }

    private final Image mPressedImage;
    private final Image mUnpressedImage;
    private int mX, mY;
    private final int mId;
    private final ButtonCallback mCallback;
    private boolean mPressed;

    public Button(Image aPressedImage, Image aUnpressedImage, int x, int y, int id, ButtonCallback aCallback) {
        mPressedImage = aPressedImage;
        mUnpressedImage = aUnpressedImage;
        mX = x;
        mY = y;
        mId = id;
        mCallback = aCallback;
    }

    public Button(Image aImage, int x, int y, int id, ButtonCallback aCallback) {
        this(aImage, aImage, x, y, id, aCallback);
    }

    public void SetCordinate(int x, int y) {
        mX = x;
        mY = y;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public int getWidth() {
        return mUnpressedImage.getWidth();
    }

    public int getHeight() {
        return mUnpressedImage.getHeight();
    }

    public void paint(Graphics g) {
        // The pressed look lasts one paint, since no release reaches a button.
        g.drawImage(mPressed ? mPressedImage : mUnpressedImage, mX, mY, Graphics.TOP | Graphics.LEFT);
        mPressed = false;
    }

    public void pointerPressed(int x, int y) {
        if (x >= mX && x < mX + getWidth() && y >= mY && y < mY + getHeight()) {
            mPressed = true;
            mCallback.callRepaint(mX, mY, getWidth(), getHeight());
            mCallback.buttonClicked(mId);
        }
    }
}
