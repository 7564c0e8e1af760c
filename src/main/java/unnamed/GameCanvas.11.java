package unnamed;

import QQForum.InfoListener;
import QQForum.QQForum_2;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

final class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener {

    private static final int KEY_STATE_2 = 4;
    private static final int KEY_STATE_5 = 32;
    private static final int KEY_STATE_8 = 256;
    private static final int KEY_STATE_UP = 1024;
    private static final int KEY_STATE_DOWN = 2048;
    private static final int KEY_STATE_FIRE = 16384;
    private static final int KEY_STATE_SOFT1 = 131072;
    private static final int KEY_STATE_SOFT2 = 262144;

    public GameCanvas parent;
    public Jackal jackal = null;
    public byte[] mapData;
    public byte[] buffer;
    public int spriteCount = 49;
    public int baseIndex;
    public short[] spriteData;
    public int[] actorData = new int[180];
    public int objectCount = 8;
    public int objectIndex;
    protected static int keyPressed;
    public static int levelIndex;
    protected static int keyState;
    public byte state = 1;
    public byte menuCursor = 0;
    public byte menuSelect = 0;
    public byte difficulty = 0;
    public boolean soundOn = true;
    public Image background = null;
    public byte stage = 0;
    public int timer = 90;
    public int scrollX = 0;
    public int scrollY = 0;
    public int playerX = 0;
    public int playerY = 0;
    public int score = 0;
    public int animStep = 0;
    public int activeSprites = 0;
    public int activeEffects = 0;
    public Image spriteSheet = null;
    public Image mapTileImage = null;
    public Image actorImage = null;
    public boolean attacking;
    public boolean paused2;
    RankingPage achievementPanel = null;
    QQForum_2 forum;
    public byte menuIndexB = 0;

