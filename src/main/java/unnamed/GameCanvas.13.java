package unnamed;

import QQForum.InfoListener;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

final class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener {
    public GameCanvas parent;
    public Jackal jackal = null;
    public byte[] buffer;

    // entity data: each entity occupies 10 consecutive shorts in enemies
    public int enemyCount2 = 49;
    public int baseIndex;

    public short[] enemies;

    public int[] intTable = new int[180];

    public short[] bulletData2 = new short[280];

    public int objectCount = 8;

    protected static int frameCounter;

    public static int levelIndex;
    protected static int score2;

    public byte stage = 0;
    public byte countB = 0;
    public byte altMode = 0;

    // timers
    public int timer = 90;
    public int delayTicks = 0;
    
    public int scrollX = 0;
    public int scrollY = 0;

    // images
    public Image spriteSheet = null;

    public int animFrame3;

    public Image imgBoots = null;

    public Image bossImage606 = null;

    public Image bossImage614 = null;
    public Image bossImage610 = null;

    public Image bossImage600 = null;

    private void drawWorld(Graphics graphics) {
        for (int index = this.enemyCount2; index < this.enemyCount2 + 7; index++) {
            // Each entity is 10 shorts; slot 8 selects the kind drawn here. Slots 27 and 30 both
            // get a hit effect, but only kind 27 draws the boots strip when slot 4 is zero.
            if (this.enemies[index * 10 + 8] == 27) {
                if (this.enemies[index * 10 + 4] == 0) {
                    // The "* 4 / 4" factor leaves the screen offset unchanged, e.g. world x 130
                    // with scrollX 100 draws at 30.
                    graphics.setClip((this.enemies[index * 10 + 0] - this.scrollX) * 4 / 4, (this.enemies[index * 10 + 1] - this.scrollY) * 4 / 4, 24, 24);
                    // Slot 2 picks a 24-pixel frame from the strip: value 4 uses offset 0, value 5
                    // shifts left by 24, value 3 by 48. Any other value sets the clip but draws
                    // nothing.
                    if (this.enemies[index * 10 + 2] == 4) {
                        graphics.drawImage(this.imgBoots, (this.enemies[index * 10 + 0] - this.scrollX) * 4 / 4, (this.enemies[index * 10 + 1] - this.scrollY) * 4 / 4, 0);
                    } else if (this.enemies[index * 10 + 2] == 5) {
                        graphics.drawImage(this.imgBoots, (this.enemies[index * 10 + 0] - 24 - this.scrollX) * 4 / 4, (this.enemies[index * 10 + 1] - this.scrollY) * 4 / 4, 0);
                    } else if (this.enemies[index * 10 + 2] == 3) {
                        graphics.drawImage(this.imgBoots, (this.enemies[index * 10 + 0] - 48 - this.scrollX) * 4 / 4, (this.enemies[index * 10 + 1] - this.scrollY) * 4 / 4, 0);
                    }
                }
                this.drawHitEffect(graphics, index);
                continue;
            }
            if (this.enemies[index * 10 + 8] != 30) continue;
            this.drawHitEffect(graphics, index);
        }
        // Entity enemyCount2+9 is read as ten flags, one per slot. A slot equal to 1 draws a 16x16
        // bossImage600 at a fixed world position.
        if (this.enemies[(this.enemyCount2 + 9) * 10 + 0] == 1) {
            graphics.setClip((104 - this.scrollX) * 4 / 4, (120 - this.scrollY) * 4 / 4, 16, 16);
            graphics.drawImage(bossImage600, (104 - this.scrollX) * 4 / 4, (120 - this.scrollY) * 4 / 4, 0);
        }
        if (this.enemies[(this.enemyCount2 + 9) * 10 + 1] == 1) {
            graphics.setClip((40 - this.scrollX) * 4 / 4, (192 - this.scrollY) * 4 / 4, 16, 16);
            graphics.drawImage(bossImage600, (40 - this.scrollX) * 4 / 4, (192 - this.scrollY) * 4 / 4, 0);
        }
        if (this.enemies[(this.enemyCount2 + 9) * 10 + 2] == 1) {
            graphics.setClip((200 - this.scrollX) * 4 / 4, (216 - this.scrollY) * 4 / 4, 16, 16);
            graphics.drawImage(bossImage600, (200 - this.scrollX) * 4 / 4, (216 - this.scrollY) * 4 / 4, 0);
        }
        if (this.enemies[(this.enemyCount2 + 9) * 10 + 3] == 1) {
            graphics.setClip((304 - this.scrollX) * 4 / 4, (120 - this.scrollY) * 4 / 4, 16, 16);
            graphics.drawImage(bossImage600, (304 - this.scrollX) * 4 / 4, (120 - this.scrollY) * 4 / 4, 0);
        }
        if (this.enemies[(this.enemyCount2 + 9) * 10 + 4] == 1) {
            graphics.setClip((384 - this.scrollX) * 4 / 4, (192 - this.scrollY) * 4 / 4, 16, 16);
            graphics.drawImage(bossImage600, (384 - this.scrollX) * 4 / 4, (192 - this.scrollY) * 4 / 4, 0);
        }
        if (this.enemies[(this.enemyCount2 + 9) * 10 + 5] == 1) {
            graphics.setClip((200 - this.scrollX) * 4 / 4, (120 - this.scrollY) * 4 / 4, 16, 16);
            graphics.drawImage(bossImage600, (200 - this.scrollX) * 4 / 4, (120 - this.scrollY) * 4 / 4, 0);
        }
        if (this.enemies[(this.enemyCount2 + 9) * 10 + 6] == 1) {
            graphics.setClip((120 - this.scrollX) * 4 / 4, (192 - this.scrollY) * 4 / 4, 16, 16);
            graphics.drawImage(bossImage600, (120 - this.scrollX) * 4 / 4, (192 - this.scrollY) * 4 / 4, 0);
        }
        if (this.enemies[(this.enemyCount2 + 9) * 10 + 7] == 1) {
            graphics.setClip((288 - this.scrollX) * 4 / 4, (216 - this.scrollY) * 4 / 4, 16, 16);
            graphics.drawImage(bossImage600, (288 - this.scrollX) * 4 / 4, (216 - this.scrollY) * 4 / 4, 0);
        }
        if (this.enemies[(this.enemyCount2 + 9) * 10 + 8] == 1) {
            graphics.setClip((392 - this.scrollX) * 4 / 4, (120 - this.scrollY) * 4 / 4, 16, 16);
            graphics.drawImage(bossImage600, (392 - this.scrollX) * 4 / 4, (120 - this.scrollY) * 4 / 4, 0);
        }
        if (this.enemies[(this.enemyCount2 + 9) * 10 + 9] == 1) {
            graphics.setClip((464 - this.scrollX) * 4 / 4, (192 - this.scrollY) * 4 / 4, 16, 16);
            graphics.drawImage(bossImage600, (464 - this.scrollX) * 4 / 4, (192 - this.scrollY) * 4 / 4, 0);
        }
        // The boss scene draws only once animFrame3 reaches 60. It clears the top 240x88 band to
        // black, then tiles bossImage614 across it.
        if (this.animFrame3 >= 60) {
            graphics.setColor(0);
            graphics.setClip(0, 0, 240, 88);
            graphics.fillRect(0, 0, 240, 88);
            // 16 tiles of 32 pixels cover world x 0 to 511 at world y 64.
            for (int index = 0; index < 16; ++index) {
                graphics.setClip((index * 32 - this.scrollX) * 4 / 4, (64 - this.scrollY) * 4 / 4, 32, 32);
                graphics.drawImage(bossImage614, (index * 32 - this.scrollX) * 4 / 4, (64 - this.scrollY) * 4 / 4, 0);
            }
            // This overdraws a 160-wide window from world x 176, with the image shifted left by
            // 32, so a different part of the strip shows there.
            graphics.setClip((176 - this.scrollX) * 4 / 4, (64 - this.scrollY) * 4 / 4, 160, 32);
            graphics.drawImage(bossImage614, (176 - 32 - this.scrollX) * 4 / 4, (64 - this.scrollY) * 4 / 4, 0);
            graphics.setClip((this.enemies[(this.enemyCount2 + 3) * 10 + 0] - this.scrollX) * 4 / 4, (this.enemies[(this.enemyCount2 + 3) * 10 + 1] - this.scrollY) * 4 / 4, 120, 80);
            // Slot 3 of entity enemyCount2+3 picks an 80-pixel row of bossImage606. Above 5 uses
            // row 0, 1 to 5 uses row 1 (offset -80), and 0 or below uses row 2 (offset -160).
            if (this.enemies[(this.enemyCount2 + 3) * 10 + 3] > 5) {
                graphics.drawImage(bossImage606, (this.enemies[(this.enemyCount2 + 3) * 10 + 0] - this.scrollX) * 4 / 4, (this.enemies[(this.enemyCount2 + 3) * 10 + 1] - this.scrollY) * 4 / 4, 0);
            } else if (this.enemies[(this.enemyCount2 + 3) * 10 + 3] > 0) {
                graphics.drawImage(bossImage606, (this.enemies[(this.enemyCount2 + 3) * 10 + 0] - this.scrollX) * 4 / 4, (this.enemies[(this.enemyCount2 + 3) * 10 + 1] - 80 - this.scrollY) * 4 / 4, 0);
            } else if (this.enemies[(this.enemyCount2 + 3) * 10 + 3] <= 0) {
                graphics.drawImage(bossImage606, (this.enemies[(this.enemyCount2 + 3) * 10 + 0] - this.scrollX) * 4 / 4, (this.enemies[(this.enemyCount2 + 3) * 10 + 1] - 160 - this.scrollY) * 4 / 4, 0);
            }
            // Slot 2 picks the 24x32 or 16x32 frame of bossImage610 drawn at +64,+12 from the
            // body. Slot 3 above 5 picks the first frame of each pair, e.g. value 3 uses offset
            // 32, otherwise 56.
            if (this.enemies[(this.enemyCount2 + 3) * 10 + 2] == 3) {
                graphics.setClip((this.enemies[(this.enemyCount2 + 3) * 10 + 0] + 64 - this.scrollX) * 4 / 4, (this.enemies[(this.enemyCount2 + 3) * 10 + 1] + 12 - this.scrollY) * 4 / 4, 24, 32);
                if (this.enemies[(this.enemyCount2 + 3) * 10 + 3] > 5) {
                    graphics.drawImage(this.bossImage610, (this.enemies[(this.enemyCount2 + 3) * 10 + 0] + 64 - 32 - this.scrollX) * 4 / 4, (this.enemies[(this.enemyCount2 + 3) * 10 + 1] + 12 - this.scrollY) * 4 / 4, 0);
                } else {
                    graphics.drawImage(this.bossImage610, (this.enemies[(this.enemyCount2 + 3) * 10 + 0] + 64 - 56 - this.scrollX) * 4 / 4, (this.enemies[(this.enemyCount2 + 3) * 10 + 1] + 12 - this.scrollY) * 4 / 4, 0);
                }
            } else if (this.enemies[(this.enemyCount2 + 3) * 10 + 2] == 4) {
                graphics.setClip((this.enemies[(this.enemyCount2 + 3) * 10 + 0] + 64 - this.scrollX) * 4 / 4, (this.enemies[(this.enemyCount2 + 3) * 10 + 1] + 12 - this.scrollY) * 4 / 4, 16, 32);
                if (this.enemies[(this.enemyCount2 + 3) * 10 + 3] > 5) {
                    graphics.drawImage(this.bossImage610, (this.enemies[(this.enemyCount2 + 3) * 10 + 0] + 64 - this.scrollX) * 4 / 4, (this.enemies[(this.enemyCount2 + 3) * 10 + 1] + 12 - this.scrollY) * 4 / 4, 0);
                } else {
                    graphics.drawImage(this.bossImage610, (this.enemies[(this.enemyCount2 + 3) * 10 + 0] + 64 - 16 - this.scrollX) * 4 / 4, (this.enemies[(this.enemyCount2 + 3) * 10 + 1] + 12 - this.scrollY) * 4 / 4, 0);
                }
            } else if (this.enemies[(this.enemyCount2 + 3) * 10 + 2] == 5) {
                graphics.setClip((this.enemies[(this.enemyCount2 + 3) * 10 + 0] + 64 - this.scrollX) * 4 / 4, (this.enemies[(this.enemyCount2 + 3) * 10 + 1] + 12 - this.scrollY) * 4 / 4, 24, 32);
                if (this.enemies[(this.enemyCount2 + 3) * 10 + 3] > 5) {
                    graphics.drawImage(this.bossImage610, (this.enemies[(this.enemyCount2 + 3) * 10 + 0] + 64 - 80 - this.scrollX) * 4 / 4, (this.enemies[(this.enemyCount2 + 3) * 10 + 1] + 12 - this.scrollY) * 4 / 4, 0);
                } else {
                    graphics.drawImage(this.bossImage610, (this.enemies[(this.enemyCount2 + 3) * 10 + 0] + 64 - 104 - this.scrollX) * 4 / 4, (this.enemies[(this.enemyCount2 + 3) * 10 + 1] + 12 - this.scrollY) * 4 / 4, 0);
                }
            }
        }
    }

