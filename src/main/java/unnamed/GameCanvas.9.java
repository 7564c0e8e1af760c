package unnamed;

import QQForum.InfoListener;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.media.PlayerListener;

final class GameCanvas extends FullCanvas implements Runnable, InfoListener, PlayerListener {
    public GameCanvas instance;
    public int counter=0;
    public boolean live=true;
    public int enemyCount2=49;
    public short []enemies;
    public short []bulletData2=new short[280]; //7 shorts per entry
    public int step=8;
    protected static int score;

/**
 * Advances one bullet slot by a frame. Each of the 40 slots in bulletData2 (280 / 7) holds: [0]
 * state, [1] x, [2] y, [3] and [4] type-dependent, [5] direction, [6] type. The caller must keep
 * j2 in 0..39, or the array access throws.
 */
private void updateObject(int j2)
{
                                // State 0 means the slot is empty, so it is skipped entirely.
                                // Below, a live bullet is only ever moved into state 2 or 3, never
                                // back to 0.
                                if (this.bulletData2[j2*7 + 0] != 0)
                                {
                                    // For these types, slot 3 is a frame timer that ticks before
                                    // moving. Types 6 and 7 keep their own timer further down, so
                                    // they must not be listed here or they would age twice per
                                    // frame.
                                    if (bulletData2[j2*7+6]==4||bulletData2[j2*7+6]==8||bulletData2[j2*7+6]==9||bulletData2[j2*7+6]==10||bulletData2[j2*7+6]==12) {this.bulletData2[j2*7+3]++;
                                    // The timer is ticked first, so steering happens on frames 10,
                                    // 20, 30 and so on of the timer, never on frame 0.
                                    if ((bulletData2[j2*7+3]%10==0)&&(bulletData2[j2*7+6]==4||bulletData2[j2*7+6]==12)) steerBullet(j2); //run per 10 frames.
                                    }
                                  //step size per type.
                                  int spx=2;
                                  // Type 7 and any unlisted type fall to the default step of 2.
                                  switch (this.bulletData2[j2*7+6])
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
                                	  spx=this.bulletData2[j2*7+3]%2+3;
                                  }
                                  break;
                                  default:
	                              break;
                                  }

