package unnamed;

import QQForum.InfoListener;
import QQForum.QQForum_2;

import com.nokia.mid.ui.FullCanvas;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

final class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener {

    public Jackal jackal = null;
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int hudOffsetX = 40;
    private int hudOffsetY = 0;
    public int loadingLeft = 0;
    public boolean running = true;
    private long lastFrameTime = 0L;
    public byte[] mapData;
    public byte[] tileFlags;
    public int enemyCount = 49;
    public int firstEnemy;
    public short[] enemies;
    public int[] actors = new int[180];
    public short[] enemyBullets = new short[280];
    public int objectCount = 8;
    public int firstObject;
    public short[] levelLayout = { 
        336, 2456, 0, 0, 0, 0, 2456, 336, 2096, 0, 0, 0, 2, 2096, 224, 2048, 0, 1, 0, 1, 2048, 448, 2048, 0, 0, 0, 1, 2048, 320, 1984, 0,
        1, 0, 1, 1984, 400, 1976, 0, 0, 0, 0, 1976, 80, 1352, 0, 0, 0, 0, 1352, 48, 536, 0, 0, 0, 0, 536, 144, 2656, 0, 0, 0, 0, 2656, 272,
        2192, 0, 0, 0, 2, 2192, 416, 2176, 0, 0, 0, 1, 2176, 288, 2064, 0, 0, 0, 0, 2064, 416, 2064, 0, 0, 0, 1, 2064, 336, 1984, 0, 0, 0,
        2, 1984, 96, 1968, 0, 0, 0, 0, 1986, 128, 1136, 0, 0, 0, 0, 1136, 304, 2672, 0, 0, 0, 2, 2672, 384, 2096, 0, 0, 0, 1, 2096, 352,
        2032, 0, 0, 0, 1, 2032, 160, 1264, 0, 1, 0, 1, 1264, 352, 1200, 0, 0, 0, 1, 1200, 272, 640, 0, 0, 0, 2, 640, 144, 400, 0, 0, 0, 2,
        400, 384, 1792, 0, 0, 0, 0, 1792, 96, 1728, 0, 0, 0, 0, 1728, 144, 1632, 0, 0, 0, 2, 1632, 128, 1552, 0, 1, 0, 1, 1552, 256, 1488,
        0, 0, 0, 1, 1488, 96, 1376, 0, 0, 0, 0, 1376, 208, 1328, 0, 0, 0, 2, 1328, 320, 1248, 0, 0, 0, 0, 1248, 160, 2736, 0, 0, 0, 0, 2736,
        272, 2448, 0, 0, 0, 2, 2448, 192, 2400, 0, 1, 0, 1, 2400, 384, 2400, 0, 0, 0, 1, 2400, 416, 2320, 0, 0, 0, 1, 2320, 112, 2096, 0, 0,
        0, 3, 2096, 368, 2096, 0, 0, 0, 3, 2096, 352, 1632, 0, 0, 0, 0, 1632, 208, 1072, 0, 0, 0, 2, 1072, 352, 1024, 0, 0, 0, 1, 1024, 192,
        992, 0, 1, 0, 1, 992, 128, 848, 0, 0, 0, 0, 848, 96, 480, 0, 0, 0, 0, 480, 208, 384, 0, 0, 0, 3, 384, 264, 48, 0, 0, 0, 4, 48, 128, 2816,
        0, 1, 0, 1, 2816, 224, 2784, 0, 1, 0, 1, 2784, 304, 2704, 0, 0, 0, 2, 2704, 64, 2576, 0, 1, 0, 1, 2576, 448, 2576, 0, 0, 0, 1, 2576, 64,
        2480, 0, 1, 0, 1, 2480, 448, 2480, 0, 0, 0, 1, 2480, 80, 2224, 0, 0, 0, 2, 2224, 368, 2224, 0, 0, 0, 2, 2224, 144, 1808, 0, 0, 0, 2, 1808,
        368, 1472, 0, 0, 0, 2, 1472, 176, 880, 0, 0, 0, 2, 880, 368, 880, 0, 0, 0, 2, 880, 272, 368, 0, 0, 0, 2, 368
    };
    protected static int softKey;
    public static int keysDown;
    private static int keysPressedSinceFrame;
    protected static int frameKeys;
    protected static int newKeys;
    protected static int keyPrevState;
    private static int keyRepeatDelay;
    private static final int KEY_STATE_2 = 4;
    private static final int KEY_STATE_5 = 32;
    private static final int KEY_STATE_8 = 256;
    private static final int KEY_STATE_UP = 1024;
    private static final int KEY_STATE_DOWN = 2048;
    private static final int KEY_STATE_FIRE = 16384;
    private static final int KEY_STATE_SOFT1 = 131072;
    private static final int KEY_STATE_SOFT2 = 262144;
    public byte state;
    public Image logo25Image;
    public Image logo50Image;
    public Image logo75Image;
    public Image progressImage;
    public Image logo100Image;
    public static int animFrame;
    public Image imageGrenade;
    public Image titleImage;
    public Image[] menuImages;
    public Image[] pauseMenuImages;
    public Image wordImage;
    public Image help2Image;
    public Image image79;
    public Image helpImage;
    public byte menuCursor;
    public byte menuState;
    public byte startCountdown;
    public boolean soundOn;
    public Image loadingImage;
    public byte stage;
    public byte stageClearFrames;
    public byte weaponLevel;
    public int introTimer;
    public int hostagesCarried;
    public int scrollX;
    public int scrollY;
    public int minScrollY;
    public int playerX;
    public int playerY;
    public byte lives;
    public int score;
    public int hitTimer;
    public int nextEnemy;
    public int nextObject;
    public byte bossHitTimer;
    public byte[] ambushStates;
    public Image openingImage;
    public Image imgQQLogo;
    public Image imgFloor;
    public Image jeepImage;
    public Image shotImage;
    public Image bulletImage;
    public Image tank2BulletImage;
    public Image plane2BulletImage;
    public Image cannonBallImage;
    public Image missileImage;
    public Image explosionImage;
    public Image soldierImage;
    public Image enemyImage;    
    public Image enemyImage2;
    public Image actorImage;
    public Image tankImage ;  
    public Image plane2Image;
    public Image tank2Image;
    public Image enemyJeepImage;    
    public Image planeImage;
    public Image imgBoss;
    public Image mBoatImage;
    public Image sBoatImage;
    public Image bBoatImage;
    public Image gEnemyImage;
    public Image imgLaser;          
    public Image cheImage;
    public Image starImage ;     
    public Image image12 ;     
    public Image image02;
    public Image image01;
    public Image image05;
    public Image image11;
    public Image image505;           
    public Image image504; 
    public int jeepDirection;
    public short[] playerShots;    
    public int shotCount;
    public short[] missile;
    public short[] attackSlots;
    public int attackTimer;
    public boolean recoil;
    public boolean planeCalled;
    public int planeState;
    public int planeX;
    public int planeY;
    public int planeFrame;
    public int planeTimer;
    public boolean hostageBoarding;
    public boolean bossFight;
    public boolean lasersActive;
    public int laserTimer;
    public int laserColumnA;
    public int laserColumnB;
    public boolean laserOnA;
    public boolean laserOnB;
    public boolean cutscene;
    public boolean bossLoopStarted;
    public int animFrame3;
    public int bossTargetsLeft;
    public boolean pauseMenuOpen;
    public byte lifePickup;
    public byte bombPickup;
    public byte weaponPickup;
    public Image image04;
    public Image stoneImage;
    public Image mineImage;      
    public Image rocketKartImage;
    public Image image09;
    public Image bossImage601;    
    public Image image604;
    public Image image611;
    public Image bossImage606;    
    public Image bossImage614;       
    public Image bossImage610;
    public Image bossImage609;             
    public Image bossImage600;
    public Image thanksImage;
               
    public Image backBuffer;
    public Graphics bufferGraphics;
    public byte blinkCounter;
    public boolean slowed;                                                     
    BitmapFont  bitmapFont;
    SmsPaymentScreen  controller;
    RecommendScreen recommendScreen;
    RankingPage  achievementPanel;
    int lineHeight;
    int charWidth;
    Font font;
    int fontHeight;
    int cjkCharWidth;
    int screenWidth;
    int screenHeight;
    int shopSelect;
    String[] shopItemNames;
    byte[] cooldowns;
    int shopItemCount;                      
    QQForum_2 forum;
    RankPanel  rankPanel;
    public Image achievementImage;
    public int achievementTimer;
    public boolean ready;
    public boolean loaded;
    public boolean connected;
    public boolean ended;
    public final byte[] pickupsPerStage;   
    public byte  pickupsFound;
    public byte  bossPhase;
    public byte  passedBestScore;
    public byte  scoreUploaded;
    public int bestScore;
    byte[] achievementFlags;
    Graphics currentGraphics;   
    byte achievementId;
    public int invincibleFrames;
    public boolean invincible;
    private Random random;
    public Player music;

    static { 
        Font.getFont(Font.FACE_SYSTEM, 0, Font.SIZE_LARGE);
        animFrame = 0;
    }

    /**
     * Bit 0x4 (key 2) and bit 0x400 (UP) both count as up, so two physical keys map to the same
     * action; the other direction tests follow the same pairing.
     */
    public static boolean isUpPressed() {
        if((GameCanvas.newKeys & KEY_STATE_2) != 0) return true;
        if((GameCanvas.newKeys & KEY_STATE_UP) != 0) return true;
        else return false;
    }

    public static boolean isDownPressed() {
        if((GameCanvas.newKeys & KEY_STATE_8) != 0) return true;
        if((GameCanvas.newKeys & KEY_STATE_DOWN) != 0) return true;
        else return false;
    }

    public static boolean isLeftPressed() {
        if((GameCanvas.newKeys & 0x10) != 0) return true;
        if((GameCanvas.newKeys & 0x1000) != 0) return true;
        else return false;
    }

    public static boolean isRightPressed() {
        if((GameCanvas.newKeys & 0x40) != 0) return true;
        if((GameCanvas.newKeys & 0x2000) != 0) return true;
        else return false;
    }

    private static boolean isFirePressed() {
        if((GameCanvas.newKeys & KEY_STATE_5) != 0) return true;
        if((GameCanvas.newKeys & KEY_STATE_FIRE) != 0) return true;
        else return false;
    }

    /**
     * Bit 0x20000 of softKey is the confirm flag; reading it as set clears the pending key,
     * so a single press is seen at most once per call site.
     */
    public final boolean isConfirmPressed() {
        if((softKey & KEY_STATE_SOFT1) != 0) {
            resetPendingKey();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 0x40000 is the back flag and, like confirm, is consumed on the first check that sees it
     * set.
     */
    public final boolean isBackPressed() {
        if((softKey & KEY_STATE_SOFT2) != 0) {
            resetPendingKey();
            return true;
        } else {
            return false;
        }            
    }

    public final void drawShadowText(String text, int x, int y) {
        currentGraphics.setColor(0, 0, 255);
        drawStringColor(text, x + 1, y + 1, 255);
        currentGraphics.setColor(255, 255, 255);
        drawStringWhite(text, x, y);
    }

    private void drawShop() {
        int old_tx = currentGraphics.getTranslateX();
        int old_ty = currentGraphics.getTranslateY();
        currentGraphics.translate(0-old_tx, 0-old_ty);
        // The shop works in absolute screen coordinates, so the translation is undone first and
        // restored at the end; the soft keys are drawn after the restore.
        currentGraphics.setClip(0, 0, 320, 240);
        currentGraphics.setColor(0, 0, 0);
        currentGraphics.fillRect(0, 0, getWidth(), getHeight());
        
        if(isUpPressed()) {
            // Adding shopItemCount before subtracting keeps the result non-negative, so up from
            // item 0 wraps to the last item. With 2 items, (0 + 2 - 1) % 2 = 1.
            shopSelect = (shopSelect + shopItemCount - 1) % shopItemCount;
        }
        
        if(isDownPressed()) {
            shopSelect = (shopSelect + 1) % shopItemCount;
        }
        
        // Confirm and fire both buy; an item whose cooldown entry is nonzero is already owned and
        // the press is ignored. The item index passed on is offset by 2.
        if(isConfirmPressed() || isFirePressed()) {
            if(cooldowns[shopSelect] == 0) {
                controller.selectItem(shopSelect + 2);
                state = 7;
            }
        }
        
        if(isBackPressed()) {
            state = 3;
            // Music restarts only when introTimer is zero; the track is 8 in a boss fight, otherwise 2,
            // 3 or 4 depending on stage % 3.
            if(introTimer == 0) playMusic(bossFight ? 8 : 2 + stage % 3);
        }
        
        // The cursor icon sits 36 pixels left of the item column, on the row of the selected item.
        // The image is drawn 48 pixels further left so that only one 24x24 frame of the sheet
        // shows through the clip.
        currentGraphics.setClip((screenWidth - charWidth * 6) / 2 - 36, 17 + (shopSelect + 2) * (2 * lineHeight), 24, 24);
        currentGraphics.drawImage(jeepImage, (screenWidth - charWidth * 6) / 2 - 36 - 48, 17 + (shopSelect + 2) * (2 * lineHeight), 0);
        currentGraphics.setClip(0, 0, 320, 240);
        drawShadowText("商店", (screenWidth - charWidth * 4) / 2, lineHeight + 10);
        
        for(int i = 0; i < shopItemCount; i++) {
            String itemText;
            if(cooldowns[i] > 0) {
                itemText = (new StringBuffer()).append(shopItemNames[i]).append("(已购买)").toString();
            } else {
                itemText = shopItemNames[i];
            }
            // Rows are spaced by twice the line height and start two rows down, which leaves room
            // for the title above.
            drawShadowText(itemText, (screenWidth - charWidth * 6) / 2, 2 * lineHeight * (i + 2) + 20);
        }
        
        currentGraphics.translate(old_tx,old_ty);
        drawShopButtons();
    }

    private void drawShopButtons() {
        currentGraphics.setColor(255, 255, 255);
        drawSoftKeys("确定", "返回");
    }

    /**
     * Only start callbacks carry a reply. The reply is routed by the current state: 8 is the
     * achievement ranking page and 9 is the rank panel, whose connecting screen polls
     * responseParts.
     */
    public final void notifyInfo(boolean isStartCallback) {
        String debugInfo = "notifyInfo";
        if(!isStartCallback)
            return;
        if(state == 8) {
            achievementPanel.serverReply = forum.getPayInfo();
            return;
        } else if(state == 9) {
            rankPanel.responseParts = forum.getPayInfo();
            logDebug((new StringBuffer()).append(debugInfo).append(rankPanel.responseParts).toString());
            return;
        }
    }

    /**
     * Field defaults are set here rather than at declaration; introTimer starts at 90 and lives
     * at 2.
     */
    public GameCanvas(Jackal midlet) {
        state = 1;
        logo25Image = null;
        logo50Image = null;
        logo75Image = null;
        progressImage = null;
        logo100Image = null;
        imageGrenade = null;
        titleImage = null;
        menuImages = null;
        pauseMenuImages = null;
        wordImage = null;
        help2Image = null;
        image79 = null;
        menuCursor = 0;
        menuState = 0;
        startCountdown = 0;
        soundOn = true;
        loadingImage = null;
        stage = 0;
        stageClearFrames = 0;
        weaponLevel = 0;
        introTimer = 90;
        hostagesCarried = 0;
        scrollX = 0;
        scrollY = 0;
        minScrollY = 0;
        playerX = 0;
        playerY = 0;
        lives = 2;
        score = 0;
        hitTimer = 0;
        nextEnemy = 0;
        nextObject = 0;
        openingImage = null;
        imgQQLogo = null;
        imgFloor = null;
        jeepImage = null;
        shotImage = null;
        bulletImage = null;
        tank2BulletImage = null;
        plane2BulletImage = null;
        cannonBallImage = null;
        missileImage = null;
        explosionImage = null;
        soldierImage = null;
        enemyImage = null;    
        enemyImage2 = null;
        actorImage = null;
        tankImage = null;  
        plane2Image = null;
        tank2Image = null;
        enemyJeepImage = null;
        planeImage = null;
        imgBoss = null;
        mBoatImage = null;
        sBoatImage = null;
        bBoatImage = null;
        gEnemyImage = null;
        imgLaser = null;
        cheImage = null;
        starImage = null;
        image12 = null;
        image02 = null;
        image01 = null;
        image05 = null;
        image11 = null;
        image505 = null;
        image504 = null;
        jeepDirection = 0;
        playerShots = new short[24];        
        missile = new short[7];
        attackSlots = new short[12];
        attackTimer = 0;
        recoil = false;
        image04 = null;
        stoneImage = null;
        mineImage = null;      
        rocketKartImage = null;
        image09 = null;
        bossImage601 = null;   
        image604 = null;
        image611 = null;
        bossImage606 = null;    
        bossImage614 = null;       
        bossImage610 = null;
        bossImage609 = null;             
        bossImage600 = null;
        thanksImage = null;
        backBuffer = null;
        bufferGraphics = null;
        slowed = false;
        lineHeight = 11;
        charWidth = 11;
        font = smallFont;
        fontHeight = font.getHeight();
        // The width of a single CJK glyph is used to center the Chinese titles. A title three
        // glyphs wide is centered with cjkCharWidth * 3.
        cjkCharWidth = font.stringWidth("\u6211");
        screenWidth = 320;
        screenHeight = 240;
        shopItemNames = (new String[] {
            "\u5347\u7ea7\u6b66\u5668", "\u65e0\u654c"
        });
        cooldowns = (new byte[] {
            0, 0
        });
        shopItemCount = 2; 
        achievementImage = null;
        achievementTimer = 0;
        ready = false;
        loaded = false;
        connected = false;
        ended = false;
        pickupsPerStage = (new byte[] {
            1, 2, 2, 0, 1, 1
        });
        pickupsFound = 0;
        bossPhase = 0;
        passedBestScore = 0;
        scoreUploaded = 1;
        bestScore = 0;
        achievementFlags = (new byte[] {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        });
        currentGraphics = null;
        achievementId = 0;
        invincibleFrames = 0;
        invincible = false;
        jackal = midlet;          
        setFullScreenMode(true);
        
        if(backBuffer == null) {
            // The back buffer is a fixed 256x256 image regardless of the 320x240 screen size.
            backBuffer = Image.createImage(256, 256);
            bufferGraphics = backBuffer.getGraphics();
        }
        
        bitmapFont = new BitmapFont();
        bitmapFont.load("/characterLib.bin");
        
        // If a screen constructor fails, the exception is only logged, and the fields it would
        // have set stay null.
        try {
            controller = new SmsPaymentScreen(this, jackal, this);
            recommendScreen = new RecommendScreen(this, jackal);
            achievementPanel = new RankingPage(this, this);
        } catch (Exception e) {
            logDebug((new StringBuffer()).append("e:").append(e.toString()).toString());
        }        
        
        forum = new QQForum_2(jackal, Jackal.display, this, -6, -7, 320, 240);
        // The agent and app ids are parsed from fixed strings; "008" parses to 8.
        int agentId = Integer.parseInt("008");
        int appId = Integer.parseInt("133");        
        QQForum_2.setAgent(agentId, appId, "");        
        rankPanel = new RankPanel();
    }

    public static void logDebug(String text) {
        System.out.println((new StringBuffer()).append("look:").append(text).toString());
    }

    public final void drawString(String text, int x, int y) {
        currentGraphics.drawString(text, x, y, 0);
    }

    public final void drawStringWhite(String text, int x, int y) {
        drawTextWithFont(currentGraphics, text, x, y, 16777215);
    }

    public final void drawStringColor(String text, int x, int y, int color) {
        drawTextWithFont(currentGraphics, text, x, y, color);
    }

    public final void drawSoftKeys(String leftKey, String rightKey) {
        // The clip is widened beyond the screen because soft-key positions are shifted by the
        // negative HUD offsets.
        currentGraphics.setClip(-40, -40, 500, 500);
        // These are reference comparisons, not equals(); only the literal "" is skipped. Callers
        // pass "  " when they want an effectively blank label.
        if(leftKey != "")
            drawStringWhite(leftKey, 2 - hudOffsetX, 240 - hudOffsetY - 13);
        if(rightKey != "") {
            int length = rightKey.length();
            // The right label is right-aligned on the assumption that every character is 11 pixels
            // wide. For "返回" that gives 316 - 40 - 22 = 254 before the offset is applied.
            drawStringWhite(rightKey, 316 - hudOffsetX - (length * 11), 240 - hudOffsetY - 13);
        }
    }

    /**
     * Only a new best is stored, capped at 999999 so it fits the six-digit display.
     */
    private void saveHighScore(int newScore) {
        if(bestScore < newScore) {
            bestScore = newScore;
            if(bestScore > 999999) {
                bestScore = 999999;
            }
            int[] arrInts = new int[1];
            arrInts[0] = bestScore;
            RecordStoreHelper.saveInts("jackal", arrInts, 5);
        }
    }

    private void drawScore(Graphics graphics) {
        graphics.setColor(0xffffff);
        graphics.setFont(GameCanvas.smallFont);
        graphics.setClip(0, -30, 240, 270);
        // Negative lives are shown as "P 0".
        drawStringWhite(lives > 0 ? (new StringBuffer()).append("P ").append(lives).toString() : "P 0", 2, 5);        
        // The score is clamped so that the six fixed digit slots are enough. 123456 draws as
        // 1,2,3,4,5,6, each 10 pixels apart.
        if(score > 999999) score = 999999;
        int digit1 = score / 100000;
        drawStringWhite((new StringBuffer()).append("").append(digit1).toString(), 2, 20);
        int digit2 = score / 10000 % 10;
        drawStringWhite((new StringBuffer()).append("").append(digit2).toString(), 12, 20);
        int digit3 = score / 1000 % 10;
        drawStringWhite((new StringBuffer()).append("").append(digit3).toString(), 22, 20);
        int digit4 = score / 100 % 10;
        drawStringWhite((new StringBuffer()).append("").append(digit4).toString(), 32, 20);
        int digit5 = score / 10 % 10;
        drawStringWhite((new StringBuffer()).append("").append(digit5).toString(), 42, 20);
        int digit6 = score % 10;
        drawStringWhite((new StringBuffer()).append("").append(digit6).toString(), 52, 20);
    }

    private void showAchievement(int id) {
        achievementTimer = 0;
        achievementImage = null;
        achievementId = (byte)id;
        // The flag is set in memory before loading the banner. If the image or the save throws,
        // the error is swallowed, the flag stays set, and no banner is shown.
        achievementFlags[id] = 1;
        try {
            achievementImage = Image.createImage("/getAchievement.png");
            RecordStoreHelper.saveBytes("jackal", achievementFlags, 3);
        } catch(Exception exception) {
        }
    }

    // Slides the achievement banner in from the bottom, holds it, then slides it out
    private void drawAchievement(Graphics graphics) {
        achievementTimer++;
        // The timer advances even while nothing is shown; an id of -1 marks the banner as
        // finished.
        if(achievementImage == null || achievementId == -1)
            return;
        int y = 240 - hudOffsetY;
        int height = achievementImage.getHeight();
        // For height h, the banner rises during frames 0..h, holds until 3h, then sinks. It is
        // cleared once y passes its start position, at about frame 4h.
        if(achievementTimer < height) {
            y = (240 - hudOffsetY + height) - achievementTimer;
        } else if(achievementTimer > 3 * height) {
            y = (240 - hudOffsetY - (3 * height)) + achievementTimer;
        }
        graphics.setClip(0, 0, 320, 270 + hudOffsetY);
        graphics.drawImage(achievementImage, (240 - achievementImage.getWidth()) / 2, y, 36);
        drawStringWhite(achievementPanel.achievementTitles[achievementId], (240 - achievementImage.getWidth()) / 2 + 35, (y - achievementImage.getHeight()) + 16);
        if(y > (240 - hudOffsetY + height)) {
            achievementId = -1;
            achievementImage = null;
        }
    }

    private void drawTextWithFont(Graphics g, String s, int x, int y, int color) {
        bitmapFont.drawText(g, s, x, y, color);
    }

    private void loadLogos() {
        try {
            logo25Image = Image.createImage("/logo_025.png");
            logo50Image = Image.createImage("/logo_050.png");
            logo75Image = Image.createImage("/logo_075.png");
            imgQQLogo = Image.createImage("/qqGameLogo.png");
            animFrame = 20;
            logo100Image = Image.createImage("/logo_100.png");
        } catch(Exception exception) {
            System.out.println((new StringBuffer()).append("initLogo Exception")
                .append(exception.toString()).toString());
        }
    }

    private void drawLogo(Graphics graphics) {
        
        graphics.setClip(-40, -40, 400, 320);        
        graphics.setColor(0xffffff);
        graphics.fillRect(-40, -40, 400, 320);        
        // Timeline in animFrame ticks: the QQ logo runs until 40, then three logo images for 5
        // ticks each, and the last image runs from 55 to 65. loadLogos starts the count at 20,
        // which shortens the QQ logo phase.
        if(animFrame < 40) {     
            graphics.setColor(0xffff9001);
            graphics.fillRect(-40, -40, 400, 320);            
            // Shift binds looser than subtraction, so this is (240 - width) / 2.
            graphics.drawImage(imgQQLogo, 240 - imgQQLogo.getWidth() >> 1, 240 - imgQQLogo.getHeight() >> 1, 0);            
        } else if(animFrame >= 40 && animFrame < 45) {               
            graphics.drawImage(logo25Image, 240 - logo25Image.getWidth() >> 1, 240 - logo25Image.getHeight() >> 1, 0);
        } else if(animFrame >= 45 && animFrame < 50) {                  
            graphics.drawImage(logo50Image, 240 - logo50Image.getWidth() >> 1, 240 - logo50Image.getHeight() >> 1, 0);
        } else if(animFrame >= 50 && animFrame < 55) {                 
            graphics.drawImage(logo75Image, 240 - logo75Image.getWidth() >> 1, 240 - logo75Image.getHeight() >> 1, 0);                                
        } else if(animFrame < 55 || animFrame >= 65) {               
            return;
        } else {              
            graphics.drawImage(logo100Image, 240 - logo100Image.getWidth() >> 1, 240 - logo100Image.getHeight() >> 1, 0);
        }
    }

    private void updateLogoTimer() {
        animFrame++;
        // At 65 the logo images are released before the menu images load, to limit peak memory.
        // The pending key is cleared so that a press made during the logo does not leak into the
        // menu.
        if(animFrame >= 65) {
            releaseLogos();
            loadMenuImages();          
            state = 2;
            resetPendingKey();
            animFrame = 0;
        }
    }

    private void releaseLogos() {
        logo25Image = null;
        logo50Image = null;
        logo75Image = null;
        imgQQLogo = null;
        logo100Image = null;
        System.gc();
    }

    final class RankPanel {

        /**
         * Panel states: 0 is connecting, 1 is the list, 2 is the retry prompt.
         */
        int state = 0;
        byte nextScreen;
        long startTime;
        long timeout;
        Image background;
        RankingBoard rankingBoard;
        String responseParts[];  
                
        {
            timeout = 10000L;                      
        }
        
        public final void initRank(int i) {
            nextScreen = (byte)i;
            state = 0;
            // Each request resets the state and extends the timeout to 15 seconds, measured from
            // startTime, which is set after the request is made.
            timeout = 15000L;
            try {
                responseParts = null; 
                int agentId = Integer.parseInt("008");
                int appId = Integer.parseInt("133");
                forum.initTop(agentId, appId, Jackal.forumKey);
            } catch(Exception exception) {
                logDebug((new StringBuffer()).append("").append(exception).toString());
            }
            startTime = System.currentTimeMillis();
        }

        private void releaseResources() {
            background = null;
            if(rankingBoard != null) {
                rankingBoard.clear();
                rankingBoard = null;
            }
            System.gc();
        }

        public final void drawRankPanel() {
            int x = currentGraphics.getTranslateX();
            int y = currentGraphics.getTranslateY();
            currentGraphics.translate(0-x,0-y);
            currentGraphics.setClip(0, 0, 320, 240);
            if(background != null)
                currentGraphics.drawImage(background, 0, 0, 20);
            currentGraphics.setColor(0, 0, 0);
            currentGraphics.fillRect(0, 0, 320, 240);
            switch(state) {
            case 0:
                drawConnecting();
                break;
            case 1:
                drawRankList();
                break;
            case 2:
                drawRetryPrompt();
                break;
            }
            currentGraphics.translate(x,y);
            drawBackButton();
        }

        // Waits for the forum reply; switches to the list or the retry prompt
        private void drawConnecting() {
            currentGraphics.setColor(0xffffff);
            drawString("连接中...", (screenWidth - font.stringWidth("连接中...")) / 2, screenHeight / 2);
            if(responseParts != null) {
                // Reply code "0" carries the ranking data in the second element. An empty code
                // switches to the retry prompt, and any other code keeps waiting until the
                // timeout.
                if(responseParts[0].equals("0")) {
                    state = 1;
                    rankingBoard = new RankingBoard(GameCanvas.this, responseParts[1]);
                } else if(!responseParts[0].equals("-1") && responseParts[0].equals(""))
                    state = 2;
            }
            if(System.currentTimeMillis() - startTime > timeout)
                state = 2;
        }

        private void drawRankList() {
            rankingBoard.paint();
            if(isConfirmPressed()) {
                try {
                    forum.initForum();
                } catch(Exception exception) {
                    logDebug((new StringBuffer()).append("=====QQForum=====ERR").append(exception).toString());
                }
            }
            if(isBackPressed()) {
                releaseResources();
                // Back returns the outer canvas to the screen that opened the panel; the method's
                // own state field shadows it here, so the outer one is named explicitly.
                GameCanvas.this.state = nextScreen;
                drawSoftKeys("  ", "  ");
            }
            currentGraphics.setColor(0xffffff);
            drawString("排行榜", screenWidth - cjkCharWidth * 3 >> 1, fontHeight / 2);
        }

        private void drawRetryPrompt() {
            if(isConfirmPressed()) {
                try {
                    forum.initForum();
                } catch(Exception exception) {
                    logDebug((new StringBuffer()).append("=====QQForum=====ERR").append(exception).toString());
                }
            }
            if(isBackPressed()) {
                releaseResources();
                GameCanvas.this.state = nextScreen;
                drawSoftKeys("  ", "  ");
            }
            currentGraphics.setColor(0xffffff);
            drawString("请返回重新连接", (screenWidth - font.stringWidth("请返回重新连接")) / 2, screenHeight / 2);
            drawString("排行榜", screenWidth - cjkCharWidth * 3 >> 1, fontHeight);
        }

        private void drawBackButton() {
            // No soft keys are drawn while connecting, so confirm and back have no labels until a
            // result or the timeout arrives.
            if(state != 0) {
                currentGraphics.setColor(0xffffff);
                drawSoftKeys("QQ联网社区", "返回");
            }
        }

    }


    private void loadMenuImages()
    {
        // The weapon level starts at 3 when the weapon upgrade is bought, and 0 otherwise.
        if (cooldowns[0] > 0)
        {
            weaponLevel = 3;
        }
        else
        {
            weaponLevel = 0;
        }

        lives = 2;
        score = 0;
        stage = 0;

        menuCursor = 0;
        menuState = 0;

        startCountdown = 0;
        pauseMenuOpen   =  false ;

        // Any image that fails to load leaves the rest unloaded, because they share one try.
        // paintMenu then draws from null fields.
        try 
        {
            //标题
            titleImage  = Image.createImage("/title.png");

            menuImages = new Image[5]; 
 

            for (int i1 = 0; i1 < 5; i1++)
            {
                menuImages[i1] = Image.createImage("/" + i1 + ".png" );
            }

            wordImage = Image.createImage("/word.png");


            helpImage = Image.createImage("/help.png");
            help2Image = Image.createImage( "/help2.png");


            image79 = Image.createImage( "/79.png");

            jeepImage = Image.createImage( "/jeep.png");
            

        } 
        catch (Exception ee) {
            System.out.println("initMenu Exception");
        }
    }
 
    private void updateMenu()
    {

        // Choosing start sets startCountdown to 20, and when it reaches 1 the game switches to
        // loading, so the title blinks for about 19 frames first.
        if (startCountdown > 0)
        {
            startCountdown--;
        }

        // Leaving the menu clears the pending key, frees the menu images and moves to the loading
        // state (4) with the bar full at 100.
        if (startCountdown == 1)
        {
        	resetPendingKey();
            releaseMenuImages();
            loadingLeft = 100;
            state      = 4;
       
            loadLoadingImage();
        }

        if (startCountdown == 0)
        {
            switch (menuState)
            {
                case 0: // 展示首页

                    // Either bit of each pair moves the cursor, so two keys share one action. The
                    // cursor wraps through 9 entries, 0 to 8.
                    if ((newKeys & KEY_STATE_2) != 0 || (newKeys & KEY_STATE_UP) != 0)    // 上移
                    {
                        menuCursor--;

                        if (menuCursor < 0)
                        {
                            menuCursor = 8;
                        }
                    }

                    if ((newKeys & KEY_STATE_8) != 0 || (newKeys & KEY_STATE_DOWN) != 0)    // 下移
                    {
                        menuCursor++;

                        if (menuCursor > 8 )
                        {
                            menuCursor = 0;
                        }
                    }

                   // frameCounter2 carries a separate confirm bit. It is cleared on use so one
                   // press is not handled on the next frame too.
                   if((newKeys & KEY_STATE_5)!=0 || (newKeys & KEY_STATE_FIRE)!=0 || (softKey & KEY_STATE_SOFT1)!=0)  // 确认
                   {
                        softKey   =  0 ;
                        switch (menuCursor)
                          {
                        	case 0:  //开始游戏
                         		    startCountdown = 20;
                         		   playMusic(0);
                         	   	break;
                        	case 1: //游戏论坛
                        		try 
                        		{
                       				forum.initForum();
                       		
              					} catch (Exception e) 
              					{
              						
              						logDebug("initForum:"+e.toString());
              					}
                        		break;
                        	case 2:
                        		// The ranking panel is given the current state before the switch,
                        		// so it can return to it.
                        		rankPanel.initRank(state);
                        		state=9;
                        		break;
                        	case 3:
                        		state =8;
                        		achievementPanel.setState(0, 2);
                        		break;
                        	case 4:
                        		controller.openGameUrl();
                        		break;
                        	case 5:
                        		state =10;
                        		recommendScreen.load();
                        		
                        		break;
                        	case 6:  //游戏音乐
                        	
                        		menuState = 1;
                                menuCursor   =   0 ;
                        		break;
                        	case 7://帮助
                        		menuState = 2;
                        		menuCursor = 0;
                        		break;
                        	case 8: //退出
                        	
                        		releaseMenuImages();
                        		 // Exiting frees the menu images before stopping the run loop.
                        		 running = false;
                        		break;
                          }

                    }
                    
                    break;
 
                case 1: // 游戏音乐

                    // Any direction key flips between the two entries, since there are only 2.
                    if ((newKeys & KEY_STATE_2) != 0 || (newKeys & KEY_STATE_UP) != 0  || (newKeys & KEY_STATE_8) != 0 || (newKeys & KEY_STATE_DOWN) != 0)  // 交替改变
                    {
                        menuCursor++;
    
                        if (menuCursor > 1)
                        {
                            menuCursor = 0;
                        }
                    }

                    if ((newKeys & KEY_STATE_5) != 0 || (newKeys & KEY_STATE_FIRE) != 0 || (softKey & KEY_STATE_SOFT1) != 0 )     // 确认
                    {
                        softKey   =  0 ;
                        switch(menuCursor){
                        case 0:
                            soundOn = !soundOn;                               //开关游戏音乐
                            // The saved value is 0 for sound on and 1 for sound off, the reverse
                            // of the boolean.
                            RecordStoreHelper.saveInts("jackal" , new int [] {soundOn ? 0 : 1}, 1);          //保存音乐设置
                        	break;
                       
                        case 1:
                            menuState   =   0 ;
                            menuCursor   =   0 ;
                      
                        	break;
                        }
                       
                    }

                    break;
                case 2:// 帮助页
          
                    if ((newKeys & KEY_STATE_5) != 0 || (newKeys & KEY_STATE_FIRE) != 0 || (softKey & KEY_STATE_SOFT2) != 0 )
                    {
                        softKey   =  0 ;
                        menuState   =   0;
                        menuCursor   =   0;
                    }

                    // On the help page, these keys choose the page: cursor 0 shows helpImage and
                    // cursor 1 shows help2Image.
                    if ((frameKeys & 0x1000) != 0 || (frameKeys & 0x10) != 0 )                                                  // 第一页
                    {
                        menuCursor   =   0 ;
                    }

                    if ((frameKeys & 0x2000) != 0 || (frameKeys & 0x40) != 0 )                                                   // 第二页
                    {
                        menuCursor   =   1 ;
                    } 
                
                    break;


            }
        }
       
    }

    private void paintMenu(Graphics g)
    {       
 
        g.setClip( 0,  0, 320,  320 );
    	g.setColor(0);
        g.fillRect( 0,  0, 320,  320);
        switch (menuState)
        {
            case 0:// logo

            	g.setClip(-30,  -30, 500,  500 ); 
                g.drawImage(titleImage, (240   -   titleImage.getWidth())   /   2,  10 , 0);
            	
                
                g.drawImage(image79, (240   -   image79.getWidth())   /   2,  240   -   hudOffsetY   -   image79.getHeight()   -   15 , 0);
   
                // The start label is shown for 2 of every 4 frames while startCountdown counts
                // down, which makes it blink. It stays steady at 0.
                if (startCountdown % 4 < 2)    // 闪烁
                {
                    g.drawImage(menuImages[0], 100,  67 , 0);
                }

                // The clip cuts out one 12-pixel-tall strip of the shared image for each row. The
                // image y offset moves that strip onto the row.
                g.setClip( 100,  86, 95,  12 );                      
                g.drawImage(menuImages[4], 100, 86, 0);

                g.setClip( 100,  86   +   16, 62,  12 ); 
                g.drawImage(menuImages[4], 100, 76, 0);
                
                g.setClip( 100,  86   +   2   *   16, 95,  12 ); 
                g.drawImage(menuImages[4], 100, 66, 0);

                g.setClip( 100,  86   +   3   *   16, 95,  12 ); 
                g.drawImage(menuImages[4], 100, 95, 0);

                g.setClip( 100,  86   +   4   *   16, 62,  12 ); 
                g.drawImage(menuImages[4], 100, 137, 0);

                g.setClip( 0, 0 , 320,  320 );


                for (int i1 = 1; i1 < 4; i1++)
                {
                    g.drawImage(menuImages[i1], 100, 70 + 16 * (5 + i1) - 2, 0);
                }

                // The cursor sits 16 pixels lower per entry.
                // Entry 2 is at y = 98.
                g.setClip( 72,  66   +   menuCursor   *   16,  24,  24 );                      //指示物
                g.drawImage(jeepImage, 24, 66 + menuCursor   *   16, 0);

                
                break;
            

            case 1://游戏音量

                g.setClip( 104,  30,  32,  16 );
                g.drawImage(wordImage, 72, 30, 0);
             
                g.setClip( 60,  100, 32,  16 );
                g.drawImage(wordImage, -100, 100, 0);

                g.setClip( 150, 100, 16,  16 );               //开关
                
                // The x offset picks the on or off part of the image according to the sound
                // setting.
                g.drawImage(wordImage, (soundOn ? 150 : 6), 100, 0);

                g.setClip( 60,  150,  32,  16 );
                g.drawImage(wordImage, -132, 150, 0);
               
                // The two entries are 50 pixels apart, at y 96 and 146.
                g.setClip( 30,  96   +   menuCursor   *   50,  24,  24 );
                //指示器
                g.drawImage(jeepImage, -18, 96   +   menuCursor   *   50, 0);
                break;

            case 2://帮助信息

                Image page = ((menuCursor   ==   0) ? helpImage : help2Image);
                g.drawImage(page, (240   -   page.getWidth())   /   2, (240   -   page.getHeight())   /   2, 0);
               
                break;
        }

        if (menuState == 0)
        {

            g.setColor( 0xffffff );
            g.setFont( smallFont );
            
            g.setClip( (0   -   20),  0 , 240,  320 );
            drawSoftKeys("确定", "");
          
        }

         // The clip is left at 240x240 for whatever is drawn next.
         g.setClip( 0,  0,  240,  240 );
    }


  
    
    private void releaseMenuImages()
    {
        titleImage = null;
  
        wordImage = null;

        image79 = null;

        helpImage = null;
        
        help2Image = null;
        
        jeepImage = null;

 
        // 清除游戏数字
        for (int i1 = 0; i1 < 5; i1++)
        {
            // menuImages must already exist. If the menu images never loaded, the array is null
            // here.
            menuImages[i1] = null;
        }
    }

    private void loadLoadingImage()
    {
        try 
        {
            loadingImage = Image.createImage( "/loading.png");
        }
        catch (Exception ee) 
        {
            System.out.println("closeMenu Exception");
        }
    }




    private void startGame() {

        // All level data loads before the loading image is freed and play starts in state 3.
        initLevel();

        releaseLoadingImage();
         state      = 3;
    }

    // 进度条
    private void paintLoading(Graphics g)
    {
        g.setColor( 0 );
        g.fillRect( 0,  0,  240,  240 );
        g.drawImage(loadingImage  , 20 , 22,   0);

        g.setColor( 0xffffff );
    
        g.drawRect( 60,  88 ,  164,  8  +   1 );
        g.setColor( 0xffffff );
     
        // The bar fill goes from 0 to 160 pixels as counter drops from 100 to 0, fitting inside
        // the 164-pixel frame.
        g.fillRect( 60,  90,  ((100   -   loadingLeft)   *   16)   /   10,  5 );
 
    }

    private void releaseLoadingImage()
    {
        loadingImage = null;
    }

    private void resetGame()
    {
    	connected=false;
        stage = 0;
        lives = 2;
        // The score is saved as a high score before it is reset.
        saveHighScore(score);
        score = 0;

        beginLoading();

        // Only field 0 of each of the 20 nine-int actor records is cleared.
        for (int i1 = 0; i1 < 20; i1++) 
        {
        	actors[9 * i1 + 0] = 0;
        }
    }

    private void beginLoading()
    {

        // Resources are freed before the loading image is made, so both sets are never held in
        // memory at once.
        releaseResources();
 

         loadLoadingImage();
         state      = 4;
      

        loadingLeft= 100;
        connected=false;
    }

    private void initLevel()
    {
    	for (int i1 = 0; i1 < 3; i1++) {
			// Only the first short of each of the three 6-short bullet records is cleared, at
			// indices 0, 6 and 12.
			playerShots[6*i1]=0;
		}
        pickupsFound = 0 ;

        cooldowns[1]  =   0;

        invincibleFrames  =   0 ;

        invincible = false ;

        startCountdown = 0;

        missile[0]  =   0 ;

        lifePickup   =   0 ;

        bombPickup  =   0;

        weaponPickup   =   0 ;

        bossLoopStarted = false ;

        stageClearFrames = 0;

        bossFight  =   false ;

        hostageBoarding  =   false ;

        cutscene  =   false;

        planeX      =   0 ;
  
        planeState      =   0 ;

        planeCalled      =   false; 

        stopMusic();

        // 按关卡设置初始参数
        if(stage==0)
		{
         nextEnemy  =   0 ;

         nextObject  =   0 ;

         // The timer is reset only when there is no score yet.
         if (score == 0)
         {
             introTimer  =   90 ;
         }
        
         playerX   =   68;
         playerY   =   116;

         scrollX  =  0;
         scrollY  =  2620;
       
         firstEnemy    =  0;
        
         firstObject  =   0 ;
        
         enemyCount  =   49;

          playMusic(1);
        
          firstObject    =  0 ;
        
          objectCount    =  8 ;
		}
		else if(stage==1)
		{
         nextEnemy  =   0 ;

         nextObject  =   8 ;

         introTimer  =   0 ;

         playerX   =   76 ;

         playerY   =   116 ;

         scrollX   =   116 ;

         scrollY  =  2620;
        
         firstEnemy    =  0 ;
                  
         firstObject  =   8 ;

         objectCount    =  8;
         enemyCount  =   72 ;
		}
		else if(stage==2){
			 laserTimer =0 ;

			 laserColumnA =0; 

			 laserOnA   =   false ; 
			 laserOnB   =   false ; 

			 lasersActive   =   false ; 
	  	  	 nextEnemy  =   0 ;

	  	  	 nextObject  =   16 ;

	  	  	 introTimer  =   0 ;
	  	  	
	  	  	 playerX   =   76 ;

	  	  	 playerY   =   116;

	  	  	 scrollX   =   116 ;

	  	  	 scrollY  =  2620 ;

	  	  	 firstEnemy    =  0 ;

	  	  	 enemyCount  =   91 ;
               
	  	  	 firstObject  =   16 ;

	  	  	 objectCount    =  7 ;
		}
		else if(stage==3){
			 bossPhase   =   0 ;

			 nextEnemy  =   0;

        nextObject  =   16;

        introTimer  =   0;

        playerX   =   76;

        playerY   =   116;

        scrollX   =   116 ;

        scrollY  =  2620;

        firstEnemy    =  0 ;

        enemyCount  =   67;
       
        firstObject  =   23;

        objectCount    =  8;
		}
		else if(stage==4){

			 nextEnemy  =   0 ;

        nextObject  =   16;

        introTimer  =   0;

        playerX   =   76 ;

        playerY   =   116;

        scrollX   =   136 ;

        scrollY  =  2620;

        firstEnemy    =  0 ;

        enemyCount  =   90;
       
        firstObject  =   31;

        objectCount    =  15 ;

		}
		else if(stage==5){
			  nextEnemy  =   0;

       nextObject  =   16;

       introTimer  =   0;

       playerX   =   76;

       playerY   =   116;

       scrollX   =   136 ;

       scrollY  =  2872;

       firstEnemy    =  0 ;
       
       enemyCount  =   89;
      
       firstObject  =   46;

       objectCount    =  14;
		}
		hitTimer=30;
        recoil   =   false ;
 
        hostagesCarried   =   0 ; 
      
        attackTimer   =   0 ;
      
        jeepDirection   =   0 ;

        shotCount   =   0 ;
     
        // animFrame is wrapped back to 0 past 10000 to keep its value small.
        if (animFrame > 10000)
            animFrame = 0; 
      
        // minScrollY starts at the scroll position that this stage's setup chose.
        minScrollY  =  scrollY;
      
        // 分步加载资源，同时刷新进度条
        for (int i1 = 0; i1 < 100; i1++)
        {
            if (i1 > 98)
            {
                loadingLeft  =   0 ;
            }

            // Once counter reaches 0 the bar stops updating. Step 99 forces it to 0 so the final
            // repaint is skipped and the loading screen can end.
            if (loadingLeft != 0) {

                // The counter counts down as loading goes on. At step 40 it is 60, and the bar
                // drawn in paintLoading is (100-60)*16/10 = 64 pixels wide.
                loadingLeft  =   100   -   i1 ;

                repaint();
            }

            try 
            {       
                // Images load at fixed steps, so the progress bar advances between them. Each
                // step's try is separate from the data try below, so a missing image never blocks
                // the data load.
                if (i1 == 10)
                {              
                    imgFloor =  Image.createImage("/map"+stage+".png");
                }

                if (i1 == 25)
                {   
                    progressImage =  Image.createImage("/tanke.png");
                    Image.createImage("/bossword.png");
                    jeepImage =  Image.createImage("/jeep.png");
                }

                if (i1 == 30)
                {  
                    shotImage = Image.createImage("/x_paodan.png");
                }
                if (i1 == 35)
                {  
                    cannonBallImage = Image.createImage("/paodan.png");
                }
                if (i1 == 40)
                {  
                    explosionImage = Image.createImage("/baozha.png");
                }
                if (i1 == 45)
                {  
                    missileImage = Image.createImage("/jeep_pao.png");
                }
                if (i1 == 50)
                {    
                    soldierImage = Image.createImage("/bing.png");
                    
                    Image.createImage("/pause.png");
                    
                    pauseMenuImages = new Image[6];

                    // Files 5.png to 7.png go into slots 0 to 2, and slots 3 to 5 hold the sound,
                    // on and off images.
                    for (int j7 = 5; j7 < 8; j7++) {
                        pauseMenuImages[j7-5] = Image.createImage("/" + j7 + ".png");
                    }
                    pauseMenuImages[3]=Image.createImage("/sound.png");
                    pauseMenuImages[4]=Image.createImage("/on.png");
                    pauseMenuImages[5]=Image.createImage("/off.png");
                    tankImage =  Image.createImage( "/tank1.png");
                    planeImage =  Image.createImage( "/plane.png");
                    
                     
                    starImage =  Image.createImage( "/star.png");

                    // Per-stage images only overwrite their own fields. Fields from an earlier
                    // stage that this stage does not load keep their old images unless
                    // releaseResources clears them.
                    if (stage==1){
                        bulletImage =  Image.createImage("/bullet1.png");
                        tank2BulletImage =  Image.createImage("/tank2_bullet.png");
                        tank2Image =  Image.createImage("/tank2.png");
                        plane2BulletImage =  Image.createImage("/plane2_bullet.png");
                        plane2Image =  Image.createImage("/plane2.png");
                        enemyJeepImage = Image.createImage( "/enemy_jeep.png");
                    }
                    else if (stage==2){
                        bulletImage =  Image.createImage("/bullet1.png");
                        mBoatImage =  Image.createImage("/m_boat.png");
                        enemyJeepImage =  Image.createImage( "/enemy_jeep.png");
                        sBoatImage = Image.createImage( "/s_boat.png");
                        gEnemyImage = Image.createImage( "/g_enemy.png");
                        imgLaser = Image.createImage( "/laser.png");
                        cheImage = Image.createImage( "/che.png");
                    }
                    else if ( stage==3){
                       image04 =  Image.createImage("/04.png");
                       stoneImage =  Image.createImage("/stone.png");
                       mineImage = Image.createImage( "/mine.png");
                       rocketKartImage=Image.createImage("/rocketkart.png");
                       
                       image09=Image.createImage("/09.png");
                       
                       image12 =  Image.createImage("/12.png");
                       image02 =  Image.createImage("/02.png");
                       image01 = Image.createImage("/01.png");
                       image05=Image.createImage("/05.png");
                       image11=Image.createImage("/11.png");
                    }
                    else if (stage==4){
                        mineImage =  Image.createImage("/mine.png");
                        tank2Image =  Image.createImage("/tank2.png");
                        tank2BulletImage =  Image.createImage("/tank2_bullet.png");
                        image505 =  Image.createImage("/505.png");
                        plane2Image =  Image.createImage("/plane2.png");
                        plane2BulletImage =  Image.createImage("/plane2_bullet.png");
                        imgLaser = Image.createImage( "/506.png");
                        Image.createImage( "/tank3.png");
                        image504 =  Image.createImage("/504.png");
                     }              
                    else if (stage==5){
                    	enemyJeepImage =  Image.createImage( "/enemy_jeep.png");
                    	image04 =  Image.createImage("/04.png");
                    	gEnemyImage =  Image.createImage( "/b_boat.png");
                    	plane2Image =  Image.createImage("/plane2.png");
                    	
                    	bossImage601 = Image.createImage("/601.png");
                    	bossImage606 =  Image.createImage("/606.png");
                    	bossImage614 = Image.createImage("/614.png");
                    	bossImage610 = Image.createImage("/610.png");
                    	bossImage609 = Image.createImage("/609.png");
                    	bossImage600 = Image.createImage("/600.png");
                    	plane2BulletImage = Image.createImage( "/plane2_bullet.png");                   
                    }
                }

                if (i1 == 60)
                {  
                    // Stage 5 uses a different image for this slot; every other stage uses
                    // pao.png.
                    enemyImage =  Image.createImage(stage!=5?"/pao.png":"/613.png");
                }
    
                if (i1 == 70)
                {  
                    enemyImage2 = Image.createImage("/enemy" + stage+ ".png");
                }

    
                if (i1 == 80)
                {  
                    actorImage =  Image.createImage("/hostage.png");//人质
                }
    
                if (i1 == 90 && stage == 0)//开场
                {  
                    openingImage = Image.createImage("/opening.png");
                }       
            }
            catch (Exception ee) 
            {
                System.out.println("initGame Exception"+ee.toString());
               
            }
            try {

                // Map, tile and enemy data load once at step 2 of the loop. If the stream is
                // missing, the exception is caught here and enemies stays as it was, and the loops
                // after the loading loop index into it.
                if (i1 == 2) {
                  InputStream is = this.getClass().getResourceAsStream("bg"+stage+ ".bin");           
                  int n1 = 5728;         
                  if(stage==5)n1 = 6240;
                  // The map array is sized only when first created, so a stage 5 load (6240 bytes)
                  // after an earlier stage keeps the 5728-byte array and reads only that many
                  // bytes.
                  if(mapData==null)mapData = new byte [n1];                 
                  // A single read call may return fewer bytes than the array holds, so reading goes
                  // on until the array is full or the stream ends.
                  for (int got = 0, n; got < mapData.length && (n = is.read(mapData, got, mapData.length - got)) > 0; got += n) { }
                  is.close();
                  
                  is = this.getClass().getResourceAsStream("pz" + stage+ ".bin");
                  n1 = 22912;                   
                  if(stage==5)n1 = 24960;
                  // The same keep-first-size rule applies here: tileFlags stays at 22912 bytes if it
                  // was made before a stage 5 load that wants 24960.
                  if(tileFlags==null)tileFlags = new byte [n1];
                  for (int got = 0, n; got < tileFlags.length && (n = is.read(tileFlags, got, tileFlags.length - got)) > 0; got += n) { }              
                  is.close();
                  
                                   
                  is = this.getClass().getResourceAsStream("enemy"+stage+".bin");        
                  DataInputStream dis2 = new DataInputStream(is);
            		
          			  // The short count per stage must match the length of the enemy file. A
          			  // shorter file throws at readShort and leaves a partly filled table.
          			  int tableSizeLen = 0;
          			  if(stage==0){
                    	tableSizeLen = 530;                 
                    	}
          			  else if(stage==1){
                    	tableSizeLen = 760;
                  	 }
          			  else if(stage==2){                   
                    	tableSizeLen = 970;                  
               	     }
          			  else if(stage==3){
                    	tableSizeLen = 680;
                  	  }
          			  else if(stage==4){
                    	tableSizeLen = 940;
                  	   }                 
          			  else if(stage==5){
                    	tableSizeLen = 990;
                  	   }                                        
                    // A new table is made on every load, so nothing from the previous stage
                    // carries over.
                    enemies =  new short[tableSizeLen];                        
          			  for (int i = 0; i < tableSizeLen; i++) {
          				short value = dis2.readShort();
          				enemies[i] = value;
          			  }
          			  dis2.close();
          			 System.gc();
                }
              } 
            catch (Exception ee) {
               System.out.println("DATA "+ee.toString());
              }
            }

        for (int i1 = 1; i1 < enemyCount; i1++) {
    	// Slot 4 of each 10-short enemy record is set to 5 for records 1 through enemyCount-1;
    	// record 0 is skipped. With stage 2, enemyCount is 91, so index 904 is the last written,
    	// inside the 970-short table.
    	enemies[i1 * 10 + 4]= 5;
	    }

        // Only the stage's own window of object records is cleared, from firstObject to
        // firstObject+objectCount-1, seven ints per record. Stage 4 clears records 31 to 45, so indices
        // 219 to 317 plus 2.
        for (int i1 = 0 + firstObject; i1 < objectCount + firstObject; i1++) {
			levelLayout[i1 * 7 +2]= 0;
		}

        if (stage != 0)
        {
            // Stages 1 to 5 cycle through music tracks 3, 4, 2, 3, 4. Stage 0 already started
            // track 1 above.
            playMusic(2 + stage % 3);
        }
        // The initial tile strip is drawn after all images are loaded.
        drawTileStrip( 4 );

        resetPendingKey(); 
    }

  /**
   * ダメージ
   * 
   * @param idx0 弾のインデックス
   * @param idx2 敵のインデックス
   */
  private void damageEntity(int idx0, int idx2) {
    // The state field (offset 4) counts down on each hit: 0 goes to 10, then 9, 8, 7 and 6, and
    // the sixth hit sets it to 1. A fresh enemy therefore takes six hits, and score is added only
    // on the last one.
    if (enemies[idx2 * 10 + 4] == 0) {
      enemies[idx2 * 10 + 4] = 10;
    } else {
      if (enemies[idx2 * 10 + 4] == 10) {
        enemies[idx2 * 10 + 4] = 9;
      } else {
        if (enemies[idx2 * 10 + 4] == 9) {
          enemies[idx2 * 10 + 4] = 8;
        } else {
          if (enemies[idx2 * 10 + 4] == 8) {
            enemies[idx2 * 10 + 4] = 7;
          } else {
            if (enemies[idx2 * 10 + 4] == 7) {
              enemies[idx2 * 10 + 4] = 6;
            } else {
              if (enemies[idx2 * 10 + 4] == 6) {
                // State 1 marks the enemy destroyed. Collision loops only test states 0 and above
                // 5, so an enemy in state 1 is no longer hit and cannot score twice.
                enemies[idx2 * 10 + 4] = 1;
                addScore(enemies[idx2 * 10 + 8]);
              }
            }
          }
        }
      }
    }
    // Offset 5 of a shot is a one-way request flag. It is only raised here, never lowered, so a
    // shot that hits several targets in one frame keeps the same value. releaseShot is what clears
    // it.
    if (playerShots[idx0 * 6 + 5] == 0) {
      playerShots[idx0 * 6 + 5] = 1;
    }
  }

  /**
   * 味方の弾と敵のあたり判定
   */
  private void checkCollisions2() {
    int i, t;
    short ex, ey;
    // Enemy records are 10 shorts wide. Offset 0 is x, 1 is y, 3 is a hit counter, 4 is the state,
    // 8 is the type passed to addScore, and 2 is passed to markTiles. This loop scans enemyCount
    // records starting at firstEnemy. With the defaults 49 and 0, that is indices 0 to 48.
    for (i = 0 + firstEnemy; i < enemyCount + firstEnemy; i++) {
      // Only states 0 and 6 to 10 can be hit. States 1 to 5 are skipped, and state 1 is set on
      // destruction.
      if (enemies[i * 10 + 4] == 0 || enemies[i * 10 + 4] > 5) {
        ex = enemies[i * 10 + 0];
        ey = enemies[i * 10 + 1];
        for (t = 0; t < 3; t++) {
          if (playerShots[t * 6 + 0] != 0) {
            if (enemies[i * 10 + 8] == 1 || enemies[i * 10 + 8] == 3 || enemies[i * 10 + 8] == 23) {
              // Each type group tests a box of plus or minus 8 around a point offset from the
              // enemy's top-left. Here the point is (x+4, y+8), so a shot at x+12 still hits and
              // one at x+13 misses. A record that an earlier shot of this frame destroyed (state 1)
              // is not hit again, so it cannot score twice.
              if (enemies[i * 10 + 4] != 1 && Math.abs(playerShots[t * 6 + 1] - (ex + 4)) <= 8 && Math.abs(playerShots[t * 6 + 2] - (ey + 8)) <= 8) {
                enemies[i * 10 + 4] = 1;
                addScore(enemies[i * 10 + 8]);
                if (playerShots[t * 6 + 5] == 0) {
                  playerShots[t * 6 + 5] = 1;
                }
              }
            } else {
              if (enemies[i * 10 + 8] == 2 || enemies[i * 10 + 8] == 5 || enemies[i * 10 + 8] == 7 || enemies[i * 10 + 8] == 10 || enemies[i * 10 + 8] == 12) {
                if (Math.abs(playerShots[t * 6 + 1] - (ex + 12)) <= 8 && Math.abs(playerShots[t * 6 + 2] - (ey + 12)) <= 8) {
                  // Type 12 uses a shorter chain, 0 to 10 to 6 to 1, so it falls after three hits.
                  // Unlike the other types it also calls markTiles with offset 2 when it is
                  // destroyed.
                  if (enemies[i * 10 + 8] == 12) {
                    if (enemies[i * 10 + 4] == 0) {
                      enemies[i * 10 + 4] = 10;
                    } else if (enemies[i * 10 + 4] == 10) {
                      enemies[i * 10 + 4] = 6;
                    } else if (enemies[i * 10 + 4] == 6) {
                      enemies[i * 10 + 4] = 1;
                      addScore(enemies[i * 10 + 8]);
                      markTiles(enemies[i * 10 + 2]);
                    }
                    if (playerShots[t * 6 + 5] == 0) {
                      playerShots[t * 6 + 5] = 1;
                    }
                  } else {
                    damageEntity(t, i);
                  }
                }
              } else {
                if (enemies[i * 10 + 8] == 4 || enemies[i * 10 + 8] == 8 || enemies[i * 10 + 8] == 15) {
                  // This group is twice as wide, plus or minus 16 around x+16, so it covers a
                  // strip 32 pixels wide.
                  if (Math.abs(playerShots[t * 6 + 1] - (ex + 16)) <= 16 && Math.abs(playerShots[t * 6 + 2] - (ey + 8)) <= 8) {
                    damageEntity(t, i);
                  }
                } else {
                  // Type 14 can only be hit while offset 5 is positive. When offset 5 is not
                  // positive, the type falls through to the later checks, which do not match 14,
                  // so it is not hit.
                  if (enemies[i * 10 + 8] == 14 && enemies[i * 10 + 5] > 0) {
                    if (Math.abs(playerShots[t * 6 + 1] - (ex + 8)) <= 8 && Math.abs(playerShots[t * 6 + 2] - (ey + 8)) <= 8) {
                      damageEntity(t, i);
                    }
                  } else {
                    if (enemies[i * 10 + 8] == 11) {
                      if (Math.abs(playerShots[t * 6 + 1] - (ex + 8)) <= 8 && Math.abs(playerShots[t * 6 + 2] - (ey + 24)) <= 8) {
                        damageEntity(t, i);
                      }
                    } else {
                      // Type 6 absorbs shots without taking damage: the shot is flagged, but the
                      // enemy's state is left alone.
                      if (enemies[i * 10 + 8] == 6) {
                        if (Math.abs(playerShots[t * 6 + 1] - (ex + 12)) <= 8 && Math.abs(playerShots[t * 6 + 2] - (ey + 16)) <= 8) {
                          if (playerShots[t * 6 + 5] == 0) {
                            playerShots[t * 6 + 5] = 1;
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // 敵の弾と味方の弾の当たり判定
    for (i = 0; i < 7 * 40; i += 7) {
      // 種類3と4の弾のみ
      if (this.enemyBullets[i + 6] == 3 || this.enemyBullets[i + 6] == 4) {
        // 有効
        if (this.enemyBullets[i] != 0) {
          for (t = 0; t < 3; t++) {
            // 有効
            if (this.playerShots[t * 6 + 0] != 0) {
              if (Math.abs(this.enemyBullets[i + 1] - this.playerShots[t * 6 + 1]) <= 8) {
                if (Math.abs(this.enemyBullets[i + 2] - this.playerShots[t * 6 + 2]) <= 8) {
                  // State 2 marks the enemy bullet as shot down. The player's shot is not flagged
                  // here, so it keeps flying and can still hit something else.
                  this.enemyBullets[i + 0] = 2;
                }
              }
            }
          }
        }
      }
    }
    // The extra targets below have hit points in offset 3 and are tested only while bossFight is
    // set. Each one destroyed lowers bossTargetsLeft by one.
    if (bossFight) {
      if (stage == 0) {
        // In stage 0 the extra targets are the fixed records 49 to 52. They lie just past the
        // default enemyCount range, so the normal loop never tests them.
        for (i = 49; i < 49 + 4; i++) {
          if (enemies[i * 10 + 4] == 0 || enemies[i * 10 + 4] > 5) {
            ex = enemies[i * 10 + 0];
            ey = enemies[i * 10 + 1];
            for (t = 0; t < 3; t++) {
              if (playerShots[t * 6 + 0] != 0) {
                if (Math.abs(playerShots[t * 6 + 1] - (ex + 16)) <= 8 && Math.abs(playerShots[t * 6 + 2] - (ey + 16)) <= 8) {
                  // Each hit removes one point from offset 3. The target is destroyed once that
                  // value is 0 or less, so a starting value of 3 takes three hits.
                  enemies[i * 10 + 3]--;
                  if (enemies[i * 10 + 3] <= 0) {
                    // This guard stops bossTargetsLeft being lowered a second time when another shot
                    // hits the same target later in the same loop.
                    if (enemies[i * 10 + 4] != 1) {
                      enemies[i * 10 + 4] = 1;
                      bossTargetsLeft--;
                    }
                  }
                  if (playerShots[t * 6 + 5] == 0) {
                    playerShots[t * 6 + 5] = 1;
                  }
                }
              }
            }
          }
        }
      } else {
        if (stage == 2) {
          // In stage 2 the six extra targets follow directly after the normal enemy range, so
          // their indices move with enemyCount.
          for (i = enemyCount; i < enemyCount + 6; i++) {
            if (enemies[i * 10 + 4] == 0 || enemies[i * 10 + 4] > 5) {
              ex = enemies[i * 10 + 0];
              ey = enemies[i * 10 + 1];
              for (t = 0; t < 3; t++) {
                if (playerShots[t * 6 + 0] != 0) {
                  if (Math.abs(playerShots[t * 6 + 1] - (ex + 8)) <= 8 && Math.abs(playerShots[t * 6 + 2] - (ey + 8)) <= 8) {
                    enemies[i * 10 + 3]--;
                    // As in stage 0, a target already destroyed this frame is not counted again.
                    if (enemies[i * 10 + 3] <= 0 && enemies[i * 10 + 4] != 1) {
                      enemies[i * 10 + 4] = 1;
                      bossTargetsLeft--;
                    }
                    if (playerShots[t * 6 + 5] == 0) {
                      playerShots[t * 6 + 5] = 1;
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * 味方の弾の発射と移動
   */
  private void updateShots() {
    int i;
    // A fire attempt is made every frame. fireShot does nothing when no slot is free, so holding
    // this call in place does not stack shots.
    fireShot(playerX + 8, playerY + 16);
    for (i = 0; i < 3; i++) {
      if (playerShots[i * 6 + 0] != 0) {
        // Shots move only upward, 12 pixels per frame. Offset 4 holds the start y, so the
        // difference is the distance travelled.
        playerShots[i * 6 + 2] -= 12;
        // A shot is flagged once it has travelled more than 100 pixels. At 12 per frame that
        // happens on the ninth move, at 108 pixels.
        if (playerShots[i * 6 + 4] - playerShots[i * 6 + 2] > 100) {
          if (playerShots[i * 6 + 5] == 0) {
            playerShots[i * 6 + 5] = 1;
          }
        } else {
          // A tile hit stops the shot only when that spot is not a hazard tile. Shots pass over
          // tiles for which isHazard is true.
          if ((tileCollision(playerShots[i * 6 + 1], playerShots[i * 6 + 2], 0, 2) != 0) && !isHazard(playerShots[i * 6 + 1], playerShots[i * 6 + 2])) {
            if (playerShots[i * 6 + 5] == 0) {
              playerShots[i * 6 + 5] = 1;
            }
          }
        }
      }
    }
  }

  /**
   * 味方の弾発射
   */
  private void fireShot(int x, int y) {
    int i;
    // shotCount counts live shots. fireShot adds one and releaseShot removes
    // one, so both must stay paired or firing will stall or overrun.
    if (this.shotCount < 4) {
      for (i = 0; i < 3; i++) {
        // 無効の場合
        if (this.playerShots[i * 6 + 0] == 0) {
          // 有効にして
          this.playerShots[i * 6 + 0] = 1;
          // Positions are stored in map coordinates, screen plus scroll, as shorts. Each slot's y
          // is shifted by i*2: slot 2 starts 4 pixels lower than slot 0.
          this.playerShots[i * 6 + 1] = (short) (x + this.scrollX + 4);
          this.playerShots[i * 6 + 2] = (short) (y + this.scrollY + 4 + i * 2);
          // Offsets 3 and 4 keep the launch point, which updateShots uses to measure range.
          this.playerShots[i * 6 + 4] = (short) (y + this.scrollY + 4 + i * 2);
          this.playerShots[i * 6 + 3] = (short) (x + this.scrollX + 4);
          // The flag is cleared on spawn so that a reused slot does not carry over a stale
          // request.
          this.playerShots[i * 6 + 5] = 0;
          shotCount++;
          // Only one shot is fired per call, into the first free slot.
          return;
        }
      }
    }
  }

  /**
   * 弾無効
   * 
   * @param bullet 弾のインデックス
   */
  private void releaseShot(int bullet) {
    // Clearing both the active field and the flag is needed. Leaving offset 5 at 1 would keep
    // later hits from raising it again, so they would go unnoticed.
    playerShots[bullet * 6 + 0] = 0;
    playerShots[bullet * 6 + 5] = 0;
    shotCount--;
  }

  /**
   * 障害物設置（ステージとレイアウトの状態に応じて当たり判定用バッファにフラグを立てる）
   */
  private void setTileFlags() {
    // tileFlags is laid out in rows of 64 bytes, so each group below sets a block of cells, 4 or 6
    // wide and 4 rows tall. For example, 15260, 15324, 15388 and 15452 are one column, 64 apart.
    // 15260 is row 238, column 28.
    if (stage == 0) {
      tileFlags[15260] = 1;
      tileFlags[15261] = 1;
      tileFlags[15262] = 1;
      tileFlags[15263] = 1;
      tileFlags[15324] = 1;
      tileFlags[15325] = 1;
      tileFlags[15326] = 1;
      tileFlags[15327] = 1;
      tileFlags[15388] = 1;
      tileFlags[15389] = 1;
      tileFlags[15390] = 1;
      tileFlags[15391] = 1;
      tileFlags[15452] = 1;
      tileFlags[15453] = 1;
      tileFlags[15454] = 1;
      tileFlags[15455] = 1;
      tileFlags[16810] = 1;
      tileFlags[16811] = 1;
      tileFlags[16812] = 1;
      tileFlags[16813] = 1;
      tileFlags[16874] = 1;
      tileFlags[16875] = 1;
      tileFlags[16876] = 1;
      tileFlags[16877] = 1;
      tileFlags[16938] = 1;
      tileFlags[16939] = 1;
      tileFlags[16940] = 1;
      tileFlags[16941] = 1;
      tileFlags[17002] = 1;
      tileFlags[17003] = 1;
      tileFlags[17004] = 1;
      tileFlags[17005] = 1;
    } else {
      if (stage == 1) {
        // levelLayout is read with 16 entries per row, as row*16+column. A block is marked only
        // when its entry equals 1. This method only sets flags and never clears them, so calling
        // it again adds blocks but cannot remove any.
        if (levelLayout[4 * 16 + 1] == 1) {
          tileFlags[17570] = 1;
          tileFlags[17571] = 1;
          tileFlags[17572] = 1;
          tileFlags[17573] = 1;
          tileFlags[17634] = 1;
          tileFlags[17635] = 1;
          tileFlags[17636] = 1;
          tileFlags[17637] = 1;
          tileFlags[17698] = 1;
          tileFlags[17699] = 1;
          tileFlags[17700] = 1;
          tileFlags[17701] = 1;
          tileFlags[17762] = 1;
          tileFlags[17763] = 1;
          tileFlags[17764] = 1;
          tileFlags[17765] = 1;
        }
        if (levelLayout[5 * 16 + 13] == 1) {
          tileFlags[15914] = 1;
          tileFlags[15915] = 1;
          tileFlags[15916] = 1;
          tileFlags[15917] = 1;
          tileFlags[15978] = 1;
          tileFlags[15979] = 1;
          tileFlags[15980] = 1;
          tileFlags[15981] = 1;
          tileFlags[16042] = 1;
          tileFlags[16043] = 1;
          tileFlags[16044] = 1;
          tileFlags[16045] = 1;
          tileFlags[16106] = 1;
          tileFlags[16107] = 1;
          tileFlags[16108] = 1;
          tileFlags[16109] = 1;
        }
      } else {
        if (stage == 2) {
          if (levelLayout[7 * 16 + 2] == 1) {
            tileFlags[21414] = 1;
            tileFlags[21415] = 1;
            tileFlags[21416] = 1;
            tileFlags[21417] = 1;
            tileFlags[21478] = 1;
            tileFlags[21479] = 1;
            tileFlags[21480] = 1;
            tileFlags[21481] = 1;
            tileFlags[21542] = 1;
            tileFlags[21543] = 1;
            tileFlags[21544] = 1;
            tileFlags[21545] = 1;
            tileFlags[21606] = 1;
            tileFlags[21607] = 1;
            tileFlags[21608] = 1;
            tileFlags[21609] = 1;
          }
          if (levelLayout[9 * 16 + 5] == 1) {
            tileFlags[5154] = 1;
            tileFlags[5155] = 1;
            tileFlags[5156] = 1;
            tileFlags[5157] = 1;
            tileFlags[5218] = 1;
            tileFlags[5219] = 1;
            tileFlags[5220] = 1;
            tileFlags[5221] = 1;
            tileFlags[5282] = 1;
            tileFlags[5283] = 1;
            tileFlags[5284] = 1;
            tileFlags[5285] = 1;
            tileFlags[5346] = 1;
            tileFlags[5347] = 1;
            tileFlags[5348] = 1;
            tileFlags[5349] = 1;
          }
          if (levelLayout[9 * 16 + 12] == 1) {
            tileFlags[3218] = 1;
            tileFlags[3219] = 1;
            tileFlags[3220] = 1;
            tileFlags[3221] = 1;
            tileFlags[3282] = 1;
            tileFlags[3283] = 1;
            tileFlags[3284] = 1;
            tileFlags[3285] = 1;
            tileFlags[3346] = 1;
            tileFlags[3347] = 1;
            tileFlags[3348] = 1;
            tileFlags[3349] = 1;
            tileFlags[3410] = 1;
            tileFlags[3411] = 1;
            tileFlags[3412] = 1;
            tileFlags[3413] = 1;
          }
        } else {
          if (stage == 3) {
            if (levelLayout[11 * 16 + 1] == 1) {
              tileFlags[13074] = 1;
              tileFlags[13075] = 1;
              tileFlags[13076] = 1;
              tileFlags[13077] = 1;
              tileFlags[13138] = 1;
              tileFlags[13139] = 1;
              tileFlags[13140] = 1;
              tileFlags[13141] = 1;
              tileFlags[13202] = 1;
              tileFlags[13203] = 1;
              tileFlags[13204] = 1;
              tileFlags[13205] = 1;
              tileFlags[13266] = 1;
              tileFlags[13267] = 1;
              tileFlags[13268] = 1;
              tileFlags[13269] = 1;
            }
            if (levelLayout[12 * 16 + 13] == 1) {
              tileFlags[10650] = 1;
              tileFlags[10651] = 1;
              tileFlags[10652] = 1;
              tileFlags[10653] = 1;
              tileFlags[10714] = 1;
              tileFlags[10715] = 1;
              tileFlags[10716] = 1;
              tileFlags[10717] = 1;
              tileFlags[10778] = 1;
              tileFlags[10779] = 1;
              tileFlags[10780] = 1;
              tileFlags[10781] = 1;
              tileFlags[10842] = 1;
              tileFlags[10843] = 1;
              tileFlags[10844] = 1;
              tileFlags[10845] = 1;
            }
          } else {
            if (stage == 4) {
              if (levelLayout[14 * 16 + 2] == 1) {
                tileFlags[19617] = 1;
                tileFlags[19618] = 1;
                tileFlags[19619] = 1;
                tileFlags[19620] = 1;
                tileFlags[19621] = 1;
                tileFlags[19622] = 1;
                tileFlags[19681] = 1;
                tileFlags[19682] = 1;
                tileFlags[19683] = 1;
                tileFlags[19684] = 1;
                tileFlags[19685] = 1;
                tileFlags[19686] = 1;
                tileFlags[19745] = 1;
                tileFlags[19746] = 1;
                tileFlags[19747] = 1;
                tileFlags[19748] = 1;
                tileFlags[19749] = 1;
                tileFlags[19750] = 1;
                tileFlags[19809] = 1;
                tileFlags[19810] = 1;
                tileFlags[19811] = 1;
                tileFlags[19812] = 1;
                tileFlags[19813] = 1;
                tileFlags[19814] = 1;
              }
              if (levelLayout[15 * 16 + 14] == 1) {
                tileFlags[16782] = 1;
                tileFlags[16783] = 1;
                tileFlags[16784] = 1;
                tileFlags[16785] = 1;
                tileFlags[16846] = 1;
                tileFlags[16847] = 1;
                tileFlags[16848] = 1;
                tileFlags[16849] = 1;
                tileFlags[16910] = 1;
                tileFlags[16911] = 1;
                tileFlags[16912] = 1;
                tileFlags[16913] = 1;
                tileFlags[16974] = 1;
                tileFlags[16975] = 1;
                tileFlags[16976] = 1;
                tileFlags[16977] = 1;
              }
              if (levelLayout[16 * 16 + 5] == 1) {
                tileFlags[16814] = 1;
                tileFlags[16815] = 1;
                tileFlags[16816] = 1;
                tileFlags[16817] = 1;
                tileFlags[16878] = 1;
                tileFlags[16879] = 1;
                tileFlags[16880] = 1;
                tileFlags[16881] = 1;
                tileFlags[16942] = 1;
                tileFlags[16943] = 1;
                tileFlags[16944] = 1;
                tileFlags[16945] = 1;
                tileFlags[17006] = 1;
                tileFlags[17007] = 1;
                tileFlags[17008] = 1;
                tileFlags[17009] = 1;
              }
              if (levelLayout[17 * 16 + 3] == 1) {
                tileFlags[8601] = 1;
                tileFlags[8602] = 1;
                tileFlags[8603] = 1;
                tileFlags[8604] = 1;
                tileFlags[8605] = 1;
                tileFlags[8606] = 1;
                tileFlags[8665] = 1;
                tileFlags[8666] = 1;
                tileFlags[8667] = 1;
                tileFlags[8668] = 1;
                tileFlags[8669] = 1;
                tileFlags[8670] = 1;
                tileFlags[8729] = 1;
                tileFlags[8730] = 1;
                tileFlags[8731] = 1;
                tileFlags[8732] = 1;
                tileFlags[8733] = 1;
                tileFlags[8734] = 1;
                tileFlags[8793] = 1;
                tileFlags[8794] = 1;
                tileFlags[8795] = 1;
                tileFlags[8796] = 1;
                tileFlags[8797] = 1;
                tileFlags[8798] = 1;
              }
              if (levelLayout[19 * 16 + 6] == 1) {
                tileFlags[3097] = 1;
                tileFlags[3098] = 1;
                tileFlags[3099] = 1;
                tileFlags[3100] = 1;
                tileFlags[3101] = 1;
                tileFlags[3102] = 1;
                tileFlags[3161] = 1;
                tileFlags[3162] = 1;
                tileFlags[3163] = 1;
                tileFlags[3164] = 1;
                tileFlags[3165] = 1;
                tileFlags[3166] = 1;
                tileFlags[3225] = 1;
                tileFlags[3226] = 1;
                tileFlags[3227] = 1;
                tileFlags[3228] = 1;
                tileFlags[3229] = 1;
                tileFlags[3230] = 1;
                tileFlags[3289] = 1;
                tileFlags[3290] = 1;
                tileFlags[3291] = 1;
                tileFlags[3292] = 1;
                tileFlags[3293] = 1;
                tileFlags[3294] = 1;
              }
              if (levelLayout[19 * 16 + 13] == 1) {
                tileFlags[416] = 1;
                tileFlags[417] = 1;
                tileFlags[418] = 1;
                tileFlags[419] = 1;
                tileFlags[420] = 1;
                tileFlags[421] = 1;
                tileFlags[482] = 1;
                tileFlags[483] = 1;
                tileFlags[484] = 1;
                tileFlags[485] = 1;
                tileFlags[480] = 1;
                tileFlags[481] = 1;
                tileFlags[546] = 1;
                tileFlags[547] = 1;
                tileFlags[548] = 1;
                tileFlags[549] = 1;
                tileFlags[544] = 1;
                tileFlags[545] = 1;
                tileFlags[608] = 1;
                tileFlags[609] = 1;
                tileFlags[610] = 1;
                tileFlags[611] = 1;
                tileFlags[612] = 1;
                tileFlags[613] = 1;
              }
            } else {
              if (stage == 5) {
                if (levelLayout[21 * 16 + 2] == 1) {
                  tileFlags[21669] = 1;
                  tileFlags[21670] = 1;
                  tileFlags[21671] = 1;
                  tileFlags[21672] = 1;
                  tileFlags[21673] = 1;
                  tileFlags[21674] = 1;
                  tileFlags[21733] = 1;
                  tileFlags[21734] = 1;
                  tileFlags[21735] = 1;
                  tileFlags[21736] = 1;
                  tileFlags[21737] = 1;
                  tileFlags[21738] = 1;
                  tileFlags[21798] = 1;
                  tileFlags[21799] = 1;
                  tileFlags[21800] = 1;
                  tileFlags[21801] = 1;
                  tileFlags[21802] = 1;
                  tileFlags[21797] = 1;
                  tileFlags[21861] = 1;
                  tileFlags[21862] = 1;
                  tileFlags[21863] = 1;
                  tileFlags[21864] = 1;
                  tileFlags[21865] = 1;
                  tileFlags[21866] = 1;
                }
                if (levelLayout[23 * 16 + 5] == 1) {
                  tileFlags[17802] = 1;
                  tileFlags[17803] = 1;
                  tileFlags[17804] = 1;
                  tileFlags[17805] = 1;
                  tileFlags[17866] = 1;
                  tileFlags[17867] = 1;
                  tileFlags[17868] = 1;
                  tileFlags[17869] = 1;
                  tileFlags[17930] = 1;
                  tileFlags[17931] = 1;
                  tileFlags[17932] = 1;
                  tileFlags[17933] = 1;
                  tileFlags[17994] = 1;
                  tileFlags[17995] = 1;
                  tileFlags[17996] = 1;
                  tileFlags[17997] = 1;
                }
                if (levelLayout[23 * 16 + 12] == 1) {
                  tileFlags[17838] = 1;
                  tileFlags[17839] = 1;
                  tileFlags[17840] = 1;
                  tileFlags[17841] = 1;
                  tileFlags[17902] = 1;
                  tileFlags[17903] = 1;
                  tileFlags[17904] = 1;
                  tileFlags[17905] = 1;
                  tileFlags[17966] = 1;
                  tileFlags[17967] = 1;
                  tileFlags[17968] = 1;
                  tileFlags[17969] = 1;
                  tileFlags[18030] = 1;
                  tileFlags[18031] = 1;
                  tileFlags[18032] = 1;
                  tileFlags[18033] = 1;
                }
                if (levelLayout[24 * 16 + 3] == 1) {
                  tileFlags[14482] = 1;
                  tileFlags[14483] = 1;
                  tileFlags[14484] = 1;
                  tileFlags[14485] = 1;
                  tileFlags[14546] = 1;
                  tileFlags[14547] = 1;
                  tileFlags[14548] = 1;
                  tileFlags[14549] = 1;
                  tileFlags[14610] = 1;
                  tileFlags[14611] = 1;
                  tileFlags[14612] = 1;
                  tileFlags[14613] = 1;
                  tileFlags[14674] = 1;
                  tileFlags[14675] = 1;
                  tileFlags[14676] = 1;
                  tileFlags[14677] = 1;
                }
                if (levelLayout[24 * 16 + 10] == 1) {
                  tileFlags[11822] = 1;
                  tileFlags[11823] = 1;
                  tileFlags[11824] = 1;
                  tileFlags[11825] = 1;
                  tileFlags[11886] = 1;
                  tileFlags[11887] = 1;
                  tileFlags[11888] = 1;
                  tileFlags[11889] = 1;
                  tileFlags[11950] = 1;
                  tileFlags[11951] = 1;
                  tileFlags[11952] = 1;
                  tileFlags[11953] = 1;
                  tileFlags[12014] = 1;
                  tileFlags[12015] = 1;
                  tileFlags[12016] = 1;
                  tileFlags[12017] = 1;
                }
                if (levelLayout[25 * 16 + 8] == 1) {
                  tileFlags[7086] = 1;
                  tileFlags[7087] = 1;
                  tileFlags[7088] = 1;
                  tileFlags[7089] = 1;
                  tileFlags[7150] = 1;
                  tileFlags[7151] = 1;
                  tileFlags[7152] = 1;
                  tileFlags[7153] = 1;
                  tileFlags[7214] = 1;
                  tileFlags[7215] = 1;
                  tileFlags[7216] = 1;
                  tileFlags[7217] = 1;
                  tileFlags[7278] = 1;
                  tileFlags[7279] = 1;
                  tileFlags[7280] = 1;
                  tileFlags[7281] = 1;
                }
                if (levelLayout[25 * 16 + 1] == 1) {
                  tileFlags[7062] = 1;
                  tileFlags[7063] = 1;
                  tileFlags[7064] = 1;
                  tileFlags[7065] = 1;
                  tileFlags[7126] = 1;
                  tileFlags[7127] = 1;
                  tileFlags[7128] = 1;
                  tileFlags[7129] = 1;
                  tileFlags[7190] = 1;
                  tileFlags[7191] = 1;
                  tileFlags[7192] = 1;
                  tileFlags[7193] = 1;
                  tileFlags[7254] = 1;
                  tileFlags[7255] = 1;
                  tileFlags[7256] = 1;
                  tileFlags[7257] = 1;
                }
                if (levelLayout[25 * 16 + 15] == 1) {
                  tileFlags[2978] = 1;
                  tileFlags[2979] = 1;
                  tileFlags[2980] = 1;
                  tileFlags[2981] = 1;
                  tileFlags[3042] = 1;
                  tileFlags[3043] = 1;
                  tileFlags[3044] = 1;
                  tileFlags[3045] = 1;
                  tileFlags[3106] = 1;
                  tileFlags[3107] = 1;
                  tileFlags[3108] = 1;
                  tileFlags[3109] = 1;
                  tileFlags[3170] = 1;
                  tileFlags[3171] = 1;
                  tileFlags[3172] = 1;
                  tileFlags[3173] = 1;
                }
              }
            }
          }
        }
      }
    }
  }

  // Sets or clears fixed tile cells in tileFlags for the given trigger index.
  private void markTiles(int index) {
    // Only stages 0 to 2 and stage 5 change the map. Any other stage, or an index with no matching
    // branch, leaves tileFlags untouched. Offsets in one block differ by 64 per row, so each
    // trigger covers a 2-wide, 3-tall cell block on a 64-cell-wide grid.
    if (this.stage < 3) {
      if (index == 1) {
        this.tileFlags[20777] = (byte) 1;
        this.tileFlags[20776] = (byte) 1;
        this.tileFlags[20713] = (byte) 1;
        this.tileFlags[20712] = (byte) 1;
        this.tileFlags[20649] = (byte) 1;
        this.tileFlags[20648] = (byte) 1;
      }

      if (index == 2) {
        this.tileFlags[20773] = (byte) 1;
        this.tileFlags[20772] = (byte) 1;
        this.tileFlags[20709] = (byte) 1;
        this.tileFlags[20708] = (byte) 1;
        this.tileFlags[20645] = (byte) 1;
        this.tileFlags[20644] = (byte) 1;
      }

      if (index == 3) {
        this.tileFlags[20249] = (byte) 1;
        this.tileFlags[20248] = (byte) 1;
        this.tileFlags[20185] = (byte) 1;
        this.tileFlags[20184] = (byte) 1;
        this.tileFlags[20121] = (byte) 1;
        this.tileFlags[20120] = (byte) 1;
      }

      if (index == 4) {
        this.tileFlags[19624] = (byte) 1;
        this.tileFlags[19625] = (byte) 1;
        this.tileFlags[19688] = (byte) 1;
        this.tileFlags[19689] = (byte) 1;
        this.tileFlags[19752] = (byte) 1;
        this.tileFlags[19753] = (byte) 1;
      }

      if (index == 5) {
        this.tileFlags[19612] = (byte) 1;
        this.tileFlags[19613] = (byte) 1;
        this.tileFlags[19676] = (byte) 1;
        this.tileFlags[19677] = (byte) 1;
        this.tileFlags[19740] = (byte) 1;
        this.tileFlags[19741] = (byte) 1;
      }

      if (index == 6) {
        this.tileFlags[10920] = (byte) 1;
        this.tileFlags[10921] = (byte) 1;
        this.tileFlags[11048] = (byte) 1;
        this.tileFlags[11049] = (byte) 1;
        this.tileFlags[10984] = (byte) 1;
        this.tileFlags[10985] = (byte) 1;
      }

      // Besides its own block, this also sets 10984 and 10985, which index 6 also sets, and raises
      // weaponPickup.
      if (index == 7) {
        this.tileFlags[10412] = (byte) 1;
        this.tileFlags[10413] = (byte) 1;
        this.tileFlags[10476] = (byte) 1;
        this.tileFlags[10477] = (byte) 1;
        this.tileFlags[10540] = (byte) 1;
        this.tileFlags[10541] = (byte) 1;
        this.tileFlags[10984] = (byte) 1;
        this.tileFlags[10985] = (byte) 1;
        this.weaponPickup = 1;
      }

      if (index == 8) {
        this.tileFlags[2589] = (byte) 1;
        this.tileFlags[2588] = (byte) 1;
        this.tileFlags[2653] = (byte) 1;
        this.tileFlags[2652] = (byte) 1;
        this.tileFlags[2717] = (byte) 1;
        this.tileFlags[2716] = (byte) 1;
      }

      if (index == 9) {
        this.tileFlags[2580] = (byte) 1;
        this.tileFlags[2581] = (byte) 1;
        this.tileFlags[2644] = (byte) 1;
        this.tileFlags[2645] = (byte) 1;
        this.tileFlags[2708] = (byte) 1;
        this.tileFlags[2709] = (byte) 1;
      }

    } else if (this.stage == 5) {
      if (index == 2) {
        this.tileFlags[23213] = (byte) 1;
        this.tileFlags[23214] = (byte) 1;
        this.tileFlags[23277] = (byte) 1;
        this.tileFlags[23278] = (byte) 1;
        this.tileFlags[23341] = (byte) 1;
        this.tileFlags[23342] = (byte) 1;
      }

      if (index == 1) {
        this.tileFlags[23209] = (byte) 1;
        this.tileFlags[23210] = (byte) 1;
        this.tileFlags[23273] = (byte) 1;
        this.tileFlags[23274] = (byte) 1;
        this.tileFlags[23337] = (byte) 1;
        this.tileFlags[23338] = (byte) 1;
      }

      if (index == 3) {
        this.tileFlags[22569] = (byte) 1;
        this.tileFlags[22570] = (byte) 1;
        this.tileFlags[22633] = (byte) 1;
        this.tileFlags[22634] = (byte) 1;
        this.tileFlags[22697] = (byte) 1;
        this.tileFlags[22698] = (byte) 1;
      }

      if (index == 5) {
        this.tileFlags[11121] = (byte) 1;
        this.tileFlags[11122] = (byte) 1;
        this.tileFlags[11185] = (byte) 1;
        this.tileFlags[11186] = (byte) 1;
        this.tileFlags[11249] = (byte) 1;
        this.tileFlags[11250] = (byte) 1;
      }

      if (index == 4) {
        this.tileFlags[11117] = (byte) 1;
        this.tileFlags[11118] = (byte) 1;
        this.tileFlags[11181] = (byte) 1;
        this.tileFlags[11182] = (byte) 1;
        this.tileFlags[11245] = (byte) 1;
        this.tileFlags[11246] = (byte) 1;
      }

      if (index == 6) {
        this.tileFlags[9205] = (byte) 1;
        this.tileFlags[9206] = (byte) 1;
        this.tileFlags[9269] = (byte) 1;
        this.tileFlags[9270] = (byte) 1;
        this.tileFlags[9333] = (byte) 1;
        this.tileFlags[9334] = (byte) 1;
      }

      if (index == 7) {
        this.tileFlags[8693] = (byte) 1;
        this.tileFlags[8694] = (byte) 1;
        this.tileFlags[8757] = (byte) 1;
        this.tileFlags[8758] = (byte) 1;
        this.tileFlags[8821] = (byte) 1;
        this.tileFlags[8822] = (byte) 1;
      }

      if (index == 8) {
        this.tileFlags[8177] = (byte) 1;
        this.tileFlags[8178] = (byte) 1;
        this.tileFlags[8241] = (byte) 1;
        this.tileFlags[8242] = (byte) 1;
        this.tileFlags[8305] = (byte) 1;
        this.tileFlags[8306] = (byte) 1;
      }

      // Indices 11 to 20 clear 2x2 blocks to 0 instead of setting them, for example 973, 974, 1037
      // and 1038.
      if (index == 11) {
        this.tileFlags[973] = (byte) 0;
        this.tileFlags[974] = (byte) 0;
        this.tileFlags[1037] = (byte) 0;
        this.tileFlags[1038] = (byte) 0;
      }

      if (index == 12) {
        this.tileFlags[1541] = (byte) 0;
        this.tileFlags[1542] = (byte) 0;
        this.tileFlags[1605] = (byte) 0;
        this.tileFlags[1606] = (byte) 0;
      }

      if (index == 13) {
        this.tileFlags[1753] = (byte) 0;
        this.tileFlags[1754] = (byte) 0;
        this.tileFlags[1817] = (byte) 0;
        this.tileFlags[1818] = (byte) 0;
      }

      if (index == 14) {
        this.tileFlags[998] = (byte) 0;
        this.tileFlags[999] = (byte) 0;
        this.tileFlags[1062] = (byte) 0;
        this.tileFlags[1063] = (byte) 0;
      }

      if (index == 15) {
        this.tileFlags[1584] = (byte) 0;
        this.tileFlags[1585] = (byte) 0;
        this.tileFlags[1648] = (byte) 0;
        this.tileFlags[1649] = (byte) 0;
      }

      if (index == 16) {
        this.tileFlags[985] = (byte) 0;
        this.tileFlags[986] = (byte) 0;
        this.tileFlags[1049] = (byte) 0;
        this.tileFlags[1050] = (byte) 0;
      }

      if (index == 17) {
        this.tileFlags[1551] = (byte) 0;
        this.tileFlags[1552] = (byte) 0;
        this.tileFlags[1615] = (byte) 0;
        this.tileFlags[1616] = (byte) 0;
      }

      if (index == 18) {
        this.tileFlags[1764] = (byte) 0;
        this.tileFlags[1765] = (byte) 0;
        this.tileFlags[1828] = (byte) 0;
        this.tileFlags[1829] = (byte) 0;
      }

      if (index == 19) {
        this.tileFlags[1009] = (byte) 0;
        this.tileFlags[1010] = (byte) 0;
        this.tileFlags[1073] = (byte) 0;
        this.tileFlags[1074] = (byte) 0;
      }

      if (index == 20) {
        this.tileFlags[1594] = (byte) 0;
        this.tileFlags[1595] = (byte) 0;
        this.tileFlags[1658] = (byte) 0;
        this.tileFlags[1659] = (byte) 0;
      }

    }
  }

  private void resetFrame() {
    // A weaponLevel of 1 or less gives 12, anything higher gives 11. Both values fail the attackTimer
    // > 12 test in revealPickup, so attack slots are ignored until the timer has been raised past 12.
    this.attackTimer = this.weaponLevel <= 1 ? 12 : 11;
  }

  /**
   * Tests a 16x16 sprite at (mx, my) through its centre (mx + 8, my + 8). A hit needs both axis
   * distances to be at most 16, a square test rather than a circle. A kind outside 0 to 2
   * matches but changes nothing.
   */
  private void revealPickup(int mx, int my, int kind) {
    // The missile is tested first, so a missile hit stops any attack slots from being checked.
    if (Math.abs(this.missile[1] - (mx + 8)) <= 16 && Math.abs(this.missile[2] - (my + 8)) <= 16) {
      if (kind == 0) {
        this.bombPickup = 1;
      } else if (kind == 1) {
        this.lifePickup = 1;
      } else if (kind == 2) {
        this.weaponPickup = 1;
      }

    } else {
      if (this.attackTimer > 12) {
        // attackSlots stores 3 shorts per slot: a nonzero active marker, then x, then y. Only the
        // first 4 slots, indices 0 to 11, are scanned.
        for (int i = 0; i < 4; ++i) {
          if (this.attackSlots[i * 3] != 0 && Math.abs(this.attackSlots[i * 3 + 1] - (mx + 8)) <= 16
              && Math.abs(this.attackSlots[i * 3 + 2] - (my + 8)) <= 16) {
            if (kind == 0) {
              this.bombPickup = 1;
            } else if (kind == 1) {
              this.lifePickup = 1;
            } else if (kind == 2) {
              this.weaponPickup = 1;
            }

            // Stops at the first matching slot, so one call applies its effect at most once.
            return;
          }
        }
      }

    }
  }

  /**
   * Ids with no case add nothing, but they still reach the best-score check and reset scoreUploaded.
   */
  private void addScore(int id) {
    switch (id) {
      case 23: // '\027'
      case 3: // '\003'
      case 1: // '\001'
        this.score += 100;
        break;
      case 15: // '\017'
      case 7: // '\007'
      case 5: // '\005'
      case 2: // '\002'
        this.score += 500;
        break;
      case 17: // '\021'
      case 11: // '\013'
      case 10: // '\n'
      case 8: // '\b'
      case 6: // '\006'
      case 4: // '\004'
        this.score += 800;
        break;
      case 24: // '\030'
      case 14: // '\016'
      case 13: // '\r'
      case 9: // '\t'
        this.score += 1000;
        break;
      case 12: // '\f'
        this.score += 50;
        break;
      case 20: // '\024'
      case 16: // '\020'
        this.score += 2000;
        break;
      case 21: // '\025'
      case 19: // '\023'
        this.score += 1500;
        break;
      case 22: // '\026'
        this.score += 1800;
        break;
      case 26: // '\032'
        this.score += 2000;
        break;
      // the following cases fall through, adding each lower bonus in turn
      case 27: // '\033'
        // With the fall-through, id 27 adds 3000 + 300 + 800 + 500 = 4600, id 300 adds 300 + 800 +
        // 500 = 1600, id 800 adds 800 + 500 = 1300, and id 500 adds 500.
        this.score += 3000;
      case 300:
        this.score += 300;
      case 800:
        this.score += 800;
      case 500:
        this.score += 500;
    }

    // bestScore is not changed here, so passedBestScore stays 1 once the score passes it, and later
    // calls keep setting it. Nothing in this method sets it back to 0.
    if (this.score > this.bestScore) {
      this.passedBestScore = 1;
    }
    // Runs on every call, whatever the id, even when no points were added.
    this.scoreUploaded = 0;
  }

    /**
     * One collision pass per call: fixed pickups, regular enemies, the enemyBullets records, level objects
     * in view, then the stage's special enemies or the boss. Hits are only recorded here through
     * the slot fields; scoring and frame resets are delegated.
     */
    private void updateCombat() {

        if (bombPickup == 0) {
            if (stage == 0) {
                revealPickup(404, 840, 0);
            } else if (stage == 2) {
                revealPickup(300, 516, 0);
            }
        }
        if (lifePickup == 0) {
            if (stage == 1) {
                revealPickup(440, 293, 1);
            } else if (stage == 4) {
                revealPickup(90, 1784, 1);
            }
        }
        if (weaponPickup == 0) {
            if (stage == 1) {
                revealPickup(48, 1808, 2);
            } else if (stage == 2) {
                revealPickup(356, 1300, 2);
            } else {
                if (stage == 5) {
                    revealPickup(70, 1120, 2);
                }
            }
        }

        int killed_obj = 0;

        // столкновения игрока и атакующих с врагами
        for (int i = 0 + firstEnemy; i < enemyCount + firstEnemy; i++) {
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
                if (Math.abs(missile[1] - x - 4) <= 16 && Math.abs(missile[2] - y - 8) <= 16) {
                    killed_obj ++;
                    enemies[i * 10 + 4] = 1; // killed
                    addScore(enemies[i * 10 + 8]);
                } else if (attackTimer > 12) {
                    // One enemy can match several attackers in the same pass, so killed_obj and
                    // addScore may count it more than once.
                    for (int j = 0 ; j < 4 ; j ++) {
                        if (attackSlots[j * 3 + 0] != 0 && Math.abs(attackSlots[j * 3 + 1] - x - 4) <= 16 && Math.abs(attackSlots[j * 3 + 2] - y - 8) <= 16) {
                            killed_obj ++;
                            enemies[i * 10 + 4] = 1; // killed
                            addScore(enemies[i * 10 + 8]);
                        }
                    }
                }
            } else if (enemies[i * 10 + 8] == 2 || enemies[i * 10 + 8] == 5 || enemies[i * 10 + 8] == 7 || enemies[i * 10 + 8] == 10 || enemies[i * 10 + 8] == 12 || enemies[i * 10 + 8] == 19 || enemies[i * 10 + 8] == 21 && enemies[i * 10 + 1] < 1020 || enemies[i * 10 + 8] == 24 || enemies[i * 10 + 8] == 22) {
                if (Math.abs(missile[1] - x - 12) <= 16 && Math.abs(missile[2] - y - 12) <= 16) {
                    killed_obj ++;
                    enemies[i * 10 + 4] = 1; // killed
                    addScore(enemies[i * 10 + 8]);
                    // Type 12 also passes its field 2 to markTiles, on both the player path and
                    // the attacker path.
                    if (enemies[i * 10 + 8] == 12) {
                        markTiles(enemies[i * 10 + 2]);
                    }
                    resetFrame();
                } else if (attackTimer > 12) {
                    for (int j = 0 ; j < 4 ; j ++) {
                        if (attackSlots[j * 3 + 0] != 0 && Math.abs(attackSlots[j * 3 + 1] - x - 12) <= 16 && Math.abs(attackSlots[j * 3 + 2] - y - 12) <= 16) {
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
                if (Math.abs(missile[1] - x - 16) <= 16 && Math.abs(missile[2] - y - 16) <= 16) {
                    killed_obj ++;
                    enemies[i * 10 + 4] = 1; // killed
                    addScore(enemies[i * 10 + 8]);
                    resetFrame();
                } else if (attackTimer > 12) {
                    for (int j = 0 ; j < 4 ; j ++) {
                        if (attackSlots[j * 3 + 0] != 0 && Math.abs(attackSlots[j * 3 + 1] - x - 16) <= 16 && Math.abs(attackSlots[j * 3 + 2] - y - 16) <= 16) {
                            killed_obj ++;
                            enemies[i * 10 + 4] = 1; // killed
                            addScore(enemies[i * 10 + 8]);
                        }
                    }
                }
            } else if (enemies[i * 10 + 8] == 14 && enemies[i * 10 + 5] > 0 || enemies[i * 10 + 8] == 16 || enemies[i * 10 + 8] == 17) {
                if (Math.abs(missile[1] - x - 8) <= 16 && Math.abs(missile[2] - y - 8) <= 16) {
                    killed_obj ++;
                    enemies[i * 10 + 4] = 1; // killed
                    addScore(enemies[i * 10 + 8]);
                    resetFrame();
                } else if (attackTimer > 12) {
                    for (int j = 0 ; j < 4 ; j ++) {
                        if (attackSlots[j * 3 + 0] != 0 && Math.abs(attackSlots[j * 3 + 1] - x - 8) <= 16 && Math.abs(attackSlots[j * 3 + 2] - y - 8) <= 16) {
                            killed_obj ++;
                            enemies[i * 10 + 4] = 1; // killed
                            addScore(enemies[i * 10 + 8]);
                        }
                    }
                }
            } else if (enemies[i * 10 + 8] == 13 && enemies[i * 10 + 5] > 0) {
                if (Math.abs(missile[1] - x - 8) <= 16 && Math.abs(missile[2] - y - 16) <= 16) {
                    killed_obj ++;
                    enemies[i * 10 + 4] = 1; // killed
                    addScore(enemies[i * 10 + 8]);
                    resetFrame();
                } else if (attackTimer > 12) {
                    for (int j = 0 ; j < 4 ; j ++) {
                        // For type 13 the attacker box uses x + 16, while the player box uses x +
                        // 8.
                        if (attackSlots[j * 3 + 0] != 0 && Math.abs(attackSlots[j * 3 + 1] - x - 16) <= 16 && Math.abs(attackSlots[j * 3 + 2] - y - 16) <= 16) {
                            killed_obj ++;
                            enemies[i * 10 + 4] = 1; // killed
                            addScore(enemies[i * 10 + 8]);
                        }
                    }
                }
            } else if (enemies[i * 10 + 8] == 11) {
                if (Math.abs(missile[1] - x - 8) <= 16 && Math.abs(missile[2] - y - 24) <= 16) {
                    killed_obj ++;
                    enemies[i * 10 + 4] = 1; // killed
                    addScore(enemies[i * 10 + 8]);
                    resetFrame();
                } else if (attackTimer > 12) {
                    for (int j = 0 ; j < 4 ; j ++) {
                        if (attackSlots[j * 3 + 0] != 0 && Math.abs(attackSlots[j * 3 + 1] - x - 8) <= 16 && Math.abs(attackSlots[j * 3 + 2] - y - 24) <= 16) {
                            killed_obj ++;
                            enemies[i * 10 + 4] = 1; // killed
                            addScore(enemies[i * 10 + 8]);
                        }
                    }
                }
            } else if (enemies[i * 10 + 8] == 6) {
                if (Math.abs(missile[1] - x - 12) <= 16 && Math.abs(missile[2] - y - 16) <= 16) {
                    killed_obj ++;
                    enemies[i * 10 + 4] = 1; // killed
                    addScore(enemies[i * 10 + 8]);
                    resetFrame();
                } else if (attackTimer > 12) {
                    for (int j = 0 ; j < 4 ; j ++) {
                        if (attackSlots[j * 3 + 0] != 0 && Math.abs(attackSlots[j * 3 + 1] - x - 16) <= 16 && Math.abs(attackSlots[j * 3 + 2] - y - 16) <= 16) {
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
        if (killed_obj >= 3 && achievementFlags[2] == 0) {
            showAchievement(2);
        }
        // enemyBullets holds 40 records of seven shorts (280 in all). Only records of kind 3 or 4 (field
        // 6) with a nonzero field 0 are tested, and a touch sets field 0 to 2.
        for (int i = 0 ; i < 40 ; i ++) {
            if ((enemyBullets[i * 7 + 6] == 3 || enemyBullets[i * 7 + 6] == 4) && enemyBullets[i * 7] != 0) {
                if (Math.abs(enemyBullets[i * 7 + 1] - missile[1]) <= 16 && Math.abs(enemyBullets[i * 7 + 2] - missile[2]) <= 16) {
                    enemyBullets[i * 7] = 2;
                }
            }
        }
        // объекты уровня в видимой области
        for (int j = firstObject ; j < firstObject + objectCount ; j ++) {
            // Only objects not yet taken (field 2 == 0) that lie between 80 pixels above and 280
            // pixels below scrollY are tested. The window runs from slot count over objectCount
            // entries.
            if (levelLayout[j * 7 + 1] - scrollY < 280 && levelLayout[j * 7 + 1] - scrollY > -80 && levelLayout[j * 7 + 2] == 0) {
                int x, y;
                // Kind 1 objects centre at (x, y + 16), all others at (x + 16, y + 8), and the
                // player box is 32 by 24 around that point.
                if (levelLayout[j * 7 + 5] == 1) {
                    x = levelLayout[j * 7 + 0];
                    y = levelLayout[j * 7 + 1] + 16;
                } else {
                    x = levelLayout[j * 7 + 0] + 16;
                    y = levelLayout[j * 7 + 1] + 8;
                }
                if (Math.abs(missile[1] - x) <= 32 && Math.abs(missile[2] - y) <= 24) {
                    // A touch sets attackTimer to 12, except for kind 4. That value equals the
                    // threshold, so it counts as neither below 12 nor above 12 in the tests here.
                    if (levelLayout[j * 7 + 5] != 4) {
                        attackTimer = 12;
                    }
                    if (levelLayout[j * 7 + 5] == 1) {
                        addScore(300);
                    }
                    if (levelLayout[j * 7 + 5] == 0) {
                        addScore(800);
                    }
                    paintObject(j);
                } else if (attackTimer > 12) {
                    for (int k = 0 ; k < 4 ; k ++) {
                        if (attackSlots[k * 3 + 0] != 0 && Math.abs(attackSlots[k * 3 + 1] - x - 16) <= 16 && Math.abs(attackSlots[k * 3 + 2] - y - 16) <= 16) {
                            if (levelLayout[j * 7 + 5] == 1) {
                                addScore(300);
                            }
                            if (levelLayout[j * 7 + 5] == 0) {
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
        if (bossFight) {
            if (stage != 3) {
                int t = 4;
                if (stage == 0 || stage == 1 || stage == 5) {
                    t = 4;
                } if (stage == 2) {
                    t = 6;
                }
                for (int i = enemyCount + firstEnemy ; i < enemyCount + firstEnemy + t ; i ++) {
                    if (enemies[i * 10 + 4] != 0 && enemies[i * 10 + 4] <= 5) {
                        continue;
                    }
                    short x = enemies[i * 10 + 0];
                    short y = enemies[i * 10 + 1];
                    if (stage == 0 && enemies[i * 10 + 8] == 0) {
                        // Direct hits need attackTimer below 12, so they never coincide with
                        // attacker hits in the same frame.
                        if (Math.abs(missile[1] - x - 16) <= 16 && Math.abs(missile[2] - y - 16) <= 16 && attackTimer < 12) {
                            // On stage 0, the type field is reused as a hit cooldown: it is set to
                            // 10 and only type 0 is hittable, so each hit costs 5 HP until the
                            // type returns to 0. bossTargetsLeft falls by one for each special enemy
                            // destroyed.
                            enemies[i * 10 + 8] = 10;
                            enemies[i * 10 + 3] -= 5;
                            if (enemies[i * 10 + 3] <= 0) {
                                enemies[i * 10 + 4] = 1;
                                bossTargetsLeft --;
                            }
                            resetFrame();
                        } else if (attackTimer > 12) {
                            for (int j = 0 ; j < 4 ; j ++) {
                                if (attackSlots[j * 3 + 0] != 0 && Math.abs(attackSlots[j * 3 + 1] - x - 16) <= 16 && Math.abs(attackSlots[j * 3 + 2] - y - 16) <= 16) {
                                    enemies[i * 10 + 8] = 10;
                                    enemies[i * 10 + 3] -= 5;
                                    if (enemies[i * 10 + 3] <= 0) {
                                        enemies[i * 10 + 4] = 1;
                                        bossTargetsLeft --;
                                    }
                                }
                            }
                        }
                    } else if (stage == 1) {
                        if (Math.abs(missile[1] - x - 12) <= 16 && Math.abs(missile[2] - y - 16) <= 36 && enemies[i * 10 + 8] == 0 && attackTimer < 12) {
                            enemies[i * 10 + 8] = 10;
                            enemies[i * 10 + 3] --;
                            // Stages 1 and 5 destroy at HP < 0, so a slot with HP 2 takes three
                            // hits, while stage 0 destroys at <= 0.
                            if (enemies[i * 10 + 3] < 0) {
                                enemies[i * 10 + 4] = 1;
                                bossTargetsLeft --;
                            }
                            resetFrame();
                        } else if (attackTimer > 12) {
                            for (int j = 0 ; j < 4 ; j ++) {
                                if (attackSlots[j * 3 + 0] != 0 && Math.abs(attackSlots[j * 3 + 1] - x - 12) <= 16 && Math.abs(attackSlots[j * 3 + 2] - y - 16) <= 16) {
                                    // Attacker hits on stage 1 do not set the cooldown type, so
                                    // they can lower HP on every frame of overlap.
                                    enemies[i * 10 + 3] --;
                                    if (enemies[i * 10 + 3] < 0) {
                                        enemies[i * 10 + 4] = 1;
                                        bossTargetsLeft --;
                                    }
                                }
                            }
                        }
                    } else if (stage == 2) {
                        if (Math.abs(missile[1] - x - 8) <= 16 && Math.abs(missile[2] - y - 8) <= 16 && attackTimer < 12) {
                            enemies[i * 10 + 4] = 1;
                            addScore(800);
                            bossTargetsLeft --;
                            resetFrame();
                        } else if (attackTimer > 12) {
                            for (int j = 0 ; j < 4 ; j ++) {
                                if (attackSlots[j * 3 + 0] != 0 && Math.abs(attackSlots[j * 3 + 1] - x - 12) <= 16 && Math.abs(attackSlots[j * 3 + 2] - y - 16) <= 16) {
                                    enemies[i * 10 + 4] = 1;
                                    addScore(800);
                                    bossTargetsLeft --;
                                }
                            }
                        }
                    } else if (stage == 4) {
                        if (Math.abs(missile[1] - x - 8) <= 16 && Math.abs(missile[2] - y - 8) <= 16 && attackTimer < 12) {
                            enemies[i * 10 + 4] = 1;
                            bossTargetsLeft --;
                            resetFrame();
                        } else if (attackTimer > 12) {
                            for (int j = 0 ; j < 4 ; j ++) {
                                if (attackSlots[j * 3 + 0] != 0 && Math.abs(attackSlots[j * 3 + 1] - x - 12) <= 16 && Math.abs(attackSlots[j * 3 + 2] - y - 16) <= 16) {
                                    enemies[i * 10 + 4] = 1;
                                    bossTargetsLeft --;
                                }
                            }
                        }
                    } else if (stage == 5) {
                        if (enemies[i * 10 + 8] != 29) {
                            // On stage 5, field 5 serves as the hit cooldown, and a hit only lands
                            // while it is 0.
                            if (Math.abs(missile[1] - x - 8) <= 16 && Math.abs(missile[2] - y - 8) <= 16 && attackTimer < 12 && enemies[i * 10 + 5] == 0) {
                                enemies[i * 10 + 5] = 10;
                                enemies[i * 10 + 3] --;
                                if (enemies[i * 10 + 3] < 0) {
                                    enemies[i * 10 + 4] = 1;
                                }
                            } else if (attackTimer > 12) {
                                for (int j = 0 ; j < 4 ; j ++) {
                                    if (attackSlots[j * 3 + 0] != 0 && Math.abs(attackSlots[j * 3 + 1] - x - 12) <= 16 && Math.abs(attackSlots[j * 3 + 2] - y - 16) <= 16 && enemies[i * 10 + 5] == 0) {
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
                            if (Math.abs(missile[1] - x - 60) <= 40 && Math.abs(missile[2] - y - 40) <= 36 && attackTimer < 12 && enemies[i * 10 + 5] == 0) {
                                enemies[i * 10 + 5] = 10;
                                enemies[i * 10 + 3] --;
                                System.out.println("enemy[i * 10 + 3] = " + enemies[i * 10 + 3]);
                                if (enemies[i * 10 + 3] < 0) {
                                    enemies[i * 10 + 4] = 1;
                                }
                            } else if (attackTimer > 12) {
                                for (int j = 0 ; j < 4 ; j ++) {
                                    if (attackSlots[j * 3 + 0] != 0 && Math.abs(attackSlots[j * 3 + 1] - x - 60) <= 40 && Math.abs(attackSlots[j * 3 + 2] - y - 40) <= 36 && enemies[i * 10 + 5] == 0) {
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
                int x = enemies[enemyCount * 10 + 0] + 24;
                int y = enemies[enemyCount * 10 + 1] + 40;
                if (Math.abs(missile[1] - x) <= 24 && Math.abs(missile[2] - y) <= 40 && attackTimer < 12) {
                    // The boss only loses HP here, with no destroy check.
                    enemies[enemyCount * 10 + 3]--;
                    bossHitTimer = 10;
                    System.out.println("enemy[enemyNum * 10 + 3] = " + enemies[enemyCount * 10 + 3]);
                    resetFrame();
                } else if (attackTimer > 12) {
                    for (int j = 0; j < 4; j++) {
                        if (attackSlots[j * 3 + 0] != 0 && Math.abs(attackSlots[j * 3 + 1] - x - 12) <= 16 && Math.abs(attackSlots[j * 3 + 2] - y - 16) <= 16) {
                            enemies[enemyCount * 10 + 3]--;
                            bossHitTimer = 10;
                        }
                    }
                }
            }
        }
    }


    /**
     * Record idx in levelLayout spans 7 values; [5] is its kind and [2] is set to 1 to mark it
     * used. Kind 4 is marked only once bossTargetsLeft has run out, so it can fire again while the
     * timer is positive.
     */
    private void paintObject(int idx) {
        if (levelLayout[idx * 7 + 5] != 4) {
            levelLayout[idx * 7 + 2] = 1;
        } else if (bossTargetsLeft <= 0) {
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
        if (weaponLevel == 3 && achievementFlags[1] == 0) {
            showAchievement(1);
        }

        // startAttack does nothing while missile[0] is set, so calling it every frame keeps the
        // bullet's start point until resetAttack.
        startAttack(0);
        // Capped at 18 so the reset check at the end always sees it reach 18 exactly once per
        // shot.
        if (attackTimer < 18) {
            attackTimer++;
        }

        if (weaponLevel == 0) {
            if (attackTimer < 12) {
                // Directions run clockwise from up: 0 up, 2 right, 4 down, 6 left, odd values
                // diagonal. Diagonals use 5 per axis against 6 straight, about the same distance
                // per tick.
                switch (missile[5]) {
                    case 0:
                        missile[2] -= 6;
                        if (stage == 5 && bossFight) {
                            missile[2] -= 2;
                        }
                        break;
                    case 1:
                        missile[2] -= 5;
                        missile[1] += 5;
                        break;
                    case 2:
                        missile[1] += 6;
                        break;
                    case 3:
                        missile[1] += 5;
                        missile[2] += 5;
                        break;
                    case 4:
                        missile[2] += 6;
                        break;
                    case 5:
                        missile[1] -= 5;
                        missile[2] += 5;
                        break;
                    case 6:
                        missile[1] -= 6;
                        break;
                    case 7:
                        missile[1] -= 5;
                        missile[2] -= 5;
                        break;
                }
                // Ends flight early (timer forced to 12) past 92 px on one axis, past 72 px on
                // both axes for a diagonal, or for horizontal shots within 8 px of either screen
                // edge (x offset < 8 or > 220).
                if (Math.abs(missile[4] - missile[2]) > 92
                        || Math.abs(missile[3] - missile[1]) > 92
                        || (Math.abs(missile[4] - missile[2]) > 72
                        && Math.abs(missile[3] - missile[1]) > 72)
                        || ((missile[1] - scrollX < 8
                        || missile[1] - scrollX > 220)
                        && (missile[5] == 2 || missile[5] == 6))) {
                    attackTimer = 12;
                }
            }
        } else if (attackTimer < 12) {
            switch (missile[5]) {
                case 0:
                    missile[2] -= 8;
                    if (stage == 5 && bossFight) {
                        missile[2] -= 2;
                    }
                    break;
                case 1:
                    missile[2] -= 6;
                    missile[1] += 6;
                    break;
                case 2:
                    missile[1] += 8;
                    break;
                case 3:
                    missile[1] += 6;
                    missile[2] += 6;
                    break;
                case 4:
                    missile[2] += 8;
                    break;
                case 5:
                    missile[1] -= 6;
                    missile[2] += 6;
                    break;
                case 6:
                    missile[1] -= 8;
                    break;
                case 7:
                    missile[1] -= 6;
                    missile[2] -= 6;
                    break;
            }
            if (Math.abs(missile[4] - missile[2]) > 100
                    || Math.abs(missile[3] - missile[1]) > 100
                    || (Math.abs(missile[4] - missile[2]) > 80
                    && Math.abs(missile[3] - missile[1]) > 80)
                    || ((missile[1] - scrollX < 8
                    || missile[1] - scrollX > 220)
                    && (missile[5] == 2 || missile[5] == 6))
                    || (tileCollision(missile[1], missile[2], 0, 2) != 0
                    && !isHazard(missile[1], missile[2]))) {
                attackTimer = 12;
            }
        }
        // At tick 12 levels 2+ fill the left/right slots 16 px from the missile, and level 3 also
        // fills up/down. A slot already alive is not overwritten.
        if (attackTimer == 12 && weaponLevel > 1) {
            if (attackSlots[0] == 0) {
                attackSlots[0] = 1;
                attackSlots[1] = (short) (missile[1] - 16);
                attackSlots[2] = missile[2];
            }
            if (attackSlots[3] == 0) {
                attackSlots[3] = 1;
                attackSlots[4] = (short) (missile[1] + 16);
                attackSlots[5] = missile[2];
            }
            if (weaponLevel > 2) {
                if (attackSlots[6] == 0) {
                    attackSlots[6] = 1;
                    attackSlots[7] = missile[1];
                    attackSlots[8] = (short) (missile[2] - 16);
                }
                if (attackSlots[9] == 0) {
                    attackSlots[9] = 1;
                    attackSlots[10] = missile[1];
                    attackSlots[11] = (short) (missile[2] + 16);
                }
            }

        }
        // Only the x of the left/right slots and the y of the up/down slots move, 8 px per tick.
        // After 6 ticks they are 16 + 48 = 64 px from the impact point.
        if (attackTimer > 12) {
            attackSlots[1] -= 8;
            attackSlots[4] += 8;
            if (weaponLevel > 2) {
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
        if (missile[0] == 0) {
            missile[0] = 1;
            // The missile starts at the player's centre (+12) in world coordinates. The start copy in
            // [3]/[4] is what the range checks measure from.
            missile[1] = missile[3] = (short) (playerX + 12 + scrollX);
            missile[2] = missile[4] = (short) (playerY + 12 + scrollY);
            missile[5] = (short) jeepDirection;
            missile[6] = (short) type;
        }
        return;
    }

    private void resetAttack() {
        missile[0] = 0;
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
                if (tileFlags[x / 8 + (y + 4) / 8 * 64] == 1
                        && tileFlags[x / 8 + (y + 20) / 8 * 64] == 1) {
                    return 0;
                } else if ((tileFlags[x / 8 + (y + 4) / 8 * 64] == 3
                        && tileFlags[x / 8 + (y + 20) / 8 * 64] % 2 == 1)
                        || tileFlags[x / 8 + (y + 4) / 8 * 64] % 2 == 1
                        && tileFlags[x / 8 + (y + 20) / 8 * 64] == 3) {
                    return 1;
                }
            } else if (dir == 1) {
                if (tileFlags[(x + 4) / 8 + y / 8 * 64] == 1
                        && tileFlags[(x + 20) / 8 + y / 8 * 64] == 1) {
                    return 0;
                } else if ((tileFlags[(x + 4) / 8 + y / 8 * 64] == 3
                        && tileFlags[(x + 20) / 8 + y / 8 * 64] % 2 == 1)
                        || tileFlags[(x + 4) / 8 + y / 8 * 64] % 2 == 1
                        && tileFlags[(x + 20) / 8 + y / 8 * 64] == 3) {
                    return 1;
                }
            } else if (dir == 2) {
                if (tileFlags[x / 8 + y / 8 * 64] == 1
                        && tileFlags[(x + 8) / 8 + (y + 8) / 8 * 64] == 1) {
                    return 0;
                } else if ((tileFlags[x / 8 + y / 8 * 64] == 3
                        && tileFlags[(x + 8) / 8 + (y + 8) / 8 * 64] % 2 == 1)
                        || tileFlags[x / 8 + y / 8 * 64] % 2 == 1
                        && tileFlags[(x + 8) / 8 + (y + 8) / 8 * 64] == 3) {
                    return 1;
                }
            } else if (dir == 3) {
                if (tileFlags[x / 8 + y / 8 * 64] == 1
                        && tileFlags[(x - 8) / 8 + (y + 8) / 8 * 64] == 1) {
                    return 0;
                } else if ((tileFlags[x / 8 + y / 8 * 64] == 3
                        && tileFlags[(x - 8) / 8 + (y + 8) / 8 * 64] % 2 == 1)
                        || tileFlags[x / 8 + y / 8 * 64] % 2 == 1
                        && tileFlags[(x - 8) / 8 + (y + 8) / 8 * 64] == 3) {
                    return 1;
                }
            } else if (dir == 4) {
                if (tileFlags[x / 8 + y / 8 * 64] == 1
                        && tileFlags[(x - 8) / 8 + (y - 8) / 8 * 64] == 1) {
                    return 0;
                } else if ((tileFlags[x / 8 + y / 8 * 64] == 3
                        && tileFlags[(x - 8) / 8 + (y - 8) / 8 * 64] % 2 == 1)
                        || tileFlags[x / 8 + y / 8 * 64] % 2 == 1
                        && tileFlags[(x - 8) / 8 + (y - 8) / 8 * 64] == 3) {
                    return 1;
                }
            } else if (dir == 5) {
                if (tileFlags[x / 8 + y / 8 * 64] == 1
                        && tileFlags[(x + 8) / 8 + (y - 8) / 8 * 64] == 1) {
                    return 0;
                } else if ((tileFlags[x / 8 + y / 8 * 64] == 3
                        && tileFlags[(x + 8) / 8 + (y - 8) / 8 * 64] % 2 == 1)
                        || tileFlags[x / 8 + y / 8 * 64] % 2 == 1
                        && tileFlags[(x + 8) / 8 + (y - 8) / 8 * 64] == 3) {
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
                if (tileFlags[x / 8 + y / 8 * 64] == 1
                        && tileFlags[x / 8 + (y + 16) / 8 * 64] == 1) {
                    return 0;
                } else if ((tileFlags[x / 8 + y / 8 * 64] == 3
                        && tileFlags[x / 8 + (y + 16) / 8 * 64] % 2 == 1)
                        || tileFlags[x / 8 + y / 8 * 64] % 2 == 1
                        && tileFlags[x / 8 + (y + 16) / 8 * 64] == 3) {
                    return 1;
                }
            } else if (dir == 1) {
                if (tileFlags[x / 8 + y / 8 * 64] == 1
                        && tileFlags[(x + 8) / 8 + y / 8 * 64] == 1) {
                    return 0;
                } else if ((tileFlags[x / 8 + y / 8 * 64] == 3
                        && tileFlags[(x + 8) / 8 + y / 8 * 64] % 2 == 1)
                        || tileFlags[x / 8 + y / 8 * 64] % 2 == 1
                        && tileFlags[(x + 8) / 8 + y / 8 * 64] == 3) {
                    return 1;
                }
            } else if (dir == 2) {
                if (tileFlags[x / 8 + y / 8 * 64] == 1) {
                    return 0;
                } else if (tileFlags[x / 8 + y / 8 * 64] == 3) {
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
            if (tileFlags[x / 8 + y / 8 * 64] == 1) {
                return 0;
            }
        }
        return 100;
    }


    /**
     * Loses one from lives. While it stays at 0 or above, the weapon level resets to 3 if
     * cooldowns[0] is positive, otherwise to 0. hitTimer = 50 gives grace frames, since the hit
     * checks require hitTimer == 0.
     */
    private void onPlayerHit() {
        lives = (byte) (lives - 1);
        if (bossPhase == 1) {
            bossPhase = 2;
        }
        if (lives >= 0) {
            weaponLevel = (byte) (cooldowns[0] > 0 ? 3 : 0);
        }
        hitTimer = 50;
        // Drops up to 4 carried hostages as kind 3 actors in a 2x2 grid 4 px apart. Example:
        // hostagesCarried 6 gives 5, capped to 4, so offsets (0,0),(4,0),(0,4),(4,4).
        if (hostagesCarried > 0) {
            hostagesCarried--;
        }
        if (hostagesCarried > 4) {
            hostagesCarried = 4;
        }
        for (int i = 0; i < hostagesCarried; i++) {
            spawnActor(
                    playerX + scrollX + i % 2 * 4,
                    playerY + scrollY + i / 2 * 4,
                    3, nextRandomPercent() % 7 + 1, 1, 0);
        }
        hostagesCarried = 0;
        jeepDirection = 0;
        if (planeTimer > 0) {
            planeTimer = 0;
        }
    }

    private void destroyEnemiesInView() {
        // Only the window firstEnemy .. firstEnemy + enemyCount - 1 is handled. Every enemy there
        // that is idle (0) or in a state above 5 is set to state 1.
        for (int i = 0 + firstEnemy; i < enemyCount + firstEnemy; i++) {
            if (enemies[i * 10 + 4] == 0 || enemies[i * 10 + 4] > 5) {
                enemies[i * 10 + 4] = 1;
            }
        }
    }

    private void countPickup() {
        pickupsFound = (byte) (pickupsFound + 1);
        // Once the stage's pickup count reaches pickupsPerStage[stage], its achievement (stage +
        // 3) is shown once.
        if (pickupsFound >= pickupsPerStage[stage]) {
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
        if (bombPickup == 1) {
            if (stage == 0) {
                if (Math.abs((playerX + scrollX + 10) - 412) <= 12 && Math.abs((playerY + scrollY) - 848) <= 12) {
                    destroyEnemiesInView();
                    bombPickup = 2;
                    countPickup();
                }
            } else if (stage == 2) {
                if (Math.abs((playerX + scrollX + 10) - 308) <= 12 && Math.abs((playerY + scrollY) - 524) <= 12) {
                    destroyEnemiesInView();
                    bombPickup = 2;
                    countPickup();
                }
            }
        }
        if (lifePickup == 1) {
            if (stage == 1) {
                if (Math.abs((playerX + scrollX + 10) - 448) <= 12 && Math.abs((playerY + scrollY + 16) - 301) <= 12) {
                    lives = (byte) (lives + 1);
                    lifePickup = 2;
                    countPickup();
                }
            } else if (stage == 4) {
                if (Math.abs((playerX + scrollX + 10) - 98) <= 12 && Math.abs((playerY + scrollY + 16) - 1792) <= 12) {
                    lives = (byte) (lives + 1);
                    lifePickup = 2;
                    countPickup();
                }
            }
        }
        if (weaponPickup == 1) {
            if (stage == 1) {
                if (Math.abs((playerX + scrollX + 10) - 56) <= 12 && Math.abs((playerY + scrollY + 16) - 1816) <= 12) {
                    weaponLevel = 3;
                    weaponPickup = 2;
                    countPickup();
                }
            } else if (stage == 2) {
                if (Math.abs((playerX + scrollX + 10) - 364) <= 12 && Math.abs((playerY + scrollY + 16) - 1308) <= 12) {
                    weaponLevel = 3;
                    weaponPickup = 2;
                    countPickup();
                }
            } else if (stage == 5) {
                if (Math.abs((playerX + scrollX + 10) - 78) <= 12 && Math.abs((playerY + scrollY + 16) - 1128) <= 12) {
                    weaponLevel = 3;
                    weaponPickup = 2;
                    countPickup();
                }
            }
        }
        for (int i = 0 + firstEnemy; i < enemyCount + firstEnemy; i++) {
            int actorX = enemies[i * 10 + 0] - scrollX + 4;
            int actorY = enemies[i * 10 + 1] - scrollY + 8;
            // Enemy states 0 and 10 can be touched. Kinds 1, 3 and 23 are always collected.
            // Because && binds tighter than ||, the y < 1020 limit applies only to kind 21.
            // Harmful kinds hurt only when hitTimer is 0.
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
                        if (hitTimer == 0) {
                            enemies[i * 10 + 4] = 1;
                            addScore(enemies[i * 10 + 8]);
                            onPlayerHit();
                        }
                    }
                }
            }
        }
        if (stage == 0) {
            if (bossFight && hitTimer == 0) {
                // Stage 0 enemies 49..52 sit outside the normal window and hurt only while
                // bossFight is set. The first touch starts the grace frames, so one frame costs
                // at most one life.
                for (int i = 49; i < 53; i++) {
                    if (enemies[i * 10 + 4] == 0 || enemies[i * 10 + 4] > 5) {
                        int actorX = enemies[i * 10 + 0] - scrollX + 4;
                        int actorY = enemies[i * 10 + 1] - scrollY + 8;
                        if (hitTimer == 0 && Math.abs(playerX + 10 - actorX) <= 12 && Math.abs(playerY + 10 - actorY) <= 12) {
                            onPlayerHit();
                        }
                    }
                }
            }
        }
        if (lasersActive && hitTimer == 0) {
            if (laserOnB) {
                // Laser cells are 20 px wide with a 64 px pitch. Example: laserColumnB 2 hits x
                // in (280, 300] while y is in (912, 960).
                if (playerY + scrollY > 912 && playerY + scrollY < 960
                        && playerX + scrollX > 152 + 64 * laserColumnB
                        && playerX + scrollX <= 172 + 64 * laserColumnB) {
                    onPlayerHit();
                }
            } else if (laserOnA) {
                if (playerY + scrollY > 1024 && playerY + scrollY < 1100
                        && playerX + scrollX > 152 + 64 * laserColumnA
                        && playerX + scrollX <= 172 + 64 * laserColumnA) {
                    onPlayerHit();
                }
            }
        }
        // Pickup of actors is blocked during the first 20 grace frames (hitTimer 30..50) after a
        // hit. Kind 2 raises weaponLevel, capped at 3.
        if (hitTimer < 30) {
            for (int i = 0; i < 20; i++) {
                if (actors[i * 9 + 0] != 0) {
                    if (Math.abs(playerX - (actors[i * 9 + 1] - scrollX)) < 16
                            && Math.abs(playerY - (actors[i * 9 + 2] - scrollY - 8)) < 16) {
                        if (actors[i * 9 + 5] == 2) {
                            weaponLevel++;
                        }
                        if (weaponLevel > 3) {
                            weaponLevel = 3;
                        }
                        hostagesCarried++;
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

    //redraws one strip of tiles into the buffer: 0 top row, 1 bottom row, 2 left column, 3 right column, 4 whole screen
    private void drawTileStrip(int tileStrip) {
        switch (tileStrip) {
            case 0:
                for (int i = 0; i < 16; i++) {
                    // Row index is the top visible map row; (scrollY + 240) / 16 - 15 equals
                    // scrollY / 16 for any scrollY, and 32 is the map row width.
                    int tileIndex = i + scrollX / 16 + ((scrollY + 240) / 16 - 15) * 32;
                    int backIndex;
                    if ((backIndex = mapData[tileIndex]) < 0) {
                        // A negative byte is read as unsigned, so map values 128..255 still index
                        // the tile sheet; Math.abs has no effect on the masked value.
                        backIndex = Math.abs(backIndex & 0xFF);
                    }
                    
                    // The buffer is a 16x16-tile ring of 256x256 pixels, so screen cells wrap with
                    // % 256; for example scrollX 300 puts column i at buffer x ((i + 2) % 16) *
                    // 16.
                    bufferGraphics.setClip((i + scrollX % 256 / 16) % 16 * 16,
                            scrollY % 256 / 16 * 16, 16, 16);
                    
                    // The floor image is a sheet 16 tiles wide; tile value v maps to sheet column
                    // (v-1)%16 and row (v-1)/16, and the image is shifted so that tile lands in
                    // the clipped cell. Tile value 1 is the top-left tile of the sheet.
                    bufferGraphics.drawImage(imgFloor, ((i + scrollX % 256 / 16) % 16 - (backIndex - 1) % 16) * 16,
                            (scrollY % 256 / 16 - (backIndex - 1) / 16) * 16, 0);
                }
                //draw top
                break;
            case 1:
                for (int i = 0; i < 16; i++) {
                    // Row below the 15 visible rows, drawn ahead so it is ready when the view
                    // scrolls down.
                    int tileIndex = i + scrollX / 16 + (scrollY + 240) / 16 * 32;
                    int backIndex;
                    if ((backIndex = mapData[tileIndex]) < 0) {
                        backIndex = Math.abs(backIndex & 0xFF);
                    }
                    
                    bufferGraphics.setClip((i + scrollX % 256 / 16) % 16 * 16,
                            (scrollY + 240) % 256 / 16 * 16, 16, 16);
                    
                    bufferGraphics.drawImage(imgFloor, ((i + scrollX % 256 / 16) % 16 - (backIndex - 1) % 16) * 16,
                            ((scrollY + 240) % 256 / 16 - (backIndex - 1) / 16) * 16, 0);
                }
                //draw bottom
                break;
            case 2:
                for (int i = 0; i < 16; i++) {
                    // Column at scrollX / 16, the leftmost visible column, reached via (scrollX +
                    // 240) / 16 - 15.
                    int tileIndex = (i + scrollY / 16) * 32 + (scrollX + 240) / 16 - 15;
                    int backIndex;
                    if ((backIndex = mapData[tileIndex]) < 0) {
                        backIndex = Math.abs(backIndex & 0xFF);
                    }
                    
                    bufferGraphics.setClip(scrollX % 256 / 16 * 16,
                            (i + scrollY % 256 / 16) % 16 * 16, 16, 16);
                    bufferGraphics.drawImage(imgFloor, (scrollX % 256 / 16 - (backIndex - 1) % 16) * 16,
                            ((i + scrollY % 256 / 16) % 16 - (backIndex - 1) / 16) * 16, 0);
                }
                //draw left
                break;
            case 3:
                for (int i = 0; i < 16; i++) {
                    // Column just right of the 15 visible columns.
                    int tileIndex = (i + scrollY / 16) * 32 + (scrollX + 240) / 16;
                    int backIndex;
                    if ((backIndex = mapData[tileIndex]) < 0) {
                        backIndex = Math.abs(backIndex & 0xFF);
                    }
                    
                    bufferGraphics.setClip((scrollX + 240) % 256 / 16 * 16,
                            (i + scrollY % 256 / 16) % 16 * 16, 16, 16);
                    bufferGraphics.drawImage(imgFloor, ((scrollX + 240) % 256 / 16 - (backIndex - 1) % 16) * 16,
                            ((i + scrollY % 256 / 16) % 16 - (backIndex - 1) / 16) * 16, 0);
                }
                //draw right
                break;
            case 4:
                // Redraws all 16x16 cells; mapData must hold at least 16 columns and 16 rows from
                // the scroll position.
                for (int col = 0; col < 16; col++) {
                    for (int row = 0; row < 16; row++) {
                        int tileIndex = col + scrollX / 16 + (row + scrollY / 16) * 32;
                        int backIndex;
                        if ((backIndex = mapData[tileIndex]) < 0) {
                            backIndex = Math.abs(backIndex & 0xFF);
                        }
                        
                        bufferGraphics.setClip((col + scrollX % 256 / 16) % 16 * 16,
                                (row + scrollY % 256 / 16) % 16 * 16, 16, 16);
                        bufferGraphics.drawImage(imgFloor, ((col + scrollX % 256 / 16) % 16 - (backIndex - 1) % 16) * 16,
                                ((row + scrollY % 256 / 16) % 16 - (backIndex - 1) / 16) * 16, 0);
                    }
                }
                //draw whole screen
                break;
            default:
                break;
        }
    }
    
    /**
     * Moves the player or scrolls the map by 4 pixels from frameKeys, checking the tile ahead
     * first, and turns jeepDirection one step per call towards the pose for the direction pressed.
     * Diagonal keys take precedence over the single-direction keys.
     */
    private void updatePosition() {
        int u = 0;
        int d = 0;
        int l = 0;
        int r = 0;
        //diagonal keys
        if ((frameKeys & 2) != 0) {
            u = 1;
            l = 1;
        } else if ((frameKeys & 8) != 0) {
            u = 1;
            r = 1;
        } else if ((frameKeys & 0x80) != 0) {
            d = 1;
            l = 1;
        } else if ((frameKeys & 0x200) != 0) {
            d = 1;
            r = 1;
        } else {
            if ((frameKeys & KEY_STATE_DOWN) != 0 || (frameKeys & KEY_STATE_8) != 0) {
                d = 1;
            }
            if ((frameKeys & KEY_STATE_UP) != 0 || (frameKeys & KEY_STATE_2) != 0) {
                u = 1;
            }
            if ((frameKeys & 0x2000) != 0 || (frameKeys & 0x40) != 0) {
                r = 1;
            }
            if ((frameKeys & 0x1000) != 0 || (frameKeys & 0x10) != 0) {
                l = 1;
            }
        }
        // Up and right pressed together via separate keys land here as well as the diagonal key.
        if (u != 0 && r != 0) {
            animFrame++;
            
            // Only tile results 0 and 1 let the player move; any other value blocks the step.
            // Result 1 slows the player.
            if (tileCollision(scrollX + playerX + 16, scrollY + playerY, 2, 0) == 0 || tileCollision(scrollX + playerX + 16, scrollY + playerY, 2, 0) == 1) {
                slowed = tileCollision(scrollX + playerX + 16, scrollY + playerY, 2, 0) != 0;
                
                //scroll up
                if (playerY <= 64 && scrollY > 16) {
                    if (scrollY > 16) {
                        // When slowed, the move happens only on even blinkCounter values, which
                        // halves the speed.
                        if (!slowed || blinkCounter % 2 == 0) {
                            scrollY -= 4;
                        }
                        
                        // After the 4-pixel step crosses into a new tile row (scrollY % 16 goes
                        // from 0 to 12), that row is drawn at the top of the buffer.
                        if (scrollY % 16 == 12) {
                            drawTileStrip(0);
                        }
                    }
                    
                    // minScrollY keeps the smallest scrollY reached; scrolling down is later limited to
                    // 60 pixels past it.
                    if (scrollY < minScrollY) {
                        minScrollY = scrollY;
                    }
                } else if (!slowed || blinkCounter % 2 == 0) {
                    playerY -= 4;
                }
                
                //scroll right
                if (playerX >= 160 && scrollX < 260) {
                    if (scrollX < 272) {
                        if (!slowed || blinkCounter % 2 == 0) {
                            scrollX += 4;
                        }
                        
                        // Crossing to a new tile column (scrollX % 16 becomes 4) draws the new
                        // right column.
                        if (scrollX % 16 == 4) {
                            drawTileStrip(3);
                        }
                    }
                } else if (!slowed || blinkCounter % 2 == 0) {
                    playerX += 4;
                }
            }
            
            //turn towards pose 1
            if (jeepDirection == 1) {
                return;
            }
            
            if (jeepDirection < 5 && jeepDirection != 0) {
                jeepDirection--;
            } else {
                jeepDirection++;
            }
            
            if (jeepDirection == 8) {
                jeepDirection = 0;
            }
        } else if (u != 0 && l != 0) {
            animFrame++;
            
            if (tileCollision(scrollX + playerX + 8, scrollY + playerY, 3, 0) == 0 || tileCollision(scrollX + playerX + 8, scrollY + playerY, 3, 0) == 1) {
                slowed = tileCollision(scrollX + playerX + 8, scrollY + playerY, 3, 0) != 0;
                
                //scroll up
                if (playerY <= 64 && scrollY > 16) {
                    if (scrollY > 16) {
                        if (!slowed || blinkCounter % 2 == 0) {
                            scrollY -= 4;
                        }
                        
                        if (scrollY % 16 == 12) {
                            drawTileStrip(0);
                        }
                    }
                    
                    if (scrollY < minScrollY) {
                        minScrollY = scrollY;
                    }
                } else if (!slowed || blinkCounter % 2 == 0) {
                    playerY -= 4;
                }
                
                //scroll left
                if (playerX <= 64 && scrollX > 0) {
                    if (scrollX > 0) {
                        if (!slowed || blinkCounter % 2 == 0) {
                            scrollX -= 4;
                        }
                        
                        if (scrollX % 16 == 12) {
                            drawTileStrip(2);
                        }
                    }
                } else if ((!slowed || blinkCounter % 2 == 0) && playerX > 0) {
                    playerX -= 4;
                }
            }
            
            //turn towards pose 7
            if (jeepDirection == 7) {
                return;
            }
            
            if (jeepDirection < 4) {
                jeepDirection--;
            } else {
                jeepDirection++;
            }
            
            if (jeepDirection == -1) {
                jeepDirection = 7;
            }
        } else if (d != 0 && l != 0) {
            animFrame++;
            
            // In a boss fight, downward movement is allowed only while playerY is at most 220.
            if ((tileCollision(scrollX + playerX + 8, scrollY + playerY + 24, 4, 0) == 0 || tileCollision(scrollX + playerX + 8, scrollY + playerY + 24, 4, 0) == 1) && (!bossFight || playerY <= 220)) {
                slowed = tileCollision(scrollX + playerX + 8, scrollY + playerY + 24, 4, 0) != 0;
                
                //scroll down
                if (playerY >= 160 && playerY >= 216) {
                    // scrollY never goes past 2600, and never more than 60 pixels below minScrollY; for
                    // example with minScrollY 1000, scrolling down stops at scrollY 1060.
                    if (scrollY < 2600 && scrollY - minScrollY < 60) {
                        if (!slowed || blinkCounter % 2 == 0) {
                            scrollY += 4;
                        }
                        
                        // Crossing into a new tile row at the bottom draws that row (scrollY % 16
                        // becomes 4).
                        if (scrollY % 16 == 4) {
                            drawTileStrip(1);
                        }
                    }
                } else if (!slowed || blinkCounter % 2 == 0) {
                    playerY += 4;
                }
                
                //scroll left
                if (playerX <= 64 && scrollX > 0) {
                    if (scrollX > 0) {
                        if (!slowed || blinkCounter % 2 == 0) {
                            scrollX -= 4;
                        }
                        
                        if (scrollX % 16 == 12) {
                            drawTileStrip(2);
                        }
                    }
                } else if ((!slowed || blinkCounter % 2 == 0) && playerX > 0) {
                    playerX -= 4;
                }
            }
            
            //turn towards pose 5
            if (jeepDirection == 5) {
                return;
            }
            
            if (jeepDirection < 5 && jeepDirection != 0) {
                jeepDirection++;
            } else {
                jeepDirection--;
            }
            
            if (jeepDirection == -1) {
                jeepDirection = 7;
            }
        } else if (d != 0 && r != 0) {
            animFrame++;
            
            if ((tileCollision(scrollX + playerX + 16, scrollY + playerY + 24, 5, 0) == 0 || tileCollision(scrollX + playerX + 16, scrollY + playerY + 24, 5, 0) == 1) && (!bossFight || playerY <= 220)) {
                slowed = tileCollision(scrollX + playerX + 16, scrollY + playerY + 24, 5, 0) != 0;
                
                //scroll down
                if (playerY >= 160 && playerY >= 216) {
                    if (scrollY < 2600 && scrollY - minScrollY < 60) {
                        if (!slowed || blinkCounter % 2 == 0) {
                            scrollY += 4;
                        }
                        
                        if (scrollY % 16 == 4) {
                            drawTileStrip(1);
                        }
                    }
                } else if (!slowed || blinkCounter % 2 == 0) {
                    playerY += 4;
                }
                
                //scroll right
                if (playerX >= 160 && scrollX < 260) {
                    if (scrollX < 272) {
                        if (!slowed || blinkCounter % 2 == 0) {
                            scrollX += 4;
                        }
                        
                        if (scrollX % 16 == 4) {
                            drawTileStrip(3);
                        }
                    }
                } else if (!slowed || blinkCounter % 2 == 0) {
                    playerX += 4;
                }
            }
            
            //turn towards pose 3
            if (jeepDirection == 3) {
                return;
            }
            
            // Pose 3 is reached by counting up from 0..2 and down from 4..7, with no wrap needed.
            if (jeepDirection > 3) {
                jeepDirection--;
            } else {
                jeepDirection++;
            }
        } else {
            //up
            if (u != 0) {
                animFrame++;
                
                if (tileCollision(scrollX + playerX, scrollY + playerY, 1, 0) == 0 || tileCollision(scrollX + playerX, scrollY + playerY, 1, 0) == 1) {
                    
                    //spots on stage 5 that cannot be entered
                    if (stage == 5 && ((scrollX + playerX < 100) && (scrollY + playerY > 2380) && (scrollY + playerY < 2432)
                            || ((scrollX + playerX < 148) && (scrollX + playerX > 128) && (scrollY + playerY > 2380) && (scrollY + playerY < 2432))
                            || ((scrollX + playerX < 360) && (scrollX + playerX > 340) && (scrollY + playerY > 2360) && (scrollY + playerY < 2400))
                            || ((scrollX + playerX < 404) && (scrollX + playerX > 384) && (scrollY + playerY > 2360) && (scrollY + playerY < 2400))
                            )) {
                    } else {
                        slowed = tileCollision(scrollX + playerX, scrollY + playerY, 1, 0) != 0;
                        
                        if (playerY <= 64 && scrollY > 16) {
                            if (scrollY > 16) {
                                if (!slowed || blinkCounter % 2 == 0) {
                                    scrollY -= 4;
                                }
                                
                                if (scrollY % 16 == 12) {
                                    drawTileStrip(0);
                                }
                            }
                        } else if (!slowed || blinkCounter % 2 == 0) {
                            playerY -= 4;
                        }
                        
                        if (scrollY < minScrollY) {
                            minScrollY = scrollY;
                        }
                    }
                }
                
                //turn towards pose 0
                if (jeepDirection != 0) {
                    if (jeepDirection < 4) {
                        jeepDirection--;
                    } else {
                        jeepDirection++;
                    }
                    
                    if (jeepDirection == 8) {
                        jeepDirection = 0;
                    }
                }
            }
            
            //down
            if (d != 0) {
                animFrame++;
                
                if ((tileCollision(scrollX + playerX, scrollY + playerY + 24, 1, 0) == 0 || tileCollision(scrollX + playerX, scrollY + playerY + 24, 1, 0) == 1) && (!bossFight || playerY <= 220)) {
                    
                    //spots on stage 5 that cannot be entered
                    if (stage == 5 && ((scrollX + playerX < 100) && (scrollY + playerY > 2300) && (scrollY + playerY < 2372)
                            || ((scrollX + playerX < 148) && (scrollX + playerX > 128) && (scrollY + playerY > 2300) && (scrollY + playerY < 2372))
                            || ((scrollX + playerX < 360) && (scrollX + playerX > 340) && (scrollY + playerY > 2260) && (scrollY + playerY < 2300))
                            || ((scrollX + playerX < 404) && (scrollX + playerX > 384) && (scrollY + playerY > 2260) && (scrollY + playerY < 2300))
                            )) {
                    } else {
                        slowed = tileCollision(scrollX + playerX, scrollY + playerY + 24, 1, 0) != 0;
                        
                        //scroll down
                        if (playerY >= 160 && playerY >= 216) {
                            if (scrollY < 2600 && scrollY - minScrollY < 60) {
                                if (!slowed || blinkCounter % 2 == 0) {
                                    scrollY += 4;
                                }
                                
                                if (scrollY % 16 == 4) {
                                    drawTileStrip(1);
                                }
                            }
                        } else if (!slowed || blinkCounter % 2 == 0) {
                            playerY += 4;
                        }
                    }
                }
                
                //turn towards pose 4
                if (jeepDirection != 4) {
                    if (jeepDirection < 4) {
                        jeepDirection++;
                    } else {
                        jeepDirection--;
                    }
                    
                    if (jeepDirection == -1) {
                        jeepDirection = 7;
                    }
                }
            }
            
            //left
            if (l != 0) {
                animFrame++;
                
                if (tileCollision(scrollX + playerX, scrollY + playerY, 0, 0) == 0 || tileCollision(scrollX + playerX, scrollY + playerY, 0, 0) == 1) {
                    
                    slowed = tileCollision(scrollX + playerX, scrollY + playerY, 0, 0) != 0;
                    
                    //scroll left
                    if (playerX <= 64 && scrollX > 0) {
                        if (scrollX > 0) {
                            if (!slowed || blinkCounter % 2 == 0) {
                                scrollX -= 4;
                            }
                            
                            if (scrollX % 16 == 12) {
                                drawTileStrip(2);
                            }
                        }
                    } else if ((!slowed || blinkCounter % 2 == 0) && playerX > 0) {
                        playerX -= 4;
                    }
                }
                
                //turn towards pose 6
                if (jeepDirection != 6) {
                    if (jeepDirection > 2 && jeepDirection != 7) {
                        jeepDirection++;
                    } else {
                        jeepDirection--;
                    }
                    
                    if (jeepDirection == -1) {
                        jeepDirection = 7;
                    }
                }
            }
            
            //right
            if (r != 0) {
                animFrame++;
                
                // The probe sits 24 pixels right of the player's left edge, at the far side of the
                // sprite.
                if (tileCollision(scrollX + playerX + 24, scrollY + playerY, 0, 0) == 0 || tileCollision(scrollX + playerX + 24, scrollY + playerY, 0, 0) == 1) {
                    
                    slowed = tileCollision(scrollX + playerX + 24, scrollY + playerY, 0, 0) != 0;
                    
                    //scroll right
                    if (playerX >= 160 && scrollX < 260) {
                        if (scrollX < 272) {
                            if (!slowed || blinkCounter % 2 == 0) {
                                scrollX += 4;
                            }
                            
                            if (scrollX % 16 == 4) {
                                drawTileStrip(3);
                            }
                        }
                    } else if (!slowed || blinkCounter % 2 == 0) {
                        playerX += 4;
                    }
                }
                
                //turn towards pose 2
                if (jeepDirection != 2) {
                    if (jeepDirection < 6 && jeepDirection > 2) {
                        jeepDirection--;
                    } else {
                        jeepDirection++;
                    }
                    
                    if (jeepDirection == 8) {
                        jeepDirection = 0;
                    }
                }
            }
        }
    }
    
    //takes the first free slot of enemyBullets, returns its index or 100 when all 40 are taken
    private short addBullet(short x, short y, short direction, short type, int value) {
        for (short slot = 0; slot < 40; slot++) {
            if (this.enemyBullets[slot * 7] != 0) {
                continue;
            }
            // Types 1, 3, 15 and 16 fall through and store x, y unchanged as both position and
            // start position.
            if (type == 1 || type == 3 || type == 15 || type == 16) {
                //starts at the given point
            } else if (type == 2 || type == 14 || type == 13) {
                //offset by direction
                switch (direction) {
                    case 0:
                        x += 12;
                        break;
                    case 1:
                        x += 16;
                        y += 4;
                        break;
                    case 2:
                        x += 20;
                        y += 8;
                        break;
                    case 3:
                        x += 24;
                        y += 20;
                        break;
                    case 4:
                        x += 12;
                        y += 24;
                        break;
                    case 5:
                        x -= 2;
                        y += 22;
                        break;
                    case 6:
                        x -= 4;
                        y += 8;
                        break;
                    case 7:
                        x += 2;
                        break;
                    default:
                        break;
                }
                x -= 4;
                y -= 4;
            } else if (type == 4 || type == 8 || type == 12) {
                // Types 4, 8 and 12 set start x to 0 and leave field 4 untouched, so it keeps
                // whatever the slot held last.
                this.enemyBullets[slot * 7] = 1;
                this.enemyBullets[slot * 7 + 1] = x;
                this.enemyBullets[slot * 7 + 2] = y;
                this.enemyBullets[slot * 7 + 3] = 0;
                this.enemyBullets[slot * 7 + 5] = direction;
                this.enemyBullets[slot * 7 + 6] = type;
                return slot;
            } else if (type == 5) {
                //offset by direction
                switch (direction) {
                    case 0:
                        x += 12;
                        break;
                    case 1:
                        x += 16;
                        y += 8;
                        break;
                    case 2:
                        x += 20;
                        y += 12;
                        break;
                    case 3:
                        x += 24;
                        y += 24;
                        break;
                    case 4:
                        x += 12;
                        y += 28;
                        break;
                    case 5:
                        x -= 2;
                        y += 26;
                        break;
                    case 6:
                        x -= 4;
                        y += 12;
                        break;
                    case 7:
                        x += 2;
                        break;
                    default:
                        break;
                }
            } else if (type == 6 || type == 7) {
                this.enemyBullets[slot * 7] = 1;
                this.enemyBullets[slot * 7 + 1] = x;
                this.enemyBullets[slot * 7 + 2] = y;
                this.enemyBullets[slot * 7 + 3] = 0;
                this.enemyBullets[slot * 7 + 5] = direction;
                this.enemyBullets[slot * 7 + 6] = type;
                return slot;
            } else if (type == 9 || type == 10) {
                this.enemyBullets[slot * 7] = 1;
                this.enemyBullets[slot * 7 + 1] = x;
                this.enemyBullets[slot * 7 + 2] = y;
                this.enemyBullets[slot * 7 + 3] = 0;
                // Types 9 and 10 store the caller's value in field 4 instead of a start y; the
                // cast keeps only the low 16 bits.
                this.enemyBullets[slot * 7 + 4] = (short) value;
                this.enemyBullets[slot * 7 + 5] = direction;
                this.enemyBullets[slot * 7 + 6] = type;
                return slot;
            } else if (type == 11) {
                //offset by direction
                switch (direction) {
                    case 0:
                        x += 12;
                        break;
                    case 1:
                        x += 16;
                        y += 8;
                        break;
                    case 2:
                        x += 20;
                        y += 12;
                        break;
                    case 3:
                        x += 24;
                        y += 24;
                        break;
                    case 4:
                        x += 12;
                        y += 28;
                        break;
                    case 5:
                        x -= 2;
                        y += 26;
                        break;
                    case 6:
                        x -= 4;
                        y += 12;
                        break;
                    case 7:
                        x += 2;
                        break;
                    default:
                        break;
                }
            } else {
                // An unknown type returns the index without marking the slot used, so the slot
                // stays free.
                return slot;
            }
            //position and start position
            this.enemyBullets[slot * 7] = 1;
            this.enemyBullets[slot * 7 + 3] = x;
            this.enemyBullets[slot * 7 + 1] = x;
            this.enemyBullets[slot * 7 + 4] = y;
            this.enemyBullets[slot * 7 + 2] = y;
            this.enemyBullets[slot * 7 + 5] = direction;
            this.enemyBullets[slot * 7 + 6] = type;
            return slot;
        }
        return 100;
    }

    // Each enemy takes 10 shorts: [0] x, [1] y, [2] direction, [7] timer, [8] behaviour type.
    // Runs every enemy's behaviour for this frame, then updates the live bullets.
    private void updateSprites()
    {
      // This scans slots firstEnemy to firstEnemy + enemyCount - 1, so enemies must hold at least
      // (firstEnemy + enemyCount) * 10 shorts.
      for(int i=0+firstEnemy;i<firstEnemy+enemyCount;++i)
      {
        // Only enemies whose state [4] is 0 or above 5 are updated. States 1 to 5 stay frozen, and
        // types 7 and 17 enter that range themselves to stop.
        if(enemies[i * 10 + 4] == 0 || enemies[i * 10 + 4] > 5)
        {
          // The timer wraps at 1200, a multiple of every period used below (10, 30, 40, 50, 60,
          // 100). Every phase test therefore stays aligned across the wrap: after 1199 comes 0,
          // which matches "% 40 == 0" just as 1200 would.
          enemies[i * 10 + 7] += 1;
          if(enemies[i * 10 + 7] >= 1200)
            enemies[i * 10 + 7] = 0;
          if(enemies[i * 10 + 8] == 1)
          {
            if(enemies[i * 10 + 7] % 100 == 0)
            {
              enemies[i * 10 + 3] = 0;
              turnSprite(i);
            }
            if(enemies[i * 10 + 7] % 100 == 10)
              enemies[i * 10 + 6] = 1;
            if(enemies[i * 10 + 7] % 100 == 20)
            {
              enemies[i * 10 + 6] = 0;
              short sType =  enemies[i * 10 + 2];
              // This remaps the facing before spawning: 2 and 4 swap, 3 and 5 swap, and other
              // directions pass through unchanged.
              if(enemies[i * 10 + 2] == 2)
                sType = 4;
              else
                if(enemies[i * 10 + 2] == 3)
                  sType = 5;
                else
                  if(enemies[i * 10 + 2] == 4)
                    sType = 2;
                  else
                    if(enemies[i * 10 + 2] == 5)
                      sType = 3;
              enemies[i * 10 + 5] = addBullet((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], sType,(short)1, 0);
              enemies[i * 10 + 3] = 1;
            }
            if(enemies[i * 10 + 7] % 100 > 20)
              moveEnemy(i);
          } else
          if(enemies[i * 10 + 8] == 3 || enemies[i * 10 + 8] == 23)
          {
            if(enemies[i * 10 + 7] % 40 == 0)
              turnSprite(i);
            if(enemies[i * 10 + 7] % 40 == 10)
              enemies[i * 10 + 6] = 1;
            if(enemies[i * 10 + 8] == 23)
              enemies[i * 10 + 6] = 13;
            if(enemies[i * 10 + 7] % 40 == 20)
            {
              int t1 = scrollX+112;
              int t2 = scrollY+112;
              // The enemy acts only within 136 px of the point (scrollX+112, scrollY+112) on both
              // axes. Off-screen shooters stay idle but keep counting time.
              if(Math.abs(enemies[i * 10 + 0] - t1) < 136 && Math.abs(enemies[i * 10 + 1] - t2) < 136)
              {
                enemies[i * 10 + 6] = 0;
                short sType =  enemies[i * 10 + 2];
                if(enemies[i * 10 + 2] == 2)
                  sType = 4;
                else
                  if(enemies[i * 10 + 2] == 3)
                    sType = 5;
                  else
                    if(enemies[i * 10 + 2] == 4)
                      sType = 2;
                    else
                      if(enemies[i * 10 + 2] == 5)
                        sType = 3;
                // Before stage 3 every shooter fires a plain type 1 sprite. From stage 3 on, type
                // 23 instead spawns a type 13 sprite offset from the enemy by its direction.
                if(stage<3)
                  enemies[i * 10 + 5] = addBullet((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], sType,(short)1, 0);
                else
                if(enemies[i * 10 + 8] == 3)
                  enemies[i * 10 + 5] = addBullet((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], sType,(short)1, 0);
                else
                if(enemies[i * 10 + 8] == 23)
                {
                  // This is the spawn offset per direction, for example direction 3 gives (+16,
                  // +16). Directions 0 and 1 share (0, -8). Any other value keeps the camera-based
                  // t1/t2 computed above.
                  switch(sType)
                  {
                    case 0: // '\0'
                      t1 = enemies[i * 10 + 0];
                      t2 = enemies[i * 10 + 1] - 8;
                      break;

                    case 1: // '\001'
                      t1 = enemies[i * 10 + 0];
                      t2 = enemies[i * 10 + 1] - 8;
                      break;

                    case 2: // '\002'
                      t1 = enemies[i * 10 + 0] + 16;
                      t2 = enemies[i * 10 + 1];
                      break;

                    case 3: // '\003'
                      t1 = enemies[i * 10 + 0] + 16;
                      t2 = enemies[i * 10 + 1] + 16;
                      break;

                    case 4: // '\004'
                      t1 = enemies[i * 10 + 0];
                      t2 = enemies[i * 10 + 1] + 16;
                      break;

                    case 5: // '\005'
                      t1 = enemies[i * 10 + 0] - 16;
                      t2 = enemies[i * 10 + 1] + 16;
                      break;

                    case 6: // '\006'
                      t1 = enemies[i * 10 + 0] - 16;
                      t2 = enemies[i * 10 + 1];
                      break;

                    case 7: // '\007'
                      t1 = enemies[i * 10 + 0] - 8;
                      t2 = enemies[i * 10 + 1] - 8;
                      break;
                  }
                  addBullet((short)t1, (short)t2, sType,(short)13, 0);
                }
              }
            }
          } else
          if(enemies[i * 10 + 8] == 2)
          {
            int t1 = scrollX+104;
            int t2 = scrollY+104;
            if(Math.abs(enemies[i * 10 + 0] - t1) < 136 && Math.abs(enemies[i * 10 + 1] - t2) < 136)
            {
              if(enemies[i * 10 + 7] % 30 == 0)
                turnSprite(i);
              // Three sprites go out at frames 5, 10 and 15 of each 40-frame cycle. Each one sets
              // recoil.
              if(enemies[i * 10 + 7] % 40 == 5)
              {
                enemies[i * 10 + 3] = addBullet((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], (short)enemies[i * 10 + 2],(short)2, 0);
                recoil = true;
              }
              if(enemies[i * 10 + 7] % 40 == 10)
              {
                enemies[i * 10 + 5] = addBullet((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], (short)enemies[i * 10 + 2],(short)2, 0);
                recoil = true;
              }
              if(enemies[i * 10 + 7] % 40 == 15)
              {
                enemies[i * 10 + 6] = addBullet((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], (short)enemies[i * 10 + 2],(short)2, 0);
                recoil = true;
              }
            }
          } else
          if(enemies[i * 10 + 8] == 4 || enemies[i * 10 + 8] == 11)
          {
            int t1 = scrollX+104;
            int t2 = scrollY+104;
            if(Math.abs(enemies[i * 10 + 0] - t1) < 136 && Math.abs(enemies[i * 10 + 1] - t2) < 136)
            {
              // While [3] is above 0, the enemy slides one step per frame and counts it down. Type
              // 4 moves diagonally (-2, +2), and type 11 moves straight down. Firing only starts
              // once [3] reaches 0.
              if(enemies[i * 10 + 3] > 0)
              {
                enemies[i * 10 + 3]--;
                if(enemies[i * 10 + 8] == 4)
                  enemies[i * 10 + 0] += -2;
                enemies[i * 10 + 1] += 2;
              } else
              {
                if(enemies[i * 10 + 7] % 40 == 0)
                  aimEnemy(i);
                if(enemies[i * 10 + 7] % 40 == 10)
                  enemies[i * 10 + 5] = addBullet((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], (short)enemies[i * 10 + 2],(short)2, 0);
                if(enemies[i * 10 + 7] % 40 == 15)
                  enemies[i * 10 + 6] = addBullet((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], (short)enemies[i * 10 + 2],(short)2, 0);
              }
            }
          } else
          if(enemies[i * 10 + 8] == 5 || enemies[i * 10 + 8] == 10 || enemies[i * 10 + 8] == 8 || enemies[i * 10 + 8] == 22)
          {
            int t1 = scrollX+104;
            int t2 = scrollY+104;
            // This wider 164 px window keeps walkers active a little beyond the range used by the
            // stationary shooters.
            if(Math.abs(enemies[i * 10 + 0] - t1) < 164 && Math.abs(enemies[i * 10 + 1] - t2) < 164)
            {
              if(enemies[i * 10 + 7] % 10 == 0 && enemies[i * 10 + 8] == 10)
                aimEnemy(i);
              if(enemies[i * 10 + 7] % 40 == 0)
                if(enemies[i * 10 + 8] == 5 || enemies[i * 10 + 8] == 8 || enemies[i * 10 + 8] == 22)
                {
                  if(enemies[i * 10 + 8] == 5)
                    aimEnemy(i);
                  else
                  {
                    if(nextRandomPercent() % 2 == 0)
                      enemies[i * 10 + 2]++;
                    else
                      enemies[i * 10 + 2]--;
                    // This wraps the direction back into 0..7 after the ±1 step above.
                    if(enemies[i * 10 + 2] == 8)
                      enemies[i * 10 + 2] = 0;
                    if(enemies[i * 10 + 2] == -1)
                      enemies[i * 10 + 2] = 7;
                  }
                  // Type 22 also drops a type 13 sprite at the same per-direction offsets used for
                  // type 23.
                  if(enemies[i * 10 + 8] == 22)
                  {
                    switch(enemies[i * 10 + 2])
                    {
                      case 0: // '\0'
                        t1 = enemies[i * 10 + 0];
                        t2 = enemies[i * 10 + 1] - 8;
                        break;

                      case 1: // '\001'
                        t1 = enemies[i * 10 + 0];
                        t2 = enemies[i * 10 + 1] - 8;
                        break;

                      case 2: // '\002'
                        t1 = enemies[i * 10 + 0] + 16;
                        t2 = enemies[i * 10 + 1];
                        break;

                      case 3: // '\003'
                        t1 = enemies[i * 10 + 0] + 16;
                        t2 = enemies[i * 10 + 1] + 16;
                        break;

                      case 4: // '\004'
                        t1 = enemies[i * 10 + 0];
                        t2 = enemies[i * 10 + 1] + 16;
                        break;

                      case 5: // '\005'
                        t1 = enemies[i * 10 + 0] - 16;
                        t2 = enemies[i * 10 + 1] + 16;
                        break;

                      case 6: // '\006'
                        t1 = enemies[i * 10 + 0] - 16;
                        t2 = enemies[i * 10 + 1];
                        break;

                      case 7: // '\007'
                        t1 = enemies[i * 10 + 0] - 8;
                        t2 = enemies[i * 10 + 1] - 8;
                        break;
                    }
                    addBullet((short)t1, (short)t2, enemies[i * 10 + 2],(short)13, 0);
                  }
                } else
                {
                  // Type 10 reaches here. Every 10 frames it emits a type 7 sprite in a random
                  // direction 0..3.
                  if(enemies[i * 10 + 7] % 10 == 0)
                    addBullet((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], (short)(nextRandomPercent() % 4),(short)7, 0);
                }
              if(enemies[i * 10 + 7] % 40 == 10)
              {
                if(enemies[i * 10 + 8] == 5)
                  enemies[i * 10 + 5] = addBullet((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], (short)enemies[i * 10 + 2],(short)2, 0);
                if(enemies[i * 10 + 8] == 8)
                  addBullet((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], (short)enemies[i * 10 + 2],(short)5, 0);
              }
              if(enemies[i * 10 + 7] % 40 == 15 || enemies[i * 10 + 7] % 40 == 20)
                if(enemies[i * 10 + 8] == 8)
                  addBullet((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], (short)enemies[i * 10 + 2],(short)5, 0);
              // These movers walk for 30 frames of each 40-frame cycle and stand still for the
              // other 10. Type 10 moves at 4 px per frame, and the others at 2.
              if(enemies[i * 10 + 7] % 40 < 30)
              {
                int speed = 0;
                switch(enemies[i * 10 + 8])
                {
                  case 5: // '\005'
                  case 8: // '\b'
                  case 22: // '\026'
                    speed = 2;
                    break;

                  case 10: // '\n'
                    speed = 4;
                    break;
                }
                // Step in the current direction; a blocked tile picks a new random direction
                switch(enemies[i * 10 + 2])
                {
                  case 0: // '\0'
                    // Each direction probes the tile at its own leading edge. Right and down add
                    // 24 px, and the diagonals add 8 or 16 px. A nonzero result means blocked, and
                    // the enemy re-rolls its direction instead of moving that frame.
                    if(tileCollision(enemies[i * 10 + 0], enemies[i * 10 + 1], 1, 0) != 0)
                    {
                      enemies[i * 10 + 2] = (short)(nextRandomPercent() % 8);
                    } else
                    {
                      enemies[i * 10 + 1] -= speed;
                    }
                    break;

                  case 2: // '\002'
                    if(tileCollision(enemies[i * 10 + 0] + 24, enemies[i * 10 + 1], 0, 0) != 0)
                    {
                      enemies[i * 10 + 2] = (short)(nextRandomPercent() % 8);
                    } else
                    {
                      enemies[i * 10 + 0] += speed;
                    }
                    break;

                  case 4: // '\004'
                    if(tileCollision(enemies[i * 10 + 0], enemies[i * 10 + 1] + 24, 1, 0) != 0)
                    {
                      enemies[i * 10 + 2] = (short)(nextRandomPercent() % 8);
                    } else
                    {
                      enemies[i * 10 + 1] += speed;
                    }
                    break;

                  case 6: // '\006'
                    if(tileCollision(enemies[i * 10 + 0], enemies[i * 10 + 1], 0, 0) != 0)
                    {
                      enemies[i * 10 + 2] = (short)(nextRandomPercent() % 8);
                    } else
                    {
                      enemies[i * 10 + 0] -= speed;
                    }
                    break;

                  case 1: // '\001'
                    if(tileCollision(enemies[i * 10 + 0] + 16, enemies[i * 10 + 1], 2, 0) != 0)
                    {
                      enemies[i * 10 + 2] = (short)(nextRandomPercent() % 8);
                    } else
                    {
                      enemies[i * 10 + 1] -= speed;
                      enemies[i * 10 + 0] += speed;
                    }
                    break;

                  case 3: // '\003'
                    if(tileCollision(enemies[i * 10 + 0] + 16, enemies[i * 10 + 1] + 24, 5, 0) != 0)
                    {
                      enemies[i * 10 + 2] = (short)(nextRandomPercent() % 8);
                    } else
                    {
                      enemies[i * 10 + 1] += speed;
                      enemies[i * 10 + 0] += speed;
                    }
                    break;

                  case 5: // '\005'
                    if(tileCollision(enemies[i * 10 + 0] + 8, enemies[i * 10 + 1] + 24, 4, 0) != 0)
                    {
                      enemies[i * 10 + 2] = (short)(nextRandomPercent() % 8);
                    } else
                    {
                      enemies[i * 10 + 1] += speed;
                      enemies[i * 10 + 0] -= speed;
                    }
                    break;

                  case 7: // '\007'
                    if(tileCollision(enemies[i * 10 + 0] + 8, enemies[i * 10 + 1], 3, 0) != 0)
                    {
                      enemies[i * 10 + 2] = (short)(nextRandomPercent() % 8);
                    } else
                    {
                      enemies[i * 10 + 1] -= speed;
                      enemies[i * 10 + 0] -= speed;
                    }
                    break;
                }
              }
            }
          } else
          if(enemies[i * 10 + 8] == 6)
          {
            if(Math.abs(enemies[i * 10 + 0] - scrollX - 104) < 136 && Math.abs(enemies[i * 10 + 1] - scrollY - 104) < 136 && enemies[i * 10 + 7] % 100 == 80)
              enemies[i * 10 + 3] = addBullet((short)(enemies[i * 10 + 0] + 12), (short)(enemies[i * 10 + 1] + 24), (short)((2 * enemies[i * 10 + 2]) + 1),(short)3, 0);
          } else
          if(enemies[i * 10 + 8] == 7)
          {
            // The trap triggers when the player is within 60 px on both axes. Setting state 10
            // keeps it updating, and resetting the timer starts the 20-frame fall.
            if(enemies[i * 10 + 4] == 0 && Math.abs(playerX + scrollX - enemies[i * 10 + 0]) < 60 && Math.abs(playerY + scrollY - enemies[i * 10 + 1]) < 60)
            {
              enemies[i * 10 + 4] = 10;
              enemies[i * 10 + 7] = 0;
              enemies[i * 10 + 5] = 0;
            }
            if(enemies[i * 10 + 4] > 5)
            {
              // For 20 frames it drops 4 px per frame and drifts 2 px sideways, in the direction
              // chosen by [6]. At frame 20 it sets [5] to 10.
              if(enemies[i * 10 + 7] < 20)
              {
                if(enemies[i * 10 + 6] == 1)
                  enemies[i * 10 + 0] += -2;
                else
                  enemies[i * 10 + 0] += 2;
                enemies[i * 10 + 1] += 4;
              }
              if(enemies[i * 10 + 7] == 20)
                enemies[i * 10 + 5] = 10;
            }
          } else
          if(enemies[i * 10 + 8] == 9)
          {
            enemies[i * 10 + 1] += 8;
            if(enemies[i * 10 + 7] % 10 == 0)
              addBullet((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], (short)1,(short)6, 0);
          } else
          if(enemies[i * 10 + 8] == 13)
          {
            int t1 = scrollX+104;
            int t2 = scrollY+104;
            if(Math.abs(enemies[i * 10 + 0] - t1) < 136 && Math.abs(enemies[i * 10 + 1] - t2) < 136)
            {
              // [3] counts completed 50-frame cycles. When it reaches 2, the timer resets and the
              // enemy switches to the shorter firing pattern in the else branch.
              if(enemies[i * 10 + 3] < 2)
              {
                if(enemies[i * 10 + 7] % 50 == 0)
                {
                  enemies[i * 10 + 3]++;
                  if(enemies[i * 10 + 3] == 2)
                    enemies[i * 10 + 7] = 0;
                } else
                if(enemies[i * 10 + 7] % 50 < 20 && enemies[i * 10 + 7] % 50 > 10)
                  enemies[i * 10 + 5]++;
                else
                if(enemies[i * 10 + 7] % 50 == 25)
                {
                  aimEnemy(i);
                  addBullet((short)(enemies[i * 10 + 0] + 12), (short)(enemies[i * 10 + 1] + 24), enemies[i * 10 + 2],(short)8, 0);
                } else
                if(enemies[i * 10 + 7] % 50 < 40 && enemies[i * 10 + 7] % 50 > 30)
                  enemies[i * 10 + 5]--;
                else
                if(enemies[i * 10 + 7] % 50 < 50 && enemies[i * 10 + 7] % 50 > 40)
                  enemies[i * 10 + 1] -= 4;
              } else
              {
                if(enemies[i * 10 + 7] % 50 < 10 && enemies[i * 10 + 7] % 50 > 0)
                  enemies[i * 10 + 5]++;
                else
                if(enemies[i * 10 + 7] % 50 == 10)
                {
                  aimEnemy(i);
                  addBullet((short)(enemies[i * 10 + 0] + 12), (short)(enemies[i * 10 + 1] + 24), enemies[i * 10 + 2],(short)8, 0);
                } else
                if(enemies[i * 10 + 7] % 50 < 30 && enemies[i * 10 + 7] % 50 > 20)
                  enemies[i * 10 + 5]--;
              }
            }
          } else
          if(enemies[i * 10 + 8] == 14)
          {
            int t1 = scrollX+104;
            int t2 = scrollY+104;
            if(Math.abs(enemies[i * 10 + 0] - t1) < 136 && Math.abs(enemies[i * 10 + 1] - t2) < 136)
            {
              // [5] ramps up by 1 per frame, clamped to 6, before the five-sprite burst at phase
              // 10. It ramps back down to 0 afterwards.
              if(enemies[i * 10 + 7] % 50 <= 8 && enemies[i * 10 + 7] % 50 > 0)
              {
                enemies[i * 10 + 5]++;
                if(enemies[i * 10 + 5] > 6)
                  enemies[i * 10 + 5] = 6;
              } else
              if(enemies[i * 10 + 7] % 50 == 10)
              {
                aimEnemy(i);
                // This is a five-shot spread, with j from 1 to 5 passed as the per-sprite index.
                for(int j = 1; j < 6; j++)
                  addBullet((short)(enemies[i * 10 + 0] + 4), (short)(enemies[i * 10 + 1] + 4), enemies[i * 10 + 2],(short)9, j);
              } else
              if(enemies[i * 10 + 7] % 50 > 20 && enemies[i * 10 + 7] % 50 <= 28)
              {
                enemies[i * 10 + 5]--;
                if(enemies[i * 10 + 5] < 0)
                  enemies[i * 10 + 5] = 0;
              }
            }
          } else
          if(enemies[i * 10 + 8] == 15)
          {
            if(enemies[i * 10 + 2] == 0)
            {
              // Type 15 wakes once the camera scrolls above y = 832. It then slides right 2 px per
              // frame for about 30 frames before it starts releasing followers.
              if(scrollY < 832)
              {
                enemies[i * 10 + 2] = 1;
                enemies[i * 10 + 7] = 0;
              }
            } else
            if(enemies[i * 10 + 3] == 0)
            {
              enemies[i * 10 + 0] += 2;
              if(enemies[i * 10 + 7] > 30)
                enemies[i * 10 + 3] = 1;
            } else
            if(enemies[i * 10 + 7] % 40 == 0 && enemies[i * 10 + 5] < 6)
            {
              // This switches a following slot to behaviour type 1, one slot every 40 frames, up
              // to six: slots i + 1 to i + 6, while this enemy keeps its own type.
              enemies[(i + 1 + enemies[i * 10 + 5]) * 10 + 8] = 1;
              enemies[i * 10 + 5]++;
            }
          } else
          if(enemies[i * 10 + 8] == 16 || enemies[i * 10 + 8] == 20)
          {
            int t1 = scrollX+104;
            int t2 = scrollY+104;
            if(Math.abs(enemies[i * 10 + 0] - t1) < 136 && Math.abs(enemies[i * 10 + 1] - t2) < 136)
              if(enemies[i * 10 + 7] % 60 == 59)
                addBullet((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], (short)0,(short)12, 0);
          } else
          if(enemies[i * 10 + 8] == 17)
          {
            // Only the vertical distance is checked here, within 60 px. State 15 marks the dash.
            if(enemies[i * 10 + 4] == 0 && Math.abs(playerY + scrollY - enemies[i * 10 + 1]) < 60)
            {
              enemies[i * 10 + 7] = 0;
              enemies[i * 10 + 4] = 15;
            }
            if(enemies[i * 10 + 4] == 15)
            {
              // It dashes for 15 frames: 10 frames at (±4, +2), then 5 frames at (±8, +4). It then
              // switches to state 10, and at timer 50 it switches to state 1, which stops its
              // updates.
              if(enemies[i * 10 + 7] < 10)
              {
                if(enemies[i * 10 + 6] == 1)
                  enemies[i * 10 + 0] += -4;
                else
                  enemies[i * 10 + 0] += 4;
                enemies[i * 10 + 1] += 2;
              } else
              if(enemies[i * 10 + 7] < 15)
              {
                if(enemies[i * 10 + 6] == 1)
                  enemies[i * 10 + 0] += -8;
                else
                  enemies[i * 10 + 0] += 8;
                enemies[i * 10 + 1] += 4;
              } else
              if(enemies[i * 10 + 7] == 15)
                enemies[i * 10 + 4] = 10;
            }
            if(enemies[i * 10 + 7] == 50)
              enemies[i * 10 + 4] = 1;
          } else
          if(enemies[i * 10 + 8] == 18)
          {
            // [5] acts as a proximity flag. It is set when the player comes within 40 px on both
            // axes and cleared when the player leaves that box.
            if(enemies[i * 10 + 5] == 0)
            {
              if(Math.abs((playerX + scrollX) - enemies[i * 10 + 0]) < 40 && Math.abs((playerY + scrollY) - enemies[i * 10 + 1]) < 40)
                enemies[i * 10 + 5] = 1;
            } else
            if(enemies[i * 10 + 5] == 1 && (Math.abs((playerX + scrollX) - enemies[i * 10 + 0]) >= 40 || Math.abs((playerY + scrollY) - enemies[i * 10 + 1]) >= 40))
              enemies[i * 10 + 5] = 0;
          } else
          if(enemies[i * 10 + 8] == 19)
          {
            int t1 = scrollX+104;
            int t2 = scrollY+104;
            if(Math.abs(enemies[i * 10 + 0] - t1) < 136 && Math.abs(enemies[i * 10 + 1] - t2) < 136 && enemies[i * 10 + 7] % 50 == 10)
              for(int j = 1; j < 6; j++)
                addBullet((short)(enemies[i * 10 + 0] + 4), (short)(enemies[i * 10 + 1] + 4), (short)(3+2 * enemies[i * 10 + 5]),(short)9, j);
          } else
          if(enemies[i * 10 + 8] == 21)
          {
            if(enemies[i * 10 + 3] == 1)
              if(enemies[i * 10 + 1] > 48 * 17)
                enemies[i * 10 + 1] -= 6;
          } else
          if(enemies[i * 10 + 8] == 24)
          {
            int t1 = scrollX+104;
            int t2 = scrollY+104;
            if(Math.abs(enemies[i * 10 + 0] - t1) < 136 && Math.abs(enemies[i * 10 + 1] - t2) < 136 && (
               enemies[i * 10 + 7] %60 == 25 || enemies[i * 10 + 7] %60 == 35 || enemies[i * 10 + 7] %60 == 45))
            {
              aimEnemy(i);
              // This fires only when the aimed direction is between 2 and 6 inclusive. Other aims
              // skip the shot.
              if(enemies[i * 10 + 2] >= 2 && enemies[i * 10 + 2] <= 6)
                addBullet(enemies[i * 10 + 0], enemies[i * 10 + 1], enemies[i * 10 + 2],(short)5, 0);
            }
          }
        }
      }

      // There are 40 bullet slots of 7 shorts each. A zero in [0] marks a free slot.
      for(int i=0;i<40;++i)
        if(enemyBullets[i * 7] != 0)
          updateObject(i);
    }
    
    /**
     * This reads slot i - 1, so i must be at least 1. It only marks a preceding type 21 enemy by
     * setting its state to 1, which freezes it.
     */
    private void clearPreviousLink(int i)
    {
      if(enemies[(i - 1) * 10 + 8] == 21)
      {
        enemies[(i - 1) * 10 + 4] = 1;
      }
    }
    
    // Bullet type 16 uses a larger hit box and is not removed on a hit
    private void checkPlayerHit(int i)
    {
      // Type 16 tests a box centred 16 px right of and 64 px below the bullet origin: 24 px wide
      // either way and 48 px tall either way. Other bullets use a 12 px box around origin + 4.
      if(enemyBullets[i * 7 + 6] == 16)
      {
        // A nonzero key cancels the hit for every bullet type.
        if((Math.abs((enemyBullets[i * 7 + 1] + 16) - scrollX - (playerX + 12)) >= 24) || (Math.abs((enemyBullets[i * 7 + 2] + 16 * 4) - scrollY - (playerY + 12)) >= 16 * 3) || (hitTimer != 0))
          return;
      } else
      if((Math.abs((enemyBullets[i * 7 + 1] + 4) - scrollX - (playerX + 12)) >= 12) || (Math.abs((enemyBullets[i * 7 + 2] + 4) - scrollY - (playerY + 12)) >= 12) || (hitTimer != 0))
        return;
      // Type 16 persists after hitting. Other bullets free their slot before the player is
      // notified.
      if(enemyBullets[i * 7 + 6] != 16)
        enemyBullets[i * 7] = 0;
      onPlayerHit();
    }

/**
 * Advances one bullet slot by a frame. Each of the 40 slots in enemyBullets (280 / 7) holds: [0]
 * state, [1] x, [2] y, [3] and [4] type-dependent, [5] direction, [6] type. The caller must keep
 * j2 in 0..39, or the array access throws.
 */
private void updateObject(int j2)
{
                                // State 0 means the slot is empty, so it is skipped entirely.
                                // Below, a live bullet is only ever moved into state 2 or 3, never
                                // back to 0.
                                if (this.enemyBullets[j2*7 + 0] != 0)
                                {
                                    // For these types, slot 3 is a frame timer that ticks before
                                    // moving. Types 6 and 7 keep their own timer further down, so
                                    // they must not be listed here or they would age twice per
                                    // frame.
                                    if (enemyBullets[j2*7+6]==4||enemyBullets[j2*7+6]==8||enemyBullets[j2*7+6]==9||enemyBullets[j2*7+6]==10||enemyBullets[j2*7+6]==12) {this.enemyBullets[j2*7+3]++;
                                    // The timer is ticked first, so steering happens on frames 10,
                                    // 20, 30 and so on of the timer, never on frame 0.
                                    if ((enemyBullets[j2*7+3]%10==0)&&(enemyBullets[j2*7+6]==4||enemyBullets[j2*7+6]==12)) steerBullet(j2); //run per 10 frames.
                                    }
                                  //step size per type.
                                  int spx=2;
                                  // Type 7 and any unlisted type fall to the default step of 2.
                                  switch (this.enemyBullets[j2*7+6])
                                  {
                                  case 1: case (4): {
                                      spx=2;
                                  }
                                  break;
                                  case (2): case (3): case (5): case (11): case (12): case (13): {
                                      spx=4;
                                  }
                                  break;
                                  // Type 6 still goes through moveInDirection, but a step of 0
                                  // leaves it in place. Its real motion comes from the diagonal
                                  // switch in its lifetime branch.
                                  case (6): {
                                    spx=0;
                                  }
                                  break;
                                  case 8: case 14: case 15: case 16: {
                                    spx=8;
                                  }
                                  break;
                                  case (9): case (10): {
                                	  // With the timer ticked just above, the step alternates
                                	  // between 3 and 4 each frame, averaging 3.5 pixels.
                                	  spx=this.enemyBullets[j2*7+3]%2+3;
                                  }
                                  break;
                                  default:
	                              break;
                                  }

                                  // Types 9 and 10 reuse slot 4 as a motion pattern (1 to 5)
                                  // instead of an origin coordinate. Any other pattern value
                                  // leaves them unmoved.
                                  if (this.enemyBullets[j2*7+6]!=9 && this.enemyBullets[j2*7+6]!=10)
                                  {
                                      moveInDirection(j2, spx);
                                  }else
                                  {
                                	  if (this.enemyBullets[j2*7+4]==1) {
                                          moveInDirection(j2, spx);
                                	  }
                                	  // Patterns 2 to 5 use fixed per-direction offsets and ignore
                                	  // spx. For example, pattern 2 with direction 1 adds 2 to x
                                	  // and subtracts 4 from y.
                                	  if (this.enemyBullets[j2*7+4]==2 ) {
                                          switch (this.enemyBullets[j2*7+5])
                                          {
                                          case 0: {
                                            this.enemyBullets[j2*7 +1] += 1;
                                            this.enemyBullets[j2*7 +2] -= 3;
                                          }; break;
                                          case 1: {
                                              this.enemyBullets[j2*7 +1] += 2;
                                              this.enemyBullets[j2*7 +2] -= 4;
                                          }; break;
                                          case 2: {
                                              this.enemyBullets[j2*7 +1] += 3;
                                              this.enemyBullets[j2*7 +2]-= 1;
                                          }; break;
                                          case 3: {
                                              this.enemyBullets[j2*7 +1] += 4;
                                              this.enemyBullets[j2*7 +2] += 2;
                                          }; break;
                                          case 4: {
                                              this.enemyBullets[j2*7 +1] += 1;
                                              this.enemyBullets[j2*7 +2] += 3;
                                          }; break;
                                          case 5: {
                                              this.enemyBullets[j2*7 +1] -= 2;
                                              this.enemyBullets[j2*7 +2] += 4;
                                          }; break;
                                          case 6: {
                                              this.enemyBullets[j2*7 +1] -= 3;
                                              this.enemyBullets[j2*7 +2] += 1;
                                          }; break;
                                          case 7: {
                                              this.enemyBullets[j2*7 +1] -= 4;
                                              this.enemyBullets[j2*7 +2] -= 2;
                                          }; break;
                                          }
                                	  }
                                	  if (this.enemyBullets[j2*7+4]==3 ) {
                                          switch (this.enemyBullets[j2*7+5])
                                          {
                                          case 0: {
                                            this.enemyBullets[j2*7 +1] -= 1;
                                            this.enemyBullets[j2*7 +2] -= 3;
                                          }; break;
                                          case 1: {
                                              this.enemyBullets[j2*7 +1] += 4;
                                              this.enemyBullets[j2*7 +2] -= 2;
                                          }; break;
                                          case 2: {
                                              this.enemyBullets[j2*7 +1] += 3;
                                              this.enemyBullets[j2*7 +2]+= 1;
                                          }; break;
                                          case 3: {
                                              this.enemyBullets[j2*7 +1] += 2;
                                              this.enemyBullets[j2*7 +2] += 4;
                                          }; break;
                                          case 4: {
                                              this.enemyBullets[j2*7 +1] -= 1;
                                              this.enemyBullets[j2*7 +2] += 3;
                                          }; break;
                                          case 5: {
                                              this.enemyBullets[j2*7 +1] -= 4;
                                              this.enemyBullets[j2*7 +2] += 2;
                                          }; break;
                                          case 6: {
                                              this.enemyBullets[j2*7 +1] -= 3;
                                              this.enemyBullets[j2*7 +2] -= 1;
                                          }; break;
                                          case 7: {
                                              this.enemyBullets[j2*7 +1] -= 2;
                                              this.enemyBullets[j2*7 +2] -= 4;
                                          }; break;
                                          }
                                	  }
                                	  if (this.enemyBullets[j2*7+4]==4 ) {
                                          switch (this.enemyBullets[j2*7+5])
                                          {
                                          case 0: {
                                            this.enemyBullets[j2*7 +1] += 2;
                                            this.enemyBullets[j2*7 +2] -= 2;
                                          }; break;
                                          case 1: {
                                              this.enemyBullets[j2*7 +1] += 4;
                                          }; break;
                                          case 2: {
                                              this.enemyBullets[j2*7 +1] += 2;
                                              this.enemyBullets[j2*7 +2] -= 2;
                                          }; break;
                                          case 3: {
                                              this.enemyBullets[j2*7 +1] += 4;
                                          }; break;
                                          case 4: {
                                              this.enemyBullets[j2*7 +1] += 2;
                                              this.enemyBullets[j2*7 +2] += 2;
                                          }; break;
                                          case 5: {
                                              this.enemyBullets[j2*7 +1] -= 4;
                                          }; break;
                                          case 6: {
                                              this.enemyBullets[j2*7 +1] -= 2;
                                              this.enemyBullets[j2*7 +2]+= 2;
                                          }; break;
                                          case 7: {
                                              this.enemyBullets[j2*7 +1] -= 4;
                                          }; break;
                                          }
                                	  }
                                	  if (this.enemyBullets[j2*7+4]==5 ) {
                                          switch (this.enemyBullets[j2*7+5])
                                          {
                                          case 0: {
                                            this.enemyBullets[j2*7 +1] -= 2;
                                            this.enemyBullets[j2*7 +2] -= 2;
                                          }; break;
                                          case 1: {
                                              this.enemyBullets[j2*7 +2] -= 4;
                                          }; break;
                                          case 2: {
                                        	  this.enemyBullets[j2*7 +1] += 2;
                                              this.enemyBullets[j2*7 +2] += 2;
                                          }; break;
                                          case 3: {
                                              this.enemyBullets[j2*7 +2] += 4;
                                          }; break;
                                          case 4: {
                                        	  this.enemyBullets[j2*7 +1] -= 2;
                                              this.enemyBullets[j2*7 +2] += 2;
                                          }; break;
                                          case 5: {
                                              this.enemyBullets[j2*7 +2] += 4;
                                          }; break;
                                          case 6: {
                                              this.enemyBullets[j2*7 +1] -= 2;
                                              this.enemyBullets[j2*7 +2] -= 2;
                                          }; break;
                                          case 7: {
                                              this.enemyBullets[j2*7 +2] -= 4;
                                          }; break;
                                          }
                                	  }
                                  }
                                  // The player hit test runs after the move and before the
                                  // lifetime checks. A bullet that expires this frame can
                                  // therefore still hit at its final position.
                                  checkPlayerHit(j2);
                                  // For these types, slots 3 and 4 hold the origin x and y. The
                                  // bullet stays alive while it is within 40 of the origin on both
                                  // axes and within 30 on at least one, which cuts off the corners
                                  // of the square. It also needs a free tile, a hazard, or a wall
                                  // under it. For example, an offset of (35, 35) fails the 30 test
                                  // and ends the bullet.
                                  if ((enemyBullets[j2*7+6]==1||enemyBullets[j2*7 +6]==5||enemyBullets[j2*7+6]==13))
                                  {
                                      if (Math.abs(enemyBullets[j2*7+1] - enemyBullets[j2*7+3]) <= 40 && Math.abs(enemyBullets[j2*7+2] - enemyBullets[j2*7+4]) <= 40 && (Math.abs(enemyBullets[j2*7+1] - enemyBullets[j2*7+3]) <= 30 || Math.abs(enemyBullets[j2*7+2] - enemyBullets[j2*7+4]) <= 30) && (tileCollision(enemyBullets[j2*7 +1], enemyBullets[j2*7 +2], 0, 2)==0 || isHazard(enemyBullets[j2*7+1], enemyBullets[j2*7+2]) || isWall(enemyBullets[j2*7+1],enemyBullets[j2*7+2]))) return;
                                      // State 2 is set unconditionally here. For the 2/3 branch,
                                      // by contrast, an existing state 2 is never lowered to 3.
                                      this.enemyBullets[j2*7] = 2;
                                  }else if (this.enemyBullets[j2*7+6]==2 || this.enemyBullets[j2*7+6]==3||this.enemyBullets[j2*7+6]==11)
                                  {
                                   // Same origin-box rule as above, but with 100/80 limits.
                                   if (Math.abs(enemyBullets[j2*7+1] - enemyBullets[j2*7+3])<=100 && Math.abs(enemyBullets[j2*7+2] - enemyBullets[j2*7+4])<=100  && (Math.abs(enemyBullets[j2*7+1] - enemyBullets[j2*7+3])<=80 ||Math.abs(enemyBullets[j2*7+2] - enemyBullets[j2*7+4])<=80 ) && (tileCollision(this.enemyBullets[j2*7+1], this.enemyBullets[j2*7+2],0,2)==0 || isHazard(enemyBullets[j2*7+1], enemyBullets[j2*7+2]) || isWall(enemyBullets[j2*7+1],enemyBullets[j2*7+2]))) return;
                                      if (this.enemyBullets[j2*7+6]==2||this.enemyBullets[j2*7+6]==11) this.enemyBullets[j2*7] = 2;
                                      // Only type 3 ends in state 3, and it never overwrites a
                                      // slot already in state 2.
                                      if (this.enemyBullets[j2*7+6]==3&&this.enemyBullets[j2*7]!=2) this.enemyBullets[j2*7] = 3;
                                  }else if (this.enemyBullets[j2*7+6]==4)
                                  {
                                      // Types 4 and 12 have no range limit. They live for 150
                                      // ticks of their timer and then end in state 3, unless they
                                      // are already in state 2.
                                      if (this.enemyBullets[j2*7+3]<=150) return;
                                      if (this.enemyBullets[j2*7] != 2) this.enemyBullets[j2*7] = 3;
                                  }else if (this.enemyBullets[j2*7+6]==6)
                                  {
                                      // Type 6 keeps its own timer here because the shared tick at
                                      // the top does not include it. Starting from 0, it moves on
                                      // ticks 1 to 15, which is 15 × 2 = 30 pixels on each axis,
                                      // and then expires.
                                      this.enemyBullets[j2*7+3]++;
                                      if (this.enemyBullets[j2*7+3]<16)
                                      {
                                          // Directions 0 to 3 here are the four diagonals, not the
                                          // eight-way encoding used by moveInDirection. Any other
                                          // value leaves the bullet still until it expires.
                                          switch (this.enemyBullets[j2*7+5])
                                          {
                                          case (0): {
                                              this.enemyBullets[j2*7+1] -= 2;
                                              this.enemyBullets[j2*7+2] -= 2;
                                          }
                                          break;
                                          case (1): {
                                              this.enemyBullets[j2*7+1] -= 2;
                                              this.enemyBullets[j2*7+2] += 2;
                                          }
                                          break;
                                          case (2): {
                                              this.enemyBullets[j2*7+1] += 2;
                                              this.enemyBullets[j2*7+2] -= 2;
                                          }
                                          break;
                                          case (3): {
                                              this.enemyBullets[j2*7+1] += 2;
                                              this.enemyBullets[j2*7+2] += 2;
                                          }
                                          break;
                                          }
                                      }else {
                                          if (this.enemyBullets[j2*7] != 2) this.enemyBullets[j2*7] = 3;
                                      }
                                  } else if (this.enemyBullets[j2*7+6]==7)
                                  {
                                      // Type 7 already moved 2 per frame in its direction through
                                      // the default step. This adds a further drift of -1,-1 for
                                      // 15 ticks.
                                      this.enemyBullets[j2*7+3]++;
                                      if (this.enemyBullets[j2*7+3]<16)
                                      {
                                            this.enemyBullets[j2*7+1] -= 1;
                                             this.enemyBullets[j2*7+2] -= 1;
                                      }else if (this.enemyBullets[j2*7] != 2) this.enemyBullets[j2*7] = 3;
                                  } else if (this.enemyBullets[j2*7+6]==8)
                                  {
                                      // The timer was ticked at the top, so type 8 survives 35
                                      // frames and ends on the 36th tick.
                                      if (this.enemyBullets[j2*7+3]<=35) return;
                                      this.enemyBullets[j2*7] = 2;
                                  }else if (this.enemyBullets[j2*7+6]==9)
                                  {
                                	  // This ends the bullet after 20 ticks, or earlier on hitting
                                	  // a non-free tile that is not a hazard.
                                	  if (this.enemyBullets[j2*7+3]>20 || (tileCollision(this.enemyBullets[j2*7+1], this.enemyBullets[j2*7+2],0,2)!=0 && !isHazard(enemyBullets[j2*7+1], enemyBullets[j2*7+2]))) this.enemyBullets[j2*7] = 2;
                                  }else if (this.enemyBullets[j2*7+6]==10)
                                  {
                                	  // Same rule as type 9, with twice the lifetime.
                                	  if (this.enemyBullets[j2*7+3]>40 || (tileCollision(this.enemyBullets[j2*7+1], this.enemyBullets[j2*7+2],0,2)!=0 && !isHazard(enemyBullets[j2*7+1], enemyBullets[j2*7+2]))) this.enemyBullets[j2*7] = 2;
                                  }else if (this.enemyBullets[j2*7+6]==12)
                                  {
                                      if (this.enemyBullets[j2*7+3]<=150) return;
                                      if (this.enemyBullets[j2*7] != 2) this.enemyBullets[j2*7] = 3;
                                  }else if (this.enemyBullets[j2*7+6]==14)
                                  {
                                      //fixed positions mark their slot once.
                                      if (enemyBullets[j2*7+1]==114&&enemyBullets[j2*7+2]==116) {
                              	        // With enemyCount at 49, these flags sit at enemies[580 +
                              	        // k] for k = 0..9, so enemies must be at least 590 long.
                              	        // Because the coordinates must match exactly, a step that
                              	        // jumps over a point never triggers it. The flag makes
                              	        // each markTiles(11 + k) call happen only once.
                              	        if (enemies[(((enemyCount+9)*10)+0)]==0)
                                        {enemies[(((enemyCount+9)*10)+0)] = 1;
                                        markTiles(11);}
                                      }
                                      else if (enemyBullets[j2*7+1]==34&&enemyBullets[j2*7+2]==196) {
                               	    if (enemies[(((enemyCount+9)*10)+1)]==0)
                                        {enemies[(((enemyCount+9)*10)+1)] = 1;
                                        markTiles(12);}
                                      }
                                      else if (enemyBullets[j2*7+1]==208 && enemyBullets[j2*7+2]==198) {
                                	if (enemies[(((enemyCount+9)*10)+2)]==0)
                                    {enemies[(((enemyCount+9)*10)+2)] = 1;
                                      markTiles(13);}
                                      }
                                      else if (enemyBullets[j2*7+1]==300&&enemyBullets[j2*7+2]==114) {
		                                	if (enemies[(((enemyCount+9)*10)+3)]==0)
		                                    {enemies[(((enemyCount+9)*10)+3)] = 1;
		                                      markTiles(14);}
		                          }
                                      else if (enemyBullets[j2*7+1]==380 && enemyBullets[j2*7+2]==194) {
		                                	if (enemies[(((enemyCount+9)*10)+4)]==0)
		                                    {enemies[(((enemyCount+9)*10)+4)] = 1;
		                                      markTiles(15);}
		                          }
                                      else if (enemyBullets[j2*7+1]==202&&enemyBullets[j2*7+2]==116) {
		                                	if (enemies[(((enemyCount+9)*10)+5)]==0)
		                                    {enemies[(((enemyCount+9)*10)+5)] = 1;
		                                      markTiles(16);}
		                          }
                                      else if (enemyBullets[j2*7+1]==122 && enemyBullets[j2*7+2]==196) {
		                                	if (enemies[(((enemyCount+9)*10)+6)]==0)
		                                    {enemies[(((enemyCount+9)*10)+6)] = 1;
		                                      markTiles(17);}
		                          }
                                      else if (enemyBullets[j2*7+1]==296 && enemyBullets[j2*7+2]==198) {
		                                	if (enemies[(((enemyCount+9)*10)+7)]==0)
		                                    {enemies[(((enemyCount+9)*10)+7)] = 1;
		                                      markTiles(18);}
		                          }
                                      else if (enemyBullets[j2*7+1]==388&&enemyBullets[j2*7+2]==114) {
		                                	if (enemies[(((enemyCount+9)*10)+8)]==0)
		                                    {enemies[(((enemyCount+9)*10)+8)] = 1;
		                                      markTiles(19);}
		                          }
                                      else if (enemyBullets[j2*7+1]==468&&enemyBullets[j2*7+2]==194) {
		                                	if (enemies[(((enemyCount+9)*10)+9)]==0)
		                                    {enemies[(((enemyCount+9)*10)+9)] = 1;
		                                      markTiles(20);}
		                          }
                                      // Type 14 uses a wider origin box (180/152) and, unlike the
                                      // others, does not stay alive on a hazard tile.
                                      if (Math.abs(enemyBullets[j2*7+1] - enemyBullets[j2*7+3]) <= 180 && Math.abs(enemyBullets[j2*7+2] - enemyBullets[j2*7+4])<=180  && (Math.abs(enemyBullets[j2*7+1] - enemyBullets[j2*7+3])<=152 ||Math.abs(enemyBullets[j2*7+2] - enemyBullets[j2*7+4])<=152 ) && (tileCollision(this.enemyBullets[j2*7+1], this.enemyBullets[j2*7+2],0,2)==0 || isWall(enemyBullets[j2*7+1],enemyBullets[j2*7+2]))) return;

                                this.enemyBullets[j2*7] = 2;
                                  }else if (this.enemyBullets[j2*7+6]==15)
                                  {
                                      // Same origin-box rule, with 120/90 limits.
                                      if (Math.abs(enemyBullets[j2*7+1] - enemyBullets[j2*7+3]) <= 120 && Math.abs(enemyBullets[j2*7+2] - enemyBullets[j2*7+4])<=120  && (Math.abs(enemyBullets[j2*7+1] - enemyBullets[j2*7+3])<=90 ||Math.abs(enemyBullets[j2*7+2] - enemyBullets[j2*7+4])<=90 ) && (tileCollision(this.enemyBullets[j2*7+1], this.enemyBullets[j2*7+2],0,2)==0 || isHazard(enemyBullets[j2*7+1], enemyBullets[j2*7+2]) || isWall(enemyBullets[j2*7+1],enemyBullets[j2*7+2]))) return;

                                        this.enemyBullets[j2*7] = 2;
                                  }else if (this.enemyBullets[j2*7+6]==16)
                                  {
                                      // Type 16 is limited only by vertical distance from its
                                      // origin y in slot 4. There is no tile check and no
                                      // horizontal limit.
                                      if (Math.abs(enemyBullets[j2*7+2] - enemyBullets[j2*7+4])>180) {
                                              this.enemyBullets[j2*7] = 2;
                                      }
                                  }
                                }
    }

    //eight-direction step by spx, direction in slot 5.
    private void moveInDirection(int j2, int spx)
    {
                                          switch (this.enemyBullets[j2*7+5])
                                          {
                                          case 0: {
                                            this.enemyBullets[j2*7 +2] -= spx;
                                          }; break;
                                          case 1: {
                                              this.enemyBullets[j2*7 +1] += spx;
                                              this.enemyBullets[j2*7 +2] -= spx;
                                          }; break;
                                          case 2: {
                                              this.enemyBullets[j2*7 +1] += spx;
                                          }; break;
                                          case 3: {
                                              this.enemyBullets[j2*7 +1] += spx;
                                              this.enemyBullets[j2*7 +2] += spx;
                                          }; break;
                                          case 4: {
                                              this.enemyBullets[j2*7 +2] += spx;
                                          }; break;
                                          case 5: {
                                              this.enemyBullets[j2*7 +1] -= spx;
                                              this.enemyBullets[j2*7 +2] += spx;
                                          }; break;
                                          case 6: {
                                              this.enemyBullets[j2*7 +1] -= spx;
                                          }; break;
                                          case 7: {
                                              this.enemyBullets[j2*7 +1] -= spx;
                                              this.enemyBullets[j2*7 +2] -= spx;
                                          }; break;
                                          }
    }
	/**
	 * Only stages 4 and 5 have walls; every other stage returns false. Bounds are exclusive, so a
	 * point exactly on an edge is not inside a wall.
	 */
	private boolean isWall(final int x, final int y) {
		if (stage == 4) {
			if ((x > 184 && x < 296 && y > 2132 && y < 2232) || (x > 156 && x < 264 && y > 1480 && y < 1608)
					|| (x > 284 && x < 420 && y > 1368 && y < 1400) || (x > 184 && x < 260 && y > 552 && y < 616)
					|| (x > 248 && x < 400 && y > 584 && y < 624) || (x > 376 && x < 452 && y > 552 && y < 592)) {
				return true;
			}
			// Everything above y 88 on stage 4 counts as wall, which keeps movement from passing
			// the top of the map.
			if (y < 88) {
				return true;
			}
		} else if (stage == 5) {
			if (y > 2864 && x < 176) {
				return true;
			}
			// Bands with no x test, such as 1564 to 1808, block the whole width of the stage.
			if ((y > 2400 && y < 2560 && x < 352 && x > 192) || (y > 1904 && y < 2224 && x < 72)
					|| (y > 1904 && y < 2144 && x > 376) || (y > 1564 && y < 1808) || (y > 992 && y < 1180 && x < 316)
					|| (y > 940 && y < 1180 && x > 444) || (y > 700 && y < 880 && x < 136) || (y > 700 && y < 880 && x > 444)
					|| (y > 464 && y < 704) || (y < 240 && x > 36 && x < 468)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Hazard areas are checked separately from walls and are given per stage 0 to 5. Any other
	 * stage value has no hazards.
	 */
	private boolean isHazard(final int x, final int y) {
		if (stage == 0) {
			if (x > 128 && x < 250 && y > 1380 && y < 1680) {
				return true;
			}
		} else if (stage == 1) {
			if ((x > 0 && x < 120 && y > 2254 && y < 2440) || (y > 364 && y < 608) || (y < 208)) {
				return true;
			}
		} else if (stage == 2) {
			if (y < 128 || (y > 1424 && y < 1768) || (y > 2352 && y < 2592 && x < 176) || (y > 2224 && y < 2288 && x < 384)
					|| (y > 1768 && y < 2160 && x < 96) || (y > 1208 && y < 1316 && x < 96) || (y > 1312 && y < 1364 && x < 176)
					|| (y > 1360 && y < 1428 && x < 304) || (y > 2588 && y < 2612 && x < 112 && x > 48)
					|| (y > 2736 && y < 2752 && x < 368 && x > 268) || (y > 1804 && y < 1824 && x < 208 && x > 140)
					|| (y > 572 && y < 596 && x < 308 && x > 204)) {
				return true;
			}
		} else if (stage == 3) {
			if ((y > 2156 && y < 2788 && x < 376 && x > 50) || (x > 360 && x < 412 && y > 2564 && y < 2700)
					|| (x > 300 && x < 460 && y > 2180 && y < 2400)) {
				return true;
			}
		} else if (stage == 4) {
			// The x <= 128 and x > 128 tests split the row at x 128 so the two pieces have
			// different top edges. Together they cover the full width.
			if ((y > 2480 && y < 2688 && x > 128) || (y > 2408 && y < 2688 && x <= 128) || (y > 1708 && y < 2036 && x <= 480)
					|| (y > 1736 && y < 2032 && x > 480) || (y > 548 && y < 832 && x <= 184)
					|| (y > 636 && y < 832 && x > 184)) {
				return true;
			}
		} else if (stage == 5) {
			if (y < 120) {
				return true;
			}
		}
		return false;
	}

	// Each enemy takes 10 shorts: [0] x, [1] y, [2] direction (0-7); blocked enemies pick a random new direction.
	private void moveEnemy(final int n) {
		// Enemies move only when slot 7 is even. If slot 7 counts frames, this halves their speed.
		if (enemies[n * 10 + 7] % 2 == 0) {
			switch (enemies[n * 10 + 2]) {
				case 0: {
					// Moving up is allowed only while the enemy stays less than 60 above scrollY.
					// For example, with scrollY 1000 the enemy stops rising at y 941, then picks a
					// new direction.
					if (tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1], 1, 1) == 0 && scrollY - enemies[n * 10 + 1] < 60) {
						final short[] ys = this.enemies;
						final int yIndex = n * 10 + 1;
						--ys[yIndex];
						// Slot 5 is 0 when the tile is free and 10 when tileCollision returned 1.
						// The enemy still steps in both cases; any other result makes it choose a
						// new direction instead.
						this.enemies[n * 10 + 5] = 0;
						break;
					}
					if (tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1], 1, 1) == 1 && scrollY - enemies[n * 10 + 1] < 60) {
						final short[] ys = this.enemies;
						final int yIndex = n * 10 + 1;
						--ys[yIndex];
						this.enemies[n * 10 + 5] = 10;
						break;
					}
					// nextRandom() % 8 is taken to lie in 0 to 7 here. If nextRandom could return
					// a negative value, direction would go negative and no case would match.
					this.enemies[n * 10 + 2] = (short) (nextRandomPercent() % 8);
					break;
				}
				case 1: {
					// Diagonal moves test both the current cell and the cell 8 pixels along the
					// move, so the enemy cannot cut through a corner.
					if (tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1], 1, 1) == 0
							&& tileCollision(enemies[n * 10 + 0] + 8, enemies[n * 10 + 1], 1, 1) == 0
							&& scrollY - enemies[n * 10 + 1] < 60) {
						final short[] ys = this.enemies;
						final int yIndex = n * 10 + 1;
						--ys[yIndex];
						final short[] xs = this.enemies;
						final int xIndex = n * 10;
						++xs[xIndex];
						this.enemies[n * 10 + 5] = 0;
						break;
					}
					if (tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1], 1, 1) <= 1
							&& tileCollision(enemies[n * 10 + 0] + 8, enemies[n * 10 + 1], 1, 1) <= 1
							&& scrollY - enemies[n * 10 + 1] < 60) {
						final short[] ys = this.enemies;
						final int yIndex = n * 10 + 1;
						--ys[yIndex];
						final short[] xs = this.enemies;
						final int xIndex = n * 10;
						++xs[xIndex];
						this.enemies[n * 10 + 5] = 10;
						break;
					}
					this.enemies[n * 10 + 2] = (short) (nextRandomPercent() % 8);
					break;
				}
				case 2: {
					if (tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1] + 8, 1, 1) == 0) {
						final short[] ys = this.enemies;
						final int yIndex = n * 10 + 1;
						++ys[yIndex];
						this.enemies[n * 10 + 5] = 0;
						break;
					}
					if (tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1] + 8, 1, 1) == 1) {
						final short[] ys = this.enemies;
						final int yIndex = n * 10 + 1;
						++ys[yIndex];
						this.enemies[n * 10 + 5] = 10;
						break;
					}
					this.enemies[n * 10 + 2] = (short) (nextRandomPercent() % 8);
					break;
				}
				case 3: {
					if (tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1] + 8, 1, 1) == 0
							&& tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1], 1, 1) == 0) {
						final short[] ys = this.enemies;
						final int yIndex = n * 10 + 1;
						++ys[yIndex];
						final short[] xs = this.enemies;
						final int xIndex = n * 10;
						--xs[xIndex];
						this.enemies[n * 10 + 5] = 0;
						break;
					}
					if (tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1] + 8, 1, 1) <= 1
							&& tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1], 1, 1) <= 1) {
						final short[] ys = this.enemies;
						final int yIndex = n * 10 + 1;
						++ys[yIndex];
						final short[] xs = this.enemies;
						final int xIndex = n * 10;
						--xs[xIndex];
						this.enemies[n * 10 + 5] = 10;
						break;
					}
					this.enemies[n * 10 + 2] = (short) (nextRandomPercent() % 8);
					break;
				}
				case 4: {
					if (tileCollision(enemies[n * 10 + 0] + 8, enemies[n * 10 + 1], 1, 1) == 0) {
						final short[] xs = this.enemies;
						final int xIndex = n * 10;
						++xs[xIndex];
						this.enemies[n * 10 + 5] = 0;
						break;
					}
					if (tileCollision(enemies[n * 10 + 0] + 8, enemies[n * 10 + 1], 1, 1) == 1) {
						final short[] xs = this.enemies;
						final int xIndex = n * 10;
						++xs[xIndex];
						this.enemies[n * 10 + 5] = 10;
						break;
					}
					this.enemies[n * 10 + 2] = (short) (nextRandomPercent() % 8);
					break;
				}
				case 5: {
					if (tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1] + 8, 1, 1) == 0
							&& tileCollision(enemies[n * 10 + 0] + 8, enemies[n * 10 + 1], 1, 1) == 0) {
						final short[] ys = this.enemies;
						final int yIndex = n * 10 + 1;
						++ys[yIndex];
						final short[] xs = this.enemies;
						final int xIndex = n * 10;
						++xs[xIndex];
						this.enemies[n * 10 + 5] = 0;
						break;
					}
					if (tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1] + 8, 1, 1) <= 1
							&& tileCollision(enemies[n * 10 + 0] + 8, enemies[n * 10 + 1], 1, 1) <= 1) {
						final short[] ys = this.enemies;
						final int yIndex = n * 10 + 1;
						++ys[yIndex];
						final short[] xs = this.enemies;
						final int xIndex = n * 10;
						++xs[xIndex];
						this.enemies[n * 10 + 5] = 10;
						break;
					}
					this.enemies[n * 10 + 2] = (short) (nextRandomPercent() % 8);
					break;
				}
				case 6: {
					if (tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1], 1, 1) == 0) {
						// Below stage 3 this case leaves slot 5 unchanged, so the previous 0 or 10
						// is kept.
						if (stage < 3) {
							final short[] xs = this.enemies;
							final int xIndex = n * 10;
							--xs[xIndex];
						} else {
							final short[] xs = this.enemies;
							final int xIndex = n * 10;
							--xs[xIndex];
							this.enemies[n * 10 + 5] = 0;
						}
						break;
					}
					if (tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1], 1, 1) == 1) {
						final short[] xs = this.enemies;
						final int xIndex = n * 10;
						--xs[xIndex];
						this.enemies[n * 10 + 5] = 10;
						break;
					}
					this.enemies[n * 10 + 2] = (short) (nextRandomPercent() % 8);
					break;
				}
				case 7: {
					// Both calls test the same cell here.
					if (tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1], 1, 1) == 0
							&& tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1], 1, 1) == 0
							&& scrollY - enemies[n * 10 + 1] < 60) {
						final short[] ys = this.enemies;
						final int yIndex = n * 10 + 1;
						--ys[yIndex];
						final short[] xs = this.enemies;
						final int xIndex = n * 10;
						--xs[xIndex];
						this.enemies[n * 10 + 5] = 0;
						break;
					}
					if ((tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1], 1, 1) == 1
							|| tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1], 1, 1) == 1)
							&& scrollY - enemies[n * 10 + 1] < 60) {
						final short[] ys = this.enemies;
						final int yIndex = n * 10 + 1;
						--ys[yIndex];
						final short[] xs = this.enemies;
						final int xIndex = n * 10;
						--xs[xIndex];
						this.enemies[n * 10 + 5] = 10;
						break;
					}
					this.enemies[n * 10 + 2] = (short) (nextRandomPercent() % 8);
					break;
				}
			}
			// An enemy more than 300 below scrollY gets slot 4 set to 5.
			if (enemies[n * 10 + 1] - scrollY > 300) {
				this.enemies[(n * 10 + 4)] = 5;
			}
		}
	}

	// Turns a homing bullet's direction (0-7) one step towards the player.
	private void steerBullet(final int n) {
		int targetX = playerX;
		final int targetY = playerY;
		// Directions run clockwise, from 0 for up through 2 right, 4 down and 6 left.
		final int bulletX = enemyBullets[n * 7 + 1] - scrollX;
		final int bulletY = enemyBullets[n * 7 + 2] - scrollY;
		if (targetX == bulletX) {
			if (targetY < bulletY) {
				if (enemyBullets[n * 7 + 5] == 0) {
					return;
				}
				if (enemyBullets[n * 7 + 5] > 0 && enemyBullets[n * 7 + 5] < 4) {
					final short[] dirs = this.enemyBullets;
					final int dirIndex = n * 7 + 5;
					--dirs[dirIndex];
				} else {
					final short[] dirs = this.enemyBullets;
					final int dirIndex = n * 7 + 5;
					++dirs[dirIndex];
				}
				if (enemyBullets[n * 7 + 5] <= 7) {
					return;
				}
				// Direction is kept in 0 to 7 by hand: stepping past 7 wraps to 0, and stepping
				// below 0 wraps to 7.
				enemyBullets[n * 7 + 5] = 0;
			} else {
				if (enemyBullets[n * 7 + 5] == 4) {
					return;
				}
				if (enemyBullets[n * 7 + 5] >= 0 && enemyBullets[n * 7 + 5] < 4) {
					final short[] dirs = this.enemyBullets;
					final int dirIndex = n * 7 + 5;
					++dirs[dirIndex];
				} else {
					final short[] dirs = this.enemyBullets;
					final int dirIndex = n * 7 + 5;
					--dirs[dirIndex];
				}
				if (enemyBullets[n * 7 + 5] >= 0) {
					return;
				}
				enemyBullets[n * 7 + 5] = 7;
			}
		} else if (targetY == bulletY) {
			if (targetX >= bulletX) {
				if (enemyBullets[n * 7 + 5] == 2) {
					return;
				}
				if (enemyBullets[n * 7 + 5] > 2 && enemyBullets[n * 7 + 5] < 6) {
					final short[] dirs = this.enemyBullets;
					final int dirIndex = n * 7 + 5;
					--dirs[dirIndex];
				} else {
					final short[] dirs = this.enemyBullets;
					final int dirIndex = n * 7 + 5;
					++dirs[dirIndex];
				}
				if (enemyBullets[n * 7 + 5] <= 7) {
					return;
				}
				enemyBullets[n * 7 + 5] = 0;
			} else {
				if (enemyBullets[n * 7 + 5] == 6) {
					return;
				}
				if (enemyBullets[n * 7 + 5] > 2 && enemyBullets[n * 7 + 5] < 6) {
					final short[] dirs = this.enemyBullets;
					final int dirIndex = n * 7 + 5;
					++dirs[dirIndex];
				} else {
					final short[] dirs = this.enemyBullets;
					final int dirIndex = n * 7 + 5;
					--dirs[dirIndex];
				}
				if (enemyBullets[n * 7 + 5] >= 0) {
					return;
				}
				enemyBullets[n * 7 + 5] = 7;
			}
		} else if (targetX > bulletX && targetY > bulletY) {
			if (enemyBullets[n * 7 + 5] == 3) {
				return;
			}
			if (enemyBullets[n * 7 + 5] > 3 && enemyBullets[n * 7 + 5] <= 7) {
				final short[] dirs = this.enemyBullets;
				final int dirIndex = n * 7 + 5;
				--dirs[dirIndex];
			} else {
				final short[] dirs = this.enemyBullets;
				final int dirIndex = n * 7 + 5;
				++dirs[dirIndex];
			}
		} else if (targetX > bulletX && targetY < bulletY) {
			if (enemyBullets[n * 7 + 5] == 1) {
				return;
			}
			if (enemyBullets[n * 7 + 5] > 1 && enemyBullets[n * 7 + 5] <= 5) {
				final short[] dirs = this.enemyBullets;
				final int dirIndex = n * 7 + 5;
				--dirs[dirIndex];
			} else {
				final short[] dirs = this.enemyBullets;
				final int dirIndex = n * 7 + 5;
				++dirs[dirIndex];
			}
			if (enemyBullets[n * 7 + 5] <= 7) {
				return;
			}
			enemyBullets[n * 7 + 5] = 0;
		} else if (targetX < bulletX && targetY < bulletY) {
			if (enemyBullets[n * 7 + 5] == 7) {
				return;
			}
			if (enemyBullets[n * 7 + 5] > 3 && enemyBullets[n * 7 + 5] < 7) {
				final short[] dirs = this.enemyBullets;
				final int dirIndex = n * 7 + 5;
				++dirs[dirIndex];
			} else {
				final short[] dirs = this.enemyBullets;
				final int dirIndex = n * 7 + 5;
				--dirs[dirIndex];
			}
			if (enemyBullets[n * 7 + 5] >= 0) {
				return;
			}
			enemyBullets[n * 7 + 5] = 7;
		} else {
			// This guard can only return when the player is exactly level with the bullet on an
			// axis, which the earlier branches have already handled.
			if (targetX >= bulletX || targetY <= bulletY) {
				return;
			}
			if (enemyBullets[n * 7 + 5] == 5) {
				return;
			}
			if (enemyBullets[n * 7 + 5] > 1 && enemyBullets[n * 7 + 5] < 5) {
				final short[] dirs = this.enemyBullets;
				final int dirIndex = n * 7 + 5;
				++dirs[dirIndex];
			} else {
				final short[] dirs = this.enemyBullets;
				final int dirIndex = n * 7 + 5;
				--dirs[dirIndex];
			}
			if (enemyBullets[n * 7 + 5] >= 0) {
				return;
			}
			enemyBullets[n * 7 + 5] = 7;
		}
	}

	/**
	 * Points an enemy straight at the player in one step, using the same 0 to 7 clockwise
	 * directions as the bullets. Ties on an axis choose down or right.
	 */
	private void aimEnemy(final int n) {
		final int targetX = playerX;
		final int targetY = playerY;
		final int enemyX = enemies[n * 10 + 0] - scrollX;
		final int enemyY = enemies[n * 10 + 1] - scrollY;
		if (targetX == enemyX) {
			if (targetY >= enemyY) {
				enemies[n * 10 + 2] = 4;
			} else {
				enemies[n * 10 + 2] = 0;
			}
		} else if (targetY == enemyY) {
			if (targetX >= enemyX) {
				enemies[n * 10 + 2] = 2;
			} else {
				enemies[n * 10 + 2] = 6;
			}
		} else if (targetX >= enemyX && targetY >= enemyY) {
			enemies[n * 10 + 2] = 3;
		} else if (targetX >= enemyX && targetY <= enemyY) {
			enemies[n * 10 + 2] = 1;
		} else if (targetX <= enemyX && targetY <= enemyY) {
			enemies[n * 10 + 2] = 7;
		} else {
			// Only the down-left case reaches this point. The guard just confirms that case before
			// setting direction 5.
			if (targetX > enemyX || targetY < enemyY) {
				return;
			}
			enemies[n * 10 + 2] = 5;
		}
	}

	{
		// The array holds 280 shorts, which is room for 40 bullets of 7 shorts each. Bullet index
		// n must stay below 40.
		this.enemyBullets = new short[280];
		this.stage = 0;
		this.scrollX = 0;
		this.scrollY = 0;
		this.playerX = 0;
		this.playerY = 0;
		this.jeepImage = null;
	}

    // Points a sprite toward the player: aiming types snap to the direction at once,
    // turning types rotate one step per call.
    private void turnSprite(int spriteSlot) {
        int playerWorldX = playerX;
        int playerWorldY = playerY;
        // Screen-relative position of the sprite, compared with playerX/playerY, which are also
        // screen-relative.
        int spriteWorldX = enemies[(spriteSlot * 10) + 0] - scrollX;
        int spriteWorldY = enemies[(spriteSlot * 10) + 1] - scrollY;

        // Aiming types 1, 3, 10 and -1 face the player's octant directly. When x or y is equal,
        // the vertical or horizontal direction wins over a diagonal.
        if (enemies[(spriteSlot * 10) + 8] == 1 || enemies[(spriteSlot * 10) + 8] == 3 || enemies[(spriteSlot * 10) + 8] == 10 || enemies[(spriteSlot * 10) + 8] == -1) {
            if (playerWorldX == spriteWorldX) {
                if (playerWorldY >= spriteWorldY) {
                    enemies[(spriteSlot * 10) + 2] = 2;
                } else {
                    enemies[(spriteSlot * 10) + 2] = 0;
                }
            } else if (playerWorldY == spriteWorldY) {
                if (playerWorldX >= spriteWorldX) {
                    enemies[(spriteSlot * 10) + 2] = 4;
                } else {
                    enemies[(spriteSlot * 10) + 2] = 6;
                }
            } else if (playerWorldX >= spriteWorldX && playerWorldY >= spriteWorldY) {
                enemies[(spriteSlot * 10) + 2] = 5;
            } else if (playerWorldX >= spriteWorldX && playerWorldY <= spriteWorldY) {
                enemies[(spriteSlot * 10) + 2] = 1;
            } else if (playerWorldX <= spriteWorldX && playerWorldY <= spriteWorldY) {
                enemies[(spriteSlot * 10) + 2] = 7;
            } else if (playerWorldX <= spriteWorldX && playerWorldY >= spriteWorldY) {
                enemies[(spriteSlot * 10) + 2] = 3;
            }

            // A sprite more than 240 units away from its start y (slot +9) faces a random
            // direction instead of the player.
            if (Math.abs(enemies[(spriteSlot * 10) + 1] - enemies[(spriteSlot * 10) + 9]) > 240) {
                // nextRandomPercent() % 8 keeps the result in the direction range 0..7.
                enemies[(spriteSlot * 10) + 2] = (short) (nextRandomPercent() % 8);
            }
            return;
        }

        // Only types 0, 2 and 4 turn gradually; every other type keeps its current direction.
        if (enemies[(spriteSlot * 10) + 8] != 2 && enemies[(spriteSlot * 10) + 8] != 4 && enemies[(spriteSlot * 10) + 8] != 0) {
            return;
        }

        // Directions run 0..7 clockwise from up: 0 up, 1 up-right, 2 right, 3 down-right, 4 down,
        // 5 down-left, 6 left, 7 up-left. Each branch takes one step the shorter way round and
        // wraps past 7 to 0 and below 0 to 7.
        if (playerWorldX == spriteWorldX) {
            if (playerWorldY < spriteWorldY) {
                if (enemies[(spriteSlot * 10) + 2] == 0) {
                    return;
                }
                if (enemies[(spriteSlot * 10) + 2] > 0 && enemies[(spriteSlot * 10) + 2] < 4) {
                    enemies[(spriteSlot * 10) + 2] = (short) (enemies[(spriteSlot * 10) + 2] - 1);
                } else {
                    enemies[(spriteSlot * 10) + 2] = (short) (enemies[(spriteSlot * 10) + 2] + 1);
                }
                if (enemies[(spriteSlot * 10) + 2] > 7) {
                    enemies[(spriteSlot * 10) + 2] = 0;
                }
            } else {
                if (enemies[(spriteSlot * 10) + 2] == 4) {
                    return;
                }
                if (enemies[(spriteSlot * 10) + 2] >= 0 && enemies[(spriteSlot * 10) + 2] < 4) {
                    enemies[(spriteSlot * 10) + 2] = (short) (enemies[(spriteSlot * 10) + 2] + 1);
                } else {
                    enemies[(spriteSlot * 10) + 2] = (short) (enemies[(spriteSlot * 10) + 2] - 1);
                }
                if (enemies[(spriteSlot * 10) + 2] < 0) {
                    enemies[(spriteSlot * 10) + 2] = 7;
                }
            }
            return;
        }

        if (playerWorldY == spriteWorldY) {
            if (playerWorldX >= spriteWorldX) {
                if (enemies[(spriteSlot * 10) + 2] == 2) {
                    return;
                }
                if (enemies[(spriteSlot * 10) + 2] > 2 && enemies[(spriteSlot * 10) + 2] < 6) {
                    enemies[(spriteSlot * 10) + 2] = (short) (enemies[(spriteSlot * 10) + 2] - 1);
                } else {
                    enemies[(spriteSlot * 10) + 2] = (short) (enemies[(spriteSlot * 10) + 2] + 1);
                }
                if (enemies[(spriteSlot * 10) + 2] > 7) {
                    enemies[(spriteSlot * 10) + 2] = 0;
                }
            } else {
                if (enemies[(spriteSlot * 10) + 2] == 6) {
                    return;
                }
                if (enemies[(spriteSlot * 10) + 2] > 2 && enemies[(spriteSlot * 10) + 2] < 6) {
                    enemies[(spriteSlot * 10) + 2] = (short) (enemies[(spriteSlot * 10) + 2] + 1);
                } else {
                    enemies[(spriteSlot * 10) + 2] = (short) (enemies[(spriteSlot * 10) + 2] - 1);
                }
                if (enemies[(spriteSlot * 10) + 2] < 0) {
                    enemies[(spriteSlot * 10) + 2] = 7;
                }
            }
            return;
        }

        // The diagonal branches use strict comparisons, because equal x or equal y was handled
        // above.
        if (playerWorldX > spriteWorldX && playerWorldY > spriteWorldY) {
            if (enemies[(spriteSlot * 10) + 2] == 3) {
                return;
            }
            // This branch never wraps: stepping down from 4..7 stops at 3, and stepping up from
            // 0..2 also stops at 3, so the value stays within 0..7.
            if (enemies[(spriteSlot * 10) + 2] > 3 && enemies[(spriteSlot * 10) + 2] <= 7) {
                enemies[(spriteSlot * 10) + 2] = (short) (enemies[(spriteSlot * 10) + 2] - 1);
            } else {
                enemies[(spriteSlot * 10) + 2] = (short) (enemies[(spriteSlot * 10) + 2] + 1);
            }
            return;
        }

        if (playerWorldX > spriteWorldX && playerWorldY < spriteWorldY) {
            if (enemies[(spriteSlot * 10) + 2] == 1) {
                return;
            }
            if (enemies[(spriteSlot * 10) + 2] > 1 && enemies[(spriteSlot * 10) + 2] <= 5) {
                enemies[(spriteSlot * 10) + 2] = (short) (enemies[(spriteSlot * 10) + 2] - 1);
            } else {
                enemies[(spriteSlot * 10) + 2] = (short) (enemies[(spriteSlot * 10) + 2] + 1);
            }
            if (enemies[(spriteSlot * 10) + 2] > 7) {
                enemies[(spriteSlot * 10) + 2] = 0;
            }
        } else if (playerWorldX < spriteWorldX && playerWorldY < spriteWorldY) {
            if (enemies[(spriteSlot * 10) + 2] == 7) {
                return;
            }
            if (enemies[(spriteSlot * 10) + 2] > 3 && enemies[(spriteSlot * 10) + 2] < 7) {
                enemies[(spriteSlot * 10) + 2] = (short) (enemies[(spriteSlot * 10) + 2] + 1);
            } else {
                enemies[(spriteSlot * 10) + 2] = (short) (enemies[(spriteSlot * 10) + 2] - 1);
            }
            if (enemies[(spriteSlot * 10) + 2] < 0) {
                enemies[(spriteSlot * 10) + 2] = 7;
            }
        } else if (playerWorldX < spriteWorldX && playerWorldY > spriteWorldY) {
            if (enemies[(spriteSlot * 10) + 2] == 5) {
                return;
            }
            if (enemies[(spriteSlot * 10) + 2] > 1 && enemies[(spriteSlot * 10) + 2] < 5) {
                enemies[(spriteSlot * 10) + 2] = (short) (enemies[(spriteSlot * 10) + 2] + 1);
            } else {
                enemies[(spriteSlot * 10) + 2] = (short) (enemies[(spriteSlot * 10) + 2] - 1);
            }
            if (enemies[(spriteSlot * 10) + 2] < 0) {
                enemies[(spriteSlot * 10) + 2] = 7;
            }
        }
    }



    private void drawActors(Graphics graphics) {
        for (int actorSlot = 0; actorSlot < 20; actorSlot++) {
            if (actors[(actorSlot * 9) + 0] != 0) {
                int actorWorldX = actors[(actorSlot * 9) + 1] - scrollX;
                int actorWorldY = actors[(actorSlot * 9) + 2] - scrollY;
                // frameIndex and animIndex are the same value (frame counter mod 4). The first two
                // frames use sheet column 0 and the last two use column 1.
                int frameIndex = actors[(actorSlot * 9) + 4] % 4;
                int animIndex = actors[(actorSlot * 9) + 4] % 4;
                int spriteHeight = 0;
                int spriteColumn = frameIndex < 2 ? 0 : 1;

                // Directions 1-2 pick row 1 of the narrow strip, 3-5 pick row 0 and 6-7 pick row
                // 2. Direction 0 leaves row 0.
                switch (actors[(actorSlot * 9) + 3]) {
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
                if (actors[(actorSlot * 9) + 5] == 2) {
                    // While the move counter (slot +6) is 0, a 16x16 cell is drawn. Otherwise an
                    // 8-pixel-wide cell is clipped 4 pixels to the right.
                    if (actors[(actorSlot * 9) + 6] == 0) {
                        // Each clip rectangle sits 8 pixels above the actor's y, so the sprite's
                        // foot rests at y.
                        graphics.setClip(actorWorldX, actorWorldY - 8, 16, 16);
                        graphics.drawImage(actorImage, actorWorldX - (48 + (16 * spriteColumn)), (actorWorldY - 8) - (animIndex * 16), 0);
                    } else {
                        graphics.setClip(actorWorldX + 4, actorWorldY - 8, 8, 16);
                        graphics.drawImage(actorImage, (actorWorldX + 4) + ((0 - (8 * spriteColumn)) - (16 * spriteHeight)), (actorWorldY - 8) - (animIndex * 16), 0);
                    }
                } else if (actors[(actorSlot * 9) + 5] == 1 || actors[(actorSlot * 9) + 5] == 3) {
                    if (actors[(actorSlot * 9) + 6] == 0) {
                        graphics.setClip(actorWorldX, actorWorldY - 8, 16, 16);
                        graphics.drawImage(actorImage, actorWorldX - (48 + (16 * spriteColumn)), (actorWorldY - 8) - 16, 0);
                    } else {
                        graphics.setClip(actorWorldX + 4, actorWorldY - 8, 8, 16);
                        graphics.drawImage(actorImage, (actorWorldX + 4) + ((0 - (8 * spriteColumn)) - (16 * spriteHeight)), (actorWorldY - 8) - 16, 0);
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
        // Each actor takes 9 ints (9 * 20 slots = 180, the size of actors). A zero flag means
        // the slot is free.
        for (int actorSlot = 0; actorSlot < 20; actorSlot++) {
            if (actors[(actorSlot * 9) + 0] != 0) {
                actors[(actorSlot * 9) + 4] = actors[(actorSlot * 9) + 4] + 1;
                // The frame counter wraps after 1000, so the 100-frame cycle below restarts at 0.
                if (actors[(actorSlot * 9) + 4] > 1000) {
                    actors[(actorSlot * 9) + 4] = 0;
                }
                // Actors of type 0 or 1 with a counter of 0 stay idle. Others follow a 100-frame
                // cycle: at 10 they stop and pick a new direction, at 0 they start moving, and
                // past 20 they walk.
                if (actors[(actorSlot * 9) + 6] <= 1) {
                    if (actors[(actorSlot * 9) + 6] != 1 && actors[(actorSlot * 9) + 5] <= 1) {
                        // ignore
                    } else if (actors[(actorSlot * 9) + 4] % 100 == 10) {
                        actors[(actorSlot * 9) + 6] = 0;
                        // Random directions run 1..7. Direction 0 (up) is only reached when it was
                        // set at spawn.
                        actors[(actorSlot * 9) + 3] = 1 + (nextRandomPercent() % 7);
                    } else if (actors[(actorSlot * 9) + 4] % 100 == 0) {
                        actors[(actorSlot * 9) + 6] = 1;
                    } else if (actors[(actorSlot * 9) + 4] % 100 > 20) {
                        actors[(actorSlot * 9) + 6] = 1;
                        switch (actors[(actorSlot * 9) + 3]) {
                            case 0:
                                // Each step first checks the tile 6 pixels ahead in the move
                                // direction. A diagonal move checks both axes. When blocked, the
                                // actor picks a new random direction instead of moving.
                                if (tileCollision(actors[(actorSlot * 9) + 1] - 6, actors[(actorSlot * 9) + 2], 2, 1) == 0) {
                                    actors[(actorSlot * 9) + 2] = actors[(actorSlot * 9) + 2] - 1;
                                } else {
                                    actors[(actorSlot * 9) + 3] = 1 + (nextRandomPercent() % 7);
                                }
                                break;
                            case 1:
                                if (tileCollision(actors[(actorSlot * 9) + 1], actors[(actorSlot * 9) + 2] - 6, 2, 1) == 0 && tileCollision(actors[(actorSlot * 9) + 1] + 6, actors[(actorSlot * 9) + 2], 2, 1) == 0) {
                                    actors[(actorSlot * 9) + 2] = actors[(actorSlot * 9) + 2] - 1;
                                    actors[(actorSlot * 9) + 1] = actors[(actorSlot * 9) + 1] + 1;
                                } else {
                                    actors[(actorSlot * 9) + 3] = 1 + (nextRandomPercent() % 7);
                                }
                                break;
                            case 2:
                                if (tileCollision(actors[(actorSlot * 9) + 1] + 6, actors[(actorSlot * 9) + 2], 2, 1) == 0) {
                                    actors[(actorSlot * 9) + 1] = actors[(actorSlot * 9) + 1] + 1;
                                } else {
                                    actors[(actorSlot * 9) + 3] = 1 + (nextRandomPercent() % 7);
                                }
                                break;
                            case 3:
                                if (tileCollision(actors[(actorSlot * 9) + 1], actors[(actorSlot * 9) + 2] + 6, 2, 1) == 0 && tileCollision(actors[(actorSlot * 9) + 1] + 6, actors[(actorSlot * 9) + 2], 2, 1) == 0) {
                                    actors[(actorSlot * 9) + 2] = actors[(actorSlot * 9) + 2] + 1;
                                    actors[(actorSlot * 9) + 1] = actors[(actorSlot * 9) + 1] + 1;
                                } else {
                                    actors[(actorSlot * 9) + 3] = 1 + (nextRandomPercent() % 7);
                                }
                                break;
                            case 4:
                                if (tileCollision(actors[(actorSlot * 9) + 1], actors[(actorSlot * 9) + 2] + 6, 2, 1) == 0) {
                                    actors[(actorSlot * 9) + 2] = actors[(actorSlot * 9) + 2] + 1;
                                } else {
                                    actors[(actorSlot * 9) + 3] = 1 + (nextRandomPercent() % 7);
                                }
                                break;
                            case 5:
                                if (tileCollision(actors[(actorSlot * 9) + 1] - 6, actors[(actorSlot * 9) + 2], 2, 1) == 0 && tileCollision(actors[(actorSlot * 9) + 1], actors[(actorSlot * 9) + 2] + 6, 2, 1) == 0) {
                                    actors[(actorSlot * 9) + 2] = actors[(actorSlot * 9) + 2] + 1;
                                    actors[(actorSlot * 9) + 1] = actors[(actorSlot * 9) + 1] - 1;
                                } else {
                                    actors[(actorSlot * 9) + 3] = 1 + (nextRandomPercent() % 7);
                                }
                                break;
                            case 6:
                                if (tileCollision(actors[(actorSlot * 9) + 1] - 6, actors[(actorSlot * 9) + 2], 2, 1) == 0) {
                                    actors[(actorSlot * 9) + 1] = actors[(actorSlot * 9) + 1] - 1;
                                } else {
                                    actors[(actorSlot * 9) + 3] = 1 + (nextRandomPercent() % 7);
                                }
                                break;
                            case 7:
                                if (tileCollision(actors[(actorSlot * 9) + 1] - 6, actors[(actorSlot * 9) + 2], 2, 1) == 0 && tileCollision(actors[(actorSlot * 9) + 1], actors[(actorSlot * 9) + 2] - 6, 2, 1) == 0) {
                                    actors[(actorSlot * 9) + 2] = actors[(actorSlot * 9) + 2] - 1;
                                    actors[(actorSlot * 9) + 1] = actors[(actorSlot * 9) + 1] - 1;
                                } else {
                                    actors[(actorSlot * 9) + 3] = 1 + (nextRandomPercent() % 7);
                                }
                                break;
                        }
                    }
                } else if (actors[(actorSlot * 9) + 5] == 1 || actors[(actorSlot * 9) + 5] == 3) {
                    if (actors[(actorSlot * 9) + 3] == 2) {
                        actors[(actorSlot * 9) + 1] = actors[(actorSlot * 9) + 1] + 1;
                    }
                    if (actors[(actorSlot * 9) + 3] == 6) {
                        actors[(actorSlot * 9) + 1] = actors[(actorSlot * 9) + 1] - 1;
                    }
                    actors[(actorSlot * 9) + 6] = actors[(actorSlot * 9) + 6] - 1;
                    if (actors[(actorSlot * 9) + 6] <= 1) {
                        actors[(actorSlot * 9) + 6] = 0;
                    }
                } else if (actors[(actorSlot * 9) + 5] == 2) {
                    actors[(actorSlot * 9) + 2] = actors[(actorSlot * 9) + 2] + 2;
                    actors[(actorSlot * 9) + 6] = actors[(actorSlot * 9) + 6] - 1;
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
            if (actors[(actorSlot * 9) + 0] == 0) {
                actors[(actorSlot * 9) + 0] = 1;
                actors[(actorSlot * 9) + 1] = x;
                actors[(actorSlot * 9) + 2] = y;
                actors[(actorSlot * 9) + 3] = direction;
                actors[(actorSlot * 9) + 4] = 0;
                actors[(actorSlot * 9) + 5] = type;
                actors[(actorSlot * 9) + 6] = counter;
                actors[(actorSlot * 9) + 7] = y;
                actors[(actorSlot * 9) + 8] = extra;
                break;
            }
        }
    }

    private void spawnSprite() {
        // Sprites are released in order once the scroll gets within 40 units of their y. At most
        // one is released per call, up to enemyCount + firstEnemy.
        if (nextEnemy < enemyCount + firstEnemy && scrollY - enemies[(nextEnemy * 10) + 1] < 40) {
            if (enemies[(nextEnemy * 10) + 8] == 9) {
                // Type 9 sprites are placed at the player's x (plus scroll and an 8-pixel offset)
                // at the moment they appear.
                enemies[(nextEnemy * 10) + 0] = (short) (playerX + scrollX + 8);
            }
            enemies[(nextEnemy * 10) + 4] = 0;
            nextEnemy++;
        }
    }

    private void spawnEffect() {
        // Layout entries are 7 values each. Slot +4 is set to 1 once the scroll comes within 20
        // units of the entry, releasing one per call.
        if (nextObject < objectCount + firstObject && scrollY - levelLayout[(nextObject * 7) + 1] < 20) {
            levelLayout[(nextObject * 7) + 4] = 1;
            nextObject++;
        }
    }

    /**
     * Left soft key pauses and right soft key switches to state 12. The pending key is cleared so
     * the press is not handled again next frame.
     */
    private void handleSpecialKeys() {
        if ((softKey & KEY_STATE_SOFT1) != 0) {
            stopMusic();
            pauseMenuOpen = true;
            resetPendingKey();
        } else if ((softKey & KEY_STATE_SOFT2) != 0) {
            stopMusic();
            resetPendingKey();
            state = 12;
        }
    }

    private void handleMenuKeys() {
        stopMusic();
        if ((newKeys & KEY_STATE_2) != 0 || (newKeys & KEY_STATE_UP) != 0) {
            // The +4 keeps the value positive before % 4, so up from item 0 wraps to item 3 and
            // down from 3 wraps to 0.
            menuCursor = (byte) ((menuCursor + 4 - 1) % 4);
        }
        if ((newKeys & KEY_STATE_8) != 0 || (newKeys & KEY_STATE_DOWN) != 0) {
            menuCursor = (byte) ((menuCursor + 4 + 1) % 4);
        }

        // Selecting is done with the left soft key as a press, or with a fresh press of 5 or fire.
        if ((softKey & KEY_STATE_SOFT1) != 0 || (newKeys & KEY_STATE_5) != 0 || (newKeys & KEY_STATE_FIRE) != 0) {
            resetPendingKey();
            if (menuCursor == 0) {
                soundOn = !soundOn;
                // The stored flag is the inverse of soundOn: 0 means sound on and 1 means off.
                int[] soundFlag = new int[1];
                soundFlag[0] = soundOn ? 0 : 1;
                RecordStoreHelper.saveInts("jackal", soundFlag, 1);
            } else if (menuCursor == 1) {
                pauseMenuOpen = false;
                resetPendingKey();
                // Music resumes only when timer is 0. Attacking uses track 8, and otherwise the
                // track cycles through 2..4 by stage.
                if (introTimer == 0) {
                    if (bossFight) {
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
                // When passedBestScore is 1, the game goes to state 8 with the achievement panel shown,
                // then the flag is cleared. Otherwise it returns to state 2.
                if (passedBestScore == 1) {
                    loadMenuImages();
                    state = 8;
                    achievementPanel.setState(1, 2);
                    passedBestScore = 0;
                } else {
                    state = 2;
                    loadMenuImages();
                }
            }
        }

        // The right soft key resumes from the pause menu the same way as menu item 1.
        if ((softKey & KEY_STATE_SOFT2) != 0) {
            pauseMenuOpen = false;
            resetPendingKey();
            if (introTimer == 0) {
                if (bossFight) {
                    playMusic(8);
                } else {
                    playMusic(2 + stage % 3);
                }
            }
        }
    }

    private void paintObjects(Graphics g) {
        // Painting advances explosion state 1 to 2 to 3 to 5, one step per paint, so each of these
        // methods must run once per frame or the explosion stalls or skips.
        for (int i = this.firstEnemy + this.enemyCount; i < this.firstEnemy + this.enemyCount + 4; ++i) {
            if (this.enemies[i * 10 + 4] != 5) {
                // The 32x32 clip is a window onto a strip image; drawing the strip shifted left by
                // 32 or 64 pixels shows its second or third frame inside the same window.
                g.setClip(this.enemies[i * 10 + 0] - this.scrollX - 4, this.enemies[i * 10 + 1] - 4 - this.scrollY, 32, 32);
                if (this.enemies[i * 10 + 4] == 1) {
                    g.drawImage(this.explosionImage, this.enemies[i * 10 + 0] - this.scrollX - 4, this.enemies[i * 10 + 1] - this.scrollY - 4, 0);
                    this.enemies[i * 10 + 4] = 2;
                } else if (this.enemies[i * 10 + 4] == 2) {
                    g.drawImage(this.explosionImage, this.enemies[i * 10 + 0] - this.scrollX - 32 - 4, this.enemies[i * 10 + 1] - this.scrollY - 4, 0);
                    this.enemies[i * 10 + 4] = 3;
                } else if (this.enemies[i * 10 + 4] == 3) {
                    g.drawImage(this.explosionImage, this.enemies[i * 10 + 0] - this.scrollX - 64 - 4, this.enemies[i * 10 + 1] - this.scrollY - 4, 0);
                    this.enemies[i * 10 + 4] = 5;
                } else {
                    g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 32, 32);
                    if (this.enemies[i * 10 + 3] > 5) {
                        // Offset 2 selects the sprite column (32 pixels each); offset 3 above 5
                        // selects the top row, otherwise the strip is lifted 32 pixels to show the
                        // lower row.
                        g.drawImage(this.imgBoss, this.enemies[i * 10 + 0] - this.scrollX - this.enemies[i * 10 + 2] * 32, this.enemies[i * 10 + 1] - this.scrollY, 0);
                    } else {
                        g.drawImage(this.imgBoss, this.enemies[i * 10 + 0] - this.scrollX - this.enemies[i * 10 + 2] * 32, this.enemies[i * 10 + 1] - this.scrollY - 32, 0);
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
        for (int i = this.firstEnemy + this.enemyCount; i < this.firstEnemy + this.enemyCount + 4; ++i) {
            if (this.enemies[i * 10 + 4] != 5) {
                g.setClip(this.enemies[i * 10 + 0] - this.scrollX - 4, this.enemies[i * 10 + 1] - this.scrollY - 4, 32, 32);
                if (this.enemies[i * 10 + 4] == 1) {
                    g.drawImage(this.explosionImage, this.enemies[i * 10 + 0] - this.scrollX - 4, this.enemies[i * 10 + 1] - this.scrollY - 4, 0);
                    this.enemies[i * 10 + 4] = 2;
                } else if (this.enemies[i * 10 + 4] == 2) {
                    g.drawImage(this.explosionImage, this.enemies[i * 10 + 0] - this.scrollX - 32 - 4, this.enemies[i * 10 + 1] - this.scrollY - 4, 0);
                    this.enemies[i * 10 + 4] = 3;
                } else if (this.enemies[i * 10 + 4] == 3) {
                    g.drawImage(this.explosionImage, this.enemies[i * 10 + 0] - this.scrollX - 64 - 4, this.enemies[i * 10 + 1] - this.scrollY - 4, 0);
                    this.enemies[i * 10 + 4] = 5;
                } else {
                    g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 24, 32);
                    g.drawImage(this.enemyImage2, this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY - 56, 0);
                }
            }
        }
    }

    private void paintIcons(Graphics g) {
        // Walks six records from enemyCount without firstEnemy, unlike the methods above. The icon
        // is drawn before the explosion check, so it stays visible under frames 1..3.
        for (int i = this.enemyCount; i < this.enemyCount + 6; ++i) {
            if (this.enemies[i * 10 + 4] != 5) {
                g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 16, 16);
                // Offset 6 halved picks the 16-pixel icon column, so values 0 and 1 share column 0
                // and 2 and 3 share column 1.
                g.drawImage(this.bBoatImage, this.enemies[i * 10 + 0] - this.scrollX - this.enemies[i * 10 + 6] / 2 * 16, this.enemies[i * 10 + 1] - this.scrollY, 0);
                if (this.enemies[i * 10 + 4] == 1) {
                    g.drawImage(this.explosionImage, this.enemies[i * 10 + 0] - this.scrollX - 4, this.enemies[i * 10 + 1] - this.scrollY - 4, 0);
                    this.enemies[i * 10 + 4] = 2;
                } else if (this.enemies[i * 10 + 4] == 2) {
                    g.drawImage(this.explosionImage, this.enemies[i * 10 + 0] - this.scrollX - 32 - 4, this.enemies[i * 10 + 1] - this.scrollY - 4, 0);
                    this.enemies[i * 10 + 4] = 3;
                } else if (this.enemies[i * 10 + 4] == 3) {
                    g.drawImage(this.explosionImage, this.enemies[i * 10 + 0] - this.scrollX - 64 - 4, this.enemies[i * 10 + 1] - this.scrollY - 4, 0);
                    this.enemies[i * 10 + 4] = 5;
                }
            }
        }
    }

    private void paintStack(Graphics g) {
        // The boss record sits at slot enemyCount; the clip is one 48x80 frame, and the image is
        // shifted left so only the chosen frame shows through it.
        g.setClip(this.enemies[this.enemyCount * 10 + 0] - this.scrollX, this.enemies[this.enemyCount * 10 + 1] - this.scrollY, 48, 80);
        if (this.bossHitTimer < 9) {
            g.drawImage(this.imgBoss, this.enemies[this.enemyCount * 10 + 0] - this.scrollX - 48 * (this.animFrame3 % 2), this.enemies[this.enemyCount * 10 + 1] - this.scrollY, 0);
        } else {
            // Hit frames start 96 pixels in, after the two normal frames; bossHitTimer of 9 or
            // more selects them, and animFrame3 parity still alternates within the pair.
            g.drawImage(this.imgBoss, this.enemies[this.enemyCount * 10 + 0] - this.scrollX - 48 * (this.animFrame3 % 2) - 96, this.enemies[this.enemyCount * 10 + 1] - this.scrollY, 0);
        }

        // Ambush slot i maps to the record just below the boss, counting downward: i = 0 uses slot
        // enemyCount - 1, i = 5 uses enemyCount - 6, so enemyCount must be at least 6.
        for (int i = 0; i < 6; ++i) {
            if (this.ambushStates[i] >= 2) {
                g.setClip(this.enemies[(this.enemyCount - i - 1) * 10 + 0] - this.scrollX, this.enemies[(this.enemyCount - i - 1) * 10 + 1] - this.scrollY, 16, 24);
                // State bands pick a 16-pixel column of image01: below 10 draws column 2 (shift
                // 32), 10..19 column 1 (shift 16), 20 and up column 0. States 0 and 1 draw
                // nothing.
                if (this.ambushStates[i] < 10) {
                    g.drawImage(this.image01, this.enemies[(this.enemyCount - i - 1) * 10 + 0] - this.scrollX - 32, this.enemies[(this.enemyCount - i - 1) * 10 + 1] - this.scrollY, 0);
                } else if (this.ambushStates[i] >= 10 && this.ambushStates[i] < 20) {
                    g.drawImage(this.image01, this.enemies[(this.enemyCount - i - 1) * 10 + 0] - this.scrollX - 16, this.enemies[(this.enemyCount - i - 1) * 10 + 1] - this.scrollY, 0);
                } else {
                    g.drawImage(this.image01, this.enemies[(this.enemyCount - i - 1) * 10 + 0] - this.scrollX, this.enemies[(this.enemyCount - i - 1) * 10 + 1] - this.scrollY, 0);
                }
            }
        }

    }

    private void paintEnemies(Graphics g) {
        for (int i = this.enemyCount; i < this.enemyCount + 4; ++i) {
            // State 0 is the live enemy: a base layer from column 3 (shift 96), then an overlay
            // from column 2 whose clipped height follows offset 7. Explosion states 1 to 3 show
            // through the 32x32 window set first.
            g.setClip(this.enemies[i * 10 + 0] - this.scrollX - 4, this.enemies[i * 10 + 1] - 4 - this.scrollY, 32, 32);
            if (this.enemies[i * 10 + 4] == 0) {
                g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 32, 24);
                g.drawImage(this.enemyImage2, this.enemies[i * 10 + 0] - 96 - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 0);
                // Offset 7 bands set the overlay height: below 70 full 24 pixels, 70..74 16,
                // 75..79 8, 90..94 8, 95..100 16. Values 80..89 and above 100 draw no overlay.
                if (this.enemies[i * 10 + 7] < 70) {
                    g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 32, 24);
                    g.drawImage(this.enemyImage2, this.enemies[i * 10 + 0] - 64 - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 0);
                } else if (this.enemies[i * 10 + 7] >= 70 && this.enemies[i * 10 + 7] < 75) {
                    g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 32, 16);
                    g.drawImage(this.enemyImage2, this.enemies[i * 10 + 0] - 64 - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 0);
                } else if (this.enemies[i * 10 + 7] >= 75 && this.enemies[i * 10 + 7] < 80) {
                    g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 32, 8);
                    g.drawImage(this.enemyImage2, this.enemies[i * 10 + 0] - 64 - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 0);
                } else if (this.enemies[i * 10 + 7] >= 90 && this.enemies[i * 10 + 7] < 95) {
                    g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 32, 8);
                    g.drawImage(this.enemyImage2, this.enemies[i * 10 + 0] - 64 - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 0);
                } else if (this.enemies[i * 10 + 7] >= 95 && this.enemies[i * 10 + 7] <= 100) {
                    g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 32, 16);
                    g.drawImage(this.enemyImage2, this.enemies[i * 10 + 0] - 64 - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 0);
                }
            } else if (this.enemies[i * 10 + 4] == 1) {
                g.drawImage(this.explosionImage, this.enemies[i * 10 + 0] - this.scrollX - 4, this.enemies[i * 10 + 1] - this.scrollY - 4, 0);
                this.enemies[i * 10 + 4] = 2;
            } else if (this.enemies[i * 10 + 4] == 2) {
                g.drawImage(this.explosionImage, this.enemies[i * 10 + 0] - this.scrollX - 32 - 4, this.enemies[i * 10 + 1] - this.scrollY - 4, 0);
                this.enemies[i * 10 + 4] = 3;
            } else if (this.enemies[i * 10 + 4] == 3) {
                g.drawImage(this.explosionImage, this.enemies[i * 10 + 0] - this.scrollX - 64 - 4, this.enemies[i * 10 + 1] - this.scrollY - 4, 0);
                this.enemies[i * 10 + 4] = 5;
            }
        }

        if (this.bossTargetsLeft > 0) {
            // The bonus sprite is pinned to world position (264, 48) and alternates between two
            // 32-pixel frames with animFrame3 parity.
            g.setClip(264 - this.scrollX, 48 - this.scrollY, 32, 24);
            g.drawImage(this.image504, 264 - this.scrollX - this.animFrame3 % 2 * 32, 48 - this.scrollY, 0);
        }

    }

    private void drawWorld(Graphics graphics) {
        for (int index = this.enemyCount; index < this.enemyCount + 7; index++) {
            // Each entity is 10 shorts; slot 8 selects the kind drawn here. Slots 27 and 30 both
            // get a hit effect, but only kind 27 draws the boots strip when slot 4 is zero.
            if (this.enemies[index * 10 + 8] == 27) {
                if (this.enemies[index * 10 + 4] == 0) {
                    // The screen offset is the world position less the scroll, e.g. world x 130
                    // with scrollX 100 draws at 30.
                    graphics.setClip(this.enemies[index * 10 + 0] - this.scrollX, this.enemies[index * 10 + 1] - this.scrollY, 24, 24);
                    // Slot 2 picks a 24-pixel frame from the strip: value 4 uses offset 0, value 5
                    // shifts left by 24, value 3 by 48. Any other value sets the clip but draws
                    // nothing.
                    if (this.enemies[index * 10 + 2] == 4) {
                        graphics.drawImage(this.image604, this.enemies[index * 10 + 0] - this.scrollX, this.enemies[index * 10 + 1] - this.scrollY, 0);
                    } else if (this.enemies[index * 10 + 2] == 5) {
                        graphics.drawImage(this.image604, this.enemies[index * 10 + 0] - 24 - this.scrollX, this.enemies[index * 10 + 1] - this.scrollY, 0);
                    } else if (this.enemies[index * 10 + 2] == 3) {
                        graphics.drawImage(this.image604, this.enemies[index * 10 + 0] - 48 - this.scrollX, this.enemies[index * 10 + 1] - this.scrollY, 0);
                    }
                }
                this.drawHitEffect(graphics, index);
                continue;
            }
            if (this.enemies[index * 10 + 8] != 30) continue;
            this.drawHitEffect(graphics, index);
        }
        // Entity enemyCount+9 is read as ten flags, one per slot. A slot equal to 1 draws a 16x16
        // bossImage600 at a fixed world position.
        if (this.enemies[(this.enemyCount + 9) * 10 + 0] == 1) {
            graphics.setClip(104 - this.scrollX, 120 - this.scrollY, 16, 16);
            graphics.drawImage(bossImage600, 104 - this.scrollX, 120 - this.scrollY, 0);
        }
        if (this.enemies[(this.enemyCount + 9) * 10 + 1] == 1) {
            graphics.setClip(40 - this.scrollX, 192 - this.scrollY, 16, 16);
            graphics.drawImage(bossImage600, 40 - this.scrollX, 192 - this.scrollY, 0);
        }
        if (this.enemies[(this.enemyCount + 9) * 10 + 2] == 1) {
            graphics.setClip(200 - this.scrollX, 216 - this.scrollY, 16, 16);
            graphics.drawImage(bossImage600, 200 - this.scrollX, 216 - this.scrollY, 0);
        }
        if (this.enemies[(this.enemyCount + 9) * 10 + 3] == 1) {
            graphics.setClip(304 - this.scrollX, 120 - this.scrollY, 16, 16);
            graphics.drawImage(bossImage600, 304 - this.scrollX, 120 - this.scrollY, 0);
        }
        if (this.enemies[(this.enemyCount + 9) * 10 + 4] == 1) {
            graphics.setClip(384 - this.scrollX, 192 - this.scrollY, 16, 16);
            graphics.drawImage(bossImage600, 384 - this.scrollX, 192 - this.scrollY, 0);
        }
        if (this.enemies[(this.enemyCount + 9) * 10 + 5] == 1) {
            graphics.setClip(200 - this.scrollX, 120 - this.scrollY, 16, 16);
            graphics.drawImage(bossImage600, 200 - this.scrollX, 120 - this.scrollY, 0);
        }
        if (this.enemies[(this.enemyCount + 9) * 10 + 6] == 1) {
            graphics.setClip(120 - this.scrollX, 192 - this.scrollY, 16, 16);
            graphics.drawImage(bossImage600, 120 - this.scrollX, 192 - this.scrollY, 0);
        }
        if (this.enemies[(this.enemyCount + 9) * 10 + 7] == 1) {
            graphics.setClip(288 - this.scrollX, 216 - this.scrollY, 16, 16);
            graphics.drawImage(bossImage600, 288 - this.scrollX, 216 - this.scrollY, 0);
        }
        if (this.enemies[(this.enemyCount + 9) * 10 + 8] == 1) {
            graphics.setClip(392 - this.scrollX, 120 - this.scrollY, 16, 16);
            graphics.drawImage(bossImage600, 392 - this.scrollX, 120 - this.scrollY, 0);
        }
        if (this.enemies[(this.enemyCount + 9) * 10 + 9] == 1) {
            graphics.setClip(464 - this.scrollX, 192 - this.scrollY, 16, 16);
            graphics.drawImage(bossImage600, 464 - this.scrollX, 192 - this.scrollY, 0);
        }
        // The boss scene draws only once animFrame3 reaches 60. It clears the top 240x88 band to
        // black, then tiles bossImage614 across it.
        if (this.animFrame3 >= 60) {
            graphics.setColor(0);
            graphics.setClip(0, 0, 240, 88);
            graphics.fillRect(0, 0, 240, 88);
            // 16 tiles of 32 pixels cover world x 0 to 511 at world y 64.
            for (int index = 0; index < 16; ++index) {
                graphics.setClip(index * 32 - this.scrollX, 64 - this.scrollY, 32, 32);
                graphics.drawImage(bossImage614, index * 32 - this.scrollX, 64 - this.scrollY, 0);
            }
            // This overdraws a 160-wide window from world x 176, with the image shifted left by
            // 32, so a different part of the strip shows there.
            graphics.setClip(176 - this.scrollX, 64 - this.scrollY, 160, 32);
            graphics.drawImage(bossImage614, 176 - 32 - this.scrollX, 64 - this.scrollY, 0);
            graphics.setClip(this.enemies[(this.enemyCount + 3) * 10 + 0] - this.scrollX, this.enemies[(this.enemyCount + 3) * 10 + 1] - this.scrollY, 120, 80);
            // Slot 3 of entity enemyCount+3 picks an 80-pixel row of bossImage606. Above 5 uses
            // row 0, 1 to 5 uses row 1 (offset -80), and 0 or below uses row 2 (offset -160).
            if (this.enemies[(this.enemyCount + 3) * 10 + 3] > 5) {
                graphics.drawImage(bossImage606, this.enemies[(this.enemyCount + 3) * 10 + 0] - this.scrollX, this.enemies[(this.enemyCount + 3) * 10 + 1] - this.scrollY, 0);
            } else if (this.enemies[(this.enemyCount + 3) * 10 + 3] > 0) {
                graphics.drawImage(bossImage606, this.enemies[(this.enemyCount + 3) * 10 + 0] - this.scrollX, this.enemies[(this.enemyCount + 3) * 10 + 1] - 80 - this.scrollY, 0);
            } else if (this.enemies[(this.enemyCount + 3) * 10 + 3] <= 0) {
                graphics.drawImage(bossImage606, this.enemies[(this.enemyCount + 3) * 10 + 0] - this.scrollX, this.enemies[(this.enemyCount + 3) * 10 + 1] - 160 - this.scrollY, 0);
            }
            // Slot 2 picks the 24x32 or 16x32 frame of bossImage610 drawn at +64,+12 from the
            // body. Slot 3 above 5 picks the first frame of each pair, e.g. value 3 uses offset
            // 32, otherwise 56.
            if (this.enemies[(this.enemyCount + 3) * 10 + 2] == 3) {
                graphics.setClip(this.enemies[(this.enemyCount + 3) * 10 + 0] + 64 - this.scrollX, this.enemies[(this.enemyCount + 3) * 10 + 1] + 12 - this.scrollY, 24, 32);
                if (this.enemies[(this.enemyCount + 3) * 10 + 3] > 5) {
                    graphics.drawImage(this.bossImage610, this.enemies[(this.enemyCount + 3) * 10 + 0] + 64 - 32 - this.scrollX, this.enemies[(this.enemyCount + 3) * 10 + 1] + 12 - this.scrollY, 0);
                } else {
                    graphics.drawImage(this.bossImage610, this.enemies[(this.enemyCount + 3) * 10 + 0] + 64 - 56 - this.scrollX, this.enemies[(this.enemyCount + 3) * 10 + 1] + 12 - this.scrollY, 0);
                }
            } else if (this.enemies[(this.enemyCount + 3) * 10 + 2] == 4) {
                graphics.setClip(this.enemies[(this.enemyCount + 3) * 10 + 0] + 64 - this.scrollX, this.enemies[(this.enemyCount + 3) * 10 + 1] + 12 - this.scrollY, 16, 32);
                if (this.enemies[(this.enemyCount + 3) * 10 + 3] > 5) {
                    graphics.drawImage(this.bossImage610, this.enemies[(this.enemyCount + 3) * 10 + 0] + 64 - this.scrollX, this.enemies[(this.enemyCount + 3) * 10 + 1] + 12 - this.scrollY, 0);
                } else {
                    graphics.drawImage(this.bossImage610, this.enemies[(this.enemyCount + 3) * 10 + 0] + 64 - 16 - this.scrollX, this.enemies[(this.enemyCount + 3) * 10 + 1] + 12 - this.scrollY, 0);
                }
            } else if (this.enemies[(this.enemyCount + 3) * 10 + 2] == 5) {
                graphics.setClip(this.enemies[(this.enemyCount + 3) * 10 + 0] + 64 - this.scrollX, this.enemies[(this.enemyCount + 3) * 10 + 1] + 12 - this.scrollY, 24, 32);
                if (this.enemies[(this.enemyCount + 3) * 10 + 3] > 5) {
                    graphics.drawImage(this.bossImage610, this.enemies[(this.enemyCount + 3) * 10 + 0] + 64 - 80 - this.scrollX, this.enemies[(this.enemyCount + 3) * 10 + 1] + 12 - this.scrollY, 0);
                } else {
                    graphics.drawImage(this.bossImage610, this.enemies[(this.enemyCount + 3) * 10 + 0] + 64 - 104 - this.scrollX, this.enemies[(this.enemyCount + 3) * 10 + 1] + 12 - this.scrollY, 0);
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
     * That entity index matches the default enemyCount, but the offsets here are fixed and do not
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
                        this.enemies[490 + 6 + index * 10] = this.addBullet(this.enemies[490 + 0 + index * 10], this.enemies[490 + 1 + index * 10], this.enemies[490 + 2 + index * 10], (short) 11, 0);
                    } else if (this.enemies[490 + 5 + index * 10] % 30 == 13) {
                        this.enemies[490 + 7 + index * 10] = this.addBullet(this.enemies[490 + 0 + index * 10], this.enemies[490 + 1 + index * 10], this.enemies[490 + 2 + index * 10], (short) 11, 0);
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
        // This updates four entities starting at firstEnemy+enemyCount. Each active one spawns a
        // type-4 sprite every 100 ticks of its clock.
        for (int index = this.firstEnemy + this.enemyCount; index < this.firstEnemy + this.enemyCount + 4; ++index) {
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
                this.addBullet(this.enemies[index * 10 + 0], this.enemies[index * 10 + 1], (short) 4, (short) 4, 0);
        }
    }

    /**
     * This marks up to two entities to fire, with slot 7 = 1, skipping any whose slot 4 is 5. The
     * window of candidates moves right as scrollX grows.
     */
    private void markVisibleRows() {
        int budget = 2;
        // Past scrollX 232 only entity enemyCount+5 is marked, with no budget or slot-4 check.
        if (this.scrollX > 232) {
            this.enemies[(this.enemyCount + 5) * 10 + 7] = (short)1;
            return;
        }
        if (this.scrollX > 180 && this.scrollX <= 232) {
            for (int index = this.enemyCount + 3; index < this.enemyCount + 6; ++index) {
                if (this.enemies[index * 10 + 4] == 5) continue;
                this.enemies[index * 10 + 7] = (short)1;
                // budget starts at 2, so the loop returns after the second entity it marks.
                if (--budget != 0) continue;
                return;
            }
            return;
        }
        if (this.scrollX > 104 && this.scrollX <= 180) {
            for (int index = this.enemyCount + 1; index < this.enemyCount + 6; ++index) {
                if (this.enemies[index * 10 + 4] == 5) continue;
                this.enemies[index * 10 + 7] = (short)1;
                if (--budget != 0) continue;
                return;
            }
            return;
        }
        if (this.scrollX <= 104) {
            for (int index = this.enemyCount; index < this.enemyCount + 5; ++index) {
                if (this.enemies[index * 10 + 4] == 5) continue;
                this.enemies[index * 10 + 7] = (short)1;
                if (--budget != 0) continue;
                return;
            }
        }
    }

    /**
     * Six entities from enemyCount each run a 50-tick cycle. Ticks 1 to 6 raise slot 6, tick 10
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
        for (int index = this.enemyCount; index < this.enemyCount + 6; ++index) {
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
                    this.addBullet((short)(this.enemies[index * 10 + 0] + 4), (short)(this.enemies[index * 10 + 1] + 4), this.enemies[index * 10 + 2], (short) 10, index2);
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

	/**
	 * Stage 3 boss cycle on a 201-frame loop: at frame 35 it picks a side opposite the player,
	 * descends until 80, launches up to six ambushers from 80 to 140, then rises again.
	 */
	private void updateEnemies2() {
		short[] array;
		int index;

		if (bossHitTimer > 0) {
			bossHitTimer--;
		}

		animFrame3++;
		if (animFrame3 > 200) {
			animFrame3 = 0;
		}

		if (animFrame3 == 35) {
			if (playerX + scrollX > 240) {
				// Offset 5 holds the side sign (-1 or 1), reused below to place the boss 60 units
				// from the player and to push ambushers sideways.
				enemies[enemyCount * 10 + 5] = -1;
			} else {
				enemies[enemyCount * 10 + 5] = 1;
			}
			enemies[enemyCount * 10 + 0] = (short) (playerX + scrollX + enemies[enemyCount * 10 + 5] * 60);
		} else if (animFrame3 >= 40 && animFrame3 < 70) {
			array = enemies;
			index = enemyCount * 10 + 1;
			array[index] += 4;
		} else if (animFrame3 >= 70 && animFrame3 < 80) {
			array = enemies;
			index = enemyCount * 10 + 1;
			array[index] += 2;
		} else if (animFrame3 >= 80 && animFrame3 < 140) {
			int i = 0;
			while (i < 6) {
				// An ambush slot at 2 or more counts up each frame: below 10 it slides sideways
				// two units per frame, then it falls one unit per frame, and past 30 the slot is
				// cleared and its entity reset to state 0.
				if (ambushStates[i] >= 2) {
					ambushStates[i]++;
					if (ambushStates[i] < 10) {
						enemies[(enemyCount - i - 1) * 10 + 0] += enemies[enemyCount * 10 + 5] * 2;
					} else {
						enemies[(enemyCount - i - 1) * 10 + 1]++;
					}
				}
				if (ambushStates[i] > 30) {
					ambushStates[i] = 0;
					enemies[(enemyCount - i - 1) * 10 + 4] = 0;
				}
				i++;
			}

			// At frame 90 only entities in state 5 are armed; slot order is reversed so slot i
			// maps to entity enemyCount - i - 1.
			if (animFrame3 == 90) {
				for (i = 0; i < 6; i++) {
					if (enemies[(enemyCount - 6 + i) * 10 + 4] == 5) {
						ambushStates[6 - i - 1] = 1;
					} else {
						ambushStates[6 - i - 1] = 0;
					}
				}
			}

			// Each of frames 95, 100 and 105 launches at most one armed slot because of the break,
			// so three of the six can leave per cycle.
			if (animFrame3 == 105 || animFrame3 == 95 || animFrame3 == 100) {
				for (i = 0; i < 6; i++) {
					if (ambushStates[i] == 1) {
						ambushStates[i] = 2;
						// The spawn offset grows with the frame: at frame 95 and side 1 it is 40 +
						// 190 - 180 = 50 units right of the boss.
						enemies[(enemyCount - i - 1) * 10 + 0] =
								(short) (enemies[enemyCount * 10 + 0] + 40 * enemies[enemyCount * 10 + 5] + 2 * animFrame3 - 180);
						enemies[(enemyCount - i - 1) * 10 + 1] =
								(short) (enemies[enemyCount * 10 + 1] - animFrame3 + 160);
						enemies[(enemyCount - i - 1) * 10 + 2] = (short) (nextRandomPercent() % 8);
						enemies[(enemyCount - i - 1) * 10 + 7] = 20;
						break;
					}
				}
			}
		} else if (animFrame3 >= 140 && animFrame3 < 150) {
			array = enemies;
			index = enemyCount * 10 + 1;
			array[index] -= 2;
		} else if (animFrame3 >= 150 && animFrame3 < 180) {
			array = enemies;
			index = enemyCount * 10 + 1;
			array[index] -= 4;
		}

		// Every 10 frames from 70 to 170 the boss fires one shot with directions 2-5 remapped (2
		// and 4 swap, 3 and 5 swap), placed 80 units below it.
		if (animFrame3 >= 70 && animFrame3 <= 170 && animFrame3 % 10 == 0) {
			turnSprite(enemyCount);
			int i = enemies[enemyCount * 10 + 2];
			if (enemies[enemyCount * 10 + 2] == 2) { i = 4; }
			else { if (enemies[enemyCount * 10 + 2] == 3) { i = 5; }
				else { if (enemies[enemyCount * 10 + 2] == 4) { i = 2; }
					else { if (enemies[enemyCount * 10 + 2] == 5) { i = 3; }
			}}}
			addBullet((short) enemies[enemyCount * 10 + 0], (short) (enemies[enemyCount * 10 + 1] + 80), (short) i, (short) 2, 0);
		}
	}

	private void updateBlocks() {
		short[] array;
		int index;
		short val;

		animFrame3++;
		if (animFrame3 > 200) {
			animFrame3 = 0;
		}

		// The four stage 4 entities follow enemyCount; their counter at offset 7 wraps from 100
		// back to 0, and at 80 it revives the entity nine records before it if that one sits in
		// state 5.
		for (int i = enemyCount; i < enemyCount + 4; i++) {
			if (enemies[i * 10 + 4] == 0 || enemies[i * 10 + 4] > 5) {
				if (enemies[i * 10 + 7] < 100) {
					array = enemies;
					index = i * 10 + 7;
					val = (short) (array[index] + 1);
				} else {
					array = enemies;
					index = i * 10 + 7;
					val = 0;
				}
				array[index] = val;

				if (enemies[i * 10 + 7] == 80 && enemies[(i - 9) * 10 + 4] == 5) {
					enemies[(i - 9) * 10 + 4] = 0;

					// The respawn x is fixed per absolute index, so these positions hold only
					// while the stage 4 entities occupy indexes 90 to 93.
					if (i == 90) {
						enemies[(i - 9) * 10 + 0] = 116;
					} else if (i == 91) {
						enemies[(i - 9) * 10 + 0] = 164;
					} else if (i == 92) {
						enemies[(i - 9) * 10 + 0] = 372;
					} else if (i == 93) {
						enemies[(i - 9) * 10 + 0] = 420;
					}

					enemies[(i - 9) * 10 + 1] = 18 * 4;
				}
			}
		}
	}

	private void updateAnimations() {
		for (int i = enemyCount; i < enemyCount + 4; i++) {
			// Entities in states 1 to 5 are skipped; only state 0 or above 5 is updated.
			if (enemies[i * 10 + 4] != 0 && enemies[i * 10 + 4] <= 5) continue;
			short[] array;
			int index;

			if (enemies[i * 10 + 5] > 0) {
				enemies[i * 10 + 5]--;
			}

			// Offset 8 selects the behaviour: 27 turns and fires on an 11-frame cycle, 28 is the
			// boss core, 29 is the mover that tracks the player.
			if (enemies[i * 10 + 8] == 27) {
				enemies[i * 10 + 7]++;
				if (enemies[i * 10 + 7] > 10) {
					enemies[i * 10 + 7] = 0;
				}

				if (enemies[i * 10 + 7] == 1) {
					if (enemies[i * 10 + 2] == 3 || enemies[i * 10 + 2] == 5) {
						enemies[i * 10 + 2] = 4;
					} else if (enemies[i * 10 + 2] == 4) {
						array = enemies;
						index = i * 10 + 2;
						if (nextRandomPercent() % 2 == 0) {
							array[index] = 3;
						} else {
							enemies[i * 10 + 2] = 5;
						}
					}
				} else if (enemies[i * 10 + 7] == 4) {
					addBullet(enemies[i * 10 + 0], enemies[i * 10 + 1], enemies[i * 10 + 2], (short) 14, 0);
				} else if (enemies[i * 10 + 7] == 5) {
					if (nextRandomPercent() % 2 == 0) {
						addBullet(enemies[i * 10 + 0], enemies[i * 10 + 1], enemies[i * 10 + 2], (short) 14, 0);
					}
				}
			} else if (enemies[i * 10 + 8] == 28) {
				enemies[i * 10 + 7]++;
				if (enemies[i * 10 + 7] > 100) {
					enemies[i * 10 + 7] = 0;
				}

				// While the core still has hit points, each time its 101-frame counter hits 50
				// every state-5 entity of the four before it is revived at y 240 in one of four
				// fixed columns.
				if (enemies[i * 10 + 3] > 0 && enemies[i * 10 + 7] == 50) {
					for (int ii = enemyCount - 4; ii < enemyCount; ii++) {
						if (enemies[ii * 10 + 4] == 5) {
							enemies[ii * 10 + 4] = 0;
							enemies[ii * 10 + 1] = 240;
							enemies[ii * 10 + 2] = 0;
							if (ii == enemyCount - 4) {
								enemies[ii * 10 + 0] = 160;
							} else if (ii == enemyCount - 3) {
								enemies[ii * 10 + 0] = 200;
							} else if (ii == enemyCount - 2) {
								enemies[ii * 10 + 0] = 280;
							} else if (ii == enemyCount - 1) {
								enemies[ii * 10 + 0] = 320;
							}
						}
					}
				}

				// Defeat puts every entity in the range still in state 0 or above 5 into state 1,
				// clears all 280 enemyBullets entries, and starts the 60-frame sequence below by
				// setting animFrame3 to 1.
				if (enemies[i * 10 + 3] <= 0) {
					for (int ii = 0 + firstEnemy; ii < enemyCount + firstEnemy + 7; ii++) {
						if (enemies[ii * 10 + 4] == 0 || enemies[ii * 10 + 4] > 5) {
							enemies[ii * 10 + 4] = 1;
						}
					}
					for (int ii = 0; ii < 280; ii++) {
						enemyBullets[ii] = 0;
					}
					animFrame3 = 1;
					cutscene = true;
				}
			} else if (enemies[i * 10 + 8] == 29) {
				enemies[i * 10 + 7]++;
				if (enemies[i * 10 + 7] > 1000) {
					enemies[i * 10 + 7] = 0;
				}

				if (enemies[i * 10 + 7] % 40 == 0) {
					updateMoveDirection();
				}
				if (enemies[i * 10 + 7] % 40 == 10) {
					aimAt(enemies[i * 10 + 0]);
				}

				if (enemies[i * 10 + 7] % 40 == 20) {
					addBullet((short) (enemies[i * 10 + 0] + 48), (short) (enemies[i * 10 + 1] + 48), (short) 4, (short) 16, 0);
				}
				if (enemies[i * 10 + 7] % 20 == 5 || enemies[i * 10 + 7] % 20 == 10 || enemies[i * 10 + 7] % 20 == 15) {
					addBullet((short) (enemies[i * 10 + 0] + 80), (short) (enemies[i * 10 + 1] + 48), enemies[i * 10 + 2], (short) 15, 0);
				}

				// The mover steps 4 units per frame for 15 of every 20 frames and pauses for the
				// other 5.
				if (enemies[i * 10 + 7] % 20 < 15) {
					if (enemies[i * 10 + 6] == 0) {
						array = enemies;
						index = i * 10 + 0;
						array[index] = (short) (array[index] - 4);
					} else if (enemies[i * 10 + 6] == 1) {
						array = enemies;
						index = i * 10 + 0;
						array[index] = (short) (array[index] + 4);
					}
				}
			}
		}

		// Across the 60 frames after defeat, the five entities after the core are reset every 20
		// frames and then set to state 1 one at a time at fixed offsets; at 60 the flag clears and
		// the entity at enemyCount + 3 is reset.
		if (animFrame3 > 0 && animFrame3 < 60) {
			animFrame3++;
			if (animFrame3 % 20 == 2) {
				enemies[(enemyCount + 4) * 10 + 4] = 0;
				enemies[(enemyCount + 5) * 10 + 4] = 0;
				enemies[(enemyCount + 6) * 10 + 4] = 0;
				enemies[(enemyCount + 7) * 10 + 4] = 0;
				enemies[(enemyCount + 8) * 10 + 4] = 0;
			}

			if (animFrame3 % 20 == 5) {
				enemies[(enemyCount + 4) * 10 + 4] = 1;
			} else if (animFrame3 % 20 == 8) {
				enemies[(enemyCount + 5) * 10 + 4] = 1;
			} else if (animFrame3 % 20 == 15) {
				enemies[(enemyCount + 6) * 10 + 4] = 1;
			} else if (animFrame3 % 20 == 16) {
				enemies[(enemyCount + 7) * 10 + 4] = 1;
			} else if (animFrame3 % 20 == 18) {
				enemies[(enemyCount + 8) * 10 + 4] = 1;
			}
			if (animFrame3 == 60) {
				cutscene = false;
				enemies[(enemyCount + 3) * 10 + 4] = 0;
			}
		}
	}

	private void aimAt(int targetX) {
		// Within 20 units of the player the mover aims with direction 4; otherwise it aims 3 or 5
		// toward the player's side.
		if (Math.abs(playerX + scrollX - targetX) < 20) {
			enemies[(enemyCount + 3) * 10 + 2] = 4;
		} else if (playerX + scrollX > targetX) {
			enemies[(enemyCount + 3) * 10 + 2] = 3;
		} else if (playerX + scrollX < targetX) {
			enemies[(enemyCount + 3) * 10 + 2] = 5;
		}
	}

	private void updateMoveDirection() {
		// Below x 60 it always heads right and above 420 always left, which keeps it within those
		// bounds.
		if (enemies[(enemyCount + 3) * 10 + 0] >= 60) {
			if (enemies[(enemyCount + 3) * 10 + 0] > 420) {
				enemies[(enemyCount + 3) * 10 + 6] = 0;
			} else if (enemies[(enemyCount + 3) * 10 + 0] > playerX + scrollX) {
				enemies[(enemyCount + 3) * 10 + 6] = 0;
			} else if (enemies[(enemyCount + 3) * 10 + 0] < playerX + scrollX) {
				enemies[(enemyCount + 3) * 10 + 6] = 1;
			}
		} else {
			enemies[(enemyCount + 3) * 10 + 6] = 1;
		}
	}

	private void updateState() {
		// Scrolls the view up 4 units a frame while moving the player down by the same amount so
		// the player's world position stays put; a new tile strip is drawn every 16 units.
		if (scrollY > 0) {
			scrollY -= 4;
			if (scrollY % 16 == 12) {
				drawTileStrip(0);
			}
			playerY += 4;
			if (scrollY <= 0) {
				cutscene = false;
				scrollY = 0;
			}
		}

		if (stage == 0) {
			updateEnemies();
			if (bossTargetsLeft > 0) {
				return;
			}
		} else if (stage == 1) {
			animateEntities();
			if (bossTargetsLeft > 0) {
				return;
			}
		} else if (stage == 2) {
			updateRowAnimation();
			if (bossTargetsLeft > 0) {
				return;
			}
		} else if (stage == 3) {
			updateEnemies2();
			// Each stage returns early until its exit condition holds; only then do eleven more
			// frames on stageClearFrames lead to the next stage.
			if (enemies[enemyCount * 10 + 3] > 0) {
				return;
			}
			if (bossPhase == 1 && achievementFlags[6] == 0) {
				showAchievement(6);
			}
		} else if (stage == 4) {
			updateBlocks();
			if (playerY + scrollY > 72) {
				return;
			}
		} else if (stage == 5) {
			updateAnimations();
			if (enemies[(enemyCount + 3) * 10 + 3] > 0) {
				return;
			}
		}

		stageClearFrames++;
		if (stageClearFrames > 10) {
			releaseImages();
			stage++;
			loadImages();
			state = 5;
		}
	}

	private void checkZone(int x, int y) {
		if ((x > 100 && x < 148 && y > 2320 && y < 2432)
				|| (x > 360 && x < 404 && y > 2288 && y < 2400)
				|| (x > 260 && x < 304 && y > 480 && y < 640)) {
			if (playerY < 232) { this.playerY += 2; }
		}
	}

	/**
	 * While the flag at cooldowns[1] is set the invincibility counter runs, keeping invincible on
	 * until it passes 1020, after which both are cleared.
	 */
	private void updateInvincibility() { if (cooldowns[1] == 1) {this.invincibleFrames++; if (this.invincibleFrames > 1020) { cooldowns[1] = 0; this.invincible = false; } else { this.invincible = true; } } }

    private void updateGame() {
      if (this.pauseMenuOpen) {
         this.handleMenuKeys();
      } else {
         this.updateInvincibility();

         this.blinkCounter = (byte)(this.blinkCounter < 100 ? this.blinkCounter + 1 : 0);

         // The intro timer blocks gameplay; at 1 the stage music starts, cycling through tracks
         // 2-4 by stage.
         if (this.introTimer > 0) {
            --this.introTimer;
            if (this.introTimer == 1) {
               this.stopMusic();
               this.playMusic(2 + this.stage % 3);
            }

            if (this.introTimer == 0) {
               this.openingImage = null;
               resetPendingKey();
            }
         } else {
            this.handleSpecialKeys();
            this.updateStageState();

            if (!this.cutscene) {
               if (this.invincible) {
                  if (this.hitTimer > 0) {
                     --this.hitTimer;
                  }

                  if (this.hitTimer == 0) {
                     this.hitTimer = 30;
                  }
               } else if (this.hitTimer > 0) {
                  --this.hitTimer;
               }

               this.updateCombat();

               this.updateActors();

               // hitTimer at 30 or above freezes the player, shots and collisions while enemies
               // and sprites still move.
               if (this.hitTimer < 30) {
                  this.updateShots();
                  this.updatePlayer();

                  if (this.stage == 5) {
                     this.checkZone(this.scrollX + this.playerX, this.scrollY + this.playerY);
                  }
               }

               this.updateSprites();

               this.updatePosition();

               if (this.hitTimer < 30) {
                  this.spawnEffect();
                  this.checkCollisions2();
                  this.spawnSprite();
                  this.checkCollisions();
               }
            }

            if (this.bossFight) {
               this.updateState();
            }
         }

         // A negative lives count ends play by telling the controller and switching to state 7.
         if (this.lives < 0) {
            this.controller.selectItem(1);
            this.state = 7;
         }

      }
   }

   private void drawSprites(Graphics g) {
      // playerShots holds three 6-short shot records: active flag, x, y, and at offset 5 a flag
      // that draws the frame 16 pixels to the left and then frees the shot.
      for(int k12=0; k12<3; k12++)
         if(this.playerShots[k12*6]==1) {
           int x,y;
           x=this.playerShots[k12*6+1]-4-this.scrollX;
           y=this.playerShots[k12*6+2]-4-this.scrollY;
           g.setClip(x,y,8,8);
            if(this.playerShots[k12*6+5]==0) g.drawImage(this.shotImage,x,y,0);
            else { g.drawImage(this.shotImage,x-16,y,0); this.releaseShot(k12); }
         }

      drawLetterbox(g);
   }

    private static void drawLetterbox(Graphics g) {
        // A clip starting at -40 lets the black bars cover the 40 rows above and below the 240 by
        // 240 play area.
        int clipX = 0;
        int clipY = -40;
        int clipWidth = 240;
        int clipHeight = 320;
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.setColor(0);
        int bannerHeight = 40;
        g.fillRect(0, clipY, clipWidth, bannerHeight);
        g.fillRect(0, clipY + clipHeight - bannerHeight, clipWidth, bannerHeight);
    }

    private void drawPlayerLayer(Graphics graphics) {
        // The player position is the sprite centre; subtracting 8 gives the top-left corner of the
        // 16x16 effect box in screen space.
        int px = (missile[1] - 8) - scrollX;
        int py = (missile[2] - 8) - scrollY;
        if (attackTimer > 0 && attackTimer < 12) {
            graphics.setClip(px, py, 16, 16);
            if (weaponLevel == 0) {
                // Timer values 1, 2 and 6..11 draw from the top row of cannonBallImage and values 4 and
                // 5 from the second row; 3 draws nothing, which leaves a one-frame gap.
                if (attackTimer < 3 || attackTimer > 5) {
                    // The column is a random one of four 16-pixel frames; Math.abs keeps the
                    // remainder non-negative even when the random value is negative.
                    graphics.drawImage(cannonBallImage, px - (Math.abs(nextRandomPercent() % 4) * 16), py, 0);
                } else if (attackTimer == 4 || attackTimer == 5) {
                    graphics.drawImage(cannonBallImage, px - (Math.abs(nextRandomPercent() % 4) * 16), py - 16, 0);
                }
            } else {
                // During a transition the frame comes from missile[5] instead of a random pick,
                // so the effect follows the player state and does not flicker.
                graphics.drawImage(missileImage, px - (missile[5] * 16), py, 0);
            }
        }
        // draw bomb explosion effect for each active attack slot
        int bx = (missile[1] - 16) - scrollX;
        int by = (missile[2] - 16) - scrollY;
        // Timers from 12 on are the bomb phase; the centre explosion is drawn only for 12..14,
        // using frames 0..2 of the 32-pixel explosion sheet.
        if (attackTimer >= 12) {
            if (attackTimer < 15) {
                graphics.setClip(bx, by, 32, 32);
                // With a timer of 13 this shifts the sheet left by 32 and shows the second
                // explosion frame.
                graphics.drawImage(explosionImage, bx - ((attackTimer % 12) * 32), by, 0);
            }
            // Each of the four attack slots uses three shorts, active flag, x and y, so slot i
            // starts at index i * 3.
            for (int i = 0; i < 4; i++) {
                if (attackSlots[i * 3] != 0) {
                    int ax = (attackSlots[(i * 3) + 1] - 16) - scrollX;
                    int ay = (attackSlots[(i * 3) + 2] - 16) - scrollY;
                    graphics.setClip(ax, ay, 32, 32);
                    // Slots show explosion frame 1 before timer 14 and frame 0 from 14 on.
                    if (attackTimer < 14) {
                        graphics.drawImage(explosionImage, ax - 32, ay, 0);
                    } else {
                        graphics.drawImage(explosionImage, ax, ay, 0);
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
        if (hitTimer < 30) {
            // Below state 3 the sprite is drawn plainly; from state 3 the blinking overlay rules
            // apply.
            if (stage < 3) {
                // The sheet is laid out with jeepDirection picking the 24-pixel column and
                // hitTimer % 4 picking the row, so the row cycles 0..3 while the timer is
                // below 30.
                graphics.drawImage(jeepImage, x - (jeepDirection * 24), y - ((hitTimer % 4) * 24) + (animFrame % 2), 0);
            } else {
                // blinking overlay drawn around the sprite
                if (slowed && (blinkCounter % 2) == 0) {
                    graphics.setClip(x - 4, y - 4 + (animFrame % 2), 32, 32);
                    graphics.drawImage(image05, ((x - 4) - ((jeepDirection % 4) * 32)), ((y - 4) - ((jeepDirection / 4) * 32)) + (animFrame % 2), 0);
                }
                if (!slowed) {
                    graphics.setClip(x, y + (animFrame % 2), 24, 24);
                    graphics.drawImage(jeepImage, x - (jeepDirection * 24), y - ((hitTimer % 4) * 24) + (animFrame % 2), 0);
                } else {
                    // While the overlay is shown the one-pixel bob from animFrame is dropped, so
                    // the sprite stays still under the flashing overlay.
                    graphics.setClip(x, y, 24, 24);
                    graphics.drawImage(jeepImage, x - (jeepDirection * 24), y - ((hitTimer % 4) * 24), 0);
                }
            }
        // from 30 to 47 nothing is drawn; after that the explosion frames play
        } else if (hitTimer > 47) {
            graphics.setClip(x - 4, y - 4, 32, 32);
            // The timer runs up to 50 here, so the source offset is (50 - timer) * 32: at 48 the
            // sheet shifts left by 64, at 50 by 0, giving a 32x32 frame centred 4 pixels around
            // the 24x24 sprite.
            graphics.drawImage(explosionImage, (x - 4) - ((50 - hitTimer) * 32), y - 4, 0);
        }
    }

    private void drawObjects(Graphics graphics) {
        for (int i = 0; i < 40; i++) {
            // Each of the 40 slots occupies 7 shorts starting at i * 7, so slot 39 ends at index
            // 279; a state of 0 means the slot is free and is skipped.
            if (this.enemyBullets[(i * 7)] != 0) {
                // Types 0..2, 9, 11 and 15 share the 8-pixel bullet sheet, and the slot state
                // picks the column, so state 1 shifts the sheet left by 8 pixels.
                if (this.enemyBullets[(i * 7) + 6] <= 2 || this.enemyBullets[(i * 7) + 6] == 9 || this.enemyBullets[(i * 7) + 6] == 11 || this.enemyBullets[(i * 7) + 6] == 15) {
                    graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 8, 8);
                    graphics.drawImage(shotImage, (this.enemyBullets[(i * 7) + 1] - scrollX) - (8 * this.enemyBullets[(i * 7)]), this.enemyBullets[(i * 7) + 2] - scrollY, 0);
                } else if (this.enemyBullets[(i * 7) + 6] == 3 || this.enemyBullets[(i * 7) + 6] == 4 || this.enemyBullets[(i * 7) + 6] == 8) {
                    if (this.enemyBullets[(i * 7)] == 1) {
                        graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 16, 16);
                        graphics.drawImage(bulletImage, (this.enemyBullets[(i * 7) + 1] - scrollX) - (this.enemyBullets[(i * 7) + 5] * 16), this.enemyBullets[(i * 7) + 2] - scrollY, 0);
                    } else if (this.enemyBullets[(i * 7)] == 3) {
                        graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 32, 32);
                        graphics.drawImage(explosionImage, this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 0);
                    } else if (this.enemyBullets[(i * 7)] == 2) {
                        graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 32, 32);
                        graphics.drawImage(explosionImage, (this.enemyBullets[(i * 7) + 1] - scrollX) - 32, this.enemyBullets[(i * 7) + 2] - scrollY, 0);
                    }
                } else if (this.enemyBullets[(i * 7) + 6] == 5) {
                    if (this.enemyBullets[(i * 7)] == 2) {
                        graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 8, 8);
                        graphics.drawImage(shotImage, (this.enemyBullets[(i * 7) + 1] - scrollX) - 16, this.enemyBullets[(i * 7) + 2] - scrollY, 0);
                    } else {
                        graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 6, 6);
                        graphics.drawImage(tank2BulletImage, this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 0);
                    }
                } else if (this.enemyBullets[(i * 7) + 6] == 6 || this.enemyBullets[(i * 7) + 6] == 7) {
                    if (this.enemyBullets[(i * 7)] == 1) {
                        graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 16, 16);
                        // Field 3 is a counter: every 4 counts step 32 pixels right and every 8
                        // counts step one 16-pixel row down, so a counter of 9 uses column 2, row
                        // 1 after the fixed 16-pixel shift.
                        graphics.drawImage(plane2BulletImage, ((this.enemyBullets[(i * 7) + 1] - scrollX) - 16) - (32 * (this.enemyBullets[(i * 7) + 3] / 4)), (this.enemyBullets[(i * 7) + 2] - scrollY) - (16 * (this.enemyBullets[(i * 7) + 3] / 8)), 0);
                    } else if (this.enemyBullets[(i * 7)] == 3) {
                        graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 32, 32);
                        graphics.drawImage(explosionImage, this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 0);
                    } else if (this.enemyBullets[(i * 7)] == 2) {
                        graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 32, 32);
                        graphics.drawImage(explosionImage, (this.enemyBullets[(i * 7) + 1] - scrollX) - 32, this.enemyBullets[(i * 7) + 2] - scrollY, 0);
                    }
                } else if (this.enemyBullets[(i * 7) + 6] == 10) {
                    graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 8, 8);
                    if (this.enemyBullets[(i * 7)] == 1) {
                        graphics.drawImage(shotImage, this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 0);
                    } else {
                        graphics.drawImage(shotImage, (this.enemyBullets[(i * 7) + 1] - scrollX) - 16, this.enemyBullets[(i * 7) + 2] - scrollY, 0);
                    }
                } else if (this.enemyBullets[(i * 7) + 6] == 12) {
                    // image04 can be null, and then a live type-12 object is not drawn at all,
                    // though its explosion states still are.
                    if (this.enemyBullets[(i * 7)] == 1 && this.image04 != null) {
                        graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 16, 16);
                        graphics.drawImage(this.image04, (this.enemyBullets[(i * 7) + 1] - scrollX) - (this.enemyBullets[(i * 7) + 5] * 16), this.enemyBullets[(i * 7) + 2] - scrollY, 0);
                    } else if (this.enemyBullets[(i * 7)] == 3) {
                        graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 32, 32);
                        graphics.drawImage(explosionImage, this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 0);
                    } else if (this.enemyBullets[(i * 7)] == 2) {
                        graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 32, 32);
                        graphics.drawImage(explosionImage, (this.enemyBullets[(i * 7) + 1] - scrollX) - 32, this.enemyBullets[(i * 7) + 2] - scrollY, 0);
                    }
                } else if (this.enemyBullets[(i * 7) + 6] == 13) {
                    if (this.enemyBullets[(i * 7)] == 1) {
                        // Frames 0..3 and 4..7 draw the same pieces, so only frame % 4 changes
                        // what is seen; each case draws two clipped parts of imgLaser.
                        switch (this.enemyBullets[(i * 7) + 5]) {
                            case 0:
                            case 4:
                                graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 8, 16);
                                graphics.drawImage(imgLaser, this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 0);
                                graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, (this.enemyBullets[(i * 7) + 2] - 16) - scrollY, 8, 16);
                                graphics.drawImage(imgLaser, (this.enemyBullets[(i * 7) + 1] - 8) - scrollX, this.enemyBullets[(i * 7) + 2] - 16 - scrollY, 0);
                                break;
                            case 1:
                            case 5:
                                graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 16, 16);
                                graphics.drawImage(imgLaser, (this.enemyBullets[(i * 7) + 1] - 16) - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 0);
                                graphics.setClip(this.enemyBullets[(i * 7) + 1] + 16 - scrollX, (this.enemyBullets[(i * 7) + 2] - 16) - scrollY, 16, 16);
                                graphics.drawImage(imgLaser, ((this.enemyBullets[(i * 7) + 1] + 16) - 32) - scrollX, this.enemyBullets[(i * 7) + 2] - 16 - scrollY, 0);
                                break;
                            case 2:
                            case 6:
                                graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 16, 8);
                                graphics.drawImage(imgLaser, (this.enemyBullets[(i * 7) + 1] - 48) - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 0);
                                graphics.setClip((this.enemyBullets[(i * 7) + 1] - 16) - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 16, 8);
                                graphics.drawImage(imgLaser, ((this.enemyBullets[(i * 7) + 1] - 16) - 48) - scrollX, this.enemyBullets[(i * 7) + 2] - 8 - scrollY, 0);
                                break;
                            case 3:
                            case 7:
                                graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 16, 16);
                                graphics.drawImage(imgLaser, (this.enemyBullets[(i * 7) + 1] - 64) - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 0);
                                graphics.setClip((this.enemyBullets[(i * 7) + 1] - 16) - scrollX, (this.enemyBullets[(i * 7) + 2] - 16) - scrollY, 16, 16);
                                graphics.drawImage(imgLaser, ((this.enemyBullets[(i * 7) + 1] - 16) - 80) - scrollX, this.enemyBullets[(i * 7) + 2] - 16 - scrollY, 0);
                                break;
                        }
                    } else if (this.enemyBullets[(i * 7)] == 2) {
                        graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 16, 8);
                        graphics.drawImage(imgLaser, (this.enemyBullets[(i * 7) + 1] - 96) - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 0);
                    }
                } else if (this.enemyBullets[(i * 7) + 6] == 14) {
                    if (this.enemyBullets[(i * 7)] == 1) {
                        // Only frames 3, 4 and 5 draw anything; any other frame leaves a live
                        // type-14 object invisible.
                        switch (this.enemyBullets[(i * 7) + 5]) {
                            case 3:
                                graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 8, 16);
                                graphics.drawImage(image611, (this.enemyBullets[(i * 7) + 1] - 16) - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 0);
                                break;
                            case 4:
                                graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 8, 16);
                                graphics.drawImage(image611, this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 0);
                                break;
                            case 5:
                                graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 8, 16);
                                graphics.drawImage(image611, (this.enemyBullets[(i * 7) + 1] - 8) - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 0);
                                break;
                        }
                    }
                } else if (this.enemyBullets[(i * 7) + 6] == 16) {
                    // The beam is a single 32x128 image drawn without frames.
                    graphics.setClip(this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 32, 128);
                    graphics.drawImage(bossImage609, this.enemyBullets[(i * 7) + 1] - scrollX, this.enemyBullets[(i * 7) + 2] - scrollY, 0);
                }
                // states 3 and 2 are the two explosion frames: step to the next one after drawing
                if (this.enemyBullets[(i * 7)] == 2) {
                    // A slot in state 2 has now shown its last explosion frame, so it is freed
                    // here and may be reused from the next frame on.
                    this.enemyBullets[(i * 7)] = 0;
                }
                // This check must stay after the state-2 reset: swapping the order would turn 3
                // into 2 and then straight into 0 in one pass, so the second explosion frame would
                // never be drawn.
                if (this.enemyBullets[(i * 7)] == 3) {
                    this.enemyBullets[(i * 7)] = 2;
                }
            }
        }
        // The letterbox is drawn last so that it covers any sprite that reaches into the border.
        drawLetterbox(graphics);
    }

	/**
	 * Each enemy takes 10 shorts in enemies. Slot 0 is world x, 1 is world y, 2 is direction 0..7,
	 * 4 is hit state and 6 is the stage-5 row. Index must keep index*10+6 inside the array.
	 */
	private void drawEnemy(Graphics g, int index) {
		// 状态值为 1~5 时绘制受击特效
		if( (enemies[index*10 + 4] != 0) && (enemies[index*10 + 4] <= 5) ) {
			drawHitEffect(g, index);

		} else {
			int x = enemies[index*10 + 0] - scrollX;
			int y = enemies[index*10 + 1] - scrollY;

			// 按方向 (0~7) 调整绘制位置
			switch( enemies[index*10 + 2] ) {
				case 0:
					y -= 6;

					if( recoil ) {
						y += 2;
					}
					break;

				case 1:
					y -= 6;
					x += 2;

					if( recoil ) {
						++y;
						--x;
					}
					break;

				case 2:
					y -= 4;
					x += 4;

					if( recoil ) {
						x -= 2;
					}
					break;

				case 3:
					y -= 2;
					x += 2;

					if( recoil ) {
						--x;
						--y;
					}
					break;

				case 4:
					if( recoil ) {
						y -= 2;
					}
					break;

				case 5:
					y -= 2;
					x -= 2;

					if( recoil ) {
						--y;
						++x;
					}
					break;

				case 6:
					y -= 4;
					x -= 4;

					if( recoil ) {
						x += 2;
					}
					break;

				case 7:
					y -= 6;
					x -= 2;

					if( recoil ) {
						++y;
						++x;
					}
					break;
			}

			// The clip is one 24x24 cell, and the image is shifted left by direction*24, so each
			// direction picks one frame from a horizontal strip. For example, direction 3 at x=100
			// draws the image at 28, and the clip at 100..124 shows the fourth frame.
			g.setClip(x, y, 24, 24);

			if( stage != 5 ) {
				g.drawImage(enemyImage, x - enemies[index*10 + 2] * 24, y, 0);
			} else if( enemies[index*10 + 6] == 1 ) {
				g.drawImage(enemyImage, x - enemies[index*10 + 2] * 24, y, 0);
			} else if( enemies[index*10 + 6] == 2 ) {
				g.drawImage(enemyImage, x - enemies[index*10 + 2] * 24, y - 24, 0);
			}

			// The recoil offset is cleared after every enemy drawn this way, so a set flag shifts
			// only the next enemy drawn, not all of them.
			recoil = false;
		}

		drawLetterbox(g);
	}

	/**
	 * Each level object takes 7 shorts in levelLayout. Slot 0 is x, 1 is y, 2 picks the variant, 3
	 * picks the side and 5 is the object type. The loop reads objects firstObject
	 * to firstObject+objectCount-1, so levelLayout must hold at least (firstObject+objectCount)*7
	 * entries.
	 */
	private void drawObjects2(Graphics g) {
		int i;
		int x, y;

		i = 0 + firstObject;
		for( ; i < objectCount + firstObject; ++i ) {
			// 只绘制纵向处于屏幕附近的物件
			if( ( (levelLayout[i*7 + 1] - scrollY) < 240 )
				 && ( (levelLayout[i*7 + 1] - scrollY) > -40 ) ) {
				x = levelLayout[i*7 + 0] - scrollX;
				y = levelLayout[i*7 + 1] - scrollY;

				// The type and stage together choose the clip size and the offset into enemyImage2
				// (image09 in stage 3, type 0). Unlisted type/stage pairs draw nothing.
				switch( levelLayout[i*7 + 5] ) {
					case 0:
						if( stage == 0 ) {
							g.setClip(x, y, 32, 32);

							if( levelLayout[i*7 + 2] == 0 ) {
								g.drawImage(enemyImage2, x, y, 0);
							} else {
								g.drawImage(enemyImage2, x - 32, y, 0);
							}
						} else if( stage == 1 ) {
							g.setClip(x, y, 16, 32);

							if( levelLayout[i*7 + 2] == 0 ) {
								g.drawImage(enemyImage2, x, y, 0);
							} else {
								g.drawImage(enemyImage2, x - 16, y, 0);
							}
						} else if( stage == 3 ) {
							g.setClip(x, y, 48, 32);

							if( levelLayout[i*7 + 2] == 0 ) {
								g.drawImage(image09, x, y, 0);
							} else {
								g.drawImage(image09, x, y - 32, 0);
							}
						} else if( stage == 4 ) {
							g.setClip(x, y, 48, 32);

							if( levelLayout[i*7 + 2] == 0 ) {
								g.drawImage(enemyImage2, x - 64, y - 64, 0);
							} else {
								g.drawImage(enemyImage2, x - 64, y - 32, 0);
							}
						}
						break;

					case 1:
						if( stage == 0 ) {
							// A slot-3 value of 0 places the clip 24 or 32 pixels left of x, so
							// the object extends left of its anchor. Other values extend it to the
							// right.
							if( levelLayout[i*7 + 3] == 0 ) {
								g.setClip(x - 24, y, 24, 32);

								if( levelLayout[i*7 + 2] == 0 ) {
									g.drawImage(enemyImage2, x - 24, y - 32, 0);
								} else {
									g.drawImage(enemyImage2, x - 24 - 24, y - 32, 0);
								}
							} else {
								g.setClip(x, y, 24, 32);

								if( levelLayout[i*7 + 2] == 0 ) {
									g.drawImage(enemyImage2, x - 48, y - 32, 0);
								} else {
									g.drawImage(enemyImage2, x - 32, y - 96, 0);
								}
							}
						} else if( stage == 1 ) {
							g.setClip(x - 24, y, 24, 24);

							if( levelLayout[i*7 + 2] == 0 ) {
								g.drawImage(enemyImage2, x - 24, y - 32, 0);
							} else {
								g.drawImage(enemyImage2, x - 24 - 24, y - 32, 0);
							}

						} else if( stage == 2 ) {
							if( levelLayout[i*7 + 3] == 0 ) {
								g.setClip(x - 24, y, 24, 32);

								if( levelLayout[i*7 + 2] == 0 ) {
									g.drawImage(enemyImage2, x - 24, y - 32, 0);
								} else {
									g.drawImage(enemyImage2, x - 24 - 24, y - 32, 0);
								}
							} else {
								g.setClip(x, y, 24, 32);

								if( levelLayout[i*7 + 2] == 0 ) {
									g.drawImage(enemyImage2, x, y, 0);
								} else {
									g.drawImage(enemyImage2, x - 24, y, 0);
								}
							}
						} else if( stage == 3 ) {
							if( levelLayout[i*7 + 3] == 0 ) {
								g.setClip(x - 32, y, 32, 32);

								if( levelLayout[i*7 + 2] == 0 ) {
									g.drawImage(enemyImage2, x - 32 - 32, y - 32, 0);
								} else {
									g.drawImage(enemyImage2, x - 32 - 32, y, 0);
								}
							} else {
								g.setClip(x, y, 32, 32);

								if( levelLayout[i*7 + 2] == 0 ) {
									g.drawImage(enemyImage2, x, y - 32, 0);
								} else {
									g.drawImage(enemyImage2, x, y, 0);
								}
							}
						} else if( stage == 4 ) {
							if( levelLayout[i*7 + 3] == 0 ) {
								g.setClip(x - 32, y, 32, 32);

								if( levelLayout[i*7 + 2] == 0 ) {
									g.drawImage(enemyImage2, x - 32 - 32, y - 32, 0);
								} else {
									g.drawImage(enemyImage2, x - 32 - 32, y, 0);
								}
							} else {
								g.setClip(x, y, 32, 32);

								if( levelLayout[i*7 + 2] == 0 ) {
									g.drawImage(enemyImage2, x, y - 32, 0);
								} else {
									g.drawImage(enemyImage2, x, y, 0);
								}
							}
						} else if( stage == 5 ) {
							if( levelLayout[i*7 + 3] == 0 ) {
								g.setClip(x - 32, y, 32, 32);

								if( levelLayout[i*7 + 2] == 0 ) {
									g.drawImage(enemyImage2, x - 32 - 32, y - 32, 0);
								} else {
									g.drawImage(enemyImage2, x - 32 - 32, y, 0);
								}
							} else {
								g.setClip(x, y, 32, 32);

								if( levelLayout[i*7 + 2] == 0 ) {
									g.drawImage(enemyImage2, x, y - 32, 0);
								} else {
									g.drawImage(enemyImage2, x, y, 0);
								}
							}
						}
						break;

					case 2:
						if( stage == 0 ) {
							g.setClip(x, y, 32, 32);

							if( levelLayout[i*7 + 2] == 0 ) {
								g.drawImage(enemyImage2, x, y - 64, 0);
							} else {
								g.drawImage(enemyImage2, x - 32, y - 64, 0);
							}
						} else if( stage == 1 ) {
							g.setClip(x, y, 32, 32);

							if( levelLayout[i*7 + 2] == 0 ) {
								g.drawImage(enemyImage2, x, y - 120, 0);
							} else {
								g.drawImage(enemyImage2, x - 32, y - 120, 0);
							}
						} else if( stage == 2 ) {
							g.setClip(x, y, 32, 32);

							if( levelLayout[i*7 + 2] == 0 ) {
								g.drawImage(enemyImage2, x, y - 64, 0);
							} else {
								g.drawImage(enemyImage2, x - 32, y - 64, 0);
							}
						} else if( stage == 3 ) {
							g.setClip(x, y, 32, 32);

							if( levelLayout[i*7 + 2] == 0 ) {
								g.drawImage(enemyImage2, x, y - 64, 0);
							} else {
								g.drawImage(enemyImage2, x - 32, y - 64, 0);
							}
						} else if( stage == 4 ) {
							g.setClip(x, y, 32, 32);

							if( levelLayout[i*7 + 2] == 0 ) {
								g.drawImage(enemyImage2, x, y - 64, 0);
							} else {
								g.drawImage(enemyImage2, x - 32, y - 64, 0);
							}
						} else if( stage == 5 ) {
							g.setClip(x, y, 32, 32);

							if( levelLayout[i*7 + 2] == 0 ) {
								g.drawImage(enemyImage2, x, y - 64, 0);
							} else {
								g.drawImage(enemyImage2, x - 32, y - 64, 0);
							}
						}
						break;

					case 3:
						g.setClip(x, y, 32, 32);

						if( levelLayout[i*7 + 2] == 0 ) {
							g.drawImage(enemyImage2, x, y - 96, 0);
						} else {
							g.drawImage(enemyImage2, x - 32, y - 96, 0);
						}
						break;

					case 4:
						// Type 4 draws only when slot 2 is 0. Its clip starts 8 pixels left of x.
						g.setClip(x - 8, y, 48, 32);

						if( levelLayout[i*7 + 2] == 0 ) {
							g.drawImage(enemyImage2, x - 8 - 64, y - 96, 0);
						}
						break;

					default:
						break;
				}
			}
		}

		// The letterbox is drawn after all objects so they never cover it. The same applies at the
		// end of drawEnemy.
		drawLetterbox(g);
	}

	private void drawHitEffect(Graphics g, int index) {
		// The 32x32 clip starts 4 pixels up and left of the enemy, which centres the larger
		// explosion over the 24x24 enemy cell.
		g.setClip(enemies[index*10 + 0] - scrollX - 4, enemies[index*10 + 1] - scrollY - 4, 32, 32);

		// 依次播放三帧特效, 最后状态置为 5
		if( enemies[index*10 + 4] == 1 ) {
			g.drawImage(explosionImage, enemies[index*10 + 0] - scrollX - 4, enemies[index*10 + 1] - scrollY - 4, 0);
			enemies[index*10 + 4] = 2;

		} else if( enemies[index*10 + 4] == 2 ) {
			g.drawImage(explosionImage, enemies[index*10 + 0] - scrollX - 32 - 4, enemies[index*10 + 1] - scrollY - 4, 0);
			enemies[index*10 + 4] = 3;

		} else if( enemies[index*10 + 4] == 3 ) {
			g.drawImage(explosionImage, enemies[index*10 + 0] - scrollX - 64 - 4, enemies[index*10 + 1] - scrollY - 4, 0);
			enemies[index*10 + 4] = 5;

		}
	}

    private void paintSprites(Graphics g)
    {
        int i = 0;
        i = i + firstEnemy;
        // Only the window of enemyCount records starting at firstEnemy is drawn. Each
        // record is 10 shorts, so enemies must hold at least (firstEnemy +
        // enemyCount) * 10 values or indexing throws.
        for(; i < enemyCount + firstEnemy; i++)
        {
            // State 5 in field 4 means the entity is skipped entirely; the per-type branches below
            // that test for 5 again are redundant here.
            if(this.enemies[i * 10 + 4] == 5)
                continue;
            if(this.enemies[i * 10 + 8] == 1 || this.enemies[i * 10 + 8] == 3 || this.enemies[i * 10 + 8] == 23) {
                // Entities of these types are drawn only when they are less than 240 pixels below
                // the camera top; there is no test against the left, right or upper edges.
                if(this.enemies[i * 10 + 1] - this.scrollY < 240) {
                    // Every screen coordinate here is world - camera; the clip rectangle is the
                    // one-frame window that a sprite-sheet draw then shows through.
                    g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 8, 16);
                    if(this.enemies[i * 10 + 4] == 0) {
                        // When field 6 is 1, odd values of field 7 lift the sheet by 16 pixels,
                        // which selects the lower row of frames.
                        if(this.enemies[i * 10 + 6] == 1)
                            g.drawImage(this.soldierImage, (this.enemies[i * 10 + 0] - this.scrollX) - (this.enemies[i * 10 + 2] / 2 * 2 + this.enemies[i * 10 + 7] / 4 % 2 * this.enemies[i * 10 + 3]) * 8, (this.enemies[i * 10 + 1] - this.scrollY) - this.enemies[i * 10 + 7] % 2 * this.enemies[i * 10 + 6] * 16, 0);
                        else
                            g.drawImage(this.soldierImage, (this.enemies[i * 10 + 0] - this.scrollX) - (this.enemies[i * 10 + 2] / 2 * 2 + this.enemies[i * 10 + 7] / 4 % 2 * this.enemies[i * 10 + 3]) * 8, this.enemies[i * 10 + 1] - this.scrollY, 0);
                        // The door overlay uses the lower 8x8 half of the 8x16 cell, so it needs
                        // its own clip; a null image11 skips it.
                        if(this.enemies[i * 10 + 5] == 10 && image11 != null)
                        {
                            g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY + 8, 8, 8);
                            g.drawImage(image11, this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY + 8, 0);
                        }
                    // Estados 1 a 4: se dibuja el mismo cuadro y se avanza al siguiente estado
                    } else if(this.enemies[i * 10 + 4] == 1) {
                        g.drawImage(this.soldierImage, (this.enemies[i * 10 + 0] - this.scrollX) - 64, this.enemies[i * 10 + 1] - this.scrollY, 0);
                        this.enemies[i * 10 + 4] = 2;
                    } else if(this.enemies[i * 10 + 4] == 2) {
                        g.drawImage(this.soldierImage, (this.enemies[i * 10 + 0] - this.scrollX) - 64, this.enemies[i * 10 + 1] - this.scrollY, 0);
                        this.enemies[i * 10 + 4] = 3;
                    } else if(this.enemies[i * 10 + 4] == 3) {
                        g.drawImage(this.soldierImage, (this.enemies[i * 10 + 0] - this.scrollX) - 64, this.enemies[i * 10 + 1] - this.scrollY, 0);
                        this.enemies[i * 10 + 4] = 4;
                    } else if(this.enemies[i * 10 + 4] == 4) {
                        g.drawImage(this.soldierImage, (this.enemies[i * 10 + 0] - this.scrollX) - 64, this.enemies[i * 10 + 1] - this.scrollY, 0);
                        this.enemies[i * 10 + 4] = 5;
                    }
                }
            }
            else if(this.enemies[i * 10 + 8] == 2)
            {
                // Type 2 is drawn by drawEnemy, which receives the record index instead of a byte
                // offset.
                if(this.enemies[i * 10 + 4] != 5)
                    drawEnemy(g, i);
            } else if(this.enemies[i * 10 + 8] == 4 || this.enemies[i * 10 + 8] == 11) {
                if(this.enemies[i * 10 + 8] == 4) {
                    g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 32, 32);
                    g.drawImage(this.enemyImage2, this.enemies[i * 10 + 0] - this.scrollX, (this.enemies[i * 10 + 1] - this.scrollY) - 96, 0);
                } else {
                    g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 16, 48);
                    g.drawImage(this.mBoatImage, this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 0);
                }
                drawHitEffect(g, i);
            }
            else if(this.enemies[i * 10 + 8] == 5) {
                g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 24, 24);
                // Field 2 chooses the 24-pixel frame, so field 2 = 2 moves the sheet 48 pixels
                // left.
                g.drawImage(this.tankImage, this.enemies[i * 10 + 0] - this.enemies[i * 10 + 2] * 24 - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 0);
                drawHitEffect(g, i);
            } else if(this.enemies[i * 10 + 8] == 6) {
                g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 24, 32);
                // Field 7 modulo 100 gives a 100-tick cycle: ticks 0-69 show the first frame and
                // ticks 70-99 show the frame 24 pixels over.
                if (enemies[i * 10 + 7] % 100 < 70)
                    g.drawImage(this.enemyImage2, this.enemies[i * 10 + 0] - scrollX, this.enemies[i * 10 + 1] - this.scrollY - 88, 0);
                else
                    g.drawImage(this.enemyImage2, this.enemies[i * 10 + 0] - scrollX - 24, this.enemies[i * 10 + 1] - this.scrollY - 88, 0);
                drawHitEffect(g, i);
            }
            else if(this.enemies[i * 10 + 8] == 7)
            {
                if(this.enemies[i * 10 + 4] == 0)
                {
                    g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 16, 32);
                    g.drawImage(this.enemyImage2, this.enemies[i * 10 + 0] - 32 - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 0);
                }
                else if(this.enemies[i * 10 + 4] > 5)
                {
                    if(this.enemies[i * 10 + 5] == 0)
                    {
                        g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 24, 24);
                        g.drawImage(this.enemyImage2, this.enemies[i * 10 + 0] - 48 - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 0);
                    } else if(this.enemies[i * 10 + 5] == 10) {
                        g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 24, 24);
                        g.drawImage(this.enemyImage2, this.enemies[i * 10 + 0] - 48 - this.scrollX, this.enemies[i * 10 + 1] - 32 - this.scrollY, 0);
                    }
                } else if(this.enemies[i * 10 + 4] <= 5) {
                    drawHitEffect(g, i);
                }
            }
            else if((this.enemies[i * 10 + 8] == 8 || this.enemies[i * 10 + 8] == 22) && this.tank2Image != null)
            {
                g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 32, 32);
                g.drawImage(this.tank2Image, this.enemies[i * 10 + 0] - this.enemies[i * 10 + 2] * 32 - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 0);
                drawHitEffect(g, i);
            } else if(this.enemies[i * 10 + 8] == 9) {
                g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 32, 32);
                g.drawImage(this.plane2Image, this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 0);
                drawHitEffect(g, i);
            } else if(this.enemies[i * 10 + 8] == 10) {
                g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 24, 24);
                g.drawImage(this.enemyJeepImage, this.enemies[i * 10 + 0] - this.enemies[i * 10 + 2] * 24 - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 0);
                drawHitEffect(g, i);
            } else if(this.enemies[i * 10 + 8] == 12) {
                g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 24, 24);
                g.drawImage(this.enemyJeepImage, this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 0);
                drawHitEffect(g, i);
            } else if(this.enemies[i * 10 + 8] == 13) {
                g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 16, 64);
                g.drawImage(this.sBoatImage, this.enemies[i * 10 + 0] - this.scrollX - 32, this.enemies[i * 10 + 1] - this.scrollY, 0);
                // The cannon overlay depends on field 5: 1-4 draws the 16x24 piece 20 pixels down,
                // 5-9 draws a 16x32 piece 16 pixels down, and 0 or 10 and up adds nothing.
                if(this.enemies[i * 10 + 5] > 0 && this.enemies[i * 10 + 5] < 5)
                {
                    g.setClip(this.enemies[i * 10 + 0] - this.scrollX, (this.enemies[i * 10 + 1] + 20) - this.scrollY, 16, 24);
                    g.drawImage(this.sBoatImage, this.enemies[i * 10 + 0] - this.scrollX, (this.enemies[i * 10 + 1] + 20) - this.scrollY - 16, 0);
                }
                else if(this.enemies[i * 10 + 5] >= 5 && this.enemies[i * 10 + 5] < 10)
                {
                    g.setClip(this.enemies[i * 10 + 0] - this.scrollX, (this.enemies[i * 10 + 1] + 16) - this.scrollY, 16, 32);
                    g.drawImage(this.sBoatImage, this.enemies[i * 10 + 0] - this.scrollX - 16, (this.enemies[i * 10 + 1] + 16) - this.scrollY - 16, 0);
                }
                drawHitEffect(g, i);
            } else if(this.enemies[i * 10 + 8] == 14) {
                g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 16, 16);
                // Field 5 halved selects the 16-pixel frame, so two ticks of field 5 share each
                // frame; field5 = 5 gives a shift of 32.
                g.drawImage(this.gEnemyImage, this.enemies[i * 10 + 0] - this.scrollX - this.enemies[i * 10 + 5] / 2 * 16, this.enemies[i * 10 + 1] - scrollY, 0);
                drawHitEffect(g, i);
            } else if(this.enemies[i * 10 + 8] == 15) {
                g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 32, 32);
                g.drawImage(this.cheImage, this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 0);
                drawHitEffect(g, i);
            } else if(this.enemies[i * 10 + 8] == 16) {
                // Type 16 draws only on stages 3 and 5, but drawHitEffect runs on every stage.
                if(stage == 3) {
                    g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 16, 16);
                    // The last two ticks of every 60-tick cycle (59 and 58) show fixed frames; all
                    // other ticks alternate between two frames by parity.
                    if(this.enemies[i * 10 + 7] % 60 == 59)
                        g.drawImage(this.image04, this.enemies[i * 10 + 0] - this.scrollX - 48, this.enemies[i * 10 + 1] - this.scrollY - 16, 0);
                    else if(this.enemies[i * 10 + 7] % 60 == 58)
                        g.drawImage(this.image04, this.enemies[i * 10 + 0] - this.scrollX - 32, this.enemies[i * 10 + 1] - this.scrollY - 16, 0);
                    else
                        g.drawImage(this.image04, this.enemies[i * 10 + 0] - this.scrollX - 16 * (this.enemies[i * 10 + 7] % 2), this.enemies[i * 10 + 1] - this.scrollY - 16, 0);
                } else if(stage == 5) {
                    g.setClip(this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 24, 16);
                    if(this.enemies[i * 10 + 7] % 60 == 59)
                        g.drawImage(this.bossImage601, this.enemies[i * 10 + 0] - this.scrollX - 24, this.enemies[i * 10 + 1] - this.scrollY, 0);
                    else if(this.enemies[i * 10 + 7] % 60 == 58)
                        g.drawImage(this.bossImage601, this.enemies[i * 10 + 0] - this.scrollX - 24, this.enemies[i * 10 + 1] - this.scrollY, 0);
                    else
                        g.drawImage(this.bossImage601, this.enemies[i * 10 + 0] - this.scrollX, this.enemies[i * 10 + 1] - this.scrollY, 0);
                }
                drawHitEffect(g, i);
            } else if(enemies[i * 10 + 8] == 17 && stoneImage != null) {
                if(enemies[i * 10 + 4] == 0) {
                    g.setClip(enemies[i * 10 + 0] - scrollX, enemies[i * 10 + 1] - scrollY, 16, 16);
                    g.drawImage(stoneImage, enemies[i * 10 + 0] - scrollX, enemies[i * 10 + 1] - 16 - scrollY, 0);
                } else if(enemies[i * 10 + 4] == 15) {
                    // In state 15, ticks 0-9 flicker between two frames on the upper row, ticks
                    // 10-14 cycle through four lower-row frames, and from tick 15 on nothing is
                    // drawn.
                    if(enemies[i * 10 + 7] < 10) {
                        g.setClip(enemies[i * 10 + 0] - scrollX, enemies[i * 10 + 1] - scrollY, 16, 16);
                        g.drawImage(stoneImage, enemies[i * 10 + 0] - scrollX - 16 * (enemies[i * 10 + 7] % 2), enemies[i * 10 + 1] - 16 - scrollY, 0);
                    } else if(enemies[i * 10 + 7] < 15) {
                        g.setClip(enemies[i * 10 + 0] - scrollX, enemies[i * 10 + 1] - scrollY, 16, 16);
                        g.drawImage(stoneImage, enemies[i * 10 + 0] - scrollX - 16 * (enemies[i * 10 + 7] % 4), enemies[i * 10 + 1] - scrollY, 0);
                    }
                } else if(enemies[i * 10 + 4] <= 10 && enemies[i * 10 + 4] > 5) {
                    g.setClip(enemies[i * 10 + 0] - scrollX, enemies[i * 10 + 1] - scrollY, 16, 16);
                    g.drawImage(stoneImage, enemies[i * 10 + 0] - scrollX, enemies[i * 10 + 1] - scrollY, 0);
                } else {
                    drawHitEffect(g, i);
                }
            } else if(enemies[i * 10 + 8] == 18 && mineImage != null) {
                g.setClip(enemies[i * 10 + 0] - scrollX, enemies[i * 10 + 1] - scrollY, 8, 8);
                if(enemies[i * 10 + 5] == 1) {
                    // Field 7 modulo 4 walks a 2x2 grid of 8-pixel frames: ticks 0,1,2,3 map to
                    // (0,0), (0,8), (8,0), (8,8) as (x shift, y shift).
                    g.drawImage(mineImage, enemies[i * 10 + 0] - scrollX - 8 * ((enemies[i * 10 + 7] % 4) / 2), enemies[i * 10 + 1] - scrollY - 8 * ((enemies[i * 10 + 7] % 4) % 2), 0);
                }
            } else if(enemies[i * 10 + 8] == 19 && rocketKartImage != null) {
                g.setClip(enemies[i * 10 + 0] - scrollX, enemies[i * 10 + 1] - scrollY, 24, 24);
                g.drawImage(rocketKartImage, enemies[i * 10 + 0] - scrollX - 24 * enemies[i * 10 + 5], enemies[i * 10 + 1] - scrollY, 0);
                drawHitEffect(g, i);
            } else if(enemies[i * 10 + 8] == 20) {
                g.setClip(enemies[i * 10 + 0] - scrollX, enemies[i * 10 + 1] - scrollY, 24, 24);
                g.drawImage(image12, enemies[i * 10 + 0] - scrollX, enemies[i * 10 + 1] - scrollY, 0);
                drawHitEffect(g, i);
            } else if(enemies[i * 10 + 8] == 21) {
                // Type 21 is drawn only when field 3 is 1 and y is past 816, yet its hit effect
                // and unlink step run whether or not it is drawn.
                if((enemies[i * 10 + 3] == 1) && (enemies[i * 10 + 1] > 816)) {
                    g.setClip(enemies[i * 10 + 0] - scrollX, enemies[i * 10 + 1] - scrollY, 16, 32);
                    if(enemies[i * 10 + 2] == 0) {
                        g.drawImage(image02, enemies[i * 10 + 0] - scrollX, enemies[i * 10 + 1] - scrollY, 0);
                    } else {
                        g.drawImage(image02, enemies[i * 10 + 0] - 16 - scrollX, enemies[i * 10 + 1] - scrollY, 0);
                    }
                }
                drawHitEffect(g, i);
                // Once this entity has reached state 5 it is unlinked from the previous entity
                // during painting; the loop's state-5 skip means this line runs only if
                // drawHitEffect sets the state.
                if(enemies[i * 10 + 4] == 5)
                    clearPreviousLink(i);
            } else if(enemies[i * 10 + 8] == 24 && enemies[i * 10 + 4] != 5) {
                g.setClip(enemies[i * 10 + 0] - scrollX, enemies[i * 10 + 1] - scrollY, 32, 32);
                // This is a 60-tick glow cycle. Ticks 0-4 step the frame forward, 5-50 hold frame
                // 4 (a 128-pixel shift), 51-54 step back through frames 4 to 1, and 55-59 show
                // frame 0.
                if(enemies[i * 10 + 7] % 60 < 5)
                    g.drawImage(image505, enemies[i * 10 + 0] - enemies[i * 10 + 7] % 60 * 32 - scrollX, enemies[i * 10 + 1] - scrollY, 0);
                else if(enemies[i * 10 + 7] % 60 > 50 && enemies[i * 10 + 7] % 60 < 55)
                    g.drawImage(image505, enemies[i * 10 + 0] - (55 - enemies[i * 10 + 7] % 60) * 32 - scrollX, enemies[i * 10 + 1] - scrollY, 0);
                else if(enemies[i * 10 + 7] % 60 <= 50)
                    g.drawImage(image505, enemies[i * 10 + 0] - 128 - scrollX, enemies[i * 10 + 1] - scrollY, 0);
                else
                    g.drawImage(image505, enemies[i * 10 + 0] - scrollX, enemies[i * 10 + 1] - scrollY, 0);
            }
        }
        // The letterbox is drawn after every sprite so it covers anything that spills past the
        // play area; the clip left by the last sprite is still set when it is called.
        drawLetterbox(g);
    }

	/**
	 * This runs once per frame and depends on scrollY decreasing as the level advances. Each
	 * threshold fires once, because its latch flag (bossFight, planeCalled, lasersActive) is set
	 * first.
	 */
	private void updateStageState()
	{
		if(stage == 0)
		{
			if(scrollY < 120 && !bossFight)
			{
				bossFight = true;
				initBoss();
				cutscene = true;
				if(!ready)
				{
					controller.selectItem(0);
					state = 7;
				}
			}
			// Each stage starts planeState's sequence from its own scroll threshold, with a
			// start position in planeX and planeY.
			if(scrollY <= 1284 && !planeCalled)
			{
				planeCalled = true;
				planeX = 80;
				planeY = 1524;
				planeState = 1;
			}
		} else
		if(stage == 1)
		{
			if(scrollY < 120 && !bossFight)
			{
				bossFight = true;
				initBoss();
				cutscene = true;
			}
			if(scrollY <= 1640 && !planeCalled)
			{
				planeCalled = true;
				planeX = 320;
				planeY = 1880;
				planeState = 1;
			}
		} else
		if(stage == 2)
		{
			if(scrollY <= 1480 && !planeCalled)
			{
				planeCalled = true;
				planeX = 256;
				planeY = 1720;
				planeState = 1;
			}
			if(scrollY < 1040 && !lasersActive)
				lasersActive = true;
			if(scrollY < 120 && !bossFight)
			{
				bossFight = true;
				initBoss();
				cutscene = true;
			}
			if(lasersActive)
			{
				// The two lasers take turns every 8 ticks of laserTimer. Each half advances its own
				// column counter, and the cycle length depends on the scrollX band: 1..2 below 128, 1..3
				// below 236, and 2..3 at 236 and above.
				if(laserTimer % 16 == 0)
				{
					laserOnB = true;
					laserOnA = false;
					if(scrollX > 60)
					{
						if(scrollX > 60 && scrollX < 128)
						{
							laserColumnB++;
							if(laserColumnB > 2)
								laserColumnB = 1;
						} else
						if(scrollX >= 128 && scrollX < 236)
						{
							laserColumnB++;
							if(laserColumnB > 3)
								laserColumnB = 1;
						} else
						if(scrollX >= 236)
						{
							laserColumnB++;
							if(laserColumnB > 3)
								laserColumnB = 2;
						}
					} else
					{
						laserColumnB = 1;
						laserColumnA = 0;
					}
				} else
				if(laserTimer % 16 == 8)
				{
					laserOnB = false;
					laserOnA = true;
					if(scrollX <= 60)
					{
						laserColumnA = 1;
						laserColumnB = 0;
					} else
					if(scrollX > 60 && scrollX < 128)
					{
						laserColumnA++;
						if(laserColumnA > 2)
							laserColumnA = 1;
					} else
					if(scrollX >= 128 && scrollX < 236)
					{
						laserColumnA++;
						if(laserColumnA > 3)
							laserColumnA = 1;
					} else
					if(scrollX >= 236)
					{
						laserColumnA++;
						if(laserColumnA > 3)
							laserColumnA = 2;
					}
				}
				laserTimer++;
				// laserTimer wraps at 1200. Because 1200 is a multiple of 16, the 8-tick phase survives
				// the wrap.
				if(laserTimer >= 1200)
					laserTimer = 0;
			}
		} else
		if(stage == 3)
		{
			if(scrollY < 120 && !bossFight)
			{
				bossPhase = 1;
				bossFight = true;
				initBoss();
				cutscene = true;
			}
			// Once scrollY reaches 880, the 4th short of enemy records 35..40 is set to 1, with
			// each record 10 shorts long. Index 353 is record 35's own field, so the loop stops
			// repeating after it has run once.
			if(enemies[353] == 0 && scrollY <= 880)
			{
				for(int i = 35; i < 41; i++)
					enemies[i*10 + 3] = 1;
			}
			if(scrollY <= 1060 && !planeCalled)
			{
				planeCalled = true;
				planeX = 200;
				planeY = 1300;
				planeState = 1;
			}
		} else
		if(stage == 4)
		{
			if(scrollY < 120 && !bossFight)
			{
				bossFight = true;
				initBoss();
				cutscene = true;
			}
			if(scrollY <= 1232 && !planeCalled)
			{
				planeCalled = true;
				planeX = 272;
				planeY = 1472;
				planeState = 1;
			}
		} else
		if(stage == 5)
		{
			if(scrollY < 86 && !bossFight)
			{
				bossFight = true;
				initBoss();
				cutscene = true;
			}
			if(scrollY <= 2800 && !planeCalled)
			{
				planeCalled = true;
				planeX = 320;
				planeY = 3040;
				planeState = 1;
			}
		}
		// Phase 1 moves planeY down by 8 per frame. Once it passes -32, phase 2 starts. For stage
		// 0 that is (1524+32)/8, about 195 frames.
		if(planeState == 1)
		{
			planeFrame++;
			if(planeFrame > 1000)
				planeFrame = 0;
			planeY -= 8;
			if(planeY < -32)
				planeState = 2;
		} else
		{
			if(planeState == 2)
			{
				if(stage == 0)
				{
					planeX = 226;
					planeY = 528;
					if(scrollY < 588)
					{
						planeTimer++;
						planeFrame++;
						if(planeFrame > 1000)
							planeFrame = 0;
						if(hostagesCarried > 0)
						{
							// In phase 2 the player's world position (scroll plus player offset)
							// is checked against a fixed box for this stage. Entering the box
							// moves to phase 3.
							if(scrollX + playerX >= 240 && scrollX + playerX <= 360 && scrollY + playerY <= 556 && scrollY + playerY >= 522)
							{
								planeState = 3;
								planeTimer = 0;
							}
							// The timeout is longer while hostagesCarried > 0. Reaching it moves to phase
							// 4.
							if(planeTimer > 400)
							{
								System.out.println("plane_state = 400;");
								planeState = 4;
								planeFrame = 0;
							}
						} else
						if(planeTimer > 100)
						{
							planeState = 4;
							planeFrame = 0;
							System.out.println("plane_state = 50;");
						}
					}
					return;
				}
				if(stage == 1)
				{
					planeX = 356;
					planeY = 1026;
					if(scrollY < 1086)
					{
						planeTimer++;
						planeFrame++;
						if(planeFrame > 1000)
							planeFrame = 0;
						if(hostagesCarried > 0)
						{
							if(scrollX + playerX >= 296 && scrollX + playerX <= 328 && scrollY + playerY <= 1064 && scrollY + playerY >= 1016)
							{
								planeState = 3;
								planeTimer = 0;
							}
							if(planeTimer > 400)
							{
								planeState = 4;
								planeFrame = 0;
							}
						} else
						if(planeTimer > 50)
						{
							planeState = 4;
							planeFrame = 0;
						}
					}
					return;
				}
				if(stage == 2)
				{
					planeX = 384;
					planeY = 736;
					if(scrollY < 796)
					{
						planeTimer++;
						planeFrame++;
						if(planeFrame > 1000)
							planeFrame = 0;
						if(hostagesCarried > 0)
						{
							if(scrollX + playerX >= 324 && scrollX + playerX <= 356 && scrollY + playerY <= 774 && scrollY + playerY >= 726)
							{
								planeState = 3;
								planeTimer = 0;
							}
							if(planeTimer > 600)
							{
								planeState = 4;
								planeFrame = 0;
							}
						} else
						if(planeTimer > 100)
						{
							planeState = 4;
							planeFrame = 0;
						}
					}
					return;
				}
				if(stage == 3)
				{
					planeX = 388;
					planeY = 640;
					if(scrollY < 696)
					{
						planeTimer++;
						planeFrame++;
						if(planeFrame > 1000)
							planeFrame = 0;
						if(hostagesCarried > 0)
						{
							if(scrollX + playerX >= 328 && scrollX + playerX <= 360 && scrollY + playerY <= 678 && scrollY + playerY >= 630)
							{
								planeState = 3;
								planeTimer = 0;
							}
							if(planeTimer > 800)
							{
								planeState = 4;
								planeFrame = 0;
							}
						} else
						if(planeTimer > 100)
						{
							planeState = 4;
							planeFrame = 0;
						}
					}
					return;
				}
				if(stage == 4)
				{
					planeX = 288;
					planeY = 496;
					if(scrollY < 596)
					{
						planeTimer++;
						planeFrame++;
						if(planeFrame > 1000)
							planeFrame = 0;
						if(hostagesCarried > 0)
						{
							if(scrollX + playerX >= 304 && scrollX + playerX <= 424 && scrollY + playerY <= 524 && scrollY + playerY >= 484)
							{
								planeState = 3;
								planeTimer = 0;
							}
							if(planeTimer > 800)
							{
								planeState = 4;
								planeFrame = 0;
							}
						} else
						if(planeTimer > 100)
						{
							planeState = 4;
							planeFrame = 0;
						}
					}
					return;
				}
				if(stage == 5)
				{
					planeX = 244;
					planeY = 2032;
					if(scrollY < 2132)
					{
						planeTimer++;
						planeFrame++;
						if(planeFrame > 1000)
							planeFrame = 0;
						if(hostagesCarried > 0)
						{
							if(scrollX + playerX >= 284 && scrollX + playerX <= 316 && scrollY + playerY <= 2072 && scrollY + playerY >= 2024)
							{
								planeState = 3;
								planeTimer = 0;
							}
							if(planeTimer > 800)
							{
								planeState = 4;
								planeFrame = 0;
							}
						} else
						if(planeTimer > 100)
						{
							planeState = 4;
							planeFrame = 0;
						}
					}
				}
				return;
			}
			if(planeState == 3)
			{
				planeTimer++;
				if(hostagesCarried > 0)
				{
					// A hostage boards only when hostageBoarding is clear and planeTimer is a
					// multiple of 10. hostageBoarding is set so that one boarding is shown at a time.
					if(!hostageBoarding && planeTimer % 10 == 0)
					{
						hostagesCarried--;
						addScore(500);
						hostageBoarding = true;
						planeState = 2;
					}
					return;
				}
				if(planeTimer % 10 > 8)
				{
					planeTimer = 0;
					planeState = 2;
				}
			} else
			if(planeState == 4)
			{
				// Phase 4 moves planeY down for 70 frames, then back up. After frame 150 the
				// sequence returns to phase 0.
				planeFrame++;
				if(planeFrame < 70)
					planeY -= 8;
				else
					planeY += 8;
				if(planeFrame > 150)
					planeState = 0;
			}
		}
	}

	private void handleSoftKey()
	{
		animFrame++;
		// 0x20 is key '5' and 0x4000 is FIRE, taken from newKeys, so only a fresh press counts.
		if((newKeys & KEY_STATE_5) != 0 || (newKeys & KEY_STATE_FIRE) != 0) {
			if(stage > 0 && stage < 6) {
				if(!ready) {
					connected = true;
					controller.selectItem(0);
					state = 7;
				} else {
					releaseResources();
					loadLoadingImage();
					state = 4;
					loadingLeft = 100;
				}
			} else {
				releaseResources();
				saveHighScore(score);
				stage = 0;
				releaseResources();
				loadLoadingImage();
				state = 4;
				loadingLeft = 100;
				if(ended) {
					if(achievementFlags[9] != 0)
						return;
					showAchievement(9);
				} else {
					if(achievementFlags[9] == 0)
						showAchievement(9);
					if(achievementFlags[0] != 0)
						return;
					showAchievement(0);
				}
			}
		}
	}

	private void drawGameClear(Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, 240, 240);
		if(thanksImage != null)
			graphics.drawImage(thanksImage, 0, 60, 0);
		if(stage >= 6) {
			graphics.setColor(0xff0000);
			// A missing crown image counts as zero pixels high here.
			graphics.drawString("游戏通关", 160, 60 + (thanksImage != null ? thanksImage.getHeight() : 0) + 5, 17);
		}
	}


	private void releaseResources() {
		stopMusic();
		resetPendingKey();
		thanksImage = null;
		jeepImage = null;
	}

	public final void handleEvent(int event)
	{
		switch(event)
		{
		case 0: // '\0'
			ready = true;
			int nv[] = new int[1];
			nv[0] = 1;
			RecordStoreHelper.saveInts("jackal", nv, 2);
			lives++;
			break;

		case 1: // '\001'
			ended = true;
			lives = 2;
			break;

		case 2: // '\002'
			// controller.selected must be 2 or 3 here, since cooldowns holds only two entries.
			cooldowns[controller.selected - 2] = 1;
			RecordStoreHelper.saveBytes("jackal", cooldowns, 4);
			weaponLevel = 3;
			if(achievementFlags[1] == 0)
				showAchievement(1);
			lives++;
			break;

		case 3: // '\003'
			cooldowns[controller.selected - 2] = 1;
			invincibleFrames = 0;
			lives++;
			break;

		case 4: // '\004'
			int arr[] = new int[1];
			arr[0] = 2;
			RecordStoreHelper.saveInts("jackal", arr, 2);
			loaded = true;
			break;
		}
	}

	private void handleMenuInput()
	{
		int i = controller.updateState();
		if(i == 1)
			switch(controller.selected)
			{
			case 1: // '\001'
				if(introTimer == 0)
					playMusic(bossFight ? 8 : 2 + stage % 3);
				state = 3;
				return;

			case 0: // '\0'
			case 4: // '\004'
				state = 3;
				if(introTimer == 0)
					playMusic(bossFight ? 8 : 2 + stage % 3);
				if(connected)
				{
					if(stage == 0)
						stage++;
					beginLoading();
				}
				return;

			case 2: // '\002'
				state = 12;
				return;

			case 3: // '\003'
				state = 12;
				return;
			}
		if(i == 2)
		{
			switch(controller.selected)
			{
			case 1: // '\001'
				resetGame();
				return;

			case 0: // '\0'
			case 4: // '\004'
				state = 3;
				ready = false;
				if(connected)
					resetGame();
				return;

			case 2: // '\002'
				state = 12;
				return;

			case 3: // '\003'
				state = 12;
				return;
			}
			return;
		}
		if(i == 3)
			switch(controller.selected)
			{
			case 1: // '\001'
				resetGame();
				return;

			case 0: // '\0'
			case 4: // '\004'
				state = 3;
				ready = false;
				if(connected)
					resetGame();
				return;

			case 2: // '\002'
				state = 12;
				return;

			case 3: // '\003'
				state = 12;
				return;
			}
	}

	private void runCurrentState()
	{
		switch(state)
		{
		case 1: // '\001'
			if(logo100Image == null)
				loadLogos();
			else
				updateLogoTimer();
			return;

		case 2: // '\002'
			updateMenu();
			return;

		case 3: // '\003'
			// Game frames are skipped until both level arrays are loaded.
			if(tileFlags == null || mapData == null)
				return;
			updateGame();
			return;

		case 4: // '\004'
			startGame();
			return;

		case 5: // '\005'
			handleSoftKey();
			return;

		case 9: // '\t'
		case 10: // '\n'
		case 11: // '\013'
		default:
			return;

		case 7: // '\007'
			handleMenuInput();
			return;
		}
	}

    protected final void paint(Graphics graphics)
    {
    	currentGraphics = graphics;
    	try
    	{
        	// Outside state 1 and the overlay state 8, the full 320x240 screen is cleared. Drawing
        	// then shifts by hudOffsetX and is clipped to a 240x240 area.
        	if(state > 0) {
        		graphics.translate(0, 0);
        		if(state > 1 && state != 8) {
        			graphics.setColor(0);
        			graphics.setClip(0, 0, 320, 240);
        			graphics.fillRect(0, 0, 320, 240);
        		}
        		graphics.translate(hudOffsetX, hudOffsetY);
        		graphics.setClip(0, 0, 240, 240);
        	}
        	switch(state)
        	{
        	case 1: // '\001'
        		if(logo100Image != null)
        			drawLogo(graphics);
        		break;

        	case 2: // '\002'
        		paintMenu(graphics);
        		break;

        	case 3: // '\003'
        		if(imgFloor != null) {
        			drawScene(graphics);
        		}
        		break;

        	case 4: // '\004'
        		if(loadingImage != null) {
        			paintLoading(graphics);
        		}
        		break;

        	case 5: // '\005'
        		drawGameClear(graphics);
        		break;

        	case 7: // '\007'
        		controller.paint();
        		break;

        	default:
        		break;

        	case 10: // '\n'
        		recommendScreen.paint();
        		break;

        	case 8: // '\b'
        		achievementPanel.paint();
        		break;

        	case 9: // '\t'
        		rankPanel.drawRankPanel();
        		break;

        	case 12: // '\f'
        		drawShop();
        		break;
        	}
        	
			// The achievement overlay is drawn last, so it stays on top of every state's screen.
			drawAchievement(graphics);
    	}
    	catch (Exception localException)
    	{
    		System.out.println("paint Exception" + localException.toString());
    	}
    }

	public final void run()
	{
		while(running)
		{
			lastFrameTime = System.currentTimeMillis();
			// keysDown holds keys currently down, and keysPressedSinceFrame holds keys pressed
			// since the last frame. OR-ing them keeps a press that was released before this frame
			// could sample it, so a quick tap is never lost.
			synchronized (this) {
				frameKeys = keysDown | keysPressedSinceFrame;
				// keysPressedSinceFrame is cleared right after it is read, under the lock keyPressed
				// takes, so each recorded press counts for exactly one frame.
				keysPressedSinceFrame = 0;
			}
			// keys newly pressed since the previous frame
			newKeys = frameKeys & (keyPrevState ^ 0xffffffff);
			// keyRepeatDelay restarts at 4 whenever the held-key set changes. Otherwise it counts
			// down by one each frame and then stays at 1 once it gets there.
			if(frameKeys != keyPrevState)
				keyRepeatDelay = 4;
			else
			if(--keyRepeatDelay == 0)
				keyRepeatDelay = 1;
			// This must be updated after newKeys is computed, or the newly-pressed mask would
			// always be zero.
			keyPrevState = frameKeys;
			try {
				runCurrentState();
			} catch(Exception e) {
				System.out.println("run Exception" + e.toString());
			}
			// The loop sleeps in 30 ms steps until at least 50 ms have passed since the frame
			// started, so a frame is never shorter than 50 ms. A slow frame still sleeps at least
			// once.
			do
			{
				try
				{
					Thread.sleep(30L);
				} catch(Exception e) { }
			} while(System.currentTimeMillis() - lastFrameTime < 50L);
			repaint();
		}
		// jackal.stop() is only reached after running is set to false.
		jackal.stop();
	}

	private int nextRandomPercent()
	{
		if(random == null)
			random = new Random(System.currentTimeMillis());
		// Math.abs(Integer.MIN_VALUE) stays negative, so on that single input the result is in
		// -99..-1. In every other case it is in 0..99. For example, nextInt() = -1234 gives 34.
		return Math.abs(random.nextInt()) % 100;
	}

	protected static void resetPendingKey()
	{
		softKey = 0;
	}

    protected final synchronized void keyPressed(int keyCode)
    {
    	// The soft keys -6 and -7 set softKey to bit 17 or bit 18 here and again at the end
    	// of the method, so the second assignment is the one that counts. These bits are never
    	// written into keysDown.
    	if (keyCode == -6)
    		softKey = KEY_STATE_SOFT1;
    	if (keyCode == -7)
    		softKey = KEY_STATE_SOFT2;
    	switch (keyCode)
    	{
    	case 48: // '0'
    		// Each key sets the same bit in both words. The bit values must match the masks in
    		// keyReleased and the tests on newKeys, such as 0x20 for '5' and 0x4000 for FIRE.
    		keysDown = (keysDown | 0x1);
    		keysPressedSinceFrame |= 1;
    		break;
    	case 49: // '1'
    		keysDown = (keysDown | 0x2);
    		keysPressedSinceFrame |= 2;
    		break;
    	case 50: // '2'
    		keysDown = (keysDown | KEY_STATE_2);
    		keysPressedSinceFrame |= KEY_STATE_2;
    		break;
    	case 51: // '3'
    		keysDown = (keysDown | 0x8);
    		keysPressedSinceFrame |= 8;
    		break;
    	case 52: // '4'
    		keysDown = (keysDown | 0x10);
    		keysPressedSinceFrame |= 16;
    		break;
    	case 53: // '5'
    		keysDown = (keysDown | KEY_STATE_5);
    		keysPressedSinceFrame |= KEY_STATE_5;
    		break;
    	case 54: // '6'
    		keysDown = (keysDown | 0x40);
    		keysPressedSinceFrame |= 64;
    		break;
    	case 55: // '7'
    		keysDown = (keysDown | 0x80);
    		keysPressedSinceFrame |= 128;
    		break;
    	case 56: // '8'
    		keysDown = (keysDown | KEY_STATE_8);
    		keysPressedSinceFrame |= KEY_STATE_8;
    		break;
    	case 57: // '9'
    		keysDown = (keysDown | 0x200);
    		keysPressedSinceFrame |= 512;
    		break;
    	case 42: // '*'
    		keysDown = (keysDown | 0x8000);
    		keysPressedSinceFrame |= 32768;
    		break;
    	case 35: // '#'
    		keysDown = (keysDown | 0x10000);
    		keysPressedSinceFrame |= 65536;
    		break;
    	}
    	// getGameAction is checked separately from the switch, so a digit key that maps to a game
    	// action sets both bits.
    	if (getGameAction(keyCode) == Canvas.UP)
    	{
    		keysDown = (keysDown | KEY_STATE_UP);
    		keysPressedSinceFrame |= KEY_STATE_UP;
    	}
    	if (getGameAction(keyCode) == Canvas.LEFT)
    	{
    		keysDown = (keysDown | 0x1000);
    		keysPressedSinceFrame |= 4096;
    	}
    	if (getGameAction(keyCode) == Canvas.DOWN)
    	{
    		keysDown = (keysDown | KEY_STATE_DOWN);
    		keysPressedSinceFrame |= KEY_STATE_DOWN;
    	}
    	if (getGameAction(keyCode) == Canvas.RIGHT)
    	{
    		keysDown = (keysDown | 0x2000);
    		keysPressedSinceFrame |= 8192;
    	}
    	if (getGameAction(keyCode) == Canvas.FIRE)
    	{
    		keysDown = (keysDown | KEY_STATE_FIRE);
    		keysPressedSinceFrame |= KEY_STATE_FIRE;
    	}
    	if(keyCode == -6)
    		softKey = KEY_STATE_SOFT1;
    	if(keyCode == -7)
    		softKey = KEY_STATE_SOFT2;
    }

	protected final void keyReleased(int keyCode) {

		// Any key release clears animFrame, except in state 1.
		if(state != 1)
			animFrame = 0;
		switch(keyCode)
		{
		case 48: // '0'
			// Each mask is the complement of the bit set in keyPressed. Only keysDown is
			// cleared; keysPressedSinceFrame keeps the press until the next frame reads it.
			keysDown &= 0xfffffffe;
			break;

		case 49: // '1'
			keysDown &= 0xfffffffd;
			break;

		case 50: // '2'
			keysDown &= 0xfffffffb;
			break;

		case 51: // '3'
			keysDown &= 0xfffffff7;
			break;

		case 52: // '4'
			keysDown &= 0xffffffef;
			break;

		case 53: // '5'
			keysDown &= 0xffffffdf;
			break;

		case 54: // '6'
			keysDown &= 0xffffffbf;
			break;

		case 55: // '7'
			keysDown &= 0xffffff7f;
			break;

		case 56: // '8'
			keysDown &= 0xfffffeff;
			break;

		case 57: // '9'
			keysDown &= 0xfffffdff;
			break;

		case 42: // '*'
			keysDown &= 0xffff7fff;
			break;

		case 35: // '#'
			keysDown &= 0xfffeffff;
			break;
		}
		if(getGameAction(keyCode) == Canvas.UP)
			keysDown &= 0xfffffbff;
		if(getGameAction(keyCode) == Canvas.LEFT)
			keysDown &= 0xffffefff;
		if(getGameAction(keyCode) == Canvas.DOWN)
			keysDown &= 0xfffff7ff;
		if(getGameAction(keyCode) == Canvas.RIGHT)
			keysDown &= 0xffffdfff;
		if(getGameAction(keyCode) == Canvas.FIRE)
			keysDown &= 0xffffbfff;
	}


    /*
     * Plays the music track at the given index.
     */
    private void playMusic(int index) {
        // Any previous track is closed before a new one is made, so only one player holds the
        // audio at a time.
        if (music != null) {
            music.close(); music = null;
        }

        if (soundOn) {
            String[] musicPaths = { "/title.mid", "/opening.mid", "/bgm1.mid",
                    "/bgm2.mid", "/bgm3.mid", "/boss_intro.mid", "/clear.mid",
                    "/gamover.mid", "/boss_loop.mid" };

            // Load & realize the player (decodes the media resource).
            try {
                // The class of jackal is used only to reach the resource stream, so jackal must be
                // non-null here. index must be 0 to 8.
                music = Manager.createPlayer(((Object) jackal).getClass()
                        .getResourceAsStream(musicPaths[index]), "audio/midi");
                music.realize();
            } catch (MediaException ex0) {
                ex0.printStackTrace();
            } catch (IOException ex1) {
                ex1.printStackTrace();
            }

            // If creation failed above, there is no player to loop or start.
            if (music == null) {
                return;
            }

            /*
             * Stage and boss-loop tracks loop indefinitely (-1); the boss
             * intro reports its end to playerUpdate; the rest play once.
             */
            try {
                if (index >= 2 && index <= 4 || index == 8) {
                    music.setLoopCount(-1);
                } else if (index == 5) {
                    music.addPlayerListener(this);
                } else {
                    music.setLoopCount(1);
                }

                music.prefetch(); music.start();
            } catch (MediaException ex0) {
                ex0.printStackTrace();
            }
        }
    }

    private synchronized void stopMusic() {
        if (music != null && music.getState() != Player.CLOSED) {
            try {
                music.stop(); music.deallocate();
            } catch (MediaException ex0) {
                ex0.printStackTrace();
            }
        }
    }

    public final void hideNotify() {
        keysDown = 0;

        stopMusic();
        // Pausing only applies in state 3 or while startCountdown runs; otherwise hiding just
        // stops the music.
        if (state == 3 || startCountdown > 0) {
            pauseMenuOpen = true;

            resetPendingKey();
        }

        softKey = 0;

        System.out.println("hideNotify");
    }

    /*
     * Declared in the PlayerListener interface. When the boss intro ends,
     * the boss loop track is started.
     */
    public final void playerUpdate(Player player, String eventType,
            Object eventObject) {
        // END_OF_MEDIA is compared by reference, so only the constant's own instance matches. The
        // check on player skips events from a track already replaced by playMusic.
        if (player == music && eventType == PlayerListener.END_OF_MEDIA) {
            if (bossFight && !bossLoopStarted) {
                playMusic(8);
            }
            // Set even when the loop is not started, so a later end event cannot start the boss
            // loop a second time.
            bossLoopStarted = true;
        }
    }

    private void drawTransition(final Graphics g) {
        // Each branch covers one range of timer, counting down from above 45 to 1. At timer 0 only
        // the letterbox is drawn. The pattern 4 * v / 4 equals v for these small values.
        if(this.introTimer > 45) {
            g.setClip(80, this.introTimer * 4 - 200 - 8 * (this.introTimer % 2), 64, 104);
            // timer % 2 alternates the source offset by 64 pixels and bobs the image 8 pixels,
            // toggling between two 64x104 frames of the overlay on every tick.
            g.drawImage(this.openingImage, 80 - 64 * (this.introTimer % 2), this.introTimer * 4 - 200 - 8 * (this.introTimer % 2), 0);
        } else if(this.introTimer > 40 && this.introTimer <= 45) {
            g.setClip((15 - this.introTimer) * 4 + 200, (15 - this.introTimer) * 4 + 100 - 8 * (this.introTimer % 2), 64, 104);
            g.drawImage(this.openingImage, (15 - this.introTimer) * 4 + 200 - 64 * (this.introTimer % 2), (15 - this.introTimer) * 4 + 100 - 8 * (this.introTimer % 2), 0);
        } else if(this.introTimer > 35 && this.introTimer <= 40) {
            g.setClip(100, 0, 64, 104 - 8 * (this.introTimer % 2));
            g.drawImage(this.openingImage, 100 - 64 * (this.introTimer % 2), 0 - 8 * (this.introTimer % 2), 0);
        } else if(this.introTimer > 22 && this.introTimer <= 35) {
            g.setClip(120 - (35 - this.introTimer) * 4, 64 + (35 - this.introTimer) * 4, 24, 24);
            // The sprite moves 4 pixels per tick down and to the left as timer falls from 35 to
            // 23. The source is shifted 120 pixels left to pick the frame inside the 24x24 clip.
            g.drawImage(this.jeepImage, 120 - (35 - this.introTimer) * 4 - 120, 64 + (35 - this.introTimer) * 4, 0);
            g.setClip(100, 0, 64, 104 - 8 * (this.introTimer % 2));
            g.drawImage(this.openingImage, 100 - 64 * (this.introTimer % 2), 0 - 8 * (this.introTimer % 2), 0);
        } else if(this.introTimer > 15 && this.introTimer <= 22) {
            // From timer 22 down to 16, the clip height shrinks by 4 pixels per tick while the
            // image rises by the same amount.
            g.setClip(100 - (22 - this.introTimer) * 4, 0, 64, 104 - (22 - this.introTimer) * 4);
            g.drawImage(this.openingImage, 100 - (22 - this.introTimer) * 4 - 64 * (this.introTimer % 2), 0 - (22 - this.introTimer) * 4 - 8 * (this.introTimer % 2), 0);
            g.setClip(68, 116, 24, 24);
            g.drawImage(this.jeepImage, 68, 116, 0);
        } else if(this.introTimer > 0 && this.introTimer <= 15) {
            g.setClip(76, 0, 64, 104 + (-24 - (15 - this.introTimer) * 8));
            g.drawImage(this.openingImage, 76 - 64 * (this.introTimer % 2), -24 - (15 - this.introTimer) * 8 - 8 * (this.introTimer % 2), 0);
            g.setClip(68, 116, 24, 24);
            g.drawImage(this.jeepImage, 68, 116, 0);
        } else {
            drawLetterbox(g);
            return;
        }
        drawLetterbox(g);
    }

    private void drawOptionsMenu(final Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 240);
        g.setColor(16777215);
        g.setFont(smallFont);
        g.setClip(-20, 0, 260, 320);
        drawSoftKeys("确定", "返回");
        // All rows are centred on the width of pauseMenuImages[1]. Frames 0..5 must all be loaded
        // before this menu is drawn.
        int menuX = (240 - pauseMenuImages[1].getWidth()) / 2;
        g.drawImage(pauseMenuImages[3], menuX, 100, 0);
        // Frame 4 or 5 is drawn next to the sound label depending on soundOn.
        g.drawImage(soundOn ? pauseMenuImages[4]:pauseMenuImages[5],menuX+50, 100, 0);
        g.drawImage(pauseMenuImages[0], menuX, 120, 0);
        g.drawImage(pauseMenuImages[2], menuX, 140, 0);
        g.drawImage(pauseMenuImages[1], menuX, 160, 0);
        // menuCursor counts from 1. Cursor 1 places the 24x24 pointer at y = 120, the first row
        // below the sound row, and each further step moves it down 20 pixels.
        g.setClip(menuX - 24 - 12, 120 + (this.menuCursor - 1) * 20, 24, 24);
        g.drawImage(this.jeepImage, menuX - 48 - 12 - 24,144+(this.menuCursor -1)*20 - 24, 0);
    } 

    private void drawLasers(final Graphics g) {
        if(this.laserOnB) {
            // The clip is a 4-pixel strip. Shifting the image by 4 * (laserTimer % 4) cycles through
            // four columns to animate it. Each laser column moves the mark 64 pixels to the right.
            g.setClip(174 + this.laserColumnB * 64 - this.scrollX, 55 * 16 - this.scrollY, 4, 80);
            g.drawImage(this.imgLaser, 174 + this.laserColumnB * 64 - this.scrollX - 4 * (this.laserTimer % 4), 880 - this.scrollY, 0);
        }
        if(this.laserOnA) {
            g.setClip(174 + this.laserColumnA * 64 - this.scrollX, 992 - this.scrollY, 4, 96);
            g.drawImage(this.imgLaser, 174 + this.laserColumnA * 64 - this.scrollX - 4 * (this.laserTimer % 4), 992 - this.scrollY, 0);
        } 
    }

    /**
     * Draws one 16x16 cell of starImage at map coordinates. Type 0 uses the second cell, type 1 the
     * third and type 2 the first. Any other type draws nothing, and nothing is drawn while
     * starImage is null.
     */
    private void drawSprite(final Graphics g, final int x, final int y, final int type) {
        if(this.starImage != null) {
            g.setClip(x - this.scrollX, y - this.scrollY, 16, 16);
            if(type == 0) { g.drawImage(this.starImage, x - this.scrollX - 16, y - this.scrollY, 0); } else
            if(type == 1) { g.drawImage(this.starImage, x - this.scrollX - 32, y - this.scrollY, 0); } else
            if(type == 2) { g.drawImage(this.starImage, x - this.scrollX, y - this.scrollY, 0); } else {
                return;
            }
        }
    }

    private void drawScene(final Graphics g) {
        // While pauseMenuOpen is set, the options menu replaces the whole scene, including the HUD.
        if(this.pauseMenuOpen) { this.drawOptionsMenu(g); return; }
        // The background is a 256-pixel tile drawn four times, so the screen is always covered
        // while scrolling. Java's % keeps the sign of the dividend, so -(scrollX + 240) % 256 lies
        // in -255..0. For example, scrollX = 0 gives -240, so the tiles start at x = -256 and x =
        // 0.
        g.drawImage(this.backBuffer, -(this.scrollX + 240) % 256 - 16, -(this.scrollY + 240) % 256 - 16, 0);
        g.drawImage(this.backBuffer, -(this.scrollX + 240) % 256 + 240, -(this.scrollY + 240) % 256 - 16, 0);
        g.drawImage(this.backBuffer, -(this.scrollX + 240) % 256 - 16, -(this.scrollY + 240) % 256 + 240, 0);
        g.drawImage(this.backBuffer, -(this.scrollX + 240) % 256 + 240, -(this.scrollY + 240) % 256 + 240, 0);
        if(this.bombPickup == 1){
            if(this.stage==0)
            {drawSprite(g, 400+4,840, 0);}
            else if(this.stage==2)
            {drawSprite(g, 300,516, 0);}
        }
        if(this.lifePickup == 1){
            if(this.stage==1)
            {drawSprite(g, 440,293, 1);}
            else if(this.stage==4)
            {drawSprite(g, 90,1784, 1);}
        }
        if(this.weaponPickup == 1){
            if(this.stage==1)
            {drawSprite(g, 32+16,113*16, 2);}
            else if(this.stage==2)
            {drawSprite(g, 22*16+4,81*16+4, 2);}
            else if(this.stage==5)
            {drawSprite(g, 70,70*16, 2);}
        }
        if(this.lasersActive) {
            drawLasers(g);
        }

        // While timer is above 0, only the transition is drawn over the background, and no objects
        // or player.
        if(this.introTimer > 0) {
            drawTransition(g);
        } else {
            drawObjects2(g);
            paintSprites(g);
            if(!this.cutscene){ drawObjects(g); }
            drawActors(g);
            drawSprite(g, this.playerX, this.playerY);
            if(this.planeState != 0) { drawPlane(g); }
            if(this.bossFight) { paintScreen(g); }
            // These layers are hidden once hitTimer reaches 30 or during a cutscene.
            if(hitTimer<30&& !this.cutscene){
                drawSprites(g);
                drawPlayerLayer(g);
            }
        } 
        drawScore(g);
        g.setClip(0, 0, 240, 320);
        g.setColor(74, 74, 74);
        g.drawRect(30, 249, 200, 4);
        g.setColor(248, 248, 0);
        // The progress bar shrinks as scrollY grows. Its width is 198 at scrollY = 0, 99 at
        // scrollY = 1310 and 0 at scrollY = 2620. A scrollY above 2620 gives a negative width.
        g.fillRect(30 + 1, 250, 198 * (2620 - this.scrollY) / 2620, 2);
        // Near the top the marker is pinned at x = 215, which matches the formula's value of about
        // 30 + 183 at scrollY = 200.
        if(scrollY > 200) {
            g.drawImage(this.progressImage, 30 + 198 * (2620 - this.scrollY) / 2620, 244, 0);
        } else{
            g.drawImage(this.progressImage, 30 + 185, 244, 0);
        }
        g.setColor(16777215);
        g.setFont(smallFont);
        g.setClip(-20, 0, 260, 320);         					//剪切窗口大小
        g.setColor(0);

        // With hudOffsetX = 40, the two black bars cover x = -40..0 and x = 240..280, masking
        // anything drawn outside the 240-wide play area.
        g.setClip(-hudOffsetX, 0, 400, 400);
        g.fillRect(-hudOffsetX, 0, hudOffsetX, 240);
        g.fillRect(320 - 2*hudOffsetX, 0, hudOffsetX, 240);
        if(this.introTimer == 0){
            drawSoftKeys("菜单", "商店");
        }
    }

    /**
     * Frees images before a stage change. The per-stage block clears the images that initBoss and
     * the stage loaders create for the current stage, so it must run while stage still holds the
     * stage being left.
     */
    private void releaseImages(){
        this.progressImage = null;
        this.imgFloor = null;
        this.jeepImage = null;
        this.shotImage = null;
        this.cannonBallImage = null;
        this.explosionImage = null;
        this.missileImage = null;
        this.soldierImage = null;
        // pauseMenuImages must be non-null and hold at least 6 entries, or this loop throws.
        for (int j = 0; j < 6; j++) {
            this.pauseMenuImages[j] = null;
        }
        this.enemyImage = null;
        this.enemyImage2 = null;
        this.actorImage = null;
        this.openingImage = null;
        
        if(this.stage == 0){
             this.imgBoss = null;
        }
        else if(this.stage == 1){
            this.bulletImage = null;
            this.tank2BulletImage = null;
            this.plane2BulletImage = null;
            this.tank2Image = null;
            this.plane2Image=null;
            this.enemyJeepImage=null;
        }
        else if(this.stage == 2){         
            this.lasersActive=false;    
            this.bulletImage=null;   
            this.mBoatImage=null;
            this.enemyJeepImage=null;
            this.sBoatImage=null;
            this.gEnemyImage=null;
            this.bBoatImage=null;
            this.imgLaser=null;
            this.cheImage=null;
        }
        else if(this.stage == 3){  
            this.image04=null;
            this.stoneImage=null;
            this.mineImage=null;
            this.rocketKartImage=null;
            this.image09=null;  
            this.image12=null;
            this.image02=null;
            this.image01=null;
            this.image05=null;
            this.image11=null;
        }
        else if(this.stage == 4){
            this.mineImage = null;
            this.tank2Image = null;
            this.tank2BulletImage = null;
            this.image505=null;
            this.plane2Image=null;
            this.plane2BulletImage=null;
            this.imgLaser= null;
            this.image504=null;         
        } 
        else if(this.stage == 5){ 
            this.enemyJeepImage = null;
            this.image04 = null;
            this.gEnemyImage = null;
            this.enemyJeepImage = null;
            this.plane2Image=null;
            this.bossImage601=null;
            this.bossImage606=null;
            this.bossImage614=null;
            this.bossImage610=null;
            this.bossImage609=null;
            this.bossImage600=null;
            this.plane2BulletImage=null;
        }
        this.mapData = null;
        this.tileFlags = null;
        this.enemies = null;
        // actors holds 20 records of 9 ints (180). Zeroing the first field of each record marks
        // every slot as unused while leaving the other fields as they were.
        for (int j = 0; j < 20; j++) {
            this.actors[j * 9 + 0]=0;
        }

        // enemyBullets holds 40 records of 7 shorts (280), cleared the same way through their first
        // field.
        for (int j = 0; j < 40; j++) {
        this.enemyBullets[j * 7]=0;
        }
    }
    
    private void loadImages(){
        // A failed load is only printed. Music and key reset below still run, and the images keep
        // whatever value they had.
        try {
            this.thanksImage = Image.createImage("/thanks.png");
            this.jeepImage = Image.createImage("/jeep.png");
        } catch (final Exception e) {
            System.out.println("initWin Exception");
        }
        playMusic(6);
        resetPendingKey();
        animFrame = 0;
    } 

    private void drawPlane(final Graphics g) {
        if(this.planeState == 1) { 
            // planeImage is a strip of 24x32 frames. Shifting the image by 24 * n selects frame n
            // inside the clip. State 1 alternates frames 2 and 3, and states 2 and 3 alternate
            // frames 0 and 1.
            g.setClip(this.planeX - this.scrollX, this.planeY - this.scrollY, 24, 32);
            g.drawImage(planeImage, (this.planeX - this.scrollX - 24 * (2 + this.planeFrame % 2)), this.planeY - this.scrollY, 0);
        } else
        if(this.planeState == 2) {
            g.setClip(this.planeX - this.scrollX, this.planeY - this.scrollY, 24, 32);
            g.drawImage(planeImage, (this.planeX - this.scrollX - 24 * (this.planeFrame % 2)), this.planeY - this.scrollY, 0);
        } else        
        if(this.planeState == 3) {    
            g.setClip(this.planeX - this.scrollX, this.planeY - this.scrollY, 24, 32);       
            g.drawImage(planeImage, (this.planeX - this.scrollX - 24 * (this.planeFrame % 2)), this.planeY - this.scrollY, 0);   
            if(this.hostageBoarding){
                if(this.stage==0)
                {    
                    // The hostage's x moves 2 pixels per tick of planeTimer % 10, leftward for
                    // stages 0, 4 and 5 and rightward for the others. The source frame alternates
                    // every tick via planeTimer % 2.
                    g.setClip((284 - this.scrollX-this.planeTimer%10*2), 540 - this.scrollY, 8, 16);	
                    g.drawImage(actorImage, ((284 - this.scrollX-this.planeTimer%10*2)-(32+this.planeTimer%2*8)),  540 - this.scrollY-16, 0);	
                } 
                else if( this.stage==1)
                {    
                    g.setClip((328 - this.scrollX+this.planeTimer%10*2), 1032 - this.scrollY, 8, 16);	
                    g.drawImage(actorImage, ((328 - this.scrollX+this.planeTimer%10*2)-(16+this.planeTimer%2*8)),  1032 - this.scrollY-16, 0);	
                }
                else if( this.stage==2)
                {    
                    g.setClip((356 - this.scrollX+this.planeTimer%10*2), 744 - this.scrollY, 8, 16);	
                    g.drawImage(actorImage, ((356 - +this.scrollX+this.planeTimer%10*2)-(16+this.planeTimer%2*8)),  744 - this.scrollY-16, 0);	
                }
                else if( this.stage==4)
                {    
                    g.setClip((344 - this.scrollX-this.planeTimer%10*2), 508 - this.scrollY, 8, 16);	
                    g.drawImage(actorImage, ((344 - this.scrollX-this.planeTimer%10*2)-(32+this.planeTimer%2*8)),  508 - this.scrollY-16, 0);	
                }
                else if( this.stage==5)
                {    
                    g.setClip((308 - this.scrollX-this.planeTimer%10*2), 2040 - this.scrollY, 8, 16);	
                    g.drawImage(actorImage, ((308 - this.scrollX-this.planeTimer%10*2)-(32+this.planeTimer%2*8)),  2040 - this.scrollY-16, 0);	
                }
                else if( this.stage==3)
                {    
                    g.setClip((360 - this.scrollX+this.planeTimer%10*2), 648 - this.scrollY, 8, 16);	
                    g.drawImage(actorImage, ((360 - this.scrollX+this.planeTimer%10*2)-(16+this.planeTimer%2*8)),  648- this.scrollY-16, 0);	
                }  
                // The boarding lasts until planeTimer % 10 reaches 9. hostageBoarding and
                // planeTimer are then reset here, in the draw path, so the effect ends only if
                // this state is being drawn.
                if(this.planeTimer%10>8){   
                    this.hostageBoarding = false;
                    this.planeTimer=0;               
                }           
            }
        }
        else if(this.planeState == 4) {
            System.out.println("drawstate4");
            g.setClip(this.planeX - this.scrollX, this.planeY - this.scrollY, 24, 32);
            // State 4 alternates frames 2 and 3 for the first 70 ticks of planeFrame, then frames
            // 4 and 5.
            if(this.planeFrame < 70){
                g.drawImage(planeImage, (this.planeX - this.scrollX - 24 * (2 + this.planeFrame % 2)), this.planeY - this.scrollY, 0);
            }
            else{
                g.drawImage(planeImage, (this.planeX - this.scrollX - 24 * ( 4+this.planeFrame % 2)), this.planeY - this.scrollY, 0);
            }
        }
        else{
            // Any planeState outside 1..4 draws only the letterbox.
            drawLetterbox(g);
            return; 
        }
        drawLetterbox(g);
    }

    /**
     * Sets up the stage held in stage. enemies is read as records of 10 shorts, and field 4 is
     * written as a state value. Array index and null errors are caught by the same handler as
     * image loading, so a short or missing enemies array silently leaves the level half set up.
     */
    private void initBoss() {
        stopMusic();
        playMusic(5);
        try {
            if(this.stage == 0) {   
                this.starImage = null;               
                this.imgBoss = Image.createImage("/boss.png");
            } else if(this.stage == 2) {        
                this.starImage = null;                                             
                this.bBoatImage = Image.createImage("/b_boat.png");                                                               
            } else if(this.stage == 3) {                                                     
                this.bossHitTimer = 0;                                                                                                                   
                // Targets record enemyCount (49 by default), one past the records handled by the
                // loop below. enemies needs at least (enemyCount + 1) * 10 entries.
                this.enemies[this.enemyCount * 10 + 0] = 100;                                                                                                                            
                this.enemies[this.enemyCount * 10 + 1] = -80;                                    
                this.starImage = null;                      
                this.imgBoss = Image.createImage("/00.png");
                this.ambushStates = new byte[6];    
                // The loop covers the last 6 records before enemyCount. ambushStates is filled in
                // reverse, so record enemyCount - 1 maps to index 0 and enemyCount - 6 maps to
                // index 5, matching its length of 6.
                for (int i = this.enemyCount - 6; i < this.enemyCount; i++) {
                    this.enemies[i * 10 + 4] = 5;                     
                    this.ambushStates[this.enemyCount - i - 1] = 0;
                }                  
            } else if(this.stage == 4) {           
                this.starImage = null;
                // Resets field 4 of the fixed records 85..93, which needs enemies to hold at least
                // 940 entries.
                for (int i = 85; i < 0 + 85 + 9; i++) {
                    this.enemies[i * 10 + 4] = 0; }
            } else if(this.stage == 5) {               
                this.starImage = null;                        
                this.image604 = Image.createImage("/604.png");                                                                            
                this.image611 = Image.createImage("/611.png");                                
                // These are the three records starting at enemyCount, so enemies needs
                // (enemyCount + 3) * 10 entries.
                for (int i = this.enemyCount; i < this.enemyCount + 3; i++) {
                    this.enemies[i * 10 + 4] = 0; }                                                                    

                // The last four records before enemyCount start at y = 240 with x set to 160,
                // 200, 280 and 320.
                for (int j = this.enemyCount - 4; j < this.enemyCount; j++) {
                    this.enemies[(j * 10) + 1] = 240;
                    this.enemies[(j * 10) + 2] = 0;
                    if(j==this.enemyCount - 4)
                        {this.enemies[j * 10 + 0] =106+54;}
                    else if(j==this.enemyCount - 3)
                        {this.enemies[j * 10 + 0] =100+100;}
                    else if(j==this.enemyCount - 2)
                        {this.enemies[j * 10 + 0] =140+140;}
                    else if(j==this.enemyCount - 1)
                        {this.enemies[j * 10 + 0] =160+160;}
                }
            }       
            this.animFrame3=0;
            // Stages 0, 1 and 4 start bossTargetsLeft at 4, and all other stages at 6.
            if(this.stage==0||this.stage==1||this.stage==4){
                this.bossTargetsLeft=4;     }
            else{
                this.bossTargetsLeft=6;
            }                  
        } catch (final Exception e) {    
            System.out.println("initGame Exception");                           
        }      
    }
}
