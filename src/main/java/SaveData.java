/**
 * A static player profile kept as a single record. load reads coins as 8 bytes, then three flag
 * bytes, difficulty, level, a name-length byte and the name; any failure brings back the defaults.
 * save writes the same layout. setCoins, spendCoins and addCoins each save straight away through
 * persist.
 */
final class SaveData
{

  static String playerName;
  static long coins;
  
  static boolean soundOn;
  static boolean fastSpeed;
  static boolean autoBlinds;
  static byte difficulty;
  static byte level;


  /**
   * Byte offsets: coins 0 to 7, soundOn 8, fastSpeed 9, autoBlinds 10, difficulty 11, level 12,
   * name length 13, name from 14.
   */
  static final void load()
  {
    
    try
    {
      
      byte data[] = DataUtil.loadRecord(StringTable.getString(6));
      int fileptr = 0;

      SaveData.coins = DataUtil.readLong(data, fileptr);
      fileptr += 8;
      
      soundOn = data[fileptr++] != 0;
      fastSpeed = data[fileptr++] != 0;
      autoBlinds = data[fileptr++] != 0;
      difficulty = data[fileptr++];
      
      level = data[fileptr++];
      
      int n = data[fileptr++];
      
      playerName = DataUtil.readString(data, fileptr, n);

    } catch(Exception ex)
    {
      // These defaults leave playerName alone; if it is still null or empty, the check below
      // supplies string 7.
      coins = 1500L;
      soundOn = true;
      fastSpeed = false;
      autoBlinds = true;
      difficulty = 0;
      level = 6;
    }
    
    if(playerName == null || playerName.length() == 0)
      playerName = StringTable.getString(7);
  }
  
  
  static final void save()
  {
    
    // Coins are capped before saving, so the stored value never exceeds 99999000000000.
    if(coins > 99999000000000L)
      coins = 99999000000000L;
    
    try
    {
      
      // The fixed header takes 14 bytes of this 100-byte buffer; the rest holds the name.
      byte tempdata[] = new byte[100];
      int pos = 0;

      pos += DataUtil.writeLong(tempdata, pos, coins);

      tempdata[pos++] = (byte)(soundOn ? 1 : 0);
      tempdata[pos++] = (byte)(fastSpeed ? 1 : 0);
      tempdata[pos++] = (byte)(autoBlinds ? 1 : 0);
      tempdata[pos++] = difficulty;
      tempdata[pos++] = level;

      tempdata[pos++] = (byte)playerName.length();

      pos += DataUtil.writeString(tempdata, pos, playerName);

      // pos is now the number of bytes written and is passed as the record length.
      DataUtil.saveRecord(StringTable.getString(6), tempdata, pos);
    }
    catch(Exception ex)
    { 
    }
    
  }



    

  static final void persist()
  {
    save();
  }

  static final long getCoins()
  {
    return coins;
  }
        
  static final void setCoins(long pCoins)
  {
    SaveData.coins = pCoins;
    persist();
  }

  /**
   * Returns the cost on success, or -1 with coins unchanged: with 100 coins, a cost of 150 gives
   * -1.
   */
  static final long spendCoins(long pCost)
  {

    if(coins >= pCost)
    {
      coins -= pCost;
      persist();
      return(pCost);
    }
    
    else
      return(-1);
  }
  static final void addCoins(long pAmount)
  {
    coins += pAmount;
    persist();
  }

    

  static final void openShop()
  {
    
    
    // Tops the balance up to 1500 only when it is below that; the message text differs by
    // Session.mode, which adds "$" in mode 1.
    if(coins < 1500L)
    {
      setCoins(1500L);
      if(Session.mode != 1)
        MessageBox.instance.askWithTimeout((StringTable.getString(8)) + 1500L, StringTable.getString(9), null, -1L);
      else
        MessageBox.instance.askWithTimeout((StringTable.getString(8)) + 1500L + "$", StringTable.getString(9), null, -1L);
      
    }
    else
      MessageBox.instance.askWithTimeout(StringTable.getString(10), StringTable.getString(9), null, -1L);
  }
}
