package com.ro.passmetic;

import com.ro.me.db.ListLink;
import com.ro.me.db.Param;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

/**
 * Automated some actions
 * Make some KDB related actions
 */
public class Action {

	/**  
	 * Used with param midlet property lang to flag English language
	 */
	private static int ENGLISH = 0;
	/**
	 * Used with param midlet property lang to flag French language
	 */		
	private static int FRENCH = 1;
	/**
	 * Current language used in app
	 */
	private int lang;
	
	/**
	 * App Parameter dbase
	 */
	private Param param;
		
	/**
	 * DBs for Key & riddle
	 */
	private Key key;
	private Riddle riddle;
	
	/**
	 * Links viewable item to keys or riddle records
	 */
	private ListLink llListKeys;
	private ListLink llListRiddles;
	private ListLink llChooseKey;
	
	/**
	 * Used as filter to list only keys of this type
	 */
	private int filterKeyType;
		
	/**
	 * Midlet's reference
	 */
	private Passmetic midlet;
	
	/**
	 * Used to remember winIfConfirm displayable
	 */
	 Displayable __winIfConfirm;

	/**
	 * Used to remember the command showConfirm added to the alert
	 */
	 Command __cmdIfConfirm;

	/**
	 * Flags used in Key choice
	 */
	private boolean choosingKey;
	
	/**
	 * Demo usage vs full usage
	 */
	private boolean demo;
	
	// ////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////
	/**
	 * CONSTRUCTOR
	 * @param midlet Passmetic
	 */
	// ////////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////////
	public Action(Passmetic midlet) {

		// Keeps midlet reference
		this.midlet = midlet;
		
		// Loads application parameters
		param = new Param();
		// The second argument is passed as true for all three stores; the lang and demo values
		// read below come from this store, defaulting to English and demo.
		param.open("Passmetic$Param", true);
		lang = param.get("lang", ENGLISH);
				
		// Loads keys
		key = new Key();
		key.open("Passmetic$Key", true);
		// A next available id of 1 is taken to mean the key store holds no records yet, so the
		// sample keys are loaded only on that first run.
		if (key.getNextAvailableId() == 1) {
			
			// first time, our db is void so we load it with...	
			// ...some sample keys (dbase loader)
			key.load(new DataSource());
		}
		
		// Loads riddles
		riddle = new Riddle();
		riddle.open("Passmetic$Riddle", true);
	
		// What kind of usage?
		demo = param.get("demo", 1) == 1 ? true : false;
		
		// Creates link vectors
		llListKeys = new ListLink();
		llListRiddles = new ListLink();
		llChooseKey = new ListLink();
		
		// No filter for key's types
		filterKeyType	= -1;
		
		// Not choosing any key yet
		choosingKey	= false;	
	}
	
	// ////////////////////////////////////////////////////////////
	/**
	 * Get active language
	 * @return int
	 */
	// ////////////////////////////////////////////////////////////	
	public int getLang() {
		
		return lang;
	}
	
	// ////////////////////////////////////////////////////////////
	/**
	 * Get riddle preprendtext (Translation)
	 * @return String
	 */
	// ////////////////////////////////////////////////////////////			
	public String getTT() {
		
		return "p@m: ";
	}
	
	// ////////////////////////////////////////////////////////////
	/**
	 * @return True if usage is demo
	 */
	// ////////////////////////////////////////////////////////////	
	public boolean getDemo() {
		
		return demo;
	}
	
	// ////////////////////////////////////////////////////////////
	/**
	 * Sets active language
	 * @param lang int
	 */
	// ////////////////////////////////////////////////////////////	
	public void setLang(int lang) {
		
		this.lang = lang == FRENCH ? FRENCH : ENGLISH;
	}
	
	// ////////////////////////////////////////////////////////////
	/**
	 * Selects String by current language
	 * @return String
	 */
	// ////////////////////////////////////////////////////////////	
	public String which(String en, String fr) {
		
		return lang == FRENCH ? fr : en;
	}
	
	// ////////////////////////////////////////////////////////////
	/**
	 * Returns the String as is, without translation
	 * @return String
	 */
	// ////////////////////////////////////////////////////////////	
	public String which(String en) {
		
		// @todo: translate
		return en;
	}
	
	// ////////////////////////////////////////////////////////////
	/**
	 * Called at app startup
	 */
	// ////////////////////////////////////////////////////////////
	public void start() {				
	}
	
	// ////////////////////////////////////////////////////////////
	/**
	 * Called at app startup after start and before entering loop
	 */
	// ////////////////////////////////////////////////////////////	
	public void resume() {				
	}		
		