                                  // Types 9 and 10 reuse slot 4 as a motion pattern (1 to 5)
                                  // instead of an origin coordinate. Any other pattern value
                                  // leaves them unmoved.
                                  if (this.bulletData2[j2*7+6]!=9 && this.bulletData2[j2*7+6]!=10)
                                  {
                                      moveInDirection(j2, spx);
                                  }else
                                  {
                                	  if (this.bulletData2[j2*7+4]==1) {
                                          moveInDirection(j2, spx);
                                	  }
                                	  // Patterns 2 to 5 use fixed per-direction offsets and ignore
                                	  // spx. For example, pattern 2 with direction 1 adds 2 to x
                                	  // and subtracts 4 from y.
                                	  if (this.bulletData2[j2*7+4]==2 ) {
                                          switch (this.bulletData2[j2*7+5])
                                          {
                                          case 0: {
                                            this.bulletData2[j2*7 +1] += 1;
                                            this.bulletData2[j2*7 +2] -= 3;
                                          }; break;
                                          case 1: {
                                              this.bulletData2[j2*7 +1] += 2;
                                              this.bulletData2[j2*7 +2] -= 4;
                                          }; break;
                                          case 2: {
                                              this.bulletData2[j2*7 +1] += 3;
                                              this.bulletData2[j2*7 +2]-= 1;
                                          }; break;
                                          case 3: {
                                              this.bulletData2[j2*7 +1] += 4;
                                              this.bulletData2[j2*7 +2] += 2;
                                          }; break;
                                          case 4: {
                                              this.bulletData2[j2*7 +1] += 1;
                                              this.bulletData2[j2*7 +2] += 3;
                                          }; break;
                                          case 5: {
                                              this.bulletData2[j2*7 +1] -= 2;
                                              this.bulletData2[j2*7 +2] += 4;
                                          }; break;
                                          case 6: {
                                              this.bulletData2[j2*7 +1] -= 3;
                                              this.bulletData2[j2*7 +2] += 1;
                                          }; break;
                                          case 7: {
                                              this.bulletData2[j2*7 +1] -= 4;
                                              this.bulletData2[j2*7 +2] -= 2;
                                          }; break;
                                          }
                                	  }
                                	  if (this.bulletData2[j2*7+4]==3 ) {
                                          switch (this.bulletData2[j2*7+5])
                                          {
                                          case 0: {
                                            this.bulletData2[j2*7 +1] -= 1;
                                            this.bulletData2[j2*7 +2] -= 3;
                                          }; break;
                                          case 1: {
                                              this.bulletData2[j2*7 +1] += 4;
                                              this.bulletData2[j2*7 +2] -= 2;
                                          }; break;
                                          case 2: {
                                              this.bulletData2[j2*7 +1] += 3;
                                              this.bulletData2[j2*7 +2]+= 1;
                                          }; break;
                                          case 3: {
                                              this.bulletData2[j2*7 +1] += 2;
                                              this.bulletData2[j2*7 +2] += 4;
                                          }; break;
                                          case 4: {
                                              this.bulletData2[j2*7 +1] -= 1;
                                              this.bulletData2[j2*7 +2] += 3;
                                          }; break;
                                          case 5: {
                                              this.bulletData2[j2*7 +1] -= 4;
                                              this.bulletData2[j2*7 +2] += 2;
                                          }; break;
                                          case 6: {
                                              this.bulletData2[j2*7 +1] -= 3;
                                              this.bulletData2[j2*7 +2] -= 1;
                                          }; break;
                                          case 7: {
                                              this.bulletData2[j2*7 +1] -= 2;
                                              this.bulletData2[j2*7 +2] -= 4;
                                          }; break;
                                          }
                                	  }
                                	  if (this.bulletData2[j2*7+4]==4 ) {
                                          switch (this.bulletData2[j2*7+5])
                                          {
                                          case 0: {
                                            this.bulletData2[j2*7 +1] += 2;
                                            this.bulletData2[j2*7 +2] -= 2;
                                          }; break;
                                          case 1: {
                                              this.bulletData2[j2*7 +1] += 4;
                                          }; break;
                                          case 2: {
                                              this.bulletData2[j2*7 +1] += 2;
                                              this.bulletData2[j2*7 +2] -= 2;
                                          }; break;
                                          case 3: {
                                              this.bulletData2[j2*7 +1] += 4;
                                          }; break;
                                          case 4: {
                                              this.bulletData2[j2*7 +1] += 2;
                                              this.bulletData2[j2*7 +2] += 2;
                                          }; break;
                                          case 5: {
                                              this.bulletData2[j2*7 +1] -= 4;
                                          }; break;
                                          case 6: {
                                              this.bulletData2[j2*7 +1] -= 2;
                                              this.bulletData2[j2*7 +2]+= 2;
                                          }; break;
                                          case 7: {
                                              this.bulletData2[j2*7 +1] -= 4;
                                          }; break;
                                          }
                                	  }
                                	  if (this.bulletData2[j2*7+4]==5 ) {
                                          switch (this.bulletData2[j2*7+5])
                                          {
                                          case 0: {
                                            this.bulletData2[j2*7 +1] -= 2;
                                            this.bulletData2[j2*7 +2] -= 2;
                                          }; break;
                                          case 1: {
                                              this.bulletData2[j2*7 +2] -= 4;
                                          }; break;
                                          case 2: {
                                        	  this.bulletData2[j2*7 +1] += 2;
                                              this.bulletData2[j2*7 +2] += 2;
                                          }; break;
                                          case 3: {
                                              this.bulletData2[j2*7 +2] += 4;
                                          }; break;
                                          case 4: {
                                        	  this.bulletData2[j2*7 +1] -= 2;
                                              this.bulletData2[j2*7 +2] += 2;
                                          }; break;
                                          case 5: {
                                              this.bulletData2[j2*7 +2] += 4;
                                          }; break;
                                          case 6: {
                                              this.bulletData2[j2*7 +1] -= 2;
                                              this.bulletData2[j2*7 +2] -= 2;
                                          }; break;
                                          case 7: {
                                              this.bulletData2[j2*7 +2] -= 4;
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
                                  if ((bulletData2[j2*7+6]==1||bulletData2[j2*7 +6]==5||bulletData2[j2*7+6]==13))
                                  {
                                      if (Math.abs(bulletData2[j2*7+1] - bulletData2[j2*7+3]) <= 40 && Math.abs(bulletData2[j2*7+2] - bulletData2[j2*7+4]) <= 40 && (Math.abs(bulletData2[j2*7+1] - bulletData2[j2*7+3]) <= 30 || Math.abs(bulletData2[j2*7+2] - bulletData2[j2*7+4]) <= 30) && (tileCollision(bulletData2[j2*7 +1], bulletData2[j2*7 +2], 0, 2)==0 || isHazard(bulletData2[j2*7+1], bulletData2[j2*7+2]) || isWall(bulletData2[j2*7+1],bulletData2[j2*7+2]))) return;
                                      // State 2 is set unconditionally here. For the 2/3 branch,
                                      // by contrast, an existing state 2 is never lowered to 3.
                                      this.bulletData2[j2*7] = 2;
                                  }else if (this.bulletData2[j2*7+6]==2 || this.bulletData2[j2*7+6]==3||this.bulletData2[j2*7+6]==11)
                                  {
                                   // Same origin-box rule as above, but with 100/80 limits.
                                   if (Math.abs(bulletData2[j2*7+1] - bulletData2[j2*7+3])<=100 && Math.abs(bulletData2[j2*7+2] - bulletData2[j2*7+4])<=100  && (Math.abs(bulletData2[j2*7+1] - bulletData2[j2*7+3])<=80 ||Math.abs(bulletData2[j2*7+2] - bulletData2[j2*7+4])<=80 ) && (tileCollision(this.bulletData2[j2*7+1], this.bulletData2[j2*7+2],0,2)==0 || isHazard(bulletData2[j2*7+1], bulletData2[j2*7+2]) || isWall(bulletData2[j2*7+1],bulletData2[j2*7+2]))) return;
                                      if (this.bulletData2[j2*7+6]==2||this.bulletData2[j2*7+6]==11) this.bulletData2[j2*7] = 2;
                                      // Only type 3 ends in state 3, and it never overwrites a
                                      // slot already in state 2.
                                      if (this.bulletData2[j2*7+6]==3&&this.bulletData2[j2*7]!=2) this.bulletData2[j2*7] = 3;
                                  }else if (this.bulletData2[j2*7+6]==4)
                                  {
                                      // Types 4 and 12 have no range limit. They live for 150
                                      // ticks of their timer and then end in state 3, unless they
                                      // are already in state 2.
                                      if (this.bulletData2[j2*7+3]<=150) return;
                                      if (this.bulletData2[j2*7] != 2) this.bulletData2[j2*7] = 3;
                                  }else if (this.bulletData2[j2*7+6]==6)
                                  {
                                      // Type 6 keeps its own timer here because the shared tick at
                                      // the top does not include it. Starting from 0, it moves on
                                      // ticks 1 to 15, which is 15 × 2 = 30 pixels on each axis,
                                      // and then expires.
                                      this.bulletData2[j2*7+3]++;
                                      if (this.bulletData2[j2*7+3]<16)
                                      {
                                          // Directions 0 to 3 here are the four diagonals, not the
                                          // eight-way encoding used by moveInDirection. Any other
                                          // value leaves the bullet still until it expires.
                                          switch (this.bulletData2[j2*7+5])
                                          {
                                          case (0): {
                                              this.bulletData2[j2*7+1] -= 2;
                                              this.bulletData2[j2*7+2] -= 2;
                                          }
                                          break;
                                          case (1): {
                                              this.bulletData2[j2*7+1] -= 2;
                                              this.bulletData2[j2*7+2] += 2;
                                          }
                                          break;
                                          case (2): {
                                              this.bulletData2[j2*7+1] += 2;
                                              this.bulletData2[j2*7+2] -= 2;
                                          }
                                          break;
                                          case (3): {
                                              this.bulletData2[j2*7+1] += 2;
                                              this.bulletData2[j2*7+2] += 2;
                                          }
                                          break;
                                          }
                                      }else {
                                          if (this.bulletData2[j2*7] != 2) this.bulletData2[j2*7] = 3;
                                      }
                                  } else if (this.bulletData2[j2*7+6]==7)
                                  {
                                      // Type 7 already moved 2 per frame in its direction through
                                      // the default step. This adds a further drift of -1,-1 for
                                      // 15 ticks.
                                      this.bulletData2[j2*7+3]++;
                                      if (this.bulletData2[j2*7+3]<16)
                                      {
                                            this.bulletData2[j2*7+1] -= 1;
                                             this.bulletData2[j2*7+2] -= 1;
                                      }else if (this.bulletData2[j2*7] != 2) this.bulletData2[j2*7] = 3;
                                  } else if (this.bulletData2[j2*7+6]==8)
                                  {
                                      // The timer was ticked at the top, so type 8 survives 35
                                      // frames and ends on the 36th tick.
                                      if (this.bulletData2[j2*7+3]<=35) return;
                                      this.bulletData2[j2*7] = 2;
                                  }else if (this.bulletData2[j2*7+6]==9)
                                  {
                                	  // This ends the bullet after 20 ticks, or earlier on hitting
                                	  // a non-free tile that is not a hazard.
                                	  if (this.bulletData2[j2*7+3]>20 || (tileCollision(this.bulletData2[j2*7+1], this.bulletData2[j2*7+2],0,2)!=0 && !isHazard(bulletData2[j2*7+1], bulletData2[j2*7+2]))) this.bulletData2[j2*7] = 2;
                                  }else if (this.bulletData2[j2*7+6]==10)
                                  {
                                	  // Same rule as type 9, with twice the lifetime.
                                	  if (this.bulletData2[j2*7+3]>40 || (tileCollision(this.bulletData2[j2*7+1], this.bulletData2[j2*7+2],0,2)!=0 && !isHazard(bulletData2[j2*7+1], bulletData2[j2*7+2]))) this.bulletData2[j2*7] = 2;
                                  }else if (this.bulletData2[j2*7+6]==12)
                                  {
                                      if (this.bulletData2[j2*7+3]<=150) return;
                                      if (this.bulletData2[j2*7] != 2) this.bulletData2[j2*7] = 3;
                                  }else if (this.bulletData2[j2*7+6]==14)
                                  {
                                      //fixed positions mark their slot once.
                                      if (bulletData2[j2*7+1]==114&&bulletData2[j2*7+2]==116) {
                              	        // With enemyCount2 at 49, these flags sit at enemies[580 +
                              	        // k] for k = 0..9, so enemies must be at least 590 long.
                              	        // Because the coordinates must match exactly, a step that
                              	        // jumps over a point never triggers it. The flag makes
                              	        // each markTiles(11 + k) call happen only once.
                              	        if (enemies[(((enemyCount2+9)*10)+0)]==0)
                                        {enemies[(((enemyCount2+9)*10)+0)] = 1;
                                        markTiles(11);}
                                      }
                                      else if (bulletData2[j2*7+1]==34&&bulletData2[j2*7+2]==196) {
                               	    if (enemies[(((enemyCount2+9)*10)+1)]==0)
                                        {enemies[(((enemyCount2+9)*10)+1)] = 1;
                                        markTiles(12);}
                                      }
                                      else if (bulletData2[j2*7+1]==208 && bulletData2[j2*7+2]==198) {
                                	if (enemies[(((enemyCount2+9)*10)+2)]==0)
                                    {enemies[(((enemyCount2+9)*10)+2)] = 1;
                                      markTiles(13);}
                                      }
                                      else if (bulletData2[j2*7+1]==300&&bulletData2[j2*7+2]==114) {
		                                	if (enemies[(((enemyCount2+9)*10)+3)]==0)
		                                    {enemies[(((enemyCount2+9)*10)+3)] = 1;
		                                      markTiles(14);}
		                          }
                                      else if (bulletData2[j2*7+1]==380 && bulletData2[j2*7+2]==194) {
		                                	if (enemies[(((enemyCount2+9)*10)+4)]==0)
		                                    {enemies[(((enemyCount2+9)*10)+4)] = 1;
		                                      markTiles(15);}
		                          }
                                      else if (bulletData2[j2*7+1]==202&&bulletData2[j2*7+2]==116) {
		                                	if (enemies[(((enemyCount2+9)*10)+5)]==0)
		                                    {enemies[(((enemyCount2+9)*10)+5)] = 1;
		                                      markTiles(16);}
		                          }
                                      else if (bulletData2[j2*7+1]==122 && bulletData2[j2*7+2]==196) {
		                                	if (enemies[(((enemyCount2+9)*10)+6)]==0)
		                                    {enemies[(((enemyCount2+9)*10)+6)] = 1;
		                                      markTiles(17);}
		                          }
                                      else if (bulletData2[j2*7+1]==296 && bulletData2[j2*7+2]==198) {
		                                	if (enemies[(((enemyCount2+9)*10)+7)]==0)
		                                    {enemies[(((enemyCount2+9)*10)+7)] = 1;
		                                      markTiles(18);}
		                          }
                                      else if (bulletData2[j2*7+1]==388&&bulletData2[j2*7+2]==114) {
		                                	if (enemies[(((enemyCount2+9)*10)+8)]==0)
		                                    {enemies[(((enemyCount2+9)*10)+8)] = 1;
		                                      markTiles(19);}
		                          }
                                      else if (bulletData2[j2*7+1]==468&&bulletData2[j2*7+2]==194) {
		                                	if (enemies[(((enemyCount2+9)*10)+9)]==0)
		                                    {enemies[(((enemyCount2+9)*10)+9)] = 1;
		                                      markTiles(20);}
		                          }
                                      // Type 14 uses a wider origin box (180/152) and, unlike the
                                      // others, does not stay alive on a hazard tile.
                                      if (Math.abs(bulletData2[j2*7+1] - bulletData2[j2*7+3]) <= 180 && Math.abs(bulletData2[j2*7+2] - bulletData2[j2*7+4])<=180  && (Math.abs(bulletData2[j2*7+1] - bulletData2[j2*7+3])<=152 ||Math.abs(bulletData2[j2*7+2] - bulletData2[j2*7+4])<=152 ) && (tileCollision(this.bulletData2[j2*7+1], this.bulletData2[j2*7+2],0,2)==0 || isWall(bulletData2[j2*7+1],bulletData2[j2*7+2]))) return;

                                this.bulletData2[j2*7] = 2;
                                  }else if (this.bulletData2[j2*7+6]==15)
                                  {
                                      // Same origin-box rule, with 120/90 limits.
                                      if (Math.abs(bulletData2[j2*7+1] - bulletData2[j2*7+3]) <= 120 && Math.abs(bulletData2[j2*7+2] - bulletData2[j2*7+4])<=120  && (Math.abs(bulletData2[j2*7+1] - bulletData2[j2*7+3])<=90 ||Math.abs(bulletData2[j2*7+2] - bulletData2[j2*7+4])<=90 ) && (tileCollision(this.bulletData2[j2*7+1], this.bulletData2[j2*7+2],0,2)==0 || isHazard(bulletData2[j2*7+1], bulletData2[j2*7+2]) || isWall(bulletData2[j2*7+1],bulletData2[j2*7+2]))) return;

                                        this.bulletData2[j2*7] = 2;
                                  }else if (this.bulletData2[j2*7+6]==16)
                                  {
                                      // Type 16 is limited only by vertical distance from its
                                      // origin y in slot 4. There is no tile check and no
                                      // horizontal limit.
                                      if (Math.abs(bulletData2[j2*7+2] - bulletData2[j2*7+4])>180) {
                                              this.bulletData2[j2*7] = 2;
                                      }
                                  }
                                }
    }

    //eight-direction step by spx, direction in slot 5.
    private void moveInDirection(int j2, int spx)
    {
                                          switch (this.bulletData2[j2*7+5])
                                          {
                                          case 0: {
                                            this.bulletData2[j2*7 +2] -= spx;
                                          }; break;
                                          case 1: {
                                              this.bulletData2[j2*7 +1] += spx;
                                              this.bulletData2[j2*7 +2] -= spx;
                                          }; break;
                                          case 2: {
                                              this.bulletData2[j2*7 +1] += spx;
                                          }; break;
                                          case 3: {
                                              this.bulletData2[j2*7 +1] += spx;
                                              this.bulletData2[j2*7 +2] += spx;
                                          }; break;
                                          case 4: {
                                              this.bulletData2[j2*7 +2] += spx;
                                          }; break;
                                          case 5: {
                                              this.bulletData2[j2*7 +1] -= spx;
                                              this.bulletData2[j2*7 +2] += spx;
                                          }; break;
                                          case 6: {
                                              this.bulletData2[j2*7 +1] -= spx;
                                          }; break;
                                          case 7: {
                                              this.bulletData2[j2*7 +1] -= spx;
                                              this.bulletData2[j2*7 +2] -= spx;
                                          }; break;
                                          }
    }
}
