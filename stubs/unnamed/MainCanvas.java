/*
 * Stand-in for the browser engine's main canvas, which is not rebuilt here: the members WebClient
 * uses and nothing more.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MainCanvas extends Canvas {
    public boolean configFlag = false;
    public int state = 0;

    public MainCanvas(WebClient midlet) {}

    public void setState(int state) {
        this.state = state;
    }

    protected void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0);
        g.drawString("browser stand-in, state " + state, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
}
