/*
 * Orders two String objects alphabetically without regard to case, by lowering both with the UK
 * locale before comparing. Arguments that are not Strings fail the cast.
 */
package app.packs.chessenginestournament;

import java.util.Comparator;
import java.util.Locale;

public final class CaseInsensitiveComparator implements Comparator
{
	final ExplorerActivity activity;

	public CaseInsensitiveComparator(final ExplorerActivity activity) {
		this.activity = activity;
	}

	public final int compare(final Object o1, final Object o2) {
		return ((String)o1).toLowerCase(Locale.UK).compareTo(((String)o2).toLowerCase(Locale.UK));
	}
}
