package unnamed;

import QQForum.InfoListener;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.PlayerListener;

final class GameCanvas extends FullCanvas implements Runnable, PlayerListener, InfoListener {
    public GameCanvas parent;
    //level array, 32 tiles per row
    public byte[] mapData;
    //40 slots of 7 shorts: in use, x, y, start x, start y / value, direction, type
    public short[] bulletData2 = new short[280];
    //pressed key bits
    protected static int keyState = 0;
    public Image sceneImage = null;
    //counts movement steps
    public static int animFrame;
    public Image layerImage = null;
    //current stage
    public byte stage = 0;
    //map scroll X
    public int scrollX = 0;
    //map scroll Y
    public int scrollY = 0;
    //topmost scroll Y reached, limits scrolling back down
    public int bonus = 0;
    //player x, y
    public int playerX = 0, playerY = 0;
    //tile image
    public Image imgFloor = null;
    //character pose, 0..7
    public int actionType = 0;
    public boolean attacking;
    public Graphics bufferGraphics = null;
    //draw count
    public byte drawCount;
    //set when the tile ahead slows the player, who then moves only every other frame
    public boolean onCeiling = false;

    //redraws one strip of tiles into the buffer: 0 top row, 1 bottom row, 2 left column, 3 right column, 4 whole screen
    private void drawTileStrip(int tileStrip) {
        switch (tileStrip) {
            case 0:
                for (int i = 0; i < 16; i++) {
                    // Row index is the top visible map row; (scrollY + 240) / 16 - 15 equals
                    // scrollY / 16 for any scrollY, and 32 is the map row width.
                    int tileIndex = i + scrollX / 16 + ((scrollY + 240) / 16 - 15) * 32;
                    int backIndex;
                    if ((backIndex = mapData[tileIndex]) < 0) {
                        // A negative byte is read as unsigned, so map values 128..255 still index
                        // the tile sheet; Math.abs has no effect on the masked value.
                        backIndex = Math.abs(backIndex & 0xFF);
                    }
                    
                    // The buffer is a 16x16-tile ring of 256x256 pixels, so screen cells wrap with
                    // % 256; for example scrollX 300 puts column i at buffer x ((i + 2) % 16) *
                    // 16.
                    bufferGraphics.setClip((i + scrollX % 256 / 16) % 16 * 16 * 4 / 4,
                            scrollY % 256 / 16 * 16 * 4 / 4, 16, 16);
                    
                    // The floor image is a sheet 16 tiles wide; tile value v maps to sheet column
                    // (v-1)%16 and row (v-1)/16, and the image is shifted so that tile lands in
                    // the clipped cell. Tile value 1 is the top-left tile of the sheet.
                    bufferGraphics.drawImage(imgFloor, ((i + scrollX % 256 / 16) % 16 - (backIndex - 1) % 16) * 16 * 4 / 4,
                            (scrollY % 256 / 16 - (backIndex - 1) / 16) * 16 * 4 / 4, 0);
                }
                //draw top
                break;
            case 1:
                for (int i = 0; i < 16; i++) {
                    // Row below the 15 visible rows, drawn ahead so it is ready when the view
                    // scrolls down.
                    int tileIndex = i + scrollX / 16 + (scrollY + 240) / 16 * 32;
                    int backIndex;
                    if ((backIndex = mapData[tileIndex]) < 0) {
                        backIndex = Math.abs(backIndex & 0xFF);
                    }
                    
                    bufferGraphics.setClip((i + scrollX % 256 / 16) % 16 * 16 * 4 / 4,
                            (scrollY + 240) % 256 / 16 * 16 * 4 / 4, 16, 16);
                    
                    bufferGraphics.drawImage(imgFloor, ((i + scrollX % 256 / 16) % 16 - (backIndex - 1) % 16) * 16 * 4 / 4,
                            ((scrollY + 240) % 256 / 16 - (backIndex - 1) / 16) * 16 * 4 / 4, 0);
                }
                //draw bottom
                break;
            case 2:
                for (int i = 0; i < 16; i++) {
                    // Column at scrollX / 16, the leftmost visible column, reached via (scrollX +
                    // 240) / 16 - 15.
                    int tileIndex = (i + scrollY / 16) * 32 + (scrollX + 240) / 16 - 15;
                    int backIndex;
                    if ((backIndex = mapData[tileIndex]) < 0) {
                        backIndex = Math.abs(backIndex & 0xFF);
                    }
                    
                    bufferGraphics.setClip(scrollX % 256 / 16 * 16 * 4 / 4,
                            (i + scrollY % 256 / 16) % 16 * 16 * 4 / 4, 16, 16);
                    bufferGraphics.drawImage(imgFloor, (scrollX % 256 / 16 - (backIndex - 1) % 16) * 16 * 4 / 4,
                            ((i + scrollY % 256 / 16) % 16 - (backIndex - 1) / 16) * 16 * 4 / 4, 0);
                }
                //draw left
                break;
            case 3:
                for (int i = 0; i < 16; i++) {
                    // Column just right of the 15 visible columns.
                    int tileIndex = (i + scrollY / 16) * 32 + (scrollX + 240) / 16;
                    int backIndex;
                    if ((backIndex = mapData[tileIndex]) < 0) {
                        backIndex = Math.abs(backIndex & 0xFF);
                    }
                    
                    bufferGraphics.setClip((scrollX + 240) % 256 / 16 * 16 * 4 / 4,
                            (i + scrollY % 256 / 16) % 16 * 16 * 4 / 4, 16, 16);
                    bufferGraphics.drawImage(imgFloor, ((scrollX + 240) % 256 / 16 - (backIndex - 1) % 16) * 16 * 4 / 4,
                            ((i + scrollY % 256 / 16) % 16 - (backIndex - 1) / 16) * 16 * 4 / 4, 0);
                }
                //draw right
                break;
            case 4:
                // Redraws all 16x16 cells; mapData must hold at least 16 columns and 16 rows from
                // the scroll position.
                for (int col = 0; col < 16; col++) {
                    for (int row = 0; row < 16; row++) {
                        int tileIndex = col + scrollX / 16 + (row + scrollY / 16) * 32;
                        int backIndex;
                        if ((backIndex = mapData[tileIndex]) < 0) {
                            backIndex = Math.abs(backIndex & 0xFF);
                        }
                        
                        bufferGraphics.setClip((col + scrollX % 256 / 16) % 16 * 16 * 4 / 4,
                                (row + scrollY % 256 / 16) % 16 * 16 * 4 / 4, 16, 16);
                        bufferGraphics.drawImage(imgFloor, ((col + scrollX % 256 / 16) % 16 - (backIndex - 1) % 16) * 16 * 4 / 4,
                                ((row + scrollY % 256 / 16) % 16 - (backIndex - 1) / 16) * 16 * 4 / 4, 0);
                    }
                }
                //draw whole screen
                break;
            default:
                break;
        }
    }
    
