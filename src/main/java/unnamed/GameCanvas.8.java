package unnamed;

import QQForum.InfoListener;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

final class GameCanvas extends FullCanvas
  implements Runnable, PlayerListener, InfoListener
{
    public GameCanvas parent;
    public Image[] animFramesA = null;
    public int enemyCount2 = 49;
    public byte menuCursor = 0;
    public byte stage = 0;
    public int cameraX = 0;
    public int cameraY = 0;
    public int x = 0, y = 0;
    public int key = 0;
    public int baseIndex;
    public short[] enemies;
    public int[] actors = new int[18 * 10];
    public short[] bulletData2 = new short[40 * 7];
    public Image imageAll = null;
    public boolean paused = false;
    public int objectCount = 8;
    public int count;
    protected static int frameCounter = 0;
    public static int levelIndex;
    protected static int score2       = 0;

    // Each enemy takes 10 shorts: [0] x, [1] y, [2] direction, [7] timer, [8] behaviour type.
    // Runs every enemy's behaviour for this frame, then updates the live bullets.
    private void updateSprites()
    {
      // This scans slots baseIndex to baseIndex + enemyCount2 - 1, so enemies must hold at least
      // (baseIndex + enemyCount2) * 10 shorts.
      for(int i=0+baseIndex;i<baseIndex+enemyCount2;++i)
      {
        // Only enemies whose state [4] is 0 or above 5 are updated. States 1 to 5 stay frozen, and
        // types 7 and 17 enter that range themselves to stop.
        if(enemies[i * 10 + 4] == 0 || enemies[i * 10 + 4] > 5)
        {
          // The timer wraps at 1200, a multiple of every period used below (10, 30, 40, 50, 60,
          // 100). Every phase test therefore stays aligned across the wrap: after 1199 comes 0,
          // which matches "% 40 == 0" just as 1200 would.
          enemies[i * 10 + 7] += 1;
          if(enemies[i * 10 + 7] > 1200)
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
              enemies[i * 10 + 5] = allocSprite((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], sType,(short)1, 0);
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
              int t1 = cameraX+112;
              int t2 = cameraY+112;
              // The enemy acts only within 136 px of the point (cameraX+112, cameraY+112) on both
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
                  enemies[i * 10 + 5] = allocSprite((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], sType,(short)1, 0);
                else
                if(enemies[i * 10 + 8] == 3)
                  enemies[i * 10 + 5] = allocSprite((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], sType,(short)1, 0);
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
                      t2 = (int)enemies[i * 10 + 1] - 8;
                      break;

                    case 1: // '\001'
                      t1 = enemies[i * 10 + 0];
                      t2 = (int)enemies[i * 10 + 1] - 8;
                      break;

                    case 2: // '\002'
                      t1 = (int)enemies[i * 10 + 0] + 16;
                      t2 = enemies[i * 10 + 1];
                      break;

                    case 3: // '\003'
                      t1 = (int)enemies[i * 10 + 0] + 16;
                      t2 = (int)enemies[i * 10 + 1] + 16;
                      break;

                    case 4: // '\004'
                      t1 = enemies[i * 10 + 0];
                      t2 = (int)enemies[i * 10 + 1] + 16;
                      break;

                    case 5: // '\005'
                      t1 = (int)enemies[i * 10 + 0] - 16;
                      t2 = (int)enemies[i * 10 + 1] + 16;
                      break;

                    case 6: // '\006'
                      t1 = (int)enemies[i * 10 + 0] - 16;
                      t2 = enemies[i * 10 + 1];
                      break;

                    case 7: // '\007'
                      t1 = (int)enemies[i * 10 + 0] - 8;
                      t2 = (int)enemies[i * 10 + 1] - 8;
                      break;
                  }
                  allocSprite((short)t1, (short)t2, sType,(short)13, 0);
                }
              }
            }
          } else
          if(enemies[i * 10 + 8] == 2)
          {
            int t1 = cameraX+104;
            int t2 = cameraY+104;
            if(Math.abs(enemies[i * 10 + 0] - t1) < 136 && Math.abs(enemies[i * 10 + 1] - t2) < 136)
            {
              if(enemies[i * 10 + 7] % 30 == 0)
                turnSprite(i);
              // Three sprites go out at frames 5, 10 and 15 of each 40-frame cycle. Each one sets
              // paused.
              if(enemies[i * 10 + 7] % 40 == 5)
              {
                enemies[i * 10 + 3] = allocSprite((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], (short)enemies[i * 10 + 2],(short)2, 0);
                paused = true;
              }
              if(enemies[i * 10 + 7] % 40 == 10)
              {
                enemies[i * 10 + 5] = allocSprite((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], (short)enemies[i * 10 + 2],(short)2, 0);
                paused = true;
              }
              if(enemies[i * 10 + 7] % 40 == 15)
              {
                enemies[i * 10 + 6] = allocSprite((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], (short)enemies[i * 10 + 2],(short)2, 0);
                paused = true;
              }
            }
          } else
          if(enemies[i * 10 + 8] == 4 || enemies[i * 10 + 8] == 11)
          {
            int t1 = cameraX+104;
            int t2 = cameraY+104;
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
                  enemies[i * 10 + 5] = allocSprite((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], (short)enemies[i * 10 + 2],(short)2, 0);
                if(enemies[i * 10 + 7] % 40 == 15)
                  enemies[i * 10 + 6] = allocSprite((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], (short)enemies[i * 10 + 2],(short)2, 0);
              }
            }
          } else
          if(enemies[i * 10 + 8] == 5 || enemies[i * 10 + 8] == 10 || enemies[i * 10 + 8] == 8 || enemies[i * 10 + 8] == 22)
          {
            int t1 = cameraX+104;
            int t2 = cameraY+104;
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
                    if(nextRandom() % 2 == 0)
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
                        t2 = (int)enemies[i * 10 + 1] - 8;
                        break;

                      case 1: // '\001'
                        t1 = enemies[i * 10 + 0];
                        t2 = (int)enemies[i * 10 + 1] - 8;
                        break;

                      case 2: // '\002'
                        t1 = (int)enemies[i * 10 + 0] + 16;
                        t2 = enemies[i * 10 + 1];
                        break;

                      case 3: // '\003'
                        t1 = (int)enemies[i * 10 + 0] + 16;
                        t2 = (int)enemies[i * 10 + 1] + 16;
                        break;

                      case 4: // '\004'
                        t1 = enemies[i * 10 + 0];
                        t2 = (int)enemies[i * 10 + 1] + 16;
                        break;

                      case 5: // '\005'
                        t1 = (int)enemies[i * 10 + 0] - 16;
                        t2 = (int)enemies[i * 10 + 1] + 16;
                        break;

                      case 6: // '\006'
                        t1 = (int)enemies[i * 10 + 0] - 16;
                        t2 = enemies[i * 10 + 1];
                        break;

                      case 7: // '\007'
                        t1 = (int)enemies[i * 10 + 0] - 8;
                        t2 = (int)enemies[i * 10 + 1] - 8;
                        break;
                    }
                    allocSprite((short)t1, (short)t2, enemies[i * 10 + 2],(short)13, 0);
                  }
                } else
                {
                  // Type 10 reaches here. Every 10 frames it emits a type 7 sprite in a random
                  // direction 0..3.
                  if(enemies[i * 10 + 7] % 10 == 0)
                    allocSprite((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], (short)(nextRandom() % 4),(short)7, 0);
                }
              if(enemies[i * 10 + 7] % 40 == 10)
              {
                if(enemies[i * 10 + 8] == 5)
                  enemies[i * 10 + 5] = allocSprite((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], (short)enemies[i * 10 + 2],(short)2, 0);
                if(enemies[i * 10 + 8] == 8)
                  allocSprite((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], (short)enemies[i * 10 + 2],(short)5, 0);
              }
              if(enemies[i * 10 + 7] % 40 == 15 || enemies[i * 10 + 7] % 40 == 20)
                if(enemies[i * 10 + 8] == 8)
                  allocSprite((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], (short)enemies[i * 10 + 2],(short)5, 0);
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
                    if(canPassTile(enemies[i * 10 + 0], enemies[i * 10 + 1], 1, 0) != 0)
                    {
                      enemies[i * 10 + 2] = (short)(nextRandom() % 8);
                    } else
                    {
                      enemies[i * 10 + 1] -= speed;
                    }
                    break;

                  case 2: // '\002'
                    if(canPassTile(enemies[i * 10 + 0] + 24, enemies[i * 10 + 1], 0, 0) != 0)
                    {
                      enemies[i * 10 + 2] = (short)(nextRandom() % 8);
                    } else
                    {
                      enemies[i * 10 + 0] += speed;
                    }
                    break;

                  case 4: // '\004'
                    if(canPassTile(enemies[i * 10 + 0], enemies[i * 10 + 1] + 24, 1, 0) != 0)
                    {
                      enemies[i * 10 + 2] = (short)(nextRandom() % 8);
                    } else
                    {
                      enemies[i * 10 + 1] += speed;
                    }
                    break;

                  case 6: // '\006'
                    if(canPassTile(enemies[i * 10 + 0], enemies[i * 10 + 1], 0, 0) != 0)
                    {
                      enemies[i * 10 + 2] = (short)(nextRandom() % 8);
                    } else
                    {
                      enemies[i * 10 + 0] -= speed;
                    }
                    break;

                  case 1: // '\001'
                    if(canPassTile(enemies[i * 10 + 0] + 16, enemies[i * 10 + 1], 2, 0) != 0)
                    {
                      enemies[i * 10 + 2] = (short)(nextRandom() % 8);
                    } else
                    {
                      enemies[i * 10 + 1] -= speed;
                      enemies[i * 10 + 0] += speed;
                    }
                    break;

                  case 3: // '\003'
                    if(canPassTile(enemies[i * 10 + 0] + 16, enemies[i * 10 + 1] + 24, 5, 0) != 0)
                    {
                      enemies[i * 10 + 2] = (short)(nextRandom() % 8);
                    } else
                    {
                      enemies[i * 10 + 1] += speed;
                      enemies[i * 10 + 0] += speed;
                    }
                    break;

                  case 5: // '\005'
                    if(canPassTile(enemies[i * 10 + 0] + 8, enemies[i * 10 + 1] + 24, 4, 0) != 0)
                    {
                      enemies[i * 10 + 2] = (short)(nextRandom() % 8);
                    } else
                    {
                      enemies[i * 10 + 1] += speed;
                      enemies[i * 10 + 0] -= speed;
                    }
                    break;

                  case 7: // '\007'
                    if(canPassTile(enemies[i * 10 + 0] + 8, enemies[i * 10 + 1], 3, 0) != 0)
                    {
                      enemies[i * 10 + 2] = (short)(nextRandom() % 8);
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
            if(Math.abs(enemies[i * 10 + 0] - cameraX - 104) < 136 && Math.abs(enemies[i * 10 + 1] - cameraY - 104) < 136 && enemies[i * 10 + 7] % 100 == 80)
              enemies[i * 10 + 3] = allocSprite((short)(enemies[i * 10 + 0] + 12), (short)(enemies[i * 10 + 1] + 24), (short)((2 * enemies[i * 10 + 2]) + 1),(short)3, 0);
          } else
          if(enemies[i * 10 + 8] == 7)
          {
            // The trap triggers when the player is within 60 px on both axes. Setting state 10
            // keeps it updating, and resetting the timer starts the 20-frame fall.
            if(enemies[i * 10 + 4] == 0 && Math.abs(x + cameraX - enemies[i * 10 + 0]) < 60 && Math.abs(y + cameraY - enemies[i * 10 + 1]) < 60)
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
              allocSprite((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], (short)1,(short)6, 0);
          } else
          if(enemies[i * 10 + 8] == 13)
          {
            int t1 = cameraX+104;
            int t2 = cameraY+104;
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
                  allocSprite((short)(enemies[i * 10 + 0] + 12), (short)(enemies[i * 10 + 1] + 24), enemies[i * 10 + 2],(short)8, 0);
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
                  allocSprite((short)(enemies[i * 10 + 0] + 12), (short)(enemies[i * 10 + 1] + 24), enemies[i * 10 + 2],(short)8, 0);
                } else
                if(enemies[i * 10 + 7] % 50 < 30 && enemies[i * 10 + 7] % 50 > 20)
                  enemies[i * 10 + 5]--;
              }
            }
          } else
          if(enemies[i * 10 + 8] == 14)
          {
            int t1 = cameraX+104;
            int t2 = cameraY+104;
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
                  allocSprite((short)(enemies[i * 10 + 0] + 4), (short)(enemies[i * 10 + 1] + 4), enemies[i * 10 + 2],(short)9, j);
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
              if(cameraY < 832)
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
              // to six. The index is i + [5], so the first call, with [5] still 0, rewrites this
              // enemy's own type. Later frames then run it as type 1.
              enemies[(i + enemies[i * 10 + 5]) * 10 + 8] = 1;
              enemies[i * 10 + 5]++;
            }
          } else
          if(enemies[i * 10 + 8] == 16 || enemies[i * 10 + 8] == 20)
          {
            int t1 = cameraX+104;
            int t2 = cameraY+104;
            if(Math.abs(enemies[i * 10 + 0] - t1) < 136 && Math.abs(enemies[i * 10 + 1] - t2) < 136)
              if(enemies[i * 10 + 7] % 60 == 59)
                allocSprite((short)enemies[i * 10 + 0], (short)enemies[i * 10 + 1], (short)0,(short)12, 0);
          } else
          if(enemies[i * 10 + 8] == 17)
          {
            // Only the vertical distance is checked here, within 60 px. State 15 marks the dash.
            if(enemies[i * 10 + 4] == 0 && Math.abs(y + cameraY - enemies[i * 10 + 1]) < 60)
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
              if(Math.abs((x + cameraX) - enemies[i * 10 + 0]) < 40 && Math.abs((y + cameraY) - enemies[i * 10 + 1]) < 40)
                enemies[i * 10 + 5] = 1;
            } else
            if(enemies[i * 10 + 5] == 1 && (Math.abs((x + cameraX) - enemies[i * 10 + 0]) >= 40 || Math.abs((y + cameraY) - enemies[i * 10 + 1]) >= 40))
              enemies[i * 10 + 5] = 0;
          } else
          if(enemies[i * 10 + 8] == 19)
          {
            int t1 = cameraX+104;
            int t2 = cameraY+104;
            if(Math.abs(enemies[i * 10 + 0] - t1) < 136 && Math.abs(enemies[i * 10 + 1] - t2) < 136 && enemies[i * 10 + 7] % 50 == 10)
              for(int j = 1; j < 6; j++)
                allocSprite((short)(enemies[i * 10 + 0] + 4), (short)(enemies[i * 10 + 1] + 4), (short)(3+2 * enemies[i * 10 + 5]),(short)9, j);
          } else
          if(enemies[i * 10 + 8] == 21)
          {
            if(enemies[i * 10 + 3] == 1)
              if(enemies[i * 10 + 1] > 48 * 17)
                enemies[i * 10 + 1] -= 6;
          } else
          if(enemies[i * 10 + 8] == 24)
          {
            int t1 = cameraX+104;
            int t2 = cameraY+104;
            if(Math.abs(enemies[i * 10 + 0] - t1) < 136 && Math.abs(enemies[i * 10 + 1] - t2) < 136 && (
               enemies[i * 10 + 7] %60 == 25 || enemies[i * 10 + 7] %60 == 35 || enemies[i * 10 + 7] %60 == 45))
            {
              aimEnemy(i);
              // This fires only when the aimed direction is between 2 and 6 inclusive. Other aims
              // skip the shot.
              if(enemies[i * 10 + 2] >= 2 && enemies[i * 10 + 2] <= 6)
                allocSprite(enemies[i * 10 + 0], enemies[i * 10 + 1], enemies[i * 10 + 2],(short)5, 0);
            }
          }
        }
      }

      // There are 40 bullet slots of 7 shorts each. A zero in [0] marks a free slot.
      for(int i=0;i<40;++i)
        if(bulletData2[i * 7] != 0)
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
      if(bulletData2[i * 7 + 6] == 16)
      {
        // A nonzero key cancels the hit for every bullet type.
        if((Math.abs((bulletData2[i * 7 + 1] + 16) - cameraX - (x + 12)) >= 24) || (Math.abs((bulletData2[i * 7 + 2] + 16 * 4) - cameraY - (y + 12)) >= 16 * 3) || (key != 0))
          return;
      } else
      if((Math.abs((bulletData2[i * 7 + 1] + 4) - cameraX - (x + 12)) >= 12) || (Math.abs((bulletData2[i * 7 + 2] + 4) - cameraY - (y + 12)) >= 12) || (key != 0))
        return;
      // Type 16 persists after hitting. Other bullets free their slot before the player is
      // notified.
      if(bulletData2[i * 7 + 6] != 16)
        bulletData2[i * 7] = 0;
      onPlayerHit();
    }
}
