/**
 * Test steps that run inside the emulator's class loader beside the game, so they press keys as
 * the host does and read the game's own state. Compiled for Java 8 without lambdas, which the
 * emulator's class rewriter cannot read.
 */
public final class Play {

    /**
     * Reads the game's static instance on every call; it can be null before the game canvas
     * exists, which waitsForUser treats as not ready.
     */
    static MainGame game() {
        return MainGame.instance;
    }

    /** Waits until the game thread waits for the user: idle in its loop, a dialog or a page. */
    static void settle() {
        // Gives up after two minutes (120000 ms) and prints every frame of the game thread's stack
        // to standard error before failing, so a hang shows where the thread is stuck.
        long end = System.currentTimeMillis() + 120000;
        // calm counts consecutive polls that found the game waiting, and any busy poll resets it
        // to 0; three in a row, 40 ms apart, are needed so a brief pause between two steps of the
        // game is not taken for rest.
        int calm = 0;
        while (calm < 3) {
            if (System.currentTimeMillis() > end) {
                StackTraceElement[] stack = game().gameThread.getStackTrace();
                for (int i = 0; i < stack.length; i++) {
                    System.err.println("  game thread at " + stack[i]);
                }
                throw new AssertionError("the game did not come to rest");
            }
            calm = waitsForUser() ? calm + 1 : 0;
            pause(40);
        }
    }

    /**
     * Decides from the game's queues and the game thread's stack alone: it answers false while a
     * key is queued, a screen change is pending or the current screen has a pendingState other
     * than -1, and otherwise walks the stack from its innermost frame outward.
     */
    private static boolean waitsForUser() {
        MainGame g = game();
        if (g == null || g.gameThread == null || g.keyCount > 0 || g.nextScreen != null || g.currentScreen.pendingState != -1) {
            return false;
        }
        StackTraceElement[] stack = g.gameThread.getStackTrace();
        String callee = "";
        for (int i = 0; i < stack.length; i++) {
            String c = stack[i].getClassName();
            String m = stack[i].getMethodName();
            // Frames in java.* classes and in GameCanvas methods other than run are skipped, and
            // the last skipped method name is kept in callee, so callee ends as the method that
            // the first game frame called.
            if (c.startsWith("java.") || c.equals("GameCanvas") && !m.equals("run")) {
                callee = m;
                continue;
            }
            // The first frame not skipped decides: inside MessageBox the thread rests only in a
            // showDialog method while the box is shown, and inside SplashScreen only while the
            // splash's running flag is set.
            if (c.equals("MessageBox")) {
                return m.startsWith("showDialog") && MessageBox.instance.visible;
            }
            if (c.equals("SplashScreen")) {
                return ((SplashScreen) g.currentScreen).running;
            }
            // Otherwise the thread rests either in GameCanvas.run itself with no queued messages,
            // or in GameScreen2.drawChoices with a skipped sleepFor frame just inside it; for
            // example frames Thread.sleep, sleepFor, drawChoices leave callee as sleepFor and give
            // true.
            boolean queued = g.messageQueue != null && g.messageQueue.count > 0;
            return c.equals("GameCanvas") && !queued || c.equals("GameScreen2") && m.equals("drawChoices") && callee.equals("sleepFor");
        }
        // A stack of skipped frames only, or an empty one, counts as busy.
        return false;
    }

    /**
     * Settles before the key so it reaches a game that is waiting for input, and again after so
     * the caller's checks see the key's whole effect; keyPressed runs on the test thread, not the
     * game thread.
     */
    static void press(int key) {
        settle();
        game().keyPressed(key);
        settle();
    }

    /** Presses a key that ends the MIDlet and waits until the host has destroyed it. */
    static void pressToExit(int key) {
        settle();
        game().keyPressed(key);
        // settle is not used after this key, since a leaving MIDlet no longer waits for the user;
        // destroyed is polled instead, up to 300 times 100 ms apart, about 30 seconds.
        for (int i = 0; i < 300 && !destroyed(); i++) {
            pause(100);
        }
        // Requires both that the host has switched away from WPT and that its active flag is
        // cleared.
        check(destroyed() && !WPT.instance.active, "the MIDlet is destroyed");
    }

