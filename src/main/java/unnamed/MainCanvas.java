package unnamed;

import QQForum.InfoListener;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

final class MainCanvas extends FullCanvas
        implements Runnable, PlayerListener, InfoListener {
    public MainCanvas instance;
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    
    private int hudOffsetX = 40;

    public byte[] mapData;
    public byte[] buffer;
    public int enemyCount2=49;
    public short[] enemies;
    public int[] actors=new int[180];
    public short[] bulletData2=new short[280];
    public int objectCount=8;
    public int count;
    protected static int frameCounter;
    public static int levelIndex;
    protected static int keyState;
    protected static int score2;
    protected static int keyPrevState;
    public byte state = 1;
    public Image bgImage = null;
    public Image imageCannon = null;
    public Image heroImage = null;
    public Image backgroundImage = null;
    public static int animFrame;
    public Image[] animFramesB = null;
    public byte menuCursor = 0;
    public boolean soundOn = true;
    public byte stage = 0;
    public int timer = 90;
    public int scrollX = 0;
    public int scrollY = 0;
    public int playerX = 0;
    public int playerY = 0;
    public int animStep = 0;
    public int activeSprites = 0;
    public int activeEffects = 0;
    public byte bossHitTimer;
    public byte[] ambushStates;
    public Image imageOverlay = null;
    public Image imgFloor = null;
    public Image spriteSheet = null;
    public Image image = null;
    public Image bulletImage = null;
    public Image bulletImage2 = null;
    public Image effectImage = null;
    public Image cannonBallImage = null;
    public Image altImage = null;
    public Image explosionImage = null;
    public Image iceImage = null;
    public Image enemyImage = null;
    public Image enemyImage2 = null;
    public Image actorImage = null;
    public Image imgItem = null;
    public Image imgLarge = null;
    public Image enemyJeepImage = null;
    public Image imgArrow = null;
    public Image imgBoss = null;
    public Image imgDigit = null;
    public Image imgCannon = null;
    public Image iconImage = null;
    public Image gEnemyImage = null;
    public Image imgLaser = null;
    public Image cheImage = null;
    public Image imgSpark = null;
    public Image imgCloud = null;
    public Image imgCoin = null;
    public Image countImage = null;
    public Image highlightImage = null;
    public Image imgDoor = null;
    public Image imgGlow = null;
    public Image bonusImage = null;

    public int deathCounter;
    public int levelTimer;
    public int bossHp;
    public int animFrame2;
    public int delay;
    public boolean fireHeld;
    public boolean attacking;
    public boolean bonusActive;
    public int angle;
    public int beatStepA, beatStepB;
    public boolean beatFlagA, beatFlagB;
    public boolean bossDefeated;
    public int animFrame3;
    public int bonusTimer;
    public boolean paused2;
    public byte ammoCount;
    public byte flagA;
    public byte flagC;
    public Image bonusImage2 = null;
    public Image imgBow = null;
    public Image imgAxe = null;
    public Image imgPart4 = null;
    public Image image09 = null;
    public Image bossImage601 = null;
    public Image imgBoots = null;
    public Image imgPart8 = null;
    public Image bossImage606 = null;
    public Image bossImage614 = null;
    public Image bossImage610 = null;
    public Image bossImage609 = null;
    public Image bossImage600 = null;
    public Image imgCrown = null;
    public Image backBuffer = null;

    private void drawTransition(final Graphics g) {
        // Each branch covers one range of timer, counting down from above 45 to 1. At timer 0 only
        // the letterbox is drawn. The pattern 4 * v / 4 equals v for these small values.
        if(this.timer > 45) {
            g.setClip(80, 4 * (this.timer * 4 - 200 - 8 * (this.timer % 2)) / 4, 64, 104);
            // timer % 2 alternates the source offset by 64 pixels and bobs the image 8 pixels,
            // toggling between two 64x104 frames of the overlay on every tick.
            g.drawImage(this.imageOverlay, 4 * (80 - 64 * (this.timer % 2)) / 4, 4 * (this.timer * 4 - 200 - 8 * (this.timer % 2)) / 4, 0);
        } else if(this.timer > 40 && this.timer <= 45) {
            g.setClip(4 * ((15 - this.timer) * 4 + 200) / 4, 4 * ((15 - this.timer) * 4 + 100 - 8 * (this.timer % 2)) / 4, 64, 104);
            g.drawImage(this.imageOverlay, 4 * ((15 - this.timer) * 4 + 200 - 64 * (this.timer % 2)) / 4, 4 * ((15 - this.timer) * 4 + 100 - 8 * (this.timer % 2)) / 4, 0);
        } else if(this.timer > 35 && this.timer <= 40) {
            g.setClip(100, 0, 64, 4 * (104 - 8 * (this.timer % 2)) / 4);
            g.drawImage(this.imageOverlay, 4 * (100 - 64 * (this.timer % 2)) / 4, 4 * (0 - 8 * (this.timer % 2)) / 4, 0);
        } else if(this.timer > 22 && this.timer <= 35) {
            g.setClip(4 * (120 - (35 - this.timer) * 4) / 4, 4 * (64 + (35 - this.timer) * 4) / 4, 24, 24);
            // The sprite moves 4 pixels per tick down and to the left as timer falls from 35 to
            // 23. The source is shifted 120 pixels left to pick the frame inside the 24x24 clip.
            g.drawImage(this.spriteSheet, 4 * (120 - (35 - this.timer) * 4 - 120) / 4, 4 * (64 + (35 - this.timer) * 4) / 4, 0);
            g.setClip(100, 0, 64, 4 * (104 - 8 * (this.timer % 2)) / 4);
            g.drawImage(this.imageOverlay, 4 * (100 - 64 * (this.timer % 2)) / 4, 4 * (0 - 8 * (this.timer % 2)) / 4, 0);
        } else if(this.timer > 15 && this.timer <= 22) {
            // From timer 22 down to 16, the clip height shrinks by 4 pixels per tick while the
            // image rises by the same amount.
            g.setClip(4 * (100 - (22 - this.timer) * 4) / 4, 0, 64, 4 * (104 - (22 - this.timer) * 4) / 4);
            g.drawImage(this.imageOverlay, 4 * (100 - (22 - this.timer) * 4 - 64 * (this.timer % 2)) / 4, 4 * (0 - (22 - this.timer) * 4 - 8 * (this.timer % 2)) / 4, 0);
            g.setClip(68, 116, 24, 24);
            g.drawImage(this.spriteSheet, 68, 116, 0);
        } else if(this.timer > 0 && this.timer <= 15) {
            g.setClip(76, 0, 64, 4 * (104 + (-24 - (15 - this.timer) * 8)) / 4);
            g.drawImage(this.imageOverlay, 4 * (76 - 64 * (this.timer % 2)) / 4, 4 * (-24 - (15 - this.timer) * 8 - 8 * (this.timer % 2)) / 4, 0);
            g.setClip(68, 116, 24, 24);
            g.drawImage(this.spriteSheet, 68, 116, 0);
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
        // All rows are centred on the width of animFramesB[1]. Frames 0..5 must all be loaded
        // before this menu is drawn.
        int menuX = (240 - animFramesB[1].getWidth()) / 2;
        g.drawImage(animFramesB[3], menuX, 100, 0);
        // Frame 4 or 5 is drawn next to the sound label depending on soundOn.
        g.drawImage(soundOn ? animFramesB[4]:animFramesB[5],menuX+50, 100, 0);
        g.drawImage(animFramesB[0], menuX, 120, 0);
        g.drawImage(animFramesB[2], menuX, 140, 0);
        g.drawImage(animFramesB[1], menuX, 160, 0);
        // menuCursor counts from 1. Cursor 1 places the 24x24 pointer at y = 120, the first row
        // below the sound row, and each further step moves it down 20 pixels.
        g.setClip(menuX - 24 - 12, 120 + (this.menuCursor - 1) * 20, 24, 24);
        g.drawImage(this.spriteSheet, menuX - 48 - 12 - 24,144+(this.menuCursor -1)*20 - 24, 0);
    } 

    private void drawLaneMarks(final Graphics g) {
        if(this.beatFlagB) {
            // The clip is a 4-pixel strip. Shifting the image by 4 * (angle % 4) cycles through
            // four columns to animate it. Each beatStep moves the mark 64 pixels to the right.
            g.setClip(174 + this.beatStepB * 64 - this.scrollX, 55 * 16 - this.scrollY, 4, 80);
            g.drawImage(this.imgLaser, 174 + this.beatStepB * 64 - this.scrollX - 4 * (this.angle % 4), 880 - this.scrollY, 0);
        }
        if(this.beatFlagA) {
            g.setClip(174 + this.beatStepA * 64 - this.scrollX, 992 - this.scrollY, 4, 96);
            g.drawImage(this.imgLaser, 174 + this.beatStepA * 64 - this.scrollX - 4 * (this.angle % 4), 992 - this.scrollY, 0);
        } 
    }

    /**
     * Draws one 16x16 cell of imgSpark at map coordinates. Type 0 uses the second cell, type 1 the
     * third and type 2 the first. Any other type draws nothing, and nothing is drawn while
     * imgSpark is null.
     */
    private void drawSprite(final Graphics g, final int x, final int y, final int type) {
        if(this.imgSpark != null) {
            g.setClip(x - this.scrollX, y - this.scrollY, 16, 16);
            if(type == 0) { g.drawImage(this.imgSpark, x - this.scrollX - 16, y - this.scrollY, 0); } else
            if(type == 1) { g.drawImage(this.imgSpark, x - this.scrollX - 32, y - this.scrollY, 0); } else
            if(type == 2) { g.drawImage(this.imgSpark, x - this.scrollX, y - this.scrollY, 0); } else {
                return;
            }
        }
    }

    private void drawScene(final Graphics g) {
        // While paused2 is set, the options menu replaces the whole scene, including the HUD.
        if(this.paused2) { this.drawOptionsMenu(g); return; }
        // The background is a 256-pixel tile drawn four times, so the screen is always covered
        // while scrolling. Java's % keeps the sign of the dividend, so -(scrollX + 240) % 256 lies
        // in -255..0. For example, scrollX = 0 gives -240, so the tiles start at x = -256 and x =
        // 0.
        g.drawImage(this.backBuffer, -(this.scrollX + 240) % 256 - 16, -(this.scrollY + 240) % 256 - 16, 0);
        g.drawImage(this.backBuffer, -(this.scrollX + 240) % 256 + 240, -(this.scrollY + 240) % 256 - 16, 0);
        g.drawImage(this.backBuffer, -(this.scrollX + 240) % 256 - 16, -(this.scrollY + 240) % 256 + 240, 0);
        g.drawImage(this.backBuffer, -(this.scrollX + 240) % 256 + 240, -(this.scrollY + 240) % 256 + 240, 0);
        if(this.flagA == 1){
            if(this.stage==0)
            {drawSprite(g, 400+4,840, 0);}
            else if(this.stage==2)
            {drawSprite(g, 300,516, 0);}
        }
        if(this.ammoCount == 1){
            if(this.stage==1)
            {drawSprite(g, 440,293, 1);}
            else if(this.stage==4)
            {drawSprite(g, 90,1784, 1);}
        }
        if(this.flagC == 1){
            if(this.stage==1)
            {drawSprite(g, 32+16,113*16, 2);}
            else if(this.stage==2)
            {drawSprite(g, 22*16+4,81*16+4, 2);}
            else if(this.stage==5)
            {drawSprite(g, 70,70*16, 2);}
        }
        if(this.bonusActive) {
            drawLaneMarks(g);
        }

        // While timer is above 0, only the transition is drawn over the background, and no objects
        // or player.
        if(this.timer > 0) {
            drawTransition(g);
        } else {
            drawObjects2(g);
            paintSprites(g);
            if(!this.bossDefeated){ drawObjects(g); }
            drawActors(g);
            drawPlayer(g, this.playerX, this.playerY);
            if(this.deathCounter != 0) { drawPlayerEffect(g); }
            if(this.attacking) { paintScreen(g); }
            // These layers are hidden once animStep reaches 30 or the boss is defeated.
            if(animStep<30&& !this.bossDefeated){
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
            g.drawImage(this.backgroundImage, 30 + 198 * (2620 - this.scrollY) / 2620, 244, 0);
        } else{
            g.drawImage(this.backgroundImage, 30 + 185, 244, 0);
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
        if(this.timer == 0){
            drawSoftKeys("菜单", "商店");
        }
    }

    /**
     * Frees images before a stage change. The per-stage block clears the images that initLevel and
     * the stage loaders create for the current stage, so it must run while stage still holds the
     * stage being left.
     */
    private void releaseImages(){
        this.backgroundImage = null;
        this.imgFloor = null;
        this.spriteSheet = null;
        this.image = null;
        this.cannonBallImage = null;
        this.explosionImage = null;
        this.altImage = null;
        this.iceImage = null;
        // animFramesB must be non-null and hold at least 6 entries, or this loop throws.
        for (int j = 0; j < 6; j++) {
            this.animFramesB[j] = null;
        }
        this.enemyImage = null;
        this.enemyImage2 = null;
        this.actorImage = null;
        this.imageOverlay = null;
        
        if(this.stage == 0){
             this.imgBoss = null;
        }
        else if(this.stage == 1){
            this.bulletImage = null;
            this.bulletImage2 = null;
            this.effectImage = null;
            this.imgLarge = null;
            this.imgItem=null;
            this.enemyJeepImage=null;
        }
        else if(this.stage == 2){         
            this.bonusActive=false;    
            this.bulletImage=null;   
            this.imgDigit=null;
            this.enemyJeepImage=null;
            this.imgCannon=null;
            this.gEnemyImage=null;
            this.iconImage=null;
            this.imgLaser=null;
            this.cheImage=null;
        }
        else if(this.stage == 3){  
            this.bonusImage2=null;
            this.imgBow=null;
            this.imgAxe=null;
            this.imgPart4=null;
            this.image09=null;  
            this.imgCloud=null;
            this.imgCoin=null;
            this.countImage=null;
            this.highlightImage=null;
            this.imgDoor=null;
        }
        else if(this.stage == 4){
            this.imgAxe = null;
            this.imgLarge = null;
            this.bulletImage2 = null;
            this.imgGlow=null;
            this.imgItem=null;
            this.effectImage=null;
            this.imgLaser= null;
            this.bonusImage=null;         
        } 
        else if(this.stage == 5){ 
            this.enemyJeepImage = null;
            this.bonusImage2 = null;
            this.gEnemyImage = null;
            this.enemyJeepImage = null;
            this.imgItem=null;
            this.bossImage601=null;
            this.bossImage606=null;
            this.bossImage614=null;
            this.bossImage610=null;
            this.bossImage609=null;
            this.bossImage600=null;
            this.effectImage=null;
        }
        this.mapData = null;
        this.buffer = null;
        this.enemies = null;
        // actors holds 20 records of 9 ints (180). Zeroing the first field of each record marks
        // every slot as unused while leaving the other fields as they were.
        for (int j = 0; j < 20; j++) {
            this.actors[j * 9 + 0]=0;
        }

        // bulletData2 holds 40 records of 7 shorts (280), cleared the same way through their first
        // field.
        for (int j = 0; j < 40; j++) {
        this.bulletData2[j * 7]=0;
        }
    }
    
    private void loadImages(){
        // A failed load is only printed. Music and key reset below still run, and the images keep
        // whatever value they had.
        try {
            this.imgCrown = Image.createImage("/thanks.png");
            this.spriteSheet = Image.createImage("/jeep.png");
        } catch (final Exception e) {
            System.out.println("initWin Exception");
        }
        playMusic(6);
        resetPendingKey();
        animFrame = 0;
    } 

    private void drawPlayerEffect(final Graphics g) {
        if(this.deathCounter == 1) { 
            // imgArrow is a strip of 24x32 frames. Shifting the image by 24 * n selects frame n
            // inside the clip. State 1 alternates frames 2 and 3, and states 2 and 3 alternate
            // frames 0 and 1.
            g.setClip(this.levelTimer - this.scrollX, this.bossHp - this.scrollY, 24, 32);
            g.drawImage(imgArrow, (this.levelTimer - this.scrollX - 24 * (2 + this.animFrame2 % 2)), this.bossHp - this.scrollY, 0);
        } else
        if(this.deathCounter == 2) {
            g.setClip(this.levelTimer - this.scrollX, this.bossHp - this.scrollY, 24, 32);
            g.drawImage(imgArrow, (this.levelTimer - this.scrollX - 24 * (this.animFrame2 % 2)), this.bossHp - this.scrollY, 0);
        } else        
        if(this.deathCounter == 3) {    
            g.setClip(this.levelTimer - this.scrollX, this.bossHp - this.scrollY, 24, 32);       
            g.drawImage(imgArrow, (this.levelTimer - this.scrollX - 24 * (this.animFrame2 % 2)), this.bossHp - this.scrollY, 0);   
            if(this.fireHeld){
                if(this.stage==0)
                {    
                    // The shot's x moves 2 pixels per tick of delay % 10, leftward for stages 0, 4
                    // and 5 and rightward for the others. The source frame alternates every tick
                    // via delay % 2.
                    g.setClip((284 - this.scrollX-this.delay%10*2), 540 - this.scrollY, 8, 16);	
                    g.drawImage(actorImage, ((284 - this.scrollX-this.delay%10*2)-(32+this.delay%2*8)),  540 - this.scrollY-16, 0);	
                } 
                else if( this.stage==1)
                {    
                    g.setClip((328 - this.scrollX+this.delay%10*2), 1032 - this.scrollY, 8, 16);	
                    g.drawImage(actorImage, ((328 - this.scrollX+this.delay%10*2)-(16+this.delay%2*8)),  1032 - this.scrollY-16, 0);	
                }
                else if( this.stage==2)
                {    
                    g.setClip((356 - this.scrollX+this.delay%10*2), 744 - this.scrollY, 8, 16);	
                    g.drawImage(actorImage, ((356 - +this.scrollX+this.delay%10*2)-(16+this.delay%2*8)),  744 - this.scrollY-16, 0);	
                }
                else if( this.stage==4)
                {    
                    g.setClip((344 - this.scrollX-this.delay%10*2), 508 - this.scrollY, 8, 16);	
                    g.drawImage(actorImage, ((344 - this.scrollX-this.delay%10*2)-(32+this.delay%2*8)),  508 - this.scrollY-16, 0);	
                }
                else if( this.stage==5)
                {    
                    g.setClip((308 - this.scrollX-this.delay%10*2), 2040 - this.scrollY, 8, 16);	
                    g.drawImage(actorImage, ((308 - this.scrollX-this.delay%10*2)-(32+this.delay%2*8)),  2040 - this.scrollY-16, 0);	
                }
                else if( this.stage==3)
                {    
                    g.setClip((360 - this.scrollX+this.delay%10*2), 648 - this.scrollY, 8, 16);	
                    g.drawImage(actorImage, ((360 - this.scrollX+this.delay%10*2)-(16+this.delay%2*8)),  648- this.scrollY-16, 0);	
                }  
                // The shot lasts until delay % 10 reaches 9. fireHeld and delay are then reset
                // here, in the draw path, so the effect ends only if this state is being drawn.
                if(this.delay%10>8){   
                    this.fireHeld = false;
                    this.delay=0;               
                }           
            }
        }
        else if(this.deathCounter == 4) {
            System.out.println("drawstate4");
            g.setClip(this.levelTimer - this.scrollX, this.bossHp - this.scrollY, 24, 32);
            // State 4 alternates frames 2 and 3 for the first 70 ticks of animFrame2, then frames
            // 4 and 5.
            if(this.animFrame2 < 70){
                g.drawImage(imgArrow, (this.levelTimer - this.scrollX - 24 * (2 + this.animFrame2 % 2)), this.bossHp - this.scrollY, 0);
            }
            else{
                g.drawImage(imgArrow, (this.levelTimer - this.scrollX - 24 * ( 4+this.animFrame2 % 2)), this.bossHp - this.scrollY, 0);
            }
        }
        else{
            // Any deathCounter outside 1..4 draws only the letterbox.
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
    private void initLevel() {
        stopMusic();
        playMusic(5);
        try {
            if(this.stage == 0) {   
                this.imgSpark = null;               
                this.imgBoss = Image.createImage("/boss.png");
            } else if(this.stage == 2) {        
                this.imgSpark = null;                                             
                this.iconImage = Image.createImage("/b_boat.png");                                                               
            } else if(this.stage == 3) {                                                     
                this.bossHitTimer = 0;                                                                                                                   
                // Targets record enemyCount2 (49 by default), one past the records handled by the
                // loop below. enemies needs at least (enemyCount2 + 1) * 10 entries.
                this.enemies[this.enemyCount2 * 10 + 0] = 100;                                                                                                                            
                this.enemies[this.enemyCount2 * 10 + 1] = -80;                                    
                this.imgSpark = null;                      
                this.imgBoss = Image.createImage("/00.png");
                this.ambushStates = new byte[6];    
                // The loop covers the last 6 records before enemyCount2. ambushStates is filled in
                // reverse, so record enemyCount2 - 1 maps to index 0 and enemyCount2 - 6 maps to
                // index 5, matching its length of 6.
                for (int i = this.enemyCount2 - 6; i < this.enemyCount2; i++) {
                    this.enemies[i * 10 + 4] = 5;                     
                    this.ambushStates[this.enemyCount2 - i - 1] = 0;
                }                  
            } else if(this.stage == 4) {           
                this.imgSpark = null;
                // Resets field 4 of the fixed records 85..93, which needs enemies to hold at least
                // 940 entries.
                for (int i = 85; i < 0 + 85 + 9; i++) {
                    this.enemies[i * 10 + 4] = 0; }
            } else if(this.stage == 5) {               
                this.imgSpark = null;                        
                this.imgBoots = Image.createImage("/604.png");                                                                            
                this.imgPart8 = Image.createImage("/611.png");                                
                // These are the three records starting at enemyCount2, so enemies needs
                // (enemyCount2 + 3) * 10 entries.
                for (int i = this.enemyCount2; i < this.enemyCount2 + 3; i++) {
                    this.enemies[i * 10 + 4] = 0; }                                                                    

                // The last four records before enemyCount2 start at y = 240 with x set to 160,
                // 200, 280 and 320.
                for (int j = this.enemyCount2 - 4; j < this.enemyCount2; j++) {
                    this.enemies[(j * 10) + 1] = 240;
                    this.enemies[(j * 10) + 2] = 0;
                    if(j==this.enemyCount2 - 4)
                        {this.enemies[j * 10 + 0] =106+54;}
                    else if(j==this.enemyCount2 - 3)
                        {this.enemies[j * 10 + 0] =100+100;}
                    else if(j==this.enemyCount2 - 2)
                        {this.enemies[j * 10 + 0] =140+140;}
                    else if(j==this.enemyCount2 - 1)
                        {this.enemies[j * 10 + 0] =160+160;}
                }
            }       
            this.animFrame3=0;
            // Stages 0, 1 and 4 start bonusTimer at 4, and all other stages at 6.
            if(this.stage==0||this.stage==1||this.stage==4){
                this.bonusTimer=4;     }
            else{
                this.bonusTimer=6;
            }                  
        } catch (final Exception e) {    
            System.out.println("initGame Exception");                           
        }      
    } 
}
