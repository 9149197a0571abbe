/*
 * Draws bitmap text from one ImageStrip of glyph frames. Each character maps to a frame index:
 * ASCII by offset, with lower case folded onto upper case, and certain accented letters and
 * symbols through a lookup table. Widths come from the frame widths, so measuring and drawing
 * agree. Built on that are single-line drawing with optional centring, right alignment and a
 * background fill, and word wrapping that treats the separator character as a forced line break.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class TextRenderer {

    ImageStrip font = new ImageStrip();
    /**
     * In wrapped text this character starts a new line and drawWrappedText does not draw it.
     */
    static char separator = '|';

    final void loadGlyphs(Image image, short frames[]) {
        font.setup(image, frames);
    }

    final int drawChar(Graphics g, char ch, int x, int y) {
        return drawCharColored(g, ch, x, y, -1);
    }

    final int drawCharColored(Graphics g, char ch, int x, int y, int fillColor) {
        int width = 0;

        // Curly double quotes (U+201C and U+201D) use the plain double quote glyph.
        if (ch == 8220 || ch == 8221) {
            ch = 34;
        }
        // Printable ASCII starts at frame 0 for '!', and a-z reuse the A-Z frames: 'b' (98) gives
        // 98 - 33 - 32 = 33, the same frame as 'B'.
        if (ch > 32 && ch < 127) {
            int index = ch - 33;
            if (ch > 96 && ch < 123) {
                index -= 32;
            }

            width = font.getFrameWidth(index);
            if (fillColor != -1) {
                g.setClip(0, 0, GameCanvas.canvasWidth, GameCanvas.canvasHeight * 2);
                g.setColor(fillColor);
                // The fill starts at the glyph's top edge, one pixel to its left, and is two
                // pixels wider and taller than the glyph.
                g.fillRect(x - 1, y - 1 - 1, width + 2, font.height + 2);
            }
            font.drawFrame(g, x, y - 2, index);
        } else if (ch > 160) {
            int index2 = glyphIndex(ch);
            width = font.getFrameWidth(index2);

            if (fillColor != -1) {
                g.setClip(0, 0, GameCanvas.canvasWidth, GameCanvas.canvasHeight * 2);
                g.setColor(fillColor);
                g.fillRect(x - 1, y - 1 - 1, width + 2, font.height + 2);
            }
            font.drawFrame(g, x, y - 2, index2);
        } else {
            // Space, control characters and other codes up to 160 draw nothing and advance 2
            // pixels.
            width = 2;
        }

        return width;
    }

    /**
     * Maps characters above 160 to frames placed after the ASCII range. Upper and lower case pairs
     * share a frame, and any character not listed falls back to frame 32.
     */
    private int glyphIndex(char ch) {
        int index = 0;

        switch (ch) {
            case 'à':
            case 'À':
                index = 97;
                break;
            case 'á':
            case 'Á':
                index = 103;
                break;
            case 'ä':
            case 'Ä':
                index = 94;
                break;
            case 'é':
            case 'É':
                index = 100;
                break;
            case 'è':
            case 'È':
                index = 101;
                break;
            case 'í':
            case 'Í':
                index = 118;
                break;
            case 'Ì':
                index = 98;
                break;
            case 'ó':
            case 'Ó':
                index = 102;
                break;
            case 'ö':
            case 'Ö':
                index = 96;
                break;
            case 'Ù':
                index = 99;
                break;
            case 'ü':
            case 'Ü':
                index = 95;
                break;
            case 'ú':
            case 'Ú':
                index = 104;
                break;
            case 'ñ':
                index = 119;
                break;
            case 'ß':
                index = 121;
                break;
            case '©':
                index = 120;
                break;
            case 'ç':
                index = 112;
                break;
            case 'º':
                index = 123;
                break;
            case '¡':
                index = 115;
                break;
            case '°':
                index = 122;
                break;
            case 'ê':
                index = 111;
                break;
            case '¿':
                index = 124;
                break;
            case 'ô':
                index = 113;
                break;
            case '„':
                index = 125;
                break;
            default:
                index = 32;
                break;
        }

        return index;
    }

    final void drawString(Graphics g, String text, int x, int y, int spacing) {
        drawStringColored(g, text, x, y, spacing, 0, 0, -1);
    }

    final void drawStringAligned(Graphics g, String text, int x, int y, int spacing, int len, int position) {
        drawStringColored(g, text, x, y, spacing, len, position, -1);
    }

    final void drawStringColored(Graphics g, String text, int x, int y, int spacing, int maxLen, int align, int fillColor) {
        g.setClip(0, 0, 176, WPT.screenHeight);
        if (text != null) {
            // A maxLen of 0, or one longer than the text, means the whole string.
            if (maxLen <= 0 || maxLen > text.length()) {
                maxLen = text.length();
            }
            switch (align) {
                case 1:
                    // Centering measures only the maxLen characters that are drawn.
                    x -= measureStringWidth(text, spacing, maxLen) >> 1;
                    break;
                case 2:
                    // Right alignment makes the text end at x.
                    x -= measureStringWidth(text, spacing, maxLen);
                    break;
            }
            for (int i = 0; i < maxLen; i++) {
                // Each step adds the glyph width plus spacing, so spacing also follows the last
                // character, just as measureStringWidth counts it.
                x += drawCharColored(g, text.charAt(i), x, y, fillColor) + spacing;
            }
        }
    }

    /**
     * Uses the same mapping as drawCharColored without drawing, so measured and drawn widths
     * match.
     */
    final int charWidth(char ch) {
        int width = 0;

        if (ch == 8220 || ch == 8221) {
            ch = 34;
        }
        if (ch > 32 && ch < 127) {
            int index = ch - 33;
            if (ch > 96 && ch < 123) {
                index -= 32;
            }
            width = font.getFrameWidth(index);
        } else if (ch > 160) {
            int index2 = glyphIndex(ch);

            width = font.getFrameWidth(index2);
        } else {
            width = 2;
        }

        return width;
    }

    /**
     * A maxLen of 0 means the whole string. Otherwise maxLen must not exceed the string length,
     * because it is not clamped here.
     */
    final int measureStringWidth(String text, int spacing, int maxLen) {
        int tot = 0;
        if (maxLen == 0) {
            maxLen = text.length();
        }
        char[] chars = text.toCharArray();
        if (text != null) {
            for (int i = 0; i < maxLen; i++) {
                tot += charWidth(chars[i]) + spacing;
            }
        }
        return tot;

    }

    final int getLineHeight() {
        return font.height;
    }

    /**
     * Lays out text in width w, starting scroll pixels from y (scroll is zero or negative when
     * scrolled). Only lines overlapping the band from y - lineHeight to y + h are drawn; the rest
     * are just measured. Returns the laid-out height.
     */
    final int drawWrappedText(Graphics g, String text, int x, int y, int w, int h, int scroll, int spcChar, int spcLine) {
        if (text == null) {
            return 0;
        }
        int lineHeight = getLineHeight();
        int curW = 0;
        int cursorX = x;
        int cursorY = y + scroll;
        // The break threshold holds one 'W' width in reserve: with w 146 and a W 8 pixels wide, a
        // line breaks once it passes 138 pixels.
        int space = w - charWidth('W');
        int strLen = text.length();
        for (int i = 0; i < strLen; i++) {
            char ch;
            if ((ch = text.charAt(i)) != separator) {
                if (cursorY > y - lineHeight && cursorY < y + h) {
                    curW += drawChar(g, ch, cursorX + curW, cursorY);
                } else {
                    curW += charWidth(ch);
                }
            }
            // A line also ends on a separator or on the last character, so a short final line
            // still counts toward the height.
            if (curW > space || ch == separator || i == strLen - 1) {
                cursorY += lineHeight + spcLine;
                curW = 0;
            }
            curW += spcChar;
            // At a space, the following word, up to the next space or separator, is measured. If
            // it would cross the threshold the line breaks before it, keeping the word whole.
            if (ch == ' ') {
                int nextSpace;
                if ((nextSpace = text.indexOf(' ', i + 1)) == -1) {
                    nextSpace = text.length();
                }
                int nextSep;
                if ((nextSep = text.indexOf(separator, i + 1)) == -1) {
                    nextSep = text.length();
                }
                if (curW + measureStringWidth(text.substring(i, (nextSpace < nextSep ? nextSpace : nextSep) - 1), 1, 0) > space) {
                    cursorY += lineHeight + spcLine;
                    curW = 0;
                }
            }
        }
        // Subtracting spcLine drops the gap added after the last line. Two lines of height 10 with
        // spacing 2 give 24 - 2 = 22.
        return cursorY - y - scroll - spcLine;
    }

    /**
     * Uses the same layout rules as drawWrappedText but needs no Graphics, so callers can size
     * boxes before drawing. Empty text returns -spcLine, which a contentHeight > 0 check treats as
     * nothing to show.
     */
    final int measureWrappedHeight(String text, int w, int spcChar, int spcLine) {
        int lineHeight = getLineHeight();
        int curW = 0;
        int curY = 0;
        int space = w - charWidth('W');
        int strLen = text.length();
        for (int i = 0; i < strLen; i++) {
            char ch = text.charAt(i);
            if ((curW += charWidth(ch)) > space || ch == separator || i == strLen - 1) {
                curY += lineHeight + spcLine;
                curW = 0;
            }
            curW += spcChar;
            if (ch == ' ') {
                int nextSpace;
                if ((nextSpace = text.indexOf(' ', i + 1)) == -1) {
                    nextSpace = text.length();
                }
                int nextSep;
                if ((nextSep = text.indexOf(separator, i + 1)) == -1) {
                    nextSep = text.length();
                }
                if (curW + measureStringWidth(text.substring(i, (nextSpace < nextSep ? nextSpace : nextSep) - 1), 1, 0) > space) {
                    curY += lineHeight + spcLine;
                    curW = 0;
                }
            }
        }
        return curY - spcLine;
    }
}
