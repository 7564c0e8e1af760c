package unnamed;

import QQForum.InfoListener;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

final class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener {
	public GameCanvas parent;

	public Jackal jackal = null;	// 玩家

	public short[] enemies;	// 敌人, 每个占 10 个 short

	public int objectCount = 8;	// 每次绘制的背景物件数量
	public int count;	// 背景物件显示索引

	protected static int keyState;

	public byte stage = 0;

	public int scrollX = 0;	// 背景滚动
	public int scrollY = 0;

	public Image explosionImage = null;
	public Image enemyImage = null;
	public Image enemyImage2 = null;

	public boolean paused = false;

	public Image image09 = null;

	/**
	 * Each enemy takes 10 shorts in enemies. Slot 0 is world x, 1 is world y, 2 is direction 0..7,
	 * 4 is hit state and 6 is the stage-5 row. Index must keep index*10+6 inside the array.
	 */
	private void drawEnemy(Graphics _p, int index) {
		// 状态值为 1~5 时绘制受击特效
		if( (enemies[index*10 + 4] != 0) && (enemies[index*10 + 4] <= 5) ) {
			drawHitEffect(_p, index);

		} else {
			int x = enemies[index*10 + 0] - scrollX;
			int y = enemies[index*10 + 1] - scrollY;

			// 按方向 (0~7) 调整绘制位置
			switch( enemies[index*10 + 2] ) {
				case 0:
					y -= 6;

					if( paused ) {
						y += 2;
					}
					break;

				case 1:
					y -= 6;
					x += 2;

					if( paused ) {
						++y;
						--x;
					}
					break;

				case 2:
					y -= 4;
					x += 4;

					if( paused ) {
						x -= 2;
					}
					break;

				case 3:
					y -= 2;
					x += 2;

					if( paused ) {
						--x;
						--y;
					}
					break;

				case 4:
					if( paused ) {
						y -= 2;
					}
					break;

				case 5:
					y -= 2;
					x -= 2;

					if( paused ) {
						--y;
						++x;
					}
					break;

				case 6:
					y -= 4;
					x -= 4;

					if( paused ) {
						x -= 2;
					}
					break;

				case 7:
					y -= 6;
					x -= 2;

					if( paused ) {
						++y;
						++x;
					}
					break;
			}

			// The clip is one 24x24 cell, and the image is shifted left by direction*24, so each
			// direction picks one frame from a horizontal strip. For example, direction 3 at x=100
			// draws the image at 28, and the clip at 100..124 shows the fourth frame.
			_p.setClip(x * 4 / 4, y * 4 / 4, 24, 24);

			if( stage != 5 ) {
				_p.drawImage(enemyImage, (x - enemies[index*10 + 2] * 24) * 4 / 4, y * 4 / 4, 0);
			} else if( enemies[index*10 + 6] == 1 ) {
				_p.drawImage(enemyImage, (x - enemies[index*10 + 2] * 24) * 4 / 4, y * 4 / 4, 0);
			} else if( enemies[index*10 + 6] == 2 ) {
				_p.drawImage(enemyImage, (x - enemies[index*10 + 2] * 24) * 4 / 4, (y - 24) * 4 / 4, 0);
			}

			// The paused offset is cleared after every enemy drawn this way, so a set flag shifts
			// only the next enemy drawn, not all of them.
			paused = false;
		}

		drawLetterbox(_p);
	}

