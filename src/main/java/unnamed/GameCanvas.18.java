package unnamed;

import QQForum.InfoListener;

import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

final class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener
{
	public GameCanvas parent;

	public Jackal jackal = null;
	private int hudOffsetX = 40; // translation x offset for drawing (set to (320-240)/2)
	private int hudOffsetY = 0; // translation y offset for drawing

	public int counter = 0;
	public boolean running = true;
	private long lastFrameTime = 0L;
	public byte[] mapData;
	public byte[] buffer;
	public int baseIndex;
	public short[] enemies;
	public int[] actors = new int[180];
	public short bulletData2[] = new short[280];
	protected static int frameCounter;
	public static int levelIndex;
	private static int pauseFlags;
	protected static int keyState;
	protected static int score2;
	protected static int keyPrevState;
	private static int cursorPos;
	public byte state = 1;
	public Image imageCannon = null;
	public Image backgroundImage = null;
	public Image background2 = null;

	public static int animFrame;
	public Image background = null;
	public byte stage = 0;
	public byte altMode = 0;
	public int timer = 90;
	public int hitsLeft = 0;
	public int scrollX = 0;
	public int scrollY = 0;
	public int playerX = 0;
	public int playerY = 0;
	public byte actionCounter = 2;
	public int score = 0;
	public int activeEffects = 0;
	public byte bossHitTimer;
	public byte[] ambushStates;
	public Image imageOverlay = null;
	public Image imgQQLogo = null;
	public Image imgFloor = null;
	public Image spriteSheet = null;
	public Image image = null;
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
	public Image imgCrown = null;
	SmsPaymentScreen controller = null;
	RecommendScreen aboutMenu = null;
	RankingPage achievementPanel = null;
	byte[] cooldowns = {0,0};
	RankPanel rankPanel;
	public boolean ready = false;
	public boolean loaded = false;
	public boolean connected = false;
	public boolean ended = false;
	public byte bossPhase = 0;
	byte[] achievementFlags = {0,0,0,0,0,0,0,0,0,0,0};
	Graphics currentGraphics = null;
	public int comboCount = 0;
	public int pendingScore;
	private Random random;

