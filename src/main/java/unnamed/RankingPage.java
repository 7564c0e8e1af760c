/*
 * Runs a screen with three modes picked by mode: 0 lists achievements with a scrolling cursor,
 * marks those reached and shows the best score; 1 shows a paged prompt to upload the best score; 2
 * shows the upload reply held in serverReply. setState picks the mode and remembers it in
 * returnMode. paint reads keys and draws for the current mode, then draws the soft keys. The list
 * is redrawn only while needRedraw is set, but the prompt and result repaint on every call.
 * pageIndex is moved by keys and bounded by pageCount, which drawPagedText recomputes on each
 * draw.
 */
package unnamed;

import QQForum.QQForum_2;

import javax.microedition.lcdui.Image;

final class RankingPage {
   GameCanvas canvas;
   /**
    * Set by setState and by up, down and confirm in the list; cleared once the list is drawn, so
    * later calls skip drawing until something changes.
    */
   boolean needRedraw;
   /**
    * Written into owner.state when back is pressed on the upload prompt and returnMode is 1.
    */
   int returnState;
   /**
    * 0 list, 1 upload prompt, 2 upload result; paint and drawSoftKeys switch on it.
    */
   int mode;
   int returnMode;
   int pageCount;
   int pageIndex;
   /**
    * Absolute entry index, 0..entryCount-1, not a screen row; the row is worked out when drawing.
    */
   int cursor;
   Image cursorIcon;
   Image markIcon;
   String[] serverReply;
   /**
    * Must not exceed the length of the title, description and width arrays, which all have 11
    * items.
    */
   int entryCount;
   String[] achievementTitles;
   String[] achievementDescriptions;
   int[] descriptionWidths;
   int visibleRows;
   /**
    * Index of the first shown entry, 0..entryCount-visibleRows; endIndex is the exclusive end of
    * the shown range.
    */
   int scrollOffset;
   int endIndex;
   int titleX;
   int scoreX;
   int achieveX;
   int headerY;
   int listY;
   int descY;
   private final GameCanvas owner;

   public RankingPage(GameCanvas owner, GameCanvas canvas) {
      this.owner = owner;
      // With 11 entries and 8 visible rows the list scrolls, so scrollOffset runs from 0 to 3.
      this.entryCount = 11;
      this.achievementTitles = new String[]{"五星上将", "终极武器", "一箭三雕", "第一关达人", "第二关达人", "第三关达人", "第四关达人", "第五关达人", "第六关达人", "特种兵", "初出茅庐"};
      this.achievementDescriptions = new String[]{"不续关通关", "将导弹升至最高级", "一颗炸弹炸死三名敌兵", "获得该关所有隐藏星", "获得该关所有隐藏星", "获得该关所有隐藏星", "一命干掉第四关的BOSS", "获得该关所有隐藏星", "获得该关所有隐藏星", "游戏通关(可续关)", "解救一名人质"};
      this.descriptionWidths = new int[]{5, 8, 10, 9, 9, 9, 10, 9, 9, 8, 6};
      this.visibleRows = 8;
      this.scrollOffset = 0;
      this.endIndex = this.entryCount;
      this.titleX = 10;
      this.scoreX = owner.screenWidth / 2;
      // Leaves three character cells at the right edge; e.g. screenWidth 240 and charWidth 12 give
      // achieveX 204.
      this.achieveX = owner.screenWidth - owner.charWidth * 3;
      this.headerY = 20;
      this.listY = 40;
      this.descY = 200;
      this.mode = 0;
      this.returnMode = 0;
      this.cursor = 0;
      this.canvas = canvas;
      this.needRedraw = true;
   }

   /**
    * updateAndDrawList reloads both images whenever cursorIcon is null, so dropping them here is
    * undone on the next list draw.
    */
   private void releaseImages() {
      this.cursorIcon = null;
      this.markIcon = null;
   }

