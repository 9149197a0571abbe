/*
 * A full-screen text page. setMessage stores the title and text and sets up textPainter. On entry
 * the frame and panels are drawn once into GameScreen2's screen graphics. Each frame then paints
 * the text over them, and soft right returns to the main menu.
 */
import javax.microedition.lcdui.Graphics;

final class MessageScreen extends GameScreen
{
  String text;
  String title;

  
  final void setMessage(String title, String text)
  {
    
    this.text = text;
    this.title = title;
    // The text box height follows the screen: with WPT.screenHeight 220 it is 220 - 68 - 10 - 6 =
    // 136.
    textPainter.setup(text, 10, 48, 151, WPT.screenHeight - 68 - 10 - 6, 1, 4, MainGame.instance.digitFont);
    
  }
  

  public final void applyPendingState()
  {
    super.applyPendingState();
    Graphics g = GameScreen2.instance.screenGraphics;
    clearScreen(g);
    drawFrame(g);
    drawTitledPanel(g, title, 26);
    drawPanel(g, 5, 36, 166, WPT.screenHeight - 43 - 10, 2);
    MainGame.instance.flushRender();
  }


  
  public final void paintBackground(Graphics g)
  {
    super.paintBackground(g);
    textPainter.paint(g);
  }
  

  public final void onInput(int key)
  {
    textPainter.handleKey(key);
    if(MainGame.instance.isSoftRight(key))
      MainGame.instance.setScreen(MainGame.instance.mainMenu);    
  }

}
