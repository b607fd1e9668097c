/*
 * Stand-in for the browser engine's controller, which is not rebuilt here: the members WebClient
 * uses and nothing more. It is a Canvas that says what it is; shutdown ends the hosted app.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class AppController extends Canvas {
    public static int startupOption = 0;

    private final WebClient midlet;

    public AppController(WebClient midlet) {
        this.midlet = midlet;
    }

    public void start() {}

    public void setup(boolean configFlag) {}

    public void finishStartup() {}

    public void shutdown() {
        midlet.notifyDestroyed();
    }

    protected void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0);
        g.drawString("browser engine stand-in", 0, 0, Graphics.TOP | Graphics.LEFT);
    }
}
