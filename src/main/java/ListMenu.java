/*
 * Provides a vertical list menu on top of GameScreen, with labels at fixed Y positions in itemY
 * and a 1-based selection that skips disabled entries. currentState chooses between the list
 * itself (state 0) and a sub-state opened from it. When a state is entered or left, animateItems
 * slides every row toward or away from the selected row's Y and repaints each frame through
 * paintItemsAt, which subclasses override. Up, down and fire go through moveSelection; the soft
 * keys go through handleKey and back out to the list or to the main menu.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

class ListMenu extends GameScreen {

    /**
     * 1-based index into labels, itemY and disabled, so every lookup subtracts one.
     */
    int selected = 1;
    boolean fireRequested = false;
    String[] labels;
    int[] itemY;
    boolean[] disabled;
    /**
     * Static scratch buffers shared by all list menus, sized for at most ten rows.
     */
    static int targetY[] = new int[10];
    static int currentY[] = new int[10];

    /**
     * Picks the first enabled entry before the base reset. If every entry is disabled, the
     * previous selection is kept.
     */
    public void reset() {
        for (int i = 0; i < disabled.length; i++) {
            if (!disabled[i]) {
                selected = i + 1;
                break;
            }
        }
        super.reset();
    }

    /**
     * onEnter runs first so the new sub-state is set up before the rows are animated in.
     */
    public void applyPendingState() {
        onEnter();
        animateItems(GameScreen2.instance.screenGraphics, false);
    }

    public void onLeave() {
        animateItems(GameScreen2.instance.screenGraphics, true);
        // pendingState 0 means a return to the list, so the cursor lands on the entry whose state
        // is being left. Any other move restarts at the first entry.
        if (pendingState == 0) {
            selected = currentState;
        } else {
            selected = 1;
        }
    }

    public void paintBackground(Graphics g) {
        g.drawImage(GameScreen2.instance.screenBuffer, 0, 0, 20);
        paintSelected(g);
    }

    final void animateItems(Graphics g, boolean moveOut) {
        if (currentState < itemY.length) {
            int count = itemY.length;
            if (count > 0) {
                // Both buffers start from the real row positions, and the targets all collapse
                // onto the selected row's Y. Entering animates from collapsed to spread out;
                // leaving swaps the two roles.
                int current[] = currentY;
                for (int i = 0; i < count; i++) {
                    current[i] = itemY[i];
                }
                int targets[] = targetY;
                for (int i = 0; i < count; i++) {
                    targets[i] = current[selected - 1];
                }
                int currants[] = targets;
                int targetsx[] = current;
                if (moveOut) {
                    currants = current;
                    targetsx = targets;
                }
                int done;
                do {
                    done = 1;
                    for (int i = 0; i < count; i++) {
                        if (currants[i] < targetsx[i]) {
                            // The step is twice the row's distance from the selection. With
                            // selection 1, row index 3 moves 6 pixels per frame, and the selected
                            // row's step is 0. With evenly spaced rows this makes all rows arrive
                            // in about the same number of frames.
                            currants[i] += (selected - 1 - i > 0 ? selected - 1 - i : -(selected - 1 - i)) << 1;
                            done = 0;
                            // Clamping stops a row from overshooting its target, so the loop is
                            // sure to settle.
                            if (currants[i] > targetsx[i]) {
                                currants[i] = targetsx[i];
                            }
                        } else if (currants[i] > targetsx[i]) {
                            currants[i] -= (selected - 1 - i > 0 ? selected - 1 - i : -(selected - 1 - i)) << 1;
                            done = 0;
                            if (currants[i] < targetsx[i]) {
                                currants[i] = targetsx[i];
                            }
                        }
                    }
                    paintItemsAt(g, currants);
                    // Each pass paints one frame and waits 60 ms. done stays 1 only after a pass
                    // in which no row moved.
                    MainGame.instance.waitFrame(60);
                } while (done == 0);
            } else {
                // With no rows, or in a state beyond the list, the items are painted once without
                // animation.
                paintItems(GameScreen2.instance.screenGraphics);
                MainGame.instance.flushRender();
            }
        } else {
            paintItems(GameScreen2.instance.screenGraphics);
            MainGame.instance.flushRender();
        }
    }

    final void paintItems(Graphics gfx) {
        if (currentState < itemY.length) {
            paintItemsAt(gfx, itemY);
        } else {
            paintItemsAt(gfx, null);
        }
    }

    /**
     * Repaints the whole screen on each call: it clears, draws every label bar at the Y given for
     * that row, then adds the frame and footer.
     */
    void paintItemsAt(Graphics g, int itemYCoords[]) {
        clearScreen(g);
        for (int i = 0; i < labels.length; i++) {
            int cy = itemYCoords[i];
            g.setClip(0, 0, 176, WPT.screenHeight);
            if (disabled[i] || i == 1) {
                g.setColor(0x999999);
            } else {
                g.setColor(0x999999);
            }
            g.fillRect(0, cy, 176, 13);
            MainGame.instance.largeFont.drawString(g, labels[i], 18, cy + 3, 1);
        }
        drawFrame(g);
        paintFooter(g);
    }

    final void drawPanel(Graphics g, int x, int y, int w, int h) {
        drawPanel(g, x, y, w, h, 3);
    }

    final void drawPanel(Graphics g, int x, int y, int w, int h, int layout) {
        super.drawPanel(g, x, y, w, h, layout);
        paintItem(g, currentState);
    }

    /**
     * Highlights the selected row in black over the buffered screen image that paintBackground
     * draws first.
     */
    void paintSelected(Graphics g) {
        if (currentState < labels.length && labels.length > 0) {
            g.setClip(0, 0, 176, WPT.screenHeight);
            int cy = itemY[selected - 1];
            g.setColor(0);
            g.fillRect(0, cy, 176, 13);
            MainGame.instance.largeFont.drawString(g, labels[selected - 1], 18, cy + 3, 1);
        }
    }

    /**
     * The parameter is a 1-based item number, not a coordinate. drawPanel passes currentState here
     * so the row that opened the panel stays highlighted with rounded corners.
     */
    final void paintItem(Graphics g, int targetY) {
        g.setClip(0, 0, 176, WPT.screenHeight);
        int cy = itemY[targetY - 1];
        g.setColor(0);
        g.fillRoundRect(5, cy, 176, 13, 5, 5);
        MainGame.instance.largeFont.drawString(g, labels[targetY - 1], 18, cy + 3, 1);
    }

    /**
     * The right soft key backs out one level: from the list to the main menu, or from a sub-state
     * to the list. The left soft key also returns to the list, and it is the only case that
     * returns true.
     */
    final boolean handleKey(int keyCode) {
        boolean hasMessages = false;
        if (MainGame.instance.isSoftRight(keyCode)) {
            if (currentState == 0) {
                MainGame.instance.setScreen(MainGame.instance.mainMenu);
            } else {
                changeState(0);
            }
        } else if (MainGame.instance.isSoftLeft(keyCode)) {
            if (currentState != 0) {
                changeState(0);
            }
            hasMessages = true;
        }
        return hasMessages;
    }

    final void onKeyPressed(int keyCode) {
        if (currentState < labels.length) {
            moveSelection(keyCode, 1, labels.length);
        }
    }

    /**
     * Up and down wrap around between start and end. Fire only sets fireRequested for the caller
     * to read after this returns. The final loop steps forward past disabled rows, so the range
     * needs at least one enabled row or the loop never ends.
     */
    final void moveSelection(int keyCode, int start, int end) {
        fireRequested = false;
        System.out.println("AAA " + keyCode);
        int ga = MainGame.instance.getGameAction(keyCode);
        System.out.println("BBB " + ga);
        switch (ga) {
            case Canvas.UP:
                if (--selected < start) {
                    selected = end;
                }
                break;
            case Canvas.DOWN:
                if (++selected > end) {
                    selected = start;
                }
                break;
            case Canvas.FIRE:
                fireRequested = true;
                break;
        }
        while (disabled[selected - 1]) {
            if (++selected > end) {
                selected = start;
            }
        }
    }
}
