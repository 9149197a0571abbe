/*
 * Holds one player's poker hand and draws the name-and-money label for it. Cards are added with
 * addCard after clearCards. evaluate then tries the hand checks from strongest to weakest, and the
 * first one that matches sets handRank (lower is better), handScore for ties within that rank, and
 * highCard. While GameScreen2.instance.dealing is set, that check also copies the cards making the
 * hand into bestCards, and evaluate fills the rest with the highest other cards as kickers.
 * compareTo orders two evaluated players by handRank, then handScore, then kickerScore.
 */
import javax.microedition.lcdui.Graphics;

final class VideoPoker extends ItemRecord {
   final boolean isBroke() {
      // Zero or negative money counts as broke.
      if(this.count <= 0L) {
         return true;
      } else {
         return false;
      }
   }

   final boolean hasMoney() {
      if(this.count > 0L) {
         return true;
      } else {
         return false;
      }
   }

   String name = "";
   int state;
   String message;
   /**
    * Shared by every instance, so all labels are drawn at the same width.
    */
   static int labelWidth;
   /**
    * Up to seven cards, and the pick loops treat a cardId of -1 as the end of the hand.
    */
   Card[] cards = new Card[7];
   int cardCount;
   /**
    * The five cards that make the evaluated hand, filled only while dealing.
    */
   Card[] bestCards = new Card[5];
   int bestCount;
   long currentBet;
   long totalBet;
   long winnings;
   long startMoney;
   // ranks of the straight A-2-3-4-5
   int[] lowStraight = new int[]{1, 2, 3, 4, 5};
   // ranks of the straight 10-J-Q-K-A
   int[] royalStraight = new int[]{10, 11, 12, 13, 1};
   // hand category: lower is better, 13 is a plain high card
   int handRank;
   /**
    * Sum of the bit weights of the kickers that evaluate adds, and it breaks ties only after
    * handScore.
    */
   int kickerScore;
   /**
    * Tie-break within one handRank, and each check adds to it after evaluate resets it to zero.
    */
   int handScore;
   /**
    * Only its rank is used here, as the top card of the found hand.
    */
   Card highCard = new Card();
   int actionCount;
   /**
    * Visible height of the label, 20 when fully open, and drawLabel shows text only at 20.
    */
   int labelHeight;
   int choice;

   VideoPoker() {
      // Card objects are made once and reused, and clearCards resets them instead of replacing
      // them.
      for(int index = 0; index < this.cards.length; ++index) {
         this.cards[index] = new Card();
      }

      for(int index = 0; index < this.bestCards.length; ++index) {
         this.bestCards[index] = new Card();
      }

      this.reset2();
   }

   final void redrawLabel(int x, int y, int delay) {
      Graphics graphics = GameScreen2.instance.screenGraphics;
      // Repaints the table under the label first so that a partly folded label leaves no old
      // pixels behind, then passes that region and the delay to renderRegionTimed and handles
      // queued keys.
      graphics.setClip(x, y + 1, labelWidth + 1, 20);
      GameScreen2.instance.drawTable(graphics, GameScreen2.instance.tableX, GameScreen2.instance.tableY);
      this.drawLabel(graphics, x, y, true);
      MainGame.instance.renderRegionTimed(delay, x, y + 1, labelWidth + 1, 20);
      MainGame.instance.processKeyQueue();
   }

   // folds the label closed and open, shows the text for a while, then folds it again
   final void flashMessage(String text, int x, int y) {
      // First fold draws heights 20, 15, 10 and 5 while closing, then 0, 5, 10 and 15 while
      // reopening, each with delay 35.
      for(this.labelHeight = 20; this.labelHeight > 0; this.labelHeight -= 5) {
         this.redrawLabel(x, y, 35);
      }

      for(; this.labelHeight < 20; this.labelHeight += 5) {
         this.redrawLabel(x, y, 35);
      }

      // Full height with a message set makes drawLabel show the message instead of name and money,
      // held with delay 800.
      this.labelHeight = 20;
      this.message = text;
      this.redrawLabel(x, y, 800);
      this.message = null;

      // Second fold steps by 5 down from 18 and then back up, before the height is set to 20
      // again.
      for(this.labelHeight -= 2; this.labelHeight > 0; this.labelHeight -= 5) {
         this.redrawLabel(x, y, 35);
      }

      for(; this.labelHeight < 20; this.labelHeight += 5) {
         this.redrawLabel(x, y, 35);
      }

      this.labelHeight = 20;
      this.message = null;
      this.redrawLabel(x, y, 0);
      GameScreen2.instance.redrawFlag = 1;
   }

