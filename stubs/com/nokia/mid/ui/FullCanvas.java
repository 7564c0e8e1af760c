/*
 * Stand-in for the Nokia UI API's com.nokia.mid.ui.FullCanvas, a device API that no registry
 * serves: a Canvas that takes the whole screen. Soft keys arrive as key codes -6 and -7.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
