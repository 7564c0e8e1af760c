package unnamed;

import QQForum.InfoListener;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

/**
 * マップ表示を行うキャンバスクラス
 */
final class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener {
  public GameCanvas instance;
  public Jackal midlet = null;
  /**
   * ゲームカウンター
   */
  public int counter = 0;
  /**
   * 動作状態
   */
  public boolean running = true;
  /**
   * マップデータ
   */
  public byte[] mapData;
  /**
   * 当たり判定用のバッファ
   */
  public byte[] buffer;
  /**
   * 通常の敵の数
   */
  public int enemyCount2 = 49;
  /**
   * 敵の開始インデックス
   */
  public int baseIndex;
  /**
   * 敵の配列
   */
  public short[] enemies;
  /**
   * 敵の弾の配列
   */
  public short[] bulletData2 = new short[7 * 40];
  protected static int mode;

  /**
   * 戦車画像
   */
  public Image imageCannon = null;
  public Image imageBack = null;
  public Image imageFront = null;
  public byte stage = 0;
  public int scrollX = 0;
  public int scrollY = 0;
  public int playerX = 0;
  public int playerY = 0;

  /**
   * 味方の弾
   */
  public short[] bulletTable = new short[24];
  /**
   * 有効な味方の弾の数
   */
  public int enemyCount;
  public boolean attacking;
  public int bonusTimer;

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
    if (bulletTable[idx0 * 6 + 5] == 0) {
      bulletTable[idx0 * 6 + 5] = 1;
    }
  }

  /**
   * 味方の弾と敵のあたり判定
   */
  private void checkCollisions2() {
    int i, t;
    short ex, ey;
    // Enemy records are 10 shorts wide. Offset 0 is x, 1 is y, 3 is a hit counter, 4 is the state,
    // 8 is the type passed to addScore, and 2 is passed to markTiles. This loop scans enemyCount2
    // records starting at baseIndex. With the defaults 49 and 0, that is indices 0 to 48.
    for (i = 0 + baseIndex; i < enemyCount2 + baseIndex; i++) {
      // Only states 0 and 6 to 10 can be hit. States 1 to 5 are skipped, and state 1 is set on
      // destruction.
      if (enemies[i * 10 + 4] == 0 || enemies[i * 10 + 4] > 5) {
        ex = enemies[i * 10 + 0];
        ey = enemies[i * 10 + 1];
        for (t = 0; t < 3; t++) {
          if (bulletTable[t * 6 + 0] != 0) {
            if (enemies[i * 10 + 8] == 1 || enemies[i * 10 + 8] == 3 || enemies[i * 10 + 8] == 23) {
              // Each type group tests a box of plus or minus 8 around a point offset from the
              // enemy's top-left. Here the point is (x+4, y+8), so a shot at x+12 still hits and
              // one at x+13 misses.
              if (Math.abs(bulletTable[t * 6 + 1] - (ex + 4)) <= 8 && Math.abs(bulletTable[t * 6 + 2] - (ey + 8)) <= 8) {
                enemies[i * 10 + 4] = 1;
                addScore(enemies[i * 10 + 8]);
                if (bulletTable[t * 6 + 5] == 0) {
                  bulletTable[t * 6 + 5] = 1;
                }
              }
            } else {
              if (enemies[i * 10 + 8] == 2 || enemies[i * 10 + 8] == 5 || enemies[i * 10 + 8] == 7 || enemies[i * 10 + 8] == 10 || enemies[i * 10 + 8] == 12) {
                if (Math.abs(bulletTable[t * 6 + 1] - (ex + 12)) <= 8 && Math.abs(bulletTable[t * 6 + 2] - (ey + 12)) <= 8) {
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
                    if (bulletTable[t * 6 + 5] == 0) {
                      bulletTable[t * 6 + 5] = 1;
                    }
                  } else {
                    damageEntity(t, i);
                  }
                }
              } else {
                if (enemies[i * 10 + 8] == 4 || enemies[i * 10 + 8] == 8 || enemies[i * 10 + 8] == 15) {
                  // This group is twice as wide, plus or minus 16 around x+16, so it covers a
                  // strip 32 pixels wide.
                  if (Math.abs(bulletTable[t * 6 + 1] - (ex + 16)) <= 16 && Math.abs(bulletTable[t * 6 + 2] - (ey + 8)) <= 8) {
                    damageEntity(t, i);
                  }
                } else {
                  // Type 14 can only be hit while offset 5 is positive. When offset 5 is not
                  // positive, the type falls through to the later checks, which do not match 14,
                  // so it is not hit.
                  if (enemies[i * 10 + 8] == 14 && enemies[i * 10 + 5] > 0) {
                    if (Math.abs(bulletTable[t * 6 + 1] - (ex + 8)) <= 8 && Math.abs(bulletTable[t * 6 + 2] - (ey + 8)) <= 8) {
                      damageEntity(t, i);
                    }
                  } else {
                    if (enemies[i * 10 + 8] == 11) {
                      if (Math.abs(bulletTable[t * 6 + 1] - (ex + 8)) <= 8 && Math.abs(bulletTable[t * 6 + 2] - (ey + 24)) <= 8) {
                        damageEntity(t, i);
                      }
                    } else {
                      // Type 6 absorbs shots without taking damage: the shot is flagged, but the
                      // enemy's state is left alone.
                      if (enemies[i * 10 + 8] == 6) {
                        if (Math.abs(bulletTable[t * 6 + 1] - (ex + 12)) <= 8 && Math.abs(bulletTable[t * 6 + 2] - (ey + 16)) <= 8) {
                          if (bulletTable[t * 6 + 5] == 0) {
                            bulletTable[t * 6 + 5] = 1;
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
      if (this.bulletData2[i + 6] == 3 || this.bulletData2[i + 6] == 4) {
        // 有効
        if (this.bulletData2[i] != 0) {
          for (t = 0; t < 3; t++) {
            // 有効
            if (this.bulletTable[t * 6 + 0] != 0) {
              if (Math.abs(this.bulletData2[i + 1] - this.bulletTable[t * 6 + 1]) <= 8) {
                if (Math.abs(this.bulletData2[i + 2] - this.bulletTable[t * 6 + 2]) <= 8) {
                  // State 2 marks the enemy bullet as shot down. The player's shot is not flagged
                  // here, so it keeps flying and can still hit something else.
                  this.bulletData2[i + 0] = 2;
                }
              }
            }
          }
        }
      }
    }
    // The extra targets below have hit points in offset 3 and are tested only while attacking is
    // set. Each one destroyed lowers bonusTimer by one.
    if (attacking) {
      if (stage == 0) {
        // In stage 0 the extra targets are the fixed records 49 to 52. They lie just past the
        // default enemyCount2 range, so the normal loop never tests them.
        for (i = 49; i < 49 + 4; i++) {
          if (enemies[i * 10 + 4] == 0 || enemies[i * 10 + 4] > 5) {
            ex = enemies[i * 10 + 0];
            ey = enemies[i * 10 + 1];
            for (t = 0; t < 3; t++) {
              if (bulletTable[t * 6 + 0] != 0) {
                if (Math.abs(bulletTable[t * 6 + 1] - (ex + 16)) <= 8 && Math.abs(bulletTable[t * 6 + 2] - (ey + 16)) <= 8) {
                  // Each hit removes one point from offset 3. The target is destroyed once that
                  // value is 0 or less, so a starting value of 3 takes three hits.
                  enemies[i * 10 + 3]--;
                  if (enemies[i * 10 + 3] <= 0) {
                    // This guard stops bonusTimer being lowered a second time when another shot
                    // hits the same target later in the same loop.
                    if (enemies[i * 10 + 4] != 1) {
                      enemies[i * 10 + 4] = 1;
                      bonusTimer--;
                    }
                  }
                  if (bulletTable[t * 6 + 5] == 0) {
                    bulletTable[t * 6 + 5] = 1;
                  }
                }
              }
            }
          }
        }
      } else {
        if (stage == 2) {
          // In stage 2 the six extra targets follow directly after the normal enemy range, so
          // their indices move with enemyCount2.
          for (i = enemyCount2; i < enemyCount2 + 6; i++) {
            if (enemies[i * 10 + 4] == 0 || enemies[i * 10 + 4] > 5) {
              ex = enemies[i * 10 + 0];
              ey = enemies[i * 10 + 1];
              for (t = 0; t < 3; t++) {
                if (bulletTable[t * 6 + 0] != 0) {
                  if (Math.abs(bulletTable[t * 6 + 1] - (ex + 8)) <= 8 && Math.abs(bulletTable[t * 6 + 2] - (ey + 8)) <= 8) {
                    enemies[i * 10 + 3]--;
                    if (enemies[i * 10 + 3] <= 0) {
                      enemies[i * 10 + 4] = 1;
                      bonusTimer--;
                    }
                    if (bulletTable[t * 6 + 5] == 0) {
                      bulletTable[t * 6 + 5] = 1;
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
      if (bulletTable[i * 6 + 0] != 0) {
        // Shots move only upward, 12 pixels per frame. Offset 4 holds the start y, so the
        // difference is the distance travelled.
        bulletTable[i * 6 + 2] -= 12;
        // A shot is flagged once it has travelled more than 100 pixels. At 12 per frame that
        // happens on the ninth move, at 108 pixels.
        if (bulletTable[i * 6 + 4] - bulletTable[i * 6 + 2] > 100) {
          if (bulletTable[i * 6 + 5] == 0) {
            bulletTable[i * 6 + 5] = 1;
          }
        } else {
          // A tile hit stops the shot only when that spot is not a hazard tile. Shots pass over
          // tiles for which isHazard is true.
          if ((tileCollision(bulletTable[i * 6 + 1], bulletTable[i * 6 + 2], 0, 2) != 0) && !isHazard(bulletTable[i * 6 + 1], bulletTable[i * 6 + 2])) {
            if (bulletTable[i * 6 + 5] == 0) {
              bulletTable[i * 6 + 5] = 1;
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
    // enemyCount counts live shots here, not enemies. fireShot adds one and releaseShot removes
    // one, so both must stay paired or firing will stall or overrun.
    if (this.enemyCount < 4) {
      for (i = 0; i < 3; i++) {
        // 無効の場合
        if (this.bulletTable[i * 6 + 0] == 0) {
          // 有効にして
          this.bulletTable[i * 6 + 0] = 1;
          // Positions are stored in map coordinates, screen plus scroll, as shorts. Each slot's y
          // is shifted by i*2: slot 2 starts 4 pixels lower than slot 0.
          this.bulletTable[i * 6 + 1] = (short) (x + this.scrollX + 4);
          this.bulletTable[i * 6 + 2] = (short) (y + this.scrollY + 4 + i * 2);
          // Offsets 3 and 4 keep the launch point, which updateShots uses to measure range.
          this.bulletTable[i * 6 + 4] = (short) (y + this.scrollY + 4 + i * 2);
          this.bulletTable[i * 6 + 3] = (short) (x + this.scrollX + 4);
          // The flag is cleared on spawn so that a reused slot does not carry over a stale
          // request.
          this.bulletTable[i * 6 + 5] = 0;
          enemyCount++;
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
    bulletTable[bullet * 6 + 0] = 0;
    bulletTable[bullet * 6 + 5] = 0;
    enemyCount--;
  }

  /**
   * 障害物設置（ステージとレイアウトの状態に応じて当たり判定用バッファにフラグを立てる）
   */
  private void setTileFlags() {
    // buffer is laid out in rows of 64 bytes, so each group below sets a block of cells, 4 or 6
    // wide and 4 rows tall. For example, 15260, 15324, 15388 and 15452 are one column, 64 apart.
    // 15260 is row 238, column 28.
    if (stage == 0) {
      buffer[15260] = 1;
      buffer[15261] = 1;
      buffer[15262] = 1;
      buffer[15263] = 1;
      buffer[15324] = 1;
      buffer[15325] = 1;
      buffer[15326] = 1;
      buffer[15327] = 1;
      buffer[15388] = 1;
      buffer[15389] = 1;
      buffer[15390] = 1;
      buffer[15391] = 1;
      buffer[15452] = 1;
      buffer[15453] = 1;
      buffer[15454] = 1;
      buffer[15455] = 1;
      buffer[16810] = 1;
      buffer[16811] = 1;
      buffer[16812] = 1;
      buffer[16813] = 1;
      buffer[16874] = 1;
      buffer[16875] = 1;
      buffer[16876] = 1;
      buffer[16877] = 1;
      buffer[16938] = 1;
      buffer[16939] = 1;
      buffer[16940] = 1;
      buffer[16941] = 1;
      buffer[17002] = 1;
      buffer[17003] = 1;
      buffer[17004] = 1;
      buffer[17005] = 1;
    } else {
      if (stage == 1) {
        // levelLayout is read with 16 entries per row, as row*16+column. A block is marked only
        // when its entry equals 1. This method only sets flags and never clears them, so calling
        // it again adds blocks but cannot remove any.
        if (levelLayout[4 * 16 + 1] == 1) {
          buffer[17570] = 1;
          buffer[17571] = 1;
          buffer[17572] = 1;
          buffer[17573] = 1;
          buffer[17634] = 1;
          buffer[17635] = 1;
          buffer[17636] = 1;
          buffer[17637] = 1;
          buffer[17698] = 1;
          buffer[17699] = 1;
          buffer[17700] = 1;
          buffer[17701] = 1;
          buffer[17762] = 1;
          buffer[17763] = 1;
          buffer[17764] = 1;
          buffer[17765] = 1;
        }
        if (levelLayout[5 * 16 + 13] == 1) {
          buffer[15914] = 1;
          buffer[15915] = 1;
          buffer[15916] = 1;
          buffer[15917] = 1;
          buffer[15978] = 1;
          buffer[15979] = 1;
          buffer[15980] = 1;
          buffer[15981] = 1;
          buffer[16042] = 1;
          buffer[16043] = 1;
          buffer[16044] = 1;
          buffer[16045] = 1;
          buffer[16106] = 1;
          buffer[16107] = 1;
          buffer[16108] = 1;
          buffer[16109] = 1;
        }
      } else {
        if (stage == 2) {
          if (levelLayout[7 * 16 + 2] == 1) {
            buffer[21414] = 1;
            buffer[21415] = 1;
            buffer[21416] = 1;
            buffer[21417] = 1;
            buffer[21478] = 1;
            buffer[21479] = 1;
            buffer[21480] = 1;
            buffer[21481] = 1;
            buffer[21542] = 1;
            buffer[21543] = 1;
            buffer[21544] = 1;
            buffer[21545] = 1;
            buffer[21606] = 1;
            buffer[21607] = 1;
            buffer[21608] = 1;
            buffer[21609] = 1;
          }
          if (levelLayout[9 * 16 + 5] == 1) {
            buffer[5154] = 1;
            buffer[5155] = 1;
            buffer[5156] = 1;
            buffer[5157] = 1;
            buffer[5218] = 1;
            buffer[5219] = 1;
            buffer[5220] = 1;
            buffer[5221] = 1;
            buffer[5282] = 1;
            buffer[5283] = 1;
            buffer[5284] = 1;
            buffer[5285] = 1;
            buffer[5346] = 1;
            buffer[5347] = 1;
            buffer[5348] = 1;
            buffer[5349] = 1;
          }
          if (levelLayout[9 * 16 + 12] == 1) {
            buffer[3218] = 1;
            buffer[3219] = 1;
            buffer[3220] = 1;
            buffer[3221] = 1;
            buffer[3282] = 1;
            buffer[3283] = 1;
            buffer[3284] = 1;
            buffer[3285] = 1;
            buffer[3346] = 1;
            buffer[3347] = 1;
            buffer[3348] = 1;
            buffer[3349] = 1;
            buffer[3410] = 1;
            buffer[3411] = 1;
            buffer[3412] = 1;
            buffer[3413] = 1;
          }
        } else {
          if (stage == 3) {
            if (levelLayout[11 * 16 + 1] == 1) {
              buffer[13074] = 1;
              buffer[13075] = 1;
              buffer[13076] = 1;
              buffer[13077] = 1;
              buffer[13138] = 1;
              buffer[13139] = 1;
              buffer[13140] = 1;
              buffer[13141] = 1;
              buffer[13202] = 1;
              buffer[13203] = 1;
              buffer[13204] = 1;
              buffer[13205] = 1;
              buffer[13266] = 1;
              buffer[13267] = 1;
              buffer[13268] = 1;
              buffer[13269] = 1;
            }
            if (levelLayout[12 * 16 + 13] == 1) {
              buffer[10650] = 1;
              buffer[10651] = 1;
              buffer[10652] = 1;
              buffer[10653] = 1;
              buffer[10714] = 1;
              buffer[10715] = 1;
              buffer[10716] = 1;
              buffer[10717] = 1;
              buffer[10778] = 1;
              buffer[10779] = 1;
              buffer[10780] = 1;
              buffer[10781] = 1;
              buffer[10842] = 1;
              buffer[10843] = 1;
              buffer[10844] = 1;
              buffer[10845] = 1;
            }
          } else {
            if (stage == 4) {
              if (levelLayout[14 * 16 + 2] == 1) {
                buffer[19617] = 1;
                buffer[19618] = 1;
                buffer[19619] = 1;
                buffer[19620] = 1;
                buffer[19621] = 1;
                buffer[19622] = 1;
                buffer[19681] = 1;
                buffer[19682] = 1;
                buffer[19683] = 1;
                buffer[19684] = 1;
                buffer[19685] = 1;
                buffer[19686] = 1;
                buffer[19745] = 1;
                buffer[19746] = 1;
                buffer[19747] = 1;
                buffer[19748] = 1;
                buffer[19749] = 1;
                buffer[19750] = 1;
                buffer[19809] = 1;
                buffer[19810] = 1;
                buffer[19811] = 1;
                buffer[19812] = 1;
                buffer[19813] = 1;
                buffer[19814] = 1;
              }
              if (levelLayout[15 * 16 + 14] == 1) {
                buffer[16782] = 1;
                buffer[16783] = 1;
                buffer[16784] = 1;
                buffer[16785] = 1;
                buffer[16846] = 1;
                buffer[16847] = 1;
                buffer[16848] = 1;
                buffer[16849] = 1;
                buffer[16910] = 1;
                buffer[16911] = 1;
                buffer[16912] = 1;
                buffer[16913] = 1;
                buffer[16974] = 1;
                buffer[16975] = 1;
                buffer[16976] = 1;
                buffer[16977] = 1;
              }
              if (levelLayout[16 * 16 + 5] == 1) {
                buffer[16814] = 1;
                buffer[16815] = 1;
                buffer[16816] = 1;
                buffer[16817] = 1;
                buffer[16878] = 1;
                buffer[16879] = 1;
                buffer[16880] = 1;
                buffer[16881] = 1;
                buffer[16942] = 1;
                buffer[16943] = 1;
                buffer[16944] = 1;
                buffer[16945] = 1;
                buffer[17006] = 1;
                buffer[17007] = 1;
                buffer[17008] = 1;
                buffer[17009] = 1;
              }
              if (levelLayout[17 * 16 + 3] == 1) {
                buffer[8601] = 1;
                buffer[8602] = 1;
                buffer[8603] = 1;
                buffer[8604] = 1;
                buffer[8605] = 1;
                buffer[8606] = 1;
                buffer[8665] = 1;
                buffer[8666] = 1;
                buffer[8667] = 1;
                buffer[8668] = 1;
                buffer[8669] = 1;
                buffer[8670] = 1;
                buffer[8729] = 1;
                buffer[8730] = 1;
                buffer[8731] = 1;
                buffer[8732] = 1;
                buffer[8733] = 1;
                buffer[8734] = 1;
                buffer[8793] = 1;
                buffer[8794] = 1;
                buffer[8795] = 1;
                buffer[8796] = 1;
                buffer[8797] = 1;
                buffer[8798] = 1;
              }
              if (levelLayout[19 * 16 + 6] == 1) {
                buffer[3097] = 1;
                buffer[3098] = 1;
                buffer[3099] = 1;
                buffer[3100] = 1;
                buffer[3101] = 1;
                buffer[3102] = 1;
                buffer[3161] = 1;
                buffer[3162] = 1;
                buffer[3163] = 1;
                buffer[3164] = 1;
                buffer[3165] = 1;
                buffer[3166] = 1;
                buffer[3225] = 1;
                buffer[3226] = 1;
                buffer[3227] = 1;
                buffer[3228] = 1;
                buffer[3229] = 1;
                buffer[3230] = 1;
                buffer[3289] = 1;
                buffer[3290] = 1;
                buffer[3291] = 1;
                buffer[3292] = 1;
                buffer[3293] = 1;
                buffer[3294] = 1;
              }
              if (levelLayout[19 * 16 + 13] == 1) {
                buffer[416] = 1;
                buffer[417] = 1;
                buffer[418] = 1;
                buffer[419] = 1;
                buffer[420] = 1;
                buffer[421] = 1;
                buffer[482] = 1;
                buffer[483] = 1;
                buffer[484] = 1;
                buffer[485] = 1;
                buffer[486] = 1;
                buffer[487] = 1;
                buffer[546] = 1;
                buffer[547] = 1;
                buffer[548] = 1;
                buffer[549] = 1;
                buffer[550] = 1;
                buffer[551] = 1;
                buffer[608] = 1;
                buffer[609] = 1;
                buffer[610] = 1;
                buffer[611] = 1;
                buffer[612] = 1;
                buffer[613] = 1;
              }
            } else {
              if (stage == 5) {
                if (levelLayout[21 * 16 + 2] == 1) {
                  buffer[21669] = 1;
                  buffer[21670] = 1;
                  buffer[21671] = 1;
                  buffer[21672] = 1;
                  buffer[21673] = 1;
                  buffer[21674] = 1;
                  buffer[21733] = 1;
                  buffer[21734] = 1;
                  buffer[21735] = 1;
                  buffer[21736] = 1;
                  buffer[21737] = 1;
                  buffer[21738] = 1;
                  buffer[21798] = 1;
                  buffer[21799] = 1;
                  buffer[21800] = 1;
                  buffer[21801] = 1;
                  buffer[21802] = 1;
                  buffer[21803] = 1;
                  buffer[21861] = 1;
                  buffer[21862] = 1;
                  buffer[21863] = 1;
                  buffer[21864] = 1;
                  buffer[21865] = 1;
                  buffer[21866] = 1;
                }
                if (levelLayout[23 * 16 + 5] == 1) {
                  buffer[17802] = 1;
                  buffer[17803] = 1;
                  buffer[17804] = 1;
                  buffer[17805] = 1;
                  buffer[17866] = 1;
                  buffer[17867] = 1;
                  buffer[17868] = 1;
                  buffer[17869] = 1;
                  buffer[17930] = 1;
                  buffer[17931] = 1;
                  buffer[17932] = 1;
                  buffer[17933] = 1;
                  buffer[17994] = 1;
                  buffer[17995] = 1;
                  buffer[17996] = 1;
                  buffer[17997] = 1;
                }
                if (levelLayout[23 * 16 + 12] == 1) {
                  buffer[17838] = 1;
                  buffer[17839] = 1;
                  buffer[17840] = 1;
                  buffer[17841] = 1;
                  buffer[17902] = 1;
                  buffer[17903] = 1;
                  buffer[17904] = 1;
                  buffer[17905] = 1;
                  buffer[17966] = 1;
                  buffer[17967] = 1;
                  buffer[17968] = 1;
                  buffer[17969] = 1;
                  buffer[18030] = 1;
                  buffer[18031] = 1;
                  buffer[18032] = 1;
                  buffer[18033] = 1;
                }
                if (levelLayout[24 * 16 + 3] == 1) {
                  buffer[14482] = 1;
                  buffer[14483] = 1;
                  buffer[14484] = 1;
                  buffer[14485] = 1;
                  buffer[14546] = 1;
                  buffer[14547] = 1;
                  buffer[14548] = 1;
                  buffer[14549] = 1;
                  buffer[14610] = 1;
                  buffer[14611] = 1;
                  buffer[14612] = 1;
                  buffer[14613] = 1;
                  buffer[14674] = 1;
                  buffer[14675] = 1;
                  buffer[14676] = 1;
                  buffer[14677] = 1;
                }
                if (levelLayout[24 * 16 + 10] == 1) {
                  buffer[11822] = 1;
                  buffer[11823] = 1;
                  buffer[11824] = 1;
                  buffer[11825] = 1;
                  buffer[11886] = 1;
                  buffer[11887] = 1;
                  buffer[11888] = 1;
                  buffer[11889] = 1;
                  buffer[11950] = 1;
                  buffer[11951] = 1;
                  buffer[11952] = 1;
                  buffer[11953] = 1;
                  buffer[12014] = 1;
                  buffer[12015] = 1;
                  buffer[12016] = 1;
                  buffer[12017] = 1;
                }
                if (levelLayout[25 * 16 + 8] == 1) {
                  buffer[7086] = 1;
                  buffer[7087] = 1;
                  buffer[7088] = 1;
                  buffer[7089] = 1;
                  buffer[7150] = 1;
                  buffer[7151] = 1;
                  buffer[7152] = 1;
                  buffer[7153] = 1;
                  buffer[7214] = 1;
                  buffer[7215] = 1;
                  buffer[7216] = 1;
                  buffer[7217] = 1;
                  buffer[7278] = 1;
                  buffer[7279] = 1;
                  buffer[7280] = 1;
                  buffer[7281] = 1;
                }
                if (levelLayout[25 * 16 + 1] == 1) {
                  buffer[7062] = 1;
                  buffer[7063] = 1;
                  buffer[7064] = 1;
                  buffer[7065] = 1;
                  buffer[7126] = 1;
                  buffer[7127] = 1;
                  buffer[7128] = 1;
                  buffer[7129] = 1;
                  buffer[7190] = 1;
                  buffer[7191] = 1;
                  buffer[7192] = 1;
                  buffer[7193] = 1;
                  buffer[7254] = 1;
                  buffer[7255] = 1;
                  buffer[7256] = 1;
                  buffer[7257] = 1;
                }
                if (levelLayout[25 * 16 + 15] == 1) {
                  buffer[2978] = 1;
                  buffer[2979] = 1;
                  buffer[2980] = 1;
                  buffer[2981] = 1;
                  buffer[3042] = 1;
                  buffer[3043] = 1;
                  buffer[3044] = 1;
                  buffer[3045] = 1;
                  buffer[3106] = 1;
                  buffer[3107] = 1;
                  buffer[3108] = 1;
                  buffer[3109] = 1;
                  buffer[3170] = 1;
                  buffer[3171] = 1;
                  buffer[3172] = 1;
                  buffer[3173] = 1;
                }
              }
            }
          }
        }
      }
    }
  }

}