   final void beginRound() {
      // isActive needs this kind, and the money held at the start is recorded.
      this.kind = 103;
      this.startMoney = this.count;
   }

   final void reset2() {
      this.clearCards();
      this.totalBet = 0L;
      this.currentBet = 0L;
      this.handRank = 13;
      this.kickerScore = 0;
      this.handScore = 0;
      this.labelHeight = 20;
      this.choice = -1;
      this.actionCount = 0;
      this.state = -1;
      this.winnings = 0L;
      // A player still marked by beginRound moves to kind 115, so isActive turns false until the
      // next beginRound, while other kinds are left alone.
      if(this.kind == 103) {
         this.kind = 115;
      }

   }

   final void drawLabel(Graphics graphics, int x, int y, boolean highlighted) {
      // Centers a band of labelHeight pixels on the label's middle row y + 10, so height 20 gives
      // top = y and height 10 gives top = y + 5.
      int top = y + 10 - (this.labelHeight >> 1);
      graphics.setClip(x, top + 1, labelWidth + 1, this.labelHeight);
      graphics.drawImage(GameScreen2.instance.labelImage, x, top, 20);
      // The border is black when not active, yellow when highlighted and grey otherwise.
      if(!this.isActive()) {
         graphics.setColor(0);
      } else if(highlighted) {
         graphics.setColor(0xFFFF00);
      } else {
         graphics.setColor(0xAAAAAA);
      }

      graphics.drawRect(x, top + 1, labelWidth, this.labelHeight - 1);
      if(this.labelHeight == 20) {
         if(this.message != null) {
            MainGame.instance.tinyFont.drawStringColored(graphics, this.message, x + (labelWidth >> 1), top + 7 + 1, 1, 0, 1, 0);
         } else {
            MainGame.instance.symbolFont.drawStringColored(graphics, this.name, x + (labelWidth >> 1), top + 3 + 1, 1, 0, 1, 0);
            MainGame.instance.symbolFont.drawStringColored(graphics, this.formatMoney(), x + (labelWidth >> 1), top + 12 + 1, 1, 0, 1, 0);
         }
      }

   }

   /**
    * Builds the text right to left in a 40-char buffer, with a comma before every third kept digit
    * counted from the right. Example: 1234567 has 7 digits, so 'K' goes last, 3 digits are
    * dropped, and 1234 becomes 1,234K.
    */
   final String formatMoney() {
      String digits = String.valueOf(this.count);
      int length = digits.length();
      char[] buffer = new char[40];
      int pos = buffer.length;
      int dropped = 0;
      // long amounts lose their last digits and get a unit suffix
      if(length > 12) {
         buffer[--pos] = 'B';
         dropped = 9;
      } else if(length > 9) {
         buffer[--pos] = 'M';
         dropped = 6;
      } else if(length > 6) {
         buffer[--pos] = 'K';
         dropped = 3;
      }

      int shown = length - dropped;

      for(int index = 0; index < shown; ++index) {
         if(index != 0 && index % 3 == 0) {
            buffer[--pos] = ',';
         }

         // Reads from the right end of the kept part, so the dropped low digits are never copied.
         buffer[--pos] = digits.charAt(shown - 1 - index);
      }

      return new String(buffer, pos, buffer.length - pos);
   }

   final void drawHand(Graphics graphics, int x, int y, int mode) {
      // Draws at most the first two cards, 16 pixels apart.
      int shown = this.cardCount < 2?this.cardCount:2;

      for(int index = 0; index < shown; ++index) {
         this.cards[index].draw(graphics, x, y, mode);
         x += 16;
      }

   }

   final void drawHandCards(Graphics graphics, int x, int y, int mode) {
      // Same layout as drawHand, with at most the first two cards, 16 pixels apart.
      int shown = this.cardCount < 2?this.cardCount:2;

      for(int index = 0; index < shown; ++index) {
         this.cards[index].draw(graphics, x, y, mode);
         x += 16;
      }

   }

