/*
 * Stand-in for the full-screen ad SDK (the SDK can't be had here). It shows no ad and calls the
 * MIDlet back at once by the "showAt" entry of its table: "start" starts the app, "mid" resumes
 * it and "end" ends the MIDlet.
 */
package vAdEngine;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

public class VservManager {

    public VservManager(MIDlet midlet, Hashtable config) {
        Object showAt = config.get("showAt");
        if ("start".equals(showAt)) {
            ((VservInterface) midlet).startMainApp();
        } else if ("mid".equals(showAt)) {
            ((VservInterface) midlet).resumeMainApp();
        } else if ("end".equals(showAt)) {
            midlet.notifyDestroyed();
        }
    }
}
