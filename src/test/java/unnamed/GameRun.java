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

    /**
     * Drives the jeep with the direction keys until its world position is within 4 pixels of
     * (x, y), the condition holds, or the time runs out; returns whether the condition held.
     */
    static boolean driveTo(GameCanvas canvas, int x, int y, Condition until, long millis) {
        long end = System.currentTimeMillis() + millis;
        int held = 0;
        while (System.currentTimeMillis() < end && !until.holds()) {
            int dx = x - (canvas.scrollX + canvas.playerX);
            int dy = y - (canvas.scrollY + canvas.playerY);
            int key = 0;
            if (Math.abs(dy) > 4 && Math.abs(dy) >= Math.abs(dx)) {
                key = dy < 0 ? KEY_2 : KEY_8;
            } else if (Math.abs(dx) > 4) {
                key = dx < 0 ? KEY_4 : KEY_6;
            }
            if (key != held) {
                if (held != 0) {
                    canvas.keyReleased(held);
                }
                if (key != 0) {
                    canvas.keyPressed(key);
                }
                held = key;
            }
            sleep(10);
        }
        if (held != 0) {
            canvas.keyReleased(held);
        }
        return until.holds();
    }

    /** Whether a thread is still inside the game loop, GameCanvas.run. */
    static boolean gameLoopRuns() {
        java.util.Iterator traces = Thread.getAllStackTraces().values().iterator();
        while (traces.hasNext()) {
            StackTraceElement[] trace = (StackTraceElement[]) traces.next();
            for (int i = 0; i < trace.length; i++) {
                if (trace[i].getClassName().equals(GameCanvas.class.getName()) && trace[i].getMethodName().equals("run")) {
                    return true;
                }
            }
        }
        return false;
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