   final void drawBestCards(Graphics graphics, int x, int y, int mode) {
      // Draws bestCount cards from left to right, 16 pixels apart.
      for(int index = 0; index < this.bestCount; x += 16) {
         this.bestCards[index].draw(graphics, x, y, mode);
         ++index;
      }

   }

   final boolean isActive() {
      // Active means marked by beginRound and not in state 2.
      return this.kind == 103 && this.state != 2;
   }

   final void clearCards() {
      for(int index = 0; index < this.cards.length; ++index) {
         this.cards[index].clear();
      }

      for(int index = 0; index < this.bestCards.length; ++index) {
         this.bestCards[index].clear();
      }

      this.cardCount = 0;
      this.bestCount = 0;
   }

   final void addCard(int id) {
      // Precondition: at most seven cards between clearCards calls, since cards has seven slots.
      this.cards[this.cardCount++].setFromIndex(id);
   }

   final void sortValues(int[] values, int count) {
      // Ascending exchange sort in place on the first count entries, and the ace stays 1, so it
      // sorts lowest.
      if(count > 1) {
         for(int index = 0; index < count - 1; ++index) {
            for(int other = index + 1; other < count; ++other) {
               if(values[index] > values[other]) {
                  int swap = values[index];
                  values[index] = values[other];
                  values[other] = swap;
               }
            }
         }
      }

   }

   // sorts by rank with the ace counted above the king
   final void sortCards(Card[] list, int count) {
      if(count > 1) {
         for(int index = 0; index < count - 1; ++index) {
            for(int other = index + 1; other < count; ++other) {
               int first = list[index].rank == 1?14:list[index].rank;
               int second = list[other].rank == 1?14:list[other].rank;
               if(first > second) {
                  // Only references in list move, so the Card objects themselves keep their data.
                  Card swap = list[index];
                  list[index] = list[other];
                  list[other] = swap;
               }
            }
         }
      }

   }

   final boolean containsAll(int[] values, int count, int[] wanted) {
      // Checks exactly five wanted values, each against the first count entries of values, and
      // duplicates in values do no harm.
      for(int index = 0; index < 5; ++index) {
         boolean found = false;

         for(int other = 0; other < count; ++other) {
            if(wanted[index] == values[other]) {
               found = true;
               break;
            }
         }

         if(!found) {
            return false;
         }
      }

      return true;
   }

   // returns 1 for 10-J-Q-K-A, 2 for A-2-3-4-5, 3 for another straight and 0 for none;
   // a found straight is written to the first five slots of values
   final int findStraight(int[] values, int count) {
      if(count < 5) {
         return 0;
      } else {
         int[] candidate = new int[count];
         // Sorting first puts equal ranks next to each other and leaves the entries kept by the
         // dedupe in ascending order.
         this.sortValues(values, count);
         int unique = 0;

         // Each value is kept only at its last occurrence, because an entry is copied down only
         // when no later entry equals it, and the last entry is added after the loop. Example:
         // {1,5,2,3,4,9,9} sorts to {1,2,3,4,5,9,9} and becomes {1,2,3,4,5,9} with uniqueCount 6.
         for(int index = 0; index < count - 1; ++index) {
            int repeats = 0;

            for(int other = index + 1; other < count; ++other) {
               if(values[index] == values[other]) {
                  ++repeats;
               }
            }

            if(repeats == 0) {
               values[unique] = values[index];
               ++unique;
            }
         }

         values[unique] = values[count - 1];
         int uniqueCount = unique + 1;
         // The ace-high straight is tested on its own because the run loop below starts only at
         // ranks 2 to 9 and, with the ace as 1, cannot build 10-J-Q-K-A.
         if(this.containsAll(values, uniqueCount, this.royalStraight)) {
            System.arraycopy(this.royalStraight, 0, values, 0, 5);
            return 1;
         }

         int found = 0;
         int lowest = 0;

         // Values are ascending, so lowest ends as the highest starting rank that completes a run,
         // and the best ordinary straight wins.
         for(int index = 0; index < uniqueCount; ++index) {
            if(values[index] >= 2 && values[index] <= 9) {
               for(int step = 0; step < 5; ++step) {
                  candidate[step] = values[index] + step;
               }

               if(this.containsAll(values, uniqueCount, candidate)) {
                  ++found;
                  lowest = values[index];
               }
            }
         }

         if(found != 0) {
            for(int step = 0; step < 5; ++step) {
               values[step] = lowest + step;
            }

            return 3;
         }

         // The wheel is tried last, so 2-3-4-5-6 beats A-2-3-4-5 when both are present. In the
         // example above the runs from 2 and 9 fail, and this returns 2 with values {1,2,3,4,5}.
         if(this.containsAll(values, uniqueCount, this.lowStraight)) {
            System.arraycopy(this.lowStraight, 0, values, 0, 5);
            return 2;
         }

         return 0;
      }
   }

