/*
 * Builds a feedback e-mail, opens a chooser to send it, and then closes the feedback dialog. The
 * body holds the app name and version, the Android API level and the device model, followed by the
 * chosen message type.
 */
package app.packs.chessenginestournament;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

final class SendFeedbackListener implements View.OnClickListener
{
    final PrincipalActivity activity;
    private final Dialog dialgFeedback;
	private final Spinner spinTipoMsj;

    SendFeedbackListener(PrincipalActivity activity, Spinner spinTipoMsj, Dialog dialgFeedback)
    {
        this.activity = activity;
        this.dialgFeedback = dialgFeedback;
        this.spinTipoMsj = spinTipoMsj;
    }

    public final void onClick(View v)
    {
        // Spinner position 0 adds no type text; any later position appends the selected item's
        // text after two more blank lines.
        int numPosMsj = spinTipoMsj.getSelectedItemPosition();
        String texto = "" + activity.getString(R.string.app_name) + " v" + activity.getString(R.string.version_name) + "\nAndroid Api: " + String.valueOf(Build.VERSION.SDK_INT) + "\nModel: " + Build.MODEL + "\n\n";

        if (numPosMsj > 0)
            texto += "\n\n" + spinTipoMsj.getSelectedItem().toString();

        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type makes the chooser offer apps that handle e-mail messages.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@app.example" });
        i.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.rec_comentario) + " " + activity.getString(R.string.app_name));
        i.putExtra(Intent.EXTRA_TEXT, texto);
        try {
            activity.startActivity(Intent.createChooser(i, activity.getString(R.string.rec_enviar_correo)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, activity.getString(R.string.rec_no_gestor_correo), Toast.LENGTH_SHORT).show();
        }

        activity.dialogShowing = false;
        dialgFeedback.dismiss();
    }
}
