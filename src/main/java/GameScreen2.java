/*
 * Runs a six-seat community-card poker table. startGame sets up the seats and stakes, and
 * shuffleDeck sends seventeen cards through the message queue. handleEvent then takes the queue's
 * commands: 40 starts a hand, 42 records the dealer seat and the local seat, and 43 applies one
 * seat's action. advanceTurn runs after every action and sets the bet limits for the next seat. It
 * then shows choices to the local player, lets chooseAction decide for any other seat, closes a
 * betting round through collectBets and nextPhase, or settles the hand through processGameResult
 * and drawChoices. Every draw goes to the off-screen screenGraphics set by loadImages, so
 * loadImages must run before any repaint.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameScreen2 extends ListMenu
{
   
	int optionWidth;
	int labelWidth;
	/**
	 * Set by the constructor so the static helpers and other classes reach the screen built last.
	 */
	static GameScreen2 instance ;

	Image selectorImage;

	Image menuButtonImage;

	Image image031;

	Image image032;

	Image image034;

	Image tableImage;

	Image image048;

	Image tileImage;

	Image image050;

	Image image052;

	Image headerImageB;

	Image headerImageA;

	Image headerImageC;

	Image footerImage;

	Image image033;

	Image labelImage;

	int redrawFlag;

	Image[] cardBackImages;

	Image[] cardFaceImages;

	SpriteSheet deckA;

	SpriteSheet deckB;

	Image screenBuffer;

	Graphics screenGraphics;

	MessageQueue messageQueue;

	/**
	 * Six seats indexed 0 to 5. The constructor also stores this array in MessageQueue.tasks, so
	 * the queue and this screen work on the same seat objects.
	 */
	VideoPoker[] seats;

	/**
	 * Seat given by command 42. The hole-card deal starts here, each betting round starts at the
	 * first active seat after it, and drawTable marks it with selectorImage. After every showdown
	 * it moves to the next occupied seat.
	 */
	int currentSeat;

	Random random;

	/**
	 * 0 means a key press starts a shuffle, 1 means a hand is being played, and 2 means the
	 * showdown panel is waiting for a key. paintGame and onInput both branch on it.
	 */
	int phase;

	/**
	 * Absolute index of the local player's seat, or -1 when none is known. Command 42 finds it by
	 * matching the seat label against the saved player name.
	 */
	public static int mySeat;

	/**
	 * Occupied seats, counted by command 42 and recounted after each money-mode showdown.
	 * shuffleDeck does nothing unless this is above 1.
	 */
	int activeCount;

	/**
	 * While true, paintGame draws only the table and footer, so slides and the reveal wipe are not
	 * covered by labels.
	 */
	boolean animating = false;

	/**
	 * Choice id 5 or 6, kept while bet entry (state 2) is open and then sent with the chosen
	 * amount.
	 */
	int pendingAction;

	/**
	 * Timeout passed to message-box prompts. Every assignment shown sets it to -1.
	 */
	int promptTimeout = -1;

	/**
	 * Seat after the first blind poster, set when an action arrives with state 0.
	 * addDefaultChoices offers this seat id 3 instead of 4 once and then clears it; a raise (state
	 * 5 or 6) also clears it.
	 */
	int lastDealtSeat;

	/**
	 * Blinds and raises in the current betting round. addDefaultChoices disables id 6 once this
	 * reaches 4, and chooseAction only aims for 5 or 6 below 3.
	 */
	int betCount;

	/**
	 * Calls and checks since the last raise. It is -1 after a blind and at the start of each
	 * round, so every active seat must act again. advanceTurn closes the round at activeCount - 1:
	 * with three active seats, the two blinds leave it at -1 and three checks or calls bring it to
	 * 2.
	 */
	int callCount;

	/**
	 * Street counter. It is 1 before the first nextPhase and 2 during the blind round, then 5, 6
	 * and 7 after the three, fourth and fifth shared cards. boardCards[roundIndex - 2] is always
	 * the next card to reveal.
	 */
	int roundIndex;

	int turnSeat;

	/**
	 * Chips moved in from finished betting rounds by collectBets, and shared out at the end of the
	 * hand.
	 */
	long pot;

	/**
	 * Highest currentBet of any seat in this betting round. A seat must add potBase minus its own
	 * currentBet to call.
	 */
	long potBase;

	/**
	 * Amount sent with the chosen action. For ids 5 and 6 it is added on top of what the seat owes
	 * to call.
	 */
	long betAmount;

	/**
	 * Upper bound for betAmount, set by advanceTurn for turnSeat.
	 */
	long maxBet;

	long minBet;

	/**
	 * Step for the bet-entry arrow keys, equal to the starting stake.
	 */
	long betStep;

	/**
	 * Small-blind amount posted with choice 0. Choice 1 posts stake - halfBet. Both double after
	 * each money-mode showdown.
	 */
	long halfBet;

	long stake;

	/**
	 * One flag per entry of choiceIds. A disabled choice is shown greyed, cannot be picked by key,
	 * and is skipped by pickChoice.
	 */
	boolean[] choiceEnabled;

	/**
	 * Action ids offered to turnSeat, filled in order by buildChoices and set to -1 by
	 * clearChoices. No build path adds more than three, which fits the four slots.
	 */
	int[] choiceIds;

	int choiceCount;

	/**
	 * Five shared cards. They are set during the deal and drawn as roundIndex passes them.
	 */
	Card[] boardCards;

	/**
	 * The seventeen card values received with command 40, shifted back by 33. The first twelve are
	 * hole cards and the last five are the shared cards.
	 */
	char[] deckChars;

	int deckIndex;

	/**
	 * Horizontal offset of the table image, which is two screens (352 px) wide. 0 shows the left
	 * half and -176 shows the right half.
	 */
	int tableX;

	int tableY;

	/**
	 * Relative seat last passed to slideTo. It selects the table offset, the half whose labels are
	 * drawn, and the board and score positions.
	 */
	int layoutIndex;

	/**
	 * Card drawn at moving positions while revealBoardCard animates.
	 */
	Card movingCard;
	{
		movingCard = new Card();
		dealing = false;
	}

	/**
	 * True only while dealCards runs the hand evaluations.
	 */
	boolean dealing;

	/**
	 * Each array holds x, y pairs reached by index times two. The seat arrays are indexed by
	 * relative seat and sit in table-image space, shifted by tableX/tableY. boardPosition and
	 * scorePosition are indexed by layoutIndex and are screen coordinates.
	 */
	short seatXY[], seatXYAlt[], seatPosition[], selectorPosition[], boardPosition[], scorePosition[], badgePosition[], layoutTable[], labelPosition[];
	{
		seatXY = new short[] { 225, 141, 85, 141, 4, 63, 83, 0, 200, 0, 303, 63 };
		seatPosition = new short[] { 270, 138, 19, 153, 1, 43, 112, 1, 240, 1, 288, 43 };
		selectorPosition = new short[] { 219, 136, 78, 136, 44, 107, 125, 38, 243, 38, 296, 107 };
		badgePosition = new short[] { 237, 126, 96, 126, 55, 80, 92, 49, 210, 49, 284, 80 };
		seatXYAlt = new short[] { 245, 141, 104, 141, 41, 86, 101, 36, 219, 36, 304, 86 };
		labelPosition = new short[] { 247, 131, 106, 131, 55, 92, 102, 54, 220, 54, 297, 92 };
		// Relative seats 0, 4 and 5 map to x -176, the right half of the table. Seats 1 to 3 map
		// to 0, the left half. isVisibleFor and isBusy rely on this split.
		layoutTable = new short[] { -176, 0, 0, 0, 0, 0, 0, 0, -176, 0, -176, 0 };
		scorePosition = new short[] { 2, 102, 174, 102, 174, 102, 174, 102, 2, 102, 2, 102 };
		boardPosition = new short[] { 2, 78, 95, 78, 95, 78, 95, 78, 2, 78, 2, 78 };
	}

	/**
	 * Enables the entry fee, place payouts and doubling blinds. When off, the local seat's credits
	 * are written to SaveData as coins.
	 */
	boolean moneyMode;

	/**
	 * 'L' fixes a raise at minBet and 'P' caps it at the pot. Any other code leaves maxBet at the
	 * seat's remaining credits.
	 */
	char gameType;

	long entryFee;

	/**
	 * Prize for each finishing place, with index 0 for first place.
	 */
	long payouts[]=new long[6];

	long bankroll;
   
	String[] actionNames = MainGame.instance.actionNames;
	/**
	 * Set true while the options overlay is opened from play. paintBackground then draws the
	 * options, and a showdown key press is ignored.
	 */
	public static boolean demoMode=false;
	Image demoEndImage=null;
	boolean demoOver=false;
	/**
	 * Showdowns dismissed so far. On the press after the second one, demoOver is set instead of
	 * starting a new hand.
	 */
	int playCounter=0;
	/**
	 * Occupied seat count taken when a hand starts. settleIfOver uses it to see how many seats
	 * dropped out in that hand.
	 */
	int initialRounds;
	

	/**
	 * Builds the seats, board cards and sprite sheets, measures the option and action labels, and
	 * clears all game state. loadImages must still be called before anything is drawn.
	 */
	GameScreen2()
	{
		instance = this;
		
		choiceEnabled = new boolean[4];
		choiceIds = new int[4];
		cardBackImages = new Image[6];
		cardFaceImages = new Image[6];
		deckChars = new char[17];
		seats = new VideoPoker[6];
		MessageQueue.tasks = seats;
		for (int i = 0; i < 6; i++)
		{
			seats[i] = new VideoPoker();
		}
		boardCards = new Card[5];
		for (int i = 0; i < 5; i++)
		{
			boardCards[i] = new Card();
		}
		deckA = new SpriteSheet();
		deckB = new SpriteSheet();

		labels= MainGame.instance.gameOptionItems;
		
		// Width of the widest option line with either of its two values appended. It sizes the
		// options panel.
		optionWidth = maxBoldLabelWidth(new String[]{
				labels[0]+StringTable.getString(25),
			    labels[0]+StringTable.getString(26),
			    labels[1]+StringTable.getString(25),
			    labels[1]+StringTable.getString(26),
			    labels[2]+StringTable.getString(27),
			    labels[2]+StringTable.getString(28)
		});
		labelWidth = maxLabelWidth(actionNames);
		// Action labels get the measured width plus 10, but never less than 51: a width of 45
		// gives 55, and a width of 30 gives 51.
		if(labelWidth + 10 > 51)
			VideoPoker.labelWidth = labelWidth + 10;
		else
			VideoPoker.labelWidth = 51;
		// Baseline y of each of the four option rows. disabled gets one flag per row.
		itemY = new int[]{ 167, 174, 182, 190};
		disabled = new boolean[itemY.length];
		
		
		random = new Random();
		random.setSeed(System.currentTimeMillis());
		// messageQueue is still null here, so resetGame only clears state and does not stop a
		// queue.
		resetGame();
	}
   

	/**
	 * Clears everything that belongs to one hand: bets, pot, board, choices, each seat's hand
	 * state and the table offset. Seats keep their credits and the dealer seat stays put.
	 */
	final void resetRound()
	{
		lastDealtSeat = -1;
		layoutIndex = 0;
		tableX = layoutTable[0];
		tableY = layoutTable[1];
		animating = false;
		betCount = 0;
		callCount = -1;
		phase = 0;
		turnSeat = deckIndex = roundIndex = 0;
		pot = potBase = 0;
		int i;
		for (i = 0; i < boardCards.length; i++)
		{
			boardCards[i].clear();
		}
		for (i = 0; i < 6; i++)
		{
			seats[i].reset2();
		}
		clearChoices();
	}

	/**
	 * Clears the hand and puts the idle subtitle prompt back in the message box. The next key
	 * press in phase 0 then deals a new hand.
	 */
	final void restartGame()
	{
		resetRound();
		MessageBox.instance.hide();
		MessageBox.instance.queuePrompt(MainGame.instance.subtitleText, true);
		repaint();
	}

	/**
	 * Makes currentSeat point at an occupied seat, moving forward from its current index when that
	 * seat is empty.
	 */
	final void updateTurn()
	{
		if (currentSeat == -1)
		{
			currentSeat = 0;
		}
		if (seats[currentSeat].isEmpty())
			currentSeat = nextFreeSeat(currentSeat);
	}

	/**
	 * Reveals the table with a wipe that grows from the middle of the screen. Each frame widens a
	 * clip band by 5 px on both sides and redraws the right half of the table. In money mode it
	 * then lists the fee and the six payouts.
	 */
	public final void showResults()
	{
		promptTimeout = -1;
		selected=4;
		animating = true;
		tableX = tableY = 0;
		
		for (int i = 0; i < WPT.screenHeight; i += 5)
		{
			screenGraphics.setClip(0, 0 + (WPT.screenHeight >> 1) - i, 176, i << 1);
			drawTable(screenGraphics, layoutTable[0], layoutTable[1]);
			MainGame.instance.waitFrame(60);
		}
		tableX = layoutTable[0];
		tableY = layoutTable[1];
		animating = false;
	
		if (moneyMode)
		{
			// The currency sign is added only when Session.mode is 1.
			String dollar ="$";
			if(Session.mode!=1)
				dollar ="";
			MessageBox.instance.askWithTimeout( 
					StringTable.getString(18)+entryFee+dollar+
					StringTable.getString(19)+
					payouts[0] +dollar+
					StringTable.getString(20)+
					payouts[1] +dollar+
					StringTable.getString(21)+
					payouts[2] +dollar+
					StringTable.getString(22)+
					payouts[3] +dollar+
					StringTable.getString(23)+
					payouts[4] +dollar+
					StringTable.getString(24)+
					payouts[5] +dollar,StringTable.getString(9), null, promptTimeout);
		}
	
		MessageBox.instance.queuePrompt(MainGame.instance.subtitleText, true);
		repaint();
	}

	public final void onPause() {

	}

	public final void onResume() {

	}

	final void changeState(int n)
	{
		currentState = n;
		repaint();
	}



	/**
	 * Returns true when relative seat i lies on the half of the table currently shown, so only
	 * those seats get labels and bet figures.
	 */
	final boolean isVisibleFor(int i) {
		if (layoutIndex != 0 && layoutIndex != 4 && layoutIndex != 5) {
			return (i == 1 || i == 2 || i == 3);
		}
		return (i == 0|| i==4 || i==5);
	}

	/**
	 * True when the left half of the table is shown. Board, score and reveal positions switch on
	 * it.
	 */
	final boolean isBusy()
	{
		return (layoutIndex == 1 || layoutIndex == 2 || layoutIndex == 3);
	}
	
	/**
	 * Copies the off-screen buffer to g and overlays the options panel when demoMode is set, then
	 * the menu button.
	 */
	public final void paintBackground(Graphics g)
	{
		g.setClip(0, 0, 176, WPT.screenHeight);
		g.drawImage(screenBuffer, 0, 0, 20);
		if (demoMode) {
			drawOptions(g);
		}
		drawMenuButton(g);
	}

	private void drawBackground(Graphics g) {
		g.setClip(0, 0, GameCanvas.canvasWidth, GameCanvas.canvasHeight);
		for(int y=0;y<WPT.screenHeight;y+=instance.tileImage.getHeight()) {
			// Steps by one pixel less than the tile width so neighbouring tiles overlap by a
			// pixel.
			for(int x=0;x<WPT.screenWidth;x+=instance.tileImage.getWidth()-1) {
				g.drawImage(instance.tileImage, x, y, 0x14);
			}
		}
	}

	/**
	 * Returns the widest string measured in largeFont, or 0 for an empty array.
	 */
	private int maxLabelWidth(String aStrings[])
	{
		int maxWidth = 0;
		for(int i=0;i<aStrings.length;i++)
		{
			int length =0;
			if((length = (MainGame.instance.largeFont).measureStringWidth(aStrings[i], 1, aStrings[i].length()))>maxWidth)
				maxWidth=length;
		}
		return maxWidth;
	}
	
	/**
	 * Same as maxLabelWidth but measured in symbolFont, the font used for the highlighted option
	 * row.
	 */
	private int maxBoldLabelWidth(String aStrings[])
	{
		int maxWidth = 0;
		for(int i=0;i<aStrings.length;i++)
		{
			int length =0;
			if((length = (MainGame.instance.symbolFont).measureStringWidth(aStrings[i], 1, aStrings[i].length()))>maxWidth)
				maxWidth=length;
		}
		return maxWidth;
	}
	
	/**
	 * Draws the options list in a panel aligned to the right edge and sized from optionWidth. Each
	 * row shows its number key, its label and its current on/off value.
	 */
	private void drawOptions(Graphics g) {
		drawBackground(g);
		g.setClip(0, 0, 176, WPT.screenHeight);
		g.setColor(0);
		g.fillRect(176-optionWidth-15, WPT.screenHeight - 12 - 45, optionWidth+13, 43);
		g.setColor(0xFFFF);
		g.drawRect(176-optionWidth-15, WPT.screenHeight - 12 - 44, optionWidth+13, 41);
		for (int i = 0; i < labels.length; i++) {
			if (disabled[i]) {
				continue;
			}
			int y2 = itemY[i];
			TextRenderer font;
			// selected is 1-based, so row i is highlighted when selected equals i + 1.
			if (i == (selected - 1)) {
				font = MainGame.instance.symbolFont;
			} else {
				font = MainGame.instance.digitFont;
			}
			font.drawChar(g, (char)('1' + i), 176-optionWidth-15+4, y2);
			font.drawChar(g, '.', 176-optionWidth-15+9, y2);
			String x=labels[i];
			switch (i) {
			case 0:
				x+=SaveData.soundOn?StringTable.getString(25):StringTable.getString(26);
				break;
			case 1:
				x+=SaveData.autoBlinds?StringTable.getString(25):StringTable.getString(26);
				break;
			case 2:
				x+=SaveData.fastSpeed?StringTable.getString(27):StringTable.getString(28);
				break;
			}
			font.drawString(g,x , 176-optionWidth-15+12, y2, 1);
		}
	}

	/**
	 * Draws the end-of-demo screen with its purchase text and soft-key labels.
	 */
	final void drawDemoEnd(Graphics g) {
        g.setColor(0);
        g.setClip(0, 0, 176, 217);
        g.fillRect(0, 0, 176, 217);
        // The image is loaded on first use. The method then calls itself so that the second pass
        // takes the drawing branch.
        if (demoEndImage==null){
        	System.out.println("DEMO SCREEN IS NULL");
			try {
				demoEndImage=Image.createImage("/DemoEndScreen.png");
			} catch (Exception e) {
				//do nothing
			}
			drawDemoEnd(g);
		}
		else{
			g.drawImage(demoEndImage, 0, 0, 0x14);
		}
        // Each line is drawn in black and then in white, offset by a pixel, to give a shadow.
        g.setColor(0);
		g.drawString("Demo completed.", 176/2, 5, Graphics.HCENTER|Graphics.TOP);
		g.drawString("Press here to", 176/2, 122+6, Graphics.HCENTER|Graphics.TOP);
		g.drawString("download and buy", 176/2, 122+24, Graphics.HCENTER|Graphics.TOP);
		g.drawString("the full version of", 176/2, 122+24+18, Graphics.HCENTER|Graphics.TOP);
		g.drawString("the game on Nimbus", 176/2, 122+24+(18*2), Graphics.HCENTER|Graphics.TOP);
		g.setColor(0xFFFFFF);
		g.drawString("Demo completed.", 176/2-1, 5-1, Graphics.HCENTER|Graphics.TOP);
		g.drawString("Press here to", 176/2-1, 122+5, Graphics.HCENTER|Graphics.TOP);
		g.drawString("download and buy", 176/2-1, 122+23, Graphics.HCENTER|Graphics.TOP);
		g.drawString("the full version of", 176/2-1, 122+23+18, Graphics.HCENTER|Graphics.TOP);
		g.drawString("the game on Nimbus", 176/2-1, 122+23+(18*2), Graphics.HCENTER|Graphics.TOP);
		g.setColor(0xFFFFFF);
		g.drawString("BUY", 3, 200, Graphics.LEFT|Graphics.TOP);
		g.drawString("EXIT", 176-3, 200, Graphics.RIGHT|Graphics.TOP);
	}
	/**
	 * Draws one frame of the game to g: the table at its current offset, the footer, and then
	 * board, score, hand, seat labels, bets, choices and any overlay, depending on phase and
	 * currentState.
	 */
	final void paintGame(Graphics g)
	{
		if(demoOver ){
			drawDemoEnd(g);
			return;
		}
		g.setClip(0, 0, 176, WPT.screenHeight);
		drawTable(g, tableX, tableY);
		g.setColor(0);
		g.fillRect(0, WPT.screenHeight - 13, 176<<1, 13);
		g.drawImage(instance.footerImage,88,213,3);
		// During slides and the reveal wipe only the table and footer are drawn.
		if (animating)
		{
			return;
		}
		// Board, score and the local hand are shown only during phase 1.
		if (phase != 2 && phase != 0)
		{
			drawSeats(g);
			drawScore(g);
			// The local hand is drawn only while the local seat is still in the hand.
			if (hasActiveSeat())
				seats[mySeat].drawHand(g, 143, 174, 0xffffff);
		}
		if (phase != 2)
		{
			for (int i = 0; i < 6; i++)
			{
				if (seats[i].isEmpty())
					continue;
				int rel = relativeSeat(i);
				if (isVisibleFor(rel))
				{
					g.setClip(0, 0, 176, WPT.screenHeight);
					seats[i].drawLabel(g, seatPosition[rel << 1] + tableX, seatPosition[(rel << 1) + 1] + tableY, i == turnSeat);
					// Only seats still in the hand that have bet in this round show their running
					// totalBet and a chip badge.
					if (seats[i].isActive() && seats[i].currentBet > 0)
					{
						MainGame.instance.smallFont.drawStringColored(g, String.valueOf(seats[i].totalBet), labelPosition[rel << 1] + tableX, labelPosition[(rel << 1) + 1] + tableY, 1, 0, (rel == 5 ? 2 : 0), 0x99DD99);
						g.setClip(0, 0, 176, WPT.screenHeight);
						g.drawImage(image050, badgePosition[rel << 1] + tableX, badgePosition[(rel << 1) + 1] + tableY, 20);
					}
				}
			}
			drawChoicesList(g);
		}
		switch (currentState)
		{
		//options
		case 1:
			drawOptions(g);
			break;
		case 2:{
			    // The panel shows potBase + betAmount, the total the seat would reach in this
			    // round after the raise.
			    long longValue = potBase + betAmount;
				fillPanel(g, 0, 122, 80, 35);
				g.setClip(0, 0, 176, WPT.screenHeight);
				g.setColor(0xCC0000);
				g.fillRect(3, 125, 75, 7);
				g.fillRect(3, 148, 75, 7);
				TextRenderer font = MainGame.instance.symbolFont;
				int textWidth = font.measureStringWidth (StringTable.getString(33), 1, 0);
				// In an 'N' game the amount at maxBet is replaced by a fixed label.
				if (gameType == 'N' && betAmount == maxBet)
				{
					MainGame.instance.mediumFont.drawStringAligned(g, StringTable.getString(29), 40, 137, 1, 0, 1);
				} else
				{
					MainGame.instance.mediumFont.drawStringAligned(g, String.valueOf(longValue), 40, 137, 1, 0, 1);
				}
				MainGame.instance.symbolFont.drawStringAligned(g, StringTable.getString(30), 40, 126, 1, 0, 1);
				if (gameType == 'L')
				{
					MainGame.instance.symbolFont.drawString(g, StringTable.getString(31), 77 - textWidth, 149, 1);
				} else
				{
					MainGame.instance.symbolFont.drawString(g, StringTable.getString(32), 77 - textWidth, 149, 1);
				}
				MainGame.instance.symbolFont.drawString(g, StringTable.getString(33), 5, 149, 1);
		}
			break;
		}
	}

	/**
	 * Draws the menu soft-key image and its label. The label spelling depends on Session.mode, and
	 * nothing is drawn once the demo has ended.
	 */
	private void drawMenuButton(Graphics g) {
		g.setClip(0, 0, 176, WPT.screenHeight);
		if(!demoOver)
			g.drawImage(menuButtonImage, WPT.screenWidth-menuButtonImage.getWidth(), WPT.screenHeight-menuButtonImage.getHeight()-2, 20);
		TextRenderer font = MainGame.instance.largeFont;
		g.setColor(0);
		if(!demoOver)
			g.fillRect(WPT.screenWidth-menuButtonImage.getWidth()+10, WPT.screenHeight-menuButtonImage.getHeight()-3, 29, 9);
		if(!demoOver){
			if(Session.mode==3)
				font.drawString(g,"MENÜ",WPT.screenWidth-menuButtonImage.getWidth()+10,WPT.screenHeight-menuButtonImage.getHeight()-1,1);
			else if(Session.mode==4)
				font.drawString(g,"MENÚ",WPT.screenWidth-menuButtonImage.getWidth()+10,WPT.screenHeight-menuButtonImage.getHeight()-1,1);
			else
				font.drawString(g,"MENU",WPT.screenWidth-menuButtonImage.getWidth()+10,WPT.screenHeight-menuButtonImage.getHeight()-1,1);
		}
	}

	/**
	 * Redraws the off-screen buffer and pushes it to the display.
	 */
	final void repaint()
	{
		paintGame(screenGraphics);
		MainGame.instance.flushRender();
	}

	/**
	 * Redraws the off-screen buffer and waits i ms through waitFrame, which paces animations.
	 */
	final void repaintDelayed(int i)
	{
		paintGame(screenGraphics);
		MainGame.instance.waitFrame(i);
	}

	/**
	 * Routes a key code by currentState: 0 is play, 1 is the options overlay and 2 is bet entry.
	 * After the demo ends only the buy and exit keys are handled.
	 */
	public final void onInput(int input)
	{
		if(demoOver){
			System.out.println("KEY: "+input);
			// Key code -5 opens the purchase page through the platform and then exits. The pound
			// key exits without it.
			if(input==-5){
				try {
					MainGame.instance.midlet.platformRequest("http://wap.nimbus.example/r/game/");
				} catch (Exception e) {
					//do nothing
				}
				MainGame.instance.exitApp();
			}
			if(input==Canvas.KEY_POUND){
				MainGame.instance.exitApp();
			}
			return;
		}
		switch (currentState)
		{
		//game playing
		case 0:
	
			// The right soft key opens the options overlay from play.
			if(MainGame.instance.isSoftRight(input) ){
				demoMode=true;
				changeState(1);
				return;
			}
			
			switch (phase)
			{
			// In phase 0 any key starts a hand by shuffling.
			case 0:
				shuffleDeck();
				break;

			case 1:
				switch (MainGame.instance.getGameAction(input)) {
				// Left and right slide the view between the two halves of the table.
				case Canvas.LEFT:
					slideTo(1);
					break;
				case Canvas.RIGHT:
					slideTo(0);
					break;
				default:
					// Number keys pick an offered choice. With choiceCount 3, keys '1' to '3' map
					// to indexes 0 to 2, and other keys are ignored.
					if (hasChoices() && input >= '1' && input < '1' + choiceCount)
					{
						int idx = input - '1';
						if (choiceEnabled[idx])
						{
							switch (choiceIds[idx])
							{
							// Blind choices carry fixed amounts: halfBet for the first blind and
							// stake - halfBet for the second.
							case 0:
								betAmount = halfBet;
								sendAction(choiceIds[idx], betAmount);
								break;
							case 1:
								betAmount = stake - halfBet;
								sendAction(choiceIds[idx], betAmount);
								break;
							case 2:
							case 3:
							case 4:
								betAmount = 0;
								sendAction(choiceIds[idx], betAmount);
								break;
							// Ids 5 and 6 open bet entry starting at minBet instead of sending
							// right away.
							case 5:
							case 6:
								pendingAction = choiceIds[idx];
								betAmount = minBet;
								changeState(2);
								break;
							case 7:
								resetGame();
								break;
							}
						}
					}
					break;
				}
				break;

			// A key in phase 2 releases the wait loop in drawChoices by setting phase to 0.
			// Ignored while demoMode is set.
			case 2:
				if (demoMode)
					break;
				System.out.println("GETS HERE!-----------------------PLAY COUNTER = "+playCounter);
				if(this.playCounter>=2){
					demoOver = true;
					repaint();
					break;
				}
				playCounter++;
				phase = 0;
				break;
			}
			break;

		//options
		case 1:
			// Leaving options returns to play and feeds the key value -100 back through onInput.
			// In phase 0 that path reaches shuffleDeck unless -100 counts as the soft-right key.
			if(MainGame.instance.isSoftRight(input) ){
				demoMode=false;
				changeState(0);
				onInput(-100);
				return;
			}
			moveSelection(input, 1, labels.length);
			if (fireRequested) {
				switch (selected) {
				case 1:
					SaveData.soundOn = !SaveData.soundOn;
					break;
				case 2:
					SaveData.autoBlinds = !SaveData.autoBlinds;
					break;
				case 3:
					SaveData.fastSpeed = !SaveData.fastSpeed;
					break;
				// Row 4 asks for confirmation and then abandons the game through resetGame.
				case 4:
					repaint();
					if (MessageBox.instance .askAtBottom(StringTable.getString(34),
							StringTable.getString(9),
							StringTable.getString(35), promptTimeout)) {
						WPT.loaded = false;
						resetGame();
					}
					return;
				}
			}
			repaint();
			break;
		case 2:
			if (input == Canvas.KEY_POUND)
			{
				// In a limit game the pound key sends the bet. Otherwise it steps the amount to
				// maxBet over five frames: from 100 toward 500 the step is 80, and the final
				// assignment covers any remainder from the division.
				if (gameType == 'L')
				{
					sendAction(pendingAction, betAmount);
				} else if (betAmount < maxBet)
				{
					long step = (maxBet - betAmount) / 5;
					for (int i = 0; i < 5; i++)
					{
						betAmount += step;
						repaintDelayed(80);
					}
					betAmount = maxBet;
					repaintDelayed(700);
				}
			} else if (MainGame.instance.isSoftRight(input))
			{
				sendAction(pendingAction, betAmount);
			} else if (MainGame.instance.isSoftLeft(input))
			{
				changeState(0);
			}
			switch (MainGame.instance.getGameAction(input)) {
			case Canvas.UP:
				if (betAmount < maxBet)
				{
					// UP increases and DOWN decreases by four betSteps, while RIGHT and LEFT
					// move one step. Every change is clamped to [minBet, maxBet].
					betAmount += betStep << 2;
					if (betAmount > maxBet)
						betAmount = maxBet;
					repaint();
				}
				break;

			case Canvas.LEFT:
				if (betAmount > minBet)
				{
					betAmount -= betStep;
					if (betAmount < minBet)
						betAmount = minBet;
					repaint();
				}
				break;

			case Canvas.RIGHT:
				if (betAmount < maxBet)
				{
					betAmount += betStep;
					if (betAmount > maxBet)
						betAmount = maxBet;
					repaint();
				}
				break;

			case Canvas.DOWN:
				if (betAmount > minBet)
				{
					betAmount -= betStep << 2;
					if (betAmount < minBet)
						betAmount = minBet;
					repaint();
				}
				break;
			}
			break;
		}
	}

	/**
	 * Closes bet entry unless the options overlay is open, removes the choice panel, and hands the
	 * action id and amount to the message queue.
	 */
	final void sendAction(int action, long amount)
	{
		if (currentState != 1)
			changeState(0);
		clearChoices();
		repaint();
		messageQueue.sendValue(action, amount);
	}

	/**
	 * Builds a random card order, encodes its first seventeen values and sends them through the
	 * message queue. Needs at least two occupied seats.
	 */
	final void shuffleDeck()
	{
		if (activeCount > 1)
		{
			int src[] = new int[52];
			int dst[] = new int[52];
			int iCard = 0;
			
			// Gives each of the 52 slots of src a value, starting at a random slot and probing
			// forward with wrap-around.
			for(;iCard< 52;)
			{
				int id = Math.abs(random.nextInt()) % 52;
				while (true)
				{
					if (src[id] == 0)
					{
						
						src[id] = iCard++;
						break;
					}
					if (++id >= 52)
						id = 0;
				}
			}
			
			// Shuffles a second time by placing src's values into random slots of dst, using the
			// same forward probing.
			for(short iDeck=0;iDeck<52;)
			{
				short slot = (short )(Math.abs(random.nextInt()) % 52);
				for (;;)
				{
					if (dst[slot] == 0)
					{
						dst[slot] = src[iDeck++];
						break;
					}
					if (++slot >= 52)
						slot = 0;
				}
			}
			char msgData[] = new char[20];
			for (int curDealt = 0; curDealt < 17; curDealt++)
			{
				// Values are shifted by 33 and written from index 3. Command 40 reverses this with
				// the same offsets.
				msgData[curDealt + 3] = (char)(dst[curDealt] + 33);
			}

			messageQueue.send(msgData, moneyMode);
		}
	}

	/**
	 * Asks for the entry fee in money mode, sets the stakes and payouts, seats the computer
	 * players and the local player, and shows the table. If the bankroll is below the stake, the
	 * game is not started and a notice is shown.
	 */
	final void startGame(String tableName, String numPlayers, boolean tableFlag, boolean isMoneyMode, char gameTypeCode, long startStake, long limit, long fee, long payout1, long payout2, long payout3, long payout4, long payout5, long payout6)
	{
		if (isMoneyMode)
		{
			if(Session.mode!=1){
				if(!MessageBox.instance.askWithTimeout(StringTable.getString(36) + fee, StringTable.getString(9), StringTable.getString(35), -1))
					return;
			}else 	if(!MessageBox.instance.askWithTimeout(StringTable.getString(36) + fee + "$", StringTable.getString(9), StringTable.getString(35), -1))
				return;
		}
		
			moneyMode = isMoneyMode;
			gameType = gameTypeCode;
			entryFee = fee;
			payouts[0] = payout1;
			payouts[1] = payout2;
			payouts[2] = payout3;
			payouts[3] = payout4;
			payouts[4] = payout5;
			payouts[5] = payout6;
			// Blinds start at half the stake and the full stake. Bet bounds and the arrow step
			// start at the stake.
			halfBet = startStake / 2;
			betStep = maxBet = minBet = stake = startStake;
			// In money mode the fee is taken from the saved coins through spendCoins, and its
			// return value becomes the bankroll.
			bankroll = (moneyMode)?SaveData.spendCoins(entryFee):SaveData.getCoins();
			messageQueue = MainGame.instance.messageQueue;
			random.setSeed(System.currentTimeMillis());
			if (bankroll >= stake)
			{
				WPT.loaded = true;
				demoMode = false;
				int activePlayers = Integer.parseInt(numPlayers);
				messageQueue.runTasks();
				
				// Seats 0 up to numPlayers - 1 become computer players. flag picks the name list
				// here and the seat image in drawTable, and each starts with the fee or 1500
				// credits.
				for (short i = 0; i < activePlayers; i++)
				{
					
					seats[i].kind = 's';
					seats[i].flag = (char)(Math.abs(random.nextInt()) % 2);
					seats[i].count = (moneyMode)? entryFee:1500;
					seats[i].label = (seats[i].flag == '\0' ? MainGame.instance.seatNames : MainGame.instance.altSeatNames )[i];

				}
				// Seat 1 is then replaced by the local player, with the saved name and the whole
				// bankroll. Command 42 later finds it again by that name.
				seats[1].kind = 's';
				seats[1].flag = (char)SaveData.difficulty;
				seats[1].count = bankroll;
				seats[1].label = SaveData.playerName;
				messageQueue.sendState(0);
				
				showGame();
			}else
			{
				if(Session.mode!=1)
					MessageBox.instance.askWithTimeout(StringTable.getString(37) + (moneyMode?entryFee:stake) + StringTable.getString(38), StringTable.getString(9), null, -1);
				else
					MessageBox.instance.askWithTimeout(StringTable.getString(37) + (moneyMode?entryFee:stake) + "$" + StringTable.getString(38), StringTable.getString(9), null, -1);

				WPT.loaded = false;
				
			}

		
	}

	/**
	 * Makes screen the off-screen buffer for all drawing and loads every image resource. Any
	 * failed load throws to the caller.
	 */
	final void loadImages(Image screen) throws Exception
	{
		screenGraphics = (screenBuffer = screen).getGraphics();		
		selectorImage = Image.createImage("/029.png");
		menuButtonImage =  Image.createImage("/030.png");
		image031 = Image.createImage("/031.png");
		image032 = Image.createImage("/032.png");
		image034 = Image.createImage("/034.png");
		tableImage = Image.createImage("/036.png");
		Image.createImage("/038.png");
		Image.createImage("/044.png");
		Image.createImage("/045.png");
		Image.createImage("/046.png");
		Image.createImage("/047.png");
		
		image048 = Image.createImage("/048.png");
		tileImage = Image.createImage("/049.png");
		image050 = Image.createImage("/050.png");
		image052 = Image.createImage("/052.png");
		deckB.setImage(Image.createImage("/053.png"), 4, 1);
		deckA.setImage(Image.createImage("/054.png"), 13, 1);
		Image dustImg = Image.createImage("/_s.png");
		Image pinImg = Image.createImage("/_p.png");
		String str = StringTable.getString(64);
		// Builds a label image 9 px tall: an icon in the first 12 px, then a bar filled in the
		// graphics' initial colour, with the string text on top.
		Image dustImg2 = Image.createImage(12 + MainGame.instance.largeFont.measureStringWidth(str, 1, str.length()), 9);
		Graphics g = dustImg2.getGraphics();
		g.fillRect(12, 0, dustImg2.getWidth()-12, dustImg2.getHeight());
		g.drawImage(pinImg, 0, 0,0);
		MainGame.instance.largeFont.drawString(g,str, 12, 1, 1);
		headerImageA = dustImg2;
			
		str = StringTable.getString(13);
	    dustImg2 = Image.createImage(12 + MainGame.instance.largeFont.measureStringWidth(str, 1, str.length()), 9);
		g = dustImg2.getGraphics();
		g.fillRect(12, 0, dustImg2.getWidth()-12, dustImg2.getHeight());
		g.drawImage(pinImg, 0, 0,0);
		MainGame.instance.largeFont.drawString(g,str, 12, 1, 1);
		headerImageB = dustImg2;
		
		str = StringTable.getString(9);
	    dustImg2=Image.createImage(12 + MainGame.instance.largeFont.measureStringWidth(str, 1, str.length()), 9);
		g = dustImg2.getGraphics();
		g.fillRect(12, 0, dustImg2.getWidth()-12, dustImg2.getHeight());
		g.drawImage(dustImg, 0, 0,0);
		MainGame.instance.largeFont.drawString(g,str, 12, 1, 1);
		headerImageC = dustImg2;
		
		cardBackImages[0] = Image.createImage("/062.png");
		cardBackImages[1] = Image.createImage("/063.png");
		cardBackImages[2] = Image.createImage("/064.png");
		cardBackImages[3] = Image.createImage("/065.png");
		cardBackImages[4] = Image.createImage("/066.png");
		cardBackImages[5] = Image.createImage("/067.png");
		footerImage = Image.createImage("/075.png");
		image033 = Image.createImage("/033.png");
		labelImage = Image.createImage("/051.png");
		cardFaceImages[0] = Image.createImage("/077.png");
		cardFaceImages[1] = Image.createImage("/078.png");
		cardFaceImages[2] = Image.createImage("/079.png");
		cardFaceImages[3] = Image.createImage("/080.png");
		cardFaceImages[4] = Image.createImage("/081.png");
		cardFaceImages[5] = Image.createImage("/082.png");
	
	}

	/**
	 * Rotates an absolute seat so the local seat becomes 0. With mySeat 1, seat 0 gives 5 and seat
	 * 3 gives 2; with no local seat the index is returned unchanged.
	 */
	final int relativeSeat(int n)
	{
		if (mySeat == -1)
			return n;
		int k = n - mySeat;
		if (k < 0)
			k += 6;
		return k;
	}

	/**
	 * Draws the table image and each occupied seat at the given offset. The seat image is chosen
	 * by flag, the dealer gets a selector and seats still in the hand get a marker. The offset is
	 * restored at the end.
	 */
	final void drawTable(Graphics g, int tableX, int tableY)
	{
		g.translate(tableX, tableY);
		g.setClip(0, 0, 352, WPT.screenHeight);
		g.drawImage(tableImage, 0, 0, 20);
		for (int i = 0; i < 6; i++)
		{
			if (seats[i].isEmpty())
				continue;
			int j = relativeSeat(i);
			g.setClip(0, 0, 352, WPT.screenHeight);
			if (seats[i].flag == '\0')
			{
				g.drawImage(cardBackImages[j], seatXY[j << 1], seatXY[(j << 1) + 1], 20);
			} else
			{
				g.drawImage(cardFaceImages[j], seatXY[j << 1], seatXY[(j << 1) + 1], 20);
			}
			if (i == currentSeat)
			{
				g.drawImage(selectorImage, selectorPosition[j << 1], selectorPosition[(j << 1) + 1], 20);
			}
			if (seats[i].isActive())
				g.drawImage(image052, seatXYAlt[j << 1], seatXYAlt[(j << 1) + 1], 20);
		}
		g.translate(-tableX, -tableY);
	}

	/**
	 * Applies one message from the queue. Any exception thrown while handling it resets the whole
	 * game.
	 */
	final void handleEvent(Message msg)
	{
		try {
			switch (msg.getCommand())
			{

			// Starts a hand, but only once the local seat is known. nextPhase moves roundIndex
			// from 1 to 2, and advanceTurn then asks the first active seat after the dealer for
			// the first blind.
			case 40:
				if (hasSeat())
				{
					initialRounds = activeCount;
					phase = 1;
					for (int seat = 0; seat < 6; seat++)
					{
						if (!seats[seat].isEmpty())
						{
							seats[seat].beginRound();
						}
					}
					MessageBox.instance.hide();
					showMessage(StringTable.getString(39));
					char serverDeck[] = msg.data;
					for (int dealcount = 0; dealcount < 17; dealcount++)
					{
						deckChars[dealcount] = (char)(serverDeck[dealcount + 3] - 33);
					}
	
					deckIndex = 0;
					roundIndex = 1;
					nextPhase();
					advanceTurn();
				}
				break;
	
			// Sets the dealer seat, counts occupied seats into activeCount and locates the local
			// seat by name.
			case 42:
				currentSeat = msg.getParam();
				activeCount = 0;
				for (int seat = 0; seat < 6; seat++)
				{
					VideoPoker seatPlayer;
					if ((seatPlayer = seats[seat]).isEmpty())
						continue;
					seatPlayer.name = seatPlayer.label;
					activeCount++;
					if (seatPlayer.label.equals(SaveData.playerName))
					{
						mySeat = seat;
					}
				}
	
				repaint();
				break;
	
			// Applies turnSeat's action: msg.getParam() is its new state, and every state except 2
			// carries an 8-byte amount from data offset 3.
			case 43:
			
				MainGame.instance.playSound(1);
				slideTo(relativeSeat(turnSeat));
	
				VideoPoker updateSeat;
				(updateSeat = seats[turnSeat]).state = msg.getParam();
				long longVal = -1;
				// State 2 carries no amount. When it is the local seat, the title text is shown
				// and the running flag is cleared.
				if (updateSeat.state == 2)
				{
					if (turnSeat == mySeat)
					{
						MessageBox.instance.showMessage(MainGame.instance.titleText);
						MainGame.instance.running = false;
					}
				} else
				{
					longVal = DataUtil.decodeLong(msg.data, 3, 8);
					switch (updateSeat.state)
					{
					// Case 0 deliberately falls through into case 1. It records the next seat in the
					// hand, the big blind, and then counts the action like case 1.
					case 0:
						lastDealtSeat = nextActiveSeat(turnSeat);
					case 1:
						updateSeat.actionCount++;
						betCount++;
						callCount = -1;
	
						break;
					// Cases 3/4 and 5/6 are paired fall-throughs. Checks only advance callCount,
					// while raises reset it to 0 and bump betCount.
					case 3:
						
					case 4:	
						callCount++;
						break;
					case 5:
						
					case 6:
						lastDealtSeat = -1;
						updateSeat.actionCount++;
						betCount++;
						callCount = 0;						
						break;
					}
	
	
					if (longVal != -1)
					{
						// The amount sent is what this seat adds on top of matching potBase, so
						// the seat's total owed becomes potBase + longVal. Example: potBase 100,
						// currentBet 40, longVal 50 gives added 110, currentBet 150, potBase 150.
						long added = (potBase - updateSeat.currentBet) + longVal;
						updateSeat.currentBet += added;
						potBase = updateSeat.currentBet;
						// The amount moved into totalBet is capped at the seat's remaining credits, so
						// credits never go below zero. currentBet can still exceed what was actually
						// paid.
						long addVal = added < updateSeat.count ? added : updateSeat.count;
						updateSeat.totalBet += addVal;
						updateSeat.count -= addVal;
						if (isMyTurn() && !moneyMode)
						{
							SaveData.setCoins(seats[mySeat].count);
						}
					}
	
				}
				
				int relSeat = relativeSeat(turnSeat);
				int x = seatPosition[relSeat << 1] + tableX;
				int y = seatPosition[(relSeat << 1) + 1] + tableY;
				
				// A seat that put in chips and is now broke flashes a fixed label. Otherwise it
				// flashes the name of its action.
				if (longVal > 0 && updateSeat.isBroke())
					updateSeat.flashMessage(StringTable.getString(29), x, y);
				else
					updateSeat.flashMessage(actionNames[updateSeat.state], x, y);
				
				repaintDelayed(400);
				
				// The second blind triggers the deal: two cards to each of the six seats starting
				// at the dealer, then five shared cards added to every seat. This uses exactly the
				// seventeen entries of deckChars.
				if (updateSeat.state == 1)
				{
					int dealSeat = currentSeat;	
					for (int k = 0; k < 6; k++)
					{
						seats[dealSeat].addCard(nextDeckChar());
						seats[dealSeat].addCard(nextDeckChar());
						if (++dealSeat >= 6)
							dealSeat = 0;
					}
	
					for (int k = 0; k < 5; k++)
					{
						char dealCard = nextDeckChar();
						for (int cardHolder = 0; cardHolder < 6; cardHolder++)
						{
							seats[cardHolder].addCard(dealCard);
						}
	
						boardCards[k].setFromIndex(dealCard);
					}
					
					// Hands are evaluated and ranked right after the deal, so chooseAction can use
					// each seat's rank before the showdown.
					dealCards();
				}

				advanceTurn();
				break;
			}
		}catch (Exception e) {
			resetGame();
		}
	}

	/**
	 * Slides the next shared card in from a screen edge to its board slot, speeding up by one
	 * pixel per frame, and then advances roundIndex. The board slot is 162 px from the start on
	 * the left half and the left edge otherwise.
	 */
	final void revealBoardCard()
	{
		int cardId = boardCards[roundIndex - 2].cardId;
		int x = boardPosition[layoutIndex << 1] + (roundIndex - 2) * 14;
		short y = boardPosition[(layoutIndex << 1) + 1];

		int targetX = 0;
		if (isBusy())
			targetX = 162;
		short targetY = y;
		Graphics g= screenGraphics;
		int steps;

		movingCard.setFromIndex(cardId);
		
		// The moving x closes in on the slot by 1, 2, 3 and more pixels per frame. It stops once
		// the remaining gap is no larger than the current step.
		for (steps = 0; Math.abs(targetX - x) > steps; ) {
			MainGame.instance.processKeyQueue();
			if (targetX > x)
			{
				++steps;
				targetX -= steps;
			} else
			{
				++steps;
				targetX += steps;
			}
			drawSeats(g);
			movingCard.draw(g, targetX, targetY, 0xffffff);
			MainGame.instance.waitFrame(60);
			// After each frame, the table is redrawn inside the card's 15x20 area to erase its old
			// image.
			g.setClip(targetX, targetY, 15, 20);
			drawTable(screenGraphics, tableX, tableY);
		}
		roundIndex++;
		drawSeats(g);
		MainGame.instance.flushRender();
	}

	/**
	 * Slides the banner text s in from the right until it is centred, holds and blinks it, then
	 * slides it off to the left. It blocks until done while still draining the key queue.
	 */
	final void showMessage(String s)
	{
		int x = 176;
		int scrollY = 0;
		int stringLength = MainGame.instance.largeFont.measureStringWidth(s, 1, 0);
		// Shift binds looser than minus, so this centres the text: a 60 px string stops at (176 -
		// 60) >> 1 = 58.
		int targetX = 176 - stringLength >> 1;
		int speed = 17;
		int bg2=0xBBBBBB;
		while (x > targetX)
		{
			MainGame.instance.processKeyQueue();
			// On the way in, speed falls from 17 to a floor of 2 and the strip darkens by 0x111111
			// per frame.
			if (speed > 2)
				--speed;
			if (bg2 > 0x111111)
				bg2 -= 0x111111;			
			x -= speed;
			if (x < targetX)
				x = targetX;
			scrollY = 84;
			screenGraphics.setClip(0, 0, 176, WPT.screenHeight);
			screenGraphics.setColor(bg2);
			screenGraphics.fillRect(0, scrollY, 176, 11);
			MainGame.instance.largeFont.drawString(screenGraphics, s, x, scrollY+2, 1);
			MainGame.instance.renderRegionTimed(60, 0, 84, 176, 11);
		}
		MainGame.instance.playSound(2);
		
		int pass=300;
		MainGame.instance.largeFont.drawString(screenGraphics, s, x, scrollY+2, 1);
		MainGame.instance.renderRegionTimed(pass, 0, 84, 176, 11);

		// Fills the strip with the last colour to hide the text, then redraws it, giving one
		// blink.
		screenGraphics.setClip(0, 0, 176, WPT.screenHeight);
		screenGraphics.fillRect(0, scrollY, 176, 11);
		MainGame.instance.renderRegionTimed(pass, 0, 84, 176, 11);		
		MainGame.instance.largeFont.drawString(screenGraphics, s, x, scrollY+2, 1);
		MainGame.instance.renderRegionTimed(pass, 0, 84, 176, 11);
		// On the way out, speed rises each frame and the strip lightens until the text has left
		// the screen.
		while (x > -stringLength)
		{
			++speed;
			if (bg2 < 0xDDDDDD)
				bg2 += 0x111111;
			x -= speed;
			screenGraphics.setClip(0, 0, 176, WPT.screenHeight);
			screenGraphics.setColor(bg2);
			screenGraphics.fillRect(0, scrollY, 176, 11);
			MainGame.instance.largeFont.drawString(screenGraphics, s, x, scrollY+2, 1);
			MainGame.instance.renderRegionTimed(60, 0, 84, 176, 11);
		}
		MainGame.instance.sleepFor(100);
		repaint();
	}

	/**
	 * Ends a betting round: moves every seat's totalBet into pot, records side-pot amounts for
	 * broke seats, and clears the round's bets and counters.
	 */
	final void collectBets()
	{
		for (int i = 0; i < 6; i++)
			pot += seats[i].totalBet;

		// A broke seat still in the hand gains in winnings whatever any seat put in above its own
		// total. With totals 100, 300 and 300 it gains 400. distributeToRank later subtracts this
		// from its share.
		for (int i = 0; i < 6; i++)
		{
			if (!seats[i].isActive() || !seats[i].isBroke())
				continue;
			for (int j = 0; j < 6; j++)
			{
				if (seats[j].totalBet > seats[i].totalBet)
					seats[i].winnings += seats[j].totalBet - seats[i].totalBet;
			}

		}

		for (int i = 0; i < 6; i++)
		{
			seats[i].actionCount = 0;
			seats[i].currentBet = 0;
			seats[i].totalBet = 0;
		}

		callCount = -1;
		betCount = 0;
		potBase = 0;
		repaint();
	}

	final void nextPhase()
	{
		// roundIndex 2 reveals three shared cards, then 5 and 6 reveal one each. Any other value
		// only increments. revealBoardCard also increments roundIndex once per reveal, so it goes
		// 2→5→6→7.
		switch (roundIndex)
		{
		case 2:
			showMessage(StringTable.getString(40));
			revealBoardCard();
			revealBoardCard();
			revealBoardCard();
			break;

		case 5:
			showMessage(StringTable.getString(41));
			revealBoardCard();
			break;

		case 6:
			showMessage(StringTable.getString(42));
			revealBoardCard();
			break;

		default:
			roundIndex++;
			break;
		}
		repaint();
		// Each betting round starts at the seat before the first active seat after the dealer,
		// because advanceTurn moves forward one active seat first.
		turnSeat = currentPlayer()-1;
	}

	/**
	 * Draws the showdown panel with each shown seat's net result and cards, reveals the hands in
	 * turn, then blocks until onInput moves phase away from 2. After that it raises the blinds,
	 * handles broke seats and starts the next hand, or ends the game.
	 */
	final void drawChoices(Graphics g)
	{
		phase = 2;
		g.setClip(0, 0, 176, WPT.screenHeight);
		drawTable(g, tableX, tableY);
		g.setClip(10, 15, 157, WPT.screenHeight-42);
		int y = 3;
		for (int i = 0; i < 9; i++) {
			g.drawImage(instance.tileImage, 10, y, 0x14);
			g.drawImage(instance.tileImage, 50, y, 0x14);
			g.drawImage(instance.tileImage, 90, y, 0x14);
			g.drawImage(instance.tileImage, 120, y, 0x14);
			y+=20;
		}
		g.setColor(0);
		g.drawRect (10, 15, 156, WPT.screenHeight-43);
		g.setColor(0xFFFFFF);
		g.drawRect (11, 16, 154, WPT.screenHeight-43-2);
		
		 int roundAmt = countActive();
		 int winner; 
		 int prevPlacement;
		 for (int sIdx = 0; sIdx < 6; sIdx++)
			 if (seats[sIdx].kind == 'g') {
				 	int dY = 27 + relativeSeat(sIdx) * 24;
				 	MainGame.instance.boldFont.drawStringColored(g, seats[sIdx].name, 20, dY+2, 1, 0, 0, 0);			 	
				 	long value = seats[sIdx].count-seats[sIdx].startMoney;
				 	MainGame.instance.symbolFont.drawStringColored(g, value>0?"+"+value:String.valueOf(value), 20, dY+10, 1, 0, 0, 0);
				 	seats[sIdx].drawHandCards(g, 80, dY, 0);
			 }
			MainGame.instance.flushRender();

		 if (roundAmt > 1)
		 {
			winner = currentPlayer();
			prevPlacement = 6;
			// Reveals hands in seat order from currentPlayer. A non-local seat ranked worse than
			// the best shown so far gets drawBestCards only, without the full hand.
			for(;roundAmt>0;roundAmt--)
			{
				int dY = 27 + relativeSeat(winner) * 24;
				if (seats[winner].choice > prevPlacement && winner != mySeat)
				{
					seats[winner].drawBestCards(g, 80, dY, 0);
					MainGame.instance.waitFrame(1000);
				} else
				{
					prevPlacement = seats[winner].choice;
					seats[winner].drawHandCards(g, 80, dY, 0xffffff);
					MainGame.instance.waitFrame(1500);
					// Rank 0 rows are highlighted in red and their name and net result are redrawn
					// on top.
					if (prevPlacement == 0)
					{
						g.setClip(0, 0, 176, WPT.screenHeight);
						g.setColor(0xAA0000);
						g.fillRect(15, dY-1, 147, 22);
						MainGame.instance.symbolFont.drawStringColored(g, seats[winner].name, 20, dY+2, 1, 0, 0, -1);			 	
					 	long value = seats[winner].count-seats[winner].startMoney;
					 	MainGame.instance.symbolFont.drawStringColored(g, value>0?"+"+value:String.valueOf(value), 20, dY+10, 1, 0, 0, -1);
					}
					seats[winner].drawBestCards(g, 80, dY, 0xffffff);
					MainGame.instance.playSound(2);
					MainGame.instance.waitFrame(1000);
				}
				winner = nextActiveSeat(winner);
				
			}
		}

		 if(hasActiveSeat())
			if(seats[mySeat].choice==0) {
				MainGame.instance.playSound(4);		
			}
		 
		// This wait runs inside the same call chain that applied the last action. Keys are
		// processed here, and only a phase change ends it.
		while (phase == 2)
		{
			MainGame.instance.sleepFor(100);
			MainGame.instance.processKeyQueue();
		}
		
		
		if (moneyMode)
		{
			// Money-mode blinds double each hand: halfBet 10 with stake 20 becomes halfBet 20 with
			// stake 40, and the message shows 40/80.
			halfBet = stake;
			stake *= 2;
		}
		
		
		if (!moneyMode)
		{
			SaveData.setCoins(seats[mySeat].count);
		}
		
		
		// Seats left without money are handled here. The local player losing outside money mode
		// ends the game; computer seats are reset in money mode and refilled to 1500 otherwise.
		for (int i = 0; i < 6; i++) {
			if (seats[i].isEmpty()||seats[i].hasMoney())
				continue;
			if (i == mySeat && !moneyMode)
			{
				resetGame();
				return;
			}
			if (moneyMode)
			{
				seats[i].reset();
			} else
			{
				seats[i].count=1500;
			}
		}

		// The recount lets settleIfOver see how many seats are left.
		if (moneyMode) activeCount = countFree();
		if (settleIfOver())return;

		if (moneyMode)
			MessageBox.instance.showMessageFor(StringTable.getString(43) + stake + '/' + (stake << 1) + ')', 1500, false);

		currentSeat = nextFreeSeat(currentSeat);
		restartGame();
	}

	/**
	 * In money mode, ends the tournament once the local seat is the only one with money or has run
	 * out. It pays the place prize into saved coins, shows the result and resets the game,
	 * returning true.
	 */
	final boolean settleIfOver()
	{
		if (moneyMode && (activeCount==1 && seats[mySeat].hasMoney() || !seats[mySeat].hasMoney()))
		{
			int rank=1;
			int payoutIdx=0;
			long prize=0;
			// A lone survivor takes first place, payouts[0].
			if(activeCount==1&&seats[mySeat].hasMoney()){
				rank=1;
				payoutIdx=activeCount;
				prize=payouts[payoutIdx-1];
			}
			else if(activeCount>0){
				rank=initialRounds-activeCount;
				payoutIdx=activeCount+1;
				for(int i=initialRounds;i>activeCount;i--)
					prize+=payouts[i-1];
				if(rank>1)
					prize/=rank;
			}
			SaveData.addCoins(prize);
			String msg="|"+(rank>1&&prize>0?(""+rank)+StringTable.getString(44):"");
			String line = StringTable.getString(45);
			// The place word comes from payoutIdx 1 to 5; any other value uses the default string.
			switch (payoutIdx) {
			case 1:
				line = StringTable.getString(46);
				break;
			case 2:
				line = StringTable.getString(47);
				break;
			case 3:
				line = StringTable.getString(48);
				break;
			case 4:
				line = StringTable.getString(49);
				break;
			case 5:
				line = StringTable.getString(50);
				break;
			}
			if(Session.mode!=1)
				MessageBox.instance.askWithTimeout(StringTable.getString(51) + line + StringTable.getString(52) + prize + ". "+msg, StringTable.getString(9),null, -1);
			else
				MessageBox.instance.askWithTimeout(StringTable.getString(51) + line + StringTable.getString(52) + prize + "$. "+msg, StringTable.getString(9),null, -1);
			resetGame();
			return true;
		}
		return false;
	}

	/**
	 * Splits winnings evenly among seats tied at rank pos. Each share is reduced by that seat's
	 * winnings, and the leftover recurses to the next rank, stopping after rank 5. Integer
	 * division can leave a remainder unassigned.
	 */
	final void distributeToRank(int pos, long winnings)
	{
		
		int includedCount = 0;

		for (int p = 0; p < 6; p++)
			if (seats[p].choice == pos)
				includedCount++;

		// With pot 900 and two seats tied at this rank, each share is 450. A seat with winnings
		// 400 gets 50 and the other gets 450, so 400 moves on to the next rank.
		if (includedCount > 0)
		{
			long share = winnings / includedCount;
			for (int p = 0; p < 6; p++)
			{
				if (seats[p].choice != pos)
					continue;
				long portion = share - seats[p].winnings;
				if (portion < 0) portion = 0;
				seats[p].count+=portion;
				winnings-=portion;
			}
		}

		if (winnings > 0 && pos < 5)
		{
			distributeToRank(pos + 1, winnings);
		}
	}

	/**
	 * Settles the hand. A single seat left in takes the whole pot; otherwise the hands are ranked
	 * and the pot is shared out by rank. Then the showdown is drawn.
	 */
	final void processGameResult()
	{
		System.out.println("processGameResult CALLED ----------------");
		MainGame.instance.running = true;
		MessageBox.instance.hide();
		int activePlayers = countActive();
		if (activePlayers == 1)
		{
			for (int j = 0; j < 6; j++)
			{
				if (!seats[j].isActive())
					continue;
				seats[j].count+=pot;
				seats[j].choice = 0;
				break;
			}

		}else
		{
		rankPlayers();
		distributeToRank(0, pot);
		long total = 0;
		for(int i=0; i<6; i++){
			if(!seats[i].isEmpty()){
				total = total + (seats[i].count-seats[i].startMoney);
			}
		}
		
		System.out.println("total: "+total);
		}
		
		drawChoices(screenGraphics);
	}
	


	/**
	 * Returns the first active seat after n, wrapping round, and checks n itself last. Starting
	 * from 4 the order is 5, 0, 1, 2, 3, 4. Returns -1 if none is active.
	 */
	final int nextActiveSeat(int n)
	{
		for (int k = 1; k < 7; k++)
		{
			int l = (k + n) % 6;
			if (seats[l].isActive())
				return l;
		}

		return -1;
	}

	/**
	 * Same search as nextActiveSeat, but for any occupied seat.
	 */
	final int nextFreeSeat(int n)
	{
		for (int k = 1; k < 7; k++)
		{
			int l = (k + n) % 6;
			if (!seats[l].isEmpty())
				return l;
		}

		return -1;
	}

	final int countActive()
	{
		int count = 0;
		for (int i = 0; i < 6; i++)
			if (seats[i].isActive())
				count++;

		return count;
	}

	final int countFree()
	{
		int count = 0;
		for (int i = 0; i < 6; i++)
			if (!seats[i].isEmpty())
				count++;

		return count;
	}

	/**
	 * Evaluates seven cards (two hole and five shared) for each active seat, then ranks them.
	 */
	final void dealCards()
	{
		dealing = true;
		for (int i = 0; i < 6; i++)
		{
			if (seats[i].isActive())
				seats[i].evaluate(0, 7);
		}

		dealing = false;
		rankPlayers();
	}

	/**
	 * Assigns choice ranks from 0 (best) downward. Seats that compare equal share a rank. Inactive
	 * seats keep -1, and ranks are not renumbered after ties.
	 */
	final void rankPlayers()
	{
		for(int i=0;i<6;i++){
			seats[i].choice = -1;
		}

		int assigned = 0;

		for (int rank = 0; rank < 6 && assigned < 6; rank++)
		{
			
			int best = -1;

			// Finds the strongest unranked active seat by compareTo.
			for (int i = 0; i < 6; i++)
			{
				if (!seats[i].isActive() || seats[i].choice != -1)
					continue;
				if (best == -1 || seats[i].compareTo(seats[best]) > 0)
					best = i;
			}

			if (best == -1)
				return;
			
			// Every unranked active seat equal to it shares this rank. With A > B = C > D, A gets
			// 0, B and C get 1 and D gets 2.
			for (int i = 0; i < 6; i++)
			{
				if (!seats[i].isActive() || seats[i].choice != -1)
					continue;
				if (seats[i].compareTo(seats[best]) == 0)
				{
					seats[i].choice = rank;
					assigned++;
				}
			}
		}
	}

	/**
	 * Moves to the next active seat and sets its bet bounds. It then continues the round, closes
	 * it, or settles the hand, and may recurse through nextPhase when a round ends.
	 */
	final void advanceTurn()
	{
		int activeCount = countActive();

		turnSeat = nextActiveSeat(turnSeat);
		long diff = potBase - seats[turnSeat].currentBet;

		// Bounds start at the credits left after calling. With count 1000, potBase 200 and
		// currentBet 50, the bound is 850. Before roundIndex 6, minBet is then capped at stake, so
		// 40 with a stake of 40.
		maxBet = minBet = seats[turnSeat].count-diff;
		if (roundIndex < 6)
		{
			if (minBet > stake)
				minBet = stake;
		} else if (minBet > stake << 1)
			minBet = stake << 1;

		if (gameType == 'L')
		{
			maxBet = minBet;
		} else if (gameType == 'P')
		{
			// In a pot-limit game with pot 300 and 150 owed, maxBet is capped at 150.
			long limit = pot - diff;
			if (maxBet > limit)
				maxBet = limit;
		}


		// Only one seat left in the hand wins at once. With none left the hand is dropped.
		if (activeCount == 1)
		{
			collectBets();
			processGameResult();						
		}else if (activeCount < 1)					
		{
			restartGame();
		}else if (callCount < activeCount - 1)
		{			
			slideTo(relativeSeat(turnSeat));
			if (isMyTurn()) {
				// The local seat is played automatically during the blind round when autoBlinds is
				// set, and always when it is broke.
				if ((roundIndex == 2 && betCount <= 1 && SaveData.autoBlinds)
						|| seats[mySeat].isBroke())
					chooseAction();
				else {

					if (SaveData.soundOn)
						MainGame.instance.playSound(3);
					buildChoices();

					MainGame.instance.repaintAll();
					repaint();
				}
			} else {
				chooseAction();
			}
		} else
		{
			// Everyone has matched, so the round is closed. After the fifth card the hand is
			// settled; otherwise the next card is revealed and betting goes on.
			collectBets();
			if (roundIndex == 7)
			{
				processGameResult();				
			} else
			{
				nextPhase();
				advanceTurn();
			}
		}
	}

	final int currentPlayer()
	{
		return nextActiveSeat(currentSeat);
	}

	final boolean isMyTurn()
	{
		if(hasActiveSeat()){
			if (turnSeat == mySeat)
				return true;
		}
		return false;
	}

	/**
	 * Each call uses the next decoded card. The deal after command 43 takes all seventeen.
	 */
	final char nextDeckChar()
	{
		return deckChars[deckIndex++];
	}

	/**
	 * Draws the pot total and, when non-zero, the local seat's side-pot figure, at the position
	 * for the current layout.
	 */
	final void drawScore(Graphics g)		
	{
		short x = scorePosition[(layoutIndex << 1)];
		short y = scorePosition[(layoutIndex << 1) + 1];
		int fg2 = 0;
		if (isBusy()) {
			fg2=2;
		}
		MainGame.instance.largeFont.drawStringColored(g, StringTable.getString(53) +pot, x, y, 1, 0, fg2, 0x00AA00);

		if (hasActiveSeat() && seats[mySeat].winnings > 0)
			MainGame.instance.largeFont.drawStringColored(g, StringTable.getString(54) + seats[mySeat].winnings, x, y + 12, 1, 0, fg2, 0x00AA00);
	}

	/**
	 * Draws the revealed shared cards, roundIndex - 2 of them, 16 px apart. Nothing is drawn
	 * before the flop.
	 */
	final void drawSeats(Graphics g)
	{
		if (roundIndex >= 3)
		{
			int x = boardPosition[layoutIndex << 1];
			short y = boardPosition[(layoutIndex << 1) + 1];
			for (short n = 0; n < roundIndex - 2; n++)
			{
				boardCards[n].draw(g, x, y, 0xffffff);
				x += 16;
			}

		}
	}

	final boolean hasSeat()
	{
		if (mySeat > -1)
			return true;
		return false;
	}

	final boolean hasActiveSeat()
	{
		if (mySeat > -1 && seats[mySeat].isActive())
		return true;
		return false;
	}

	final void showGame()
	{
		MainGame.instance.setScreen(this);
	}

	/**
	 * Ends any running game: shows the idle state for a second, stops the message queue, clears
	 * the hand and forgets the local seat.
	 */
	final void resetGame()
	{
		WPT.loaded =false;

		if (messageQueue != null)
		{
			currentState = 0;
			phase = 0;
			repaintDelayed(1000);
			messageQueue.stop();
		}
		
		resetRound();
		activeCount = 0;
		currentSeat = 0;
		mySeat = -1;
		currentState = 0;
	}

	/**
	 * Slides the view to the half that holds relative seat l, 20 px per frame. From -176 to 0 this
	 * takes nine frames, and the last step is clamped.
	 */
	final void slideTo(int l)
	{
		animating = true;
		layoutIndex = l;
		short targetX = layoutTable[layoutIndex << 1];
		short targetY = layoutTable[(layoutIndex << 1) + 1];
		// With fastSpeed set, the table jumps straight to the target and the slide loop exits on
		// its first check.
		if(SaveData.fastSpeed)
		{			
			tableX = targetX;
			tableY = targetY;
		}
		while (true)
		{
			if (tableX != targetX)
			{
				if (tableX > targetX)
				{
					tableX -= 20;
					if (tableX < targetX)
						tableX = targetX;
				} else if (tableX < targetX)
				{
					tableX += 20;
					if (tableX > targetX)
						tableX = targetX;
				}
			}
			if (tableY != targetY)
			{
				if (tableY > targetY)
				{
					tableY -= 20;
					if (tableY < targetY)
						tableY = targetY;
				} else if (tableY < targetY)
				{
					tableY += 20;
					if (tableY > targetY)
						tableY = targetY;
				}
			}
			if (tableX == targetX && tableY == targetY)
				break;
			repaintDelayed(40);
		}
		animating = false;
		repaint();
	}

	final void addChoice(int id)
	{
		addChoiceFlag(id, true);
	}

	/**
	 * Appends a choice. Callers must clear first, and the arrays hold four.
	 */
	final void addChoiceFlag(int id, boolean flag2)
	{
		choiceEnabled[choiceCount] = flag2;
		choiceIds[choiceCount++] = id;
	}

	final void clearChoices()
	{
		for (int i = 0; i < choiceIds.length; i++)
		{
			choiceIds[i] = -1;
		}
		choiceCount = 0;
	}

	final boolean hasChoices()
	{
		if (choiceCount != 0) {
			return true;
		}
		
		return false;
	}

	final void fillPanel(Graphics g, int x, int y, int width, int height)
	{
		drawPanel(g, x, y, width, height, 0xFFD801, 0xFDFFAB, 0xDB8F00);
	}

	final void drawPanel(Graphics g, int x, int y, int width, int height, int bgColor, int color1, int color2)
	{
		g.setClip(x, y, width + 1, height + 1);
		g.setColor(bgColor);
		g.fillRect(x, y, width, height);
		g.setColor(color1);
		g.drawLine(x, y + 1, x + width, y + 1);
		g.drawLine(x + 1, y, x + 1, y + height);
		g.setColor(color2);
		g.drawLine(x, y + height - 1, x + width, y + height - 1);
		g.drawLine(x + width - 1, y, x + width - 1, y + height);
		g.setColor(0);
		g.drawRect(x, y, width, height);
	}

	/**
	 * Lists the offered choices as numbered panels from y 157, 12 px each, but only on the local
	 * player's turn with the local seat's half in view.
	 */
	final void drawChoicesList(Graphics g)
	{
		if (!isMyTurn() || layoutIndex != 0)
			return;
		int y = 157;
		for (int i = 0; i < choiceCount; i++)
		{
			if (choiceEnabled[i])
			{
				fillPanel(g, 0, y, (labelWidth+23), 12);
			} else
			{
				drawPanel(g, 0, y, (labelWidth+23), 12, 0xbbbbbb, 0xFDFDFD, 0x909090);
			}
			
			MainGame.instance.mediumFont.drawChar(g, (char)('1' + i), 5, y + 3);
			MainGame.instance.mediumFont.drawChar(g, '.', 12, y + 3);
			MainGame.instance.mediumFont.drawString(g, actionNames[choiceIds[i]], 17, y + 3, 1);
			y += 12;
		}
	}



	/**
	 * The AI picks a target choice id from its hand rank (choice) and random draws. pickChoice
	 * then takes the highest enabled id not above it, so unavailable raises fall back to lower
	 * actions.
	 */
	final void chooseAction()
	{
		// Defaults to id 4. During the blind round the only ids offered are 0 or 1 with 7, so
		// pickChoice(4) posts the blind.
		int i = 4;
		long diff = potBase - seats[turnSeat].currentBet;		
		if (seats[turnSeat].choice < 2 && random.nextInt() % 2 == 0 && betCount < 3) {
			i = 6;
		} else if (seats[turnSeat].choice < 3 && random.nextInt() % 2 != 0 && betCount < 3) {
			i = 5;
		} else if (random.nextInt() % (6 - seats[turnSeat].choice) != 0) {
			i = 4;
		} else if (diff > 0 && betCount > 0 && !seats[turnSeat].isBroke()) {
			i = 2;
		}
		buildChoices();
		i = pickChoice(i);
		clearChoices();
		switch (i) {
		case 0:
			betAmount = halfBet;
			break;
		case 1:
			betAmount = stake - halfBet;
			break;
		case 2:
		case 3:
		case 4:
			betAmount = 0;
			break;
		case 5:
		case 6:
			betAmount = minBet;
			break;
		}
		sendAction(i, betAmount);
	}

	/**
	 * Returns the largest enabled offered id not above limit, or -1 if none. With ids 4, 6 and 2
	 * and a limit of 5 it returns 4.
	 */
	final int pickChoice(int limit)
	{
		int idx = -1;

		for (int i = 0; i < choiceCount; i++)
		{
			if (choiceEnabled[i] && choiceIds[i] > idx && choiceIds[i] <= limit)
				idx = choiceIds[i];
		}

		return idx;
	}

	/**
	 * Offers check (3) and bet (5) when the round has no bet yet. Otherwise it offers 4, or 3 for
	 * the seat after the first blind, plus raise (6). A raise needs more credits than the amount
	 * owed, another active seat that is not broke, and fewer than four bets. Id 2 is added last
	 * every time.
	 */
	final void addDefaultChoices()
	{
		long diff = potBase - seats[turnSeat].currentBet;
		if (betCount == 0)
		{
			addChoice(3);
			if (seats[turnSeat].count > diff && !allOthersBusy())
			{
				addChoice(5);
			} else
			{
				addChoiceFlag(5, false);
			}
		}

		if (betCount > 0)
		{
			if (lastDealtSeat == turnSeat)
			{
				addChoice(3);
				lastDealtSeat = -1;
			} else {
				addChoice(4);
			}
			if (seats[turnSeat].count > diff && !allOthersBusy() && betCount < 4)
			{
				addChoice(6);
			} else
			{
				addChoiceFlag(6, false);
			}
		}
		addChoice(2);
	}

	/**
	 * True when every other active seat is broke, which leaves nobody to bet against.
	 */
	final boolean allOthersBusy()
	{
		for (int i = 0; i < 6; i++)
		{
			if (seats[i].isActive() && i != turnSeat && !seats[i].isBroke()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Rebuilds the offered choices for turnSeat. In the blind round, the first two actions get
	 * only the matching blind (0, then 1) and leave (7). Every other street uses the defaults.
	 */
	final void buildChoices()
	{
		clearChoices();
		
		switch (roundIndex) {
		
		case 2:
			if (betCount == 0) {
				addChoice(0);
				addChoice(7);
				break;
			}
			if (betCount == 1) {
				addChoice(1);
				addChoice(7);
				break;
			}
			addDefaultChoices();
			break;

		case 5:
			addDefaultChoices();
			break;
		case 6:
			addDefaultChoices();
			break;
		case 7:
			addDefaultChoices();
			break;
		}
	}

}
