/*
 * Starts the game once: startApp builds the GameCanvas, copies onto it each saved setting found in
 * the record store, then shows it and runs it on its own thread. A missing record leaves the
 * canvas's default in place. stop ends the MIDlet through destroyApp and notifyDestroyed.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: starts the one GameCanvas with the settings saved in the record store "jackal"
 * (1 sound, 2 activation, 3 achievements, 4 shop items, 5 best score).
 */
public final class Jackal extends MIDlet {
    static Display display;
    static Jackal instance;
    static String forumKey = "";
    private GameCanvas canvas;

    public Jackal() {
        instance = this;
    }

    protected void startApp() {
        // A second startApp, as after a pause, keeps the running canvas instead of starting a
        // second game loop.
        if (canvas != null) {
            return;
        }
        display = Display.getDisplay(this);
        canvas = new GameCanvas(this);
        int[] values = RecordStoreHelper.loadInts("jackal", 1, 1);
        if (values != null) {
            // A stored 0 means sound on; any other value turns it off.
            canvas.soundOn = values[0] == 0;
        }
        values = RecordStoreHelper.loadInts("jackal", 1, 2);
        if (values != null) {
            // 1 sets ready and 2 sets loaded; any other value leaves both false.
            canvas.ready = values[0] == 1;
            canvas.loaded = values[0] == 2;
        }
        byte[] bytes = RecordStoreHelper.loadBytes("jackal", 3);
        if (bytes != null) {
            canvas.achievementFlags = bytes;
        }
        bytes = RecordStoreHelper.loadBytes("jackal", 4);
        if (bytes != null) {
            canvas.cooldowns = bytes;
        }
        values = RecordStoreHelper.loadInts("jackal", 1, 5);
        if (values != null) {
            canvas.bestScore = values[0];
        }
        display.setCurrent(canvas);
        new Thread(canvas).start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    public final void stop() {
        destroyApp(true);
        notifyDestroyed();
    }
}
