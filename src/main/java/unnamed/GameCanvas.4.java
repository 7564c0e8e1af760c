package unnamed;

import QQForum.InfoListener;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

final class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener {
  public byte[] mapData;

  public GameCanvas parent;

  public boolean running = true;

  public byte buffer[];
  public int score = 0;
  public short[] bulletData = new short[7];
  public int attackTimer = 0;
  public byte ammoCount;
  public byte flagA;
  public byte flagC;
  public int bestScore = 0;
  public byte stage = 0;
  public byte altMode = 0;
  public Image background2 = null;
  public short[] attackSlots = new short[12];
  public byte menuIndexC = 0;
  public byte menuIndexD = 1;

  // Sets or clears fixed tile cells in the map buffer for the given trigger index.
  private void markTiles(int index) {
    // Only stages 0 to 2 and stage 5 change the map. Any other stage, or an index with no matching
    // branch, leaves the buffer untouched. Offsets in one block differ by 64 per row, so each
    // trigger covers a 2-wide, 3-tall cell block on a 64-cell-wide grid.
    if (this.stage < 3) {
      if (index == 1) {
        this.buffer[20777] = (byte) 1;
        this.buffer[20776] = (byte) 1;
        this.buffer[20713] = (byte) 1;
        this.buffer[20712] = (byte) 1;
        this.buffer[20649] = (byte) 1;
        this.buffer[20648] = (byte) 1;
      }

      if (index == 2) {
        this.buffer[20773] = (byte) 1;
        this.buffer[20772] = (byte) 1;
        this.buffer[20709] = (byte) 1;
        this.buffer[20708] = (byte) 1;
        this.buffer[20645] = (byte) 1;
        this.buffer[20644] = (byte) 1;
      }

      if (index == 3) {
        this.buffer[20249] = (byte) 1;
        this.buffer[20248] = (byte) 1;
        this.buffer[20185] = (byte) 1;
        this.buffer[20184] = (byte) 1;
        this.buffer[20121] = (byte) 1;
        this.buffer[20120] = (byte) 1;
      }

      if (index == 4) {
        this.buffer[19624] = (byte) 1;
        this.buffer[19625] = (byte) 1;
        this.buffer[19688] = (byte) 1;
        this.buffer[19689] = (byte) 1;
        this.buffer[19752] = (byte) 1;
        this.buffer[19753] = (byte) 1;
      }

      if (index == 5) {
        this.buffer[19612] = (byte) 1;
        this.buffer[19613] = (byte) 1;
        this.buffer[19676] = (byte) 1;
        this.buffer[19677] = (byte) 1;
        this.buffer[19740] = (byte) 1;
        this.buffer[19741] = (byte) 1;
      }

      if (index == 6) {
        this.buffer[10920] = (byte) 1;
        this.buffer[10921] = (byte) 1;
        this.buffer[11048] = (byte) 1;
        this.buffer[11049] = (byte) 1;
        this.buffer[10984] = (byte) 1;
        this.buffer[10985] = (byte) 1;
      }

      // Besides its own block, this also sets 10984 and 10985, which index 6 also sets, and raises
      // flagC.
      if (index == 7) {
        this.buffer[10412] = (byte) 1;
        this.buffer[10413] = (byte) 1;
        this.buffer[10476] = (byte) 1;
        this.buffer[10477] = (byte) 1;
        this.buffer[10540] = (byte) 1;
        this.buffer[10541] = (byte) 1;
        this.buffer[10984] = (byte) 1;
        this.buffer[10985] = (byte) 1;
        this.flagC = 1;
      }

      if (index == 8) {
        this.buffer[2589] = (byte) 1;
        this.buffer[2588] = (byte) 1;
        this.buffer[2653] = (byte) 1;
        this.buffer[2652] = (byte) 1;
        this.buffer[2717] = (byte) 1;
        this.buffer[2716] = (byte) 1;
      }

      if (index == 9) {
        this.buffer[2580] = (byte) 1;
        this.buffer[2581] = (byte) 1;
        this.buffer[2644] = (byte) 1;
        this.buffer[2645] = (byte) 1;
        this.buffer[2708] = (byte) 1;
        this.buffer[2709] = (byte) 1;
      }

    } else if (this.stage == 5) {
      if (index == 2) {
        this.buffer[23213] = (byte) 1;
        this.buffer[23214] = (byte) 1;
        this.buffer[23277] = (byte) 1;
        this.buffer[23278] = (byte) 1;
        this.buffer[23341] = (byte) 1;
        this.buffer[23342] = (byte) 1;
      }

      if (index == 1) {
        this.buffer[23209] = (byte) 1;
        this.buffer[23210] = (byte) 1;
        this.buffer[23273] = (byte) 1;
        this.buffer[23274] = (byte) 1;
        this.buffer[23337] = (byte) 1;
        this.buffer[23338] = (byte) 1;
      }

      if (index == 3) {
        this.buffer[22569] = (byte) 1;
        this.buffer[22570] = (byte) 1;
        this.buffer[22633] = (byte) 1;
        this.buffer[22634] = (byte) 1;
        this.buffer[22697] = (byte) 1;
        this.buffer[22698] = (byte) 1;
      }

      if (index == 5) {
        this.buffer[11121] = (byte) 1;
        this.buffer[11122] = (byte) 1;
        this.buffer[11185] = (byte) 1;
        this.buffer[11186] = (byte) 1;
        this.buffer[11249] = (byte) 1;
        this.buffer[11250] = (byte) 1;
      }

      if (index == 4) {
        this.buffer[11117] = (byte) 1;
        this.buffer[11118] = (byte) 1;
        this.buffer[11181] = (byte) 1;
        this.buffer[11182] = (byte) 1;
        this.buffer[11245] = (byte) 1;
        this.buffer[11246] = (byte) 1;
      }

      if (index == 6) {
        this.buffer[9205] = (byte) 1;
        this.buffer[9206] = (byte) 1;
        this.buffer[9269] = (byte) 1;
        this.buffer[9270] = (byte) 1;
        this.buffer[9333] = (byte) 1;
        this.buffer[9334] = (byte) 1;
      }

      if (index == 7) {
        this.buffer[8693] = (byte) 1;
        this.buffer[8694] = (byte) 1;
        this.buffer[8757] = (byte) 1;
        this.buffer[8758] = (byte) 1;
        this.buffer[8821] = (byte) 1;
        this.buffer[8822] = (byte) 1;
      }

      if (index == 8) {
        this.buffer[8177] = (byte) 1;
        this.buffer[8178] = (byte) 1;
        this.buffer[8241] = (byte) 1;
        this.buffer[8242] = (byte) 1;
        this.buffer[8305] = (byte) 1;
        this.buffer[8306] = (byte) 1;
      }

      // Indices 11 to 20 clear 2x2 blocks to 0 instead of setting them, for example 973, 974, 1037
      // and 1038.
      if (index == 11) {
        this.buffer[973] = (byte) 0;
        this.buffer[974] = (byte) 0;
        this.buffer[1037] = (byte) 0;
        this.buffer[1038] = (byte) 0;
      }

      if (index == 12) {
        this.buffer[1541] = (byte) 0;
        this.buffer[1542] = (byte) 0;
        this.buffer[1605] = (byte) 0;
        this.buffer[1606] = (byte) 0;
      }

      if (index == 13) {
        this.buffer[1753] = (byte) 0;
        this.buffer[1754] = (byte) 0;
        this.buffer[1817] = (byte) 0;
        this.buffer[1818] = (byte) 0;
      }

      if (index == 14) {
        this.buffer[998] = (byte) 0;
        this.buffer[999] = (byte) 0;
        this.buffer[1062] = (byte) 0;
        this.buffer[1063] = (byte) 0;
      }

      if (index == 15) {
        this.buffer[1584] = (byte) 0;
        this.buffer[1585] = (byte) 0;
        this.buffer[1648] = (byte) 0;
        this.buffer[1649] = (byte) 0;
      }

      if (index == 16) {
        this.buffer[985] = (byte) 0;
        this.buffer[986] = (byte) 0;
        this.buffer[1049] = (byte) 0;
        this.buffer[1050] = (byte) 0;
      }

      if (index == 17) {
        this.buffer[1551] = (byte) 0;
        this.buffer[1552] = (byte) 0;
        this.buffer[1615] = (byte) 0;
        this.buffer[1616] = (byte) 0;
      }

      if (index == 18) {
        this.buffer[1764] = (byte) 0;
        this.buffer[1765] = (byte) 0;
        this.buffer[1828] = (byte) 0;
        this.buffer[1829] = (byte) 0;
      }

      if (index == 19) {
        this.buffer[1009] = (byte) 0;
        this.buffer[1010] = (byte) 0;
        this.buffer[1073] = (byte) 0;
        this.buffer[1074] = (byte) 0;
      }

      if (index == 20) {
        this.buffer[1594] = (byte) 0;
        this.buffer[1595] = (byte) 0;
        this.buffer[1658] = (byte) 0;
        this.buffer[1659] = (byte) 0;
      }

    }
  }

