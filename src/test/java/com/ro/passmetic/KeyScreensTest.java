/*
 * Drives the key list screens from a restarted MIDlet and checks both the rows shown and the keys
 * stored in "Passmetic$Key". Each test presses commands through Phone and waits for each screen
 * before acting on it. Keys can be made from the key list itself or from a riddle's key chooser,
 * viewed, retyped, renamed and deleted after a confirmation.
 */
package com.ro.passmetic;

import static com.ro.passmetic.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;

import org.junit.Before;
import org.junit.Test;

public class KeyScreensTest {

    @Before
    public void startOnTheRiddleList() throws Exception {
        start();
    }

    /**
     * Opens the key list from the riddle list and waits until it shows.
     */
    private List keys() throws Exception {
        press(midlet.getiCmdKeys());
        return waitFor(midlet.getiWinListKeys());
    }

    /** Makes a key from a new riddle's "Choose a key" screen and goes back to the riddle list. */
    private void newKeyFromARiddle(int type, String name) throws Exception {
        // Row 0 of the riddle list makes a new riddle, saved with its name left as given, and row
        // 1 of the edit list opens the chooser for its first key slot. Row 0 of the chooser makes
        // a new key, and the key type is chosen by its row, which equals the Key type constant.
        choose(0, midlet.getiCmdEdit());
        waitFor(midlet.getiWinSetRiddleName());
        press(midlet.getiCmdSave());
        waitFor(midlet.getiWinEditRiddle());
        choose(1, midlet.getiCmdEdit());
        waitFor(midlet.getiWinChooseKey());
        choose(0, midlet.getiCmdSave());
        waitFor(midlet.getiWinSetKeyType());
        choose(type, midlet.getiCmdSave());
        waitFor(midlet.getiWinSetKeyName()).setString(name);
        press(midlet.getiCmdSave());
        waitFor(midlet.getiWinChooseKey());
        press(midlet.getiCmdBack());
        waitFor(midlet.getiWinEditRiddle());
        press(midlet.getiCmdBack());
        waitFor(midlet.getiWinListRiddles());
    }

    @Test
    public void listSortsByNameIgnoringCaseAndFiltersByType() throws Exception {
        keys();
        press(midlet.getiCmdBack());
        waitFor(midlet.getiWinListRiddles());
        newKeyFromARiddle(Key.SECRETPWD, "aardvark");

        List list = keys();
        // Row 0 makes a new key and row 1 holds the filter; key rows follow, labelled with a type
        // letter and sorted ignoring case, so "aardvark" comes before "American president".
        assertEquals("<new key>", list.getString(0));
        assertEquals("[no filter]", list.getString(1));
        assertEquals("(P) aardvark", list.getString(2));
        assertEquals("(U) American president", list.getString(3));

        // Each Edit on row 1 moves the filter on: Password, Username, Length, Format, then back to
        // no filter, which restores the full list.
        choose(1, midlet.getiCmdEdit());
        assertArrayEquals(new String[] { "<new key>", "[Password]", "aardvark", "My best friend's name",
            "My college name", "My father's name", "My mother's name" }, rows(list));
        String[] filters = { "[Username]", "[Length]", "[Format]", "[no filter]" };
        for (int i = 0; i < filters.length; i++) {
            choose(1, midlet.getiCmdEdit());
            assertEquals(filters[i], list.getString(1));
        }
        assertEquals(3, row(list, "(U) American president"));
    }

    @Test
    public void newKeyIsStoredAndListed() throws Exception {
        List list = keys();
        int before = records("Passmetic$Key");
        choose(0, midlet.getiCmdEdit());
        waitFor(midlet.getiWinSetKeyType());
        // The type row chosen is the Key constant itself, and it is checked against the stored
        // key's type.
        choose(Key.LEN, midlet.getiCmdSave());
        waitFor(midlet.getiWinSetKeyName()).setString("Number of cats");
        press(midlet.getiCmdSave());
        waitFor(list);

        // Right after saving, the new key is shown at row 2, the first key row, and one more
        // record is stored.
        assertEquals("(L) Number of cats", list.getString(2));
        assertEquals(before + 1, records("Passmetic$Key"));
        assertEquals(Key.LEN, storedKey("Number of cats").getType());
    }

    @Test
    public void viewShowsEachChosenKeyAndEditReturnsToTheList() throws Exception {
        newKeyFromARiddle(Key.FORMAT, "Mirror");
        List list = keys();
        choose(row(list, "(F) Capital letters"), midlet.getiCmdEdit());
        // The view form shows the type name on one line and the key name on the next.
        assertEquals("Key type: Format\nCapital letters", text(waitFor(midlet.getiWinViewKey())));
        press(midlet.getiCmdBack());
        waitFor(list);
        choose(row(list, "(F) Even positions"), midlet.getiCmdEdit());
        assertEquals("Key type: Format\nEven positions", text(waitFor(midlet.getiWinViewKey())));

        // Edit from the view opens the type list on the key's current type; the name box that
        // follows keeps the old name until it is changed.
        press(midlet.getiCmdEdit());
        List type = waitFor(midlet.getiWinSetKeyType());
        assertEquals(Key.FORMAT, type.getSelectedIndex());
        choose(Key.SECRETUSER, midlet.getiCmdSave());
        assertEquals("Even positions", waitFor(midlet.getiWinSetKeyName()).getString());
        midlet.getiWinSetKeyName().setString("Even letters");
        press(midlet.getiCmdSave());
        waitFor(list);

        // Saving under a new name replaces the key, so the old name is no longer stored.
        assertNull(storedKey("Even positions"));
        assertTrue(row(list, "(U) Even letters") > 1);
        assertEquals(Key.SECRETUSER, storedKey("Even letters").getType());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheKey() throws Exception {
        List list = keys();
        int before = records("Passmetic$Key");
        // The confirmation quotes the key name, and Back leaves the record count as it was.
        choose(row(list, "(F) Upside down"), midlet.getiCmdDelete());
        assertEquals("Delete this key:\nUpside down?", waitFor(midlet.getiWinConfirm()).getString());
        press(midlet.getiCmdBack());
        waitFor(list);
        assertEquals(before, records("Passmetic$Key"));

        // Delete is pressed again from the list with the same row still selected, so it acts on
        // that key.
        press(midlet.getiCmdDelete());
        waitFor(midlet.getiWinConfirm());
        press(midlet.getiCmdDelete());
        waitFor(list);
        assertEquals(-1, row(list, "(F) Upside down"));
        assertNull(storedKey("Upside down"));
        assertEquals(before - 1, records("Passmetic$Key"));
    }
}
