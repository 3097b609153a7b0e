/*
 * Tests the record cursor of File and Param against a store opened with true as its second
 * argument. They check which of add, update and delete each cursor state accepts, how read ends on
 * ids below one, and how first, next and prev walk only the records a Filter accepts, in the order
 * a Comparator gives.
 */
package com.ro.me.db;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ro.passmetic.Phone;

public class FileTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    /** Orders params by name, as a subclass of Comparator does. */
    static class ByName extends Comparator {
        ByName(boolean reversed) { super(reversed); }
        protected int compare(DataInputStream a, DataInputStream b) {
            try {
                a.readInt();
                b.readInt();
                int sens = a.readUTF().compareTo(b.readUTF());
                return sens < 0 ? PRECEDES : sens > 0 ? FOLLOWS : EQUIVALENT;
            } catch (IOException e) {
                // A record too short to read counts as equal rather than stopping the sort.
                return EQUIVALENT;
            }
        }
    }

    @Test
    public void addUpdateAndDeleteAreRefusedOffARecord() {
        // On EOF nothing can be added, updated or deleted; after raz the record is new, so only
        // add works, and after add it is active.
        File f = new File();
        assertTrue(f.open("test$File", true));
        assertTrue(f.isEOF());
        assertFalse(f.add());
        assertFalse(f.update());
        assertFalse(f.delete());

        assertTrue(f.raz());
        assertTrue(f.isNew());
        assertFalse(f.update());
        assertFalse(f.delete());
        assertTrue(f.add());
        assertTrue(f.isActive());
        assertEquals(1, f.getNumRecords());

        assertTrue(f.update());
        // Deleting the only record leaves the cursor on EOF with zero records.
        assertTrue(f.delete());
        assertTrue(f.isEOF());
        assertEquals(0, f.getNumRecords());
    }

    @Test
    public void readOfAnIdBelowOneEndsOnEof() {
        File f = new File();
        f.open("test$Read", true);
        f.raz();
        f.add();
        // An id of zero or below gives false and leaves EOF, while id 1, the record just added,
        // reads.
        assertFalse(f.read(0));
        assertTrue(f.isEOF());
        assertTrue(f.read(1));
        assertFalse(f.read(-1));
        assertTrue(f.isEOF());
    }

    @Test
    public void firstNextAndPrevWalkTheFilteredRecordsInOrder() {
        Param p = new Param();
        p.open("test$Walk", true);
        p.set("b", "1");
        p.set("c", "2");
        p.set("skip", "3");
        p.set("a", "4");
        // The filter rejects only the record named "skip", so three of the four records are
        // walked.
        Filter noSkip = new Filter() {
            public boolean matches(DataInputStream dis) {
                try {
                    dis.readInt();
                    return !dis.readUTF().equals("skip");
                } catch (IOException e) {
                    return false;
                }
            }
        };

        // Stored as b, c, skip, a, the records come back as a, b, c under ByName(false).
        assertTrue(p.first(noSkip, new ByName(false)));
        assertEquals("a", p.getName());
        assertTrue(p.next());
        assertEquals("b", p.getName());
        assertTrue(p.next());
        assertEquals("c", p.getName());
        assertFalse(p.next());
        assertTrue(p.isEOF());

        assertTrue(p.first(noSkip, new ByName(false)));
        // From the first record one prev is accepted, and a second one runs off into EOF.
        assertTrue(p.prev());
        assertFalse(p.isEOF());
        assertFalse(p.prev());
        assertTrue(p.isEOF());

        assertTrue(p.first(noSkip, new ByName(true)));
        assertEquals("c", p.getName());
        assertTrue(p.next());
        assertEquals("b", p.getName());
        // A bare Filter with no comparator finds no record here and ends on EOF.
        assertFalse(p.first(new Filter(), null));
        assertTrue(p.isEOF());
    }
}
