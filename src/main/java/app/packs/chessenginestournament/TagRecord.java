package app.packs.chessenginestournament;

import java.io.Serializable;

/**
 * Holds tag values and related settings.
 */
public final class TagRecord implements Serializable {
	String firstTag;
	String secondTag;
	String thirdTag;
	String fourthTag;
	String fifthTag;
	String sixthTag;
	int pageNumber;
	int pageSize;
	int pageIndex;
	int selectedIndex;
	String filterText;
	int selectedId;
	String searchText;
	int countA;
	int countB;
	int countC;
	String labelX;
	String labelY;
	String labelZ;
	boolean flagA;
	boolean flagB;
	                  
	int idA;
	int idB;
	int idC;

	/**
	 * Default constructor. Uses the reset() method to initialize all values to
	 * their defaults. 
	 *
	 */
	public TagRecord() {
		// These assignments repeat reset(). selectedId is the one field reset() leaves alone, so
		// it gets -1 only here.
		this.firstTag = "";
		this.secondTag = "";
		this.thirdTag = "";
		this.fourthTag = "";
		this.fifthTag = "";
		this.sixthTag = ""; 
		this.pageNumber = 1;
		this.pageSize = 1;    
		this.pageIndex = 0;
		this.selectedIndex = -1;
		this.filterText = ""; 
		this.selectedId = -1;
		this.searchText = "";
		this.countA = 0;
		this.countB = 0;
		this.countC = 0;
		this.labelX = "";
		this.labelY = "";
		this.labelZ = "";
		this.flagA = false;
		this.flagB = false;
		this.idA = -1;
		this.idB = -1;
		this.idC = -1;
		reset();
	}
	
	/**
	 * This method is used to set all of the object's properties to their 
	 * default states. 
	 */
	public final void reset() {
		this.firstTag = "";
		this.secondTag = "";
		this.thirdTag = "";
		this.fourthTag = "";
		this.fifthTag = "";
		this.sixthTag = ""; 
		this.pageNumber = 1;
		this.pageSize = 1;    
		this.pageIndex = 0;
		this.selectedIndex = -1;
		this.filterText = ""; 
		this.searchText = "";
		this.countA = 0;
		this.countB = 0;
		this.countC = 0;
		this.labelX = "";
		this.labelY = "";
		this.labelZ = "";
		this.flagA = false;
		this.flagB = false;
		// Don't reset the selected ID.
		this.idA = -1;
		this.idB = -1;
		this.idC = -1;
	}
}
