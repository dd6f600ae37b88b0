/*
 * Stand-in for the phone's camera and audio device, which MicroEmulator lacks; it comes first on
 * the class path and so replaces the emulator's Manager.
 * - "capture://image" is the camera: its VideoControl shows no viewfinder, and a snapshot is the
 *   bytes of the picture file named by the system property camera.picture.
 * - A stream is an AMR clip: the player plays nothing for as long as the clip lasts (20 ms a
 *   frame), then sends END_OF_MEDIA to its listeners; one with a loop count of -1 goes on until
 *   it is stopped.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VideoControl;

import org.microemu.midp.media.BasicPlayer;

public final class Manager {

    private static final String AMR_HEADER = "#!AMR\n";
    // bytes that follow the header byte of an AMR-NB frame, by its frame type
    private static final int[] AMR_FRAME_BYTES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 6, 5, 5, 0, 0, 0, 0};

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (!"capture://image".equals(locator)) {
            throw new MediaException("No device for " + locator);
        }
        return new DevicePlayer(0, new Camera());
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        byte[] clip = readAll(stream);
        if (!new String(clip, 0, Math.min(clip.length, AMR_HEADER.length())).equals(AMR_HEADER)) {
            throw new MediaException("Not an AMR clip: " + type);
        }
        int frames = 0;
        for (int i = AMR_HEADER.length(); i < clip.length; i += 1 + AMR_FRAME_BYTES[(clip[i] >> 3) & 0x0F]) {
            frames++;
        }
        return new DevicePlayer(frames * 20, null);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static class Camera implements VideoControl {

        public Object initDisplayMode(int mode, Object arg) {
            return null;
        }

        public void setDisplayLocation(int x, int y) {
        }

        public void setDisplaySize(int width, int height) {
        }

        public void setVisible(boolean visible) {
        }

        public byte[] getSnapshot(String imageType) throws MediaException {
            try {
                return readAll(new FileInputStream(System.getProperty("camera.picture")));
            } catch (IOException e) {
                throw new MediaException(e.toString());
            }
        }
    }

    private static class DevicePlayer extends BasicPlayer implements Runnable {

        private final long mLength;
        private final Control mControl;
        private Thread mThread;

        DevicePlayer(long length, Control control) {
            mLength = length;
            mControl = control;
        }

        public Control getControl(String type) {
            return mControl;
        }

        public Control[] getControls() {
            return mControl == null ? new Control[0] : new Control[] {mControl};
        }

        public String getContentType() {
            return mControl == null ? "audio/amr" : "image";
        }

        public synchronized void start() throws MediaException {
            super.start();
            if (mControl == null && mThread == null) {
                mThread = new Thread(this);
                mThread.start();
            }
        }

        public synchronized void stop() throws MediaException {
            super.stop();
            end();
        }

        public synchronized void close() {
            setState(CLOSED);
            end();
        }

        private void end() {
            if (mThread != null) {
                mThread.interrupt();
                mThread = null;
            }
        }

        public void run() {
            try {
                do {
                    Thread.sleep(mLength);
                } while (getLoopCount() == -1);
            } catch (InterruptedException stopped) {
                return;
            }
            synchronized (this) {
                if (mThread != Thread.currentThread()) {
                    return;
                }
                mThread = null;
                setState(PREFETCHED);
            }
            for (int i = 0; i < getListenersVector().size(); i++) {
                ((PlayerListener) getListenersVector().elementAt(i)).playerUpdate(this, PlayerListener.END_OF_MEDIA, new Long(mLength * 1000));
            }
        }
    }
}