    /**
     * The AssertionError carries the description, and Host rethrows it from the reflective call so
     * JUnit reports it as the test's failure.
     */
    static void check(boolean ok, String what) {
        if (!ok) {
            throw new AssertionError(what);
        }
    }

    /**
     * An interrupted sleep fails the step instead of returning early, so no wait is cut short
     * unnoticed.
     */
    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The MIDP key codes of keypad digits 2, 8, 4, 6 and 5, which equal the character codes of
     * those digits; BACK is the right soft key, while the left one, -6, is pressed directly in
     * pause.
     */
    static final int UP = 50, DOWN = 56, LEFT = 52, RIGHT = 54, FIRE = 53, BACK = -7;

    static GameScreen screen() {
        return game().currentScreen;
    }

    static GameScreen2 table() {
        return GameScreen2.instance;
    }

    /** Leaves the splash screen for the main menu with a key, as the start does. */
    static void pastSplash() {
        press(FIRE);
        check(screen() == game().mainMenu, "a key brings the main menu");
    }

    /** Moves the current menu's highlight to the 1-based item and opens it. */
    static void open(int item) {
        // The cast fails unless the current screen is a ListMenu; each press moves one entry and
        // settles, and the direction is chosen only by comparing numbers, not by the shorter way
        // round a wrapping menu.
        ListMenu menu = (ListMenu) screen();
        while (menu.selected != item) {
            press(item > menu.selected ? DOWN : UP);
        }
        press(FIRE);
    }

    /** From the main menu: PLAY, CASH GAME and the number of players from the list. */
    static void sitDown(int players) {
        // The first open picks PLAY in the main menu and the second CASH GAME in the play menu.
        open(1);
        open(1);
        // The player-count list is stepped upward until its entry at pos reads the wanted number
        // as text; in cashGame the list starts at 6 and UP wraps to 2, which then sits at pos 4.
        while (!GameScreen.scrollList.itemAt(GameScreen.scrollList.pos).equals("" + players)) {
            press(UP);
        }
        press(FIRE);
        check(screen() == table() && WPT.loaded && GameScreen2.mySeat == 1, "the player sits in seat 1");
    }

    /** The digit key of the listed action with this id, or 0 when it is not offered. */
    static int digit(int id) {
        // Returns the character code of the digit key for choice i + 1, so the third listed choice
        // (i = 2) is pressed with '3', code 51; a listed but disabled action counts as not
        // offered.
        GameScreen2 t = table();
        for (int i = 0; i < t.choiceCount; i++) {
            if (t.choiceIds[i] == id && t.choiceEnabled[i]) {
                return '1' + i;
            }
        }
        return 0;
    }

    static boolean offered(int id) {
        return digit(id) != 0;
    }

    static void act(int id) {
        // Checking first makes a missing action fail with its id instead of pressing key 0.
        check(offered(id), "action " + id + " is offered");
        press(digit(id));
    }

    /** Checks or calls at each of the player's turns until the hand's result shows. */
    static void callDown() {
        // Each pass must find the player's turn with choices shown; action 3 is taken when offered
        // and 4 otherwise, and if neither is offered act fails the step rather than looping
        // forever.
        while (table().phase != 2) {
            check(table().isMyTurn() && table().hasChoices(), "the player is asked to act");
            act(offered(3) ? 3 : 4);
        }
    }

    static long chips() {
        // Adds the chips of all six seats; cashGame compares the sum before and after a hand to
        // show no chips appear or vanish.
        long sum = 0;
        for (int i = 0; i < 6; i++) {
            sum += table().seats[i].count;
        }
        return sum;
    }

    static VideoPoker me() {
        return table().seats[GameScreen2.mySeat];
    }

