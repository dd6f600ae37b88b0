package com.torsato.zombie;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;

import com.torsato.utility.Button;

/**
 * Starts the real app without a window, as its users start it in the emulator, and hands keys and
 * pointer events to its screens through the emulator's event queue.
 */
public abstract class RunningApp {

    /** The URLs that the app asked the device to open. */
    protected static final List<String> requests = new CopyOnWriteArrayList<String>();

    protected static void start() throws Exception {
        Headless.main(new String[] {"--device", "org/microemu/device/large/device.xml", "--propertiesjad", "app.jad",
                "--impl", "org.microemu.cldc.file.FileSystem", "--rms", "file", "--appclassloader", "system",
                TwistMidlet.class.getName()});
        final MicroEmulator host = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(host.getClass().getClassLoader(),
                new Class[] {MicroEmulator.class}, (proxy, method, args) -> {
                    if (method.getName().equals("platformRequest")) {
                        requests.add((String) args[0]);
                        return false;
                    }
                    return method.invoke(host, args);
                }));
    }

    /** Starts the app and waits through the splash to the camera screen. */
    protected static void startToCamera() throws Exception {
        start();
        await(CameraForm.class);
    }

    /** Opens the camera, captures and waits for the outline screen. */
    protected static SetFace outline() throws Exception {
        onEventThread(() -> TwistMidlet.getMidlet().displayCamera());
        await(CameraForm.class);
        key(-5);
        return await(SetFace.class);
    }

    /** Captures, then finishes the outline screen and waits for the effect screen. */
    protected static ZombieFace effectScreen() throws Exception {
        press(button(outline(), "mBTN_Edit", 1));
        return await(ZombieFace.class);
    }

    /** A button of a screen, from its field and index. */
    protected static Button button(Object screen, String name, int index) throws Exception {
        return ((Button[]) field(screen, name))[index];
    }

    /** Waits up to the given time for the condition, and tells whether it came true. */
    protected static boolean eventually(long millis, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return condition.getAsBoolean();
    }

    /** Waits for a screen of the given kind to be shown, and returns it. */
    protected static <T> T await(Class<T> type) throws Exception {
        if (!eventually(15000, () -> TwistMidlet.getMidlet() != null && type.isInstance(current()))) {
            fail("no " + type.getSimpleName() + " shown, but " + current());
        }
        sync();
        return type.cast(current());
    }

    protected static Displayable current() {
        return TwistMidlet.getDidplay().getCurrent();
    }

    /** Runs the action on the event thread, after the events before it, and waits for it. */
    protected static void onEventThread(final Runnable action) throws Exception {
        final Throwable[] failure = new Throwable[1];
        final CountDownLatch done = new CountDownLatch(1);
        TwistMidlet.getDidplay().callSerially(() -> {
            try {
                action.run();
            } catch (Throwable t) {
                failure[0] = t;
            } finally {
                done.countDown();
            }
        });
        assertTrue("the event thread is stuck", done.await(15, TimeUnit.SECONDS));
        assertNull(failure[0]);
    }

    protected static void sync() throws Exception {
        onEventThread(() -> { });
    }

    protected static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(TwistMidlet.getMidlet()).getDisplayAccess();
    }

    protected static void key(int keyCode) throws Exception {
        display().keyPressed(keyCode);
        sync();
    }

    protected static void press(int x, int y) throws Exception {
        display().pointerPressed(x, y);
        sync();
    }

    protected static void press(Button button) throws Exception {
        press(button.getX() + 1, button.getY() + 1);
    }

    /** Presses the button on the event thread, so that what its action throws fails the test. */
    protected static void click(final Button button) throws Exception {
        onEventThread(() -> button.pointerPressed(button.getX() + 1, button.getY() + 1));
    }

    /** The first command of the screen, the one its soft key fires. */
    protected static Command firstCommand(Displayable screen) throws Exception {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        return (Command) ((Vector) commands.invoke(screen)).elementAt(0);
    }

    protected static void release(int x, int y) throws Exception {
        display().pointerReleased(x, y);
        sync();
    }

    protected static void drag(int x, int y) throws Exception {
        display().pointerDragged(x, y);
        sync();
    }

    /** What the current screen paints. */
    protected static Image screen() throws Exception {
        final Image screen = Image.createImage(240, 320);
        onEventThread(() -> display().paint(screen.getGraphics()));
        return screen;
    }

    protected static int pixel(Image image, int x, int y) {
        int[] argb = new int[1];
        image.getRGB(argb, 0, 1, x, y, 1, 1);
        return argb[0];
    }

    /** A private field of the app's own code, read as the screen holds it. */
    protected static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
