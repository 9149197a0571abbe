/**
 * One slot's kind, flag, count and label; kind 111 marks the slot empty.
 */
class ItemRecord
{
  char kind;
  char flag;

  long count;

  String label;

  
  final void reset()
  {
    count = 0;
    flag = 0;
    label = "";
    kind = 111;
  }

  
  final boolean isEmpty()
  {
    if(kind == 111)
      return true;
    
    return false;
  }
  
}
