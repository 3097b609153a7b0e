package com.ro.passmetic;

// ////////////////////////////////////////////////////////////
// ////////////////////////////////////////////////////////////
/**
 * This class implements a source of data for the DBase.
 * Aims to be used as example of data origin but you may implement
 * any source of data even if beyond the containing class/jar/jad.
 * 
 */
// ////////////////////////////////////////////////////////////
// ////////////////////////////////////////////////////////////
public class DataSource {

	// data is a set of couple keyType|keyName,
	// each one pointing to an entry in his Source.
	// This example gets data from sample set of Strings.
	static String[] keys =	{ 
		"0|My mother's name",
		"0|My college name",							
		"0|My best friend's name",								
		"0|My father's name",
		
		"1|My son's name",
		"1|My favorite actress",
		"1|My first car",
		"1|American president",
		
		"2|Number of sisters",
		"2|Number of brothers",
		"2|Number of kids",
		
		"3|Left to right",
		"3|Right to left",
		"3|Odd positions",
		"3|Even positions",
		"3|Capital letters",
		"3|Upside down",
		"3|Small letters"
		};
	
	// Current entry in table above
	int currentKey;
	
	// ////////////////////////////////////////////////////////////
	/**
	 * Constructor
	 */			
	// ////////////////////////////////////////////////////////////
	public DataSource() {								
		
		// Starting at -1 makes the first nextKey call return index 0.
		resetKeys();	
	}
	
	// ////////////////////////////////////////////////////////////
	/**
	 * Is there more key to iterate?
	 * @return boolean
	 */		
	// ////////////////////////////////////////////////////////////
	public boolean hasKey() {
		
		// currentKey is the last index returned, so more keys remain while it is below the last
		// index; it starts at -1, so index 0 is included.
		return currentKey < keys.length - 1;
	}
	
	// ////////////////////////////////////////////////////////////
	/** 
	 * Return next key in table
	 * @return String
	 */
	// ////////////////////////////////////////////////////////////
	public String nextKey() {
								
		// Once the table is used up, an empty string is returned instead of throwing.
		return currentKey < keys.length - 1 ? keys[++currentKey] : "";		
	}
	
	// ////////////////////////////////////////////////////////////
	/**
	 * Start loop over data
	 */	
	// ////////////////////////////////////////////////////////////
	public void resetKeys() {
								
		// -1 means no entry has been returned yet, since nextKey increments before reading.
		currentKey = -1;
	}
}