   final void pickRank(int start, int end, int rank) {
      // Copies only the first card of the rank in [start, end), and scanning stops at an empty
      // slot.
      for(int index = start; index < end; ++index) {
         if(this.cards[index].cardId == -1) {
            break;
         }

         if(this.cards[index].rank == rank) {
            this.bestCards[this.bestCount++].setFromIndex(this.cards[index].cardId);
            break;
         }
      }

   }

   final void pickRankSuit(int start, int end, int rank, int suit) {
      // Like pickRank, but the suit must match too, so a straight flush takes the suited copy of
      // each rank.
      for(int index = start; index < end; ++index) {
         if(this.cards[index].cardId == -1) {
            break;
         }

         if(this.cards[index].rank == rank && this.cards[index].suit == suit) {
            this.bestCards[this.bestCount++].setFromIndex(this.cards[index].cardId);
            break;
         }
      }

   }

   final void pickAllRank(int start, int end, int rank) {
      // Copies every card of the rank in hand order, stopping once bestCards holds five.
      for(int index = start; index < end; ++index) {
         if(this.cards[index].cardId == -1) {
            break;
         }

         if(this.cards[index].rank == rank) {
            this.bestCards[this.bestCount++].setFromIndex(this.cards[index].cardId);
         }

         if(this.bestCount >= 5) {
            break;
         }
      }

   }

   final void pickAllSuit(int start, int end, int suit) {
      // Copies cards of the suit in hand order until five are held.
      for(int index = start; index < end; ++index) {
         if(this.cards[index].cardId == -1) {
            break;
         }

         if(this.cards[index].suit == suit) {
            this.bestCards[this.bestCount++].setFromIndex(this.cards[index].cardId);
         }

         if(this.bestCount >= 5) {
            break;
         }
      }

   }

   final boolean checkStraightFlush(int start, int end) {
      if(end - start < 5) {
         return false;
      } else {
         // Slots 0 to 3 first count cards per suit 1 to 4, and once a flush suit is known the same
         // array is reused for that suit's ranks.
         int[] values = new int[7];
         int flushSuit = 0;

         int index;
         for(index = start; index < end && this.cards[index].cardId != -1; ++index) {
            ++values[this.cards[index].suit - 1];
         }

         // Takes the lowest-numbered suit with five or more cards, and seven cards allow only one
         // such suit.
         for(int suit = 0; suit < 4; ++suit) {
            if(values[suit] >= 5) {
               flushSuit = suit + 1;
               break;
            }
         }

         if(flushSuit == 0) {
            return false;
         } else {
            int count = 0;

            for(index = start; index < end && this.cards[index].cardId != -1; ++index) {
               if(this.cards[index].suit == flushSuit) {
                  values[count] = this.cards[index].rank;
                  ++count;
               }
            }

            int straight;
            // Maps the findStraight result to handRank: ace-high gives 1, other runs give 2 and
            // the wheel gives 3.
            if((straight = this.findStraight(values, count)) == 1) {
               this.handRank = 1;
            } else if(straight == 2) {
               this.handRank = 3;
            } else if(straight == 3) {
               this.handRank = 2;
            }

            if(straight != 0) {
               // values[4] is the top of the run, which is 1 for ace-high and 5 for the wheel.
               // Only ordinary runs add a score, since each of the other two has a single form.
               this.highCard.rank = values[4];
               if(straight == 3) {
                  this.handScore += this.highCard.rank * 10;
               }

               // Picks one card of the flush suit per rank, in run order.
               if(GameScreen2.instance.dealing) {
                  this.bestCount = 0;
                  this.pickRankSuit(start, end, values[0], flushSuit);
                  this.pickRankSuit(start, end, values[1], flushSuit);
                  this.pickRankSuit(start, end, values[2], flushSuit);
                  this.pickRankSuit(start, end, values[3], flushSuit);
                  this.pickRankSuit(start, end, values[4], flushSuit);
               }
            }

            if(straight != 0) {
               return true;
            } else {
               return false;
            }
         }
      }
   }

