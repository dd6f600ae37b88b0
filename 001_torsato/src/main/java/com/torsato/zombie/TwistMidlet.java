package com.torsato.zombie;

import buzzcity.java.mobile.BCAdsClientBanner;
import buzzcity.java.mobile.Banner;

import com.torsato.app.GeneralFunction;
import com.torsato.general.MainMenu;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import vAdEngine.VservInterface;
import vAdEngine.VservManager;

/**
 * Main midlet of the application; acts as a bridge between the forms.
 * Other forms refer to this midlet for shared entities like the display,
 * the camera form and the ads.
 */
public class TwistMidlet extends MIDlet implements VservInterface {
	/**
	 * hold refference to this midlet.singular instance.
	 */
	static TwistMidlet mMidlet;
	/**
	 * hold reference to display of this midlet.singular instance
	 */
	static Display mDisplay;

	// true when running on a Nokia Asha 501
	public static boolean mAsha_Nokia501 = false;
	// for upper ads view
	private BCAdsClientBanner mClientBannerUp;
	// for down ads view
	private BCAdsClientBanner mClientBannerDown;
	// for up items
	private Banner mBannerUp;
	// for down items
	private Banner mBannerDown;
	// up item image
	public static Image mAdUpImage;
	// down item image
	public static Image mAdDownImage;
	// for caliing back the form and render the adds
	public static Callback mCallBack;
	// to draw ads up items
	private int mDrawUpX, mDrawUpY;
	// to draw down x,y
	private int mDrawDX, mDrawDY;
	// upaddwidth and height
	private int mUPWidth, mUPHeight;
	// downwidth and height
	private int mDWidth, mDHeight;
	// holds a thread in which ads refresh every 10 sec
	private Thread mAdThread;
	// to specify thread to be stopped or not
	private boolean mAdThreadStatus;
	// to specify up ad to be registered or not
	private boolean mUpAdStatus;
	// to specify down ad to be regitsered or not
	private boolean mDownAdStatus;

	public TwistMidlet() {
		// getting vserv app id
		VSERV_APP_ID = getAppProperty("VSERV_APP_ID");

		// getting platfrom ...to ckeck for nokia asha phones
		String s = System.getProperty("microedition.platform");
		if (s != null && s.startsWith("Nokia501"))
			mAsha_Nokia501 = true;

	}

	/**
	 * midlet
	 */
	public void startApp() {
		// Set before VservManager runs so getMidlet and getDidplay work from its callbacks.
		mMidlet = this;

		// show vserv
		Hashtable vservConfigTableAd = new Hashtable();
		vservConfigTableAd.put("zoneId", VSERV_APP_ID);
		vservConfigTableAd.put("showAt", "start");
		new VservManager(this, vservConfigTableAd);
	}

	public void constructorMainApp() {

	}

	public void resumeMainApp() {
		// Shows the displayable stored by the last showMiddleAd call.
		Display.getDisplay(this).setCurrent(vservDisplayable);
	}

	public void startMainApp() {

		mDisplay = Display.getDisplay(this);
		registerAd();
		// then show main menu screen
		startMainMenu();

	}

	public void pauseApp() {

	}

	public void destroyApp(boolean unconditional) {
	}

	/**
	 * returns singular instance of this midlet
	 * 
	 * @return
	 */
	public static TwistMidlet getMidlet() {
		return mMidlet;
	}

	/**
	 * @return the singular instance of display of this midlet.
	 * @returns a display which is set on to this midlet
	 */
	public static Display getDidplay() {
		// Looks the display up from mMidlet each time, so it needs startApp to have run first.
		return Display.getDisplay(mMidlet);

	}

	/**
	 * shows the form for setting the face.
	 * 
	 * @param mImage
	 *            of user (not used here).
	 */
	public void setFace(Image mImage) {
		mSetFace = new SetFace();
		getDidplay().setCurrent(mSetFace);
	}

	private CameraForm mCameraForm;

	/**
	 * Use this method to disply camera form.
	 */
	public void displayCamera() {

		// Created once and reused. The camera is restarted on every display.
		if (mCameraForm == null) {
			mCameraForm = new CameraForm();
		}

		getDidplay().setCurrent(mCameraForm);
		mCameraForm.startCamera();
	}

