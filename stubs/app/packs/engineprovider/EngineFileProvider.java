// Stand-in for an engine-provider app (the OEX convention, not this product's code): its content
// provider serves the engine binary named in its res/xml/enginelist.xml as
// content://<authority>/<filename>. Here the one engine, "stockfish", is Debian's /usr/games/stockfish.
package app.packs.engineprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class EngineFileProvider extends ContentProvider {
    /** The authority the provider app's manifest and meta-data name. */
    public static final String AUTHORITY = "app.packs.engineprovider.engines";
    /** The file name listed in enginelist.xml and the binary served under it. */
    public static final String FILE_NAME = "stockfish";
    public static final String BINARY = "/usr/games/stockfish";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (!FILE_NAME.equals(uri.getLastPathSegment()) || uri.getPathSegments().size() != 1) {
            throw new FileNotFoundException("No engine file " + uri);
        }
        return ParcelFileDescriptor.open(new File(BINARY), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "application/octet-stream";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
