/*
 * Parses a ranking string of up to ten entries into two parallel columns and draws them as a paged
 * table of rank, score and name under three centered headers. The constructor runs init, which
 * stores the layout, parses the data unless it is the literal text "null", and derives rowsPerPage
 * and pageCount from the panel height. Each paint call first moves pageIndex with the up and down
 * keys, then draws that page's rows and any scroll arrows. After clear, scores is null, so paint
 * shows the empty-board message.
 */
package unnamed;

final class RankingBoard {
    String rawData;
    String[] scores;
    String[] names;
    int rowsPerPage;
    int pageIndex;
    int pageCount;
    int left;
    int top;
    int width;
    int height;
    int rankOffset;
    int scoreOffset;
    int nameOffset;
    int rankWidth;
    int scoreWidth;
    int nameWidth;
    int rowSpacing;
    private final GameCanvas owner;
    
    /**
     * The panel is 240 pixels wide and starts one font line down, with a height of the screen
     * minus three font heights. The rank, score and name columns sit at x offsets 10, 60 and 118,
     * with widths 30, 45 and 108.
     */
    public RankingBoard(GameCanvas owner, String data) {
        this.owner = owner;
        init(data, 0, owner.fontHeight, 240, owner.screenHeight - owner.fontHeight * 3, 10, 30, 60, 45, 118, 108, 1);
    }

    private void init(String data, int left, int top, int width, int height, int rankOffset, int rankWidth, int scoreOffset, int scoreWidth, int nameOffset, int nameWidth, int rowSpacing) {
        rawData = data;
        
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.rankOffset = rankOffset;
        this.rankWidth = rankWidth;
        this.scoreOffset = scoreOffset;
        this.scoreWidth = scoreWidth;
        this.nameOffset = nameOffset;
        this.nameWidth = nameWidth;
        this.rowSpacing = rowSpacing;

        // The literal text "null" skips parsing, so scores stays null and the board is a single
        // page.
        if (!rawData.equals("null")) {
            parseRows();
            pageIndex = 0;
            // The space left after the header line and an 18-pixel margin is divided by the row
            // pitch. For example, height 200, fontHeight 16 and spacing 1 give (200 - 16 - 18) /
            // 17 = 9 rows.
            rowsPerPage = (this.height - owner.fontHeight - 18) / (owner.fontHeight + this.rowSpacing);
            // This rounds up: a partial last page adds one page. If parseRows found no entries,
            // scores stays null and the board has one page that says there is no ranking yet.
            pageCount = scores == null ? 1 : scores.length / rowsPerPage;
            // For example, 10 entries at 9 rows per page give 10 / 9 = 1, and the remainder raises
            // it to 2 pages.
            if (scores == null || scores.length % rowsPerPage == 0) {
                return;
            }

            ++pageCount;
        } else {
            pageIndex = 0;
            pageCount = 1;
        }

    }

    // entries have the form "first|second|#|", at most 10 are read
    private void parseRows() {
        String[] firstParts = new String[10];
        String[] secondParts = new String[10];
        int count = 0;
        int start = 0;

        // Each entry is read as "a|b|#|". The first field goes to scores, drawn in the score
        // column; the second goes to names, drawn in the name column.
        while (rawData.indexOf("|#|", start) != -1) {
            // separator is the first bar after start, so the first field cannot hold a bar, while
            // the second field runs up to the next "|#|" marker.
            int separator = rawData.indexOf("|", start);
            int end = rawData.indexOf("|#|", start);
            firstParts[count] = rawData.substring(start, separator);
            secondParts[count] = rawData.substring(separator + 1, end);
            // shorten text that is too wide for its column and end it with "..."
            if (owner.font.stringWidth(secondParts[count]) > nameWidth) {
                for(int i = 0; i < secondParts[count].length(); ++i) {
                    if (owner.font.stringWidth(secondParts[count].substring(0, i + 1) + "...") > nameWidth) {
                        secondParts[count] = secondParts[count].substring(0, i) + "...";
                        break;
                    }
                }
            }

            ++count;
            // Skipping the three marker characters makes the next search begin at the following
            // entry.
            start = end + 3;
            if (count >= 10) {
                break;
            }
        }

        // With no entries, scores and names stay null, which init and paint treat as an empty
        // board.
        if (count > 0) {
            scores = new String[count];
            names = new String[count];
            // The copies are trimmed to count, so scores.length is the real entry count used for
            // paging.
            System.arraycopy(firstParts, 0, scores, 0, count);
            System.arraycopy(secondParts, 0, names, 0, count);
        }

        System.gc();
    }
    
    public final void clear() {
        rawData = null;
        scores = null;
        names = null;
        System.gc();
    }
    
