package unnamed;

import QQForum.InfoListener;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

/**
 * Game screen for one stage: enemies and homing bullets live in flat short arrays, and all
 * positions are world coordinates offset by scrollX and scrollY.
 */
final class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener {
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
					if (tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1], 1, 1) == 1) {
						final short[] ys = this.enemies;
						final int yIndex = n * 10 + 1;
						--ys[yIndex];
						this.enemies[n * 10 + 5] = 10;
						break;
					}
					// nextRandom() % 8 is taken to lie in 0 to 7 here. If nextRandom could return
					// a negative value, direction would go negative and no case would match.
					this.enemies[n * 10 + 2] = (short) (nextRandom() % 8);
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
					if (tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1], 1, 1) == 1
							|| tileCollision(enemies[n * 10 + 0] + 8, enemies[n * 10 + 1], 1, 1) == 1) {
						final short[] ys = this.enemies;
						final int yIndex = n * 10 + 1;
						--ys[yIndex];
						final short[] xs = this.enemies;
						final int xIndex = n * 10;
						++xs[xIndex];
						this.enemies[n * 10 + 5] = 10;
						break;
					}
					this.enemies[n * 10 + 2] = (short) (nextRandom() % 8);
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
					this.enemies[n * 10 + 2] = (short) (nextRandom() % 8);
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
					if (tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1] + 8, 1, 1) == 1
							|| tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1], 1, 1) == 1) {
						final short[] ys = this.enemies;
						final int yIndex = n * 10 + 1;
						++ys[yIndex];
						final short[] xs = this.enemies;
						final int xIndex = n * 10;
						--xs[xIndex];
						this.enemies[n * 10 + 5] = 10;
						break;
					}
					this.enemies[n * 10 + 2] = (short) (nextRandom() % 8);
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
					this.enemies[n * 10 + 2] = (short) (nextRandom() % 8);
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
					if (tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1] + 8, 1, 1) == 1
							|| tileCollision(enemies[n * 10 + 0] + 8, enemies[n * 10 + 1], 1, 1) == 1) {
						final short[] ys = this.enemies;
						final int yIndex = n * 10 + 1;
						++ys[yIndex];
						final short[] xs = this.enemies;
						final int xIndex = n * 10;
						++xs[xIndex];
						this.enemies[n * 10 + 5] = 10;
						break;
					}
					this.enemies[n * 10 + 2] = (short) (nextRandom() % 8);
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
					this.enemies[n * 10 + 2] = (short) (nextRandom() % 8);
					break;
				}
				case 7: {
					// Both calls test the same cell here, and unlike the other free moves, slot 5
					// is set to 10.
					if (tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1], 1, 1) == 0
							&& tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1], 1, 1) == 0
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
					if (tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1], 1, 1) == 1
							|| tileCollision(enemies[n * 10 + 0], enemies[n * 10 + 1], 1, 1) == 1) {
						final short[] ys = this.enemies;
						final int yIndex = n * 10 + 1;
						--ys[yIndex];
						final short[] xs = this.enemies;
						final int xIndex = n * 10;
						--xs[xIndex];
						this.enemies[n * 10 + 5] = 10;
						break;
					}
					this.enemies[n * 10 + 2] = (short) (nextRandom() % 8);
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
		final int bulletX = bulletData2[n * 7 + 1] - scrollX;
		final int bulletY = bulletData2[n * 7 + 2] - scrollY;
		if (targetX == bulletX) {
			if (targetY < bulletY) {
				if (bulletData2[n * 7 + 5] == 0) {
					return;
				}
				if (bulletData2[n * 7 + 5] > 0 && bulletData2[n * 7 + 5] < 4) {
					final short[] dirs = this.bulletData2;
					final int dirIndex = n * 7 + 5;
					--dirs[dirIndex];
				} else {
					final short[] dirs = this.bulletData2;
					final int dirIndex = n * 7 + 5;
					++dirs[dirIndex];
				}
				if (bulletData2[n * 7 + 5] <= 7) {
					return;
				}
				// Direction is kept in 0 to 7 by hand: stepping past 7 wraps to 0, and stepping
				// below 0 wraps to 7.
				bulletData2[n * 7 + 5] = 0;
			} else {
				if (bulletData2[n * 7 + 5] == 4) {
					return;
				}
				if (bulletData2[n * 7 + 5] >= 0 && bulletData2[n * 7 + 5] < 4) {
					final short[] dirs = this.bulletData2;
					final int dirIndex = n * 7 + 5;
					++dirs[dirIndex];
				} else {
					final short[] dirs = this.bulletData2;
					final int dirIndex = n * 7 + 5;
					--dirs[dirIndex];
				}
				if (bulletData2[n * 7 + 5] >= 0) {
					return;
				}
				bulletData2[n * 7 + 5] = 7;
			}
		} else if (targetY == bulletY) {
			if (targetX >= bulletX) {
				if (bulletData2[n * 7 + 5] == 2) {
					return;
				}
				if (bulletData2[n * 7 + 5] > 2 && bulletData2[n * 7 + 5] < 6) {
					final short[] dirs = this.bulletData2;
					final int dirIndex = n * 7 + 5;
					--dirs[dirIndex];
				} else {
					final short[] dirs = this.bulletData2;
					final int dirIndex = n * 7 + 5;
					++dirs[dirIndex];
				}
				if (bulletData2[n * 7 + 5] <= 7) {
					return;
				}
				bulletData2[n * 7 + 5] = 0;
			} else {
				if (bulletData2[n * 7 + 5] == 6) {
					return;
				}
				if (bulletData2[n * 7 + 5] > 2 && bulletData2[n * 7 + 5] < 6) {
					final short[] dirs = this.bulletData2;
					final int dirIndex = n * 7 + 5;
					++dirs[dirIndex];
				} else {
					final short[] dirs = this.bulletData2;
					final int dirIndex = n * 7 + 5;
					--dirs[dirIndex];
				}
				if (bulletData2[n * 7 + 5] >= 0) {
					return;
				}
				bulletData2[n * 7 + 5] = 7;
			}
		} else if (targetX > bulletX && targetY > bulletY) {
			if (bulletData2[n * 7 + 5] == 3) {
				return;
			}
			if (bulletData2[n * 7 + 5] > 3 && bulletData2[n * 7 + 5] <= 7) {
				final short[] dirs = this.bulletData2;
				final int dirIndex = n * 7 + 5;
				--dirs[dirIndex];
			} else {
				final short[] dirs = this.bulletData2;
				final int dirIndex = n * 7 + 5;
				++dirs[dirIndex];
			}
		} else if (targetX > bulletX && targetY < bulletY) {
			if (bulletData2[n * 7 + 5] == 1) {
				return;
			}
			if (bulletData2[n * 7 + 5] > 1 && bulletData2[n * 7 + 5] <= 5) {
				final short[] dirs = this.bulletData2;
				final int dirIndex = n * 7 + 5;
				--dirs[dirIndex];
			} else {
				final short[] dirs = this.bulletData2;
				final int dirIndex = n * 7 + 5;
				++dirs[dirIndex];
			}
			if (bulletData2[n * 7 + 5] <= 7) {
				return;
			}
			bulletData2[n * 7 + 5] = 0;
		} else if (targetX < bulletX && targetY < bulletY) {
			if (bulletData2[n * 7 + 5] == 7) {
				return;
			}
			if (bulletData2[n * 7 + 5] > 3 && bulletData2[n * 7 + 5] < 7) {
				final short[] dirs = this.bulletData2;
				final int dirIndex = n * 7 + 5;
				++dirs[dirIndex];
			} else {
				final short[] dirs = this.bulletData2;
				final int dirIndex = n * 7 + 5;
				--dirs[dirIndex];
			}
			if (bulletData2[n * 7 + 5] >= 0) {
				return;
			}
			bulletData2[n * 7 + 5] = 7;
		} else {
			// This guard can only return when the player is exactly level with the bullet on an
			// axis, which the earlier branches have already handled.
			if (targetX >= bulletX || targetY <= bulletY) {
				return;
			}
			if (bulletData2[n * 7 + 5] == 5) {
				return;
			}
			if (bulletData2[n * 7 + 5] > 1 && bulletData2[n * 7 + 5] < 5) {
				final short[] dirs = this.bulletData2;
				final int dirIndex = n * 7 + 5;
				++dirs[dirIndex];
			} else {
				final short[] dirs = this.bulletData2;
				final int dirIndex = n * 7 + 5;
				--dirs[dirIndex];
			}
			if (bulletData2[n * 7 + 5] >= 0) {
				return;
			}
			bulletData2[n * 7 + 5] = 7;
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

	public GameCanvas parent;
	public int counter = 0;
	public short[] enemies;
	public short[] bulletData2;
	public int count;
	protected static int frameCounter;
	protected static int score2;
	public byte stage;
	public int scrollX;
	public int scrollY;
	public int playerX;
	public int playerY;
	public Image spriteSheet;

	{
		// The array holds 280 shorts, which is room for 40 bullets of 7 shorts each. Bullet index
		// n must stay below 40.
		this.bulletData2 = new short[280];
		this.stage = 0;
		this.scrollX = 0;
		this.scrollY = 0;
		this.playerX = 0;
		this.playerY = 0;
		this.spriteSheet = null;
	}
}
