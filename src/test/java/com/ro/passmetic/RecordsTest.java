/*
 * Tests the stored forms of riddles and keys straight on test stores. Riddle keys set in scattered
 * slots come back packed at the front. Key loads its samples from DataSource and walks them by
 * name ignoring case, for one type or for all.
 */
package com.ro.passmetic;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class RecordsTest {

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    @Test
    public void riddleKeysArePackedOnSave() {
        Riddle r = new Riddle();
        r.open("test$Riddle", true);
        r.raz();
        r.setName("Bank");
        // Slots 1 and 3 are set, yet after add and read the keys sit in slots 0 and 1 and the
        // other five slots hold 0.
        r.setKey(1, 5);
        r.setKey(3, 7);
        assertTrue(r.add());

        Riddle read = new Riddle();
        read.open("test$Riddle", false);
        assertTrue(read.read(r.getId()));
        assertEquals("Bank", read.getName());
        int[] keys = new int[Riddle.NB_MAX_KEYS];
        for (int i = 0; i < keys.length; i++) keys[i] = read.getKey(i);
        assertArrayEquals(new int[] { 5, 7, 0, 0, 0, 0, 0 }, keys);
    }

    @Test
    public void keysLoadWithATypeAndListByTypeInNameOrderIgnoringCase() {
        String[] samples = DataSource.keys;
        // Samples are written as "type|name"; "nobar" has no separator and "|notype" no type, so
        // only four of the six load. The samples are put back in finally so later tests see the
        // originals.
        DataSource.keys = new String[] { "0|apple", "nobar", "1|Bob", "|notype", "0|Zed", "0|Alpha" };
        Key key = new Key();
        key.open("test$Key", true);
        try {
            assertTrue(key.load(new DataSource()));
        } finally {
            DataSource.keys = samples;
        }
        assertEquals(4, key.getNumRecords());

        StringBuffer names = new StringBuffer();
        // Only the "0|" entries come back, so SECRETPWD selects type 0, and "Alpha" and "apple"
        // sort ignoring case.
        for (key.firstByName(Key.SECRETPWD); !key.isEOF(); key.next()) names.append(key.getName()).append(',');
        assertEquals("Alpha,apple,Zed,", names.toString());
        names.setLength(0);
        for (key.firstByName(); !key.isEOF(); key.next()) names.append(key.getName()).append(',');
        assertEquals("Alpha,apple,Bob,Zed,", names.toString());
        // Bob, loaded with type 1, is the SECRETUSER key; no LEN key was loaded, so that search
        // finds none.
        assertTrue(key.firstByName(Key.SECRETUSER));
        assertEquals(Key.SECRETUSER, key.getType());
        assertFalse(key.firstByName(Key.LEN));
    }
}
