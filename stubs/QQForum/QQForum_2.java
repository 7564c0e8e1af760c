/*
 * Stand-in for the QQForum community SDK and its server (forum, ranking, score upload), which
 * cannot be had. There is no network: the ranking is built from the scores uploaded in this run.
 * Replies come later, on a thread of their own, through InfoListener.notifyInfo(true), and
 * getPayInfo() then returns the reply as {status, data}. The forum and score screens are plain
 * screens that name this stand-in and go back to the game on the right soft key.
 */
package QQForum;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class QQForum_2 {

    private static QQForum_2 current;
    /** Uploaded scores as Integer, best first. */
    private static final Vector scores = new Vector();

    private final Display display;
    private final InfoListener listener;
    private final int rightSoftKey;
    private Displayable previous;
    private String[] reply;

    public QQForum_2(MIDlet midlet, Display display, InfoListener listener, int leftSoftKey, int rightSoftKey, int width, int height) {
        this.display = display;
        this.listener = listener;
        this.rightSoftKey = rightSoftKey;
        current = this;
    }

    public static void setAgent(int agent, int app, String extra) {
    }

    /** Asks for the ranking: "score|name|#|" for each of the best 10, or "null" when there are none. */
    public void initTop(int agent, int app, String key) {
        StringBuffer rows = new StringBuffer();
        synchronized (scores) {
            for (int i = 0; i < scores.size() && i < 10; i++) {
                rows.append(scores.elementAt(i)).append("|").append(i + 1).append("P").append("|#|");
            }
        }
        replyLater(new String[] {"0", rows.length() == 0 ? "null" : rows.toString()});
    }

    public String[] getPayInfo() {
        return reply;
    }

    public static void uploadScoreGate(String score, String name, String extra, String type, int agent, int app, MIDlet midlet) {
        Integer value = new Integer(Integer.parseInt(score));
        int place = 0;
        synchronized (scores) {
            while (place < scores.size() && ((Integer) scores.elementAt(place)).intValue() >= value.intValue()) {
                place++;
            }
            scores.insertElementAt(value, place);
        }
        current.replyLater(new String[] {"0", "积分" + score + "已上传，第" + (place + 1) + "名"});
    }

    public void initForum() {
        show("QQ forum");
    }

    public void viewScore(int agent, int app) {
        show("QQ score");
    }

    private void show(final String title) {
        previous = display.getCurrent();
        Canvas screen = new Canvas() {
            protected void paint(Graphics g) {
                g.setColor(0xffffff);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setColor(0);
                g.drawString(title, 4, 4, Graphics.LEFT | Graphics.TOP);
                g.drawString("Community stand-in: no server here.", 4, 24, Graphics.LEFT | Graphics.TOP);
                g.drawString("Back", getWidth() - 4, getHeight() - 2, Graphics.RIGHT | Graphics.BOTTOM);
            }

            protected void keyPressed(int keyCode) {
                if (keyCode == rightSoftKey) {
                    display.setCurrent(previous);
                }
            }
        };
        screen.setFullScreenMode(true);
        display.setCurrent(screen);
    }

    private void replyLater(final String[] answer) {
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                }
                reply = answer;
                listener.notifyInfo(true);
            }
        }.start();
    }
}