	// ////////////////////////////////////////////////////////////
	/**
	 * Initialise controls and such types of stuff
	 */
	// ////////////////////////////////////////////////////////////
	public void init() {						
	}
	
	// ////////////////////////////////////////////////////////////
	/**
	 * Loads and sets Displayable items
	 * @param d Displayable
	 */
	// ////////////////////////////////////////////////////////////
	public void init(Displayable d) {
		
		if (d == midlet.getiWinListKeys()) {
			
			// Loads List item elements from database records
			List l = (List) d;
			//  Resets list items
			while (l.size() > 0) {
				l.delete(0);
			}					
			// Resets llListKeys
			llListKeys.deleteAll();					
			// Adds add new Key
			l.append(which("<new key>", "<ajouter cl\u00e9>"), null);
			// Row 0 of the list is the new-key entry, stored as id 0 in llListKeys so list index
			// and link index stay aligned.
			llListKeys.append(0);
			// Adds key filter selector
			if (filterKeyType == -1) { // no filter set
				l.append(which("[no filter]", "[aucun filtrage]"), null);				
			} else {				
				l.append("[" + keyType2Name(filterKeyType) + "]", null);
			}
			// Row 1 is the filter selector, stored as id -1; real key ids start at row 2, which is
			// why edit and delete test the selected index against 1.
			llListKeys.append(-1);
			// Adds the ListItems from dbase			
			for (key.firstByName(filterKeyType); key.isEOF() == false ; key.next()) {
				if (filterKeyType == -1) { // all keys					
					// With no filter every type is mixed, so the type code prefix is shown; with a
					// filter all rows share one type and only the name is shown.
					l.append(keyType2Code(key.getType()) + key.getName(), null);					
				} else {
					l.append(key.getName(), null);							
				}				
				// note position current key id
				llListKeys.append(key.getId());
				
			} // for key			
		
		} else if (d == midlet.getiWinSetKeyType()) {
			
			// Sets unique key type for current winSetKeytype
			List l = (List) d;
			// The key type value is used directly as the list index, so the order of entries in
			// this list must match the Key type constants.
			l.setSelectedIndex(key.getType(), true);						
		
		} else if (d == midlet.getiWinSetKeyName()) {
			
			// Sets the key name
			TextBox t = (TextBox) d;
			t.setString(key.getName());
		
		} else if (d == midlet.getiWinListRiddles()) {
			
			// Loads List item elements from database records
			List l = midlet.getiWinListRiddles();
			//	Resets list items
			while (l.size() > 0) {
				l.delete(0);
			}					
			// Resets llListRiddles
			llListRiddles.deleteAll();					
			// Adds add new riddle
			l.append(which("<new riddle>", "<ajouter \u00e9nigme>"), null);
			// Only row 0 is reserved here, so riddle ids start at row 1 and the riddle handlers
			// test the selected index against 0.
			llListRiddles.append(0);
			// Adds the ListItems from dbase						
			for (riddle.firstByName(false); riddle.isEOF() == false ; riddle.next()) {
				l.append(riddle.getName(), null);							
				// note position current riddle id
				llListRiddles.append(riddle.getId());				
			} // for riddle				
			
		} else if (d == midlet.getiWinViewRiddle()) {
			
			// Sets riddle name and keys answers			
			String riddleMessage = "";				
			
			riddleMessage += which("Riddle: ", "\u00c9nigme: ") + riddle.getName() + "\n";
			
			for (int i = 0; i < Riddle.NB_MAX_KEYS; i++) {
				
				// A slot value of 0 or less means no key is assigned to that slot; a key
				// deleted since is left out. Reading a slot's key moves the shared key
				// cursor, so whatever key was current before this screen is replaced.
				if (riddle.getKey(i) > 0 && key.read(riddle.getKey(i))) {
					
					// e.g. (P) My mother's name
					riddleMessage += keyType2Code(key.getType()) + key.getName() + "\n";
				}
			}		
			((StringItem) ((Form) d).get(0)).setText(riddleMessage);
								
		} else if (d == midlet.getiWinViewKey()) {
			
			// Sets key type and key name			
			String keyMessage = "";				
			
			keyMessage += which("Key type: ", "Type de cl\u00e9: ") + keyType2Name(key.getType()) + "\n";
			keyMessage += which("", "") + key.getName();
			
			((StringItem) ((Form) d).get(0)).setText(keyMessage);
							
		} else if (d == midlet.getiWinEditRiddle()) {
			// our Displayable object is winEditRiddle,
			// which is a list of the riddle name
			// and key names for this riddle			
						
			// Loads List item elements from database records
			List l = midlet.getiWinEditRiddle();
			//	Resets list items
			while (l.size() > 0) {
				l.delete(0);
			}					
				
			// Set riddle name
			l.append(which("Riddle: ", "\u00c9nigme: ") + riddle.getName(), null);
			
			// Fill in all riddle keys
			for (int i = 0; i < Riddle.NB_MAX_KEYS; i++) {
				
				// a key deleted since shows as an empty slot
				if (riddle.getKey(i) > 0 && key.read(riddle.getKey(i))) {
					
					l.append(keyType2Code(key.getType()) + key.getName(), null);
					
				} else {
					
					// demo usage shows only the first 4 empty slots
					if (getDemo() == false || i < 4) {
						l.append(which("Key:", "Cl\u00e9:"), null);					
					}
				}
			}			

		} else if (d == midlet.getiWinSetRiddleName()) {
			// Sets the riddle name editable
			// in a TexBox
			TextBox t = (TextBox) d;
			t.setString(riddle.getName());						
			
		} else if (d == midlet.getiWinChooseKey()) {
		
			// Loads List item elements from database records
			List l = (List) d;
		
			//  Resets list items
			while (l.size() > 0) {
				l.delete(0);
			}					
		
			// Resets llChooseKey
			llChooseKey.deleteAll();					
		
			// Adds add new Key
			l.append(which("<new key>", "<ajouter cl\u00e9>"), null);
			llChooseKey.append(0);

			// Adds key type filter
			if (filterKeyType == -1) { // no filter set
				l.append(which("[no filter]", "[aucun filtrage]"), null);				
			} else {				
				l.append("[" + keyType2Name(filterKeyType) + "]", null);
			}
			llChooseKey.append(-1);
		
			// Adds the ListItems for each key from dbase			
			for (key.firstByName(filterKeyType); key.isEOF() == false; key.next()) {

				if (filterKeyType == -1) { // all keys					
					l.append(keyType2Code(key.getType()) + key.getName(), null);					
				} else {
					l.append(key.getName(), null);							
				}				
			
				// note position current key id
				llChooseKey.append(key.getId());
				
			} // for key			
		
		} else if (d == midlet.getiWinShowAbout()) {
		// Sets about Form message
            String aboutMessage = "";				
				
			aboutMessage += which("P@ssmetic helps you memorize your usernames and " + 
			"passwords by transforming them into simple riddles that " +
			"only you can solve.\n" +
			"\nFor example, you could have a riddle made of these keys :\n" +
			"(U) My favorite actress\n" +
			"(P) My mother's name\n" +
			"(F) Capital letters.\n" +
			"\nThe result to the riddle could be:\nUsername = 'madona'\n" +
			"Password = 'MARY'\n" +
			"\n(c) 2008, Alex Martin,\nAll rights reserved !\n" +
			"\nSend email or paypal donation to support@passmetic.example or goto passmetic.example for more help and newest versions with many options.\n\n",
			
			"P@ssmetic vous aide \u00e0 m\u00e9moriser vos noms d'usager et mots de passe en les " + 
			"transformant en de simples \u00e9nigmes dont vous seul(e) connaissez les r\u00e9ponses.\n" +
			"\nPar exemple, votre \u00e9nigme pourrait \u00eatre compos\u00e9e des cl\u00e9s suivantes :\n" +
			"(U) Mon actrice pr\u00e9f\u00e9r\u00e9e\n" +
			"(P) Le nom de ma m\u00e8re\n" +
			"(F) En lettres majuscules\n" +
			"\nLe r\u00e9sultat pourrait \u00eatre:\nUsager = 'madona'\n" +
			"Passe = 'MARIE'\n" +
			"\n(c) 2008, Alex Martin,\nTous droits r\u00e9serv\u00e9s !\n" +
			"\nEnvoyez un courriel ou un don paypal \u00e0 support@passmetic.example ou " +
			"aller \u00e0 passmetic.example pour obtenir de l'aide et une version r\u00e9cente avec beaucoup d'autres options.\n\n");
				
			((StringItem) ((Form) d).get(0)).setText(aboutMessage);
			
		} else if (d == midlet.getiWinEditSettings()) {
			
			// Get lang from params
			// and set coice selected index
			ChoiceGroup cgLang = (ChoiceGroup) midlet.getiWinEditSettings().get(0);
			// The language value is used as the choice index, so the choice order must be English
			// then French, matching ENGLISH = 0 and FRENCH = 1.
			cgLang.setSelectedIndex(getLang(), true);
		} 
	}

