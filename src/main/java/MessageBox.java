/*
 * Shows one text box, either centred on screen or anchored near the bottom, optionally with two
 * command labels drawn by the Option base class. showDialog and showDialogAtBottom fill the shared
 * fields (text, font, box geometry and flags). They then either return at once or poll frames and
 * the key queue until handleDialogKey hides the box or the timeout runs out. paint draws whatever
 * those fields currently hold. The boolean returned is the inherited selected flag, which the
 * command keys can change.
 */
import javax.microedition.lcdui.Graphics;

final class MessageBox extends Option {

    /**
     * Single shared instance, so all callers work on the same fields and only one box can be up at
     * a time.
     */
    static MessageBox instance = new MessageBox();
    String text;
    boolean multiline;
    TextRenderer font;
    boolean visible;
    boolean hasTitle;
    boolean confirmed;
    int boxWidth;
    int boxHeight;
    int boxY;
    int boxX;


    final void showMessage(String message) {
        showPrompt(message, false);
    }

    final void showPrompt(String message, boolean largeText) {
        showDialog(message, null, null, -1L, false, largeText, false, true);
        MainGame.instance.flushRender();
    }

    final void showMessageFor(String msg, int durationMs, boolean largeText) {
        showTimedMessage(msg, durationMs, largeText, false);
    }

    /**
     * Blocks for durationMs while frames keep running, then hides the box without waiting for a
     * key.
     */
    final void showTimedMessage(String msg, int durationMs, boolean largeText, boolean scrollable) {
        showDialog(msg, null, null, -1L, false, largeText, scrollable, true);
        MainGame.instance.waitFrame(durationMs);
        hide();
    }

    /**
     * Returns immediately with the box still visible; it stays up until hide is called.
     */
    final void queuePrompt(String msg, boolean largeText) {
        showDialog(msg, null, null, -1L, false, largeText, false, false);
    }

    final boolean askWithTimeout(String msg, String leftCmd, String rightCmd, long timeoutMs) {
        return showDialog(msg, leftCmd, rightCmd, timeoutMs, true, false, true, true);
    }

    final boolean askAtBottom(String body, String leftCmd, String rightCmd, long timeoutMs) {
        return showDialogAtBottom(body, leftCmd, rightCmd, timeoutMs, true, false, true, true);
    }

    final boolean showDialog(String text, String left, String right, long timeoutMs, boolean wait, boolean largeText, boolean wordWrap, boolean enableBg) {
        MainGame.instance.clearKeys();
        MainGame.instance.playSound(2);
        this.text = text;
        multiline = wordWrap;
        font = largeText ? MainGame.instance.largeFont : MainGame.instance.symbolFont;
        hasTitle = left != null;
        confirmed = enableBg;
        // The value is scaled by 1000 and the loop subtracts 200 per pass, so 2 gives ten 200 ms
        // polls. A negative value is never decremented and waits for a key, while 0 skips the
        // loop.
        long remaining = timeoutMs * 1000L;
        boxWidth = 156;
        boxX = 15;
        if (multiline) {
            boxHeight = font.measureWrappedHeight(this.text, 90, 1, 2);
            // Wrapped text that fits on one line falls back to the single-line path, which centres
            // it.
            if (boxHeight == font.getLineHeight()) {
                multiline = false;
            }
            boxHeight += 10;
            // Centres vertically: a 30 pixel box on a 220 pixel screen gets (220 - 30) >> 1 = 95.
            boxY = WPT.screenHeight - boxHeight >> 1;
        } else {
            boxHeight = font.getLineHeight() + 10;
            boxY = WPT.screenHeight - boxHeight >> 1;
        }
        // With commands, the box is raised 8 pixels and its labels are placed at the box's bottom
        // edge, centred on x 88. drawBox adds 15 pixels of height to make room for them.
        if (hasTitle) {
            boxY -= 8;
            setLabels(left, right, 88, boxY + boxHeight, true);
        }
        visible = true;
        if (wait) {
            // The loop also ends when the game stops running, so quitting is not held up by an
            // open dialog.
            for (; visible && remaining != 0L && MainGame.instance.running;) {
                MainGame.instance.waitFrame(200);
                MainGame.instance.processKeyQueue();
                if (remaining > 0L) {
                    remaining -= 200L;
                }
            }

            hide();
        }
        return selected;
    }

