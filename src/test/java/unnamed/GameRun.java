package unnamed;

import javax.microedition.lcdui.Display;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet as a user does, in MicroEmulator's Headless mode in this JVM, with record
 * stores only in memory, and presses keys on its canvas.
 */
final class GameRun {
    /**
     * Soft keys are the negative codes these tests use; digit keys are their character codes, e.g.
     * '2' is 50.
     */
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
        return start("memory");
    }

    /** Starts a new MIDlet with record stores of the given kind: "memory", or "file" under user.home. */
    static GameCanvas start(String recordStores) {
        // Kept so the wait can tell the new MIDlet from the one an earlier test left in
        // Jackal.instance.
        final Jackal previous = Jackal.instance;
        // Using the system class loader lets this test read the MIDlet's statics; the screen is
        // 320 by 240.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", recordStores, "--resizableDevice", "320", "240",
                "--propertiesjad", "src/main/jad/jackal.jad", "unnamed.Jackal"});
        waitFor(new Condition() {
            public boolean holds() {
                // The canvas must belong to the new instance, not the one an earlier test left
                // current.
                return Jackal.instance != previous && Display.getDisplay(Jackal.instance).getCurrent() instanceof GameCanvas;
            }
        });
        return (GameCanvas) Display.getDisplay(Jackal.instance).getCurrent();
    }

    static GameCanvas startAtMenu() {
        return atMenu(start());
    }

    static GameCanvas atMenu(final GameCanvas canvas) {
        waitFor(new Condition() {
            public boolean holds() {
                return canvas.state == 2;
            }
        });
        return canvas;
    }

    /** Starts play from the menu's start entry and waits for the stage's intro to end. */
    static GameCanvas playing(final GameCanvas canvas) {
        pressUntil(canvas, KEY_8, 0);
        press(canvas, KEY_5);
        waitFor(new Condition() {
            public boolean holds() {
                return canvas.state == 3 && canvas.introTimer == 0;
            }
        });
        return canvas;
    }

    /** Presses the key until the menu cursor stands on the entry. */
    static void pressUntil(GameCanvas canvas, int keyCode, int entry) {
        // At most 10 presses; the menu has 9 entries and wraps, so an entry the cursor never
        // reaches ends the loop instead of hanging.
        for (int i = 0; i < 10 && canvas.menuCursor != entry; i++) {
            press(canvas, keyCode);
        }
    }

    static void waitFor(Condition condition) {
        // Times out after 20 seconds with an AssertionError, so JUnit reports a failure instead of
        // hanging.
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
        hold(canvas, keyCode, 30);
    }

    /**
     * Holds a key down for a while, as a person's press does, until a frame has read it; after the
     * release, waits until a later frame has read that too (a soft key: until it is used), then
     * lets the screen paint.
     */
    static void hold(GameCanvas canvas, int keyCode, long millis) {
        int before = GameCanvas.keysDown;
        canvas.keyPressed(keyCode);
        // Only the bits this press added; 0 for a soft key or a key already down.
        final int bits = GameCanvas.keysDown & ~before;
        sleep(millis);
        settle(new Condition() {
            public boolean holds() {
                // Waits until a frame has sampled the key, or until settle gives up.
                return (GameCanvas.frameKeys & bits) == bits;
            }
        });
        canvas.keyReleased(keyCode);
        settle(new Condition() {
            public boolean holds() {
                // A soft key sets no bit, so the wait lasts until softKey is cleared, meaning the
                // screen has used it.
                return bits == 0 ? GameCanvas.softKey == 0 : (GameCanvas.frameKeys & bits) == 0;
            }
        });
        sleep(200);
    }

    /** Waits up to three seconds for the condition, for frames that a busy machine delays. */
    private static void settle(Condition condition) {
        long end = System.currentTimeMillis() + 3000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            sleep(10);
        }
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
            // Vertical wins when |dy| >= |dx|, with a 4-pixel dead zone; e.g. dx 10, dy -20
            // presses 2, up.
            if (Math.abs(dy) > 4 && Math.abs(dy) >= Math.abs(dx)) {
                key = dy < 0 ? KEY_2 : KEY_8;
            } else if (Math.abs(dx) > 4) {
                key = dx < 0 ? KEY_4 : KEY_6;
            }
            // A key changes only when the direction does, so it stays held between polls as a
            // person's does.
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
        // No key may stay down after the drive ends.
        if (held != 0) {
            canvas.keyReleased(held);
        }
        // Near the point, key stays 0 and the loop keeps waiting, so only the condition or the
        // time ends it.
        return until.holds();
    }

    /**
     * Waits until the purchase screen has shown its offer's last page; keys pressed before that
     * are cleared by the screen.
     */
    static void waitForOffer(final GameCanvas canvas) {
        waitFor(new Condition() {
            public boolean holds() {
                return canvas.state == 7 && canvas.controller.done;
            }
        });
    }

    /** Skips most of stage 0's drive and takes the activation offer at its boss unpaid (back). */
    static void reachStage0Boss(final GameCanvas canvas) {
        canvas.scrollY = 200; // skips the long drive
        driveTo(canvas, 200, 0, new Condition() {
            public boolean holds() {
                return canvas.state == 7;
            }
        }, 20000);
        waitForOffer(canvas);
        press(canvas, SOFT_RIGHT);
        waitFor(new Condition() {
            public boolean holds() {
                return canvas.state == 3;
            }
        });
    }

    /**
     * Plays stage 0 to its end: skips most of the drive, takes the activation offer at the boss
     * unpaid (back), then shoots the four boss tanks with the machine gun, and waits for the
     * stage-clear screen.
     */
    static void clearStage0(final GameCanvas canvas) {
        reachStage0Boss(canvas);
        long end = System.currentTimeMillis() + 90000;
        while (canvas.state == 3 && System.currentTimeMillis() < end) {
            // Records 49 to 52 are the four boss tanks, 10 ints each; offset 4 is 0 while a tank
            // stands, offsets 0 and 1 are its position.
            for (int i = 49; i < 53; i++) {
                final int record = i * 10;
                // enemies can be null while a stage is changing.
                if (canvas.enemies != null && canvas.enemies[record + 4] == 0) {
                    // The aim is 60 pixels below the tank and 4 right of it, so the jeep faces up
                    // toward it.
                    driveTo(canvas, canvas.enemies[record] + 4, canvas.enemies[record + 1] + 60, new Condition() {
                        public boolean holds() {
                            return canvas.enemies == null || canvas.enemies[record + 4] != 0;
                        }
                    }, 300);
                }
            }
            sleep(20);
        }
        waitFor(new Condition() {
            public boolean holds() {
                return canvas.state == 5;
            }
        });
    }

    /** Ends the game loop, which ends the MIDlet, so that the next test can start its own. */
    static void stop(GameCanvas canvas) {
        // The loop checks running; once the loop ends, the MIDlet ends too.
        canvas.running = false;
        waitFor(new Condition() {
            public boolean holds() {
                return !gameLoopRuns();
            }
        });
    }

    /** Whether a thread is still inside the game loop, GameCanvas.run. */
    static boolean gameLoopRuns() {
        // Finds the loop by a GameCanvas.run frame in any thread's stack, so no handle on the loop
        // thread is needed.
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
            // An interrupt fails the test.
            throw new AssertionError(e);
        }
    }
}
