package app.packs.chessenginestournament;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.InputType;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvolio.engines.support.EngineInfo;
import com.dorvolio.engines.support.EngineScanner;

import app.packs.chessenginestournament.billing.BillingBusyException;
import app.packs.chessenginestournament.billing.BillingException;
import app.packs.chessenginestournament.billing.BillingHelper;
import app.packs.chessenginestournament.billing.PurchaseFinishedListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Main screen: the board, the game record and the notation.
 */
public class PrincipalActivity extends AppCompatActivity {

	// Board, FEN and rules. board[row][col]: row 0 = rank 8, col 0 = file a, "v" = empty.
	String[][] board = new String[8][8];
	/**
	 * The board of the game's start position. newGame, the board editor, cancelBoardEdit and
	 * fenToBoard rebuild it.
	 */
	String[][] startBoard = new String[8][8];
	/**
	 * Six fields: placement, side, castling, en passant, half-move clock and full-move number.
	 * playMove, checkGameEnd and adjudicationResult parse fields 4 and 5 as numbers.
	 */
	String initialFen = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";
	String currentFen = initialFen;
	String startFen = initialFen;
	/**
	 * Kept equal to currentFen's second field. The one exception is tryMove, which flips it early
	 * while a promotion waits for its piece.
	 */
	String sideToMove = "w";
	String fileLetters = "abcdefgh";
	/**
	 * isWhite relies on white pieces being upper case; the empty mark "v" is not in this string,
	 * so it counts as black.
	 */
	String whitePieces = "PNBRQK";
	/**
	 * Same order as the figurine symbols in onCreate: K Q R B N. Pawns have no letter.
	 */
	String pieceLetters = "KQRBN";
	/**
	 * Set by locateKing, and -1 when it found no such king; findCheckers then returns an empty
	 * list.
	 */
	int kingRow = -1, kingCol = -1;
	/**
	 * The last-move mark in board coordinates (row 0 = rank 8); -1 means no mark.
	 */
	int fromRow = -1, fromCol = -1, toRow = -1, toCol = -1;
	int savedFromRow = -1, savedFromCol = -1, savedToRow = -1, savedToCol = -1;
	/**
	 * Board row and column of the square where a promotion waits for the chosen piece.
	 */
	IndexPair3 promotionSquare = new IndexPair3();
	String promotedPiece = "";
	String pendingPromotion = "";
	boolean promotionPending = false;
	String editorFen = initialFen;
	String editorPiece = "v";

	// Game record: "SAN|FEN" entries (entry 0 "|startFEN"), comments, UCI moves (entry 0 blank).
	ArrayList<String> moves = new ArrayList<String>();
	/**
	 * Same index as moves: entry i is the comment after history entry i. playMove keeps both lists
	 * the same size.
	 */
	ArrayList<String> moveComments = new ArrayList<String>();
	/**
	 * Holds the UCI move that led to each entry of moves, at the same index; entry 0 and a
	 * Black-start placeholder hold "".
	 */
	ArrayList<String> positionHistory = new ArrayList<String>();
	ArrayList<String> nagList = new ArrayList<String>();
	/**
	 * Index into moves of the position on the board. It is below the last entry while the user
	 * navigates back.
	 */
	int shownMove = 0;
	String movesText = "", shownMovesText = "", commentsText = "", lastMoveText = "";
	ArrayList<String> sanHistory = new ArrayList<String>();
	ArrayList<String> undoList = new ArrayList<String>();
	ArrayList<Integer> commentStarts = new ArrayList<Integer>();
	ArrayList<Integer> commentEnds = new ArrayList<Integer>();
	SparseIntArray lineRanges = new SparseIntArray();
	ArrayList<String> variantStack = new ArrayList<String>();
	ArrayList<String> variantMoves = new ArrayList<String>();
	ArrayList<String> nagPositions = new ArrayList<String>();
	ArrayList<String> highlightedSquares = new ArrayList<String>();
	ArrayList<String> markedSquares = new ArrayList<String>();
	boolean hasComments = false, variantsEnabled = true, autoSaveMoves = false, movesTakenBack = false;
	int cursorPosition = 0, currentMove = 0, gameTurn = 0;
	boolean fenMode = false, resizeInGame = false, exportOnPlay = false, boardChanged = false, pieceSelected = false;
	String positionSource = "v", terminationTag = "", terminationDetailsTag = "";
	String whiteName = "", blackName = "", whiteElo = "", blackElo = "", whiteNameLabel = "", whiteEloLabel = "", blackEloLabel = "";
	boolean saveEco = true, saveOpening = false, saveVariation = false, saveWhiteElo = true, saveBlackElo = true,
			savePlyCount = true, saveEventDate = false, saveTimeControl = true, saveTermination = true,
			saveTerminationDetails = true, saveAnnotator = false, saveDevice = false, saveWhiteType = false,
			saveBlackType = false, saveEventType = true, saveOtherTags = false;
	// The games of the open PGN file: the list the game list screen shows.
	ArrayList<String> gameList;
	/**
	 * -1 means no game is picked. selectedGame is the 0-based game of the file; selectedGameInList
	 * is the row of the list, which may be filtered.
	 */
	int selectedGame = -1, selectedGameInList = -1, lastSelectedGame = -1, gameNumber = 1;
	String selectedGameText = "";
	boolean singleGameLoaded = false, openingGamesList = false, boardReset = false;
	AsyncTask loadTask, saveTask;
	// Autoplay.
	final Handler autoplayHandler = new Handler();
	/**
	 * Runs one autoplay step and is posted again every autoplayDelaySeconds × 1000 ms until
	 * stopAutoplay removes it.
	 */
	Runnable autoplayTask = new DelayedTickRunnable(this);
	int autoplayDelaySeconds = 2;
	// Board editor.
	boolean editingBoard = false;
	TextView[] paletteCells;
	// Files.
	String fileType = "pgn", openedFilePath = "", loadedFen = "", gameNotes = "";
	String eventName = "", siteName = "", roundName = "", dateText = "", ecoCode = "", limitText = "", extraText = "", resultTag = "";
	/**
	 * A limitValue of 0 or less puts no cap on the filtered game list.
	 */
	int limitValue = 0, activeSlot = 1, listPanelMode = 1, maxNameLength = 14, halfMoveClock = 0;
	boolean settingsApplied = false, gameLoading = false, markLoading = true, checkLargeGames = false, guessLargeGames = false,
			listPanelShown = false, firstGameChanged = false, unsavedChanges = false, gameModified = false, searchActive = false,
			resumePending = false, enginesPlaying = false, analysisInterrupted = false;
	String firstGameTitle = "";
	/**
	 * Placeholders only; runStartupTasks sets all these folders to the external storage root.
	 */
	File lastDirectory = new File("/"), fenDirectory = new File("/"), explorerDirectory = new File("/");
	ArrayList<String> fenList = new ArrayList<String>();
	String[][] fenBoard = new String[8][8];
	ArrayList<String> drawnArrows = new ArrayList<String>();
	// The FEN-position reset of LoadEntryListener.
	int gameMode = 0, activePosition = 0, initialPosition = 0, moveIndex = 0, savedChoice = 0, selectedMove = -1,
			selectedVariation = -1, scoreWhite = 0, scoreBlack = 0, scoreDraw = 0, moveTime = 0, defaultMoveTime = 1000;
	boolean livePgnEnabled = false, livePgnActive = false, newPosition = false, variationMode = false, pvReady = false,
			hintShown = false, infoVisible = false, annotationsShown = false, clockRunning = false;
	String livePgnText = "", engine1Output = "", engine2Output = "", bestMove = "", pvText1 = "", pvText2 = "", pvText3 = "",
			pvText4 = "", statusLine1 = "", statusLine2 = "", statusLine3 = "", lastEngineLine = "";
	ArrayList<String> variationMoves = new ArrayList<String>(), variationFens = new ArrayList<String>(),
			variationComments = new ArrayList<String>(), variationStarts = new ArrayList<String>(),
			capturedPieces = new ArrayList<String>(), engine1Lines = new ArrayList<String>(), engine2Lines = new ArrayList<String>(),
			engine1Depths = new ArrayList<String>(), engine2Depths = new ArrayList<String>(), engine1Scores = new ArrayList<String>(),
			engine2Scores = new ArrayList<String>(), pvMoves = new ArrayList<String>(), engine1History = new ArrayList<String>(),
			engine2History = new ArrayList<String>(), gameEvals = new ArrayList<String>(), gameDepths = new ArrayList<String>(),
			gameTimes = new ArrayList<String>(), gameNodes = new ArrayList<String>();
	// Opening books.
	String bookFile = "Libro.bin", bookFile2 = "", bookText = "", currentFileName = "App pgn";
	/**
	 * rangeStart -1 means no openings range is chosen; showRangeDialog then offers 1 to gameCount.
	 */
	int bookIndex = 0, bookIndex2 = 0, gameCount = 564, pgnGameIndex = 0, rangeStart = -1, rangeEnd = 0;
	ArrayList<String> bookMoves = new ArrayList<String>(), bookArrows = new ArrayList<String>();
	HashMap<Integer, String> bookNotes = new HashMap<Integer, String>();
	/**
	 * Entry 0 is the built-in PGN book's name; pgnBook and prepareGame compare against it.
	 */
	ArrayList<String> fileNames = new ArrayList<String>(Arrays.asList("App pgn"));
	File tournamentDirectory = new File("/");
	TextView bookTextView;
	// Engines.
	File enginesDir;
	FileHelper fileHelper;
	ArrayList<String> installedEngines = new ArrayList<String>(), copiedEngines = new ArrayList<String>(),
			externalEngines = new ArrayList<String>(), pluginEngines = new ArrayList<String>(),
			externalEngineEntries = new ArrayList<String>(), pluginEngineEntries = new ArrayList<String>(),
			tournamentEngines = new ArrayList<String>(), analysisLines = new ArrayList<String>();
	HashMap<String, String> externalEngineFiles = new HashMap<String, String>(), pluginEngineFiles = new HashMap<String, String>(),
			engineSettings = new HashMap<String, String>();
	/**
	 * Private files. The external list holds one "name|file" line per provider engine.
	 */
	String externalEnginesFile = "motores_externos.txt", pluginEnginesFile = "motores_plugin.txt";
	String firstActiveEngine = "", secondActiveEngine = "", thirdActiveEngine = "";
	int firstEngineIndex = -1, secondEngineIndex = -1;
	SharedPreferences engineOptions;
	SharedPreferences.Editor engineOptionsEditor;
	BoardUpdateTask boardTask;
	boolean enginesOn = false, enginesStarting = false, enginesStarted = false;
	EngineSlots settings = new EngineSlots();
	ArrayList<String> optionLines = new ArrayList<String>(), optionNames = new ArrayList<String>();
	int pendingAction = 0;
	EditText optionsHash, optionsThreads;
	ListView candidatesView;
	// ECO lookup of the explanation text.
	ArrayList<String> ecoOpenings = new ArrayList<String>();
	HashMap<String, String> ecoNames = new HashMap<String, String>();
	HashMap<String, Integer> ecoIndex = new HashMap<String, Integer>();
	String ecoText = "";
	String fileName = "", adjudication = "*";
	GameTags gameTags = new GameTags();
	SparseIntArray bracePairs = new SparseIntArray();
	SparseIntArray parenthesisPairs = new SparseIntArray();
	SparseIntArray moveNumberPairs = new SparseIntArray();
	boolean figurineNotation = false, showComments = true, variationsAtStart = false;
	boolean gameNotesEnabled = false, gameNotesPaused = false, positionChanged = false;
	boolean gameFinished = false;
	Map<String, String> whiteFigurines = new HashMap<String, String>();
	Map<String, String> blackFigurines = new HashMap<String, String>();
	int leftIndex = 0, rightIndex = 0, movesTextSize = 18;
	int backgroundColor = 0xff804000, selectedThemeColor = 9, movesColor = 0xFFFFFF00,
			moveNumbersColor = 0xFFFF0000, commentsColor = 0xff00cd00, variationsColor = 0xff00a0ff,
			nagsColor = 0xffcc7500;

	// Engines and the engine game.
	UciEngine firstEngine, secondEngine, thirdEngine;
	AsyncTask whiteEngineTask, blackEngineTask, analysisTask;
	boolean engineGameActive, whiteEngineOn, blackEngineOn, analysisEngineOn;
	boolean engineReply, engineThinking, analysing, hintActive, engineActive, engineMoveReady, analysisPaused;
	boolean engineOneStarted, engineTwoStarted, engineThreeStarted, engineStopRequested;
	int engineTimeCheck, engineTimeCheckDefault;
	/**
	 * Clock times in milliseconds.
	 */
	long whiteTime, blackTime, whiteTimeInitial, blackTimeInitial;
	boolean timeExpired;
	// The engine game: its level, clocks and increments.
	Tournament tournament = new Tournament();
	int currentTimeControl = 0;
	boolean playing = false, gamePaused = false, clockStopped = true, fixedTimeMode = false, skipNextMove = false,
			firstEngineMoved = false, secondEngineMoved = false;
	int incrementMillis = 0;
	long whiteIncrement = 0, blackIncrement = 0;
	final Handler clockHandler = new Handler();
	final Runnable clockUpdater = new ClockTickTask(this);
	TextView clockView;
	Button playButton;
	Dialog timeControlDialog;
	ArrayList<String> candidateMoves = new ArrayList<String>();
	ArrayList<String> candidateItems = new ArrayList<String>();
	ArrayList<String> candidateScores = new ArrayList<String>();
	ArrayList<String> candidateArrows = new ArrayList<String>();
	ArrayList<String> candidateMarks = new ArrayList<String>();
	ArrayList<String> evalHistory = new ArrayList<String>();
	ArrayList<String> timeHistory = new ArrayList<String>();
	ScoreGraph scoreGraph;
	ScoreSeries scoreSeries = new ScoreSeries();
	boolean showScoreBar = false, showScoreGraph = false, showGamesTitle = true, showNavButtons = true;
	boolean showHints = true, selectionShown = false;
	// Tournaments.
	ArrayList<Boolean> selectedEngines = new ArrayList<Boolean>();
	ArrayList<String> tournamentResults = new ArrayList<String>(), pairings = new ArrayList<String>();
	HashMap<String, String> engineStats = new HashMap<String, String>();
	TagRecord tournamentStore = new TagRecord();
	boolean tournamentActive = false;
	/**
	 * savedValueE and savedValueF carry the base time and the increment, in ms, into the saved
	 * tournament.
	 */
	int tournamentRound = 1, savedVersion = 0, savedValueE = -1, savedValueF = -1, roundIndex = 0, currentCycle = 0, totalCycles = 1;
	String tournamentDate = "", tournamentSite = "", tournamentExtra = "", lastFileName = "";
	File saveDirectory = new File("/");
	boolean tournamentMode = false, tournamentPaused = false;
	int tournamentState = 0;
	String tournamentName = "";
	ArrayList<PartidaInfo> tournamentGames = new ArrayList<PartidaInfo>();
	String engineSide = "b", engineLine = "", analysisText = "";
	ArrayList<String> engineLines = new ArrayList<String>();
	boolean analysisShown = true, analysisLocked = false, bookArrowsShown = false;
	boolean tournamentOnly = false, tournamentRunning = false;
	boolean autoplayRunning = false, autoPlayActive = false, replayActive = false, moveInProgress = false, clockActive = false;

