/*
 * Drives the riddle list through two confirmations. It shows that Back on a confirm screen returns
 * to the list, and that Exit is asked first and, once confirmed, ends the MIDlet.
 */
package com.ro.passmetic;

import static com.ro.passmetic.Phone.*;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit ends the MIDlet, and the phone with it, so it runs in a JVM of its own. */
public class ExitTest {

    @Test
    public void exitAsksFirstThenEndsTheMidlet() throws Exception {
        start();
        newRiddle("Bank");
        press(midlet.getiCmdBack());
        waitFor(midlet.getiWinListRiddles());
        // A delete cancelled with Back returns to the riddle list.
        choose(1, midlet.getiCmdDelete());
        waitFor(midlet.getiWinConfirm());
        press(midlet.getiCmdBack());
        waitFor(midlet.getiWinListRiddles());

        press(midlet.getiCmdExit());
        // The exit confirmation offers only Back and Exit.
        assertEquals("Exit P@ssmetic?", waitFor(midlet.getiWinConfirm()).getString());
        assertEquals(Arrays.asList("Back", "Exit"), commands(midlet.getiWinConfirm()));
        press(midlet.getiCmdBack());
        waitFor(midlet.getiWinListRiddles());

        press(midlet.getiCmdExit());
        waitFor(midlet.getiWinConfirm());
        press(midlet.getiCmdExit());
        // Once Exit is confirmed, the bridge has no context left for the MIDlet.
        assertNull(MIDletBridge.getMIDletContext(midlet));
    }
}
