import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * First screen on the splash path: once shown it loads the strings, then creates the game canvas
 * and launches it. mode is the table's language; 1 is English.
 */
final class Session extends Canvas {

    static int mode = 1;

    protected final void showNotify() {
        // Strings load before the canvas is built, since the menu labels come from the string
        // table.
        StringTable.loadStrings("/English_utf.txt");
        MainGame canvas = new MainGame(WPT.screenWidth, WPT.screenHeight, 1000);
        WPT.instance.launch(canvas);
    }

    protected final void paint(Graphics g) {
    }
}