   /**
    * returnMode remembers the mode that was entered, so back on the upload prompt or the result
    * screen can go back to it.
    */
   public final void setState(int mode, int returnState) {
      this.returnState = returnState;
      this.mode = mode;
      this.returnMode = mode;
      this.needRedraw = true;
      this.pageIndex = 0;
      // When scoreUploaded is 0, asking for the list opens the upload prompt instead.
      if (this.mode == 0 && this.owner.scoreUploaded == 0) {
         this.mode = 1;
      }

   }

   public final void paint() {
      // The current translation is saved and undone so the modes draw in absolute screen
      // coordinates, then restored before the soft keys are drawn.
      int translateX = this.canvas.currentGraphics.getTranslateX();
      int translateY = this.canvas.currentGraphics.getTranslateY();
      this.canvas.currentGraphics.translate(0 - translateX, 0 - translateY);
      this.canvas.currentGraphics.setClip(0, 0, 320, 240);
      switch(this.mode) {
      case 0:
         this.updateAndDrawList();
         break;
      case 1:
         this.updateUpload();
         break;
      case 2:
         this.drawResult();
      }

      this.canvas.currentGraphics.translate(translateX, translateY);
      this.drawSoftKeys();
   }

   private void updateUpload() {
      try {
         if (GameCanvas.isUpPressed()) {
            // Up and down turn the text page, clamped to 0..pageCount-1; pageCount comes from
            // the previous drawPagedText call, and is 0 before the first, when the page stays 0.
            this.pageIndex = --this.pageIndex < 0 ? 0 : this.pageIndex;
         }

         if (GameCanvas.isDownPressed()) {
            // Clamps to pageCount-1 but not below 0, so a single-page or not-yet-measured text
            // keeps page 0.
            this.pageIndex = ++this.pageIndex > this.pageCount - 1 ? Math.max(this.pageCount - 1, 0) : this.pageIndex;
         }

         if (this.owner.isConfirmPressed()) {
            // Sends the best score as a decimal string, then switches to the result page, which
            // starts on its first page.
            QQForum_2.uploadScoreGate("" + this.owner.bestScore, "", "", "1", Integer.parseInt("008"), Integer.parseInt("133"), Jackal.instance);
            this.mode = 2;
            this.pageIndex = 0;
         }

         if (this.owner.isBackPressed()) {
            // Back goes to where the prompt came from: returnMode 1 sets the owner's state
            // from returnState, returnMode 0 returns to the list.
            if (this.returnMode == 1) {
               this.owner.state = (byte)this.returnState;
            } else if (this.returnMode == 0) {
               this.mode = 0;
            }

            this.owner.drawSoftKeys("", "");
            this.releaseImages();
         }
      } catch (Exception e) {
         GameCanvas.logDebug("--------QQscoremanager---er" + e);
      }

      String message = "恭喜您获得" + this.owner.bestScore + "点QQ游戏积分！免费上传（不含通信费）QQ游戏积分，挑战QQ手游PK台， PK英雄榜，赢取大奖！";
      this.owner.currentGraphics.setColor(0, 0, 0);
      this.owner.currentGraphics.fillRect(0, 0, this.owner.screenWidth, this.owner.screenHeight);
      // The text box is 200 pixels wide and centred; on a 320-pixel screen x is (320-200)/2 = 60.
      this.drawPagedText(message, (this.owner.screenWidth - 200) / 2, this.owner.fontHeight * 2, 200, 170, 1);
      this.owner.currentGraphics.setColor(255, 255, 255);
      // Centred by assuming a five-cell title; >> 1 halves the leftover width.
      this.owner.drawShadowText("QQ游戏积分", this.owner.screenWidth - this.owner.cjkCharWidth * 5 >> 1, this.owner.fontHeight);
   }