    /**
     * stage picks one painter for the frame. Values outside 0 to 5 paint only the letterbox, which
     * always goes on top.
     */
    private void paintScreen(Graphics graphics) {
        if (this.stage == 0) {
            this.paintObjects(graphics);
        } else if (this.stage == 1) {
            this.paintSideSprites(graphics);
        } else if (this.stage == 2) {
            this.paintIcons(graphics);
        } else if (this.stage == 3) {
            this.paintStack(graphics);
        } else if (this.stage == 4) {
            this.paintEnemies(graphics);
        } else if (this.stage == 5) {
            this.drawWorld(graphics);
        }
        GameCanvas.drawLetterbox(graphics);
    }

    /**
     * This updates four entities that start at short 490, which is entity 49 with 10 shorts each.
     * That entity index matches the default enemyCount2, but the offsets here are fixed and do not
     * follow it.
     */
    private void updateEnemies() {
        // animFrame3 stops at 150, so each of the spawn frames 20, 60, 100 and 140 fires only
        // once.
        if (this.animFrame3 < 150) {
            ++this.animFrame3;
        }
        if (this.animFrame3 == 20) {
            // Each entity is released in turn at frames 20, 60, 100 and 140. The release sets slot
            // 4 to zero and slot 5 to -30.
            this.enemies[494] = 0;
            this.enemies[495] = -30;
        } else if (this.animFrame3 == 60) {
            this.enemies[504] = 0;
            this.enemies[505] = -30;
        } else if (this.animFrame3 == 100) {
            this.enemies[514] = 0;
            this.enemies[515] = -30;
        } else if (this.animFrame3 == 140) {
            this.enemies[524] = 0;
            this.enemies[525] = -30;
        }
        for (int index = 0; index < 4; ++index) {
            // An entity is skipped while slot 4 is 1 to 5. Only zero, negative values or values
            // above 5 let it act.
            if (this.enemies[490 + 4 + index * 10] != 0 && this.enemies[490 + 4 + index * 10] <= 5) continue;
            if (this.enemies[490 + 8 + index * 10] > 0) {
                short[] array = this.enemies;
                int n = 490 + 8 + index * 10;
                --array[n];
            }
            short[] array2 = this.enemies;
            int n2 = 490 + 5 + index * 10;
            ++array2[n2];
            // Slot 5 is the entity's own clock. It wraps to 0 after 1000, which keeps the
            // modulo-30 firing schedule going.
            if (this.enemies[490 + 5 + index * 10] > 1000) {
                this.enemies[490 + 5 + index * 10] = 0;
            }
            // While the clock is negative (the 30 frames after release), the entity moves 2 pixels
            // per frame without collision checks. It moves up when facing 0 and down when facing
            // 4.
            if (this.enemies[490 + 5 + index * 10] < 0) {
                if (this.enemies[490 + 2 + index * 10] == 0) {
                    short[] array3 = this.enemies;
                    int n3 = 490 + 1 + index * 10;
                    array3[n3] -= 2;
                }
                if (this.enemies[490 + 2 + index * 10] == 4) {
                    short[] array4 = this.enemies;
                    int n4 = 490 + 1 + index * 10;
                    array4[n4] += 2;
                }
            } else {
                // Every 30 ticks, two shots of type 11 are spawned 3 ticks apart, at ticks 10 and
                // 13. Their handles are kept in slots 6 and 7. Any exception here is logged and
                // the movement step still runs.
                try {
                    if (this.enemies[490 + 5 + index * 10] % 30 == 10) {
                        // turnSprite uses the absolute entity index 49+index, the same block
                        // addressed by offset 490.
                        this.turnSprite(49 + index);
                        this.enemies[490 + 6 + index * 10] = this.allocSprite(this.enemies[490 + 0 + index * 10], this.enemies[490 + 1 + index * 10], this.enemies[490 + 2 + index * 10], (short) 11, 0);
                    } else if (this.enemies[490 + 5 + index * 10] % 30 == 13) {
                        this.enemies[490 + 7 + index * 10] = this.allocSprite(this.enemies[490 + 0 + index * 10], this.enemies[490 + 1 + index * 10], this.enemies[490 + 2 + index * 10], (short) 11, 0);
                    }
                }
                catch (Exception ex) {
                    System.out.println("here Exception");
                }
                // move one step in the current direction; when blocked, pick a new random direction
                switch (this.enemies[490 + 2 + index * 10]) {
                    case 0: {
                        if (this.tileCollision(this.enemies[490 + 0 + index * 10], this.enemies[490 + 1 + index * 10], 1, 0) != 0) break;
                        this.enemies[490 + 1 + index * 10] -= 2;
                        continue;
                    }
                    case 1: {
                        if (this.tileCollision(this.enemies[490 + 0 + index * 10] + 16, this.enemies[490 + 1 + index * 10], 2, 0) != 0) break;
                        this.enemies[490 + 1 + index * 10] -= 2;
                        short[] array5 = this.enemies;
                        int n5 = 490 + 0 + index * 10;
                        array5[n5] += 2;
                        continue;
                    }
                    case 2: {
                        if (this.tileCollision(this.enemies[490 + 0 + index * 10] + 24, this.enemies[490 + 1 + index * 10], 0, 0) != 0) break;
                        this.enemies[490 + 0 + index * 10] += 2;
                        continue;
                    }
                    case 3: {
                        // The downward moves (3, 4 and 5) also stop at y 220, which keeps the
                        // entity above the bottom limit.
                        if (this.tileCollision(this.enemies[490 + 0 + index * 10] + 16, this.enemies[490 + 1 + index * 10] + 24, 5, 0) != 0 || this.enemies[490 + 1 + index * 10] >= 220) break;
                        this.enemies[490 + 0 + index * 10] += 2;
                        short[] array6 = this.enemies;
                        int n6 = 490 + 1 + index * 10;
                        array6[n6] += 2;
                        continue;
                    }
                    case 4: {
                        if (this.tileCollision(this.enemies[490 + 0 + index * 10], this.enemies[490 + 1 + index * 10] + 24, 1, 0) != 0 || this.enemies[490 + 1 + index * 10] >= 220) break;
                        short[] array7 = this.enemies;
                        int n7 = 490 + 1 + index * 10;
                        array7[n7] += 2;
                        continue;
                    }
                    case 5: {
                        if (this.tileCollision(this.enemies[490 + 0 + index * 10] + 8, this.enemies[490 + 1 + index * 10] + 24, 4, 0) != 0 || this.enemies[490 + 1 + index * 10] >= 220) break;
                        this.enemies[490 + 0 + index * 10] -= 2;
                        short[] array8 = this.enemies;
                        int n8 = 490 + 1 + index * 10;
                        array8[n8] += 2;
                        continue;
                    }
                    case 6: {
                        if (this.tileCollision(this.enemies[490 + 0 + index * 10], this.enemies[490 + 1 + index * 10], 0, 0) != 0) break;
                        this.enemies[490 + 0 + index * 10] -= 2;
                        continue;
                    }
                    case 7: {
                        if (this.tileCollision(this.enemies[490 + 0 + index * 10] + 8, this.enemies[490 + 1 + index * 10], 3, 0) != 0) break;
                        this.enemies[490 + 0 + index * 10] -= 2;
                        short[] array9 = this.enemies;
                        int n9 = 490 + 1 + index * 10;
                        array9[n9] -= 2;
                        continue;
                    }
                    default:
                        continue;
                }
                // A blocked move picks a new direction from 0 to 7 for the next frame. No move is
                // made this frame.
                this.enemies[490 + 2 + index * 10] = (short)(this.nextRandomPercent() % 8);
            }
        }
    }


