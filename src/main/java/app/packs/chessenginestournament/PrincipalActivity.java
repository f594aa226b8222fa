package app.packs.chessenginestournament;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Main screen: the board, the game record and the notation.
 */
public class PrincipalActivity extends android.support.v7.a.s {

	// Board, FEN and rules. board[row][col]: row 0 = rank 8, col 0 = file a, "v" = empty.
	String[][] board = new String[8][8];
	String[][] startBoard = new String[8][8];
	String initialFen = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq - 0 1";
	String currentFen = initialFen;
	String startFen = initialFen;
	String sideToMove = "w";
	String fileLetters = "abcdefgh";
	String whitePieces = "PNBRQK";
	String pieceLetters = "KQRBN";
	int kingRow = -1, kingCol = -1;
	int fromRow = -1, fromCol = -1, toRow = -1, toCol = -1;
	IndexPair3 promotionSquare = new IndexPair3();
	String promotedPiece = "";
	String pendingPromotion = "";
	boolean promotionPending = false;
	String editorFen = initialFen;
	String editorPiece = "v";

	// Game record: "SAN|FEN" entries (entry 0 "|startFEN"), comments, UCI moves (entry 0 blank).
	ArrayList<String> moves = new ArrayList<String>();
	ArrayList<String> moveComments = new ArrayList<String>();
	ArrayList<String> positionHistory = new ArrayList<String>();
	ArrayList<String> nagList = new ArrayList<String>();
	int shownMove = 0;
	String movesText = "", shownMovesText = "", commentsText = "";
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
	boolean userMoveInEngineGame, engineBusy, engineSearching, engineThinking, analysing, hintActive;
	String engineSide = "b", engineLine = "", analysisText = "";
	ArrayList<String> engineLines = new ArrayList<String>();
	boolean analysisShown = true, analysisLocked = false, bookArrowsShown = false;
	boolean tournamentOnly = false, tournamentRunning = false;
	boolean autoplayRunning = false, autoPlayActive = false, replayActive = false, moveInProgress = false;

