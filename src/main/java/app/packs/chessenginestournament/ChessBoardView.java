/*
 * Draws a chess board on an Android View and turns taps into piece selection, move attempts or
 * position edits. It relies on the owning PrincipalActivity for FEN state, move generation and
 * engine control. The activity's setters store pieces, colours, textures and arrow lists (arrows
 * are "row,col,row,col" strings) and call invalidate. onDraw then paints, in order: optional
 * texture layers, square fills, hint and selection frames, piece glyphs with coordinates, the
 * principal move arrow, opening-book arrows and engine analysis arrows. Selection fields and
 * interactionState are shared by onTouchEvent, onDraw and the highlight setters, and
 * setCantTotalFlechas must allocate analysis paths before analysis arrows are drawn or the board
 * is flipped.
 */
package app.packs.chessenginestournament;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/**
 * Vista del tablero de ajedrez.
 * Responsible for drawing: board squares, pieces, coordinates, selection and arrows.
 */
public final class ChessBoardView extends View {
    /**
     * Line path of the opening arrow built most recently in onDraw; each loop pass replaces it
     * with a new Path that is also stored in openingLinePaths.
     */
    Path arrowPath;
    // Show legal moves when selecting a piece
    boolean showHints;
    /**
     * Decoded texture bitmaps and their repeat-tiled drawables. A is painted over the whole board
     * and B is copied onto alternating squares; setBoardTexture decides from boardMode which
     * texture goes to A and which to B.
     */
    Bitmap boardBitmapA;
    Bitmap boardBitmapB;
    BitmapDrawable boardDrawableA;
    BitmapDrawable boardDrawableB;
    /**
     * Off-screen copies of the two tiled textures, sized to the canvas, so onDraw can copy single
     * squares out of them with drawBitmap using view coordinates.
     */
    Bitmap boardLayerA;
    Bitmap boardLayerB;
    /**
     * Result of the last computeArrowTip call, overwritten for every arrow drawn.
     */
    Point arrowTip;
    /**
     * Number of analysis line/head path pairs allocated by setCantTotalFlechas; onDraw resets
     * exactly this many slots before redrawing analysis arrows.
     */
    int arrowCount;
    /**
     * View size read at the start of every onDraw. The width also sets the frame threshold
     * (viewWidth / 8) / 3, which separates the narrow and wide frame layouts.
     */
    int viewWidth;
    int viewHeight;
    /**
     * Scratch top-left pixel of the square being processed in onDraw's loops.
     */
    int squareX;
    int squareY;
    // Board squares: column letters and row numbers
    private String fileLetters = "abcdefgh";
    private String rankDigits = "12345678";
    /**
     * Grid origin added by columnX, rowY and the centre helpers. onDraw sets both to 0 on every
     * frame, so the board's position comes only from boardMargin.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * Side of one square in pixels, recomputed in onDraw; every coordinate helper multiplies by
     * it.
     */
    private int squareSize = 0;
    /**
     * When true the board is drawn from Black's side: the column helpers mirror the file index and
     * rowY puts rank 0 at the top.
     */
    private boolean flipped = false;
    private boolean flipPending = false;
    /**
     * Last Rect built for a square's bounds; onDraw creates a new Rect per square, so each
     * BoardTile keeps its own instance.
     */
    Rect squareBounds = new Rect();
    /**
     * Reused rectangle for the selection frame of the square being drawn.
     */
    Rect arrowBounds = new Rect();
    /**
     * Reused rectangle for the legal-move hint frame of the square being drawn.
     */
    Rect markerRect = new Rect();
    Paint arrowStrokePaint = new Paint(); // Line of the principal arrow
    Paint arrowFillPaint = new Paint(); // Arrow tip fill of the principal arrow
    Paint analysisStrokePaint = new Paint(); // Line of engine analysis arrows
    Paint analysisFillPaint = new Paint(); // Arrow tip fill of engine analysis arrows
    Paint variantStrokePaint = new Paint(); // Line of variation arrows
    Paint variantFillStrokePaint = new Paint(); // Arrow tip of variation arrows
    Paint openingStrokePaint = new Paint(); // Line of opening arrows
    Paint openingFillPaint = new Paint(); // Arrow tip fill of opening arrows
    Paint highlightPaint = new Paint(); // Border around the board
    Paint principalHighlightPaint = new Paint(); // Frame of the selected squares
    Paint guidePaint = new Paint(); // Frame of legal move targets
    Paint pieceSymbolPaint = new Paint(); // Black pieces
    Paint pieceTextPaint = new Paint(); // Filled background of the pieces
    Paint whitePieceTextPaint = new Paint(); // White pieces
    Paint coordinatePaint = new Paint();
    // Pieces indexed as [rank][file]
    private String[][] boardPieces;
    /**
     * Maps FEN-style piece letters to chess glyphs and "<letter>t" keys to the backing shapes. It
     * also maps "v", the empty-square marker, to an empty string, so empty squares draw no text.
     */
    HashMap<String, String> symbolMap;
    // Selected source square and target square
    int selectedFile;
    /**
     * Source (selectedFile/selectedRank) and target (targetFile/targetRank) of the current or last
     * move, in squares[file][rank] order. -1 means unset, and every guard checks for -1 before
     * indexing squares.
     */
    int selectedRank;
    int targetFile;
    int targetRank;
    /**
     * Analysis arrow endpoints, parsed from one "row,col,row,col" string per loop pass in onDraw.
     */
    private int arrowStartCol;
    private int arrowStartRow;
    private int arrowEndCol;
    private int arrowEndRow;
    /**
     * Endpoints parsed from opening arrow strings; onDraw fills them while drawing opening arrows.
     */
    private int variantStartCol;
    private int variantStartRow;
    private int variantEndCol;
    private int variantEndRow;
    // Interaction state: 0 = nothing selected, 1 = piece selected, 2 = target selected
    public int interactionState;
    /**
     * Reusable analysis arrow paths. setCantTotalFlechas adds one line path and one head path per
     * slot, and onDraw resets and refills slot i for the i-th analysis move.
     */
    ArrayList<Path> analysisLinePaths;
    ArrayList<Path> analysisHeadPaths;
    ArrayList<Path> variantLinePaths;
    ArrayList<Path> variantHeadPaths;
    /**
     * Opening arrow paths, rebuilt from scratch in every onDraw: both lists are reset, cleared and
     * refilled with fresh Paths, one per opening move.
     */
    ArrayList<Path> openingLinePaths;
    ArrayList<Path> openingHeadPaths;
    /**
     * Screen centres of the principal arrow's source and target squares.
     */
    Point selectionStart;
    Point selectionEnd;
    /**
     * Screen centres of the analysis arrow currently being drawn.
     */
    Point analysisStart;
    Point analysisEnd;
    Point sparePointA;
    Point sparePointB;
    /**
     * Screen centres of the opening arrow currently being drawn.
     */
    Point variantStart;
    Point variantEnd;
    Point sparePointC;
    Point sparePointD;
    // Arrows as "startRow,startCol,endRow,endCol"
    ArrayList analysisMoves;
    /**
     * Each arrow list has a twin that its setter fills with the same strings and its clear method
     * empties. Only the main lists are read when drawing or handling taps.
     */
    ArrayList analysisMovesCopy;
    ArrayList variantMoves;
    ArrayList variantMovesCopy;
    ArrayList openingMoves;
    ArrayList openingMovesCopy;
    /**
     * Only boardDirty starts true. The arrow setters raise the other three flags, and onDraw
     * lowers all three after each frame.
     */
    boolean boardDirty;
    boolean analysisDirty;
    boolean variantDirty;
    boolean openingDirty;
    /**
     * Legal moves of the selected piece as coordinate strings such as "e2e4". clearLegalHighlights
     * reads the same list, so it unmarks exactly the squares computeLegalTargets marked.
     */
    ArrayList legalMoves;
    /**
     * Border drawn around a plain-coloured board when the frame is wide.
     */
    Rect highlightRect;
    /**
     * Canvases that draw into boardLayerA and boardLayerB, plus the bounds handed to the two
     * texture drawables.
     */
    Canvas boardCanvasA;
    Canvas boardCanvasB;
    Rect boardBoundsA;
    Rect boardBoundsB;
    /**
     * Clip used when copying boardLayerA onto the view. It lies two pixels inside or outside the
     * 8-square area, depending on frame width.
     */
    Rect boardRect;
    /**
     * Per-square copy rect for boardLayerB, one pixel larger than the square on the right and
     * bottom so neighbouring copies overlap.
     */
    Rect squareDrawRect;
    int spareIndexA;
    int spareIndexB;
    /**
     * When true, taps edit the activity's editor FEN instead of selecting or moving pieces.
     */
    boolean editMode;
    /**
     * Owner of the game state (FEN strings, board array, engines, messages); this view reads and
     * writes those fields directly.
     */
    PrincipalActivity activity;
    // Squares indexed as [file][rank]
    private BoardTile[][] squares;
    private boolean drawnOnce;
    /**
     * Decides which squares get a frame and when the principal arrow is drawn. onDraw tests the
     * values 1 to 7, and the default is 2.
     */
    int guideType;
    int principalArrowColor;
    int coordinateColor;
    /**
     * Base stroke width; setGrosorFlechas derives every arrow paint's width from it.
     */
    int arrowWidth;
    int analysisColor; // Color of engine analysis arrows
    int variantColor; // Color of variation arrows
    int openingColor; // Color of opening book move arrows
    /**
     * Sizes of the variant and opening move lists, stored by their setters.
     */
    int variantCount;
    int openingCount;
    /**
     * Width in pixels of the frame around the board; onDraw lowers odd values by one.
     */
    int boardMargin;
    int guideColor;
    private Typeface pieceFont;
    /**
     * Angle between the arrow shaft and each side of the head, in radians.
     */
    double arrowHeadAngle;
    /**
     * Length in pixels of each head side, measured back from the tip.
     */
    int arrowTipSize;
    /**
     * Principal arrow shaft (A) and head (B); both are reset before each rebuild.
     */
    Path principalArrowPathA;
    Path principalArrowPathB;
    Path analysisPathTmp;
    Path analysisHeadTmp;
    Path spareLinePath;
    Path spareHeadPath;
    /**
     * How many analysis arrows onDraw draws, taken from the front of analysisMoves. It must not
     * exceed the slots allocated by setCantTotalFlechas.
     */
    int arrowsToDraw;
    /**
     * -1 means plain colours; setBoardTexture maps 7 to 10 to texture pairs.
     */
    private int boardTexture;
    /**
     * Mode passed to the colour and texture setters. It picks the base texture, the square parity
     * that gets the overlay, the border colour and how layer bitmaps are sized.
     */
    private int boardMode;
    private int textureResA; // drawable of the dark texture
    private int textureResB; // drawable of the light texture
    private int lightColor;
    private int darkColor;
    private int whitePieceColor;
    private int blackPieceColor;
    /**
     * While boardLayerStale is true, onDraw allocates new layer bitmaps sized to the canvas. While
     * squaresNeedRect is true, it recomputes every BoardTile's bounds.
     */
    boolean boardLayerStale;
    boolean squaresNeedRect;

