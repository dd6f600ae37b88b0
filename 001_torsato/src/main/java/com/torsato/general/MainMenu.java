/*
 * Shows a splash image for 5 seconds, then a menu of five buttons. showNotify builds the buttons,
 * restores the splash if needed, starts the splash thread and registers repaint callbacks with the
 * midlet, while hideNotify drops the buttons and the splash. Until the thread sets
 * Is_menuImageload, paint draws only the splash and all input is ignored. After that, paint draws
 * the buttons and an ad. Key focus uses indices 0..6, where index i+1 is button i.
 */
package com.torsato.general;

import com.torsato.app.GeneralFunction;
import com.torsato.utility.Button;
import com.torsato.zombie.TwistMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * this will show Splash screen and load button for application.
 */
public class MainMenu extends Canvas implements Button.ButtonCallback {

    /**
     * Each name gives a label image "menu/<name>.png", and its position in the array is the button
     * id used in buttonClicked.
     */
    private String[] mButtonString = {"camera", "about", "help", "privacy", "exit"};
    Button[] mButtonArray = new Button[mButtonString.length];
    private Image[] mButtonImage = new Image[mButtonString.length];
    private int mButtonLenght;
    private final int mHorgintalMagin = 1;
    private AboutORHelp mAboutORHelp;
    int mCurrentButtonSelected = 0;
    /**
     * Static so that AboutORHelp.paint can draw it. It is reassigned each time a MainMenu is
     * constructed.
     */
    static Image mBackgroundImage;
    private Image mSplashImage;
    private Thread mSplashThread;
    private boolean Is_menuImageload = false, mExecutedThread = true;
    private int mDelayTime;
    Thread t;

    public MainMenu(int aDelayTime) {
	setFullScreenMode(true);
	mDelayTime = aDelayTime;
	mSplashImage = GeneralFunction.createImage("menu/splash.png");
	mBackgroundImage = GeneralFunction.createImage("bg.png");
	mButtonLenght = mButtonString.length;
    }

    private void loadImage() {
	// Every button uses button 0's size. The column is centred vertically: with H=320, h=40, five
	// buttons and a margin of 1, top = (320 - 204)/2 = 58 and button i sits at 58 + 41i, drawn 5
	// px higher.
	int XCordi, yCordi = 0, temp = 0;
	for (int i = 0; i < mButtonLenght; i++) {
	    mButtonArray[i] = new Button(GeneralFunction.createImage("menu/press.png"),
		    GeneralFunction.createImage("menu/unpress.png"), 10, 10, i,this);
	    mButtonImage[i] = GeneralFunction.createImage("menu/" + mButtonString[i] + ".png");
	    XCordi = (getWidth() - mButtonArray[0].getWidth()) / 2;
	    yCordi = (getHeight() - (mButtonArray[0].getHeight() * mButtonLenght + mHorgintalMagin * (mButtonLenght - 1))) / 2;
	    temp = yCordi + mButtonArray[0].getHeight() * i + mHorgintalMagin * i;
	    mButtonArray[i].SetCordinate(XCordi, temp - 5);
	}
    }

    private void removeLoadImage() {
	for (int i = 0; i < mButtonLenght; i++) {
	    mButtonArray[i] = null;
	    mButtonImage[i] = null;
	}
    }

    protected void showNotify() {
	super.showNotify();
	loadImage();
	// hideNotify drops the splash, which is still needed while it shows
	if (!Is_menuImageload && mSplashImage == null) {
	    mSplashImage = GeneralFunction.createImage("menu/splash.png");
	}
	splashImageLoad();
	TwistMidlet.getMidlet().registerForUP(new TwistMidlet.Callback() {

	    public void callRepaint(int x, int y, int width, int height) {
		MainMenu.this.repaint();
	    }
	});
	TwistMidlet.getMidlet().registerForDown(new TwistMidlet.Callback() {

	    public void callRepaint(int x, int y, int width, int height) {
		MainMenu.this.repaint();
	    }
	});
    }

    protected void hideNotify() {
	super.hideNotify();
	removeLoadImage();
	mSplashImage = null;
	// Asks for collection after the images are released.
	Runtime.getRuntime().gc();
    }