    // Points a sprite toward the player: aiming types snap to the direction at once,
    // turning types rotate one step per call.
    private void turnSprite(int spriteSlot) {
        int playerWorldX = playerX;
        int playerWorldY = playerY;
        // Screen-relative position of the sprite, compared with playerX/playerY, which are also
        // screen-relative.
        int spriteWorldX = spriteData[(spriteSlot * 10) + 0] - scrollX;
        int spriteWorldY = spriteData[(spriteSlot * 10) + 1] - scrollY;

        // Aiming types 1, 3, 10 and -1 face the player's octant directly. When x or y is equal,
        // the vertical or horizontal direction wins over a diagonal.
        if (spriteData[(spriteSlot * 10) + 8] == 1 || spriteData[(spriteSlot * 10) + 8] == 3 || spriteData[(spriteSlot * 10) + 8] == 10 || spriteData[(spriteSlot * 10) + 8] == -1) {
            if (playerWorldX == spriteWorldX) {
                if (playerWorldY >= spriteWorldY) {
                    spriteData[(spriteSlot * 10) + 2] = 2;
                } else {
                    spriteData[(spriteSlot * 10) + 2] = 0;
                }
            } else if (playerWorldY == spriteWorldY) {
                if (playerWorldX >= spriteWorldX) {
                    spriteData[(spriteSlot * 10) + 2] = 4;
                } else {
                    spriteData[(spriteSlot * 10) + 2] = 6;
                }
            } else if (playerWorldX >= spriteWorldX && playerWorldY >= spriteWorldY) {
                spriteData[(spriteSlot * 10) + 2] = 5;
            } else if (playerWorldX >= spriteWorldX && playerWorldY <= spriteWorldY) {
                spriteData[(spriteSlot * 10) + 2] = 1;
            } else if (playerWorldX <= spriteWorldX && playerWorldY <= spriteWorldY) {
                spriteData[(spriteSlot * 10) + 2] = 7;
            } else if (playerWorldX <= spriteWorldX && playerWorldY >= spriteWorldY) {
                spriteData[(spriteSlot * 10) + 2] = 3;
            }

            // A sprite more than 240 units away from its start y (slot +9) faces a random
            // direction instead of the player.
            if (Math.abs(spriteData[(spriteSlot * 10) + 1] - spriteData[(spriteSlot * 10) + 9]) > 240) {
                // nextRandomPercent() % 8 keeps the result in the direction range 0..7.
                spriteData[(spriteSlot * 10) + 2] = (short) (nextRandomPercent() % 8);
            }
            return;
        }

        // Only types 0, 2 and 4 turn gradually; every other type keeps its current direction.
        if (spriteData[(spriteSlot * 10) + 8] != 2 && spriteData[(spriteSlot * 10) + 8] != 4 && spriteData[(spriteSlot * 10) + 8] != 0) {
            return;
        }

        // Directions run 0..7 clockwise from up: 0 up, 1 up-right, 2 right, 3 down-right, 4 down,
        // 5 down-left, 6 left, 7 up-left. Each branch takes one step the shorter way round and
        // wraps past 7 to 0 and below 0 to 7.
        if (playerWorldX == spriteWorldX) {
            if (playerWorldY < spriteWorldY) {
                if (spriteData[(spriteSlot * 10) + 2] == 0) {
                    return;
                }
                if (spriteData[(spriteSlot * 10) + 2] > 0 && spriteData[(spriteSlot * 10) + 2] < 4) {
                    spriteData[(spriteSlot * 10) + 2] = (short) (spriteData[(spriteSlot * 10) + 2] - 1);
                } else {
                    spriteData[(spriteSlot * 10) + 2] = (short) (spriteData[(spriteSlot * 10) + 2] + 1);
                }
                if (spriteData[(spriteSlot * 10) + 2] > 7) {
                    spriteData[(spriteSlot * 10) + 2] = 0;
                }
            } else {
                if (spriteData[(spriteSlot * 10) + 2] == 4) {
                    return;
                }
                if (spriteData[(spriteSlot * 10) + 2] >= 0 && spriteData[(spriteSlot * 10) + 2] < 4) {
                    spriteData[(spriteSlot * 10) + 2] = (short) (spriteData[(spriteSlot * 10) + 2] + 1);
                } else {
                    spriteData[(spriteSlot * 10) + 2] = (short) (spriteData[(spriteSlot * 10) + 2] - 1);
                }
                if (spriteData[(spriteSlot * 10) + 2] < 0) {
                    spriteData[(spriteSlot * 10) + 2] = 7;
                }
            }
            return;
        }

        if (playerWorldY == spriteWorldY) {
            if (playerWorldX >= spriteWorldX) {
                if (spriteData[(spriteSlot * 10) + 2] == 2) {
                    return;
                }
                if (spriteData[(spriteSlot * 10) + 2] > 2 && spriteData[(spriteSlot * 10) + 2] < 6) {
                    spriteData[(spriteSlot * 10) + 2] = (short) (spriteData[(spriteSlot * 10) + 2] - 1);
                } else {
                    spriteData[(spriteSlot * 10) + 2] = (short) (spriteData[(spriteSlot * 10) + 2] + 1);
                }
                if (spriteData[(spriteSlot * 10) + 2] > 7) {
                    spriteData[(spriteSlot * 10) + 2] = 0;
                }
            } else {
                if (spriteData[(spriteSlot * 10) + 2] == 6) {
                    return;
                }
                if (spriteData[(spriteSlot * 10) + 2] > 2 && spriteData[(spriteSlot * 10) + 2] < 6) {
                    spriteData[(spriteSlot * 10) + 2] = (short) (spriteData[(spriteSlot * 10) + 2] + 1);
                } else {
                    spriteData[(spriteSlot * 10) + 2] = (short) (spriteData[(spriteSlot * 10) + 2] - 1);
                }
                if (spriteData[(spriteSlot * 10) + 2] < 0) {
                    spriteData[(spriteSlot * 10) + 2] = 7;
                }
            }
            return;
        }

        // The diagonal branches use strict comparisons, because equal x or equal y was handled
        // above.
        if (playerWorldX > spriteWorldX && playerWorldY > spriteWorldY) {
            if (spriteData[(spriteSlot * 10) + 2] == 3) {
                return;
            }
            // This branch never wraps: stepping down from 4..7 stops at 3, and stepping up from
            // 0..2 also stops at 3, so the value stays within 0..7.
            if (spriteData[(spriteSlot * 10) + 2] > 3 && spriteData[(spriteSlot * 10) + 2] <= 7) {
                spriteData[(spriteSlot * 10) + 2] = (short) (spriteData[(spriteSlot * 10) + 2] - 1);
            } else {
                spriteData[(spriteSlot * 10) + 2] = (short) (spriteData[(spriteSlot * 10) + 2] + 1);
            }
            return;
        }

        if (playerWorldX > spriteWorldX && playerWorldY < spriteWorldY) {
            if (spriteData[(spriteSlot * 10) + 2] == 1) {
                return;
            }
            if (spriteData[(spriteSlot * 10) + 2] > 1 && spriteData[(spriteSlot * 10) + 2] <= 5) {
                spriteData[(spriteSlot * 10) + 2] = (short) (spriteData[(spriteSlot * 10) + 2] - 1);
            } else {
                spriteData[(spriteSlot * 10) + 2] = (short) (spriteData[(spriteSlot * 10) + 2] + 1);
            }
            if (spriteData[(spriteSlot * 10) + 2] > 7) {
                spriteData[(spriteSlot * 10) + 2] = 0;
            }
        } else if (playerWorldX < spriteWorldX && playerWorldY < spriteWorldY) {
            if (spriteData[(spriteSlot * 10) + 2] == 7) {
                return;
            }
            if (spriteData[(spriteSlot * 10) + 2] > 3 && spriteData[(spriteSlot * 10) + 2] < 7) {
                spriteData[(spriteSlot * 10) + 2] = (short) (spriteData[(spriteSlot * 10) + 2] + 1);
            } else {
                spriteData[(spriteSlot * 10) + 2] = (short) (spriteData[(spriteSlot * 10) + 2] - 1);
            }
            if (spriteData[(spriteSlot * 10) + 2] < 0) {
                spriteData[(spriteSlot * 10) + 2] = 7;
            }
        } else if (playerWorldX < spriteWorldX && playerWorldY > spriteWorldY) {
            if (spriteData[(spriteSlot * 10) + 2] == 5) {
                return;
            }
            if (spriteData[(spriteSlot * 10) + 2] > 1 && spriteData[(spriteSlot * 10) + 2] < 5) {
                spriteData[(spriteSlot * 10) + 2] = (short) (spriteData[(spriteSlot * 10) + 2] + 1);
            } else {
                spriteData[(spriteSlot * 10) + 2] = (short) (spriteData[(spriteSlot * 10) + 2] - 1);
            }
            if (spriteData[(spriteSlot * 10) + 2] < 0) {
                spriteData[(spriteSlot * 10) + 2] = 7;
            }
        }
    }