    /**
     * Constructor de ChessBoardView.
     *
     * @param activity la actividad principal
     */
    public ChessBoardView(PrincipalActivity activity) {
        // No attribute set is passed, so every setting comes from the defaults assigned here and
        // from later setter calls.
        super(activity, null);
        this.boardPieces = new String[8][8];
        this.symbolMap = new HashMap<String, String>();
        // -1 in the eight coordinate fields means "no square"; the guards in onDraw and in the
        // clear methods depend on it.
        this.selectedFile = -1;
        this.selectedRank = -1;
        this.targetFile = -1;
        this.targetRank = -1;
        this.arrowStartCol = -1;
        this.arrowStartRow = -1;
        this.arrowEndCol = -1;
        this.arrowEndRow = -1;
        this.variantStartCol = -1;
        this.variantStartRow = -1;
        this.variantEndCol = -1;
        this.variantEndRow = -1;
        this.interactionState = 0;
        this.analysisLinePaths = new ArrayList();
        this.analysisHeadPaths = new ArrayList();
        this.variantLinePaths = new ArrayList();
        this.variantHeadPaths = new ArrayList();
        this.openingLinePaths = new ArrayList();
        this.openingHeadPaths = new ArrayList();
        this.selectionStart = new Point();
        this.selectionEnd = new Point();
        this.analysisStart = new Point();
        this.analysisEnd = new Point();
        this.sparePointA = new Point();
        this.sparePointB = new Point();
        this.variantStart = new Point();
        this.variantEnd = new Point();
        this.sparePointC = new Point();
        this.sparePointD = new Point();
        this.analysisMoves = new ArrayList();
        this.analysisMovesCopy = new ArrayList();
        this.variantMoves = new ArrayList();
        this.variantMovesCopy = new ArrayList();
        this.openingMoves = new ArrayList();
        this.openingMovesCopy = new ArrayList();
        // Only boardDirty starts true; the arrow flags turn true when arrows are supplied.
        this.boardDirty = true;
        this.analysisDirty = false;
        this.variantDirty = false;
        this.openingDirty = false;
        this.legalMoves = new ArrayList();
        this.highlightRect = new Rect();
        this.boardCanvasA = new Canvas();
        this.boardCanvasB = new Canvas();
        this.boardBoundsA = new Rect();
        this.boardBoundsB = new Rect();
        this.boardRect = new Rect();
        this.squareDrawRect = new Rect();
        this.spareIndexA = -1;
        this.spareIndexB = -1;
        this.editMode = false;
        this.activity = activity;
        // Tiles are filled in by initSquares at the end of the constructor.
        this.squares = new BoardTile[8][8];
        setFocusable(true);
        this.drawnOnce = false;
        // Guide type 2 hides the source frame and keeps the target frame after a move.
        this.guideType = 2;
        this.principalArrowColor = Color.RED;
        // This sets translucent principal colours, but the setColor calls below replace them with
        // the opaque colour. The arrow stays opaque until setColorFlechaPrincipal is called again.
        setColorFlechaPrincipal(this.principalArrowColor);
        this.coordinateColor = Color.RED;
        this.arrowWidth = 8;
        // This derives all arrow widths from 8, and the explicit setStrokeWidth calls after it
        // override some of them. For example, analysisStrokePaint ends at 8 rather than the 7 that
        // 8 * 90 / 100 gives.
        setGrosorFlechas(this.arrowWidth);
        this.arrowStrokePaint.setStrokeWidth((float) this.arrowWidth);
        this.arrowStrokePaint.setStyle(Paint.Style.STROKE);
        this.arrowStrokePaint.setAntiAlias(true);
        this.arrowStrokePaint.setColor(this.principalArrowColor);
        this.arrowFillPaint.setStrokeWidth(1.0f);
        this.arrowFillPaint.setStyle(Paint.Style.FILL);
        this.arrowFillPaint.setAntiAlias(true);
        this.arrowFillPaint.setColor(this.principalArrowColor);
        // The analysis paints get no colour here; onDraw colours them from analysisColor with a
        // per-arrow alpha.
        this.analysisColor = -8371969;
        this.analysisStrokePaint.setStrokeWidth((float) this.arrowWidth);
        this.analysisStrokePaint.setStyle(Paint.Style.STROKE);
        this.analysisStrokePaint.setAntiAlias(true);
        this.analysisFillPaint.setStrokeWidth(1.0f);
        this.analysisFillPaint.setStyle(Paint.Style.FILL);
        this.analysisFillPaint.setAntiAlias(true);
        this.variantColor = Color.GREEN;
        this.variantStrokePaint.setStrokeWidth((float) this.arrowWidth);
        this.variantStrokePaint.setStyle(Paint.Style.STROKE);
        this.variantStrokePaint.setAntiAlias(true);
        // Unlike the other head paints, this one uses stroke style.
        this.variantFillStrokePaint.setStrokeWidth((float) this.arrowWidth);
        this.variantFillStrokePaint.setStyle(Paint.Style.STROKE);
        this.variantFillStrokePaint.setAntiAlias(true);
        this.openingColor = Color.GREEN;
        this.openingStrokePaint.setStrokeWidth((float) this.arrowWidth);
        this.openingStrokePaint.setStyle(Paint.Style.STROKE);
        this.openingStrokePaint.setAntiAlias(true);
        this.openingFillPaint.setStrokeWidth(1.0f);
        this.openingFillPaint.setStyle(Paint.Style.FILL);
        this.openingFillPaint.setAntiAlias(true);
        this.variantCount = 0;
        this.openingCount = 0;
        // Board border paint; onDraw recolours it from lightColor or darkColor.
        this.highlightPaint.setStrokeWidth(2.0f);
        this.highlightPaint.setStyle(Paint.Style.STROKE);
        this.highlightPaint.setAntiAlias(true);
        this.highlightPaint.setColor(-3232345);
        this.boardMargin = 0;
        // Frame around selected squares; onDraw resets its width on every frame.
        this.principalHighlightPaint.setStrokeWidth(4.0f);
        this.principalHighlightPaint.setStyle(Paint.Style.STROKE);
        this.principalHighlightPaint.setColor(this.principalArrowColor);
        this.guideColor = -8371969;
        setColorGuiaAyudaJugadasTablero(this.guideColor);
        this.guidePaint.setStrokeWidth(4.0f);
        this.guidePaint.setStyle(Paint.Style.STROKE);
        this.guidePaint.setColor(this.guideColor);
        // Create font for unicode pieces
        this.pieceFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/ChessMeridaUnicode_negras_total.ttf");
        this.pieceTextPaint.setTypeface(this.pieceFont);
        this.pieceTextPaint.setColor(Color.BLACK);
        this.pieceTextPaint.setTextAlign(Paint.Align.CENTER);
        this.pieceTextPaint.setAntiAlias(true);
        this.whitePieceTextPaint.setTypeface(this.pieceFont);
        this.whitePieceTextPaint.setTextAlign(Paint.Align.CENTER);
        this.whitePieceTextPaint.setAntiAlias(true);
        this.pieceSymbolPaint.setTypeface(this.pieceFont);
        this.pieceSymbolPaint.setTextAlign(Paint.Align.CENTER);
        this.pieceSymbolPaint.setAntiAlias(true);
        // Coordinates use the bold default face; onDraw switches their alignment on each frame
        // according to frame width.
        this.coordinatePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        this.coordinatePaint.setTextAlign(Paint.Align.LEFT);
        // Uppercase keys are white pieces and lowercase keys are black, matching FEN letters.
        // onDraw looks a glyph up with the piece string itself.
        this.symbolMap.put("P", "\u2659");
        this.symbolMap.put("N", "\u2658");
        this.symbolMap.put("B", "\u2657");
        this.symbolMap.put("R", "\u2656");
        this.symbolMap.put("Q", "\u2655");
        this.symbolMap.put("K", "\u2654");
        this.symbolMap.put("p", "\u265f");
        this.symbolMap.put("n", "\u265e");
        this.symbolMap.put("b", "\u265d");
        this.symbolMap.put("r", "\u265c");
        this.symbolMap.put("q", "\u265b");
        this.symbolMap.put("k", "\u265a");
        // Filled shapes drawn behind the pieces
        this.symbolMap.put("pt", "\u2665");
        this.symbolMap.put("nt", "\u2664");
        this.symbolMap.put("bt", "\u2663");
        this.symbolMap.put("rt", "\u2662");
        this.symbolMap.put("qt", "\u2661");
        this.symbolMap.put("kt", "\u2660");
        this.symbolMap.put("v", "");
        // 30 degrees on each side of the shaft gives a 60-degree head.
        this.arrowHeadAngle = Math.toRadians(30.0d);
        this.arrowTipSize = 30;
        this.principalArrowPathA = new Path();
        this.principalArrowPathB = new Path();
        this.analysisPathTmp = new Path();
        this.analysisHeadTmp = new Path();
        this.spareLinePath = new Path();
        this.spareHeadPath = new Path();
        // -1 marks the principal arrow points as unset.
        this.selectionStart.set(-1, -1);
        this.selectionEnd.set(-1, -1);
        // One analysis arrow is drawn by default.
        this.arrowsToDraw = 1;
        // Fills boardPieces with the starting position, so the first frame shows pieces before
        // setBoardPieces is called.
        setInitialPosition();
        // -1 for boardTexture and boardMode selects plain colours until setBoardColors or
        // setBoardTexture replaces them.
        this.boardTexture = -1;
        this.boardMode = -1;
        this.textureResA = -1;
        this.textureResB = -1;
        this.lightColor = -3856;
        this.darkColor = -12550136;
        this.whitePieceColor = -986896;
        this.blackPieceColor = Color.BLACK;
        // Both flags start true, so the first onDraw builds the layer bitmaps (if textured) and
        // the square bounds.
        this.boardLayerStale = true;
        this.squaresNeedRect = true;
        // Creates the tiles that onDraw and onTouchEvent index; without it, onDraw's isDark call
        // would hit null tiles.
        initSquares();
    }

