/*
 * Runs a fixed-size game area centred on a canvas that always reports 176x220, driven by one
 * worker thread. Each pass of run drains queued keys, then either switches to the pending screen
 * or updates the current one, and then paces itself. flushRender, repaintRegion and
 * renderWithColor set transitioning, request a repaint and block on the canvas monitor. paint
 * clears that flag after drawing and calls wakeRender (notifyAll) to release them. Key presses are
 * normalised, held in a one-slot queue and delivered through keyEvent, with each key followed by a
 * full render.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

abstract class GameCanvas extends Canvas implements Runnable
{
  Thread gameThread;
  int frameDelay;
  int offsetX;
  int offsetY;

  int sleepFrames;
  boolean keysEnabled;
  boolean running;
  GameScreen currentScreen;
  GameScreen nextScreen;
  MIDlet midlet;

  public static int canvasWidth;
  public static int canvasHeight;

  boolean needsRepaint;
  boolean transitioning;
  int clearColor;
  int[] keyQueue;
  int keyCount;

  int softLeftKey;
  int softRightKey;


  GameCanvas(int width, int height, int delay)
  {
    this.keysEnabled = true;
    this.running = true;
    this.currentScreen = null;
    this.nextScreen = null;
    this.midlet = null;
    
    // -1 means no full-canvas clear is pending; paint fills once with any other value and then
    // resets it to -1.
    this.clearColor = -1;
    // The queue holds a single key, so keyPressed discards a press that arrives while another is
    // still pending.
    this.keyQueue = new int[1];
    this.keyCount = 0;
    this.softLeftKey = -6;
    this.softRightKey = -7;
    
    
    setFullScreenMode(true);


    GameCanvas.canvasWidth = width;
    GameCanvas.canvasHeight = height;
    frameDelay = delay;
    // Subtraction binds tighter than the shift, so this is (176 - width) / 2; with width 176 and
    // height 208, offsetX is 0 and offsetY is (220 - 208) >> 1 = 6.
    offsetX = (getWidth() - GameCanvas.canvasWidth >> 1);
    offsetY = (getHeight() - GameCanvas.canvasHeight >> 1);
  }

  /**
   * Clearing gameThread makes run exit after its current pass; requestFrames wakes a loop blocked
   * in waitFor or waitRender so it can see this.
   */
  final void stop()
  {
    onPause();
    gameThread = null;
    requestFrames(2);
  }

  final void start()
  {
    // The lock keeps two concurrent calls from each starting a thread; a thread is only created
    // when none is recorded.
    synchronized(this)
    {
      if(gameThread == null)
      {
        gameThread = new Thread(this);
        gameThread.start();
      }
      
    }
  }

  void onPause()
  {
  }

  /**
   * Only notifies the game; the loop thread is not stopped here.
   */
  public final void hideNotify()
  {
    onPause();
  }

  public final void showNotify()
  {
    start();
    // needsRepaint feeds the not-running branch of paint; serviceRepaints makes that paint happen
    // before this returns.
    needsRepaint = true;
    repaint();
    serviceRepaints();
  }

  public final int getGameAction(int key)
  {
    try
    {
      // Canvas.getGameAction can throw for key codes it does not recognise; 0 matches no game
      // action, so callers simply see no action.
      return(super.getGameAction(key));
    }

    catch(Exception e)
    {
      return(0);
    }
  }

  final void exitApp()
  {
    WPT.instance.active = false;
    midlet.notifyDestroyed();
  }

  public final void run()
  {
    
    while(gameThread != null)
    {
      
      long stime = System.currentTimeMillis();
      processKeyQueue();
      
      // A screen switch takes the whole pass: the old screen gets onLeave, the new one reset and
      // then applyPendingState, and update waits until the next pass.
      if(nextScreen != null)
      {
        if(currentScreen != null)
          currentScreen.onLeave();
        currentScreen = nextScreen;
        nextScreen = null;
        
        currentScreen.reset();
        currentScreen.applyPendingState();
        
      }
      
      else
      {
        updateScreen();
      }
        
      // Keys are drained again so a press made during the update is handled before the loop
      // sleeps.
      processKeyQueue();
      

      // While frames are requested the loop only yields, so those passes run back to back;
      // requestFrames(1) gives exactly one such pass.
      if(sleepFrames > 0)
      {
        sleepFrames--;
        Thread.yield();
      }
      
      
      else if(frameDelay > -1)
      {

        
        long delta;
        // E.g. frameDelay 50 and a 20 ms pass gives waitFor(30), which also ends early on
        // wakeRender; a negative frameDelay instead blocks until woken.
        if((delta = System.currentTimeMillis() - stime) < frameDelay)
          waitFor(frameDelay - delta);
        else
          Thread.yield();
        
      }
      else
        waitRender();
      
    }
    
  }

  public final void updateScreen()
  {
    if(currentScreen != null)
      currentScreen.update();
  }

  /**
   * Draws nothing while not running or before any screen is set; subclasses call this and then
   * draw overlays.
   */
  void render(Graphics g)
  {
    if(running && currentScreen != null)
      currentScreen.paintBackground(g);
    
  }

  public void keyEvent(int pKey) // called from processKeyQueue for each queued key
  {

    if(currentScreen != null)
      currentScreen.onInput(pKey);
    
  }
  
  /**
   * Renders one frame and sleeps out the rest of the budget: for 60 ms with a 15 ms render it
   * sleeps 45 ms, and if rendering takes 60 ms or more it does not sleep.
   */
  final void waitFrame(int millis)
  {
    if(running)
    {

       long stime;
     stime = System.currentTimeMillis();
      flushRender();
      long delta;
      if((delta = System.currentTimeMillis() - stime) < millis)
      {
        sleepFor(millis - delta);
      }
    }
  }
  

  /**
   * waitFor releases the canvas monitor while waiting, so wakeRender can take it; the 500 ms
   * slices keep polling transitioning even if a notify is missed.
   */
  final synchronized void flushRender()
  {   
    if(running)
    {
      
      transitioning = true;
      repaintAll();
      while(transitioning)
        waitFor(500L);
      
    }
  }
  
  /**
   * Coordinates are relative to the game area; unlike flushRender, this waits with no timeout and
   * relies on paint calling wakeRender.
   */
  final synchronized void repaintRegion(int x, int y, int width, int height)
  {
    if(running)
    {
    
      transitioning = true;
      repaintArea(x, y, width, height);
      while(transitioning)
      {
        waitRender();
      }
    }
     
  }
  
  final void renderRegionTimed(int millis, int x, int y, int width, int height)
  {
    if(running)
    {

 
      long stime;
      stime = System.currentTimeMillis();
      repaintRegion(x, y, width, height);
      long delta;
      if((delta = System.currentTimeMillis() - stime) < millis)
      {
        sleepFor(millis - delta);
      }
    }
  }
  
  final void repaintArea(int x, int y, int width, int height)
  {
    // Shifts game-area coordinates into canvas coordinates.
    if(running)
      repaint(offsetX + x, offsetY + y, width, height);
  }
  
  final void repaintAll()
  {
    if(running)
      repaint(offsetX, offsetY, GameCanvas.canvasWidth, GameCanvas.canvasHeight);
  }
  
  final void setClearColor(int pClearColor)
  {
    if(running)
    {
    
      clearColor = pClearColor;
      // Repaints the whole canvas, margins included, so the clear also covers the area outside the
      // centred game region.
      repaint(0, 0, getWidth(), getHeight());
    }
  }
  
  final synchronized void renderWithColor(int pClearColor)
  {
    if(running)
    {
    
      transitioning = true;
      setClearColor(pClearColor);
      while(transitioning)
        waitRender();
      
    }
  }
  
  final void renderTimed(int pMillis, int pClearColor)
  {
    if(running)
    {
      
      long stime;
      stime = System.currentTimeMillis();
      renderWithColor(pClearColor);
      long delta;
      if((delta = System.currentTimeMillis() - stime) < pMillis)
      {
        sleepFor(pMillis - delta);
      }
    }
  } 

  public final int getWidth()
  {
    // fixed screen width
    return 176;
  }

  public final int getHeight()
  {
    // fixed screen height
    return 220;
  }

  
  /**
   * Order matters: clear, then translate and clip to the game area, then draw, and only then
   * release any thread waiting on transitioning. Any exception is swallowed so paint never throws.
   */
  public final void paint(Graphics g)
  {
    try
    {
    
      if(running)
      {
        if(clearColor != -1)
        {
          g.setColor(clearColor);
          g.fillRect(0, 0, getWidth(), getHeight());
          clearColor = -1;
        }
        g.translate(offsetX, offsetY);
        g.setClip(0, 0, GameCanvas.canvasWidth, GameCanvas.canvasHeight);

        render(g);

        if(transitioning)
        {
          transitioning = false;
          wakeRender();
        }
      }
      else if(needsRepaint)
      {
        // In this branch the frame is drawn once per needsRepaint, with string 0 centred over the
        // screen in green.
        needsRepaint = false;
        if(currentScreen != null)
          currentScreen.paintBackground(g);
        
        MainGame.instance.largeFont.drawStringColored(g, StringTable.getString(0), this.getWidth() >> 1, this.getHeight() >> 1, 1, 0, 1, 0x00AA00);
      }
    } catch(Exception ex)
    {
    }
  }

  

  public final void clearKeys()
  {
    // Uses the same lock as keyPressed, so a press cannot be half-written while the queue is
    // emptied.
    synchronized(keyQueue)
    {
      keyCount = 0;
    }
  }



  public final void processKeyQueue()
  {
    // The count is read without the lock as a cheap check; the key is removed under the lock and
    // delivered outside it, so keyPressed on the event thread is not blocked while the key is
    // handled.
    if(keyCount > 0)
    {
      int key = 0;
      synchronized(keyQueue)
      {
        key = keyQueue[0];
        keyCount--;
        if(keyCount > 0)
        {
          System.arraycopy(keyQueue, 1, keyQueue, 0, keyCount);
          // Any keys still queued get another fast frame so they are drained promptly.
          requestFrames(1);
        }
      }
      
      System.out.println("KEY: " + key + " ---------------------------------");
      keyEvent(key);
      // Paints the result of this key before the next one is processed.
      flushRender();
    }
  }



  public final void keyPressed(int k)
  {
    k = KeyMapper.normalizeKey(k);
    if(keysEnabled)
    {
      synchronized(keyQueue)
      {
        if(keyCount < keyQueue.length)
          keyQueue[keyCount++] = k;
      }
      
      // Wakes the loop even when the key was discarded because the queue was full.
      requestFrames(1);
    }
  }
  
  public final void keyReleased(int k)
  {
  }
  

  final void setScreen(GameScreen screen)
  {
    
    MainGame.instance.clearKeys();
    nextScreen = screen;
    // The very first screen also becomes current at once, so paint has something to draw before
    // the loop performs the switch.
    if(currentScreen == null)
      currentScreen = screen;
    requestFrames(1);
      
  }
  

  final void wakeRender()
  {
    synchronized(this)
    {
      try
      {
        // notifyAll needs this monitor, which is why it sits inside synchronized(this); it wakes
        // every thread in waitFor, waitRender and flushRender.
        notifyAll();
      }
      catch(Exception ee)
      {
      }
    }
  }

  

  final void requestFrames(int number)
  {
    // Overwrites any frames still pending instead of adding to them.
    sleepFrames = number;
    wakeRender();  
  }
  

  final void waitFor(long millis)
  {
    if(running)
    {
    
      synchronized(this)
      {
        try
        {
          // A timed wait on the canvas monitor that returns early on wakeRender; it does nothing
          // while not running.
          wait(millis);
        }
        catch(Exception ee)
        {
        }
      }
      
    }
  }  

  final void waitRender()
  {
    if(running)
    {
      

        synchronized(this)
        {
          try
          {
            wait();
          }
          catch(Exception ee)
          {
          }
        }
      
    }
  }
  

  final boolean isSoftLeft(int key)
  {
    // Soft left also accepts the star key, the fire action and code 8.
    if(key == softLeftKey || key == KEY_STAR || getGameAction(key) == FIRE || key == 8)
      return true;
    return false;
    
  }

  final boolean isSoftRight(int key)
  {
    // Soft right also accepts the pound key, which KeyMapper produces from -7, and code -8.
    if(key == softRightKey || key == KEY_POUND || key == -8)
      return true;
    return false;
    
  }


  final void sleepFor(long millis)
  {
    if(running)
    {
      
      try
      {
        // Unlike waitFor, this sleep is not cut short by wakeRender.
        Thread.sleep(millis);
      }
      catch(Exception ex)
      {
      }
    }
  }




}