	public ZombieFace mZombieFace;
	private SetFace mSetFace;
	private MainMenu mMainMenu;
	private String VSERV_APP_ID;
	private Displayable vservDisplayable;

	public void startMainMenu() {

		// render main menu screen
		if (mMainMenu == null) {
			// The first visit shows the menu directly. Later visits show a mid ad first, with the
			// menu saved as the screen to return to.
			mMainMenu = new MainMenu(3000);
			getDidplay().setCurrent(mMainMenu);
		} else {
			showMiddleAd(mMainMenu);
		}

	}

	public void exitApp() {// show vserv
		destroyApp(true);
		Hashtable vservConfigTableAd = new Hashtable();
		vservConfigTableAd.put("zoneId", VSERV_APP_ID);
		vservConfigTableAd.put("showAt", "end");
		new VservManager(this, vservConfigTableAd);
	}

	public void showMiddleAd(Displayable mAfDisplayable) {

		vservDisplayable = mAfDisplayable;
		Hashtable vservConfigTableAd = new Hashtable();
		vservConfigTableAd.put("zoneId", VSERV_APP_ID);
		vservConfigTableAd.put("showAt", "mid");
		new VservManager(this, vservConfigTableAd);

	}

	public interface Callback {
		void callRepaint(int x, int y, int w, int h);
	}

	/**
	 * Meathods Related to buzzcity app Specific
	 * for creating adregister for uppers...
	 */
	private String BUZZ_CITY_APP_ID = getAppProperty("BUZZ_CITY_APP_ID");
	int mBuzID;

	public void registerAd() {

		try {
			// Open Connection
			// The BUZZ_CITY_APP_ID property is opened as the connection URL, not used as the ID
			// itself.
			HttpConnection con = (HttpConnection) Connector.open(BUZZ_CITY_APP_ID);
			InputStream mInputStream = con.openInputStream();

			// Reads at most 5 bytes in one call, trims them and parses the text as the BuzzCity
			// ID. If the open, read or parse throws, mBuzID keeps its previous value (0 on the
			// first call) and the banners below are still created with it.
			byte[] b = new byte[5];

			mInputStream.read(b);
			String s = new String(b).trim();
			mBuzID = Integer.parseInt(s);

		} catch (Exception e) {

		}

		// creating refreshtime
		mClientBannerUp = new BCAdsClientBanner(mBuzID, 4, this);
		mClientBannerDown = new BCAdsClientBanner(mBuzID, 4, this);
		// hiding offscreen
		mDrawDX = mDrawDY = mDrawUpX = mDrawUpY = -4000;

	}

