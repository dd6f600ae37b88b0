/*
 * Shows one of two full-screen pages, picked by the constructor argument: a help image, or an
 * about page that scrolls. Images, credits and wrapped disclaimer lines are loaded in showNotify
 * and dropped in hideNotify, so paint depends on showNotify having run first. The about page
 * places each item at a percentage of the screen height plus mScrollY, and the arrow keys move
 * mScrollY in steps of 20 between fixed bounds. The exit button, or either of two key codes,
 * returns to the main menu through buttonClicked.
 */
package com.torsato.general;

import com.torsato.app.GeneralFunction;
import com.torsato.utility.Button;
import com.torsato.zombie.TwistMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AboutORHelp extends Canvas implements Button.ButtonCallback {

    private String mSupportString = "support@examplesoft.example";
    private String mComURL = "www.examplesoft.example";
    private String mCopyRightStr = "@2013 Examplesoft";
    // The text that hideNotify drops, and showNotify takes again from here and from CREDITS.
    private static final String ABOUT_TEXT = "This software is provided without warranty of any kind.Examplesoft,Inc. will not be liable for any con-sequential or incidental damages related to your use of this software.All use of this software is sub-ject to the terms and conditions at examplesoft.example.";       
    private String mDisclaimer;
    private final String mVersion = "Version ";
    private static final String[] CREDITS = {"Developed And Published By", "Director", "Alex Morgan", "Executive Producer", "Jordan Lee", "Programmer", "Sam Taylor", "Chris Parker", "Graphic Designer", "Robin Hayes", "QA", "Casey Brooks", "Jamie Reed"};
    private final String[] mCredits = new String[CREDITS.length];
    private Image mHelp, mCompanyLogoImage = null, mBackButton;
    private Button mExitButton = null;
    private int mSelectHelpORAbout;
    /**
     * These are the values the constructor accepts. Any other value takes the about branch in
     * showNotify, but ShowAboutData then draws neither section.
     */
    static int ABOUT = 1, HELP = 2;
    /**
     * Offset added to every about-page y position. It starts at 0, and negative values move the
     * content upward.
     */
    private int mScrollY;
    private final int START_Y_CORDI = 10;
    /**
     * Content height used as the lower scroll bound. It is only set in about mode, so in help mode
     * it stays 0 and scrolling down does nothing.
     */
    private int END_Y_CORDI;
    private int mTempY;
    private String[] mDisclaimerLines = null;
    private Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL,
	    Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Font medFont = Font.getFont(Font.FACE_PROPORTIONAL,
	    Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private String mGetMidletName = null;
    private String mGetMidletVendor = null;
    private String mGetMidletVersion = null;
    
    /**
     * The name, vendor and version come from the application attributes. Each one is read once,
     * here.
     */
    public AboutORHelp(int aSelectHelpORAbout) {
	setFullScreenMode(true);
	mGetMidletName = TwistMidlet.getMidlet().getAppProperty("MIDlet-Name");
	mGetMidletVendor = TwistMidlet.getMidlet().getAppProperty("MIDlet-Vendor");
	mGetMidletVersion = TwistMidlet.getMidlet().getAppProperty("MIDlet-Version");

	mSelectHelpORAbout = aSelectHelpORAbout;
    }

    protected void showNotify() {
	if (mSelectHelpORAbout == HELP) {
	    mHelp = GeneralFunction.createImage("menu/helpimage.png");
	} else {
	    mCompanyLogoImage = GeneralFunction.createImage("appicon.png");
	    mDisclaimer = ABOUT_TEXT;
	    // Credits are refilled from the constant on every show, because hideNotify nulls this
	    // array.
	    System.arraycopy(CREDITS, 0, mCredits, 0, mCredits.length);
	    // Lines are wrapped 40 px narrower than the screen and drawn from x=25, which leaves
	    // margins on both sides.
	    mDisclaimerLines = wrapText(mDisclaimer, smallFont, getWidth() - 40);
	    // Example: with height 320 the first term is 416. Six 14 px lines add 84, so END_Y_CORDI =
	    // 416 + 156 + 84 = 656. Scrolling down then stops once mScrollY reaches -(656 - 320) =
	    // -336 or below.
	    END_Y_CORDI = (getHeight() * 130) / 100 + (156 + mDisclaimerLines.length * smallFont.getHeight());
	}

	// Id 1 is passed, but buttonClicked ignores the id.
	mExitButton = new Button(GeneralFunction.createImage("button/press.png"),
		GeneralFunction.createImage("button/unpress.png"), 0, 0, 1,this);
	// Puts the button at the bottom-right corner with a 5 px margin. The button's own size must be
	// known first.
	mExitButton.SetCordinate(getWidth() - (mExitButton.getWidth() + 5), getHeight() - (mExitButton.getHeight() + 5));
	mBackButton = GeneralFunction.createImage("button/back.png");
    }

    protected void hideNotify() {
	// Images and text are dropped while hidden. showNotify reloads them and the button.
	mCompanyLogoImage = null; mHelp = null; mExitButton = null; mBackButton = null;  mDisclaimer = null; mDisclaimerLines = null;
	for (int i = 0; i < mCredits.length; i++) {
	    mCredits[i] = null;
	}
    }

    /**
     * Turns a percentage of the screen height into a y value that moves with the scroll. With
     * height 320, 35 gives 112 + mScrollY. Values over 100 start below the first screen and are
     * reached by scrolling.
     */
    private int scrolledY(int aPercent) {
	return (getHeight() * aPercent) / 100 + mScrollY;
    }

    /**
     * Centres using smallFont widths. Strings drawn in medFont compute their own centring instead.
     */
    private int centredX(String text) {
	return (getWidth() - smallFont.stringWidth(text)) / 2;
    }
    
    /**
     * Greedy word wrap on single spaces. Empty words from repeated spaces are skipped. When adding
     * a word makes the buffer too wide, the previous line is stored and the buffer restarts with
     * that word. Example: if "aa bb" fits but "aa bb cc" does not, "aa bb" is stored and "cc"
     * starts the next line. A single word wider than the limit still becomes a line of its own.
     */
    private static String[] wrapText(String text, Font font, int aTextWidth) {
	int lastSpace = 0;
	int nextSpace = text.indexOf(' ');
	Vector lines = new Vector();
	StringBuffer buffer = new StringBuffer();
	String line = "";
	while (lastSpace != -1) {
	    String word;
	    word = lastSpace != 0 ? lastSpace + 1 != -1 ? text.substring(
		    lastSpace + 1, nextSpace != -1 ? nextSpace : text.length())
		    // Substring doesn't support -1 as the end charecter for the string.
		    : text.substring(lastSpace + 1) : text.substring(lastSpace,
			    nextSpace != -1 ? nextSpace : text.length());
	    // Moves to the next space. When no space is left, lastSpace becomes -1 and the loop ends
	    // after this word.
	    lastSpace = nextSpace;
	    nextSpace = text.indexOf(' ', lastSpace + 1);
	    if (word.length() != 0) { // Don't add multiple spaces
		if (buffer.length() > 0) {
		    buffer.append(' ');
		}
		buffer.append(word);
		if (font.stringWidth(buffer.toString()) > aTextWidth) { // Text is to wide add to lines
		    if (line.length() > 0) {
			lines.addElement(line);
		    }
		    buffer.setLength(0); // Clears the buffer
		    buffer.append(word); // Set buffer to be this single word
		}
		// line always holds the last buffer content that was accepted, so it is what gets stored
		// when the next word overflows.
		line = buffer.toString();
	    }
	}
	// The final partial line is never flushed inside the loop, so it is added here.
	if (line.length() > 0) // Don't add blank lines at the end
	{
	    lines.addElement(line);
	}
	String[] result = new String[lines.size()];
	lines.copyInto(result);
	return result;
    }

    private void ShowAboutData(Graphics g) {
	g.setFont(medFont);
	if (mSelectHelpORAbout == ABOUT) {
	    g.setColor(0x00000000);

	    g.drawImage(mCompanyLogoImage, (getWidth() - mCompanyLogoImage.getWidth()) / 2, 
		    scrolledY(15), Graphics.TOP | Graphics.LEFT);
	    g.drawString(mGetMidletName,
		    (getWidth() - medFont.stringWidth(mGetMidletName)) / 2, scrolledY(35),
		    Graphics.TOP | Graphics.LEFT);

	    g.setFont(smallFont);
	    g.drawString(mCredits[0], centredX(mCredits[0]), scrolledY(42), Graphics.TOP | Graphics.LEFT);
	    g.setFont(medFont);
	    g.drawString(mGetMidletVendor,
		    (getWidth() - medFont.stringWidth(mGetMidletVendor)) / 2, scrolledY(47),
		    Graphics.TOP | Graphics.LEFT);

	    g.setFont(smallFont);
	    g.drawString(mSupportString, centredX(mSupportString), scrolledY(52),
		    Graphics.TOP | Graphics.LEFT);
	    g.drawString(mComURL, centredX(mComURL), scrolledY(56), Graphics.TOP | Graphics.LEFT);
	    g.drawString(mCopyRightStr, centredX(mCopyRightStr), scrolledY(60), Graphics.TOP | Graphics.LEFT);


	    g.drawString(mVersion + mGetMidletVersion, centredX(mVersion + mGetMidletVersion), scrolledY(64),
		    Graphics.TOP | Graphics.LEFT);
	    g.drawString(mCredits[1], centredX(mCredits[1]), scrolledY(70), Graphics.TOP | Graphics.LEFT);
	    g.drawString(mCredits[2], centredX(mCredits[2]), scrolledY(74), Graphics.TOP | Graphics.LEFT);
	    g.drawString(mCredits[3], centredX(mCredits[3]), scrolledY(80), Graphics.TOP | Graphics.LEFT);

	    g.drawString(mCredits[4], centredX(mCredits[4]), scrolledY(84), Graphics.TOP | Graphics.LEFT);
	    g.drawString(mCredits[5], centredX(mCredits[5]), scrolledY(90), Graphics.TOP | Graphics.LEFT);

	    g.drawString(mCredits[6], centredX(mCredits[6]), scrolledY(94), Graphics.TOP | Graphics.LEFT);
	    g.drawString(mCredits[7], centredX(mCredits[7]), scrolledY(98), Graphics.TOP | Graphics.LEFT);
	    g.drawString(mCredits[8], centredX(mCredits[8]), scrolledY(104), Graphics.TOP | Graphics.LEFT);
	    g.drawString(mCredits[9], centredX(mCredits[9]), scrolledY(108), Graphics.TOP | Graphics.LEFT);
	    g.drawString(mCredits[10], centredX(mCredits[10]), scrolledY(114), Graphics.TOP | Graphics.LEFT);

	    g.drawString(mCredits[11], centredX(mCredits[11]), scrolledY(118), Graphics.TOP | Graphics.LEFT);
	    g.drawString(mCredits[12], centredX(mCredits[12]), scrolledY(122), Graphics.TOP | Graphics.LEFT);

	    // Disclaimer lines start at 129% of the height and stack one font height apart.
	    for (int i = 0; i < mDisclaimerLines.length; i++) {
		g.drawString(mDisclaimerLines[i], 25, scrolledY(129) + i * smallFont.getHeight(),
			Graphics.TOP | Graphics.LEFT);
	    }

	} if (mSelectHelpORAbout == HELP) {
	    g.drawImage(mHelp, 0, 0, Graphics.TOP | Graphics.LEFT);
	}
	// On devices without pointer input, a rectangle around the exit button marks it as the key
	// target.
	if(!hasPointerEvents()){
	    g.drawRect(mExitButton.getX()-2, mExitButton.getY()-2, mExitButton.getWidth()+4, mExitButton.getHeight()+4);
	}
    }

    

    /**
     * The background is MainMenu's static image, so a MainMenu must have been constructed first.
     * The back icon sits 5 px inside the button.
     */
    public void paint(Graphics g) { 
	g.drawImage(MainMenu.mBackgroundImage,0,0,Graphics.TOP | Graphics.LEFT);
	ShowAboutData(g);
	mExitButton.paint(g);
	g.drawImage(mBackButton,mExitButton.getX()+5, mExitButton.getY()+5,Graphics.TOP | Graphics.LEFT);	
    }

    protected void keyPressed(int keyCode) {
	super.keyPressed(keyCode);
	// Each branch checks its bound before stepping, so it can overshoot by up to 19. From 0, one
	// scroll-up press gives 20, which is past START_Y_CORDI (10), and then stops.
	if (keyCode == -5 || keyCode == -6) {
	    buttonClicked(1);
	} if (keyCode == -2) {
	    if (mScrollY > -(END_Y_CORDI - getHeight())) {
		mScrollY -= 20;
	    }
	} if (keyCode == -1) {
	    if (mScrollY < START_Y_CORDI) {
		mScrollY += 20;
	    }
	}
	repaint();
    }

    /**
     * Repeats scrolling for held keys. The exit keys are not handled here.
     */
    protected void keyRepeated(int keyCode) {
	if (keyCode == -2) {
	    if (mScrollY > -(END_Y_CORDI - getHeight())) {
		mScrollY -= 20;
	    }
	} if (keyCode == -1) {
	    if (mScrollY < START_Y_CORDI) {
		mScrollY += 20;
	    }
	}
	repaint();
    }

    /**
     * The press is forwarded only to the exit button.
     */
    protected void pointerPressed(int x, int y) {
	mExitButton.pointerPressed(x, y);
    }

    /**
     * The id is ignored, so any click returns to the main menu.
     */
    public void buttonClicked(int aButtonClickId) {
	TwistMidlet.getMidlet().startMainMenu();
	repaint();
    }

    public void callRepaint(int xcordi, int ycordi, int width, int height) {
	// Starts 5 px further left and widens by 5, so the right edge is unchanged.
	repaint(xcordi - 5, ycordi, width + 5, height);
    }
}
