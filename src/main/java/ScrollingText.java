/*
 * Shows a block of wrapped text in a fixed rectangle, with a three pixel scroll bar to its right.
 * setup measures the text once to get contentHeight and the thumb size. handleKey moves
 * scrollOffset by half a page, and paint passes that offset to the renderer and positions the
 * thumb from it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class ScrollingText {

    String text = "";
    int left;
    int top;
    int width;
    int height;
    /**
     * Zero or negative: the text is drawn shifted up by this amount, so scrolling down makes it
     * more negative.
     */
    int scrollOffset;
    int charSpacing;
    int lineSpacing;
    int contentHeight;
    int thumbHeight;
    TextRenderer font;

    final void setup(String textStr, int textLeft, int textTop, int textWidth, int textHeight, int charSp, int lineSp, TextRenderer textFont) {
        setText(textStr);
        left = textLeft;
        top = textTop;
        width = textWidth;
        height = textHeight;
        charSpacing = charSp;
        lineSpacing = lineSp;
        font = textFont;
        contentHeight = font.measureWrappedHeight(textStr, textWidth, charSp, lineSp);
        thumbHeight = 0;
        if (contentHeight > 0) {
            // The thumb is the visible fraction of the bar: a 60 pixel box over 180 pixels of text
            // gives 60 * 60 / 180 = 20.
            thumbHeight = this.height * this.height / contentHeight;
            if (thumbHeight > this.height) {
                thumbHeight = this.height;
            }
        }
    }

    final void setText(String textStr) {
        text = textStr;
        scrollOffset = 0;
    }

    final void paint(Graphics g) {
        if (this.contentHeight > 0) {
            font.drawWrappedText(g, text, left, top, width, height, scrollOffset, charSpacing, lineSpacing);
            int barX = left + width + 3;
            // With offset -60, height 60 and 180 pixels of content, the thumb moves 20 pixels down
            // from the top.
            int barY = top - scrollOffset * height / this.contentHeight;
            g.setClip(0, 0, 176, WPT.screenHeight);
            g.setColor(0x999999);
            g.fillRect(barX, top, 3, height);
            if (thumbHeight != height) {
                g.setColor(0x5555FF);
                g.fillRect(barX, barY, 3, thumbHeight);
            }
        }
    }

    final boolean handleKey(int key) {
        int oldScroll = scrollOffset;
        // When all the text fits, the thumb fills the bar and keys are ignored.
        if (thumbHeight != height) {
            switch (MainGame.instance.getGameAction(key)) {
                case Canvas.UP:
                    scrollOffset += height >> 1;
                    break;
                case Canvas.DOWN:
                    scrollOffset -= height >> 1;
                    break;
            }
            if (scrollOffset > 0) {
                scrollOffset = 0;
            }
            // Clamps the offset between 0 and height - contentHeight; the lower bound puts the
            // last line at the bottom edge.
            if (scrollOffset < height - contentHeight) {
                scrollOffset = height - contentHeight;
            }
        }
        // Returns true only when the offset changed, so a key pressed at either end reports no
        // change.
        if (oldScroll != scrollOffset) {
            return true;
        }
        return false;
    }
}
