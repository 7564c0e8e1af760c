package unnamed;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet as a user does, in MicroEmulator's Headless mode in this JVM, with record
 * stores only in memory, and presses keys on its canvas.
 */
final class GameRun {
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;
    static final int KEY_2 = 50;
    static final int KEY_4 = 52;
    static final int KEY_5 = 53;
    static final int KEY_6 = 54;
    static final int KEY_8 = 56;

    interface Condition {
        boolean holds();
    }

    static GameCanvas start() {
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "--resizableDevice", "320", "240",
                "--propertiesjad", "src/main/jad/jackal.jad", "unnamed.Jackal"});
        waitFor(new Condition() {
            public boolean holds() {
                return Jackal.instance != null && Display.getDisplay(Jackal.instance).getCurrent() instanceof GameCanvas;
            }
        });
        return (GameCanvas) Display.getDisplay(Jackal.instance).getCurrent();
    }

    static GameCanvas startAtMenu() {
        final GameCanvas canvas = start();
        waitFor(new Condition() {
            public boolean holds() {
                return canvas.state == 2;
            }
        });
        return canvas;
    }

    static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            sleep(20);
        }
    }

    /** Presses and releases a key, then lets the game run a few frames. */
    static void press(GameCanvas canvas, int keyCode) {
        canvas.keyPressed(keyCode);
        sleep(30);
        canvas.keyReleased(keyCode);
        sleep(200);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
