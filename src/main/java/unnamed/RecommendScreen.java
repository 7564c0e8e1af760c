/*
 * Shows a slideshow of bundled recommendation images and opens the matching URL through the
 * platform when the user confirms. load reads up to five URLs from the properties Tj1Url onward
 * and loads image 0. paint then handles, on every call, paging with left and right, drawing, the
 * download key and the back key. Back calls release, which drops the image and the URLs and sets
 * the owner's state to 2.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class RecommendScreen {
    Jackal midlet;
    Image image;
    String[] urls;
    int index;
    int count;
    private final GameCanvas owner;
    
    public RecommendScreen(GameCanvas owner, Jackal midlet) {
    	this.owner = owner;
        image = null;
        urls = null;
        count = 0;
        this.midlet = midlet;
        index = 0;
    }
    
    public final void load() {
        try {
            int found = 0;

            String[] properties;
            // The loop stops at the first missing property, so a gap hides every later URL, and
            // count is the number of consecutive URLs found.
            for(properties = new String[5]; found < 5 && midlet.getAppProperty("Tj" + (found + 1) + "Url") != null; ++found) {
                properties[found] = midlet.getAppProperty("Tj" + (found + 1) + "Url");
            }

            count = found;
            urls = new String[found];

            for(int i = 0; i < found; ++i) {
                urls[i] = properties[i];
            }

            // Images are named by index, and the first one is loaded whatever count is.
            image = Image.createImage("/recommend_0.png");
            System.gc();
        } catch (Exception e) {
            GameCanvas.logDebug("GameReommend__ERR" + e);
        }

    }

    /**
     * urls must be non-null here. index returns to 0 so the next visit starts at the first image.
     */
    private void release() {
        for(int i = 0; i < urls.length; ++i) {
            urls[i] = null;
        }

        image = null;
        urls = null;
        System.gc();
        index = 0;
    }
    
    public final void paint() {
        // Left steps back and right steps forward, with index clamped to 0 and count
        // - 1. The old image is released before the next one is loaded to limit peak memory.
        if (GameCanvas.isLeftPressed()) {
            --index;
            if (index < 0) {
                index = 0;
            } else {
                image = null;
                System.gc();

                try {
                    image = Image.createImage("/recommend_" + index + ".png");
                } catch (Exception e) {
                    // A missing image leaves image null, so only the black background is drawn.
                    ;
                }
            }
        }

        if (GameCanvas.isRightPressed()) {
            ++index;
            // When count is 0, index becomes -1 here; with no URL the download below is skipped.
            if (index > count - 1) {
                index = count - 1;
            } else {
                image = null;
                System.gc();

                try {
                    image = Image.createImage("/recommend_" + index + ".png");
                } catch (Exception e) {
                    ;
                }
            }
        }

        int orgTransX = owner.currentGraphics.getTranslateX();
        int orgTransY = owner.currentGraphics.getTranslateY();
        // Drawing uses absolute screen coordinates. The translation is undone here and restored
        // before the soft keys are drawn.
        owner.currentGraphics.translate(0 - orgTransX, 0 - orgTransY);
        owner.currentGraphics.setClip(0, 0, 320, 240);
        owner.currentGraphics.setColor(0, 0, 0);
        owner.currentGraphics.fillRect(0, 0, owner.screenWidth, owner.screenHeight);

        try {
            if (image != null) {
                // Anchor 20 is TOP | LEFT, so the image is centered horizontally against the top
                // edge.
                owner.currentGraphics.drawImage(image, (owner.screenWidth - image.getWidth()) / 2, 0, 20);
            }
        } catch (Exception e) {
            GameCanvas.logDebug("" + e);
        }

        if (owner.isConfirmPressed() && count > 0) {
            // urls[index] matches the image currently shown, because both are selected by index.
            openUrl(urls[index]);
        }

        if (owner.isBackPressed()) {
            release();
            owner.state = 2;
        }

        owner.currentGraphics.translate(orgTransX, orgTransY);
        paintButtons();
    }
    
    private void paintButtons() {
        owner.currentGraphics.setColor(255, 255, 255);
        owner.drawSoftKeys("下载", "返回");
    }
    
    private void openUrl(String url) {
        try {
            midlet.platformRequest(url);
        } catch (Exception e) {
            System.out.println("tjURL: " + url + e.toString());
        }

        // This runs whether or not the platform request throws.
        owner.running = true;
    }
}