    /**
     * Moves the player or scrolls the map by 4 pixels from keyState, checking the tile ahead
     * first, and turns actionType one step per call towards the pose for the direction pressed.
     * Diagonal keys take precedence over the single-direction keys.
     */
    private void updatePosition() {
        int u = 0;
        int d = 0;
        int l = 0;
        int r = 0;
        //diagonal keys
        if ((keyState & 2) != 0) {
            u = 1;
            l = 1;
        } else if ((keyState & 8) != 0) {
            u = 1;
            r = 1;
        } else if ((keyState & 0x80) != 0) {
            d = 1;
            l = 1;
        } else if ((keyState & 0x200) != 0) {
            d = 1;
            r = 1;
        } else {
            if ((keyState & 0x800) != 0 || (keyState & 0x100) != 0) {
                d = 1;
            }
            if ((keyState & 0x400) != 0 || (keyState & 4) != 0) {
                u = 1;
            }
            if ((keyState & 0x2000) != 0 || (keyState & 0x40) != 0) {
                r = 1;
            }
            if ((keyState & 0x1000) != 0 || (keyState & 0x10) != 0) {
                l = 1;
            }
        }
        // Up and right pressed together via separate keys land here as well as the diagonal key.
        if (u != 0 && r != 0) {
            animFrame++;
            
            // Only tile results 0 and 1 let the player move; any other value blocks the step.
            // Result 1 slows the player.
            if (tileCollision(scrollX + playerX + 16, scrollY + playerY, 2, 0) == 0 || tileCollision(scrollX + playerX + 16, scrollY + playerY, 2, 0) == 1) {
                onCeiling = tileCollision(scrollX + playerX + 16, scrollY + playerY, 2, 0) != 0;
                
                //scroll up
                if (playerY <= 64 && scrollY > 16) {
                    if (scrollY > 16) {
                        // When slowed, the move happens only on even drawCount values, which
                        // halves the speed.
                        if (!onCeiling || drawCount % 2 == 0) {
                            scrollY -= 4;
                        }
                        
                        // After the 4-pixel step crosses into a new tile row (scrollY % 16 goes
                        // from 0 to 12), that row is drawn at the top of the buffer.
                        if (scrollY % 16 == 12) {
                            drawTileStrip(0);
                        }
                    }
                    
                    // bonus keeps the smallest scrollY reached; scrolling down is later limited to
                    // 60 pixels past it.
                    if (scrollY < bonus) {
                        bonus = scrollY;
                    }
                } else if (!onCeiling || drawCount % 2 == 0) {
                    playerY -= 4;
                }
                
                //scroll right
                if (playerX >= 160 && scrollX < 260) {
                    if (scrollX < 272) {
                        if (!onCeiling || drawCount % 2 == 0) {
                            scrollX += 4;
                        }
                        
                        // Crossing to a new tile column (scrollX % 16 becomes 4) draws the new
                        // right column.
                        if (scrollX % 16 == 4) {
                            drawTileStrip(3);
                        }
                    }
                } else if (!onCeiling || drawCount % 2 == 0) {
                    playerX += 4;
                }
            }
            
            //turn towards pose 1
            if (actionType == 1) {
                return;
            }
            
            if (actionType < 5 && actionType != 0) {
                actionType--;
            } else {
                actionType++;
            }
            
            if (actionType == 8) {
                actionType = 0;
            }
        } else if (u != 0 && l != 0) {
            animFrame++;
            
            if (tileCollision(scrollX + playerX + 8, scrollY + playerY, 3, 0) == 0 || tileCollision(scrollX + playerX + 8, scrollY + playerY, 3, 0) == 1) {
                onCeiling = tileCollision(scrollX + playerX + 8, scrollY + playerY, 3, 0) != 0;
                
                //scroll up
                if (playerY <= 64 && scrollY > 16) {
                    if (scrollY > 16) {
                        if (!onCeiling || drawCount % 2 == 0) {
                            scrollY -= 4;
                        }
                        
                        if (scrollY % 16 == 12) {
                            drawTileStrip(0);
                        }
                    }
                    
                    if (scrollY < bonus) {
                        bonus = scrollY;
                    }
                } else if (!onCeiling || drawCount % 2 == 0) {
                    playerY -= 4;
                }
                
                //scroll left
                if (playerX <= 64 && scrollX > 0) {
                    if (scrollX > 0) {
                        if (!onCeiling || drawCount % 2 == 0) {
                            scrollX -= 4;
                        }
                        
                        if (scrollX % 16 == 12) {
                            drawTileStrip(2);
                        }
                    }
                } else if ((!onCeiling || drawCount % 2 == 0) && playerX > 0) {
                    playerX -= 4;
                }
            }
            
            //turn towards pose 7
            if (actionType == 7) {
                return;
            }
            
            if (actionType < 4) {
                actionType--;
            } else {
                actionType++;
            }
            
            if (actionType == -1) {
                actionType = 7;
            }
        } else if (d != 0 && l != 0) {
            animFrame++;
            
            // While attacking, downward movement is allowed only while playerY is at most 220.
            if ((tileCollision(scrollX + playerX + 8, scrollY + playerY + 24, 4, 0) == 0 || tileCollision(scrollX + playerX + 8, scrollY + playerY + 24, 4, 0) == 1) && (!attacking || playerY <= 220)) {
                onCeiling = tileCollision(scrollX + playerX + 8, scrollY + playerY + 24, 4, 0) != 0;
                
                //scroll down
                if (playerY >= 160 && playerY >= 216) {
                    // scrollY never goes past 2600, and never more than 60 pixels below bonus; for
                    // example with bonus 1000, scrolling down stops at scrollY 1060.
                    if (scrollY < 2600 && scrollY - bonus < 60) {
                        if (!onCeiling || drawCount % 2 == 0) {
                            scrollY += 4;
                        }
                        
                        // Crossing into a new tile row at the bottom draws that row (scrollY % 16
                        // becomes 4).
                        if (scrollY % 16 == 4) {
                            drawTileStrip(1);
                        }
                    }
                } else if (!onCeiling || drawCount % 2 == 0) {
                    playerY += 4;
                }
                
                //scroll left
                if (playerX <= 64 && scrollX > 0) {
                    if (scrollX > 0) {
                        if (!onCeiling || drawCount % 2 == 0) {
                            scrollX -= 4;
                        }
                        
                        if (scrollX % 16 == 12) {
                            drawTileStrip(2);
                        }
                    }
                } else if ((!onCeiling || drawCount % 2 == 0) && playerX > 0) {
                    playerX -= 4;
                }
            }
            
            //turn towards pose 5
            if (actionType == 5) {
                return;
            }
            
            if (actionType < 5 && actionType != 0) {
                actionType++;
            } else {
                actionType--;
            }
            
            if (actionType == -1) {
                actionType = 7;
            }
        } else if (d != 0 && r != 0) {
            animFrame++;
            
            if ((tileCollision(scrollX + playerX + 16, scrollY + playerY + 24, 5, 0) == 0 || tileCollision(scrollX + playerX + 16, scrollY + playerY + 24, 5, 0) == 1) && (!attacking || playerY <= 220)) {
                onCeiling = tileCollision(scrollX + playerX + 16, scrollY + playerY + 24, 5, 0) != 0;
                
                //scroll down
                if (playerY >= 160 && playerY >= 216) {
                    if (scrollY < 2600 && scrollY - bonus < 60) {
                        if (!onCeiling || drawCount % 2 == 0) {
                            scrollY += 4;
                        }
                        
                        if (scrollY % 16 == 4) {
                            drawTileStrip(1);
                        }
                    }
                } else if (!onCeiling || drawCount % 2 == 0) {
                    playerY += 4;
                }
                
                //scroll right
                if (playerX >= 160 && scrollX < 260) {
                    if (scrollX < 272) {
                        if (!onCeiling || drawCount % 2 == 0) {
                            scrollX += 4;
                        }
                        
                        if (scrollX % 16 == 4) {
                            drawTileStrip(3);
                        }
                    }
                } else if (!onCeiling || drawCount % 2 == 0) {
                    playerX += 4;
                }
            }
            
            //turn towards pose 3
            if (actionType == 3) {
                return;
            }
            
            // Pose 3 is reached by counting up from 0..2 and down from 4..7, with no wrap needed.
            if (actionType > 3) {
                actionType--;
            } else {
                actionType++;
            }
        } else {
            //up
            if (u != 0) {
                animFrame++;
                
                if (tileCollision(scrollX + playerX, scrollY + playerY, 1, 0) == 0 || tileCollision(scrollX + playerX, scrollY + playerY, 1, 0) == 1) {
                    
                    //spots on stage 5 that cannot be entered
                    if (stage == 5 && ((scrollX + playerX < 100) && (scrollY + playerY > 2380) && (scrollY + playerY < 2432)
                            || ((scrollX + playerX < 148) && (scrollX + playerX > 128) && (scrollY + playerY > 2380) && (scrollY + playerY < 2432))
                            || ((scrollX + playerX < 360) && (scrollX + playerX > 340) && (scrollY + playerY > 2360) && (scrollY + playerY < 2400))
                            || ((scrollX + playerX < 404) && (scrollX + playerX > 384) && (scrollY + playerY > 2360) && (scrollY + playerY < 2400))
                            )) {
                    } else {
                        onCeiling = tileCollision(scrollX + playerX, scrollY + playerY, 1, 0) != 0;
                        
                        if (playerY <= 64 && scrollY > 16) {
                            if (scrollY > 16) {
                                if (!onCeiling || drawCount % 2 == 0) {
                                    scrollY -= 4;
                                }
                                
                                if (scrollY % 16 == 12) {
                                    drawTileStrip(0);
                                }
                            }
                        } else if (!onCeiling || drawCount % 2 == 0) {
                            playerY -= 4;
                        }
                        
                        if (scrollY < bonus) {
                            bonus = scrollY;
                        }
                    }
                }
                
                //turn towards pose 0
                if (actionType != 0) {
                    if (actionType < 4) {
                        actionType--;
                    } else {
                        actionType++;
                    }
                    
                    if (actionType == 8) {
                        actionType = 0;
                    }
                }
            }
            
            //down
            if (d != 0) {
                animFrame++;
                
                if ((tileCollision(scrollX + playerX, scrollY + playerY + 24, 1, 0) == 0 || tileCollision(scrollX + playerX, scrollY + playerY + 24, 1, 0) == 1) && (!attacking || playerY <= 220)) {
                    
                    //spots on stage 5 that cannot be entered
                    if (stage == 5 && ((scrollX + playerX < 100) && (scrollY + playerY > 2300) && (scrollY + playerY < 2372)
                            || ((scrollX + playerX < 148) && (scrollX + playerX > 128) && (scrollY + playerY > 2300) && (scrollY + playerY < 2372))
                            || ((scrollX + playerX < 360) && (scrollX + playerX > 340) && (scrollY + playerY > 2260) && (scrollY + playerY < 2300))
                            || ((scrollX + playerX < 404) && (scrollX + playerX > 384) && (scrollY + playerY > 2260) && (scrollY + playerY < 2300))
                            )) {
                    } else {
                        onCeiling = tileCollision(scrollX + playerX, scrollY + playerY + 24, 1, 0) != 0;
                        
                        //scroll down
                        if (playerY >= 160 && playerY >= 216) {
                            if (scrollY < 2600 && scrollY - bonus < 60) {
                                if (!onCeiling || drawCount % 2 == 0) {
                                    scrollY += 4;
                                }
                                
                                if (scrollY % 16 == 4) {
                                    drawTileStrip(1);
                                }
                            }
                        } else if (!onCeiling || drawCount % 2 == 0) {
                            playerY += 4;
                        }
                    }
                    
                    //turn towards pose 4
                    if (actionType != 4) {
                        if (actionType < 4) {
                            actionType++;
                        } else {
                            actionType--;
                        }
                        
                        if (actionType == -1) {
                            actionType = 7;
                        }
                    }
                }
            }
            
            //left
            if (l != 0) {
                animFrame++;
                
                if (tileCollision(scrollX + playerX, scrollY + playerY, 0, 0) == 0 || tileCollision(scrollX + playerX, scrollY + playerY, 0, 0) == 1) {
                    
                    onCeiling = tileCollision(scrollX + playerX, scrollY + playerY, 0, 0) != 0;
                    
                    //scroll left
                    if (playerX <= 64 && scrollX > 0) {
                        if (scrollX > 0) {
                            if (!onCeiling || drawCount % 2 == 0) {
                                scrollX -= 4;
                            }
                            
                            if (scrollX % 16 == 12) {
                                drawTileStrip(2);
                            }
                        }
                    } else if ((!onCeiling || drawCount % 2 == 0) && playerX > 0) {
                        playerX -= 4;
                    }
                }
                
                //turn towards pose 6
                if (actionType != 6) {
                    if (actionType > 2 && actionType != 7) {
                        actionType++;
                    } else {
                        actionType--;
                    }
                    
                    if (actionType == -1) {
                        actionType = 7;
                    }
                }
            }
            
            //right
            if (r != 0) {
                animFrame++;
                
                // The probe sits 24 pixels right of the player's left edge, at the far side of the
                // sprite.
                if (tileCollision(scrollX + playerX + 24, scrollY + playerY, 0, 0) == 0 || tileCollision(scrollX + playerX + 24, scrollY + playerY, 0, 0) == 1) {
                    
                    onCeiling = tileCollision(scrollX + playerX + 24, scrollY + playerY, 0, 0) != 0;
                    
                    //scroll right
                    if (playerX >= 160 && scrollX < 260) {
                        if (scrollX < 272) {
                            if (!onCeiling || drawCount % 2 == 0) {
                                scrollX += 4;
                            }
                            
                            if (scrollX % 16 == 4) {
                                drawTileStrip(3);
                            }
                        }
                    } else if (!onCeiling || drawCount % 2 == 0) {
                        playerX += 4;
                    }
                }
                
                //turn towards pose 2
                if (actionType != 2) {
                    if (actionType < 6 && actionType > 2) {
                        actionType--;
                    } else {
                        actionType++;
                    }
                    
                    if (actionType == 8) {
                        actionType = 0;
                    }
                }
            }
        }
    }
    
