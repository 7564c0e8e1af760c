/*
 * Checks that settings persist across two MIDlet starts that share file record stores in a
 * temporary home folder. The first start switches sound off through the music entry, plays with a
 * set score, quits to the menu through the pause menu and exits from entry 8. Only once its game
 * loop thread is gone does the second start read the same files.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RestartTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Test
    public void soundAndBestScoreSavedByOneStartAreInForceInTheNext() {
        // The record stores are files under this test's own home folder, kept between the starts.
        System.setProperty("user.home", home.getRoot().getAbsolutePath());
        final GameCanvas first = GameRun.atMenu(GameRun.start("file"));
        GameRun.pressUntil(first, GameRun.KEY_8, 6);
        GameRun.press(first, GameRun.KEY_5);
        GameRun.press(first, GameRun.KEY_5);
        GameRun.press(first, GameRun.KEY_8);
        GameRun.press(first, GameRun.KEY_5);
        GameRun.press(first, GameRun.KEY_5);
        GameRun.playing(first);
        first.score = 4321; // stands in for a long drive
        GameRun.press(first, GameRun.SOFT_LEFT);
        // Entry 3 of the pause menu returns to the main menu; the second start's bestScore shows
        // that the score of 4321 was saved on the way.
        GameRun.pressUntil(first, GameRun.KEY_8, 3);
        GameRun.press(first, GameRun.KEY_5);
        GameRun.atMenu(first);
        GameRun.pressUntil(first, GameRun.KEY_8, 8);
        GameRun.press(first, GameRun.KEY_5);
        // The second start must wait for the first loop to end, or both MIDlets would share the
        // record files at once.
        GameRun.waitFor(new GameRun.Condition() {
            public boolean holds() {
                return !GameRun.gameLoopRuns();
            }
        });

        GameCanvas second = GameRun.start("file");
        assertFalse(second.soundOn);
        assertEquals(4321, second.bestScore);
    }
}
