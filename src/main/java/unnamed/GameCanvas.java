package unnamed;

import QQForum.InfoListener;
import QQForum.QQForum_2;

import com.nokia.mid.ui.FullCanvas;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

final class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener {   public GameCanvas parent;

    public Jackal jackal = null;
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int hudOffsetX = 40;
    private int hudOffsetY = 0;
    public int counter = 0;
    public boolean running = true;
    private long lastFrameTime = 0L;
    public byte[] mapData;
    public byte[] buffer;
    public int enemyCount2 = 49;
    public int baseIndex;
    public short[] enemies;
    public int[] actors = new int[180];
    public short[] bulletData2 = new short[280];
    public int objectCount = 8;
    public int count;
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
    protected static int frameCounter;
    public static int levelIndex;
    private static int pauseFlags;
    protected static int keyState;
    protected static int score2;
    protected static int keyPrevState;
    private static int cursorPos;
    public byte state;
    public Image bgImage;
    public Image imageCannon;
    public Image heroImage;
    public Image backgroundImage;
    public Image background2;
    public static int animFrame;
    public Image imageGrenade;
    public Image dialogBg;
    public Image[] animFramesA;
    public Image[] animFramesB;
    public Image iconA;
    public Image bossImage;
    public Image help2Image;
    public byte menuCursor;
    public byte menuState;
    public byte difficulty;
    public boolean soundOn;
    public Image background;
    public byte stage;
    public byte countB;
    public byte altMode;
    public int timer;
    public int waveCounter;
    public int scrollX;
    public int scrollY;
    public int bonus;
    public int playerX;
    public int playerY;
    public byte actionCounter;
    public int score;
    public int animStep;
    public int activeSprites;
    public int activeEffects;
    public byte bossHitTimer;
    public byte[] ambushStates;
    public Image imageOverlay;
    public Image imgQQLogo;
    public Image imgFloor;
    public Image spriteSheet;
    public Image image;
    public Image bulletImage;
    public Image bulletImage2;
    public Image effectImage;
    public Image cannonBallImage;
    public Image altImage;
    public Image explosionImage;
    public Image iceImage;
    public Image enemyImage;    
    public Image enemyImage2;
    public Image actorImage;
    public Image imgBlock ;  
    public Image imgItem;
    public Image imgLarge;
    public Image enemyJeepImage;    
    public Image imgArrow;
    public Image imgBoss;
    public Image imgDigit;
    public Image imgCannon;
    public Image iconImage;
    public Image gEnemyImage;
    public Image imgLaser;          
    public Image cheImage;
    public Image imgSpark ;     
    public Image imgCloud ;     
    public Image imgCoin;
    public Image countImage;
    public Image highlightImage;
    public Image imgDoor;
    public Image imgGlow;           
    public Image bonusImage; 
    public int actionType;
    public short[] bulletTable;    
    public int enemyCount;
    public short[] bulletData;
    public short[] attackSlots;
    public int attackTimer;
    public boolean paused;
    public boolean gameOver;
    public int deathCounter;
    public int levelTimer;
    public int bossHp;
    public int animFrame2;
    public int delay;
    public boolean fireHeld;
    public boolean attacking;
    public boolean bonusActive;
    public int angle;
    public int beatStepA;
    public int beatStepB;
    public boolean beatFlagA;
    public boolean beatFlagB;
    public boolean bossDefeated;
    public boolean gunReloading;
    public int animFrame3;
    public int bonusTimer;
    public boolean paused2;
    public byte ammoCount;
    public byte flagA;
    public byte flagC;
    public Image bonusImage2;
    public Image imgBow;
    public Image imgAxe;      
    public Image imgPart4;
    public Image image09;
    public Image bossImage601;    
    public Image imgBoots;
    public Image imgPart8;
    public Image bossImage606;    
    public Image bossImage614;       
    public Image bossImage610;
    public Image bossImage609;             
    public Image bossImage600;
    public Image imgCrown;
               
    public Image backBuffer;
    public Graphics bufferGraphics;
    public byte blinkCounter;
    public boolean alternate;                                                     
    BitmapFont  resourceLoader;
    SmsPaymentScreen  controller;
    RecommendScreen aboutMenu;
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
    public final byte[] difficultyTable;   
    public byte  menuIndexA;
    public byte  bossPhase;
    public byte  menuIndexC;
    public byte  menuIndexD;
    public int bestScore;
    byte[] achievementFlags;
    Graphics currentGraphics;   
    byte achievementId;
    public int comboCount;
    public boolean blink;
    public int pendingScore; 
    private Random random;
    public Player music;

    static { 
        Font.getFont(Font.FACE_SYSTEM, 0, Font.SIZE_LARGE);
        animFrame = 0;
    }

