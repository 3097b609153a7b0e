package com.ro.passmetic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator without a window, as the phone does, and presses its
 * commands.
 */
public final class Phone {

    /**
     * Shared by every test in the JVM; null until the first start.
     */
    public static Passmetic midlet;

    /**
     * Starts the MIDlet, or starts it again in the same phone, whose record stores are kept in
     * memory, and waits for its first screen.
     */
    public static Passmetic start() throws Exception {
        // The first call boots headless MicroEmulator with the manifest as JAD properties; later
        // calls restart the MIDlet in the same emulator, so the stores survive. The system class
        // loader lets the cast below work and lets tests share static fields such as
        // DataSource.keys.
        if (midlet == null) Headless.main(new String[] { "--usesystemclassloader",
            "--propertiesjad", "src/main/midlet/MANIFEST.MF", Passmetic.class.getName() });
        else ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        midlet = (Passmetic) MIDletBridge.getCurrentMIDlet();
        // Waits up to 250 × 20 ms, about 5 s, for a first screen to appear.
        for (int i = 0; i < 250 && current() == null; i++) Thread.sleep(20);
        waitFor(midlet.getiWinListRiddles());
        return midlet;
    }

    /** Presses <new riddle>, names it and ends on its edit list. */
    public static void newRiddle(String name) throws Exception {
        waitFor(midlet.getiWinListRiddles());
        choose(0, midlet.getiCmdEdit());
        TextBox box = waitFor(midlet.getiWinSetRiddleName());
        // A new riddle's name box starts empty.
        assertEquals("", box.getString());
        box.setString(name);
        press(midlet.getiCmdSave());
        waitFor(midlet.getiWinEditRiddle());
    }

    public static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Presses a command on the current screen, on the emulator's event thread as a key would. */
    public static void press(final Command c) throws Exception {
        // Taken before posting, so the command goes to the screen it was pressed on.
        final Displayable d = current();
        final Throwable[] thrown = new Throwable[1];
        final CountDownLatch done = new CountDownLatch(1);
        // callSerially runs it on the event thread; the latch gives it 5 s, and whatever it threw
        // is rethrown here so the test fails with it.
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                try {
                    midlet.commandAction(c, d);
                } catch (Throwable t) {
                    thrown[0] = t;
                }
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        if (thrown[0] instanceof Exception) throw (Exception) thrown[0];
        if (thrown[0] != null) throw (Error) thrown[0];
    }

    /** Chooses a row of the current list with the command it reports on selection. */
    public static void choose(int row, Command c) throws Exception {
        ((List) current()).setSelectedIndex(row, true);
        // The selection is set first because the command reads the selected row.
        press(c);
    }

    /** Waits until the emulator shows the screen, which it does on its own thread. */
    public static <T extends Displayable> T waitFor(T screen) throws InterruptedException {
        // Polls like start, up to about 5 s; assertSame then fails the test if another screen is
        // showing.
        for (int i = 0; i < 250 && current() != screen; i++) Thread.sleep(20);
        assertSame(screen, current());
        return screen;
    }

    public static String[] rows(List l) {
        String[] rows = new String[l.size()];
        for (int i = 0; i < rows.length; i++) rows[i] = l.getString(i);
        return rows;
    }

    public static int row(List l, String label) {
        // -1 when no row has this label.
        return java.util.Arrays.asList(rows(l)).indexOf(label);
    }

    public static String text(Form f) {
        // Expects item 0 of the form to be a StringItem.
        return ((StringItem) f.get(0)).getText();
    }

    /** The labels of the commands a screen offers, which MicroEmulator keeps package-private. */
    public static java.util.List<String> commands(Displayable d) throws Exception {
        // Reflection because the method is not public.
        Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        java.util.List<String> labels = new ArrayList<String>();
        for (Object c : (Vector<?>) getCommands.invoke(d)) labels.add(((Command) c).getLabel());
        return labels;
    }

    public static int records(String store) throws Exception {
        // Opening with false fails when the store does not exist.
        return RecordStore.openRecordStore(store, false).getNumRecords();
    }

    /** The stored key with this name, read, or null. */
    public static Key storedKey(String name) {
        Key key = new Key();
        key.open("Passmetic$Key", false);
        // Returns the Key still positioned on the match, so getType and getId read that record.
        for (key.first(); !key.isEOF(); key.next()) if (name.equals(key.getName())) return key;
        return null;
    }

    public static int keyId(String name) {
        // Throws NullPointerException when no key has the name.
        return storedKey(name).getId();
    }

    private Phone() {}
}