   private void updateAndDrawList() {
      try {
         // The images load once and stay until releaseImages; a load failure is ignored.
         if (this.cursorIcon == null) {
            this.cursorIcon = Image.createImage("/kp0.png");
            this.markIcon = Image.createImage("/kp1.png");
         }
      } catch (Exception ignored) {
      }

      // The switch to the prompt takes effect on the next paint; this call still finishes drawing
      // the list.
      if (this.owner.bestScore > 0 && this.canvas.isConfirmPressed()) {
         this.mode = 1;
         this.needRedraw = true;
      }

      // Leaving sets canvas.state to 2 and frees the images, and nothing is drawn on that call.
      if (this.canvas.isBackPressed()) {
         this.canvas.state = 2;
         this.releaseImages();
      } else {
         if (GameCanvas.isDownPressed()) {
            // Down moves the cursor down. When the list is longer than the window, the cursor
            // goes down to the last visible row, then the window scrolls, then it wraps to the
            // top.
            if (this.entryCount > this.visibleRows) {
               // Trace for 11 entries: cursor 0..7 with offset 0, then each press raises both, to
               // cursor 10 and offset 3, and the next press resets both to 0.
               if (this.cursor < this.visibleRows - 1) {
                  ++this.cursor;
               } else if (this.scrollOffset >= this.entryCount - this.visibleRows) {
                  // at the end of the list: wrap back to the top
                  if (this.scrollOffset == this.entryCount - this.visibleRows) {
                     this.cursor = 0;
                     this.scrollOffset = 0;
                  }
               } else {
                  ++this.scrollOffset;
                  ++this.cursor;
               }
            } else {
               ++this.cursor;
               if (this.cursor > this.entryCount - 1) {
                  this.cursor = 0;
               }
            }

            this.needRedraw = true;
         }

         if (GameCanvas.isUpPressed()) {
            // Up mirrors down: scroll up while scrollOffset > 0, else move up, and wrap from
            // entry 0 to the last entry with the window at its bottom.
            if (this.entryCount > this.visibleRows) {
               // Both drop together, so cursor minus scrollOffset stays 7 while the list is
               // scrolled; e.g. cursor 10, offset 3 becomes cursor 9, offset 2.
               if (this.scrollOffset > 0) {
                  --this.cursor;
                  --this.scrollOffset;
               } else if (this.scrollOffset == 0) {
                  if (this.cursor > 0) {
                     this.cursor = this.cursor - 1;
                  } else {
                     // at the top of the list: wrap to the last entry
                     this.scrollOffset = this.entryCount - this.visibleRows;
                     this.cursor = this.entryCount - 1;
                  }
               }
            } else {
               --this.cursor;
               if (this.cursor < 0) {
                  this.cursor = this.entryCount - 1;
               }
            }

            this.needRedraw = true;
         }

         if (this.needRedraw) {
            System.out.println("draw");
            this.canvas.currentGraphics.setColor(0, 0, 0);
            this.canvas.currentGraphics.fillRect(0, 0, this.canvas.screenWidth, this.canvas.screenHeight);
            this.canvas.drawShadowText("ARCADE达人堂", (this.canvas.screenWidth - this.canvas.charWidth * 6) / 2, 2);
            this.canvas.drawStringWhite("称号", this.titleX, this.headerY);
            this.canvas.drawStringWhite("达成", this.achieveX, this.headerY);
            if (this.entryCount > this.visibleRows) {
               // endIndex is recomputed only when the list scrolls; otherwise it stays at
               // entryCount from the constructor. Offset 3 gives endIndex 11.
               this.endIndex = this.scrollOffset + this.visibleRows;
            }

            // Entry row y is listY plus (row - scrollOffset) * rowHeight, so the first shown entry
            // is always at listY.
            int rowHeight = this.canvas.lineHeight + 5;

            for(int row = this.scrollOffset; row < this.endIndex; ++row) {
               this.canvas.currentGraphics.setClip(0, 0, 320, 240);
               this.canvas.drawStringWhite(this.achievementTitles[row], this.titleX, this.listY + (row - this.scrollOffset) * rowHeight);
               // achievementFlags is indexed like achievementTitles, and a value of 1 means that
               // achievement has been reached.
               if (this.canvas.achievementFlags[row] == 1) {
                  this.canvas.currentGraphics.drawImage(this.markIcon, this.achieveX + 3, this.listY + (row - this.scrollOffset) * rowHeight, 20);
               }
            }

            this.canvas.currentGraphics.setClip(0, 0, 320, 240);
            int bottomGap = 5;
            if (this.entryCount > this.visibleRows) {
               bottomGap = 10;
            }

            // The best score row sits just below the last shown row; with 8 rows, lineHeight 15
            // and gap 10 it is at 40 + 8*20 + 10 = 210.
            this.canvas.drawStringWhite("最高分", 10, this.listY + (this.endIndex - this.scrollOffset) * rowHeight + bottomGap);
            this.canvas.drawStringWhite("" + this.canvas.bestScore, this.scoreX, this.listY + (this.endIndex - this.scrollOffset) * rowHeight + bottomGap);
            // descriptionWidths[cursor] is the description's width in character cells, used to centre
            // it; it must stay the same length as achievementDescriptions.
            this.canvas.drawStringWhite(this.achievementDescriptions[this.cursor], (this.canvas.screenWidth - this.canvas.charWidth * this.descriptionWidths[this.cursor]) / 2, this.descY);
            // The frame around the list is drawn only when it scrolls.
            if (this.entryCount > this.visibleRows) {
               this.canvas.currentGraphics.drawLine(this.titleX, this.listY - 1, this.canvas.screenWidth - 2, this.listY - 1);
               this.canvas.currentGraphics.drawLine(this.titleX - 1, this.listY, this.titleX - 1, this.listY + (this.endIndex - this.scrollOffset) * rowHeight);
               this.canvas.currentGraphics.drawLine(this.titleX, this.listY + (this.endIndex - this.scrollOffset) * rowHeight + 1, this.canvas.screenWidth - 2, this.listY + (this.endIndex - this.scrollOffset) * rowHeight + 1);
               this.canvas.currentGraphics.drawLine(this.canvas.screenWidth - 2, this.listY + (this.endIndex - this.scrollOffset) * rowHeight, this.canvas.screenWidth - 2, this.listY);
            }

            // Because cursor minus scrollOffset is 7 whenever scrollOffset > 0, clamping the
            // cursor to the last row gives its true screen row, e.g. cursor 9 at offset 2 is row
            // 7.
            int cursorRow = this.cursor;
            if (this.cursor >= this.visibleRows) {
               cursorRow = this.visibleRows - 1;
            }

            // The clip is a 6 by 13 window and the image is drawn 45 pixels to the left, so only
            // the part of cursorIcon that falls in that window shows.
            this.canvas.currentGraphics.setClip(2, this.listY + cursorRow * rowHeight, 6, 13);
            this.canvas.currentGraphics.drawImage(this.cursorIcon, -45, this.listY + cursorRow * rowHeight, 20);
            if (this.entryCount > this.visibleRows) {
               // scroll arrows below and above the list
               if (this.endIndex < this.entryCount) {
                  this.canvas.currentGraphics.setClip(this.canvas.screenWidth / 2, this.listY + (this.endIndex - this.scrollOffset) * rowHeight + 2, 12, 8);
                  this.canvas.currentGraphics.drawImage(this.cursorIcon, this.canvas.screenWidth / 2 - 15, this.listY + (this.endIndex - this.scrollOffset) * rowHeight - 4 + 2, 20);
               }

               if (this.scrollOffset > 0) {
                  this.canvas.currentGraphics.setClip(this.canvas.screenWidth / 2, this.listY - 10, 12, 8);
                  this.canvas.currentGraphics.drawImage(this.cursorIcon, this.canvas.screenWidth / 2, this.listY - 10 - 4, 20);
               }
            }

            this.needRedraw = false;
         }

         this.canvas.currentGraphics.setClip(0, 0, 320, 240);
      }
   }

