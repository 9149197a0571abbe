/*
 * A one- or two-part menu label laid out around a center x. setLabels or setEdgeLabels computes
 * the text positions once, draw renders them, and handleKey switches which part is selected with
 * LEFT and RIGHT. The width of 113 set by setEdgeLabels is a marker that draw checks to leave out
 * the rounded bar and the slash.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

class Option {
   String leftText;
   String rightText;
   int x;
   int y;
   int width;
   boolean selected;
   int leftX;
   int slashX;
   int rightX;

   final void setLabels(String left, String right, int centerX, int y, boolean selected) {
      this.y = y;
      this.leftText = left;
      this.rightText = right;
      if(this.rightText == null) {
         // A single label is padded by 5 pixels on each side and centered, and it never counts as
         // selected.
         this.width = 5 + MainGame.instance.symbolFont.measureStringWidth(left, 1, 0) + 5;
         this.x = centerX - (this.width >> 1);
         this.leftX = this.x + 5;
         this.selected = false;
         return;
      }

      // With two labels the arguments are stored swapped, so the right argument is drawn first.
      // Example: widths 20 and 30 with a 4-pixel slash give 5+20+3+4+3+30+5 = 70, and at centerX
      // 88 that is x 53, leftX 58, slashX 81 and rightX 88.
      this.leftText = right;
      this.rightText = left;
      int leftWidth = MainGame.instance.symbolFont.measureStringWidth(this.leftText, 1, 0);
      int slashWidth = MainGame.instance.symbolFont.charWidth('/');
      this.width = 5 + leftWidth + 3 + slashWidth + 3 + MainGame.instance.symbolFont.measureStringWidth(this.rightText, 1, 0) + 5;
      this.x = centerX - (this.width >> 1);
      this.leftX = this.x + 5;
      this.slashX = this.leftX + leftWidth + 3;
      this.rightX = this.slashX + slashWidth + 3;
      this.selected = selected;
   }

   // puts the left text at the left edge and the right text at the right edge of the screen
   final void setEdgeLabels(String right, String left, int centerX, int y, boolean selected) {
      this.y = y;
      this.leftText = left;
      this.rightText = right;
      int leftWidth = MainGame.instance.symbolFont.measureStringWidth(this.leftText, 1, 0);
      int rightWidth = MainGame.instance.symbolFont.measureStringWidth(this.rightText, 1, 0);
      this.width = 113;
      this.x = centerX - (this.width >> 1);
      // The left text sits 7 pixels from the left edge and the right text ends 7 pixels from the
      // screen's right edge. x and width are set only so that draw can tell this layout apart.
      this.leftX = 7;
      this.slashX = this.leftX + leftWidth + 3;
      this.rightX = WPT.screenWidth - rightWidth - 7;
      this.selected = selected;
   }

   final void draw(Graphics graphics) {
      graphics.setClip(0, 0, 176, WPT.screenHeight);
      graphics.setColor(0x5555FF);
      if(this.width != 113) {
         graphics.fillRoundRect(this.x, this.y, this.width, 7, 4, 4);
      }

      int textY = this.y + 1;
      // Selection swaps the two fonts between the parts, and that swap is what marks the chosen
      // one.
      if(!this.selected) {
         System.out.println("NOT SELECTED");
         MainGame.instance.symbolFont.drawString(graphics, this.leftText, this.leftX, textY, 1);
         if(this.rightText != null) {
            MainGame.instance.digitFont.drawString(graphics, this.rightText, this.rightX, textY, 1);
         }
      } else {
         System.out.println("IS SELECTED");
         MainGame.instance.digitFont.drawString(graphics, this.leftText, this.leftX, textY, 1);
         if(this.rightText != null) {
            MainGame.instance.symbolFont.drawString(graphics, this.rightText, this.rightX, textY, 1);
         }
      }

      if(this.rightText != null && this.width != 113) {
         MainGame.instance.symbolFont.drawChar(graphics, '/', this.slashX, textY);
      }

   }

   /**
    * A single option cannot change. With two, LEFT picks the left text and RIGHT picks the right
    * text.
    */
   final boolean handleKey(int keyCode) {
      // Other keys leave selected unchanged, and the result is the state after the key.
      if(this.rightText != null) {
         switch(MainGame.instance.getGameAction(keyCode)) {
         case Canvas.LEFT:
            this.selected = false;
            break;
         case Canvas.RIGHT:
            this.selected = true;
         }
      }

      return this.selected;
   }
}