   final boolean checkFourOfAKind(int start, int end) {
      if(end - start < 4) {
         return false;
      } else {
         // Counts per rank 1 to 13, and index 0 is unused.
         int[] counts = new int[14];

         for(int index = start; index < end && this.cards[index].cardId != -1; ++index) {
            ++counts[this.cards[index].rank];
         }

         for(int rank = 1; rank <= 13; ++rank) {
            if(counts[rank] >= 4) {
               this.handRank = 4;
               // The ace scores 14, so it outranks the king.
               if(rank == 1) {
                  this.handScore += 14;
               } else {
                  this.handScore += rank;
               }

               this.highCard.rank = rank;
               if(GameScreen2.instance.dealing) {
                  this.bestCount = 0;
                  this.pickAllRank(start, end, rank);
               }

               return true;
            }
         }

         return false;
      }
   }

   final boolean checkFullHouse(int start, int end) {
      if(end - start < 5) {
         return false;
      } else {
         int[] counts = new int[14];
         int triples = 0;
         int pairs = 0;
         int tripleRank = 0;
         int pairRank = 0;

         for(int index = start; index < end && this.cards[index].cardId != -1; ++index) {
            ++counts[this.cards[index].rank];
         }

         // Ranks are visited upward from the ace, so once an ace is tripleRank it stays there and
         // later triples become the pair. Otherwise a higher triple pushes the lower one into
         // pairRank. Example: triples of 5 and K give tripleRank 13 and pairRank 5.
         for(int rank = 1; rank <= 13; ++rank) {
            if(counts[rank] >= 3) {
               ++triples;
               // A second triple: the lower of the two is the pair.
               if(tripleRank != 0) {
                  pairRank = tripleRank == 1?rank:tripleRank;
               }

               if(tripleRank != 1) {
                  tripleRank = rank;
               }
            } else if(counts[rank] >= 2) {
               ++pairs;
               // A later, higher pair replaces the kept one unless the kept pair is aces.
               if(pairRank != 1) {
                  pairRank = rank;
               }
            }
         }

         // Two triples count as a full house, with the lower triple as the pair.
         if(triples != 0 && (triples >= 2 || pairs != 0)) {
            this.handRank = 5;
            // The triple weighs 16 times the pair, and 224 is 14 << 4 for aces. Example: kings
            // full of fives score (13 << 4) + 5 = 213.
            if(tripleRank == 1) {
               this.handScore += 224;
               this.handScore += pairRank;
            } else {
               this.handScore += tripleRank << 4;
               if(pairRank == 1) {
                  this.handScore += 14;
               } else {
                  this.handScore += pairRank;
               }
            }

            this.highCard.rank = tripleRank;
            if(GameScreen2.instance.dealing) {
               this.bestCount = 0;
               // The triple is picked first, then the pair, and pickAllRank stops at five, so a
               // second triple used as the pair adds only two cards.
               this.pickAllRank(start, end, tripleRank);
               this.pickAllRank(start, end, pairRank);
            }

            return true;
         } else {
            return false;
         }
      }
   }

