/*
 * Accepts a file only when its name ends in ".bin", ignoring case by lower-casing it in the
 * English locale; the directory argument is ignored.
 */
package app.packs.chessenginestournament;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

final class BinFileFilter implements FilenameFilter
{
    final PrincipalActivity activity;

    BinFileFilter(PrincipalActivity activityRef)
    {
        this.activity = activityRef;
    }

    @Override
    public final boolean accept(File dir, String name)
    {
        return name.toLowerCase(Locale.ENGLISH).endsWith(".bin");
    }
}
