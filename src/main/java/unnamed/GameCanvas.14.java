package unnamed;

import QQForum.InfoListener;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

/**
 * Main game screen: runs the per-frame update for each stage and draws shots plus the letterbox
 * bars; entity fields are read as offsets into the 10-short records of enemies.
 */
final class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener {
   public GameCanvas parent;
   public int tickCount = 0;
   public boolean running = true;
   public byte[] mapData;
   public int enemyCount2 = 49;
   public int baseIndex;
   // Entity table: 10 shorts per entity (x, y, direction, hit points, state, ...)
   public short[] enemies;
   public short[] bulletData2 = new short[280];
   public int count;
   public static int lastKey;
   protected static int page;
   protected static int keyStates;
   public byte state = 1;
   public Image backgroundImage = null;
   public Image tileImage = null;
   public Image playerImage = null;
   public static int highScore;
   public Image enemyImage = null;
   public Image effectImage = null;
   public Image hudImage = null;
   public byte menuIndex = 0;
   public byte optionIndex = 0;
   public byte subState = 0;
   public boolean soundOn = true;
   public Image spriteSheet = null;
   public byte stage = 0;
   public byte countB = 0;
   public byte stagePhase = 0;
   public int timer = 90;
   public int bonus = 0;
   public int scrollX = 0;
   public int scrollY = 0;
   public int score = 0;
   public int playerX = 0;
   public int playerY = 0;
   public byte actionCounter = 2;
   public int animFrame = 0;
   public int animStep = 0;
   public int activeSprites = 0;
   public byte bossHitTimer;
   public byte[] ambushStates;
   public Image image = null;
   public Image imageOverlay = null;
   public Image shotImage = null;
   public short[] bulletTable = new short[24];
   public boolean attacking;
   public boolean bossDefeated;
   public int animFrame3;
   public int bonusTimer;
   public boolean paused2;
   public byte blinkCounter;
   StateHandler controller = null;
   byte[] cooldowns = {0, 0};
   public byte bossPhase = 0;
   byte[] achievementFlags = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
   public int comboCount = 0;
   public boolean blink = false;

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
				enemies[enemyCount2 * 10 + 5] = -1;
			} else {
				enemies[enemyCount2 * 10 + 5] = 1;
			}
			enemies[enemyCount2 * 10 + 0] = (short) (playerX + scrollX + enemies[enemyCount2 * 10 + 5] * 60);
		} else if (animFrame3 >= 40 && animFrame3 < 70) {
			array = enemies;
			index = enemyCount2 * 10 + 1;
			array[index] += 4;
		} else if (animFrame3 >= 70 && animFrame3 < 80) {
			array = enemies;
			index = enemyCount2 * 10 + 1;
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
						enemies[(enemyCount2 - i - 1) * 10 + 0] += enemies[enemyCount2 * 10 + 5] * 2;
					} else {
						enemies[(enemyCount2 - i - 1) * 10 + 1]++;
					}
				}
				if (ambushStates[i] > 30) {
					ambushStates[i] = 0;
					enemies[(enemyCount2 - i - 1) * 10 + 4] = 0;
				}
				i++;
			}

			// At frame 90 only entities in state 5 are armed; slot order is reversed so slot i
			// maps to entity enemyCount2 - i - 1.
			if (animFrame3 == 90) {
				for (i = 0; i < 6; i++) {
					if (enemies[(enemyCount2 - 6 + i) * 10 + 4] == 5) {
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
						enemies[(enemyCount2 - i - 1) * 10 + 0] =
								(short) (enemies[enemyCount2 * 10 + 0] + 40 * enemies[enemyCount2 * 10 + 5] + 2 * animFrame3 - 180);
						enemies[(enemyCount2 - i - 1) * 10 + 1] =
								(short) (enemies[enemyCount2 * 10 + 1] - animFrame3 + 160);
						enemies[(enemyCount2 - i - 1) * 10 + 2] = (short) (nextRandomPercent() % 8);
						enemies[(enemyCount2 - i - 1) * 10 + 7] = 20;
						break;
					}
				}
			}
		} else if (animFrame3 >= 140 && animFrame3 < 150) {
			array = enemies;
			index = enemyCount2 * 10 + 1;
			array[index] -= 2;
		} else if (animFrame3 >= 150 && animFrame3 < 180) {
			array = enemies;
			index = enemyCount2 * 10 + 1;
			array[index] -= 4;
		}

		// Every 10 frames from 70 to 170 the boss fires one shot with directions 2-5 remapped (2
		// and 4 swap, 3 and 5 swap), placed 80 units below it.
		if (animFrame3 >= 70 && animFrame3 <= 170 && animFrame3 % 10 == 0) {
			turnSprite(enemyCount2);
			int i = enemies[enemyCount2 * 10 + 2];
			if (enemies[enemyCount2 * 10 + 2] == 2) { i = 4; }
			else { if (enemies[enemyCount2 * 10 + 2] == 3) { i = 5; }
				else { if (enemies[enemyCount2 * 10 + 2] == 4) { i = 2; }
					else { if (enemies[enemyCount2 * 10 + 2] == 5) { i = 3; }
			}}}
			allocSprite((short) enemies[enemyCount2 * 10 + 0], (short) (enemies[enemyCount2 * 10 + 1] + 80), (short) i, (short) 2, 0);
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

		// The four stage 4 entities follow enemyCount2; their counter at offset 7 wraps from 100
		// back to 0, and at 80 it revives the entity nine records before it if that one sits in
		// state 5.
		for (int i = enemyCount2; i < enemyCount2 + 4; i++) {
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
		for (int i = enemyCount2; i < enemyCount2 + 4; i++) {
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
					allocSprite(enemies[i * 10 + 0], enemies[i * 10 + 1], enemies[i * 10 + 2], (short) 14, 0);
				} else if (enemies[i * 10 + 7] == 5) {
					if (nextRandomPercent() % 2 == 0) {
						allocSprite(enemies[i * 10 + 0], enemies[i * 10 + 1], enemies[i * 10 + 2], (short) 14, 0);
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
					for (int ii = enemyCount2 - 4; ii < enemyCount2; ii++) {
						if (enemies[ii * 10 + 4] == 5) {
							enemies[ii * 10 + 4] = 0;
							enemies[ii * 10 + 1] = 240;
							enemies[ii * 10 + 2] = 0;
							if (ii == enemyCount2 - 4) {
								enemies[ii * 10 + 0] = 160;
							} else if (ii == enemyCount2 - 3) {
								enemies[ii * 10 + 0] = 200;
							} else if (ii == enemyCount2 - 2) {
								enemies[ii * 10 + 0] = 280;
							} else if (ii == enemyCount2 - 1) {
								enemies[ii * 10 + 0] = 320;
							}
						}
					}
				}

				// Defeat puts every entity in the range still in state 0 or above 5 into state 1,
				// clears all 280 bulletData2 entries, and starts the 60-frame sequence below by
				// setting animFrame3 to 1.
				if (enemies[i * 10 + 3] <= 0) {
					for (int ii = 0 + baseIndex; ii < enemyCount2 + baseIndex + 7; ii++) {
						if (enemies[ii * 10 + 4] == 0 || enemies[ii * 10 + 4] > 5) {
							enemies[ii * 10 + 4] = 1;
						}
					}
					for (int ii = 0; ii < 280; ii++) {
						bulletData2[ii] = 0;
					}
					animFrame3 = 1;
					bossDefeated = true;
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
					allocSprite((short) (enemies[i * 10 + 0] + 48), (short) (enemies[i * 10 + 1] + 48), (short) 4, (short) 16, 0);
				}
				if (enemies[i * 10 + 7] % 20 == 5 || enemies[i * 10 + 7] % 20 == 10 || enemies[i * 10 + 7] % 20 == 15) {
					allocSprite((short) (enemies[i * 10 + 0] + 80), (short) (enemies[i * 10 + 1] + 48), enemies[i * 10 + 2], (short) 15, 0);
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
		// the entity at enemyCount2 + 3 is reset.
		if (animFrame3 > 0 && animFrame3 < 60) {
			animFrame3++;
			if (animFrame3 % 20 == 2) {
				enemies[(enemyCount2 + 4) * 10 + 4] = 0;
				enemies[(enemyCount2 + 5) * 10 + 4] = 0;
				enemies[(enemyCount2 + 6) * 10 + 4] = 0;
				enemies[(enemyCount2 + 7) * 10 + 4] = 0;
				enemies[(enemyCount2 + 8) * 10 + 4] = 0;
			}

			if (animFrame3 % 20 == 5) {
				enemies[(enemyCount2 + 4) * 10 + 4] = 1;
			} else if (animFrame3 % 20 == 8) {
				enemies[(enemyCount2 + 5) * 10 + 4] = 1;
			} else if (animFrame3 % 20 == 15) {
				enemies[(enemyCount2 + 6) * 10 + 4] = 1;
			} else if (animFrame3 % 20 == 16) {
				enemies[(enemyCount2 + 7) * 10 + 4] = 1;
			} else if (animFrame3 % 20 == 18) {
				enemies[(enemyCount2 + 8) * 10 + 4] = 1;
			}
			if (animFrame3 == 60) {
				bossDefeated = false;
				enemies[(enemyCount2 + 3) * 10 + 4] = 0;
			}
		}
	}

	private void aimAt(int targetX) {
		// Within 20 units of the player the mover aims with direction 4; otherwise it aims 3 or 5
		// toward the player's side.
		if (Math.abs(playerX + scrollX - targetX) < 20) {
			enemies[(enemyCount2 + 3) * 10 + 2] = 4;
		} else if (playerX + scrollX > targetX) {
			enemies[(enemyCount2 + 3) * 10 + 2] = 3;
		} else if (playerX + scrollX < targetX) {
			enemies[(enemyCount2 + 3) * 10 + 2] = 5;
		}
	}

	private void updateMoveDirection() {
		// Below x 60 it always heads right and above 420 always left, which keeps it within those
		// bounds.
		if (enemies[(enemyCount2 + 3) * 10 + 0] >= 60) {
			if (enemies[(enemyCount2 + 3) * 10 + 0] > 420) {
				enemies[(enemyCount2 + 3) * 10 + 6] = 0;
			} else if (enemies[(enemyCount2 + 3) * 10 + 0] > playerX + scrollX) {
				enemies[(enemyCount2 + 3) * 10 + 6] = 0;
			} else if (enemies[(enemyCount2 + 3) * 10 + 0] < playerX + scrollX) {
				enemies[(enemyCount2 + 3) * 10 + 6] = 1;
			}
		} else {
			enemies[(enemyCount2 + 3) * 10 + 6] = 1;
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
				bossDefeated = false;
				scrollY = 0;
			}
		}

		if (stage == 0) {
			updateStage0();
			if (bonusTimer > 0) {
				return;
			}
		} else if (stage == 1) {
			animateEntities();
			if (bonusTimer > 0) {
				return;
			}
		} else if (stage == 2) {
			updateStage2();
			if (bonusTimer > 0) {
				return;
			}
		} else if (stage == 3) {
			updateEnemies2();
			// Each stage returns early until its exit condition holds; only then do eleven more
			// frames on countB lead to the next stage.
			if (enemies[enemyCount2 * 10 + 3] > 0) {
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
			if (enemies[(enemyCount2 + 3) * 10 + 3] > 0) {
				return;
			}
		}

		countB++;
		if (countB > 10) {
			releaseStage();
			stage++;
			initStage();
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
	 * While the flag at cooldowns[1] is set the combo counter runs, keeping blink on until it
	 * passes 1020, after which both are cleared.
	 */
	private void updateTimer() { if (cooldowns[1] == 1) {this.comboCount++; if (this.comboCount > 1020) { cooldowns[1] = 0; this.blink = false; } else { this.blink = true; } } }

    private void updateGame() {
      if (this.paused2) {
         this.handleMenuKeys();
      } else {
         this.updateTimer();

         this.blinkCounter = (byte)(this.blinkCounter < 100 ? this.blinkCounter + 1 : 0);

         // The intro timer blocks gameplay; at 1 the stage music starts, cycling through tracks
         // 2-4 by stage.
         if (this.timer > 0) {
            --this.timer;
            if (this.timer == 1) {
               this.stopMusic();
               this.playMusic(2 + this.stage % 3);
            }

            if (this.timer == 0) {
               this.image = null;
               resetPendingKey();
            }
         } else {
            this.handleSpecialKeys();
            this.updateStageState();

            if (!this.bossDefeated) {
               if (this.blink) {
                  if (this.animStep > 0) {
                     --this.animStep;
                  }

                  if (this.animStep == 0) {
                     this.animStep = 30;
                  }
               } else if (this.animStep > 0) {
                  --this.animStep;
               }

               this.updateEnemies();

               this.updateActors();

               // animStep at 30 or above freezes the player, shots and collisions while enemies
               // and sprites still move.
               if (this.animStep < 30) {
                  this.updateShots();
                  this.updatePlayer();

                  if (this.stage == 5) {
                     this.checkZone(this.scrollX + this.playerX, this.scrollY + this.playerY);
                  }
               }

               this.updateSprites();

               this.updatePosition();

               if (this.animStep < 30) {
                  this.spawnEffect();
                  this.checkCollisions2();
                  this.spawnSprite();
                  this.checkCollisions();
               }
            }

            if (this.attacking) {
               this.updateState();
            }
         }

         // A negative actionCounter ends play by telling the controller and switching to state 7.
         if (this.actionCounter < 0) {
            this.controller.handleEvent(1);
            this.state = 7;
         }

      }
   }

   private void drawSprites(Graphics g) {
      // bulletTable holds three 6-short shot records: active flag, x, y, and at offset 5 a flag
      // that draws the frame 16 pixels to the left and then frees the shot.
      for(int k12=0; k12<3; k12++)
         if(this.bulletTable[k12*6]==1) {
           int x,y;
           x=this.bulletTable[k12*6+1]-4-this.scrollX;
           y=this.bulletTable[k12*6+2]-4-this.scrollY;
           g.setClip(x*4/4,y*4/4,8,8);
            if(this.bulletTable[k12*6+5]==0) g.drawImage(this.shotImage,x*4/4,y*4/4,0);
            else { g.drawImage(this.shotImage,(x-16)*4/4,y*4/4,0); this.releaseShot(k12); }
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
}