   final boolean checkFlush(int start, int end) {
      if(end - start < 5) {
         return false;
      } else {
         int[] values = new int[7];
         int flushSuit = 0;

         int index;
         for(index = start; index < end && this.cards[index].cardId != -1; ++index) {
            ++values[this.cards[index].suit - 1];
         }

         for(int suit = 0; suit < 4; ++suit) {
            if(values[suit] >= 5) {
               flushSuit = suit + 1;
               break;
            }
         }

         if(flushSuit == 0) {
            return false;
         } else {
            int count = 0;

            for(index = start; index < end && this.cards[index].cardId != -1; ++index) {
               if(this.cards[index].suit == flushSuit) {
                  values[count] = this.cards[index].rank;
                  ++count;
               }
            }

            // The ascending sort puts any ace at values[0], and the loop weighs the four highest
            // ranks from the top end as (1 << rank) * 16.
            this.sortValues(values, count);
            this.handRank = 6;
            int added = 0;

            for(int position = count - 1; position >= 0; --position) {
               this.handScore += (1 << values[position]) * 16;
               ++added;
               if(added >= 4) {
                  break;
               }
            }

            // An ace gets 262144 = (1 << 14) * 16, which puts it above a king. Without an ace the
            // fifth highest rank is added.
            if(values[0] == 1) {
               this.handScore += 262144;
               this.highCard.rank = 1;
            } else {
               this.handScore += (1 << values[count - 5]) * 16;
               this.highCard.rank = values[count - 1];
            }

            if(GameScreen2.instance.dealing) {
               this.bestCount = 0;
               // Takes the first five suited cards in hand order, then sorts them by rank with the
               // ace high.
               this.pickAllSuit(start, end, flushSuit);
               this.sortCards(this.bestCards, 5);
            }

            return true;
         }
      }
   }

   final boolean checkStraight(int start, int end) {
      int span;
      if((span = end - start) < 5) {
         return false;
      } else {
         // Ranks go to their offset from start, and slots after an empty card stay 0.
         int[] values = new int[span];

         for(int index = start; index < end && this.cards[index].cardId != -1; ++index) {
            values[index - start] = this.cards[index].rank;
         }

         int straight;
         if((straight = this.findStraight(values, span)) == 1) {
            // Plain straights rank 7 to 9 in the same order as straight flushes: ace-high, then
            // other runs, then the wheel.
            this.handRank = 7;
         } else if(straight == 2) {
            this.handRank = 9;
         } else if(straight == 3) {
            this.handRank = 8;
         }

         if(straight == 3) {
            this.handScore += values[4] * 10;
         }

         this.highCard.rank = values[4];
         boolean found;
         // Cards are picked one per rank in run order, so extra copies of a rank are left out.
         if((found = straight != 0) && GameScreen2.instance.dealing) {
            this.bestCount = 0;
            this.pickRank(start, end, values[0]);
            this.pickRank(start, end, values[1]);
            this.pickRank(start, end, values[2]);
            this.pickRank(start, end, values[3]);
            this.pickRank(start, end, values[4]);
         }

         return found;
      }
   }

   /**
    * Always returns true, because as the last check it covers trips, pairs and high card.
    */
   final boolean checkPairs(int start, int end) {
      int[] counts = new int[14];
      int triples = 0;
      int pairs = 0;
      int[] ranks = new int[4];

      int index;
      for(index = start; index < end && this.cards[index].cardId != -1; ++index) {
         ++counts[this.cards[index].rank];
      }

      // ranks[0] gets the triple, and pairs fill ranks in ascending order, so the last entries are
      // the highest pairs and an ace pair is ranks[0]. A triple with a pair, or a second triple,
      // is taken by checkFullHouse first.
      for(int rank = 1; rank <= 13; ++rank) {
         if(counts[rank] >= 3) {
            ranks[0] = rank;
            ++triples;
         } else if(counts[rank] >= 2) {
            ranks[pairs] = rank;
            ++pairs;
         }
      }

      // High card: the top card adds its bit weight, the ace as 1 << 14, and evaluate counts the
      // next four as kickers, so only the best five cards take part in the compare.
      if(triples == 0 && pairs == 0) {
         this.handRank = 13;
         ranks[0] = 0;

         // Any ace wins outright, and otherwise the highest rank is kept.
         for(index = start; index < end && this.cards[index].cardId != -1; ++index) {
            if(this.cards[index].rank == 1) {
               ranks[0] = this.cards[index].rank;
            } else if(ranks[0] != 1 && ranks[0] < this.cards[index].rank) {
               ranks[0] = this.cards[index].rank;
            }
         }

         this.handScore += ranks[0] == 1?262144:(1 << ranks[0]) * 16;
         this.highCard.rank = ranks[0];
         if(GameScreen2.instance.dealing) {
            this.bestCount = 0;
            this.pickAllRank(start, end, ranks[0]);
         }
      } else {
         if(triples != 0) {
            // Trips and one pair both score rank * 100 with the ace as 14, and handRank 10 and 12
            // keep them apart.
            this.handRank = 10;
            if(ranks[0] == 1) {
               this.handScore += 14 * 100;
            } else {
               this.handScore += ranks[0] * 100;
            }

            this.highCard.rank = ranks[0];
         } else if(pairs == 1) {
            this.handRank = 12;
            if(ranks[0] == 1) {
               this.handScore += 14 * 100;
            } else {
               this.handScore += ranks[0] * 100;
            }

            this.highCard.rank = ranks[0];
         } else if(pairs >= 2) {
            this.handRank = 11;
            // With aces, the ace pair plus the highest other pair count, and otherwise the top two
            // pairs count, each at (1 << rank) * 16.
            if(ranks[0] == 1) {
               this.handScore += 262144;
               this.handScore += (1 << ranks[pairs - 1]) * 16;
               this.highCard.rank = ranks[0];
            } else {
               this.handScore += (1 << ranks[pairs - 2]) * 16;
               this.handScore += (1 << ranks[pairs - 1]) * 16;
               this.highCard.rank = ranks[pairs - 1];
            }
         }

         if(GameScreen2.instance.dealing) {
            this.bestCount = 0;
            // The stronger pair is picked first, so it leads bestCards.
            if(pairs >= 2) {
               if(ranks[0] == 1) {
                  this.pickAllRank(start, end, ranks[0]);
                  this.pickAllRank(start, end, ranks[pairs - 1]);
               } else {
                  this.pickAllRank(start, end, ranks[pairs - 1]);
                  this.pickAllRank(start, end, ranks[pairs - 2]);
               }
            } else {
               this.pickAllRank(start, end, ranks[0]);
            }
         }
      }

      return true;
   }

