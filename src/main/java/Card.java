/*
 * Holds one playing card as an index plus its derived rank and suit, and paints it as a 15 by 20
 * tile: a plain back when fillColor is 0, otherwise a filled face with rank and suit frames taken
 * from two image strips on GameScreen2.instance.
 */
import javax.microedition.lcdui.Graphics;

final class Card {

    int cardId;
    int rank;
    int suit;
    int tint;

    final void clear() {
        cardId = -1;
        rank = 0;
        suit = 0;
        tint = 0;
    }

    /**
     * Indices run 13 per suit and both results are 1-based: index 14 gives rank 14 % 13 + 1 = 2
     * and suit 14 / 13 + 1 = 2.
     */
    final void setFromIndex(int index) {
        cardId = index;
        rank = index % 13 + 1;
        suit = index / 13 + 1;
    }

    final void draw(Graphics g, int cx, int cy, int fillColor) {
        g.setClip(0, 0, 352, WPT.screenHeight);
        if (fillColor == 0) {
            g.setColor(0xBBBBFF);
            g.fillRect(cx, cy, 15, 20);
            g.setColor(0);
            g.drawRect(cx, cy, 14, 19);
        } else {
            if (tint != 0) {
                g.setColor(tint);
            } else {
                g.setColor(fillColor);
            }
            g.fillRect(cx, cy, 15, 20);
            g.setColor(0);
            g.drawRect(cx, cy, 14, 19);
            GameScreen2.instance.deckA.drawFrame(g, cx + 3, cy + 2, rank - 1);
            GameScreen2.instance.deckB.drawFrame(g, cx + 2, cy + 9, suit - 1);
        }
    }

}
