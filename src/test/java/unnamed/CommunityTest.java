package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Ranking and score upload through the community stand-in. */
public class CommunityTest {
    private GameCanvas canvas;

    private void openRanking() {
        GameRun.pressUntil(canvas, GameRun.KEY_8, 2);
        GameRun.press(canvas, GameRun.KEY_5);
        assertEquals(9, canvas.state);
        GameRun.waitFor(new GameRun.Condition() {
            public boolean holds() {
                return canvas.rankPanel.loadingTask != null;
            }
        });
    }

    @Test
    public void theRankingIsEmptyUntilABestScoreIsUploadedThenShowsIt() {
        canvas = GameRun.startAtMenu();
        openRanking();
        assertEquals("null", canvas.rankPanel.loadingTask.rawData);
        GameRun.press(canvas, GameRun.SOFT_RIGHT);
        assertEquals(2, canvas.state);

        canvas.bestScore = 4321; // stands in for a game played to that score
        GameRun.pressUntil(canvas, GameRun.KEY_8, 3);
        GameRun.press(canvas, GameRun.KEY_5);
        assertEquals(8, canvas.state);
        GameRun.press(canvas, GameRun.SOFT_LEFT);
        assertEquals(1, canvas.achievementPanel.mode);
        GameRun.press(canvas, GameRun.SOFT_LEFT);
        assertEquals(2, canvas.achievementPanel.mode);
        GameRun.waitFor(new GameRun.Condition() {
            public boolean holds() {
                return canvas.achievementPanel.serverReply != null;
            }
        });
        assertTrue(canvas.achievementPanel.serverReply[1].indexOf("4321") >= 0);
        GameRun.press(canvas, GameRun.SOFT_RIGHT);
        GameRun.press(canvas, GameRun.SOFT_RIGHT);
        assertEquals(2, canvas.state);

        openRanking();
        assertEquals("4321|1P|#|", canvas.rankPanel.loadingTask.rawData);
        assertEquals("4321", canvas.rankPanel.loadingTask.names[0]);
    }
}
