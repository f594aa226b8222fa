/*
 * Shows the games of the loaded file as a list and returns the user's choice to the calling
 * activity through setResult. onCreate reads the selected game and its list position from the
 * Intent and checks them against the shared game list in the application object. It then builds a
 * two-line title with the game count and the file name. Tapping a row returns that game's number
 * and position. The buttons and menu items return either the -111 marker or result code 11. The
 * first back press shows a toast and posts a delayed task, and the second one returns code 10.
 */
package app.packs.chessenginestournament;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)

public class PartidasActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

	/**
	 * Application object holding gameList. The code expects each entry's text to begin with the
	 * game number followed by a space.
	 */
	ClaseApplication myApp;

	/**
	 * Set by the first back press. A press while it is still set leaves the screen.
	 */
	boolean backPressed = false;

	/**
	 * selectedGame and listIndex come from the caller and are -1 when absent. selectedIndex is the
	 * row to scroll to, and stays -1 unless the two agree.
	 */
	private int selectedGame, selectedIndex, listIndex;
	private String fileName;

	ListView listView;
	ListAdapter adapter;

	String sFichero;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partidas);

		myApp = (ClaseApplication)getApplicationContext();

		Intent intent = getIntent();
		selectedGame = intent.getIntExtra("cla_PartidaSel", -1);
		listIndex = intent.getIntExtra("cla_PartidaSelLista", -1);

		fileName = "";
		String sFileName = intent.getStringExtra("cla_Fichero");
		// The caller must supply cla_Fichero, since equals is called on it. An empty value or a
		// missing file leaves fileName empty.
		if (!sFileName.equals("")) {
			File file = new File(sFileName);
			if (file.exists()) {
				fileName = file.getName();
			}
		}

		selectedIndex = -1;

		// The remembered position is used only if the entry there still has the same game number.
		// For example, with listIndex 3 and entry 3 starting "42 ...", selectedGame must be 42.
		if (selectedGame >= 0 && listIndex >= 0 && myApp.gameList.size() > listIndex) {
			// Takes the first space-separated word of the entry's first line. A non-numeric start
			// throws NumberFormatException.
			int game = Integer.valueOf(myApp.gameList.get(listIndex).split("\n")[0].split(" ")[0]);
			if (game == selectedGame)
				selectedIndex = listIndex;
		}

		//en ab muestra el numero de juegos de la lista
		ActionBar ab = getSupportActionBar();
		String tituloPartidas = getString(R.string.title_activity_partidas);
		// Up to 9999 games the exact count is shown, for example 120 games gives " (120)". Larger
		// lists get a fixed label instead.
		if (myApp.gameList.size() <= 9999)
			tituloPartidas += " ("+String.valueOf(myApp.gameList.size())+")";
		else
			tituloPartidas += " (+10000)";
		tituloPartidas = tituloPartidas + "\n" + fileName;
		// The home icon and the default title are hidden, so only the custom two-line view shows.
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayShowTitleEnabled(false);
		View mCustomView = LayoutInflater.from(this).inflate(R.layout.actionbar_custom_2lin, null);
		TextView mTitleTextView = (TextView) mCustomView.findViewById(R.id.title_text);
		mTitleTextView.setText(tituloPartidas);
		ab.setCustomView(mCustomView);
		ab.setDisplayShowCustomEnabled(true);

		//sFichero es el nombre del pgn
		sFichero = intent.getStringExtra("cla_sFichero");

		//listView es la lista de partidas del pgn cargado
		listView = (ListView) findViewById(R.id.listview);
		adapter = new PartidasAdapter(this, myApp.gameList, listIndex);
		listView.setAdapter(adapter);
		listView.setSelection(selectedIndex);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Returns RESULT_OK with the -111 marker and closes, without any game number.
	 */
	public void btnAbrirOtroClick(View v) {
		Intent data = new Intent();
		// -111: abrir otro fichero
		data.putExtra("cla_which", -111);
		setResult(RESULT_OK, data);
		finish();
	}

	public void btnTableroClick(View v) {
		// Result code 11 with no data, unlike the board menu item, which attaches the game.
		setResult(11);
		finish();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A position past the end of the list sets no result, but the activity still finishes.
		if (myApp.gameList.size() > position) {
			// The whole entry is split, so the text before its first space must be digits only.
			// For example, "17 Smith" gives 17.
			int which = Integer.parseInt(myApp.gameList.get(position).split(" ")[0]);
			Intent data = new Intent();
			data.putExtra("cla_which", which);
			// The game number and its list position go back to the caller together.
			data.putExtra("cla_whichLista", position);
			setResult(RESULT_OK, data);
		}
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_partidas, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		switch (id) {
			case R.id.action_settings:
				Toast settings = Toast.makeText(this, "action_settings", Toast.LENGTH_SHORT);
				settings.show();
				break;
			case R.id.action_tablero:
				// With no remembered position, the first game is used.
				if (listIndex == -1) listIndex = 0;
				if (myApp.gameList.size() > listIndex) {
					Intent data = new Intent();
					int which = Integer.parseInt(myApp.gameList.get(listIndex).split(" ")[0]);
					data.putExtra("cla_which", which);
					data.putExtra("cla_whichLista", listIndex);
					// Result code 11 carries the game. If the list is empty, no result is set
					// before finishing.
					setResult(11, data);
				}
				finish();
				break;
			// Same result as the open-another-file button: RESULT_OK with the -111 marker.
			case R.id.action_refresh:
				Intent data = new Intent();
				// -111: abrir otro fichero
				data.putExtra("cla_which", -111);
				setResult(RESULT_OK, data);
				finish();
				break;
			default:
				break;
		}
		// The superclass still receives every item, including the ones handled here.
		return super.onOptionsItemSelected(item);
	}

	//Al clicar en boton de la barra de navegacion 'atrás'
	public void onBackPressed() {

		// Second press: result code 10, then leave.
		if (backPressed){
			setResult(10);
			finish();
			return;
		}

		backPressed = true;
		Toast toast = Toast.makeText(this, getString(R.string.rec_click_otra_vez_salir), Toast.LENGTH_SHORT);
		toast.show();
		// The Handler uses the current thread's looper and runs ResetFlagTask with this activity
		// after 2000 ms.
		new Handler().postDelayed(new ResetFlagTask(this), 2000);
	}

}
