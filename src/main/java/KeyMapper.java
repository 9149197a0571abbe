public final class KeyMapper
{


  public static final int normalizeKey(int k)
  {
  
    // The first two branches map the same keys; the last leaves 50 and 56 unmapped.
    if(!WPT.loaded)
    {
      if(k == 52)
        k = -3;

      if(k == 54)
        k = -4;

      if(k == 50)
        k = -1;

      if(k == 56)
        k = -2;
      
      if(k == 53)
        k = -5;
      if(k == 42)
        k = -5;
      // Soft left -6 becomes -5 and soft right -7 becomes 35, so GameCanvas key checks see these
      // codes.
      if(k == -6)
        k = -5;

      if(k == -7)
        k = 35;
    }
    
    else if(GameScreen2.demoMode)
    {
      if(k == 52)
        k = -3;

      if(k == 54)
        k = -4;

      if(k == 50)
        k = -1;

      if(k == 56)
        k = -2;

      if(k == 53)
        k = -5;
      if(k == 42)
        k = -5;
      if(k == -6)
        k = -5;

      if(k == -7)
        k = 35;
    }
    
    else
    {
      if(k == 52)
        k = -3;

      if(k == 54)
        k = -4;
      
      if(k == 53)
        k = -5;
      if(k == 42)
        k = -5;
      if(k == -6)
        k = -5;

      if(k == -7)
        k = 35;
    }
    return k;
  }
}