  private void resetFrame() {
    // An altMode of 1 or less gives 12, anything higher gives 11. Both values fail the attackTimer
    // > 12 test in checkHit, so attack slots are ignored until the timer has been raised past 12.
    this.attackTimer = this.altMode <= 1 ? 12 : 11;
  }

  /**
   * Tests a 16x16 sprite at (mx, my) through its centre (mx + 8, my + 8). A hit needs both axis
   * distances to be at most 16, a square test rather than a circle. A shakeStep outside 0 to 2
   * matches but changes nothing.
   */
  private void checkHit(int mx, int my, int shakeStep) {
    // The bullet is tested first, so a bullet hit stops any attack slots from being checked.
    if (Math.abs(this.bulletData[1] - (mx + 8)) <= 16 && Math.abs(this.bulletData[2] - (my + 8)) <= 16) {
      if (shakeStep == 0) {
        this.flagA = 1;
      } else if (shakeStep == 1) {
        this.ammoCount = 1;
      } else if (shakeStep == 2) {
        this.flagC = 1;
      }

    } else {
      if (this.attackTimer > 12) {
        // attackSlots stores 3 shorts per slot: a nonzero active marker, then x, then y. Only the
        // first 4 slots, indices 0 to 11, are scanned.
        for (int i = 0; i < 4; ++i) {
          if (this.attackSlots[i * 3] != 0 && Math.abs(this.attackSlots[i * 3 + 1] - (mx + 8)) <= 16
              && Math.abs(this.attackSlots[i * 3 + 2] - (my + 8)) <= 16) {
            if (shakeStep == 0) {
              this.flagA = 1;
            } else if (shakeStep == 1) {
              this.ammoCount = 1;
            } else if (shakeStep == 2) {
              this.flagC = 1;
            }

            // Stops at the first matching slot, so one call applies its effect at most once.
            return;
          }
        }
      }

    }
  }

