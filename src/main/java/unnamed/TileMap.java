/*
 * Maps each collisionState key from 1 to 98 to a row index, a level and a column index through
 * three parallel switch tables, and names one binary resource for every key. getChannelCount
 * returns 98 to match that key range. Keys outside it get -1 from getRowIndex and getLevel but 0
 * from getColIndex, so only the row or level result marks an unknown key. The methods share no
 * state and may be called in any order.
 */
package unnamed;

final public class 
   TileMap
extends BinImageWrapper
{
   // number of entries in the lookup tables below
   final public short getChannelCount()
      { return 98; }

   /**
    * Returns a row between 6 and 95 for each known key, not in key order (key 7 gives 65, key 36
    * gives 26), so a row cannot be computed from its key. Thirteen rows are shared by two adjacent
    * keys, such as 23 and 24 both giving 46, and getColIndex tells each pair apart with columns 0
    * and 1.
    */
   final public short getRowIndex(short collisionState)
   {
      switch (collisionState)
      {
         case 1: return 23;
         case 2: return 24;
         case 3: return 25;
         case 4: return 27;
         case 5: return 28;
         case 6: return 29;
         case 7: return 65;
         case 8: return 66;
         case 9: return 30;
         case 10: return 31;
         case 11: return 32;
         case 12: return 33;
         case 13: return 34;
         case 14: return 35;
         case 15: return 37;
         case 16: return 38;
         case 17: return 39;
         case 18: return 40;
         case 19: return 41;
         case 20: return 42;
         case 21: return 43;
         case 22: return 45;
         case 23: return 46;
         case 24: return 46;
         case 25: return 47;
         case 26: return 47;
         case 27: return 48;
         case 28: return 49;
         case 29: return 49;
         case 30: return 50;
         case 31: return 67;
         case 32: return 70;
         case 33: return 71;
         case 34: return 72;
         case 35: return 73;
         case 36: return 26;
         case 37: return 74;
         case 38: return 75;
         case 39: return 76;
         case 40: return 52;
         case 41: return 53;
         case 42: return 53;
         case 43: return 54;
         case 44: return 56;
         case 45: return 56;
         case 46: return 57;
         case 47: return 57;
         case 48: return 77;
         case 49: return 78;
         case 50: return 79;
         case 51: return 51;
         case 52: return 68;
         case 53: return 80;
         case 54: return 81;
         case 55: return 58;
         case 56: return 59;
         case 57: return 60;
         case 58: return 61;
         case 59: return 62;
         case 60: return 63;
         case 61: return 64;
         case 62: return 82;
         case 63: return 6;
         case 64: return 7;
         case 65: return 8;
         case 66: return 9;
         case 67: return 10;
         case 68: return 11;
         case 69: return 12;
         case 70: return 13;
         case 71: return 14;
         case 72: return 17;
         case 73: return 18;
         case 74: return 15;
         case 75: return 19;
         case 76: return 20;
         case 77: return 21;
         case 78: return 22;
         // From here keys mostly pair up on one row; 81 and 92 stand alone with rows 88 and 94.
         case 79: return 84;
         case 80: return 84;
         case 81: return 88;
         case 82: return 89;
         case 83: return 89;
         case 84: return 90;
         case 85: return 90;
         case 86: return 91;
         case 87: return 91;
         case 88: return 92;
         case 89: return 92;
         case 90: return 93;
         case 91: return 93;
         case 92: return 94;
         case 93: return 95;
         case 94: return 95;
         case 95: return 85;
         case 96: return 86;
         case 97: return 87;
         // Row 44 fills the gap between rows 43 and 45 left by keys 21 and 22.
         case 98: return 44;
         // Zero, negative or above 98 falls here; no known key yields -1.
         default: return -1;
      }
   }

   /**
    * Returns one of 0, 16, 36, 55, 69 or 83 for each known key. The rows from getRowIndex cover 6
    * through 95 except exactly 16, 36, 55, 69 and 83, and for all 98 keys the level is the largest
    * of these six values not above the key's row. Key 7, for example, has row 65, and the largest
    * value at or below 65 is 55, so its level is 55; a row changed across one of those boundaries
    * needs its level changed too.
    */
   final public short getLevel(short collisionState)
   {
      switch (collisionState)
      {
         case 1: return 16;
         case 2: return 16;
         case 3: return 16;
         case 4: return 16;
         case 5: return 16;
         case 6: return 16;
         case 7: return 55;
         case 8: return 55;
         case 9: return 16;
         case 10: return 16;
         case 11: return 16;
         case 12: return 16;
         case 13: return 16;
         case 14: return 16;
         case 15: return 36;
         case 16: return 36;
         case 17: return 36;
         case 18: return 36;
         case 19: return 36;
         case 20: return 36;
         case 21: return 36;
         case 22: return 36;
         case 23: return 36;
         case 24: return 36;
         case 25: return 36;
         case 26: return 36;
         case 27: return 36;
         case 28: return 36;
         case 29: return 36;
         case 30: return 36;
         case 31: return 55;
         case 32: return 69;
         case 33: return 69;
         case 34: return 69;
         case 35: return 69;
         case 36: return 16;
         case 37: return 69;
         case 38: return 69;
         case 39: return 69;
         case 40: return 36;
         case 41: return 36;
         case 42: return 36;
         case 43: return 36;
         case 44: return 55;
         case 45: return 55;
         case 46: return 55;
         case 47: return 55;
         case 48: return 69;
         case 49: return 69;
         case 50: return 69;
         case 51: return 36;
         case 52: return 55;
         case 53: return 69;
         case 54: return 69;
         case 55: return 55;
         case 56: return 55;
         case 57: return 55;
         case 58: return 55;
         case 59: return 55;
         case 60: return 55;
         case 61: return 55;
         case 62: return 69;
         // Keys 63 to 71 and 74 hold the lowest rows, 6 to 15, which is why their level is 0.
         case 63: return 0;
         case 64: return 0;
         case 65: return 0;
         case 66: return 0;
         case 67: return 0;
         case 68: return 0;
         case 69: return 0;
         case 70: return 0;
         case 71: return 0;
         case 72: return 16;
         case 73: return 16;
         case 74: return 0;
         case 75: return 16;
         case 76: return 16;
         case 77: return 16;
         case 78: return 16;
         // Keys 79 to 97 all have rows from 84 to 95, above 83.
         case 79: return 83;
         case 80: return 83;
         case 81: return 83;
         case 82: return 83;
         case 83: return 83;
         case 84: return 83;
         case 85: return 83;
         case 86: return 83;
         case 87: return 83;
         case 88: return 83;
         case 89: return 83;
         case 90: return 83;
         case 91: return 83;
         case 92: return 83;
         case 93: return 83;
         case 94: return 83;
         case 95: return 83;
         case 96: return 83;
         case 97: return 83;
         case 98: return 36;
         // Unknown keys get -1 here as in getRowIndex.
         default: return -1;
      }
   }

   /**
    * Returns 1 only for the second key of each pair sharing a row (24, 26, 29, 42, 45, 47, 80, 83,
    * 85, 87, 89, 91 and 94) and 0 otherwise, so every known key has its own row and column pair.
    */
   final public short getColIndex(short collisionState)
   {
      switch (collisionState)
      {
         case 1: return 0;
         case 2: return 0;
         case 3: return 0;
         case 4: return 0;
         case 5: return 0;
         case 6: return 0;
         case 7: return 0;
         case 8: return 0;
         case 9: return 0;
         case 10: return 0;
         case 11: return 0;
         case 12: return 0;
         case 13: return 0;
         case 14: return 0;
         case 15: return 0;
         case 16: return 0;
         case 17: return 0;
         case 18: return 0;
         case 19: return 0;
         case 20: return 0;
         case 21: return 0;
         case 22: return 0;
         case 23: return 0;
         case 24: return 1;
         case 25: return 0;
         case 26: return 1;
         case 27: return 0;
         case 28: return 0;
         case 29: return 1;
         case 30: return 0;
         case 31: return 0;
         case 32: return 0;
         case 33: return 0;
         case 34: return 0;
         case 35: return 0;
         case 36: return 0;
         case 37: return 0;
         case 38: return 0;
         case 39: return 0;
         case 40: return 0;
         case 41: return 0;
         case 42: return 1;
         case 43: return 0;
         case 44: return 0;
         case 45: return 1;
         case 46: return 0;
         case 47: return 1;
         case 48: return 0;
         case 49: return 0;
         case 50: return 0;
         case 51: return 0;
         case 52: return 0;
         case 53: return 0;
         case 54: return 0;
         case 55: return 0;
         case 56: return 0;
         case 57: return 0;
         case 58: return 0;
         case 59: return 0;
         case 60: return 0;
         case 61: return 0;
         case 62: return 0;
         case 63: return 0;
         case 64: return 0;
         case 65: return 0;
         case 66: return 0;
         case 67: return 0;
         case 68: return 0;
         case 69: return 0;
         case 70: return 0;
         case 71: return 0;
         case 72: return 0;
         case 73: return 0;
         case 74: return 0;
         case 75: return 0;
         case 76: return 0;
         case 77: return 0;
         case 78: return 0;
         case 79: return 0;
         case 80: return 1;
         case 81: return 0;
         case 82: return 0;
         case 83: return 1;
         case 84: return 0;
         case 85: return 1;
         case 86: return 0;
         case 87: return 1;
         case 88: return 0;
         case 89: return 1;
         case 90: return 0;
         case 91: return 1;
         case 92: return 0;
         case 93: return 0;
         case 94: return 1;
         case 95: return 0;
         case 96: return 0;
         case 97: return 0;
         case 98: return 0;
         // Unknown keys get 0, the same as most known keys, so this result alone cannot flag a bad
         // key.
         default: return 0;
      }
   }

   /**
    * Ignores the key and returns the same path for every key, unknown ones included.
    */
   final public String getPath(short collisionState)
      { return "/res/city.bin"; }

   /**
    * Returns null whatever is asked; getPath is the only method here that names a resource.
    */
   final public String getResourcePath()
      { return null; }
}
