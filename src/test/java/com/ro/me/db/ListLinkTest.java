/*
 * Tests that ListLink keeps its positions in step through insert and delete, ignores positions
 * beyond its size, and grows its storage from 100 to 110 slots.
 */
package com.ro.me.db;

import static org.junit.Assert.*;

import org.junit.Test;

public class ListLinkTest {

    @Test
    public void insertDeleteAndFindKeepPositionsInStep() {
        ListLink ll = new ListLink();
        ll.append(10);
        ll.append(30);
        // Inserting at 1 puts 20 between 10 and 30; inserting at 3, the size, appends 40;
        // inserting at 9 changes nothing.
        ll.insert(1, 20);
        ll.insert(3, 40);
        ll.insert(9, 99);
        assertEquals(4, ll.size());
        assertEquals(2, ll.find(30));
        assertEquals(-1, ll.find(99));

        // Deleting 0 removes 10, deleting 7 is ignored, and get past the end gives 0.
        ll.delete(0);
        ll.delete(7);
        assertEquals(3, ll.size());
        assertEquals(20, ll.get(0));
        assertEquals(40, ll.get(2));
        assertEquals(0, ll.get(3));
        assertEquals(1, ll.find(30));
    }

    @Test
    public void growsPastOneHundredByTheFactor() {
        ListLink ll = new ListLink();
        for (int i = 1; i <= 100; i++) ll.append(i);
        assertEquals(100, ll.getInternalSize());
        // The 101st value grows the capacity by ten, to 110.
        ll.insert(0, 500);
        ll.append(600);
        assertEquals(110, ll.getInternalSize());
        assertEquals(102, ll.size());
        assertEquals(500, ll.get(0));
        assertEquals(100, ll.get(100));
        assertEquals(101, ll.find(600));
    }
}
