/*
 * Runs an SMS purchase dialog through the QQSMS library. selectItem picks one of five fee entries,
 * obtains a code, builds the message text and resets the flow to state 0, which updateState and
 * paint then drive. State 0 pages through the entry's remark, and once the last page has been
 * shown, confirm hands the message to SmsState and moves to state 1. State 1 waits for
 * SmsState.status to leave 0 and notifies the game. State 2 shows the outcome and, on confirm,
 * sets result to 1 for success or 2 otherwise; back in state 0 sets result to 3. pageCount is
 * computed by drawPagedText during paint and read by handleInput.
 */
package unnamed;

import com.qq.sms.QQSMS;

import javax.microedition.lcdui.Graphics;

final class SmsPaymentScreen {
    GameCanvas game;
    Jackal midlet;
    QQSMS qqSms;
    SmsState smsState;
    int feeMode;
    String channelId;
    String channelCode;
    String channelTag;
    String channelFirst;
    String channelSecond;
    String interChannel;
    String term;
    String qqNumber;
    String gameUrl;
    ScoreEntry[] items;
    int selected;
    String smsContent;
    String replyCode;
    boolean done;
    int page;
    int pageCount;
    int state;
    int result;
    String[][] feeTable;
    private final GameCanvas owner;
    
    public SmsPaymentScreen(GameCanvas owner, Jackal midlet, GameCanvas game) {
        this.owner = owner;
        done = false;
        // Each row becomes one ScoreEntry. Row 4's text offers the same activation as row 0 but
        // split into two messages, and selectItem uses row 4 in place of row 0 in fee mode 0.
        feeTable = new String[][]{
        	{"4", "1", "01", "01", "1", "是否开启正版激活，购买后将开启后续所有关卡，并额外赠送1条命！！需支付信息费4元，需发送1条短信，4元/条（不含通信费）。"},
        	{"2", "1", "02", "02", "0", "你想续关吗？续关将保留当前武器从现在位置继续游戏,购买即额外赠送1条命！！需支付信息费2元，需发送1条短信，2元/条（不含通信费）。"},
        	{"2", "1", "04", "03", "0", "想立刻将导弹升至最高级吗？购买即额外赠送1条命！！需支付信息费2元，需发送1条短信，2元/条（不含通信费）。"},
        	{"2", "1", "04", "03", "0", "想立刻获得60秒无敌时间吗？购买即额外赠送1条命！！需支付信息费2元，需发送1条短信，2元/条（不含通信费）。"},
        	{"2", "2", "01", "01", "1", "是否开启正版激活，购买后将开启后续所有关卡，并额外赠送1条命！！需支付信息费4元，需发送2条短信，2元/条（不含通信费）。"}
        };

        this.midlet = midlet;
        this.game = game;
        
        smsState = new SmsState();
        qqSms = new QQSMS(this.midlet);
        
        try {
            // gameUrl stays null when the property is absent or reading it throws.
            if (this.midlet.getAppProperty("QQGameUrl") != null) {
                gameUrl = this.midlet.getAppProperty("QQGameUrl");
            }
        } catch (Exception e) {}
        
        feeMode = qqSms.getFeeMode();
        // Three channel values are fixed here and the rest come from the QQSMS instance. In fee
        // mode 0 all of them are joined into the message by selectItem.
        channelId = "133";
        channelCode = "008";
        channelTag = "Z600";
        channelFirst = qqSms.getChannelFirst();
        channelSecond = qqSms.getChannelSecond();
        interChannel = qqSms.getInterChannel();
        term = qqSms.getTerm();
        qqNumber = qqSms.getQQ();
        
        String[][] fees = feeTable;
        items = new ScoreEntry[fees.length];
        
        for(int i = 0; i < items.length; ++i) {
            items[i] = new ScoreEntry(owner, fees[i]);
        }

    }
    
    public final int updateState() {
        // Runs one step per call, chosen by state, and returns result. Any other state does
        // nothing and returns the last result.
        switch(state) {
        case 0:
            handleInput();
            break;
        case 1:
            handleSent();
            break;
        case 2:
            handleBack();
        }

        return result;
    }
    
