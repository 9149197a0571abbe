/**
 * The how-to-play page, shown on the shared message screen like the rules and about pages.
 */
final class InfoScreen {

    InfoScreen() {
        // The first help item is the page title and string 57 its text.
        MainGame.instance.messageScreen.setMessage(MainGame.instance.helpItems[0], StringTable.getString(57));
        MainGame.instance.setScreen(MainGame.instance.messageScreen);
    }
}
