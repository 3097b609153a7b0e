/*
 * Keeps int record ids in an array that grows by factor slots when full; only the first count
 * slots are live, the rest is spare capacity.
 */
package com.ro.me.db;

/**
 * Growable list of record ids.
 */

public class ListLink {
  // Design
  int internalSize;
  int factor;

  // attributes

  int count;                    // number of objects
  int[] ids;                     //ids

  public ListLink() {
    internalSize = getDefaultInternalSize();
    factor = getDefaultFactor();
    count = 0;
    ids = new int[internalSize];
  }


  /**
   * A redefinir dans les versions avancees
   */
  public int getDefaultFactor() { return 10; }

  /**
   * A redefinir dans les versions avancees
   */
  public int getDefaultInternalSize() { return 100; }

  public int getInternalSize() { return internalSize; }

  public int getFactor() { return factor; }

  public void setFactor(int theFactor) {factor = theFactor; }

  /**
   * Returns the backing array itself, so it includes unused slots past size().
   */
  public int[] getIds() { return ids; }

  public int append(int id) {
    if (count == internalSize) refactor();  // si tableau plein => refactor
    ids[count++] = id;
    return count;
  }

  /**
   * Shifts later ids left one slot and zeroes the freed last slot; a pos at or past count does
   * nothing.
   */
  public void delete(int pos) {
    if ((count > 0) && (pos < count)) {
      for (int i = pos + 1; i < count; i++) ids[i - 1] = ids[i];
      ids[--count] = 0;
    }
  }

  /**
   * Supprimer tous les objects
   */
  public void deleteAll() {
    // Old values stay in the array until later appends overwrite them.
    count = 0;
  }

  public void insert(int pos, int id) {
    if (pos <= count) {
      if (count == internalSize) refactor();
      for (int i = count; i > pos; i--) ids[i] = ids[i - 1];
      ids[pos] = id;
      count++;
    }
  }

  public int size() { return count; }

  public void set(int pos, int id) {
    if (pos < count) ids[pos] = id;
  }

  /**
   * Returns 0 for a pos at or past count.
   */
  public int get(int pos) {
    return (pos < count) ? ids[pos] : 0;
  }

  public int find(int id) {

    for (int i = 0; i < count; i++) if (ids[i] == id) return i;

    return -1;

  }

  protected void refactor() {

    int[] ids2;
    // With the defaults 100 and 10, a full array of 100 becomes 110 and all old slots are copied.
    internalSize = internalSize + factor;
    ids2 = new int[internalSize];
    System.arraycopy(ids, 0, ids2, 0, ids.length);

    ids = ids2;
  }

}
