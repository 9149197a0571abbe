/*
 * Drives the play menu. State 0 shows the playItems list with an info panel, and choosing the
 * first entry opens state 1: a scroll list of levels 6 down to 2, shown in a panel below that
 * entry. Picking a level stores it in SaveData, saves, and starts a game. The third entry opens
 * the shop and the fourth returns to the main menu.
 */
import javax.microedition.lcdui.Graphics;

final class MainMenu extends ListMenu {

    MainMenu() {
        labels = MainGame.instance.playItems;
        itemY = new int[]{72, 93, 114, 135};
        disabled = new boolean[itemY.length];
    }

    public final void applyPendingState() {
        super.applyPendingState();
        // With no coins the player is offered the shop. The -1 timeout never counts down, so
        // askWithTimeout blocks until the player answers, and the list is repainted afterwards.
        if (SaveData.getCoins() <= 0 && MessageBox.instance.askWithTimeout(StringTable.getString(72), StringTable.getString(9), StringTable.getString(65), -1L)) {
            SaveData.openShop();
            paintItems(GameScreen2.instance.screenGraphics);
            MainGame.instance.flushRender();
        }
    }

    final void onEnter() {
        switch (currentState) {
            case 1:
                // The list sits 20 pixels below the first entry. The last argument comes from the
                // saved level: level 4 gives 6 - 4 = 2, which is the index of "4" among the items
                // added below.
                GameScreen.scrollList.setLayout(30, itemY[currentState - 1] + 20, 55, 10, 6, 10, 6 - SaveData.level);
                GameScreen.scrollList.add("6");
                GameScreen.scrollList.add("5");
                GameScreen.scrollList.add("4");
                GameScreen.scrollList.add("3");
                GameScreen.scrollList.add("2");
                break;
        }
    }

    final void paintSelected(Graphics g) {
        switch (currentState) {
            case 0:
                super.paintSelected(g);
                break;
            case 1:
                GameScreen.scrollList.paint(g);
                break;
        }
    }

    final void paintItemsAt(Graphics g, int itemYCoords[]) {
        switch (currentState) {
            case 0:
                super.paintItemsAt(g, itemYCoords);
                // The info panel is titled with the main menu entry that led here.
                drawInfoPanel(g, MainGame.instance.mainItems[0]);
                break;
            case 1:
                drawPanel(g, 5, itemY[currentState - 1], 104, 86);
                break;
        }
    }

    public final void onInput(int keyCode) {
        int fired = 0;
        switch (currentState) {
            case 0:
                onKeyPressed(keyCode);
                if (fireRequested) {
                    switch (selected) {
                        case 1:
                            changeState(selected);
                            break;
                        case 3:
                            SaveData.openShop();
                            paintItems(GameScreen2.instance.screenGraphics);
                            MainGame.instance.flushRender();
                            break;
                        case 4:
                            MainGame.instance.setScreen(MainGame.instance.mainMenu);
                            break;
                    }
                }
                break;
            case 1:
                // -2 cancels back to the list, and an index of zero or more means a level was
                // picked.
                if ((fired = GameScreen.scrollList.handleKey(keyCode)) == -2) {
                    changeState(0);
                    break;
                }
                if (fired > -1) {
                    // The item text is the level number itself, so picking "3" stores level 3.
                    SaveData.level = (byte) Integer.parseInt((String) GameScreen.scrollList.itemAt(fired));
                    SaveData.save();
                    MainGame.instance.messageQueue.start();
                    GameScreen2.instance.startGame(StringTable.getString(73), new StringBuffer().append("").append(SaveData.level).toString(), true, false, 'L', 20L, 40L, 500L, 1500L, 800L, 500L, 200L, 0L, 0L);
                    // The state is reset directly rather than through changeState. Returning here
                    // skips handleKey, so the key that picked the level is not handled again as a
                    // soft key.
                    currentState = 0;
                    return;
                }
                break;
        }
        // Soft keys are checked in every state, after the state-specific handling.
        handleKey(keyCode);
    }
}
