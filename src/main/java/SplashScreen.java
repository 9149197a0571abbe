/*
 * Runs the boot sequence inside applyPendingState. It shows a logo during a timed render, then
 * shows a loading image while it builds the menus, message screen, game screen and message queue,
 * loads saved data and plays a sound. It copies the loading image into an off-screen buffer that
 * it hands to the game screen's image loader. It then loops, toggling blinking, until onInput
 * clears running. paintBackground draws whichever of logo, loading image or buffer is still set,
 * plus the version text and the blinking subtitle.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Startup screen that shows a logo and loads game resources.
 * Serves as the boot splash; advances to title screen on key press.
 */
final class SplashScreen extends GameScreen {

    Image buffer;
    Image logoImage;
    Image loadingImage;

    int logoX;
    int logoY;

    boolean running = false;

    boolean blinking = true;

    public final void applyPendingState() {
        try {
            MainGame.instance.versionText = StringTable.getString(55) + MainGame.instance.midlet.getAppProperty(StringTable.getString(56));

            logoImage = Image.createImage("/logo.png");
            // Shift binds looser than minus, so this centers the image: a 220 screen and a 100
            // image give 60.
            logoY = WPT.screenHeight - logoImage.getHeight() >> 1;
            logoX = 176 - logoImage.getWidth() >> 1;
            MainGame.instance.renderTimed(1500, 0xFFFFFF);
            // Clearing logoImage makes paintBackground fall through to loadingImage on later
            // paints.
            logoImage = null;

            loadingImage = Image.createImage("/061.png");
            logoY = WPT.screenHeight - loadingImage.getHeight() >> 1;
            MainGame.instance.renderWithColor(0);
            MainGame.instance.flushRender();

            MainGame.instance.mainMenu = new StartMenu();
            MainGame.instance.playMenu = new MainMenu();
            MainGame.instance.helpMenu = new OptionsMenu();
            MainGame.instance.optionsMenu = new BetScreen();
            MainGame.instance.flushRender();

            MainGame.instance.messageScreen = new MessageScreen();
            MainGame.instance.gameScreen = new GameScreen2();
            MainGame.instance.messageQueue = new MessageQueue();
            MainGame.instance.flushRender();

            SaveData.load();
            // Played after SaveData.load, so the loaded sound setting decides.
            MainGame.instance.playSound(0);

            try {
                buffer = Image.createImage(176, WPT.screenHeight);
                Graphics g = buffer.getGraphics();
                g.drawImage(loadingImage, 0, 0, 0);
                // Dropping loadingImage makes paint draw the buffer instead and lets gc reclaim
                // the image.
                loadingImage = null;
                System.gc();
                MainGame.instance.gameScreen.loadImages(buffer);
            } catch (Exception e) {
            }

            running = true;
            MainGame.instance.clearKeys();
            // Only onInput ends this loop; each pass flips blinking so the subtitle shows on
            // alternate frames.
            while (running) {
                blinking = !blinking;
                MainGame.instance.waitFrame(1000);
                MainGame.instance.processKeyQueue();
            }
        } catch (Exception e) {
        } finally {
            // This block also runs when a step above throws, so the screen always changes to
            // mainMenu.
            MainGame.instance.renderWithColor(0x999999);
            MainGame.instance.setScreen(MainGame.instance.mainMenu);
            loadingImage = null;
        }
    }

    public final void paintBackground(Graphics g) {
        if (logoImage != null) {
            g.drawImage(logoImage, logoX, logoY, 20);
        } else if (loadingImage != null) {
            g.drawImage(loadingImage, 0, logoY, 20);
        } else if (buffer != null) {
            g.drawImage(buffer, 0, logoY, 20);
        }

        MainGame.instance.largeFont.drawStringAligned(g, MainGame.instance.versionText, 156, logoY + 140, 1, 0, 2);
        // The subtitle appears only after loading has finished and the key-wait loop is running.
        if (!running) {
            return;
        }
        if (blinking) {
            MainGame.instance.largeFont.drawStringAligned(g, MainGame.instance.subtitleText, 88, logoY + 131, 1, 0, 1);
        }
    }

    public final void onInput(int keys) {
        running = false;
    }
}
