/*
 * Dialog button handler that requests WRITE_EXTERNAL_STORAGE through ActivityCompat with request
 * code 0; the answer arrives in that activity's onRequestPermissionsResult. The context given at
 * construction must be an Activity, because it is cast to one.
 */
package app.packs.chessenginestournament;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Lanza la peticion de permiso de escritura.
 */
final class StoragePermissionRequestListener implements DialogInterface.OnClickListener {

    private final PrincipalActivity activity;
    private final Context           context;

    StoragePermissionRequestListener(PrincipalActivity act, Context ctx) {
        activity = act;
        context  = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        ActivityCompat.requestPermissions(
                (Activity) context,
                new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" },
                0
        );
    }
}
