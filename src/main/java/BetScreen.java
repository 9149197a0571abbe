/*
 * A four-row settings screen on the list-menu base. Confirming row 4 returns to the main menu, and
 * confirming rows 1 to 3 switches to that state, where the shared toggle writes soundOn,
 * autoBlinds or fastSpeed straight into SaveData on each key. onEnter saves on every state change
 * and puts the toggle under the edited row.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Options screen on the ListMenu base: state 0 browses the list, states 1 to 3 each edit one saved
 * setting with the shared toggle.
 */
final class BetScreen extends ListMenu {

    /**
     * itemY holds one row y per item; disabled gets the same length, and all of its entries start
     * false.
     */
    BetScreen() {
        labels = MainGame.instance.optionItems;
        itemY = new int[]{72, 93, 114, 135};
        disabled = new boolean[itemY.length];
    }

    final void onEnter() {
        // Saving on every entry, including the return to state 0, stores whatever the toggle
        // changed in the state just left.
        SaveData.save();
        switch (currentState) {
            case 1:
                // The toggle sits 25 px below the row of item currentState-1; for example, state 2
                // uses itemY[1] = 93, giving y 118.
                toggle.setLabels(StringTable.getString(68), StringTable.getString(69), 55, itemY[currentState - 1] + 25, SaveData.soundOn);
                break;
            case 2:
                toggle.setLabels(StringTable.getString(68), StringTable.getString(69), 55, itemY[currentState - 1] + 25, SaveData.autoBlinds);
                break;
            case 3:
                toggle.setLabels(StringTable.getString(70), StringTable.getString(71), 55, itemY[currentState - 1] + 25, SaveData.fastSpeed);
                break;
        }
    }

    final void paintItemsAt(Graphics gg, int[] array) {

        switch (currentState) {
            case 0:
                super.paintItemsAt(gg, array);
                break;
            case 1:
            case 2:
            case 3:
                // The edit panel starts at the edited row, so state 3 draws a 60-px-high box from
                // y 135.
                drawPanel(gg, 5, itemY[currentState - 1], 104, 60);
                break;
        }

        drawInfoPanel(gg, MainGame.instance.mainItems[2]);
    }

    final void paintSelected(Graphics gg) {
        switch (currentState) {
            case 0:
                super.paintSelected(gg);
                break;
            case 1:
            case 2:
            case 3:
                toggle.draw(gg);
                break;
        }
    }

    public final void onInput(int key) {
        switch (currentState) {
            case 0:
                onKeyPressed(key);
                if (fireRequested) {
                    // Index 4 leaves the screen. Since currentState is 0 here, confirming item 0
                    // changes nothing.
                    if (selected == 4) {
                        MainGame.instance.setScreen(MainGame.instance.mainMenu);
                    } else if (selected != currentState) {
                        changeState(selected);
                    }
                }
                break;
            case 1:
                // The setting takes the toggle's result on every key, so it changes at once and is
                // saved by the next onEnter.
                SaveData.soundOn = toggle.handleKey(key);
                break;
            case 2:
                SaveData.autoBlinds = toggle.handleKey(key);
                break;
            case 3:
                SaveData.fastSpeed = toggle.handleKey(key);
                break;
        }
        // The base key handling runs in every state, after the state-specific handling.
        handleKey(key);
    }
}
