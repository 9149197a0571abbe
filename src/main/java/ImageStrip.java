/*
 * Draws one frame out of a horizontal strip image whose frames have given widths. setup turns the
 * widths into left offsets, and drawFrame clips to the frame and shifts the image so that only
 * that frame shows.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class ImageStrip {
   Image image;
   short[] positions;
   short[] offsets;
   int height;

   final void setup(Image image, short[] widths) {
      this.image = image;
      this.offsets = widths;
      this.height = image.getHeight();
      this.positions = new short[widths.length];

      // Running sum of the widths, so widths {10, 12, 8} give positions {0, 10, 22}.
      for(int index = 0; index < widths.length - 1; ++index) {
         this.positions[index + 1] = (short)(this.positions[index] + widths[index]);
      }

   }

   final void drawFrame(Graphics graphics, int x, int y, int frame) {
      if(frame >= this.offsets.length) {
         return;
      }

      graphics.setClip(x, y, this.offsets[frame], this.height);
      // Anchor 20 is TOP | LEFT.
      graphics.drawImage(this.image, x - this.positions[frame], y, 20);
   }

   final int getFrameWidth(int frame) {
      if(frame >= this.offsets.length) {
         return 0;
      } else {
         return this.offsets[frame];
      }
   }
}
