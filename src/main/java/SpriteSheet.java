/*
 * Draws one frame of a frame grid. setImage splits the image into w columns and h rows. drawFrame
 * clips to one frame's size and shifts the image left: with a 120-pixel-wide image and w 4, frame
 * 2 is drawn at x - 60.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class SpriteSheet
{

  Image image;
  int frameWidth;
  int frameHeight;
  int clipWidth;
  int clipHeight;

  
  final void setImage(Image image, int w, int h)
  {
    this.image = image;
    this.frameWidth = image.getWidth() / w;
    this.frameHeight = image.getHeight() / h;
    this.clipWidth = frameWidth;
    this.clipHeight = frameHeight;
        
  }

  
  final void drawFrame(Graphics g, int x, int y, int frame)
  {
    g.setClip(x, y, clipWidth, clipHeight);
    g.drawImage(image, x - frame * frameWidth, y, 20);
  }

  
}
