package com.ro.me.db;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordListener;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * File is an application object that enumerate a Record Store.
 *
 * Extended by a derived class like : class myFile extends File
 */
public class File implements RecordListener,RecordFilter, RecordComparator {

  // constants

  public static final int EOF = -1;
  public static final int NEW = 0;

  // attributes

  protected RecordStore rs;
  protected int id = -1;                // Id in the RecordStore recordID
  protected RecordEnumeration re;

  // constructor

  public File(){}

  // general record store methods

  /**
   * Open a RecordStore for use
   * @param recordStoreName (String)
   * @param createIfNecessary (boolean)
   * @return true or false
   */
  public boolean open(String recordStoreName, boolean createIfNecessary) {
    try {
      rs = RecordStore.openRecordStore(recordStoreName, createIfNecessary);
      return true;
    } catch (RecordStoreException e) {
      return false;
    }
  }

  /**
   * Close a RecordStore
   * @return true or false
   */
  public boolean close() {
    try {
      rs.closeRecordStore();
      return true;
    } catch (RecordStoreException e) {
      return false;
    }
  }

  /**
   * What is the RecordStore names in this MIDlet-Name?
   * @return Array String[] containing the RecordStore names
   */
  public static String[] getNames() {
    return RecordStore.listRecordStores();
  }

  // RecordStore methods

  /**
   * What is my record store name?
   * @return (String)
   */
  public String getName() {
    try {
      return rs.getName();
    } catch (RecordStoreException e) {
      return "";
    }
  }

  /**
   * What is the version of my RecordStore?
   * @return (int)
   */
  public int getVersion() {
    try {
      return rs.getVersion();
    } catch (RecordStoreException e) {
      return -1;
    }
  }

  /**
   * How many records in my File?
   * @return int count
   */
  public int getNumRecords() {
    try {
      return rs.getNumRecords();
    } catch (RecordStoreException e) {
      return -1;
    }
  }

  /**
   * How big is my file?
   * @return int value in bytes or -1 if error
   */
  public int getFileSize() {
    try {
      return rs.getSize();
    } catch (RecordStoreException e) {
      return -1;
    }
  }

  /**
   * How much space in my file left?
   * @return int value in bytes or -1 if error
   */
  public int getSizeAvailable() {
    try {
      return rs.getSizeAvailable();
    } catch (RecordStoreException e) {
      return -1;
    }
  }

  /**
   * What was last modified time of my file?
   * @return long value or 0 if error
   */
  public long getLastModified() {
    try {
      return rs.getLastModified();
    } catch (RecordStoreException e) {
      return 0;
    }
  }

  /**
   * Which id is recommended for a new record?
   * @return int id or 0 if error
   */
  public int getNextAvailableId() {
    int nextId = 0;

    // Returns 0 on failure, which is also the NEW value, so a caller cannot tell an error from
    // NEW.
    try {nextId = rs.getNextRecordID(); } catch (RecordStoreException e) {}
    return nextId;
  }

  /**
   * Move the record pointer to first record
   * @return true if success, or false if error or if last record is reached
   */
  public boolean first() {
    try {
      if (re != null) re.destroy();

      // Each first variant destroys the previous enumeration before making a new one; next and
      // prev then walk that enumeration, so they need a first call beforehand.
      re = rs.enumerateRecords(null, null, false);
      if (!re.hasNextElement()) return read(EOF);

      return read(re.nextRecordId());

    } catch (RecordStoreException e) {
      return read(EOF);
    }

  }

  /**
   * Move the record pointer to first record
   * @param filter : this argument may be null, in which case all records in the RecordStore will be returned.
   * @param sort : this argument may be null, in which case no sorting will be done.
   * @return true if success, or false if error or if last record is reached
   */
  public boolean first(Filter filter, Comparator sort) {
    try {
      if (re != null) re.destroy();

      // keepUpdated is false here and in first(), so records added or deleted later are not seen
      // by this enumeration until first is called again.
      re = rs.enumerateRecords(filter, sort, false);
      if (!re.hasNextElement()) return read(EOF);

      return read(re.nextRecordId());

    } catch (RecordStoreException e) {
      return read(EOF);
    }

  }

