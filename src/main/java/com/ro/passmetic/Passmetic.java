/*
 * Runs the application as a MIDP MIDlet. Each screen and command is created lazily by its get
 * method, which registers this object as the command listener and passes the screen to the Action
 * helper's init. commandAction lets the helper handle a command first; otherwise it moves between
 * screens using a fixed table keyed on the current screen. The riddle list is the starting point.
 * switchDisplayable records the screen each new screen replaced, so switchToPreviousDisplayable
 * can return to it.
 */
package com.ro.passmetic;

import java.util.Hashtable;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class Passmetic 
    extends 
        MIDlet 
    implements 
        CommandListener {
        
    /**
     * pauseApp sets this and the end of startApp clears it, so the next startApp resumes instead
     * of initializing again.
     */
    private boolean midletPaused = false;
    /**
     * This helper is built with this MIDlet. It supplies labels through which and getTT, gets the
     * first chance at every command, and receives each new screen through init.
     */
    private Action cmd;
    /**
     * Maps each screen to the screen that was current when it was last shown. Only one predecessor
     * is kept per screen, and a later put overwrites it.
     */
    private Hashtable __previousDisplayables = new Hashtable();
    private Command cmdBack;
    private Command cmdNone;
    private Command cmdSave;
    private Command cmdDelete;
    private Command cmdEdit;
    private Command cmdOK;
    private Command cmdSettings;
    private Command cmdExit;
    private Command cmdAbout;
    private Command cmdKeys;
    private Form winShowAbout;
    private StringItem txAbout;
    private List winListKeys;
    private Form winViewKey;
    private StringItem txKey;
    private Alert winConfirm;
    private TextBox winSetKeyName;
    private List winChooseKey;
    private List winEditRiddle;
    private TextBox winSetRiddleName;
    private List winSetKeyType;
    private Form winEditSettings;
    private ChoiceGroup choiceLanguage;
    private Form winViewRiddle;
    private StringItem txEquation;
    private List winListRiddles;
        
    /**
     * Only the helper is created here; each screen waits until its getter is first called.
     */
    public Passmetic() {
        cmd=new Action(this);
    }
    
    
    
    /**
     * These getters return the fields as they are, so each one is null until the matching lazy
     * getter has built it.
     */
    public Command getiCmdNone() { return cmdNone; }
    public Command getiCmdExit() { return cmdExit; }
    public StringItem getiTxAbout() { return txAbout; }
    public Command getiCmdSave() { return cmdSave; }
    public Command getiCmdDelete() { return cmdDelete; }
    public Command getiCmdBack() { return cmdBack; }
    public Command getiCmdEdit() { return cmdEdit; }
    public Command getiCmdKeys() { return cmdKeys; }
    public Form getiWinViewKey() { return winViewKey; }
    public Form getiWinViewRiddle() { return winViewRiddle; }
    public Alert getiWinConfirm() { return winConfirm; }
    public Form getiWinShowAbout() { return winShowAbout; }
    public Form getiWinEditSettings() { return winEditSettings; }
    public List getiWinListKeys() { return winListKeys; }
    public TextBox getiWinSetKeyName() { return winSetKeyName; }
    public List getiWinSetKeyType() { return winSetKeyType; }
    public List getiWinListRiddles() { return winListRiddles; }
    public List getiWinEditRiddle() { return winEditRiddle; }
    public TextBox getiWinSetRiddleName() { return winSetRiddleName; }
    public List getiWinChooseKey() { return winChooseKey; }
    
    
    /**
     * Switches back to the recorded predecessor of the screen on display. Nothing happens if
     * nothing is on display or no predecessor was recorded. Going back records a new entry too:
     * after A to B and back, B becomes A's predecessor.
     */
    private void switchToPreviousDisplayable() {
        Display display = getDisplay();
        Displayable nextDisplayable = display.getCurrent();
        if (nextDisplayable != null) {
            Displayable d = (Displayable) __previousDisplayables.get(nextDisplayable);
            if (d != null) {
                switchDisplayable(null, d);
            }
        }
    }
    
    /**
     * Runs only on the first startApp, never after a resume.
     */
    private void initialize() {
        cmd.init();
    }

    
    /**
     * Shows the riddle list before the helper's start hook runs.
     */
    public void startMIDlet() {
        switchDisplayable(null, getWinListRiddles());
        cmd.start();
    }
    
    
    /**
     * After a pause the riddle list is shown again, whatever screen was active before, and then
     * the helper's resume hook runs.
     */
    public void resumeMIDlet() {
        switchDisplayable(null, getWinListRiddles());
        cmd.resume();
    }
    
    
    public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
        Display display = getDisplay();
        Displayable currentDisplayable = display.getCurrent();
        // History is recorded only when both screens exist. So the first screen shown, and the
        // null target passed by exitMIDlet, add no entry.
        if (currentDisplayable != null && nextDisplayable != null) {
            __previousDisplayables.put(nextDisplayable, currentDisplayable);
        }
        if (alert == null) {
            display.setCurrent(nextDisplayable);
        } else {
            // With an alert, MIDP shows the alert first and moves to nextDisplayable once the
            // alert is dismissed.
            display.setCurrent(alert, nextDisplayable);
        }
    }
    
    
    
    public void commandAction(Command command, Displayable displayable) {
        
        // A true result means the helper has handled the command, and the screen table below is
        // skipped.
        if (cmd.process(command, displayable, false)) return;
        
        // Screens are matched by identity against the fields. A screen that was never built leaves
        // its field null, and its branch cannot match a real displayable.
        if (displayable == winChooseKey) {
            if (command == List.SELECT_COMMAND)
                winChooseKeyAction();
            else if (command==cmdBack)
                switchDisplayable(null, getWinEditRiddle());
            else if (command==cmdNone)
                switchDisplayable(null, getWinEditRiddle());
            else if (command==cmdSave)
                switchDisplayable(null, getWinEditRiddle());
        }
        
        else if (displayable == winConfirm) {
            // The confirmation alert has only Back. Back returns to whichever screen opened the
            // alert, found through the recorded history rather than a fixed target.
            if (command==cmdBack)
                switchToPreviousDisplayable();
        }
        
        else if (displayable == winEditRiddle) {
            if (command == List.SELECT_COMMAND)
                winEditRiddleAction();
            else if (command==cmdBack)
                switchDisplayable(null, getWinListRiddles());
            else if (command==cmdEdit) {
            }
        }
        
        else if (displayable == winEditSettings) {
            if (command==cmdBack)
                switchDisplayable(null, getWinListRiddles());
            else if (command==cmdSave)
                switchDisplayable(null, getWinListRiddles());
        }
        
        else if (displayable == winListKeys) {
            if (command == List.SELECT_COMMAND)
                winListKeysAction();
            else if (command==cmdBack)
                switchDisplayable(null, getWinListRiddles());
            else if (command==cmdDelete) {
            }
            else if (command==cmdEdit)
                switchDisplayable(null, getWinViewKey());
        }
        
        else if (displayable == winListRiddles) {
            // From the riddle list, Edit opens the riddle view, and Keys, Settings and About open
            // their own screens. Exit ends the MIDlet.
            if (command == List.SELECT_COMMAND)
                winListRiddlesAction();
            else if (command==cmdAbout)
                switchDisplayable(null, getWinShowAbout());
            else if (command==cmdDelete) {
            }
            else if (command==cmdEdit)
                switchDisplayable(null, getWinViewRiddle());
            else if (command==cmdExit)
                exitMIDlet();
            else if (command==cmdKeys)
                switchDisplayable(null, getWinListKeys());
            else if (command==cmdSettings)
                switchDisplayable(null, getWinEditSettings());
        }
        
        else if (displayable == winSetKeyName) {
            if (command==cmdBack)
                switchDisplayable(null, getWinListKeys());
            else if (command==cmdSave)
                switchDisplayable(null, getWinListKeys());
        }
        
        else if (displayable == winSetKeyType) {
            // Save on the key type list moves on to the key name box. A key is therefore edited in
            // this order: list, view (Edit), type (Edit), name (Save), and back to the list
            // (Save).
            if (command == List.SELECT_COMMAND)
                winSetKeyTypeAction();
            else if (command==cmdBack)
                switchDisplayable(null, getWinListKeys());
            else if (command==cmdSave)
                switchDisplayable(null, getWinSetKeyName());
        }
        
        else if (displayable == winSetRiddleName) {
            if (command==cmdBack)
                switchDisplayable(null, getWinEditRiddle());
            else if (command==cmdSave)
                switchDisplayable(null, getWinEditRiddle());
        }
        
        else if (displayable == winShowAbout) {
            if (command==cmdBack)
                switchDisplayable(null, getWinListRiddles());
        }
        
        else if (displayable == winViewKey) {
            if (command==cmdBack)
                switchDisplayable(null, getWinListKeys());
            else if (command==cmdEdit)
                switchDisplayable(null, getWinSetKeyType());
        }
        
        else if (displayable == winViewRiddle) {
            // For riddles, Edit on the list opens the view, and Edit on the view opens the riddle
            // editor. The riddle name box and the key chooser both return to the editor.
            if (command==cmdBack)
                switchDisplayable(null, getWinListRiddles());
            else if (command==cmdEdit)
                switchDisplayable(null, getWinEditRiddle());
        }
        
    }
    
    
    
    /**
     * The title joins a name chosen by cmd.which with the helper's version. Commands and the
     * listener are set before cmd.init sees the form, which is the same order every screen getter
     * follows.
     */
    public Form getWinShowAbout() {
        if (winShowAbout == null) {
            winShowAbout = new Form(
                cmd.which("P@ssmetic ", "P@ssm\u00e9tic ")
                +cmd.getVersion(),
                new Item[] { 
                    getTxAbout() 
                }
            );
            
            winShowAbout.addCommand(getCmdBack());
            
            winShowAbout.setCommandListener(this);
            
            cmd.init(winShowAbout);
        }
        
        return winShowAbout;
    }

    
    /**
     * Each command getter creates its command once and returns the same instance from then on.
     * commandAction depends on this because it compares commands by identity.
     */
    public Command getCmdBack() {
        if (cmdBack == null)
            cmdBack = new Command(cmd.which("Back", "Retour"), Command.BACK, 0);
        return cmdBack;
    }



    /**
     * The settings form holds only the language choice; Save and Back both lead to the riddle
     * list.
     */
    public Form getWinEditSettings() {
        if (winEditSettings == null) {
            winEditSettings = new Form(
                cmd.getTT()+cmd.which("Settings", "Param\u00e8tres"), 
                new Item[] { 
                    getChoiceLanguage() 
                }
            );
            
            winEditSettings.addCommand(getCmdSave());
            winEditSettings.addCommand(getCmdBack());
            
            winEditSettings.setCommandListener(this);
            
            cmd.init(winEditSettings);
        }
        
        return winEditSettings;
    }
    
    
    public StringItem getTxAbout() {
        if (txAbout == null)
            txAbout = new StringItem("", null);
        
        return txAbout;
    }
    
    
    /**
     * An exclusive choice with two language entries. Both selection flags start false and both
     * entries use the default font.
     */
    public ChoiceGroup getChoiceLanguage() {
        if (choiceLanguage == null) {
            choiceLanguage = new ChoiceGroup(
                cmd.which("Language", "Langue"), 
                Choice.EXCLUSIVE
            );
            choiceLanguage.append(cmd.which("English"), null);
            choiceLanguage.append(cmd.which("Fran\u00e7ais"), null);
            choiceLanguage.setSelectedFlags(new boolean[] { false, false });
            choiceLanguage.setFont(0, Font.getDefaultFont());
            choiceLanguage.setFont(1, Font.getDefaultFont());
        }
        
        return choiceLanguage;
    }
    
    
    public Command getCmdSave() {
        if (cmdSave == null)
            cmdSave = new Command(cmd.which("Save", "Enregistrer"), Command.OK, 0);
        
        return cmdSave;
    }

    
    /**
     * Because setSelectCommand is cmdEdit, selecting an item delivers cmdEdit to commandAction,
     * which opens the key view.
     */
    public List getWinListKeys() {
        if (winListKeys == null) {
            winListKeys = new List(
                cmd.getTT()+cmd.which("Keys", "Cl\u00e9s"), 
                Choice.IMPLICIT
            );
            
            winListKeys.addCommand(getCmdEdit());
            winListKeys.addCommand(getCmdDelete());
            winListKeys.addCommand(getCmdBack());
            
            winListKeys.setCommandListener(this);
            winListKeys.setFitPolicy(Choice.TEXT_WRAP_DEFAULT);
            winListKeys.setSelectCommand(getCmdEdit());
            
            cmd.init(winListKeys);
        }
        
        return winListKeys;
    }
    
    
    public void winListKeysAction() {
    }
    
    
    public Command getCmdDelete() {
        if (cmdDelete == null)
            cmdDelete = new Command(cmd.which("Delete", "Supprimer"), Command.ITEM, 1);
        
        return cmdDelete;
    }

    
    /**
     * The root screen, shown at start and at resume. Unlike the other screens, its title has no
     * getTT prefix. Selecting an item delivers cmdEdit, which opens the riddle view.
     */
    public List getWinListRiddles() {
        if (winListRiddles == null) {
            winListRiddles = new List(
                cmd.which("P@ssmetic riddles", "P@ssm\u00e9tic \u00e9nigmes"),
                Choice.IMPLICIT
            );
            
            winListRiddles.addCommand(getCmdEdit());
            winListRiddles.addCommand(getCmdDelete());
            winListRiddles.addCommand(getCmdKeys());
            winListRiddles.addCommand(getCmdSettings());
            winListRiddles.addCommand(getCmdAbout());
            winListRiddles.addCommand(getCmdExit());
            
            winListRiddles.setCommandListener(this);
            winListRiddles.setSelectCommand(getCmdEdit());
            
            cmd.init(winListRiddles);
        }
        
        return winListRiddles;
    }
    
    
    public void winListRiddlesAction() {
    }
    
    
    public Command getCmdEdit() {
        if (cmdEdit == null)
            cmdEdit = new Command(cmd.which("Edit", "\u00c9diter"), Command.ITEM, 0);
        
        return cmdEdit;
    }

    
    public List getWinEditRiddle() {
        if (winEditRiddle == null) {
            winEditRiddle = new List(
                cmd.getTT()+cmd.which("Riddle", "\u00c9nigme"),
                Choice.IMPLICIT
            );
            
            winEditRiddle.addCommand(getCmdEdit());
            winEditRiddle.addCommand(getCmdBack());
            
            winEditRiddle.setCommandListener(this);
            winEditRiddle.setSelectCommand(getCmdEdit());
            // The flags array is empty, matching the list's size, which is still zero items here.
            winEditRiddle.setSelectedFlags(new boolean[] { });
            
            cmd.init(winEditRiddle);
        }
        
        return winEditRiddle;
    }
    
    
    public void winEditRiddleAction() {
    }
    
    
    /**
     * The item order matches the Key type constants: index 0 Password is SECRETPWD, 1 Username is
     * SECRETUSER, 2 Length is LEN and 3 Format is FORMAT. Selecting an item delivers cmdSave,
     * which leads to the key name box.
     */
    public List getWinSetKeyType() {
        if (winSetKeyType == null) {
            winSetKeyType = new List(
                cmd.getTT()+cmd.which("Key type", "Type de cl\u00e9"), 
                Choice.IMPLICIT
            );
            
            winSetKeyType.append(cmd.which("Password", "Mot de passe"), null);
            winSetKeyType.append(cmd.which("Username", "Usager"), null);
            winSetKeyType.append(cmd.which("Length", "Longueur"), null);
            winSetKeyType.append(cmd.which("Format", "Format"), null);
            
            winSetKeyType.addCommand(getCmdSave());
            winSetKeyType.addCommand(getCmdBack());
            
            winSetKeyType.setCommandListener(this);
            winSetKeyType.setFitPolicy(Choice.TEXT_WRAP_DEFAULT);
            winSetKeyType.setSelectCommand(getCmdSave());
            winSetKeyType.setSelectedFlags(new boolean[] { 
                false, false, false, false
            });
            
            cmd.init(winSetKeyType);
        }
        
        return winSetKeyType;
    }
    
    
    /**
     * Branches on the selected index, which by the order built in getWinSetKeyType equals a Key
     * type constant.
     */
    public void winSetKeyTypeAction() {
        switch (getWinSetKeyType().getSelectedIndex()) {
            default:
        }
    }
    
    
    /**
     * The text box starts empty and accepts up to 100 characters of any kind.
     */
    public TextBox getWinSetKeyName() {
        if (winSetKeyName == null) {
            winSetKeyName = new TextBox(
                cmd.getTT()+cmd.which("Key", "Cl\u00e9"), 
                null, 100, TextField.ANY
            );
            
            winSetKeyName.addCommand(getCmdSave());
            winSetKeyName.addCommand(getCmdBack());
            
            winSetKeyName.setCommandListener(this);
            
            cmd.init(winSetKeyName);
        }
        
        return winSetKeyName;
    }

    
    public Alert getWinConfirm() {
        if (winConfirm == null) {
            winConfirm = new Alert(
                cmd.which("p@m: Confirm?", "p@m: Confirmation?"),
                null, 
                null, 
                AlertType.CONFIRMATION
            );
            
            winConfirm.addCommand(getCmdBack());
            
            winConfirm.setCommandListener(this);
            // Alert.FOREVER keeps the alert on screen until the user picks Back.
            winConfirm.setTimeout(Alert.FOREVER);
            
            cmd.init(winConfirm);
        }
        
        return winConfirm;
    }
    
    
    public TextBox getWinSetRiddleName() {
        if (winSetRiddleName == null) {
            winSetRiddleName = new TextBox(
                cmd.getTT()+cmd.which("Riddle name", "Nom de l'\u00e9nigme"), 
                null, 100, TextField.ANY
            );
            
            winSetRiddleName.addCommand(getCmdSave());
            winSetRiddleName.addCommand(getCmdBack());
            
            winSetRiddleName.setCommandListener(this);
            
            cmd.init(winSetRiddleName);
        }
        
        return winSetRiddleName;
    }
    
    
    public void winChooseKeyAction() {
    }
    
    
    /**
     * Save is the select command here. In commandAction, Save, Back and None all return to the
     * riddle editor.
     */
    public List getWinChooseKey() {
        if (winChooseKey == null) {
            winChooseKey = new List(
                cmd.getTT()+cmd.which("Choose a key", "Choisir une cl\u00e9"), 
                Choice.IMPLICIT
            );
            
            winChooseKey.addCommand(getCmdSave());
            winChooseKey.addCommand(getCmdBack());
            winChooseKey.addCommand(getCmdNone());
            
            winChooseKey.setCommandListener(this);
            winChooseKey.setSelectCommand(getCmdSave());
            
            cmd.init(winChooseKey);
        }
        
        return winChooseKey;
    }
    
    
    /**
     * The form shows a single plain string item, txEquation, under a prefixed title.
     */
    public Form getWinViewRiddle() {
        if (winViewRiddle == null) {
            winViewRiddle = new Form(
                cmd.getTT()
                +cmd.which("View a riddle", "Voir une \u00e9nigme"),
                new Item[] { 
                    getTxEquation() 
                }
            );
            
            winViewRiddle.addCommand(getCmdEdit());
            winViewRiddle.addCommand(getCmdBack());
            
            winViewRiddle.setCommandListener(this);
            
            cmd.init(winViewRiddle);
        }
        
        return winViewRiddle;
    }
    
    
    public StringItem getTxEquation() {
        if (txEquation == null)
            txEquation = new StringItem("", null, Item.PLAIN);
        
        return txEquation;
    }
    
    
    public Command getCmdKeys() {
        if (cmdKeys == null)
            cmdKeys = new Command(cmd.which("Keys", "Cl\u00e9s"), Command.SCREEN, 1);
        
        return cmdKeys;
    }
    
    
    public Command getCmdAbout() {
        if (cmdAbout == null)
            cmdAbout = new Command(cmd.which("About", "Info"), Command.SCREEN, 1);
        
        return cmdAbout;
    }

    
    /**
     * Priority 7 is a larger value than the 1 used by the other screen commands, so MIDP ranks
     * Exit below them.
     */
    public Command getCmdExit() {
        if (cmdExit == null)
            cmdExit = new Command(cmd.which("Exit", "Quitter"), Command.SCREEN, 7);
        
        return cmdExit;
    }
    
    
    public Command getCmdSettings() {
        if (cmdSettings == null)
            cmdSettings = new Command(cmd.which("Settings", "Param\u00e8tres"), Command.SCREEN, 1);
        
        return cmdSettings;
    }
    
    
    public Form getWinViewKey() {
        if (winViewKey == null) {
            winViewKey = new Form(
                cmd.getTT()+cmd.which("Key", "Cl\u00e9"),
                new Item[] { 
                    getTxKey()
                }
            );
            
            winViewKey.addCommand(getCmdEdit());
            winViewKey.addCommand(getCmdBack());
            
            winViewKey.setCommandListener(this);
            
            cmd.init(winViewKey);
        }
        
        return winViewKey;
    }
    
    
    public StringItem getTxKey() {
        if (txKey == null)
            txKey = new StringItem("", null);
        
        return txKey;
    }

    
    public Command getCmdNone() {
        if (cmdNone == null)
            cmdNone = new Command(cmd.which("None", "Aucun"), Command.SCREEN, 0);
        
        return cmdNone;
    }

    
    /**
     * This label is fixed text and is not passed through cmd.which.
     */
    public Command getCmdOK() {
        if (cmdOK == null)
            cmdOK = new Command("Ok", Command.OK, 0);
        return cmdOK;
    }
   

    /**
     * MIDP gives each MIDlet one Display, so every call returns the same object.
     */
    public Display getDisplay() {
        return Display.getDisplay(this);
    }
    
    
    /**
     * Clears the screen, runs destroyApp, and then reports the end to the platform.
     * notifyDestroyed comes last because the platform does not call destroyApp after it.
     */
    public void exitMIDlet() {
        switchDisplayable(null, null);
        destroyApp(true);
        notifyDestroyed();
    }
    
    
    /**
     * The platform calls this at launch and again after every pause; midletPaused selects which
     * path runs.
     */
    public void startApp() {
        if (midletPaused)
            resumeMIDlet();
        else {
            initialize();
            startMIDlet();
        }
        midletPaused = false;
    }
    
    
    public void pauseApp() {
        midletPaused = true;
    }
    
    
    public void destroyApp(boolean unconditional) {
    }


}
