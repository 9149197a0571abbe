/*
 * The main menu list on mainItems. When the selection changes, a black bar grows one pixel per 60
 * ms frame until it is 13 pixels tall. Fire dispatches on the 1-based selected index to the play,
 * help or options menus, to two message screens, or to an exit confirmation, and soft right asks
 * the same question. reset clears WPT.loaded, which switches KeyMapper to its first mapping.
 */
import javax.microedition.lcdui.Graphics;

final class StartMenu extends ListMenu
{
  int animOffset; 



  StartMenu()
  {
    labels = MainGame.instance.mainItems;
    itemY = new int[] {
      46, 67, 88, 109, 130, 151, 172, 193, 214
    };
    disabled = new boolean[itemY.length];
  }

  public final void onLeave()
  {
    animateItems(GameScreen2.instance.screenGraphics, true);
  }

  final void paintFooter(Graphics g)
  {
    paintLeftIcon(g);
    paintRightIcon(g);
  }
  
  public static final void paintLeftIcon(Graphics g)
  {
    
    g.setClip(0, 0, 176, WPT.screenHeight);
    g.drawImage(GameScreen2.instance.headerImageC, 173, 220 - 24, 0);
  }

  public static final void paintRightIcon(Graphics g)
  {
    
    g.setClip(0, 0, 176, WPT.screenHeight);
    // Right-aligned so the image ends at x 173, 24 pixels above the 220-pixel bottom edge.
    g.drawImage(GameScreen2.instance.headerImageA, 173 - GameScreen2.instance.headerImageA.getWidth(), 220 - 24, 20);
  }

  
  final void paintSelected(Graphics g)
  {
    g.setClip(0, 0, 176, WPT.screenHeight);
    // selected is 1-based, hence the -1.
    int y = itemY[selected - 1];
    g.setColor(0);
    // The bar's bottom edge stays fixed at y + 13 while it grows upward by animOffset.
    g.fillRect(0, y - 9 + 22 - animOffset, 176, animOffset);
    // The highlight image appears only once the bar is full.
    if(animOffset == 13)
      g.drawImage(GameScreen2.instance.image034, 0, y - 9, 20);
    
    y += 3;
    MainGame.instance.largeFont.drawString(g, labels[selected - 1], 18, y, 1);
  }


  public final void reset()
  {
    // With loaded false, KeyMapper uses its first branch, which also maps 2 and 8 to up and down.
    WPT.loaded = false;
    animOffset = 13;
  }

  

  public final void onInput(int pKey)
  {
    
    int prevSelected = selected;

    onKeyPressed(pKey);
    if(prevSelected != selected)
    {
      animOffset = 0;
      // Blocks in waitFrame for 13 steps, so a selection change takes at least 13 x 60 = 780 ms
      // before fire is checked.
      while(animOffset < 13)
      {
        animOffset++;
        MainGame.instance.waitFrame(60);
      }
    }
    
    if(fireRequested)
    {
      // Restores the full highlight so the bar is complete on return.
      animOffset = 13;
      switch(selected)
      {
      
        case 1:
          MainGame.instance.setScreen(MainGame.instance.playMenu);
          break;
          
        case 2:
          MainGame.instance.setScreen(MainGame.instance.helpMenu);
          break;
        case 3:
          MainGame.instance.setScreen(MainGame.instance.optionsMenu); 
          break;
        case 4:
          MainGame.instance.messageScreen.setMessage(MainGame.instance.mainItems[3], StringTable.getString(60));
          MainGame.instance.setScreen(MainGame.instance.messageScreen);
          break;   
        case 5:
          MainGame.instance.messageScreen.setMessage(MainGame.instance.mainItems[4], StringTable.getString(61) + StringTable.getString(62) + MainGame.instance.versionText + StringTable.getString(63));
          MainGame.instance.setScreen(MainGame.instance.messageScreen);
          break;   
        
        case 6: 
          // Here the button strings are passed as 9 then 65 and a true answer continues; the
          // soft-right path passes them swapped and continues on false.
          boolean answer = MessageBox.instance.askAtBottom(StringTable.getString(64), StringTable.getString(9), StringTable.getString(65), -1L);
          if(answer)
          {
            ProgressScreen.showMessage(StringTable.getString(66));
          }
          break;
        default:
          break;
      }

      // Returning keeps a fire key from also reaching the soft-right check.
      return;
    }

    if(MainGame.instance.isSoftRight(pKey))
    {
      System.out.println("IS KEY CANCEL = TRUE");
      boolean answer = MessageBox.instance.askAtBottom(StringTable.getString(64), StringTable.getString(65), StringTable.getString(9), -1L);
      if(!answer)
      {
        ProgressScreen.showMessage(StringTable.getString(66));
      }
      
    } 
  } 
  
}