    //takes the first free slot of bulletData2, returns its index or 100 when all 40 are taken
    private short addBullet(short x, short y, short direction, short type, int value) {
        for (short slot = 0; slot < 40; slot++) {
            if (this.bulletData2[slot * 7] != 0) {
                continue;
            }
            // Types 1, 3, 15 and 16 fall through and store x, y unchanged as both position and
            // start position.
            if (type == 1 || type == 3 || type == 15 || type == 16) {
                //starts at the given point
            } else if (type == 2 || type == 14 || type == 13) {
                //offset by direction
                switch (direction) {
                    case 0:
                        x += 12;
                        break;
                    case 1:
                        x += 16;
                        y += 4;
                        break;
                    case 2:
                        x += 20;
                        y += 8;
                        break;
                    case 3:
                        x += 24;
                        y += 20;
                        break;
                    case 4:
                        x += 12;
                        y += 24;
                        break;
                    case 5:
                        x -= 2;
                        y += 22;
                        break;
                    case 6:
                        x -= 4;
                        y += 8;
                        break;
                    case 7:
                        x += 2;
                        break;
                    default:
                        break;
                }
                x -= 4;
                y -= 4;
            } else if (type == 4 || type == 8 || type == 12) {
                // Types 4, 8 and 12 set start x to 0 and leave field 4 untouched, so it keeps
                // whatever the slot held last.
                this.bulletData2[slot * 7] = 1;
                this.bulletData2[slot * 7 + 1] = x;
                this.bulletData2[slot * 7 + 2] = y;
                this.bulletData2[slot * 7 + 3] = 0;
                this.bulletData2[slot * 7 + 5] = direction;
                this.bulletData2[slot * 7 + 6] = type;
                return slot;
            } else if (type == 5) {
                //offset by direction
                switch (direction) {
                    case 0:
                        x += 12;
                        break;
                    case 1:
                        x += 16;
                        y += 8;
                        break;
                    case 2:
                        x += 20;
                        y += 12;
                        break;
                    case 3:
                        x += 24;
                        y += 24;
                        break;
                    case 4:
                        x += 12;
                        y += 28;
                        break;
                    case 5:
                        x -= 2;
                        y += 26;
                        break;
                    case 6:
                        x -= 4;
                        y += 12;
                        break;
                    case 7:
                        x += 2;
                        break;
                    default:
                        break;
                }
            } else if (type == 6 || type == 7) {
                this.bulletData2[slot * 7] = 1;
                this.bulletData2[slot * 7 + 1] = x;
                this.bulletData2[slot * 7 + 2] = y;
                this.bulletData2[slot * 7 + 3] = 0;
                this.bulletData2[slot * 7 + 5] = direction;
                this.bulletData2[slot * 7 + 6] = type;
                return slot;
            } else if (type == 9 || type == 10) {
                this.bulletData2[slot * 7] = 1;
                this.bulletData2[slot * 7 + 1] = x;
                this.bulletData2[slot * 7 + 2] = y;
                this.bulletData2[slot * 7 + 3] = 0;
                // Types 9 and 10 store the caller's value in field 4 instead of a start y; the
                // cast keeps only the low 16 bits.
                this.bulletData2[slot * 7 + 4] = (short) value;
                this.bulletData2[slot * 7 + 5] = direction;
                this.bulletData2[slot * 7 + 6] = type;
                return slot;
            } else if (type == 11) {
                //offset by direction
                switch (direction) {
                    case 0:
                        x += 12;
                        break;
                    case 1:
                        x += 16;
                        y += 8;
                        break;
                    case 2:
                        x += 20;
                        y += 12;
                        break;
                    case 3:
                        x += 24;
                        y += 24;
                        break;
                    case 4:
                        x += 12;
                        y += 28;
                        break;
                    case 5:
                        x -= 2;
                        y += 26;
                        break;
                    case 6:
                        x -= 4;
                        y += 12;
                        break;
                    case 7:
                        x += 2;
                        break;
                    default:
                        break;
                }
            } else {
                // An unknown type returns the index without marking the slot used, so the slot
                // stays free.
                return slot;
            }
            //position and start position
            this.bulletData2[slot * 7] = 1;
            this.bulletData2[slot * 7 + 3] = x;
            this.bulletData2[slot * 7 + 1] = x;
            this.bulletData2[slot * 7 + 4] = y;
            this.bulletData2[slot * 7 + 2] = y;
            this.bulletData2[slot * 7 + 5] = direction;
            this.bulletData2[slot * 7 + 6] = type;
            return slot;
        }
        return 100;
    }
}
