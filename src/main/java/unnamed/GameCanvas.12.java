package unnamed;

import QQForum.InfoListener;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

final class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener {
    public byte[] buffer;
    public int enemyCount2 = 49;
    public int baseIndex;
    // Entries are 10 shorts wide; offset 4 holds the state (1..3 explosion frames, 5 gone).
    public short[] enemies;
    public int[] actors = new int[180];
    protected static int sharedValue;
    public int scrollX = 0;
    public int scrollY = 0;
    public byte bossHitTimer;
    public byte[] ambushStates;
    public Image explosionImage = null;
    public Image enemyImage2 = null;
    public Image imgBoss = null;
    public Image iconImage = null;
    public Image countImage = null;
    public Image bonusImage = null;
    public int animFrame3;
    public int bonusTimer;

    private void paintObjects(Graphics g) {
        // Painting advances explosion state 1 to 2 to 3 to 5, one step per paint, so each of these
        // methods must run once per frame or the explosion stalls or skips.
        for (int i = this.baseIndex + this.enemyCount2; i < this.baseIndex + this.enemyCount2 + 4; ++i) {
            if (this.enemies[i * 10 + 4] != 5) {
                // The 32x32 clip is a window onto a strip image; drawing the strip shifted left by
                // 32 or 64 pixels shows its second or third frame inside the same window.
                g.setClip((this.enemies[i * 10 + 0] - this.scrollX - 4) * 4 / 4, (this.enemies[i * 10 + 1] - 4 - this.scrollY) * 4 / 4, 32, 32);
                if (this.enemies[i * 10 + 4] == 1) {
                    g.drawImage(this.explosionImage, (this.enemies[i * 10 + 0] - this.scrollX - 4) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY - 4) * 4 / 4, 0);
                    this.enemies[i * 10 + 4] = 2;
                } else if (this.enemies[i * 10 + 4] == 2) {
                    g.drawImage(this.explosionImage, (this.enemies[i * 10 + 0] - this.scrollX - 32 - 4) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY - 4) * 4 / 4, 0);
                    this.enemies[i * 10 + 4] = 3;
                } else if (this.enemies[i * 10 + 4] == 3) {
                    g.drawImage(this.explosionImage, (this.enemies[i * 10 + 0] - this.scrollX - 64 - 4) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY - 4) * 4 / 4, 0);
                    this.enemies[i * 10 + 4] = 5;
                } else {
                    g.setClip((this.enemies[i * 10 + 0] - this.scrollX) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY) * 4 / 4, 32, 32);
                    if (this.enemies[i * 10 + 3] > 5) {
                        // Offset 2 selects the sprite column (32 pixels each); offset 3 above 5
                        // selects the top row, otherwise the strip is lifted 32 pixels to show the
                        // lower row.
                        g.drawImage(this.imgBoss, (this.enemies[i * 10 + 0] - this.scrollX - this.enemies[i * 10 + 2] * 32) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY) * 4 / 4, 0);
                    } else {
                        g.drawImage(this.imgBoss, (this.enemies[i * 10 + 0] - this.scrollX - this.enemies[i * 10 + 2] * 32) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY - 32) * 4 / 4, 0);
                    }
                }
            }
        }
    }

    /**
     * Same record range and explosion sequence as paintObjects, but live entries draw enemyImage2
     * shifted up 56 pixels inside a 24x32 clip.
     */
    private void paintSideSprites(Graphics g) {
        for (int i = this.baseIndex + this.enemyCount2; i < this.baseIndex + this.enemyCount2 + 4; ++i) {
            if (this.enemies[i * 10 + 4] != 5) {
                g.setClip((this.enemies[i * 10 + 0] - this.scrollX - 4) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY - 4) * 4 / 4, 32, 32);
                if (this.enemies[i * 10 + 4] == 1) {
                    g.drawImage(this.explosionImage, (this.enemies[i * 10 + 0] - this.scrollX - 4) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY - 4) * 4 / 4, 0);
                    this.enemies[i * 10 + 4] = 2;
                } else if (this.enemies[i * 10 + 4] == 2) {
                    g.drawImage(this.explosionImage, (this.enemies[i * 10 + 0] - this.scrollX - 32 - 4) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY - 4) * 4 / 4, 0);
                    this.enemies[i * 10 + 4] = 3;
                } else if (this.enemies[i * 10 + 4] == 3) {
                    g.drawImage(this.explosionImage, (this.enemies[i * 10 + 0] - this.scrollX - 64 - 4) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY - 4) * 4 / 4, 0);
                    this.enemies[i * 10 + 4] = 5;
                } else {
                    g.setClip((this.enemies[i * 10 + 0] - this.scrollX) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY) * 4 / 4, 24, 32);
                    g.drawImage(this.enemyImage2, (this.enemies[i * 10 + 0] - this.scrollX) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY - 56) * 4 / 4, 0);
                }
            }
        }
    }

    private void paintIcons(Graphics g) {
        // Walks six records from enemyCount2 without baseIndex, unlike the methods above. The icon
        // is drawn before the explosion check, so it stays visible under frames 1..3.
        for (int i = this.enemyCount2; i < this.enemyCount2 + 6; ++i) {
            if (this.enemies[i * 10 + 4] != 5) {
                g.setClip((this.enemies[i * 10 + 0] - this.scrollX) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY) * 4 / 4, 16, 16);
                // Offset 6 halved picks the 16-pixel icon column, so values 0 and 1 share column 0
                // and 2 and 3 share column 1.
                g.drawImage(this.iconImage, (this.enemies[i * 10 + 0] - this.scrollX - this.enemies[i * 10 + 6] / 2 * 16) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY) * 4 / 4, 0);
                if (this.enemies[i * 10 + 4] == 1) {
                    g.drawImage(this.explosionImage, (this.enemies[i * 10 + 0] - this.scrollX - 4) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY - 4) * 4 / 4, 0);
                    this.enemies[i * 10 + 4] = 2;
                } else if (this.enemies[i * 10 + 4] == 2) {
                    g.drawImage(this.explosionImage, (this.enemies[i * 10 + 0] - this.scrollX - 32 - 4) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY - 4) * 4 / 4, 0);
                    this.enemies[i * 10 + 4] = 3;
                } else if (this.enemies[i * 10 + 4] == 3) {
                    g.drawImage(this.explosionImage, (this.enemies[i * 10 + 0] - this.scrollX - 64 - 4) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY - 4) * 4 / 4, 0);
                    this.enemies[i * 10 + 4] = 5;
                }
            }
        }
    }

    private void paintStack(Graphics g) {
        // The boss record sits at slot enemyCount2; the clip is one 48x80 frame, and the image is
        // shifted left so only the chosen frame shows through it.
        g.setClip((this.enemies[this.enemyCount2 * 10 + 0] - this.scrollX) * 4 / 4, (this.enemies[this.enemyCount2 * 10 + 1] - this.scrollY) * 4 / 4, 48, 80);
        if (this.bossHitTimer < 9) {
            g.drawImage(this.imgBoss, (this.enemies[this.enemyCount2 * 10 + 0] - this.scrollX - 48 * (this.animFrame3 % 2)) * 4 / 4, (this.enemies[this.enemyCount2 * 10 + 1] - this.scrollY) * 4 / 4, 0);
        } else {
            // Hit frames start 96 pixels in, after the two normal frames; bossHitTimer of 9 or
            // more selects them, and animFrame3 parity still alternates within the pair.
            g.drawImage(this.imgBoss, (this.enemies[this.enemyCount2 * 10 + 0] - this.scrollX - 48 * (this.animFrame3 % 2) - 96) * 4 / 4, (this.enemies[this.enemyCount2 * 10 + 1] - this.scrollY) * 4 / 4, 0);
        }

        // Ambush slot i maps to the record just below the boss, counting downward: i = 0 uses slot
        // enemyCount2 - 1, i = 5 uses enemyCount2 - 6, so enemyCount2 must be at least 6.
        for (int i = 0; i < 6; ++i) {
            if (this.ambushStates[i] >= 2) {
                g.setClip((this.enemies[(this.enemyCount2 - i - 1) * 10 + 0] - this.scrollX) * 4 / 4, (this.enemies[(this.enemyCount2 - i - 1) * 10 + 1] - this.scrollY) * 4 / 4, 16, 24);
                // State bands pick a 16-pixel column of countImage: below 10 draws column 2 (shift
                // 32), 10..19 column 1 (shift 16), 20 and up column 0. States 0 and 1 draw
                // nothing.
                if (this.ambushStates[i] < 10) {
                    g.drawImage(this.countImage, (this.enemies[(this.enemyCount2 - i - 1) * 10 + 0] - this.scrollX - 32) * 4 / 4, (this.enemies[(this.enemyCount2 - i - 1) * 10 + 1] - this.scrollY) * 4 / 4, 0);
                } else if (this.ambushStates[i] >= 10 && this.ambushStates[i] < 20) {
                    g.drawImage(this.countImage, (this.enemies[(this.enemyCount2 - i - 1) * 10 + 0] - this.scrollX - 16) * 4 / 4, (this.enemies[(this.enemyCount2 - i - 1) * 10 + 1] - this.scrollY) * 4 / 4, 0);
                } else {
                    g.drawImage(this.countImage, (this.enemies[(this.enemyCount2 - i - 1) * 10 + 0] - this.scrollX) * 4 / 4, (this.enemies[(this.enemyCount2 - i - 1) * 10 + 1] - this.scrollY) * 4 / 4, 0);
                }
            }
        }

    }

    private void paintEnemies(Graphics g) {
        for (int i = this.enemyCount2; i < this.enemyCount2 + 4; ++i) {
            // State 0 is the live enemy: a base layer from column 3 (shift 96), then an overlay
            // from column 2 whose clipped height follows offset 7.
            if (this.enemies[i * 10 + 4] == 0) {
                g.setClip((this.enemies[i * 10 + 0] - this.scrollX) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY) * 4 / 4, 32, 24);
                g.drawImage(this.enemyImage2, (this.enemies[i * 10 + 0] - 96 - this.scrollX) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY) * 4 / 4, 0);
                // Offset 7 bands set the overlay height: below 70 full 24 pixels, 70..74 16,
                // 75..79 8, 90..94 8, 95..100 16. Values 80..89 and above 100 draw no overlay.
                if (this.enemies[i * 10 + 7] < 70) {
                    g.setClip((this.enemies[i * 10 + 0] - this.scrollX) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY) * 4 / 4, 32, 24);
                    g.drawImage(this.enemyImage2, (this.enemies[i * 10 + 0] - 64 - this.scrollX) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY) * 4 / 4, 0);
                } else if (this.enemies[i * 10 + 7] >= 70 && this.enemies[i * 10 + 7] < 75) {
                    g.setClip((this.enemies[i * 10 + 0] - this.scrollX) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY) * 4 / 4, 32, 16);
                    g.drawImage(this.enemyImage2, (this.enemies[i * 10 + 0] - 64 - this.scrollX) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY) * 4 / 4, 0);
                } else if (this.enemies[i * 10 + 7] >= 75 && this.enemies[i * 10 + 7] < 80) {
                    g.setClip((this.enemies[i * 10 + 0] - this.scrollX) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY) * 4 / 4, 32, 8);
                    g.drawImage(this.enemyImage2, (this.enemies[i * 10 + 0] - 64 - this.scrollX) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY) * 4 / 4, 0);
                } else if (this.enemies[i * 10 + 7] >= 90 && this.enemies[i * 10 + 7] < 95) {
                    g.setClip((this.enemies[i * 10 + 0] - this.scrollX) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY) * 4 / 4, 32, 8);
                    g.drawImage(this.enemyImage2, (this.enemies[i * 10 + 0] - 64 - this.scrollX) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY) * 4 / 4, 0);
                } else if (this.enemies[i * 10 + 7] >= 95 && this.enemies[i * 10 + 7] <= 100) {
                    g.setClip((this.enemies[i * 10 + 0] - this.scrollX) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY) * 4 / 4, 32, 16);
                    g.drawImage(this.enemyImage2, (this.enemies[i * 10 + 0] - 64 - this.scrollX) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY) * 4 / 4, 0);
                }
            } else if (this.enemies[i * 10 + 4] == 1) {
                g.drawImage(this.explosionImage, (this.enemies[i * 10 + 0] - this.scrollX - 4) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY - 4) * 4 / 4, 0);
                this.enemies[i * 10 + 4] = 2;
            } else if (this.enemies[i * 10 + 4] == 2) {
                g.drawImage(this.explosionImage, (this.enemies[i * 10 + 0] - this.scrollX - 32 - 4) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY - 4) * 4 / 4, 0);
                this.enemies[i * 10 + 4] = 3;
            } else if (this.enemies[i * 10 + 4] == 3) {
                g.drawImage(this.explosionImage, (this.enemies[i * 10 + 0] - this.scrollX - 64 - 4) * 4 / 4, (this.enemies[i * 10 + 1] - this.scrollY - 4) * 4 / 4, 0);
                this.enemies[i * 10 + 4] = 5;
            }
        }

        if (this.bonusTimer > 0) {
            // The bonus sprite is pinned to world position (264, 48) and alternates between two
            // 32-pixel frames with animFrame3 parity.
            g.setClip((264 - this.scrollX) * 4 / 4, (48 - this.scrollY) * 4 / 4, 32, 24);
            g.drawImage(this.bonusImage, (264 - this.scrollX - this.animFrame3 % 2 * 32) * 4 / 4, (48 - this.scrollY) * 4 / 4, 0);
        }

    }
}