    private void drawActors(Graphics graphics) {
        for (int actorSlot = 0; actorSlot < 20; actorSlot++) {
            if (actorData[(actorSlot * 9) + 0] != 0) {
                int actorWorldX = actorData[(actorSlot * 9) + 1] - scrollX;
                int actorWorldY = actorData[(actorSlot * 9) + 2] - scrollY;
                // frameIndex and animIndex are the same value (frame counter mod 4). The first two
                // frames use sheet column 0 and the last two use column 1.
                int frameIndex = actorData[(actorSlot * 9) + 4] % 4;
                int animIndex = actorData[(actorSlot * 9) + 4] % 4;
                int spriteHeight = 0;
                int spriteColumn = frameIndex < 2 ? 0 : 1;

                // Directions 1-2 pick row 1 of the narrow strip, 3-5 pick row 0 and 6-7 pick row
                // 2. Direction 0 leaves row 0.
                switch (actorData[(actorSlot * 9) + 3]) {
                    case 1:
                    case 2:
                        spriteHeight = 1;
                        break;
                    case 3:
                    case 4:
                    case 5:
                        spriteHeight = 0;
                        break;
                    case 6:
                    case 7:
                        spriteHeight = 2;
                        break;
                }

                // Type 2 steps through four vertical frames 16 pixels apart. Types 1 and 3 always
                // draw the frame at y offset 16.
                if (actorData[(actorSlot * 9) + 5] == 2) {
                    // While the move counter (slot +6) is 0, a 16x16 cell is drawn. Otherwise an
                    // 8-pixel-wide cell is clipped 4 pixels to the right.
                    if (actorData[(actorSlot * 9) + 6] == 0) {
                        // Each clip rectangle sits 8 pixels above the actor's y, so the sprite's
                        // foot rests at y. The *4/4 pairs leave whole values unchanged.
                        graphics.setClip((actorWorldX * 4) / 4, ((actorWorldY - 8) * 4) / 4, 16, 16);
                        graphics.drawImage(actorImage, ((actorWorldX * 4) / 4 - ((48 + (16 * spriteColumn)) * 4) / 4), (((actorWorldY - 8) * 4) / 4 - ((animIndex * 16) * 4) / 4), 0);
                    } else {
                        graphics.setClip(((actorWorldX + 4) * 4) / 4, ((actorWorldY - 8) * 4) / 4, 8, 16);
                        graphics.drawImage(actorImage, ((actorWorldX + 4) * 4) / 4 + (((0 - (8 * spriteColumn)) - (16 * spriteHeight)) * 4) / 4, (((actorWorldY - 8) * 4) / 4 - ((animIndex * 16) * 4) / 4), 0);
                    }
                } else if (actorData[(actorSlot * 9) + 5] == 1 || actorData[(actorSlot * 9) + 5] == 3) {
                    if (actorData[(actorSlot * 9) + 6] == 0) {
                        graphics.setClip((actorWorldX * 4) / 4, ((actorWorldY - 8) * 4) / 4, 16, 16);
                        graphics.drawImage(actorImage, ((actorWorldX * 4) / 4 - ((48 + (16 * spriteColumn)) * 4) / 4), (((actorWorldY - 8) * 4) / 4 - ((16) * 4) / 4), 0);
                    } else {
                        graphics.setClip(((actorWorldX + 4) * 4) / 4, ((actorWorldY - 8) * 4) / 4, 8, 16);
                        graphics.drawImage(actorImage, ((actorWorldX + 4) * 4) / 4 + (((0 - (8 * spriteColumn)) - (16 * spriteHeight)) * 4) / 4, (((actorWorldY - 8) * 4) / 4 - ((16) * 4) / 4), 0);
                    }
                }
            }
        }
        // The letterbox is drawn after all actors so it stays on top of them.
        drawLetterbox(graphics);
    }


