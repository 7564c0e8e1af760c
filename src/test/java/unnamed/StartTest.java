/*
 * Checks that starting the game leaves its canvas in state 2 without any input.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

    @Test
    public void theMidletReachesTheMainMenuByItself() {
        GameCanvas canvas = GameRun.startAtMenu();
        assertEquals(2, canvas.state);
    }
}