    public final void paint() {
        int orgTransX = game.currentGraphics.getTranslateX();
        int orgTransY = game.currentGraphics.getTranslateY();
        game.currentGraphics.translate(0 - orgTransX, 0 - orgTransY);
        game.currentGraphics.setClip(0, 0, 320, 240);
        String text;
        switch(state) {
        case 0:
            game.currentGraphics.setColor(0, 0, 0);
            game.currentGraphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
            // For entry 4 with game.loaded set, the remark gains a note that one message was
            // already sent. handleInput then passes one less to send.
            if (selected == 4 && game.loaded) {
                drawPagedText(owner.currentGraphics, items[selected].remark + "已发送1条。", (owner.screenWidth - 200) / 2, 20, 200, 200, 1);
            } else {
                drawPagedText(owner.currentGraphics, items[selected].remark, (owner.screenWidth - 200) / 2, 20, 200, 200, 1);
            }

            game.currentGraphics.setColor(255, 255, 255);
            // the confirm key becomes available once the last page has been shown
            if (page == pageCount - 1 && !done) {
                done = true;
                GameCanvas.resetPendingKey();
            }
            // The translation is restored in every branch before the soft keys are drawn.
            game.currentGraphics.translate(orgTransX, orgTransY);
            paintSoftKeys();
            break;
        case 1:
            game.currentGraphics.setColor(0, 0, 0);
            game.currentGraphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
            game.currentGraphics.setColor(0, 0, 255);
            text = "请稍候...";
            // The text is drawn twice, blue offset by one pixel and then white, to give a shadow.
            // Centering assumes four characters of width cjkCharWidth.
            game.drawString(text, (game.screenWidth - game.cjkCharWidth * 4) / 2 + 1, (game.screenHeight - game.fontHeight) / 2 + 1);
            game.currentGraphics.setColor(255, 255, 255);
            game.drawString(text, (game.screenWidth - game.cjkCharWidth * 4) / 2, (game.screenHeight - game.fontHeight) / 2);
            game.currentGraphics.translate(orgTransX, orgTransY);
            paintSoftKeys();
            break;
        case 2:
            // handleSent only advances to state 2 once status is non-zero, so here any status
            // other than 1 is reported as a failure.
            if (smsState.status == 1) {
                text = "发送成功";
            } else {
                text = "发送失败";
            }

            game.currentGraphics.setColor(0, 0, 0);
            game.currentGraphics.fillRect(0, 0, game.screenWidth, game.screenHeight);
            game.currentGraphics.setColor(0, 0, 255);
            game.drawString(text, (game.screenWidth - game.cjkCharWidth * 4) / 2 + 1, (game.screenHeight - game.fontHeight) / 2 + 1);
            game.currentGraphics.setColor(255, 255, 255);
            game.drawString(text, (game.screenWidth - game.cjkCharWidth * 4) / 2, (game.screenHeight - game.fontHeight) / 2);
            game.currentGraphics.translate(orgTransX, orgTransY);
            paintSoftKeys();
            break;
        default:
            game.currentGraphics.translate(orgTransX, orgTransY);
            paintSoftKeys();
        }
    }
    
    private void paintSoftKeys() {
        game.currentGraphics.setColor(255, 255, 255);
        // In state 0 the back label always shows, and the confirm label only after done. State 2
        // shows only confirm, and state 1 shows neither.
        switch(state) {
        case 0:
            if (done) {
                game.drawSoftKeys("确定", "");
            }

            game.drawSoftKeys("", "返回");
            return;
        case 2:
            game.drawSoftKeys("确定", "");
        }

    }
    
