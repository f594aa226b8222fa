package app.packs.chessenginestournament;

import android.content.Context;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * A Polyglot opening book (.bin): 16-byte big-endian records (key, move, weight, learn) sorted by
 * key. The key is the Polyglot Zobrist hash of the position; its 781 random numbers are the asset
 * Random64.bin.
 */
final class OpeningBook {

	/**
	 * Shared by every book and read once per process. The 781 values are 768 piece-square keys (12
	 * kinds × 64), 4 castling keys, 8 en-passant files and 1 side-to-move key.
	 */
	private static long[] random64;

	private final File file;

	OpeningBook(Context context, File file) throws IOException {
		this.file = file;
		// Only the first book reads the asset. A failed read throws before the assignment, so
		// random64 stays null and the next book tries again.
		if (random64 == null) {
			long[] keys = new long[781];
			InputStream in = context.getAssets().open("Random64.bin");
			DataInputStream data = new DataInputStream(in);
			for (int i = 0; i < keys.length; i++)
				keys[i] = data.readLong();
			data.close();
			random64 = keys;
		}
	}

	/** The Polyglot key of a position given as a 6-field FEN. */
	static long key(String fen) {
		String[] f = fen.split(" ");
		String[] ranks = f[0].split("/");
		String kinds = "pPnNbBrRqQkK";
		long key = 0;
		char[][] board = new char[8][8];
		for (int r = 0; r < 8; r++) {
			int file = 0;
			for (char c : ranks[r].toCharArray()) {
				if (Character.isDigit(c)) {
					file += c - '0';
					continue;
				}
				// rank 0 of the key is rank 1, the last rank of the FEN.
				board[7 - r][file] = c;
				// Index = 64 × kind + 8 × rank + file, with the kind taken from "pPnNbBrRqQkK".
				// For example, a white pawn (kind 1) on e4 (rank 3, file 4) gives 64 + 24 + 4 =
				// 92.
				key ^= random64[64 * kinds.indexOf(c) + 8 * (7 - r) + file];
				file++;
			}
		}
		// Keys 768..771 stand for the K, Q, k and q rights, in that order.
		String castling = "KQkq";
		for (int i = 0; i < 4; i++)
			if (f[2].indexOf(castling.charAt(i)) >= 0)
				key ^= random64[768 + i];
		if (!f[3].equals("-")) {
			int file = f[3].charAt(0) - 'a';
			boolean white = f[1].equals("w");
			// Board row 4 is rank 5, where a white pawn able to take en passant stands; row 3 is
			// rank 4, for Black.
			int rank = white ? 4 : 3;
			char pawn = white ? 'P' : 'p';
			// Only when a pawn of the side to move can take en passant.
			if ((file > 0 && board[rank][file - 1] == pawn) || (file < 7 && board[rank][file + 1] == pawn))
				key ^= random64[772 + file];
		}
		if (f[1].equals("w"))
			key ^= random64[780];
		return key;
	}

	/** The book's entries for a position, castling as the king's own move (e1g1, not e1h1). */
	ArrayList<PositionEntry> getEntries(String fen) throws IOException {
		ArrayList<PositionEntry> entries = new ArrayList<PositionEntry>();
		long key = key(fen);
		RandomAccessFile in = new RandomAccessFile(file, "r");
		// Number of whole 16-byte records; trailing bytes that make up no full record are never
		// read.
		long low = 0, high = in.length() / 16;
		// The first record whose key is not below the wanted key.
		while (low < high) {
			long mid = (low + high) / 2;
			in.seek(mid * 16);
			// Keys are sorted as unsigned 64-bit values. A signed compare would misplace every key
			// with its top bit set.
			if (Long.compareUnsigned(in.readLong(), key) < 0)
				low = mid + 1;
			else
				high = mid;
		}
		// After sorting, the entries of one key stand together, so the scan stops at the first
		// record with another key.
		for (long i = low; i < in.length() / 16; i++) {
			in.seek(i * 16);
			if (in.readLong() != key)
				break;
			int move = in.readUnsignedShort();
			PositionEntry entry = new PositionEntry(this);
			entry.hash = key;
			entry.weight = in.readUnsignedShort();
			// Move bits: to-file 0-2, to-rank 3-5, from-file 6-8, from-rank 9-11. That gives
			// squares as rank × 8 + file, with a1 = 0.
			entry.fromSquare = (short) ((move >> 6) & 63);
			entry.toSquare = (short) (move & 63);
			// Polyglot writes castling as the king taking its own rook. e1h1 (4→7) becomes e1g1
			// (6) and e1a1 (4→0) becomes e1c1 (2); squares 60 and 63/56 do the same on rank 8.
			if (isKing(fen, entry.fromSquare) && (entry.fromSquare == 4 || entry.fromSquare == 60)
					&& (entry.toSquare == entry.fromSquare + 3 || entry.toSquare == entry.fromSquare - 4))
				entry.toSquare = (short) (entry.toSquare == entry.fromSquare + 3 ? entry.fromSquare + 2 : entry.fromSquare - 2);
			entries.add(entry);
		}
		in.close();
		return entries;
	}

	/** Whether a king stands on square (rank * 8 + file) of the FEN's position. */
	private static boolean isKing(String fen, int square) {
		String[] ranks = fen.split(" ")[0].split("/");
		String rank = ranks[7 - square / 8];
		int file = 0;
		for (char c : rank.toCharArray()) {
			if (Character.isDigit(c)) {
				file += c - '0';
				continue;
			}
			if (file == square % 8)
				return c == 'K' || c == 'k';
			file++;
		}
		return false;
	}
}
