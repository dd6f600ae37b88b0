/*
 * Stand-in for the full-screen ad SDK's callback interface (the SDK can't be had here). The
 * MIDlet implements it; VservManager calls it back when an ad has been shown.
 */
package vAdEngine;

public interface VservInterface {

    /** Called after the ad shown at the start of the app. */
    void startMainApp();

    /** Called after an ad shown in the middle of the app. */
    void resumeMainApp();
}
