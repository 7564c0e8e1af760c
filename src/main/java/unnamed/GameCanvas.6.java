package unnamed;

import QQForum.InfoListener;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

/**
 * Each frame runs the attack step, the collision checks and the projectile removal below on
 * fixed-size arrays: enemies in strides of 10 shorts, actors in strides of 9 ints, bulletData as
 * one 7-slot record.
 */
final class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener {

    public GameCanvas parent;
    public int counter = 0;
    public byte[] mapData;
    public byte[] buffer;
    public int enemyCount2 = 49;
    public int baseIndex;
    public short[] enemies;
    /**
     * 20 actor records of 9 ints each: [0] alive, [1] x, [2] y, [5] kind, [6] countdown, [8] id;
     * 20 * 9 = 180.
     */
    public int[] actors = new int[180];
    protected static int score;
    public Image mainImage = null;
    public Image backImage = null;
    public Image overlayImage = null;
    public Image[] tileImages = null;
    public Image[] spriteImages = null;
    public Image panelImage = null;
    public Image iconImage = null;
    public byte stage = 0;
    public byte altMode = 0;
    public int hitCount = 0;
    public int scrollX = 0;
    public int scrollY = 0;
    public int playerX = 0;
    public int playerY = 0;
    public byte actionCounter = 2;
    public int animStep = 0;
    public Image effectImage = null;
    public int actionType = 0;
    /**
     * Single bullet record: [0] alive, [1] x, [2] y, [3] start x, [4] start y, [5] direction 0..7,
     * [6] type.
     */
    public short[] bulletData = new short[7];
    public short[] attackSlots = new short[12];     // [alive, x, y]*4
    public int attackTimer = 0;
    public int delay;
    public boolean attacking;
    public boolean bonusActive;
    public int beatStepA;
    public int beatStepB;
    public boolean beatFlagA;
    public boolean beatFlagB;
    public int bonusTimer;
    public byte ammoCount;
    public byte flagA;
    public byte flagC;
    byte[] cooldowns = {0, 0};
    /**
     * Indexed by stage (0..5); advanceSpawn compares the per-stage pickup count against this, so a
     * stage added past 5 needs an entry here.
     */
    public final byte[] difficultyTable = {1, 2, 2, 0, 1, 1};
    public byte menuIndexA = 0;
    public byte bossPhase = 0;
    /**
     * One flag per achievement; index 1 is the altMode 3 achievement, 3..8 are per stage (stage +
     * 3), 10 is the first actor pickup.
     */
    byte[] achievementFlags = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};


    /**
     * Record idx in levelLayout spans 7 values; [5] is its kind and [2] is set to 1 to mark it
     * used. Kind 4 is marked only once bonusTimer has run out, so it can fire again while the
     * timer is positive.
     */
    private void paintObject(int idx) {
        if (levelLayout[idx * 7 + 5] != 4) {
            levelLayout[idx * 7 + 2] = 1;
        } else if (bonusTimer <= 0) {
            levelLayout[idx * 7 + 2] = 1;
            setTileFlags();
        }
        // Kind 0 drops one actor; kind 1 drops a burst of four actors whose first gets countdown
        // 32; kinds 2 and 3 only refresh the tile flags.
        switch (levelLayout[idx * 7 + 5]) {
            case 0:
                int x = levelLayout[idx * 7 + 0] + 8;
                int y = levelLayout[idx * 7 + 1] + 16;
                if (stage == 1) {
                    x = levelLayout[idx * 7 + 0];
                    y = levelLayout[idx * 7 + 1] + 16;
                } else if (stage == 3) {
                    x = levelLayout[idx * 7 + 0] + 16;
                    y = levelLayout[idx * 7 + 1] + 28;
                }
                spawnActor(x, y, 2, 4, 6, idx);
                break;
            case 1:
                // [3] picks the burst variant: 0 spawns kind 6 offset 12 px left, 1 spawns kind 2
                // offset 6 px left.
                if (levelLayout[idx * 7 + 3] == 0) {
                    spawnActor(levelLayout[idx * 7 + 0] - 12, levelLayout[idx * 7 + 1] + 16, 1, 6, 32,
                            idx);
                    spawnActor(levelLayout[idx * 7 + 0] - 12, levelLayout[idx * 7 + 1] + 16, 1, 6, 0, idx);
                    spawnActor(levelLayout[idx * 7 + 0] - 12, levelLayout[idx * 7 + 1] + 16, 1, 6, 0, idx);
                    spawnActor(levelLayout[idx * 7 + 0] - 12, levelLayout[idx * 7 + 1] + 16, 1, 6, 0, idx);
                } else if (levelLayout[idx * 7 + 3] == 1) {
                    spawnActor(levelLayout[idx * 7 + 0] - 6, levelLayout[idx * 7 + 1] + 16, 1, 2, 32, idx);
                    spawnActor(levelLayout[idx * 7 + 0] - 6, levelLayout[idx * 7 + 1] + 16, 1, 2, 0, idx);
                    spawnActor(levelLayout[idx * 7 + 0] - 6, levelLayout[idx * 7 + 1] + 16, 1, 2, 0, idx);
                    spawnActor(levelLayout[idx * 7 + 0] - 6, levelLayout[idx * 7 + 1] + 16, 1, 2, 0, idx);
                }
                break;
            case 2:
            case 3:
                setTileFlags();
                break;
        }

        return;
    }

    /**
     * Runs once per frame. It arms a bullet if none is live, moves it for 12 ticks, then for ticks
     * 13..18 spreads the side shots, then clears everything.
     */
    private void updatePlayer() {
        if (altMode == 3 && achievementFlags[1] == 0) {
            showAchievement(1);
        }

        // startAttack does nothing while bulletData[0] is set, so calling it every frame keeps the
        // bullet's start point until resetAttack.
        startAttack(0);
        // Capped at 18 so the reset check at the end always sees it reach 18 exactly once per
        // shot.
        if (attackTimer < 18) {
            attackTimer++;
        }

        if (altMode == 0) {
            if (attackTimer < 12) {
                // Directions run clockwise from up: 0 up, 2 right, 4 down, 6 left, odd values
                // diagonal. Diagonals use 5 per axis against 6 straight, about the same distance
                // per tick.
                switch (bulletData[5]) {
                    case 0:
                        bulletData[2] -= 6;
                        if (stage == 5 && attacking) {
                            bulletData[2] -= 2;
                        }
                        break;
                    case 1:
                        bulletData[2] -= 5;
                        bulletData[1] += 5;
                        break;
                    case 2:
                        bulletData[1] += 6;
                        break;
                    case 3:
                        bulletData[1] += 5;
                        bulletData[2] += 5;
                        break;
                    case 4:
                        bulletData[2] += 6;
                        break;
                    case 5:
                        bulletData[1] -= 5;
                        bulletData[2] += 5;
                        break;
                    case 6:
                        bulletData[1] -= 6;
                        break;
                    case 7:
                        bulletData[1] -= 5;
                        bulletData[2] -= 5;
                        break;
                }
                // Ends flight early (timer forced to 12) past 92 px on one axis, past 72 px on
                // both axes for a diagonal, or for horizontal shots within 8 px of either screen
                // edge (x offset < 8 or > 220).
                if (Math.abs(bulletData[4] - bulletData[2]) > 92
                        || Math.abs(bulletData[3] - bulletData[1]) > 92
                        || (Math.abs(bulletData[4] - bulletData[2]) > 72
                        && Math.abs(bulletData[3] - bulletData[1]) > 72)
                        || ((bulletData[1] - scrollX < 8
                        || bulletData[1] - scrollX > 220)
                        && (bulletData[5] == 2 || bulletData[5] == 6))) {
                    attackTimer = 12;
                }
            }
        } else if (attackTimer < 12) {
            switch (bulletData[5]) {
                case 0:
                    bulletData[2] -= 8;
                    if (stage == 5 && attacking) {
                        bulletData[2] -= 2;
                    }
                    break;
                case 1:
                    bulletData[2] -= 6;
                    bulletData[1] += 6;
                    break;
                case 2:
                    bulletData[1] += 8;
                    break;
                case 3:
                    bulletData[1] += 6;
                    bulletData[2] += 6;
                    break;
                case 4:
                    bulletData[2] += 8;
                    break;
                case 5:
                    bulletData[1] -= 6;
                    bulletData[2] += 6;
                    break;
                case 6:
                    bulletData[1] -= 8;
                    break;
                case 7:
                    bulletData[1] -= 6;
                    bulletData[2] -= 6;
                    break;
            }
            if (Math.abs(bulletData[4] - bulletData[2]) > 100
                    || Math.abs(bulletData[3] - bulletData[1]) > 100
                    || (Math.abs(bulletData[4] - bulletData[2]) > 80
                    && Math.abs(bulletData[3] - bulletData[1]) > 80)
                    || ((bulletData[1] - scrollX < 8
                    || bulletData[1] - scrollX > 220)
                    && (bulletData[5] == 2 || bulletData[5] == 6))
                    || (tileCollision(bulletData[1], bulletData[2], 0, 2) != 0
                    && !isHazard(bulletData[1], bulletData[2]))) {
                attackTimer = 12;
            }
        }
        // At tick 12 modes 2+ fill the left/right slots 16 px from the bullet, and mode 3 also
        // fills up/down. A slot already alive is not overwritten.
        if (attackTimer == 12 && altMode > 1) {
            if (attackSlots[0] == 0) {
                attackSlots[0] = 1;
                attackSlots[1] = (short) (bulletData[1] - 16);
                attackSlots[2] = bulletData[2];
            }
            if (attackSlots[3] == 0) {
                attackSlots[3] = 1;
                attackSlots[4] = (short) (bulletData[1] + 16);
                attackSlots[5] = bulletData[2];
            }
            if (altMode > 2) {
                if (attackSlots[6] == 0) {
                    attackSlots[6] = 1;
                    attackSlots[7] = bulletData[1];
                    attackSlots[8] = (short) (bulletData[2] - 16);
                }
                if (attackSlots[9] == 0) {
                    attackSlots[9] = 1;
                    attackSlots[10] = bulletData[1];
                    attackSlots[11] = (short) (bulletData[2] + 16);
                }
            }

        }
        // Only the x of the left/right slots and the y of the up/down slots move, 8 px per tick.
        // After 6 ticks they are 16 + 48 = 64 px from the impact point.
        if (attackTimer > 12) {
            attackSlots[1] -= 8;
            attackSlots[4] += 8;
            if (altMode > 2) {
                attackSlots[8] -= 8;
                attackSlots[11] += 8;
            }
        }
        if (attackTimer >= 18) {
            resetAttack();
        }
        return;
    }

    private void startAttack(int type) {
        if (bulletData[0] == 0) {
            bulletData[0] = 1;
            // Bullet starts at the player's centre (+12) in world coordinates. The start copy in
            // [3]/[4] is what the range checks measure from.
            bulletData[1] = bulletData[3] = (short) (playerX + 12 + scrollX);
            bulletData[2] = bulletData[4] = (short) (playerY + 12 + scrollY);
            bulletData[5] = (short) actionType;
            bulletData[6] = (short) type;
        }
        return;
    }

    private void resetAttack() {
        bulletData[0] = 0;
        attackTimer = 0;
        // Clears only the alive flag of each [alive, x, y] triple. Stale x/y are harmless because
        // a slot's position is rewritten when it is re-armed.
        for (int i = 0; i < 4; i++) {
            attackSlots[i * 3] = 0;
        }
        return;
    }

    // Looks up tiles of the 64-column map in 8-pixel cells; returns 0 or 1 by tile kind, 100 otherwise
    private int tileCollision(int x, int y, int dir, int type) {
        if (type == 0) {
            // Type 0 probes two cells 16 px apart, straddling the sprite: vertically for dir 0,
            // horizontally for dir 1, and one diagonal neighbour for dirs 2..5. Both cells must be
            // 1 to return 0. Return 1 needs one cell to be 3 and the other odd (1 or 3).
            if (dir == 0) {
                if (buffer[x / 8 + (y + 4) / 8 * 64] == 1
                        && buffer[x / 8 + (y + 20) / 8 * 64] == 1) {
                    return 0;
                } else if ((buffer[x / 8 + (y + 4) / 8 * 64] == 3
                        && buffer[x / 8 + (y + 20) / 8 * 64] % 2 == 1)
                        || buffer[x / 8 + (y + 4) / 8 * 64] % 2 == 1
                        && buffer[x / 8 + (y + 20) / 8 * 64] == 3) {
                    return 1;
                }
            } else if (dir == 1) {
                if (buffer[(x + 4) / 8 + y / 8 * 64] == 1
                        && buffer[(x + 20) / 8 + y / 8 * 64] == 1) {
                    return 0;
                } else if ((buffer[(x + 4) / 8 + y / 8 * 64] == 3
                        && buffer[(x + 20) / 8 + y / 8 * 64] % 2 == 1)
                        || buffer[(x + 4) / 8 + y / 8 * 64] % 2 == 1
                        && buffer[(x + 20) / 8 + y / 8 * 64] == 3) {
                    return 1;
                }
            } else if (dir == 2) {
                if (buffer[x / 8 + y / 8 * 64] == 1
                        && buffer[(x + 8) / 8 + (y + 8) / 8 * 64] == 1) {
                    return 0;
                } else if ((buffer[x / 8 + y / 8 * 64] == 3
                        && buffer[(x + 8) / 8 + (y + 8) / 8 * 64] % 2 == 1)
                        || buffer[x / 8 + y / 8 * 64] % 2 == 1
                        && buffer[(x + 8) / 8 + (y + 8) / 8 * 64] == 3) {
                    return 1;
                }
            } else if (dir == 3) {
                if (buffer[x / 8 + y / 8 * 64] == 1
                        && buffer[(x - 8) / 8 + (y + 8) / 8 * 64] == 1) {
                    return 0;
                } else if ((buffer[x / 8 + y / 8 * 64] == 3
                        && buffer[(x - 8) / 8 + (y + 8) / 8 * 64] % 2 == 1)
                        || buffer[x / 8 + y / 8 * 64] % 2 == 1
                        && buffer[(x - 8) / 8 + (y + 8) / 8 * 64] == 3) {
                    return 1;
                }
            } else if (dir == 4) {
                if (buffer[x / 8 + y / 8 * 64] == 1
                        && buffer[(x - 8) / 8 + (y - 8) / 8 * 64] == 1) {
                    return 0;
                } else if ((buffer[x / 8 + y / 8 * 64] == 3
                        && buffer[(x - 8) / 8 + (y - 8) / 8 * 64] % 2 == 1)
                        || buffer[x / 8 + y / 8 * 64] % 2 == 1
                        && buffer[(x - 8) / 8 + (y - 8) / 8 * 64] == 3) {
                    return 1;
                }
            } else if (dir == 5) {
                if (buffer[x / 8 + y / 8 * 64] == 1
                        && buffer[(x + 8) / 8 + (y - 8) / 8 * 64] == 1) {
                    return 0;
                } else if ((buffer[x / 8 + y / 8 * 64] == 3
                        && buffer[(x + 8) / 8 + (y - 8) / 8 * 64] % 2 == 1)
                        || buffer[x / 8 + y / 8 * 64] % 2 == 1
                        && buffer[(x + 8) / 8 + (y - 8) / 8 * 64] == 3) {
                    return 1;
                }
            }
        } else if (type == 1) {
            // Below the stage's bottom edge (y > 3120 on stage 5, else y > 2860) the result is 100
            // before any buffer read, which also keeps the lookup in range.
            if (stage == 5) {
                if (y > 3120) {
                    return 100;
                }
            } else if (y > 2860) {
                return 100;
            }
            if (dir == 0) {
                if (buffer[x / 8 + y / 8 * 64] == 1
                        && buffer[x / 8 + (y + 16) / 8 * 64] == 1) {
                    return 0;
                } else if ((buffer[x / 8 + y / 8 * 64] == 3
                        && buffer[x / 8 + (y + 16) / 8 * 64] % 2 == 1)
                        || buffer[x / 8 + y / 8 * 64] % 2 == 1
                        && buffer[x / 8 + (y + 16) / 8 * 64] == 3) {
                    return 1;
                }
            } else if (dir == 1) {
                if (buffer[x / 8 + y / 8 * 64] == 1
                        && buffer[(x + 8) / 8 + y / 8 * 64] == 1) {
                    return 0;
                } else if ((buffer[x / 8 + y / 8 * 64] == 3
                        && buffer[(x + 8) / 8 + y / 8 * 64] % 2 == 1)
                        || buffer[x / 8 + y / 8 * 64] % 2 == 1
                        && buffer[(x + 8) / 8 + y / 8 * 64] == 3) {
                    return 1;
                }
            } else if (dir == 2) {
                if (buffer[x / 8 + y / 8 * 64] == 1) {
                    return 0;
                } else if (buffer[x / 8 + y / 8 * 64] == 3) {
                    return 1;
                }
            }
        } else if (type == 2) {
            if (stage == 5) {
                if (y > 3120) {
                    return 100;
                }
            } else if (y > 2860) {
                return 100;
            }
            // Type 2 only reports open tiles; anything but 1, including 3, gives 100.
            if (buffer[x / 8 + y / 8 * 64] == 1) {
                return 0;
            }
        }
        return 100;
    }


    /**
     * Loses one from actionCounter. While it stays at 0 or above, the mode resets to 3 if
     * cooldowns[0] is positive, otherwise to 0. animStep = 50 gives grace frames, since the hit
     * checks require animStep == 0.
     */
    private void onPlayerHit() {
        actionCounter = (byte) (actionCounter - 1);
        if (bossPhase == 1) {
            bossPhase = 2;
        }
        if (actionCounter >= 0) {
            altMode = (byte) (cooldowns[0] > 0 ? 3 : 0);
        }
        animStep = 50;
        // Drops up to 4 collected items as kind 3 actors in a 2x2 grid 4 px apart. Example:
        // hitCount 6 gives 5, capped to 4, so offsets (0,0),(4,0),(0,4),(4,4).
        if (hitCount > 0) {
            hitCount--;
        }
        if (hitCount > 4) {
            hitCount = 4;
        }
        for (int i = 0; i < hitCount; i++) {
            spawnActor(
                    playerX + scrollX + i % 2 * 4,
                    playerY + scrollY + i / 2 * 4,
                    3, nextRandomPercent() % 7 + 1, 1, 0);
        }
        hitCount = 0;
        actionType = 0;
        if (delay > 0) {
            delay = 0;
        }
    }

    private void activateObjects() {
        // Only the window baseIndex .. baseIndex + enemyCount2 - 1 is handled. Every enemy there
        // that is idle (0) or in a state above 5 is set to state 1.
        for (int i = 0 + baseIndex; i < enemyCount2 + baseIndex; i++) {
            if (enemies[i * 10 + 4] == 0 || enemies[i * 10 + 4] > 5) {
                enemies[i * 10 + 4] = 1;
            }
        }
    }

    private void advanceSpawn() {
        menuIndexA = (byte) (menuIndexA + 1);
        // Once the stage's pickup count reaches difficultyTable[stage], its achievement (stage +
        // 3) is shown once.
        if (menuIndexA >= difficultyTable[stage]) {
            int achi = stage + 3;
            if (achievementFlags[achi] == 0) {
                showAchievement(achi);
            }
        }
        return;
    }

    private void checkCollisions() {
        // Each pickup flag goes 1 (available) to 2 (taken). A 12 px box around fixed world points
        // gives the trigger, with +10 on x (and +16 on y for the last two) aiming at the player's
        // centre.
        if (flagA == 1) {
            if (stage == 0) {
                if (Math.abs((playerX + scrollX + 10) - 412) <= 12 && Math.abs((playerY + scrollY) - 848) <= 12) {
                    activateObjects();
                    flagA = 2;
                    advanceSpawn();
                }
            } else if (stage == 2) {
                if (Math.abs((playerX + scrollX + 10) - 308) <= 12 && Math.abs((playerY + scrollY) - 524) <= 12) {
                    activateObjects();
                    flagA = 2;
                    advanceSpawn();
                }
            }
        }
        if (ammoCount == 1) {
            if (stage == 1) {
                if (Math.abs((playerX + scrollX + 10) - 448) <= 12 && Math.abs((playerY + scrollY + 16) - 301) <= 12) {
                    actionCounter = (byte) (actionCounter + 1);
                    ammoCount = 2;
                    advanceSpawn();
                }
            } else if (stage == 4) {
                if (Math.abs((playerX + scrollX + 10) - 98) <= 12 && Math.abs((playerY + scrollY + 16) - 1792) <= 12) {
                    actionCounter = (byte) (actionCounter + 1);
                    ammoCount = 2;
                    advanceSpawn();
                }
            }
        }
        if (flagC == 1) {
            if (stage == 1) {
                if (Math.abs((playerX + scrollX + 10) - 56) <= 12 && Math.abs((playerY + scrollY + 16) - 1816) <= 12) {
                    altMode = 3;
                    flagC = 2;
                    advanceSpawn();
                }
            } else if (stage == 2) {
                if (Math.abs((playerX + scrollX + 10) - 364) <= 12 && Math.abs((playerY + scrollY + 16) - 1308) <= 12) {
                    altMode = 3;
                    flagC = 2;
                    advanceSpawn();
                }
            } else if (stage == 5) {
                if (Math.abs((playerX + scrollX + 10) - 78) <= 12 && Math.abs((playerY + scrollY + 16) - 1128) <= 12) {
                    altMode = 3;
                    flagC = 2;
                    advanceSpawn();
                }
            }
        }
        for (int i = 0 + baseIndex; i < enemyCount2 + baseIndex; i++) {
            int actorX = enemies[i * 10 + 0] - scrollX + 4;
            int actorY = enemies[i * 10 + 1] - scrollY + 8;
            // Enemy states 0 and 10 can be touched. Kinds 1, 3 and 23 are always collected.
            // Because && binds tighter than ||, the y < 1020 limit applies only to kind 21.
            // Harmful kinds hurt only when animStep is 0.
            if (enemies[i * 10 + 4] == 0 || enemies[i * 10 + 4] == 10) {
                if (Math.abs(playerX + 10 - actorX) <= 12 && Math.abs(playerY + 10 - actorY) <= 12) {
                    if (enemies[i * 10 + 8] == 1 || enemies[i * 10 + 8] == 3 || enemies[i * 10 + 8] == 23) {
                        enemies[i * 10 + 4] = 1;
                        addScore(enemies[i * 10 + 8]);
                    } else if (enemies[i * 10 + 8] == 2
                            || enemies[i * 10 + 8] == 5
                            || enemies[i * 10 + 8] == 7
                            || enemies[i * 10 + 8] == 8
                            || enemies[i * 10 + 8] == 10
                            || enemies[i * 10 + 8] == 14
                            || enemies[i * 10 + 8] == 15
                            || enemies[i * 10 + 8] == 16
                            || enemies[i * 10 + 8] == 17
                            || enemies[i * 10 + 8] == 19
                            || enemies[i * 10 + 8] == 21
                            && enemies[i * 10 + 1] < 1020) {
                        if (animStep == 0) {
                            enemies[i * 10 + 4] = 1;
                            addScore(enemies[i * 10 + 8]);
                            onPlayerHit();
                        }
                    }
                }
            }
        }
        if (stage == 0) {
            if (attacking && animStep == 0) {
                // Stage 0 enemies 49..52 sit outside the normal window and hurt only while
                // attacking is set.
                for (int i = 49; i < 53; i++) {
                    if (enemies[i * 10 + 4] == 0 || enemies[i * 10 + 4] > 5) {
                        int actorX = enemies[i * 10 + 0] - scrollX + 4;
                        int actorY = enemies[i * 10 + 1] - scrollY + 8;
                        if (Math.abs(playerX + 10 - actorX) <= 12 && Math.abs(playerY + 10 - actorY) <= 12) {
                            onPlayerHit();
                        }
                    }
                }
            }
        }
        if (bonusActive && animStep == 0) {
            if (beatFlagB) {
                // Beat hazard cells are 20 px wide with a 64 px pitch. Example: beatStepB 2 hits x
                // in (280, 300] while y is in (912, 960).
                if (playerY + scrollY > 912 && playerY + scrollY < 960
                        && playerX + scrollX > 152 + 64 * beatStepB
                        && playerX + scrollX <= 172 + 64 * beatStepB) {
                    onPlayerHit();
                }
            } else if (beatFlagA) {
                if (playerY + scrollY > 1024 && playerY + scrollY < 1100
                        && playerX + scrollX > 152 + 64 * beatStepA
                        && playerX + scrollX <= 172 + 64 * beatStepA) {
                    onPlayerHit();
                }
            }
        }
        // Pickup of actors is blocked during the first 20 grace frames (animStep 30..50) after a
        // hit. Kind 2 raises altMode, capped at 3.
        if (animStep < 30) {
            for (int i = 0; i < 20; i++) {
                if (actors[i * 9 + 0] != 0) {
                    if (Math.abs(playerX - (actors[i * 9 + 1] - scrollX)) < 16
                            && Math.abs(playerY - (actors[i * 9 + 2] - scrollY - 8)) < 16) {
                        if (actors[i * 9 + 5] == 2) {
                            altMode++;
                        }
                        if (altMode > 3) {
                            altMode = 3;
                        }
                        hitCount++;
                        if (achievementFlags[10] == 0) {
                            showAchievement(10);
                        }
                        actors[i * 9 + 0] = 0;
                        // The actor is cleared first, so removeProjectile skips it and sets
                        // countdown 32 on the first other live actor with the same id.
                        removeProjectile(actors[i * 9 + 8]);
                    }
                }
            }
        }
        return;
    }

    private void removeProjectile(int id) {
        for (int i = 0; i < 20; i++) {
            if (actors[i * 9 + 0] != 0) {
                if (actors[i * 9 + 8] == id) {
                    actors[i * 9 + 6] = 32;
                    break;
                }
            }
        }
    }
}
