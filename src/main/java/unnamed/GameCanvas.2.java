package unnamed;

import QQForum.InfoListener;
import QQForum.QQForum_2;

import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

final class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener
{
    public GameCanvas parent;
    public Jackal jackal = null;
    public static final Font smallFont = Font.getFont(0, 0, 8);                // 小字体
    private int hudOffsetY = 0;
    public int counter = 0;
    public boolean running = true;

    public byte[] mapData;

    public byte[] buffer;
    public int enemyCount2 = 49;
    public int basePal;
    public short[] enemies;
    public int [] actors = new int[9*20];
    public int numObjects = 8;
    public int count5;

    protected static int frameCounter2;
    public static int levelIndex;
    protected static int keyState;
    protected static int score2;
    protected static int keyPrevState;
    public byte state = 1;
    public Image bgImage = null;
    public Image backgroundImage = null;
    public static int frameCounter;

    public Image dialogBg = null;
    public Image iconA = null;
    public Image[] animFramesA = null;                 	 // 游戏数字
    public Image[] animFramesB = null;
    public Image help2Image = null;
    public Image helpImage = null;
    public Image bossImage = null;

    public byte menuCursor = 0;
    public byte menuState = 0;
    public byte difficulty = 0;

    public boolean soundOn = true;

    public Image blueBgIamge = null;

    public byte stage = 0;
    public byte level = 0;
    public byte altMode = 0;
    public int timerA = 90;
    public int pointer2 = 0;
    public int oldMapPixelY = 0;
    public int mapPixelY = 0;
    public int baseY = 0;
    public int myPlaneX = 0;
    public int myPlaneY = 0;
    public byte actionCounter = 2;
    public int score = 0;
    public int counterE = 0;
    public int objectWidth = 0;
    public int objectHeight = 0;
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
    public Image imgBlock = null;
    public Image imgItem = null;
    public Image imgLarge = null;
    public Image enemyJeepImage = null;
    public Image imgArrow = null;
    public Image imgDigit = null;
    public Image imgCannon = null;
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
    public int toggleB = 0;
    public short[] bulletTable = new short[24];
    public int eventIndex;
    public short[] enemyBulletCounts = new short[7];
    public int tt = 0;
    public boolean touchEnabled = false;
    public boolean gameOver;
    public int debugCount;
    public int aniCounter;
    public boolean isRun;
    public boolean isDrawMyPlane;
    public boolean levelAdvanced;
    public int stageTimer;
    public int stageStep;
    public boolean metal;
    public boolean isLife;
    public boolean isTopSpeed;
    public boolean challengeBoss;
    public boolean paused2;
    public byte ammoCount;
    public byte moveProgress;
    public byte palletIndex;
    public Image bonusImage2 = null;
    public Image imgBow = null;
    public Image imgAxe = null;
    public Image imgPart4 = null;
    public Image image09 = null;
    public Image bossImage601 = null;
    public Image bossImage606 = null;
    public Image bossImage614 = null;
    public Image bossImage610 = null;
    public Image bossImage609 = null;
    public Image bossImage600 = null;
    MenuController controller = null;
    RecommendScreen aboutMenu = null;
    RankingPage achievementPanel = null;
    byte[] cooldowns = {0, 0};
    QQForum_2 forum;
    RankPanel rankPanel;
    public boolean connected = false;
    public byte fMyPlaneShoot = 0;
    public byte firePauseCounter = 0;
    public int counterB = 0;
    public boolean isEndLevel = false;

    private void loadMenuImages()
    {
        // The mode starts at 3 when the first cooldown is still running, and 0 otherwise.
        if (cooldowns[0] > 0)
        {
            altMode = 3;
        }
        else
        {
            altMode = 0;
        }

        actionCounter = 2;
        score = 0;
        stage = 0;

        menuCursor = 0;
        menuState = 0;

        difficulty = 0;
        paused2   =  false ;

        // Any image that fails to load leaves the rest unloaded, because they share one try.
        // paintMenu then draws from null fields.
        try 
        {
            //标题
            dialogBg  = Image.createImage("/title.png");

            animFramesA = new Image[5]; 
 

            for (int i1 = 0; i1 < 5; i1++)
            {
                animFramesA[i1] = Image.createImage("/" + i1 + ".png" );
            }

            iconA = Image.createImage("/word.png");


            helpImage = Image.createImage("/help.png");
            bossImage = Image.createImage( "/help2.png");


            help2Image = Image.createImage( "/79.png");

            spriteSheet = Image.createImage( "/jeep.png");
            

        } 
        catch (Exception ee) {
            System.out.println("initMenu Exception");
        }
    }
 