    /**
     * Bit 0x4 and bit 0x400 both count as left, so two physical keys map to the same action; the
     * other direction tests follow the same pairing.
     */
    public static boolean isLeftHeld() {
        if((GameCanvas.score2 & 4) != 0) return true;
        if((GameCanvas.score2 & 0x400) != 0) return true;
        else return false;
    }

    public static boolean isRightHeld() {
        if((GameCanvas.score2 & 0x100) != 0) return true;
        if((GameCanvas.score2 & 0x800) != 0) return true;
        else return false;
    }

    public static boolean isFireHeld() {
        if((GameCanvas.score2 & 0x10) != 0) return true;
        if((GameCanvas.score2 & 0x1000) != 0) return true;
        else return false;
    }

    public static boolean isUpHeld() {
        if((GameCanvas.score2 & 0x40) != 0) return true;
        if((GameCanvas.score2 & 0x2000) != 0) return true;
        else return false;
    }

    private static boolean isDownHeld() {
        if((GameCanvas.score2 & 0x20) != 0) return true;
        if((GameCanvas.score2 & 0x4000) != 0) return true;
        else return false;
    }

    /**
     * Bit 0x20000 of frameCounter is the confirm flag; reading it as set clears the pending key,
     * so a single press is seen at most once per call site.
     */
    public final boolean isPaymentDone() {
        if((frameCounter & 0x20000) != 0) {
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
    public final boolean isPaymentFailed() {
        if((frameCounter & 0x40000) != 0) {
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
        
        if(isLeftHeld()) {
            // Adding shopItemCount before subtracting keeps the result non-negative, so left from
            // item 0 wraps to the last item. With 2 items, (0 + 2 - 1) % 2 = 1.
            shopSelect = (shopSelect + shopItemCount - 1) % shopItemCount;
        }
        
        if(isRightHeld()) {
            shopSelect = (shopSelect + 1) % shopItemCount;
        }
        
        // Confirm and down both buy; an item whose cooldown entry is nonzero is already owned and
        // the press is ignored. The item index passed on is offset by 2.
        if(isPaymentDone() || isDownHeld()) {
            if(cooldowns[shopSelect] == 0) {
                controller.selectItem(shopSelect + 2);
                state = 7;
            }
        }
        
        if(isPaymentFailed()) {
            state = 3;
            // Music restarts only when timer is zero; the track is 8 when attacking, otherwise 2,
            // 3 or 4 depending on stage % 3.
            if(timer == 0) playMusic(attacking ? 8 : 2 + stage % 3);
        }
        
        // The cursor icon sits 36 pixels left of the item column, on the row of the selected item.
        // The image is drawn 48 pixels further left so that only one 24x24 frame of the sheet
        // shows through the clip.
        currentGraphics.setClip((screenWidth - charWidth * 6) / 2 - 36, 17 + (shopSelect + 2) * (2 * lineHeight), 24, 24);
        currentGraphics.drawImage(spriteSheet, (screenWidth - charWidth * 6) / 2 - 36 - 48, 17 + (shopSelect + 2) * (2 * lineHeight), 0);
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
     * Field defaults are set here rather than at declaration; timer starts at 90 and actionCounter
     * at 2.
     */
    public GameCanvas(Jackal midlet) {
        state = 1;
        bgImage = null;
        imageCannon = null;
        heroImage = null;
        backgroundImage = null;
        background2 = null;
        imageGrenade = null;
        dialogBg = null;
        animFramesA = null;
        animFramesB = null;
        iconA = null;
        bossImage = null;
        help2Image = null;
        menuCursor = 0;
        menuState = 0;
        difficulty = 0;
        soundOn = true;
        background = null;
        stage = 0;
        countB = 0;
        altMode = 0;
        timer = 90;
        waveCounter = 0;
        scrollX = 0;
        scrollY = 0;
        bonus = 0;
        playerX = 0;
        playerY = 0;
        actionCounter = 2;
        score = 0;
        animStep = 0;
        activeSprites = 0;
        activeEffects = 0;
        imageOverlay = null;
        imgQQLogo = null;
        imgFloor = null;
        spriteSheet = null;
        image = null;
        bulletImage = null;
        bulletImage2 = null;
        effectImage = null;
        cannonBallImage = null;
        altImage = null;
        explosionImage = null;
        iceImage = null;
        enemyImage = null;    
        enemyImage2 = null;
        actorImage = null;
        imgBlock = null;  
        imgItem = null;
        imgLarge = null;
        enemyJeepImage = null;
        imgArrow = null;
        imgBoss = null;
        imgDigit = null;
        imgCannon = null;
        iconImage = null;
        gEnemyImage = null;
        imgLaser = null;
        cheImage = null;
        imgSpark = null;
        imgCloud = null;
        imgCoin = null;
        countImage = null;
        highlightImage = null;
        imgDoor = null;
        imgGlow = null;
        bonusImage = null;
        actionType = 0;
        bulletTable = new short[24];        
        bulletData = new short[7];
        attackSlots = new short[12];
        attackTimer = 0;
        paused = false;
        bonusImage2 = null;
        imgBow = null;
        imgAxe = null;      
        imgPart4 = null;
        image09 = null;
        bossImage601 = null;   
        imgBoots = null;
        imgPart8 = null;
        bossImage606 = null;    
        bossImage614 = null;       
        bossImage610 = null;
        bossImage609 = null;             
        bossImage600 = null;
        imgCrown = null;
        backBuffer = null;
        bufferGraphics = null;
        alternate = false;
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
        difficultyTable = (new byte[] {
            1, 2, 2, 0, 1, 1
        });
        menuIndexA = 0;
        bossPhase = 0;
        menuIndexC = 0;
        menuIndexD = 1;
        bestScore = 0;
        achievementFlags = (new byte[] {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
        });
        currentGraphics = null;
        achievementId = 0;
        comboCount = 0;
        blink = false;
        // parent refers to this canvas and is what the ranking page receives as its owner.
        parent = this;
        jackal = midlet;          
        setFullScreenMode(true);
        
        if(backBuffer == null) {
            // The back buffer is a fixed 256x256 image regardless of the 320x240 screen size.
            backBuffer = Image.createImage(256, 256);
            bufferGraphics = backBuffer.getGraphics();
        }
        
        resourceLoader = new BitmapFont();
        resourceLoader.load("/characterLib.bin");
        
        // If a screen constructor fails, the exception is only logged, and the fields it would
        // have set stay null.
        try {
            controller = new SmsPaymentScreen(this, jackal, this);
            aboutMenu = new RecommendScreen(this, jackal);
            achievementPanel = new RankingPage(this, parent);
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
        drawStringWhite(actionCounter > 0 ? (new StringBuffer()).append("P ").append(actionCounter).toString() : "P 0", 2, 5);        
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
        drawStringWhite(achievementPanel.rankTitles[achievementId], (240 - achievementImage.getWidth()) / 2 + 35, (y - achievementImage.getHeight()) + 16);
        if(y > (240 - hudOffsetY + height)) {
            achievementId = -1;
            achievementImage = null;
        }
    }

    private void drawTextWithFont(Graphics g, String s, int x, int y, int color) {
        resourceLoader.drawText(g, s, x, y, color);
    }

    private void loadLogos() {
        try {
            bgImage = Image.createImage("/logo_025.png");
            imageCannon = Image.createImage("/logo_050.png");
            heroImage = Image.createImage("/logo_075.png");
            imgQQLogo = Image.createImage("/qqGameLogo.png");
            animFrame = 20;
            background2 = Image.createImage("/logo_100.png");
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
            graphics.drawImage(bgImage, 240 - bgImage.getWidth() >> 1, 240 - bgImage.getHeight() >> 1, 0);
        } else if(animFrame >= 45 && animFrame < 50) {                  
            graphics.drawImage(imageCannon, 240 - imageCannon.getWidth() >> 1, 240 - imageCannon.getHeight() >> 1, 0);
        } else if(animFrame >= 50 && animFrame < 55) {                 
            graphics.drawImage(heroImage, 240 - heroImage.getWidth() >> 1, 240 - heroImage.getHeight() >> 1, 0);                                
        } else if(animFrame < 55 || animFrame >= 65) {               
            return;
        } else {              
            graphics.drawImage(background2, 240 - background2.getWidth() >> 1, 240 - background2.getHeight() >> 1, 0);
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
        bgImage = null;
        imageCannon = null;
        heroImage = null;
        imgQQLogo = null;
        background2 = null;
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
        RankingBoard loadingTask;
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
            if(loadingTask != null) {
                loadingTask.clear();
                loadingTask = null;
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
                    loadingTask = new RankingBoard(GameCanvas.this, responseParts[1]);
                } else if(!responseParts[0].equals("-1") && responseParts[0].equals(""))
                    state = 2;
            }
            if(System.currentTimeMillis() - startTime > timeout)
                state = 2;
        }

        private void drawRankList() {
            loadingTask.paint();
            if(isPaymentDone()) {
                try {
                    forum.initForum();
                } catch(Exception exception) {
                    logDebug((new StringBuffer()).append("=====QQForum=====ERR").append(exception).toString());
                }
            }
            if(isPaymentFailed()) {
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
            if(isPaymentDone()) {
                try {
                    forum.initForum();
                } catch(Exception exception) {
                    logDebug((new StringBuffer()).append("=====QQForum=====ERR").append(exception).toString());
                }
            }
            if(isPaymentFailed()) {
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

}