	/**
	 * Each level object takes 7 shorts in levelLayout. Slot 0 is x, 1 is y, 2 picks the variant, 3
	 * picks the side and 5 is the object type. The loop reads objects count to
	 * count+objectCount-1, so levelLayout must hold at least (count+objectCount)*7 entries.
	 */
	private void drawObjects2(Graphics _p) {
		int i;
		int x, y;

		i = 0 + count;
		for( ; i < objectCount + count; ++i ) {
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
							_p.setClip(x * 4 / 4, y * 4 / 4, 32, 32);

							if( levelLayout[i*7 + 2] == 0 ) {
								_p.drawImage(enemyImage2, x * 4 / 4, y * 4 / 4, 0);
							} else {
								_p.drawImage(enemyImage2, (x - 32) * 4 / 4, y * 4 / 4, 0);
							}
						} else if( stage == 1 ) {
							_p.setClip(x * 4 / 4, y * 4 / 4, 16, 32);

							if( levelLayout[i*7 + 2] == 0 ) {
								_p.drawImage(enemyImage2, x * 4 / 4, y * 4 / 4, 0);
							} else {
								_p.drawImage(enemyImage2, (x - 16) * 4 / 4, y * 4 / 4, 0);
							}
						} else if( stage == 3 ) {
							_p.setClip(x * 4 / 4, y * 4 / 4, 48, 32);

							if( levelLayout[i*7 + 2] == 0 ) {
								_p.drawImage(image09, x * 4 / 4, y * 4 / 4, 0);
							} else {
								_p.drawImage(image09, x * 4 / 4, (y - 32) * 4 / 4, 0);
							}
						} else if( stage == 4 ) {
							_p.setClip(x * 4 / 4, y * 4 / 4, 48, 32);

							if( levelLayout[i*7 + 2] == 0 ) {
								_p.drawImage(enemyImage2, (x - 64) * 4 / 4, (y - 64) * 4 / 4, 0);
							} else {
								_p.drawImage(enemyImage2, (x - 64) * 4 / 4, (y - 32) * 4 / 4, 0);
							}
						}
						break;

					case 1:
						if( stage == 0 ) {
							// A slot-3 value of 0 places the clip 24 or 32 pixels left of x, so
							// the object extends left of its anchor. Other values extend it to the
							// right.
							if( levelLayout[i*7 + 3] == 0 ) {
								_p.setClip((x - 24) * 4 / 4, y * 4 / 4, 24, 32);

								if( levelLayout[i*7 + 2] == 0 ) {
									_p.drawImage(enemyImage2, (x - 24) * 4 / 4, (y - 32) * 4 / 4, 0);
								} else {
									_p.drawImage(enemyImage2, (x - 24 - 24) * 4 / 4, (y - 32) * 4 / 4, 0);
								}
							} else {
								_p.setClip(x * 4 / 4, y * 4 / 4, 24, 32);

								if( levelLayout[i*7 + 2] == 0 ) {
									_p.drawImage(enemyImage2, (x - 48) * 4 / 4, (y - 32) * 4 / 4, 0);
								} else {
									_p.drawImage(enemyImage2, (x - 32) * 4 / 4, (y - 96) * 4 / 4, 0);
								}
							}
						} else if( stage == 1 ) {
							_p.setClip((x - 24) * 4 / 4, y * 4 / 4, 24, 24);

							if( levelLayout[i*7 + 2] == 0 ) {
								_p.drawImage(enemyImage2, (x - 24) * 4 / 4, (y - 32) * 4 / 4, 0);
							} else {
								_p.drawImage(enemyImage2, (x - 24 - 24) * 4 / 4, (y - 32) * 4 / 4, 0);
							}

						} else if( stage == 2 ) {
							if( levelLayout[i*7 + 3] == 0 ) {
								_p.setClip((x - 24) * 4 / 4, y * 4 / 4, 24, 32);

								if( levelLayout[i*7 + 2] == 0 ) {
									_p.drawImage(enemyImage2, (x - 24) * 4 / 4, (y - 32) * 4 / 4, 0);
								} else {
									_p.drawImage(enemyImage2, (x - 24 - 24) * 4 / 4, (y - 32) * 4 / 4, 0);
								}
							} else {
								_p.setClip(x * 4 / 4, y * 4 / 4, 24, 32);

								if( levelLayout[i*7 + 2] == 0 ) {
									_p.drawImage(enemyImage2, x * 4 / 4, y * 4 / 4, 0);
								} else {
									_p.drawImage(enemyImage2, (x - 24) * 4 / 4, y * 4 / 4, 0);
								}
							}
						} else if( stage == 3 ) {
							if( levelLayout[i*7 + 3] == 0 ) {
								_p.setClip((x - 32) * 4 / 4, y * 4 / 4, 32, 32);

								if( levelLayout[i*7 + 2] == 0 ) {
									_p.drawImage(enemyImage2, (x - 32 - 32) * 4 / 4, (y - 32) * 4 / 4, 0);
								} else {
									_p.drawImage(enemyImage2, (x - 32 - 32) * 4 / 4, y * 4 / 4, 0);
								}
							} else {
								_p.setClip(x * 4 / 4, y * 4 / 4, 32, 32);

								if( levelLayout[i*7 + 2] == 0 ) {
									_p.drawImage(enemyImage2, x * 4 / 4, (y - 32) * 4 / 4, 0);
								} else {
									_p.drawImage(enemyImage2, x * 4 / 4, y * 4 / 4, 0);
								}
							}
						} else if( stage == 4 ) {
							if( levelLayout[i*7 + 3] == 0 ) {
								_p.setClip((x - 32) * 4 / 4, y * 4 / 4, 32, 32);

								if( levelLayout[i*7 + 2] == 0 ) {
									_p.drawImage(enemyImage2, (x - 32 - 32) * 4 / 4, (y - 32) * 4 / 4, 0);
								} else {
									_p.drawImage(enemyImage2, (x - 32 - 32) * 4 / 4, y * 4 / 4, 0);
								}
							} else {
								_p.setClip(x * 4 / 4, y * 4 / 4, 32, 32);

								if( levelLayout[i*7 + 2] == 0 ) {
									_p.drawImage(enemyImage2, x * 4 / 4, (y - 32) * 4 / 4, 0);
								} else {
									_p.drawImage(enemyImage2, x * 4 / 4, y * 4 / 4, 0);
								}
							}
						} else if( stage == 5 ) {
							if( levelLayout[i*7 + 3] == 0 ) {
								_p.setClip((x - 32) * 4 / 4, y * 4 / 4, 32, 32);

								if( levelLayout[i*7 + 2] == 0 ) {
									_p.drawImage(enemyImage2, (x - 32 - 32) * 4 / 4, (y - 32) * 4 / 4, 0);
								} else {
									_p.drawImage(enemyImage2, (x - 32 - 32) * 4 / 4, y * 4 / 4, 0);
								}
							} else {
								_p.setClip(x * 4 / 4, y * 4 / 4, 32, 32);

								if( levelLayout[i*7 + 2] == 0 ) {
									_p.drawImage(enemyImage2, x * 4 / 4, (y - 32) * 4 / 4, 0);
								} else {
									_p.drawImage(enemyImage2, x * 4 / 4, y * 4 / 4, 0);
								}
							}
						}
						break;

					case 2:
						if( stage == 0 ) {
							_p.setClip(x * 4 / 4, y * 4 / 4, 32, 32);

							if( levelLayout[i*7 + 2] == 0 ) {
								_p.drawImage(enemyImage2, x * 4 / 4, (y - 64) * 4 / 4, 0);
							} else {
								_p.drawImage(enemyImage2, (x - 32) * 4 / 4, (y - 64) * 4 / 4, 0);
							}
						} else if( stage == 1 ) {
							_p.setClip(x * 4 / 4, y * 4 / 4, 32, 32);

							if( levelLayout[i*7 + 2] == 0 ) {
								_p.drawImage(enemyImage2, x * 4 / 4, (y - 120) * 4 / 4, 0);
							} else {
								_p.drawImage(enemyImage2, (x - 32) * 4 / 4, (y - 120) * 4 / 4, 0);
							}
						} else if( stage == 2 ) {
							_p.setClip(x * 4 / 4, y * 4 / 4, 32, 32);

							if( levelLayout[i*7 + 2] == 0 ) {
								_p.drawImage(enemyImage2, x * 4 / 4, (y - 64) * 4 / 4, 0);
							} else {
								_p.drawImage(enemyImage2, (x - 32) * 4 / 4, (y - 64) * 4 / 4, 0);
							}
						} else if( stage == 3 ) {
							_p.setClip(x * 4 / 4, y * 4 / 4, 32, 32);

							if( levelLayout[i*7 + 2] == 0 ) {
								_p.drawImage(enemyImage2, x * 4 / 4, (y - 64) * 4 / 4, 0);
							} else {
								_p.drawImage(enemyImage2, (x - 32) * 4 / 4, (y - 64) * 4 / 4, 0);
							}
						} else if( stage == 4 ) {
							_p.setClip(x * 4 / 4, y * 4 / 4, 32, 32);

							if( levelLayout[i*7 + 2] == 0 ) {
								_p.drawImage(enemyImage2, x * 4 / 4, (y - 64) * 4 / 4, 0);
							} else {
								_p.drawImage(enemyImage2, (x - 32) * 4 / 4, (y - 64) * 4 / 4, 0);
							}
						} else if( stage == 5 ) {
							_p.setClip(x * 4 / 4, y * 4 / 4, 32, 32);

							if( levelLayout[i*7 + 2] == 0 ) {
								_p.drawImage(enemyImage2, x * 4 / 4, (y - 64) * 4 / 4, 0);
							} else {
								_p.drawImage(enemyImage2, (x - 32) * 4 / 4, (y - 64) * 4 / 4, 0);
							}
						}
						break;

					case 3:
						_p.setClip(x * 4 / 4, y * 4 / 4, 32, 32);

						if( levelLayout[i*7 + 2] == 0 ) {
							_p.drawImage(enemyImage2, x * 4 / 4, (y - 96) * 4 / 4, 0);
						} else {
							_p.drawImage(enemyImage2, (x - 32) * 4 / 4, (y - 96) * 4 / 4, 0);
						}
						break;

					case 4:
						// Type 4 draws only when slot 2 is 0. Its clip starts 8 pixels left of x.
						_p.setClip((x - 8) * 4 / 4, y * 4 / 4, 48, 32);

						if( levelLayout[i*7 + 2] == 0 ) {
							_p.drawImage(enemyImage2, (x - 8 - 64) * 4 / 4, (y - 96) * 4 / 4, 0);
						}
						break;

					default:
						break;
				}
			}
		}

		// The letterbox is drawn after all objects so they never cover it. The same applies at the
		// end of drawEnemy.
		drawLetterbox(_p);
	}

	private void drawHitEffect(Graphics g, int index) {
		// The 32x32 clip starts 4 pixels up and left of the enemy, which centres the larger
		// explosion over the 24x24 enemy cell.
		g.setClip((enemies[index*10 + 0] - scrollX - 4) * 4 / 4, (enemies[index*10 + 1] - scrollY - 4) * 4 / 4, 32, 32);

		// 依次播放三帧特效, 最后状态置为 5
		if( enemies[index*10 + 4] == 1 ) {
			g.drawImage(explosionImage, (enemies[index*10 + 0] - scrollX - 4) * 4 / 4, (enemies[index*10 + 1] - scrollY - 4) * 4 / 4, 0);
			enemies[index*10 + 4] = 2;

		} else if( enemies[index*10 + 4] == 2 ) {
			g.drawImage(explosionImage, (enemies[index*10 + 0] - scrollX - 32 - 4) * 4 / 4, (enemies[index*10 + 1] - scrollY - 4) * 4 / 4, 0);
			enemies[index*10 + 4] = 3;

		} else if( enemies[index*10 + 4] == 3 ) {
			g.drawImage(explosionImage, (enemies[index*10 + 0] - scrollX - 64 - 4) * 4 / 4, (enemies[index*10 + 1] - scrollY - 4) * 4 / 4, 0);
			enemies[index*10 + 4] = 5;

		}
	}
}
