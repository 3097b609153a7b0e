/*
 * Checks that a first start stores 18 sample keys and lists no riddle, and that a restart loads
 * none again, so both counts stay the same.
 */
package com.ro.passmetic;

import static com.ro.passmetic.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

    @Test
    public void firstStartLoadsTheSampleKeysOnceAndListsNoRiddle() throws Exception {
        start();
        assertEquals(18, records("Passmetic$Key"));
        assertArrayEquals(new String[] { "<new riddle>" }, rows(midlet.getiWinListRiddles()));

        start();
        assertEquals(18, records("Passmetic$Key"));
        assertArrayEquals(new String[] { "<new riddle>" }, rows(midlet.getiWinListRiddles()));
    }
}