    /**
     * Creates one BoardTile for each of the 64 cells and passes it its two indices; onDraw later
     * assigns each tile its pixel bounds.
     */
    private void initSquares() {
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 8; c++) {
                this.squares[r][c] = new BoardTile(r, c);
            }
        }
    }

    /**
     * Dibuja el tablero, las piezas, las coordenadas y las flechas.
     *
     * @param canvas el canvas donde se dibuja
     */
    @Override
    protected final void onDraw(Canvas canvas) {
        // Size is read on every frame, so the layout follows the view's current dimensions.
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        // Keeps the margin even; for example, 21 becomes 20.
        if (this.boardMargin % 2 != 0) {
            this.boardMargin--;
        }
        // Largest square that fits both dimensions. Width 800, height 900 and margin 20 give
        // min(760 / 8, 860 / 8) = min(95, 107) = 95.
        this.squareSize = Math.min((this.viewWidth - (this.boardMargin * 2)) / 8, (this.viewHeight - (this.boardMargin * 2)) / 8);
        this.offsetX = 0;
        this.offsetY = 0;
        // Textured board: both texture layers are painted, then combined square by square.
        if (this.boardTexture >= 0) {
            // Modes below 4 tile the texture over the whole canvas; modes from 4 up inset it by
            // the margin on every side.
            if (this.boardMode < 4) {
                this.boardBoundsA.set(0, 0, canvas.getWidth(), canvas.getHeight());
            } else {
                this.boardBoundsA.set(this.boardMargin, this.boardMargin, canvas.getWidth() - this.boardMargin, canvas.getHeight() - this.boardMargin);
            }
            this.boardDrawableA.setBounds(this.boardBoundsA);
            // Layer bitmaps are allocated only while boardLayerStale is set, and are reused on
            // later frames.
            if (this.boardLayerStale) {
                if (this.boardMargin < 4) {
                    this.boardLayerA = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                } else {
                    this.boardLayerA = Bitmap.createBitmap(canvas.getWidth() - this.boardMargin, canvas.getHeight() - this.boardMargin, Bitmap.Config.ARGB_8888);
                }
                this.boardCanvasA.setBitmap(this.boardLayerA);
            }
            // Drawn twice: once into its off-screen layer for later copying, and once directly
            // onto the view canvas.
            this.boardDrawableA.draw(this.boardCanvasA);
            this.boardDrawableA.draw(canvas);
            if (this.boardMode < 4) {
                this.boardBoundsB.set(0, 0, canvas.getWidth(), canvas.getHeight());
            } else {
                this.boardBoundsB.set(this.boardMargin, this.boardMargin, canvas.getWidth() - this.boardMargin, canvas.getHeight() - this.boardMargin);
            }
            this.boardDrawableB.setBounds(this.boardBoundsB);
            if (this.boardLayerStale) {
                if (this.boardMode < 4) {
                    this.boardLayerB = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), this.boardDrawableB.getBitmap().getConfig());
                } else {
                    this.boardLayerB = Bitmap.createBitmap(canvas.getWidth() - this.boardMargin, canvas.getHeight() - this.boardMargin, this.boardDrawableB.getBitmap().getConfig());
                }
                this.boardCanvasB.setBitmap(this.boardLayerB);
            }
            this.boardDrawableB.draw(this.boardCanvasB);
            this.boardDrawableB.draw(canvas);
            // Cleared only after both layers exist, so a single stale flag covers allocating A and
            // B in the same frame.
            if (this.boardLayerStale) {
                this.boardLayerStale = false;
            }
            // Wide frame when the margin exceeds a third of an eighth of the width; a view 800
            // wide gives 100 / 3 = 33, so a margin of 40 counts as wide. A wide frame grows the
            // clip 2 px outward, a narrow one shrinks it 2 px inward.
            if (this.boardMargin > (this.viewWidth / 8) / 3) {
                this.boardRect.set(this.boardMargin - 2, this.boardMargin - 2, (this.boardMargin + (this.squareSize * 8)) + 2, (this.boardMargin + (this.squareSize * 8)) + 2);
            } else {
                this.boardRect.set(this.boardMargin + 2, this.boardMargin + 2, (this.boardMargin + (this.squareSize * 8)) - 2, (this.boardMargin + (this.squareSize * 8)) - 2);
            }
            // The same rect serves as source and destination because the layer shares the view's
            // coordinates.
            canvas.drawBitmap(this.boardLayerA, this.boardRect, this.boardRect, null);
            for (int c = 0; c < 8; c++) {
                for (int r = 0; r < 8; r++) {
                    this.squareX = columnX(c) + this.boardMargin;
                    this.squareY = rowY(r) + this.boardMargin;
                    this.squareDrawRect.set(this.squareX, this.squareY, (this.squareX + this.squareSize) + 1, (this.squareY + this.squareSize) + 1);
                    // Modes above 1 other than 2 copy texture B onto squares whose indices differ
                    // in parity, such as (0,1). All other modes use squares of equal parity, such
                    // as (0,0).
                    if (this.boardMode != 2 && this.boardMode > 1) {
                        if ((c % 2 == 0) ^ (r % 2 == 0)) {
                            canvas.drawBitmap(this.boardLayerB, this.squareDrawRect, this.squareDrawRect, null);
                        }
                    } else if (!((c % 2 == 0) ^ (r % 2 == 0))) {
                        canvas.drawBitmap(this.boardLayerB, this.squareDrawRect, this.squareDrawRect, null);
                    }
                }
            }
            // Colour 0 is fully transparent, so the square fills drawn below leave both textures
            // visible.
            this.lightColor = 0;
            this.darkColor = 0;
        }
        // Plain-colour board with a wide frame: a 2 px border around the 8×8 area, in the light
        // colour in mode 2 and the dark colour otherwise.
        if (this.boardTexture == -1 && this.boardMargin > (this.viewWidth / 8) / 3) {
            if (this.boardMode == 2) {
                this.highlightPaint.setColor(this.lightColor);
            } else {
                this.highlightPaint.setColor(this.darkColor);
            }
            this.highlightPaint.setStrokeWidth(2.0f);
            this.highlightRect.set(this.boardMargin - 1, this.boardMargin - 1, (this.boardMargin + (this.squareSize * 8)) + 1, (this.boardMargin + (this.squareSize * 8)) + 1);
            canvas.drawRect(this.highlightRect, this.highlightPaint);
        }
        // A narrow frame puts labels left-aligned inside the edge squares; a wide frame centres
        // them in the frame.
        if (this.boardMargin <= (this.viewWidth / 8) / 3) {
            this.coordinatePaint.setTextAlign(Paint.Align.LEFT);
        } else {
            this.coordinatePaint.setTextAlign(Paint.Align.CENTER);
        }
        // Bounds are recomputed only while squaresNeedRect is set; flipBoard sets it because
        // flipping moves every tile to the mirrored position.
        if (this.squaresNeedRect) {
            for (int c = 0; c < 8; c++) {
                for (int r = 0; r < 8; r++) {
                    this.squareX = columnX(c) + this.boardMargin;
                    this.squareY = rowY(r) + this.boardMargin;
                    this.squareBounds = new Rect(this.squareX, this.squareY, this.squareX + this.squareSize, this.squareY + this.squareSize);
                    this.squares[c][r].bounds = this.squareBounds;
                }
            }
            this.squaresNeedRect = false;
        }
        // Glyphs take 90 % and labels 40 % of the square; a 95 px square gives 85 and 38.
        int pieceTextSize = (this.squareSize * 90) / 100;
        int coordTextSize = (this.squareSize * 40) / 100;
        for (int c = 0; c < 8; c++) {
            for (int r = 0; r < 8; r++) {
                // Each fill colour comes from the tile's own isDark; with a texture both colours
                // are transparent.
                int n = this.squares[c][r].isDark() ? this.darkColor : this.lightColor;
                this.squares[c][r].fillPaint.setColor(n);
                canvas.drawRect(this.squares[c][r].bounds, this.squares[c][r].fillPaint);
                // Hint frame for squares marked by computeLegalTargets. Its stroke is 6 % of the
                // square plus 1 (95 px gives round(5.7) + 1 = 7), inset by half that width so the
                // stroke stays inside the square.
                if (this.boardPieces[c][r] != null && !this.boardPieces[c][r].equals("") && this.squares[c][r].highlighted) {
                    int localX = columnX(c) + this.boardMargin;
                    int localY = rowY(r) + this.boardMargin;
                    int strokeWidth = Math.round(((float) (this.squareSize * 6)) / 100.0f) + 1;
                    this.guidePaint.setStrokeWidth((float) strokeWidth);
                    this.markerRect.set((strokeWidth / 2) + localX, (strokeWidth / 2) + localY, (localX + this.squareSize) - (strokeWidth / 2), (localY + this.squareSize) - (strokeWidth / 2));
                    canvas.drawRect(this.markerRect, this.guidePaint);
                }
                // Empty squares hold "v", which passes this test, so every square with a string
                // runs the framing and coordinate code; "v" draws as empty text.
                if (this.boardPieces[c][r] != null && !this.boardPieces[c][r].equals("")) {
                    // After a move (state 2), guideType decides the source frame: off for 2, 5 and
                    // 6, on for 3 and 7, unchanged otherwise.
                    if (this.interactionState == 2 && c == this.selectedFile && r == this.selectedRank) {
                        if (this.guideType == 2 || this.guideType == 5 || this.guideType == 6) {
                            this.squares[c][r].selected = false;
                        } else if (this.guideType == 3 || this.guideType == 7) {
                            this.squares[c][r].selected = true;
                        }
                    }
                    // After a move, the target frame is off for guide types 5 and 1 and on for
                    // every other type.
                    if (this.interactionState == 2 && c == this.targetFile && r == this.targetRank) {
                        if (this.guideType == 5 || this.guideType == 1) {
                            this.squares[c][r].selected = false;
                        } else {
                            this.squares[c][r].selected = true;
                        }
                    }
                    // In state 0 (a highlighted move or a cancelled selection), guide types above
                    // 3 clear both frames, while types 2 and 3 clear or keep only the source
                    // frame.
                    if (this.interactionState == 0 && ((c == this.selectedFile && r == this.selectedRank) || (c == this.targetFile && r == this.targetRank))) {
                        if (this.guideType > 3) {
                            this.squares[c][r].selected = false;
                        } else if (c == this.selectedFile && r == this.selectedRank) {
                            if (this.guideType == 2) {
                                this.squares[c][r].selected = false;
                            } else if (this.guideType == 3) {
                                this.squares[c][r].selected = true;
                            }
                        }
                    }
                    // A frame is drawn on selected squares when guideType is above 1 and not 4,
                    // and always while a piece is picked up (state 1). Its width is 6 % of the
                    // square: 95 px gives 6, inset by 3.
                    if (this.squares[c][r].selected && ((this.guideType > 1 && this.guideType != 4) || this.interactionState == 1)) {
                        int localX = columnX(c) + this.boardMargin;
                        int localY = rowY(r) + this.boardMargin;
                        int highlightWidth = Math.round(((float) (this.squareSize * 6)) / 100.0f);
                        this.principalHighlightPaint.setStrokeWidth((float) highlightWidth);
                        this.arrowBounds.set((highlightWidth / 2) + localX, (highlightWidth / 2) + localY, (localX + this.squareSize) - (highlightWidth / 2), (localY + this.squareSize) - (highlightWidth / 2));
                        canvas.drawRect(this.arrowBounds, this.principalHighlightPaint);
                    }
                    this.whitePieceTextPaint.setTextSize((float) pieceTextSize);
                    this.pieceSymbolPaint.setTextSize((float) pieceTextSize);
                    this.pieceTextPaint.setTextSize((float) pieceTextSize);
                    int halfSquare = this.squareSize / 2;
                    int textY;
                    int pieceKind;
                    // Uppercase pieces use pieceTextPaint metrics and the white-glyph path;
                    // everything else, including "v", takes the black path.
                    if ("PNBRQK".indexOf(this.boardPieces[r][c]) >= 0) {
                        // Vertical centring: baseline = half square minus half of (descent +
                        // ascent). Ascent is negative, so with ascent -60 and descent 16 on a 95
                        // px square, 47 - (-44 / 2) = 69.
                        textY = (int) (((float) (this.squareSize / 2)) - ((this.pieceTextPaint.descent() + this.pieceTextPaint.ascent()) / 2.0f));
                        pieceKind = 1;
                    } else {
                        textY = (int) (((float) (this.squareSize / 2)) - ((this.pieceSymbolPaint.descent() + this.pieceSymbolPaint.ascent()) / 2.0f));
                        pieceKind = 2;
                    }
                    // The backing shape is drawn first in whitePieceColor for both sides, then the
                    // piece glyph on top of it.
                    this.pieceTextPaint.setColor(this.whitePieceColor);
                    // Filled shape drawn behind the piece
                    String symbol = "";
                    // Both colours share one backing shape per piece type, found by lowercasing
                    // the letter. "v" matches no branch and keeps the empty string.
                    if (this.boardPieces[r][c].toLowerCase(Locale.US).equals("p")) {
                        symbol = this.symbolMap.get("pt");
                    } else if (this.boardPieces[r][c].toLowerCase(Locale.US).equals("n")) {
                        symbol = this.symbolMap.get("nt");
                    } else if (this.boardPieces[r][c].toLowerCase(Locale.US).equals("b")) {
                        symbol = this.symbolMap.get("bt");
                    } else if (this.boardPieces[r][c].toLowerCase(Locale.US).equals("r")) {
                        symbol = this.symbolMap.get("rt");
                    } else if (this.boardPieces[r][c].toLowerCase(Locale.US).equals("q")) {
                        symbol = this.symbolMap.get("qt");
                    } else if (this.boardPieces[r][c].toLowerCase(Locale.US).equals("k")) {
                        symbol = this.symbolMap.get("kt");
                    }
                    Rect bounds = this.squares[c][r].bounds;
                    // With centre alignment, bounds.left + halfSquare puts the glyph's horizontal
                    // centre in the middle of the square.
                    canvas.drawText(symbol, bounds.left + halfSquare, bounds.top + textY, this.pieceTextPaint);
                    // White pieces are drawn in black over the backing shape; black pieces use
                    // blackPieceColor.
                    if (pieceKind == 1) {
                        this.whitePieceTextPaint.setColor(Color.BLACK);
                        canvas.drawText(this.symbolMap.get(this.boardPieces[r][c]), bounds.left + halfSquare, textY + bounds.top, this.whitePieceTextPaint);
                    } else {
                        this.pieceSymbolPaint.setColor(this.blackPieceColor);
                        canvas.drawText(this.symbolMap.get(this.boardPieces[r][c]), bounds.left + halfSquare, textY + bounds.top, this.pieceSymbolPaint);
                    }
                    int fileFirst;
                    int rankLast;
                    // Indexes of the squares that carry labels. Unflipped, 0 selects file a and
                    // rank 1; flipped, 7 selects file h and rank 8. In both cases these are the
                    // viewer's left column and bottom row.
                    if (this.flipped) {
                        fileFirst = 7;
                        rankLast = 7;
                    } else {
                        fileFirst = 0;
                        rankLast = 0;
                    }
                    this.coordinatePaint.setTextSize((float) coordTextSize);
                    this.coordinatePaint.setColor(this.coordinateColor);
                    // Rank digits go on the left column except the corner, file letters go on the
                    // bottom row except the corner, and the corner square gets both.
                    if ((!this.flipped && c == fileFirst && r > 0) || (this.flipped && c == fileFirst && r < 7)) {
                        if (this.boardMargin <= (this.viewWidth / 8) / 3) {
                            // Narrow frame: the label sits at the square's bottom-left corner,
                            // inside the board.
                            canvas.drawText(String.valueOf(r + 1), (float) bounds.left, (float) bounds.bottom, this.coordinatePaint);
                        } else {
                            // Wide frame: x is a quarter square from the view's left edge, inside
                            // the frame; y is the square's vertical middle plus half the text
                            // size.
                            canvas.drawText(String.valueOf(r + 1), (float) ((bounds.right - bounds.left) / 4), (float) ((bounds.top + ((bounds.bottom - bounds.top) / 2)) + (coordTextSize / 2)), this.coordinatePaint);
                        }
                    } else if ((!this.flipped && r == rankLast && c > 0) || (this.flipped && r == rankLast && c < 7)) {
                        if (this.boardMargin <= (this.viewWidth / 8) / 3) {
                            // (char) (c + 97) turns file 0 into 'a' and file 7 into 'h'.
                            canvas.drawText(String.valueOf((char) (c + 97)), (float) bounds.left, (float) bounds.bottom, this.coordinatePaint);
                        } else {
                            // Wide frame: the letter is centred under the square, a quarter square
                            // below its bottom edge.
                            canvas.drawText(String.valueOf((char) (c + 97)), (float) (bounds.left + ((bounds.right - bounds.left) / 2)), (float) ((bounds.bottom + ((bounds.bottom - bounds.top) / 4)) + (coordTextSize / 2)), this.coordinatePaint);
                        }
                    } else if (r == rankLast && c == rankLast) {
                        // Corner square: a narrow frame shows one combined label, "a1" or "h8"
                        // when flipped; a wide frame draws both labels at their usual frame
                        // positions.
                        if (this.boardMargin <= (this.viewWidth / 8) / 3) {
                            if (this.flipped) {
                                canvas.drawText("h8", (float) bounds.left, (float) bounds.bottom, this.coordinatePaint);
                            } else {
                                canvas.drawText("a1", (float) bounds.left, (float) bounds.bottom, this.coordinatePaint);
                            }
                        } else {
                            canvas.drawText(String.valueOf(r + 1), (float) ((bounds.right - bounds.left) / 4), (float) ((bounds.top + ((bounds.bottom - bounds.top) / 2)) + (coordTextSize / 2)), this.coordinatePaint);
                            canvas.drawText(String.valueOf((char) (c + 97)), (float) (bounds.left + ((bounds.right - bounds.left) / 2)), (float) ((bounds.bottom + ((bounds.bottom - bounds.top) / 4)) + (coordTextSize / 2)), this.coordinatePaint);
                        }
                    }
                }
            }
        }
        // The principal arrow needs all four square fields set and guideType above 1. It is drawn
        // for type 4 outside state 1, and for types above 4 only in state 0.
        if (this.selectedFile != -1 && this.selectedRank != -1 && this.targetFile != -1 && this.targetRank != -1 && this.guideType > 1
                && ((this.guideType == 4 && this.interactionState != 1) || (this.guideType > 4 && this.interactionState == 0))) {
            this.selectionStart.x = columnCenterX(this.selectedFile) + this.boardMargin;
            // columnCenterX on 7 - rank gives the same value rowCenterY would, because both take
            // the same formula and offsetX and offsetY are both 0.
            this.selectionStart.y = columnCenterX(7 - this.selectedRank) + this.boardMargin;
            this.selectionEnd.x = columnCenterX(this.targetFile) + this.boardMargin;
            this.selectionEnd.y = rowCenterY(7 - this.targetRank) + this.boardMargin;
            this.principalArrowPathA.reset();
            this.principalArrowPathB.reset();
            this.principalArrowPathA.moveTo((float) this.selectionStart.x, (float) this.selectionStart.y);
            // The shaft ends at the midpoint of the head's base rather than at the square centre,
            // so the wide stroke stops where the head begins.
            this.arrowTip = computeArrowTip(this.selectionEnd, this.selectionStart);
            this.principalArrowPathA.lineTo((float) this.arrowTip.x, (float) this.arrowTip.y);
            canvas.drawPath(this.principalArrowPathA, this.arrowStrokePaint);
            drawPrincipalArrowHead(canvas, this.selectionEnd, this.selectionStart);
        }
        int i2;
        // Opening paths are discarded on every frame and rebuilt from openingMoves, so they always
        // match the current orientation and square size.
        for (i2 = 0; i2 < this.openingLinePaths.size(); i2++) {
            this.openingLinePaths.get(i2).reset();
        }
        for (i2 = 0; i2 < this.openingHeadPaths.size(); i2++) {
            this.openingHeadPaths.get(i2).reset();
        }
        this.openingLinePaths.clear();
        this.openingHeadPaths.clear();
        if (this.openingMoves.size() > 0) {
            for (int i3 = 0; i3 < this.openingMoves.size(); i3++) {
                String move = (String) this.openingMoves.get(i3);
                // Strings are "startRow,startCol,endRow,endCol"; a string with fewer than four
                // integer fields throws here.
                this.variantStartRow = Integer.parseInt(move.split(",")[0]);
                this.variantStartCol = Integer.parseInt(move.split(",")[1]);
                this.variantEndRow = Integer.parseInt(move.split(",")[2]);
                this.variantEndCol = Integer.parseInt(move.split(",")[3]);
                // The first opening move gets alpha 178 and the second 102. Later moves keep 102
                // because the paint is not touched again.
                if (i3 == 0) {
                    int opacity = Color.argb(178, Color.red(this.openingColor), Color.green(this.openingColor), Color.blue(this.openingColor));
                    this.openingStrokePaint.setColor(opacity);
                    this.openingFillPaint.setColor(opacity);
                } else if (i3 == 1) {
                    int opacity = Color.argb(102, Color.red(this.openingColor), Color.green(this.openingColor), Color.blue(this.openingColor));
                    this.openingStrokePaint.setColor(opacity);
                    this.openingFillPaint.setColor(opacity);
                }
                // Example with 100 px squares, margin 0, unflipped: "6,4,4,4" gives start (450,
                // 150) and end (450, 350).
                this.variantStart.x = columnCenterX(this.variantStartCol) + this.boardMargin;
                this.variantStart.y = columnCenterX(7 - this.variantStartRow) + this.boardMargin;
                this.variantEnd.x = columnCenterX(this.variantEndCol) + this.boardMargin;
                this.variantEnd.y = rowCenterY(7 - this.variantEndRow) + this.boardMargin;
                this.arrowPath = new Path();
                this.arrowPath.moveTo((float) this.variantStart.x, (float) this.variantStart.y);
                this.arrowTip = computeArrowTip(this.variantEnd, this.variantStart);
                this.arrowPath.lineTo((float) this.arrowTip.x, (float) this.arrowTip.y);
                this.openingLinePaths.add(this.arrowPath);
                canvas.drawPath(this.arrowPath, this.openingStrokePaint);
                // The head path is added before drawVariantArrowHead, which fetches it by index
                // i3.
                this.openingHeadPaths.add(new Path());
                drawVariantArrowHead(canvas, this.variantEnd, this.variantStart, i3);
            }
        }
        // Analysis arrows reuse preallocated slots: all arrowCount slots are reset, then the first
        // arrowsToDraw moves are redrawn, so both path lists need at least that many entries.
        if (this.analysisMoves.size() > 0) {
            for (int i4 = 0; i4 < this.arrowCount; i4++) {
                this.analysisLinePaths.get(i4).reset();
                this.analysisHeadPaths.get(i4).reset();
            }
            int size = this.analysisMoves.size();
            for (int i5 = 0; i5 < this.arrowsToDraw; i5++) {
                // With fewer moves than arrowsToDraw, the extra slots stay empty; empty move
                // strings are skipped as well.
                if (size > i5) {
                    String move = (String) this.analysisMoves.get(i5);
                    if (!move.equals("")) {
                        this.arrowStartRow = Integer.parseInt(move.split(",")[0]);
                        this.arrowStartCol = Integer.parseInt(move.split(",")[1]);
                        this.arrowEndRow = Integer.parseInt(move.split(",")[2]);
                        this.arrowEndCol = Integer.parseInt(move.split(",")[3]);
                        // The top engine line is drawn at alpha 178 and every other line at 102.
                        if (i5 == 0) {
                            int opacity = Color.argb(178, Color.red(this.analysisColor), Color.green(this.analysisColor), Color.blue(this.analysisColor));
                            this.analysisStrokePaint.setColor(opacity);
                            this.analysisFillPaint.setColor(opacity);
                        } else if (i5 > 0) {
                            int opacity = Color.argb(102, Color.red(this.analysisColor), Color.green(this.analysisColor), Color.blue(this.analysisColor));
                            this.analysisStrokePaint.setColor(opacity);
                            this.analysisFillPaint.setColor(opacity);
                        }
                        this.analysisStart.x = columnCenterX(this.arrowStartCol) + this.boardMargin;
                        this.analysisStart.y = columnCenterX(7 - this.arrowStartRow) + this.boardMargin;
                        this.analysisEnd.x = columnCenterX(this.arrowEndCol) + this.boardMargin;
                        this.analysisEnd.y = rowCenterY(7 - this.arrowEndRow) + this.boardMargin;
                        this.analysisLinePaths.get(i5).moveTo((float) this.analysisStart.x, (float) this.analysisStart.y);
                        this.arrowTip = computeArrowTip(this.analysisEnd, this.analysisStart);
                        this.analysisLinePaths.get(i5).lineTo((float) this.arrowTip.x, (float) this.arrowTip.y);
                        canvas.drawPath(this.analysisLinePaths.get(i5), this.analysisStrokePaint);
                        drawAnalysisArrowHead(canvas, this.analysisEnd, this.analysisStart, i5);
                    }
                }
            }
        }
        // Flags are lowered after the frame, so a setter called later raises them again.
        this.drawnOnce = false;
        this.analysisDirty = false;
        this.variantDirty = false;
        this.openingDirty = false;
    }

    /**
     * Frame width in pixels; it takes effect on the next onDraw, which rounds odd values down.
     */
    public final void setTamMarco(int size) {
        this.boardMargin = size;
    }

    /**
     * Rounds half away from zero: -2.5 gives -3 where Math.round would give -2, and positive
     * values behave like Math.round.
     */
    private static int roundSymmetric(float x) {
        boolean negative = false;
        if (x < 0.0f) {
            x = -x;
            negative = true;
        }
        int i = Math.round(x);
        return negative ? -i : i;
    }

    /**
     * Returns the point where the arrow line ends: the middle of the base of the arrow head.
     */
    private Point computeArrowTip(Point target, Point source) {
        // atan2 of the target-minus-source vector gives the shaft direction; screen y grows
        // downward, and the formulas below use the angle unchanged.
        float dy = target.y - source.y;
        float baseAngle = (float) Math.atan2(dy, (float) (target.x - source.x));
        float angle = (float) (baseAngle + this.arrowHeadAngle);

        // Corners of the arrow head
        float headX1 = 0f, headY1 = 0f, headX2 = 0f, headY2 = 0f;

        // Pass 0 uses the base angle plus the head angle, pass 1 the base angle minus it; each
        // corner lies arrowTipSize back from the target.
        for (int k = 0; k < 2; k++) {
            headX2 = (float) (target.x - this.arrowTipSize * Math.cos(angle));
            float headY = (float) (target.y - this.arrowTipSize * Math.sin(angle));

            if (k == 0) {
                headX1 = headX2;
                headY1 = headY;
            } else {
                headY2 = headY;
            }

            angle = (float) (baseAngle - this.arrowHeadAngle);
        }
        // The corners' midpoint lies arrowTipSize times cos 30° back along the shaft. With tip
        // size 30 and an arrow from (0,0) to (100,0), the corners are (74.02, ±15), so the
        // midpoint (74.02, 0) becomes (74, 0).
        float midX = (headX1 + headX2) / 2.0f;
        float midY = (headY1 + headY2) / 2.0f;

        int tipX = roundSymmetric(midX);
        int tipY = roundSymmetric(midY);

        return new Point(tipX, tipY);
    }

    /**
     * Builds the head triangle in analysisHeadPaths slot index and fills it with
     * analysisFillPaint. The slot must already exist, and onDraw resets it first so contours do
     * not pile up.
     */
    private void drawAnalysisArrowHead(Canvas canvas, Point target, Point source, int index) {
        float dy = target.y - source.y;
        float baseAngle = (float) Math.atan2(dy, (float) (target.x - source.x));
        float angle = (float) (baseAngle + this.arrowHeadAngle);
        float x1 = 0.0f;
        float x0 = 0.0f;
        float y0 = 0.0f;
        float y1 = 0.0f;
        // Computes both corners as computeArrowTip does; each pass adds a segment from the target
        // to one corner.
        for (int i = 0; i < 2; i++) {
            x1 = (float) (target.x - this.arrowTipSize * Math.cos(angle));
            float y = (float) (target.y - this.arrowTipSize * Math.sin(angle));
            if (i == 0) {
                x0 = x1;
                y0 = y;
            } else {
                y1 = y;
            }
            this.analysisHeadPaths.get(index).moveTo((float) target.x, (float) target.y);
            this.analysisHeadPaths.get(index).lineTo(x1, y);
            angle = (float) (baseAngle - this.arrowHeadAngle);
        }
        // The second contour runs target → second corner → first corner, enclosing the filled
        // triangle. The first contour is a lone segment with no area, and the final moveTo opens
        // an empty contour that close leaves empty.
        this.analysisHeadPaths.get(index).lineTo(x0, y0);
        this.analysisHeadPaths.get(index).moveTo(x1, y1);
        this.analysisHeadPaths.get(index).close();
        canvas.drawPath(this.analysisHeadPaths.get(index), this.analysisFillPaint);
    }

    /**
     * Same geometry as the analysis head, used for opening arrows: it writes into openingHeadPaths
     * at index and fills with openingFillPaint.
     */
    private void drawVariantArrowHead(Canvas canvas, Point target, Point source, int index) {
        float dy = target.y - source.y;
        float baseAngle = (float) Math.atan2(dy, (float) (target.x - source.x));
        float angle = (float) (baseAngle + this.arrowHeadAngle);
        float x1 = 0.0f;
        float x0 = 0.0f;
        float y0 = 0.0f;
        float y1 = 0.0f;
        for (int i = 0; i < 2; i++) {
            x1 = (float) (target.x - this.arrowTipSize * Math.cos(angle));
            float y = (float) (target.y - this.arrowTipSize * Math.sin(angle));
            if (i == 0) {
                x0 = x1;
                y0 = y;
            } else {
                y1 = y;
            }
            this.openingHeadPaths.get(index).moveTo((float) target.x, (float) target.y);
            this.openingHeadPaths.get(index).lineTo(x1, y);
            angle = (float) (baseAngle - this.arrowHeadAngle);
        }
        this.openingHeadPaths.get(index).lineTo(x0, y0);
        this.openingHeadPaths.get(index).moveTo(x1, y1);
        this.openingHeadPaths.get(index).close();
        canvas.drawPath(this.openingHeadPaths.get(index), this.openingFillPaint);
    }

    /**
     * Same geometry for the principal arrow; it writes into principalArrowPathB, which onDraw
     * resets just before.
     */
    private void drawPrincipalArrowHead(Canvas canvas, Point target, Point source) {
        float dy = target.y - source.y;
        float baseAngle = (float) Math.atan2(dy, (float) (target.x - source.x));
        float angle = (float) (baseAngle + this.arrowHeadAngle);
        float x1 = 0.0f;
        float x0 = 0.0f;
        float y0 = 0.0f;
        float y1 = 0.0f;
        for (int i = 0; i < 2; i++) {
            x1 = (float) (target.x - this.arrowTipSize * Math.cos(angle));
            float y = (float) (target.y - this.arrowTipSize * Math.sin(angle));
            if (i == 0) {
                x0 = x1;
                y0 = y;
            } else {
                y1 = y;
            }
            this.principalArrowPathB.moveTo((float) target.x, (float) target.y);
            this.principalArrowPathB.lineTo(x1, y);
            angle = (float) (baseAngle - this.arrowHeadAngle);
        }
        this.principalArrowPathB.lineTo(x0, y0);
        this.principalArrowPathB.moveTo(x1, y1);
        this.principalArrowPathB.close();
        canvas.drawPath(this.principalArrowPathB, this.arrowFillPaint);
    }

    /**
     * Handle touch input:
     * - In edit mode, touching a square toggles the piece on it
     * - Touch a piece to select it
     * - Touch a target square to try the move
     *
     * @param event the MotionEvent
     * @return true if the event was handled
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Coordinates are truncated to whole pixels for BoardTile.contains.
        int touchX = (int) event.getX();
        int touchY = (int) event.getY();
        boolean consumed;
        // Only ACTION_DOWN is handled; other actions return false.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            consumed = false;
        } else if (this.activity.tournamentOnly && !this.activity.tournamentRunning) {
            this.activity.showMessage("only tournament/solo torneo", true);
            consumed = true;
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Scans the tiles for the one under the finger, using the bounds assigned in
                // onDraw.
                for (int col = 0; col < 8; col++) {
                    for (int row = 0; row < 8; row++) {
                        if (this.squares[col][row] != null) {
                            BoardTile sq = this.squares[col][row];
                            if (sq.contains(touchX, touchY) && sq.contains(touchX, touchY)) {
                                if (this.editMode) {
                                    // Edit mode: put or remove the chosen piece on the touched square
                                    PrincipalActivity act = this.activity;
                                    // Edit mode works on editorFen: it is swapped into currentFen
                                    // so loadBoardFromFen fills act.board from it, and currentFen
                                    // is restored before returning.
                                    String tempFen = act.currentFen;
                                    act.currentFen = act.editorFen;
                                    act.loadBoardFromFen();
                                    // act.board rows run opposite to the view's rank index: rank 0
                                    // is board row 7.
                                    int engineRow = 7 - row;
                                    String newPiece = act.editorPiece;
                                    // "v" marks an empty square. Touching a piece makes it the
                                    // editor piece and empties the square; touching an empty
                                    // square places the editor piece there.
                                    if (!act.board[engineRow][col].equals("v")) {
                                        if (act.editorPiece != act.board[engineRow][col]) {
                                            act.editorPiece = act.board[engineRow][col];
                                            act.refreshPiecePalette(-1, -1);
                                        }
                                        newPiece = "v";
                                    }
                                    act.board[engineRow][col] = newPiece;
                                    // Side to move (field 1) and move number (field 5) are saved
                                    // from the edited FEN and written back into the string
                                    // updateFenFromBoard produces.
                                    String[] fenFields = act.currentFen.split(" ");
                                    String sideToMove = fenFields[1];
                                    String moveNumber = fenFields[5];
                                    act.updateFenFromBoard();
                                    String[] newFields = act.currentFen.split(" ");
                                    newFields[1] = sideToMove;
                                    newFields[5] = moveNumber;
                                    // Arrays.toString gives "[a, b, c]"; dropping the commas
                                    // yields "[a b c]", and the substring strips the brackets,
                                    // leaving "a b c".
                                    String joined = Arrays.toString(newFields).replace(",", "");
                                    act.currentFen = joined.substring(1, joined.length() - 1);
                                    // Redraws from the edited board before currentFen is restored.
                                    act.boardView.setBoardPieces(act.board);
                                    act.boardView.invalidate();
                                    act.editorFen = act.currentFen;
                                    act.currentFen = tempFen;
                                    return true;
                                }
                                if (this.variantMoves.size() > 0) {
                                    int n = 0;
                                    int found = 0;
                                    while (n < this.variantMoves.size() && found == 0) {
                                        String[] parts = ((String) this.variantMoves.get(n)).split(",");
                                        if (Integer.valueOf(parts[0]).intValue() == row && Integer.valueOf(parts[1]).intValue() == col
                                                || Integer.valueOf(parts[2]).intValue() == row && Integer.valueOf(parts[3]).intValue() == col) {
                                            found = 1;
                                            continue;
                                        }
                                        n++;
                                    }
                                }
                                // State 1 means a piece is held, so this tap is a cancel, a
                                // reselection or a move attempt. States 0 and 2 go to the
                                // selection branch below.
                                if (this.interactionState != 0 && this.interactionState != 2) {
                                    if (this.interactionState == 1) {
                                        // Touching the held piece again clears the hints and its
                                        // frame and returns to state 0.
                                        if (col == this.selectedFile && row == this.selectedRank) {
                                            // Touching the selected piece again cancels the selection
                                            this.interactionState = 0;
                                            clearLegalHighlights();
                                            this.squares[this.selectedFile][this.selectedRank].selected = false;
                                            this.selectedFile = -1;
                                            this.selectedRank = -1;
                                            invalidate();
                                        } else {
                                            if (row < 0 || row > 7 && col < 0 || col > 7 && this.selectedRank < 0
                                                    || this.selectedRank > 7 && this.selectedFile < 0 || this.selectedFile > 7) {
                                                return true;
                                            }
                                            // Touching another piece of the same colour (both
                                            // uppercase or both lowercase) moves the selection
                                            // there instead of attempting a capture.
                                            if ("KQRBNP".indexOf(this.boardPieces[row][col]) >= 0
                                                    && "KQRBNP".indexOf(this.boardPieces[this.selectedRank][this.selectedFile]) >= 0
                                                    || "kqrbnp".indexOf(this.boardPieces[row][col]) >= 0
                                                    && "kqrbnp".indexOf(this.boardPieces[this.selectedRank][this.selectedFile]) >= 0) {
                                                // Reemplazar selección anterior por nueva pieza
                                                clearLegalHighlights();
                                                this.squares[this.selectedFile][this.selectedRank].selected = false;
                                                this.selectedFile = col;
                                                this.selectedRank = row;
                                                this.interactionState = 1;
                                                this.squares[this.selectedFile][this.selectedRank].selected = true;
                                                if (this.showHints) {
                                                    computeLegalTargets(row, col);
                                                }
                                                invalidate();
                                            } else {
                                                // Any other square is treated as the target. The
                                                // activity validates and plays the move; on success
                                                // the hints are cleared, the target is framed and
                                                // afterMove runs. On failure the piece stays held in
                                                // state 1.
                                                this.targetFile = col;
                                                this.targetRank = row;
                                                this.interactionState = 2;
                                                String pieza = this.boardPieces[this.selectedRank][this.selectedFile];
                                                if (this.activity.tryMove(pieza, this.selectedRank, this.selectedFile, this.targetRank, this.targetFile)) {
                                                    clearLegalHighlights();
                                                    this.squares[this.targetFile][this.targetRank].selected = true;
                                                    this.activity.afterMove();
                                                } else {
                                                    this.targetFile = -1;
                                                    this.targetRank = -1;
                                                    this.interactionState = 1;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // States 0 and 2: the tap picks up a piece, and empty squares
                                    // ("v") are ignored.
                                    String pieza = this.boardPieces[row][col];
                                    if (pieza.equals("v")) {
                                        return true;
                                    }
                                    PrincipalActivity act = this.activity;
                                    int mover;
                                    // Picking up a piece is refused while the position has
                                    // comments or NAGs; a message explains why.
                                    if (!act.commentsText.equals("")) {
                                        act.showMessage(act.getString(R.string.rec_no_editar_con_coments), true);
                                        mover = 0;
                                    } else if (act.nagList.size() > 0) {
                                        act.showMessage(act.getString(R.string.rec_no_editar_con_nags), true);
                                        mover = 0;
                                    } else {
                                        // Side to move comes from FEN field 1. The XOR is true
                                        // when piece colour and turn disagree: a white piece on
                                        // Black's turn, or any other piece on White's turn.
                                        act.sideToMove = act.currentFen.split(" ")[1];
                                        boolean whiteTurn = act.sideToMove.equals("w");
                                        if (act.whitePieces.indexOf(pieza) >= 0 ^ whiteTurn) {
                                            String turnMessage = act.sideToMove.equals("w")
                                                    ? act.getString(R.string.rec_turno_blancas)
                                                    : act.getString(R.string.rec_turno_negras);
                                            if (act.showToasts) {
                                                Toast.makeText(act, turnMessage, Toast.LENGTH_SHORT).show();
                                            }
                                            mover = 0;
                                        } else {
                                            // A manual move interrupts autoplay and replay.
                                            if (act.autoPlayActive || act.replayActive) {
                                                act.replayActive = false;
                                                act.autoPlayActive = false;
                                                act.stopAutoplay();
                                            }
                                            // A game between two engines is stopped entirely.
                                            if (act.engineGameActive && act.whiteEngineOn && act.blackEngineOn && !act.gameFinished) {
                                                act.engineReply = false;
                                                act.engineGameActive = false;
                                                act.updateEngineGameState(false);
                                            }
                                            // In a human-versus-engine game, play stops only if
                                            // the engine is the side to move.
                                            if (act.engineGameActive && (act.whiteEngineOn || act.blackEngineOn) && !act.gameFinished) {
                                                act.engineReply = false;
                                                if (act.currentFen.split(" ")[1].equals(act.engineSide)) {
                                                    act.engineGameActive = false;
                                                    act.updateEngineGameState(false);
                                                }
                                            }
                                            // Every running engine is stopped, its reader ended,
                                            // its pending output cleared and its task cancelled
                                            // before the human moves.
                                            if (act.whiteEngineOn || act.blackEngineOn || act.analysisEngineOn) {
                                                if (act.analysisEngineOn) {
                                                    act.thirdEngine.stop();
                                                    PrincipalActivity.endReader(act.thirdEngine);
                                                }
                                                if (act.whiteEngineOn) {
                                                    act.firstEngine.stop();
                                                    PrincipalActivity.endReader(act.firstEngine);
                                                }
                                                if (act.blackEngineOn) {
                                                    act.secondEngine.stop();
                                                    PrincipalActivity.endReader(act.secondEngine);
                                                }
                                                act.engineThinking = false;
                                                act.engineLines.clear();
                                                act.engineLine = "";
                                                if (act.whiteEngineTask != null) {
                                                    act.whiteEngineTask.cancel(true);
                                                }
                                                if (act.blackEngineTask != null) {
                                                    act.blackEngineTask.cancel(true);
                                                }
                                                if (act.analysisTask != null) {
                                                    act.analysisTask.cancel(true);
                                                }
                                            }
                                            // If the engine game is still active, an engine reply
                                            // is expected after the human move.
                                            if (act.engineGameActive) {
                                                act.engineReply = true;
                                            }
                                            // Stale analysis text and arrows are removed unless
                                            // analysis is locked.
                                            if (act.analysisShown && !act.analysisLocked) {
                                                act.analysisView.setText("");
                                                act.analysisText = "";
                                                act.boardView.clearAnalysisArrows();
                                                act.boardView.invalidate();
                                            }
                                            if (act.bookArrowsShown) {
                                                act.boardView.clearOpeningArrows();
                                            }
                                            String[] lastParts;
                                            // Entries in moves are "|"-separated with the FEN in
                                            // field 1; an entry with no "|" makes the code use the
                                            // one before it.
                                            if (act.moves.get(act.moves.size() - 1).split("\\|").length == 1) {
                                                lastParts = act.moves.get(act.moves.size() - 2).split("\\|");
                                            } else {
                                                lastParts = act.moves.get(act.moves.size() - 1).split("\\|");
                                            }
                                            // A game note is added when the stored FEN differs
                                            // from the current one, or when it matches but
                                            // positionChanged is set.
                                            if (act.gameNotesEnabled && !act.gameNotesPaused && (!lastParts[1].equals(act.currentFen) || lastParts[1].equals(act.currentFen) && act.positionChanged)) {
                                                act.addGameNote(act.getString(R.string.rec_durante_esta_partida) + "\n");
                                            }
                                            act.statusView.setTextColor(act.statusColor);
                                            act.infoView.setText("");
                                            act.infoShown = false;
                                            mover = 1;
                                        }
                                    }
                                    // Refusals consume the tap without changing the selection.
                                    if (mover == 0) {
                                        return true;
                                    }
                                    // Old source and target frames are cleared before the new
                                    // selection is marked.
                                    if (this.selectedFile != -1 && this.selectedRank != -1) {
                                        this.squares[this.selectedFile][this.selectedRank].selected = false;
                                    }
                                    if (this.targetFile != -1 && this.targetRank != -1) {
                                        this.squares[this.targetFile][this.targetRank].selected = false;
                                    }
                                    this.selectedFile = col;
                                    this.selectedRank = row;
                                    this.interactionState = 1;
                                    this.squares[this.selectedFile][this.selectedRank].selected = true;
                                    // computeLegalTargets marks the hint squares that onDraw
                                    // frames.
                                    if (this.showHints) {
                                        computeLegalTargets(row, col);
                                    }
                                    invalidate();
                                }
                            }
                        }
                    }
                }
            }
            consumed = true;
        }
        return consumed;
    }

    /**
     * Left edge of a file: with 100 px squares, file 2 starts at 200 unflipped and at 500 flipped.
     */
    private int columnX(int col) {
        return this.offsetX + (this.squareSize * (this.flipped ? 7 - col : col));
    }

    /**
     * Centre of a file: file 2 gives 250 unflipped and 550 flipped.
     */
    private int columnCenterX(int col) {
        return (this.offsetX + (this.squareSize * (this.flipped ? 7 - col : col))) + (this.squareSize / 2);
    }

    /**
     * Top edge of a rank: unflipped, rank 0 is at the bottom (700 with 100 px squares); flipped,
     * it is at 0.
     */
    private int rowY(int row) {
        return this.offsetY + (this.squareSize * (this.flipped ? row : 7 - row));
    }

    /**
     * Runs in the opposite direction to rowY, so callers pass 7 - row. Unflipped, row 3 gives 350;
     * flipped, it gives 450.
     */
    private int rowCenterY(int row) {
        return (this.offsetY + (this.squareSize * (this.flipped ? 7 - row : row))) + (this.squareSize / 2);
    }

    /**
     * Index 0 is White's back rank, 1 White's pawns, 6 Black's pawns and 7 Black's back rank; all
     * other entries are "v".
     */
    public final void setInitialPosition() {
        for (int i = 0; i < 8; i++) {
            for (int i2 = 0; i2 < 8; i2++) {
                if (i == 1) {
                    this.boardPieces[i][i2] = "P";
                } else if (i == 6) {
                    this.boardPieces[i][i2] = "p";
                } else if (i == 0) {
                    // Files a to h hold R N B Q K B N R.
                    switch (i2) {
                        case 0:
                            this.boardPieces[i][i2] = "R";
                            break;
                        case 1:
                            this.boardPieces[i][i2] = "N";
                            break;
                        case 2:
                            this.boardPieces[i][i2] = "B";
                            break;
                        case 3:
                            this.boardPieces[i][i2] = "Q";
                            break;
                        case 4:
                            this.boardPieces[i][i2] = "K";
                            break;
                        case 5:
                            this.boardPieces[i][i2] = "B";
                            break;
                        case 6:
                            this.boardPieces[i][i2] = "N";
                            break;
                        case 7:
                            this.boardPieces[i][i2] = "R";
                            break;
                        default:
                            break;
                    }
                } else if (i == 7) {
                    switch (i2) {
                        case 0:
                            this.boardPieces[i][i2] = "r";
                            break;
                        case 1:
                            this.boardPieces[i][i2] = "n";
                            break;
                        case 2:
                            this.boardPieces[i][i2] = "b";
                            break;
                        case 3:
                            this.boardPieces[i][i2] = "q";
                            break;
                        case 4:
                            this.boardPieces[i][i2] = "k";
                            break;
                        case 5:
                            this.boardPieces[i][i2] = "b";
                            break;
                        case 6:
                            this.boardPieces[i][i2] = "n";
                            break;
                        case 7:
                            this.boardPieces[i][i2] = "r";
                            break;
                        default:
                            break;
                    }
                } else {
                    this.boardPieces[i][i2] = "v";
                }
            }
        }
    }

    /**
     * Marks a move supplied from outside, with rows in act.board order converted by 7 - row; for
     * example, fromRow 6 and toRow 4 give ranks 1 and 3. Setting state 0 makes onDraw apply the
     * state-0 frame rules and possibly draw the principal arrow.
     */
    public final void setHighlightedMove(int fromRow, int fromCol, int toRow, int toCol) {
        clearHighlight();
        this.selectedRank = 7 - fromRow;
        this.selectedFile = fromCol;
        this.targetRank = 7 - toRow;
        this.targetFile = toCol;
        // The -1 guards skip marking when a coordinate resolves to -1.
        if (!(this.selectedRank == -1 || this.selectedFile == -1)) {
            this.squares[this.selectedFile][this.selectedRank].selected = true;
        }
        if (!(this.targetRank == -1 || this.targetFile == -1)) {
            this.squares[this.targetFile][this.targetRank].selected = true;
        }
        this.interactionState = 0;
        invalidate();
    }

    /**
     * An empty list is ignored, so earlier arrows stay until clearAnalysisArrows is called.
     */
    public final void setAnalysisArrows(ArrayList moves) {
        if (moves.size() > 0) {
            this.analysisMoves.clear();
            this.analysisMovesCopy.clear();
            for (int i = 0; i < moves.size(); i++) {
                this.analysisMoves.add((String) moves.get(i));
                this.analysisMovesCopy.add((String) moves.get(i));
            }
            this.analysisDirty = true;
            invalidate();
        }
    }

    /**
     * Unlike analysis arrows, an empty list here clears the variant moves.
     */
    public final void setVariantArrows(ArrayList moves) {
        this.variantMoves.clear();
        this.variantMovesCopy.clear();
        for (int i = 0; i < moves.size(); i++) {
            this.variantMoves.add((String) moves.get(i));
            this.variantMovesCopy.add((String) moves.get(i));
        }
        this.variantCount = this.variantMoves.size();
        this.variantDirty = true;
        invalidate();
    }

    /**
     * Old opening paths are reset and dropped; onDraw rebuilds them from the copied strings.
     */
    public final void setOpeningArrows(ArrayList moves) {
        int i2;
        for (i2 = 0; i2 < this.openingLinePaths.size(); i2++) {
            this.openingLinePaths.get(i2).reset();
        }
        for (i2 = 0; i2 < this.openingHeadPaths.size(); i2++) {
            this.openingHeadPaths.get(i2).reset();
        }
        this.openingLinePaths.clear();
        this.openingHeadPaths.clear();
        this.openingMoves.clear();
        this.openingMovesCopy.clear();
        for (i2 = 0; i2 < moves.size(); i2++) {
            this.openingMoves.add((String) moves.get(i2));
            this.openingMovesCopy.add((String) moves.get(i2));
        }
        this.openingCount = this.openingMoves.size();
        this.openingDirty = true;
        invalidate();
    }

    /**
     * Copies with the row order reversed, so pieces[7] becomes boardPieces[0]; the strings are
     * shared, but the caller's array is not kept.
     */
    public final void setBoardPieces(String[][] pieces) {
        for (int i = 0; i < 8; i++) {
            for (int i2 = 0; i2 < 8; i2++) {
                this.boardPieces[i][i2] = pieces[7 - i][i2];
            }
        }
    }

    /**
     * Switches to plain colours; any decoded textures stay loaded but go unused while boardTexture
     * is -1.
     */
    public final void setBoardColors(int light, int dark, int orientation) {
        this.lightColor = light;
        this.darkColor = dark;
        this.boardMode = orientation;
        this.boardTexture = -1;
    }

    /**
     * Maps a texture type to a dark/light drawable pair and builds repeat-tiled drawables for
     * onDraw.
     */
    public final void setBoardTexture(int textureType, int orientation) {
        this.boardTexture = textureType;
        this.boardMode = orientation;
        switch (textureType) {
            case -1:
                this.textureResA = -1;
                this.textureResB = -1;
                break;
            case 7:
                this.textureResA = R.drawable.melamine_wood_001_96_oscura2;
                this.textureResB = R.drawable.melamine_wood_001_96_clara2;
                break;
            case 8:
                this.textureResA = R.drawable.tileable_marble_floor16_96;
                this.textureResB = R.drawable.tileable_marble_floor16_96_clara;
                break;
            case 9:
                this.textureResA = R.drawable.green_grass_ground_land_dirt_aerial_top_96_oscura;
                this.textureResB = R.drawable.green_grass_ground_land_dirt_aerial_top_96_clara;
                break;
            case 10:
                this.textureResA = R.drawable.wall_27_azuloscuro_96;
                this.textureResB = R.drawable.wall_27_azulclaro_96;
                break;
            default:
                this.textureResA = -1;
                this.textureResB = -1;
                break;
        }
        // Modes above 1 other than 2 use the dark texture as base A and the light one as overlay
        // B; all other modes swap them.
        if (textureType >= 0) {
            if (this.boardMode != 2 && this.boardMode > 1) {
                this.boardBitmapA = BitmapFactory.decodeResource(getResources(), this.textureResA);
            } else {
                this.boardBitmapA = BitmapFactory.decodeResource(getResources(), this.textureResB);
            }
            this.boardDrawableA = new BitmapDrawable(getResources(), this.boardBitmapA);
            this.boardDrawableA.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            if (this.boardMode != 2 && this.boardMode > 1) {
                this.boardBitmapB = BitmapFactory.decodeResource(getResources(), this.textureResB);
            } else {
                this.boardBitmapB = BitmapFactory.decodeResource(getResources(), this.textureResA);
            }
            this.boardDrawableB = new BitmapDrawable(getResources(), this.boardBitmapB);
            this.boardDrawableB.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
    }

    /**
     * Marks the squares the piece at (row, col) can legally move to.
     */
    private void computeLegalTargets(int row, int col) {
        int i2;
        this.legalMoves.clear();
        PrincipalActivity act = this.activity;
        String fen = act.currentFen;
        // FEN fields 1 to 3 (side, castling, en passant) go to generateMoves together with the
        // board row 7 - row.
        String sideToMove = fen.split(" ")[1];
        ArrayList candidates = act.generateMoves(sideToMove, fen.split(" ")[2], fen.split(" ")[3], 7 - row, col);
        ArrayList legal = new ArrayList();
        if (act.sideToMove.equals("w")) {
            act.locateKing("K");
        } else {
            act.locateKing("k");
        }
        act.findCheckers().size();
        act.sideToMove = sideToMove;
        for (i2 = 0; i2 < candidates.size(); i2++) {
            String candidate = (String) candidates.get(i2);
            // "e2e4" gives fromCol 4, fromRow 8 - 2 = 6, toCol 4 and toRow 4 in act.board
            // coordinates.
            int fromCol = act.fileLetters.indexOf(String.valueOf(candidate.charAt(0)));
            int fromRow = 7 - Integer.valueOf(String.valueOf(candidate.charAt(1))).intValue() + 1;
            int toCol = act.fileLetters.indexOf(String.valueOf(candidate.charAt(2)));
            int toRow = 7 - Integer.valueOf(String.valueOf(candidate.charAt(3))).intValue() + 1;
            // Play the move on the board, test whether the own king is attacked, then undo it
            String captured = act.board[toRow][toCol];
            // Plays the candidate on act.board, keeping the captured string so the undo below
            // restores the square.
            act.board[toRow][toCol] = act.board[fromRow][fromCol];
            act.board[fromRow][fromCol] = "v";
            String backupSide = act.sideToMove;
            // Locates the mover's king and hands the turn to the opponent before findCheckers; an
            // empty result keeps the candidate as legal.
            if (act.sideToMove.equals("w")) {
                act.locateKing("K");
                act.sideToMove = "b";
            } else {
                act.locateKing("k");
                act.sideToMove = "w";
            }
            if (act.findCheckers().size() == 0) {
                legal.add(candidate);
            }
            // Undo restores both squares and sideToMove, leaving act.board as it was before the
            // candidate.
            act.board[fromRow][fromCol] = act.board[toRow][toCol];
            act.board[toRow][toCol] = captured;
            act.sideToMove = backupSide;
        }
        // Replaces the list, so clearLegalHighlights later unmarks only this piece's targets.
        this.legalMoves = legal;
        for (i2 = 0; i2 < this.legalMoves.size(); i2++) {
            // The target square's letter and digit index the tile: "e2e4" marks squares[4][3].
            int highlightCol = this.fileLetters.indexOf(String.valueOf(((String) this.legalMoves.get(i2)).charAt(2)));
            int highlightRow = Integer.valueOf(String.valueOf(((String) this.legalMoves.get(i2)).charAt(3))).intValue() - 1;
            this.squares[highlightCol][highlightRow].highlighted = true;
        }
    }

    /**
     * Unmarks the squares of the current legalMoves and leaves the list itself intact, so a second
     * call changes nothing new.
     */
    public final void clearLegalHighlights() {
        for (int i = 0; i < this.legalMoves.size(); i++) {
            int highlightCol = this.fileLetters.indexOf(String.valueOf(((String) this.legalMoves.get(i)).charAt(2)));
            int highlightRow = Integer.valueOf(String.valueOf(((String) this.legalMoves.get(i)).charAt(3))).intValue() - 1;
            this.squares[highlightCol][highlightRow].highlighted = false;
        }
    }

    /**
     * The first colour fills the backing shapes of both sides and the second draws black glyphs;
     * white glyphs stay black.
     */
    public final void setPieceColors(int color, int color2) {
        this.whitePieceColor = color;
        this.blackPieceColor = color2;
    }

    /**
     * Toggles orientation and flags the tile bounds for recomputation. With arrowsToDraw at 0 or 1
     * it resets analysis slot 1 (and slot 0 when 0), so at least two slots must exist.
     */
    public final void flipBoard() {
        int i2;
        this.flipPending = true;
        this.flipped = !this.flipped;
        this.squaresNeedRect = true;
        if (this.arrowsToDraw == 0 || this.arrowsToDraw == 1) {
            this.analysisLinePaths.get(1).reset();
            this.analysisHeadPaths.get(1).reset();
            if (this.arrowsToDraw == 0) {
                this.analysisLinePaths.get(0).reset();
                this.analysisHeadPaths.get(0).reset();
            }
        }
        for (i2 = 0; i2 < this.openingLinePaths.size(); i2++) {
            this.openingLinePaths.get(i2).reset();
        }
        for (i2 = 0; i2 < this.openingHeadPaths.size(); i2++) {
            this.openingHeadPaths.get(i2).reset();
        }
        invalidate();
    }

    /**
     * Switches taps between position editing and normal play.
     */
    public final void setEditarTableroView(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Number of analysis arrows drawn; it must not exceed the slots allocated by
     * setCantTotalFlechas.
     */
    public final void setCantFlechas(int amount) {
        this.arrowsToDraw = amount;
    }

    /**
     * Appends count new line/head path pairs on every call and sets arrowCount to the latest
     * count.
     */
    public final void setCantTotalFlechas(int count) {
        this.arrowCount = count;
        for (int i = 0; i < this.arrowCount; i++) {
            this.analysisPathTmp = new Path();
            this.analysisLinePaths.add(this.analysisPathTmp);
            this.analysisHeadTmp = new Path();
            this.analysisHeadPaths.add(this.analysisHeadTmp);
        }
    }

    /**
     * Label colour, applied on each frame.
     */
    public final void setColorCoordenadas(int color) {
        this.coordinateColor = color;
    }

    /**
     * Derives each paint's width from the base width: 8 gives 8 for full-width strokes, 7 for the
     * analysis stroke and 5 for the head paints.
     */
    public final void setGrosorFlechas(int width) {
        this.arrowWidth = width;
        this.arrowStrokePaint.setStrokeWidth((float) width);
        this.arrowFillPaint.setStrokeWidth((float) ((width * 70) / 100));
        this.analysisStrokePaint.setStrokeWidth((float) ((width * 90) / 100));
        this.analysisFillPaint.setStrokeWidth((float) ((width * 70) / 100));
        this.variantStrokePaint.setStrokeWidth((float) width);
        this.variantFillStrokePaint.setStrokeWidth((float) ((width * 70) / 100));
        this.openingStrokePaint.setStrokeWidth((float) width);
        this.openingFillPaint.setStrokeWidth((float) ((width * 70) / 100));
    }

    /**
     * Used by the tip and head computations; a larger head also ends the shaft further from the
     * target.
     */
    public final void setTamPuntaFlecha(int size) {
        this.arrowTipSize = size;
    }

    /**
     * Takes effect on the next frame through the frame and arrow rules in onDraw.
     */
    public final void setTipoGuiaJugadasTablero(int type) {
        this.guideType = type;
    }

    /**
     * The selection frame uses the opaque colour, the shaft alpha 153 and the head alpha 102.
     */
    public final void setColorFlechaPrincipal(int color) {
        this.principalArrowColor = color;
        this.principalHighlightPaint.setColor(color);
        int opacity = Color.argb(153, Color.red(color), Color.green(color), Color.blue(color));
        this.arrowStrokePaint.setColor(opacity);
        int fillOpacity = Color.argb(102, Color.red(color), Color.green(color), Color.blue(color));
        this.arrowFillPaint.setColor(fillOpacity);
    }

    /**
     * When false, selecting a piece marks no legal-move squares.
     */
    public final void setMostrarGuiaAyudaJugadasTablero(boolean show) {
        this.showHints = show;
    }

    /**
     * Colour of the legal-move hint frames.
     */
    public final void setColorGuiaAyudaJugadasTablero(int guideColor) {
        this.guideColor = guideColor;
        this.guidePaint.setColor(guideColor);
    }

    /**
     * onDraw applies it with alpha 178 for the first analysis arrow and 102 for the rest.
     */
    public final void setColorFlechasAnalisis(int color) {
        this.analysisColor = color;
    }

    /**
     * Stored for variant arrows.
     */
    public final void setColorFlechasVariantes(int color) {
        this.variantColor = color;
    }

    /**
     * onDraw applies it with alpha 178 for the first opening arrow and 102 for the rest.
     */
    public final void setColorFlechasLibroAperturas(int color) {
        this.openingColor = color;
    }

    /**
     * Clears only the two tracked squares' frames, then unsets all four coordinates.
     */
    public final void clearHighlight() {
        if (!(this.selectedFile == -1 || this.selectedRank == -1)) {
            this.squares[this.selectedFile][this.selectedRank].selected = false;
        }
        if (!(this.targetFile == -1 || this.targetRank == -1)) {
            this.squares[this.targetFile][this.targetRank].selected = false;
        }
        this.selectedFile = -1;
        this.selectedRank = -1;
        this.targetFile = -1;
        this.targetRank = -1;
    }

    /**
     * Clears the selection flag on all 64 tiles, then unsets all four coordinates.
     */
    public final void clearSquareMarks() {
        for (int i = 0; i < 8; i++) {
            for (int i2 = 0; i2 < 8; i2++) {
                this.squares[i][i2].selected = false;
            }
        }
        this.selectedFile = -1;
        this.selectedRank = -1;
        this.targetFile = -1;
        this.targetRank = -1;
    }

    /**
     * Also empties the principal arrow paths so no old arrow remains.
     */
    public final void resetSelection() {
        clearSquareMarks();
        this.principalArrowPathA.reset();
        this.principalArrowPathB.reset();
    }

    /**
     * Does not call invalidate; the touch handler calls it right afterwards.
     */
    public final void clearAnalysisArrows() {
        int i;
        this.analysisMoves.clear();
        this.analysisMovesCopy.clear();
        for (i = 0; i < this.analysisLinePaths.size(); i++) {
            this.analysisLinePaths.get(i).reset();
        }
        for (i = 0; i < this.analysisHeadPaths.size(); i++) {
            this.analysisHeadPaths.get(i).reset();
        }
    }

    /**
     * Empties the variant lists and resets any variant paths.
     */
    public final void clearVariantArrows() {
        int i;
        this.variantMoves.clear();
        this.variantMovesCopy.clear();
        for (i = 0; i < this.variantLinePaths.size(); i++) {
            this.variantLinePaths.get(i).reset();
        }
        for (i = 0; i < this.variantHeadPaths.size(); i++) {
            this.variantHeadPaths.get(i).reset();
        }
    }

    /**
     * Does not call invalidate; the next frame rebuilds opening paths from the now-empty list.
     */
    public final void clearOpeningArrows() {
        int i;
        this.openingMoves.clear();
        this.openingMovesCopy.clear();
        for (i = 0; i < this.openingLinePaths.size(); i++) {
            this.openingLinePaths.get(i).reset();
        }
        for (i = 0; i < this.openingHeadPaths.size(); i++) {
            this.openingHeadPaths.get(i).reset();
        }
    }

    /**
     * Requests a redraw, which runs onDraw with the current state.
     */
    public final void refreshBoard() {
        invalidate();
    }
}
