/*
 * Builds a Form titled "Privacy Policy" from a bundled text resource, gives it a Back command that
 * returns to the main menu, and makes it the current screen.
 */
package com.torsato.general;

import com.torsato.zombie.TwistMidlet;

import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class PrivacyPolicyForm {

    public void displayPrivacyPolicyForm() {
	Form form = new Form("Privacy Policy");
	form.append(readPolicyText());
	Command mback = new Command("Back", Command.BACK, 1);
	form.addCommand(mback);
	form.setCommandListener(new CommandListener() {

	    public void commandAction(Command c, Displayable d) {
		TwistMidlet.getMidlet().startMainMenu();
	    }
	});
	TwistMidlet.getDidplay().setCurrent(form);
    }

    private String readPolicyText() {
	String mPPString = null;
	// The text is read one byte at a time and each byte is cast to a char, so only single-byte
	// characters come out as stored. Any exception, including one from a missing resource, is
	// swallowed and null is returned.
	InputStream mInputStream = getClass().getResourceAsStream("/res/Torsato_Privacy_Policy_Nokia.txt");
	try {
	    // Read the entire input stream and return it as a string
	    StringBuffer sb = new StringBuffer();
	    int chr;
	    while ((chr = mInputStream.read()) != -1) {
		sb.append((char) chr);
	    }
	    mInputStream.close();
	    mPPString = sb.toString();
	} catch (Exception ex) {
	}
	return mPPString;
    }
}
