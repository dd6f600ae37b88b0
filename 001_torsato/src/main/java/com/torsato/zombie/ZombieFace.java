/*
 * Shows the captured photo under a frame background with a mask image that the user can cycle,
 * move, resize and save to the gallery. Touch goes through pointerPressed to the Button objects.
 * Keys go through keyPressed, which moves a focus across six rows and turns fire into the same
 * buttonClicked ids, so both inputs share one switch. buttonClicked changes the mask index, the
 * offsets mSetFX and mSetFY or the mShowButton flag, then repaints; paint reads that state plus
 * static fields of SetFace and CameraForm. showNotify must run before paint, since paint uses the
 * buttons it builds.
 */
package com.torsato.zombie;

import com.torsato.app.GeneralFunction;
import com.torsato.utility.Button;
import com.torsato.utility.PixelMixingScaler;
import com.torsato.utility.SavingImageToGallery;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ZombieFace extends Canvas implements Button.ButtonCallback{


	/**
	 * Effect buttons get ids 0 to 3 in this order, and buttonClicked switches on those ids; each
	 * name also picks the icon file button/<name>.png.
	 */
	private final String[] mBTN_EffectName = { "mask", "save", "corr", "home" };
	private final Button[] mBTN_Effect = new Button[mBTN_EffectName.length];
	private final Image[] mBTN_Image = new Image[mBTN_EffectName.length];


	/**
	 * Edit buttons get ids mButtonLength + i, that is 4, 5 and 6, and are shown only while
	 * mShowButton is true.
	 */
	private final String[] mBTN_EditName = { "zout", "finish", "zin" };
	private final Button[] mBTN_Edit = new Button[mBTN_EditName.length];
	private final Image[] mBTN_Edit_Image = new Image[mBTN_Edit.length];

	/**
	 * True while the edit row and arrows replace the effect row; paint, pointerPressed and key row
	 * 5 all branch on it.
	 */
	private boolean mShowButton;
	private Button mBTN_Left;
	private Button mBTN_Right;
	private Button mBTN_Up;
	private Button mBTN_Down;

	private int mButtonLength;

	/**
	 * Only the save case clears this, so a showNotify that follows a save keeps the existing
	 * buttons instead of building new ones; every other click sets it back to true.
	 */
	private boolean mSaveImage = true;
	
	private int mCurrentSelectItem = 0;

	private Image mCaptureImage;
	
	/**
	 * Takes the photo from CameraForm's static field. Both branches give mButtonLength the same
	 * value; only when the midlet's device flag is set is a Back command added, which clears state
	 * and returns to the main menu like the home button.
	 */
	public ZombieFace() {
		setFullScreenMode(true);
		mCaptureImage = CameraForm.mCaptureImage;
		if (TwistMidlet.mAsha_Nokia501) {
			mButtonLength = mBTN_EffectName.length;
			Command mback = new Command("Back", Command.BACK, 2);
			addCommand(mback);
			setCommandListener(new CommandListener() {
				
				@Override
				public void commandAction(Command c, Displayable d) {
					stopAllRunningProcess();
					TwistMidlet.getMidlet().startMainMenu();
				}
			});
		} else {
			mButtonLength = mBTN_EffectName.length;
		}

	}

	@Override
	protected void showNotify() {
		if (mSaveImage) {
			for (int i = 0; i < mButtonLength; i++) {
				mBTN_Effect[i] = new Button(
						GeneralFunction.createImage("button/press.png"),
						GeneralFunction.createImage("button/unpress.png"), 10,
						10, i, this);
				mBTN_Image[i] = GeneralFunction.createImage("button/"
						+ mBTN_EffectName[i] + ".png");
				int temp = (getWidth() - mButtonLength * mBTN_Effect[0].getWidth())/(mButtonLength + 1);
				int  x =temp* (i+1) + mBTN_Effect[0].getWidth() * i;
				mBTN_Effect[i].SetCordinate(x,getHeight() - mBTN_Effect[0].getHeight());				
			}

			for (int i = 0; i < mBTN_Edit.length; i++) {
				mBTN_Edit[i] = new Button(
						GeneralFunction.createImage("button/press.png"),
						GeneralFunction.createImage("button/unpress.png"), 10,
						10, mButtonLength + i, this);
				mBTN_Edit_Image[i] = GeneralFunction.createImage("button/"
						+ mBTN_EditName[i] + ".png");
			
				int temp = (getWidth() - mBTN_Edit.length * mBTN_Edit[0].getWidth())/(mBTN_Edit.length + 1);
				int  x =temp* (i+1) + mBTN_Edit[0].getWidth() * i;
				mBTN_Edit[i].SetCordinate(x,getHeight() - mBTN_Edit[0].getHeight());
			}

			// Arrow ids 7 to 10 match the move cases in buttonClicked. The down arrow sits 50
			// pixels plus the up arrow's height above the bottom, and left and right sit at half
			// that y plus 5.
			mBTN_Up = new Button(GeneralFunction.createImage("button/up.png"),
					(getWidth() - 20) / 2, 27, 7, this);

			int mDY = getHeight() - (50 + mBTN_Up.getHeight());

			mBTN_Down = new Button(
					GeneralFunction.createImage("button/down.png"),
					(getWidth() - 20) / 2, mDY, 8, this);

			mBTN_Left = new Button(
					GeneralFunction.createImage("button/left.png"), 12,
					mDY / 2 + 5, 9, this);

			mBTN_Right = new Button(
					GeneralFunction.createImage("button/right.png"),
					getWidth() - mBTN_Left.getWidth() - 12, mDY / 2 + 5,
					10, this);

		}
		TwistMidlet.getMidlet().registerForUP(new TwistMidlet.Callback() {

			@Override
			public void callRepaint(int x, int y, int width, int height) {
				ZombieFace.this.repaint();
			}
		});
		TwistMidlet.getMidlet().unregisterDown();

	}

	/**
	 * Drops the mask and button images and resets the mask index, zoom counter and offsets before
	 * leaving the screen, then asks the VM to collect garbage.
	 */
	private void stopAllRunningProcess() {
		for (int i = 0; i < mImage_Mask.length; i++) {
			mImage_Mask[i]=null;
		}
		for (int i = 0; i < mBTN_Edit.length; i++) {
			mBTN_Edit[i] = null;
			mBTN_Edit_Image[i] = null;
		}
		for (int i = 0; i < mBTN_Effect.length; i++) {
			mBTN_Effect[i] = null;
			mBTN_Image[i] = null;
			
		}
		mMaskCounter=0;
		mCopy_counter = 0;
		mSetFY = 0;
		mSetFX = 0;
		Runtime.getRuntime().gc();
		
	}

	@Override
	public void paint(Graphics g) {
		// Draws in layers: photo, frame background, whichever button row is active, the mask at
		// the SetFace outline position shifted by the user's offsets, the keypad focus box, and
		// the ad last. savingImage reuses this method, so everything drawn here also lands in the
		// saved picture.
		g.drawImage(mCaptureImage, 0, 0, 0);
		g.drawImage(SetFace.mBackground, 0, 0, 0);

		for (int i = 0; i < mButtonLength; i++) {
			if (!mShowButton) {
				mBTN_Effect[i].paint(g);
				g.drawImage(mBTN_Image[i], mBTN_Effect[i].getX() + 4,
						mBTN_Effect[i].getY() + 4, 0);
			}
		}

		if (mShowButton) {

			for (int i = 0; i < mBTN_Edit.length; i++) {
				mBTN_Edit[i].paint(g);
				g.drawImage(mBTN_Edit_Image[i], mBTN_Edit[i].getX() + 4,
						mBTN_Edit[i].getY() + 4, 0);
			}

			mBTN_Up.paint(g);
		
			mBTN_Down.paint(g);
			
			mBTN_Left.paint(g);
			
			mBTN_Right.paint(g);
	
		}

		// A mask slot stays null when getScaleImage ran out of memory, so this check skips it.
		if (mImage_Mask[mMaskCounter] != null)
			g.drawImage(mImage_Mask[mMaskCounter], SetFace.mOutLineX + mSetFX,
					SetFace.mOutLineY + mSetFY, 0);
		
		// Without touch, the focused control gets an outline so keypad users can see it.
		if (!hasPointerEvents()) {
			drawKeyPad(g);
		}
		TwistMidlet.getMidlet().paintAd(g);
	}

	/**
	 * Keypad focus: the row picks a control group (0 effects, 1 edits, 2 down arrow, 3 left/right
	 * pair, 4 up arrow, 5 the 30-pixel strip at the top), and the column picks a button within
	 * that row.
	 */
	private int mCurrntRowSelected = 0;
	private int mCurrentColoumnSelect;
	private void drawKeyPad(Graphics g) {
		 g.setColor(0xff00);
		 
		switch(mCurrntRowSelected){
			case 0:{
				g.drawRect(mBTN_Effect[mCurrentColoumnSelect].getX(), mBTN_Effect[mCurrentColoumnSelect].getY(),
						mBTN_Effect[mCurrentColoumnSelect].getWidth(), mBTN_Effect[mCurrentColoumnSelect].getHeight());
				
			}
			break;
			
			case 1:{
				g.drawRect(mBTN_Edit[mCurrentColoumnSelect].getX(), mBTN_Edit[mCurrentColoumnSelect].getY(),
						mBTN_Edit[mCurrentColoumnSelect].getWidth(), mBTN_Edit[mCurrentColoumnSelect].getHeight());
				
			}
			break;
			
			case 2:{			
				g.drawRect(mBTN_Down.getX()-2, mBTN_Down.getY()-2,
						mBTN_Down.getWidth()+4, mBTN_Down.getHeight()+4);
				
			}
			break;
			case 3:{
				// In row 3, column 0 means the left arrow and 1 the right arrow.
				if(mCurrentColoumnSelect==0){
				g.drawRect(mBTN_Left.getX()-2, mBTN_Left.getY()-2,
						mBTN_Left.getWidth()+4, mBTN_Left.getHeight()+4);
				}else{
					g.drawRect(mBTN_Right.getX()-2, mBTN_Right.getY()-2,
							mBTN_Right.getWidth()+4, mBTN_Right.getHeight()+4);
				}
			}
			break;
			
			case 4:{
				g.drawRect(mBTN_Up.getX()-2, mBTN_Up.getY()-2,
						mBTN_Up.getWidth()+4, mBTN_Up.getHeight()+4);
			}
			break;
			case 5:{
				// Row 5 outlines the top strip, where fire goes to the ad handler.
				g.drawRect(0,0,getWidth(),30);
			}
				break;
		}
		
	}

	// Raw device key codes: -1 up, -2 down, -3 left, -4 right, -5 fire
	@Override
	protected void keyPressed(int keyPressed) {
		
			// Fire calls buttonClicked with the id the focused control has for touch. Example: in
			// row 1 column 2, fire sends 4 + 2 = 6.
			switch (mCurrntRowSelected) {
			case 0: {
				if(keyPressed==-4){
					
					mCurrentColoumnSelect++;
					if(mCurrentColoumnSelect >=mBTN_EffectName.length){
						mCurrentColoumnSelect =0;
					}
				}
				if(keyPressed==-3){
					mCurrentColoumnSelect--;
					if(mCurrentColoumnSelect < 0){
						mCurrentColoumnSelect = mBTN_Effect.length-1;
					}
				}
				if(keyPressed==-1){
					mCurrntRowSelected = 5;
				}
				if(keyPressed==-2){
					mCurrntRowSelected = 5;
				}
				if(keyPressed==-5){
					buttonClicked(mCurrentColoumnSelect);
					// Fire on the third effect button sets mShowButton, so focus moves into the
					// edit row that is now visible.
					if(mCurrentColoumnSelect ==2){
						 mCurrntRowSelected = 1;
						 mCurrentColoumnSelect = 0;
					}
				}
			}
				break;
			case 1:{
				if(keyPressed==-3){
					mCurrentColoumnSelect--;
					if(mCurrentColoumnSelect < 0){
						mCurrentColoumnSelect = mBTN_Edit.length-1;
					}
				}
				if(keyPressed==-4){
					mCurrentColoumnSelect++;
					if(mCurrentColoumnSelect > mBTN_Edit.length-1){
						mCurrentColoumnSelect = 0;
					}
				}
				// Up climbs through the controls: edit row, down arrow, left/right pair, up arrow,
				// then back to the edit row.
				if(keyPressed==-1){
					mCurrntRowSelected = 2;
					mCurrentColoumnSelect = 0;
				}
				if(keyPressed==-2){
					mCurrntRowSelected = 5;
					mCurrentColoumnSelect = 0;
				}
				if(keyPressed==-5){
					buttonClicked(mButtonLength+mCurrentColoumnSelect);
					// Fire on the middle edit button hides the edit row in buttonClicked, so focus
					// returns to the effect row.
					if(mCurrentColoumnSelect ==1){
						 mCurrntRowSelected = 0;
						 mCurrentColoumnSelect = 0;
					}
				}
			}
				
				
				break;
			case 2:
				if(keyPressed==-1){
					mCurrntRowSelected = 3;
					mCurrentColoumnSelect = 0;
				}
				if(keyPressed==-2){
					mCurrntRowSelected = 1;
					mCurrentColoumnSelect = 0;
				}
				if(keyPressed==-5){
					buttonClicked(8);
				}
				break;
				
			case 3:{
				if(keyPressed==-1){
					mCurrntRowSelected = 4;
					mCurrentColoumnSelect = 0;
				}
				if(keyPressed==-2){
					mCurrntRowSelected = 2;
					mCurrentColoumnSelect = 0;
				}
				// Left and right both toggle the column between 0 and 1, wrapping at each end.
				if(keyPressed==-3){
					mCurrentColoumnSelect++;
					if(mCurrentColoumnSelect >1){
						mCurrentColoumnSelect = 0;
					}
				}
				if(keyPressed==-4){
					mCurrentColoumnSelect--;
					if(mCurrentColoumnSelect < 0){
						mCurrentColoumnSelect = 1;
					}
				}
				if(keyPressed==-5){
					buttonClicked(9+mCurrentColoumnSelect);
				}
			}
			break;
			case 4:{
				if(keyPressed==-1){
					mCurrntRowSelected = 1;
					mCurrentColoumnSelect = 0;
				}
				if(keyPressed==-2){
					mCurrntRowSelected = 3;
					mCurrentColoumnSelect = 0;
				}
				if(keyPressed==-5){
					buttonClicked(7);
				}
			}
			break;
			
			case 5:{
				// Leaving the top strip lands on whichever button row is currently shown.
				if(keyPressed==-2 || keyPressed == -1){
					if(!mShowButton)
						mCurrntRowSelected = 0;
					else
						mCurrntRowSelected = 1;
					mCurrentColoumnSelect =0;
				}
				if (keyPressed==-5){
					TwistMidlet.getMidlet().adUpClicked();
				}
			}
			break;
			}
		
				repaint();
	}

	/**
	 * One slot per file mask0 to mask4; mMaskCounter picks the one shown.
	 */
	private Image[] mImage_Mask = new Image[5];
	private int mMaskCounter;

	int mSelectIcon;

	/**
	 * Loads each mask file and scales it to SetFace's outline image size. An OutOfMemoryError ends
	 * the loop early and leaves later slots null, which paint and the zoom cases check for.
	 */
	public  void getScaleImage() {

		try {
			for (int i = 0; i < mImage_Mask.length; i++) {
				mImage_Mask[i] = GeneralFunction.scaleImage(
						GeneralFunction.createImage("animation/mask/mask" + i
								+ ".png"), SetFace.mOutLine_Image.getWidth(),
						SetFace.mOutLine_Image.getHeight());
				Runtime.getRuntime().gc();
			}
		} catch (OutOfMemoryError out) {
			Runtime.getRuntime().gc();
		}
	}

	/**
	 * Renders the whole screen offscreen through paint, then crops from 3 pixels above SetFace's
	 * up arrow, with a height equal to its down arrow's y. Example: up arrow at y 27 and down
	 * arrow at y 200 give a crop starting at 24 and 200 pixels tall.
	 */
	private Image savingImage() {
		Image image = Image.createImage(getWidth(), getHeight());
		Graphics g = image.getGraphics();
		paint(g);
		return Image
				.createImage(image, 0, SetFace.mBTN_Up.getY()-3, getWidth(),
						SetFace.mBTN_Down.getY(), 0);
	}

	@Override
	public void pointerPressed(int x, int y) {
		// Only the buttons currently shown receive the touch, so hidden buttons cannot fire; the
		// ad always receives it.
		if (mShowButton) {

			for (int i = 0; i < mBTN_Edit.length; i++) {
				mBTN_Edit[i].pointerPressed(x, y);

			}
			mBTN_Up.pointerPressed(x, y);
		
			mBTN_Down.pointerPressed(x, y);
			
			mBTN_Left.pointerPressed(x, y);
		
			mBTN_Right.pointerPressed(x, y);
		
		} else
		for (int i = 0; i < mButtonLength; i++) {
			if (!mShowButton) {
				mBTN_Effect[i].pointerPressed(x, y);
			}
		}
		TwistMidlet.getMidlet().adClicked(x, y);
		repaint();
	}

	protected void pointerReleased(int x, int y) {

		repaint();
	}

	private int mSetFX;
	private int mSetFY;
	/**
	 * Supplies the saved file name suffix, 0 to 49, so two saves can pick the same name.
	 */
	Random mRandom = new Random();

	@Override
	public void buttonClicked(int buttonId) {

		mSaveImage = true;
		switch (buttonId) {
		case 0:
			// Cycles the mask index: with five masks, 4 wraps to 0.
			mMaskCounter++;
			if (mMaskCounter >= mImage_Mask.length)
				mMaskCounter = 0;
			mSelectIcon = buttonId;
			break;
		case 1:
			mSaveImage = false;
			Runtime.getRuntime().gc();
			try {
				// On OutOfMemoryError the save is abandoned, an info alert is shown and a
				// collection is requested.
				SavingImageToGallery.saveImage(savingImage(), "FaceEffect_"+mRandom.nextInt(50) );

			} catch (OutOfMemoryError e) {
				
				Alert alert = new Alert("save", "Save Image....", null,
						AlertType.INFO);

				TwistMidlet.getDidplay().setCurrent(alert);
				Runtime.getRuntime().gc();
			}
		
			break;
		case 2:
			mShowButton = true;
			break;
		case 3:
			// Clears state before switching screens, like the Back command.
			stopAllRunningProcess();
			TwistMidlet.getMidlet().startMainMenu();
			break;

		case 4:
			// The counter is shared with case 6 and runs 0, 1, 2, 3. Three presses grow the mask
			// by 10 pixels each, and the fourth resets the counter and rescales at the current
			// size. If the scaler throws IllegalArgumentException, the assignment never happens
			// and the mask keeps its previous image. A mask that failed to load has nothing to zoom.
			if (mImage_Mask[mMaskCounter] == null)
				break;
			if (mCopy_counter++ > 2) {
				mCopy_counter = 0;
				try {
					mImage_Mask[mMaskCounter] = PixelMixingScaler.scaleImage(
							mImage_Mask[mMaskCounter],
							mImage_Mask[mMaskCounter].getWidth(),
							mImage_Mask[mMaskCounter].getHeight());
				} catch (IllegalArgumentException e) {

				}
			} else {
				try {
					mImage_Mask[mMaskCounter] = PixelMixingScaler.scaleImage(
							mImage_Mask[mMaskCounter],
							mImage_Mask[mMaskCounter].getWidth() + 10,
							mImage_Mask[mMaskCounter].getHeight() + 10);
				} catch (IllegalArgumentException e) {
				}
			}
			break;
		// Moves are 2 pixels per press; y grows downward on the canvas, so id 7 moves the mask up.
		case 7:
			// y--
			mSetFY -= 2;
			break;
		case 8:
			// y++
			mSetFY += 2;
			break;
		case 9:
			mSetFX -= 2;
			break;
		case 10:
			mSetFX += 2;
			break;

		case 5:
			mShowButton = false;
			break;
		case 6:
			// Mirror of case 4 on the same shared counter, but the first three presses shrink the
			// mask by 10 pixels each. Mixing the two shortens the cycle: after two enlarges, one
			// shrink counts as the third step, and the next press of either resets.
			if (mImage_Mask[mMaskCounter] == null)
				break;
			if (mCopy_counter++ > 2) {
				mCopy_counter = 0;
				try {
					mImage_Mask[mMaskCounter] = PixelMixingScaler.scaleImage(
							mImage_Mask[mMaskCounter],
							mImage_Mask[mMaskCounter].getWidth(),
							mImage_Mask[mMaskCounter].getHeight());
				} catch (IllegalArgumentException e) {

				}
			} else {
				try {
					mImage_Mask[mMaskCounter] = PixelMixingScaler.scaleImage(
							mImage_Mask[mMaskCounter],
							mImage_Mask[mMaskCounter].getWidth() - 10,
							mImage_Mask[mMaskCounter].getHeight() - 10);
				} catch (IllegalArgumentException e) {
				}
			}

			break;
		}
		// Repaints after any id, including ones that change nothing.
		repaint();
	}

	/**
	 * Zoom step counter shared by the enlarge and shrink cases; stopAllRunningProcess resets it.
	 */
	int mCopy_counter = 0;

	@Override
	public void callRepaint(int xcordi, int ycordi, int width, int height) {
		// Widens the repaint area by 5 pixels on each side horizontally.
		repaint(xcordi - 5, ycordi, width+10, height);
	}

	/**
	 * Full-screen repaint for callers that pass no area.
	 */
	public void callRepaint() {
		repaint();
	}

}
