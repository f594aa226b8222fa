/*
 * Background task that sends one move request to the first or second engine, choosing depth, node,
 * move-time or clock limits from the tournament time control. onPreExecute copies that control
 * into the activity and may start the clock. computeMove then clears the shared analysis output,
 * rebuilds the game's move list from positionHistory and issues the command, and only then marks
 * the engine as searching and starts its reader. The clock cases also adjust the remaining times
 * and the flags recording which engine moved last.
 */
package app.packs.chessenginestournament;

import android.os.AsyncTask;

final class MoveSearchTask extends AsyncTask<Integer, Integer, String> {
	@Override
	protected final String doInBackground(Integer... params) {
		return computeMove(params);
	}

	final PrincipalActivity activity;
	/**
	 * Engine choice from the first parameter: 1 means firstEngine and any other value
	 * secondEngine; it stays -1 until computeMove runs.
	 */
	int mode = -1;

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before the search, so currentTimeControl is set before computeMove
		// reads it.
		activity.currentTimeControl = activity.tournament.timeControl;
		// Only controls above 16 use the clock; because clockRunning is set here, a later call
		// skips posting clockUpdater again while it is still running.
		if (activity.currentTimeControl > 16 && !activity.gamePaused && !activity.clockRunning) {
			activity.clockStopped = false;
			activity.clockRunning = true;
			// clockActive stays false until a clock case in computeMove sets it.
			activity.clockActive = false;
			activity.clockHandler.post(activity.clockUpdater);
		}
	}

	MoveSearchTask(PrincipalActivity activity) {
		this.activity = activity;
	}

	private synchronized String computeMove(Integer... params) {
		this.mode = params[0].intValue();
		activity.analysisLines.clear();
		activity.analysisText = "";
		String fen = activity.currentFen;
		// Field 5 of the FEN is the full-move number and field 1 the side to move. For a FEN
		// ending "b KQkq e3 0 1" that is move 1 with black to play, so moveIndex = 1*2 - 1 = 1;
		// with white to play at move 1 it is 0.
		int numberOfMoves = Integer
				.valueOf((activity.currentFen.split(" "))[5]).intValue();
		int moveIndex = 0;
		if ((activity.currentFen.split(" "))[1].equals("w"))
			moveIndex = numberOfMoves * 2 - 2;
		else
			moveIndex = numberOfMoves * 2 - 1;
		String moves = "";
		// positionHistory (the UCI moves by ply, entry 0 the start) needs at least moveIndex + 1 entries, or get throws IndexOutOfBoundsException.
		for (int i = 0; i <= moveIndex; i++)
			moves = moves + " " + activity.positionHistory.get(i);
		// trim drops the leading space the loop adds before the first entry.
		moves = moves.trim();
		if (this.mode == 1) {
			int extraTime;
			// Fixed-time mode overrides any clock control above 16 with a flat 1000 ms per move
			// and leaves the clocks unchanged.
			if (activity.fixedTimeMode && activity.currentTimeControl > 16) {
				// When the game began from initialFen, an empty position string is passed with the
				// move list; otherwise startFen is sent as the base position.
				if (activity.startFen.equals(activity.initialFen)) {
					activity.firstEngine.goMoveTimeWithMoves("", moves,
							1000);
				} else {
					activity.firstEngine.goMoveTimeWithMoves(activity.startFen,
							moves, 1000);
				}
			} else {
				// Controls 1-6 search to depths 1, 2, 3, 5, 7 and 9; 7-10 to 20, 50, 100 and 500
				// nodes; 11-16 for 1, 2, 3, 5, 10 and 30 seconds; 17-24 use the clock.
				switch (activity.currentTimeControl) {
				case 1:
					// Depth and node searches get the current FEN alone, without the move list.
					activity.firstEngine.goDepth(fen, 1);
					break;
				case 2:
					activity.firstEngine.goDepth(fen, 2);
					break;
				case 3:
					activity.firstEngine.goDepth(fen, 3);
					break;
				case 4:
					activity.firstEngine.goDepth(fen, 5);
					break;
				case 5:
					activity.firstEngine.goDepth(fen, 7);
					break;
				case 6:
					activity.firstEngine.goDepth(fen, 9);
					break;
				case 7:
					activity.firstEngine.goNodes(fen, 20);
					break;
				case 8:
					activity.firstEngine.goNodes(fen, 50);
					break;
				case 9:
					activity.firstEngine.goNodes(fen, 100);
					break;
				case 10:
					activity.firstEngine.goNodes(fen, 500);
					break;
				case 11:
					if (activity.startFen.equals(activity.initialFen)) {
						activity.firstEngine.goMoveTimeWithMoves("", moves,
								1000);
					} else {
						activity.firstEngine.goMoveTimeWithMoves(activity.startFen,
								moves, 1000);
					}
					break;
				case 12:
					if (activity.startFen.equals(activity.initialFen)) {
						activity.firstEngine.goMoveTimeWithMoves("", moves,
								2000);
					} else {
						activity.firstEngine.goMoveTimeWithMoves(activity.startFen,
								moves, 2000);
					}
					break;
				case 13:
					if (activity.startFen.equals(activity.initialFen)) {
						activity.firstEngine.goMoveTimeWithMoves("", moves,
								3000);
					} else {
						activity.firstEngine.goMoveTimeWithMoves(activity.startFen,
								moves, 3000);
					}
					break;
				case 14:
					if (activity.startFen.equals(activity.initialFen)) {
						activity.firstEngine.goMoveTimeWithMoves("", moves,
								5000);
					} else {
						activity.firstEngine.goMoveTimeWithMoves(activity.startFen,
								moves, 5000);
					}
					break;
				case 15:
					if (activity.startFen.equals(activity.initialFen)) {
						activity.firstEngine.goMoveTimeWithMoves("", moves,
								10000);
					} else {
						activity.firstEngine.goMoveTimeWithMoves(activity.startFen,
								moves, 10000);
					}
					break;
				case 16:
					if (activity.startFen.equals(activity.initialFen)) {
						activity.firstEngine.goMoveTimeWithMoves("", moves,
								30000);
					} else {
						activity.firstEngine.goMoveTimeWithMoves(activity.startFen,
								moves, 30000);
					}
					break;
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
					// No increment is added until one engine has moved; after that, with
					// incrementMillis 2000 and blackTime 60000, blackTime becomes 62000 before
					// goClock.
					extraTime = 0;
					if (activity.firstEngineMoved || activity.secondEngineMoved)
						extraTime = activity.incrementMillis;
					// The moved flags alternate: this branch sets firstEngineMoved and clears
					// secondEngineMoved, and the second-engine branch does the opposite.
					activity.secondEngineMoved = false;
					activity.blackTime += extraTime;
					activity.firstEngineMoved = true;
					activity.clockActive = true;
					if (activity.startFen.equals(activity.initialFen)) {
						activity.firstEngine.goClock("", moves,
								activity.whiteTime, activity.blackTime, activity.whiteIncrement,
								activity.blackIncrement);
					} else {
						activity.firstEngine.goClock(activity.startFen,
								moves, activity.whiteTime, activity.blackTime, activity.whiteIncrement,
								activity.blackIncrement);
					}
					break;
				// Values outside 1-24, including 0 and negatives, fall back to a depth-1 search.
				default:
					activity.firstEngine.goDepth(fen, 1);
				}
			}
			// The searching flag is set and the reader started only after the command has been
			// sent.
			activity.firstEngine.searching = true;
			activity.firstEngine.startReader();
		} else {
			int extraTime;
			// Mirrors the first-engine branch with the same limits; only the engine, the clock
			// that is credited and the flags that are set differ.
			if (activity.fixedTimeMode && activity.currentTimeControl > 16) {
				if (activity.startFen.equals(activity.initialFen)) {
					activity.secondEngine.goMoveTimeWithMoves("", moves,
							1000);
				} else {
					activity.secondEngine.goMoveTimeWithMoves(activity.startFen,
							moves, 1000);
				}
			} else {
				switch (activity.currentTimeControl) {
				case 1:
					activity.secondEngine.goDepth(fen, 1);
					break;
				case 2:
					activity.secondEngine.goDepth(fen, 2);
					break;
				case 3:
					activity.secondEngine.goDepth(fen, 3);
					break;
				case 4:
					activity.secondEngine.goDepth(fen, 5);
					break;
				case 5:
					activity.secondEngine.goDepth(fen, 7);
					break;
				case 6:
					activity.secondEngine.goDepth(fen, 9);
					break;
				case 7:
					activity.secondEngine.goNodes(fen, 20);
					break;
				case 8:
					activity.secondEngine.goNodes(fen, 50);
					break;
				case 9:
					activity.secondEngine.goNodes(fen, 100);
					break;
				case 10:
					activity.secondEngine.goNodes(fen, 500);
					break;
				case 11:
					if (activity.startFen.equals(activity.initialFen)) {
						activity.secondEngine.goMoveTimeWithMoves("", moves,
								1000);
					} else {
						activity.secondEngine.goMoveTimeWithMoves(activity.startFen,
								moves, 1000);
					}
					break;
				case 12:
					if (activity.startFen.equals(activity.initialFen)) {
						activity.secondEngine.goMoveTimeWithMoves("", moves,
								2000);
					} else {
						activity.secondEngine.goMoveTimeWithMoves(activity.startFen,
								moves, 2000);
					}
					break;
				case 13:
					if (activity.startFen.equals(activity.initialFen)) {
						activity.secondEngine.goMoveTimeWithMoves("", moves,
								3000);
					} else {
						activity.secondEngine.goMoveTimeWithMoves(activity.startFen,
								moves, 3000);
					}
					break;
				case 14:
					if (activity.startFen.equals(activity.initialFen)) {
						activity.secondEngine.goMoveTimeWithMoves("", moves,
								5000);
					} else {
						activity.secondEngine.goMoveTimeWithMoves(activity.startFen,
								moves, 5000);
					}
					break;
				case 15:
					if (activity.startFen.equals(activity.initialFen)) {
						activity.secondEngine.goMoveTimeWithMoves("", moves,
								10000);
					} else {
						activity.secondEngine.goMoveTimeWithMoves(activity.startFen,
								moves, 10000);
					}
					break;
				case 16:
					if (activity.startFen.equals(activity.initialFen)) {
						activity.secondEngine.goMoveTimeWithMoves("", moves,
								30000);
					} else {
						activity.secondEngine.goMoveTimeWithMoves(activity.startFen,
								moves, 30000);
					}
					break;
				case 17:
				case 18:
				case 19:
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
					extraTime = 0;
					if (activity.firstEngineMoved || activity.secondEngineMoved)
						extraTime = activity.incrementMillis;
					activity.firstEngineMoved = false;
					// In this branch whiteTime receives the increment.
					activity.whiteTime += extraTime;
					activity.secondEngineMoved = true;
					activity.clockActive = true;
					if (activity.startFen.equals(activity.initialFen)) {
						activity.secondEngine.goClock("", moves,
								activity.whiteTime, activity.blackTime, activity.whiteIncrement,
								activity.blackIncrement);
					} else {
						activity.secondEngine.goClock(activity.startFen,
								moves, activity.whiteTime, activity.blackTime, activity.whiteIncrement,
								activity.blackIncrement);
					}
					break;
				default:
					activity.secondEngine.goDepth(fen, 1);
				}
			}
			activity.secondEngine.searching = true;
			activity.secondEngine.startReader();
		}
		// The return value is always an empty string; no move is passed back through it.
		return "";
	}
}