    private void updateMenu()
    {

        // difficulty works here as a countdown. Choosing start sets it to 20, and when it reaches
        // 1 the game switches to loading, so the title blinks for about 19 frames first.
        if (difficulty > 0)
        {
            difficulty--;
        }

        // Leaving the menu clears the pending key, frees the menu images and moves to the loading
        // state (4) with the bar full at 100.
        if (difficulty == 1)
        {
        	resetPendingKey();
            releaseMenuImages();
            counter = 100;
            state      = 4;
       
            loadLoadingImage();
        }

        if (difficulty == 0)
        {
            switch (menuState)
            {
                case 0: // 展示首页

                    // Either bit of each pair moves the cursor, so two keys share one action. The
                    // cursor wraps through 9 entries, 0 to 8.
                    if ((score2 & 0x4) != 0 || (score2 & 0x400) != 0)    // 上移
                    {
                        menuCursor--;

                        if (menuCursor < 0)
                        {
                            menuCursor = 8;
                        }
                    }

                    if ((score2 & 0x100) != 0 || (score2 & 0x800) != 0)    // 下移
                    {
                        menuCursor++;

                        if (menuCursor > 8 )
                        {
                            menuCursor = 0;
                        }
                    }

                   // frameCounter2 carries a separate confirm bit. It is cleared on use so one
                   // press is not handled on the next frame too.
                   if((score2 & 32)!=0 || (score2 & 16384)!=0 || (frameCounter2 & 131072)!=0)  // 确认
                   {
                        frameCounter2   =  0 ;
                        switch (menuCursor)
                          {
                        	case 0:  //开始游戏
                         		    difficulty = 20;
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
                        		aboutMenu.load();
                        		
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
                    if ((score2 & 0x4) != 0 || (score2 & 0x400) != 0  || (score2 & 0x100) != 0 || (score2 & 0x800) != 0)  // 交替改变
                    {
                        menuCursor++;
    
                        if (menuCursor > 1)
                        {
                            menuCursor = 0;
                        }
                    }

                    if ((score2 & 0x20) != 0 || (score2 & 0x4000) != 0 || (frameCounter2 & 0x20000) != 0 )     // 确认
                    {
                        frameCounter2   =  0 ;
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
          
                    if ((score2 & 0x20) != 0 || (score2 & 0x4000) != 0 || (frameCounter2 & 0x40000) != 0 )
                    {
                        frameCounter2   =  0 ;
                        menuState   =   0;
                        menuCursor   =   0;
                    }

                    // On the help page, these keys choose the page: cursor 0 shows helpImage and
                    // cursor 1 shows bossImage.
                    if ((keyState & 0x1000) != 0 || (keyState & 0x10) != 0 )                                                  // 第一页
                    {
                        menuCursor   =   0 ;
                    }

                    if ((keyState & 0x2000) != 0 || (keyState & 0x40) != 0 )                                                   // 第二页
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
                g.drawImage(dialogBg, (240   -   dialogBg.getWidth())   /   2,  10 , 0);
            	
                
                g.drawImage(help2Image, (240   -   help2Image.getWidth())   /   2,  240   -   hudOffsetY   -   help2Image.getHeight()   -   15 , 0);
   
                // The start label is shown for 2 of every 4 frames while difficulty counts down,
                // which makes it blink. It stays steady at 0.
                if (difficulty % 4 < 2)    // 闪烁
                {
                    g.drawImage(animFramesA[0], 100,  67 , 0);
                }

                // The clip cuts out one 12-pixel-tall strip of the shared image for each row. The
                // image y offset moves that strip onto the row.
                g.setClip( 100,  86, 95,  12 );                      
                g.drawImage(animFramesA[4], 100, 86, 0);

                g.setClip( 100,  86   +   16, 62,  12 ); 
                g.drawImage(animFramesA[4], 100, 76, 0);
                
                g.setClip( 100,  86   +   2   *   16, 95,  12 ); 
                g.drawImage(animFramesA[4], 100, 66, 0);

                g.setClip( 100,  86   +   3   *   16, 95,  12 ); 
                g.drawImage(animFramesA[4], 100, 95, 0);

                g.setClip( 100,  86   +   4   *   16, 62,  12 ); 
                g.drawImage(animFramesA[4], 100, 137, 0);

                g.setClip( 0, 0 , 320,  320 );


                for (int i1 = 1; i1 < 4; i1++)
                {
                    g.drawImage(animFramesA[i1], 100, 70 + 16 * (5 + i1) - 2, 0);
                }

                // The cursor sits 16 pixels lower per entry, and *4/4 leaves the value unchanged.
                // Entry 2 is at y = 98.
                g.setClip( 72,  (66   +   menuCursor   *   16)   *   4   /   4,  24,  24 );                      //指示物
                g.drawImage(spriteSheet, 24, (66 + menuCursor   *   16)   *   4   /   4, 0);

                
                break;
            

            case 1://游戏音量

                g.setClip( 104,  30,  32,  16 );
                g.drawImage(iconA, 72, 30, 0);
             
                g.setClip( 60,  100, 32,  16 );
                g.drawImage(iconA, -100, 100, 0);

                g.setClip( 150, 100, 16,  16 );               //开关
                
                // The x offset picks the on or off part of the image according to the sound
                // setting.
                g.drawImage(iconA, (soundOn ? 150 : 6), 100, 0);

                g.setClip( 60,  150,  32,  16 );
                g.drawImage(iconA, -132, 150, 0);
               
                // The two entries are 50 pixels apart, at y 96 and 146.
                g.setClip( 30,  (96   +   menuCursor   *   50)   *   4   /   4,  24,  24 );
                //指示器
                g.drawImage(spriteSheet, -18, (96   +   menuCursor   *   50)   *   4   /   4, 0);
                break;

            case 2://帮助信息

                Image page = ((menuCursor   ==   0) ? helpImage : bossImage);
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
        dialogBg = null;
  
        iconA = null;

        help2Image = null;

        helpImage = null;
        
        bossImage = null;
        
        spriteSheet = null;

 
        // 清除游戏数字
        for (int i1 = 0; i1 < 5; i1++)
        {
            // animFramesA must already exist. If the menu images never loaded, the array is null
            // here.
            animFramesA[i1] = null;
        }
    }

    private void loadLoadingImage()
    {
        try 
        {
            blueBgIamge = Image.createImage( "/loading.png");
        }
        catch (Exception ee) 
        {
            System.out.println("closeMenu Exception");
        }
    }




    private void startGame() {

        // All level data loads before the loading image is freed and play starts in state 3.
        initLevel2();

        releaseLoadingImage();
         state      = 3;
    }

    // 进度条
    private void paintLoading(Graphics g)
    {
        g.setColor( 0 );
        g.fillRect( 0,  0,  240,  240 );
        g.drawImage(blueBgIamge  , 20 , 22,   0);

        g.setColor( 0xffffff );
    
        g.drawRect( 60,  88 ,  164,  8  +   1 );
        g.setColor( 0xffffff );
     
        // The bar fill goes from 0 to 160 pixels as counter drops from 100 to 0, fitting inside
        // the 164-pixel frame.
        g.fillRect( 60,  90,  (((100   -   counter)   *   16)   /   10) * 4 / 4,  5 );
 
    }

    private void releaseLoadingImage()
    {
        blueBgIamge = null;
    }

    private void resetGame()
    {
    	connected=false;
        stage = 0;
        actionCounter = 2;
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
      

        counter= 100;
        connected=false;
    }

    private void initLevel2()
    {
    	for (int i1 = 0; i1 < 3; i1++) {
			// Only the first short of each of the three 6-short bullet records is cleared, at
			// indices 0, 6 and 12.
			bulletTable[6*i1]=0;
		}
        fMyPlaneShoot = 0 ;

        cooldowns[1]  =   0;

        counterB  =   0 ;

        isEndLevel = false ;

        difficulty = 0;

        enemyBulletCounts[0]  =   0 ;

        ammoCount   =   0 ;

        moveProgress  =   0;

        palletIndex   =   0 ;

        challengeBoss = false ;

        level = 0;

        isDrawMyPlane  =   false ;

        isRun  =   false ;

        isTopSpeed  =   false;

        aniCounter      =   0 ;
  
        debugCount      =   0 ;

        gameOver      =   false; 

        stopMusic();

        // 按关卡设置初始参数
        if(stage==0)
		{
         objectWidth  =   0 ;

         objectHeight  =   0 ;

         // The timer is reset only when there is no score yet.
         if (score == 0)
         {
             timerA  =   90 ;
         }
        
         myPlaneX   =   68;
         myPlaneY   =   116;

         oldMapPixelY  =  0;
         mapPixelY  =  2620;
       
         basePal    =  0;
        
         count5  =   0 ;
        
         enemyCount2  =   49;

          playMusic(1);
        
          count5    =  0 ;
        
          numObjects    =  8 ;
		}
		else if(stage==1)
		{
         objectWidth  =   0 ;

         objectHeight  =   8 ;

         timerA  =   0 ;

         myPlaneX   =   76 ;

         myPlaneY   =   116 ;

         oldMapPixelY   =   116 ;

         mapPixelY  =  2620;
        
         basePal    =  0 ;
                  
         count5  =   8 ;

         numObjects    =  8;
         enemyCount2  =   72 ;
		}
		else if(stage==2){
			 stageTimer =0 ;

			 stageStep =0; 

			 metal   =   false ; 
			 isLife   =   false ; 

			 levelAdvanced   =   false ; 
	  	  	 objectWidth  =   0 ;

	  	  	 objectHeight  =   16 ;

	  	  	 timerA  =   0 ;
	  	  	
	  	  	 myPlaneX   =   76 ;

	  	  	 myPlaneY   =   116;

	  	  	 oldMapPixelY   =   116 ;

	  	  	 mapPixelY  =  2620 ;

	  	  	 basePal    =  0 ;

	  	  	 enemyCount2  =   91 ;
               
	  	  	 count5  =   16 ;

	  	  	 numObjects    =  7 ;
		}
		else if(stage==3){
			 firePauseCounter   =   0 ;

			 objectWidth  =   0;

        objectHeight  =   16;

        timerA  =   0;

        myPlaneX   =   76;

        myPlaneY   =   116;

        oldMapPixelY   =   116 ;

        mapPixelY  =  2620;

        basePal    =  0 ;

        enemyCount2  =   67;
       
        count5  =   23;

        numObjects    =  8;
		}
		else if(stage==4){

			 objectWidth  =   0 ;

        objectHeight  =   16;

        timerA  =   0;

        myPlaneX   =   76 ;

        myPlaneY   =   116;

        oldMapPixelY   =   136 ;

        mapPixelY  =  2620;

        basePal    =  0 ;

        enemyCount2  =   90;
       
        count5  =   31;

        numObjects    =  15 ;

		}
		else if(stage==5){
			  objectWidth  =   0;

       objectHeight  =   16;

       timerA  =   0;

       myPlaneX   =   76;

       myPlaneY   =   116;

       oldMapPixelY   =   136 ;

       mapPixelY  =  2872;

       basePal    =  0 ;
       
       enemyCount2  =   89;
      
       count5  =   46;

       numObjects    =  14;
		}
		counterE=30;
        touchEnabled   =   false ;
 
        pointer2   =   0 ; 
      
        tt   =   0 ;
      
        toggleB   =   0 ;

        eventIndex   =   0 ;
     
        // frameCounter is wrapped back to 0 past 10000 to keep its value small.
        if (frameCounter > 10000)
            frameCounter = 0; 
      
        // baseY records the starting scroll position that this stage's setup chose.
        baseY  =  mapPixelY;
      
        // 分步加载资源，同时刷新进度条
        for (int i1 = 0; i1 < 100; i1++)
        {
            if (i1 > 98)
            {
                counter  =   0 ;
            }

            // Once counter reaches 0 the bar stops updating. Step 99 forces it to 0 so the final
            // repaint is skipped and the loading screen can end.
            if (counter != 0) {

                // The counter counts down as loading goes on. At step 40 it is 60, and the bar
                // drawn in paintLoading is (100-60)*16/10 = 64 pixels wide.
                counter  =   100   -   i1 ;

                parent.repaint();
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
                    backgroundImage =  Image.createImage("/tanke.png");
                    Image.createImage("/bossword.png");
                    spriteSheet =  Image.createImage("/jeep.png");
                }

                if (i1 == 30)
                {  
                    image = Image.createImage("/x_paodan.png");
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
                    altImage = Image.createImage("/jeep_pao.png");
                }
                if (i1 == 50)
                {    
                    iceImage = Image.createImage("/bing.png");
                    
                    Image.createImage("/pause.png");
                    
                    animFramesB = new Image[6];

                    // Files 5.png to 7.png go into slots 0 to 2, and slots 3 to 5 hold the sound,
                    // on and off images.
                    for (int j7 = 5; j7 < 8; j7++) {
                        animFramesB[j7-5] = Image.createImage("/" + j7 + ".png");
                    }
                    animFramesB[3]=Image.createImage("/sound.png");
                    animFramesB[4]=Image.createImage("/on.png");
                    animFramesB[5]=Image.createImage("/off.png");
                    imgBlock =  Image.createImage( "/tank1.png");
                    imgArrow =  Image.createImage( "/plane.png");
                    
                     
                    imgSpark =  Image.createImage( "/star.png");

                    // Per-stage images only overwrite their own fields. Fields from an earlier
                    // stage that this stage does not load keep their old images unless
                    // releaseResources clears them.
                    if (stage==1){
                        bulletImage =  Image.createImage("/bullet1.png");
                        bulletImage2 =  Image.createImage("/tank2_bullet.png");
                        imgLarge =  Image.createImage("/tank2.png");
                        effectImage =  Image.createImage("/plane2_bullet.png");
                        imgItem =  Image.createImage("/plane2.png");
                        enemyJeepImage = Image.createImage( "/enemy_jeep.png");
                    }
                    else if (stage==2){
                        bulletImage =  Image.createImage("/bullet1.png");
                        imgDigit =  Image.createImage("/m_boat.png");
                        enemyJeepImage =  Image.createImage( "/enemy_jeep.png");
                        imgCannon = Image.createImage( "/s_boat.png");
                        gEnemyImage = Image.createImage( "/g_enemy.png");
                        imgLaser = Image.createImage( "/laser.png");
                        cheImage = Image.createImage( "/che.png");
                    }
                    else if ( stage==3){
                       bonusImage2 =  Image.createImage("/04.png");
                       imgBow =  Image.createImage("/stone.png");
                       imgAxe = Image.createImage( "/mine.png");
                       imgPart4=Image.createImage("/rocketkart.png");
                       
                       image09=Image.createImage("/09.png");
                       
                       imgCloud =  Image.createImage("/12.png");
                       imgCoin =  Image.createImage("/02.png");
                       countImage = Image.createImage("/01.png");
                       highlightImage=Image.createImage("/05.png");
                       imgDoor=Image.createImage("/11.png");
                    }
                    else if (stage==4){
                        imgAxe =  Image.createImage("/mine.png");
                        imgLarge =  Image.createImage("/tank2.png");
                        bulletImage2 =  Image.createImage("/tank2_bullet.png");
                        imgGlow =  Image.createImage("/505.png");
                        imgItem =  Image.createImage("/plane2.png");
                        effectImage =  Image.createImage("/plane2_bullet.png");
                        imgLaser = Image.createImage( "/506.png");
                        Image.createImage( "/tank3.png");
                        bonusImage =  Image.createImage("/504.png");
                     }              
                    else if (stage==5){
                    	enemyJeepImage =  Image.createImage( "/enemy_jeep.png");
                    	bonusImage2 =  Image.createImage("/04.png");
                    	gEnemyImage =  Image.createImage( "/b_boat.png");
                    	imgItem =  Image.createImage("/plane2.png");
                    	
                    	bossImage601 = Image.createImage("/601.png");
                    	bossImage606 =  Image.createImage("/606.png");
                    	bossImage614 = Image.createImage("/614.png");
                    	bossImage610 = Image.createImage("/610.png");
                    	bossImage609 = Image.createImage("/609.png");
                    	bossImage600 = Image.createImage("/600.png");
                    	effectImage = Image.createImage( "/plane2_bullet.png");                   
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
                    imageOverlay = Image.createImage("/opening.png");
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
                  // A single read call may return fewer bytes than the array holds, and the rest
                  // of the array then keeps its old contents.
                  is.read(mapData);
                  is.close();
                  
                  is = this.getClass().getResourceAsStream("pz" + stage+ ".bin");
                  n1 = 22912;                   
                  if(stage==5)n1 = 24960;
                  // The same keep-first-size rule applies here: buffer stays at 22912 bytes if it
                  // was made before a stage 5 load that wants 24960.
                  if(buffer==null)buffer = new byte [n1];
                  is.read(buffer);              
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
          			 System.gc();
                }
              } 
            catch (Exception ee) {
               System.out.println("DATA "+ee.toString());
              }
            }

        for (int i1 = 1; i1 < enemyCount2; i1++) {
    	// Slot 4 of each 10-short enemy record is set to 5 for records 1 through enemyCount2-1;
    	// record 0 is skipped. With stage 2, enemyCount2 is 91, so index 904 is the last written,
    	// inside the 970-short table.
    	enemies[i1 * 10 + 4]= 5;
	    }

        // Only the stage's own window of object records is cleared, from count5 to
        // count5+numObjects-1, seven ints per record. Stage 4 clears records 31 to 45, so indices
        // 219 to 317 plus 2.
        for (int i1 = 0 + count5; i1 < numObjects + count5; i1++) {
			objectData[i1 * 7 +2]= 0;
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

}
