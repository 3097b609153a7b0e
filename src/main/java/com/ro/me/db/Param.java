/*
 * Stores named string parameters as records holding the id, the name and the value, written by
 * save in that order. get and set find a record by a case-insensitive name match, using a filter
 * that skips the leading int.
 */
package com.ro.me.db;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * This is a Object of the Parameter RecordStore
 */
public class Param extends File {

  String name; // Parameter name
  String value;  // Parameter value

  public String getName() {return name;}

  public String getValue() {return value;}

  public void setName(String val) {name=val;}

  public void setValue(String val) {value=val;}

  protected boolean save(DataOutputStream dos) {
    if (!super.save(dos)) return false;

    try {
      dos.writeUTF(name);
      dos.writeUTF(value);
      return true;

    } catch (IOException e) {
      return false;
    }
  }

  protected boolean load(DataInputStream dis) {
    if (!super.load(dis)) return false;

    try {
      name = dis.readUTF();
      value = dis.readUTF();
      return true;

    } catch (IOException e) {
      return false;
    }
  }

  public String get(String theName, String def) {

    Filter filter = new Filter() {
      public boolean matches(DataInputStream dis) {
        try {
          dis.readInt();// id
          return (dis.readUTF().equalsIgnoreCase(_nameToLookFor));
        } catch (IOException e) {
          return false;
        }
      }
    };

    // Must be set before first starts the enumeration, because the filter reads this field while
    // matching.
    _nameToLookFor = theName;

    if (first(filter)) return value;
    else return def;
  }

  public int get(String theName, int def) {
    // Prefixing 0 makes an empty stored value parse as 0; for example " 42 " becomes "042", which
    // parses to 42.
    String a = "0".concat(get(theName, String.valueOf(def)).trim());
    return Integer.valueOf(a).intValue();
  }

  public boolean set(String theName, String theValue) {

    Filter filter = new Filter() {
      public boolean matches(DataInputStream dis) {
        try {
          dis.readInt();
          return (dis.readUTF().equalsIgnoreCase(_nameToLookFor));
        } catch (IOException e) {
          return false;
        }
      }
    };

    _nameToLookFor = theName;

    // A match loads that record's name and value and sets id, so update rewrites it in place.
    if (first(filter)) { // ok trouvé
      value = theValue;
      return (update());
    }
    else {
      // raz sets id to NEW so that add accepts it.
      raz();
      name = theName;
      value = theValue;
      return (add());
    }
  }

  public boolean set(String theName, int theValue) {
    return set(theName,String.valueOf(theValue));
  }

  private String _nameToLookFor;

}
