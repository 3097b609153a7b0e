/*
 * Tests Param as a name-to-text store on one store opened once for the class. It covers defaults
 * for unknown names, case-blind updates and int values kept as text.
 */
package com.ro.me.db;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.ro.passmetic.Phone;

public class ParamTest {

    /**
     * Shared by every test, so record counts are measured against a count taken first rather than
     * against fixed numbers.
     */
    private static Param param;

    @BeforeClass
    public static void open() throws Exception {
        Phone.start();
        param = new Param();
        param.open("test$Param", true);
    }

    @Test
    public void getGivesTheDefaultForAnUnknownName() {
        assertEquals("def", param.get("unknown", "def"));
        assertEquals(7, param.get("unknown", 7));
    }

    @Test
    public void setStoresOnceThenUpdatesInPlaceIgnoringCase() {
        int before = param.getNumRecords();
        assertTrue(param.set("Colour", "red"));
        // The second set matches "Colour" ignoring case, updates that record in place and keeps
        // the first spelling of the name.
        assertTrue(param.set("colour", "blue"));
        assertEquals(before + 1, param.getNumRecords());
        assertEquals("blue", param.get("COLOUR", "none"));
        assertEquals("Colour", param.getName());
    }

    @Test
    public void intValuesAreStoredAsText() {
        assertTrue(param.set("size", 42));
        assertEquals("42", param.get("size", ""));
        assertEquals(42, param.get("size", 0));
        // An empty text reads as 0, not as the int default.
        param.set("empty", "");
        assertEquals(0, param.get("empty", 5));
    }
}