    static boolean dialog(int string) {
        // A prefix match, so a dialog with more text after the table string still counts; a hidden
        // box never matches.
        return MessageBox.instance.visible && MessageBox.instance.text.startsWith(StringTable.getString(string));
    }

    /** Asks the host, whose bridge the system class loader holds, which MIDlet runs now. */
    static boolean destroyed() {
        try {
            // The class is fetched by name from the system class loader and called reflectively,
            // so the answer comes from the host's bridge; any current MIDlet other than
            // WPT.instance, null included, counts as destroyed.
            Class<?> bridge = ClassLoader.getSystemClassLoader().loadClass("org.microemu.MIDletBridge");
            return bridge.getMethod("getCurrentMIDlet").invoke(null) != WPT.instance;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Makes the next hand repeatable: the seat before the player deals and the deck is seeded. */
    static void fixDeal() {
        // Called before the FIRE that starts a hand, so that hand uses this dealer seat and seed.
        table().currentSeat = 0;
        table().random.setSeed(1);
    }

    public static void start() {
        settle();
        check(screen() instanceof SplashScreen, "the splash screen waits for a key");
        check(game().versionText.startsWith("VERSION "), "the splash shows the version line");
        pastSplash();
        // Arrays.equals compares length and each label in order, so a reordered or extra menu
        // entry fails.
        String[] words = {"PLAY", "HELP", "OPTIONS", "RULES", "ABOUT", "EXIT"};
        check(java.util.Arrays.equals(game().mainMenu.labels, words), "the menu's labels come from the string table");
    }

    public static void mainMenu() {
        pastSplash();
        StartMenu menu = game().mainMenu;
        // With six entries, DOWN from 1 reaches 2, two UPs go to 1 and then wrap to 6, and DOWN
        // from 6 wraps to 1.
        press(DOWN);
        check(menu.selected == 2, "down moves to the next entry");
        press(UP);
        press(UP);
        check(menu.selected == 6, "up from the first entry wraps to the last");
        press(DOWN);
        check(menu.selected == 1, "down from the last entry wraps to the first");
        // Entries 1 to 5 map to these screens in order, RULES and ABOUT sharing the one message
        // screen; EXIT, entry 6, is tried last because it ends the MIDlet.
        GameScreen[] opens = {game().playMenu, game().helpMenu, game().optionsMenu, game().messageScreen, game().messageScreen};
        for (int i = 0; i < opens.length; i++) {
            open(i + 1);
            check(screen() == opens[i], "entry " + (i + 1) + " opens its screen");
            press(BACK);
            check(screen() == menu, "the right soft key goes back to the main menu");
        }
        // The same exit question (string 64) comes from the right soft key on the main menu and
        // from EXIT; the first time it is answered so the game stays, the second so it leaves.
        press(BACK);
        check(dialog(64), "the right soft key asks before leaving");
        press(FIRE);
        check(screen() == menu && WPT.instance.active, "no stays in the menu");
        open(6);
        check(dialog(64), "EXIT asks first");
        pressToExit(FIRE);
        check(screen() instanceof ProgressScreen, "yes says goodbye first");
    }

    public static void cashGame() {
        pastSplash();
        sitDown(2);
        check(GameScreen.scrollList.pos == 4 && SaveData.level == 2, "up from 6 players wraps to 2, which is saved");
        check(table().countFree() == 2, "one computer seat joins the player");
        fixDeal();
        // The chip total is taken after fixDeal and before the FIRE that starts the hand.
        long chips = chips();
        press(FIRE);
        callDown();
        check(chips() == chips, "the chips at the table add up");
        VideoPoker[] seats = table().seats;
        check(seats[0].isActive() && seats[1].isActive(), "both hands reach the showdown");
        // choice acts as a finishing place with 0 for the best hand: when seat 0's hand compares
        // greater its choice must be the smaller, e.g. 0 against 1, and equal hands need equal
        // choices.
        int order = seats[0].compareTo(seats[1]);
        check(order == 0 ? seats[0].choice == seats[1].choice : (order > 0) == (seats[0].choice < seats[1].choice), "the hands are ranked by their value");
        for (int i = 0; i < 2; i++) {
            // The winner (choice 0) must gain or break even against startMoney, and every other
            // seat must end down.
            long won = seats[i].count - seats[i].startMoney;
            check(seats[i].choice == 0 ? won >= 0 : won < 0, "the pot goes to the best hand");
        }
        // This FIRE leaves the result; phase 0 and the saved coin balance must then match the
        // player's chips.
        press(FIRE);
        check(table().phase == 0 && SaveData.coins == me().count, "the player's chips are kept as coins");
    }

    public static void playerActions() {
        pastSplash();
        // With auto blinds off the player posts the small blind by hand; the setting is left off
        // afterwards.
        SaveData.autoBlinds = false;
        sitDown(2);
        fixDeal();
        press(FIRE);
        check(table().isMyTurn() && offered(0) && offered(7), "without auto blinds the player posts the small blind or leaves");
        long chips = me().count;
        act(0);
        // Posting takes exactly halfBet from the player's stack.
        check(me().count == chips - table().halfBet, "the small blind is posted");
        // Action 6 opens the amount panel (state 2) and '#' confirms it, after which the player's
        // state is 6 and the stack has gone down.
        act(6);
        check(table().currentState == 2, "RAISE opens the amount panel");
        chips = me().count;
        press('#');
        check(table().currentState == 0 && me().state == 6 && me().count < chips, "the raise is placed");
        // Action 2 takes the player out; with two seats the hand then ends and seat 0 holds choice
        // 0.
        act(2);
        check(table().phase == 2 && !me().isActive() && table().seats[0].choice == 0, "the hand finishes without the player");
        // One FIRE clears the result and the next starts another hand, where LEAVE (7) must be
        // offered again.
        press(FIRE);
        press(FIRE);
        check(table().isMyTurn() && offered(7), "the next hand offers LEAVE again");
        act(7);
        check(screen() == game().playMenu && !WPT.loaded, "LEAVE goes back to the play menu");
    }

    public static void gameOptions() {
        pastSplash();
        sitDown(2);
        boolean sound = SaveData.soundOn;
        // At the table the right soft key opens and closes the game options panel (state 1 open, 0
        // closed) instead of going back.
        press(BACK);
        check(table().currentState == 1, "the right soft key opens the game options");
        open(1);
        check(SaveData.soundOn != sound, "SOUND toggles at once");
        press(BACK);
        check(table().currentState == 0, "the right soft key closes the options");
        // Reopened, the options' entry 4 is QUIT GAME, whose question (string 34) FIRE answers
        // yes.
        press(BACK);
        open(4);
        check(dialog(34), "QUIT GAME asks first");
        press(FIRE);
        check(screen() == game().playMenu, "yes leaves for the play menu");
    }

    public static void coins() {
        pastSplash();
        // 700 is below 1500, so GET COINS (play menu entry 3) raises the balance to 1500 and shows
        // string 8; asked again at 1500 it leaves the balance and shows string 10.
        SaveData.coins = 700;
        open(1);
        open(3);
        check(dialog(8) && SaveData.coins == 1500, "GET COINS tops a low balance up to 1500");
        // The first FIRE closes the popup and the second picks GET COINS again, the highlight
        // being still on it.
        press(FIRE);
        press(FIRE);
        check(dialog(10) && SaveData.coins == 1500, "a full balance is left as it is");
        press(FIRE);
        // With no coins, entry 4 and FIRE bring question 72; LEFT then FIRE answers CANCEL and
        // keeps the balance at 0, while FIRE alone takes OK and gets 1500.
        SaveData.coins = 0;
        open(4);
        press(FIRE);
        check(dialog(72), "PLAY with no coins asks first");
        press(LEFT);
        press(FIRE);
        check(SaveData.coins == 0 && screen() == game().playMenu, "CANCEL leaves the balance");
        open(4);
        press(FIRE);
        press(FIRE);
        check(dialog(8) && SaveData.coins == 1500, "OK gets coins");
    }

    public static void optionsScreen() {
        pastSplash();
        // OPTIONS is entry 3; each of its first three entries is opened, changed with LEFT or
        // RIGHT and confirmed with FIRE, turning sound and auto blinds off and fast speed on.
        open(3);
        open(1);
        press(LEFT);
        press(FIRE);
        open(2);
        press(LEFT);
        press(FIRE);
        open(3);
        press(RIGHT);
        press(FIRE);
        check(!SaveData.soundOn && !SaveData.autoBlinds && SaveData.fastSpeed, "left and right toggle the settings");
        // The fields are set to the opposite values before load, so the check passes only if load
        // reads back what the screen stored.
        SaveData.soundOn = true;
        SaveData.autoBlinds = true;
        SaveData.fastSpeed = false;
        SaveData.load();
        check(!SaveData.soundOn && !SaveData.autoBlinds && SaveData.fastSpeed, "the settings are read back from the record store");
    }

    public static void pages() {
        pastSplash();
        MessageScreen page = game().messageScreen;
        // HELP is main menu entry 2 and HOW TO PLAY its entry 1, which InfoScreen fills with
        // helpItems[0] and string 57.
        open(2);
        open(1);
        check(screen() == page && page.title.equals("HOW TO PLAY") && page.text.equals(StringTable.getString(57)), "HOW TO PLAY shows the help");
        // The help text is long enough to scroll: DOWN makes the painter's offset negative and UP
        // returns it to 0.
        press(DOWN);
        check(GameScreen.textPainter.scrollOffset < 0, "down scrolls a long text");
        press(UP);
        check(GameScreen.textPainter.scrollOffset == 0, "up scrolls back");
        press(BACK);
        open(4);
        check(page.title.equals("RULES") && page.text.equals(StringTable.getString(60)), "RULES shows the rules");
        press(BACK);
        open(5);
        // The ABOUT text must start with strings 61, 62 and 55 joined in that order and end with
        // string 63; what lies between is not checked.
        String about = StringTable.getString(61) + StringTable.getString(62) + StringTable.getString(55);
        check(page.text.startsWith(about) && page.text.endsWith(StringTable.getString(63)), "ABOUT shows the version");
        press(BACK);
        check(screen() == game().mainMenu, "back to the main menu");
    }

    public static void demoLimit() {
        pastSplash();
        sitDown(2);
        // In each of three hands FIRE deals; if the hand is still going the player takes action 2,
        // and the hand must then be over before FIRE clears it.
        for (int hand = 1; hand <= 3; hand++) {
            check(!table().demoOver, "hand " + hand + " is played");
            press(FIRE);
            if (table().phase != 2) {
                act(2);
            }
            check(table().phase == 2, "hand " + hand + " finishes");
            press(FIRE);
        }
        // demoOver must stay false before each hand and be true after the third; BACK from there
        // ends the MIDlet.
        check(table().demoOver, "the demo-end screen follows the third hand");
        pressToExit(BACK);
    }

    public static void pause() {
        pastSplash();
        // Key '0' opens the pause message (string 111) even on the main menu, and BACK closes it.
        press('0');
        check(dialog(111), "key 0 shows the pause message");
        press(BACK);
        check(!MessageBox.instance.visible, "a soft key closes it");
        sitDown(2);
        // hideNotify is called directly, as the platform would when the app is hidden; settle then
        // waits for the message box to show.
        game().hideNotify();
        settle();
        check(dialog(111), "hiding the app at the table pauses");
        press(-6);
        check(!MessageBox.instance.visible && screen() == table(), "the left soft key closes it too");
    }

    public static void sound() {
        pastSplash();
        check(SaveData.soundOn, "SOUND is on by default");
        // -1 is a marker that any play request overwrites; GET COINS's popup must then ask for
        // sound 2.
        SoundPlayer.currentSound = -1;
        open(1);
        open(3);
        check(SoundPlayer.currentSound == 2, "with SOUND on the popup sound is asked of the host's player");
        press(FIRE);
        // Sound is turned off only after the first popup is closed, so the FIRE that reopens GET
        // COINS must leave the marker at -1.
        SaveData.soundOn = false;
        SoundPlayer.currentSound = -1;
        press(FIRE);
        check(SoundPlayer.currentSound == -1, "with SOUND off nothing is played");
    }

    /** Deals cards written such as "AS KD TC" to the seat. */
    static void give(VideoPoker seat, String cards) {
        String[] names = cards.split(" ");
        for (int i = 0; i < names.length; i++) {
            // Rank is the index in "A23456789TJQK" (ace 0, king 12) and suit the index in "CDHS",
            // so the card number is suit * 13 + rank: "KD" is 1 * 13 + 12 = 25 and "AS" is 3 * 13
            // + 0 = 39.
            int rank = "A23456789TJQK".indexOf(names[i].charAt(0));
            int suit = "CDHS".indexOf(names[i].charAt(1));
            seat.addCard(suit * 13 + rank);
        }
    }

    /** A seat holding seven cards, evaluated as the deal evaluates it. */
    static VideoPoker hand(String cards) {
        VideoPoker seat = new VideoPoker();
        give(seat, cards);
        // dealing is set only around evaluate(0, 7), over all seven cards, and is left false
        // afterwards whatever it was before.
        table().dealing = true;
        seat.evaluate(0, 7);
        table().dealing = false;
        return seat;
    }

    public static void handValues() {
        settle();
        // Thirteen hands from a royal flush down to ace high, so handRank runs 1 to 13: royal,
        // other and five-high straight flushes are three values, as are ace-high, other and
        // five-high straights; each hand must also beat the next.
        String[] best = {
            "AS KS QS JS TS 2C 3D", "9H 8H 7H 6H 5H 2C 3D", "AH 2H 3H 4H 5H 9C KD", "9C 9D 9H 9S 2C 3D 5H",
            "KC KD KH 2S 2C 7D 8H", "AC 9C 7C 4C 2C KD 8H", "AC KD QH JS TC 3D 5H", "9C 8D 7H 6S 5C 2D 2H",
            "AC 2D 3H 4S 5C 9D KH", "7C 7D 7H KS 2C 4D 9H", "7C 7D KH KS 2C 4D 9H", "7C 7D KH QS 2C 4D 9H",
            "AC 7D KH QS 2C 4D 9H"};
        for (int i = 0; i < best.length; i++) {
            check(hand(best[i]).handRank == i + 1, best[i] + " is category " + (i + 1));
            if (i > 0) {
                check(hand(best[i - 1]).compareTo(hand(best[i])) > 0, best[i - 1] + " beats " + best[i]);
            }
        }
        // The winner stands first and each pair is checked both ways round; a 2-to-6 straight
        // beats the five-high one, an ace-high flush beats a king-high one with higher lower
        // cards, and aces full beat kings full.
        String[][] wins = {
            {"AC AD 5H 5S 2C 9D JH", "KC KD QH QS 2C 9D JH"},
            {"7C 7D AH 2S 3C 9D JH", "7H 7S KH 2S 3C 9D JH"},
            {"KC QC JC 9C 7C 2D 3H", "KD QD JD 9D 5D 2C 3H"},
            {"AC 6C 4C 3C 2C 9D 8H", "KD QD JD TD 8D 2C 3H"},
            {"6C 2D 3H 4S 5C 9D AH", "AC 2D 3H 4S 5C 9D KH"},
            {"AC AD AH 5S 5C 9D JH", "KC KD KH QS QC 9D JH"}};
        for (int i = 0; i < wins.length; i++) {
            check(hand(wins[i][0]).compareTo(hand(wins[i][1])) > 0, wins[i][0] + " beats " + wins[i][1]);
            check(hand(wins[i][1]).compareTo(hand(wins[i][0])) < 0, wins[i][1] + " loses to " + wins[i][0]);
        }
        // In every pair the best five cards match rank for rank, so cards beyond those five do not
        // count: AKQJ9 ties whatever two low cards follow, and KKK with 999 plays the same KKK99
        // as KKK with 99 and 55.
        String[][] ties = {
            {"7C 7D KH QS 2C 4D 9H", "7H 7S KD QC 2H 4S 9C"},
            {"KC KD KH 9C 9D 9H 5S", "KC KD KS 9C 9D 5H 5S"},
            {"AC KD QH JS 9C 4D 2H", "AC KD QH JS 9C 3D 2S"},
            {"AC KD QH JS 9C 8D 2H", "AC KD QH JS 9C 7D 6S"}};
        for (int i = 0; i < ties.length; i++) {
            check(hand(ties[i][0]).compareTo(hand(ties[i][1])) == 0, ties[i][0] + " ties " + ties[i][1]);
        }
    }

    /** Puts a hand on a seat that has bet the given chips and holds the rest. */
    static void seat(int i, String cards, long bet, long left) {
        VideoPoker seat = table().seats[i];
        seat.reset();
        seat.reset2();
        give(seat, cards);
        seat.beginRound();
        seat.totalBet = bet;
        seat.count = left;
    }

    public static void potSplit() {
        settle();
        GameScreen2 t = table();
        // All six seats are reset so only the three filled below take part; the loop at the end
        // resets them again for later steps.
        for (int i = 0; i < 6; i++) {
            t.seats[i].reset();
        }
        // Seat 0 holds four nines but bet only 100 with nothing left; seat 1 holds a flush and
        // seat 2 a pair of sevens, each having bet 300 with 1000 left.
        seat(0, "9C 9D 9H 9S 2C 3D 5H", 100, 0);
        seat(1, "AC 9C 7C 4C 2C KD 8H", 300, 1000);
        seat(2, "7C 7D KH QS 2C 4D 9H", 300, 1000);
        // dealCards is what sets each seat's choice from these hands, as the tie check below
        // shows.
        t.dealCards();
        // pot is zeroed so that after collectBets it holds only these bets: 100 + 300 + 300 = 700.
        t.pot = 0;
        t.collectBets();
        // The 400 in seat 0's winnings is the part of the pot above three times its 100 bet, 2 ×
        // 200.
        check(t.pot == 700 && t.seats[0].winnings == 400, "the all-in seat cannot win the 400 bet above its 100");
        t.distributeToRank(0, t.pot);
        // Seat 0 gets 3 × 100 = 300, and the 400 above goes to the flush, 1000 + 400 = 1400,
        // leaving the pair at 1000.
        check(t.seats[0].count == 300 && t.seats[1].count == 1400 && t.seats[2].count == 1000, "the side amount goes to the next best hand");
        // Seats 1 and 2 now hold the same pair and kickers in other suits, so both must share
        // choice 1 behind the nines.
        seat(0, "9C 9D 9H 9S 2C 3D 5H", 100, 0);
        seat(1, "7C 7D KH QS 2C 4D 9H", 300, 1000);
        seat(2, "7H 7S KD QC 2H 4S 9C", 300, 1000);
        t.dealCards();
        check(t.seats[0].choice == 0 && t.seats[1].choice == 1 && t.seats[2].choice == 1, "equal hands share a rank");
        t.pot = 0;
        t.collectBets();
        t.distributeToRank(0, t.pot);
        // The 400 is halved, so each tied seat ends at 1000 + 200.
        check(t.seats[1].count == 1200 && t.seats[2].count == 1200 && t.seats[0].count == 300, "tied hands split the side amount");
        for (int i = 0; i < 6; i++) {
            t.seats[i].reset();
        }
    }

    public static void saveRecord() throws Exception {
        settle();
        // Long.MAX_VALUE is above the cap, so save must lower SaveData.coins itself to
        // 99999000000000.
        SaveData.coins = Long.MAX_VALUE;
        SaveData.soundOn = false;
        SaveData.fastSpeed = true;
        SaveData.autoBlinds = false;
        SaveData.difficulty = 1;
        SaveData.level = 4;
        SaveData.playerName = "ANN";
        SaveData.save();
        check(SaveData.coins == 99999000000000L, "coins are capped before saving");
        byte[] record = DataUtil.loadRecord("PokerSave");
        // After the eight coin bytes come sound off (0), fast on (1), auto blinds off (0),
        // difficulty 1, level 4, then a 3 and the name's letters, 17 bytes in all.
        byte[] flags = {0, 1, 0, 1, 4, 3, 'A', 'N', 'N'};
        check(record.length == 17 && DataUtil.readLong(record, 0) == 99999000000000L, "eight bytes of coins lead the record");
        for (int i = 0; i < flags.length; i++) {
            check(record[8 + i] == flags[i], "byte " + (8 + i) + " of the record");
        }
        // With the record store deleted and the name cleared, load must supply every default
        // itself.
        javax.microedition.rms.RecordStore.deleteRecordStore("PokerSave");
        SaveData.playerName = null;
        SaveData.load();
        check(SaveData.coins == 1500 && SaveData.soundOn && !SaveData.fastSpeed && SaveData.autoBlinds, "defaults without a record");
        check(SaveData.difficulty == 0 && SaveData.level == 6 && SaveData.playerName.equals("YOU"), "default level and name");
    }

    public static void numberCoding() {
        settle();
        long[] values = {0, 94, 95, 1500, 123456789012345L};
        // The buffer has 11 chars and writing starts at 3, so the eight digits fill it exactly to
        // the end.
        char[] message = new char[11];
        for (int i = 0; i < values.length; i++) {
            check(DataUtil.encodeLong(message, 3, values[i], 8) == 8, "eight digits are written");
            for (int c = 3; c < 11; c++) {
                // Every written char must lie from 33 to 127.
                check(message[c] >= 33 && message[c] < 128, "digits are printable");
            }
            check(DataUtil.decodeLong(message, 3, 8) == values[i], values[i] + " reads back");
        }
    }

    public static void moneyFormat() {
        settle();
        VideoPoker seat = new VideoPoker();
        long[] amounts = {0, 999, 1000, 999999, 1234567, 1234567890L, 1234567890123L};
        // Below a million the full amount shows with thousands commas; for these seven-, ten- and
        // thirteen-digit amounts only the leading four digits show, with K, M or B, e.g.
        // 1234567890 as "1,234M".
        String[] shown = {"0", "999", "1,000", "999,999", "1,234K", "1,234M", "1,234B"};
        for (int i = 0; i < amounts.length; i++) {
            seat.count = amounts[i];
            check(seat.formatMoney().equals(shown[i]), amounts[i] + " shows as " + shown[i]);
        }
    }

    public static void keyMapping() {
        settle();
        // In menus 2, 8, 4 and 6 become -1 to -4, 5, '*' and the left soft key all become -5, and
        // the right soft key becomes 35, the code of '#'; at the table 2 and 8 pass through
        // unchanged, and with demoMode set the menu mapping applies again.
        int[] keys = {'2', '8', '4', '6', '5', '*', -6, -7};
        int[] menu = {-1, -2, -3, -4, -5, -5, -5, 35};
        int[] game = {'2', '8', -3, -4, -5, -5, -5, 35};
        try {
            for (int i = 0; i < keys.length; i++) {
                WPT.loaded = false;
                check(KeyMapper.normalizeKey(keys[i]) == menu[i], "menu key " + keys[i]);
                WPT.loaded = true;
                check(KeyMapper.normalizeKey(keys[i]) == game[i], "game key " + keys[i]);
                GameScreen2.demoMode = true;
                check(KeyMapper.normalizeKey(keys[i]) == menu[i], "game options key " + keys[i]);
                GameScreen2.demoMode = false;
            }
        } finally {
            // Both flags are put back even when a check fails, so later steps do not see the
            // table's key mapping.
            WPT.loaded = false;
            GameScreen2.demoMode = false;
        }
    }
}