    private void animateEntities() {
        // This updates four entities starting at baseIndex+enemyCount2. Each active one spawns a
        // type-4 sprite every 100 ticks of its clock.
        for (int index = this.baseIndex + this.enemyCount2; index < this.baseIndex + this.enemyCount2 + 4; ++index) {
            if (this.enemies[index * 10 + 4] != 0 && this.enemies[index * 10 + 4] <= 5) continue;
            if (this.enemies[index * 10 + 8] > 0) {
                short[] array = this.enemies;
                int n = index * 10 + 8;
                --array[n];
            }
            short[] array2 = this.enemies;
            int n2 = index * 10 + 5;
            ++array2[n2];
            if (this.enemies[index * 10 + 5] > 1000) {
                this.enemies[index * 10 + 5] = 0;
            }
            // The clock wraps to 0 after 1000. It reaches 0 through the wrap, not the increment,
            // so the spawn at tick 0 also happens right after each wrap.
            if (this.enemies[index * 10 + 5] % 100 != 0) continue;
                this.allocSprite(this.enemies[index * 10 + 0], this.enemies[index * 10 + 1], (short) 4, (short) 4, 0);
        }
    }

    /**
     * This marks up to two entities to fire, with slot 7 = 1, skipping any whose slot 4 is 5. The
     * window of candidates moves right as scrollX grows.
     */
    private void markVisibleRows() {
        int budget = 2;
        // Past scrollX 232 only entity enemyCount2+5 is marked, with no budget or slot-4 check.
        if (this.scrollX > 232) {
            this.enemies[(this.enemyCount2 + 5) * 10 + 7] = (short)1;
            return;
        }
        if (this.scrollX > 180 && this.scrollX <= 232) {
            for (int index = this.enemyCount2 + 3; index < this.enemyCount2 + 6; ++index) {
                if (this.enemies[index * 10 + 4] == 5) continue;
                this.enemies[index * 10 + 7] = (short)1;
                // budget starts at 2, so the loop returns after the second entity it marks.
                if (--budget != 0) continue;
                return;
            }
            return;
        }
        if (this.scrollX > 104 && this.scrollX <= 180) {
            for (int index = this.enemyCount2 + 1; index < this.enemyCount2 + 6; ++index) {
                if (this.enemies[index * 10 + 4] == 5) continue;
                this.enemies[index * 10 + 7] = (short)1;
                if (--budget != 0) continue;
                return;
            }
            return;
        }
        if (this.scrollX <= 104) {
            for (int index = this.enemyCount2; index < this.enemyCount2 + 5; ++index) {
                if (this.enemies[index * 10 + 4] == 5) continue;
                this.enemies[index * 10 + 7] = (short)1;
                if (--budget != 0) continue;
                return;
            }
        }
    }

