/*
 * A base screen that runs a small state machine and gives drawing helpers for a 176-px-wide
 * display. changeState only records a pending state and asks for a frame. The next update calls
 * onLeave, switches currentState, calls applyPendingState (which defaults to onEnter), and then
 * sends each queued message to handleEvent. The toggle, scroll list and text painter are static,
 * so every screen shares one of each.
 */
import javax.microedition.lcdui.Graphics;

class GameScreen {

    /**
     * There is one instance for all screens, so each screen must set its labels and position again
     * when it enters a state.
     */
    static Option toggle = new Option();
    static ScrollList scrollList = new ScrollList();
    static ScrollingText textPainter = new ScrollingText();

    /**
     * -1 means that no change is pending; update applies any other value on the next frame.
     */
    int pendingState = -1;
    int currentState = 0;

    final void clearScreen(Graphics gg) {
        gg.setClip(0, 0, 176, WPT.screenHeight);
        gg.setColor(0xFFFFFF);
        gg.fillRect(0, 0, 176, WPT.screenHeight);
    }

    void onEnter() {
    }

    public void onInput(int key) {
    }

    public void onLeave() {
    }

    /**
     * This runs after currentState already holds the new state, so onEnter can switch on it.
     */
    public void applyPendingState() {
        onEnter();
    }

    public void reset() {
        pendingState = -1;
        currentState = 0;
    }

    void changeState(int state) {
        // Clearing keys first keeps the key that caused the change from also acting in the new
        // state.
        MainGame.instance.clearKeys();
        this.pendingState = state;
        // Asking for a frame makes update run, because the change is not applied until then.
        MainGame.instance.requestFrames(1);
    }

    final void drawRoundedBox(Graphics gg, int x, int y, int w, int h) {
        gg.setClip(0, 0, 176, WPT.screenHeight);
        gg.setColor(0);
        // The white inset is w-5 by h-5 at an offset of 2, so the border is 2 px on the top and
        // left and 3 px on the right and bottom; for example, w=104 gives an inner box from x+2 to
        // x+101.
        gg.fillRoundRect(x, y, w, h, 8, 8);
        gg.setColor(0xFFFFFF);
        gg.fillRoundRect(x + 2, y + 2, w - 5, h - 5, 7, 7);
    }

    final void drawInfoPanel(Graphics gg, String titleKey) {
        drawTitledPanel(gg, titleKey, 54);
        // The name, difficulty and coin lines sit at y 24, 34 and 44 inside the 54-px title panel.
        // A difficulty of 0 picks string 3 and any other value picks string 4.
        MainGame.instance.boldFont.drawStringAligned(gg, new StringBuffer().append(StringTable.getString(1)).append(SaveData.playerName).toString(), 165, 24, 1, 15, 2);
        MainGame.instance.boldFont.drawStringAligned(gg, new StringBuffer().append(StringTable.getString(2)).append(SaveData.difficulty == 0 ? StringTable.getString(3) : StringTable.getString(4)).toString(), 165, 34, 1, 15, 2);

        // Only mode 1 adds a dollar sign after the coin count.
        if (Session.mode == 1) {
            MainGame.instance.boldFont.drawStringAligned(gg, new StringBuffer().append(StringTable.getString(5)).append(SaveData.coins).append("$").toString(), 165, 44, 1, 0, 2);
        } else {
            MainGame.instance.boldFont.drawStringAligned(gg, new StringBuffer().append(StringTable.getString(5)).append(SaveData.coins).toString(), 165, 44, 1, 0, 2);
        }
    }

    final void drawTitledPanel(Graphics gg, String labelKey, int height) {
        gg.setClip(0, 0, 176, WPT.screenHeight);
        gg.setColor(0);
        // There are two black boxes with white insets: a lower one at (5,21) that is height-16
        // tall, and the title box at (61,5), 110 wide. For example, a height of 54 gives a lower
        // box 38 px tall.
        gg.fillRoundRect(5, 21, 65, height - 16, 8, 8);
        gg.fillRoundRect(61, 5, 110, height, 8, 8);
        gg.setColor(0xFFFFFF);
        gg.fillRoundRect(7, 23, 60, (height - 16) - 5, 7, 7);
        gg.fillRoundRect(63, 7, 105, height - 5, 7, 7);
        gg.drawImage(GameScreen2.instance.image033, 51, 5, 20);
        MainGame.instance.largeFont.measureStringWidth(labelKey, 0, 1);
        MainGame.instance.largeFont.drawStringColored(gg, labelKey, 168, 9, 1, 0, 2, 0);
    }

    final void drawFrame(Graphics gg) {
        gg.setClip(0, 0, 176, WPT.screenHeight);
        gg.drawImage(GameScreen2.instance.image031, 0, 0, 20);
        gg.drawImage(GameScreen2.instance.image032, 148, 42, 20);
        gg.setColor(0);
        gg.fillRect(0, WPT.screenHeight - 13, 352, 13);
        gg.drawImage(GameScreen2.instance.footerImage, 88, 213, 3);
    }

    public final void update() {
        // The pending state is applied before the messages are drained, so this frame's messages
        // go to the new state.
        if (pendingState != -1) {
            onLeave();
            currentState = pendingState;
            pendingState = -1;
            applyPendingState();
        }
        
        Message[] msgs;
        
        if (MainGame.instance.messageQueue != null) {
        	// Draining and clearing under the array's lock means that code locking the same array
        	// cannot add a message between the loop and clear.
        	synchronized (MainGame.instance.messageQueue.messages) {
        		msgs = MainGame.instance.messageQueue.messages; 
        		for (int i = 0; i < MainGame.instance.messageQueue.count; i++) {
                    handleEvent(msgs[i]);
                    // The key queue is processed after each message instead of once per frame.
                    MainGame.instance.processKeyQueue();
                }
                MainGame.instance.messageQueue.clear();
        	}
        }
    }

    public void paintBackground(Graphics gg) {
        gg.drawImage(GameScreen2.instance.screenBuffer, 0, 0, 20);
    }

    void handleEvent(Message msg) {
    }

    void paintFooter(Graphics gg) {
        StartMenu.paintLeftIcon(gg);
        drawCorner(gg);
    }

    private void drawCorner(Graphics gg) {
        gg.setClip(0, 0, 176, WPT.screenHeight);
        // The image's right edge lands at x 173, with its top at y 196.
        gg.drawImage(GameScreen2.instance.headerImageB, (173 - GameScreen2.instance.headerImageB.getWidth()), 196, 0);
    }

    void drawPanel(Graphics gg, int x, int y, int w, int h, int flags) {
        drawRoundedBox(gg, x, y, w, h);
        gg.setClip(0, 0, 176, WPT.screenHeight);
        // Bit 1 draws the left icon and bit 2 draws the corner image, so flags 3 draws both.
        if ((flags & 1) != 0) {
            StartMenu.paintLeftIcon(gg);
        }
        if ((flags & 2) != 0) {
            drawCorner(gg);
        }
    }
}
