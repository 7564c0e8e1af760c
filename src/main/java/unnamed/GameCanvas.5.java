package unnamed;

import QQForum.InfoListener;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

final class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener {
    public GameCanvas canvas;
    public boolean enabled = true;
    public byte[] tileData;
    public byte[] levelData;
    public int enemyCount2 = 49;
    public int baseIndex;
    public short[] enemies;
    public short[] subm = new short[280];
    public int objectCount = 8;
    public int count;
    protected static int sharedCounter;
    public Image bufferImage = null;
    public static int globalState;
    public byte stage = 0;
    public int scrollY = 0;
    public byte bossHitTimer;
    public short[] player = new short[7];
    public short[] attacker = new short[12];
    public int attack_timer = 0;
    public boolean attacked;
    public int bonusTimer;
    public byte corp_hit;
    public byte enem_hit;
    public byte bonus_hit;
    byte[] achiev_flag = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * One collision pass per call: fixed pickups, regular enemies, the subm records, level objects
     * in view, then the stage's special enemies or the boss. Hits are only recorded here through
     * the slot fields; scoring and frame resets are delegated.
     */
    private void updateCombat() {

        if (enem_hit == 0) {
            if (stage == 0) {
                checkHit(404, 840, 0);
            } else if (stage == 2) {
                checkHit(300, 516, 0);
            }
        }
        if (corp_hit == 0) {
            if (stage == 1) {
                checkHit(440, 293, 1);
            } else if (stage == 4) {
                checkHit(90, 1784, 1);
            }
        }
        if (bonus_hit == 0) {
            if (stage == 1) {
                checkHit(48, 1808, 2);
            } else if (stage == 2) {
                checkHit(356, 1300, 2);
            } else {
                if (stage == 5) {
                    checkHit(70, 1120, 2);
                }
            }
        }

        int killed_obj = 0;

        // столкновения игрока и атакующих с врагами
        for (int i = 0 + baseIndex; i < enemyCount2 + baseIndex; i++) {
            // Slot field 4 holds the state: 0 means active, 1 is written on a kill, and values
            // 1..5 are skipped as already hit; anything above 5 is still tested.
            if (enemies[i * 10 + 4] != 0 && enemies[i * 10 + 4] <= 5) {
                continue;
            }
            short x = enemies[i * 10 + 0];
            short y = enemies[i * 10 + 1];
            if (enemies[i * 10 + 8] == 1 || enemies[i * 10 + 8] == 3 || enemies[i * 10 + 8] == 23) {
                // Each type group offsets the enemy origin to the sprite centre before comparing
                // with a 16-pixel box. For example, with x = 100 and a type 1 enemy, a player at x
                // 88 to 120 is in range, since |88 - 100 - 4| = 16.
                if (Math.abs(player[1] - x - 4) <= 16 && Math.abs(player[2] - y - 8) <= 16) {
                    killed_obj ++;
                    enemies[i * 10 + 4] = 1; // killed
                    addScore(enemies[i * 10 + 8]);
                } else if (attack_timer > 12) {
                    // One enemy can match several attackers in the same pass, so killed_obj and
                    // addScore may count it more than once.
                    for (int j = 0 ; j < 4 ; j ++) {
                        if (attacker[j * 3 + 0] != 0 && Math.abs(attacker[j * 3 + 1] - x - 4) <= 16 && Math.abs(attacker[j * 3 + 2] - y - 8) <= 16) {
                            killed_obj ++;
                            enemies[i * 10 + 4] = 1; // killed
                            addScore(enemies[i * 10 + 8]);
                        }
                    }
                }
            } else if (enemies[i * 10 + 8] == 2 || enemies[i * 10 + 8] == 5 || enemies[i * 10 + 8] == 7 || enemies[i * 10 + 8] == 10 || enemies[i * 10 + 8] == 12 || enemies[i * 10 + 8] == 19 || enemies[i * 10 + 8] == 21 && enemies[i * 10 + 1] < 1020 || enemies[i * 10 + 8] == 24 || enemies[i * 10 + 8] == 22) {
                if (Math.abs(player[1] - x - 12) <= 16 && Math.abs(player[2] - y - 12) <= 16) {
                    killed_obj ++;
                    enemies[i * 10 + 4] = 1; // killed
                    addScore(enemies[i * 10 + 8]);
                    // Type 12 also passes its field 2 to markTiles, on both the player path and
                    // the attacker path.
                    if (enemies[i * 10 + 8] == 12) {
                        markTiles(enemies[i * 10 + 2]);
                    }
                    resetFrame();
                } else if (attack_timer > 12) {
                    for (int j = 0 ; j < 4 ; j ++) {
                        if (attacker[j * 3 + 0] != 0 && Math.abs(attacker[j * 3 + 1] - x - 12) <= 16 && Math.abs(attacker[j * 3 + 2] - y - 12) <= 16) {
                            killed_obj ++;
                            enemies[i * 10 + 4] = 1; // killed
                            addScore(enemies[i * 10 + 8]);
                            if (enemies[i * 10 + 8] == 12) {
                                markTiles(enemies[i * 10 + 2]);
                            }
                        }
                    }
                }
            } else if (enemies[i * 10 + 8] == 4 || enemies[i * 10 + 8] == 8 || enemies[i * 10 + 8] == 9 || enemies[i * 10 + 8] == 15) {
                if (Math.abs(player[1] - x - 16) <= 16 && Math.abs(player[2] - y - 16) <= 16) {
                    killed_obj ++;
                    enemies[i * 10 + 4] = 1; // killed
                    addScore(enemies[i * 10 + 8]);
                    resetFrame();
                } else if (attack_timer > 12) {
                    for (int j = 0 ; j < 4 ; j ++) {
                        if (attacker[j * 3 + 0] != 0 && Math.abs(attacker[j * 3 + 1] - x - 16) <= 16 && Math.abs(attacker[j * 3 + 2] - y - 16) <= 16) {
                            killed_obj ++;
                            enemies[i * 10 + 4] = 1; // killed
                            addScore(enemies[i * 10 + 8]);
                        }
                    }
                }
            } else if (enemies[i * 10 + 8] == 14 && enemies[i * 10 + 5] > 0 || enemies[i * 10 + 8] == 16 || enemies[i * 10 + 8] == 17) {
                if (Math.abs(player[1] - x - 8) <= 16 && Math.abs(player[2] - y - 8) <= 16) {
                    killed_obj ++;
                    enemies[i * 10 + 4] = 1; // killed
                    addScore(enemies[i * 10 + 8]);
                    resetFrame();
                } else if (attack_timer > 12) {
                    for (int j = 0 ; j < 4 ; j ++) {
                        if (attacker[j * 3 + 0] != 0 && Math.abs(attacker[j * 3 + 1] - x - 8) <= 16 && Math.abs(attacker[j * 3 + 2] - y - 8) <= 16) {
                            killed_obj ++;
                            enemies[i * 10 + 4] = 1; // killed
                            addScore(enemies[i * 10 + 8]);
                        }
                    }
                }
            } else if (enemies[i * 10 + 8] == 13 && enemies[i * 10 + 5] > 0) {
                if (Math.abs(player[1] - x - 8) <= 16 && Math.abs(player[2] - y - 16) <= 16) {
                    killed_obj ++;
                    enemies[i * 10 + 4] = 1; // killed
                    addScore(enemies[i * 10 + 8]);
                    resetFrame();
                } else if (attack_timer > 12) {
                    for (int j = 0 ; j < 4 ; j ++) {
                        // For type 13 the attacker box uses x + 16, while the player box uses x +
                        // 8.
                        if (attacker[j * 3 + 0] != 0 && Math.abs(attacker[j * 3 + 1] - x - 16) <= 16 && Math.abs(attacker[j * 3 + 2] - y - 16) <= 16) {
                            killed_obj ++;
                            enemies[i * 10 + 4] = 1; // killed
                            addScore(enemies[i * 10 + 8]);
                        }
                    }
                }
            } else if (enemies[i * 10 + 8] == 11) {
                if (Math.abs(player[1] - x - 8) <= 16 && Math.abs(player[2] - y - 24) <= 16) {
                    killed_obj ++;
                    enemies[i * 10 + 4] = 1; // killed
                    addScore(enemies[i * 10 + 8]);
                    resetFrame();
                } else if (attack_timer > 12) {
                    for (int j = 0 ; j < 4 ; j ++) {
                        if (attacker[j * 3 + 0] != 0 && Math.abs(attacker[j * 3 + 1] - x - 8) <= 16 && Math.abs(attacker[j * 3 + 2] - y - 24) <= 16) {
                            killed_obj ++;
                            enemies[i * 10 + 4] = 1; // killed
                            addScore(enemies[i * 10 + 8]);
                        }
                    }
                }
            } else if (enemies[i * 10 + 8] == 6) {
                if (Math.abs(player[1] - x - 12) <= 16 && Math.abs(player[2] - y - 16) <= 16) {
                    killed_obj ++;
                    enemies[i * 10 + 4] = 1; // killed
                    addScore(enemies[i * 10 + 8]);
                    resetFrame();
                } else if (attack_timer > 12) {
                    for (int j = 0 ; j < 4 ; j ++) {
                        if (attacker[j * 3 + 0] != 0 && Math.abs(attacker[j * 3 + 1] - x - 16) <= 16 && Math.abs(attacker[j * 3 + 2] - y - 16) <= 16) {
                            killed_obj ++;
                            enemies[i * 10 + 4] = 1; // killed
                            addScore(enemies[i * 10 + 8]);
                        }
                    }
                }
            }
        }
        // Three or more kills counted in a single call unlock achievement 2, once, while its flag
        // is still 0.
        if (killed_obj >= 3 && achiev_flag[2] == 0) {
            showAchievement(2);
        }
        // subm holds 40 records of seven shorts (280 in all). Only records of kind 3 or 4 (field
        // 6) with a nonzero field 0 are tested, and a touch sets field 0 to 2.
        for (int i = 0 ; i < 40 ; i ++) {
            if ((subm[i * 7 + 6] == 3 || subm[i * 7 + 6] == 4) && subm[i * 7] != 0) {
                if (Math.abs(subm[i * 7 + 1] - player[1]) <= 16 && Math.abs(subm[i * 7 + 2] - player[2]) <= 16) {
                    subm[i * 7] = 2;
                }
            }
        }
        // объекты уровня в видимой области
        for (int j = count ; j < count + objectCount ; j ++) {
            // Only objects not yet taken (field 2 == 0) that lie between 80 pixels above and 280
            // pixels below scrollY are tested. The window runs from slot count over objectCount
            // entries.
            if (objLevel[j * 7 + 1] - scrollY < 280 && objLevel[j * 7 + 1] - scrollY > -80 && objLevel[j * 7 + 2] == 0) {
                int x, y;
                // Kind 1 objects centre at (x, y + 16), all others at (x + 16, y + 8), and the
                // player box is 32 by 24 around that point.
                if (objLevel[j * 7 + 5] == 1) {
                    x = objLevel[j * 7 + 0];
                    y = objLevel[j * 7 + 1] + 16;
                } else {
                    x = objLevel[j * 7 + 0] + 16;
                    y = objLevel[j * 7 + 1] + 8;
                }
                if (Math.abs(player[1] - x) <= 32 && Math.abs(player[2] - y) <= 24) {
                    // A touch sets attack_timer to 12, except for kind 4. That value equals the
                    // threshold, so it counts as neither below 12 nor above 12 in the tests here.
                    if (objLevel[j * 7 + 5] != 4) {
                        attack_timer = 12;
                    }
                    if (objLevel[j * 7 + 5] == 1) {
                        addScore(300);
                    }
                    if (objLevel[j * 7 + 5] == 0) {
                        addScore(800);
                    }
                    paintObject(j);
                } else if (attack_timer > 12) {
                    for (int k = 0 ; k < 4 ; k ++) {
                        if (attacker[k * 3 + 0] != 0 && Math.abs(attacker[k * 3 + 1] - x - 16) <= 16 && Math.abs(attacker[k * 3 + 2] - y - 16) <= 16) {
                            if (objLevel[j * 7 + 5] == 1) {
                                addScore(300);
                            }
                            if (objLevel[j * 7 + 5] == 0) {
                                // Kind 0 gives 800 when touched by the player and 300 when hit by
                                // an attacker.
                                addScore(300);
                            }
                            paintObject(j);
                        }
                    }
                }
            }
        }
        // The special enemies sit in the slots right after the regular range. Their count t is 4,
        // or 6 on stage 2.
        if (attacked) {
            if (stage != 3) {
                int t = 4;
                if (stage == 0 || stage == 1 || stage == 5) {
                    t = 4;
                } if (stage == 2) {
                    t = 6;
                }
                for (int i = enemyCount2 + baseIndex ; i < enemyCount2 + baseIndex + t ; i ++) {
                    if (enemies[i * 10 + 4] != 0 && enemies[i * 10 + 4] <= 5) {
                        continue;
                    }
                    short x = enemies[i * 10 + 0];
                    short y = enemies[i * 10 + 1];
                    if (stage == 0 && enemies[i * 10 + 8] == 0) {
                        // Direct hits need attack_timer below 12, so they never coincide with
                        // attacker hits in the same frame.
                        if (Math.abs(player[1] - x - 16) <= 16 && Math.abs(player[2] - y - 16) <= 16 && attack_timer < 12) {
                            // On stage 0, the type field is reused as a hit cooldown: it is set to
                            // 10 and only type 0 is hittable, so each hit costs 5 HP until the
                            // type returns to 0. bonusTimer falls by one for each special enemy
                            // destroyed.
                            enemies[i * 10 + 8] = 10;
                            enemies[i * 10 + 3] -= 5;
                            if (enemies[i * 10 + 3] <= 0) {
                                enemies[i * 10 + 4] = 1;
                                bonusTimer --;
                            }
                            resetFrame();
                        } else if (attack_timer > 12) {
                            for (int j = 0 ; j < 4 ; j ++) {
                                if (attacker[j * 3 + 0] != 0 && Math.abs(attacker[j * 3 + 1] - x - 16) <= 16 && Math.abs(attacker[j * 3 + 2] - y - 16) <= 16) {
                                    enemies[i * 10 + 8] = 10;
                                    enemies[i * 10 + 3] -= 5;
                                    if (enemies[i * 10 + 3] <= 0) {
                                        enemies[i * 10 + 4] = 1;
                                        bonusTimer --;
                                    }
                                }
                            }
                        }
                    } else if (stage == 1) {
                        if (Math.abs(player[1] - x - 12) <= 16 && Math.abs(player[2] - y - 16) <= 36 && enemies[i * 10 + 8] == 0 && attack_timer < 12) {
                            enemies[i * 10 + 8] = 10;
                            enemies[i * 10 + 3] --;
                            // Stages 1 and 5 destroy at HP < 0, so a slot with HP 2 takes three
                            // hits, while stage 0 destroys at <= 0.
                            if (enemies[i * 10 + 3] < 0) {
                                enemies[i * 10 + 4] = 1;
                                bonusTimer --;
                            }
                            resetFrame();
                        } else if (attack_timer > 12) {
                            for (int j = 0 ; j < 4 ; j ++) {
                                if (attacker[j * 3 + 0] != 0 && Math.abs(attacker[j * 3 + 1] - x - 12) <= 16 && Math.abs(attacker[j * 3 + 2] - y - 16) <= 16) {
                                    // Attacker hits on stage 1 do not set the cooldown type, so
                                    // they can lower HP on every frame of overlap.
                                    enemies[i * 10 + 3] --;
                                    if (enemies[i * 10 + 3] < 0) {
                                        enemies[i * 10 + 4] = 1;
                                        bonusTimer --;
                                    }
                                }
                            }
                        }
                    } else if (stage == 2) {
                        if (Math.abs(player[1] - x - 8) <= 16 && Math.abs(player[2] - y - 8) <= 16 && attack_timer < 12) {
                            enemies[i * 10 + 4] = 1;
                            addScore(800);
                            bonusTimer --;
                            resetFrame();
                        } else if (attack_timer > 12) {
                            for (int j = 0 ; j < 4 ; j ++) {
                                if (attacker[j * 3 + 0] != 0 && Math.abs(attacker[j * 3 + 1] - x - 12) <= 16 && Math.abs(attacker[j * 3 + 2] - y - 16) <= 16) {
                                    enemies[i * 10 + 4] = 1;
                                    addScore(800);
                                    bonusTimer --;
                                }
                            }
                        }
                    } else if (stage == 4) {
                        if (Math.abs(player[1] - x - 8) <= 16 && Math.abs(player[2] - y - 8) <= 16 && attack_timer < 12) {
                            enemies[i * 10 + 4] = 1;
                            bonusTimer --;
                            resetFrame();
                        } else if (attack_timer > 12) {
                            for (int j = 0 ; j < 4 ; j ++) {
                                if (attacker[j * 3 + 0] != 0 && Math.abs(attacker[j * 3 + 1] - x - 12) <= 16 && Math.abs(attacker[j * 3 + 2] - y - 16) <= 16) {
                                    enemies[i * 10 + 4] = 1;
                                    bonusTimer --;
                                }
                            }
                        }
                    } else if (stage == 5) {
                        if (enemies[i * 10 + 8] != 29) {
                            // On stage 5, field 5 serves as the hit cooldown, and a hit only lands
                            // while it is 0.
                            if (Math.abs(player[1] - x - 8) <= 16 && Math.abs(player[2] - y - 8) <= 16 && attack_timer < 12 && enemies[i * 10 + 5] == 0) {
                                enemies[i * 10 + 5] = 10;
                                enemies[i * 10 + 3] --;
                                if (enemies[i * 10 + 3] < 0) {
                                    enemies[i * 10 + 4] = 1;
                                }
                            } else if (attack_timer > 12) {
                                for (int j = 0 ; j < 4 ; j ++) {
                                    if (attacker[j * 3 + 0] != 0 && Math.abs(attacker[j * 3 + 1] - x - 12) <= 16 && Math.abs(attacker[j * 3 + 2] - y - 16) <= 16 && enemies[i * 10 + 5] == 0) {
                                        enemies[i * 10 + 5] = 10;
                                        enemies[i * 10 + 3] --;
                                        if (enemies[i * 10 + 3] < 0) {
                                            enemies[i * 10 + 4] = 1;
                                        }
                                    }
                                }
                            }
                        } else if (enemies[i * 10 + 8] == 29) {
                            // Type 29 is the large target: its centre is at (x + 60, y + 40) and
                            // its box is 40 by 36.
                            if (Math.abs(player[1] - x - 60) <= 40 && Math.abs(player[2] - y - 40) <= 36 && attack_timer < 12 && enemies[i * 10 + 5] == 0) {
                                enemies[i * 10 + 5] = 10;
                                enemies[i * 10 + 3] --;
                                System.out.println("enemy[i * 10 + 3] = " + enemies[i * 10 + 3]);
                                if (enemies[i * 10 + 3] < 0) {
                                    enemies[i * 10 + 4] = 1;
                                }
                            } else if (attack_timer > 12) {
                                for (int j = 0 ; j < 4 ; j ++) {
                                    if (attacker[j * 3 + 0] != 0 && Math.abs(attacker[j * 3 + 1] - x - 60) <= 40 && Math.abs(attacker[j * 3 + 2] - y - 40) <= 36 && enemies[i * 10 + 5] == 0) {
                                        enemies[i * 10 + 5] = 10;
                                        enemies[i * 10 + 3] --;
                                        if (enemies[i * 10 + 3] < 0) {
                                            enemies[i * 10 + 4] = 1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (stage == 3 && bossHitTimer == 0) {
                // босс
                int x = enemies[enemyCount2 * 10 + 0] + 24;
                int y = enemies[enemyCount2 * 10 + 1] + 40;
                if (Math.abs(player[1] - x) <= 24 && Math.abs(player[2] - y) <= 40 && attack_timer < 12) {
                    // The boss only loses HP here, with no destroy check.
                    enemies[enemyCount2 * 10 + 3]--;
                    bossHitTimer = 10;
                    System.out.println("enemy[enemyNum * 10 + 3] = " + enemies[enemyCount2 * 10 + 3]);
                    resetFrame();
                } else if (attack_timer > 12) {
                    for (int j = 0; j < 4; j++) {
                        if (attacker[j * 3 + 0] != 0 && Math.abs(attacker[j * 3 + 1] - x - 12) <= 16 && Math.abs(attacker[j * 3 + 2] - y - 16) <= 16) {
                            enemies[enemyCount2 * 10 + 3]--;
                            bossHitTimer = 10;
                        }
                    }
                }
            }
        }
    }

}
