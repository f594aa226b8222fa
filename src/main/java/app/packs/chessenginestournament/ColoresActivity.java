/*
 * Lists the app's customizable board and notation colours and lets the user edit one colour at a
 * time. onCreate turns preferences into one '|'-separated string per colour setting and hands that
 * list to ColorAdapter. A row click stores selectedIndex and opens an editor: a
 * screen-size-dependent BoardDialog, or an AlertDialog with hex input when the manual checkbox is
 * ticked. A colour delivered through onColorSelected goes to saveColor, which rewrites the
 * selected row and stores the value under that row's preference key. selectedIndex is shared state
 * and must be set by onItemClick before showColorEditor or saveColor runs.
 */
package app.packs.chessenginestournament;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ColoresActivity extends AppCompatActivity implements
ListView.OnItemClickListener, OnColorSelectedListener {

	/**
	 * One string per setting, in this order: the key of the custom-colour string preference, a
	 * localized label, that string's value, and the matching "Actual" int preference as hex
	 * (sometimes followed by ',' and another colour), then optional further '|' fields.
	 */
	ArrayList colorEntries;
	ListView colorListView;
	ListAdapter colorAdapter;
	/**
	 * Row being edited; it stays -1 until a row is clicked, and showColorEditor and saveColor
	 * index colorEntries with it.
	 */
	int selectedIndex = -1;
	SharedPreferences.Editor prefsEditor;
	SharedPreferences prefs;
	Button previewColorButton, defaultColorButton, currentColorButton,
	updateColorButton;
	EditText customColorInput;
	/**
	 * ARGB of the current colour in the manual dialog, set from field [2] each time that dialog
	 * opens.
	 */
	int currentArgb;
	CheckBox manualDialogCheck;
	/**
	 * Only the auto-sized editor is kept here, so onConfigurationChanged can rebuild it; the
	 * manual AlertDialog is not tracked.
	 */
	BoardDialog colorDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_colores);
		String title = getString(R.string.title_activity_colores);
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
		manualDialogCheck = (CheckBox) findViewById(R.id.id_chkDialogoManual);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		colorEntries = new ArrayList();
		// Each block below follows one pattern: read the string preference under the key with its
		// hex fallback, read the int preference under the matching "Actual" key with its int
		// fallback, then join the row.
		String prefs_Name="cla_ColorFondoPers";
		String prefs_DefaultValue="0xFFEAEAEA";
		String rec_Name=getString(R.string.rec_fondo);
		// Fallback ARGB int used by getInt when no "Actual" value is stored.
		int oldColor = -1381654;
		String listItemText;

		// Field order matters. showColorEditor parses index 2 as the edited colour and the first
		// comma part of index 3 as the reference colour, so both must be "0x" followed by eight
		// hex digits.
		String defaultColor =prefs.getString(prefs_Name, prefs_DefaultValue);
		oldColor = prefs.getInt("cla_ColorFondoActual", oldColor);
		String actualColor = colorToHex(oldColor);
		// Fondo
		listItemText = prefs_Name + "|"
				+ rec_Name + "|"
				+ defaultColor + "|"
				+ actualColor + "|"
				+ "0xFF804000"
				+ "|0xFF474747"
				+"|0xFF1A1A1A"
		;
		colorEntries.add(listItemText);

		prefs_Name="cla_ColorCasillasBlancasPers";
		prefs_DefaultValue="0xFFFFF0F0";
		rec_Name=getString(R.string.rec_casillas_blancas);
		oldColor = -3856;

		defaultColor = prefs.getString(prefs_Name, prefs_DefaultValue);
		oldColor = prefs.getInt("cla_ColorCasillasBlancasActual", oldColor);
		actualColor = colorToHex(oldColor);

		// Casillas blancas
		listItemText = prefs_Name + "|"
				+ rec_Name + "|"
				+ defaultColor + "|"
				+ actualColor + "|"
				+ "+0xFFFFF0F0,0xFFFFE5BF,0xFFEDFDDF,0xFFDDF0FF,0xFFFFF0DF,0xFFDFDFDF"
				;
		// This row's extra '+'- and ','-joined field is not parsed in this class, and it is
		// dropped once the row is saved, because saveColor rebuilds rows from the first four
		// fields.
		colorEntries.add(listItemText);
		
		prefs_Name="cla_ColorCasillasNegrasPers";
		prefs_DefaultValue="0xFF408008";
		rec_Name=getString(R.string.rec_casillas_negras);
		oldColor = -12550136;

		defaultColor = prefs.getString(prefs_Name, prefs_DefaultValue);
		oldColor = prefs.getInt("cla_ColorCasillasNegrasActual", oldColor);
		actualColor = colorToHex(oldColor);

		// Casillas negras
		listItemText = prefs_Name + "|"
				+ rec_Name + "|"
				+ defaultColor + "|"
				+ actualColor + "|"
				+ "0xFFCC7500"
				+ "|0xFF408008"
				+ "|0xFF0070BB"
				+ "|0xFF994C00"
				+ "|0xFF555555"
						;
		colorEntries.add(listItemText);		

		prefs_Name="cla_ColorMarcoTableroPers";
		prefs_DefaultValue="0xFFCEADA7";
		rec_Name=getString(R.string.rec_marco_tablero);
		oldColor = -3232345;

		defaultColor = prefs.getString(prefs_Name, prefs_DefaultValue);
		oldColor = prefs.getInt("cla_ColorMarcoTableroActual", oldColor);
		actualColor = colorToHex(oldColor);

		// Marco tablero
		listItemText = prefs_Name + "|"
				+ rec_Name + "|"
				+ defaultColor + "|"
				+ actualColor
				;
		colorEntries.add(listItemText);		

		prefs_Name="cla_ColorPiezasBlancasPers";
		prefs_DefaultValue="0xFFF0F0F0";
		rec_Name=getString(R.string.rec_piezas_blancas);
		oldColor = -986896;

		defaultColor = prefs.getString(prefs_Name, prefs_DefaultValue);
		oldColor = prefs.getInt("cla_ColorPiezasBlancasActual", oldColor);
		actualColor = colorToHex(oldColor);

		// Piezas blancas
		listItemText = prefs_Name + "|"
				+ rec_Name + "|"
				+ defaultColor + "|"
				+ actualColor
						;
		colorEntries.add(listItemText);

		prefs_Name="cla_ColorPiezasNegrasPers";
		prefs_DefaultValue="0xFF000000";
		rec_Name=getString(R.string.rec_piezas_negras);
		oldColor = -16777216;

		defaultColor = prefs.getString(prefs_Name, prefs_DefaultValue);
		oldColor = prefs.getInt("cla_ColorPiezasNegrasActual", oldColor);
		actualColor = colorToHex(oldColor);

		// Piezas negras
		listItemText = prefs_Name + "|"
				+ rec_Name + "|"
				+ defaultColor + "|"
				+ actualColor
						;
		colorEntries.add(listItemText);		

		prefs_Name="cla_ColorCoordenadasPers";
		prefs_DefaultValue="0xFFFF0000";
		rec_Name=getString(R.string.rec_coordenadas);
		oldColor = -65536;

		defaultColor = prefs.getString(prefs_Name, prefs_DefaultValue);
		oldColor = prefs.getInt("cla_ColorCoordenadasActual", oldColor);
		actualColor = colorToHex(oldColor);

		// Coordenadas
		listItemText = prefs_Name + "|"
				+ rec_Name + "|"
				+ defaultColor + "|"
				+ actualColor + "|"
				+ "0xFF0000FF"
						;
		colorEntries.add(listItemText);		

		prefs_Name="cla_ColorJugadasPrincipalPers";
		prefs_DefaultValue="0xFF000000";
		rec_Name=getString(R.string.rec_jugadas_principales);
		oldColor = -16777216;

		defaultColor = prefs.getString(prefs_Name, prefs_DefaultValue);
		oldColor = prefs.getInt("cla_ColorJugadasPrincipalActual", oldColor);
		actualColor = colorToHex(oldColor);

		// Jugadas principales
		listItemText = prefs_Name + "|"
				+ rec_Name + "|"
				+ defaultColor + "|"
				+ actualColor + "|"
				+ "0xFFFFFFFF"
						;
		colorEntries.add(listItemText);		

		prefs_Name="cla_ColorAperturaPers";
		prefs_DefaultValue="0xFFCC8800";
		rec_Name=getString(R.string.rec_apertura);
		oldColor = -3373056;

		defaultColor = prefs.getString(prefs_Name, prefs_DefaultValue);
		oldColor = prefs.getInt("cla_ColorAperturaActual", oldColor);
		actualColor = colorToHex(oldColor);

		// Apertura
		listItemText = prefs_Name + "|"
				+ rec_Name + "|"
				+ defaultColor + "|"
				+ actualColor
						;
		colorEntries.add(listItemText);		

		prefs_Name="cla_ColorNumerosJugadasPers";
		prefs_DefaultValue="0xFFFF0000";
		rec_Name=getString(R.string.rec_numeros_jugadas);
		oldColor = -65536;

		defaultColor = prefs.getString(prefs_Name, prefs_DefaultValue);
		oldColor = prefs.getInt("cla_ColorNumerosJugadasActual", oldColor);
		actualColor = colorToHex(oldColor);

		// Números jugadas
		listItemText = prefs_Name + "|"
				+ rec_Name + "|"
				+ defaultColor + "|"
				+ actualColor
						;
		colorEntries.add(listItemText);

		prefs_Name="cla_ColorCursorJugadasPers";
		prefs_DefaultValue="0xFFCEADA7";
		rec_Name=getString(R.string.rec_cursor_jugadas);
		oldColor = -3232345;

		defaultColor = prefs.getString(prefs_Name, prefs_DefaultValue);
		oldColor = prefs.getInt("cla_ColorCursorJugadasActual", oldColor);
		actualColor = colorToHex(oldColor);

		// Cursor jugadas
		listItemText = prefs_Name + "|"
				+ rec_Name + "|"
				+ defaultColor + "|"
				+ actualColor
						;
		colorEntries.add(listItemText);		

		prefs_Name="cla_ColorGuiaJugadasTableroPers";
		prefs_DefaultValue="0xFFEF5050";
		rec_Name=getString(R.string.rec_guia_jugadas_tablero);
		oldColor = -1093552;

		defaultColor = prefs.getString(prefs_Name, prefs_DefaultValue);
		oldColor = prefs.getInt("cla_ColorGuiaJugadasTableroActual", oldColor);
		actualColor = colorToHex(oldColor);

		// Guía jugadas tablero
		listItemText = prefs_Name + "|"
				+ rec_Name + "|"
				+ defaultColor + "|"
				+ actualColor + ",0xFF0000FF"
						;
		// A second colour is appended to field [3] with a comma; showColorEditor uses only the
		// part before the comma.
		colorEntries.add(listItemText);

		prefs_Name="cla_ColorGuiaAyudaJugadasTableroPers";
		prefs_DefaultValue="0xFF8040FF";
		rec_Name=getString(R.string.rec_guia_ayuda_jugadas_tablero_dialog);
		oldColor = -8371969;

		defaultColor = prefs.getString(prefs_Name, prefs_DefaultValue);
		oldColor = prefs.getInt("cla_ColorGuiaAyudaJugadasTableroActual", oldColor);
		actualColor = colorToHex(oldColor);

		// Guía ayuda jugadas tablero
		listItemText = prefs_Name + "|"
				+ rec_Name + "|"
				+ defaultColor + "|"
				+ actualColor + ",0xFFFF8000"
						;
		colorEntries.add(listItemText);		

		
		prefs_Name="cla_ColorFlechasAnalisisPers";
		prefs_DefaultValue="0xFFCC55BB";
		rec_Name=getString(R.string.rec_flechas_analisis);
		oldColor = -3385925;

		defaultColor = prefs.getString(prefs_Name, prefs_DefaultValue);
		oldColor = prefs.getInt("cla_ColorFlechasAnalisisActual", oldColor);
		actualColor = colorToHex(oldColor);

		// Flechas análisis
		listItemText = prefs_Name + "|"
				+ rec_Name + "|"
				+ defaultColor + "|"
				+ actualColor + ",0xFFFF8000"
						;
		colorEntries.add(listItemText);

		prefs_Name="cla_ColorFlechasLibroAperturasPers";
		prefs_DefaultValue="0xFF44DD66";
		rec_Name=getString(R.string.rec_flechas_libro_aperturas);
		oldColor = -12264090;

		defaultColor = prefs.getString(prefs_Name, prefs_DefaultValue);
		oldColor = prefs.getInt("cla_ColorFlechasLibroAperturasActual", oldColor);
		actualColor = colorToHex(oldColor);

		// Flechas Libro aperturas
		listItemText = prefs_Name + "|"
				+ rec_Name + "|"
				+ defaultColor + "|"
				+ actualColor + ",0xFF77CCDD"
						;
		colorEntries.add(listItemText);		

		// The adapter receives this same list object, so saveColor's in-place edits appear after
		// notifyDataSetChanged.
		colorListView = (ListView) findViewById(R.id.listview);
		colorAdapter = new ColorAdapter(this, colorEntries);
		colorListView.setAdapter(colorAdapter);
		colorListView.setOnItemClickListener(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (colorDialog != null && colorDialog.isShowing()) {
			colorDialog.dismiss();
			showColorEditor();
		}
	}

	/**
	 * Weighted sum of the channels, from 0 for black to about 241.9 for white (the weights total
	 * 0.9485). The editor compares it with 100 to pick black or white button text. For example,
	 * pure green gives 191.6 and gets black text, while pure blue gives 18.4 and gets white text.
	 */
	static Double luminance(int pixel) {
		return (0.125 * Color.red(pixel) + 0.7514 * Color.green(pixel) + 0.0721 * Color
				.blue(pixel));
	}

	/**
	 * Formats red, green and blue as two zero-padded lowercase hex digits each, behind a fixed
	 * "0xFF", so the colour's own alpha is dropped; for example red 10, green 255 and blue 0 give
	 * "0xFF0aff00".
	 */
	private static String colorToHex(int color) {
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		String rojo = Integer.toHexString(red);
		if (rojo.length() == 1) {
			rojo = "0" + rojo;
		}
		String verde = Integer.toHexString(green);
		if (verde.length() == 1) {
			verde = "0" + verde;
		}
		String azul = Integer.toHexString(blue);
		if (azul.length() == 1) {
			azul = "0" + azul;
		}

		return "0xFF" + rojo + verde + azul;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		selectedIndex = position;
		showColorEditor();
	}

	private void showColorEditor() {
		// Fixed offsets expect "0x" followed by exactly eight hex digits. For example,
		// "0xFF804000" yields A=255, R=128, G=64 and B=0.
		String[] partes = ((String) colorEntries.get(selectedIndex))
				.split("\\|");// [0]:prefs_Name,
		// [1]:prefs_rec, [2]: color
		// actual, [3]: color por
		// defecto, [4,*,n] demás
		// colores

		String colAhexStr = "0x" + partes[2].substring(2, 4);
		String colRhexStr = "0x" + partes[2].substring(4, 6);
		String colGhexStr = "0x" + partes[2].substring(6, 8);
		String colBhexStr = "0x" + partes[2].substring(8, 10);
		// Only the text before the first comma is used, so rows with an appended second colour
		// still parse.
		String colAhexStrDefault = "0x" + partes[3].split(",")[0].substring(2, 4);
		String colRhexStrDefault = "0x" + partes[3].split(",")[0].substring(4, 6);
		String colGhexStrDefault = "0x" + partes[3].split(",")[0].substring(6, 8);
		String colBhexStrDefault = "0x" + partes[3].split(",")[0].substring(8, 10);

		// Integer.decode reads the "0x" prefix as hexadecimal, so each channel falls in 0..255.
		int colA = (Integer.decode(colAhexStr));
		int colR = (Integer.decode(colRhexStr));
		int colG = (Integer.decode(colGhexStr));
		int colB = (Integer.decode(colBhexStr));
		int colAdef = (Integer.decode(colAhexStrDefault));
		int colRdef = (Integer.decode(colRhexStrDefault));
		int colGdef = (Integer.decode(colGhexStrDefault));
		int colBdef = (Integer.decode(colBhexStrDefault));

		// These toasts are advisory only; the editor still opens for these keys.
		if(partes[0].equals("cla_ColorFlechasVariantesPers")){
			Toast.makeText(this,getString(R.string.rec_prox_versiones)+"\n"+getString(R.string.rec_opcion_no_libre), Toast.LENGTH_LONG).show();
		}
		
		if(partes[0].equals("cla_ColorCursorJugadasPers")){
			Toast.makeText(this,getString(R.string.rec_recomendado_no_cambiar), Toast.LENGTH_LONG).show();
		}
		
		if(partes[0].equals("cla_ColorCasillasBlancasPers") || 
				partes[0].equals("cla_ColorCasillasNegrasPers")){
			Toast.makeText(this,getString(R.string.rec_opcion_no_libre), Toast.LENGTH_LONG).show();
		}
		// Starts at -1 and is overwritten by every branch of the size selection below.
		int dialogTypeDetectado = -1;

		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int heightPixels = metrics.heightPixels;
		int widthPixels = metrics.widthPixels;

		manualDialogCheck.setVisibility(View.VISIBLE);
		if (!manualDialogCheck.isChecked()) {
			// dialog size chosen from the screen size
			if (heightPixels < 400
					|| (heightPixels > 400 && widthPixels < 300)) {
				dialogTypeDetectado = -1;
			} else if (heightPixels >= 400 && heightPixels < 800) {
				if (widthPixels < 300) {
					dialogTypeDetectado = -1;
				} else {
					dialogTypeDetectado = 1;
				}
			} else if (heightPixels >= 800 && heightPixels < 1600
					) {
				if (widthPixels < 600) {
					dialogTypeDetectado = 1;
				} else {
					dialogTypeDetectado = 2;
				}
			} else if (widthPixels >= 1200) {
				dialogTypeDetectado = 4;
			} else {
				dialogTypeDetectado = 2;
			}


			// Passes this activity both as the context and as the OnColorSelectedListener,
			// together with the row key, the edited colour and the reference colour.
			colorDialog=new BoardDialog(this, this, partes[0], Color.argb(colA, colR, colG, colB), Color.argb(colAdef, colRdef, colGdef, colBdef), dialogTypeDetectado);
			colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			colorDialog.show();
		} else {
			// Creando dialogo con resultado
			final AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(getString(R.string.rec_colores));
			alert.setCancelable(true);

			LayoutInflater inflater = getLayoutInflater();
			View view = inflater
					.inflate(R.layout.dialogo_colores, null);
			customColorInput = (EditText) view
					.findViewById(R.id.id_edCurrentColor);
			customColorInput.setHint("eg. FFFFFF");
			customColorInput.setText("");

			defaultColorButton = (Button) view
					.findViewById(R.id.id_btnDefaultColor);
			// The reference colour goes on this button, and the text colour is chosen by luminance
			// so that the label stays readable.
			int colorArgbDefault = Color.argb(colAdef, colRdef, colGdef,
					colBdef);
			defaultColorButton.setBackgroundColor(colorArgbDefault);
			if (luminance(colorArgbDefault) > 100) {
				defaultColorButton.setTextColor(Color.BLACK);
			} else {
				defaultColorButton.setTextColor(Color.WHITE);
			}
			defaultColorButton
			.setOnClickListener(new DefaultColorClickListener(this, colorArgbDefault));

			previewColorButton = (Button) view
					.findViewById(R.id.id_btnPrevioColor);
			int colorArgbPrevious = Color.argb(colA, colR, colG, colB);
			previewColorButton.setBackgroundColor(colorArgbPrevious);
			if (luminance(colorArgbPrevious) > 100) {
				previewColorButton.setTextColor(Color.BLACK);
			} else {
				previewColorButton.setTextColor(Color.WHITE);
			}
			previewColorButton
			.setOnClickListener(new PreviewColorClickListener(this, colorArgbPrevious));

			currentColorButton = (Button) view
					.findViewById(R.id.id_btnCurrentColor);
			// currentArgb starts equal to the edited colour, the same value the preview button
			// shows.
			currentArgb = Color.argb(colA, colR, colG, colB);
			currentColorButton.setBackgroundColor(currentArgb);
			if (luminance(currentArgb) > 100) {
				currentColorButton.setTextColor(Color.BLACK);
			} else {
				currentColorButton.setTextColor(Color.WHITE);
			}

			updateColorButton = (Button) view
					.findViewById(R.id.id_btnActualizarCurrentColor);
			updateColorButton.setOnClickListener(new UpdateColorClickListener(this));

			alert.setView(view);
			alert.setPositiveButton(getString(android.R.string.ok),
					new ConfirmColorClickListener(this));

			alert.create().show();
		}
	}

	final void saveColor(int color){
		String[] partes = ((String) colorEntries.get(selectedIndex))
				.split("\\|");// [0]:prefs_Name,
		// [1]:prefs_rec, [2]: color
		// actual, [3]: color por
		// defecto, [4,*,n] demás
		// colores
		partes[2] = "0x" + Integer.toHexString(color).toUpperCase();
		// Rebuilds the row from its first four fields only, so extras after index 3 are not kept.
		// When the last row is edited, the removal leaves selectedIndex equal to the size, and the
		// append branch runs.
		colorEntries.remove(selectedIndex);
		if(selectedIndex<colorEntries.size()){
			colorEntries.add(selectedIndex, partes[0] + "|" + partes[1]
					+ "|" + partes[2]+"|"+partes[3]);
		}
		else{
			colorEntries.add(partes[0] + "|" + partes[1]
					+ "|" + partes[2]+"|"+partes[3]);
		}
		((BaseAdapter) colorListView.getAdapter()).notifyDataSetChanged();

		// Only the string preference under the row key is written, leaving the "Actual" int
		// preference unchanged; commit writes synchronously.
		prefsEditor = prefs.edit();
		prefsEditor.putString(partes[0], partes[2]);
		prefsEditor.commit();
	}
	
	@Override
	public final void onColorSelected(int color) {
		// Relies on selectedIndex still naming the row that opened the editor.
		saveColor(color);
	}

}