   private void drawSoftKeys() {
      switch(this.mode) {
      case 0:
      case 1:
         this.canvas.currentGraphics.setColor(255, 255, 255);
         // The upload label appears only when bestScore > 0, matching the confirm check in the
         // list.
         if (this.owner.bestScore > 0) {
            this.canvas.drawSoftKeys("上传", "返回");
         } else {
            this.canvas.drawSoftKeys("", "返回");
         }
         break;
      case 2:
         this.canvas.currentGraphics.setColor(255, 255, 255);
         this.canvas.drawSoftKeys("更多挑战", "返回");
      }

   }

   private void drawResult() {
      if (this.canvas.isConfirmPressed()) {
         // Confirm opens the score view; back returns to the mode setState was given.
         this.owner.forum.viewScore(Integer.parseInt("008"), Integer.parseInt("133"));
      }

      if (this.canvas.isBackPressed()) {
         this.mode = this.returnMode;
      }

      // Shown unless serverReply holds a message, so before a reply arrives the result page shows
      // this text.
      String message = "积分上传失败";

      try {
         // serverReply[0] is a status and serverReply[1] the message; status "0" sets scoreUploaded
         // to 1. A missing or short reply keeps the fallback text, and the exception is ignored.
         if (this.serverReply != null && this.serverReply[1] != null) {
            message = this.serverReply[1];
            if (this.serverReply[0].equals("0")) {
               this.owner.scoreUploaded = 1;
            }
         }
      } catch (Exception ignored) {
      }

      this.canvas.currentGraphics.setColor(0, 0, 0);
      this.canvas.currentGraphics.fillRect(0, 0, this.canvas.screenWidth, this.canvas.screenHeight);
      // Same box width as the prompt but 200 high, starting three lines down.
      drawPagedText(message, (this.canvas.screenWidth - 200) / 2, this.canvas.lineHeight * 3, 200, 200, 1);
      this.canvas.drawShadowText("QQ游戏积分", this.canvas.screenWidth - this.canvas.charWidth * 5 >> 1, this.canvas.lineHeight);
   }