	// Views and display.
	ChessBoardView boardView;
	GestureDetector gestureDetector;
	TextView statusView, infoView, analysisView, movesView, gamesTitle, fileNameText, fenText, notationShiftText,
			explanationText, shortTitleText, evalText, engine1OutputView, engine2OutputView;
	View boardLayout;
	ScrollView panelScroll;
	ListView infoPanel;
	View bottomBar, navButtons, scorePanel;
	LinearLayout explanationPanel;
	int highlightColor = 0xFFFFD54F, textColor = Color.BLACK, markedTextColor = 0xFFB00000;
	// The notation's opening colour (0: none) up to history entry openingPlies, the action of a long click on it, and
	// the engine data of the PGN comments (cla_ColorAperturaBloqueJugadas, cla_LongClickJugadas, cla_GrabarCalculosPrevios).
	int openingColor = 0, openingPlies = 0, longClickAction = 1, savedEngineData = 2;
	// The last evaluation, depth, time and nodes of the engines of slots 1 and 2, for the move they play.
	String[] engineMoveData = { "", "", "" };
	// Board colours and options.
	int lightColor = -3856, darkColor = -12550136, presetId = -1, presetType = 0, selectedCell = 1, coordinatesColor = -65536,
			colorScheme = 1, cellBackground = -3232345, boardStyle = 0, presetState = 0, highlightLevel = 1, boardSize = 4;
	/**
	 * Custom square colours as "0x"-prefixed ARGB hex, read with parseColor.
	 */
	String lightColorHex = "0xFFFFF0F0", darkColorHex = "0xFF408008", fileEncoding = "UTF-8";
	int language = 1;
	double evaluationScore = 0;
	boolean useCustomColors = false, showCoordinates = true, showNumbers = false, boardFlipped = false;
	ArrayList<CellOption> cellOptions = new ArrayList<CellOption>();
	ColorCellAdapter cellAdapter;
	View cellPreview;
	// Notices, rating, the about option and the full version.
	boolean noticeAcknowledged = false, showFirstNotice = true, showSecondNotice = true, showThirdNotice = true;
	boolean optionEnabled = false, dialogShowing = false, showRateApp = true;
	int chosenOption = -1;
	String selectedItem = "";
	BillingHelper billingHelper;
	PurchaseFinishedListener purchaseListener = new PurchaseListener(this);
	boolean premiumActive = false, fullVersion = false;
	boolean monochrome = false, highlightMoves = true, stopAutoOnTouch = true;
	ArrayList<String> infoPanelItems = new ArrayList<String>();
	ArrayList<String> infoPanelValues = new ArrayList<String>();
	int statusColor = Color.BLACK;
	boolean showToasts = true, infoShown = false, touchEnabled = false, boardLocked = false,
			notationLocked = false, keepScreenOn = true;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_principal);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		statusView = (TextView) findViewById(R.id.id_tvEstado);
		infoView = (TextView) findViewById(R.id.id_tvInfo);
		bookTextView = (TextView) findViewById(R.id.id_tvLibro);
		analysisView = (TextView) findViewById(R.id.id_tvAnalisis);
		movesView = (TextView) findViewById(R.id.id_tvJugadas);
		panelScroll = (ScrollView) findViewById(R.id.id_svJugadas);
		infoPanel = (ListView) findViewById(R.id.id_lvPanelInfo);
		infoPanel.setOnItemClickListener(new ListItemClickListener(this));
		boardLayout = findViewById(R.id.id_contenedorTablero);
		evalText = (TextView) findViewById(R.id.id_tvEvaluacion);
		engine1OutputView = (TextView) findViewById(R.id.id_tvMotor1);
		candidatesView = (ListView) findViewById(R.id.id_lvCandidatos);
		candidatesView.setOnItemClickListener(new DelayedItemClickListener(this));
		findViewById(R.id.id_btnMotores).setOnClickListener(new PlayPauseClickListener(this));
		findViewById(R.id.id_btnMotores).setOnLongClickListener(new PrincipalLongClickListener(this));
		findViewById(R.id.id_btnMenuPartida).setOnLongClickListener(new LongClickToggleListener(this));
		engine2OutputView = (TextView) findViewById(R.id.id_tvMotor2);
		clockView = (TextView) findViewById(R.id.id_tvReloj);
		playButton = (Button) findViewById(R.id.id_btnJugar);
		playButton.setOnClickListener(new ToggleGameClickListener(this));
		playButton.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(PrincipalActivity.this).setItems(R.array.Adjudicacion, new AdjudicationClickListener(PrincipalActivity.this)).show();
				return true;
			}
		});
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		View customActionBar = LayoutInflater.from(this).inflate(R.layout.actionbar_custom_1lin, null);
		shortTitleText = (TextView) customActionBar.findViewById(R.id.title_text);
		shortTitleText.setText(getString(R.string.app_name));
		actionBar.setCustomView(customActionBar);
		actionBar.setDisplayShowCustomEnabled(true);
		bottomBar = findViewById(R.id.id_barraInferior);
		navButtons = findViewById(R.id.id_botonesNavegacion);
		scorePanel = findViewById(R.id.id_panelPuntuacion);
		scoreGraph = new ScoreGraph(this);
		((LinearLayout) scorePanel).addView(scoreGraph);
		gamesTitle = (TextView) findViewById(R.id.id_tvTituloPartidas);
		fileNameText = (TextView) findViewById(R.id.id_tvFichero);
		fenText = (TextView) findViewById(R.id.id_tvFen);
		statusView.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				showNotationChoice();
				return true;
			}
		});
		fileNameText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toggleListPanel();
			}
		});
		notationShiftText = (TextView) findViewById(R.id.id_tvDesplazamiento);
		explanationPanel = (LinearLayout) findViewById(R.id.id_panelExplicacion);
		explanationText = (TextView) findViewById(R.id.id_tvExplicacion);
		explanationText.setOnTouchListener(new WordTapListener(this));
		movesView.setOnTouchListener(new MoveTextTouchListener(this));
		movesView.setOnLongClickListener(new View.OnLongClickListener() {
			public boolean onLongClick(View v) {
				// 1 the moves screen, 2 the game's PGN copied, 3 nothing.
				if (longClickAction == 1)
					new GameMenuClickListener(PrincipalActivity.this).onClick(null, 0);
				else if (longClickAction == 2)
					new CopyTextListener(PrincipalActivity.this, buildPgnText(0)).onClick(null, 0);
				// A false return leaves the long click unconsumed when action 3 (nothing) is set.
				return longClickAction < 3;
			}
		});
		gamesTitle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(PrincipalActivity.this).setAdapter(new ColoredListAdapter(PrincipalActivity.this, PrincipalActivity.this,
						Arrays.asList(getResources().getStringArray(R.array.Menu_Etiquetas))), new EtiquetasMenuListener(PrincipalActivity.this)).show();
			}
		});
		View first = findViewById(R.id.id_btnInicio), back = findViewById(R.id.id_btnAtras),
				forward = findViewById(R.id.id_btnAdelante), last = findViewById(R.id.id_btnFinal);
		first.setOnClickListener(new PrincipalClickListener(this));
		back.setOnClickListener(new ButtonClickListener(this));
		forward.setOnClickListener(new ResetStateClickListener(this));
		last.setOnClickListener(new BoardActionClickListener(this));
		first.setOnLongClickListener(new PrincipalLongClickListener(this));
		back.setOnLongClickListener(new PrincipalLongClickListener(this));
		forward.setOnLongClickListener(new ClearSelectionLongClickListener(this));
		last.setOnLongClickListener(new ClearSelectionLongClickListener(this));
		findViewById(R.id.id_btnMenuPartida).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(PrincipalActivity.this).setAdapter(new ColoredListAdapter(PrincipalActivity.this, PrincipalActivity.this,
						Arrays.asList(getResources().getStringArray(R.array.Menu_Partida))), new GameMenuClickListener(PrincipalActivity.this)).show();
				if (prefs.getBoolean("cla_MostrarAvisoSwipeJugadas", true))
					showNotice(1, getString(R.string.rec_aviso_swipe_jugadas));
			}
		});
		// The application's own list object, shared with the list screen, so the object must not
		// be replaced, only filled.
		gameList = ((ClaseApplication) getApplicationContext()).gameList;
		// Both flags come from the stored option; refreshPremiumState turns it off again without
		// the full version.
		optionEnabled = keepScreenOn = prefs.getBoolean("cla_PantallaEncendida", false);
		showRateApp = prefs.getBoolean("cla_MostrarValorarApp", true);
		// The board view does not exist yet, so this first call returns at the boardView check.
		// cargarWidgets calls it again later.
		readPreferences();
		loadEcoTable();
		billingHelper = new BillingHelper(this);
		billingHelper.startSetup();
		try {
			// The inventory answer arrives later at InventoryCallback; a busy helper only gets an
			// error message.
			billingHelper.queryInventoryAsync(new InventoryCallback(this));
		} catch (BillingBusyException e) {
			showMessage(getString(R.string.rec_falla_inventario));
		}
		// White chess symbols U+2654..U+2658 in the order K Q R B N.
		String[] figurines = { "\u2654", "\u2655", "\u2656", "\u2657", "\u2658" };
		for (int i = 0; i < pieceLetters.length(); i++) {
			whiteFigurines.put(pieceLetters.substring(i, i + 1), figurines[i]);
			// The black symbol of each piece is six code points after the white one
			// (U+265A..U+265E).
			blackFigurines.put(pieceLetters.substring(i, i + 1), String.valueOf((char) (figurines[i].charAt(0) + 6)));
		}
		// The record starts before the board view exists; clearStoppedAnalysis and redrawBoard
		// skip their view work while boardView is null.
		newGame(initialFen);
		// Both run after onCreate returns, in this order, once the first layout has been made.
		handler.post(new DeferredInitRunnable(this));
		handler.post(new AdminPgnLaunchRunnable(this));
		// Runtime permissions exist only from API 23; earlier versions grant the permission at
		// install.
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			new AlertDialog.Builder(this).setMessage(getString(R.string.rec_permiso_almacenamiento))
					.setPositiveButton(android.R.string.ok, new StoragePermissionRequestListener(this, this))
					.setNegativeButton(android.R.string.cancel, new DismissListener2(this)).show();
	}

	/** Builds the board view from the preferences; posted by onCreate after the first layout pass. */
	void cargarWidgets() {
		boardView = new ChessBoardView(this);
		// At least two arrows, even when the array has fewer entries.
		boardView.setCantTotalFlechas(Math.max(2, getResources().getStringArray(R.array.Flechas_Analisis).length));
		((FrameLayout) findViewById(R.id.id_contenedorTablero)).addView(boardView);
		// The board view's background shows the frame colour.
		cellPreview = boardView;
		gestureDetector = new GestureDetector(this, new SwipeListener(this));
		boardView.setOnTouchListener(new BoardTouchListener(this));
		// This second read reaches past the boardView check, so the board's size and colours are
		// applied now.
		readPreferences();
		handler.post(new RefreshTask(this));
		if (prefs.getBoolean("cla_MostrarAvisoClickLargo", true))
			showNotice(0, getString(R.string.rec_aviso_click_largo));
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.post(new RefreshRunnable(this));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// A dialog that closes may have changed the game or the board.
		if (hasFocus)
			handler.post(new DeferredRefresher(this));
	}


	/**
	 * Drops the "0x" and parses the 8 hex digits as a long, so values above 0x7FFFFFFF fit, then
	 * narrows to an ARGB int. For example, "0xFF408008" gives the negative int 0xFF408008.
	 */
	static int parseColor(String hex) {
		return (int) Long.parseLong(hex.substring(2), 16);
	}

	// ------------------------------------------------------------------ rules

	boolean isWhite(String piece) {
		return whitePieces.indexOf(piece) >= 0;
	}

	/**
	 * Row 0 is rank 8: square(6, 4) = "e2".
	 */
	String square(int row, int col) {
		return fileLetters.charAt(col) + "" + (8 - row);
	}

	/** Pseudo-legal moves ("e2e4") of the piece on board[row][col] for side "w"/"b"; castling is never out of or through check. */
	ArrayList<String> generateMoves(String side, String castling, String ep, int row, int col) {
		ArrayList<String> list = new ArrayList<String>();
		String piece = board[row][col];
		// An empty square or a piece of the other side gives no moves.
		if (piece.equals("v") || isWhite(piece) != side.equals("w"))
			return list;
		boolean white = isWhite(piece);
		String from = square(row, col);
		String kind = piece.toUpperCase();
		if (kind.equals("P")) {
			// White pawns move toward row 0 (rank 8).
			int dir = white ? -1 : 1;
			int r = row + dir;
			// A pawn on the last row has nowhere to go; promotion normally takes it off first.
			if (r < 0 || r > 7)
				return list;
			if (board[r][col].equals("v")) {
				list.add(from + square(r, col));
				// Double step only from the start row (6 for White, 1 for Black) with both squares
				// empty; r + dir stays on the board from those rows.
				if (row == (white ? 6 : 1) && board[r + dir][col].equals("v"))
					list.add(from + square(r + dir, col));
			}
			for (int c = col - 1; c <= col + 1; c += 2) {
				if (c < 0 || c > 7)
					continue;
				String target = board[r][c];
				// ep is the FEN's en-passant square. The square is empty but still counts as a
				// capture target.
				if ((!target.equals("v") && isWhite(target) != white) || square(r, c).equals(ep))
					list.add(from + square(r, c));
			}
			return list;
		}
		int[][] steps;
		boolean slide = true;
		if (kind.equals("N")) {
			steps = new int[][] { { 1, 2 }, { 2, 1 }, { 2, -1 }, { 1, -2 }, { -1, -2 }, { -2, -1 }, { -2, 1 }, { -1, 2 } };
			slide = false;
		} else if (kind.equals("B")) {
			steps = new int[][] { { 1, 1 }, { 1, -1 }, { -1, 1 }, { -1, -1 } };
		} else if (kind.equals("R")) {
			steps = new int[][] { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
		} else {
			steps = new int[][] { { 1, 1 }, { 1, -1 }, { -1, 1 }, { -1, -1 }, { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
			// This branch covers Q and K: both use all eight directions, but only the queen slides
			// and the king takes one step.
			slide = kind.equals("Q");
		}
		for (int[] step : steps) {
			int r = row + step[0], c = col + step[1];
			while (r >= 0 && r < 8 && c >= 0 && c < 8) {
				String target = board[r][c];
				if (!target.equals("v") && isWhite(target) == white)
					break;
				list.add(from + square(r, c));
				// The ray ends after a capture, and after one step for a knight or king.
				if (!target.equals("v") || !slide)
					break;
				r += step[0];
				c += step[1];
			}
		}
		// Castling needs the king on e1/e8, not in check, the right letter in the castling field
		// and the rook on its corner. The squares the king crosses and lands on must not be
		// attacked.
		if (kind.equals("K") && row == (white ? 7 : 0) && col == 4
				&& attackers(row, 4, !white).size() == 0) {
			String rook = white ? "R" : "r";
			if (castling.contains(white ? "K" : "k") && board[row][5].equals("v") && board[row][6].equals("v")
					&& board[row][7].equals(rook) && attackers(row, 5, !white).size() == 0
					&& attackers(row, 6, !white).size() == 0)
				list.add(from + square(row, 6));
			// On the queen side b1/b8 must be empty but may be attacked; only d and c must be
			// safe.
			if (castling.contains(white ? "Q" : "q") && board[row][3].equals("v") && board[row][2].equals("v")
					&& board[row][1].equals("v") && board[row][0].equals(rook)
					&& attackers(row, 3, !white).size() == 0 && attackers(row, 2, !white).size() == 0)
				list.add(from + square(row, 2));
		}
		return list;
	}

	/** The squares of the pieces of one colour that attack board[row][col]. */
	ArrayList<String> attackers(int row, int col, boolean byWhite) {
		ArrayList<String> list = new ArrayList<String>();
		// A white pawn attacks toward row 0, so a white attacker stands one row below the target
		// (row + 1); a black one stands one row above.
		int pawnRow = byWhite ? row + 1 : row - 1;
		for (int c = col - 1; c <= col + 1; c += 2)
			if (pawnRow >= 0 && pawnRow < 8 && c >= 0 && c < 8 && board[pawnRow][c].equals(byWhite ? "P" : "p"))
				list.add(square(pawnRow, c));
		int[][] knight = { { 1, 2 }, { 2, 1 }, { 2, -1 }, { 1, -2 }, { -1, -2 }, { -2, -1 }, { -2, 1 }, { -1, 2 } };
		int[][] lines = { { 1, 1 }, { 1, -1 }, { -1, 1 }, { -1, -1 }, { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
		for (int[] step : knight) {
			int r = row + step[0], c = col + step[1];
			if (r >= 0 && r < 8 && c >= 0 && c < 8 && board[r][c].equals(byWhite ? "N" : "n"))
				list.add(square(r, c));
		}
		for (int i = 0; i < lines.length; i++) {
			// Directions 0-3 are diagonals (bishop, queen); 4-7 are straight lines (rook, queen).
			String sliders = i < 4 ? "BQ" : "RQ";
			int r = row + lines[i][0], c = col + lines[i][1];
			boolean first = true;
			while (r >= 0 && r < 8 && c >= 0 && c < 8) {
				String target = board[r][c];
				if (!target.equals("v")) {
					String kind = target.toUpperCase();
					// A king counts only on the adjacent square. The first piece on the ray ends
					// it whether it attacks or not.
					if (isWhite(target) == byWhite && (sliders.contains(kind) || (first && kind.equals("K"))))
						list.add(square(r, c));
					break;
				}
				first = false;
				r += lines[i][0];
				c += lines[i][1];
			}
		}
		return list;
	}

	/**
	 * Keeps the last match; with no such king both fields stay -1. Call it right before
	 * findCheckers, since leavesKingSafe and legalMoves overwrite the fields.
	 */
	void locateKing(String king) {
		kingRow = -1;
		kingCol = -1;
		for (int r = 0; r < 8; r++)
			for (int c = 0; c < 8; c++)
				if (board[r][c].equals(king)) {
					kingRow = r;
					kingCol = c;
				}
	}

	/** The pieces giving check to the king found by the last locateKing. */
	ArrayList<String> findCheckers() {
		if (kingRow < 0)
			return new ArrayList<String>();
		// The king's colour comes from the piece on the board, so the board must still hold that
		// king.
		return attackers(kingRow, kingCol, !isWhite(board[kingRow][kingCol]));
	}

	/** Plays a long-algebraic move on the board alone: en passant, the castling rook and promotion included. */
	void applyToBoard(String uci, String ep) {
		// Rows count from rank 8: '8' - '2' = 6. Files count from 'a': 'e' - 'a' = 4.
		int fr = '8' - uci.charAt(1), fc = uci.charAt(0) - 'a', tr = '8' - uci.charAt(3), tc = uci.charAt(2) - 'a';
		String piece = board[fr][fc];
		String kind = piece.toUpperCase();
		// A diagonal pawn step onto the empty en-passant square removes the pawn beside it, which
		// stands on the mover's row.
		if (kind.equals("P") && fc != tc && board[tr][tc].equals("v") && uci.substring(2, 4).equals(ep))
			board[fr][tc] = "v";
		// A king step of two files is castling: the rook goes h→f (7→5) or a→d (0→3).
		if (kind.equals("K") && Math.abs(tc - fc) == 2) {
			int rookFrom = tc == 6 ? 7 : 0, rookTo = tc == 6 ? 5 : 3;
			board[fr][rookTo] = board[fr][rookFrom];
			board[fr][rookFrom] = "v";
		}
		// A fifth character is the promotion letter, cased to the mover's colour; otherwise the
		// piece itself lands.
		board[tr][tc] = uci.length() > 4 ? (isWhite(piece) ? uci.substring(4, 5).toUpperCase() : uci.substring(4, 5).toLowerCase()) : piece;
		board[fr][fc] = "v";
	}

	/**
	 * Each row array is cloned, so the copy's rows can change without touching the source. The
	 * square strings are immutable.
	 */
	static String[][] copyBoard(String[][] source) {
		String[][] copy = new String[8][];
		for (int r = 0; r < 8; r++)
			copy[r] = source[r].clone();
		return copy;
	}

	/**
	 * Tries the move on the board and restores the board from a copy whatever the result. kingRow
	 * and kingCol keep the values from the trial position.
	 */
	boolean leavesKingSafe(String uci, String ep) {
		String[][] saved = copyBoard(board);
		boolean white = isWhite(board['8' - uci.charAt(1)][uci.charAt(0) - 'a']);
		applyToBoard(uci, ep);
		locateKing(white ? "K" : "k");
		boolean safe = findCheckers().size() == 0;
		board = saved;
		return safe;
	}

	/**
	 * Only the four square characters are checked; a promotion suffix is not looked at.
	 */
	boolean isLegal(String uci) {
		String[] f = currentFen.split(" ");
		// Pseudo-legal first (which also checks the piece's colour), then the own-king test on a
		// board copy.
		return generateMoves(f[1], f[2], f[3], '8' - uci.charAt(1), uci.charAt(0) - 'a').contains(uci.substring(0, 4))
				&& leavesKingSafe(uci.substring(0, 4), f[3]);
	}

	/** Every legal move of the side to move in currentFen. */
	ArrayList<String> legalMoves() {
		ArrayList<String> list = new ArrayList<String>();
		String[] f = currentFen.split(" ");
		// Tries every pseudo-legal move of all 64 squares on a board copy. playMove, checkGameEnd
		// and playSan each pay this cost.
		for (int r = 0; r < 8; r++)
			for (int c = 0; c < 8; c++)
				for (String uci : generateMoves(f[1], f[2], f[3], r, c))
					if (leavesKingSafe(uci, f[3]))
						list.add(uci);
		return list;
	}

	/**
	 * Reads only the placement field. Each digit becomes that many "v" squares, so each rank must
	 * add up to 8.
	 */
	void loadBoardFromFen() {
		String[] ranks = currentFen.split(" ")[0].split("/");
		for (int r = 0; r < 8; r++) {
			int c = 0;
			for (char ch : ranks[r].toCharArray()) {
				if (Character.isDigit(ch))
					for (int n = 0; n < ch - '0'; n++)
						board[r][c++] = "v";
				else
					board[r][c++] = String.valueOf(ch);
			}
		}
	}

	/**
	 * The inverse of loadBoardFromFen: each run of "v" squares becomes its length as a digit, e.g.
	 * "v v v P v v v v" → "3P4".
	 */
	String placement() {
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < 8; r++) {
			int empty = 0;
			for (int c = 0; c < 8; c++) {
				if (board[r][c].equals("v")) {
					empty++;
					continue;
				}
				if (empty > 0)
					sb.append(empty);
				empty = 0;
				sb.append(board[r][c]);
			}
			if (empty > 0)
				sb.append(empty);
			if (r < 7)
				sb.append('/');
		}
		return sb.toString();
	}

	/** Builds currentFen from the board: castling rights that fit the king and rook squares, no en passant. */
	void updateFenFromBoard() {
		String castling = (board[7][4].equals("K") && board[7][7].equals("R") ? "K" : "")
				+ (board[7][4].equals("K") && board[7][0].equals("R") ? "Q" : "")
				+ (board[0][4].equals("k") && board[0][7].equals("r") ? "k" : "")
				+ (board[0][4].equals("k") && board[0][0].equals("r") ? "q" : "");
		// Clocks reset to "0 1", and en passant is always "-".
		currentFen = placement() + " " + sideToMove + " " + (castling.equals("") ? "-" : castling) + " - 0 1";
	}

	/** A move entered on the board; ranks count from White's side (0 = rank 1). */
	boolean tryMove(String piece, int fromRank0, int fromFile, int toRank0, int toFile) {
		// Ranks count from White's side, so row = 7 - rank0. For example, rank0 1 → row 6 → rank
		// 2.
		String uci = square(7 - fromRank0, fromFile) + square(7 - toRank0, toFile);
		// moveInProgress blocks input while the work of afterMove for the last move is still under
		// way.
		if (moveInProgress || !isLegal(uci))
			return false;
		// A move from an earlier position of the game drops the moves after it.
		if (!moves.get(moves.size() - 1).split("\\|")[1].equals(currentFen))
			cutRecord(shownMove);
		// For a promotion the move is applied and the turn flipped on the board only, for display.
		// completePromotion reloads the board from currentFen, which still holds the position
		// before the move.
		if (piece.toUpperCase().equals("P") && (toRank0 == 0 || toRank0 == 7)) {
			pendingPromotion = uci;
			applyToBoard(uci, currentFen.split(" ")[3]);
			promotionSquare.row = 7 - toRank0;
			promotionSquare.col = toFile;
			promotionPending = true;
			sideToMove = sideToMove.equals("w") ? "b" : "w";
			redrawBoard();
			// Not cancelable, so a piece is always chosen and the display-only board is always
			// replaced.
			new AlertDialog.Builder(this).setCancelable(false)
					.setItems(getResources().getStringArray(R.array.Piezas_Coronacion), new PromotionPieceListener(this)).show();
			return true;
		}
		return playMove(uci);
	}

	/** Finishes a promotion chosen in the dialog: the move is played with the chosen piece. */
	void completePromotion(String piece, int row, int col) {
		// Undoes the display-only move of tryMove before the real move is played from currentFen.
		loadBoardFromFen();
		playMove(pendingPromotion + piece.toLowerCase());
		checkGameEnd();
	}

	/**
	 * Plays a legal long-algebraic move ("e2e4", "e7e8q") from the current position and records it:
	 * SAN with disambiguation and check marks, the FEN, the comment slot, the UCI move and the notation.
	 */
	boolean playMove(String uci) {
		if (!isLegal(uci))
			return false;
		String[] f = currentFen.split(" ");
		int fr = '8' - uci.charAt(1), fc = uci.charAt(0) - 'a', tr = '8' - uci.charAt(3), tc = uci.charAt(2) - 'a';
		String piece = board[fr][fc];
		String kind = piece.toUpperCase();
		boolean white = isWhite(piece);
		// A pawn that changes file always captures, en passant included, even though the target
		// square is empty.
		boolean capture = !board[tr][tc].equals("v") || (kind.equals("P") && fc != tc);
		// A promotion without a piece letter becomes a queen.
		if (kind.equals("P") && (tr == 0 || tr == 7) && uci.length() < 5)
			uci = uci + "q";
		// SAN must be built before the board changes, because moveToSan reads the current board.
		String san = moveToSan(uci);
		String castling = f[2];
		// Any king move, castling included, drops both rights of its side.
		if (kind.equals("K"))
			castling = castling.replace(white ? "K" : "k", "").replace(white ? "Q" : "q", "");
		// A move from or to a rook's corner drops that right, because the rook moved or was taken.
		String[] corners = { "h1K", "a1Q", "h8k", "a8q" };
		for (String corner : corners)
			if (uci.startsWith(corner.substring(0, 2)) || uci.substring(2, 4).equals(corner.substring(0, 2)))
				castling = castling.replace(corner.substring(2), "");
		// The en-passant square is set after every double step, even when no pawn can take; e.g.
		// e2e4 → e3.
		String ep = kind.equals("P") && Math.abs(tr - fr) == 2 ? square((fr + tr) / 2, fc) : "-";
		// The half-move clock restarts on a pawn move or a capture.
		int halfMoves = kind.equals("P") || capture ? 0 : Integer.parseInt(f[4]) + 1;
		// The full-move number grows after Black's move.
		int fullMoves = Integer.parseInt(f[5]) + (white ? 0 : 1);
		applyToBoard(uci, f[3]);
		sideToMove = white ? "b" : "w";
		currentFen = placement() + " " + sideToMove + " " + (castling.equals("") ? "-" : castling) + " " + ep + " "
				+ halfMoves + " " + fullMoves;
		// The opponent's king is now the side to move. findCheckers runs before legalMoves moves
		// kingRow.
		locateKing(white ? "k" : "K");
		// In check with no legal move is mate.
		if (findCheckers().size() > 0)
			san += legalMoves().size() == 0 ? "#" : "+";
		moves.add(san + "|" + currentFen);
		// Drops engine data of moves cut away. readMove adds the new move's entry after this.
		while (evalHistory.size() > moves.size() - 1)
			evalHistory.remove(evalHistory.size() - 1);
		// Pads the comment and move lists up to the entry before the new move, then adds the new
		// move's slot, so they stay the size of moves.
		while (moveComments.size() < moves.size() - 1)
			moveComments.add("");
		moveComments.add("");
		while (positionHistory.size() < moves.size() - 1)
			positionHistory.add("");
		positionHistory.add(uci);
		shownMove = moves.size() - 1;
		rebuildMovesText();
		fromRow = fr;
		fromCol = fc;
		toRow = tr;
		toCol = tc;
		refreshMovesView();
		redrawBoard();
		updateDisplay();
		return true;
	}

	/** Drops the record after history entry index, so that a move played there continues the game. */
	void cutRecord(int index) {
		// Keeps entries 0..index. A finished game's result goes back to "*", since the game now
		// continues.
		while (moves.size() > index + 1)
			moves.remove(moves.size() - 1);
		while (moveComments.size() > index + 1)
			moveComments.remove(moveComments.size() - 1);
		while (positionHistory.size() > index + 1)
			positionHistory.remove(positionHistory.size() - 1);
		rebuildMovesText();
		// evalHistory is trimmed later, by the next playMove.
		gameFinished = false;
		gameTags.result = "*";
		adjudication = "*";
	}

	/** The notation from the history: "1.e4 e5 2.Nf3 ", "1... e5 " when Black starts. */
	void rebuildMovesText() {
		movesText = notation(1);
	}

	/**
	 * The notation from the history; with saved above 1 an engine's move gets its data as a comment: 2 the evaluation,
	 * 3 with the depth, 4 with the time and nodes (cla_GrabarCalculosPrevios).
	 */
	String notation(int saved) {
		String text = "";
		for (int i = 1; i < moves.size(); i++) {
			// Odd entries are White's moves: i = 1 → "1.", i = 3 → "2.". With a Black start entry
			// 1 is the ".." placeholder, which prints "1..." and keeps Black on even entries.
			text += (i % 2 == 1 ? (i / 2 + 1) + "." : "") + moves.get(i).split("\\|")[0] + " ";
			String[] data = (i < evalHistory.size() ? evalHistory.get(i) : "").split(" ");
			// Needs all four fields "score depth time nodes". For example, "+0.35 18 1200 2500000"
			// with saved 4 gives {+0.35/18 1200ms 2500000 nodes}.
			if (saved > 1 && data.length == 4)
				text += "{" + data[0] + (saved > 2 ? "/" + data[1] : "") + (saved > 3 ? " " + data[2] + "ms " + data[3] + " nodes" : "") + "} ";
		}
		// A finished game's notation ends with its result.
		return gameFinished ? text + adjudication : text;
	}

	/** Work after a move entered on the board. */
	void afterMove() {
		// A promotion finishes in completePromotion after its dialog, so this work waits until
		// then.
		if (promotionPending)
			return;
		// Blocks tryMove until the posted work of this move has run.
		moveInProgress = true;
		clearStoppedAnalysis();
		checkGameEnd();
		if (bookArrowsShown)
			handler.post(new LibroUpdateTask(this, bookFile));
		handler.post(new ScrollToEndRunnable(this));
		handler.post(new FlagResetTask(this));
		// In an engine game the engine of the side to move searches next.
		if (engineGameActive)
			playEngineMove();
	}

	/**
	 * Ends the game when the side to move has no legal move (mate or stalemate), by the fifty-move rule, by threefold
	 * repetition, and in an engine game by the adjudication settings.
	 */
	void checkGameEnd() {
		// Assigned inside the last condition, so adjudicationResult runs only when no rule has
		// ended the game.
		String adjudicated;
		// No legal move means mate if in check, else stalemate, and on mate the side to move
		// loses. A half-move clock of 100 is fifty moves each without a pawn move or capture.
		if (legalMoves().size() == 0) {
			locateKing(sideToMove.equals("w") ? "K" : "k");
			boolean mate = findCheckers().size() > 0;
			finishGame(!mate ? "1/2-1/2" : sideToMove.equals("w") ? "0-1" : "1-0", "normal",
					getString(mate ? R.string.rec_jaque_mate : R.string.rec_ahogado));
		} else if (Integer.parseInt(currentFen.split(" ")[4]) >= 100)
			finishGame("1/2-1/2", "normal", getString(R.string.rec_regla_50));
		else if (repetitions() >= 3)
			finishGame("1/2-1/2", "normal", getString(R.string.rec_triple_repeticion));
		else if (engineGameActive && (adjudicated = adjudicationResult()) != null)
			finishGame(adjudicated, "adjudication", getString(R.string.rec_adjudicada));
	}

	/** How often the current position (the first four FEN fields) stands in the record. */
	int repetitions() {
		// Cuts the two clock fields: "... w KQkq - 0 1" → "... w KQkq - ". The trailing space
		// makes startsWith compare whole fields.
		String position = currentFen.substring(0, currentFen.lastIndexOf(' ', currentFen.lastIndexOf(' ') - 1)) + " ";
		int count = 0;
		for (String entry : moves) {
			String[] parts = entry.split("\\|");
			// The ".." placeholder repeats the start FEN and is skipped. The current position's
			// own entry is counted, so 3 means a threefold repetition.
			if (!entry.startsWith("..") && parts.length > 1 && parts[1].startsWith(position))
				count++;
		}
		return count;
	}

	// ------------------------------------------------------------------ game record and display

	/** Starts a new game from a 6-field FEN. */
	void newGame(String fen) {
		currentFen = fen;
		startFen = fen;
		loadBoardFromFen();
		startBoard = copyBoard(board);
		sideToMove = fen.split(" ")[1];
		moves.clear();
		moveComments.clear();
		positionHistory.clear();
		gameEvals.clear();
		evalHistory.clear();
		openingPlies = 0;
		// Entry 0 has no SAN, only the start FEN.
		moves.add("|" + fen);
		moveComments.add("");
		positionHistory.add("");
		// A Black start gets a ".." placeholder entry, so odd entries stay White's moves in
		// notation, moveRange and plyCount.
		if (sideToMove.equals("b")) {
			moves.add("..|" + fen);
			moveComments.add("");
			positionHistory.add("");
		}
		rebuildMovesText();
		shownMove = moves.size() - 1;
		fromRow = fromCol = toRow = toCol = -1;
		gameFinished = false;
		adjudication = "*";
		commentsText = "";
		resetHeader();
		clearStoppedAnalysis();
		refreshMovesView();
		redrawBoard();
		updateDisplay();
	}

	/** Shows history entry index on the board (navigation). */
	void goToMove(int index, int lineStart) {
		if (index < 0 || index >= moves.size())
			return;
		shownMove = index;
		String[] entry = moves.get(index).split("\\|");
		currentFen = entry[1];
		sideToMove = currentFen.split(" ")[1];
		loadBoardFromFen();
		// Entry 0 and the placeholder hold "", which leaves no move marked.
		String uci = index < positionHistory.size() ? positionHistory.get(index) : "";
		if (uci.length() >= 4) {
			fromRow = '8' - uci.charAt(1);
			fromCol = uci.charAt(0) - 'a';
			toRow = '8' - uci.charAt(3);
			toCol = uci.charAt(2) - 'a';
		} else {
			fromRow = fromCol = toRow = toCol = -1;
		}
		clearStoppedAnalysis();
		handler.post(new StepRunnable(this));
		updateDisplay();
		// The notation marks the shown move and scrolls to its line.
		IndexPair range = moveRange(index);
		// moveRange reads shownMovesText, so refreshMovesView must have run for the current
		// record.
		leftIndex = range.start;
		rightIndex = range.end;
		cursorPosition = Math.max(rightIndex - 1, 0);
		setMovesText(shownMovesText);
		handler.post(new ScrollToLineRunnable(this, leftIndex));
		if (bookArrowsShown)
			handler.post(new LibroUpdateTask(this, bookFile));
	}

	void nextMove() {
		goToMove(shownMove + 1, -1);
		if (touchEnabled && !noticeAcknowledged)
			showNotice(2, getString(R.string.rec_aviso_modo_tactil));
	}

	void previousMove() {
		goToMove(shownMove - 1, -1);
	}

	String toFigurines(String text) {
		StringBuilder sb = new StringBuilder();
		// Limit -1 keeps empty tokens, so double spaces and a trailing space come back unchanged.
		for (String token : text.split(" ", -1)) {
			// Tokens with a move number are White's moves.
			int dot = token.lastIndexOf('.');
			// A token with a move number ("12.Nf3") takes the white symbols; one without ("Nf6")
			// takes the black ones.
			Map<String, String> map = dot >= 0 ? whiteFigurines : blackFigurines;
			String san = token.substring(dot + 1);
			// Only a leading piece letter and the promotion piece after '=' change; pawn moves and
			// castling stay as letters.
			if (san.length() > 0 && pieceLetters.indexOf(san.charAt(0)) >= 0)
				san = map.get(san.substring(0, 1)) + san.substring(1);
			int eq = san.indexOf('=');
			if (eq >= 0 && eq + 1 < san.length())
				san = san.substring(0, eq + 1) + map.get(san.substring(eq + 1, eq + 2)) + san.substring(eq + 2);
			if (sb.length() > 0)
				sb.append(' ');
			sb.append(token.substring(0, dot + 1)).append(san);
		}
		return sb.toString();
	}

	void refreshMovesView() {
		rebuildMovesText();
		// Always rebuilt from the record first; applyComments then puts the loaded game's
		// annotated text in its place when there is one.
		shownMovesText = figurineNotation ? toFigurines(movesText) : movesText;
		if (showComments)
			applyComments();
		IndexPair range = moveRange(shownMove);
		leftIndex = range.start;
		rightIndex = range.end;
		// The notation view is null only before onCreate has found it.
		if (movesView != null)
			setMovesText(shownMovesText);
	}

	void redrawBoard() {
		if (boardView == null)
			return;
		boardView.setBoardPieces(board);
		boardView.setHighlightedMove(fromRow, fromCol, toRow, toCol);
		boardView.invalidate();
	}

	/** Refreshes the status line: the result, or whose turn it is. */
	void updateDisplay() {
		if (statusView == null)
			return;
		statusView.setTextColor(statusColor);
		// The result shows only on the last entry; on earlier entries the line says whose turn it
		// is.
		if (gameFinished && shownMove == moves.size() - 1)
			statusView.setText(adjudication);
		else
			statusView.setText((showNumbers ? currentFen.split(" ")[5] + ". " : "")
					+ getString(currentFen.split(" ")[1].equals("w") ? R.string.rec_turno_blancas : R.string.rec_turno_negras));
		gamesTitle.setText(gameTags.white.equals("") && gameTags.black.equals("") ? ""
				: gameTags.white + " - " + gameTags.black + " " + gameTags.result);
		fileNameText.setText(new java.io.File(fileName).getName());
	}

	void refreshUi() {
		redrawBoard();
		updateDisplay();
		refreshMovesView();
	}

	void showMessage(String text, boolean shortToast) {
		Toast.makeText(this, text, shortToast ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	}

	void addGameNote(String note) {
		gameNotes += note;
	}

	/** The half-moves played, without the placeholder of a game that Black starts. */
	int plyCount() {
		// The start entry and a ".." placeholder are not plies: [start, "..", e5] → 1.
		return moves.size() - (moves.size() > 1 && moves.get(1).startsWith("..|") ? 2 : 1);
	}

	/** Puts the 25 tags of the game into an intent for the tags and moves screens. */
	void addTagExtras(Intent intent) {
		GameTags t = gameTags;
		intent.putExtra("cla_Event", t.event);
		intent.putExtra("cla_Site", t.site);
		intent.putExtra("cla_Date", t.date);
		// For the screen an empty Round is "?", empty ratings are "-" and an empty SetUp is "0".
		intent.putExtra("cla_Round", t.round.equals("") ? "?" : t.round);
		intent.putExtra("cla_White", t.white);
		intent.putExtra("cla_Black", t.black);
		intent.putExtra("cla_Result", t.result);
		intent.putExtra("cla_ECO", t.eco);
		intent.putExtra("cla_Opening", t.opening);
		intent.putExtra("cla_Variation", t.variation);
		intent.putExtra("cla_WhiteElo", t.whiteElo.equals("") ? "-" : t.whiteElo);
		intent.putExtra("cla_BlackElo", t.blackElo.equals("") ? "-" : t.blackElo);
		intent.putExtra("cla_PlyCount", String.valueOf(plyCount()));
		intent.putExtra("cla_EventDate", t.eventDate);
		intent.putExtra("cla_TimeControl", t.timeControl);
		intent.putExtra("cla_Termination", t.termination);
		intent.putExtra("cla_TerminationDetails", t.terminationDetails);
		intent.putExtra("cla_Annotator", t.annotator);
		intent.putExtra("cla_Device", t.device);
		intent.putExtra("cla_WhiteType", t.whiteType);
		intent.putExtra("cla_BlackType", t.blackType);
		intent.putExtra("cla_EventType", t.eventType);
		intent.putExtra("cla_OtherTags", t.otherTags);
		intent.putExtra("cla_SetUp", t.setUp.equals("") ? "0" : t.setUp);
		intent.putExtra("cla_FEN", t.fen);
	}

	// ------------------------------------------------------------------ SAN input

	/** The SAN of a legal move from the current position, without check marks. */
	String moveToSan(String uci) {
		String[] f = currentFen.split(" ");
		int fr = '8' - uci.charAt(1), fc = uci.charAt(0) - 'a', tr = '8' - uci.charAt(3), tc = uci.charAt(2) - 'a';
		String piece = board[fr][fc];
		String kind = piece.toUpperCase();
		boolean capture = !board[tr][tc].equals("v") || (kind.equals("P") && fc != tc);
		// The king's two-file step is castling: to file g (6) is O-O, to file c is O-O-O.
		if (kind.equals("K") && Math.abs(tc - fc) == 2)
			return tc == 6 ? "O-O" : "O-O-O";
		// Pawns never get a piece letter; a capture starts with the from-file (e5xd6 → "exd6"),
		// and a promotion ends with "=Q".
		if (kind.equals("P"))
			return (capture ? fileLetters.charAt(fc) + "x" : "") + square(tr, tc)
					+ (uci.length() > 4 ? "=" + uci.substring(4, 5).toUpperCase() : "");
		// Another piece of the same kind that can reach the target legally forces disambiguation:
		// the file if it differs from all of them, else the rank, else both. For example, knights
		// on b1 and f1 to d2 give "Nbd2".
		boolean other = false, sameFile = false, sameRank = false;
		for (int r = 0; r < 8; r++)
			for (int c = 0; c < 8; c++) {
				String m = square(r, c) + square(tr, tc);
				if ((r != fr || c != fc) && board[r][c].equals(piece)
						&& generateMoves(f[1], f[2], f[3], r, c).contains(m) && leavesKingSafe(m, f[3])) {
					other = true;
					sameFile |= c == fc;
					sameRank |= r == fr;
				}
			}
		String from = square(fr, fc);
		// The result has no check mark; playMove adds "+" or "#" after the move is made.
		return kind + (!other ? "" : !sameFile ? from.substring(0, 1) : !sameRank ? from.substring(1) : from)
				+ (capture ? "x" : "") + square(tr, tc);
	}

	/** Plays a move written in SAN ("Nf3", "exd6", "e8=Q+", "O-O"); false when it is not legal here. */
	boolean playSan(String san) {
		// Strips check, mate and annotation marks, and turns zero-castling into letter O's, so the
		// text compares with moveToSan's output.
		String wanted = san.replaceAll("[+#!?]", "").replace("0-0-0", "O-O-O").replace("0-0", "O-O");
		for (String uci : legalMoves()) {
			// A pawn move to the last rank is tried with each promotion piece; "e8=Q" then matches
			// only the queen.
			String[] promotions = board['8' - uci.charAt(1)][uci.charAt(0) - 'a'].toUpperCase().equals("P")
					&& (uci.charAt(3) == '8' || uci.charAt(3) == '1') ? new String[] { "q", "r", "b", "n" } : new String[] { "" };
			for (String promotion : promotions)
				if (moveToSan(uci + promotion).equals(wanted))
					return playMove(uci + promotion);
		}
		return false;
	}

	/**
	 * Plays the moves of an opening such as "1.e4 c5 2.Nf3" from the current position; stops at the first that is not
	 * legal. The moves played are the game's opening.
	 */
	void playMovesText(String text) {
		for (String token : text.trim().split("\\s+")) {
			// Drops any move number: "2.Nf3" → "Nf3", "1...c5" → "c5".
			String san = token.substring(token.lastIndexOf('.') + 1);
			// A bare number ("1.") gives an empty token and is skipped. The first token that is
			// not a legal move stops the loop, results included.
			if (san.length() > 0 && !playSan(san))
				break;
		}
		// Counts from entry 0, so a Black-start placeholder is included.
		openingPlies = moves.size() - 1;
	}

	// ------------------------------------------------------------------ navigation

	/** One autoplay step, also the forward button: index < 0 is the next move. */
	void autoplayStep(int index) {
		goToMove(index < 0 ? shownMove + 1 : index, -1);
		if (shownMove >= moves.size() - 1)
			stopAutoplay();
	}

	void startAutoplay() {
		// At the end of the game autoplay starts again from the first entry.
		if (shownMove >= moves.size() - 1)
			goToMove(0, -1);
		autoplayRunning = true;
		// The first step comes after the full delay.
		autoplayHandler.postDelayed(autoplayTask, autoplayDelaySeconds * 1000);
		if (showSecondNotice)
			showNotice(4, getString(R.string.rec_aviso_autoplay));
	}

	void stopAutoplay() {
		autoplayRunning = false;
		autoplayHandler.removeCallbacks(autoplayTask);
	}

	/** The first button: back to the start of the game. */
	static void refreshBoard(PrincipalActivity pa) {
		pa.goToMove(0, -1);
	}

	/** The back button. */
	void handleButtonClick() {
		previousMove();
	}

	/** The last button: the last move of the game. */
	void handleActionButton() {
		goToMove(moves.size() - 1, -1);
	}

	/** Take-back: shows history entry index after the last move was dropped. */
	void MoverAtras(int index) {
		goToMove(index, -1);
	}

	/** After a take-back: the state of the last position; its last-move marks come back with MoverAtras. */
	void parseFen() {
		sideToMove = currentFen.split(" ")[1];
		loadBoardFromFen();
		shownMove = moves.size() - 1;
		fromRow = fromCol = toRow = toCol = -1;
	}

	void showPosition(String placement) {
		String full = currentFen;
		// Only placement and side are needed to load the board. currentFen is put back, so the
		// game state does not change.
		currentFen = placement + " " + sideToMove;
		loadBoardFromFen();
		currentFen = full;
		redrawBoard();
	}

	/** Remembers the shown move before a jump, for the back key. */
	void saveUndo() {
		undoList.add(String.valueOf(shownMove));
	}

	@Override
	public void onBackPressed() {
		// Each saved jump is undone before the back key leaves the screen.
		if (undoList.size() > 0)
			goToMove(Integer.parseInt(undoList.remove(undoList.size() - 1)), -1);
		else
			super.onBackPressed();
	}

	/** The start and end offsets, in shownMovesText, of history entry index's move. */
	IndexPair moveRange(int index) {
		IndexPair range = new IndexPair();
		String text = shownMovesText;
		int ply = 0, i = 0;
		while (i < text.length()) {
			// Comments and variations are skipped whole; an unclosed one ends the scan.
			if (text.charAt(i) == '{' || text.charAt(i) == '(') {
				int close = text.indexOf(text.charAt(i) == '{' ? '}' : ')', i);
				i = close < 0 ? text.length() : close + 1;
				continue;
			}
			if (text.charAt(i) == ' ' || text.charAt(i) == '\n') {
				i++;
				continue;
			}
			int end = i;
			while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '\n')
				end++;
			String token = text.substring(i, end);
			// start skips the move number: in "12.Nf3" the move starts at 'N'.
			int start = i + token.lastIndexOf('.') + 1;
			// A token of only "1..." counts as a ply on its own, matching the ".." placeholder
			// entry of a Black start.
			String san = text.substring(start, end);
			// Move numbers alone, NAGs and results are not moves; "1..." stands for White's move when Black starts.
			if (token.endsWith("...") || (san.length() > 0 && !san.startsWith("$") && !san.equals("*")
					&& !san.matches("1-0|0-1|1/2-1/2|\u00bd-\u00bd")))
				ply++;
			// The range covers the move without its number, except the "1..." placeholder, which
			// is marked whole.
			if (ply == index) {
				range.start = token.endsWith("...") ? i : start;
				range.end = end;
				return range;
			}
			i = end;
		}
		// Not found leaves start and end at 0, which marks nothing.
		return range;
	}

	boolean isMarkedMove(int offset) {
		// rightIndex is exclusive.
		return offset >= leftIndex && offset < rightIndex;
	}

	/** Shows the notation with the shown move marked. */
	void setMovesText(String text) {
		SpannableString spannable = new SpannableString(text);
		// Colours from the start of the text to the end of entry openingPlies's move; colour 0 or
		// no opening plies leaves the text as it is.
		int openingEnd = openingColor == 0 || openingPlies == 0 ? -1 : Math.min(moveRange(openingPlies).end, text.length());
		if (openingEnd > 0)
			spannable.setSpan(new ForegroundColorSpan(openingColor), 0, openingEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The offsets come from shownMovesText, so they are checked against the text actually set.
		if (rightIndex > leftIndex && rightIndex <= text.length())
			spannable.setSpan(new HighlightSpan(this), leftIndex, rightIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		movesView.setText(spannable);
	}

	void onLastMove(String san) {
		lastMoveText = san;
		infoView.setText(san);
	}

	void refreshNotation() {
		refreshMovesView();
		goToMove(moves.size() - 1, -1);
	}

	void refreshTurn() {
		updateDisplay();
	}

	// ------------------------------------------------------------------ comments, result and tags

	/** Shows the notation with its comments, variations and NAGs, as the loaded game has them. */
	void applyComments() {
		// An empty commentsText means the loaded game had no comments, variations or NAGs; the
		// plain notation stays.
		if (!commentsText.equals(""))
			shownMovesText = figurineNotation ? toFigurines(commentsText) : commentsText;
	}

	void updateResultTags(String termination, String result, String details) {
		gameTags.termination = termination;
		gameTags.result = result;
		gameTags.terminationDetails = details;
		terminationTag = termination;
		terminationDetailsTag = details;
		adjudication = result;
		// Any result but "*" ends the game; updateDisplay then shows it on the last entry.
		gameFinished = !result.equals("*");
		updateDisplay();
	}

	/** Tags-menu item 1: drops the comments and annotations, so that moves can be added to the game. */
	void AddMoves() {
		commentsText = "";
		nagList.clear();
		for (int i = 0; i < moveComments.size(); i++)
			moveComments.set(i, "");
		refreshMovesView();
		showMessage(getString(R.string.rec_comentarios_quitados), true);
	}

	/** Autosave of the moves up to history entry index. */
	void GuardarJugadas(int index) {
		// Writes buildPgnText(0): all moves, with comments, to the app's private file
		// partida_auto.pgn.
		new FileHelper(this).writePrivateFile("partida_auto.pgn", buildPgnText(0));
	}

	// ------------------------------------------------------------------ game menu: the opening and copying

	/** Game-menu item 2: the opening of the game, from the ECO table, in the explanation panel. */
	void showGameOpening() {
		// Both the game and the lines drop the space after move numbers, so "1. e4" and "1.e4"
		// compare equal.
		String game = movesText.replace(". ", ".").trim();
		String found = "";
		for (String entry : ecoOpenings) {
			String line = entry.split(":")[2].trim().replace(". ", ".");
			// Keeps the longest line that starts the game. The added spaces make a line end where
			// a game move ends. Entries are "CODE:name:moves".
			if (line.length() > 0 && (game + " ").startsWith(line + " ") && line.length() > (found.length() == 0 ? 0 : found.split(":")[2].length()))
				found = entry;
		}
		explanationPanel.removeAllViews();
		explanationPanel.addView(explanationText);
		explanationText.setText(found.equals("") ? getString(R.string.rec_eco_no_existe)
				: found.split(":")[0] + " " + found.split(":")[1] + "\n" + found.split(":")[2]);
		explanationText.setVisibility(View.VISIBLE);
		explanationPanel.setVisibility(View.VISIBLE);
		if (showThirdNotice)
			showNotice(5, getString(R.string.rec_aviso_explicacion));
	}

	/** Game-menu item 3: copy the game's PGN or the position's FEN. */
	void showCopyChoice() {
		new AlertDialog.Builder(this).setTitle(getString(R.string.rec_copiar))
				.setPositiveButton("PGN", new CopyTextListener(this, buildPgnText(0)))
				.setNeutralButton("FEN", new CopyTextListener(this, currentFen))
				.setNegativeButton(android.R.string.cancel, new DismissDialogListener(this)).show();
	}

	void loadEcoTable() {
		try {
			// The asset is a serialized ArrayList<String>; any read failure leaves an empty table.
			ObjectInputStream in = new ObjectInputStream(getAssets().open("EcoCodigos.dat"));
			ecoOpenings = (ArrayList<String>) in.readObject();
			in.close();
		} catch (Exception e) {
			ecoOpenings = new ArrayList<String>();
		}
		for (int i = 0; i < ecoOpenings.size(); i++) {
			String[] parts = ecoOpenings.get(i).split(":");
			// The first entry of each code and of each opening name wins.
			if (!ecoIndex.containsKey(parts[0]))
				ecoIndex.put(parts[0], i);
			// The opening name is the part before ';', the variation the part after.
			String name = parts[1].split(";")[0].trim();
			if (!ecoNames.containsKey(name))
				ecoNames.put(name, ecoOpenings.get(i));
		}
	}

	/** Marks a looked-up word of the explanation text and shows its opening. */
	void highlightVoiceText(int start, int end) {
		SpannableString spannable = new SpannableString(explanationText.getText().toString());
		spannable.setSpan(new BackgroundColorSpan(highlightColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		explanationText.setText(spannable);
		infoView.setText(ecoText);
		new AlertDialog.Builder(this).setTitle(ecoText.split(":")[0]).setMessage(ecoText.split(":")[1] + "\n" + ecoText.split(":")[2])
				.setPositiveButton(getString(R.string.rec_aplicar_apertura), new ItemClickListener(this, ecoText))
				.setNegativeButton(android.R.string.cancel, new DismissListener(this)).show();
	}

	void resetVoiceSelection() {
		explanationText.setText(explanationText.getText().toString());
		infoView.setText("");
	}

	// ------------------------------------------------------------------ main menu, new game and board editor

	static void showMenu(PrincipalActivity pa) {
		new AlertDialog.Builder(pa).setAdapter(new ColoredListAdapter(pa, pa, Arrays.asList(pa.getResources().getStringArray(R.array.Menu_Principal))),
				new MainMenuClickListener(pa)).setNegativeButton(android.R.string.cancel, new EmptyClickListener2(pa)).show();
	}

	void showToast(String text, boolean shortToast) {
		showMessage(text, shortToast);
	}

	/** Plays an opening line on a new game: label "ECO|Opening|Variation", then its moves from ply index. */
	static void applyGameSetup(PrincipalActivity pa, String label, String movesLine, int index) {
		pa.resetBoard();
		// Appending "||" pads missing parts, and limit -1 keeps empty ones: "B20|Sicilian" →
		// ["B20", "Sicilian", ...] with an empty variation.
		String[] parts = (label + "||").split("\\|", -1);
		pa.gameTags.eco = parts[0];
		pa.gameTags.opening = parts[1];
		pa.gameTags.variation = parts[2];
		pa.playMovesText(movesLine);
		// Never earlier than the last played move.
		pa.goToMove(Math.max(index, pa.moves.size() - 1), -1);
		pa.updateDisplay();
	}

	/** A new game from the standard start. */
	void resetBoard() {
		newGame(initialFen);
		fileName = "";
		commentsText = "";
		nagList.clear();
		boardReset = false;
		updateDisplay();
	}

	void stopEngines() {
		stopEngine();
		stopAnalysis();
		whiteEngineOn = blackEngineOn = analysisEngineOn = engineGameActive = enginesOn = false;
	}

	void stopClocks() {
		clockActive = false;
		clockRunning = false;
		clockStopped = true;
		clockHandler.removeCallbacks(clockUpdater);
	}

	void hideScores() {
		scorePanel.setVisibility(View.GONE);
	}

	void showAnalysis(boolean show) {
		analysisView.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	void mostrarActionBarYBottomBarNavigation() {
		if (getSupportActionBar() != null)
			getSupportActionBar().show();
		bottomBar.setVisibility(View.VISIBLE);
	}

	/** Main-menu item 12: the ECO browser; a picked opening is applied through a confirm dialog. */
	void openEcoBrowser() {
		Intent intent = new Intent(this, AperturasActivity.class);
		intent.putExtra("cla_sVarFavoritas", prefs.getString("cla_sVarFavoritas", ""));
		startActivityForResult(intent, 2200);
	}

	/** Main-menu item 9: the engine's side, then the time control, then the game starts. */
	void chooseGameMode() {
		new AlertDialog.Builder(this).setTitle(R.string.rec_modo_juego).setItems(R.array.Modo_Juego, new GameModeClickListener(this)).show();
	}

	/** Main-menu item 10: a saved tournament that is not being played is offered first, else the tournament menu. */
	void openTournaments() {
		if (tournamentMode || !loadTournament()) {
			showTournamentMenu();
			return;
		}
		new AlertDialog.Builder(this).setTitle(tournament.name).setItems(R.array.Reanudar_Torneo, new ResumeDialogListener(this))
				.setNegativeButton(R.string.rec_menu_torneos, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showTournamentMenu();
					}
				}).show();
	}

	void showTournamentMenu() {
		new AlertDialog.Builder(this).setItems(R.array.Menu_Torneo, new MainMenuClickListener2(this)).show();
	}

	/** Tournament menu item 0: the engines of a new match or tournament. */
	void showEngineSelection() {
		selectedEngines.clear();
		for (int i = 0; i < installedEngines.size(); i++)
			selectedEngines.add(false);
		new AlertDialog.Builder(this).setTitle(R.string.rec_elegir_motores)
				.setMultiChoiceItems(installedEngines.toArray(new String[0]), null, new EngineSelectionListener2(this))
				.setPositiveButton(android.R.string.ok, new StartTournamentListener(this)).show();
	}

	/** The checked engines, in the order of the list. */
	void collectTournamentEngines() {
		tournamentEngines.clear();
		for (int i = 0; i < selectedEngines.size(); i++)
			if (selectedEngines.get(i))
				tournamentEngines.add(installedEngines.get(i));
	}

	/**
	 * The pairings "white|black", each played twice with the colours swapped: a match (mode 0) has half its games
	 * (cla_cantPartidasMatch), a round robin (1) every pair and a gauntlet (2) the first engine against each other, once
	 * a cycle (cla_cantCiclos).
	 */
	void buildPairings() {
		pairings.clear();
		ArrayList<String> e = tournamentEngines;
		if (tournament.mode == 0) {
			// Each pairing stands for two games with the colours swapped, so a setting of 10 match
			// games gives 5 pairings. The setting must be 1..8.
			for (int g = 0; g < new int[] { 2, 4, 6, 8, 10, 20, 50, 100 }[prefIndex("cla_cantPartidasMatch")]; g += 2)
				pairings.add(e.get(0) + "|" + e.get(1));
			return;
		}
		// With n engines a round robin has n(n-1)/2 pairings per cycle (4 engines → 6 pairings, 12
		// games) and a gauntlet n-1.
		totalCycles = new int[] { 1, 2, 3, 4, 5, 6, 8, 10 }[prefIndex("cla_cantCiclos")];
		// Pairings are added cycle by cycle; a gauntlet keeps only the pairs with i = 0.
		for (int cycle = 0; cycle < totalCycles; cycle++)
			for (int i = 0; i < e.size(); i++)
				for (int j = i + 1; j < e.size(); j++)
					if (tournament.mode == 1 || i == 0)
						pairings.add(e.get(i) + "|" + e.get(j));
	}

	/** Three engines or more: round robin or gauntlet. */
	void showModeDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.rec_modo_torneo).setPositiveButton(R.string.rec_todos_contra_todos, new SetModeOneListener(this))
				.setNegativeButton(R.string.rec_gauntlet, new SetModeTwoListener(this)).show();
	}

	/** The pairings are made: the time control, openings and ratings of the games, then the name of the tournament. */
	void startGames() {
		gameNumber = 1;
		tournamentResults.clear();
		// savedVersion copies the level into the saved tournament.
		tournament.timeControl = savedVersion = settingsLevel();
		clockSettings();
		// Base time and increment in ms, kept so that a resumed tournament gets the same clocks.
		savedValueE = (int) whiteTimeInitial;
		savedValueF = incrementMillis;
		tournamentRound = Integer.parseInt(prefs.getString("cla_OpcionApertura", "1"));
		gameCount = 0;
		tournamentActive = true;
		// PGN date form "yyyy.MM.dd"; the English locale keeps the digits ASCII.
		tournamentDate = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH).format(new Date());
		tournamentSite = prefs.getString("cla_SiteDef", "");
		// rating() adds a "1500,0,0,0" entry for each new engine before they are stored.
		for (String engine : tournamentEngines)
			rating(engine);
		saveEngineStats();
		AutoCompleteTextView name = new AutoCompleteTextView(this);
		name.setText(lastFileName);
		new AlertDialog.Builder(this).setTitle(R.string.rec_nombre_torneo).setView(name)
				.setPositiveButton(android.R.string.ok, new SaveTournamentListener(this, name))
				.setNegativeButton(android.R.string.cancel, new FileNameDialogListener(this, name)).show();
	}

	/** The tournament is named: its state is written, and its first game starts (after its openings range). */
	void beginTournament() {
		saveTournament();
		tournamentMode = tournamentRunning = true;
		new MainMenuClickListener2(this).onClick(null, 1);
	}

	/** The tournament's state and progress, in datosTorneo.sr. */
	void saveTournament() {
		tournamentStore.engines = TextUtils.join("|", tournamentEngines);
		tournamentStore.pairings = TextUtils.join("\n", pairings);
		tournamentStore.results = TextUtils.join("\n", tournamentResults);
		tournamentStore.gameNumber = gameNumber;
		tournamentStore.mode = tournament.mode;
		FileHelper.writeObjectFile(getFilesDir() + File.separator + "datosTorneo.sr", tournamentStore);
	}

	/** The saved tournament read back, to go on from where its games stopped; false when none is left to play. */
	boolean loadTournament() {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(getFilesDir(), "datosTorneo.sr")));
			tournamentStore = (TagRecord) in.readObject();
			in.close();
		} catch (Exception e) {
			// No file, or one that does not read as a TagRecord, means there is no tournament to
			// resume.
			return false;
		}
		TagRecord t = tournamentStore;
		// State 1 is a tournament in progress; endTournament stores 0.
		if (t.state != 1)
			return false;
		tournament.name = t.name;
		tournament.mode = t.mode;
		tournament.timeControl = savedVersion = t.version;
		tournamentRound = t.round;
		tournamentDate = t.date;
		tournamentSite = t.site;
		currentFileName = t.fileName;
		rangeStart = t.startIndex;
		rangeEnd = t.endIndex;
		gameCount = t.gameCount;
		tournamentActive = t.active;
		tournamentExtra = t.extra;
		savedValueE = t.valueE;
		savedValueF = t.valueF;
		// Negative stored values become 0 ms.
		whiteTimeInitial = blackTimeInitial = Math.max(0, t.valueE);
		incrementMillis = Math.max(0, t.valueF);
		gameNumber = t.gameNumber;
		tournamentEngines = new ArrayList<String>(Arrays.asList(t.engines.split("\\|")));
		pairings = new ArrayList<String>(Arrays.asList(t.pairings.split("\n")));
		tournamentResults.clear();
		// An empty string would split into one empty result, which showStandings could not read.
		if (t.results.length() > 0)
			tournamentResults.addAll(Arrays.asList(t.results.split("\n")));
		return true;
	}

	/** Resume item 0: the saved tournament goes on at its next game. */
	void resumeTournament() {
		tournamentMode = tournamentRunning = true;
		prepareGame();
		nextGame();
	}

	/** Tournament menu item 1 without PGN openings to choose: the next game. */
	void nextGame() {
		new NextMoveClickListener(this).onClick(playButton);
	}

	/** A new board for the tournament's game gameNumber: its tags, its opening from the range, its clocks. */
	void prepareGame() {
		if (playing)
			stopPlaying();
		resetBoard();
		gameTags.event = tournament.name;
		gameTags.site = tournamentSite;
		gameTags.date = tournamentDate;
		gameTags.round = String.valueOf(gameNumber);
		// Openings come from the PGN book only for option 3 or above, a counted book and a chosen
		// range. Both games of a pairing share an opening, which wraps after rangeEnd - rangeStart
		// openings: for range 10..14, game 7 → 10 + 3 % 4 = 13.
		if (tournamentRound >= 3 && gameCount > 0 && rangeStart >= 0) {
			// Both games of a pairing start from the same opening.
			int index = rangeStart + (gameNumber - 1) / 2 % Math.max(1, rangeEnd - rangeStart);
			// The built-in book's games are the copy of Aperturas.pgn in the app's folder.
			String game = readGame(pgnBook().equals(fileNames.get(0)) ? new File(getFilesDir(), "Aperturas.pgn").getPath()
					: new File(tournamentDirectory, currentFileName).getPath(), index);
			StringBuilder movetext = new StringBuilder();
			for (String line : game.split("\n"))
				if (!line.trim().startsWith("["))
					movetext.append(line).append(' ');
			// The result at its end is no move, where playMovesText stops.
			playMovesText(movetext.toString());
		}
		resetClocks();
	}

	/** The engines of the pairing of game gameNumber in slots 1 (White) and 2 (Black), then the game goes on. */
	void startTournamentEngines() {
		// Games 2k-1 and 2k share pairing k-1: games 1 and 2 → index 0, game 3 → index 1.
		String[] pair = pairings.get((gameNumber + 1) / 2 - 1).split("\\|");
		// Even games swap the colours of the pairing.
		boolean swapped = gameNumber % 2 == 0;
		stopEngines();
		firstActiveEngine = swapped ? pair[1] : pair[0];
		secondActiveEngine = swapped ? pair[0] : pair[1];
		iniciarMotores();
		showProgress(false);
		continuePlay();
	}

	void showProgress(boolean show) {
		infoView.setText(show ? "\u2026" : "");
	}

	/** The tournament's game goes on with its engines; a finished game gives way to the next. */
	void continuePlay() {
		if (gameFinished)
			prepareGame();
		gameTags.white = firstActiveEngine;
		gameTags.black = secondActiveEngine;
		updateDisplay();
		whiteEngineOn = blackEngineOn = true;
		resumeEngineGame();
	}

	/**
	 * A finished game of the tournament: its PGN appended to the tournament's file, the result to the standings, the
	 * ratings updated (Elo with the K of cla_kELO), then the next game or the end.
	 */
	void recordTournamentGame(String result) {
		// One file per tournament name in saveDirectory.
		FileHelper.writeTextFile(saveDirectory.getPath() + "/" + tournament.name + ".pgn", buildPgnText(0), fileEncoding, true);
		tournamentResults.add(gameTags.white + "|" + gameTags.black + "|" + result);
		PartidaInfo game = new PartidaInfo();
		game.index = gameNumber;
		game.name = tournament.name;
		game.title = gameTags.white + " - " + gameTags.black;
		game.result = result;
		game.fen = startFen;
		game.moves.addAll(positionHistory);
		tournamentGames.add(game);
		// Score from White's side; anything but 1-0 or 0-1 counts as a draw.
		double score = result.equals("1-0") ? 1 : result.equals("0-1") ? 0 : 0.5;
		String[] white = rating(gameTags.white), black = rating(gameTags.black);
		int k = new int[] { 10, 15, 16, 20, 25, 30, 32, 40 }[prefIndex("cla_kELO")];
		// Expected score = 1 / (1 + 10^((Rb - Ra) / 400)). For example, with K 20 and both at
		// 1500, a White win gives 20 × (1 - 0.5) = +10 to White and -10 to Black.
		int change = (int) Math.round(k * (score - 1 / (1 + Math.pow(10, (Integer.parseInt(black[0]) - Integer.parseInt(white[0])) / 400.0))));
		engineStats.put(gameTags.white, rated(white, change, score));
		engineStats.put(gameTags.black, rated(black, -change, 1 - score));
		saveEngineStats();
		// Incremented before the save, so a resumed tournament starts at the next game.
		gameNumber++;
		saveTournament();
		// Each pairing gives two games, so 6 pairings end after game 12.
		if (gameNumber > pairings.size() * 2) {
			endTournament();
			return;
		}
		handler.postDelayed(new Runnable() {
			public void run() {
				nextGame();
			}
		}, 1000);
	}

	/** An engine's ratings entry "elo,wins,draws,losses"; an engine not in the table (or cleared from it) starts at 1500. */
	String[] rating(String engine) {
		if (!engineStats.containsKey(engine))
			engineStats.put(engine, "1500,0,0,0");
		return engineStats.get(engine).split(",");
	}

	/** A ratings entry "elo,wins,draws,losses" after a game that scored score. */
	static String rated(String[] entry, int change, double score) {
		int[] v = new int[4];
		for (int i = 0; i < 4; i++)
			v[i] = Integer.parseInt(entry[i]);
		v[0] += change;
		// Slot 1 counts wins, 2 draws and 3 losses. For example, "1500,2,1,0" with +10 and score 1
		// gives "1510,3,1,0".
		v[score == 1 ? 1 : score == 0 ? 3 : 2]++;
		return v[0] + "," + v[1] + "," + v[2] + "," + v[3];
	}

	/** Tournament menu item 3, and after the last game: everything stops, the state is kept as ended, the standings show. */
	void endTournament() {
		stopPlaying();
		tournamentMode = tournamentRunning = tournamentActive = false;
		// Stored as ended, so openTournaments no longer offers to resume it.
		tournamentStore.state = 0;
		saveTournament();
		showStandings();
	}

	/** Tournament menu item 2: the standings (the points of each engine), with a button for the ratings. */
	void showStandings() {
		HashMap<String, Double> points = new HashMap<String, Double>();
		for (String engine : tournamentEngines)
			points.put(engine, 0.0);
		for (String game : tournamentResults) {
			String[] g = game.split("\\|");
			double white = g[2].equals("1-0") ? 1 : g[2].equals("0-1") ? 0 : 0.5;
			// Every name in the results must be one of tournamentEngines, since points holds only
			// those.
			points.put(g[0], points.get(g[0]) + white);
			points.put(g[1], points.get(g[1]) + 1 - white);
		}
		ArrayList<Map.Entry<String, Double>> table = new ArrayList<Map.Entry<String, Double>>(points.entrySet());
		Collections.sort(table, new EntryValueComparator());
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, Double> row : table)
			text.append(row.getKey()).append(": ").append(row.getValue()).append('\n');
		// The games played since the tournament started on this screen.
		for (PartidaInfo game : tournamentGames)
			text.append('\n').append(game.index).append(". ").append(game.title).append(' ').append(game.result);
		// Games played against all games, e.g. "(3/12)".
		new AlertDialog.Builder(this).setTitle(tournament.name + " (" + tournamentResults.size() + "/" + pairings.size() * 2 + ")")
				.setMessage(text.toString()).setPositiveButton(android.R.string.ok, null)
				.setNeutralButton(R.string.rec_elo, new RefreshClickListener(this)).show();
	}

	/** The ratings table: a tap edits an engine's entry; all are reset, or the table is emptied. */
	void showRatings() {
		final ArrayList<String> names = new ArrayList<String>(engineStats.keySet());
		Collections.sort(names);
		String[] rows = new String[names.size()];
		for (int i = 0; i < rows.length; i++) {
			String[] v = engineStats.get(names.get(i)).split(",");
			rows[i] = names.get(i) + "  " + v[0] + "  (+" + v[1] + " =" + v[2] + " -" + v[3] + ")";
		}
		new AlertDialog.Builder(this).setTitle(R.string.rec_elo).setItems(rows, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				editRating(names.get(which));
			}
		}).setNeutralButton(R.string.rec_reiniciar_elo, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				new AlertDialog.Builder(PrincipalActivity.this).setMessage(R.string.rec_reiniciar_elo).setPositiveButton(android.R.string.ok, new ResetTimesClickListener(PrincipalActivity.this))
						.setNegativeButton(android.R.string.cancel, new RefreshOnClickListener(PrincipalActivity.this)).show();
			}
		}).setNegativeButton(R.string.rec_borrar_elo, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				new AlertDialog.Builder(PrincipalActivity.this).setMessage(R.string.rec_borrar_elo).setPositiveButton(android.R.string.ok, new ClearCacheClickListener(PrincipalActivity.this))
						.setNegativeButton(android.R.string.cancel, new RefreshDismissListener(PrincipalActivity.this)).show();
			}
		}).show();
	}

	/** An engine's rating and its wins, draws and losses, edited. */
	void editRating(String engine) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText[] fields = new EditText[4];
		String[] v = engineStats.get(engine).split(",");
		for (int i = 0; i < 4; i++) {
			fields[i] = new EditText(this);
			fields[i].setInputType(InputType.TYPE_CLASS_NUMBER);
			fields[i].setText(v[i]);
			layout.addView(fields[i]);
		}
		new AlertDialog.Builder(this).setTitle(engine).setView(layout)
				.setPositiveButton(android.R.string.ok, new TimeControlSaveListener(this, fields[0], fields[1], fields[2], fields[3], engine))
				.setNegativeButton(android.R.string.cancel, new RefreshClickListener(this)).show();
	}

	void saveEngineStats() {
		// Cleared first, so engines taken out of the table are gone from the store; commit writes
		// at once.
		SharedPreferences.Editor editor = getSharedPreferences("estadisticas_motores", MODE_PRIVATE).edit().clear();
		for (Map.Entry<String, String> entry : engineStats.entrySet())
			editor.putString(entry.getKey(), entry.getValue());
		editor.commit();
	}

	/** Main-menu item 6: a new game, or back to the list of the open PGN file. */
	void confirmNewGame() {
		new AlertDialog.Builder(this).setMessage(getString(R.string.rec_nueva_partida))
				.setPositiveButton(android.R.string.ok, new ClearOrPickGameListener(this))
				.setNegativeButton(android.R.string.cancel, new EmptyClickListener(this)).show();
	}

	/** Main-menu item 5: the board editor, with its piece palette in the explanation panel. */
	void startBoardEditor() {
		stopAutoplay();
		editingBoard = true;
		editorFen = currentFen;
		editorPiece = "P";
		boardView.setEditarTableroView(true);
		explanationPanel.removeAllViews();
		explanationPanel.addView(explanationText);
		explanationText.setVisibility(View.GONE);
		LinearLayout row = new LinearLayout(this);
		String pieces = "KQRBNPkqrbnpv";
		paletteCells = new TextView[pieces.length()];
		for (int i = 0; i < pieces.length(); i++) {
			final String piece = pieces.substring(i, i + 1);
			TextView cell = new TextView(this);
			// Symbols start at U+2654 in the order K Q R B N P k q r b n p, so the index in that
			// string is added to 0x2654; "v" (empty square) shows a cross.
			cell.setText(piece.equals("v") ? "\u2715" : String.valueOf((char) ("KQRBNPkqrbnp".indexOf(piece) + 0x2654)));
			cell.setTextSize(22);
			cell.setPadding(4, 0, 4, 0);
			cell.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					editorPiece = piece;
					refreshPiecePalette(-1, -1);
				}
			});
			paletteCells[i] = cell;
			row.addView(cell);
		}
		explanationPanel.addView(row);
		LinearLayout buttons = new LinearLayout(this);
		Button side = new Button(this);
		side.setText(getString(R.string.rec_cambiar_turno));
		side.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String[] f = editorFen.split(" ");
				// Only the side field of the editor's FEN changes.
				f[1] = f[1].equals("w") ? "b" : "w";
				editorFen = TextUtils.join(" ", f);
				statusView.setText(getString(f[1].equals("w") ? R.string.rec_turno_blancas : R.string.rec_turno_negras));
			}
		});
		Button done = new Button(this);
		done.setText(getString(R.string.rec_aceptar));
		done.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The edited position becomes the start of the new game if the user keeps it.
				startFen = editorFen;
				startBoard = copyBoard(board);
				new AlertDialog.Builder(PrincipalActivity.this).setMessage(getString(R.string.rec_empezar_posicion))
						.setPositiveButton(android.R.string.ok, new ResetBoardListener(PrincipalActivity.this))
						.setNegativeButton(getString(R.string.rec_salir_sin_guardar), new RefreshBoardListener(PrincipalActivity.this))
						.setNeutralButton(getString(R.string.rec_seguir_editando), new NoOpDialogListener(PrincipalActivity.this)).show();
			}
		});
		buttons.addView(side);
		buttons.addView(done);
		explanationPanel.addView(buttons);
		explanationPanel.setVisibility(View.VISIBLE);
		refreshPiecePalette(-1, -1);
		if (showFirstNotice)
			showNotice(3, getString(R.string.rec_aviso_editor));
	}

	/** Marks the editor's chosen piece in the palette. */
	void refreshPiecePalette(int row, int col) {
		String pieces = "KQRBNPkqrbnpv";
		for (int i = 0; i < paletteCells.length; i++)
			paletteCells[i].setBackgroundColor(pieces.substring(i, i + 1).equals(editorPiece) ? highlightColor : Color.TRANSPARENT);
	}

	/** Leaves the editor: the palette goes and the game's own start comes back. */
	void cancelBoardEdit() {
		explanationPanel.removeAllViews();
		explanationPanel.addView(explanationText);
		// The game's own start is the FEN of entry 0.
		startFen = moves.get(0).split("\\|")[1];
		// currentFen is swapped in only to load the board; afterwards board holds the start
		// position, not the shown one.
		String saved = currentFen;
		currentFen = startFen;
		loadBoardFromFen();
		startBoard = copyBoard(board);
		currentFen = saved;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Billing results are consumed here and go no further.
		if (billingHelper != null && billingHelper.handleActivityResult(requestCode, resultCode, data))
			return;
		if (requestCode == 1000)
			readPreferences();
		if ((requestCode == 100 || requestCode == 101) && resultCode == RESULT_OK && data != null) {
			String path = data.getStringExtra("cla_sNomFicheroAbrir");
			// A .vfen name wins over the request code; otherwise 100 opens a FEN file and 101 a
			// PGN.
			fileType = path.endsWith(".vfen") ? "vfen" : requestCode == 100 ? "fen" : "pgn";
			new AlertDialog.Builder(this).setTitle(getString(R.string.rec_abrir)).setMessage(path)
					.setPositiveButton(android.R.string.ok, new OpenFileListener(this, path))
					.setNegativeButton(android.R.string.cancel, new DismissClickListener(this)).show();
		} else if (requestCode == 103 && resultCode == RESULT_OK && data != null) {
			installFromFolder(data.getStringExtra("cla_sNomFicheroAbrir"));
		} else if (requestCode == 102 && resultCode == RESULT_OK && data != null) {
			String path = data.getStringExtra("cla_sNomFicheroGrabar");
			if (!path.toLowerCase(Locale.ENGLISH).endsWith(".pgn"))
				path += ".pgn";
			// Only the folder's write permission is checked before the save dialog.
			if (new File(path).getParentFile().canWrite())
				showSaveDialog(path);
			else
				new AlertDialog.Builder(this).setMessage(getString(R.string.rec_fichero_no_guardado) + "\n" + path)
						.setPositiveButton(android.R.string.ok, new SaveFailureListener(this)).show();
		} else if (requestCode == 2300) {
			openingGamesList = false;
			int which = data == null ? -1 : data.getIntExtra("cla_which", -1);
			// -111 from the list screen asks to open another PGN file.
			if (which == -111) {
				new AlertDialog.Builder(this).setMessage(getString(R.string.rec_abrir_pgn))
						.setPositiveButton(android.R.string.ok, new PgnExportListener(this))
						.setNegativeButton(android.R.string.cancel, new DismissClickListener(this)).show();
			} else if ((resultCode == RESULT_OK || resultCode == 11) && which > 0) {
				// which is 1-based in the file; a result code of 11 is taken as OK too.
				selectedGameInList = data.getIntExtra("cla_whichLista", 0);
				selectedGame = which - 1;
				PartidasAdapter.setSelectedIndex(selectedGameInList);
				// The game loads 50 ms later.
				handler.postDelayed(new StartTaskRunnable(this, fileName, String.valueOf(which - 1)), 50);
			}
		}
		// A second chain: 2100, 2200 and 2000 are tested even after one of the branches above has
		// run.
		if (requestCode == 2100 && resultCode == RESULT_OK && data != null) {
			int index = data.getIntExtra("cla_indalJugadas", -1);
			if (index >= 0)
				goToMove(index, -1);
		} else if (requestCode == 2200 && data != null) {
			// 2200 comes back even when nothing is picked; the favourites are stored whenever data
			// returns.
			prefsEditor.putString("cla_sVarFavoritas", data.getStringExtra("cla_sVarFavoritas")).commit();
			if (data.hasExtra("cla_sECO")) {
				String label = data.getStringExtra("cla_sECO") + "|" + data.getStringExtra("cla_sOpening").trim() + "|"
						+ data.getStringExtra("cla_sVariation").trim();
				String line = data.getStringExtra("cla_sVariante").trim();
				new AlertDialog.Builder(this).setTitle(label.replace("|", " ")).setMessage(line)
						.setPositiveButton(android.R.string.ok, new ConfirmClickListener(this, label, line))
						.setNegativeButton(android.R.string.cancel, new IgnoreClickListener(this)).show();
			}
		} else if (requestCode == 2000 && resultCode == RESULT_OK && data != null) {
			// SetUp, FEN and OtherTags are not read back, so they keep the game's values.
			GameTags t = gameTags;
			t.event = data.getStringExtra("cla_Event");
			t.site = data.getStringExtra("cla_Site");
			t.date = data.getStringExtra("cla_Date");
			t.round = data.getStringExtra("cla_Round");
			t.white = data.getStringExtra("cla_White");
			t.black = data.getStringExtra("cla_Black");
			t.result = data.getStringExtra("cla_Result");
			t.eco = data.getStringExtra("cla_ECO");
			t.opening = data.getStringExtra("cla_Opening");
			t.variation = data.getStringExtra("cla_Variation");
			t.whiteElo = data.getStringExtra("cla_WhiteElo");
			t.blackElo = data.getStringExtra("cla_BlackElo");
			t.plyCount = data.getStringExtra("cla_PlyCount");
			t.eventDate = data.getStringExtra("cla_EventDate");
			t.timeControl = data.getStringExtra("cla_TimeControl");
			t.termination = data.getStringExtra("cla_Termination");
			t.terminationDetails = data.getStringExtra("cla_TerminationDetails");
			t.annotator = data.getStringExtra("cla_Annotator");
			t.device = data.getStringExtra("cla_Device");
			t.whiteType = data.getStringExtra("cla_WhiteType");
			t.blackType = data.getStringExtra("cla_BlackType");
			t.eventType = data.getStringExtra("cla_EventType");
			adjudication = t.result;
		}
		handler.post(new ActivityRefresher(this));
	}

	// ------------------------------------------------------------------ main menu items, board options and preferences

	/** Main-menu item 2: the board options. */
	void showBoardOptions() {
		new AlertDialog.Builder(this).setTitle(getString(R.string.rec_opciones_tablero))
				.setAdapter(new ColoredListAdapter(this, this, Arrays.asList(getResources().getStringArray(R.array.Opciones_Tablero))),
						new BoardOptionsClickListener(this)).show();
	}

	/** Board-options item 0: turns the board round. */
	void turnBoard() {
		boardFlipped = !boardFlipped;
		flipBoard();
	}

	/** Flips the board view; boardFlipped is left as it is. */
	void flipBoard() {
		boardView.flipBoard();
	}

	/** Reads the preferences the main screen uses and applies them; at start and on return from the settings. */
	void readPreferences() {
		autoplayDelaySeconds = Integer.parseInt(prefs.getString("cla_TiempoAutoPlay", "2"));
		// Each entry starts with the size, e.g. "18 ..." → 18. The stored setting is 1-based.
		movesTextSize = Integer.parseInt(getResources().getStringArray(R.array.TamannoJugadas)[Integer.parseInt(prefs.getString("cla_TamannoJugadas", "4")) - 1].split(" ")[0]);
		movesView.setTextSize(movesTextSize);
		fileEncoding = getResources().getStringArray(R.array.Codificacion)[Integer.parseInt(prefs.getString("cla_Codificacion", "1")) - 1];
		language = Integer.parseInt(prefs.getString("cla_Lenguajes", "1"));
		selectedThemeColor = Integer.parseInt(prefs.getString("cla_ColorTemas", "9"));
		colorScheme = Integer.parseInt(prefs.getString("cla_TipoMarcoTablero", "2"));
		// Frame types above 1 use the custom colours.
		useCustomColors = colorScheme > 1;
		boardSize = Integer.parseInt(prefs.getString("cla_TamannoTableroVert", "4"));
		// Stored 1-based; the board view takes it 0-based.
		highlightLevel = Integer.parseInt(prefs.getString("cla_FlechasAnalisis", "2")) - 1;
		lightColorHex = prefs.getString("cla_ColorCasillasBlancasPers", "0xFFFFF0F0");
		darkColorHex = prefs.getString("cla_ColorCasillasNegrasPers", "0xFF408008");
		backgroundColor = parseColor(prefs.getString("cla_ColorFondoPers", "0xff804000"));
		movesColor = listColor("cla_ColoresBloqueJugadas", "1", "cla_ColorJugadasPrincipalPers", "0xFFFFFF00", 0xFFFFFF00);
		moveNumbersColor = listColor("cla_ColoresBloqueJugadas", "1", "cla_ColorNumerosJugadasPers", "0xFFFF0000", 0xFFFF0000);
		highlightColor = listColor("cla_ColoresBloqueJugadas", "1", "cla_ColorCursorJugadasPers", "0xFFFFD54F", 0xFFFFD54F);
		openingColor = listColor("cla_ColorAperturaBloqueJugadas", "2", "cla_ColorAperturaPers", "0xFFCC8800", 0);
		longClickAction = Integer.parseInt(prefs.getString("cla_LongClickJugadas", "1"));
		savedEngineData = Integer.parseInt(prefs.getString("cla_GrabarCalculosPrevios", "2"));
		// The bottom bar's buttons: 1 navigation, 2 the engines' UCI and PLAY, 3 both.
		int buttons = Integer.parseInt(prefs.getString("cla_SeleccionarBotones", "3"));
		// 1 shows navigation only, 2 the engine buttons only, 3 both.
		showNavButtons = buttons != 2;
		navButtons.setVisibility(showNavButtons ? View.VISIBLE : View.GONE);
		findViewById(R.id.id_btnMotores).setVisibility(buttons > 1 ? View.VISIBLE : View.GONE);
		playButton.setVisibility(buttons > 1 ? View.VISIBLE : View.GONE);
		selectedCell = Integer.parseInt(prefs.getString("cla_ColorCasillas", "1"));
		// The engines use the Syzygy tables of the chosen folder, the storage root when none is set.
		if (prefs.getBoolean("cla_UsarTablasFinales", false))
			engineSettings.put("SyzygyPath", prefs.getString("cla_DirAlternoSyzygy", "").equals("")
					? Environment.getExternalStorageDirectory().getPath() : prefs.getString("cla_DirAlternoSyzygy", ""));
		else
			engineSettings.remove("SyzygyPath");
		// Everything below needs the board view; the first call, from onCreate, stops here.
		if (boardView == null)
			return;
		// Landscape: 3/5 of the height × (6 + setting) / 10, e.g. height 1080 with setting 4 → 648
		// px. Portrait: width × (6 + boardSize) / 10, capped at 3/5 of the height, e.g. 1080 ×
		// 2000 with size 4 → min(1080, 1200) = 1080.
		int width = getResources().getDisplayMetrics().widthPixels, height = getResources().getDisplayMetrics().heightPixels;
		// While the screen is wider than high, cla_TamannoTableroHoriz gives the board its part of the height it may take.
		int size = width > height ? height * 3 / 5 * (6 + Integer.parseInt(prefs.getString("cla_TamannoTableroHoriz", "4"))) / 10
				: Math.min(width * (6 + boardSize) / 10, height * 3 / 5);
		boardView.setLayoutParams(new FrameLayout.LayoutParams(size, size));
		boardView.setCantFlechas(highlightLevel);
		boardView.setTipoGuiaJugadasTablero(Integer.parseInt(prefs.getString("cla_TipoGuiaJugadasTablero", "2")));
		boardView.setMostrarGuiaAyudaJugadasTablero(!prefs.getString("cla_OpcGuiaAyudaJugadasTablero", "1").equals("2"));
		// The frame is 1/24 of the board's side, e.g. 1080 → 45 px.
		boardView.setTamMarco(size / 24);
		// Entries 1 and 2 pick the fixed colours, entry 3 or more the custom one.
		boardView.setPieceColors(listColor("cla_ColorPiezas", "1", "cla_ColorPiezasBlancasPers", "0xFFF0F0F0", 0xFFF0F0F0, 0xFFFFFFF0),
				listColor("cla_ColorPiezas", "1", "cla_ColorPiezasNegrasPers", "0xFF000000", 0xFF000000, 0xFF654321));
		boardView.setColorFlechaPrincipal(listColor("cla_ColorGuiaJugadasTablero", "1", "cla_ColorGuiaJugadasTableroPers", "0xFFEF5050",
				Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW));
		boardView.setColorGuiaAyudaJugadasTablero(parseColor(prefs.getString("cla_ColorGuiaAyudaJugadasTableroPers", "0xFF803FFF")));
		boardView.setColorFlechasAnalisis(listColor("cla_ColorFlechasAnalisis", "1", "cla_ColorFlechasAnalisisPers", "0xFFCC55BB",
				0xFF8040FF, Color.BLUE, Color.GREEN, Color.RED, 0xFFFF8000));
		boardView.setColorFlechasLibroAperturas(parseColor(prefs.getString("cla_ColorFlechasLibroAperturasPers", "0xFF00FF00")));
		// The square colours go through the board-options list, as a tap on its row would.
		cellOptions = new ArrayList<CellOption>();
		for (int i = 0; i < getResources().getStringArray(R.array.Color_Casillas).length; i++)
			cellOptions.add(new CellOption());
		cellAdapter = new ColorCellAdapter(this, cellOptions);
		// Applied as if row selectedCell of the board-options list were tapped; that row must
		// exist in Color_Casillas.
		new ColorPresetItemClickListener(new BoardOptionsClickListener(this)).onItemClick(null, null, selectedCell, 0);
		// Frame type 1 takes the custom frame colour; coordinates other than automatic (1) the colour of their entry.
		if (!useCustomColors)
			boardView.setBackgroundColor(cellBackground = parseColor(prefs.getString("cla_ColorMarcoTableroPers", "0xFFCEADA7")));
		if (!prefs.getString("cla_ColorCoordenadas", "1").equals("1"))
			boardView.setColorCoordenadas(coordinatesColor = listColor("cla_ColorCoordenadas", "1", "cla_ColorCoordenadasPers", "0xFFFF0000",
					0, Color.WHITE, Color.BLACK));
		if (!showCoordinates)
			boardView.setColorCoordenadas(0);
		// Stores the colours now in use under the "Actual" keys.
		prefsEditor.putInt("cla_ColorCasillasBlancasActual", lightColor).putInt("cla_ColorCasillasNegrasActual", darkColor)
				.putInt("cla_ColorCoordenadasActual", coordinatesColor).putInt("cla_ColorMarcoTableroActual", cellBackground)
				.putInt("cla_ColorFondoActual", backgroundColor).putInt("cla_ColorJugadasPrincipalActual", movesColor)
				.putInt("cla_ColorNumerosJugadasActual", moveNumbersColor).putInt("cla_ColorCursorJugadasActual", highlightColor)
				.commit();
		redrawBoard();
	}

	/** The colour of a list setting: its entry's colour, or past the given ones the custom colour of the colours screen. */
	int listColor(String key, String defaultEntry, String customKey, String customDefault, int... colors) {
		int entry = Integer.parseInt(prefs.getString(key, defaultEntry));
		// entry is 1-based. With two colours, 1 and 2 pick them and 3 or more takes the custom
		// key; for the opening colour, entry 1 gives 0 (none) and 2 the custom colour.
		return entry <= colors.length ? colors[entry - 1] : parseColor(prefs.getString(customKey, customDefault));
	}

	/** The notation: letters or figurines (a long click on the status line). */
	void showNotationChoice() {
		final String[] items = getResources().getStringArray(R.array.Notacion);
		selectedItem = items[figurineNotation ? 1 : 0];
		new AlertDialog.Builder(this).setTitle(getString(R.string.rec_notacion))
				.setSingleChoiceItems(items, figurineNotation ? 1 : 0, new ChoiceSelectionListener(this, items))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						figurineNotation = selectedItem.equals(items[1]);
						refreshMovesView();
					}
				}).setNegativeButton(android.R.string.cancel, new ClearChoiceListener(this)).show();
	}

	/** Main-menu item 3: the file menu. */
	void showFileMenu() {
		new AlertDialog.Builder(this).setTitle(getString(R.string.rec_ficheros))
				.setSingleChoiceItems(getResources().getStringArray(R.array.Menu_Ficheros), -1, new OptionSelectListener(this))
				.setNegativeButton(android.R.string.cancel, new DismissClickListener(this)).show();
	}

	/** A choice of the file menu: open a PGN or a FEN file, save the game, filter the games of the PGN file. */
	void applyOption(int option) {
		if (option == 0)
			new AlertDialog.Builder(this).setMessage(getString(R.string.rec_abrir_pgn))
					.setPositiveButton(android.R.string.ok, new PgnSelectListener(this))
					.setNegativeButton(android.R.string.cancel, new DismissClickListener(this)).show();
		else if (option == 1)
			new AlertDialog.Builder(this).setMessage(getString(R.string.rec_abrir_fen))
					.setPositiveButton(android.R.string.ok, new FenFileOpenListener(this))
					.setNegativeButton(android.R.string.cancel, new DismissClickListener(this)).show();
		else if (option == 2)
			saveGame();
		else if (fileName.equals(""))
			showMessage(getString(R.string.rec_partidas_no_enc), true);
		else
			showFilterDialog();
	}

	// ------------------------------------------------------------------ notices, rating and the full version

	/** A notice with a "don't show again" box; its OK button silences notice type. */
	void showNotice(int type, String text) {
		CheckBox chk = new CheckBox(this);
		chk.setText(getString(R.string.rec_no_mostrar_mas));
		View.OnClickListener[] boxListeners = { new ToggleCheckBoxListener(this, chk), new ToggleCheckBoxListener2(this, chk),
				new ToggleCheckBoxListener3(this, chk), new ToggleCheckBoxListener4(this, chk) };
		// Types 0-5 share four box listeners by type % 4: 4 uses the first, 5 the second.
		chk.setOnClickListener(boxListeners[type % 4]);
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(text).setView(chk)
				.setPositiveButton(android.R.string.ok, new PreferenceCheckListener(this, type, chk));
		// Only type 5, the explanation notice, gets a close button.
		if (type == 5)
			builder.setNegativeButton(getString(R.string.rec_cerrar), new HideHintListener(this, chk));
		builder.show();
	}

	/** Main-menu item 4: about the app, the screen-on switch, the full version and the rating. */
	void showAbout() {
		final Dialog dialgAb = new Dialog(this);
		dialgAb.setTitle(getString(R.string.app_name) + " v" + getString(R.string.version_name));
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView version = new TextView(this);
		version.setText(getString(fullVersion ? R.string.rec_version_completa : R.string.rec_version_gratis));
		layout.addView(version);
		Switch option = new Switch(this);
		option.setText(getString(R.string.rec_pantalla_encendida));
		option.setChecked(optionEnabled);
		option.setOnCheckedChangeListener(new ToggleOptionListener(this, dialgAb));
		layout.addView(option);
		Button buy = new Button(this);
		buy.setText(getString(R.string.rec_comprar));
		buy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialgAb.dismiss();
				showPurchaseWarning();
			}
		});
		layout.addView(buy);
		Button rate = new Button(this);
		rate.setText(getString(R.string.rec_valorar));
		rate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialgAb.dismiss();
				showRateDialog();
			}
		});
		layout.addView(rate);
		Button close = new Button(this);
		close.setText(getString(R.string.rec_cerrar));
		close.setOnClickListener(new CancelDialogListener(this, dialgAb));
		layout.addView(close);
		dialgAb.setContentView(layout);
		dialgAb.show();
	}

	/** The option of the about dialog, keeping the screen on, is part of the full version. */
	static boolean canEnableOption(PrincipalActivity pa) {
		if (pa.fullVersion && pa.isLicensed())
			return true;
		pa.showMessage(pa.getString(R.string.rec_opcion_no_libre), true);
		return false;
	}

	void savePreferences() {
		keepScreenOn = optionEnabled;
		if (keepScreenOn)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		prefsEditor.putBoolean("cla_PantallaEncendida", optionEnabled).commit();
	}

	/** What the full version gives, with the button that buys it. */
	void showPurchaseWarning() {
		Dialog dialgAdvertencia = new Dialog(this);
		dialgAdvertencia.setTitle(getString(R.string.rec_version_completa));
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText(getString(R.string.rec_ventajas_version_completa));
		layout.addView(text);
		Button buy = new Button(this);
		buy.setText(getString(R.string.rec_comprar));
		buy.setOnClickListener(new LaunchPurchaseListener(this, dialgAdvertencia));
		layout.addView(buy);
		dialgAdvertencia.setContentView(layout);
		dialgAdvertencia.show();
	}

	/** The rating and feedback dialog. */
	void showRateDialog() {
		dialogShowing = true;
		Dialog dialgFeedback = new Dialog(this);
		dialgFeedback.setTitle(getString(R.string.rec_valorar));
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		Spinner spinTipoMsj = new Spinner(this);
		spinTipoMsj.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.Tipo_Mensaje)));
		layout.addView(spinTipoMsj);
		String[] labels = { getString(R.string.rec_enviar_correo), getString(R.string.rec_mas_tarde), getString(R.string.rec_no_mostrar_mas),
				getString(R.string.rec_restaurar_compra) };
		View.OnClickListener[] listeners = { new SendFeedbackListener(this, spinTipoMsj, dialgFeedback),
				new CloseRatingListener(this, dialgFeedback), new NeverRateListener(this, dialgFeedback),
				new ConsumePurchaseListener(this, dialgFeedback) };
		for (int i = 0; i < labels.length; i++) {
			Button button = new Button(this);
			button.setText(labels[i]);
			button.setOnClickListener(listeners[i]);
			layout.addView(button);
		}
		dialgFeedback.setContentView(layout);
		dialgFeedback.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				dialogShowing = false;
			}
		});
		dialgFeedback.show();
	}

	/** The end-of-game message; with a delay it closes by itself after that many milliseconds. */
	static void showDelayedMessage(PrincipalActivity pa, String text, String title, int delay) {
		final AlertDialog dialog = new AlertDialog.Builder(pa).setTitle(title).setMessage(text)
				.setPositiveButton(pa.getString(R.string.rec_nueva_partida), new IndexClickListener(pa, 0))
				.setNeutralButton(pa.getString(R.string.rec_jugadas), new IndexClickListener(pa, 1)).show();
		// A delay of 0 leaves the dialog open until a button is tapped; finishGame passes 0.
		if (delay > 0)
			pa.handler.postDelayed(new Runnable() {
				public void run() {
					dialog.dismiss();
				}
			}, delay);
		// dialogShowing keeps a second rating dialog from opening on top of the first.
		if (pa.showRateApp && !pa.dialogShowing)
			pa.showRateDialog();
	}

	/** A button of the end-of-game message: 0 a new game, 1 the moves screen. */
	void onIndexChosen(int index) {
		if (index == 0)
			resetBoard();
		else
			new GameMenuClickListener(this).onClick(null, 0);
	}

	/** Applies an opening of the ECO table ("CODE:Opening; Variation:moves:id") to a new game. */
	static void selectItem(PrincipalActivity pa, String entry) {
		String[] parts = entry.split(":");
		// Appending ";" gives an empty variation when the entry has none: "Sicilian" →
		// ["Sicilian", ""].
		String[] names = (parts[1] + ";").split(";", -1);
		applyGameSetup(pa, parts[0] + "|" + names[0].trim() + "|" + names[1].trim(), parts[2], 0);
	}

	/** The inventory query said whether the full version is bought. */
	void refreshPremiumState() {
		fullVersion = premiumActive;
		// The stored screen option takes effect only with the full version bought; unpaid it is off and stored off.
		optionEnabled = optionEnabled && fullVersion && isLicensed();
		savePreferences();
	}

	/** Asks the billing helper's inventory again whether the full version is bought. */
	boolean isLicensed() {
		if (billingHelper == null)
			return false;
		try {
			// A synchronous inventory query; any billing error counts as not bought.
			return billingHelper.queryInventory(false, null, null).getPurchase("prscutm") != null;
		} catch (BillingException e) {
			return false;
		}
	}

	void showMessage(String text) {
		showMessageDialog(text);
	}

	void showMessageDialog(String text) {
		new AlertDialog.Builder(this).setMessage(text).setPositiveButton(android.R.string.ok, new DismissDialogListener3(this)).show();
	}

	void showError(String text) {
		new AlertDialog.Builder(this).setTitle(getString(R.string.rec_error)).setMessage(text)
				.setPositiveButton(android.R.string.ok, new CloseDialogListener(this)).show();
	}

	// ------------------------------------------------------------------ PGN and FEN files

	/** Starts the explorer to open a file of fileType. */
	void readFile() {
		Intent i = new Intent(this, ExplorerActivity.class);
		i.putExtra("cla_OpcMenuArchivo", 1);
		i.putExtra("cla_sPath", lastDirectory.getPath());
		i.putExtra("cla_sNomFichero", "");
		i.putExtra("cla_sTipoFichero", fileType);
		startActivityForResult(i, 101);
	}

	/** Starts the explorer to choose the PGN file the game is added to. */
	void saveGame() {
		Intent i = new Intent(this, ExplorerActivity.class);
		i.putExtra("cla_OpcMenuArchivo", 3);
		i.putExtra("cla_sPath", lastDirectory.getPath());
		i.putExtra("cla_sNomFichero", fileName.equals("") ? "" : new File(fileName).getName());
		i.putExtra("cla_sTipoFichero", "pgn");
		startActivityForResult(i, 102);
	}

	/** The save dialog: a backup box and the formats (all, main line only, without variations). */
	void showSaveDialog(String path) {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		CheckBox backup = new CheckBox(this);
		backup.setText(getString(R.string.rec_copia_seguridad));
		backup.setOnClickListener(new ToggleCheckBoxListener(this, backup));
		RadioGroup formats = new RadioGroup(this);
		RadioButton mainLine = new RadioButton(this);
		mainLine.setText(getString(R.string.rec_solo_jugadas));
		RadioButton noVariations = new RadioButton(this);
		noVariations.setText(getString(R.string.rec_sin_variantes));
		formats.addView(mainLine);
		formats.addView(noVariations);
		layout.addView(backup);
		layout.addView(formats);
		new AlertDialog.Builder(this).setTitle(path).setView(layout)
				.setPositiveButton(getString(R.string.rec_guardar), new SaveFileListener(this, path, backup, mainLine, noVariations))
				.setNegativeButton(android.R.string.cancel, new SaveCancelListener(this)).show();
	}

	boolean createBackup(String path) {
		return FileHelper.copyFile(path, path + ".bak");
	}

	/** The PGN text of the game: 0 with comments, variations and NAGs, 1 the main line only, 2 without variations. */
	String buildPgnText(int format) {
		GameTags t = gameTags;
		// Third column: "1" is always written, "" is written when the value is not empty, null is
		// never written.
		String[][] tags = { { "Event", t.event, "1" }, { "Site", t.site, "1" }, { "Date", t.date, "1" }, { "Round", t.round, "1" },
				{ "White", t.white, "1" }, { "Black", t.black, "1" }, { "Result", t.result, "1" },
				{ "ECO", t.eco, saveEco ? "" : null }, { "Opening", t.opening, saveOpening ? "" : null },
				{ "Variation", t.variation, saveVariation ? "" : null }, { "WhiteElo", t.whiteElo, saveWhiteElo ? "" : null },
				{ "BlackElo", t.blackElo, saveBlackElo ? "" : null }, { "PlyCount", String.valueOf(plyCount()), savePlyCount ? "" : null },
				{ "EventDate", t.eventDate, saveEventDate ? "" : null }, { "TimeControl", t.timeControl, saveTimeControl ? "" : null },
				{ "Termination", t.termination, saveTermination ? "" : null },
				{ "TerminationDetails", t.terminationDetails, saveTerminationDetails ? "" : null },
				{ "Annotator", t.annotator, saveAnnotator ? "" : null }, { "Device", t.device, saveDevice ? "" : null },
				{ "WhiteType", t.whiteType, saveWhiteType ? "" : null }, { "BlackType", t.blackType, saveBlackType ? "" : null },
				{ "EventType", t.eventType, saveEventType ? "" : null } };
		StringBuilder sb = new StringBuilder();
		// The seven-tag roster always, "?" when empty; the other tags when their flag is on and they have a value.
		for (String[] tag : tags)
			if (tag[2] != null && (tag[2].equals("1") || tag[1].length() > 0))
				sb.append('[').append(tag[0]).append(" \"").append(tag[1].length() > 0 ? tag[1] : "?").append("\"]\n");
		// Any start but the standard one adds SetUp and FEN.
		if (!startFen.equals(initialFen))
			sb.append("[SetUp \"1\"]\n[FEN \"").append(startFen).append("\"]\n");
		if (saveOtherTags && t.otherTags.length() > 0)
			sb.append(t.otherTags).append('\n');
		// Format 1 is the plain main line. Otherwise the loaded annotated text, or the notation
		// with the engine data of savedEngineData.
		String notation = format == 1 ? movesText : commentsText.equals("") ? notation(savedEngineData) : commentsText;
		if (format == 2) {
			// Variations are cut out, nested ones with them.
			StringBuilder plain = new StringBuilder();
			int depth = 0;
			for (char c : notation.toCharArray()) {
				// depth rises on '(' before the test and falls on ')' after it, so both brackets
				// are dropped. For example, "1.e4 (1.d4 (1.c4)) e5" → "1.e4 e5" once spaces are
				// collapsed.
				depth += c == '(' ? 1 : 0;
				if (depth == 0)
					plain.append(c);
				depth -= c == ')' && depth > 0 ? 1 : 0;
			}
			notation = plain.toString().replaceAll(" +", " ");
		}
		String result = t.result.length() > 0 ? t.result : "*";
		// The result is appended unless the notation already ends with it, as a finished game's
		// notation does.
		return sb.append('\n').append(notation).append(notation.endsWith(result) ? "" : result).append("\n\n").toString();
	}

	/** The text of a file in the chosen encoding; null when it cannot be read. Runs in the background: no toasts. */
	String readText(String path) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), fileEncoding));
			StringBuilder sb = new StringBuilder();
			// readLine drops "\n" and "\r\n", so every line ends in a plain "\n".
			for (String line = in.readLine(); line != null; line = in.readLine())
				sb.append(line).append('\n');
			in.close();
			return sb.toString();
		} catch (IOException e) {
			return null;
		}
	}

	/** The games of a PGN text: a new game starts at a tag line after movetext. */
	static ArrayList<String> splitGames(String text) {
		ArrayList<String> games = new ArrayList<String>();
		StringBuilder game = new StringBuilder();
		boolean inMoves = false;
		for (String line : text.split("\n")) {
			String l = line.trim();
			// A tag line after movetext closes the game before it; tag lines before any movetext
			// stay in the same game.
			if (l.startsWith("[") && inMoves) {
				games.add(game.toString());
				game.setLength(0);
				inMoves = false;
			}
			if (!l.startsWith("[") && l.length() > 0)
				inMoves = true;
			game.append(line).append('\n');
		}
		// The rest counts as a game only if not blank; empty text gives an empty list.
		if (game.toString().trim().length() > 0)
			games.add(game.toString());
		return games;
	}

	/** The value of a tag in a game's text, "" when it has none. */
	static String tagValue(String game, String name) {
		int at = game.indexOf("[" + name + " \"");
		if (at < 0)
			return "";
		int start = at + name.length() + 3;
		// Max guards a missing closing '"]': the value is then "". For example, [Round "3"] gives
		// "3".
		return game.substring(start, Math.max(start, game.indexOf("\"]", start)));
	}

	/** Fills the game list with "N White - Black\nEvent, Site, Date\nResult ECO Round", filtered when settingsApplied. */
	String readGameList(String path) {
		String text = readText(path);
		// "-1" means the file is unreadable, "0" that no game was listed, "1" that some were.
		if (text == null)
			return "-1";
		ArrayList<String> games = splitGames(text);
		gameList.clear();
		// The cap counts listed games, not scanned ones, and applies only while the filter is on.
		for (int i = 0; i < games.size() && (limitValue <= 0 || !settingsApplied || gameList.size() < limitValue); i++) {
			String g = games.get(i);
			String white = tagValue(g, "White"), black = tagValue(g, "Black");
			// Empty filter fields match every game, since contains("") and startsWith("") are
			// true.
			if (settingsApplied && !(contains(tagValue(g, "Event"), eventName) && contains(tagValue(g, "Site"), siteName)
					&& contains(tagValue(g, "Round"), roundName) && tagValue(g, "Date").startsWith(dateText)
					&& tagValue(g, "ECO").startsWith(ecoCode) && (resultTag.equals("") || tagValue(g, "Result").equals(resultTag))
					&& (contains(white, extraText) || contains(black, extraText))))
				continue;
			// Rows start with the 1-based number of the game in the file; loadPgn(int) reads it
			// back.
			gameList.add((i + 1) + " " + white + " - " + black + "\n" + tagValue(g, "Event") + ", " + tagValue(g, "Site") + ", "
					+ tagValue(g, "Date") + "\n" + tagValue(g, "Result") + " " + tagValue(g, "ECO") + " " + tagValue(g, "Round"));
		}
		return gameList.size() > 0 ? "1" : "0";
	}

	static boolean contains(String value, String wanted) {
		return value.toLowerCase(Locale.ENGLISH).contains(wanted.toLowerCase(Locale.ENGLISH));
	}

	/** The text of game index (0-based) of the file; -1 the only game. "" when there is none. */
	String readGame(String path, int index) {
		String text = readText(path);
		if (text == null)
			return "";
		ArrayList<String> games = splitGames(text);
		// -1 picks the first game.
		if (index < 0)
			index = 0;
		return index < games.size() ? games.get(index).trim() : "";
	}

	/** Opens a PGN file: its list is read in the background, then one game loads or the list screen opens. */
	void loadPgn(String path) {
		fileName = path;
		settingsApplied = false;
		selectedGame = selectedGameInList = lastSelectedGame = -1;
		new GameListLoadTask(this).execute();
	}

	/** A game picked in the side panel. */
	void loadPgn(int pos) {
		selectedGameInList = pos;
		// The row's leading number is the game's place in the file, so a filtered list still loads
		// the right game.
		selectedGame = Integer.parseInt(gameList.get(pos).split(" ")[0]) - 1;
		PartidasAdapter.setSelectedIndex(pos);
		((BaseAdapter) infoPanel.getAdapter()).notifyDataSetChanged();
		handler.postDelayed(new StartTaskRunnable(this, fileName, String.valueOf(selectedGame)), 50);
	}

	/** A position picked in the side panel while it shows the positions of a FEN file. */
	void loadPgnWithFen(int pos) {
		new LoadEntryListener(this).onClick(new AlertDialog.Builder(this).create(), pos);
	}

	/** Shows the side panel with the games of the open PGN file, or hides it. */
	void toggleListPanel() {
		listPanelShown = infoPanel.getVisibility() != View.VISIBLE;
		infoPanel.setVisibility(listPanelShown ? View.VISIBLE : View.GONE);
		if (listPanelShown) {
			fenMode = false;
			infoPanel.setAdapter(new PartidasAdapter(this, gameList, selectedGameInList));
		} else {
			onInfoPanelHidden();
		}
	}

	/** Sets up one game from its PGN text: tags, start position, moves, comments, variations and NAGs. */
	void configurarUnaPartida(String pgn) {
		GameTags t = new GameTags();
		StringBuilder other = new StringBuilder(), movetext = new StringBuilder();
		for (String line : pgn.split("\n")) {
			String l = line.trim();
			// A tag line needs brackets and a quoted value. Lines starting with '%' are PGN escape
			// lines and are dropped; the rest is movetext.
			if (l.startsWith("[") && l.endsWith("]") && l.indexOf(" \"") > 0) {
				String name = l.substring(1, l.indexOf(' ')), value = l.substring(l.indexOf('"') + 1, l.lastIndexOf('"'));
				if (!setTag(t, name, value))
					other.append(l).append('\n');
			} else if (!l.startsWith("%")) {
				movetext.append(l).append('\n');
			}
		}
		t.otherTags = other.toString().trim();
		String fen = initialFen;
		if (t.fen.length() > 0) {
			// Padding supplies missing fields; the clock is kept, but the move number becomes 1.
			// For example, "8/8/8/8/8/8/8/K1k5 w" → "... w - - 0 1".
			String[] f = (t.fen.trim().replaceAll(" +", " ") + " - - 0 1").split(" ");
			fen = f[0] + " " + f[1] + " " + f[2] + " " + f[3] + " " + f[4] + " 1";
		}
		// newGame resets the tags, so the parsed ones are put in afterwards.
		newGame(fen);
		gameTags = t;
		nagList.clear();
		// The annotated notation, with the spans the notation screens read.
		StringBuilder text = new StringBuilder();
		bracePairs.clear();
		parenthesisPairs.clear();
		moveNumberPairs.clear();
		commentStarts.clear();
		commentEnds.clear();
		lineRanges.clear();
		ArrayList<Integer> openings = new ArrayList<Integer>(), plies = new ArrayList<Integer>();
		// ply follows the indexes of moves: 0 for a White start, 1 after a Black start's
		// placeholder.
		int ply = moves.size() - 1, depth = 0;
		boolean needNumber = true, malformed = false;
		String m = movetext.toString();
		int i = 0;
		while (i < m.length() && !malformed) {
			char c = m.charAt(i);
			if (Character.isWhitespace(c)) {
				i++;
			} else if (c == '{' || c == ';') {
				// ';' comments run to the end of the line; an unclosed '{' runs to the end of the
				// text.
				int end = c == '{' ? m.indexOf('}', i) : m.indexOf('\n', i);
				end = end < 0 ? m.length() : end;
				String comment = m.substring(i + 1, end).trim().replace('\n', ' ');
				// The span runs from '{' to '}' in text: start and start + length + 1.
				bracePairs.append(text.length(), text.length() + comment.length() + 1);
				commentStarts.add(text.length());
				commentEnds.add(text.length() + comment.length() + 1);
				text.append('{').append(comment).append("} ");
				// Only main-line comments go to moveComments, at the entry of the move they
				// follow.
				if (depth == 0)
					moveComments.set(ply, (moveComments.get(ply) + " " + comment).trim());
				needNumber = true;
				i = end + 1;
			} else if (c == '(') {
				openings.add(text.length());
				// A variation is an alternative to the move before it: ply steps back one here and
				// is restored at ')'.
				plies.add(ply);
				// A variation replaces the move before it.
				ply--;
				depth++;
				text.append('(');
				needNumber = true;
				i++;
			} else if (c == ')') {
				// An unmatched ')' is ignored.
				if (depth > 0) {
					depth--;
					ply = plies.remove(plies.size() - 1);
					// The trailing space is dropped so that ')' follows the last token.
					text.setLength(text.length() - (text.charAt(text.length() - 1) == ' ' ? 1 : 0));
					parenthesisPairs.append(openings.remove(openings.size() - 1), text.length());
					text.append(") ");
				}
				needNumber = true;
				i++;
			} else {
				int end = i;
				while (end < m.length() && !Character.isWhitespace(m.charAt(end)) && "{}();".indexOf(m.charAt(end)) < 0)
					end++;
				String token = m.substring(i, end);
				i = end;
				if (token.equals("1-0") || token.equals("0-1") || token.equals("1/2-1/2") || token.equals("*")) {
					// Only a main-line result fills a Result tag the game lacks; a result token is
					// never a move.
					if (depth == 0 && t.result.equals(""))
						t.result = token;
					continue;
				}
				if (token.startsWith("$")) {
					text.append(token).append(' ');
					if (depth == 0)
						nagList.add(ply + ":" + token);
					continue;
				}
				// Strips a leading move number with any dots: "12.Nf3" and "12...Nf6" give the
				// move alone.
				String san = token.replaceAll("^[0-9]+\\.+", "");
				if (san.length() == 0)
					continue;
				ply++;
				boolean white = ply % 2 == 1;
				// A number goes before each White move, and before a Black move that follows a
				// comment or a variation, as in "5...Nf6".
				if (white || needNumber) {
					int start = text.length();
					text.append((ply + 1) / 2).append(white ? "." : "...");
					moveNumberPairs.append(start, text.length());
				}
				text.append(san).append(' ');
				needNumber = false;
				// Variation moves go into the text but are not played. The first main-line move
				// that is not legal stops the parse.
				if (depth == 0 && !playSan(san))
					malformed = true;
			}
		}
		if (t.result.equals(""))
			t.result = "*";
		adjudication = t.result;
		hasComments = commentStarts.size() > 0;
		// With no annotation at all commentsText stays "", and the plain notation is shown.
		commentsText = hasComments || parenthesisPairs.size() > 0 || nagList.size() > 0 ? text.toString() : "";
		if (malformed)
			showMessage(getString(R.string.rec_partida_mal_formada), true);
		gameFinished = !t.result.equals("*");
		refreshMovesView();
		// cla_PosicionCarga 2 opens the game at its last move, anything else at the start.
		goToMove(prefs.getString("cla_PosicionCarga", "1").equals("2") ? moves.size() - 1 : 0, -1);
		setTitles();
		gameLoading = false;
	}

	/** Puts a PGN tag into the game's tags; false for a tag that has no field. */
	static boolean setTag(GameTags t, String name, String value) {
		String[] names = { "Event", "Site", "Date", "Round", "White", "Black", "Result", "ECO", "Opening", "Variation", "WhiteElo",
				"BlackElo", "PlyCount", "EventDate", "TimeControl", "Termination", "TerminationDetails", "Annotator", "Device",
				"WhiteType", "BlackType", "EventType", "SetUp", "FEN" };
		// Only these tags have fields; others go to otherTags.
		int k = Arrays.asList(names).indexOf(name);
		if (k < 0)
			return false;
		// Fields are found by name without case: "ECO" → eco, "WhiteElo" → whiteElo, "SetUp" →
		// setUp. Renaming a GameTags field breaks the match.
		java.lang.reflect.Field[] fields = GameTags.class.getDeclaredFields();
		for (java.lang.reflect.Field field : fields)
			if (field.getName().equalsIgnoreCase(name)) {
				try {
					field.set(t, value);
				} catch (IllegalAccessException e) {
					return false;
				}
				return true;
			}
		return false;
	}

	/** The titles: " White (Result) Black", and the short one with the names cut. */
	void setTitles() {
		String result = gameTags.result.equals("1/2-1/2") ? "\u00bd-\u00bd" : gameTags.result;
		gamesTitle.setText(" " + gameTags.white + " (" + result + ") " + gameTags.black);
		// Names of maxNameLength characters or more are cut to maxNameLength - 1, e.g. 14 → 13
		// characters.
		String white = gameTags.white.length() >= maxNameLength ? gameTags.white.substring(0, maxNameLength - 1) : gameTags.white;
		String black = gameTags.black.length() >= maxNameLength ? gameTags.black.substring(0, maxNameLength - 1) : gameTags.black;
		shortTitleText.setText(" " + white + " (" + result + ") " + black);
	}

	/** The tags of a new game, from the defaults in the settings. */
	void resetHeader() {
		GameTags t = new GameTags();
		t.event = prefs.getString("cla_EventDef", "");
		t.site = prefs.getString("cla_SiteDef", "");
		t.round = prefs.getString("cla_RoundDef", "");
		t.white = prefs.getString("cla_WhiteDef", "");
		t.black = prefs.getString("cla_BlackDef", "");
		t.eco = prefs.getString("cla_EcoDef", "");
		t.opening = prefs.getString("cla_OpeningDef", "");
		t.variation = prefs.getString("cla_VariationDef", "");
		t.whiteElo = prefs.getString("cla_WhiteEloDef", "");
		t.blackElo = prefs.getString("cla_BlackEloDef", "");
		t.eventDate = prefs.getString("cla_EventDateDef", "");
		t.timeControl = prefs.getString("cla_TimeControlDef", "");
		t.annotator = prefs.getString("cla_AnnotatorDef", "");
		// An empty device setting falls back to the phone model.
		t.device = prefs.getString("cla_DeviceDef", "").equals("") ? Build.MODEL : prefs.getString("cla_DeviceDef", "");
		t.whiteType = typeTag("cla_WhiteTypeDef", R.array.Tipo_Jugador_Blancas_Def);
		t.blackType = typeTag("cla_BlackTypeDef", R.array.Tipo_Jugador_Negras_Def);
		t.eventType = typeTag("cla_EventTypeDef", R.array.Tipo_Evento_Def);
		t.date = new java.text.SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH).format(new java.util.Date());
		t.result = "*";
		gameTags = t;
	}

	/** The tag of a type setting: nothing for its first entry, else the entry ("human", "program", "match", ...). */
	String typeTag(String key, int entries) {
		int entry = Integer.parseInt(prefs.getString(key, "1"));
		return entry > 1 ? getResources().getStringArray(entries)[entry - 1] : "";
	}

	/** Reads a FEN file: one position loads, several are offered in a list. */
	void loadFenFile(String path) {
		readFenLines(path);
		showFenList();
	}

	/** A VFEN file: one position a line, a label after ';'. */
	void loadVfen(String path) {
		readFenLines(path);
		// Keeps the part before ';': "fen ; label" → "fen".
		for (int i = 0; i < fenList.size(); i++)
			fenList.set(i, fenList.get(i).split(";")[0].trim());
		showFenList();
	}

	void readFenLines(String path) {
		fenList.clear();
		for (String line : new FileHelper(this).readFileText(path).split("\r?\n"))
			if (line.trim().length() > 0)
				fenList.add(line.trim());
	}

	void showFenList() {
		// A single position loads at once. With the panel shown, several go into it, else into a
		// dialog; an empty list does nothing.
		if (fenList.size() == 1) {
			new LoadEntryListener(this).onClick(new AlertDialog.Builder(this).create(), 0);
		} else if (listPanelShown) {
			fenMode = true;
			infoPanel.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fenList));
		} else if (fenList.size() > 1) {
			new AlertDialog.Builder(this).setItems(fenList.toArray(new String[0]), new LoadEntryListener(this))
					.setOnKeyListener(new BackKeyDismissListener(this)).show();
		}
	}

	/** Checks a FEN: eight ranks of eight squares, piece letters, the side to move and one king each. */
	boolean loadFenPosition(String fen) {
		String[] f = fen.trim().split(" +");
		String[] ranks = f[0].split("/");
		// Only placement and side are checked here; castling and en-passant fields are not.
		if (ranks.length != 8 || f.length < 2 || !(f[1].equals("w") || f[1].equals("b")))
			return false;
		for (String rank : ranks) {
			int n = 0;
			for (char c : rank.toCharArray())
				if (c >= '1' && c <= '8')
					n += c - '0';
				else if ("PNBRQKpnbrqk".indexOf(c) >= 0)
					n++;
				else
					return false;
			if (n != 8)
				return false;
		}
		// Exactly one king of each colour: "[^K]" removes everything but the white kings.
		return f[0].replaceAll("[^K]", "").length() == 1 && f[0].replaceAll("[^k]", "").length() == 1;
	}

	/** The position of currentFen into fenBoard. */
	void fenToBoard() {
		String[][] saved = board;
		// board is swapped so that loadBoardFromFen writes into fenBoard; the shown board stays as
		// it was.
		board = fenBoard;
		loadBoardFromFen();
		board = saved;
		sideToMove = currentFen.split(" ")[1];
		startBoard = copyBoard(fenBoard);
		moves.clear();
		positionHistory.clear();
		commentsText = "";
		shownMove = 0;
	}

	/** A path handed over by the companion app or a pick: opened by its kind, through the confirm dialog. */
	void processPath(String path) {
		fileType = path.toLowerCase(Locale.ENGLISH).endsWith(".vfen") ? "vfen"
				: path.toLowerCase(Locale.ENGLISH).endsWith(".fen") ? "fen" : "pgn";
		new AlertDialog.Builder(this).setTitle(getString(R.string.rec_abrir)).setMessage(path)
				.setPositiveButton(android.R.string.ok, new OpenFileListener(this, path))
				.setNegativeButton(android.R.string.cancel, new DismissClickListener(this)).show();
	}

	/** The PGN path handed over at start. */
	void openHandedPath(String path) {
		handler.post(new LoadPathRunnable(this, path));
	}

	/** Start-up: the folders, the bundled books copied out of the assets, the chosen books. */
	void runStartupTasks() {
		lastDirectory = Environment.getExternalStorageDirectory();
		fenDirectory = lastDirectory;
		explorerDirectory = lastDirectory;
		tournamentDirectory = lastDirectory;
		saveDirectory = lastDirectory;
		loadEngineLists();
		// saveEngineStats stores each entry as the string "elo,wins,draws,losses".
		for (Map.Entry<String, ?> entry : getSharedPreferences("estadisticas_motores", MODE_PRIVATE).getAll().entrySet())
			engineStats.put(entry.getKey(), (String) entry.getValue());
		FileHelper files = new FileHelper(this);
		// The assets are copied once; an existing copy is kept.
		for (String asset : new String[] { "Libro.bin", "Aperturas.pgn" })
			if (!new File(getFilesDir(), asset).exists())
				files.extractAsset(asset);
		String book = prefs.getString("cla_LibroAperturasElegido", "App " + getString(R.string.rec_libro));
		// Names beginning with "App " mean the built-in book.
		bookFile = book.startsWith("App ") ? "Libro.bin" : book;
		String book2 = prefs.getString("cla_LibroAperturasElegido2", "");
		bookFile2 = book2.startsWith("App ") ? "Libro.bin" : book2;
		currentFileName = prefs.getString("cla_LibroAperturasPGN", "App pgn");
	}

	/** The games filter (file menu): the fields and the result the list keeps. */
	void showFilterDialog() {
		// The filtered list starts again from its first row.
		selectedGameInList = -1;
		Dialog dialog = new Dialog(this);
		dialog.setTitle(getString(R.string.rec_filtrar));
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText[] fields = new EditText[7];
		// The array needs eight entries: seven field hints and the result box's label.
		String[] hints = getResources().getStringArray(R.array.Campos_Filtro);
		for (int i = 0; i < fields.length; i++) {
			fields[i] = new EditText(this);
			fields[i].setHint(hints[i]);
			layout.addView(fields[i]);
		}
		CheckBox result = new CheckBox(this);
		result.setText(hints[7]);
		result.setOnClickListener(new ToggleCheckBoxListener2(this, result));
		layout.addView(result);
		RadioGroup results = new RadioGroup(this);
		RadioButton[] radios = new RadioButton[3];
		for (int i = 0; i < 3; i++) {
			radios[i] = new RadioButton(this);
			radios[i].setText(new String[] { "1-0", "1/2-1/2", "0-1" }[i]);
			results.addView(radios[i]);
		}
		layout.addView(results);
		Button ok = new Button(this);
		ok.setText(getString(R.string.rec_filtrar));
		ok.setOnClickListener(new TournamentSettingsOkListener(this, fields[0], fields[1], fields[2], fields[3], fields[4], fields[5],
				fields[6], result, radios[0], radios[1], radios[2], dialog));
		Button all = new Button(this);
		all.setText(getString(R.string.rec_todas));
		all.setOnClickListener(new StartWithoutSettingsListener(this, dialog));
		layout.addView(ok);
		layout.addView(all);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(layout);
		dialog.setContentView(scroll);
		dialog.show();
	}

	void adivinarPartida() {
		showMessage(getString(R.string.rec_cargando_partida), true);
	}

	void emergerTableroRelojes() {
		boardLayout.setVisibility(View.VISIBLE);
	}

	void mostrarEscrituraParcial() {
		panelScroll.setVisibility(View.VISIBLE);
	}

	void cancelSearch() {
		stopEngine();
		stopAnalysis();
	}

	/** Whether the started engines answer readyok. */
	boolean isEngineReady(int tries) {
		// Engines not started count as ready; every try pings both engines again.
		for (int i = 0; i < tries; i++)
			if ((!engineOneStarted || firstEngine.pingEngine().contains("readyok"))
					&& (!engineTwoStarted || secondEngine.pingEngine().contains("readyok")))
				return true;
		return false;
	}

	// ------------------------------------------------------------------ opening books

	/** The book menu: the Polyglot books of slots 1 and 2, the PGN openings book, book moves off. */
	void showBookMenu() {
		String[] items = { getString(R.string.rec_libro) + " 1: " + bookFile, getString(R.string.rec_libro) + " 2: " + bookFile2,
				getString(R.string.rec_libro_pgn) + ": " + currentFileName, getString(R.string.rec_libro_apagar) };
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 3) {
					bookArrowsShown = false;
					boardView.clearOpeningArrows();
					bookTextView.setText("");
					return;
				}
				String[] options = booksFolderFiles(which == 2 ? new PgnFileFilter(PrincipalActivity.this) : new BinFileFilter(PrincipalActivity.this),
						which == 2 ? "App pgn" : "App " + getString(R.string.rec_libro));
				if (which == 2)
					new AlertDialog.Builder(PrincipalActivity.this)
							.setItems(options, new PgnChoiceClickListener(PrincipalActivity.this, options, Arrays.asList(options).indexOf(currentFileName))).show();
				else
					new AlertDialog.Builder(PrincipalActivity.this).setItems(options, new OpeningBookClickListener(PrincipalActivity.this, which + 1, options)).show();
			}
		}).show();
	}

	/** The built-in name first, then the books folder's files of one kind, sorted without case. */
	String[] booksFolderFiles(java.io.FilenameFilter filter, String builtIn) {
		// Without cla_UsarLibroAperturas the built-in book is the only one.
		String[] names = prefs.getBoolean("cla_UsarLibroAperturas", false) ? tournamentDirectory.list(filter) : null;
		// list() returns null for a folder that cannot be read; that gives only the built-in name.
		ArrayList<String> options = new ArrayList<String>(Arrays.asList(names == null ? new String[0] : names));
		Collections.sort(options, new CaseInsensitiveComparator2(this));
		// Built-in name first, so index 0 is always that name.
		options.add(0, builtIn);
		return options.toArray(new String[0]);
	}

	/** The book moves of the current position from the books of slots 1 and 2. */
	void loadBookMoves() {
		loadLibro(this, bookFile);
	}

	/** The moves of one book for the current position: their SAN with weights, and their arrows. */
	static void loadLibro(PrincipalActivity pa, String name) {
		pa.bookMoves.clear();
		pa.bookArrows.clear();
		// When the second slot's book resolves to the same file as the first, it is not read
		// again.
		pa.readBook(name);
		// The first book brings the second slot's book with it.
		if (name.equals(pa.bookFile) && pa.bookFile2.length() > 0 && !pa.bookPath(pa.bookFile2).equals(pa.bookPath(pa.bookFile)))
			pa.readBook(pa.bookFile2);
	}

	/** A book's file: the built-in one, also in place of a books-folder file while cla_UsarLibroAperturas is off. */
	File bookPath(String name) {
		return name.equals("Libro.bin") || !prefs.getBoolean("cla_UsarLibroAperturas", false) ? new File(getFilesDir(), "Libro.bin")
				: new File(tournamentDirectory, name);
	}

	/** The PGN openings book's name: the built-in one while cla_UsarLibroAperturas is off. */
	String pgnBook() {
		return prefs.getBoolean("cla_UsarLibroAperturas", false) ? currentFileName : fileNames.get(0);
	}

	/** A book entry's move as "e2e4". */
	static String uciOf(PositionEntry e) {
		// Polyglot squares are rank × 8 + file with a1 = 0: 12 → e2, 28 → e4.
		return "" + (char) ('a' + e.fromSquare % 8) + (1 + e.fromSquare / 8) + (char) ('a' + e.toSquare % 8) + (1 + e.toSquare / 8);
	}

	void readBook(String name) {
		try {
			ArrayList<PositionEntry> entries = new OpeningBook(this, bookPath(name)).getEntries(currentFen);
			int total = 0;
			// The total includes moves that are skipped below as illegal.
			for (PositionEntry e : entries)
				total += e.weight;
			for (PositionEntry e : entries) {
				String uci = uciOf(e);
				if (!isLegal(uci))
					continue;
				// Integer percent, e.g. weights 3 and 1 → 75% and 25%; a total of 0 gives 0%.
				bookMoves.add(moveToSan(uci) + " " + (total == 0 ? 0 : 100 * e.weight / total) + "%");
				// Same "fromRank,fromFile,toRank,toFile" form as arrowOf, ranks from White's side.
				bookArrows.add((e.fromSquare / 8) + "," + (e.fromSquare % 8) + "," + (e.toSquare / 8) + "," + (e.toSquare % 8));
			}
		} catch (IOException e) {
			showMessage(getString(R.string.rec_fichero_no_encontrado) + " " + name, true);
		}
	}

	/**
	 * A legal move of the chosen Polyglot book for the position, by cla_ModoLibroAperturas: 1 the heaviest, 2 one at random
	 * weighted by the book, 3 one at random; null when the book has none.
	 */
	String bookMove() {
		String chosen = null;
		try {
			int mode = Integer.parseInt(prefs.getString("cla_ModoLibroAperturas", "2")), best = -1, sum = 0;
			for (PositionEntry e : new OpeningBook(this, bookPath(bookFile)).getEntries(currentFen)) {
				if (!isLegal(uciOf(e)))
					continue;
				// Mode 3 gives every move weight 1, a uniform pick. Mode 1 keeps the first of
				// equal weights, since only a greater weight replaces it.
				int weight = mode == 3 ? 1 : e.weight;
				sum += weight;
				// Each move replaces the chosen one with the chance of its share of the weights so far.
				if (mode == 1 ? weight > best : Math.random() * sum < weight) {
					chosen = uciOf(e);
					best = weight;
				}
			}
		} catch (IOException e) {
			// Without the book the engine searches.
		}
		return chosen;
	}

	/** Draws the book moves as arrows, as many as the setting says. */
	void drawBookArrows() {
		int shown = Integer.parseInt(prefs.getString("cla_FlechasLibroAperturas", "4"));
		// Copied, because subList is a view of bookArrows, which the next lookup clears.
		boardView.setOpeningArrows(new ArrayList<String>(bookArrows.subList(0, Math.min(shown, bookArrows.size()))));
		bookArrowsShown = true;
	}

	/** The PGN openings book from the books folder: its games are counted in the background. */
	void openPgnBook() {
		handler.post(new FileLoadRunnable(this));
	}

	/** The built-in openings book: its count is known. */
	void openDefaultPgnBook() {
		showRangeDialog();
	}

	/** The range of openings of the book the engine games start from. */
	void showRangeDialog() {
		LinearLayout layout = new LinearLayout(this);
		EditText from = new EditText(this), to = new EditText(this);
		from.setInputType(InputType.TYPE_CLASS_NUMBER);
		to.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Shown 1-based while rangeStart is 0-based; with no range the dialog offers 1 to
		// gameCount.
		from.setText(String.valueOf(rangeStart < 0 ? 1 : rangeStart + 1));
		to.setText(String.valueOf(rangeEnd <= 0 ? gameCount : rangeEnd));
		layout.addView(from);
		layout.addView(to);
		new AlertDialog.Builder(this).setTitle(pgnBook() + " (" + gameCount + ")").setView(layout)
				.setPositiveButton(android.R.string.ok, new MoveRangeDialogListener(this, from, to)).show();
	}

	/** The openings range is chosen: the tournament (a new one, or a saved one going on) plays its next game from its opening. */
	void startWithOpeningsRange() {
		pgnGameIndex = rangeStart;
		showMessage(pgnBook() + ": " + (rangeStart + 1) + " - " + rangeEnd, true);
		if (tournamentActive) {
			tournamentMode = tournamentRunning = true;
			saveTournament();
			prepareGame();
			nextGame();
		}
	}

	// ------------------------------------------------------------------ engines: install, start, analysis

	/** The engine lists: the copied binaries of the engines folder and the engines of provider apps. */
	void loadEngineLists() {
		enginesDir = new File(getFilesDir(), "engines");
		enginesDir.mkdirs();
		fileHelper = new FileHelper(this);
		engineOptions = getSharedPreferences("opciones_motores", MODE_PRIVATE);
		engineOptionsEditor = engineOptions.edit();
		// Every stored engine setting comes back as a string.
		for (Map.Entry<String, ?> option : engineOptions.getAll().entrySet())
			engineSettings.put(option.getKey(), String.valueOf(option.getValue()));
		File list = new File(getFilesDir(), externalEnginesFile);
		String text = list.exists() ? fileHelper.readFileText(list.getPath()) : "";
		for (String entry : text.split("\r?\n")) {
			String[] parts = entry.split("\\|");
			// Entries are "name|file"; a line whose file is gone is left out of the lists.
			if (parts.length == 2 && new File(enginesDir, parts[1]).exists()) {
				externalEngineEntries.add(entry);
				externalEngines.add(parts[0]);
				externalEngineFiles.put(parts[0], parts[1]);
			}
		}
		String[] files = enginesDir.list();
		// Files of provider engines are listed under their engine names, not as copied binaries.
		for (String name : files == null ? new String[0] : files)
			if (!externalEngineFiles.containsValue(name))
				copiedEngines.add(name);
		installedEngines.addAll(copiedEngines);
		installedEngines.addAll(externalEngines);
		// The stored slot lines replace the defaults of EngineSlots.
		settings.savedLines = prefs.getString("cla_LineasMotores", settings.savedLines);
		optionLines.clear();
		optionLines.addAll(Arrays.asList(settings.savedLines.split("\n")));
		saveSettings();
	}

	/** Stores the slot lines and takes the slots' engines and the names in use from them. */
	void saveSettings() {
		prefsEditor.putString("cla_LineasMotores", settings.savedLines).commit();
		String[] names = { "", "", "" };
		optionNames.clear();
		for (String line : optionLines) {
			String[] parts = line.split("=");
			// A missing name or "ninguno" empties the slot.
			String name = parts.length < 2 || parts[1].equals("ninguno") ? "" : parts[1];
			// The slot comes from the line's number: "2=x" → names[1]; numbers must be 1..3.
			names[Integer.parseInt(parts[0]) - 1] = name;
			if (name.length() > 0 && !optionNames.contains(name))
				optionNames.add(name);
		}
		firstActiveEngine = names[0];
		secondActiveEngine = names[1];
		thirdActiveEngine = names[2];
	}

	/** Main-menu item 8: the engines menu. */
	void showEnginesMenu() {
		new AlertDialog.Builder(this).setItems(getResources().getStringArray(R.array.Menu_Motores), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					Intent i = new Intent(PrincipalActivity.this, ExplorerActivity.class);
					i.putExtra("cla_OpcMenuArchivo", 1);
					i.putExtra("cla_sPath", lastDirectory.getPath());
					i.putExtra("cla_sNomFichero", "");
					i.putExtra("cla_sTipoFichero", "*.*");
					startActivityForResult(i, 103);
				} else if (which == 1) {
					installFromEngineApp();
				} else if (which == 2) {
					CharSequence[] items = installedEngines.toArray(new CharSequence[0]);
					new AlertDialog.Builder(PrincipalActivity.this).setItems(items, new EngineSelectListener(PrincipalActivity.this, items)).show();
				} else if (which == 3) {
					chooseEngine();
				} else if (which == 4) {
					showEngineOptions();
				} else if (enginesOn) {
					// Engines already running are restarted after a confirmation.
					pendingAction = 1;
					new AlertDialog.Builder(PrincipalActivity.this).setMessage(getString(R.string.rec_reiniciar_motores))
							.setPositiveButton(android.R.string.ok, new ConfirmActionListener(PrincipalActivity.this)).show();
				} else {
					new AlertDialog.Builder(PrincipalActivity.this).setMessage(getString(R.string.rec_iniciar_motores))
							.setPositiveButton(android.R.string.ok, new StartEnginesListener(PrincipalActivity.this)).show();
				}
			}
		}).show();
	}

	/** An engine binary picked in the explorer is copied into the engines folder and listed. */
	void installFromFolder(String path) {
		String name = new File(path).getName();
		// A provider engine's file is not overwritten.
		if (externalEngineFiles.containsValue(name)) {
			showMessage(getString(R.string.rec_motor_mismo_fichero), true);
			return;
		}
		if (fileHelper.installFile(path, enginesDir, true) && !installedEngines.contains(name)) {
			copiedEngines.add(name);
			installedEngines.add(name);
		}
		showMessage(name + ": " + getString(R.string.rec_motor_instalado), true);
	}

	/** The engines that the installed provider apps offer; the chosen one is extracted and listed. */
	void installFromEngineApp() {
		final List engines = new EngineScanner(this).findEngines();
		String[] names = new String[engines.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((EngineInfo) engines.get(i)).getName();
		new AlertDialog.Builder(this).setTitle(getString(R.string.rec_motores_apps)).setItems(names, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				EngineInfo info = (EngineInfo) engines.get(which);
				// A copied engine with the same file name is not overwritten.
				if (copiedEngines.contains(info.getFileName())) {
					showMessage(getString(R.string.rec_motor_mismo_fichero), true);
					return;
				}
				try {
					info.extractTo(getContentResolver(), enginesDir);
				} catch (IOException e) {
					showMessage(getString(R.string.rec_error_instalacion_motor), true);
					return;
				}
				if (!installedEngines.contains(info.getName())) {
					installedEngines.add(info.getName());
					externalEngines.add(info.getName());
					externalEngineFiles.put(info.getName(), info.getFileName());
					externalEngineEntries.add(info.getName() + "|" + info.getFileName());
					fileHelper.writePrivateFile(externalEnginesFile, TextUtils.join("\r\n", externalEngineEntries) + "\r\n");
				}
				showMessage(info.getName() + ": " + getString(R.string.rec_motor_instalado), true);
			}
		}).show();
	}

	/** Asks before an engine is uninstalled. */
	void confirmUninstall(String name) {
		new AlertDialog.Builder(this).setMessage(getString(R.string.rec_desinstalar_motor) + " " + name + "?")
				.setPositiveButton(android.R.string.ok, new UninstallEngineListener(this, name))
				.setNegativeButton(android.R.string.cancel, new DismissListener(this)).show();
	}

	/** The engine of each slot: 1 White, 2 Black, 3 analysis. */
	void chooseEngine() {
		new AlertDialog.Builder(this).setItems(getResources().getStringArray(R.array.Ranuras_Motores), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int slot) {
				final String[] names = installedEngines.toArray(new String[0]);
				new AlertDialog.Builder(PrincipalActivity.this).setItems(names, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// slot is the 0-based row of the dialog, and the line keeps 1-based
						// numbers: row 0 → "1=name".
						optionLines.set(slot, (slot + 1) + "=" + names[which]);
						settings.savedLines = TextUtils.join("\n", optionLines) + "\n";
						saveSettings();
					}
				}).show();
			}
		}).setNeutralButton(getString(R.string.rec_vaciar_ranura), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// An engine leaves every slot it is in.
				final String[] names = optionNames.toArray(new String[0]);
				new AlertDialog.Builder(PrincipalActivity.this).setItems(names, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						new AlertDialog.Builder(PrincipalActivity.this).setMessage(names[which] + ": " + getString(R.string.rec_vaciar_ranura) + "?")
								.setPositiveButton(android.R.string.ok, new RemoveItemListener(PrincipalActivity.this, names[which])).show();
					}
				}).show();
			}
		}).show();
	}

	/** The options of the analysis engine: hash and threads. */
	void showEngineOptions() {
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		// Stored as "hash|threads"; the default is 16 MB and one thread.
		String[] values = (engineSettings.containsKey(thirdActiveEngine) ? engineSettings.get(thirdActiveEngine) : "16|1").split("\\|");
		optionsHash = new EditText(this);
		optionsThreads = new EditText(this);
		optionsHash.setInputType(InputType.TYPE_CLASS_NUMBER);
		optionsThreads.setInputType(InputType.TYPE_CLASS_NUMBER);
		optionsHash.setText(values[0]);
		optionsThreads.setText(values[1]);
		layout.addView(optionsHash);
		layout.addView(optionsThreads);
		new AlertDialog.Builder(this).setTitle(thirdActiveEngine + ": Hash MB, Threads").setView(layout)
				.setPositiveButton(android.R.string.ok, new ApplySettingsListener(this)).show();
	}

	void applyEngineOptions() {
		engineSettings.put(thirdActiveEngine, optionsHash.getText().toString() + "|" + optionsThreads.getText().toString());
		saveEngineSettings();
	}

	void saveEngineSettings() {
		// Cleared and rewritten, so settings removed from the map are removed from the store too.
		engineOptionsEditor.clear();
		for (Map.Entry<String, String> setting : engineSettings.entrySet())
			engineOptionsEditor.putString(setting.getKey(), setting.getValue());
		engineOptionsEditor.commit();
	}

	/** An engine of a slot, its output handed to the main thread. */
	UciEngine newEngine(final int slot, String name) {
		UciEngine engine = new UciEngine(new StringCallback() {
			public void onValue(String value) {
				// Output arrives on the engine's reader thread; posting hands it to the main
				// thread together with the slot.
				handler.post(new DeferredCallTask(PrincipalActivity.this, value, slot, ""));
			}
		});
		// Provider engines run from their extracted file, copied engines under their own name.
		engine.enginePath = enginesDir + "/" + (externalEngineFiles.containsKey(name) ? externalEngineFiles.get(name) : name);
		engine.name = name;
		return engine;
	}

	/** The action a confirmation was asked for: 1 restarts the engines. */
	void runNextAction() {
		if (pendingAction == 1) {
			stopEngines();
			if (firstEngine != null)
				firstEngine.reset();
			if (secondEngine != null)
				secondEngine.reset();
			iniciarMotores();
		}
		pendingAction = 0;
	}

	/** Starts the engines of slots 1 and 2 with their options and the current position. */
	void iniciarMotores() {
		// Engines of an earlier start end their processes first.
		if (firstEngine != null)
			firstEngine.reset();
		if (secondEngine != null)
			secondEngine.reset();
		if (!firstActiveEngine.equals("")) {
			firstEngine = newEngine(1, firstActiveEngine);
			engineOneStarted = true;
			// Each start gets the position as it is at this call.
			handler.post(new StartEngineTaskRunnable(this, 1, currentFen));
		}
		if (!secondActiveEngine.equals("")) {
			secondEngine = newEngine(2, secondActiveEngine);
			engineTwoStarted = true;
			handler.post(new StartEngineTaskRunnable(this, 2, currentFen));
		}
		// True when either slot has been started.
		enginesOn = engineOneStarted || engineTwoStarted;
		enginesStarting = false;
		enginesStarted = enginesOn;
	}

	/** Analysis of the shown position by the slot-3 engine, "go infinite". */
	void startEngineAnalysis() {
		if (thirdActiveEngine.equals("")) {
			showMessage(getString(R.string.rec_elegir_motor), true);
			return;
		}
		engineActive = true;
		analysisEngineOn = true;
		analysisLines.clear();
		candidateItems.clear();
		// The first use, or a use after the engine stopped, loads it on a worker thread; the
		// search then starts on the main thread.
		if (thirdEngine == null || !engineThreeStarted) {
			thirdEngine = newEngine(3, thirdActiveEngine);
			engineThreeStarted = true;
			final UciEngine engine = thirdEngine;
			// The position is taken now, so a move made during the load does not reach load().
			final String fen = currentFen;
			new Thread(new Runnable() {
				public void run() {
					engine.load(engineSettings, fen);
					handler.post(new Runnable() {
						public void run() {
							analysisTask = new BoardResetTask(PrincipalActivity.this).execute(3);
						}
					});
				}
			}).start();
		} else {
			analysisTask = new BoardResetTask(this).execute(3);
		}
	}

	/** Stops the analysis and reads the engine's last answer away, so that the next search gets no stale move. */
	void stopEngineAnalysis() {
		engineActive = false;
		analysisEngineOn = false;
		if (thirdEngine != null && engineThreeStarted) {
			thirdEngine.stop();
			endReader(thirdEngine);
			thirdEngine.waitThread = new Thread(new ReadyWaiter(thirdEngine));
			thirdEngine.waitThread.start();
			try {
				// The main thread waits at most 2 s.
				thirdEngine.waitThread.join(2000);
			} catch (InterruptedException e) {
				// The wait only bounds the drain.
			}
		}
	}

	/** The position of a stopped analysis is left: its lines, text, arrows, candidate rows and evaluation go. */
	void clearStoppedAnalysis() {
		// The first new game comes before the board view.
		if (engineActive || boardView == null)
			return;
		analysisLines.clear();
		analysisText = "";
		analysisView.setText("");
		boardView.clearAnalysisArrows();
		candidateItems.clear();
		candidatesView.setAdapter(null);
		evalText.setText("");
	}

	/** An engine line: the evaluation, depth and principal variation as text and arrows, or the best move. */
	void processEngineOutput(String line, int index, String label) {
		String[] t = line.trim().split(" +");
		// bestmove from slots 1 and 2 ends a game move; the analysis slot's bestmove is ignored.
		if (t[0].equals("bestmove")) {
			if (index != 3) {
				bestMove = t[1];
				// The engine's last score goes with its move, for the adjudication rules.
				String last = index == 1 ? engine1Output : engine2Output;
				// The second token of the "depth score moves" text is the score; "0" when no line
				// has arrived yet.
				gameEvals.add(last.split(" ").length > 1 ? last.split(" ")[1] : "0");
				if (engineGameActive)
					handler.post(new ConditionalActionTask(this, index, t[1], label));
			}
			return;
		}
		int depth = 0, multipv = 1, pv = t.length;
		String score = "", time = "0", nodes = "0";
		boolean black = currentFen.split(" ")[1].equals("b");
		// Reads key-value pairs; the last token is never taken as a key.
		for (int i = 0; i < t.length - 1; i++) {
			if (t[i].equals("depth"))
				depth = Integer.parseInt(t[i + 1]);
			else if (t[i].equals("multipv"))
				multipv = Integer.parseInt(t[i + 1]);
			else if (t[i].equals("time"))
				time = t[i + 1];
			else if (t[i].equals("nodes"))
				nodes = t[i + 1];
			else if (t[i].equals("score") && i + 2 < t.length) {
				// Negated when Black is to move. For example, "score cp 35" with Black to move →
				// "-0.35", and "score mate 3" → "#-3".
				int value = Integer.parseInt(t[i + 2]) * (black ? -1 : 1);
				// The engine scores for the side to move; the text is from White's side.
				score = t[i + 1].equals("mate") ? "#" + value : String.format(Locale.ENGLISH, "%+.2f", value / 100.0);
			} else if (t[i].equals("pv") && pv == t.length)
				pv = i + 1;
		}
		// A line of a stopped search, read late, does not fit the position any more.
		if (pv < t.length && (t[pv].length() < 4 || !isLegal(t[pv])))
			return;
		StringBuilder moves = new StringBuilder();
		// At most eight moves of the line are shown.
		for (int i = pv; i < t.length && i < pv + 8; i++)
			moves.append(' ').append(t[i]);
		String text = depth + " " + score + moves;
		if (index == 1 || index == 2) {
			// Kept per slot until readMove stores it with the engine's move.
			engineMoveData[index] = score + " " + depth + " " + time + " " + nodes;
			if (index == 1) {
				engine1Output = text;
				engine1OutputView.setText(text);
			} else {
				engine2Output = text;
				engine2OutputView.setText(text);
			}
			return;
		}
		// multipv is 1-based; the list is padded so that line k sits at index k - 1.
		while (analysisLines.size() < multipv)
			analysisLines.add("");
		analysisLines.set(multipv - 1, text);
		ArrayList<String> arrows = new ArrayList<String>();
		candidateItems.clear();
		// Row 0 is the real position, tagged "==-1"; row k + 1 is line k.
		candidateItems.add(getString(R.string.rec_posicion_actual) + "==-1");
		for (int k = 0; k < analysisLines.size(); k++) {
			String[] m = analysisLines.get(k).split(" ");
			String first = m.length > 2 ? m[2] : "";
			arrows.add(first.length() >= 4 ? arrowOf(first) : "");
			candidateItems.add(analysisLines.get(k) + "==" + k);
		}
		analysisText = TextUtils.join("\n", analysisLines);
		// The best line's evaluation goes into the graph of the game.
		if (multipv == 1 && score.length() > 0) {
			// A mate is drawn at ±5 on the graph.
			scoreSeries.set(shownMove, score.startsWith("#") ? (score.contains("-") ? -5 : 5) : Double.parseDouble(score));
			evalText.setText(score);
			scorePanel.setVisibility(View.VISIBLE);
			handler.post(new BoardRefreshTask(this));
		}
		handler.post(new SetTextAndListTask(this, analysisText, analysisShown, true, arrows));
		candidatesView.setVisibility(View.VISIBLE);
		ArrayList<String> rows = new ArrayList<String>();
		for (String item : candidateItems)
			rows.add(item.split("==")[0]);
		candidatesView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	/** The board view's arrow of a move "e2e4": "fromRank,fromFile,toRank,toFile", ranks from White's side. */
	static String arrowOf(String uci) {
		// For example, "e2e4" → "1,4,3,4".
		return (uci.charAt(1) - '1') + "," + (uci.charAt(0) - 'a') + "," + (uci.charAt(3) - '1') + "," + (uci.charAt(2) - 'a');
	}

	/** A chosen candidate line: its arrow alone. */
	void selectCandidate(int index) {
		// index is a line of analysisLines (0-based), not a row of the candidate list.
		String[] m = analysisLines.get(index).split(" ");
		String first = m.length > 2 ? m[2] : "";
		if (first.length() >= 4)
			boardView.setAnalysisArrows(new ArrayList<String>(Arrays.asList(arrowOf(first))));
	}

	/** The position after the first move of candidate index; -1 the real position again. */
	void showPosition(int index) {
		if (index < 0) {
			// The saved marks are the last-move marks to go back to.
			fromRow = savedFromRow;
			fromCol = savedFromCol;
			toRow = savedToRow;
			toCol = savedToCol;
			redrawBoard();
			return;
		}
		String[] m = analysisLines.get(index).split(" ");
		if (m.length < 3 || !isLegal(m[2]))
			return;
		// The board is shown one move ahead and then restored at once; currentFen and the record
		// do not change.
		String[][] saved = copyBoard(board);
		applyToBoard(m[2], currentFen.split(" ")[3]);
		boardView.setBoardPieces(board);
		boardView.setHighlightedMove('8' - m[2].charAt(1), m[2].charAt(0) - 'a', '8' - m[2].charAt(3), m[2].charAt(2) - 'a');
		board = saved;
	}

	// ------------------------------------------------------------------ engines (no engine runs yet)

	void updateEngineGameState(boolean on) {
		engineGameActive = on;
		playing = on;
		playButton.setText(on ? R.string.rec_parar_boton : R.string.rec_jugar_boton);
		if (!on)
			stopClocks();
	}

	/** The sides the engines play, then the time-control dialog. */
	void chooseEngineSides(boolean white, boolean black) {
		whiteEngineOn = white;
		blackEngineOn = black;
		engineSide = white ? "w" : "b";
		timeControlDialog = new Dialog(this);
		timeControlDialog.setTitle(R.string.rec_tiempo_partida);
		timeControlDialog.setContentView(R.layout.dialogo_tiempo);
		CheckBox clock = (CheckBox) timeControlDialog.findViewById(R.id.id_chkReloj);
		RadioButton three = (RadioButton) timeControlDialog.findViewById(R.id.id_rbReloj3),
				five = (RadioButton) timeControlDialog.findViewById(R.id.id_rbReloj5), ten = (RadioButton) timeControlDialog.findViewById(R.id.id_rbReloj10);
		five.setChecked(true);
		RadioGroupToggleListener toggle = new RadioGroupToggleListener(this, clock, three, five, ten);
		clock.setOnClickListener(toggle);
		toggle.onClick(clock);
		timeControlDialog.findViewById(R.id.id_btnAceptarTiempo).setOnClickListener(new DismissAndRunListener(this, timeControlDialog));
		timeControlDialog.show();
	}

	/** The time-control dialog closed: its level (a clock level, or that of the settings), then the game. */
	void startEngineGame() {
		tournament.timeControl = settingsLevel();
		// Clocks of 3, 5 and 10 minutes are levels 18, 19 and 20, which clockSettings turns into
		// those minutes.
		if (((CheckBox) timeControlDialog.findViewById(R.id.id_chkReloj)).isChecked())
			tournament.timeControl = ((RadioButton) timeControlDialog.findViewById(R.id.id_rbReloj3)).isChecked() ? 18
					: ((RadioButton) timeControlDialog.findViewById(R.id.id_rbReloj5)).isChecked() ? 19 : 20;
		currentTimeControl = tournament.timeControl;
		if (gameFinished)
			resetBoard();
		if (whiteEngineOn)
			gameTags.white = firstActiveEngine;
		if (blackEngineOn)
			gameTags.black = secondActiveEngine;
		clockSettings();
		resetClocks();
		resumeEngineGame();
	}

	/** The level 1..24 of the settings (cla_NivelJugadas stores 11..34). */
	int settingsLevel() {
		// For example, a stored "21" gives level 11.
		return Integer.parseInt(prefs.getString("cla_NivelJugadas", "21")) - 10;
	}

	/** The base time of a clock level (17..24) and the increment of the settings. */
	void clockSettings() {
		int level = tournament.timeControl;
		// Levels up to 16 have no clock (0), and levels above 24 count as 24. For example, 19 → 5
		// × 60000 = 300000 ms.
		whiteTimeInitial = blackTimeInitial = level > 16 ? new long[] { 1, 3, 5, 10, 15, 30, 60, 90 }[Math.min(level, 24) - 17] * 60000 : 0;
		// The setting is the array index itself (default "0"), e.g. 3 → 3000 ms.
		incrementMillis = new int[] { 0, 1, 2, 3, 4, 5, 15, 30 }[Integer.parseInt(prefs.getString("cla_IncrementoTiempo", "0"))] * 1000;
	}

	/** The clocks at their start. */
	void resetClocks() {
		stopClocks();
		whiteTime = whiteTimeInitial;
		blackTime = blackTimeInitial;
		whiteIncrement = blackIncrement = incrementMillis;
		firstEngineMoved = secondEngineMoved = timeExpired = false;
		updateClockDisplay();
	}

	/** The engine game goes on from the position on the board, once the engines it needs are loaded. */
	void resumeEngineGame() {
		resumePending = false;
		// && binds before ||: either side that an engine plays has an empty slot.
		if (whiteEngineOn && firstActiveEngine.equals("") || blackEngineOn && secondActiveEngine.equals("")) {
			whiteEngineOn = blackEngineOn = false;
			showMessage(getString(R.string.rec_elegir_motor), true);
			return;
		}
		if (engineActive)
			stopEngineAnalysis();
		// An engine a side needs that is not loaded, or is loaded under another name than its slot's, is started.
		if (!enginesOn || whiteEngineOn && (firstEngine == null || !firstActiveEngine.equals(firstEngine.name))
				|| blackEngineOn && (secondEngine == null || !secondActiveEngine.equals(secondEngine.name)))
			iniciarMotores();
		updateEngineGameState(true);
		// Posted after the engines' start, so that the search waits for their load.
		handler.post(new Runnable() {
			public void run() {
				playEngineMove();
			}
		});
	}

	/** The play button: a game in progress stops; else it goes on after the notice, or the game mode is asked. */
	void startPlaying() {
		// With no engine side set, or savedChoice -1, the game mode is asked again; savedChoice 1
		// goes on without the notice.
		if (!whiteEngineOn && !blackEngineOn || savedChoice == -1) {
			chooseGameMode();
			return;
		}
		// Read by avisoActual when the notice is answered.
		pendingAction = 26;
		if (savedChoice == 1) {
			resumePending = true;
			handler.post(new DeferredMoveRunnable(this));
			return;
		}
		Dialog notice = new Dialog(this);
		notice.setContentView(R.layout.dialogo_aviso);
		CheckBox ask = (CheckBox) notice.findViewById(R.id.id_chkNoPreguntar);
		notice.findViewById(R.id.id_btnReanudar).setOnClickListener(new ResumeClickListener(this, notice, ask));
		notice.findViewById(R.id.id_btnNoReanudar).setOnClickListener(new ReverseOptionClickListener(this, ask, notice));
		notice.show();
	}

	/** The action the notice was answered for: 26 goes on with the engine game. */
	void avisoActual() {
		if (pendingAction == 26)
			resumeEngineGame();
		pendingAction = 0;
	}

	void stopPlaying() {
		updateEngineGameState(false);
		engineReply = false;
		engineThinking = false;
		stopEngine();
	}

	/** The search of the engine whose side is to move; on the person's turn the engine replies to the next move. */
	void playEngineMove() {
		// Nothing starts while a search is running, the game is over or no engine game is on.
		if (!engineGameActive || gameFinished || engineThinking)
			return;
		boolean white = currentFen.split(" ")[1].equals("w");
		if (white ? !whiteEngineOn : !blackEngineOn) {
			// It is the person's turn; afterMove calls back here after their move.
			engineReply = true;
			return;
		}
		engineThinking = true;
		// With a Polyglot book among the openings (2; 4 after the PGN opening) its move is played while it has one.
		int openings = tournamentMode ? tournamentRound : Integer.parseInt(prefs.getString("cla_OpcionApertura", "1"));
		// Odd option values skip the Polyglot book; 2 and 4 use it.
		String book = openings % 2 == 0 ? bookMove() : null;
		// A book move goes the same way as an engine's best move.
		if (book != null)
			handler.post(new ConditionalActionTask(this, white ? 1 : 2, book, ""));
		else if (white)
			whiteEngineTask = new MoveSearchTask(this).execute(1);
		else
			blackEngineTask = new MoveSearchTask(this).execute(2);
	}

	/** An engine's best move (mode 1 White, 2 Black), played as a move on the board is; then the other side. */
	void readMove(String uci, int mode, String tag) {
		// Late or malformed moves are dropped: the game must still be running and the move must be
		// legal in the current position.
		if (!engineGameActive || gameFinished || !uci.matches("[a-h][1-8][a-h][1-8][qrbn]?") || !playMove(uci))
			return;
		// Against a person the engine's increment comes with its move; engine against engine, with the other's search.
		if (currentTimeControl > 16 && !(whiteEngineOn && blackEngineOn)) {
			if (mode == 1)
				whiteTime += incrementMillis;
			else
				blackTime += incrementMillis;
		}
		// The engine's data of its move, for the PGN comments.
		while (evalHistory.size() < moves.size())
			evalHistory.add("");
		// Stored at the new move's entry, index moves.size() - 1.
		evalHistory.set(moves.size() - 1, engineMoveData[mode]);
		engineMoveData[mode] = "";
		afterMove();
		handler.postDelayed(new DelayedUpdateTask(this), 50);
	}

	/** The status line and the clocks after a move. */
	void updateGameState() {
		updateDisplay();
		updateClockDisplay();
	}

	void updateClockDisplay() {
		clockView.setText(currentTimeControl > 16 ? getString(R.string.rec_blancas) + " " + clockText(whiteTime) + "   "
				+ getString(R.string.rec_negras) + " " + clockText(blackTime) : "");
	}

	static String clockText(long millis) {
		// Negative times show 0:00; for example, 125000 ms → "2:05".
		long seconds = Math.max(0, millis) / 1000;
		return String.format(Locale.ENGLISH, "%d:%02d", seconds / 60, seconds % 60);
	}

	/** A flag fell: the side without time loses. */
	void onTimeOut() {
		// White at or below zero loses; otherwise Black's flag fell.
		finishGame(whiteTime <= 0 ? "0-1" : "1-0", "time forfeit", getString(R.string.rec_tiempo_agotado));
	}

	/** A result given by hand: the engine game stops and the notation ends with it. */
	void applyAdjudication() {
		if (playing)
			stopPlaying();
		refreshMovesView();
		updateDisplay();
	}

	/** The end of a game: its result and Termination tags, the engine game and clocks stopped, the message. */
	void finishGame(String result, String termination, String message) {
		// The tags come first, so the notation rebuilt below ends with the result.
		updateResultTags(termination, result, "");
		if (playing)
			stopPlaying();
		refreshMovesView();
		if (tournamentMode) {
			// A tournament game goes straight to its record and the next game, without the
			// message.
			recordTournamentGame(result);
			return;
		}
		// The message comes once the board shows the last move.
		handler.postDelayed(new DelayedActionTask(this, message + " " + result, getString(R.string.rec_fin_partida), 0), 300);
	}

	/** The automatic adjudication of the cla_Regla* settings, for the scores both engines gave after their moves. */
	String adjudicationResult() {
		int move = Integer.parseInt(currentFen.split(" ")[5]);
		// Move limit, e.g. setting 3 → 150; past it the game is a draw.
		int max = new int[] { 0, 100, 150, 200, 250, 300 }[prefIndex("cla_ReglaMaxJugadasPartida")];
		if (max > 0 && move > max)
			return "1/2-1/2";
		int from = new int[] { 0, 20, 30, 40, 50, 60, 80 }[prefIndex("cla_ReglaJugadasPartida")];
		// Only engine against engine, from move `from` on, with at least two scores.
		int n = gameEvals.size();
		if (from == 0 || move < from || !(whiteEngineOn && blackEngineOn) || n < 2)
			return null;
		double last = scoreOf(gameEvals.get(n - 1)), previous = scoreOf(gameEvals.get(n - 2));
		int quick = prefIndex("cla_ReglaGanarRapido");
		// Setting 2 gives a threshold of 100, which only mates reach (scoreOf gives them ±100);
		// other settings use 10 pawns, and setting 1 turns the rule off.
		double quickScore = quick == 1 ? 100 : 10;
		if (quick > 0 && Math.abs(last) >= quickScore && Math.abs(previous) >= quickScore && last * previous > 0)
			return last > 0 ? "1-0" : "0-1";
		double win = new double[] { -1, 3, 4, 5, 6, 8, 10 }[prefIndex("cla_ReglaPuntuacionGanar")];
		// Counted in scores, one per move of either side, so setting 2 → 5 moves → 10 scores.
		int winMoves = 2 * new int[] { 3, 5, 8, 10, 15, 20 }[prefIndex("cla_ReglaMovimientosGanar")];
		double draw = new double[] { -1, 0, 0.05, 0.1, 0.2, 0.3, 0.5 }[prefIndex("cla_ReglaPuntuacionTablas")];
		int drawMoves = 2 * new int[] { 3, 5, 8, 10, 15, 20 }[prefIndex("cla_ReglaMovimientosTablas")];
		// A value of -1 in the tables turns that rule off.
		boolean white = win >= 0 && n >= winMoves, black = white, drawn = draw >= 0 && n >= drawMoves;
		// All of the last winMoves scores at or above win give 1-0, all at or below -win give 0-1,
		// and all of the last drawMoves within ±draw give a draw.
		for (int i = 1; i <= Math.max(winMoves, drawMoves) && i <= n; i++) {
			double score = scoreOf(gameEvals.get(n - i));
			white &= i > winMoves || score >= win;
			black &= i > winMoves || score <= -win;
			drawn &= i > drawMoves || Math.abs(score) <= draw;
		}
		return white ? "1-0" : black ? "0-1" : drawn ? "1/2-1/2" : null;
	}

	/** A setting of a cla_Regla* list: its 0-based position. */
	int prefIndex(String key) {
		return Integer.parseInt(prefs.getString(key, "1")) - 1;
	}

	/** An engine score from White's side in pawns; a mate counts 100. */
	static double scoreOf(String score) {
		// For example, "+0.35" → 0.35 and "#-3" → -100.
		return score.startsWith("#") ? (score.contains("-") ? -100 : 100) : Double.parseDouble(score);
	}

	/** Stops the searches of slots 1 and 2 and reads their last answers away. */
	void stopEngine() {
		// Engines that are restarting or have no process are skipped.
		if (firstEngine != null && engineOneStarted && !firstEngine.restarting && firstEngine.process != null) {
			firstEngine.stop();
			endReader(firstEngine);
			// The drain runs on its own thread; unlike stopEngineAnalysis, this method does not
			// wait for it.
			firstEngine.waitThread = new Thread(new ReadyWaiter(firstEngine));
			firstEngine.waitThread.start();
		}
		if (secondEngine != null && engineTwoStarted && !secondEngine.restarting && secondEngine.process != null) {
			secondEngine.stop();
			endReader(secondEngine);
			secondEngine.waitThread = new Thread(new ReadyWaiter(secondEngine));
			secondEngine.waitThread.start();
		}
	}

	/**
	 * The reader takes the stopped search's bestmove before it ends, so that the drain's readyok (which the engine may
	 * send first) leaves no stale move for the next search.
	 */
	static void endReader(UciEngine engine) {
		try {
			if (engine.engineThread != null)
				engine.engineThread.join(2000);
		} catch (InterruptedException e) {
			// The wait only bounds the stop.
		}
		// Set even if the reader is still running after the 2 s wait.
		engine.searching = false;
	}

	void stopAnalysis() {
		if (engineActive)
			stopEngineAnalysis();
	}

	void stopHint() {
		hintActive = false;
	}

	void onInfoPanelHidden() {
		infoShown = false;
	}
}
