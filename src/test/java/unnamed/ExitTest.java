/*
 * Exits from the main menu: one up press wraps the cursor from entry 0 to the last entry, and
 * selecting it clears running at once; the loop thread then ends and the emulator drops the
 * MIDlet's context.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitEndsTheGameLoopAndDestroysTheMidlet() {
        final GameCanvas canvas = GameRun.startAtMenu();
        GameRun.press(canvas, GameRun.KEY_2);
        GameRun.press(canvas, GameRun.KEY_5);
        assertFalse(canvas.running);
        GameRun.waitFor(new GameRun.Condition() {
            public boolean holds() {
                return !GameRun.gameLoopRuns();
            }
        });
        assertNull(MIDletBridge.getMIDletContext(Jackal.instance));
    }
}