    // Each actor takes 9 ints: active flag, x, y, direction, frame counter, type,
    // move counter, start y and an extra value.
    private void updateActors() {
        // Each actor takes 9 ints (9 * 20 slots = 180, the size of actorData). A zero flag means
        // the slot is free.
        for (int actorSlot = 0; actorSlot < 20; actorSlot++) {
            if (actorData[(actorSlot * 9) + 0] != 0) {
                actorData[(actorSlot * 9) + 4] = actorData[(actorSlot * 9) + 4] + 1;
                // The frame counter wraps after 1000, so the 100-frame cycle below restarts at 0.
                if (actorData[(actorSlot * 9) + 4] > 1000) {
                    actorData[(actorSlot * 9) + 4] = 0;
                }
                // Actors of type 0 or 1 with a counter of 0 stay idle. Others follow a 100-frame
                // cycle: at 10 they stop and pick a new direction, at 0 they start moving, and
                // past 20 they walk.
                if (actorData[(actorSlot * 9) + 6] <= 1) {
                    if (actorData[(actorSlot * 9) + 6] != 1 && actorData[(actorSlot * 9) + 5] <= 1) {
                        // ignore
                    } else if (actorData[(actorSlot * 9) + 4] % 100 == 10) {
                        actorData[(actorSlot * 9) + 6] = 0;
                        // Random directions run 1..7. Direction 0 (up) is only reached when it was
                        // set at spawn.
                        actorData[(actorSlot * 9) + 3] = 1 + (nextRandomPercent() % 7);
                    } else if (actorData[(actorSlot * 9) + 4] % 100 == 0) {
                        actorData[(actorSlot * 9) + 6] = 1;
                    } else if (actorData[(actorSlot * 9) + 4] % 100 > 20) {
                        actorData[(actorSlot * 9) + 6] = 1;
                        switch (actorData[(actorSlot * 9) + 3]) {
                            case 0:
                                // Each step first checks the tile 6 pixels ahead in the move
                                // direction. A diagonal move checks both axes. When blocked, the
                                // actor picks a new random direction instead of moving.
                                if (tileCollision(actorData[(actorSlot * 9) + 1] - 6, actorData[(actorSlot * 9) + 2], 2, 1) == 0) {
                                    actorData[(actorSlot * 9) + 2] = actorData[(actorSlot * 9) + 2] - 1;
                                } else {
                                    actorData[(actorSlot * 9) + 3] = 1 + (nextRandomPercent() % 7);
                                }
                                break;
                            case 1:
                                if (tileCollision(actorData[(actorSlot * 9) + 1], actorData[(actorSlot * 9) + 2] - 6, 2, 1) == 0 && tileCollision(actorData[(actorSlot * 9) + 1] + 6, actorData[(actorSlot * 9) + 2], 2, 1) == 0) {
                                    actorData[(actorSlot * 9) + 2] = actorData[(actorSlot * 9) + 2] - 1;
                                    actorData[(actorSlot * 9) + 1] = actorData[(actorSlot * 9) + 1] + 1;
                                } else {
                                    actorData[(actorSlot * 9) + 3] = 1 + (nextRandomPercent() % 7);
                                }
                                break;
                            case 2:
                                if (tileCollision(actorData[(actorSlot * 9) + 1] + 6, actorData[(actorSlot * 9) + 2], 2, 1) == 0) {
                                    actorData[(actorSlot * 9) + 1] = actorData[(actorSlot * 9) + 1] + 1;
                                } else {
                                    actorData[(actorSlot * 9) + 3] = 1 + (nextRandomPercent() % 7);
                                }
                                break;
                            case 3:
                                if (tileCollision(actorData[(actorSlot * 9) + 1], actorData[(actorSlot * 9) + 2] + 6, 2, 1) == 0 && tileCollision(actorData[(actorSlot * 9) + 1] + 6, actorData[(actorSlot * 9) + 2], 2, 1) == 0) {
                                    actorData[(actorSlot * 9) + 2] = actorData[(actorSlot * 9) + 2] + 1;
                                    actorData[(actorSlot * 9) + 1] = actorData[(actorSlot * 9) + 1] + 1;
                                } else {
                                    actorData[(actorSlot * 9) + 3] = 1 + (nextRandomPercent() % 7);
                                }
                                break;
                            case 4:
                                if (tileCollision(actorData[(actorSlot * 9) + 1], actorData[(actorSlot * 9) + 2] + 6, 2, 1) == 0) {
                                    actorData[(actorSlot * 9) + 2] = actorData[(actorSlot * 9) + 2] + 1;
                                } else {
                                    actorData[(actorSlot * 9) + 3] = 1 + (nextRandomPercent() % 7);
                                }
                                break;
                            case 5:
                                if (tileCollision(actorData[(actorSlot * 9) + 1] - 6, actorData[(actorSlot * 9) + 2], 2, 1) == 0 && tileCollision(actorData[(actorSlot * 9) + 1], actorData[(actorSlot * 9) + 2] + 6, 2, 1) == 0) {
                                    actorData[(actorSlot * 9) + 2] = actorData[(actorSlot * 9) + 2] + 1;
                                    actorData[(actorSlot * 9) + 1] = actorData[(actorSlot * 9) + 1] - 1;
                                } else {
                                    actorData[(actorSlot * 9) + 3] = 1 + (nextRandomPercent() % 7);
                                }
                                break;
                            case 6:
                                if (tileCollision(actorData[(actorSlot * 9) + 1] - 6, actorData[(actorSlot * 9) + 2], 2, 1) == 0) {
                                    actorData[(actorSlot * 9) + 1] = actorData[(actorSlot * 9) + 1] - 1;
                                } else {
                                    actorData[(actorSlot * 9) + 3] = 1 + (nextRandomPercent() % 7);
                                }
                                break;
                            case 7:
                                if (tileCollision(actorData[(actorSlot * 9) + 1] - 6, actorData[(actorSlot * 9) + 2], 2, 1) == 0 && tileCollision(actorData[(actorSlot * 9) + 1], actorData[(actorSlot * 9) + 2] - 6, 2, 1) == 0) {
                                    actorData[(actorSlot * 9) + 2] = actorData[(actorSlot * 9) + 2] - 1;
                                    actorData[(actorSlot * 9) + 1] = actorData[(actorSlot * 9) + 1] - 1;
                                } else {
                                    actorData[(actorSlot * 9) + 3] = 1 + (nextRandomPercent() % 7);
                                }
                                break;
                        }
                    }
                } else if (actorData[(actorSlot * 9) + 5] == 1 || actorData[(actorSlot * 9) + 5] == 3) {
                    if (actorData[(actorSlot * 9) + 3] == 2) {
                        actorData[(actorSlot * 9) + 1] = actorData[(actorSlot * 9) + 1] + 1;
                    }
                    if (actorData[(actorSlot * 9) + 3] == 6) {
                        actorData[(actorSlot * 9) + 1] = actorData[(actorSlot * 9) + 1] - 1;
                    }
                    actorData[(actorSlot * 9) + 6] = actorData[(actorSlot * 9) + 6] - 1;
                    if (actorData[(actorSlot * 9) + 6] <= 1) {
                        actorData[(actorSlot * 9) + 6] = 0;
                    }
                } else if (actorData[(actorSlot * 9) + 5] == 2) {
                    actorData[(actorSlot * 9) + 2] = actorData[(actorSlot * 9) + 2] + 2;
                    actorData[(actorSlot * 9) + 6] = actorData[(actorSlot * 9) + 6] - 1;
                }
            }
        }
    }

