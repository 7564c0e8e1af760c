package unnamed;

import QQForum.InfoListener;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

final class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener
{
    public GameCanvas instance;
    public Jackal jackal = null;
    public int visibleEntityCount = 49;
    public int entityOffset;
    public short[] entityData; //10 valores por entidad: [0] = x, [1] = y, [8] = tipo
    public int[] auxValues = new int[180];
    protected static int globalState;
    public byte stage = 0;
    public int cameraX = 0;
    public int cameraY = 0;
    public Image iceImage = null;
    public Image enemyImage2 = null;
    public Image imgBlock = null;
    public Image imgItem = null;
    public Image imgLarge = null;
    public Image enemyJeepImage = null;
    public Image imgDigit = null;
    public Image imgCannon = null;
    public Image gEnemyImage = null;
    public Image cheImage = null;
    public Image imgCloud = null;
    public Image imgCoin = null;
    public Image imgDoor = null;
    public Image imgGlow = null;
    public Image bonusImage2 = null;
    public Image imgBow = null;
    public Image imgAxe = null;
    public Image imgPart4 = null;
    public Image bossImage601 = null;

    private void paintSprites(Graphics g)
    {
        int i = 0;
        i = i + entityOffset;
        // Only the window of visibleEntityCount records starting at entityOffset is drawn. Each
        // record is 10 shorts, so entityData must hold at least (entityOffset +
        // visibleEntityCount) * 10 values or indexing throws.
        for(; i < visibleEntityCount + entityOffset; i++)
        {
            // State 5 in field 4 means the entity is skipped entirely; the per-type branches below
            // that test for 5 again are redundant here.
            if(this.entityData[i * 10 + 4] == 5)
                continue;
            if(this.entityData[i * 10 + 8] == 1 || this.entityData[i * 10 + 8] == 3 || this.entityData[i * 10 + 8] == 23) {
                // Entities of these types are drawn only when they are less than 240 pixels below
                // the camera top; there is no test against the left, right or upper edges.
                if(this.entityData[i * 10 + 1] - this.cameraY < 240) {
                    // Every screen coordinate here is (world - camera) * 4 / 4, which equals the
                    // plain difference; the clip rectangle is the one-frame window that a
                    // sprite-sheet draw then shows through.
                    g.setClip((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4, (this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4, 8, 16);
                    if(this.entityData[i * 10 + 4] == 0) {
                        // When field 6 is 1, odd values of field 7 lift the sheet by 16 pixels,
                        // which selects the lower row of frames.
                        if(this.entityData[i * 10 + 6] == 1)
                            g.drawImage(this.iceImage, (this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4 - (this.entityData[i * 10 + 2] / 2 * 2 + this.entityData[i * 10 + 7] / 4 % 2 * this.entityData[i * 10 + 3]) * 8 * 4 / 4, (this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4 - this.entityData[i * 10 + 7] % 2 * this.entityData[i * 10 + 6] * 16 * 4 / 4, 0);
                        else
                            g.drawImage(this.iceImage, (this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4 - (this.entityData[i * 10 + 2] / 2 * 2 + this.entityData[i * 10 + 7] / 4 % 2 * this.entityData[i * 10 + 3]) * 8 * 4 / 4, (this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4, 0);
                        // The door overlay uses the lower 8x8 half of the 8x16 cell, so it needs
                        // its own clip; a null imgDoor skips it.
                        if(this.entityData[i * 10 + 5] == 10 && imgDoor != null)
                        {
                            g.setClip((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4, (this.entityData[i * 10 + 1] - this.cameraY + 8) * 4 / 4, 8, 8);
                            g.drawImage(imgDoor, (this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4, (this.entityData[i * 10 + 1] - this.cameraY + 8) * 4 / 4, 0);
                        }
                    // Estados 1 a 4: se dibuja el mismo cuadro y se avanza al siguiente estado
                    } else if(this.entityData[i * 10 + 4] == 1) {
                        g.drawImage(this.iceImage, (this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4 - 64, (this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4, 0);
                        this.entityData[i * 10 + 4] = 2;
                    } else if(this.entityData[i * 10 + 4] == 2) {
                        g.drawImage(this.iceImage, (this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4 - 64, (this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4, 0);
                        this.entityData[i * 10 + 4] = 3;
                    } else if(this.entityData[i * 10 + 4] == 3) {
                        g.drawImage(this.iceImage, (this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4 - 64, (this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4, 0);
                        this.entityData[i * 10 + 4] = 4;
                    } else if(this.entityData[i * 10 + 4] == 4) {
                        g.drawImage(this.iceImage, (this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4 - 64, (this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4, 0);
                        this.entityData[i * 10 + 4] = 5;
                    }
                }
            }
            else if(this.entityData[i * 10 + 8] == 2)
            {
                // Type 2 is drawn by drawEnemy, which receives the record index instead of a byte
                // offset.
                if(this.entityData[i * 10 + 4] != 5)
                    drawEnemy(g, i);
            } else if(this.entityData[i * 10 + 8] == 4 || this.entityData[i * 10 + 8] == 11) {
                if(this.entityData[i * 10 + 8] == 4) {
                    g.setClip((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4, (this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4, 32, 32);
                    g.drawImage(this.enemyImage2, (this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4, (this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4 - 96, 0);
                } else {
                    g.setClip((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4, (this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4, 16, 48);
                    g.drawImage(this.imgDigit, (this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4, (this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4, 0);
                }
                drawHitEffect(g, i);
            }
            else if(this.entityData[i * 10 + 8] == 5) {
                g.setClip((int)((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 24, 24);
                // Field 2 chooses the 24-pixel frame, so field 2 = 2 moves the sheet 48 pixels
                // left.
                g.drawImage(this.imgBlock, (int)((this.entityData[i * 10 + 0] - this.entityData[i * 10 + 2] * 24 - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 0);
                drawHitEffect(g, i);
            } else if(this.entityData[i * 10 + 8] == 6) {
                g.setClip((int)((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 24, 32);
                // Field 7 modulo 100 gives a 100-tick cycle: ticks 0-69 show the first frame and
                // ticks 70-99 show the frame 24 pixels over.
                if (entityData[i * 10 + 7] % 100 < 70)
                    g.drawImage(this.enemyImage2, (int)((this.entityData[i * 10 + 0] - cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY - 88) * 4 / 4), 0);
                else
                    g.drawImage(this.enemyImage2, (int)((this.entityData[i * 10 + 0] - cameraX - 24) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY - 88) * 4 / 4), 0);
                drawHitEffect(g, i);
            }
            else if(this.entityData[i * 10 + 8] == 7)
            {
                if(this.entityData[i * 10 + 4] == 0)
                {
                    g.setClip((int)((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 16, 32);
                    g.drawImage(this.enemyImage2, (int)((this.entityData[i * 10 + 0] - 32 - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 0);
                }
                else if(this.entityData[i * 10 + 4] > 5)
                {
                    if(this.entityData[i * 10 + 5] == 0)
                    {
                        g.setClip((int)((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 24, 24);
                        g.drawImage(this.enemyImage2, (int)((this.entityData[i * 10 + 0] - 48 - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 0);
                    } else if(this.entityData[i * 10 + 5] == 10) {
                        g.setClip((int)((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 24, 24);
                        g.drawImage(this.enemyImage2, (int)((this.entityData[i * 10 + 0] - 48 - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - 32 - this.cameraY) * 4 / 4), 0);
                    }
                } else if(this.entityData[i * 10 + 4] <= 5) {
                    drawHitEffect(g, i);
                }
            }
            else if((this.entityData[i * 10 + 8] == 8 || this.entityData[i * 10 + 8] == 22) && this.imgLarge != null)
            {
                g.setClip((int)((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 32, 32);
                g.drawImage(this.imgLarge, (int)((this.entityData[i * 10 + 0] - this.entityData[i * 10 + 2] * 32 - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 0);
                drawHitEffect(g, i);
            } else if(this.entityData[i * 10 + 8] == 9) {
                g.setClip((int)((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 32, 32);
                g.drawImage(this.imgItem, (int)((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 0);
                drawHitEffect(g, i);
            } else if(this.entityData[i * 10 + 8] == 10) {
                g.setClip((int)((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 24, 24);
                g.drawImage(this.enemyJeepImage, (int)((this.entityData[i * 10 + 0] - this.entityData[i * 10 + 2] * 24 - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 0);
                drawHitEffect(g, i);
            } else if(this.entityData[i * 10 + 8] == 12) {
                g.setClip((int)((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 24, 24);
                g.drawImage(this.enemyJeepImage, (int)((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 0);
                drawHitEffect(g, i);
            } else if(this.entityData[i * 10 + 8] == 13) {
                g.setClip((int)((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 16, 64);
                g.drawImage(this.imgCannon, (int)((this.entityData[i * 10 + 0] - this.cameraX - 32) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 0);
                // The cannon overlay depends on field 5: 1-4 draws the 16x24 piece 20 pixels down,
                // 5-9 draws a 16x32 piece 16 pixels down, and 0 or 10 and up adds nothing.
                if(this.entityData[i * 10 + 5] > 0 && this.entityData[i * 10 + 5] < 5)
                {
                    g.setClip((int)((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4), (int)(((this.entityData[i * 10 + 1] + 20) - this.cameraY) * 4 / 4), 16, 24);
                    g.drawImage(this.imgCannon, (int)((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4), (int)(((this.entityData[i * 10 + 1] + 20) - this.cameraY - 16) * 4 / 4), 0);
                }
                else if(this.entityData[i * 10 + 5] >= 5 && this.entityData[i * 10 + 5] < 10)
                {
                    g.setClip((int)((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4), (int)(((this.entityData[i * 10 + 1] + 16) - this.cameraY) * 4 / 4), 16, 32);
                    g.drawImage(this.imgCannon, (int)((this.entityData[i * 10 + 0] - this.cameraX - 16) * 4 / 4), (int)(((this.entityData[i * 10 + 1] + 16) - this.cameraY - 16) * 4 / 4), 0);
                }
                drawHitEffect(g, i);
            } else if(this.entityData[i * 10 + 8] == 14) {
                g.setClip((int)((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 16, 16);
                // Field 5 halved selects the 16-pixel frame, so two ticks of field 5 share each
                // frame; field5 = 5 gives a shift of 32.
                g.drawImage(this.gEnemyImage, (int)((this.entityData[i * 10 + 0] - this.cameraX - this.entityData[i * 10 + 5] / 2 * 16) * 4 / 4), (int)((this.entityData[i * 10 + 1] - cameraY) * 4 / 4), 0);
                drawHitEffect(g, i);
            } else if(this.entityData[i * 10 + 8] == 15) {
                g.setClip((int)((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 32, 32);
                g.drawImage(this.cheImage, (int)((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 0);
                drawHitEffect(g, i);
            } else if(this.entityData[i * 10 + 8] == 16) {
                // Type 16 draws only on stages 3 and 5, but drawHitEffect runs on every stage.
                if(stage == 3) {
                    g.setClip((int)((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 16, 16);
                    // The last two ticks of every 60-tick cycle (59 and 58) show fixed frames; all
                    // other ticks alternate between two frames by parity.
                    if(this.entityData[i * 10 + 7] % 60 == 59)
                        g.drawImage(this.bonusImage2, (int)((this.entityData[i * 10 + 0] - this.cameraX - 48) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY - 16) * 4 / 4), 0);
                    else if(this.entityData[i * 10 + 7] % 60 == 58)
                        g.drawImage(this.bonusImage2, (int)((this.entityData[i * 10 + 0] - this.cameraX - 32) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY - 16) * 4 / 4), 0);
                    else
                        g.drawImage(this.bonusImage2, (int)((this.entityData[i * 10 + 0] - this.cameraX - 16 * (this.entityData[i * 10 + 7] % 2)) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY - 16) * 4 / 4), 0);
                } else if(stage == 5) {
                    g.setClip((int)((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 24, 16);
                    if(this.entityData[i * 10 + 7] % 60 == 59)
                        g.drawImage(this.bossImage601, (int)((this.entityData[i * 10 + 0] - this.cameraX - 24) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 0);
                    else if(this.entityData[i * 10 + 7] % 60 == 58)
                        g.drawImage(this.bossImage601, (int)((this.entityData[i * 10 + 0] - this.cameraX - 24) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 0);
                    else
                        g.drawImage(this.bossImage601, (int)((this.entityData[i * 10 + 0] - this.cameraX) * 4 / 4), (int)((this.entityData[i * 10 + 1] - this.cameraY) * 4 / 4), 0);
                }
                drawHitEffect(g, i);
            } else if(entityData[i * 10 + 8] == 17 && imgBow != null) {
                if(entityData[i * 10 + 4] == 0) {
                    g.setClip((int)((entityData[i * 10 + 0] - cameraX) * 4 / 4), (int)((entityData[i * 10 + 1] - cameraY) * 4 / 4), 16, 16);
                    g.drawImage(imgBow, (int)((entityData[i * 10 + 0] - cameraX) * 4 / 4), (int)((entityData[i * 10 + 1] - 16 - cameraY) * 4 / 4), 0);
                } else if(entityData[i * 10 + 4] == 15) {
                    // In state 15, ticks 0-9 flicker between two frames on the upper row, ticks
                    // 10-14 cycle through four lower-row frames, and from tick 15 on nothing is
                    // drawn.
                    if(entityData[i * 10 + 7] < 10) {
                        g.setClip((int)((entityData[i * 10 + 0] - cameraX) * 4 / 4), (int)((entityData[i * 10 + 1] - cameraY) * 4 / 4), 16, 16);
                        g.drawImage(imgBow, (int)((entityData[i * 10 + 0] - cameraX - 16 * (entityData[i * 10 + 7] % 2)) * 4 / 4), (int)((entityData[i * 10 + 1] - 16 - cameraY) * 4 / 4), 0);
                    } else if(entityData[i * 10 + 7] < 15) {
                        g.setClip((int)((entityData[i * 10 + 0] - cameraX) * 4 / 4), (int)((entityData[i * 10 + 1] - cameraY) * 4 / 4), 16, 16);
                        g.drawImage(imgBow, (int)((entityData[i * 10 + 0] - cameraX - 16 * (entityData[i * 10 + 7] % 4)) * 4 / 4), (int)((entityData[i * 10 + 1] - cameraY) * 4 / 4), 0);
                    }
                } else if(entityData[i * 10 + 4] <= 10 && entityData[i * 10 + 4] > 5) {
                    g.setClip((int)((entityData[i * 10 + 0] - cameraX) * 4 / 4), (int)((entityData[i * 10 + 1] - cameraY) * 4 / 4), 16, 16);
                    g.drawImage(imgBow, (int)((entityData[i * 10 + 0] - cameraX) * 4 / 4), (int)((entityData[i * 10 + 1] - cameraY) * 4 / 4), 0);
                } else {
                    drawHitEffect(g, i);
                }
            } else if(entityData[i * 10 + 8] == 18 && imgAxe != null) {
                g.setClip((int)((entityData[i * 10 + 0] - cameraX) * 4 / 4), (int)((entityData[i * 10 + 1] - cameraY) * 4 / 4), 8, 8);
                if(entityData[i * 10 + 5] == 1) {
                    // Field 7 modulo 4 walks a 2x2 grid of 8-pixel frames: ticks 0,1,2,3 map to
                    // (0,0), (0,8), (8,0), (8,8) as (x shift, y shift).
                    g.drawImage(imgAxe, (int)((entityData[i * 10 + 0] - cameraX - 8 * ((entityData[i * 10 + 7] % 4) / 2)) * 4 / 4), (int)((entityData[i * 10 + 1] - cameraY - 8 * ((entityData[i * 10 + 7] % 4) % 2)) * 4 / 4), 0);
                }
            } else if(entityData[i * 10 + 8] == 19 && imgPart4 != null) {
                g.setClip((int)((entityData[i * 10 + 0] - cameraX) * 4 / 4), (int)((entityData[i * 10 + 1] - cameraY) * 4 / 4), 24, 24);
                g.drawImage(imgPart4, (int)((entityData[i * 10 + 0] - cameraX - 24 * entityData[i * 10 + 5]) * 4 / 4), (int)((entityData[i * 10 + 1] - cameraY) * 4 / 4), 0);
                drawHitEffect(g, i);
            } else if(entityData[i * 10 + 8] == 20) {
                g.setClip((int)((entityData[i * 10 + 0] - cameraX) * 4 / 4), (int)((entityData[i * 10 + 1] - cameraY) * 4 / 4), 24, 24);
                g.drawImage(imgCloud, (int)((entityData[i * 10 + 0] - cameraX) * 4 / 4), (int)((entityData[i * 10 + 1] - cameraY) * 4 / 4), 0);
                drawHitEffect(g, i);
            } else if(entityData[i * 10 + 8] == 21) {
                // Type 21 is drawn only when field 3 is 1 and y is past 816, yet its hit effect
                // and unlink step run whether or not it is drawn.
                if((entityData[i * 10 + 3] == 1) && (entityData[i * 10 + 1] > 816)) {
                    g.setClip((int)((entityData[i * 10 + 0] - cameraX) * 4 / 4), (int)((entityData[i * 10 + 1] - cameraY) * 4 / 4), 16, 32);
                    if(entityData[i * 10 + 2] == 0) {
                        g.drawImage(imgCoin, (int)((entityData[i * 10 + 0] - cameraX) * 4 / 4), (int)((entityData[i * 10 + 1] - cameraY) * 4 / 4), 0);
                    } else {
                        g.drawImage(imgCoin, (int)((entityData[i * 10 + 0] - 16 - cameraX) * 4 / 4), (int)((entityData[i * 10 + 1] - cameraY) * 4 / 4), 0);
                    }
                }
                drawHitEffect(g, i);
                // Once this entity has reached state 5 it is unlinked from the previous entity
                // during painting; the loop's state-5 skip means this line runs only if
                // drawHitEffect sets the state.
                if(entityData[i * 10 + 4] == 5)
                    clearPreviousLink(i);
            } else if(entityData[i * 10 + 8] == 24 && entityData[i * 10 + 4] != 5) {
                g.setClip((int)((entityData[i * 10 + 0] - cameraX) * 4 / 4), (int)((entityData[i * 10 + 1] - cameraY) * 4 / 4), 32, 32);
                // This is a 60-tick glow cycle. Ticks 0-4 step the frame forward, 5-50 hold frame
                // 4 (a 128-pixel shift), 51-54 step back through frames 4 to 1, and 55-59 show
                // frame 0.
                if(entityData[i * 10 + 7] % 60 < 5)
                    g.drawImage(imgGlow, (int)((entityData[i * 10 + 0] - entityData[i * 10 + 7] % 60 * 32 - cameraX) * 4 / 4), (int)((entityData[i * 10 + 1] - cameraY) * 4 / 4), 0);
                else if(entityData[i * 10 + 7] % 60 > 50 && entityData[i * 10 + 7] % 60 < 55)
                    g.drawImage(imgGlow, (int)((entityData[i * 10 + 0] - (55 - entityData[i * 10 + 7] % 60) * 32 - cameraX) * 4 / 4), (int)((entityData[i * 10 + 1] - cameraY) * 4 / 4), 0);
                else if(entityData[i * 10 + 7] % 60 <= 50)
                    g.drawImage(imgGlow, (int)((entityData[i * 10 + 0] - 128 - cameraX) * 4 / 4), (int)((entityData[i * 10 + 1] - cameraY) * 4 / 4), 0);
                else
                    g.drawImage(imgGlow, (int)((entityData[i * 10 + 0] - cameraX) * 4 / 4), (int)((entityData[i * 10 + 1] - cameraY) * 4 / 4), 0);
            }
        }
        // The letterbox is drawn after every sprite so it covers anything that spills past the
        // play area; the clip left by the last sprite is still set when it is called.
        drawLetterbox(g);
    }
}
