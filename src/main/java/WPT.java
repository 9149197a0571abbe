/*
 * Starts the MIDlet with a 176 by 220 screen, either showing a Session screen when useSplash is
 * set or loading the English strings and launching MainGame directly.
 */
import javax.microedition.lcdui.Display;

public class WPT extends BaseMidlet {

    static WPT instance;
    public static int screenHeight = 220;
    public static int screenWidth = 176;
    static boolean loaded = false;
    boolean useSplash = true;

    public WPT() {
        instance = this;
        if (useSplash) {
            Session c = new Session();
            Display d = Display.getDisplay(this);
            d.setCurrent(c);
        } else {
            StringTable.loadStrings("/English_utf.txt");
            MainGame canvas = new MainGame(176, screenHeight, 1000);
            launch(canvas);
        }
    }
}
