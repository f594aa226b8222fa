package app.packs.chessenginestournament;

import android.app.Application;

import java.util.ArrayList;

/**
 * Holds the game list of the open PGN file, shared with the game list screen.
 */
public class ClaseApplication extends Application {
	/**
	 * The activity takes this same list object in onCreate, so what readGameList puts in it is
	 * what the list screen shows.
	 */
	ArrayList<String> gameList = new ArrayList<String>();
}