   // scores the cards in [start, end) and fills the best five with kickers
   final void evaluate(int start, int end) {
      // Reset before the checks, since each check adds to handScore instead of setting it.
      this.handRank = 13;
      this.kickerScore = 0;
      this.handScore = 0;
      // The checks run strongest first and short-circuit, so only the first match writes its rank
      // and score.
      if(!this.checkStraightFlush(start, end) && !this.checkFourOfAKind(start, end) && !this.checkFullHouse(start, end) && !this.checkFlush(start, end) && !this.checkStraight(start, end)) {
         this.checkPairs(start, end);
      }

      // Kickers are filled and scored only while dealing, and otherwise kickerScore stays 0.
      if(GameScreen2.instance.dealing && this.bestCount < 5) {
         // A sorted copy leaves the order of cards itself untouched.
         Card[] sorted = new Card[this.cardCount];
         System.arraycopy(this.cards, 0, sorted, 0, this.cardCount);
         this.sortCards(sorted, this.cardCount);

         // Walks from the highest rank down, skipping cards already in bestCards, until five are
         // held.
         for(int index = this.cardCount - 1; index > 0; --index) {
            int id = sorted[index].cardId;

            for(int picked = 0; picked < this.bestCount; ++picked) {
               if(id == this.bestCards[picked].cardId) {
                  id = -1;
                  break;
               }
            }

            if(id != -1) {
               this.bestCards[this.bestCount].setFromIndex(id);
               // Kicker weights use the same scale as the bit weights in handScore, with the ace
               // at 1 << 14 times 16.
               if(this.bestCards[this.bestCount].rank == 1) {
                  this.kickerScore += 262144;
               } else {
                  this.kickerScore += (1 << this.bestCards[this.bestCount].rank) * 16;
               }

               this.bestCards[this.bestCount].tint = 0xBBBBFF;
               ++this.bestCount;
               if(this.bestCount >= 5) {
                  break;
               }
            }
         }

      }
   }

   final int compareTo(VideoPoker other) {
      // Returns 1 when this hand is better, -1 when it is worse and 0 on a full tie, and a lower
      // handRank wins outright.
      if(this.handRank == other.handRank) {
         if(this.handScore > other.handScore) {
            return 1;
         } else if(this.handScore < other.handScore) {
            return -1;
         } else if(this.kickerScore > other.kickerScore) {
            return 1;
         } else if(this.kickerScore < other.kickerScore) {
            return -1;
         } else {
            return 0;
         }
      } else {
         return this.handRank < other.handRank?1:-1;
      }
   }
}
