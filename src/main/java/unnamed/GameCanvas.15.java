package unnamed;

import QQForum.InfoListener;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

final class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener {

    public GameCanvas parent;
    public short[] bulletData2 = new short[280]; // 40 slots * 7 fields: state, x, y, counter, -, frame, type
    protected static int frameCounter;
    public static int levelIndex;
    protected static int score2;
    public static int animFrame;
    public byte gameState = 0;
    public byte transitionState = 0;
    public int cameraX = 0;
    public int cameraY = 0;
    public int deathAnimTimer = 0;
    public Image imgPlayer = null;
    public Image image = null;          // bullet sprites sheet
    public Image imgEnemy = null;
    public Image imgBossBullet = null;
    public Image imgEnemy2 = null;
    public Image imgEffects = null;
    public Image imgPlayerEffects = null;
    public Image boss1609Image = null;  // 32x32 explosion frames
    public Image imgLaser = null;
    public Image boss8Image = null;
    public int playerFrame = 0;

    // player state: [1] x, [2] y, [5] effect frame
    public short[] bulletData = new short[7];
    public short[] attackSlots = new short[12]; // 4 slots x 3 fields: active, x, y
    public int attackTimer = 0;
    public Image bonusImage2 = null;
    public Image imgPart8 = null;
    public Image imgBeam = null;
    public byte blinkCounter;
    public boolean overlayActive = false;

    private void drawPlayerLayer(Graphics graphics) {
        // The player position is the sprite centre; subtracting 8 gives the top-left corner of the
        // 16x16 effect box in screen space.
        int px = (bulletData[1] - 8) - cameraX;
        int py = (bulletData[2] - 8) - cameraY;
        if (attackTimer > 0 && attackTimer < 12) {
            graphics.setClip(px, py, 16, 16);
            if (transitionState == 0) {
                // Timer values 1, 2 and 6..11 draw from the top row of imgEffects and values 4 and
                // 5 from the second row; 3 draws nothing, which leaves a one-frame gap.
                if (attackTimer < 3 || attackTimer > 5) {
                    // The column is a random one of four 16-pixel frames; Math.abs keeps the
                    // remainder non-negative even when the random value is negative.
                    graphics.drawImage(imgEffects, px - (Math.abs(nextRandomPercent() % 4) * 16), py, 0);
                } else if (attackTimer == 4 || attackTimer == 5) {
                    graphics.drawImage(imgEffects, px - (Math.abs(nextRandomPercent() % 4) * 16), py - 16, 0);
                }
            } else {
                // During a transition the frame comes from bulletData[5] instead of a random pick,
                // so the effect follows the player state and does not flicker.
                graphics.drawImage(imgPlayerEffects, px - (bulletData[5] * 16), py, 0);
            }
        }
        // draw bomb explosion effect for each active attack slot
        int bx = (bulletData[1] - 16) - cameraX;
        int by = (bulletData[2] - 16) - cameraY;
        // Timers from 12 on are the bomb phase; the centre explosion is drawn only for 12..14,
        // using frames 0..2 of the 32-pixel explosion sheet.
        if (attackTimer >= 12) {
            if (attackTimer < 15) {
                graphics.setClip(bx, by, 32, 32);
                // With a timer of 13 this shifts the sheet left by 32 and shows the second
                // explosion frame.
                graphics.drawImage(boss1609Image, bx - ((attackTimer % 12) * 32), by, 0);
            }
            // Each of the four attack slots uses three shorts, active flag, x and y, so slot i
            // starts at index i * 3.
            for (int i = 0; i < 4; i++) {
                if (attackSlots[i * 3] != 0) {
                    int ax = (attackSlots[(i * 3) + 1] - 16) - cameraX;
                    int ay = (attackSlots[(i * 3) + 2] - 16) - cameraY;
                    graphics.setClip(ax, ay, 32, 32);
                    // Slots show explosion frame 1 before timer 14 and frame 0 from 14 on.
                    if (attackTimer < 14) {
                        graphics.drawImage(boss1609Image, ax - 32, ay, 0);
                    } else {
                        graphics.drawImage(boss1609Image, ax, ay, 0);
                    }
                }
            }
        }
        drawLetterbox(graphics);
    }