    /**
     * Fills the first free slot. When all 20 slots are taken, the spawn is silently dropped. Slot
     * +7 keeps the spawn y as the start height.
     */
    private void spawnActor(int x, int y, int type, int direction, int counter, int extra) {
        for (int actorSlot = 0; actorSlot < 20; actorSlot++) {
            if (actorData[(actorSlot * 9) + 0] == 0) {
                actorData[(actorSlot * 9) + 0] = 1;
                actorData[(actorSlot * 9) + 1] = x;
                actorData[(actorSlot * 9) + 2] = y;
                actorData[(actorSlot * 9) + 3] = direction;
                actorData[(actorSlot * 9) + 4] = 0;
                actorData[(actorSlot * 9) + 5] = type;
                actorData[(actorSlot * 9) + 6] = counter;
                actorData[(actorSlot * 9) + 7] = y;
                actorData[(actorSlot * 9) + 8] = extra;
                break;
            }
        }
    }

    private void spawnSprite() {
        // Sprites are released in order once the scroll gets within 40 units of their y. At most
        // one is released per call, up to spriteCount + baseIndex.
        if (activeSprites < spriteCount + baseIndex && scrollY - spriteData[(activeSprites * 10) + 1] < 40) {
            if (spriteData[(activeSprites * 10) + 8] == 9) {
                // Type 9 sprites are placed at the player's x (plus scroll and an 8-pixel offset)
                // at the moment they appear.
                spriteData[(activeSprites * 10) + 0] = (short) (playerX + scrollX + 8);
            }
            spriteData[(activeSprites * 10) + 4] = 0;
            activeSprites++;
        }
    }

