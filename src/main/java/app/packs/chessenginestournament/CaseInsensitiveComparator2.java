/*
 * Orders strings alphabetically without regard to case by lowercasing both under the UK locale.
 * Arguments that are not String cause a ClassCastException.
 */
package app.packs.chessenginestournament;

import java.util.Comparator;
import java.util.Locale;

public final class CaseInsensitiveComparator2
        implements Comparator<Object> {
    final PrincipalActivity activity;

    public
    CaseInsensitiveComparator2(PrincipalActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object a, Object b) {
        return (((String)a).toLowerCase (Locale.UK)).compareTo (((String)b).toLowerCase (Locale.UK));
    }
}
