package com.torsato.zombie;

import com.torsato.app.GeneralFunction;
import com.torsato.utility.Button;
import com.torsato.utility.ProgressBar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lets the user place and size the face outline over the captured photo.
 */
public class SetFace extends Canvas implements Button.ButtonCallback, ProgressBar.callRepaint {

    static Image mOutLine_Image;
    static Image mBackground;
    /**
     * Button ids are these indices: 0 grows the outline, 1 finishes, 2 shrinks it and 3 reopens
     * the camera. The arrow buttons use ids 9 to 12 so they never clash.
     */
    private final String mBTN_EditName[] = {"zout", "finish", "zin", "camera",};
    private final Button mBTN_Edit[] = new Button[mBTN_EditName.length];
    private final Image mBTN_Image[] = new Image[mBTN_Edit.length];
    // for the face movement on the UP, Down, Left and Right
    private Button mBTN_Left, mBTN_Right;
    static Button mBTN_Up, mBTN_Down;
    private int mSetX, mSetY;
    private int mDragX, mDragY;
    private int mOutLineMidX, mOutLineMidY;
    private int mPressedX, mPressedY;
    /**
     * Holds the top-left of the outline as it was last painted. It is updated on every paint.
     */
    public static int mOutLineX, mOutLineY;
    private Image mOutline_copy;
    private int mCopy_counter = 0;
    ProgressBar mProgressBar;
    int mCurrentSelectItem = 0;

    public SetFace() {
        setFullScreenMode(true);
        mProgressBar = new ProgressBar("Loading...", this);
        mProgressBar.setStringColor(0xFF0000);
    }

    protected void showNotify() {
        // Resets every offset so the outline starts centred each time the canvas is shown.
        mOutLineMidY = mOutLineMidX = mSetY = mSetX = mDragY = mDragX = 0;
        // loading the background image
        mBackground = GeneralFunction.createImage("button/frame.png");
        mOutLine_Image = GeneralFunction.createImage("animation/outline.png");
        // Keeps the outline as loaded so zooming can rescale from it.
        mOutline_copy = mOutLine_Image;
        /**
         * loop to set all the button and their images on the screen
         */
        for (int i = 0; i < mBTN_Edit.length; i++) {
            // loading images for the touch
            mBTN_Edit[i] = new Button(GeneralFunction.createImage("button/press.png"),
                    GeneralFunction.createImage("button/unpress.png"), 10, 10, i, this);
            // making thier images 
            mBTN_Image[i] = GeneralFunction.createImage("button/" + mBTN_EditName[i] + ".png");
            // there middle space for the button
            final int temp1 = (getWidth() - (mBTN_Edit.length * mBTN_Edit[0].getWidth())) / (mBTN_Edit.length + 1);
            // setting the bt at there perticular location
            final int x1 = (temp1) * (i + 1) + mBTN_Edit[0].getWidth() * i;
            // setting the cordinate or placing the button at it perticular location
            mBTN_Edit[i].SetCordinate(x1, getHeight() - mBTN_Edit[0].getHeight());
        }
        // calculating the middle of the outline image
        mOutLineMidX = (getWidth() - mOutLine_Image.getWidth()) / 2;
        // These are the top-left coordinates that centre the outline at its current size.
        mOutLineMidY = (getHeight() - mOutLine_Image.getHeight()) / 2;
        // setting the button position and visibility on the MID of the screen to see what will be the position of the face
        mBTN_Up = new Button(GeneralFunction.createImage("button/up.png"), (getWidth() - 20) / 2, 27, 9, this);
        // The down button sits 50 pixels plus its height above the bottom. The left and right
        // buttons sit at half that height plus 5.
        int mDY = getHeight() - (50 + mBTN_Up.getHeight());
        mBTN_Down = new Button(GeneralFunction.createImage("button/down.png"), (getWidth() - 20) / 2, mDY, 10, this);
        mBTN_Left = new Button(GeneralFunction.createImage("button/left.png"), 12, mDY / 2 + 5, 11, this);
        mBTN_Right = new Button(GeneralFunction.createImage("button/right.png"), (getWidth() - mBTN_Left.getWidth() - 12), mDY / 2 + 5, 12, this);

        TwistMidlet.getMidlet().registerForUP(new TwistMidlet.Callback() {

            public void callRepaint(int x, int y, int width, int height) {
                SetFace.this.repaint();
            }
        });
        TwistMidlet.getMidlet().unregisterDown();
    }

