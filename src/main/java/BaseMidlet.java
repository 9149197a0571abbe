import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that WPT extends: launch hands it to the game canvas, which exits through it, and
 * makes that canvas current.
 */
public class BaseMidlet extends MIDlet {

    boolean active;
    GameCanvas canvas;

    final void launch(GameCanvas canvas) {
        this.canvas = canvas;
        // The canvas exits through this MIDlet, so the back link is set before the canvas is
        // shown.
        canvas.midlet = this;
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void startApp() {
        active = true;
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // destroyApp can come before launch, when there is no canvas to stop.
        if (canvas != null) {
            canvas.stop();
        }
    }
}