    private void spawnEffect() {
        // Layout entries are 7 values each. Slot +4 is set to 1 once the scroll comes within 20
        // units of the entry, releasing one per call.
        if (activeEffects < objectCount + objectIndex && scrollY - levelLayout[(activeEffects * 7) + 1] < 20) {
            levelLayout[(activeEffects * 7) + 4] = 1;
            activeEffects++;
        }
    }

    /**
     * Left soft key pauses and right soft key switches to state 12. The pending key is cleared so
     * the press is not handled again next frame.
     */
    private void handleSpecialKeys() {
        if ((keyPressed & KEY_STATE_SOFT1) != 0) {
            stopMusic();
            paused2 = true;
            resetPendingKey();
        } else if ((keyPressed & KEY_STATE_SOFT2) != 0) {
            stopMusic();
            resetPendingKey();
            state = 12;
        }
    }

    private void handleMenuKeys() {
        stopMusic();
        if ((keyState & KEY_STATE_2) != 0 || (keyState & KEY_STATE_UP) != 0) {
            // The +4 keeps the value positive before % 4, so up from item 0 wraps to item 3 and
            // down from 3 wraps to 0.
            menuCursor = (byte) ((menuCursor + 4 - 1) % 4);
        }
        if ((keyState & KEY_STATE_8) != 0 || (keyState & KEY_STATE_DOWN) != 0) {
            menuCursor = (byte) ((menuCursor + 4 + 1) % 4);
        }

        // Selecting is done with the left soft key as a press, or with 5 or fire from keyState.
        if ((keyPressed & KEY_STATE_SOFT1) != 0 || (keyState & KEY_STATE_5) != 0 || (keyState & KEY_STATE_FIRE) != 0) {
            resetPendingKey();
            if (menuCursor == 0) {
                soundOn = !soundOn;
                // The stored flag is the inverse of soundOn: 0 means sound on and 1 means off.
                int[] soundFlag = new int[1];
                soundFlag[0] = soundOn ? 0 : 1;
                RecordStoreHelper.saveInts("jackal", soundFlag, 1);
            } else if (menuCursor == 1) {
                paused2 = false;
                resetPendingKey();
                // Music resumes only when timer is 0. Attacking uses track 8, and otherwise the
                // track cycles through 2..4 by stage.
                if (timer == 0) {
                    if (attacking) {
                        playMusic(8);
                    } else {
                        playMusic(2 + stage % 3);
                    }
                }
            } else if (menuCursor == 2) {
                try {
                    forum.initForum();
                } catch (Exception exc) {
                    // A forum start-up failure is logged and the menu keeps running.
                    logDebug("initForum:" + exc.toString());
                }
            } else if (menuCursor == 3) {
                // Images are released and the score saved before the menu images are loaded for
                // the next state.
                releaseImages();
                resetPendingKey();
                saveHighScore(score);
                // When menuIndexB is 1, the game goes to state 8 with the achievement panel shown,
                // then the flag is cleared. Otherwise it returns to state 2.
                if (menuIndexB == 1) {
                    loadMenuImages();
                    state = 8;
                    achievementPanel.show(1, 2);
                    menuIndexB = 0;
                } else {
                    state = 2;
                    loadMenuImages();
                }
            }
        }

        // The right soft key resumes from the pause menu the same way as menu item 1.
        if ((keyPressed & KEY_STATE_SOFT2) != 0) {
            paused2 = false;
            resetPendingKey();
            if (timer == 0) {
                if (attacking) {
                    playMusic(8);
                } else {
                    playMusic(2 + stage % 3);
                }
            }
        }
    }

}