    private void splashImageLoad() {
	// A show during the splash keeps the splash thread that runs.
	if (mSplashThread != null && mSplashThread.isAlive()) {
	    return;
	}
	mSplashThread = new Thread(new Runnable() {

	    public void run() {
		// The thread runs one pass. After 5 s it opens the camera and switches to the menu.
		// mExecutedThread is never set back, so shows after the splash start a thread that ends
		// at once.
		while (mExecutedThread) {
		    GeneralFunction.sleepThread(5000);
		    TwistMidlet.getMidlet().displayCamera();
		    Is_menuImageload = true;
		    mSplashImage = null;
		    MainMenu.this.repaint();
		    mExecutedThread = false;
		}
	    }
	});
	mSplashThread.start();
    }

    protected void paint(Graphics g) {
	if (!Is_menuImageload) {
	    g.drawImage(mSplashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	} else {
	    g.drawImage(mBackgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		for (int i = 0; i < mButtonLenght; i++) {
		    mButtonArray[i].paint(g);
		    // The label image is drawn 6 px above the button's top.
		    g.drawImage(mButtonImage[i], mButtonArray[i].getX(), mButtonArray[i].getY()-6, Graphics.TOP | Graphics.LEFT);
		}
	    if(!hasPointerEvents()){
		// Indices 0 and 6 outline 40 px strips at the top and bottom of the screen. Indices 1..5
		// outline button index-1.
		if (mCurrentButtonSelected == 6) {
		    g.setColor(255, 0, 0);
		    g.drawRect(0, getHeight() - 40, getWidth()-2, 40);
		} else if (mCurrentButtonSelected == 0) {
		    g.setColor(255, 0, 0);
		    g.drawRect(0, 0, getWidth()-2, 40);
		} else {
			g.setColor(255, 0, 0);
		    g.drawRect(mButtonArray[mCurrentButtonSelected - 1].getX() - 2,
			    mButtonArray[mCurrentButtonSelected - 1].getY() - 2,
			    mButtonArray[mCurrentButtonSelected - 1].getWidth() + 4,
			    mButtonArray[mCurrentButtonSelected - 1].getHeight() + 4);
		}
	    }
	    // The ad is drawn last, so it sits on top of the menu.
	    TwistMidlet.getMidlet().paintAd(g);
	}
    }

    protected void keyPressed(int keyCode) {
	super.keyPressed(keyCode);
	if (Is_menuImageload) {
	    // -1 wraps from 0 to 6, -2 wraps from 6 to 0, and -5 clicks button index-1.
	    if (keyCode == -1) {
		    mCurrentButtonSelected--;
		    if (mCurrentButtonSelected < 0) 
			mCurrentButtonSelected = 6;
	    } if (keyCode == -2) {
		    mCurrentButtonSelected++;
		    if (mCurrentButtonSelected > 6)
			mCurrentButtonSelected = 0;
	    } if (keyCode == -5) {
		    buttonClicked(mCurrentButtonSelected-1);
	    }
	}
	repaint();
    }

    protected void pointerPressed(int x, int y) {
	// Presses, like keys, are ignored during the splash.
	if (Is_menuImageload) {
	    for (int i = 0; i < mButtonLenght; i++) {
		mButtonArray[i].pointerPressed(x, y);
	    }
	    TwistMidlet.getMidlet().adClicked(x, y);
	}
    }

    /**
     * Ignores its arguments and repaints the whole canvas.
     */
    public void areaToRepaint(int xcordi, int ycordi, int width, int height) {
	repaint();
    }

    public void buttonClicked(int aButtonId) {
	// Ids 0..4 open the camera, about, help, privacy policy and the banner screen in that order.
	// Each visit to about or help builds a new AboutORHelp.
	switch (aButtonId) {
	    case 0: {
		TwistMidlet.getMidlet().displayCamera();
		break;
	    }
	    case 1: {
		mAboutORHelp = new AboutORHelp(AboutORHelp.ABOUT);
		TwistMidlet.getDidplay().setCurrent(mAboutORHelp);
		break;
	    }
	    case 2: {
			mAboutORHelp = new AboutORHelp(AboutORHelp.HELP);
			TwistMidlet.getDidplay().setCurrent(mAboutORHelp);
			break;
	    }
	    case 3: {
			new PrivacyPolicyForm().displayPrivacyPolicyForm();
			break;
	    }
	    case 4: {
			   TwistMidlet.getDidplay().setCurrent(new FBLikeCanvas());break;
		    }
	}
    }

    public void callRepaint(int xcordi, int ycordi, int width, int height) {
	repaint(xcordi,ycordi,width,height);
    }
}
