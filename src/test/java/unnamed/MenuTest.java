/*
 * Tests the main menu on one MIDlet started once for the whole class, so every test shares the
 * canvas and must end back at the menu for the next. selectEntry moves the cursor down with 8
 * until it stands on the entry, then opens it with 5.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The main menu's own entries; every test starts and ends at the menu of one running MIDlet. */
public class MenuTest {
    private static GameCanvas canvas;

    @BeforeClass
    public static void start() {
        canvas = GameRun.startAtMenu();
    }

    private static void selectEntry(int entry) {
        GameRun.pressUntil(canvas, GameRun.KEY_8, entry);
        GameRun.press(canvas, GameRun.KEY_5);
    }

    @Test
    public void theCursorWrapsFromTheLastEntryToTheFirst() {
        GameRun.pressUntil(canvas, GameRun.KEY_8, 8);
        // From entry 8, one more down press wraps to entry 0, and up from 0 wraps back to 8.
        GameRun.press(canvas, GameRun.KEY_8);
        assertEquals(0, canvas.menuCursor);
        GameRun.press(canvas, GameRun.KEY_2);
        assertEquals(8, canvas.menuCursor);
        // Leaves the cursor on entry 0 again.
        GameRun.press(canvas, GameRun.KEY_8);
    }

    @Test
    public void theMusicEntryTogglesSoundAndSavesIt() {
        boolean before = canvas.soundOn;
        selectEntry(6);
        assertEquals(1, canvas.menuState);
        GameRun.press(canvas, GameRun.KEY_5);
        assertEquals(!before, canvas.soundOn);
        // The record holds 0 for sound on, so switching sound off saves 1 and switching it on
        // saves 0.
        assertEquals(before ? 1 : 0, RecordStoreHelper.loadInts("jackal", 1, 1)[0]);
        // Down, then 5, leaves the sound submenu; the assert on menuState 0 checks that.
        GameRun.press(canvas, GameRun.KEY_8);
        GameRun.press(canvas, GameRun.KEY_5);
        assertEquals(0, canvas.menuState);
    }

    @Test
    public void helpShowsPageOneThenPageZeroAndReturns() {
        selectEntry(7);
        assertEquals(2, canvas.menuState);
        GameRun.press(canvas, GameRun.KEY_6);
        // In help, menuCursor holds the page: 6 moves to page 1 and 4 back to page 0.
        assertEquals(1, canvas.menuCursor);
        GameRun.press(canvas, GameRun.KEY_4);
        assertEquals(0, canvas.menuCursor);
        GameRun.press(canvas, GameRun.SOFT_RIGHT);
        assertEquals(0, canvas.menuState);
    }

    @Test
    public void recommendedGamesReadTheJadUrlsAndReturnOnBack() {
        selectEntry(5);
        assertEquals(10, canvas.state);
        assertEquals(5, canvas.recommendScreen.count);
        assertEquals("http://localhost/recommend/1", canvas.recommendScreen.urls[0]);
        // the screen steps when it paints, so a busy machine may paint a press twice or not at all
        for (int i = 0; i < 5 && canvas.recommendScreen.index == 0; i++) {
            GameRun.press(canvas, GameRun.KEY_6);
        }
        assertTrue(canvas.recommendScreen.index > 0);
        GameRun.press(canvas, GameRun.SOFT_RIGHT);
        assertEquals(2, canvas.state);
        assertNull(canvas.recommendScreen.urls);
    }

    @Test
    public void withNoRecommendedGamesDownloadPaintsAndDoesNothing() {
        selectEntry(5);
        // as load() leaves the screen when the JAD names no Tj1Url
        canvas.recommendScreen.urls = new String[0];
        canvas.recommendScreen.count = 0;
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        // Output is captured only for the two presses and restored in finally, even when a press
        // throws.
        System.setOut(new java.io.PrintStream(printed, true));
        try {
            GameRun.press(canvas, GameRun.KEY_6);
            GameRun.press(canvas, GameRun.SOFT_LEFT);
        } finally {
            System.setOut(out);
        }
        // The check looks for the text paint Exception in everything the canvas printed during the
        // right-arrow and download presses.
        assertEquals(-1, printed.toString().indexOf("paint Exception"));
        GameRun.press(canvas, GameRun.SOFT_RIGHT);
        assertEquals(2, canvas.state);
    }
}
