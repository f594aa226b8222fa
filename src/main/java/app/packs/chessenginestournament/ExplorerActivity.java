/*
 * Lets the user browse folders and pick a file to open, a name to save under, or a folder, and
 * returns that choice to the calling activity as an Intent result. onCreate reads the mode, start
 * folder, file name and file type from the launching Intent, hides controls by mode and builds the
 * first listing. reloadFiles rebuilds fileNames and displayItems from currentDir, which
 * onItemClick and onBackPressed change before each reload, and each of those reloads is followed
 * by a fresh FileListAdapter. fileNames and displayItems hold the same entries in the same order,
 * so a list position indexes fileNames directly.
 */
package app.packs.chessenginestournament;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ExplorerActivity extends AppCompatActivity implements
		OnItemClickListener {

	TextView pathText;
	EditText fileNameEdit;
	Button acceptButton;
	Button cancelButton;
	ImageButton newFolderButton;

	ArrayList displayItems;
	ListAdapter listAdapter;
	ListView listView;
	private String rootPath;
	private File rootDir;
	private String externalRootPath;
	@SuppressWarnings("unused")
	private File externalRootDir;
	private String[] fileNames;
	String[] entryNames;
	/**
	 * Static, so it is shared by all instances; onCreate resets it from "cla_sPath" on every
	 * launch.
	 */
	static File currentDir;
	File lastValidDir;
	private String[] lastListing = new String[0];
	int requestCode;

	/**
	 * Modes the caller passes in: the open modes pick a file by tapping it, the save modes return
	 * the typed name, and modeSelectFolder returns the folder on screen.
	 */
	final int modeNone = 0;
	final int modeOpen = 1;
	final int modeOpenAlt = 2;
	final int modeSave = 3;
	final int modeSelectFolder = 4;
	final int modeOpenOther = 5;
	final int modeSaveOther = 6;
	final int modeSaveLimit = 10;

	final String menuArchivoKey = "cla_OpcMenuArchivo";
	final String PGN_EXTENSION = ".pgn";
	final String VFEN_EXTENSION = ".vfen";
	final String FEN_EXTENSION = ".fen";
	/**
	 * Passed back unchanged under "cla_sTipoFichero" with any file result.
	 */
	String fileType = "";

	boolean folderOnly = false;
	boolean allEntries = false;
	boolean listingReady = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_explorer);

		// Keeps the soft keyboard closed on entry even though the name field may be visible.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		entryNames = new String[0];
		displayItems = new ArrayList();

		// The external storage folder is where save and folder modes stop going up; open modes may
		// climb to "/".
		externalRootPath = Environment.getExternalStorageDirectory().toString();
		rootPath = "/";

		externalRootDir = new File(externalRootPath);
		rootDir = new File(rootPath);

		Intent intent = getIntent();
		
		// -1 when the extra is missing; then no mode branch below matches, the title stays empty
		// and every button stays visible.
		requestCode = intent.getIntExtra(menuArchivoKey, -1);		
		String sPath = intent.getStringExtra("cla_sPath");
		String sNomFichero = intent.getStringExtra("cla_sNomFichero");
		fileType = intent.getStringExtra("cla_sTipoFichero");

		// "cla_sPath" must be present, since the File constructor throws on a null path.
		currentDir = new File(sPath);

		pathText = (TextView) findViewById(R.id.id_tvPath);
		pathText.setText(currentDir.getPath() + "/");

		fileNameEdit = (EditText) findViewById(R.id.id_edArchivo);
		fileNameEdit.setText(sNomFichero);

		acceptButton = (Button) findViewById(R.id.id_btnAceptar);
		cancelButton = (Button) findViewById(R.id.id_btnCancelar);
		newFolderButton = (ImageButton) findViewById(R.id.id_btnCrearCarpeta);

		// Titulo de barra de acción dependiendo si se abre o guarda el archivo
		String actionBarTitle = "";
		
		// Open modes finish as soon as a file is tapped, so the accept button, new-folder button
		// and name field are not needed.
		if ((requestCode == modeOpen) || (requestCode == modeOpenOther)) {
			actionBarTitle = getString(R.string.rec_abrir);
			acceptButton.setVisibility(View.GONE);
			newFolderButton.setVisibility(View.GONE);
			fileNameEdit.setVisibility(View.GONE);
		}

		// Folder mode keeps the accept button, which returns the folder on screen rather than a
		// file.
		if (requestCode == modeSelectFolder) {
			actionBarTitle = getString(R.string.rec_abrir);
			fileNameEdit.setVisibility(View.GONE);
			folderOnly = true; // Solo se puede abrir carpetas
		}

		if ((requestCode == modeSave) || (requestCode == modeSaveOther)) {
			actionBarTitle = getString(R.string.rec_guardar);
			newFolderButton.setVisibility(View.GONE);
		}

		// Personalización de título de barra de acción
		ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayShowHomeEnabled(false);

		actionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater inflater1 = LayoutInflater.from(this);

		View customACtionBarView = inflater1.inflate(
				R.layout.actionbar_custom_1lin, null);

		TextView ACTitleText = (TextView) customACtionBarView
				.findViewById(R.id.title_text);

		ACTitleText.setText(actionBarTitle);

		actionBar.setCustomView(customACtionBarView);

		actionBar.setDisplayShowCustomEnabled(true);

		// Listado de archivos
		reloadFiles();

		listView = (ListView) findViewById(R.id.listview);
		// The adapter is built over displayItems after reloadFiles has filled it.
		listAdapter = new FileListAdapter(this, displayItems);

		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * In folder mode returns currentDir; otherwise joins currentDir and the typed name, so
	 * "/sdcard/games" and "a.pgn" give "/sdcard/games/a.pgn". An empty name only shows a toast and
	 * returns before finish, keeping the explorer open.
	 */
	public void btnAceptarClick(View view) {

		if (requestCode == modeSelectFolder) {
			Intent resultLine = new Intent();
			resultLine.putExtra("cla_sPath", currentDir.getPath());
			setResult(RESULT_OK, resultLine);
		} else {

			if (fileNameEdit.getText().toString().equals("")) {
				Toast.makeText(this,
						getString(R.string.rec_nombre_fichero_vacio),
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				String outputFileName = currentDir.getPath() + "/"
						+ fileNameEdit.getText().toString();

				Intent resultLine = new Intent();
				resultLine.putExtra("cla_sNomFicheroGrabar", outputFileName);
				resultLine.putExtra("cla_sTipoFichero", fileType);
				setResult(RESULT_OK, resultLine);
			}
		}

		finish();
	}

	/**
	 * Finishing without setResult leaves the caller with RESULT_CANCELED.
	 */
	public void btnCancelarClick(View view) {
		finish();
	}

	/**
	 * OK passes this activity and the input field to CreateFolderListener; Cancel passes the
	 * activity to ExplorerCancelListener.
	 */
	public void btnCrearCarpetaClick(View view) {

		AlertDialog.Builder alert1 = new AlertDialog.Builder(this);

		alert1.setTitle(getString(R.string.rec_crear_carpeta));
		alert1.setMessage(currentDir.getPath() + "/");

		EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT);
		input.setText(getString(R.string.rec_nueva_carpeta));
		alert1.setView(input);

		alert1.setPositiveButton(getString(android.R.string.ok),
				new CreateFolderListener(this, input));
		alert1.setNegativeButton(getString(android.R.string.cancel),
				new ExplorerCancelListener(this));

		AlertDialog alert = alert1.create();
		alert.show();

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		// position indexes fileNames because reloadFiles builds it and displayItems from the same
		// list in the same order.
		String selectedFileName = fileNames[position];
		File clickedFile;

		if (selectedFileName.equals("..")) {
			// ".." is only listed when currentDir has a parent, so getParentFile is not null here.
			clickedFile = currentDir.getParentFile();

		} else
			clickedFile = new File(currentDir, selectedFileName);

		// A folder becomes currentDir and the list is rebuilt with a new adapter; a file is
		// handled by mode below.
		if (clickedFile.isDirectory()) {
			currentDir = clickedFile;
			reloadFiles();
			pathText.setText(currentDir.getPath() + "/");
			listAdapter = new FileListAdapter(this, displayItems);
			listView.setAdapter(listAdapter);

		} else {

			switch (requestCode) {
			case modeOpen:
			case modeOpenOther:
				Intent resultLine = new Intent();
				// For files, fileNames holds the bare name, since only folders get the trailing
				// "/".
				resultLine.putExtra("cla_sNomFicheroAbrir", currentDir.getPath()
						+ "/" + fileNames[position]);
				resultLine.putExtra("cla_sTipoFichero", fileType);
				setResult(RESULT_OK, resultLine);
				finish();
				break;
			case modeSave:
			case modeSaveOther:
				// Save modes copy the tapped name into the name field; nothing is returned until
				// accept is pressed.
				fileNameEdit.setText(fileNames[position]);
			default:
				break;
			}
		}
	}

	/**
	 * Builds the rows as "..", then folders with a trailing "/", then files, each group sorted by
	 * CaseInsensitiveComparator, and stores them in both fileNames and displayItems. For example,
	 * a folder holding file "x.pgn" and folder "Games" gives "..", "Games/", "x.pgn".
	 */
	private void reloadFiles() {

		ArrayList<String> listadoCompleto = new ArrayList<String>();
		ArrayList<String> listadoDirectorios = new ArrayList<String>();
		ArrayList<String> listadoArchivos = new ArrayList<String>();

		// Listado de carpetas
		if (currentDir.exists()) {

			String tempPath;

			// The upper stop is "/" in open modes and external storage otherwise; ".." is left out
			// there and when there is no parent.
			if ((requestCode == modeOpen) || (requestCode == modeOpenOther))
				tempPath = rootPath;
			else
				tempPath = externalRootPath;

			if (!currentDir.getPath().equals(tempPath))
				if (currentDir.getParentFile() != null)
					listadoCompleto.add("..");

			ExplorerFileFilter filter1 = new ExplorerFileFilter(this);
			// ExplorerFileFilter decides which names appear; File.list returns null when the
			// folder cannot be read.
			fileNames = currentDir.list(filter1);

			if (fileNames == null) {
				// A null listing (unreadable folder) falls back to the last good folder and its
				// names; before any good listing the folder shows no names.
				if (lastValidDir != null)
					currentDir = lastValidDir;
				fileNames = lastListing.clone();
			} else {
				lastValidDir = currentDir;
				// A copy, as the loop below marks the folders in fileNames.
				lastListing = fileNames.clone();
			}

			// Añadir "/" a los ficheros que son directorios:
			for (int i = 0; i < fileNames.length; i++) {
				// Each name is tested against currentDir, which after a fallback is lastValidDir,
				// so names and folder stay paired.
				File newFile = new File(currentDir + "/" + fileNames[i]);
				if (newFile.isDirectory()) {
					fileNames[i] += "/";
					listadoDirectorios.add(fileNames[i]);
				} else {
					listadoArchivos.add(fileNames[i]);
				}
			}

			// Ordenar directorios y archivos
			Collections.sort(listadoDirectorios,
					new CaseInsensitiveComparator(this));
			Collections.sort(listadoArchivos, new CaseInsensitiveComparator(
					this));
			listadoCompleto.addAll(listadoDirectorios);
			listadoCompleto.addAll(listadoArchivos);

			if (currentDir.getPath().equals(rootPath))
				if (listadoCompleto.get(0).equals("..")) {
					listadoCompleto.remove(0);
				}
		} else {
			// A folder that does not exist lists no rows, not even "..".
			fileNames = new String[0];
		}

		// fileNames now holds the display rows, including ".." and the "/" marks, so list
		// positions line up with it.
		fileNames = listadoCompleto.toArray(new String[0]);
		displayItems.clear();
		Collections.addAll(displayItems, fileNames);
	}

	// At the top folder, a second back press within two seconds closes the
	// explorer.
	@Override
	public void onBackPressed() {

		// Moves up one folder unless currentDir is the upper stop or has no parent; otherwise
		// starts or completes the two-press exit.
		String tempPath = currentDir.getPath();

		String externalPath;

		if ((requestCode == modeOpen) || (requestCode == modeOpenOther))
			externalPath = rootPath;
		else
			externalPath = externalRootPath;

		File parentDir = currentDir.getParentFile();

		if (parentDir != null && !tempPath.equals(externalPath)) {

			currentDir = new File(parentDir.getPath());
			pathText.setText(currentDir.getPath() + "/");
			reloadFiles();
			listAdapter = new FileListAdapter(this, displayItems);
			listView.setAdapter(listAdapter);
		} else {
			if (backPressedOnce) {
				finish();
			} else {

				backPressedOnce = true;

				// Skips the toast when the activity is already closing.
				if (!isFinishing())
					Toast.makeText(this,
							getString(R.string.rec_dos_click_salir_dialog),
							Toast.LENGTH_SHORT).show();

				// ExplorerRefreshRunnable receives this activity and runs after 2000 ms through a
				// Handler on the main thread.
				new Handler().postDelayed(new ExplorerRefreshRunnable(this),
						2000);
			}
		}
	}

	/**
	 * Set by the first back press at the upper stop; clearBackPressed resets it.
	 */
	boolean backPressedOnce = false;

	void clearBackPressed() {
		backPressedOnce = false;
	}
}