	/**
	 * starts thread to request refresh ads
	 */
	private void startAdThread() {
		mAdThread = new Thread(new Runnable() {
			public void run() {
				// Up and down refresh in turn, each followed by a 10 s sleep, so each strip
				// updates every 20 s. The flag is checked only here, at the top of each round.
				while (mAdThreadStatus) {
					if (mUpAdStatus) {
						if (mClientBannerUp != null) {
							mBannerUp = mClientBannerUp.getBanner();
							if (mBannerUp != null) {
								
								try {
									mAdUpImage = (Image) mBannerUp.getItem();
									
									mAdUpImage = GeneralFunction.scaleImage(mAdUpImage, mUPWidth,
											mUPHeight);
									
									// After unregisterAd sets mCallBack to null, this call throws
									// and the catch below prints it. The new image is kept but
									// nothing is repainted.
									mCallBack.callRepaint(mDrawUpX, mDrawUpY,
											mUPWidth, mUPHeight);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}

					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
					}

					if (mDownAdStatus) {
						if (mClientBannerDown != null) {
							mBannerDown = mClientBannerDown.getBanner();

							if (mBannerDown != null) {
								try {
									// A non-image banner leaves the previous mAdDownImage in
									// place, but the region is still repainted.
									if (mBannerDown.getType().equals("image")) {

										mAdDownImage = (Image) mBannerDown
												.getItem();

										mAdDownImage = GeneralFunction.scaleImage(
												mAdDownImage, mDWidth, mDHeight);

										} else {
											System.out.println("hello  textual Ads");
										}

									mCallBack.callRepaint(mDrawDX, mDrawDY,
											mDWidth, mDHeight);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}

					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {

					}

				}
				System.out.println("Thread Dead");
			}

		});
		mAdThread.start();
	}

	/**
	 * unregister the thread and ads too
	 */
	public void unregisterAd() {

		mDrawUpY = -2000;
		mDrawUpX = -2000;
		mDrawDY = -2000;
		mDrawDX = -2000;
		mAdThreadStatus = false;
		mDownAdStatus = false;
		mUpAdStatus = false;
		mCallBack = null;
		try {
			// Interrupting cuts the current sleep short so the loop can reach its flag check
			// sooner.
			mAdThread.interrupt();
			System.out.println("mAdthreadis dead ="
					+ mAdThread.isAlive());

		} catch (Exception e) {
		}

	}

	/**
	 * paint overall upa and down ads
	 */
	public void paintAd(Graphics g) {
		if (mAdUpImage != null) {
			// Anchor 0 is treated as TOP|LEFT. Images are not cleared on unregister, only moved
			// off-screen.
			g.drawImage(mAdUpImage, mDrawUpX, mDrawUpY, 0);
		}

		if (mAdDownImage != null) {
			g.drawImage(mAdDownImage, mDrawDX, mDrawDY, 0);
		}

	}

	/**
	 * sets the y of the top ad strip
	 */
	public void setY_DrawUP(int y) {
		mDrawUpY = y;
	}

	/**
	 * registered top region
	 */
	public void registerForUP(Callback pCallBack) {
		// Only the first call takes effect until unregisterUp clears mUpAdStatus. registerForDown
		// has no such guard.
		if (!mUpAdStatus) {
			mUpAdStatus = true;
			mCallBack = pCallBack;
			mDrawUpX = 0;
			mDrawUpY = 0;
			mUPWidth = 240;
			mUPHeight =32;
			// Must be set before startAdThread, since run() exits at once if the flag is false.
			mAdThreadStatus = true;

			if (mAdThread != null) {
			if(	!mAdThread.isAlive()) {
				startAdThread();
			}
			}
			else
			startAdThread() ;
		}
	}

	/**
	 * registered down region
	 */
	public void registerForDown(Callback pCallBack) {
		mDownAdStatus = true;
		mCallBack = pCallBack;
		mDrawDX = 0;
		mDWidth = 240;
		mDHeight =32;
		// Puts the 32-pixel strip's bottom edge at y = 320 (320 - 32 = 288).
		mDrawDY = 320 - (mDHeight);

		mAdThreadStatus = true;
		if (mAdThread != null) {
			if(	!mAdThread.isAlive()) {
				startAdThread();
			}
			}
			else
			startAdThread() ;

	}

	public void adClicked(int x, int y) {

		if (mAdUpImage != null) {
			// Bounds are inclusive, so a 240-wide strip at x = 0 accepts x from 0 to 240.
			// Unregistered strips sit at -2000 and receive no on-screen touch.
			if (x >= mDrawUpX && x <= mDrawUpX + mUPWidth && y >= mDrawUpY
					&& y <= mDrawUpY + mUPHeight)
			{	
				// mAdUpImage is only set from mClientBannerUp's banner, so a non-null image
				// implies this client exists.
				mClientBannerUp.clickAd();
			}	
		}
		if (mAdDownImage != null) {
			if (x >= mDrawDX && x <= mDrawDX + mDWidth && y >= mDrawDY
					&& y <= mDrawDY + mDHeight)
			{
					mClientBannerDown.clickAd();
			}	
        
		}
	}

	/**
	 * paints the up ad scaled to a width of 140 at the given x
	 */
	public void paintscaledad(Graphics pGraphics, int pX) {
		if (mAdUpImage != null) {
			// Scales again on every paint call.
			Image scaledImage = GeneralFunction.scaleImage(mAdUpImage, 140,
					mUPHeight);
			pGraphics.drawImage(scaledImage, pX, 0, 0);
		}
	}

	public void adUpClicked() {
		if (mAdUpImage != null) {
			mClientBannerUp.clickAd();
		}
	}

	public void adDownClicked() {
		if (mAdDownImage != null) {
			mClientBannerDown.clickAd();
		}
	}

	/**
	 * unregistered upbad
	 */
	public void unregisterUp() {
		mDrawUpY = -2000;
		mDrawUpX = -2000;
		mUpAdStatus = false;
	}

	/**
	 * unregisted downad
	 */

	public void unregisterDown() {
		mDrawDY = -2000;
		mDrawDX = -2000;
		mDownAdStatus = false;

	}

}
