/*
 * Composites a chosen face, eye and mouth overlay on the camera capture and SetFace background,
 * then lets the user cycle, zoom, nudge and save the result. Pointer taps reach Button objects,
 * and keys move a highlight over the effect buttons or the ad strip; both paths end in
 * buttonClicked, which dispatches on the button id. In the default mode the face, eye, mouth, save
 * and corr buttons show, while corr switches to edit mode. In edit mode the zoom buttons and
 * arrows call correctionImage, and finish switches back. The part images must be loaded by
 * getScaleImage, which needs the SetFace outline image, before paint can draw them.
 */
package com.torsato.zombie;

import com.torsato.app.GeneralFunction;
import com.torsato.utility.Button;
import com.torsato.utility.DataStore;
import com.torsato.utility.PixelMixingScaler;
import com.torsato.utility.SavingImageToGallery;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ZombieFace extends Canvas implements Button.ButtonCallback
{	
	/**
	 * Each effect button's index is its id (0 to 4) in buttonClicked, and its name picks the icon
	 * file under button/.
	 */
	private final String []mBTN_EffectName={"face","eye","mouth","save","corr"};
	private final Button[]mBTN_Effect=new Button[mBTN_EffectName.length];
	private final Image []mBTN_Image=new Image[mBTN_EffectName.length];
	
	/**
	 * These get ids mButtonLength+i, so 5, 6 and 7 with five effect buttons; the arrows use ids 9
	 * to 12.
	 */
	private final String []mBTN_EditName={"zout","finish","zin"};
	private final Button[]mBTN_Edit=new Button[mBTN_EditName.length];
	private final Image []mBTN_Edit_Image=new Image[mBTN_Edit.length];

	/**
	 * True in edit mode, where paint and pointerPressed use the edit buttons and arrows instead of
	 * the effect buttons.
	 */
	private boolean mShowButton;
	/**
	 * Part the edit buttons act on: 0 face, 1 eye, 2 mouth, set by the last press of one of those
	 * buttons; it starts at 0.
	 */
	private int mSelectIcon;
	
	private Button mBTN_Left ;
    private Button mBTN_Right ;
    private Button mBTN_Up ;
    private Button mBTN_Down ;
	/**
	 * Both constructor branches set this to the number of effect button names.
	 */
	private int mButtonLength;
	/**
	 * Array sizes match the file counts loaded by getScaleImage. The counters index the part
	 * currently shown, and slot 0 of a table becomes null once its counter wraps.
	 */
	private final Image []mImage_Face = new Image [17];
	private final Image []mImage_Eye = new Image [10];
	private final Image []mImage_Mouth = new Image [19];
	private int mfaceCounter=0;
	private int mEyeCounter=0;
	private int mMouthCounter=0;
 		
	
	/**
	 * Gates button rebuilding in showNotify and the reset in stopAllRunningProcess; only the save
	 * button sets it false, and the next button press sets it true again.
	 */
	private boolean	mSaveImage=true;
    /**
     * Keypad highlight, from 0 to mBTN_Effect.length; the top value stands for the ad strip at the
     * top of the screen.
     */
    private int mCurrentSelectItem=0;
    
	public ZombieFace() 
	{
		setFullScreenMode(true);
		
		
		
		// Both branches set the same count; only the flagged device gets a Back command that
		// resets the edit state before opening the main menu.
		if(TwistMidlet.mAsha_Nokia501)
		{
			mButtonLength=mBTN_EffectName.length;
			Command mback = new Command("Back", Command.BACK, 2);
			this.addCommand(mback);
			this.setCommandListener(new CommandListener() {
				public void commandAction(Command c, Displayable d) {
					stopAllRunningProcess();
							TwistMidlet.getMidlet().startMainMenu();

				}
			});
		}
		else
			mButtonLength=mBTN_EffectName.length;
		
	}
	
	protected void showNotify() 
	{ 
		if(mSaveImage)
		{		
			// All buttons are rebuilt on each show unless the last press was save, in which case
			// the existing ones are kept.
			for (int i = 0; i <mButtonLength; i++) 
			{
				mBTN_Effect[i]=new Button(GeneralFunction.createImage("button/press.png"), GeneralFunction.createImage("button/unpress.png"), 10, 10, i, this);
				mBTN_Image[i]=GeneralFunction.createImage("button/"+mBTN_EffectName[i]+".png");
				// Evenly spaced gaps: with a 240 px width and 40 px buttons, temp = (240-200)/6 =
				// 6, so button 2 sits at x = 6*3 + 40*2 = 98, on the bottom edge.
				int temp=(getWidth() - (mButtonLength*mBTN_Effect[0].getWidth()))/(mButtonLength+1);
				int x=(temp *( i + 1)) + (mBTN_Effect[0].getWidth() * i);
				mBTN_Effect[i].SetCordinate(x,getHeight()- mBTN_Effect[0].getHeight());		
			}
			
			for (int i = 0; i < mBTN_Edit.length; i++) 
			{
				// The edit row uses the same spacing formula over three buttons and the same
				// bottom edge, so it replaces the effect row visually in edit mode.
				mBTN_Edit[i]=new Button(GeneralFunction.createImage("button/press.png"),GeneralFunction.createImage("button/unpress.png"),10,10,mButtonLength+i,this);
				mBTN_Edit_Image[i]=GeneralFunction.createImage("button/"+mBTN_EditName[i]+".png");
				int temp=(getWidth() - (mBTN_Edit.length*mBTN_Edit[0].getWidth()))/(mBTN_Edit.length+1);
				int x=(temp *( i + 1)) + (mBTN_Edit[0].getWidth() * i);
				mBTN_Edit[i].SetCordinate(x,getHeight()- mBTN_Edit[0].getHeight());		
			}
			
			
			mBTN_Up = new Button(GeneralFunction.createImage("button/up.png"),(getWidth()-20)/2,27,9,this);
			// For a 320 px height and a 20 px up arrow, mDY = 250, so the side arrows sit at y =
			// 130, about midway between the up and down arrows.
			int mDY=getHeight()- (50+mBTN_Up.getHeight());
			mBTN_Down = new Button(GeneralFunction.createImage("button/down.png"),(getWidth()-20)/2,mDY,10,this);
			mBTN_Left = new Button(GeneralFunction.createImage("button/left.png"),12,mDY/2+5,11,this);
		    mBTN_Right = new Button(GeneralFunction.createImage("button/right.png"),getWidth()-mBTN_Left.getWidth()-12,mDY/2+5,12,this);
			
		
		}
		// Re-registered on every show, so the midlet's region repaints target this canvas.
		TwistMidlet.getMidlet().registerForUP(new TwistMidlet.Callback() {
			
			public void callRepaint(int x, int y, int width, int height) {
				repaint(x,y , width ,height );
				
			}
		});
		TwistMidlet.getMidlet().setY_DrawUP(-6);
		TwistMidlet.getMidlet().unregisterDown();
	}
	
	protected void hideNotify() 
	{} 
	
	/**
	 * Clears only the face table's slot 0 (eye and mouth slots stay loaded), then zeroes every
	 * counter and offset; nothing happens while mSaveImage is false.
	 */
	private void stopAllRunningProcess() 
	{
		if(mSaveImage)
		{
			mImage_Face[0]=null;
			mfaceCounter=0;
			mMouthCounter=0;
			mEyeCounter=0;
			mCopy_counter=0;
			mSetEY=0;mSetEX=0;
			mSetFY=0;mSetFX=0;
			mSetMY=0;mSetMX=0;
		}
	}


	/**
	 * Draw order sets the stacking: capture, then background, then buttons, then the part layers,
	 * the keypad highlight and the ad on top.
	 */
	public void paint(Graphics g) 
	{
		g.drawImage(CameraForm.mCaptureImage,0,0, Graphics.TOP|Graphics.LEFT);
		g.drawImage(SetFace.mBackground,0,0,Graphics.LEFT|Graphics.TOP);

		// Skips the effect row in edit mode, so only one button row is ever drawn.
		for (int i = 0; i <mButtonLength&&!mShowButton; i++) 
		{
			 mBTN_Effect[i].paint(g);
			 g.drawImage(mBTN_Image[i], mBTN_Effect[i].getX()  ,   mBTN_Effect[i].getY(), Graphics.TOP|Graphics.LEFT);
		}
		
		if(mShowButton)
		{
			for (int i = 0; i < mBTN_Edit.length; i++) 
			{
					mBTN_Edit[i].paint(g);
					g.drawImage(mBTN_Edit_Image[i], mBTN_Edit[i].getX()  ,   mBTN_Edit[i].getY(), Graphics.TOP|Graphics.LEFT);
			}
			
			mBTN_Up.paint(g);
			mBTN_Down.paint(g);
			mBTN_Left.paint(g);
			mBTN_Right.paint(g);
	      }
		
		
		// Layers go face, then mouth, then eye, so the eye lands on top. Each is placed at
		// SetFace.mOutLineX/mOutLineY plus its own offset, and a null slot is simply skipped.
		if(mImage_Face[mfaceCounter]!=null)
		{
			g.drawImage(mImage_Face[mfaceCounter],SetFace.mOutLineX+mSetFX,SetFace.mOutLineY+mSetFY, Graphics.TOP|Graphics.LEFT);		
		}
		
		if(mImage_Mouth[mMouthCounter]!=null)
		{
			g.drawImage(mImage_Mouth[mMouthCounter],SetFace.mOutLineX+mSetMX,SetFace.mOutLineY+mSetMY, Graphics.TOP|Graphics.LEFT);			
		}
		if(mImage_Eye[mEyeCounter]!=null)
		{
			g.drawImage(mImage_Eye[mEyeCounter],SetFace.mOutLineX+mSetEX,SetFace.mOutLineY+mSetEY, Graphics.TOP|Graphics.LEFT);			
		}
		// The highlight is drawn only on devices without pointer support, since only keys move it.
		if(!hasPointerEvents())
		{
			drawKeyPad(g);
		}
		TwistMidlet.getMidlet().paintAd(g);
	}


	private void drawKeyPad(Graphics g) 
	{		
		// 0xff00 is pure green in RGB.
		g.setColor(0xff00);
		 if(mCurrentSelectItem ==mBTN_Effect.length )
		{
			// The ad strip is outlined as the top 30 px of the screen.
			g.drawRect(0, 0, getWidth(), 30);
		}
		else
		{
			g.drawRect(mBTN_Effect[mCurrentSelectItem ].getX(), mBTN_Effect[mCurrentSelectItem].getY(), mBTN_Effect[mCurrentSelectItem].getWidth(), mBTN_Effect[mCurrentSelectItem].getHeight());
		}
	}
	
	// Raw device key codes; index mBTN_Effect.length selects the ad area at the top
	protected void keyPressed(int keyPressed) 
	{
		// -4 and -3 step the highlight forward and back through 0..mBTN_Effect.length, wrapping at
		// both ends, e.g. 5 forward gives 0.
		if(keyPressed == -4)
		{			
			mCurrentSelectItem++;
			if(mCurrentSelectItem>mBTN_EffectName.length)
				mCurrentSelectItem=0;
		}
		
		if(keyPressed == -3)
		{
			mCurrentSelectItem--;
			if(mCurrentSelectItem<0)
				mCurrentSelectItem=mBTN_Effect.length;
		}
		
		// -1 and -2 toggle between the ad strip and the first button; within the 0..5 range they
		// behave the same.
		if(keyPressed == -1)
		{
			if(mCurrentSelectItem<mBTN_EffectName.length)
				mCurrentSelectItem=mBTN_Effect.length;
			else
				mCurrentSelectItem=0;
		}
		if(keyPressed == -2)
		{
			
			if(mCurrentSelectItem==mBTN_Effect.length)
				mCurrentSelectItem=0;
			else
				mCurrentSelectItem=mBTN_Effect.length;
		}
		
		// Selects the highlighted effect button as if tapped, or forwards to the ad when the strip
		// is highlighted.
		if(keyPressed == -5)
		{
			System.out.println("currnt "+mCurrentSelectItem);
			if(mCurrentSelectItem<mBTN_Effect.length)
				buttonClicked(mCurrentSelectItem);
			else
			{
				TwistMidlet.getMidlet().adUpClicked();
			}
				
		}
		repaint();	 
	}
	 
	/**
	 * Loads every part frame from animation/<part>/<i>.png and scales each to the SetFace
	 * outline's size, so all layers share one frame size and origin.
	 */
	public void getScaleImage() 
	{
		try {
			for (int i = 0; i < mImage_Face.length; i++) 
			{
				Image temp = GeneralFunction.createImage("animation/face/" + i + ".png");
				mImage_Face[i] = PixelMixingScaler.scaleImage(temp, SetFace.mOutLine_Image.getWidth(),SetFace.mOutLine_Image.getHeight());
			}
			for (int i = 0; i < mImage_Eye.length; i++) 
			{
				Image temp = GeneralFunction.createImage("animation/eye/" + i + ".png");
				mImage_Eye[i] = PixelMixingScaler.scaleImage(temp, SetFace.mOutLine_Image.getWidth(),SetFace.mOutLine_Image.getHeight());
			}
			for (int i = 0; i < mImage_Mouth.length; i++) 
			{
				Image temp = GeneralFunction.createImage("animation/mouth/" + i + ".png");
				mImage_Mouth[i] = PixelMixingScaler.scaleImage(temp, SetFace.mOutLine_Image.getWidth(),SetFace.mOutLine_Image.getHeight());
			}
		}catch (OutOfMemoryError out) 
		{
			// An OutOfMemoryError ends loading early; slots not yet reached keep what they held
			// before.
			System.out.println("Memory "+out.toString());
			Runtime.getRuntime().gc();
		}
	}
	
	private Image savingImage() 
	{
		// Renders a full paint pass off screen, buttons included, so the saved picture shows
		// whichever controls were on screen.
		Image image = Image.createImage(getWidth(), getHeight());
		Graphics g = image.getGraphics();
		paint(g);
		// Crops from 3 px above SetFace's up arrow, full width, with a height equal to SetFace's
		// down arrow y; no transform.
		return Image.createImage(image, 0, SetFace.mBTN_Up.getY()-3, getWidth(), SetFace.mBTN_Down.getY(),0);
	}
	
	public void pointerPressed(int x, int y) 
	{	
		if(mShowButton)
		{
			for (int i = 0; i < mBTN_Edit.length; i++) 
			{
				mBTN_Edit[i].pointerPressed(x, y);
			}
			mBTN_Up.pointerPressed(x, y);
			mBTN_Down.pointerPressed(x, y);
			mBTN_Left.pointerPressed(x, y);
			mBTN_Right.pointerPressed(x, y);
		} else
		// Effect buttons ignore taps in edit mode, the tap on finish that ends it included.
		// Every tap is also passed to the ad.
		for (int i = 0; i < mButtonLength&&!mShowButton; i++)
		{
			mBTN_Effect[i].pointerPressed(x, y);
		}
		TwistMidlet.getMidlet().adClicked(x, y);
		repaint();
	}
	
	/**
	 * A release only triggers a full repaint; buttons get no release call here.
	 */
	protected void pointerReleased(int x, int y) {
		repaint();
	}
		
	public void buttonClicked(int buttonId) 
	{
		// Set before the switch so that only the save case, which clears it again, leaves it
		// false.
		mSaveImage = true;
		switch (buttonId) {							
							case 0:
								// With 17 faces, the press after index 16 wraps to 0 and clears
								// that slot, so from then on slot 0 shows no face.
								mfaceCounter++;
								if(mfaceCounter>=mImage_Face.length)
								{
									mfaceCounter=0;
									mImage_Face[mfaceCounter]=null;
								}
								// Kept as the source image for the rescale branch in
								// correctionImage; it is null when the blank slot is chosen.
								mCopyImage=mImage_Face[mfaceCounter];
								mSelectIcon=buttonId;
								break;
								
								
								
							case 1:
								mEyeCounter++;
								if(mEyeCounter>=mImage_Eye.length)
								{
									mEyeCounter=0;
									mImage_Eye[mEyeCounter]=null;
								}
								mCopyImage=mImage_Eye[mEyeCounter];
								mSelectIcon=buttonId;
								break;
								
							case 2:
								mMouthCounter++;
								if(mMouthCounter>=mImage_Mouth.length)
								{
									mMouthCounter=0;
									mImage_Mouth[mMouthCounter]=null;
								}
								mCopyImage=mImage_Mouth[mMouthCounter];
								mSelectIcon=buttonId;
								break;
								
								
							case 3:
								mSaveImage=false;
								Runtime.getRuntime().gc();
								// The persisted counter "s" numbers the files FaceEffect_0,
								// FaceEffect_1 and so on, advanced only after saveImage returns.
								String s = DataStore.readData("s", "0");
								SavingImageToGallery.saveImage(savingImage(),"FaceEffect_"+s);
								DataStore.writeData("s", String.valueOf(Integer.parseInt(s) + 1));
								break;
								
								
							case 4:
								mShowButton = true;
								break;
								
							// Ids 5 and 7 zoom and 9 to 12 move; each acts on the part in
							// mSelectIcon.
							case 5:	
							case 7:
							case 9:	
							case 10:
							case 11:
							case 12:
								// Keeps the zoom count at 2 or below on entry to correctionImage.
								if(mCopy_counter>2)
								{
									mCopy_counter=0;
								}
								// a part zoomed below 1px keeps its image, as in the mask app
								try {
									correctionImage(mSelectIcon,buttonId);
								} catch (IllegalArgumentException e) {
								}
								break;
								
							case 6:
								mShowButton = false;
								break;
					}
					repaint();
	}
	Image mCopyImage;
	int mCopy_counter=0;

	// Zooms (5, 7) or moves (9-12) the selected face, eye or mouth image
	private void correctionImage(int aSelectIcon,int aButtonId) 
	{
		// The blank choice (a null part) has nothing to zoom.
		Image part = aSelectIcon == 0 ? mImage_Face[mfaceCounter] : aSelectIcon == 1 ? mImage_Eye[mEyeCounter] : mImage_Mouth[mMouthCounter];
		// Moves still apply to a blank part, because they only change offsets.
		if (part == null && (aButtonId == 5 || aButtonId == 7))
			return;
		switch (aButtonId)
		{
			case 5:
				switch (aSelectIcon) 
					{
						case 0:
							// The post-increment counts zoom steps. When the count already exceeds
							// 2, the part is rescaled from mCopyImage at its current size instead
							// of growing; otherwise each step adds 10 px to both width and height.
							if(mCopy_counter++>2)
							{
								mCopy_counter=0;
								mImage_Face[mfaceCounter]=PixelMixingScaler.scaleImage(mCopyImage, mImage_Face[mfaceCounter].getWidth(),mImage_Face[mfaceCounter].getHeight());
							}
							else
								mImage_Face[mfaceCounter]=PixelMixingScaler.scaleImage(mImage_Face[mfaceCounter], mImage_Face[mfaceCounter].getWidth()+10,mImage_Face[mfaceCounter].getHeight()+10);
							break;
						case 1:
							if(mCopy_counter++>2)
							{
								mCopy_counter=0;
								mImage_Eye[mEyeCounter]=PixelMixingScaler.scaleImage(mCopyImage, mImage_Eye[mEyeCounter].getWidth(),mImage_Eye[mEyeCounter].getHeight());
							}
							else
								mImage_Eye[mEyeCounter]=PixelMixingScaler.scaleImage(mImage_Eye[mEyeCounter], mImage_Eye[mEyeCounter].getWidth()+10,mImage_Eye[mEyeCounter].getHeight()+10);
							break;
						case 2:
							if(mCopy_counter++>2)
							{
								mCopy_counter=0;
								mImage_Mouth[mMouthCounter]=PixelMixingScaler.scaleImage(mCopyImage, mImage_Mouth[mMouthCounter].getWidth(),mImage_Mouth[mMouthCounter].getHeight());
							}
							else
								mImage_Mouth[mMouthCounter]=PixelMixingScaler.scaleImage(mImage_Mouth[mMouthCounter], mImage_Mouth[mMouthCounter].getWidth()+10,mImage_Mouth[mMouthCounter].getHeight()+10);
							break;
							
		
						default:
							break;
					}
				break;
				
			// The mirror of id 5: each step takes 10 px off both dimensions, with the same
			// mCopyImage branch.
			case 7:
				switch (aSelectIcon) 
				{
					case 0:
						if(mCopy_counter++>2)
						{
							mCopy_counter=0;
							mImage_Face[mfaceCounter]=PixelMixingScaler.scaleImage(mCopyImage,mImage_Face[mfaceCounter].getWidth(),mImage_Face[mfaceCounter].getHeight());
						}
						else
							mImage_Face[mfaceCounter]=PixelMixingScaler.scaleImage(mImage_Face[mfaceCounter],mImage_Face[mfaceCounter].getWidth()-10,mImage_Face[mfaceCounter].getHeight()-10);
						break;
					case 1:
						if(mCopy_counter++>2)
						{
							mCopy_counter=0;
							mImage_Eye[mEyeCounter]=PixelMixingScaler.scaleImage(mCopyImage, mImage_Eye[mEyeCounter].getWidth(),mImage_Eye[mEyeCounter].getHeight());
						}
						else
							mImage_Eye[mEyeCounter]=PixelMixingScaler.scaleImage(mImage_Eye[mEyeCounter], mImage_Eye[mEyeCounter].getWidth()-10,mImage_Eye[mEyeCounter].getHeight()-10);
						break;
					case 2:
						if(mCopy_counter++>2)
						{
							mCopy_counter=0;
							mImage_Mouth[mMouthCounter]=PixelMixingScaler.scaleImage(mCopyImage, mImage_Mouth[mMouthCounter].getWidth(),mImage_Mouth[mMouthCounter].getHeight());
						}
						else
							mImage_Mouth[mMouthCounter]=PixelMixingScaler.scaleImage(mImage_Mouth[mMouthCounter], mImage_Mouth[mMouthCounter].getWidth()-10,mImage_Mouth[mMouthCounter].getHeight()-10);
						break;
					default:
						break;
				}
				break;
					
			// Arrow ids shift the selected part's offset by 2 px: 9 up, 10 down, 11 left, 12
			// right. paint adds these offsets to the SetFace outline position.
			case 9:	
				switch (aSelectIcon) {
				case 0:
					mSetFY -=2;
					break;
				case 1:
					mSetEY -=2;
					break;
				case 2:
					mSetMY -=2;
					break;
				default:
					break;
				}
				break;
			case 10:
				switch (aSelectIcon) {
				case 0:
					mSetFY +=2;
					break;
				case 1:
					mSetEY +=2;
					break;
				case 2:
					mSetMY +=2;
					break;
				default:
					break;
				}
				break;
				
			case 11:
				switch (aSelectIcon) {
				case 0:
					mSetFX -=2;
					break;
				case 1:
					mSetEX -=2;
					break;
				case 2:
					mSetMX -=2;
					break;
				default:
					break;
				}
				break;
		
			case 12:
				switch (aSelectIcon) {
				case 0:
					mSetFX +=2;
					break;
				case 1:
					mSetEX +=2;
					break;
				case 2:
					mSetMX +=2;
					break;
				default:
					break;
				}
				break;
		}
	}
	/**
	 * Per-part offsets in pixels from the outline origin, reset to 0 by stopAllRunningProcess.
	 */
	private int mSetEX,mSetEY;
	private int mSetFX,mSetFY;
	private int mSetMX,mSetMY;
	/**
	 * Widens the requested region by 5 px on each side horizontally: x-5 and width+10, with y and
	 * height unchanged.
	 */
	public void callRepaint(int xcordi, int ycordi, int width, int height) {
		repaint(xcordi-5, ycordi, width+10, height);
		
	}
}