    public final void selectItem(int index) {
        selected = index;
        String[] response = null;
        // In fee mode 0, index 0 is replaced by entry 4 before QQSMS is asked with that entry's
        // rank. Fee mode 1 parses the entry's region and channelId as integers for getDoFeeCode.
        if (feeMode == 0) {
            if (index == 0) {
                selected = 4;
            }

            response = qqSms.requestSMS(items[selected].rank);
        } else if (feeMode == 1) {
            response = qqSms.getDoFeeCode(Integer.parseInt(items[selected].region), Integer.parseInt(channelId));
        }
        
        // response[1] is kept as the reply code for SmsState.send. response[0] becomes the
        // message, or its first field in mode 0.
        replyCode = response[1];
        String content;
        if (feeMode == 0) {
            // The item number is selected + 1, except that entry 4 reports 1, like entry 0. For
            // example, selected 2 gives "03" and selected 4 gives "01".
            if ((index = selected + 1) == 5) {
                index = 1;
            }
            
            // fee mode 0: the message is built from the channel data; mode 1 sends the returned code as is
            content = response[0] + " " + channelId + " " + channelCode + " " + channelTag + " " + channelFirst + " " + channelSecond + " " + interChannel + " " + term + " " + qqNumber + " " + items[selected].nickName + " " + "0" + index + " " + channelTag;
            smsContent = content;
        } else if (feeMode == 1) {
            content = response[0];
            smsContent = content;
        }

        // Resetting these fields starts every purchase at state 0 on the first page, with the
        // confirm key hidden and result 0.
        smsState.status = 0;
        page = 0;
        state = 0;
        result = 0;
        done = false;
    }

    private void handleInput() {
        // Up and down page through the text, clamped to 0 and pageCount - 1.
        if (GameCanvas.isUpPressed()) {
            page = --page < 0 ? 0 : page;
        }
        if (GameCanvas.isDownPressed()) {
            page = ++page > pageCount - 1 ? pageCount - 1 : page;
        }

        // Sending needs the last page to have been shown, a confirm press and no send in progress.
        // SmsState.busy is static, so it is shared across instances.
        if (done && game.isConfirmPressed() && !SmsState.busy) {
            if (selected == 4 && game.loaded) {
                // Passing score - 1 here matches the one-message-sent note that paint adds for
                // entry 4.
                smsState.send(this.smsContent, items[selected].score - 1, this.replyCode);
            } else {
                smsState.send(this.smsContent, items[selected].score, this.replyCode);
            }

            ++state;
        }
        // Back is checked on every state-0 step, so it can set result 3 even in the call that
        // started a send.
        if(game.isBackPressed()) {
			result = 3;
		}

    }
    
