/*
 * Lets the user pick an ECO opening line from a list read from a serialized asset, and keeps a set
 * of favourite variation ids that arrive and leave through intent extras. onCreate builds the full
 * tagged list once. filterMode then selects one of three views of it: 0 for all entries, 1 for
 * favourites and 2 for search results. visibleEntries holds what the adapter shows and
 * searchableEntries holds the full list. Every handler that leaves a view first copies
 * visibleEntries back into searchableEntries, so the full list matches the rows last shown.
 * Picking a row returns the parsed opening fields plus the favourite ids; Back returns only the
 * ids.
 */
package app.packs.chessenginestournament;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Locale;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AperturasActivity extends AppCompatActivity implements
ListView.OnItemClickListener {
	ListView listView;
	TextView resultText;
	ImageButton favoriteButton;
	/**
	 * Entries in both lists have the form "ECO: opening; variation: variant|flag|id", where flag
	 * is "1" for a favourite and "0" otherwise; favoriteIds holds the ids parsed from the incoming
	 * extra.
	 */
	ArrayList visibleEntries, searchableEntries, favoriteIds;
	/**
	 * Raw asset strings, each split on ':' into ECO code, opening name (optionally followed by ';'
	 * and a variation), variant and numeric id.
	 */
	ArrayList ecoEntries;
	ListAdapter entryAdapter;
	/**
	 * 0 while all entries are shown, 1 for favourites only, 2 for search results; it decides how
	 * each handler writes visibleEntries back into searchableEntries.
	 */
	int filterMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aperturas);
		String title = getString(R.string.title_activity_aperturas);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		View customActionBar = LayoutInflater.from(this).inflate(
				R.layout.actionbar_custom_1lin, null);
		TextView title_text = (TextView) customActionBar
				.findViewById(R.id.title_text);
		title_text.setText(title);
		actionBar.setCustomView(customActionBar);
		actionBar.setDisplayShowCustomEnabled(true);

		resultText = (TextView) findViewById(R.id.id_tvResultado);
		favoriteButton = (ImageButton) findViewById(R.id.id_btnVarFavoritas);
		favoriteButton.setImageResource(R.drawable.ic_favorito_32);

		favoriteIds = new ArrayList();

		// Comma-separated ids such as "3,17"; an empty string leaves favoriteIds empty, so every
		// entry starts with flag "0".
		String favIdsStr = getIntent().getStringExtra("cla_sVarFavoritas");
		if (!favIdsStr.equals("")) {
			String[] favIds = favIdsStr.split(",");
			if (favIds.length > 0) {
				for (int i = 0; i < favIds.length; i++) {
					favoriteIds.add(Integer.valueOf(favIds[i]));
				}
			}
		}

		visibleEntries = new ArrayList();
		searchableEntries = new ArrayList();
		ecoEntries = null;
		// Reads a single serialized ArrayList; any failure, including a wrong class in the cast,
		// is only logged and falls back to an empty list below, so the screen opens with zero
		// entries instead of crashing.
		try (InputStream ecoCodes = getAssets().open(
					"EcoCodigos.dat");
				ObjectInputStream inputStream = new ObjectInputStream(ecoCodes)) {
			ecoEntries = (ArrayList) inputStream.readObject();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		if (ecoEntries == null)
			ecoEntries = new ArrayList();

		// Must run after favoriteIds and both lists exist, since it reads the former and fills the
		// latter.
		buildVisibleEntries();

		listView = (ListView) findViewById(R.id.listview);

		filterMode = 0;
		entryAdapter = new VariantesAdapter(this, visibleEntries);
		listView.setAdapter(entryAdapter);
		listView.setOnItemClickListener(this);
		resultText.setText(getString(R.string.rec_encontrados) + ": "
				+ Integer.toString(visibleEntries.size()));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		ArrayList newSearchResults = new ArrayList();
		// Case-insensitive substring match against the whole stored string, flag and id included,
		// so a query such as "|1|" matches every favourite; any other intent action leaves the
		// result empty.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			for (int i = 0; i < searchableEntries.size(); i++) {
				if (((String) searchableEntries.get(i)).toLowerCase(
						Locale.ENGLISH).indexOf(
						query.toLowerCase(Locale.ENGLISH)) >= 0) {
					newSearchResults.add(searchableEntries.get(i));
				}
			}
		}
		// Mode 2 marks visibleEntries as a subset, so later handlers write it back by id rather
		// than replacing the full list with it.
		filterMode = 2;
		visibleEntries.clear();
		visibleEntries.addAll(newSearchResults);
		entryAdapter = new VariantesAdapter(this, visibleEntries);
		listView.setAdapter(entryAdapter);
		resultText.setText(getString(R.string.rec_encontrados) + ": "
				+ Integer.toString(visibleEntries.size()));
	}

	/**
	 * searchableEntries is appended to, not cleared, so this relies on being called once, on empty
	 * lists.
	 */
	private void buildVisibleEntries() {
		visibleEntries.clear();
		// "cla_sCodigoECO",cla_sNombreApertura";cla_sVariante;cla_numVariante"
		for (int i = 0; i < ecoEntries.size(); i++) {
			String[] partes = ((String) ecoEntries.get(i)).split(":");
			if (favoriteIds.size() > 0) {
				// Ids are compared as Integer, so an extra's id and the trimmed fourth field must
				// parse to the same number; an entry with fewer than four ':' fields or a
				// non-numeric id throws here.
				if (favoriteIds.contains(Integer.valueOf(partes[3].trim()))) {
					visibleEntries.add("" + partes[0] + ": " + partes[1] + ": "
							+ partes[2] + "|1|" + partes[3].trim());
				} else {
					visibleEntries.add(partes[0] + ": " + partes[1] + ": "
							+ partes[2] + "|0|" + partes[3].trim());
				}
			} else {
				visibleEntries.add(partes[0] + ": " + partes[1] + ": "
						+ partes[2] + "|0|" + partes[3].trim());
			}

		}
		searchableEntries.addAll(visibleEntries);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String[] partes;
		ArrayList oldSearchResults = new ArrayList();
		// In mode 0 the visible list is the full list, so a plain copy syncs it. Otherwise each
		// visible entry is written back at the index given by its id field, which requires every
		// id to equal that entry's position in searchableEntries.
		if (filterMode == 0) {
			searchableEntries.clear();
			searchableEntries.addAll(visibleEntries);
		} else {
			oldSearchResults.addAll(visibleEntries);
			for (int i = 0; i < oldSearchResults.size(); i++) {
				// [0]:nombre, [1]:esta o no en favoritas, [2]:posición en lista
				partes = ((String) oldSearchResults.get(i)).split("\\|");
				int posicionEnFavoritas = Integer.parseInt(partes[2]);
				searchableEntries.set(posicionEnFavoritas, "" + partes[0]
						+ "|" + partes[1] + "|" + partes[2]);
			}
		}

		String favIdsStr = "";
		// Collects favourite ids in list order. For example, flags on ids 4 and 9 give ",4,9", and
		// the leading comma is dropped below to return "4,9". With no favourites the string stays
		// empty.
		for (int i = 0; i < searchableEntries.size(); i++) {
			// [0]:nombre, [1]:esta o no en favoritas, [2]: id en favoritas
			partes = ((String) searchableEntries.get(i)).split("\\|");
			if (partes[1].equals("1")) {
				favIdsStr += "," + partes[2];
			}
		}

		// The length check keeps substring(1) from being applied to an empty string, which would
		// throw.
		if (favIdsStr.length() > 1) {
			favIdsStr = favIdsStr.substring(1);
		}

		// Splitting on '|' leaves partes[0] as "ECO: opening; variation: variant"; its ':' fields
		// supply the returned extras.
		partes = ((String) visibleEntries.get(position)).split("\\|");
		// returning codigoECO + nombre apertura + nombre variante +
		// variante + idsFavoritas
		Intent returnIntent = new Intent();
		returnIntent.putExtra("cla_sECO", partes[0].split(":")[0]);
		returnIntent.putExtra("cla_sOpening", partes[0].split(":")[1]
				.split(";")[0].trim());
		// The variation is optional: when field 1 has no ';', an empty variation is sent.
		if (((String) visibleEntries.get(position)).split(":")[1].split(";").length > 1) {
			returnIntent.putExtra("cla_sVariation", partes[0].split(":")[1]
					.split(";")[1].trim());
		} else {
			returnIntent.putExtra("cla_sVariation", "");
		}
		// Not trimmed, so the variant keeps the leading space that buildVisibleEntries put after
		// the colon.
		returnIntent.putExtra("cla_sVariante", partes[0].split(":")[2]);
		returnIntent.putExtra("cla_sVarFavoritas", favIdsStr);
		// setResult has to precede finish for the caller to receive these extras.
		setResult(RESULT_OK, returnIntent);
		finish();

	}

	/**
	 * Syncs the full list before the search UI opens, because onNewIntent searches
	 * searchableEntries without syncing it.
	 */
	public void btnBuscarClick(View v) {
		ArrayList oldSearchResults = new ArrayList();
		if (filterMode == 0) {
			searchableEntries.clear();
			searchableEntries.addAll(visibleEntries);
		} else {
			oldSearchResults.addAll(visibleEntries);
			for (int i = 0; i < oldSearchResults.size(); i++) {
				// [0]:nombre, [1]:esta o no en favoritas, [2]:posición en lista
				String[] partes = ((String) oldSearchResults.get(i)).split("\\|");
				int posicionEnFavoritas = Integer.parseInt(partes[2]);
				searchableEntries.set(posicionEnFavoritas, "" + partes[0]
						+ "|" + partes[1] + "|" + partes[2]);
			}
		}

		onSearchRequested();
	}

	/**
	 * Filters the synced full list, so favourites outside the current search results are included
	 * too.
	 */
	public void btnVarFavoritasClick(View v) {
		String[] partes;
		ArrayList oldSearchResults = new ArrayList();
		if (filterMode == 0) {
			searchableEntries.clear();
			searchableEntries.addAll(visibleEntries);
		} else {
			oldSearchResults.addAll(visibleEntries);
			visibleEntries.clear();
			for (int i = 0; i < oldSearchResults.size(); i++) {
				// [0]:nombre, [1]:esta o no en favoritas, [2]:posición en lista
				partes = ((String) oldSearchResults.get(i)).split("\\|");
				int posicionEnFavoritas = Integer.parseInt(partes[2]);
				searchableEntries.set(posicionEnFavoritas, "" + partes[0]
						+ "|" + partes[1] + "|" + partes[2]);
			}
		}

		visibleEntries.clear();
		for (int i = 0; i < searchableEntries.size(); i++) {
			// [0]:nombre, [1]:esta o no en favoritas
			partes = ((String) searchableEntries.get(i)).split("\\|");
			if (partes[1].equals("1")) {
				visibleEntries.add((String) searchableEntries.get(i));
			}
		}

		filterMode = 1;
		entryAdapter = new VariantesAdapter(this, visibleEntries);
		listView.setAdapter(entryAdapter);
		resultText.setText(getString(R.string.rec_encontrados) + ": "
				+ Integer.toString(visibleEntries.size()));
	}

	/**
	 * Restores the full list after the sync, keeping the flags from whichever subset was shown.
	 */
	public void btnTodosClick(View v) {
		ArrayList oldSearchResults = new ArrayList();
		if (filterMode == 0) {
			searchableEntries.clear();
			searchableEntries.addAll(visibleEntries);
		} else {
			oldSearchResults.addAll(visibleEntries);
			for (int i = 0; i < oldSearchResults.size(); i++) {
				// [0]:nombre, [1]:esta o no en favoritas, [2]:posición en lista
				String[] partes = ((String) oldSearchResults.get(i)).split("\\|");
				int posicionEnFavoritas = Integer.parseInt(partes[2]);
				searchableEntries.set(posicionEnFavoritas, "" + partes[0]
						+ "|" + partes[1] + "|" + partes[2]);
			}
		}

		visibleEntries.clear();
		visibleEntries.addAll(searchableEntries);

		filterMode = 0;
		entryAdapter = new VariantesAdapter(this, visibleEntries);
		listView.setAdapter(entryAdapter);
		resultText.setText(getString(R.string.rec_encontrados) + ": "
				+ Integer.toString(visibleEntries.size()));
	}

	/**
	 * Same sync and id collection as onItemClick, but returns only the favourite ids; setResult
	 * comes before super.onBackPressed, which finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		ArrayList oldSearchResults = new ArrayList();
		if (filterMode == 0) {
			searchableEntries.clear();
			searchableEntries.addAll(visibleEntries);
		} else {
			oldSearchResults.addAll(visibleEntries);
			for (int i = 0; i < oldSearchResults.size(); i++) {
				// [0]:nombre, [1]:esta o no en favoritas, [2]:posición en lista
				String[] partes = ((String) oldSearchResults.get(i)).split("\\|");
				int posicionEnFavoritas = Integer.parseInt(partes[2]);
				searchableEntries.set(posicionEnFavoritas, "" + partes[0]
						+ "|" + partes[1] + "|" + partes[2]);
			}
		}

		String favIdsStr = "";
		for (int i = 0; i < searchableEntries.size(); i++) {
			// [0]:nombre, [1]:esta o no en favoritas, [2]:id
			String[] partes = ((String) searchableEntries.get(i)).split("\\|");
			if (partes[1].equals("1")) {
				favIdsStr += "," + partes[2];
			}
		}

		if (favIdsStr.length() > 1) {
			favIdsStr = favIdsStr.substring(1);
		}

		// returning only the idsFavoritas
		Intent returnIntent = new Intent();
		returnIntent.putExtra("cla_sVarFavoritas", favIdsStr);
		setResult(RESULT_OK, returnIntent);
		super.onBackPressed();

	}

}
