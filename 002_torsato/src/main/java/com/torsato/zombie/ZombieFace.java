/*
 * Shows the captured photo under a background overlay, with zombie face, eye, mouth and blood
 * layers on top, animated by background threads and driven by touch or on-screen buttons.
 * showNotify lays out the buttons and, through startProcess, starts the eye and mouth frame
 * threads and a looping background sound. Pressing above SetFace.mBTN_Down starts a one-pixel
 * shake, a blood sequence with its own sound, faster mouth frames and vibration; releasing undoes
 * them through stopRandering. The threads share the frame, offset and flag fields with paint
 * without locking, and each loop ends when its flag clears or its handle stops naming it. Layers
 * appear only after getScaleImage has loaded them, scaled to SetFace.mOutLine_Image.
 */
package com.torsato.zombie;

import com.torsato.app.GeneralFunction;
import com.torsato.utility.Button;
import com.torsato.utility.DataStore;
import com.torsato.utility.PlayAudioFille;
import com.torsato.utility.SavingImageToGallery;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ZombieFace extends Canvas implements Button.ButtonCallback, PlayAudioFille.CallBack {

	/**
	 * Order sets the button ids: index i is the id passed to buttonClicked, and its label image is
	 * "button/<name>.png".
	 */
	private final String[] mBTN_EffectName = { "face", "eye", "mouth", "save",
			"back" };

	private final Button[] mBTN_Effect = new Button[mBTN_EffectName.length];

	private final Image[] mBTN_Image = new Image[mBTN_EffectName.length];

	/**
	 * Number of buttons built, painted and hit-tested; on mAsha_Nokia501 the last one, "back", is
	 * left out and the Back command takes its place.
	 */
	private int mButtonLength;

	private final Image[] mImage_Face = new Image[4];

	/**
	 * Frame count per eye set: 2 makes frames 0 and 1 alternate, 1 keeps the set on frame 0, and
	 * getScaleImage loads only that many columns.
	 */
	private final int[] mImage_Eye_col = { 2, 2, 1, 1, 1, 1 };

	private final Image[][] mImage_Eye = new Image[mImage_Eye_col.length][2];

	private final int[] mImage_Mouth_col = { 2, 2, 2, 2 };
	private final Image[][] mImage_Mouth = new Image[mImage_Mouth_col.length][2];

	private final Image[] mImage_Blood = new Image[2];

	private int mfaceCounter;
	private int mEyeCounter;
	private int mMouthCounter;

	private Image mImageEye;
	private Image mImageMouth;

	private Thread mRanderThread;

	/**
	 * Pixel offset added to the photo x and to every face layer; the shake thread moves it through
	 * 1, 0, -1, 0.
	 */
	private int mRandervalue = 0;

	private boolean mRanderControl = false;

	private Thread mBloodThread;

	private int mBloodCounter;

	private boolean mShowBlood;

	/**
	 * False only right after a save, so the next showNotify keeps the current buttons and threads,
	 * and stopAllRunningProcess does nothing until a button click or the Back command sets it true
	 * again.
	 */
	private boolean mSaveImage = true;

	private PlayAudioFille mPlayAudioFille;

	private int mCurrentSelectItem = 0;

	public ZombieFace() {
		setFullScreenMode(true);

		if (TwistMidlet.mAsha_Nokia501) {
			mButtonLength = mBTN_EffectName.length - 1;
			Command mback = new Command("Back", Command.BACK, 2);
			addCommand(mback);
			setCommandListener(new CommandListener() {

				public void commandAction(Command c, Displayable d) {
					// set as the back button sets it, or after a save nothing would be stopped
					mSaveImage = true;
					stopAllRunningProcess();
					TwistMidlet.getMidlet().startMainMenu();
				}
			});
		} else {
			mButtonLength = mBTN_EffectName.length;
		}

	}

	protected void showNotify() {
		if (mSaveImage) {
			// one player set for every show, so startBGSounds stops the sounds of an earlier one
			if (mPlayAudioFille == null) {
				mPlayAudioFille = new PlayAudioFille(this);
			}
			for (int i = 0; i < mButtonLength; i++) {
				mBTN_Effect[i] = new Button(GeneralFunction
						.createImage("button/press.png"), GeneralFunction
						.createImage("button/unpress.png"), 10, 10, i, this);

				mBTN_Image[i] = GeneralFunction.createImage("button/"
						+ mBTN_EffectName[i] + ".png");

				// Even gap between buttons and screen edges, e.g. width 240, five buttons 40 wide:
				// (240 - 200) / 6 = 6, so x is 6, 52, 98, 144, 190.
				int temp = (getWidth() - mButtonLength
						* mBTN_Effect[0].getWidth())
						/ (mButtonLength + 1);

				int x = temp * (i + 1) + mBTN_Effect[0].getWidth() * i;

				mBTN_Effect[i].SetCordinate(x, getHeight()
						- mBTN_Effect[0].getHeight());
			}
			startProcess();
		}

		TwistMidlet.getMidlet().registerForUP(new TwistMidlet.Callback() {

			public void callRepaint(int x, int y, int width, int height) {
				repaint(x, y, width, height);
			}
		});

		TwistMidlet.getMidlet().unregisterDown();

	}

	protected void hideNotify() {

	}

	private void startProcess() {
		// Nulling the handles lets eyeAnimation and mouthAnimation start new threads, and any
		// older loop ends at its next check because the handle no longer names it.
		mEyeStatus = true;
		mEyeThread = null;
		mMouthStatus = true;
		mMouthThread = null;
		eyeAnimation(0, mImage_Eye_col[0]);
		mouthAnimation(0, mImage_Mouth_col[0]);
		startBGSounds();
	}

	private void stopAllRunningProcess() {
		if (mSaveImage) {
			System.out.println("save image ");
			mPlayAudioFille.stopAll();
			stopRandering();

			// With slot 0 null, paint draws no face for counter 0 until getScaleImage loads it
			// again.
			mImage_Face[0] = null;
			mfaceCounter = 0;

			mImageMouth = null;
			mMouthStatus = false;
			mMouthReverse = true;
			mMouthFrame = 0;
			mMouthCounter = 0;
			mMouthStart = 0;
			mMouthEnd = 0;

			mImageEye = null;

			mEyeStatus = false;
			mEyeReverse = true;
			mEyeFrame = 0;
			mEyeCounter = 0;
			mEyeStart = 0;
			mEyeEnd = 0;

			SetFace.mOutLineX = 0;
			SetFace.mOutLineY = 0;
		}
	}

	public void paint(Graphics g) {

		// The photo goes first so the background, drawn next, lies over it.
		g.drawImage(CameraForm.mCaptureImage, mRandervalue, 30, 0);

		g.drawImage(SetFace.mBackground, 0, 0, 0);

		for (int i = 0; i < mButtonLength; i++) {
			mBTN_Effect[i].paint(g);
			g.drawImage(mBTN_Image[i], mBTN_Effect[i].getX(), mBTN_Effect[i]
					.getY(), 0);
		}

		if (mImage_Face[mfaceCounter] != null) {
			g.drawImage(mImage_Face[mfaceCounter], SetFace.mOutLineX + mRandervalue,
					SetFace.mOutLineY - 10 + mRandervalue, 0);
		}

		if (mImageEye != null) {
			g.drawImage(mImageEye, SetFace.mOutLineX + mRandervalue, SetFace.mOutLineY
					- 10 + mRandervalue, 0);
		}

		if (mImageMouth != null) {
			g.drawImage(mImageMouth, SetFace.mOutLineX + mRandervalue,
					SetFace.mOutLineY - 10 + mRandervalue, 0);
		}

		// The bounds check is needed because the blood thread raises the counter to the array
		// length before resetting it.
		if (mBloodCounter < mImage_Blood.length && mImage_Blood[mBloodCounter] != null && mShowBlood) {
			g.drawImage(mImage_Blood[mBloodCounter], SetFace.mOutLineX
					+ mRandervalue, SetFace.mOutLineY - 10 + mRandervalue, 0);
		}

		if (!hasPointerEvents()) {
			drawKeyPad(g);
		}
		TwistMidlet.getMidlet().paintAd(g);
	}

	private void drawKeyPad(Graphics g) {
		g.setColor(0x00ff00);
		// A selection equal to the button count marks the top 30-pixel strip instead of a button.
		if (mCurrentSelectItem == mBTN_Effect.length) {
			g.drawRect(0, 0, getWidth(), 30);
		} else {
			g.drawRect(mBTN_Effect[mCurrentSelectItem].getX(),
					mBTN_Effect[mCurrentSelectItem].getY(),
					mBTN_Effect[mCurrentSelectItem].getWidth(),
					mBTN_Effect[mCurrentSelectItem].getHeight());
		}
	}

	private void startBGSounds() {
		mPlayAudioFille.stopAll();
		// Background loop is played as file 1; fileReachedEndOfMedia restarts it only when file 2,
		// the blood sound, ends.
		mPlayAudioFille.playSample("sounds/bg.amr", true, 1, "audio/amr");
	}

	/**
	 * Loads every face, eye, mouth and blood frame and scales each to the outline image size,
	 * running gc after each group to free the unscaled images.
	 */
	public void getScaleImage() {
		try {
			Image temp;
			for (int i = 0; i < mImage_Face.length; i++) {
				// Eye and mouth names append set and frame, e.g. set 1 frame 1 is
				// "animation/eye/e11.png".
				temp = GeneralFunction.createImage("animation/face/f" + i
						+ ".png");

				mImage_Face[i] = GeneralFunction.scaleImage(temp, SetFace.mOutLine_Image
						.getWidth(), SetFace.mOutLine_Image.getHeight());
				temp = null;
			}
			Runtime.getRuntime().gc();
			System.out.println("first pass");
			for (int i = 0; i < mImage_Eye.length; i++) {
				for (int j = 0; j < mImage_Eye_col[i]; j++) {
					temp = GeneralFunction.createImage("animation/eye/e" + i
							+ j + ".png");

					mImage_Eye[i][j] = GeneralFunction.scaleImage(temp,
							SetFace.mOutLine_Image.getWidth(),
							SetFace.mOutLine_Image.getHeight());

					temp = null;
				}
			}
			Runtime.getRuntime().gc();
			System.out.println("Second pass");
			for (int i = 0; i < mImage_Mouth.length; i++) {
				for (int j = 0; j < mImage_Mouth_col[i]; j++) {
					temp = GeneralFunction.createImage("animation/mouth/m" + i
							+ j + ".png");

					mImage_Mouth[i][j] = GeneralFunction.scaleImage(temp,
							SetFace.mOutLine_Image.getWidth(),
							SetFace.mOutLine_Image.getHeight());

					temp = null;
				}
			}
			Runtime.getRuntime().gc();
			System.out.println("third pass");
			for (int i = 0; i < mImage_Blood.length; i++) {
				temp = GeneralFunction.createImage("animation/blood/b" + i
						+ ".png");

				mImage_Blood[i] = GeneralFunction.scaleImage(temp,
						SetFace.mOutLine_Image.getWidth(),
						SetFace.mOutLine_Image.getHeight());

				temp = null;
			}
			Runtime.getRuntime().gc();
			System.out.println("fourth pass");

		} catch (OutOfMemoryError out) {
			// Loading stops at the image that ran out of memory; later slots stay null and paint
			// skips them.
			System.out.println("Memory " + out.toString());
			Runtime.getRuntime().gc();
		}
	}

	// Renders the current screen off-screen and crops the face area for saving
	private Image savingImage() {

		Image image = Image.createImage(getWidth(), getHeight());
		Graphics g = image.getGraphics();
		paint(g);
		// Crop starts 3 px above SetFace.mBTN_Up, spans the full width, and takes
		// SetFace.mBTN_Down's y as its height.
		return Image.createImage(image, 0, SetFace.mBTN_Up.getY() - 3,
				getWidth(), SetFace.mBTN_Down.getY(), 0);
	}

	private void startRandring() {
		mRanderControl = true;
		if (mRanderThread == null) {
			mRanderThread = new Thread(new Runnable() {

				public void run() {
					// Each pass sets the offset to 1 and then -1 for about 80 ms each, zeroing it
					// and asking for a repaint after each, until stopRandering clears the flag.
					while (mRanderControl) {
						mRandervalue++;
						GeneralFunction.sleepThread(80);
						mRandervalue = 0;
						repaint();
						mRandervalue--;
						GeneralFunction.sleepThread(80);
						mRandervalue = 0;
						repaint();
					}
				}
			});
			mRanderThread.start();
		}
	}

	/**
	 * Runs only when no blood thread is held, so repeated presses neither restart the sequence nor
	 * its sound.
	 */
	private synchronized void startBloodFlow() {
		if (mBloodThread == null) {
			mShowBlood = true;
			mBloodCounter = 0;

			mPlayAudioFille.stopAll();
			mPlayAudioFille.playSample("sounds/rander.amr", false, 2,
					"audio/amr");

			mBloodThread = new Thread(new Runnable() {
				public void run() {
					// With 2 blood frames, b0 shows for a second, then b1, and at counter 2 the
					// blood is hidden.
					while (mBloodCounter < mImage_Blood.length) {
						GeneralFunction.sleepThread(1000);
						mBloodCounter++;
						repaint();
					}
					mShowBlood = false;
					mBloodCounter = 0;
				}
			});

			mBloodThread.start();
		}
	}

	private synchronized void stopRandering() {
		if (mRanderThread != null) {
			mRanderThread = null;
			mRanderControl = false;
			mRandervalue = 0;
			mShowBlood = false;
			mBloodCounter = 0;
			// Clearing the handle lets the next press start a new blood sequence.
			mBloodThread = null;
			// Mouth speed goes from 300 while pressed to 800 here, slower than the 300 of a press
			// and faster than the starting 1000.
			mMouthSpeed = 800;

			mMouthStatus = true;
			mEyeStatus = true;
			// Clearing the handle lets eyeAnimation create a new eye thread; the old loop ends at
			// its next pass, as the press set mEyeStatus false or as it is no longer mEyeThread.
			mEyeThread = null;

			// Restarts the current eye set, which the press stopped by clearing mEyeStatus.
			eyeAnimation(mEyeCounter, mImage_Eye_col[mEyeCounter]);
		}
	}

	public void pointerPressed(int x, int y) {
		// Only presses above the lower arrow count as touching the face; the button row lies below
		// it.
		if (y < SetFace.mBTN_Down.getY()) {
			startRandring();
			startBloodFlow();
			mMouthSpeed = 300;
			mEyeStatus = false;
			GeneralFunction.startViberation(10000);
		}

		for (int i = 0; i < mButtonLength; i++) {
			mBTN_Effect[i].pointerPressed(x, y);
		}

		TwistMidlet.getMidlet().adClicked(x, y);

		repaint();
	}

	protected void pointerReleased(int x, int y) {
		if (y < SetFace.mBTN_Down.getY()) {
			stopRandering();
			GeneralFunction.startViberation(0);
		}

		repaint();
	}

	private boolean mEyeStatus = true;
	private boolean mEyeReverse = true;
	private int mEyeFrame;
	private int mEyeStart;
	private int mEyeEnd;

	Thread mEyeThread;

	private void eyeAnimation(final int aStartCounter, final int aEndCounter) {
		mEyeFrame = 0;

		mEyeStart = aStartCounter;
		mEyeEnd = aEndCounter;

		mImageEye = mImage_Eye[mEyeStart][0];

		if (mEyeThread == null) {
			mEyeThread = new Thread(new Runnable() {

				public void run() {
					mEyeThread.interrupt();
					GeneralFunction.sleepThread(2000);
					// Frames go back and forth: with 2 frames the sequence is 0, 1, 0, 1 because
					// reaching 2 sets the frame to 0 and reverses.
					while (mEyeStatus && mEyeThread == Thread.currentThread()) {
						if (mEyeFrame >= mEyeEnd) {
							// With 1 frame this gives -1, which the next check turns back to 0, so
							// the eye stays on frame 0.
							mEyeFrame = mEyeEnd - 2;
							mEyeReverse = false;
						}

						if (mEyeFrame <= 0) {
							mEyeFrame = 0;
							mEyeReverse = true;
						}

						mImageEye = mImage_Eye[mEyeStart][mEyeFrame];

						GeneralFunction.sleepThread(1000);
						repaint();

						if (mEyeReverse) {
							mEyeFrame++;
						} else {
							mEyeFrame--;
						}
					}
				}
			});

			mEyeThread.start();
		}
	}

	private boolean mMouthStatus = true;
	private boolean mMouthReverse = true;
	private int mMouthFrame;
	private int mMouthStart;
	private int mMouthEnd;
	private int mMouthSpeed = 1000;

	Thread mMouthThread;

	private void mouthAnimation(final int aStartCounter, final int aEndCounter) {
		mMouthFrame = 0;

		mMouthStart = aStartCounter;
		mMouthEnd = aEndCounter;

		mImageMouth = mImage_Mouth[mMouthStart][0];

		// A mouth thread is created only while mMouthThread is null; startProcess sets it back to
		// null, and the old loop then ends at its next pass.
		if (mMouthThread == null) {
			mMouthThread = new Thread(new Runnable() {
				public void run() {
					GeneralFunction.sleepThread(2000);
					while (mMouthStatus && mMouthThread == Thread.currentThread()) {
						if (mMouthFrame >= mMouthEnd) {
							mMouthFrame = mMouthEnd - 2;
							mMouthReverse = false;
						}

						if (mMouthFrame <= 0) {
							mMouthFrame = 0;
							mMouthReverse = true;
						}
						System.out.println("mouthCounter " + mMouthFrame);

						mImageMouth = mImage_Mouth[mMouthStart][mMouthFrame];

						// Delay is 1000 ms at first, 300 while pressed and 800 after a release.
						GeneralFunction.sleepThread(mMouthSpeed);
						repaint();

						if (mMouthReverse) {
							mMouthFrame++;
						} else {
							mMouthFrame--;
						}
					}
				}
			});

			mMouthThread.start();
		}
	}

	public void buttonClicked(int buttonId) {
		mSaveImage = true;

		switch (buttonId) {
		case 0:
			mfaceCounter++;
			if (mfaceCounter >= mImage_Face.length) {
				mfaceCounter = 0;
			}
			break;
		case 1:
			mEyeCounter++;
			if (mEyeCounter >= mImage_Eye.length) {
				mEyeCounter = 0;
			}
			eyeAnimation(mEyeCounter, mImage_Eye_col[mEyeCounter]);
			break;
		case 2:
			mMouthCounter++;
			if (mMouthCounter >= mImage_Mouth.length) {
				mMouthCounter = 0;
			}
			mouthAnimation(mMouthCounter, mImage_Mouth_col[mMouthCounter]);
			break;
		case 3:
			mSaveImage = false;

			// Save counter names the files: with no stored value the first save is "Zombie_0" and
			// "1" is stored.
			String s = DataStore.readData("s", "0");

			SavingImageToGallery.saveImage(savingImage(), "Zombie_" + s);

			DataStore.writeData("s", String.valueOf(Integer.parseInt(s) + 1));
			break;
		case 4:
			stopAllRunningProcess();
			TwistMidlet.getMidlet().startMainMenu();
			break;
		}
		repaint();
	}

	public void callRepaint(int xcordi, int ycordi, int width, int height) {
		// Widens the area by 5 px on each side.
		repaint(xcordi - 5, ycordi, width + 10, height);
	}

	public void fileReachedEndOfMedia(int fileno) {
		// File 2 is the blood sound, played without looping; when it ends the background loop
		// comes back.
		if (fileno == 2) {
			startBGSounds();
		}
	}
}