    protected void hideNotify() {
        super.hideNotify();
    }

    protected void paint(Graphics g) {
        // CameraForm.mCaptureImage must be set before this canvas is painted.
        g.drawImage(CameraForm.mCaptureImage, 0, 0, 0);
        g.drawImage(mBackground, 0, 0, 0);
        // logic to drag the outline
        mOutLineX = mDragX + mOutLineMidX + mSetX;
        // Position = centred spot + drag offset + arrow offset. Drag and arrow offsets are kept
        // apart, and only the drag offset is range-checked.
        mOutLineY = mDragY + mOutLineMidY + mSetY;

        g.drawImage(mOutLine_Image, mOutLineX, mOutLineY, 0);
        /**
         * loop to set all the button and their images on the screen
         */
        for (int i = 0; i < mBTN_Edit.length; i++) {
            mBTN_Edit[i].paint(g);
            g.drawImage(mBTN_Image[i], mBTN_Edit[i].getX() + 4, mBTN_Edit[i].getY() + 4, 0);
        }
        // for the face movement on the UP, Down, Left and Right
        mBTN_Up.paint(g);
        mBTN_Down.paint(g);
        mBTN_Left.paint(g);
        mBTN_Right.paint(g);
        // The progress bar draws nothing unless it is running.
        mProgressBar.paint(g);
        if (!hasPointerEvents()) {
            drawKeyPad(g);
        }
        TwistMidlet.getMidlet().paintAd(g);
    }

    private void drawKeyPad(Graphics g) {

        g.setColor(0x00ff00);
        // Selection 0..3 is a bottom button; 4 is the top ad area, marked by a 30-pixel strip.
        if (mCurrentSelectItem == mBTN_Edit.length) {
            g.drawRect(0, 0, getWidth(), 30);
        } else {
            g.drawRect(mBTN_Edit[mCurrentSelectItem].getX(), mBTN_Edit[mCurrentSelectItem].getY(), mBTN_Edit[mCurrentSelectItem].getWidth(), mBTN_Edit[mCurrentSelectItem].getHeight());
        }
    }

    protected void keyPressed(int keyPressed) {
        if (keyPressed == -4) {
            mCurrentSelectItem++;
            // Right wraps 4 back to 0 and left wraps 0 to 4. Since there are four buttons, index 4
            // is the ad area.
            if (mCurrentSelectItem > mBTN_EditName.length) {
                mCurrentSelectItem = 0;
            }
        }

        if (keyPressed == -3) {
            mCurrentSelectItem--;
            if (mCurrentSelectItem < 0) {
                mCurrentSelectItem = mBTN_Edit.length;
            }
        }
        // Up moves from any button to the ad area, and from the ad area back to button 0.
        if (keyPressed == -1) {
            if (mCurrentSelectItem < mBTN_EditName.length) {
                mCurrentSelectItem = mBTN_Edit.length;// top ad area
            } else {
                mCurrentSelectItem = 0;
            }
        }
        if (keyPressed == -2) {
            if (mCurrentSelectItem == mBTN_Edit.length) {
                mCurrentSelectItem = 0;
            } else {
                mCurrentSelectItem = mBTN_Edit.length;// top ad area
            }
        }

        if (keyPressed == -5) {
            // Select clicks the highlighted button, or the ad when index 4 is selected.
            if (mCurrentSelectItem < mBTN_Edit.length) {
                buttonClicked(mCurrentSelectItem);
            } else {
                TwistMidlet.getMidlet().adUpClicked();
            }
        }
        repaint();
    }

    /**
     * make the ooutline to be dragging
     *
     * @param x
     * @param y
     */
    private void setOutLineXYCordinate(int x, int y) {
        // The move is measured from the previous pointer point, which is stored after each event
        // so the deltas add up.
        int x1 = mDragX + (x - mPressedX);
        int y1 = mDragY + (y - mPressedY);

        // Each axis is accepted only within ±(centred offset + half the outline size), and the
        // axes are checked separately. Example: screen 240 and outline 100 give offset 70, so x
        // must stay within ±120.
        if (x1 > -(mOutLineMidX + mOutLine_Image.getWidth() / 2) && x1 < (mOutLineMidX + mOutLine_Image.getWidth() / 2)) {
            mDragX = x1;
        }
        if (y1 > -(mOutLineMidY + mOutLine_Image.getHeight() / 2) && y1 < (mOutLineMidY + mOutLine_Image.getHeight() / 2)) {
            mDragY = y1;
        }

        mPressedX = x;
        mPressedY = y;
    }

