package com.torsato.utility;

import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Plays sound clips from "/res/" and tells the owner, by the clip's id, when one has played to
 * its end.
 */
public class PlayAudioFille {

    /**
     * Implemented by the owner of the clips.
     */
    public interface CallBack {

        void fileReachedEndOfMedia(int fileno);
    }

    private final CallBack mCallBack;
    private final Vector mPlayers = new Vector();

    public PlayAudioFille(CallBack aCallBack) {
        mCallBack = aCallBack;
    }

    /**
     * Plays the clip at "/res/" + path, over and over when loop is set.
     */
    public synchronized void playSample(String path, boolean loop, final int id, String type) {
        try {
            Player player = Manager.createPlayer(getClass().getResourceAsStream("/res/" + path), type);
            player.addPlayerListener(new PlayerListener() {

                public void playerUpdate(Player player, String event, Object eventData) {
                    if (PlayerListener.END_OF_MEDIA.equals(event)) {
                        mCallBack.fileReachedEndOfMedia(id);
                    }
                }
            });
            if (loop) {
                player.setLoopCount(-1);
            }
            player.realize();
            player.prefetch();
            player.start();
            mPlayers.addElement(player);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and closes every clip played so far.
     */
    public synchronized void stopAll() {
        for (int i = 0; i < mPlayers.size(); i++) {
            Player player = (Player) mPlayers.elementAt(i);
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player.close();
        }
        mPlayers.removeAllElements();
    }
}