	// ////////////////////////////////////////////////////////////
	/**
	 * Loads and sets Items
	 * @param i Item
	 */
	// ////////////////////////////////////////////////////////////
	public void init(Item i) {
		
	}
	
	// ////////////////////////////////////////////////////////////
	/**
	 * Do actions for current command and displayable
	 * @param c Command
	 * @param d Displayable
	 * @return true if prcess loaded data
	 */
	// ////////////////////////////////////////////////////////////
	public boolean process(Command c, Displayable d) {	
		// default implementation, process and init
		return process(c, d, false);	
	}
	
	// ////////////////////////////////////////////////////////////
	/**
	 * Do actions for current command and displayable
	 * @param c Command
	 * @param d Displayable
	 * @param confirmed Command already confirmed?
	 * @return true if process loaded data
	 */
	// ////////////////////////////////////////////////////////////
	public boolean process(Command c, Displayable d, boolean confirmed) {
		
		//	Main menu loads list of keys
		if (d == midlet.getiWinListKeys()) {
		
			// on List item selected = SELECT_COMMAND
			List l = (List) d;
			
			if (c == List.SELECT_COMMAND || c == midlet.getiCmdEdit()) {
			
				// remember: filter is first of Keys
				if (l.getSelectedIndex() <= 1) {

					if (l.getSelectedIndex() == 1) { // filter					

						// The filter cycles from -1 through each type up to Key.FORMAT and then
						// wraps to -1; this assumes the type constants are consecutive from 0.
						if (++filterKeyType > Key.FORMAT) {
							filterKeyType = -1; // no filter					
						}
						// deletes all
						init(midlet.getiWinListKeys());
						// and recreate with new filter
						midlet.getiWinListKeys().setSelectedIndex(1, true);						
						// The list is rebuilt, so the filter row is selected again to keep the
						// cursor on it for the next press.
						return true;										
					
					}

					// adds a new key 
					key.raz();
					key.setType(Key.SECRETPWD);
					// default key's name is just a string and key's ID name
					key.setName(which("Key ", "Cle ") + String.valueOf(key.getNextAvailableId()));
					
					if (key.add()) {


					    if (filterKeyType == -1) {
						// New keys are inserted at row 2, right after the two fixed rows, and the
						// link vector is updated at the same index to keep both aligned.
						l.insert(2, keyType2Code(key.getType()) + key.getName(), null);
                                            } else {
						l.insert(2, key.getName(), null);							
                                            }
						llListKeys.insert(2, key.getId());
						l.setSelectedIndex(2, true);
					}				
				
					// Process next screen and init fields
					choosingKey = false;
					if (midlet.getiWinSetKeyType() != null) {
						init(midlet.getiWinSetKeyType());					
					}		
					if (midlet.getiWinSetKeyName() != null) {					
						init(midlet.getiWinSetKeyName());					
					} else {
						// The getter without i is called only for its side effect of creating the
						// screen, so getiWinSetKeyName below returns a non-null box.
						midlet.getWinSetKeyName();
					}				
					
					// The name box is emptied so the user types a fresh name rather than editing
					// the default one.
					midlet.getiWinSetKeyName().setString("");				
					
					// Displays next screen
					midlet.switchDisplayable(null, midlet.getWinSetKeyType());
					
					return true;

				} else { // edit existing Key
				
					// The list index maps to a record id through llListKeys; this is only valid
					// because rows and link entries are kept in step.
					key.read(llListKeys.get(l.getSelectedIndex()));
					// Process next screen and init fields
					choosingKey = false;
					if (midlet.getiWinViewKey() != null) {
						init(midlet.getiWinViewKey());
					}
					if (midlet.getiWinSetKeyType() != null) {
						init(midlet.getiWinSetKeyType());
					}
				
					if (midlet.getiWinSetKeyName() != null) {
						init(midlet.getiWinSetKeyName());
					} else {
						midlet.getWinSetKeyName();
					}					
				
				}
			
			} else if (c == midlet.getiCmdDelete() && 
				l.getSelectedIndex() > 1) { // Do not delete NEW_KEY or filter

				// Warn before acting
				if (!confirmed) {
					// Try to remove and go to confirm screen					
					key.read(llListKeys.get(l.getSelectedIndex()));
					// The key is read before confirming so its id is still current when the
					// confirmed call runs the delete branch.
					showConfirm(which("Delete this key:\n", "Supprimer cette cl\u00e9:\n") 
							+ key.getName() + "?", c, d);	
					return true;
				} else {
					int i;
					// erase key			
					if ((i = llListKeys.find(key.getId())) > -1) { // found
						// removes item from displayed list
						l.delete(i);
						// and llListKeys
						llListKeys.delete(i);										
						// reselect nearest key
						if (l.size() > 1) {
							// After removal the previous row is selected, e.g. deleting row 3
							// selects row 2.
							l.setSelectedIndex( Math.min(l.size(), i - 1), true);
						}					
					}
					key.delete();
				} 
			}
		
		} else if (d == midlet.getiWinSetKeyType()) { // needed for edit Key
				
			// Update key type then update key
			if (c == List.SELECT_COMMAND || c == midlet.getiCmdSave()) {
				
				List l = (List) d;				
					// sets field and update dbs
					key.setType(l.getSelectedIndex());
					key.update();
					
					// just to update our Records list
					if (choosingKey) {
						// update iWinChooseKey			
						if (filterKeyType == -1) {
							// When choosing a key, only the choose list shows this key, so that
							// row is relabelled instead of the main key list.
							midlet.getiWinChooseKey().set(llChooseKey.find(key.getId()), 
								keyType2Code(key.getType()) + key.getName(), null);
						} else {
							midlet.getiWinChooseKey().set(llChooseKey.find(key.getId()), 
									key.getName(), null);
						}
					} else {
						// update iWinListKeys						
						// if filter, don't use the key type
						if (filterKeyType == -1) {
							// The label format must match the one used in init, prefixed only when
							// no filter is set.
							midlet.getiWinListKeys().set(llListKeys.find(key.getId()), 
									keyType2Code(key.getType()) + key.getName(), null);
						} else {
							midlet.getiWinListKeys().set(llListKeys.find(key.getId()), 
									key.getName(), null);
						}
					} 
				
			} else if (c == midlet.getiCmdBack() && choosingKey) {
				// go back to choose screen
				midlet.switchDisplayable(null, midlet.getiWinChooseKey());				
				return true;
				
			}
			
		} else if (d == midlet.getiWinSetKeyName()) { // needed for edit Key
				
			// Update key name then update key
			if (c == midlet.getiCmdSave()) {
			
				TextBox t = (TextBox) d;			
					// sets field and update dbs
					key.setName(t.getString());
					// After the name is saved, the row label is refreshed so the list matches the
					// record even if the store later reorders records.
					key.update();										
					
					// update refreshes our Records list
					// not really needed but dbase will sort records
					// so it's good to have updated labels
					if (choosingKey) {
						// update iWinChooseKey			
						if (filterKeyType == -1) {
							midlet.getiWinChooseKey().set(llChooseKey.find(key.getId()), 
									keyType2Code(key.getType()) + key.getName(), null);
						} else {
							midlet.getiWinChooseKey().set(llChooseKey.find(key.getId()), 
									key.getName(), null);
						}
						// only one choice, go back to choose screen
						midlet.switchDisplayable(null, midlet.getiWinChooseKey());				
						// A key created from the choose screen ends its edit flow here and returns
						// to that screen instead of the key list.
						return true;
						
					} else {
						// update iWinListKeys			
						// if filter, don't use the key type
						if (filterKeyType == -1) {
							midlet.getiWinListKeys().set(llListKeys.find(key.getId()), 
									keyType2Code(key.getType()) + key.getName(), null);
						} else {
							midlet.getiWinListKeys().set(llListKeys.find(key.getId()), 
									key.getName(), null);
						}
					}
					
			} else if (c == midlet.getiCmdBack() && choosingKey) {
					
				// go back to choose screen
				midlet.switchDisplayable(null, midlet.getiWinChooseKey());				
				return true;
			}
					
		} else if (d == midlet.getiWinListRiddles()) {
					
			// on List item selected = SELECT_COMMAND
			List l = (List) d;

			if (c == List.SELECT_COMMAND || c == midlet.getiCmdEdit()) {

				if (l.getSelectedIndex() <= 0) { // NEW_RIDDLE			
					
					// In demo mode, more than two stored riddles means no new riddle is created
					// and the about screen is shown instead.
					if (getDemo() && riddle.getNumRecords() > 2) {
						// in demo usage the number of
						// riddles is limited,
						// instead just show about message
						midlet.switchDisplayable(null, midlet.getWinShowAbout());
						return true;		
					}
					
					// insert a new KeyRec in riddles dbase
					riddle.raz();
					// default riddle's name is a String & riddle's unique ID
					riddle.setName(which("Riddle ", "Enigme ") + String.valueOf(riddle.getNextAvailableId()));
					
					if (riddle.add()) {
						// New riddles go to row 1, right after the fixed new-riddle row, with the
						// link vector kept in step.
						l.insert(1, riddle.getName(), null);					
						llListRiddles.insert(1, riddle.getId());
						l.setSelectedIndex(1, true);
					}
				
					// Process next screen and init fields
					if (midlet.getiWinEditRiddle() != null) {						
						init(midlet.getiWinEditRiddle());
					} else {
						midlet.getWinEditRiddle();				
					}				
					if (midlet.getiWinSetRiddleName() != null) {
						init(midlet.getiWinSetRiddleName());					
					} else {
						midlet.getWinSetRiddleName();
					}				
	
					midlet.getiWinSetRiddleName().setString("");
				
					// Displays next screen
					midlet.switchDisplayable(null, midlet.getiWinSetRiddleName());
					// Row 1 of the edit list is the first key slot; it is preselected for when the
					// user returns from naming the riddle.
					midlet.getiWinEditRiddle().setSelectedIndex(1, true);
				
					return true;

				} else { // Edit existing riddle
					
					riddle.read(llListRiddles.get(l.getSelectedIndex()));

					// Process next screen and init fields
					if (midlet.getiWinViewRiddle() != null) {
						init(midlet.getiWinViewRiddle());
					} else {
						midlet.getWinViewRiddle();
					}				
					if (midlet.getiWinEditRiddle() != null) {
						init(midlet.getiWinEditRiddle());
					} else {
						midlet.getWinEditRiddle();					
					}
				}
						
			} else if (c == midlet.getiCmdDelete() && l.getSelectedIndex() > 0) { 
				// Do not delete NEW_RIDDLE			
				// Warn before acting
				if (!confirmed) {
					
					// Try to remove and go to confirm screen					
					riddle.read(llListRiddles.get(l.getSelectedIndex()));
					showConfirm(which("Delete this riddle:\n", "Supprimer cette \u00e9nigme:\n") + riddle.getName() + "?", c, d);	
					return true;
				} else {
					int i;
					// erase riddle		
					if ((i = llListRiddles.find(riddle.getId())) > -1) { // found	
						// removes item from displayed list
						l.delete(i);
						// and llListRiddles
						llListRiddles.delete(i);										
						// reselect nearest riddle
						if (l.size() > 1) {
							l.setSelectedIndex( Math.min(l.size(), i - 1), true);
						}		
					}
					riddle.delete();
				}				
			} else if (c == midlet.getiCmdExit()) { 
			
				if (confirmed) {
					// Quit application
					midlet.exitMIDlet();
				} else {												
					showConfirm(which("Exit P@ssmetic?", "Quitter P@ssm\u00e9tic?"), c, d);	
					return true;
				}
			
			} else if (c == midlet.getiCmdKeys() && midlet.getiWinListKeys() != null) {					
				// refresh List elements
				init(midlet.getiWinListKeys());
			}
					
		} else if (d == midlet.getiWinEditRiddle()) {
				
			List l = (List) d;
		
			// SELECT_COMMAND is triggered when
			// selecting an item from this list
			if (c == List.SELECT_COMMAND || c == midlet.getiCmdEdit()) {
							
				// Row 0 of the edit list is the riddle name, so each key slot is the list index
				// minus 1.
				if (l.getSelectedIndex() == 0) { // Riddle name
					// User wants to update riddle name
					// just pops its screen
					if (midlet.getiWinSetRiddleName() != null) {
						init(midlet.getiWinSetRiddleName());
					}
					
					midlet.switchDisplayable(null, midlet.getWinSetRiddleName());
					return true;
				}
				
				// before calling chooseKey, if a filter is set
				// and the clicked slot already holds a key,
				// switch the filter to that key's type
				
				if (filterKeyType != -1 && riddle.getKey(l.getSelectedIndex() - 1) > 0) {
					
					// user is not choosing among empty slot, update
					// filterKeyType as clicked item
					if (key.read(riddle.getKey(l.getSelectedIndex() - 1))) {
						filterKeyType = key.getType();
					}			
					
				}
		
				// user wants an available Key 
				// goto this clicked item's associated
				// riddle list of choices to choose a Key 
				if (midlet.getiWinChooseKey() == null) {
					midlet.getWinChooseKey();
				} else {
					init(midlet.getiWinChooseKey());
				}
					
				// pre-select an existing key
				int riddleKeyId;
				if ((riddleKeyId = riddle.getKey(l.getSelectedIndex() - 1)) > 0) { //Key already assigned
					// make sur you're avoiding -1 selection for selected Index
					// if the Key id is not found in llChooseKey
					midlet.getiWinChooseKey().setSelectedIndex(Math.max(0, llChooseKey.find(riddleKeyId)), true);
				} else { // no key linked yet, pre-select [new key]
					midlet.getiWinChooseKey().setSelectedIndex(0, true);
				}
			
				midlet.switchDisplayable(null, midlet.getiWinChooseKey());					
				return true;
			
			}
		
	
		} else if (d == midlet.getiWinSetRiddleName()) { 
			
			// Riddle name
			if (c == midlet.getiCmdSave()) {
					
				TextBox t = (TextBox) d;			
					
				// sets riddle name
				riddle.setName(t.getString());
				riddle.update();
					
				// Updates riddle name shown in iWinEditRiddle	
				midlet.getiWinEditRiddle().set(0, which("Riddle: ", "\u00c9nigme: ") 
						+ riddle.getName(), null);					

				// update iWinListRiddles
				List l = midlet.getiWinListRiddles();				
				// This relies on the riddle list still selecting the riddle being edited, since
				// that row is relabelled by its selected index.
				l.set(l.getSelectedIndex(), riddle.getName(), null);
			}
			
		} else if (d == midlet.getiWinChooseKey()) {
									
			List l = (List) d;			
			if (c == List.SELECT_COMMAND || c == midlet.getiCmdSave()) {
			
				if (l.getSelectedIndex() == 0) { // NEW KEY		
									
					// adds a new key 
					key.raz();
					key.setType(Key.SECRETPWD);
					// default key's name is just a string and key's ID name
					key.setName(which("Key ", "Cle ") + String.valueOf(key.getNextAvailableId()));
					if (key.add()) {
						if (filterKeyType == -1) {
							l.insert(2, keyType2Code(key.getType()) + key.getName(), null);
						} else {
							l.insert(2, key.getName(), null);								
						}
						llChooseKey.insert(2, key.getId());
						l.setSelectedIndex(2, true);
					}				
					// Process next screen and init fields
					choosingKey = true;
					if (midlet.getiWinSetKeyType() != null) {
						init(midlet.getiWinSetKeyType());					
					}		
					if (midlet.getiWinSetKeyName() != null) {					
						init(midlet.getiWinSetKeyName());					
					} else {
						midlet.getWinSetKeyName();
					}				
					midlet.getiWinSetKeyName().setString("");				
					// Displays next screen
					midlet.switchDisplayable(null, midlet.getWinSetKeyType());
					
					return true;
					
					
				} else if (l.getSelectedIndex() == 1) { // change key type filter

					if (++filterKeyType > Key.FORMAT) {
										
						filterKeyType = -1; // no filter
					}
					// deletes all
					init(midlet.getiWinChooseKey());
					// and recreate with new filter
					midlet.getiWinChooseKey().setSelectedIndex(1, true);		

					return true;										

				} else { // Picked an existing key
				
					int pickedKeyId = llChooseKey.get(l.getSelectedIndex());
					// reads the picked key
					key.read(pickedKeyId);
					// and updates riddle dbase with clicked slot choosen keysId 
					// refer to winChooseKey Items for details
	
					// Listener needs to know to which riddle it's adding a key
					// iWinEditRiddle
					List iWinEditRiddle;
					if ((iWinEditRiddle = midlet.getiWinEditRiddle()) != null) {						
						
						// Updates Riddle key from form listener
						riddle.setKey(iWinEditRiddle.getSelectedIndex() - 1, 
								key.getId());
						riddle.update();
						// Updates Picked riddle slot item on screen
						iWinEditRiddle.set(iWinEditRiddle.getSelectedIndex(), 
						keyType2Code(key.getType()) + key.getName(), null);										
					}
				}
			
			} else if (c == midlet.getiCmdNone()) {
			
				List iWinEditRiddle;
				if ((iWinEditRiddle = midlet.getiWinEditRiddle()) != null) {										
				
					// The None command clears the slot by storing 0, the value init treats as
					// empty.
					riddle.setKey(iWinEditRiddle.getSelectedIndex() - 1, 0);
					riddle.update();
					// Updates Picked riddle slot item on screen 
					iWinEditRiddle.set(iWinEditRiddle.getSelectedIndex(),
					which("Key:", "Cl\u00e9:"), null);		
				
				}
			}
		
		} else if (d == midlet.getiWinConfirm()) {
					
			// Any command other than Back counts as confirmation; the original command was added
			// to the alert by showConfirm.
			if (c != midlet.getiCmdBack()) {

				// User confirmed action
				// Process what was aiming for
				// it's cancelled or done
				// so let the previous form
				// know that
				d.removeCommand(c);

				// Processes the confirmed action
				// windows displays return from delete
				midlet.switchDisplayable(null, __winIfConfirm);
				// and process command
				return process(c, __winIfConfirm, true);
			} else {
				// Cancelled: the command leaves the alert as well
				d.removeCommand(__cmdIfConfirm);
			}
					
		} else if (d == midlet.getiWinEditSettings()) {

			if (c == midlet.getiCmdSave()) {
			
				// Get lang from params
				// and set object lang
				ChoiceGroup cgLang = (ChoiceGroup) midlet.getiWinEditSettings().get(0);
				int theirLang = cgLang.getSelectedIndex();		
				if (theirLang != getLang()) {
						
					// Got change, set & save
					setLang(theirLang);
					param.set("lang", theirLang);
				}
			}
		} 
		return false;
	}
	
