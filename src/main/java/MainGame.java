/*
 * The single concrete canvas. Its constructor loads the bitmap fonts with their glyph-width tables
 * and then shows the splash screen, either directly or through a ProgressScreen transition. Menu
 * label arrays are built from StringTable when the object is created. Drawing adds the MessageBox
 * overlay on top of the screen. The MessageBox gets the first chance at every key. Pausing stops
 * sound and, while a seat is held, queues key 0.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class MainGame extends GameCanvas
{
  /**
   * Assigned before the fonts are loaded, because setScreen reaches MainGame.instance.clearKeys
   * while the constructor is still running.
   */
  static MainGame instance;
  
  StartMenu mainMenu;
  MainMenu playMenu;
  OptionsMenu helpMenu;
  BetScreen optionsMenu;
  MessageScreen messageScreen;
  GameScreen2 gameScreen;

  TextRenderer largeFont;
  TextRenderer smallFont;
  TextRenderer mediumFont;
  TextRenderer tinyFont;
  TextRenderer digitFont;
  TextRenderer iconFont;
  TextRenderer boldFont;
  TextRenderer symbolFont;
  MessageQueue messageQueue;


  /**
   * Field initialisers run after the GameCanvas constructor returns and before instance is
   * assigned, so StringTable must already answer by then.
   */
  String titleText = StringTable.getString(74);
  String subtitleText = StringTable.getString(75);
  String[] mainItems = {
    StringTable.getString(76),
    StringTable.getString(77),
    StringTable.getString(78),
    StringTable.getString(79),
    StringTable.getString(80),
    StringTable.getString(81)
  };
  String[] playItems = {
    StringTable.getString(82),
    StringTable.getString(83) + " n/a",
    StringTable.getString(84),
    StringTable.getString(13)
  };
  String[] helpItems = {
    StringTable.getString(85),
    StringTable.getString(13)
  };
  
  String[] optionItems = {
    StringTable.getString(86),
    StringTable.getString(87),
    StringTable.getString(88),
    StringTable.getString(13)
  };
  String[] gameOptionItems = {
    StringTable.getString(86),
    StringTable.getString(87),
    StringTable.getString(89),
    StringTable.getString(90)
  };
  String[] actionNames = {
    StringTable.getString(91),
    StringTable.getString(92),
    StringTable.getString(93),
    StringTable.getString(94),
    StringTable.getString(95),
    StringTable.getString(96),
    StringTable.getString(97),
    StringTable.getString(98)
  };
  String[] seatNames =
  {
    StringTable.getString(99),
    StringTable.getString(100),
    StringTable.getString(101),
    StringTable.getString(102),
    StringTable.getString(103),
    StringTable.getString(104)
  };
  String[] altSeatNames = {
    StringTable.getString(105),
    StringTable.getString(106),
    StringTable.getString(107),
    StringTable.getString(108),
    StringTable.getString(109),
    StringTable.getString(110)
  };

  String versionText;
  /**
   * While this stays negative, checkExit returns without stopping sound.
   */
  int selectedItem = -1;

  MainGame(int w, int h, int frameMillis)
  {
    super(w, h, frameMillis);
    MainGame.instance = this;

    System.out.println("in constructor");

    try
    {
      // Per-glyph width table passed to loadGlyphs; the large, medium and tiny fonts share it.
      short[] glyphWidths = new short[] {
        0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 6, 
        3, 6, 6, 6, 6, 6, 6, 6, 6, 0, 0, 0, 0, 0, 0, 0, 
        6, 6, 6, 6, 5, 5, 7, 6, 2, 5, 6, 5, 8, 6, 8, 6, 
        8, 6, 6, 6, 6, 6, 10, 6, 6, 5, 0, 0, 0, 0, 0, 0, 
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 6, 6, 
        8, 6, 2, 6, 5, 5, 8, 6, 6, 6, 6, 6, 6, 6, 6, 6, 
        6, 6, 6, 1, 6, 6, 2, 6, 9, 6, 4, 4, 5, 0
      };
      System.out.println("Load image fonts");
      largeFont = new TextRenderer();
      largeFont.loadGlyphs(Image.createImage("/035.png"), glyphWidths);
      mediumFont = new TextRenderer();
      mediumFont.loadGlyphs(Image.createImage("/071.png"), glyphWidths);
      tinyFont = new TextRenderer();
      tinyFont.loadGlyphs(Image.createImage("/073.png"), glyphWidths);
      // A shorter width table used only by smallFont.
      short[] smallGlyphWidths = new short[] {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 5, 
        2, 6, 6, 6, 6, 6, 6, 6, 6
      };
      smallFont = new TextRenderer();
      smallFont.loadGlyphs(Image.createImage("/037.png"), smallGlyphWidths);
      // Width table shared by the digit, icon, bold and symbol fonts.
      short[] narrowGlyphWidths = new short[] {
        1, 3, 5, 5, 5, 5, 1, 2, 2, 5, 3, 2, 3, 1, 3, 5, 
        3, 5, 5, 5, 5, 5, 4, 5, 5, 1, 2, 3, 3, 3, 4, 5, 
        5, 5, 5, 5, 4, 4, 5, 5, 1, 5, 5, 4, 5, 5, 5, 5, 
        5, 5, 5, 5, 5, 7, 5, 5, 5, 2, 5, 2, 3, 4, 2, 0, 
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
        0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 1, 3, 5, 5, 5, 5, 
        5, 1, 5, 4, 4, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 
        5, 5, 1, 5, 5, 2, 5, 8, 6, 3, 3, 4, 3
      };
      digitFont = new TextRenderer();
      digitFont.loadGlyphs(Image.createImage("/044.png"), narrowGlyphWidths);
      iconFont = new TextRenderer();
      iconFont.loadGlyphs(Image.createImage("/045.png"), narrowGlyphWidths);
      boldFont = new TextRenderer();
      boldFont.loadGlyphs(Image.createImage("/046.png"), narrowGlyphWidths);
      symbolFont = new TextRenderer();
      symbolFont.loadGlyphs(Image.createImage("/047.png"), narrowGlyphWidths);

      System.out.println("Start ScreenLoading()");

      // With useSplash the splash screen is set directly; otherwise it is shown through
      // ProgressScreen's transition.
      if(WPT.instance.useSplash)
        setScreen(new SplashScreen());
      else
        ProgressScreen.showTransition(new SplashScreen());

    }
    catch(Exception ex)
    {}
  }

  
  // draws the current screen, then the message box over it

  
  final void render(Graphics g)
  {
    super.render(g);
    
    // Drawn after the screen so the box always appears on top.
    MessageBox.instance.paint(g);
  }
  
  

  
  public final void keyEvent(int pKey) 
  {
    // The screen only receives keys that the dialog does not consume.
    if(!MessageBox.instance.handleDialogKey(pKey))
      super.keyEvent(pKey);

    // Runs whether or not the dialog consumed the key: soft left on a visible box hides it and
    // repaints at once.
    if(MessageBox.instance.visible && isSoftLeft(pKey))
    {
      MessageBox.instance.hide();
      instance.flushRender();
    }
    
    // Key 0 opens a message box; onPause sends this key while a seat is held.
    if(pKey == KEY_NUM0)
      MessageBox.instance.askWithTimeout(StringTable.getString(111), StringTable.getString(9), null, -1L);
    
  }

  

  
  final void onPause()
  {
    checkExit();
    // Pausing during a seat simulates key 0 so the same message appears on return.
    if(GameScreen2.mySeat >= 0)
      instance.keyPressed(KEY_NUM0);
  }
  
  /**
   * Always returns true; sound is stopped only once selectedItem is 0 or more.
   */
  final synchronized boolean checkExit()
  {
    if(selectedItem < 0)
      return true;
    SoundPlayer.stop();
    return true;
  }
  
  
  // plays the given sound when sound is enabled and the canvas is running

  
  final synchronized void playSound(int sound)
  {

    // Checks the sound setting first, then whether the canvas is running.
    if(!SaveData.soundOn)
      return;
    if(!super.running)
      return;
    SoundPlayer.play(sound);
    
  }
}
