/*
 * Accepts a file only when its name ends in ".pgn", ignoring case by lower-casing it in the
 * English locale; the directory argument is ignored.
 */
package app.packs.chessenginestournament;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

final class PgnFileFilter implements FilenameFilter
{
    final PrincipalActivity activity;

    PgnFileFilter(PrincipalActivity activityRef)
    {
        this.activity = activityRef;
    }

    @Override
    public final boolean accept(File dir, String name)
    {
        return name.toLowerCase(Locale.ENGLISH).endsWith(".pgn");
    }
}