	// ////////////////////////////////////////////////////////////
	/** 
	 * Gets human formatted keyType code
	 * @param keyType int
	 * @return String
	 */
	// ////////////////////////////////////////////////////////////
	private String keyType2Code(int keyType) {				
		
		if (keyType == Key.SECRETPWD) {
			
			return which("(P) ", "(M) ");
				
		} else if (keyType == Key.SECRETUSER) {
			
			return which("(U) ", "(U) ");
				
		} else if (keyType == Key.LEN) {
			
			return which("(L) ", "(L) ");				

		} else if (keyType == Key.FORMAT) {
			
			return which("(F) ", "(F) ");				
		}
		
		// Unknown types get an empty prefix, so labels show just the name.
		return "";
		
	}

	// ////////////////////////////////////////////////////////////
	/**
	 * Gets human formatted keyType name 
	 * @param keyType int
	 * @return String
	 */
	// ////////////////////////////////////////////////////////////
	private String keyType2Name(int keyType) {				
		
		if (keyType == Key.SECRETPWD) {
			
			return which("Password", "Mot de passe");
				
		} else if (keyType == Key.SECRETUSER) {
			
			return which("Username", "Usager");
				
		} else if (keyType == Key.LEN) {
			
			return which("Length", "Longueur");				

		} else if (keyType == Key.FORMAT) {
			
			return which("Format", "Format");				
		}
		
		return "";
		
	}
	
