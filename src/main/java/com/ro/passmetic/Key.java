/*
 * Stores named keys as records through the File base class. Each key has an integer type taken
 * from the four constants below. save and load append the name and the type after the base fields,
 * and raz resets both. The firstByName variants start an iteration sorted by name, ignoring case,
 * and can keep only one type. load(DataSource) rebuilds the store from "type|name" strings.
 */
package com.ro.passmetic;

import com.ro.me.db.Comparator;
import com.ro.me.db.File;
import com.ro.me.db.Filter;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Key
    extends 
        File {
        
    /**
     * These type codes, 0 to 3, are listed in the same order as the entries of the key-type list
     * built by Passmetic.
     */
    public static int SECRETPWD=0;
    public static int SECRETUSER=1;
    public static int LEN=2;
    public static int FORMAT=3;
            
    private String name;
    private int type;
    /**
     * Holds the type that the anonymous Filter in firstByName compares against. The filter reads
     * it at match time, so it is set just before first runs.
     */
    int filterType;
    
    public void setName(String value) { name=value; }
    public void setType(int value) { type=value; }
    
    public String getName() { return name; }
    public int getType() { return type; }
    
    /**
     * Writes the name and then the type after the base fields; load must read them in the same
     * order. Any exception is turned into false.
     */
    protected boolean save(DataOutputStream out) {
        try {
            if (!super.save(out)) return false;
            out.writeUTF(name);
            out.writeInt(type);
            return true;
        } catch(Exception e) { return false; }
    }
    
    protected boolean load(DataInputStream in) {
        try {
            if (!super.load(in)) return false;
            name=in.readUTF();
            type=in.readInt();
            return true;
        } catch(Exception e) { return false; }
    }
    
    public boolean raz() {
        super.raz();
        name="";
        type=SECRETPWD;
        return true;
    }
    
    public boolean firstByName(int keyType) {
        return firstByName(keyType, false);
    }
    
    public boolean firstByName() {
        return firstByName(-1, false);
    }
    
    public boolean firstByName(boolean reversed) {
        return firstByName(-1, reversed);
    }
    
    /**
     * A keyType of -1 visits every record; 0 and up keep only records whose stored type equals it.
     * The comparator and the filter both skip one int ahead of the name, so they expect that int
     * to start each record, before the fields written by save. A read error prints a stack trace
     * and counts as equivalent or as not matching.
     */
    public boolean firstByName(int keyType, boolean reversed) {
        Comparator order=new Comparator(reversed) {
            protected int compare(DataInputStream current, DataInputStream other) {
                try {
                    String cname, oname;
                    current.readInt();
                    other.readInt();
                    // Lowercasing makes "Bank" and "bank" compare equal, so they sort together.
                    cname=current.readUTF().toLowerCase();
                    oname=other.readUTF().toLowerCase();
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
        };
        if (keyType>-1) {
            filterType=keyType;
            return first(new Filter() {
                public boolean matches(DataInputStream data) {
                    try {
                        data.readInt();
                        data.readUTF();
                        return data.readInt()==filterType;
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            }, order);
        } else
            return first(order);
    }
    
    /**
     * Clears the fields once, then adds one record per well-formed entry. Each entry overwrites
     * both name and type. For example, "1|login" adds a SECRETUSER key named "login", and "0|a|b"
     * adds type 0 named "a|b". Entries with no bar, or with the bar first, are skipped. A
     * non-numeric type makes parseInt throw, and that exception is not caught here. A failing add
     * stops the load with false.
     */
    public boolean load(DataSource source) {
        
        source.resetKeys();
        raz();
        while (source.hasKey()) {
            String key=source.nextKey();
            int p=key.indexOf("|");
            if (p>0) {
                String skeytype=key.substring(0, p);
                int keytype=Integer.parseInt(skeytype);
                setType(keytype);
                String keyname=key.substring(p+1);
                setName(keyname);
                if (!add()) return false;
            }
        }
        
        return true;
        
    }

}
