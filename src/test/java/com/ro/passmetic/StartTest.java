package com.ro.passmetic;

import static com.ro.passmetic.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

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

    @Test
    public void exitAsksFirstThenEndsTheMidlet() throws Exception {
        start();
        press(midlet.getiCmdExit());
        assertEquals("Exit P@ssmetic?", waitFor(midlet.getiWinConfirm()).getString());
        press(midlet.getiCmdBack());
        waitFor(midlet.getiWinListRiddles());

        press(midlet.getiCmdExit());
        waitFor(midlet.getiWinConfirm());
        press(midlet.getiCmdExit());
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
