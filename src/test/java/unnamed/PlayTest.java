/*
 * Plays through real key presses on a fresh MIDlet per test and asserts on the canvas's fields;
 * After ends the game loop so the next test can start its own. World positions are scroll plus
 * player offset. Enemy records are read as flat runs of 10 ints, actor records as runs of 9.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Play as the menu's start entry begins it; each test ends wherever its play took it. */
public class PlayTest {
    private GameCanvas canvas;

    @Before
    public void start() {
        canvas = GameRun.startAtMenu();
    }

    @After
    public void stop() {
        GameRun.stop(canvas);
    }

    private boolean driveTo(int x, int y, GameRun.Condition until) {
        // Each leg may take up to thirty seconds; the result tells whether until held, not whether
        // the jeep arrived.
        return GameRun.driveTo(canvas, x, y, until, 30000);
    }

    /**
     * With NEVER, driveTo runs the full thirty seconds, holding no key once the jeep is within 4
     * pixels of the target.
     */
    private static final GameRun.Condition NEVER = new GameRun.Condition() {
        public boolean holds() {
            return false;
        }
    };

    @Test
    public void theGameReachesStage0PlayFromTheMenuWithItsLevelData() {
        // The cursor starts on entry 0, so 5 starts play: state stays 2 while startCountdown runs,
        // then becomes 3.
        GameRun.press(canvas, GameRun.KEY_5);
        assertEquals(2, canvas.state);
        assertTrue(canvas.startCountdown > 1);
        GameRun.waitFor(new GameRun.Condition() {
            public boolean holds() {
                return canvas.state == 3;
            }
        });
        assertEquals(0, canvas.stage);
        // Stage 0 puts the jeep at world (68, 2736).
        assertEquals(68, canvas.playerX + canvas.scrollX);
        assertEquals(2736, canvas.playerY + canvas.scrollY);
        assertTrue(canvas.introTimer > 0);
        // 32 by 179 map cells, 64 by 358 tile flags, and 530 ints, which is 53 enemy records of
        // 10.
        assertEquals(32 * 179, canvas.mapData.length);
        assertEquals(64 * 358, canvas.tileFlags.length);
        assertEquals(530, canvas.enemies.length);
        assertEquals(5, canvas.enemies[1 * 10 + 4]);
    }

    @Test
    public void theKeysMoveTheJeepTheMapScrollsAndTheBorderStopsIt() {
        GameRun.playing(canvas);
        int x = canvas.playerX + canvas.scrollX;
        // Half a second of right moves the jeep right, and two seconds of up scroll the map up.
        GameRun.hold(canvas, GameRun.KEY_6, 500);
        assertTrue(canvas.playerX + canvas.scrollX > x);
        int scrollY = canvas.scrollY;
        GameRun.hold(canvas, GameRun.KEY_2, 2000);
        assertTrue(canvas.scrollY < scrollY);
        // Five seconds of left reach the border; one more second must not change x, and the stop
        // lies under x 8.
        GameRun.hold(canvas, GameRun.KEY_4, 5000);
        x = canvas.playerX + canvas.scrollX;
        GameRun.hold(canvas, GameRun.KEY_4, 1000);
        assertEquals(x, canvas.playerX + canvas.scrollX);
        assertTrue(x < 8);
    }

    @Test
    public void shootingAnEnemyAddsItsScore() {
        GameRun.playing(canvas);
        driveTo(224, 2600, NEVER);
        // Field 4 of enemy record 0 changing from 0 to a value other than 5 ends this leg; the
        // kill adds 100.
        driveTo(224, 2440, new GameRun.Condition() {
            public boolean holds() {
                return canvas.enemies[4] != 0 && canvas.enemies[4] != 5;
            }
        });
        assertEquals(100, canvas.score);
    }

