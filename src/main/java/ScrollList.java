/*
 * A vertical list of objects drawn through toString. It shows up to MAX rows starting at topItem
 * and highlights the row at pos. setLayout empties the list and places the window so that pos is
 * visible; items are added afterwards. handleKey moves the selection with wrap-around and reports
 * the soft keys.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final class ScrollList {
  Vector items;
  int x, y, w, h;
  int MAX;
  /**
   * Holds setLayout's itemWidth and is passed as an argument to drawStringAligned.
   */
  int smallFontType;
  int pos;
  int topItem;

  
  final void setLayout(int x, int y, int w, int h, int rows, int itemWidth, int selectedItem)
  {
    clear();
    
    this.x = x;
    this.y = y;
    this.w = w;
    this.h = h;
    this.MAX = rows;
    this.smallFontType = itemWidth;
    this.pos = selectedItem;
    
    this.topItem = 0;
    // E.g. rows 5 with selectedItem 7 gives topItem 3, so rows 3 to 7 are visible.
    if(pos < topItem)
      topItem = pos;
    else if(pos > topItem + (MAX - 1))
      topItem = pos - (MAX - 1);
  }
  
  
  ScrollList()
  {
    items = new Vector();
  }
  
  final void clear()
  {
    items.removeAllElements();
  }
  
  final void add(Object o)
  {
    items.addElement(o);
  }

  final Object itemAt(int i)
  {
    return items.elementAt(i);
  }

  final void drawSelected(Graphics g, String s, int x, int y, int w, int h, boolean top, boolean bottom)
  {
    // Resets the clip to the full screen width before drawing, because the arrow draws narrow it.
    g.setClip(0, 0, 176, WPT.screenHeight);
    g.setColor(0x5555FF);
    g.fillRoundRect(x, y - 1, w, h, 4, 4);
    int arrowX = x + w - 5;
    if(top) {
      // Each arrow is a 3x2 clip of image048; the bottom one shifts the image 3 pixels left so a
      // different part shows through.
      g.setClip(arrowX, y - 4, 3, 2);
      g.drawImage(GameScreen2.instance.image048, arrowX, y - 4, 20);
    }
    if(bottom) {
      g.setClip(arrowX, y + h + 1, 3, 2);
      g.drawImage(GameScreen2.instance.image048, arrowX - 3, y + h + 1, 20);
    }
    MainGame.instance.symbolFont.drawStringAligned(g, s, x + (w >> 1), y, 1, smallFontType, 1);
  }
  
  final void paint(Graphics g)
  {
    int item_num = items.size() - topItem;
    // E.g. 10 items, topItem 8 and MAX 5 draw only rows 8 and 9.
    if(item_num > MAX) item_num = MAX;

    int ypos = y;
    for(int i = topItem; i < topItem + item_num; i++)
    {
      String s = items.elementAt(i).toString();
      if(pos == i)
        drawSelected(g, s, x, ypos, w, 7, i > 0, i < items.size() - 1);
      else
        MainGame.instance.digitFont.drawStringAligned(g, s, x + (w >> 1), ypos, 1, smallFontType, 1);
      ypos += h;
    }
  }
  
  // returns -2 on soft right, the selected index on soft left, otherwise -1
  
  final int handleKey(int key)
  {
    
    // Checked before the empty test, so soft right returns -2 even for an empty list.
    if(MainGame.instance.isSoftRight(key))
      return(-2);
    if(!items.isEmpty())
    {
    
      // Soft left returns the current index without moving it.
      if(MainGame.instance.isSoftLeft(key))
        return(pos);
      switch(MainGame.instance.getGameAction(key))
      {
        // DOWN wraps from the last row to the first.
        case Canvas.DOWN:
          pos++;
          if(pos > items.size() - 1)
            pos = 0;
          break;

        // UP wraps from the first row to the last.
        case Canvas.UP:
          pos--;
          if(pos < 0)
            pos = items.isEmpty() ? 0 : items.size() - 1;
          break;
          
      }
      

      // Scrolls the window just enough to keep pos visible, including after a wrap to either end.
      if(pos < topItem)
        topItem = pos;
      else if(pos > topItem + (MAX - 1))
        topItem = pos - (MAX - 1);
    }
    
    return (-1);
  }
  
}