    final boolean showDialogAtBottom(String text, String left, String right, long timeoutMs, boolean wait, boolean largeText, boolean wordWrap, boolean enableBg) {
        MainGame.instance.clearKeys();
        MainGame.instance.playSound(2);
        this.text = text;
        multiline = wordWrap;
        font = largeText ? MainGame.instance.largeFont : MainGame.instance.symbolFont;
        hasTitle = left != null;
        confirmed = enableBg;
        long remaining = timeoutMs * 1000L;
        boxWidth = WPT.screenWidth;
        boxX = 0;
        if (multiline) {
            boxHeight = font.measureWrappedHeight(this.text, 90, 1, 2);
            if (boxHeight == font.getLineHeight()) {
                multiline = false;
            }
            boxHeight += 10;
            // The box is placed one box height above the bottom: a 30 pixel box on a canvas 220
            // high gets boxY 160.
            boxY = GameCanvas.canvasHeight - boxHeight * 2;
        } else {
            boxHeight = font.getLineHeight() + 10;
            boxY = GameCanvas.canvasHeight - boxHeight * 2;
        }
        if (hasTitle) {
            boxY -= 8;
            setEdgeLabels(left, right, 64, boxY + boxHeight, true);
            // After the labels are placed relative to the raised box, the box itself is moved back
            // down 6 pixels.
            boxY += 6;
        }
        visible = true;
        if (wait) {
            for (; visible && remaining != 0L && MainGame.instance.running;) {
                MainGame.instance.repaintAll();
                MainGame.instance.processKeyQueue();
                MainGame.instance.sleepFor(200L);
                if (remaining > 0L) {
                    remaining -= 200L;
                }
            }

            hide();
        }
        return selected;
    }

    /**
     * Clearing confirmed here makes paint return false once the box is gone.
     */
    final void hide() {
        visible = false;
        confirmed = false;
        MainGame.instance.flushRender();
    }

    /**
     * Returns the enableBg value given to the last dialog, and false after hide.
     */
    final boolean paint(Graphics g) {
        if (visible) {
            g.setClip(0, 0, 176, WPT.screenHeight);
            drawBox(g, boxX, boxY, boxWidth, boxHeight);
            if (multiline) {
                // The text is inset 20 pixels horizontally and 5 pixels vertically inside the box.
                font.drawWrappedText(g, text, 20, boxY + 5, 146, boxHeight - 10, 0, 1, 2);
            } else {
                font.drawStringAligned(g, text, 88, boxY + 5, 1, 0, 1);
            }
        }
        return confirmed;
    }

    /**
     * Acts only while a box with commands is visible, and the base handleKey runs first. The left
     * soft key clears selected only when it is exactly softLeftKey, and either soft key closes the
     * box. The returned value is confirmed as it was before the key, because hide resets it.
     */
    final boolean handleDialogKey(int keyCode) {
        boolean prevConfirm = confirmed;
        if (visible && hasTitle) {
            super.handleKey(keyCode);
            if (MainGame.instance.isSoftLeft(keyCode)) {
                System.out.println("RSK PRESS");
                if (keyCode == MainGame.instance.softLeftKey) {
                    selected = false;
                }
                hide();
            }
            if (MainGame.instance.isSoftRight(keyCode)) {
                System.out.println("LSK PRESS");
                hide();
            }
        }
        return prevConfirm;
    }

    /**
     * The extra 15 pixels of height hold the command labels, which the base draw paints over the
     * box.
     */
    final void drawBox(Graphics g, int x, int y, int width, int height) {
        if (hasTitle) {
            height += 15;
        }
        g.setClip(0, 0, 176, WPT.screenHeight);
        g.setColor(0);
        g.fillRoundRect(x, y, width, height, 6, 6);
        g.setColor(0xFFFFFF);
        g.drawRoundRect(x + 1, y + 1, width - 3, height - 3, 6, 6);
        if (hasTitle) {
            super.draw(g);
        }
    }
}
