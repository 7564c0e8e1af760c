/*
 * Drives the purchase screen, state 7, on a fresh MIDlet per test, and tests SmsState on its own.
 * Since every send fails under the emulator, each test follows the failed or unpaid path and
 * checks that nothing was granted.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The purchase screen and its SMS send; under the emulator every send fails. */
public class SmsTest {
    private GameCanvas canvas;

    @Before
    public void start() {
        canvas = GameRun.startAtMenu();
    }

    @After
    public void stop() {
        GameRun.stop(canvas);
    }

    private void waitForState(final int state) {
        GameRun.waitFor(new GameRun.Condition() {
            public boolean holds() {
                return canvas.state == state;
            }
        });
    }

    @Test
    public void theActivationTakenUnpaidLeavesLaterStagesLockedAndTheGameAtStage0() {
        GameRun.playing(canvas);
        GameRun.clearStage0(canvas);
        GameRun.press(canvas, GameRun.KEY_5);
        assertEquals(7, canvas.state);
        // After stage 0 is cleared, 5 opens the offer with controller.selected 4; the shop item's
        // offer uses 2.
        assertEquals(4, canvas.controller.selected);
        GameRun.waitForOffer(canvas);
        // Left starts the send; controller.state 2 comes once the failure is reported, with
        // SmsState status 2.
        GameRun.press(canvas, GameRun.SOFT_LEFT);
        GameRun.waitFor(new GameRun.Condition() {
            public boolean holds() {
                return canvas.controller.state == 2;
            }
        });
        assertEquals(2, canvas.controller.smsState.status);
        // Left again leaves the failure screen and returns to play.
        GameRun.press(canvas, GameRun.SOFT_LEFT);
        waitForState(3);
        assertFalse(canvas.ready);
        assertEquals(0, canvas.stage);
        int[] activation = RecordStoreHelper.loadInts("jackal", 1, 2);
        // The activation record may be absent or hold 0; either way later stages stay locked.
        assertTrue(activation == null || activation[0] == 0);
    }

    @Test
    public void aShopItemNotOwnedOpensItsOfferAndUnpaidReturnsToTheShop() {
        GameRun.playing(canvas);
        // Right during play opens the shop, state 12, and left there opens the offer for its first
        // item.
        GameRun.press(canvas, GameRun.SOFT_RIGHT);
        assertEquals(12, canvas.state);
        GameRun.press(canvas, GameRun.SOFT_LEFT);
        assertEquals(7, canvas.state);
        assertEquals(2, canvas.controller.selected);
        GameRun.waitForOffer(canvas);
        GameRun.press(canvas, GameRun.SOFT_RIGHT);
        assertEquals(12, canvas.state);
        // Item 0's cooldown stays 0, so the item was not granted.
        assertEquals(0, canvas.cooldowns[0]);
        GameRun.press(canvas, GameRun.SOFT_RIGHT);
        assertEquals(3, canvas.state);
    }

    @Test
    public void smsStateCountsAndReportsAFailedSend() {
        final SmsState sms = new SmsState();
        // send returns before its thread ends, so the test polls the static busy flag.
        sms.send("text", 2, "1066000");
        GameRun.waitFor(new GameRun.Condition() {
            public boolean holds() {
                return !SmsState.busy;
            }
        });
        assertEquals(2, sms.status);
        // The send fails before any message goes out, so sentCount stays 0.
        assertEquals(0, sms.sentCount);
    }
}
