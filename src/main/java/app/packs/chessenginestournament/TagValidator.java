/*
 * Static checks for tag text typed by the user, each returning true when the value is rejected.
 * Dates are checked character by character by position. Integers must be digits only. Decimals
 * allow digits and dots, or a lone "?" or "-".
 */
package app.packs.chessenginestournament;

public final class TagValidator
{
	// Expected form: yyyy.mm.dd with '.', '/' or '-' as separators; '?' may stand for any digit
	public static boolean isInvalidDate(final String value) {
		boolean invalid = false;
		int position = 0;
		// Only the characters that are present are checked, and nothing past position 9 is
		// examined. So "2020" alone passes, and "2020/0?-15" passes.
		while (position < value.length() && !invalid) {
			final String symbol = String.valueOf(value.charAt(position));
			if (position < 4) {
				if ("0123456789?".indexOf(symbol) < 0) {
					invalid = true;
				}
			}
			else if (position == 4 || position == 7) {
				if (!symbol.equals(".") && !symbol.equals("/") && !symbol.equals("-")) {
					invalid = true;
				}
			}
			else if ((position > 4 && position < 7) || (position > 7 && position <= 9)) {
				if ("0123456789?".indexOf(symbol) < 0) {
					invalid = true;
				}
			}
			++position;
		}
		return invalid;
	}

	public static boolean isInvalidInteger(String value) {
		boolean invalid = false;
		value = value.trim();
		// Blank or whitespace-only input is rejected, while a lone "-" is accepted. For example, "
		// 42 " passes after trimming.
		if (value.equals("")) {
			invalid = true;
		}
		else if (!value.equals("-")) {
			// A leading sign is not allowed, so "-5" is rejected, and "4a" fails at the "a".
			if ("0123456789".indexOf(String.valueOf(value.charAt(0))) >= 0) {
				int i = 0;
				while (i < value.length() && !invalid) {
					final String symbol = String.valueOf(value.charAt(i));
					if ("0123456789".indexOf(symbol) >= 0) {
						++i;
					}
					else {
						invalid = true;
					}
				}
			}
			else {
				invalid = true;
			}
		}
		return invalid;
	}

	public static boolean isInvalidDecimal(String value) {
		boolean invalid = false;
		value = value.trim();
		// A lone "?" or "-" is accepted before any digit checks.
		if (value.equals("?") || value.equals("-")) {
			invalid = false;
		}
		else if (value.equals("")) {
			invalid = true;
		}
		else if ("0123456789".indexOf(String.valueOf(value.charAt(0))) >= 0) {
			int i = 0;
			while (i < value.length() && !invalid) {
				final String symbol = String.valueOf(value.charAt(i));
				// The number of dots is not limited, so "1.2.3" passes. The first character must
				// be a digit, so ".5" fails.
				if ("0123456789".indexOf(symbol) >= 0 || String.valueOf(value.charAt(i)).equals(".")) {
					++i;
				}
				else {
					invalid = true;
				}
			}
		}
		else {
			invalid = true;
		}
		return invalid;
	}
}