    protected void pointerPressed(int x, int y) {
        mPressedX = x;
        mPressedY = y;
        /**
         * checking the touch for the button clicked
         */
        for (int i = 0; i < mBTN_Edit.length; i++) {
            mBTN_Edit[i].pointerPressed(x, y);
        }
        // for the face movement on the UP, Down, Left and Right
        mBTN_Up.pointerPressed(x, y);
        mBTN_Down.pointerPressed(x, y);
        mBTN_Left.pointerPressed(x, y);
        mBTN_Right.pointerPressed(x, y);
        TwistMidlet.getMidlet().adClicked(x, y);
    }

    public void pointerDragged(int x, int y) {

        setOutLineXYCordinate(x, y);

        repaint();
    }

    /**
     * dealing all the events of the different buttons of the canvas
     */
    public void buttonClicked(int buttonId) {
        switch (buttonId) {
            // zoom out button
            case 0:
                try {
                    // every few presses the outline is rescaled from the original copy at the current size
                    if (mCopy_counter++ > 4) {
                        mCopy_counter = 0;
                        mOutLine_Image = GeneralFunction.scaleImage(mOutline_copy, mOutLine_Image.getWidth(), mOutLine_Image.getHeight());

                    }
                    // grow the outline by 10 pixels while it is narrower than the screen width plus 50
                    if (mOutLine_Image.getWidth() < getWidth() + 50) {
                        // Example: on a 240-wide screen the outline grows until it is 290 or
                        // wider. Both sides change by 10, so the aspect ratio drifts.
                        mOutLine_Image = GeneralFunction.scaleImage(mOutLine_Image, mOutLine_Image.getWidth() + 10, mOutLine_Image.getHeight() + 10);
                    }
                } catch (java.lang.OutOfMemoryError e) {
                    Runtime.getRuntime().gc();
                }
                break;
            // finish button
            case 1:
                Runtime.getRuntime().gc();
                // Creating the instance ofthe proxy -zombie canvas
                mProgressBar.start();
                ZombieFace mZombieFace = new ZombieFace();
                // creating the image of the zombie and also saving the image in the device images folder
                mZombieFace.getScaleImage();
                mProgressBar.stop();
                TwistMidlet.mDisplay.setCurrent(mZombieFace);
                break;
            // zoom in the outline image
            case 2:
                try {
                    // every few presses the outline is rescaled from the original copy at the current size
                    if (mCopy_counter++ > 4) {
                        mCopy_counter = 0;
                        mOutLine_Image = GeneralFunction.scaleImage(mOutline_copy, mOutLine_Image.getWidth(), mOutLine_Image.getHeight());

                    }
                    // shrink the outline by 10 pixels while it is wider than 50 pixels
                    if (mOutLine_Image.getWidth() > 50) {
                        mOutLine_Image = GeneralFunction.scaleImage(mOutLine_Image, mOutLine_Image.getWidth() - 10, mOutLine_Image.getHeight() - 10);
                    }
                } catch (java.lang.OutOfMemoryError e) {
                    Runtime.getRuntime().gc();
                }
                break;
            // start the camera
            case 3:
                // calling the camera
                TwistMidlet.getMidlet().displayCamera();
                break;
            // The arrow buttons move the outline 2 pixels per press, with no range check.
            case 9:
                mSetY -= 2;
                break;
            case 10:
                mSetY += 2;
                break;
            case 11:
                mSetX -= 2;
                break;
            case 12:
                mSetX += 2;
                break;
        }
        // making the new mid position after scaling the outline image
        mOutLineMidX = (getWidth() - mOutLine_Image.getWidth()) / 2;
        mOutLineMidY = (getHeight() - mOutLine_Image.getHeight()) / 2;
        // calling to repaint the whole canvas to set the new image at its perticular position
        repaint();
    }

    public void callRepaint(int xcordi, int ycordi, int width, int height) {
        // Widens the repaint region by 5 pixels on each side horizontally.
        repaint(xcordi - 5, ycordi, width + 10, height);
    }

    public void callRepaint() {
        repaint();
    }
}
