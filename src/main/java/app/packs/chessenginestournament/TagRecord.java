package app.packs.chessenginestournament;

import java.io.Serializable;

/**
 * The saved state of a tournament (datosTorneo.sr): its names, openings range, time control and progress.
 */
public final class TagRecord implements Serializable {
	String name;
	String date;
	String site;
	String fileName;
	String extra;
	String sixthTag;
	int round;
	int gameCount;
	int endIndex;
	int startIndex;
	String filterText;
	int selectedId;
	String searchText;
	int version;
	int state;
	int gameNumber;
	String engines;
	String pairings;
	String results;
	boolean active;
	boolean flagB;
	                  
	int valueE;
	int valueF;
	int mode;

	/**
	 * Default constructor. Uses the clear() method to initialize all values to
	 * their defaults. 
	 *
	 */
	public TagRecord() {
		// These assignments repeat clear(). selectedId is the one field clear() leaves alone, so
		// it gets -1 only here.
		this.name = "";
		this.date = "";
		this.site = "";
		this.fileName = "";
		this.extra = "";
		this.sixthTag = ""; 
		this.round = 1;
		this.gameCount = 1;    
		this.endIndex = 0;
		this.startIndex = -1;
		this.filterText = ""; 
		this.selectedId = -1;
		this.searchText = "";
		this.version = 0;
		this.state = 0;
		this.gameNumber = 0;
		this.engines = "";
		this.pairings = "";
		this.results = "";
		this.active = false;
		this.flagB = false;
		this.valueE = -1;
		this.valueF = -1;
		this.mode = -1;
		clear();
	}
	
	/**
	 * This method is used to set all of the object's properties to their 
	 * default states. 
	 */
	public final void clear() {
		this.name = "";
		this.date = "";
		this.site = "";
		this.fileName = "";
		this.extra = "";
		this.sixthTag = ""; 
		this.round = 1;
		this.gameCount = 1;    
		this.endIndex = 0;
		this.startIndex = -1;
		this.filterText = ""; 
		this.searchText = "";
		this.version = 0;
		this.state = 0;
		this.gameNumber = 0;
		this.engines = "";
		this.pairings = "";
		this.results = "";
		this.active = false;
		this.flagB = false;
		// Don't reset the selected ID.
		this.valueE = -1;
		this.valueF = -1;
		this.mode = -1;
	}
}