   // Draws text wrapped into a framed box, one page at a time, with up/down page arrows.
   private void drawPagedText(String text, int x, int y, int width, int height, int lineSpacing) {
      int length = text.length();
      // Lines break at fixed character counts, not at words. E.g. width 200 and charWidth 12 give
      // 15 chars per line; height 170 with lineHeight 15 and spacing 1 gives 10 lines per page.
      int charsPerLine = width / (1 + this.canvas.charWidth);
      int linesPerPage = height / (lineSpacing + this.canvas.lineHeight);
      int lineCount = length / charsPerLine;
      if (length % charsPerLine > 0) {
         ++lineCount;
      }

      // Ceiling division; a 45-char text makes 3 lines and 1 page. pageCount is kept in a field
      // because updateUpload reads it to bound pageIndex.
      this.pageCount = lineCount / linesPerPage;
      if (lineCount % linesPerPage > 0) {
         ++this.pageCount;
      }

      for(int line = 0; line < linesPerPage; ++line) {
         // Lines before the text's last line take a full slice. The last line runs to the end of
         // the text, and the loop stops there even if the page has room. Each line is drawn blue
         // one pixel down and right, then white on top as a shadow.
         if (linesPerPage * this.pageIndex + line < lineCount - 1) {
            this.canvas.currentGraphics.setColor(0, 0, 255);
            this.canvas.drawStringColor(text.substring((linesPerPage * this.pageIndex + line) * charsPerLine, (linesPerPage * this.pageIndex + line + 1) * charsPerLine), x + 1, y + (line + 1) * (this.canvas.lineHeight + lineSpacing) + 1, 255);
            this.canvas.currentGraphics.setColor(255, 255, 255);
            this.canvas.drawStringWhite(text.substring((linesPerPage * this.pageIndex + line) * charsPerLine, (linesPerPage * this.pageIndex + line + 1) * charsPerLine), x, y + (line + 1) * (this.canvas.lineHeight + lineSpacing));
         } else {
            this.canvas.currentGraphics.setColor(0, 0, 255);
            this.canvas.drawStringColor(text.substring((linesPerPage * this.pageIndex + line) * charsPerLine, length), x + 1, y + (line + 1) * (this.canvas.lineHeight + lineSpacing) + 1, 255);
            this.canvas.currentGraphics.setColor(255, 255, 255);
            this.canvas.drawStringWhite(text.substring((linesPerPage * this.pageIndex + line) * charsPerLine, length), x, y + (line + 1) * (this.canvas.lineHeight + lineSpacing));
            break;
         }
      }

      int arrowX;
      int arrowY;
      // Up arrow above the box when earlier pages exist: bars 1, 3, 5, 7 and 9 pixels wide,
      // stacked downward into a triangle.
      if (this.pageIndex > 0) {
         arrowX = x + (width - 9) / 2;
         arrowY = y - 9 - 7;
         this.canvas.currentGraphics.setColor(25, 56, 230);
         this.canvas.currentGraphics.drawLine(arrowX + 4, arrowY, arrowX + 4, arrowY);
         this.canvas.currentGraphics.fillRect(arrowX + 3, arrowY + 1, 3, 2);
         this.canvas.currentGraphics.setColor(32, 73, 241);
         this.canvas.currentGraphics.fillRect(arrowX + 2, arrowY + 3, 5, 2);
         this.canvas.currentGraphics.setColor(50, 105, 242);
         this.canvas.currentGraphics.fillRect(arrowX + 1, arrowY + 5, 7, 2);
         this.canvas.currentGraphics.setColor(76, 144, 241);
         this.canvas.currentGraphics.fillRect(arrowX, arrowY + 7, 9, 2);
      }

      // Down arrow below the box when later pages remain, the same bars in reverse order.
      if (this.pageIndex < this.pageCount - 1) {
         arrowX = x + (width - 9) / 2;
         arrowY = y + height + 4;
         this.canvas.currentGraphics.setColor(76, 144, 241);
         this.canvas.currentGraphics.fillRect(arrowX, arrowY, 9, 2);
         this.canvas.currentGraphics.setColor(50, 105, 242);
         this.canvas.currentGraphics.fillRect(arrowX + 1, arrowY + 2, 7, 2);
         this.canvas.currentGraphics.setColor(32, 73, 241);
         this.canvas.currentGraphics.fillRect(arrowX + 2, arrowY + 4, 5, 2);
         this.canvas.currentGraphics.setColor(25, 56, 230);
         this.canvas.currentGraphics.fillRect(arrowX + 3, arrowY + 6, 3, 2);
         this.canvas.currentGraphics.drawLine(arrowX + 4, arrowY + 8, arrowX + 4, arrowY + 8);
      }

      // Three nested rectangles around the text area, starting 4 pixels outside it.
      int frameX = x - 4;
      int frameY = y - 4;
      int frameWidth = width + 4;
      int frameHeight = height + 4;
      this.canvas.currentGraphics.setColor(50, 105, 242);
      this.canvas.currentGraphics.drawRect(frameX - 1, frameY - 1, frameWidth + 2, frameHeight + 2);
      this.canvas.currentGraphics.setColor(25, 56, 230);
      this.canvas.currentGraphics.drawRect(frameX, frameY, frameWidth, frameHeight);
      this.canvas.currentGraphics.setColor(50, 105, 242);
      this.canvas.currentGraphics.drawRect(frameX + 1, frameY + 1, frameWidth - 2, frameHeight - 2);
   }
}