    public final void paint() {
        String label;
        // Keys are read before drawing, so the new page is drawn in the same call, and pageIndex
        // stays within 0 to pageCount - 1.
        if (GameCanvas.isUpPressed()) {
            pageIndex = --pageIndex < 0 ? 0 : pageIndex;
        }

        if (GameCanvas.isDownPressed()) {
            pageIndex = ++pageIndex > pageCount - 1 ? pageCount - 1 : pageIndex;
        }
        
        owner.currentGraphics.setColor(255, 255, 255);
        // Each header is centered in its column: x = left + offset + (column width - text width) /
        // 2.
        owner.drawString(label = "排名", left + rankOffset + (rankWidth - owner.font.stringWidth(label)) / 2, top + owner.fontHeight);
       
        owner.drawString(label = "积分", left + scoreOffset + (scoreWidth - owner.font.stringWidth(label)) / 2, top + owner.fontHeight);
        owner.drawString(label = "QQ昵称", left + nameOffset + (nameWidth - owner.font.stringWidth(label)) / 2, top + owner.fontHeight);
        if (scores != null) {
            for(int row = 0; row < rowsPerPage; ++row) {
                if (row + pageIndex * rowsPerPage < scores.length) {
                    // The shown rank is the 1-based position in the whole list. For example, row 2
                    // on page 1 with 9 rows per page shows 2 + 9 + 1 = 12.
                    label = "" + (row + pageIndex * rowsPerPage + 1);
                    // Ranks are right-aligned where a centered "1" would end, so longer numbers
                    // grow to the left. The score column does the same against the width of its
                    // header.
                    owner.drawString(label, left + rankOffset + (rankWidth + owner.font.stringWidth("1")) / 2 - owner.font.stringWidth(label), top + owner.fontHeight * 2 + 9 + (owner.fontHeight + rowSpacing) * row);
                    owner.drawString(scores[row + pageIndex * rowsPerPage], left + scoreOffset + (scoreWidth + owner.font.stringWidth("积分")) / 2 - owner.font.stringWidth(scores[row + pageIndex * rowsPerPage]), top + owner.fontHeight * 2 + 9 + (owner.fontHeight + rowSpacing) * row);
                    owner.drawString(names[row + pageIndex * rowsPerPage], left + nameOffset, top + owner.fontHeight * 2 + 9 + (owner.fontHeight + rowSpacing) * row);
                }
            }

            // The arrows are centered on the panel width, the up arrow two font lines below top
            // and the down arrow 9 pixels below the panel height.
            drawScrollArrows(pageIndex, pageCount, (width - 9) / 2, owner.fontHeight * 2, height + 9);
        } else {
            owner.drawString(label = "排行榜还未产生", left + (width - owner.font.stringWidth(label)) / 2, top + (height + owner.fontHeight) / 2);
        }

    }
    
    /**
     * Each arrow is a 9-pixel-tall triangle of bars 1, 3, 5, 7 and 9 pixels wide, darkest at the
     * tip. The up arrow is drawn only when page > 0, the down arrow only when page < pages - 1.
     */
    private void drawScrollArrows(int page, int pages, int offsetX, int upOffsetY, int downOffsetY) {
        int y;
        int x;
        if (page > 0) {
            x = left + offsetX;
            y = top + upOffsetY;
            owner.currentGraphics.setColor(25, 56, 230);
            owner.currentGraphics.drawLine(x + 4, y, x + 4, y);
            owner.currentGraphics.fillRect(x + 3, y + 1, 3, 2);
            owner.currentGraphics.setColor(32, 73, 241);
            owner.currentGraphics.fillRect(x + 2, y + 3, 5, 2);
            owner.currentGraphics.setColor(50, 105, 242);
            owner.currentGraphics.fillRect(x + 1, y + 5, 7, 2);
            owner.currentGraphics.setColor(76, 144, 241);
            owner.currentGraphics.fillRect(x, y + 7, 9, 2);
        }

        if (page < pages - 1) {
            x = left + offsetX;
            y = top + downOffsetY;
            owner.currentGraphics.setColor(76, 144, 241);
            owner.currentGraphics.fillRect(x, y, 9, 2);
            owner.currentGraphics.setColor(50, 105, 242);
            owner.currentGraphics.fillRect(x + 1, y + 2, 7, 2);
            owner.currentGraphics.setColor(32, 73, 241);
            owner.currentGraphics.fillRect(x + 2, y + 4, 5, 2);
            owner.currentGraphics.setColor(25, 56, 230);
            owner.currentGraphics.fillRect(x + 3, y + 6, 3, 2);
            owner.currentGraphics.drawLine(x + 4, y + 8, x + 4, y + 8);
        }

    }
}
