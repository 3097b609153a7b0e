package com.ro.me.db;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordComparator;

/**
 * Construct a comparator with ascendent / descendent order.<br>
 * It's use by the File class.
 */
public class Comparator implements RecordComparator {

  /**
   * Sorting order : ascendent (by default) or descendent
   */
  protected boolean reversed;

  /**
   * Constructor for the record sorter that uses the natural order.
   *
   */
  public Comparator() {
    // No argument means ascending order.
    this(false);
  }

  /**
   * Constructor for the record sorter.
   */
  public Comparator(boolean reversed) {
    this.reversed = reversed;
  }

  /**
   * Compare two record elements for order
   *
   * @param rec1 byte[] The first data element to compare (by index or name).
   * @param rec2 byte[] The second data element to compare (by index or name).
   * @return : int One of the following is returned:

   <ul> <li><code>RecordComparator.FOLLOWS</code> if the rec1 input parameters follows rec2.</li>
   <li><code>RecordComparator.PRECEDES</code> if rec1 precedes rec2.</li>
   <li><code>RecordComparator.EQUIVALENT</code> if the input parameters are identical.</li> </ul>
   */
  public int compare(byte[] rec1, byte[] rec2) {
    ByteArrayInputStream bais1 = new ByteArrayInputStream(rec1);
    DataInputStream dis1 = new DataInputStream(bais1);

    ByteArrayInputStream bais2 = new ByteArrayInputStream(rec2);
    DataInputStream dis2 = new DataInputStream(bais2);
    
    // The subclass comparison runs before the streams are closed, and a failure while closing is
    // only printed, so the result is returned either way.
    int i = compare(dis1, dis2);

    try {dis1.close();dis2.close();bais1.close();bais2.close();}catch(Exception e){e.printStackTrace();}

    // Reversal only swaps FOLLOWS and PRECEDES, so a subclass's compare(DataInputStream,
    // DataInputStream) always describes ascending order and equal records stay EQUIVALENT in
    // either direction.
    if (reversed && i != EQUIVALENT) i=(i==FOLLOWS? PRECEDES : FOLLOWS);
    return i;
  }

  /**
   * Compare two record elements for order
   *
   * @param dis1 The first data element to compare (by index or name).
   * @param dis2 The second data element to compare (by index or name).
   * @return : int One of the following is returned:

   <ul> <li><code>RecordComparator.FOLLOWS</code> if the rec1 input parameters follows rec2.</li>
   <li><code>RecordComparator.PRECEDES</code> if rec1 precedes rec2.</li>
   <li><code>RecordComparator.EQUIVALENT</code> if the input parameters are identical.</li> </ul>
   */
  protected int compare(DataInputStream dis1, DataInputStream dis2) {
    // Default for subclasses: with no override every pair is EQUIVALENT, so an enumeration sorted
    // by this comparator keeps no defined order.
    return RecordComparator.EQUIVALENT;
  }

  /**
   * Get the method of table browsing.
   * @return true if descendent order, or false for ascendent order.
   */
  public boolean getReversed() {
    return reversed;
  }

  /**
   * Set the method of table browsing.
   * @param val The new method (true for descendent order).
   */
  public void setReversed(boolean val) {
    reversed = val;
  }

}