  /**
   * Move the record pointer to first record
   * @param filter : this argument may be null, in which case all records in the RecordStore will be returned.
   * @return true if success, or false if error or if last record is reached
   */
  public boolean first(Filter filter) {
    try {
      if (re != null) re.destroy();

      // keepUpdated is true, so the enumeration follows later changes to the store, which costs a
      // rebuild on each change.
      re = rs.enumerateRecords(filter, null, true);
      if (!re.hasNextElement()) return read(EOF);

      return read(re.nextRecordId());

    } catch (RecordStoreException e) {
      return read(EOF);
    }
  }

  /**
   * Move the record pointer to first record
   * @param sort : this argument may be null, in which case no sorting will be done.
   * @return true if success, or false if error or if last record is reached
   */
  public boolean first(Comparator sort) {
    try {
      if (re != null) re.destroy();

      re = rs.enumerateRecords(null, sort, true);
      if (!re.hasNextElement()) return read(EOF);

      return read(re.nextRecordId());

    } catch (RecordStoreException e) {
      return read(EOF);
    }
  }

  /**
   * Move the record pointer to next record
   * @return true if success, or false if error or if last record is reached
   */
  public boolean next() {
    try {
      if (!re.hasNextElement()) return read(EOF);
      return read(re.nextRecordId());

    } catch (RecordStoreException e) {
      return read(EOF);
    }
  }

  /**
   * Move the record pointer to previous record
   * @return true if success, or false if error or if first record is reached
   */
  public boolean prev() {
    try {
      if (!re.hasPreviousElement()) return read(EOF);
      return read(re.previousRecordId());

    } catch (RecordStoreException e) {
      return read(EOF);
    }

  }

  // record stores methods

  /**
   * Read a record with pointer
   * @param recordId : int (EOF if pb)
   * @return true or false
   */
  public boolean read(int recordId) {

    // Record ids start at 1, so EOF (-1), NEW (0) or any id below 1 ends the walk: the pointer
    // becomes EOF and false is returned without touching the store.
    if (recordId <= 0) {id=EOF;return false;}

    try {
      byte[] bytes = rs.getRecord(recordId);//throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException
      ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
      DataInputStream dis = new DataInputStream(bais);

      // The pointer moves to the record before load runs, so a record that fails to load still
      // leaves id on it while false is returned.
      id=recordId;
      if (load(dis)) {
        return true;
      }
      else return false;

    } catch (RecordStoreException e) {return false;}

   }

  /**
   * redefine in derived class
   * Calculate & fill an OutputStream from all data members of your class
   * @param dos : DataOutputStream
   */
  protected boolean save(DataOutputStream dos) {

    try {
      // The record id is written first; load reads it back and Param's filter skips it with
      // readInt, so subclasses must call super.save and super.load before their own fields.
      dos.writeInt(id);
      return true;

    } catch (java.lang.Exception e) {
      return false;
    }

  }

  /**
   * redefine in derived class
   * read the InputStream of the Record & fill all data members of your class
   * @param dis : DataInputStream
   */
  protected boolean load(DataInputStream dis) {

    try {
      // The stored id is read and dropped; the pointer comes from the record id passed to read,
      // not from the record bytes.
      dis.readInt();
      return true;

    } catch (java.lang.Exception e) {
      return false;
    }

  }

  /**
   * Update the record pointer
   * This method must be customized in the sub-class.
   * @return true is success or false
   */
  public boolean update() {
//    impossible de verifier si nouveau enregistrement
    if (id <= 0) return false;

    // Refused when id is EOF or NEW, so only a record reached by read or add can be overwritten.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);

    if (!save(dos)) return false ;

    byte[] bytes = baos.toByteArray();

    try {
      rs.setRecord(id, bytes, 0, bytes.length);//throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException, RecordStoreFullException

      return true;

    } catch (RecordStoreException e) {return false;}
  }