	// Views and display.
	ChessBoardView boardView;
	GestureDetector gestureDetector;
	TextView statusView, infoView, analysisView, movesView;
	ScrollView panelScroll;
	View infoPanel, bottomBar;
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
		analysisView = (TextView) findViewById(R.id.id_tvAnalisis);
		movesView = (TextView) findViewById(R.id.id_tvJugadas);
		panelScroll = (ScrollView) findViewById(R.id.id_svJugadas);
		infoPanel = findViewById(R.id.id_lvPanelInfo);
		bottomBar = findViewById(R.id.id_barraInferior);
		String[] figurines = { "\u2654", "\u2655", "\u2656", "\u2657", "\u2658" };
		for (int i = 0; i < pieceLetters.length(); i++) {
			whiteFigurines.put(pieceLetters.substring(i, i + 1), figurines[i]);
			blackFigurines.put(pieceLetters.substring(i, i + 1), String.valueOf((char) (figurines[i].charAt(0) + 6)));
		}
		newGame(initialFen);
		if (keepScreenOn)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		handler.post(new DeferredInitRunnable(this));
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
			new AlertDialog.Builder(this).setMessage(getString(R.string.rec_permiso_almacenamiento))
					.setPositiveButton(android.R.string.ok, new StoragePermissionRequestListener(this, this)).show();
	}

	/** Builds the board view from the preferences; posted by onCreate after the first layout pass. */
	void cargarWidgets() {
		boardView = new ChessBoardView(this);
		int arrows = Integer.parseInt(prefs.getString("cla_FlechasAnalisis", "2")) - 1;
		boardView.setCantTotalFlechas(Math.max(2, getResources().getStringArray(R.array.Flechas_Analisis).length));
		boardView.setCantFlechas(arrows);
		boardView.setTipoGuiaJugadasTablero(Integer.parseInt(prefs.getString("cla_TipoGuiaJugadasTablero", "2")));
		boardView.setBoardColors(parseColor(prefs.getString("cla_ColorCasillasBlancasPers", "0xFFFFF0F0")),
				parseColor(prefs.getString("cla_ColorCasillasNegrasPers", "0xFF408008")), 2);
		boardView.setPieceColors(parseColor(prefs.getString("cla_ColorPiezasBlancasPers", "0xFFF0F0F0")),
				parseColor(prefs.getString("cla_ColorPiezasNegrasPers", "0xFF000000")));
		boardView.setMostrarGuiaAyudaJugadasTablero(true);
		int size = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels * 3 / 5);
		((FrameLayout) findViewById(R.id.id_contenedorTablero)).addView(boardView, new FrameLayout.LayoutParams(size, size));
		gestureDetector = new GestureDetector(this, new SwipeListener(this));
		boardView.setOnTouchListener(new BoardTouchListener(this));
		handler.post(new RefreshTask(this));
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		handler.post(new ActivityRefresher(this));
	}

	static int parseColor(String hex) {
		return (int) Long.parseLong(hex.substring(2), 16);
	}

	// ------------------------------------------------------------------ rules

	boolean isWhite(String piece) {
		return whitePieces.indexOf(piece) >= 0;
	}

	String square(int row, int col) {
		return fileLetters.charAt(col) + "" + (8 - row);
	}

	/** Pseudo-legal moves ("e2e4") of the piece on board[row][col] for side "w"/"b"; castling is never out of or through check. */
	ArrayList<String> generateMoves(String side, String castling, String ep, int row, int col) {
		ArrayList<String> list = new ArrayList<String>();
		String piece = board[row][col];
		if (piece.equals("v") || isWhite(piece) != side.equals("w"))
			return list;
		boolean white = isWhite(piece);
		String from = square(row, col);
		String kind = piece.toUpperCase();
		if (kind.equals("P")) {
			int dir = white ? -1 : 1;
			int r = row + dir;
			if (r < 0 || r > 7)
				return list;
			if (board[r][col].equals("v")) {
				list.add(from + square(r, col));
				if (row == (white ? 6 : 1) && board[r + dir][col].equals("v"))
					list.add(from + square(r + dir, col));
			}
			for (int c = col - 1; c <= col + 1; c += 2) {
				if (c < 0 || c > 7)
					continue;
				String target = board[r][c];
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
			slide = kind.equals("Q");
		}
		for (int[] step : steps) {
			int r = row + step[0], c = col + step[1];
			while (r >= 0 && r < 8 && c >= 0 && c < 8) {
				String target = board[r][c];
				if (!target.equals("v") && isWhite(target) == white)
					break;
				list.add(from + square(r, c));
				if (!target.equals("v") || !slide)
					break;
				r += step[0];
				c += step[1];
			}
		}
		if (kind.equals("K") && row == (white ? 7 : 0) && col == 4
				&& attackers(row, 4, !white).size() == 0) {
			String rook = white ? "R" : "r";
			if (castling.contains(white ? "K" : "k") && board[row][5].equals("v") && board[row][6].equals("v")
					&& board[row][7].equals(rook) && attackers(row, 5, !white).size() == 0
					&& attackers(row, 6, !white).size() == 0)
				list.add(from + square(row, 6));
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
			String sliders = i < 4 ? "BQ" : "RQ";
			int r = row + lines[i][0], c = col + lines[i][1];
			boolean first = true;
			while (r >= 0 && r < 8 && c >= 0 && c < 8) {
				String target = board[r][c];
				if (!target.equals("v")) {
					String kind = target.toUpperCase();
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
		return attackers(kingRow, kingCol, !isWhite(board[kingRow][kingCol]));
	}

	/** Plays a long-algebraic move on the board alone: en passant, the castling rook and promotion included. */
	void applyToBoard(String uci, String ep) {
		int fr = '8' - uci.charAt(1), fc = uci.charAt(0) - 'a', tr = '8' - uci.charAt(3), tc = uci.charAt(2) - 'a';
		String piece = board[fr][fc];
		String kind = piece.toUpperCase();
		if (kind.equals("P") && fc != tc && board[tr][tc].equals("v") && uci.substring(2, 4).equals(ep))
			board[fr][tc] = "v";
		if (kind.equals("K") && Math.abs(tc - fc) == 2) {
			int rookFrom = tc == 6 ? 7 : 0, rookTo = tc == 6 ? 5 : 3;
			board[fr][rookTo] = board[fr][rookFrom];
			board[fr][rookFrom] = "v";
		}
		board[tr][tc] = uci.length() > 4 ? (isWhite(piece) ? uci.substring(4, 5).toUpperCase() : uci.substring(4, 5).toLowerCase()) : piece;
		board[fr][fc] = "v";
	}

	boolean leavesKingSafe(String uci, String ep) {
		String[][] saved = new String[8][];
		for (int r = 0; r < 8; r++)
			saved[r] = board[r].clone();
		boolean white = isWhite(board['8' - uci.charAt(1)][uci.charAt(0) - 'a']);
		applyToBoard(uci, ep);
		locateKing(white ? "K" : "k");
		boolean safe = findCheckers().size() == 0;
		board = saved;
		return safe;
	}

	boolean isLegal(String uci) {
		String[] f = currentFen.split(" ");
		return generateMoves(f[1], f[2], f[3], '8' - uci.charAt(1), uci.charAt(0) - 'a').contains(uci.substring(0, 4))
				&& leavesKingSafe(uci.substring(0, 4), f[3]);
	}

	/** Every legal move of the side to move in currentFen. */
	ArrayList<String> legalMoves() {
		ArrayList<String> list = new ArrayList<String>();
		String[] f = currentFen.split(" ");
		for (int r = 0; r < 8; r++)
			for (int c = 0; c < 8; c++)
				for (String uci : generateMoves(f[1], f[2], f[3], r, c))
					if (leavesKingSafe(uci, f[3]))
						list.add(uci);
		return list;
	}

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
		currentFen = placement() + " " + sideToMove + " " + (castling.equals("") ? "-" : castling) + " - 0 1";
	}

	/** A move entered on the board; ranks count from White's side (0 = rank 1). */
	boolean tryMove(String piece, int fromRank0, int fromFile, int toRank0, int toFile) {
		String uci = square(7 - fromRank0, fromFile) + square(7 - toRank0, toFile);
		if (moveInProgress || !isLegal(uci))
			return false;
		if (shownMove < moves.size() - 1)
			cutRecord(shownMove);
		if (piece.toUpperCase().equals("P") && (toRank0 == 0 || toRank0 == 7)) {
			pendingPromotion = uci;
			applyToBoard(uci, currentFen.split(" ")[3]);
			promotionSquare.row = 7 - toRank0;
			promotionSquare.col = toFile;
			promotionPending = true;
			sideToMove = sideToMove.equals("w") ? "b" : "w";
			redrawBoard();
			new AlertDialog.Builder(this).setCancelable(false)
					.setItems(getResources().getStringArray(R.array.Piezas_Coronacion), new PromotionPieceListener(this)).show();
			return true;
		}
		return playMove(uci);
	}

	/** Finishes a promotion chosen in the dialog: the move is played with the chosen piece. */
	void completePromotion(String piece, int row, int col) {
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
		boolean capture = !board[tr][tc].equals("v") || (kind.equals("P") && fc != tc);
		if (kind.equals("P") && (tr == 0 || tr == 7) && uci.length() < 5)
			uci = uci + "q";
		String san;
		if (kind.equals("K") && Math.abs(tc - fc) == 2) {
			san = tc == 6 ? "O-O" : "O-O-O";
		} else if (kind.equals("P")) {
			san = (capture ? fileLetters.charAt(fc) + "x" : "") + square(tr, tc)
					+ (uci.length() > 4 ? "=" + uci.substring(4, 5).toUpperCase() : "");
		} else {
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
			san = kind + (!other ? "" : !sameFile ? from.substring(0, 1) : !sameRank ? from.substring(1) : from)
					+ (capture ? "x" : "") + square(tr, tc);
		}
		String castling = f[2];
		if (kind.equals("K"))
			castling = castling.replace(white ? "K" : "k", "").replace(white ? "Q" : "q", "");
		String[] corners = { "h1K", "a1Q", "h8k", "a8q" };
		for (String corner : corners)
			if (uci.startsWith(corner.substring(0, 2)) || uci.substring(2, 4).equals(corner.substring(0, 2)))
				castling = castling.replace(corner.substring(2), "");
		String ep = kind.equals("P") && Math.abs(tr - fr) == 2 ? square((fr + tr) / 2, fc) : "-";
		int halfMoves = kind.equals("P") || capture ? 0 : Integer.parseInt(f[4]) + 1;
		int fullMoves = Integer.parseInt(f[5]) + (white ? 0 : 1);
		applyToBoard(uci, f[3]);
		sideToMove = white ? "b" : "w";
		currentFen = placement() + " " + sideToMove + " " + (castling.equals("") ? "-" : castling) + " " + ep + " "
				+ halfMoves + " " + fullMoves;
		locateKing(white ? "k" : "K");
		if (findCheckers().size() > 0)
			san += legalMoves().size() == 0 ? "#" : "+";
		moves.add(san + "|" + currentFen);
		moveComments.add("");
		positionHistory.add(uci);
		shownMove = moves.size() - 1;
		movesText += (shownMove % 2 == 1 ? (shownMove / 2 + 1) + "." : "") + san + " ";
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
		while (moves.size() > index + 1) {
			moves.remove(moves.size() - 1);
			moveComments.remove(moveComments.size() - 1);
			positionHistory.remove(positionHistory.size() - 1);
		}
		movesText = "";
		for (int i = 1; i < moves.size(); i++)
			movesText += (i % 2 == 1 ? (i / 2 + 1) + "." : "") + moves.get(i).split("\\|")[0] + " ";
		gameFinished = false;
		gameTags.result = "*";
		adjudication = "*";
	}

	/** Work after a move entered on the board. */
	void afterMove() {
		if (promotionPending)
			return;
		moveInProgress = true;
		checkGameEnd();
		handler.post(new ScrollToEndRunnable(this));
		handler.post(new FlagResetTask(this));
	}

	/** Ends the game when the side to move has no legal move: mate or stalemate. */
	void checkGameEnd() {
		if (legalMoves().size() > 0)
			return;
		locateKing(sideToMove.equals("w") ? "K" : "k");
		boolean mate = findCheckers().size() > 0;
		adjudication = !mate ? "1/2-1/2" : sideToMove.equals("w") ? "0-1" : "1-0";
		gameTags.result = adjudication;
		gameTags.termination = "normal";
		gameFinished = true;
		updateDisplay();
		showMessage(getString(mate ? R.string.rec_jaque_mate : R.string.rec_ahogado) + " " + adjudication, true);
	}

	// ------------------------------------------------------------------ game record and display

	/** Starts a new game from a 6-field FEN. */
	void newGame(String fen) {
		currentFen = fen;
		startFen = fen;
		loadBoardFromFen();
		for (int r = 0; r < 8; r++)
			startBoard[r] = board[r].clone();
		sideToMove = fen.split(" ")[1];
		moves.clear();
		moveComments.clear();
		positionHistory.clear();
		moves.add("|" + fen);
		moveComments.add("");
		positionHistory.add("");
		movesText = "";
		if (sideToMove.equals("b")) {
			moves.add("..|" + fen);
			moveComments.add("");
			positionHistory.add("");
			movesText = "1... ";
		}
		shownMove = moves.size() - 1;
		fromRow = fromCol = toRow = toCol = -1;
		gameFinished = false;
		adjudication = "*";
		gameTags = new GameTags();
		gameTags.result = "*";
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
		String uci = positionHistory.get(index);
		if (uci.length() >= 4) {
			fromRow = '8' - uci.charAt(1);
			fromCol = uci.charAt(0) - 'a';
			toRow = '8' - uci.charAt(3);
			toCol = uci.charAt(2) - 'a';
		} else {
			fromRow = fromCol = toRow = toCol = -1;
		}
		handler.post(new StepRunnable(this));
		updateDisplay();
		// The notation scrolls to the shown move's line.
		int offset = 0, start = 0;
		for (int i = 1; i <= index && start >= 0; i++) {
			String san = moves.get(i).split("\\|")[0];
			start = movesText.indexOf(san + " ", offset);
			offset = start + san.length();
		}
		handler.post(new ScrollToLineRunnable(this, Math.max(start, 0)));
	}

	void nextMove() {
		goToMove(shownMove + 1, -1);
	}

	void previousMove() {
		goToMove(shownMove - 1, -1);
	}

	String toFigurines(String text) {
		StringBuilder sb = new StringBuilder();
		for (String token : text.split(" ", -1)) {
			// Tokens with a move number are White's moves.
			int dot = token.lastIndexOf('.');
			Map<String, String> map = dot >= 0 ? whiteFigurines : blackFigurines;
			String san = token.substring(dot + 1);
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
		shownMovesText = figurineNotation ? toFigurines(movesText) : movesText;
		if (movesView != null)
			movesView.setText(shownMovesText);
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
		if (gameFinished && shownMove == moves.size() - 1)
			statusView.setText(adjudication);
		else
			statusView.setText(getString(sideToMove.equals("w") ? R.string.rec_turno_blancas : R.string.rec_turno_negras));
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
		commentsText += note;
	}

	/** Puts the 25 tags of the game into an intent for the tags and moves screens. */
	void addTagExtras(Intent intent) {
		GameTags t = gameTags;
		intent.putExtra("cla_Event", t.event);
		intent.putExtra("cla_Site", t.site);
		intent.putExtra("cla_Date", t.date);
		intent.putExtra("cla_Round", t.round.equals("") ? "?" : t.round);
		intent.putExtra("cla_White", t.white);
		intent.putExtra("cla_Black", t.black);
		intent.putExtra("cla_Result", t.result);
		intent.putExtra("cla_ECO", t.eco);
		intent.putExtra("cla_Opening", t.opening);
		intent.putExtra("cla_Variation", t.variation);
		intent.putExtra("cla_WhiteElo", t.whiteElo.equals("") ? "-" : t.whiteElo);
		intent.putExtra("cla_BlackElo", t.blackElo.equals("") ? "-" : t.blackElo);
		intent.putExtra("cla_PlyCount", String.valueOf(moves.size() - 1));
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

	// ------------------------------------------------------------------ engines (no engine runs yet)

	void stopAutoplay() {
		autoplayRunning = false;
	}

	void updateEngineGameState(boolean on) {
		engineGameActive = on;
	}

	void stopEngine() {
		if (firstEngine != null)
			firstEngine.stop();
		if (secondEngine != null)
			secondEngine.stop();
	}

	void stopAnalysis() {
		if (thirdEngine != null)
			thirdEngine.stop();
	}

	void stopHint() {
		hintActive = false;
	}

	void playEngineMove() {
	}

	void onInfoPanelHidden() {
		infoShown = false;
	}

	void refreshPiecePalette(int row, int col) {
	}
}
