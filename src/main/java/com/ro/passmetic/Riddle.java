/*
 * Stores a named riddle as a File record with NB_MAX_KEYS integer slots, where 0 marks an empty
 * slot. save writes the name and exactly NB_MAX_KEYS ints after the base fields, so load can read
 * back a fixed-size block. firstByName starts an iteration sorted by name, with case counting.
 */
package com.ro.passmetic;

import com.ro.me.db.Comparator;
import com.ro.me.db.File;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Riddle
    extends 
        File {
    
    /**
     * The constructor reads this, so each array takes the value current when its instance is
     * created.
     */
    public static int NB_MAX_KEYS=7;
    
    private String name;
    private int [] keys;
    
    public Riddle() {
        keys=new int[NB_MAX_KEYS];
    }
    
    public void setName(String value) { name=value; }
    /**
     * setKey ignores out-of-range indexes, and getKey reads them as 0, the same as an empty slot.
     */
    public void setKey(int index, int value) 
        { if (index>=0 && index<keys.length) keys[index]=value; }
    
    public String getName() { return name; }
    public int getKey(int index) 
        { if (index>=0 && index<keys.length) return keys[index]; else return 0; }
    
    protected boolean save(DataOutputStream out) {
        try {
            if (!super.save(out)) return false;
            out.writeUTF(name);
            // set keys first, then pad with zeros up to the full slot count
            int len=0;
            // Only positive values are written, so gaps close up. For example, {0,5,0,3,0,0,0} is
            // saved as 5,3,0,0,0,0,0, and after load getKey(0) is 5 and getKey(1) is 3.
            for (int i=0; i<keys.length; i++) 
                if (keys[i]>0) { out.writeInt(keys[i]); len++; }
            for (int i=0; i<keys.length-len; i++) out.writeInt(0);
            return true;
        } catch(Exception e) { return false; }
    }
    
    protected boolean load(DataInputStream in) {
        try {
            if (!super.load(in)) return false;
            name=in.readUTF();
            for (int i=0; i<keys.length; i++) keys[i]=in.readInt();
            return true;
        } catch(Exception e) { return false; }
    }
    
    public boolean raz() {
        super.raz();
        name="";
        for (int i=0; i<keys.length; i++) keys[i]=0;
        return true;
    }
    
    public boolean firstByName() {
        return firstByName(false);
    }
    
    public boolean firstByName(boolean reversed) {
        return first(new Comparator(reversed) {
            protected int compare(DataInputStream current, DataInputStream other) {
                try {
                    String cname, oname;
                    current.readInt();
                    other.readInt();
                    // Unlike Key, names are not lowercased here, so "Zoo" sorts before "apple".
                    cname=current.readUTF();
                    oname=other.readUTF();
                    int sens=cname.compareTo(oname);
                    if (sens<0)
                        return PRECEDES;
                    else if (sens>0)
                        return FOLLOWS;
                    else
                        return EQUIVALENT;
                } catch(Exception e) {
                    e.printStackTrace();
                }
                return EQUIVALENT;
            }
        });
    }

}