    private void drawSprite(Graphics graphics, int x, int y) {
        // animFrame % 2 moves the sprite down one pixel on odd frames to give a bob; the clip and
        // the image must share the same offset or the frame is cut off.
        graphics.setClip(x, y + (animFrame % 2), 24, 24);
        if (deathAnimTimer < 30) {
            // Below state 3 the sprite is drawn plainly; from state 3 the blinking overlay rules
            // apply.
            if (gameState < 3) {
                // The sheet is laid out with playerFrame picking the 24-pixel column and
                // deathAnimTimer % 4 picking the row, so the row cycles 0..3 while the timer is
                // below 30.
                graphics.drawImage(imgPlayer, x - (playerFrame * 24), y - ((deathAnimTimer % 4) * 24) + (animFrame % 2), 0);
            } else {
                // blinking overlay drawn around the sprite
                if (overlayActive && (blinkCounter % 2) == 0) {
                    graphics.setClip(x - 4, y - 4 + (animFrame % 2), 32, 32);
                    graphics.drawImage(boss8Image, ((x - 4) - ((playerFrame % 4) * 32)), ((y - 4) - ((playerFrame / 4) * 32)) + (animFrame % 2), 0);
                }
                if (!overlayActive) {
                    graphics.setClip(x, y + (animFrame % 2), 24, 24);
                    graphics.drawImage(imgPlayer, x - (playerFrame * 24), y - ((deathAnimTimer % 4) * 24) + (animFrame % 2), 0);
                } else {
                    // While the overlay is shown the one-pixel bob from animFrame is dropped, so
                    // the sprite stays still under the flashing overlay.
                    graphics.setClip(x, y, 24, 24);
                    graphics.drawImage(imgPlayer, x - (playerFrame * 24), y - ((deathAnimTimer % 4) * 24), 0);
                }
            }
        // from 30 to 47 nothing is drawn; after that the explosion frames play
        } else if (deathAnimTimer > 47) {
            graphics.setClip(x - 4, y - 4, 32, 32);
            // The timer runs up to 50 here, so the source offset is (50 - timer) * 32: at 48 the
            // sheet shifts left by 64, at 50 by 0, giving a 32x32 frame centred 4 pixels around
            // the 24x24 sprite.
            graphics.drawImage(boss1609Image, (x - 4) - ((50 - deathAnimTimer) * 32), y - 4, 0);
        }
    }