	// ////////////////////////////////////////////////////////////
	/**
	 * Do actions for current command and displayable
	 * @param c Command
	 * @param i Item
	 * @return true if process loaded data
	 */
	// ////////////////////////////////////////////////////////////
	public boolean process(Command c, Item i) {
		// default implementation, process and init
		return process(c, i, false);	
	}
	
	
	// ////////////////////////////////////////////////////////////
	/**
	 * Do actions for current command and item
	 * @param c Command
	 * @param i Item
	 * @param confirmed Command already confirmed?
	 * @return true if prcess loaded data
	 */
	// ////////////////////////////////////////////////////////////
	public boolean process(Command c, Item i, boolean confirmed) {
				
		// The item is ignored and the command is sent to the current screen; confirmed is always
		// passed as false here.
		return process(c, midlet.getDisplay().getCurrent(), false);	
	}
	
	// ////////////////////////////////////////////////////////////
	/**
	 * Displays a confirm alert screen and diverge to winInfo after
	 * @param message String
	 */
	// ////////////////////////////////////////////////////////////
	public boolean showConfirm(String message, Command c, Displayable d) {
		
			Alert iWinConfirm = midlet.getWinConfirm();

			// pops-up alert, user confirm if wants to erase or not
			iWinConfirm.addCommand(c);
			__cmdIfConfirm = c;

			iWinConfirm.setType(AlertType.CONFIRMATION);
			iWinConfirm.setString(message);						
			// The calling screen is saved so the confirm branch of process can return to it and
			// replay the command.
			__winIfConfirm = d;				
			midlet.switchDisplayable(null, iWinConfirm);
			return true;
	}
	
	// ////////////////////////////////////////////////////////////
	/**
	 * Returns midlet version
	 * @return String
	 */
	// ////////////////////////////////////////////////////////////
	public String getVersion() {				
		
		return midlet.getAppProperty("MIDlet-Version");
	}
}