    @Test
    public void aBuildingBrokenByTheGrenadeFreesHostagesAndEachDeliveryAdds500() {
        GameRun.playing(canvas);
        GameRun.Condition broken = new GameRun.Condition() {
            public boolean holds() {
                // The break is read from levelLayout at index 2 * 7 + 2, which is 16.
                return canvas.levelLayout[2 * 7 + 2] != 0;
            }
        };
        driveTo(220, 2600, broken);
        assertTrue(driveTo(220, 2060, broken));
        // For each present actor whose field 5 is 1, the jeep drives to 8 pixels above its
        // position until its slot clears.
        for (int i = 0; i < 20; i++) {
            final int actor = i * 9;
            if (canvas.actors[actor] != 0 && canvas.actors[actor + 5] == 1) {
                driveTo(canvas.actors[actor + 1], canvas.actors[actor + 2] - 8, new GameRun.Condition() {
                    public boolean holds() {
                        return canvas.actors[actor] == 0;
                    }
                });
            }
        }
        // Four hostages are picked up from the building.
        assertEquals(4, canvas.hostagesCarried);
        // Driving toward (300, 540) ends when planeState reaches 3, after which hostages are
        // delivered one at a time.
        driveTo(300, 540, new GameRun.Condition() {
            public boolean holds() {
                return canvas.planeState == 3;
            }
        });
        // Each pass waits for one fewer carried hostage and checks that exactly 500 was added for
        // it; four deliveries add 2000 in all.
        while (canvas.hostagesCarried > 0) {
            final int carried = canvas.hostagesCarried;
            int score = canvas.score;
            GameRun.waitFor(new GameRun.Condition() {
                public boolean holds() {
                    return canvas.hostagesCarried < carried;
                }
            });
            assertEquals(score + 500, canvas.score);
        }
    }

    @Test
    public void stage0BossTargetsDestroyedLeadToTheStageClearScreen() {
        GameRun.playing(canvas);
        GameRun.clearStage0(canvas);
        assertEquals(5, canvas.state);
        // The stage counter already reads 1 when the stage-clear screen, state 5, shows.
        assertEquals(1, canvas.stage);
        assertTrue(canvas.bossTargetsLeft <= 0);
    }

    @Test
    public void thePauseMenuTogglesSoundAndResumes() {
        GameRun.playing(canvas);
        boolean sound = canvas.soundOn;
        GameRun.press(canvas, GameRun.SOFT_LEFT);
        assertTrue(canvas.pauseMenuOpen);
        // A press held over several frames, as a person's is, toggles once.
        canvas.keyPressed(GameRun.KEY_5);
        // Twenty 20 ms samples cover about 400 ms of a held key; each change of soundOn counts as
        // one toggle.
        int toggles = 0;
        for (int i = 0; i < 20; i++) {
            GameRun.sleep(20);
            if (canvas.soundOn != sound) {
                toggles++;
                sound = canvas.soundOn;
            }
        }
        canvas.keyReleased(GameRun.KEY_5);
        assertEquals(1, toggles);
        // The record holds 0 for sound on, so it must match the state after the one toggle.
        assertEquals(sound ? 0 : 1, RecordStoreHelper.loadInts("jackal", 1, 1)[0]);
        // 8 moves the pause cursor to entry 1, and 5 there closes the pause menu back to play.
        GameRun.hold(canvas, GameRun.KEY_8, 300);
        assertEquals(1, canvas.menuCursor);
        GameRun.hold(canvas, GameRun.KEY_5, 300);
        assertFalse(canvas.pauseMenuOpen);
        assertEquals(3, canvas.state);
    }

    @Test
    public void anAchievementReachedIsFlaggedShownAndSaved() {
        GameRun.playing(canvas);
        GameRun.Condition rescued = new GameRun.Condition() {
            public boolean holds() {
                // Index 10 is the flag this test waits on; once reached it is 1 and achievementId
                // names it as the one shown.
                return canvas.achievementFlags[10] != 0;
            }
        };
        driveTo(336, 2600, rescued);
        driveTo(336, 2500, new GameRun.Condition() {
            public boolean holds() {
                return canvas.levelLayout[2] != 0;
            }
        });
        for (int i = 0; i < 20 && !rescued.holds(); i++) {
            final int actor = i * 9;
            if (canvas.actors[actor] != 0) {
                driveTo(canvas.actors[actor + 1], canvas.actors[actor + 2] - 8, rescued);
            }
        }
        assertEquals(1, canvas.achievementFlags[10]);
        assertEquals(10, canvas.achievementId);
        GameRun.waitFor(new GameRun.Condition() {
            public boolean holds() {
                // Polled until record 3 in the store also holds the flag.
                byte[] saved = RecordStoreHelper.loadBytes("jackal", 3);
                return saved != null && saved[10] == 1;
            }
        });
    }