	/**
	 * This runs once per frame and depends on scrollY decreasing as the level advances. Each
	 * threshold fires once, because its latch flag (attacking, gameOver, bonusActive) is set
	 * first.
	 */
	private void updateStageState()
	{
		if(stage == 0)
		{
			if(scrollY < 120 && !attacking)
			{
				attacking = true;
				initLevel();
				bossDefeated = true;
				if(!ready)
				{
					controller.selectItem(0);
					state = 7;
				}
			}
			// Each stage starts deathCounter's sequence from its own scroll threshold, with a
			// start position in levelTimer and bossHp.
			if(scrollY <= 1284 && !gameOver)
			{
				gameOver = true;
				levelTimer = 80;
				bossHp = 1524;
				deathCounter = 1;
			}
		} else
		if(stage == 1)
		{
			if(scrollY < 120 && !attacking)
			{
				attacking = true;
				initLevel();
				bossDefeated = true;
			}
			if(scrollY <= 1640 && !gameOver)
			{
				gameOver = true;
				levelTimer = 320;
				bossHp = 1880;
				deathCounter = 1;
			}
		} else
		if(stage == 2)
		{
			if(scrollY <= 1480 && !gameOver)
			{
				gameOver = true;
				levelTimer = 256;
				bossHp = 1720;
				deathCounter = 1;
			}
			if(scrollY < 1040 && !bonusActive)
				bonusActive = true;
			if(scrollY < 120 && !attacking)
			{
				attacking = true;
				initLevel();
				bossDefeated = true;
			}
			if(bonusActive)
			{
				// bonusActive is toggled every 8 ticks of angle. Each half advances its own step
				// counter, and the cycle length depends on the scrollX band: 1..2 below 128, 1..3
				// below 236, and 2..3 at 236 and above.
				if(angle % 16 == 0)
				{
					beatFlagB = true;
					beatFlagA = false;
					if(scrollX > 60)
					{
						if(scrollX > 60 && scrollX < 128)
						{
							beatStepB++;
							if(beatStepB > 2)
								beatStepB = 1;
						} else
						if(scrollX >= 128 && scrollX < 236)
						{
							beatStepB++;
							if(beatStepB > 3)
								beatStepB = 1;
						} else
						if(scrollX >= 236)
						{
							beatStepB++;
							if(beatStepB > 3)
								beatStepB = 2;
						}
					} else
					{
						beatStepB = 1;
						beatStepA = 0;
					}
				} else
				if(angle % 16 == 8)
				{
					beatFlagB = false;
					beatFlagA = true;
					if(scrollX <= 60)
					{
						beatStepA = 1;
						beatStepB = 0;
					} else
					if(scrollX > 60 && scrollX < 128)
					{
						beatStepA++;
						if(beatStepA > 2)
							beatStepA = 1;
					} else
					if(scrollX >= 128 && scrollX < 236)
					{
						beatStepA++;
						if(beatStepA > 3)
							beatStepA = 1;
					} else
					if(scrollX >= 236)
					{
						beatStepA++;
						if(beatStepA > 3)
							beatStepA = 2;
					}
				}
				angle++;
				// angle wraps at 1200. Because 1200 is a multiple of 16, the 8-tick phase survives
				// the wrap.
				if(angle >= 1200)
					angle = 0;
			}
		} else
		if(stage == 3)
		{
			if(scrollY < 120 && !attacking)
			{
				bossPhase = 1;
				attacking = true;
				initLevel();
				bossDefeated = true;
			}
			// Once scrollY reaches 880, the 4th short of enemy records 35..40 is set to 1, with
			// each record 10 shorts long. Index 353 is record 35's own field, so the loop stops
			// repeating after it has run once.
			if(enemies[353] == 0 && scrollY <= 880)
			{
				for(int i = 35; i < 41; i++)
					enemies[i*10 + 3] = 1;
			}
			if(scrollY <= 1060 && !gameOver)
			{
				gameOver = true;
				levelTimer = 200;
				bossHp = 1300;
				deathCounter = 1;
			}
		} else
		if(stage == 4)
		{
			if(scrollY < 120 && !attacking)
			{
				attacking = true;
				initLevel();
				bossDefeated = true;
			}
			if(scrollY <= 1232 && !gameOver)
			{
				gameOver = true;
				levelTimer = 272;
				bossHp = 1472;
				deathCounter = 1;
			}
		} else
		if(stage == 5)
		{
			if(scrollY < 86 && !attacking)
			{
				attacking = true;
				initLevel();
				bossDefeated = true;
			}
			if(scrollY <= 2800 && !gameOver)
			{
				gameOver = true;
				levelTimer = 320;
				bossHp = 3040;
				deathCounter = 1;
			}
		}
		// Phase 1 moves bossHp down by 8 per frame. Once it passes -32, phase 2 starts. For stage
		// 0 that is (1524+32)/8, about 195 frames.
		if(deathCounter == 1)
		{
			animFrame2++;
			if(animFrame2 > 1000)
				animFrame2 = 0;
			bossHp -= 8;
			if(bossHp < -32)
				deathCounter = 2;
		} else
		{
			if(deathCounter == 2)
			{
				if(stage == 0)
				{
					levelTimer = 226;
					bossHp = 528;
					if(scrollY < 588)
					{
						delay++;
						animFrame2++;
						if(animFrame2 > 1000)
							animFrame2 = 0;
						if(hitsLeft > 0)
						{
							// In phase 2 the player's world position (scroll plus player offset)
							// is checked against a fixed box for this stage. Entering the box
							// moves to phase 3.
							if(scrollX + playerX >= 240 && scrollX + playerX <= 360 && scrollY + playerY <= 556 && scrollY + playerY >= 522)
							{
								deathCounter = 3;
								delay = 0;
							}
							// The timeout is longer while hitsLeft > 0. Reaching it moves to phase
							// 4.
							if(delay > 400)
							{
								System.out.println("plane_state = 400;");
								deathCounter = 4;
								animFrame2 = 0;
							}
						} else
						if(delay > 100)
						{
							deathCounter = 4;
							animFrame2 = 0;
							System.out.println("plane_state = 50;");
						}
					}
					return;
				}
				if(stage == 1)
				{
					levelTimer = 356;
					bossHp = 1026;
					if(scrollY < 1086)
					{
						delay++;
						animFrame2++;
						if(animFrame2 > 1000)
							animFrame2 = 0;
						if(hitsLeft > 0)
						{
							if(scrollX + playerX >= 296 && scrollX + playerX <= 328 && scrollY + playerY <= 1064 && scrollY + playerY >= 1016)
							{
								deathCounter = 3;
								delay = 0;
							}
							if(delay > 400)
							{
								deathCounter = 4;
								animFrame2 = 0;
							}
						} else
						if(delay > 50)
						{
							deathCounter = 4;
							animFrame2 = 0;
						}
					}
					return;
				}
				if(stage == 2)
				{
					levelTimer = 384;
					bossHp = 736;
					if(scrollY < 796)
					{
						delay++;
						animFrame2++;
						if(animFrame2 > 1000)
							animFrame2 = 0;
						if(hitsLeft > 0)
						{
							if(scrollX + playerX >= 324 && scrollX + playerX <= 356 && scrollY + playerY <= 774 && scrollY + playerY >= 726)
							{
								deathCounter = 3;
								delay = 0;
							}
							if(delay > 600)
							{
								deathCounter = 4;
								animFrame2 = 0;
							}
						} else
						if(delay > 100)
						{
							deathCounter = 4;
							animFrame2 = 0;
						}
					}
					return;
				}
				if(stage == 3)
				{
					levelTimer = 388;
					bossHp = 640;
					if(scrollY < 696)
					{
						delay++;
						animFrame2++;
						if(animFrame2 > 1000)
							animFrame2 = 0;
						if(hitsLeft > 0)
						{
							if(scrollX + playerX >= 328 && scrollX + playerX <= 360 && scrollY + playerY <= 678 && scrollY + playerY >= 630)
							{
								deathCounter = 3;
								delay = 0;
							}
							if(delay > 800)
							{
								deathCounter = 4;
								animFrame2 = 0;
							}
						} else
						if(delay > 100)
						{
							deathCounter = 4;
							animFrame2 = 0;
						}
					}
					return;
				}
				if(stage == 4)
				{
					levelTimer = 288;
					bossHp = 496;
					if(scrollY < 596)
					{
						delay++;
						animFrame2++;
						if(animFrame2 > 1000)
							animFrame2 = 0;
						if(hitsLeft > 0)
						{
							if(scrollX + playerX >= 304 && scrollX + playerX <= 424 && scrollY + playerY <= 524 && scrollY + playerY >= 484)
							{
								deathCounter = 3;
								delay = 0;
							}
							if(delay > 800)
							{
								deathCounter = 4;
								animFrame2 = 0;
							}
						} else
						if(delay > 100)
						{
							deathCounter = 4;
							animFrame2 = 0;
						}
					}
					return;
				}
				if(stage == 5)
				{
					levelTimer = 244;
					bossHp = 2032;
					if(scrollY < 2132)
					{
						delay++;
						animFrame2++;
						if(animFrame2 > 1000)
							animFrame2 = 0;
						if(hitsLeft > 0)
						{
							if(scrollX + playerX >= 284 && scrollX + playerX <= 316 && scrollY + playerY <= 2072 && scrollY + playerY >= 2024)
							{
								deathCounter = 3;
								delay = 0;
							}
							if(delay > 800)
							{
								deathCounter = 4;
								animFrame2 = 0;
							}
						} else
						if(delay > 100)
						{
							deathCounter = 4;
							animFrame2 = 0;
						}
					}
				}
				return;
			}
			if(deathCounter == 3)
			{
				delay++;
				if(hitsLeft > 0)
				{
					// A hit is consumed only when fireHeld is clear and delay is a multiple of 10.
					// fireHeld is set so that one press cannot spend more than one hit.
					if(!fireHeld && delay % 10 == 0)
					{
						hitsLeft--;
						addScore(500);
						fireHeld = true;
						deathCounter = 2;
					}
					return;
				}
				if(delay % 10 > 8)
				{
					delay = 0;
					deathCounter = 2;
				}
			} else
			if(deathCounter == 4)
			{
				// Phase 4 moves bossHp down for 70 frames, then back up. After frame 150 the
				// sequence returns to phase 0.
				animFrame2++;
				if(animFrame2 < 70)
					bossHp -= 8;
				else
					bossHp += 8;
				if(animFrame2 > 150)
					deathCounter = 0;
			}
		}
	}

