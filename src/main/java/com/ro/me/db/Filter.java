package com.ro.me.db;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordFilter;

public class Filter implements RecordFilter {

  /**
   * Construct a default Filter class.
   */
  public Filter() {
  }

  /**
   * Return true if a candidate is match
   * @param candidate : byte[] = record fields
   */
  public boolean matches(byte[] candidate) {

    boolean b;
    ByteArrayInputStream bais = new ByteArrayInputStream(candidate);
    DataInputStream dis = new DataInputStream(bais);

    // The subclass sees the record bytes as a DataInputStream, in the layout written by File.save
    // and its overrides.
    b= matches(dis) ;

    try {dis.close();bais.close();}catch(Exception e){e.printStackTrace();}
    return b;

  }

  /**
   * Redefined this inherited method to create a special Filter class.
   * @param dis : DataInputStream contains data record
   */
  public boolean matches(DataInputStream dis) {
      // Default rejects every record, so an enumeration using a plain Filter is empty.
      return false ;
  }
}