    /**
     * Six entities from enemyCount2 each run a 50-tick cycle. Ticks 1 to 6 raise slot 6, tick 10
     * aims and may fire, and ticks 21 to 26 lower slot 6 by the same six steps.
     */
    private void updateRowAnimation() {
        ++this.animFrame3;
        // animFrame3 wraps after 1200, and markVisibleRows runs every 60 frames.
        if (this.animFrame3 > 1200) {
            this.animFrame3 = 0;
        }
        if (this.animFrame3 % 60 == 0) {
            markVisibleRows();
        }
        for (int index = this.enemyCount2; index < this.enemyCount2 + 6; ++index) {
            if (this.enemies[index * 10 + 4] != 0 && this.enemies[index * 10 + 4] <= 5) continue;
            short[] array = this.enemies;
            int n = index * 10 + 5;
            ++array[n];
            if (this.enemies[index * 10 + 5] > 1200) {
                this.enemies[index * 10 + 5] = 0;
            }
            if (this.enemies[index * 10 + 5] % 50 <= 6 && this.enemies[index * 10 + 5] % 50 > 0) {
                short[] array2 = this.enemies;
                int n2 = index * 10 + 6;
                int n3 = (short) (array2[n2] + 1);
                array2[n2] = (short)n3;
                continue;
            }
            if (this.enemies[index * 10 + 5] % 50 == 10) {
                aimEnemy(index);
                if (this.enemies[index * 10 + 7] != 1) continue;
                // A marked entity fires a spread of five type-10 shots, with variants 1 to 5, from
                // a point 4 pixels in from its corner. Clearing slot 7 afterwards limits it to one
                // volley per mark.
                for (int index2 = 1; index2 < 6; ++index2) {
                    this.allocSprite((short)(this.enemies[index * 10 + 0] + 4), (short)(this.enemies[index * 10 + 1] + 4), this.enemies[index * 10 + 2], (short) 10, index2);
                }
                this.enemies[index * 10 + 7] = (short)0;
                continue;
            }
            // Ticks where the clock modulo 50 is 21 to 26 undo the rise from ticks 1 to 6, so slot
            // 6 returns to its starting value each cycle.
            if (this.enemies[index * 10 + 5] % 50 <= 20 || this.enemies[index * 10 + 5] % 50 > 26) continue;
            short[] array3 = this.enemies;
            int n4 = index * 10 + 6;
            int n5 = (short) (array3[n4] - 1);
            array3[n4] = (short)n5;
        }
    }


}
