/*
 * A ListMenu built on helpItems with four row positions. Only state 0 paints items and reacts to
 * keys. Fire on item 1 creates an InfoScreen, and fire on item 2 returns to the main menu.
 * handleKey runs after every key whatever the state.
 */
import javax.microedition.lcdui.Graphics;

final class OptionsMenu extends ListMenu
{



  OptionsMenu()
  {
    labels = MainGame.instance.helpItems;
    itemY = new int[] {
      72, 93, 114, 135
    };
    disabled = new boolean[itemY.length];
  }

  
  final void paintItemsAt(Graphics g, int[] pos)
  {
    switch(currentState)
    {
      default:
        break;

      case 0:
        super.paintItemsAt(g, pos);
        drawInfoPanel(g, MainGame.instance.mainItems[1]);
        break;
    }
  }



  public final void onInput(int pKey)
  {
    switch(currentState)
    {
      default:
        break;




      case 0:
        onKeyPressed(pKey);
        if(fireRequested)
        {
          switch(selected)
          {
            case 1:
              new InfoScreen();
              break;
            case 2:
              MainGame.instance.setScreen(MainGame.instance.mainMenu);
              break;
          }
          
        }
      
        break;

        
    }
    
    handleKey(pKey);
    
  }

  

  
}
