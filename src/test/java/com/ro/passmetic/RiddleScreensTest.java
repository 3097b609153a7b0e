/*
 * Drives the riddle screens from an empty riddle store and checks both the rows shown and the
 * records in "Passmetic$Riddle". Each test adds, views, edits or deletes riddles through Phone,
 * then reads the store back through one shared Riddle cursor. The key chooser is reached from an
 * empty slot, and its filter, new key and None commands change the slots saved with the riddle.
 */
package com.ro.passmetic;

import static com.ro.passmetic.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;

public class RiddleScreensTest {

    /**
     * One cursor serves every lookup; stored(name) leaves it on the matching record, so the getKey
     * calls that follow read that riddle.
     */
    private final Riddle stored = new Riddle();

    @Before
    public void startWithNoRiddle() throws Exception {
        // The MIDlet is started once so the store can be opened, every riddle is deleted, then it
        // is started again so the list shows the emptied store.
        if (midlet == null) start();
        stored.open("Passmetic$Riddle", true);
        while (stored.first()) stored.delete();
        start();
    }

    private Riddle stored(String name) {
        for (stored.first(); !stored.isEOF(); stored.next()) if (name.equals(stored.getName())) return stored;
        return null;
    }

    @Test
    public void newRiddleIsNamedAndListedUpToTheDemoLimit() throws Exception {
        newRiddle("Mail");
        assertEquals("Riddle: Mail", midlet.getiWinEditRiddle().getString(0));
        assertArrayEquals(new String[] { "<new riddle>", "Mail" }, rows(midlet.getiWinListRiddles()));
        assertNotNull(stored("Mail"));

        press(midlet.getiCmdBack());
        newRiddle("Bank");
        press(midlet.getiCmdBack());
        newRiddle("Shop");
        press(midlet.getiCmdBack());
        waitFor(midlet.getiWinListRiddles());
        assertEquals(3, records("Passmetic$Riddle"));

        // With three riddles stored, <new riddle> opens About instead of a name box and adds no
        // record, though the list still has four rows.
        choose(0, midlet.getiCmdEdit());
        waitFor(midlet.getiWinShowAbout());
        assertEquals(3, records("Passmetic$Riddle"));
        assertEquals(4, midlet.getiWinListRiddles().size());
    }

    @Test
    public void viewShowsTheNameAndEachKeyOfTheRiddle() throws Exception {
        stored.raz();
        stored.setName("Bank");
        stored.setKey(0, keyId("My mother's name"));
        // The view skips the slot holding 999, while the edit list shows it as an empty "Key:"
        // slot among four.
        stored.setKey(1, 999); // a key deleted since
        stored.setKey(2, keyId("Capital letters"));
        stored.add();
        start();

        choose(1, midlet.getiCmdEdit());
        assertEquals("Riddle: Bank\n(P) My mother's name\n(F) Capital letters\n",
            text(waitFor(midlet.getiWinViewRiddle())));
        press(midlet.getiCmdEdit());
        assertArrayEquals(new String[] { "Riddle: Bank", "(P) My mother's name", "Key:", "(F) Capital letters",
            "Key:" }, rows(waitFor(midlet.getiWinEditRiddle())));
    }