  /**
   * Ids with no case add nothing, but they still reach the best-score check and reset menuIndexD.
   */
  private void addScore(int id) {
    switch (id) {
      case 23: // '\027'
      case 3: // '\003'
      case 1: // '\001'
        this.score += 100;
        break;
      case 15: // '\017'
      case 7: // '\007'
      case 5: // '\005'
      case 2: // '\002'
        this.score += 500;
        break;
      case 17: // '\021'
      case 11: // '\013'
      case 10: // '\n'
      case 8: // '\b'
      case 6: // '\006'
      case 4: // '\004'
        this.score += 800;
        break;
      case 24: // '\030'
      case 14: // '\016'
      case 13: // '\r'
      case 9: // '\t'
        this.score += 1000;
        break;
      case 12: // '\f'
        this.score += 50;
        break;
      case 20: // '\024'
      case 16: // '\020'
        this.score += 2000;
        break;
      case 21: // '\025'
      case 19: // '\023'
        this.score += 1500;
        break;
      case 22: // '\026'
        this.score += 1800;
        break;
      case 26: // '\032'
        this.score += 2000;
        break;
      // the following cases fall through, adding each lower bonus in turn
      case 27: // '\033'
        // With the fall-through, id 27 adds 3000 + 300 + 800 + 500 = 4600, id 300 adds 300 + 800 +
        // 500 = 1600, id 800 adds 800 + 500 = 1300, and id 500 adds 500.
        this.score += 3000;
      case 300:
        this.score += 300;
      case 800:
        this.score += 800;
      case 500:
        this.score += 500;
    }

    // bestScore is not changed here, so menuIndexC stays 1 once the score passes it, and later
    // calls keep setting it. Nothing in this method sets it back to 0.
    if (this.score > this.bestScore) {
      this.menuIndexC = 1;
    }
    // Runs on every call, whatever the id, even when no points were added.
    this.menuIndexD = 0;
  }
}