    @Test
    public void losingTheLastLifeOpensTheContinueOfferAndUnpaidStartsOver() {
        GameRun.playing(canvas);
        GameRun.reachStage0Boss(canvas);
        // With lives at 0, the next hit ends the game.
        canvas.lives = 0; // stands in for the lives lost on the way
        long end = System.currentTimeMillis() + 60000;
        while (canvas.state == 3 && System.currentTimeMillis() < end) {
            for (int i = 49; i < 53; i++) {
                final int record = i * 10;
                if (canvas.enemies[record + 4] == 0) {
                    // Drives onto the tank: touching it costs a life.
                    GameRun.driveTo(canvas, canvas.enemies[record] - 6, canvas.enemies[record + 1] - 2, new GameRun.Condition() {
                        public boolean holds() {
                            // Each leg ends as soon as play leaves state 3 or the tank is hit.
                            return canvas.state != 3 || canvas.enemies[record + 4] != 0;
                        }
                    }, 300);
                }
            }
        }
        // Losing the last life opens the purchase screen with controller.selected 1.
        assertEquals(7, canvas.state);
        assertEquals(1, canvas.controller.selected);
        GameRun.waitForOffer(canvas);
        GameRun.press(canvas, GameRun.SOFT_RIGHT);
        GameRun.waitFor(new GameRun.Condition() {
            public boolean holds() {
                return canvas.state == 3;
            }
        });
        assertEquals(0, canvas.stage);
        // Back without paying restarts stage 0 from its start position with 2 lives.
        assertEquals(2, canvas.lives);
        assertEquals(2736, canvas.playerY + canvas.scrollY);
    }

    @Test
    public void aLaterStageEnteredByThePaidWayLoadsItsDataAndCanBeFinished() {
        GameRun.playing(canvas);
        GameRun.clearStage0(canvas);
        canvas.handleEvent(0); // the payment the SMS screen reports on success
        // With the payment recorded, 5 on the stage-clear screen starts stage 1 instead of opening
        // the offer.
        GameRun.press(canvas, GameRun.KEY_5);
        GameRun.waitFor(new GameRun.Condition() {
            public boolean holds() {
                return canvas.state == 3 && canvas.introTimer == 0;
            }
        });
        assertEquals(1, canvas.stage);
        // Stage 1 has 76 enemy records of 10 ints.
        assertEquals(760, canvas.enemies.length);
        canvas.scrollY = 200; // skips the long drive
        driveTo(200, 0, new GameRun.Condition() {
            public boolean holds() {
                return canvas.bossFight;
            }
        });
        // Stage 1's four targets fall to the grenade only, thrown while facing up.
        long end = System.currentTimeMillis() + 90000;
        while (canvas.state == 3 && System.currentTimeMillis() < end) {
            // Records 72 to 75 are stage 1's four targets; the jeep gets under each live one at
            // world y 112 for up to four seconds.
            for (int i = 72; i < 76; i++) {
                final int record = i * 10;
                if (canvas.enemies != null && canvas.enemies[record + 4] == 0) {
                    GameRun.driveTo(canvas, canvas.enemies[record] + 4, 112, new GameRun.Condition() {
                        public boolean holds() {
                            return canvas.enemies == null || canvas.enemies[record + 4] != 0;
                        }
                    }, 4000);
                    // Up turns the jeep a step at a time; it is held until the jeep faces up.
                    GameRun.driveTo(canvas, canvas.scrollX + canvas.playerX, 0, new GameRun.Condition() {
                        public boolean holds() {
                            return canvas.jeepDirection == 0;
                        }
                    }, 1000);
                    // Waits 1.2 s facing up before moving to the next target.
                    GameRun.sleep(1200);
                }
            }
        }
        // Clearing stage 1 moves the stage counter to 2.
        assertEquals(5, canvas.state);
        assertEquals(2, canvas.stage);
    }
}