    @Test
    public void editRenamesAndFillsAndClearsSlots() throws Exception {
        newRiddle("Web");
        List edit = midlet.getiWinEditRiddle();
        // A new riddle shows its name row and four empty slots.
        assertArrayEquals(new String[] { "Riddle: Web", "Key:", "Key:", "Key:", "Key:" }, rows(edit));

        choose(0, midlet.getiCmdEdit());
        TextBox box = waitFor(midlet.getiWinSetRiddleName());
        // The name box opens filled with the current name, and a rename shows in both the edit
        // list and the riddle list.
        assertEquals("Web", box.getString());
        box.setString("Shop");
        press(midlet.getiCmdSave());
        waitFor(edit);
        assertEquals("Riddle: Shop", edit.getString(0));
        assertEquals("Shop", midlet.getiWinListRiddles().getString(1));

        choose(1, midlet.getiCmdEdit());
        List keys = waitFor(midlet.getiWinChooseKey());
        // The chooser has 20 rows with the new key and filter rows; in this screen Save on row 1
        // moves the filter on, and each filter keeps those two rows.
        assertEquals(20, keys.size());
        assertEquals("(U) American president", keys.getString(2));
        String[] filters = { "[Password]", "[Username]", "[Length]", "[Format]", "[no filter]" };
        int[] sizes = { 6, 6, 5, 9, 20 };
        for (int i = 0; i < filters.length; i++) {
            choose(1, midlet.getiCmdSave());
            assertEquals(filters[i], keys.getString(1));
            assertEquals(sizes[i], keys.size());
        }

        // A key made from the chooser returns to it with the new key at row 2, and the type list
        // keeps its selection.
        choose(0, midlet.getiCmdSave());
        List type = waitFor(midlet.getiWinSetKeyType());
        choose(1, midlet.getiCmdSave());
        TextBox name = waitFor(midlet.getiWinSetKeyName());
        name.setString("My dog");
        press(midlet.getiCmdSave());
        waitFor(keys);
        assertEquals("(U) My dog", keys.getString(2));
        assertEquals(1, type.getSelectedIndex());

        // Choosing a key fills the slot opened and returns to the edit list.
        choose(2, midlet.getiCmdSave());
        waitFor(edit);
        choose(2, midlet.getiCmdEdit());
        waitFor(keys);
        choose(row(keys, "(F) Capital letters"), midlet.getiCmdSave());
        waitFor(edit);
        assertArrayEquals(new String[] { "Riddle: Shop", "(U) My dog", "(F) Capital letters", "Key:", "Key:" },
            rows(edit));
        // The keys are stored in slots 0 and 1, the order of the filled slots.
        assertEquals(keyId("My dog"), stored("Shop").getKey(0));
        assertEquals(keyId("Capital letters"), stored.getKey(1));

        choose(1, midlet.getiCmdEdit());
        waitFor(keys);
        // None empties the slot, and the remaining key moves to stored slot 0 with 0 after it.
        press(midlet.getiCmdNone());
        waitFor(edit);
        assertEquals("Key:", edit.getString(1));
        assertEquals(keyId("Capital letters"), stored("Shop").getKey(0));
        assertEquals(0, stored.getKey(1));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheRiddle() throws Exception {
        newRiddle("Old");
        press(midlet.getiCmdBack());
        List list = waitFor(midlet.getiWinListRiddles());
        // Exit cancelled with Back leaves the list and its riddle unchanged.
        press(midlet.getiCmdExit());
        waitFor(midlet.getiWinConfirm());
        press(midlet.getiCmdBack());
        waitFor(list);

        choose(1, midlet.getiCmdDelete());
        // The confirmation quotes the riddle name and offers only Back and Delete; Back keeps the
        // record.
        assertEquals("Delete this riddle:\nOld?", waitFor(midlet.getiWinConfirm()).getString());
        assertEquals(java.util.Arrays.asList("Back", "Delete"), commands(midlet.getiWinConfirm()));
        press(midlet.getiCmdBack());
        waitFor(list);
        assertEquals(1, records("Passmetic$Riddle"));

        // Delete is pressed again from the list with row 1 still selected.
        press(midlet.getiCmdDelete());
        waitFor(midlet.getiWinConfirm());
        press(midlet.getiCmdDelete());
        waitFor(list);
        assertArrayEquals(new String[] { "<new riddle>" }, rows(list));
        assertEquals(0, records("Passmetic$Riddle"));
    }

    @Test
    public void aboutShowsTheHelpWithNameAndVersion() throws Exception {
        press(midlet.getCmdAbout());
        // About is titled with the name and version, and its text opens the help.
        assertEquals("P@ssmetic 1.0.0", waitFor(midlet.getiWinShowAbout()).getTitle());
        assertTrue(text(midlet.getiWinShowAbout()).startsWith("P@ssmetic helps you memorize"));
        press(midlet.getiCmdBack());
        waitFor(midlet.getiWinListRiddles());
    }
}