	private void handleSoftKey()
	{
		animFrame++;
		// 0x20 is key '5' and 0x4000 is FIRE, taken from score2, so only a fresh press counts.
		if((score2 & 0x20) != 0 || (score2 & 0x4000) != 0) {
			if(stage > 0 && stage < 6) {
				if(!ready) {
					connected = true;
					controller.selectItem(0);
					state = 7;
				} else {
					releaseResources();
					loadLoadingImage();
					state = 4;
					counter = 100;
				}
			} else {
				releaseResources();
				saveHighScore(score);
				stage = 0;
				releaseResources();
				loadLoadingImage();
				state = 4;
				counter = 100;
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
		if(imgCrown != null)
			graphics.drawImage(imgCrown, 0, 60, 0);
		if(stage >= 6) {
			graphics.setColor(0xff0000);
			// imgCrown is dereferenced here without a null check, unlike the check just above.
			graphics.drawString("游戏通关", 160, 60 + imgCrown.getHeight() + 5, 17);
		}
	}


	private void releaseResources() {
		stopMusic();
		resetPendingKey();
		imgCrown = null;
		spriteSheet = null;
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
			actionCounter++;
			break;

		case 1: // '\001'
			ended = true;
			actionCounter = 2;
			break;

		case 2: // '\002'
			// controller.selected must be 2 or 3 here, since cooldowns holds only two entries.
			cooldowns[controller.selected - 2] = 1;
			RecordStoreHelper.saveBytes("jackal", cooldowns, 4);
			altMode = 3;
			if(achievementFlags[1] == 0)
				showAchievement(1);
			actionCounter++;
			break;

		case 3: // '\003'
			cooldowns[controller.selected - 2] = 1;
			comboCount = 0;
			actionCounter++;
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
				if(timer == 0)
					playMusic(attacking ? 8 : 2 + stage % 3);
				state = 3;
				return;

			case 0: // '\0'
			case 4: // '\004'
				state = 3;
				if(timer == 0)
					playMusic(attacking ? 8 : 2 + stage % 3);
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
			if(background2 == null)
				loadLogos();
			else
				updateLogoTimer();
			return;

		case 2: // '\002'
			updateMenu();
			return;

		case 3: // '\003'
			// Game frames are skipped until both level arrays are loaded.
			if(buffer == null || mapData == null)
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

    protected final void paint(Graphics graphis)
    {
    	currentGraphics = graphis;
    	try
    	{
        	// Outside state 1 and the overlay state 8, the full 320x240 screen is cleared. Drawing
        	// then shifts by hudOffsetX and is clipped to a 240x240 area.
        	if(state > 0) {
        		graphis.translate(0, 0);
        		if(state > 1 && state != 8) {
        			graphis.setColor(0);
        			graphis.setClip(0, 0, 320, 240);
        			graphis.fillRect(0, 0, 320, 240);
        		}
        		graphis.translate(hudOffsetX, hudOffsetY);
        		graphis.setClip(0, 0, 240, 240);
        	}
        	switch(state)
        	{
        	case 1: // '\001'
        		if(background2 != null)
        			drawLogo(graphis);
        		break;

        	case 2: // '\002'
        		paintMenu(graphis);
        		break;

        	case 3: // '\003'
        		if(imgFloor != null) {
        			drawScene(graphis);
        		}
        		break;

        	case 4: // '\004'
        		if(background != null) {
        			paintLoading(graphis);
        		}
        		break;

        	case 5: // '\005'
        		drawGameClear(graphis);
        		break;

        	case 7: // '\007'
        		controller.paint();
        		break;

        	default:
        		break;

        	case 10: // '\n'
        		aboutMenu.paint();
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
			drawAchievement(graphis);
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
			// levelIndex holds keys currently down, and pauseFlags holds keys pressed since the
			// last frame. OR-ing them keeps a press that was released before this frame could
			// sample it, so a quick tap is never lost.
			keyState = levelIndex | pauseFlags;
			// pauseFlags is cleared right after it is read, so each recorded press counts for
			// exactly one frame.
			pauseFlags = 0;
			// keys newly pressed since the previous frame
			score2 = keyState & (keyPrevState ^ 0xffffffff);
			// cursorPos restarts at 4 whenever the held-key set changes. Otherwise it counts down
			// by one each frame and then stays at 1 once it gets there.
			if(keyState != keyPrevState)
				cursorPos = 4;
			else
			if(--cursorPos == 0)
				cursorPos = 1;
			// This must be updated after score2 is computed, or the newly-pressed mask would
			// always be zero.
			keyPrevState = keyState;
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
					Thread.currentThread();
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
		pendingScore = random.nextInt();
		// Math.abs(Integer.MIN_VALUE) stays negative, so on that single input the result is in
		// -99..-1. In every other case it is in 0..99. For example, nextInt() = -1234 gives 34.
		return (short)(Math.abs(pendingScore) % 100);
	}

	protected static void resetPendingKey()
	{
		frameCounter = 0;
	}

    protected final void keyPressed(int keyCode)
    {
    	// The soft keys -6 and -7 set frameCounter to bit 17 or bit 18 here and again at the end
    	// of the method, so the second assignment is the one that counts. These bits are never
    	// written into levelIndex.
    	if (keyCode == -6)
    		frameCounter = 131072;
    	if (keyCode == -7)
    		frameCounter = 262144;
    	switch (keyCode)
    	{
    	case 48: // '0'
    		// Each key sets the same bit in both words. The bit values must match the masks in
    		// keyReleased and the tests on score2, such as 0x20 for '5' and 0x4000 for FIRE.
    		levelIndex = (levelIndex | 0x1);
    		pauseFlags |= 1;
    		break;
    	case 49: // '1'
    		levelIndex = (levelIndex | 0x2);
    		pauseFlags |= 2;
    		break;
    	case 50: // '2'
    		levelIndex = (levelIndex | 0x4);
    		pauseFlags |= 4;
    		break;
    	case 51: // '3'
    		levelIndex = (levelIndex | 0x8);
    		pauseFlags |= 8;
    		break;
    	case 52: // '4'
    		levelIndex = (levelIndex | 0x10);
    		pauseFlags |= 16;
    		break;
    	case 53: // '5'
    		levelIndex = (levelIndex | 0x20);
    		pauseFlags |= 32;
    		break;
    	case 54: // '6'
    		levelIndex = (levelIndex | 0x40);
    		pauseFlags |= 64;
    		break;
    	case 55: // '7'
    		levelIndex = (levelIndex | 0x80);
    		pauseFlags |= 128;
    		break;
    	case 56: // '8'
    		levelIndex = (levelIndex | 0x100);
    		pauseFlags |= 256;
    		break;
    	case 57: // '9'
    		levelIndex = (levelIndex | 0x200);
    		pauseFlags |= 512;
    		break;
    	case 42: // '*'
    		levelIndex = (levelIndex | 0x8000);
    		pauseFlags |= 32768;
    		break;
    	case 35: // '#'
    		levelIndex = (levelIndex | 0x10000);
    		pauseFlags |= 65536;
    		break;
    	}
    	// getGameAction is checked separately from the switch, so a digit key that maps to a game
    	// action sets both bits.
    	if (getGameAction(keyCode) == Canvas.UP)
    	{
    		levelIndex = (levelIndex | 0x400);
    		pauseFlags |= 1024;
    	}
    	if (getGameAction(keyCode) == Canvas.LEFT)
    	{
    		levelIndex = (levelIndex | 0x1000);
    		pauseFlags |= 4096;
    	}
    	if (getGameAction(keyCode) == Canvas.DOWN)
    	{
    		levelIndex = (levelIndex | 0x800);
    		pauseFlags |= 2048;
    	}
    	if (getGameAction(keyCode) == Canvas.RIGHT)
    	{
    		levelIndex = (levelIndex | 0x2000);
    		pauseFlags |= 8192;
    	}
    	if (getGameAction(keyCode) == Canvas.FIRE)
    	{
    		levelIndex = (levelIndex | 0x4000);
    		pauseFlags |= 16384;
    	}
    	if(keyCode == -6)
    		frameCounter = 0x20000;
    	if(keyCode == -7)
    		frameCounter = 0x40000;
    }

	protected final void keyReleased(int keyCode) {

		// Any key release clears animFrame, except in state 1.
		if(state != 1)
			animFrame = 0;
		switch(keyCode)
		{
		case 48: // '0'
			// Each mask is the complement of the bit set in keyPressed. Only levelIndex is
			// cleared; pauseFlags keeps the press until the next frame reads it.
			levelIndex &= 0xfffffffe;
			break;

		case 49: // '1'
			levelIndex &= 0xfffffffd;
			break;

		case 50: // '2'
			levelIndex &= 0xfffffffb;
			break;

		case 51: // '3'
			levelIndex &= 0xfffffff7;
			break;

		case 52: // '4'
			levelIndex &= 0xffffffef;
			break;

		case 53: // '5'
			levelIndex &= 0xffffffdf;
			break;

		case 54: // '6'
			levelIndex &= 0xffffffbf;
			break;

		case 55: // '7'
			levelIndex &= 0xffffff7f;
			break;

		case 56: // '8'
			levelIndex &= 0xfffffeff;
			break;

		case 57: // '9'
			levelIndex &= 0xfffffdff;
			break;

		case 42: // '*'
			levelIndex &= 0xffff7fff;
			break;

		case 35: // '#'
			levelIndex &= 0xfffeffff;
			break;
		}
		if(getGameAction(keyCode) == Canvas.UP)
			levelIndex &= 0xfffffbff;
		if(getGameAction(keyCode) == Canvas.LEFT)
			levelIndex &= 0xffffefff;
		if(getGameAction(keyCode) == Canvas.DOWN)
			levelIndex &= 0xfffff7ff;
		if(getGameAction(keyCode) == Canvas.RIGHT)
			levelIndex &= 0xffffdfff;
		if(getGameAction(keyCode) == Canvas.FIRE)
			levelIndex &= 0xffffbfff;
	}

}