    private void drawPagedText(Graphics g, String text, int x, int y, int w, int h, int lineSpacing) {
        int len = text.length();
        // Lines are cut at a fixed number of characters, assuming each is cjkCharWidth + 1 pixels
        // wide, and pageCount is set as a side effect. For example, w 200 with cjkCharWidth 12
        // gives 15 characters per line, and h 200 with fontHeight 16 and spacing 1 gives 11 lines
        // per page. A 70-character text then takes 5 lines and 1 page.
        int charsPerLine = w / (game.cjkCharWidth + 1);
        int linesPerPage = h / (lineSpacing + game.fontHeight);
        int lineCount = len / charsPerLine;
        if (len % charsPerLine > 0) {
            ++lineCount;
        }
        pageCount = lineCount / linesPerPage;
        if (lineCount % linesPerPage > 0) {
            ++pageCount;
        }
        g.setFont(game.font);
        for(int line = 0; line < linesPerPage; ++line) {
            // Every line before the last is a full charsPerLine slice. The last line runs to the
            // end of the text and ends the loop.
            if (linesPerPage * page + line < lineCount - 1) {
                game.currentGraphics.setColor(0, 0, 255);
                game.drawString(text.substring((linesPerPage * page + line) * charsPerLine, (linesPerPage * page + line + 1) * charsPerLine), x + 1, y + line * (game.fontHeight + lineSpacing) + 1);
                game.currentGraphics.setColor(255, 255, 255);
                game.drawString(text.substring((linesPerPage * page + line) * charsPerLine, (linesPerPage * page + line + 1) * charsPerLine), x, y + line * (game.fontHeight + lineSpacing));
            } else {
                game.currentGraphics.setColor(0, 0, 255);
                game.drawString(text.substring((linesPerPage * page + line) * charsPerLine, len), x + 1, y + line * (game.fontHeight + lineSpacing) + 1);
                game.currentGraphics.setColor(255, 255, 255);
                game.drawString(text.substring((linesPerPage * page + line) * charsPerLine, len), x, y + line * (game.fontHeight + lineSpacing));
                break;
            }
        }

        if (page > 0) {
            int arrowX = x + (w - 9) / 2;
            // The up arrow sits 16 pixels above the text, and the down arrow 4 pixels below the
            // text area.
            int arrowY = y - 9 - 7;
            game.currentGraphics.setColor(25, 56, 230);
            game.currentGraphics.drawLine(arrowX + 4, arrowY, arrowX + 4, arrowY);
            game.currentGraphics.fillRect(arrowX + 3, arrowY + 1, 3, 2);
            game.currentGraphics.setColor(32, 73, 241);
            game.currentGraphics.fillRect(arrowX + 2, arrowY + 3, 5, 2);
            game.currentGraphics.setColor(50, 105, 242);
            game.currentGraphics.fillRect(arrowX + 1, arrowY + 5, 7, 2);
            game.currentGraphics.setColor(76, 144, 241);
            game.currentGraphics.fillRect(arrowX, arrowY + 7, 9, 2);
        }

        if (page < pageCount - 1) {
            int arrowX = x + (w - 9) / 2;
            int arrowY = y + h + 4;
            game.currentGraphics.setColor(76, 144, 241);
            game.currentGraphics.fillRect(arrowX, arrowY, 9, 2);
            game.currentGraphics.setColor(50, 105, 242);
            game.currentGraphics.fillRect(arrowX + 1, arrowY + 2, 7, 2);
            game.currentGraphics.setColor(32, 73, 241);
            game.currentGraphics.fillRect(arrowX + 2, arrowY + 4, 5, 2);
            game.currentGraphics.setColor(25, 56, 230);
            game.currentGraphics.fillRect(arrowX + 3, arrowY + 6, 3, 2);
            game.currentGraphics.drawLine(arrowX + 4, arrowY + 8, arrowX + 4, arrowY + 8);
        }

        // Three nested rectangles frame the text area, grown by 4 pixels on each side.
        int boxX = x - 4;
        int boxY = y - 4;
        int boxW = w + 4;
        int boxH = h + 4;
        game.currentGraphics.setColor(50, 105, 242);
        game.currentGraphics.drawRect(boxX - 1, boxY - 1, boxW + 2, boxH + 2);
        game.currentGraphics.setColor(25, 56, 230);
        game.currentGraphics.drawRect(boxX, boxY, boxW, boxH);
        game.currentGraphics.setColor(50, 105, 242);
        game.currentGraphics.drawRect(boxX + 1, boxY + 1, boxW - 2, boxH - 2);
    }
    
    private void handleSent() {
        // While status is 0 nothing happens, and any other status moves the flow to state 2. On
        // success the game receives the item index, with entry 4 reported as 0. When entry 4 fails
        // after one of its two messages went through, the game receives event 4.
        if (smsState.status != 0) {
            ++state;
            if (smsState.status == 1) {
                int item = selected;
                if (selected == 4) {
                    item = 0;
                }

                game.handleEvent(item);
            } else if (selected == 4 && smsState.sentCount == 1) {
                game.handleEvent(4);
            }

        }
    }
    
    private void handleBack() {
        // result changes only after confirm, so the caller keeps seeing 0 until the user dismisses
        // the outcome.
        if (game.isConfirmPressed()) {
            if (smsState.status == 1) {
                this.result = 1;
            } else {
                this.result = 2;
            }

        }
    }
    
    public final void openGameUrl() {
		try {
			midlet.platformRequest(gameUrl);
		} catch (Exception e) {
			System.out.println("qq_URL: " + gameUrl + e.toString());
		}

		// running becomes false whether or not the platform request throws.
		game.running = false;
	}
}
