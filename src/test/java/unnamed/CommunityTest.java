package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Ranking and score upload through the community stand-in. */
public class CommunityTest {
    private GameCanvas canvas;

    @After
    public void stop() {
        GameRun.stop(canvas);
    }

    private void openRanking() {
        GameRun.pressUntil(canvas, GameRun.KEY_8, 2);
        GameRun.press(canvas, GameRun.KEY_5);
        // Menu entry 2 opens the ranking screen, state 9.
        assertEquals(9, canvas.state);
        // The board arrives from the network later, so the test waits for it.
        GameRun.waitFor(new GameRun.Condition() {
            public boolean holds() {
                return canvas.rankPanel.rankingBoard != null;
            }
        });
    }

    @Test
    public void theRankingIsEmptyUntilABestScoreIsUploadedThenShowsIt() {
        canvas = GameRun.startAtMenu();
        openRanking();
        // With no score uploaded yet, the reply is the text "null".
        assertEquals("null", canvas.rankPanel.rankingBoard.rawData);
        // A reply that holds no complete entry has one page, like "null".
        RankingBoard noEntry = new RankingBoard(canvas, "");
        assertNull(noEntry.scores);
        assertEquals(1, noEntry.pageCount);
        GameRun.press(canvas, GameRun.SOFT_RIGHT);
        // Soft right leaves the ranking for the menu, state 2.
        assertEquals(2, canvas.state);

        canvas.bestScore = 4321; // stands in for a game played to that score
        GameRun.pressUntil(canvas, GameRun.KEY_8, 3);
        GameRun.press(canvas, GameRun.KEY_5);
        assertEquals(8, canvas.state);
        GameRun.press(canvas, GameRun.SOFT_LEFT);
        // The first soft left moves to mode 1 without sending anything.
        assertEquals(1, canvas.achievementPanel.mode);
        GameRun.press(canvas, GameRun.SOFT_LEFT);
        // Mode 2 uploads the best score; the reply comes on another thread.
        assertEquals(2, canvas.achievementPanel.mode);
        GameRun.waitFor(new GameRun.Condition() {
            public boolean holds() {
                return canvas.achievementPanel.serverReply != null;
            }
        });
        assertTrue(canvas.achievementPanel.serverReply[1].indexOf("4321") >= 0);
        GameRun.press(canvas, GameRun.SOFT_RIGHT);
        // Two backs: one leaves the reply, one leaves the achievements screen.
        GameRun.press(canvas, GameRun.SOFT_RIGHT);
        assertEquals(2, canvas.state);

        openRanking();
        // The reply is fields split by '|', with the score first.
        assertEquals("4321|1P|#|", canvas.rankPanel.rankingBoard.rawData);
        assertEquals("4321", canvas.rankPanel.rankingBoard.scores[0]);
    }

    @Test
    public void aRightPressOnTheUploadPromptsFirstFrameKeepsItsFirstPage() {
        canvas = GameRun.startAtMenu();
        canvas.bestScore = 4321;
        // With the score not yet uploaded, opening the entry shows the upload prompt first.
        canvas.scoreUploaded = 0; // stands in for a game that scored: the entry opens the prompt
        GameRun.pressUntil(canvas, GameRun.KEY_8, 2);
        // 8 moves the cursor to the achievements entry and 5 opens it in the same frame (the loop
        // samples keys under the canvas's lock); that frame's paint, the prompt's first, reads 8
        // as right.
        synchronized (canvas) {
            canvas.keyPressed(GameRun.KEY_8);
            canvas.keyPressed(GameRun.KEY_5);
        }
        // pageCount turns positive only once the prompt's first frame has painted.
        GameRun.waitFor(new GameRun.Condition() {
            public boolean holds() {
                return canvas.state == 8 && canvas.achievementPanel.pageCount > 0;
            }
        });
        // Keys are released only after that frame, so it saw both keys down.
        canvas.keyReleased(GameRun.KEY_8);
        canvas.keyReleased(GameRun.KEY_5);
        assertEquals(1, canvas.achievementPanel.mode);
        // The right press seen in that first frame must not turn the page.
        assertEquals(0, canvas.achievementPanel.pageIndex);
    }
}
