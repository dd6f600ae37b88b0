/*
 * Stand-in for the banner ad SDK's client (the SDK can't be had here). It serves a plain blank
 * image banner and does nothing when the banner is clicked.
 */
package buzzcity.java.mobile;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class BCAdsClientBanner {

    public BCAdsClientBanner(int partnerId, int refreshTime, MIDlet midlet) {
    }

    public Banner getBanner() {
        return new Banner(Image.createImage(240, 32), "image");
    }

    public void clickAd() {
    }
}
