import javax.microedition.lcdui.Canvas;

public final class KeyMapper
{


  public static final int normalizeKey(int k)
  {
  
    // The first two branches map the same keys; the last leaves KEY_NUM2 and KEY_NUM8 unmapped.
    if(!WPT.loaded)
    {
      if(k == Canvas.KEY_NUM4)
        k = -3;

      if(k == Canvas.KEY_NUM6)
        k = -4;

      if(k == Canvas.KEY_NUM2)
        k = -1;

      if(k == Canvas.KEY_NUM8)
        k = -2;
      
      if(k == Canvas.KEY_NUM5)
        k = -5;
      if(k == Canvas.KEY_STAR)
        k = -5;
      // Soft left -6 becomes -5 and soft right -7 becomes KEY_POUND, so GameCanvas key checks see these
      // codes.
      if(k == -6)
        k = -5;

      if(k == -7)
        k = Canvas.KEY_POUND;
    }
    
    else if(GameScreen2.demoMode)
    {
      if(k == Canvas.KEY_NUM4)
        k = -3;

      if(k == Canvas.KEY_NUM6)
        k = -4;

      if(k == Canvas.KEY_NUM2)
        k = -1;

      if(k == Canvas.KEY_NUM8)
        k = -2;

      if(k == Canvas.KEY_NUM5)
        k = -5;
      if(k == Canvas.KEY_STAR)
        k = -5;
      if(k == -6)
        k = -5;

      if(k == -7)
        k = Canvas.KEY_POUND;
    }
    
    else
    {
      if(k == Canvas.KEY_NUM4)
        k = -3;

      if(k == Canvas.KEY_NUM6)
        k = -4;
      
      if(k == Canvas.KEY_NUM5)
        k = -5;
      if(k == Canvas.KEY_STAR)
        k = -5;
      if(k == -6)
        k = -5;

      if(k == -7)
        k = Canvas.KEY_POUND;
    }
    return k;
  }
}
