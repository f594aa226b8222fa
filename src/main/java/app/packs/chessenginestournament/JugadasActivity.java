/*
 * Shows one game's notation under a header of players, Elo ratings, result and opening, and hands
 * the selected range back when the user goes back. onCreate reads PGN tags, colours, font size and
 * precomputed span tables from the launching Intent, loads an ECO table from the asset
 * "EcoCodigos.dat" and lets matchEco name the opening from it. applyMoveSpans then colours move
 * numbers, comments and variations from the span tables and shades the move between leftIndex and
 * rightIndex. onBackPressed returns selectedIndex, cursorIndex, leftIndex and rightIndex as the
 * result.
 */
package app.packs.chessenginestournament;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class JugadasActivity extends AppCompatActivity {
	/**
	 * ECO lines as strings "code:opening;variation:moves": field 0 is the code, field 1 holds the
	 * opening and an optional variation split by ";", field 2 the move sequence. Empty when the
	 * asset cannot be read.
	 */
	public ArrayList ecoTable;
	TextView playersText;
	TextView movesText;
	Typeface chessPiecesTypeface;
	Typeface chessPiecesInvertedTypeface;
	String movesString;
	int lastMoveIndex;
	/**
	 * Starts at -1; returned with cursorIndex under "cla_indalJugadas" and "cla_indCursor".
	 */
	int selectedIndex;
	int cursorIndex;
	/**
	 * Character range in movesString of the highlighted move, start inclusive and end exclusive;
	 * both 0 means nothing is highlighted.
	 */
	int leftIndex;
	int rightIndex;
	LinearLayout container;
	ScrollView scrollView;
	View.OnTouchListener touchListener;
	String pieceLetters = "PNBRQK";

	/**
	 * Each maps a start index in movesString to an end index: braces and parentheses give the
	 * closing character's index, move numbers the index just past the number.
	 */
	SparseIntArray braceSpans = new SparseIntArray();
	SparseIntArray parenSpans = new SparseIntArray();
	SparseIntArray moveNumberSpans = new SparseIntArray();
	ArrayList<Integer> openPositions = new ArrayList<Integer>();
	ArrayList<Integer> closePositions = new ArrayList<Integer>();

	String ecoCode = "";
	String openingName = "";
	String variationName = "";

	GameTags gameTags;
	int backgroundColor;
	int boardTheme;
	int movesColor;
	int moveNumbersColor;
	int commentsColor;
	int variantsColor;
	int nagsColor;
	double luminance;
	boolean showComments;
	boolean variantsAtStart;
	int maxEcoLength;
	String whiteEloText = "";
	String blackEloText = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_jugadas);

		selectedIndex = -1;
		gameTags = new GameTags();

		Intent intent = getIntent();

		container = (LinearLayout) findViewById(R.id.jugadas_container);
		container.setOnTouchListener(touchListener);

		movesString = intent.getStringExtra("cla_JugadasTV");

		// The extras for eco, opening, variation, whiteElo, blackElo and result must be present,
		// since later code calls equals on them and getStringExtra returns null for a missing key.
		gameTags.event = intent.getStringExtra("cla_Event");
		gameTags.site = intent.getStringExtra("cla_Site");
		gameTags.date = intent.getStringExtra("cla_Date");
		gameTags.round = intent.getStringExtra("cla_Round");
		gameTags.white = intent.getStringExtra("cla_White");
		gameTags.black = intent.getStringExtra("cla_Black");
		gameTags.result = intent.getStringExtra("cla_Result");

		gameTags.eco = intent.getStringExtra("cla_ECO");
		gameTags.opening = intent.getStringExtra("cla_Opening");
		gameTags.variation = intent.getStringExtra("cla_Variation");
		gameTags.whiteElo = intent.getStringExtra("cla_WhiteElo");
		gameTags.blackElo = intent.getStringExtra("cla_BlackElo");
		gameTags.plyCount = intent.getStringExtra("cla_PlyCount");

		gameTags.eventDate = intent.getStringExtra("cla_EventDate");
		gameTags.timeControl = intent.getStringExtra("cla_TimeControl");
		gameTags.termination = intent.getStringExtra("cla_Termination");
		gameTags.terminationDetails = intent.getStringExtra("cla_TerminationDetails");
		gameTags.annotator = intent.getStringExtra("cla_Annotator");
		gameTags.device = intent.getStringExtra("cla_Device");
		gameTags.whiteType = intent.getStringExtra("cla_WhiteType");
		gameTags.blackType = intent.getStringExtra("cla_BlackType");
		gameTags.otherTags = intent.getStringExtra("cla_OtherTags");

		gameTags.setUp = intent.getStringExtra("cla_SetUp");
		gameTags.fen = intent.getStringExtra("cla_FEN");

		maxEcoLength = 0;
		ecoTable = null;
		
		// On any read or cast failure the stack trace is printed and ecoTable stays null, so it
		// becomes an empty list below and matchEco finds nothing.
		AssetManager am = getAssets();
		try (InputStream is = am.open("EcoCodigos.dat");
				ObjectInputStream ois = new ObjectInputStream(is)) {
			ecoTable = (ArrayList) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} // Try catch

		if (ecoTable == null) {
			ecoTable = new ArrayList();
		} else {

			// Longitud máxima de la secuencia de jugadas de la tabla ECO:
			for (int i = 0; i < ecoTable.size(); i++) {
				String line = (String) ecoTable.get(i);
				if (line.split(":").length > 2) {
					int length = line.split(":")[2].replace(". ", ".").trim()
							.length();
					if (length > maxEcoLength) {
						maxEcoLength = length;
					}
				}
			}

		} // if (ecoTable == null)

		// Defaults used when the caller leaves out an extra.
		backgroundColor = intent.getIntExtra("cla_colorFondo", 0xff804000);
		boardTheme = intent.getIntExtra("cla_ colorTemasPosElegida", 9);
		movesColor = intent.getIntExtra("cla_colorJugadas", 0xFFFFFF00);
		moveNumbersColor = intent.getIntExtra("cla_colorNumerosJugadas",
				0xFFFF0000);
		commentsColor = intent.getIntExtra("cla_colorComentarios", 0xff00cd00);
		variantsColor = intent.getIntExtra("cla_colorVariantes", 0xff00a0ff);
		nagsColor = intent.getIntExtra("cla_colorNAGs", 0xffcc7500);

		scrollView = (ScrollView) findViewById(R.id.id_svJugadasJugadas);
		scrollView.setFillViewport(true);

		// Themes below 8 and above 12 use the solid colour; 8 to 12 tile one of five bitmaps.
		if (boardTheme < 8) // Color sólido
			scrollView.setBackgroundColor(backgroundColor);
		else if (boardTheme >= 8 && boardTheme <= 12) {

			// Temas de fondo
			Bitmap bitmap;
			switch (boardTheme) {
			case 8:
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.melamine_wood_001_96_oscura);
				break;
			case 9:
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.melamine_wood_001_96_clara);
				break;
			case 10:
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.tileable_marble_floor16_96_clara);
				break;
			case 11:
				bitmap = BitmapFactory
						.decodeResource(
								getResources(),
								R.drawable.green_grass_ground_land_dirt_aerial_top_96_oscura);
				break;
			case 12:
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.wall_27_azulclaro_96);
				break;
			default:
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.melamine_wood_005_peq_claro);
				break;
			}

			BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
			// REPEAT on both axes tiles the small bitmap over the whole scroll view.
			bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			scrollView.setBackgroundDrawable(bitmapDrawable);
		} else {
			scrollView.setBackgroundColor(backgroundColor);
		}

		playersText = (TextView) findViewById(R.id.id_tvJugadasJugadores);

		String result2 = intent.getStringExtra("cla_Adjudicacion");
		String sNomFichero = intent.getStringExtra("cla_nomFichero");

		String nombreAbrev = "";

		// Names of 30 or more characters keep only the last 30 after "..", so a 40-character path
		// becomes 32 characters; "cla_nomFichero" must be present.
		if (sNomFichero.length() < 30)
			nombreAbrev = sNomFichero;
		else
			nombreAbrev = ".."
					+ sNomFichero.substring(sNomFichero.length() - 30);

		nombreAbrev = getString(R.string.title_activity_jugadas) + "\n"
				+ nombreAbrev;

		// Personalización de título de barra de acción
		ActionBar actionBar = getSupportActionBar();

		actionBar.setDisplayShowHomeEnabled(false);

		actionBar.setDisplayShowTitleEnabled(false);

		LayoutInflater inflater1 = LayoutInflater.from(this);

		View customACtionBarView = inflater1.inflate(
				R.layout.actionbar_custom_2lin, null);

		TextView ACTitleText = (TextView) customACtionBarView
				.findViewById(R.id.title_text);

		ACTitleText.setText(nombreAbrev);

		actionBar.setCustomView(customACtionBarView);

		actionBar.setDisplayShowCustomEnabled(true);

		if (!result2.equals(""))
			if (result2.equals("1/2-1/2"))
				result2 = "½-½";

		String result = gameTags.result;

		// The draw result "1/2-1/2" is shown with the ½ character.
		if (result.equals("1/2-1/2"))
			result = "½-½";

		// When matchEco succeeds, non-empty tags override what it found; when it fails, opening
		// and variation are cleared but ecoCode keeps the value matchEco set, which may carry a
		// note that the code is not in the table.
		if (matchEco()) {
			if (!gameTags.eco.equals(""))
				ecoCode = gameTags.eco;
			if (!gameTags.opening.equals(""))
				openingName = gameTags.opening;
			if (!gameTags.variation.equals(""))
				variationName = gameTags.variation;
		} else {
			openingName = "";
			variationName = "";
		} // matchEco();

		// An empty or "-" Elo prints nothing; otherwise "2500" prints as " (2500) ".
		if (gameTags.whiteElo.equals("") || gameTags.whiteElo.equals("-"))
			whiteEloText = "";
		else
			whiteEloText = " (" + gameTags.whiteElo + ") ";

		if (gameTags.blackElo.equals("") || gameTags.blackElo.equals("-"))
			blackEloText = "";
		else
			blackEloText = " (" + gameTags.blackElo + ") ";
		
		// Si hay nombre de variación, se añade tras el nombre de apertura
		// en el textView.
		String openingStr = "";
		if (!variationName.equals(""))
			openingStr = " | " + variationName;

		// Three lines: white with Elo, black with Elo, then result, ECO code, opening and " |
		// variation" when a variation name exists.
		playersText.setText(gameTags.white + whiteEloText + // white + whiteElo
														// text
				"\n" + gameTags.black + blackEloText + // black + blackElo text
				"\n" + result + " " + ecoCode + " " + openingName + openingStr);

		chessPiecesTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/ChessMeridaUnicode_solo_piezas_valores.ttf");

		chessPiecesInvertedTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/ChessMeridaUnicode_solo_piezas_inversas_valores.ttf");

		variantsAtStart = intent.getBooleanExtra("cla_VariantesPrincipio",
				false);

		movesText = (TextView) findViewById(R.id.id_tvJugadasJugadas);
		movesText.setBackgroundColor(0);
		movesText.setTextColor(movesColor);

		movesText.setLineSpacing(0, 1.4f);

		movesText.setTypeface(chessPiecesTypeface);
		// Weighted sum of the background's red, green and blue; above 100 uses the normal piece
		// font, otherwise the inverted one. The default 0xff804000 gives .125*128 + .7514*64 =
		// 64.09, so the inverted font.
		luminance = .125 * Color.red(backgroundColor) + .7514
				* Color.green(backgroundColor) + .0721 * Color.blue(backgroundColor);

		if (luminance > 100) {
			movesText.setTypeface(chessPiecesTypeface, Typeface.NORMAL);
		} else
			movesText.setTypeface(chessPiecesInvertedTypeface, Typeface.NORMAL);

		lastMoveIndex = intent.getIntExtra("cla_iUltJug", -1);

		int fontSize = intent.getIntExtra("cla_TamannoJugadas", 18);

		ArrayList<String> pairedKeysStringArray = new ArrayList<String>();

		pairedKeysStringArray = intent
				.getStringArrayListExtra("cla_paresLlaves");

		// Each entry is "start=end", e.g. "12=30" maps 12 to 30; the list must be present, and a
		// malformed number makes Integer.valueOf throw.
		for (int i = 0; i < pairedKeysStringArray.size(); i++) {
			String temp = pairedKeysStringArray.get(i);
			String separator = "=";
			String[] mTempArray = temp.split(separator);
			braceSpans.append(Integer.valueOf(mTempArray[0]),
					Integer.valueOf(mTempArray[1]));
		}

		ArrayList<String> pairedParensStringArray = new ArrayList<String>();

		pairedParensStringArray = intent
				.getStringArrayListExtra("cla_paresParentesis");
		for (int i = 0; i < pairedParensStringArray.size(); i++) {
			String temp = pairedParensStringArray.get(i);
			String separator = "=";
			String[] mTempArray = temp.split(separator);
			parenSpans.append(Integer.valueOf(mTempArray[0]),
					Integer.valueOf(mTempArray[1]));
		}

		ArrayList<String> pairedMovesNumStringArray = new ArrayList<String>();

		pairedMovesNumStringArray = intent
				.getStringArrayListExtra("cla_paresJugadasNum");

		for (int i = 0; i < pairedMovesNumStringArray.size(); i++) {
			String temp = pairedMovesNumStringArray.get(i);
			String separator = "=";
			String[] mTempArray = temp.split(separator);
			moveNumberSpans.append(Integer.valueOf(mTempArray[0]),
					Integer.valueOf(mTempArray[1]));
		}

		showComments = intent.getBooleanExtra("cla_MostrarComentarios", false);

		leftIndex = intent.getIntExtra("cla_indIzq", 0);
		rightIndex = intent.getIntExtra("cla_indDcha", 0);

		movesText.setTextSize(fontSize);

		// Both indices 0 means no move was selected; applyMoveSpans still runs and its highlight
		// span is then empty.
		if ((leftIndex != 0) || (rightIndex != 0)) {
			applyMoveSpans();
		} else {
			movesText.setText(movesString);

			leftIndex = 0;
			rightIndex = 0;
			applyMoveSpans();
		}

		movesText.setOnTouchListener(new NotationTouchListener(this));

	}

	/**
	 * Builds a new SpannableString from movesString on each call, so calling it again after
	 * leftIndex or rightIndex change replaces every earlier span. Needs 0 <= leftIndex <=
	 * rightIndex <= movesString length, or substring throws; an empty movesString leaves the text
	 * as it is.
	 */
	final void applyMoveSpans() {

		if (!movesString.equals("")) {

			int index;

			SpannableString movesSpannable = new SpannableString(movesString);

			// Variations and comments are coloured only when showComments is set; move numbers are
			// always coloured.
			if (showComments) {

				for (int i = 0; i < parenSpans.size(); i++) {
					index = parenSpans.keyAt(i);
					int endIndex = parenSpans.get(index);
					// endIndex + 1 to include parenthesis in the span.
					movesSpannable.setSpan(new ForegroundColorSpan(
							variantsColor), index, endIndex + 1, 0);
				}

				for (int i = 0; i < braceSpans.size(); i++) {
					index = braceSpans.keyAt(i);
					int endIndex = braceSpans.get(index);
					movesSpannable.setSpan(new ForegroundColorSpan(
							commentsColor), index, endIndex + 1, 0);
				}
			}

			for (int i = 0; i < moveNumberSpans.size(); i++) {
				index = moveNumberSpans.keyAt(i);
				int endIndex = moveNumberSpans.get(index);
				movesSpannable.setSpan(
						new ForegroundColorSpan(moveNumbersColor), index,
						endIndex, 0);
			}

			// The highlight starts after the first "." in the range, so the move text skips its
			// number. With leftIndex 40 and rightIndex 46 over "12.Nf3", the "." is at offset 2,
			// the start becomes 43, and only "Nf3" is shaded.
			int fullStopIndex = movesString.substring(leftIndex, rightIndex)
					.indexOf(".");

			if (fullStopIndex >= 0) {
				fullStopIndex = leftIndex + fullStopIndex + 1;
			} else
				fullStopIndex = leftIndex;

			movesSpannable.setSpan(new BackgroundColorSpan(0xFFCEADA7),
					fullStopIndex, rightIndex, 0);

			// Each variation gets a leading margin of 12 px on its first line and 11 px on the
			// rest.
			if (variantsAtStart) {

				// Sangría
				int indent = 12;
				int widthBullet = 11;
				for (int i = 0; i < parenSpans.size(); i++) {
					index = parenSpans.keyAt(i);
					int endIndex = parenSpans.get(index);

					movesSpannable.setSpan(new LeadingMarginSpan.Standard(
							indent, widthBullet), index, endIndex + 1, 0);
				}
			}

			movesText.setText(movesSpannable);// this will display spantext

		} // if !movesString.equals("")

		else
			return;
	}

	/**
	 * Strips annotation symbols from the moves, then looks the game up in ecoTable in one of two
	 * ways. With an ECO tag it takes the first line whose code equals the tag in upper case, and
	 * fills opening and variation from it only where those tags are empty. Without one it keeps
	 * the longest table move sequence the game starts with. Results go to ecoCode, openingName and
	 * variationName, and the return tells whether a match was found.
	 */
	private boolean matchEco() {
		boolean ecoExists = false;
		String openingFound = "";
		String variationFound = "";
		String eco = "";

		// Ver si hay coincidencia con fichero de ECO:
		String movs = movesString;

		// Quitar del string de jugadas los signos.
		movs = movs.replace(". ", ".").trim().replace("!", "").replace("?", "")
				.replace("+-", "").replace("-+", "").replace("阳", "")
				.replace("\u22E1", "").replace("\u2A72", "")
				.replace("\u2A71", "").replace("±", "").replace("\u2213", "")
				.replace("\u2A00", "").replace("\u2192", "")
				.replace("\u2191", "");

		// After the moves are normalised (". " to ".", and !, ?, +-, -+ and the other listed
		// symbols removed, matching the table's form), an empty string skips the search, so
		// nothing matches and ecoCode stays empty.
		if (movs.length() > 0) {
			int maxMatchLength = 0; // Para ir escogiendo la coincidencia más larga
			for (int i = 0; !ecoExists && i < ecoTable.size(); i++) {

				// Every table line needs at least three ":" fields here, or split()[2] throws.
				String movsFic = ((String) ecoTable.get(i)).split(":")[2]
						.trim().replace(". ", ".");

				if (!gameTags.eco.equals("")) {

					eco = gameTags.eco.toUpperCase();
					// Hay que comparar el ECO con los contenidos en el fichero
					if (((String) ecoTable.get(i)).split(":")[0].equals(eco)) {
						ecoExists = true;

						if (gameTags.opening.equals("")) { // Si openingTag está vacío
							openingFound = ((String) ecoTable.get(i)).split(":")[1]
									.split(";")[0].trim(); // Obtener
							// Opening
						}
						if ((gameTags.variation.equals(""))
								&& (((String) ecoTable.get(i)).split(":")[1]
										.split(";").length > 1))
							variationFound = ((String) ecoTable.get(i)).split(
									":")[1].split(";")[1].trim(); // Obtener
						// Variation

					}
				} else {

					// A table sequence longer than the game that begins with all of the game's
					// moves sets ecoExists and ends the loop at once; code and names keep whatever
					// an earlier, shorter match set, or stay empty.
					if (movsFic.length() > movs.length()) {
						String comparisonStr = movsFic.substring(0,
								movs.length());

						if (comparisonStr.equals(movs))
							ecoExists = true;
					} else if ((movs.indexOf(movsFic) == 0)
							&& (movsFic.length() > maxMatchLength))

					{
						maxMatchLength = movsFic.length();
						eco = ((String) ecoTable.get(i)).split(":")[0];
						if (gameTags.opening.equals(""))
							openingFound = ((String) ecoTable.get(i))
									.split(":")[1].split(";")[0].trim();
						if (gameTags.variation.equals(""))
							if (((String) ecoTable.get(i)).split(":")[1]
									.split(";").length > 1)
								variationFound = ((String) ecoTable.get(i))
										.split(":")[1].split(";")[1].trim();

					} // else
				} // else gameTags.eco = ""

			} // for
			// Without an ECO tag, the longest table line that the game starts with is the match.
			if (maxMatchLength > 0)
				ecoExists = true;
		} // if movs.length()>0

		// An ECO tag with no table line gives the code followed by a note, so ecoCode can hold
		// more than a code.
		if (!eco.equals("") && !ecoExists)
			ecoCode = eco + " ("
					+ getString(R.string.rec_eco_no_existe)
					+ ". "
					+ getString(R.string.rec_ver_etiquetas)
					+ ")\n";
		else
			ecoCode = eco;

		openingName = openingFound;
		variationName = variationFound;
		return ecoExists;
	}

	@Override
	public void onBackPressed() {

		// setResult must come before super.onBackPressed, which finishes the activity; the caller
		// gets the selection and highlight range.
		Intent resultLine = new Intent();
		resultLine.putExtra("cla_indalJugadas", selectedIndex);
		resultLine.putExtra("cla_indCursor", cursorIndex);
		resultLine.putExtra("cla_indIzq", leftIndex);
		resultLine.putExtra("cla_indDcha", rightIndex);

		setResult(RESULT_OK, resultLine);

		super.onBackPressed();

	}
}
