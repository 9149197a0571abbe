import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Transition overlay drawn on top of the game canvas.
 * Animates a sliding bar, then switches to the next screen
 * or exits when there is none.
 */
final class ProgressScreen extends GameScreen {

    // Screen dimensions
    int screenWidth;
    int screenHeight;
    int centerX;
    int centerY;
    int barTop;
    int barLeft;
    int barRight;
    int barHeight;

    // Animation offset for slide effect
    int scrollX;

    // True when sliding to a new screen; false when showing a static message
    static boolean transitioning;

    Image backgroundImage;
    Image barImage;

    // Status message text, or null for transition-only mode
    String message;

    // Font used for status messages
    static final Font messageFont;

    // Destination screen after the slide animation completes
    GameScreen nextScreen;

    static {
        messageFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    public ProgressScreen(GameScreen nextScreen, String message) {
        // screenWidth is still zero here; applyPendingState sets the real start offset.
        this.scrollX = screenWidth; // will be reset before use

        try {
            backgroundImage = Image.createImage("/mf0.png");
            barImage = Image.createImage("/mf1.png");
        } catch (Exception e) {
        }

        this.message = message;
        this.nextScreen = nextScreen;
    }

    /**
     * Starts a slide-transition to the given target screen.
     * Sets the static transitioning flag and installs a new ProgressScreen.
     */
    public static final void showTransition(GameScreen nextScreen) {
        ProgressScreen.transitioning = true;
        MainGame.instance.setScreen(new ProgressScreen(nextScreen, null));
    }

    /**
     * Displays a static status message (no slide).
     * Clears the static transitioning flag and installs a new ProgressScreen.
     */
    public static final void showMessage(String message) {
        ProgressScreen.transitioning = false;
        MainGame.instance.setScreen(new ProgressScreen(null, message));
    }

    public final void applyPendingState() {
        this.screenWidth = MainGame.instance.getWidth();
        // Height is fixed at 200 regardless of the canvas height.
        this.screenHeight = 200;
        this.centerX = screenWidth >> 1;
        this.centerY = screenHeight >> 1;
        this.barTop = centerY - 11;
        this.barLeft = centerX - (barImage.getWidth() >> 1);
        // barRight stops 10 pixels short of the image's right edge.
        this.barRight = barLeft + barImage.getWidth() - 10;
        // The top 22 rows of barImage form the bar strip; the remainder is the height of the
        // spreading lines, so a 22-pixel image gives 0.
        this.barHeight = barImage.getHeight() - 22;
        this.scrollX = screenWidth;

        // Slides 4 pixels every 30 ms from the right edge until past minus centerX; with a width
        // of 176 that is (176+88)/4+1 = 67 frames, roughly 2 seconds.
        while (scrollX >= -centerX) {
            MainGame.instance.renderTimed(30, 0);
            scrollX -= 4;
        }

        MainGame.instance.sleepFor(500L);

        // With no next screen the app exits, which is the behaviour showMessage relies on.
        if (nextScreen != null) {
            MainGame.instance.setScreen(nextScreen);
        } else {
            MainGame.instance.exitApp();
        }

        // Reset only after the screen switch, so the final frames still draw in transition mode.
        ProgressScreen.transitioning = false;
    }

    public final void paintBackground(Graphics g) {
        // Clears a fixed 176x220 area before the translation is undone, so any offset left by an
        // earlier painter is covered too.
        g.setClip(0, 0, 176, 220);
        g.setColor(0);
        g.fillRect(0, 0, 176, 220);
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
        g.drawImage(backgroundImage, centerX, centerY, 3);

        if (message != null) {
            g.setColor(0xFFFFFF);
            g.setFont(messageFont);
            g.drawString(message, centerX, screenHeight - (centerY >> 2), 33);
            MainGame.instance.symbolFont.drawStringAligned(g, StringTable.getString(67), centerX, 20, 1, 0, 1);
            // Integer.MIN_VALUE is a marker for the fully shown state; the slide loop never
            // reaches it on its own.
            if (scrollX == Integer.MIN_VALUE) {
                g.setClip(0, centerY >> 2, screenWidth, screenHeight - (centerY >> 2));
                g.drawImage(barImage, centerX, (centerY >> 2) - (22 + barHeight), 17);
            }
        }

        if (ProgressScreen.transitioning) {
            g.setClip(0, barTop, screenWidth, 22);

            // While the scroll edge is right of the bar, the bar is revealed up to that edge, with
            // a 24-pixel head drawn at the edge itself.
            if (scrollX >= barLeft) {
                // Sliding in from right
                g.clipRect(scrollX + 22, barTop, barRight - (scrollX + 22), 22);
                g.drawImage(barImage, centerX, barTop, 17);
                g.setClip(0, barTop, screenWidth, 22);
                g.clipRect(scrollX, barTop, 24, 22);
                g.drawImage(barImage, scrollX, barTop, 20);
            } else if (scrollX == Integer.MIN_VALUE) {
                // Fully visible
                g.drawImage(barImage, centerX, barTop, 17);
            } else if (barLeft - scrollX < centerX) {
                // Bar has passed; lines spread out from the centre
                g.drawImage(barImage, centerX, barTop, 17);
                // Without a line strip there is nothing to spread; the offset jumps by centerX to
                // end this phase.
                if (barHeight == 0) {
                    scrollX -= centerX;
                    return;
                }
                g.setColor(0xFFFFFF);
                // The two lines move out symmetrically by barLeft-scrollX pixels; the clip width
                // 1+2d covers both.
                g.setClip(centerX - (barLeft - scrollX), barTop + 22, 1 + (barLeft - scrollX << 1), barHeight);
                g.fillRect(centerX - (barLeft - scrollX), barTop + 22, 1, barHeight);
                g.fillRect(centerX + (barLeft - scrollX), barTop + 22, 1, barHeight);
                g.drawImage(barImage, centerX, barTop, 17);
            }
        } else {
            g.setClip(0, barTop, screenWidth, 22 + barHeight);
            g.drawImage(barImage, centerX, barTop, 17);
        }
    }
}