  /**
   * Add the current record as a new record
   * This method must be customized in the sub-class.
   * @return true if success or false if problem
   */
  public boolean add() {
    // verifier si ancien enregistrement
    if (id <= -1) return false;

    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);

    if (!save(dos)) {return false;}

    byte[] bytes = baos.toByteArray();

    try {
      id=rs.addRecord(bytes, 0, bytes.length);//throws RecordStoreNotOpenException, RecordStoreFullException, RecordStoreException
      return true;

    } catch (RecordStoreException e) {return false;}

  }

  /**
   * Get an empty record (id = NEW)
   * @return true
   */
  public boolean raz() {
    // NEW (0) marks a record not yet stored: add accepts it, while update and delete refuse it.
    id=NEW;
    return true;
  }

  /**
   * Delete record pointed
   * This method must be customized in the sub-class.
   * @return true or false
   */
  public boolean delete() {

    if (id <= 0) return false;
    try {
      rs.deleteRecord(id);//throws RecordStoreNotOpenException, InvalidRecordIDException, RecordStoreException
      // After deletion the pointer is EOF, so isActive is false until another read.
      id=EOF;
      return true;

    } catch (RecordStoreException e) {return false;}

  }

  /**
   * What is the record pointed id?
   * @return int id
   */
  public int getId() {
    return id;
  }

  /**
   * Is the current File record on a valid record?
   * @return boolean
   */
  public boolean isActive() {
    return (id > 0);
  }

  /**
   * Is the current File record the new default record?
   * @return boolean
   */
  public boolean isNew() {
    return (id == NEW);
  }

  /**
   * Is the current File at the end
   * @return boolean
   */
  public boolean isEOF() {
    return (id == EOF);
  }

  /**
   * Get the RecordStore of this file.
   * @return RecordStore
   */
  protected RecordStore getRecordStore() {
    return rs;
  }

  /**
   * Set the RecordStore of this file.
   * @param newRs The new RecordStore.
   */
  protected void setRecordStore(RecordStore newRs) {
    rs = newRs;
  }

  /**
   * Return true if a candidate is match
   * @param candidate : byte[]
   */
  public boolean matches(byte[] candidate) {
     // Accepts every record; this class is never passed as a filter by the first methods here.
     return true;
  }

  /**
   * This method is called after a record has been added to a RecordStore.
   * @param recordStore : The record store in which the record has been added.
   * @param recordId : The record being added.
   */
  public void recordAdded(RecordStore recordStore, int recordId) {}

  /**
   * This method is called after a record has been changed.
   * @param recordStore : The record store in which the record has been changed.
   * @param recordId : The record being changed.
   */
  public void recordChanged(RecordStore recordStore, int recordId) {}

  /**
   * This method is called after a record has been deleted.
   * @param recordStore : The record store in which the record has been deleted.
   * @param recordId : The record being deleted.
   */
  public void recordDeleted(RecordStore recordStore, int recordId) {}

  /**
   * Indirect compare two record elements for order
   *
   * @param rec1 byte[] The first data element to compare (by index or name).
   * @param rec2 byte[] The second data element to compare (by index or name).
   * @return : int One of the following is returned:

   <ul> <li><code>RecordComparator.FOLLOWS</code> if the rec1 input parameters follows rec2.</li>
   <li><code>RecordComparator.PRECEDES</code> if rec1 precedes rec2.</li>
   <li><code>RecordComparator.EQUIVALENT</code> if the input parameters are identical.</li> </ul>
   */
  public int compare(byte[] rec1, byte[] rec2) {
    // Every pair is EQUIVALENT.
    return EQUIVALENT;
  }
}
