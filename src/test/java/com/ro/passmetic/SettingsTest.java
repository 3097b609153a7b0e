/*
 * Tests the Settings screen, whose first item is a ChoiceGroup of languages. Save stores the
 * chosen row as text under "lang" in "Passmetic$Param", while Back keeps the stored value. The
 * stored language is applied on the next start, both to the riddle list labels and to the row
 * selected in Settings.
 */
package com.ro.passmetic;

import static com.ro.passmetic.Phone.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;

import org.junit.Test;

import com.ro.me.db.Param;

public class SettingsTest {

    /** Opens Settings from the riddle list, chooses a language and leaves with the command. */
    private ChoiceGroup choose(int language, Command leave) throws Exception {
        press(midlet.getCmdSettings());
        ChoiceGroup choice = (ChoiceGroup) waitFor(midlet.getiWinEditSettings()).get(0);
        choice.setSelectedIndex(language, true);
        press(leave == null ? midlet.getiCmdSave() : leave);
        waitFor(midlet.getiWinListRiddles());
        return choice;
    }

    /**
     * Reads the stored language, or "none" when it is absent.
     */
    private static String storedLang() {
        Param param = new Param();
        param.open("Passmetic$Param", false);
        return param.get("lang", "none");
    }

    @Test
    public void saveStoresTheChosenLanguageForTheNextStart() throws Exception {
        start();
        press(midlet.getCmdSettings());
        // On the first visit the first language is selected.
        assertEquals(0, ((ChoiceGroup) waitFor(midlet.getiWinEditSettings()).get(0)).getSelectedIndex());
        press(midlet.getiCmdBack());
        waitFor(midlet.getiWinListRiddles());

        choose(1, null);
        assertEquals("1", storedLang());
        choose(0, null);
        assertEquals("0", storedLang());
        // Leaving with Back after choosing 1 keeps "0" stored.
        choose(1, midlet.getiCmdBack());
        assertEquals("0", storedLang());

        choose(1, null);
        // After a restart the list labels are in French and Settings opens on language 1.
        start();
        assertEquals("<ajouter \u00e9nigme>", midlet.getiWinListRiddles().getString(0));
        press(midlet.getCmdSettings());
        assertEquals(1, ((ChoiceGroup) waitFor(midlet.getiWinEditSettings()).get(0)).getSelectedIndex());
    }
}