    private void drawObjects(Graphics graphics) {
        for (int i = 0; i < 40; i++) {
            // Each of the 40 slots occupies 7 shorts starting at i * 7, so slot 39 ends at index
            // 279; a state of 0 means the slot is free and is skipped.
            if (this.bulletData2[(i * 7)] != 0) {
                // Types 0..2, 9, 11 and 15 share the 8-pixel bullet sheet, and the slot state
                // picks the column, so state 1 shifts the sheet left by 8 pixels.
                if (this.bulletData2[(i * 7) + 6] <= 2 || this.bulletData2[(i * 7) + 6] == 9 || this.bulletData2[(i * 7) + 6] == 11 || this.bulletData2[(i * 7) + 6] == 15) {
                    graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 8, 8);
                    graphics.drawImage(image, (this.bulletData2[(i * 7) + 1] - cameraX) - (8 * this.bulletData2[(i * 7)]), this.bulletData2[(i * 7) + 2] - cameraY, 0);
                } else if (this.bulletData2[(i * 7) + 6] == 3 || this.bulletData2[(i * 7) + 6] == 4 || this.bulletData2[(i * 7) + 6] == 8) {
                    if (this.bulletData2[(i * 7)] == 1) {
                        graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 16, 16);
                        graphics.drawImage(imgEnemy, (this.bulletData2[(i * 7) + 1] - cameraX) - (this.bulletData2[(i * 7) + 5] * 16), this.bulletData2[(i * 7) + 2] - cameraY, 0);
                    } else if (this.bulletData2[(i * 7)] == 3) {
                        graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 32, 32);
                        graphics.drawImage(boss1609Image, this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 0);
                    } else if (this.bulletData2[(i * 7)] == 2) {
                        graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 32, 32);
                        graphics.drawImage(boss1609Image, (this.bulletData2[(i * 7) + 1] - cameraX) - 32, this.bulletData2[(i * 7) + 2] - cameraY, 0);
                    }
                } else if (this.bulletData2[(i * 7) + 6] == 5) {
                    if (this.bulletData2[(i * 7)] == 2) {
                        graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 8, 8);
                        graphics.drawImage(image, (this.bulletData2[(i * 7) + 1] - cameraX) - 16, this.bulletData2[(i * 7) + 2] - cameraY, 0);
                    } else {
                        graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 6, 6);
                        graphics.drawImage(imgBossBullet, this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 0);
                    }
                } else if (this.bulletData2[(i * 7) + 6] == 6 || this.bulletData2[(i * 7) + 6] == 7) {
                    if (this.bulletData2[(i * 7)] == 1) {
                        graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 16, 16);
                        // Field 3 is a counter: every 4 counts step 32 pixels right and every 8
                        // counts step one 16-pixel row down, so a counter of 9 uses column 2, row
                        // 1 after the fixed 16-pixel shift.
                        graphics.drawImage(imgEnemy2, ((this.bulletData2[(i * 7) + 1] - cameraX) - 16) - (32 * (this.bulletData2[(i * 7) + 3] / 4)), (this.bulletData2[(i * 7) + 2] - cameraY) - (16 * (this.bulletData2[(i * 7) + 3] / 8)), 0);
                    } else if (this.bulletData2[(i * 7)] == 3) {
                        graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 32, 32);
                        graphics.drawImage(boss1609Image, this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 0);
                    } else if (this.bulletData2[(i * 7)] == 2) {
                        graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 32, 32);
                        graphics.drawImage(boss1609Image, (this.bulletData2[(i * 7) + 1] - cameraX) - 32, this.bulletData2[(i * 7) + 2] - cameraY, 0);
                    }
                } else if (this.bulletData2[(i * 7) + 6] == 10) {
                    graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 8, 8);
                    if (this.bulletData2[(i * 7)] == 1) {
                        graphics.drawImage(image, this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 0);
                    } else {
                        graphics.drawImage(image, (this.bulletData2[(i * 7) + 1] - cameraX) - 16, this.bulletData2[(i * 7) + 2] - cameraY, 0);
                    }
                } else if (this.bulletData2[(i * 7) + 6] == 12) {
                    // bonusImage2 can be null, and then a live type-12 object is not drawn at all,
                    // though its explosion states still are.
                    if (this.bulletData2[(i * 7)] == 1 && this.bonusImage2 != null) {
                        graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 16, 16);
                        graphics.drawImage(this.bonusImage2, (this.bulletData2[(i * 7) + 1] - cameraX) - (this.bulletData2[(i * 7) + 5] * 16), this.bulletData2[(i * 7) + 2] - cameraY, 0);
                    } else if (this.bulletData2[(i * 7)] == 3) {
                        graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 32, 32);
                        graphics.drawImage(boss1609Image, this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 0);
                    } else if (this.bulletData2[(i * 7)] == 2) {
                        graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 32, 32);
                        graphics.drawImage(boss1609Image, (this.bulletData2[(i * 7) + 1] - cameraX) - 32, this.bulletData2[(i * 7) + 2] - cameraY, 0);
                    }
                } else if (this.bulletData2[(i * 7) + 6] == 13) {
                    if (this.bulletData2[(i * 7)] == 1) {
                        // Frames 0..3 and 4..7 draw the same pieces, so only frame % 4 changes
                        // what is seen; each case draws two clipped parts of imgLaser.
                        switch (this.bulletData2[(i * 7) + 5]) {
                            case 0:
                            case 4:
                                graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 8, 16);
                                graphics.drawImage(imgLaser, this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 0);
                                graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, (this.bulletData2[(i * 7) + 2] - 16) - cameraY, 8, 16);
                                graphics.drawImage(imgLaser, (this.bulletData2[(i * 7) + 1] - 8) - cameraX, this.bulletData2[(i * 7) + 2] - 16 - cameraY, 0);
                                break;
                            case 1:
                            case 5:
                                graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 16, 16);
                                graphics.drawImage(imgLaser, (this.bulletData2[(i * 7) + 1] - 16) - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 0);
                                graphics.setClip(this.bulletData2[(i * 7) + 1] + 16 - cameraX, (this.bulletData2[(i * 7) + 2] - 16) - cameraY, 16, 16);
                                graphics.drawImage(imgLaser, ((this.bulletData2[(i * 7) + 1] + 16) - 32) - cameraX, this.bulletData2[(i * 7) + 2] - 16 - cameraY, 0);
                                break;
                            case 2:
                            case 6:
                                graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 16, 8);
                                graphics.drawImage(imgLaser, (this.bulletData2[(i * 7) + 1] - 48) - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 0);
                                graphics.setClip((this.bulletData2[(i * 7) + 1] - 16) - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 16, 8);
                                graphics.drawImage(imgLaser, ((this.bulletData2[(i * 7) + 1] - 16) - 48) - cameraX, this.bulletData2[(i * 7) + 2] - 8 - cameraY, 0);
                                break;
                            case 3:
                            case 7:
                                graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 16, 16);
                                graphics.drawImage(imgLaser, (this.bulletData2[(i * 7) + 1] - 64) - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 0);
                                graphics.setClip((this.bulletData2[(i * 7) + 1] - 16) - cameraX, (this.bulletData2[(i * 7) + 2] - 16) - cameraY, 16, 16);
                                graphics.drawImage(imgLaser, ((this.bulletData2[(i * 7) + 1] - 16) - 80) - cameraX, this.bulletData2[(i * 7) + 2] - 16 - cameraY, 0);
                                break;
                        }
                    } else if (this.bulletData2[(i * 7)] == 2) {
                        graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 16, 8);
                        graphics.drawImage(imgLaser, (this.bulletData2[(i * 7) + 1] - 96) - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 0);
                    }
                } else if (this.bulletData2[(i * 7) + 6] == 14) {
                    if (this.bulletData2[(i * 7)] == 1) {
                        // Only frames 3, 4 and 5 draw anything; any other frame leaves a live
                        // type-14 object invisible.
                        switch (this.bulletData2[(i * 7) + 5]) {
                            case 3:
                                graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 8, 16);
                                graphics.drawImage(imgPart8, (this.bulletData2[(i * 7) + 1] - 16) - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 0);
                                break;
                            case 4:
                                graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 8, 16);
                                graphics.drawImage(imgPart8, this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 0);
                                break;
                            case 5:
                                graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 8, 16);
                                graphics.drawImage(imgPart8, (this.bulletData2[(i * 7) + 1] - 8) - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 0);
                                break;
                        }
                    }
                } else if (this.bulletData2[(i * 7) + 6] == 16) {
                    // The beam is a single 32x128 image drawn without frames.
                    graphics.setClip(this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 32, 128);
                    graphics.drawImage(imgBeam, this.bulletData2[(i * 7) + 1] - cameraX, this.bulletData2[(i * 7) + 2] - cameraY, 0);
                }
                // states 3 and 2 are the two explosion frames: step to the next one after drawing
                if (this.bulletData2[(i * 7)] == 2) {
                    // A slot in state 2 has now shown its last explosion frame, so it is freed
                    // here and may be reused from the next frame on.
                    this.bulletData2[(i * 7)] = 0;
                }
                // This check must stay after the state-2 reset: swapping the order would turn 3
                // into 2 and then straight into 0 in one pass, so the second explosion frame would
                // never be drawn.
                if (this.bulletData2[(i * 7)] == 3) {
                    this.bulletData2[(i * 7)] = 2;
                }
            }
        }
        // The letterbox is drawn last so that it covers any sprite that reaches into the border.
        drawLetterbox(graphics);
    }
}
