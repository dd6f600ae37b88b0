/*
 * A full-screen banner with two buttons. Id 1 asks the platform to open a web page, and id 2 exits
 * the application. The buttons are centred from the screen size in the constructor. On devices
 * without pointer input, mCurrentButtonSelected (1 or 2) tracks the key focus and a green
 * rectangle outlines the focused button.
 */
package com.torsato.general;

import com.torsato.app.GeneralFunction;
import com.torsato.utility.Button;
import com.torsato.zombie.TwistMidlet;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FBLikeCanvas extends Canvas implements Button.ButtonCallback {

    Image mImage;
    Button mLikeButton,mCancelButton;
    private int mCurrentButtonSelected = 1;

    public FBLikeCanvas() {
        setFullScreenMode(true);
        mImage = GeneralFunction.createImage("fbimage/banner.png");
        // The starting coordinates are replaced by SetCordinate below.
        mLikeButton = new Button(GeneralFunction.createImage("fbimage/like.png"),
                                     10, 10, 1,this);
         mCancelButton = new Button(GeneralFunction.createImage("fbimage/exit.png"),
                                     10, 365, 2,this);
        mCancelButton.SetCordinate((getWidth()-mCancelButton.getWidth())/2, getHeight()-mCancelButton.getHeight()-10);
	// The like button is placed 40 px above the cancel button's top, so the cancel button must be
	// positioned first.
	mLikeButton.SetCordinate((getWidth()-mLikeButton.getWidth())/2, mCancelButton.getY()-40);
    }

    protected void paint(Graphics g) {
        g.drawImage(mImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        mCancelButton.paint(g);
        mLikeButton.paint(g);
        if(!hasPointerEvents()){
            g.setColor(0x0000ff00);
        if(mCurrentButtonSelected==1)
            g.drawRect(mLikeButton.getX()-2,mLikeButton.getY()-2,mLikeButton.getWidth()+4,mLikeButton.getHeight()+4);
        else
            g.drawRect(mCancelButton.getX()-2,mCancelButton.getY()-2,mCancelButton.getWidth()+4,mCancelButton.getHeight()+4);
        }
    }

    /**
     * -1 moves focus to 1 and clamps there. -2 steps forward and wraps from 2 to 1. -5 clicks the
     * focused id.
     */
    protected void keyPressed(int KeyCode) {
        super.keyPressed(KeyCode);
        if (KeyCode == -1) {
            mCurrentButtonSelected--;
            if (mCurrentButtonSelected < 1)
                mCurrentButtonSelected = 1;
        }
        if (KeyCode == -2) {
            mCurrentButtonSelected++;
            if (mCurrentButtonSelected > 2)
                mCurrentButtonSelected = 1;
        }
        if (KeyCode == -5) {
            buttonClicked(mCurrentButtonSelected);
        }
        repaint();
    }

    protected void pointerPressed(int x, int y) {
        // Both buttons receive every press, and each button checks the point itself.
        mLikeButton.pointerPressed(x, y);
        mCancelButton.pointerPressed(x, y);
    }

    public void buttonClicked(int buttonId) {
        if(buttonId==1){
            try {
                TwistMidlet.getMidlet().platformRequest("https://www.facebook.com/pages/ExampleStudio/000000000000000");
            } catch (ConnectionNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        else{
             TwistMidlet.getMidlet().exitApp();
        }
        repaint();
    }

    public void callRepaint(int xcordi, int ycordi, int width, int height) {
	repaint(xcordi,ycordi,width,height);
    }
}
