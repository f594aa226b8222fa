/*
 * Uninstalls the named engine after confirmation. It drops the name from the installed list,
 * corrects the two selected-engine indices, and then removes the engine's file, stored options and
 * settings for each source list that holds it: copied, external or plugin. Copied engines are
 * stored under their own name, while external and plugin engines map the name to a file, and their
 * list entries are rewritten. Each source list is checked on its own, so an engine found in
 * several lists is cleaned from each. A name missing from the installed list only shows a
 * not-installed message.
 */
package app.packs.chessenginestournament;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.IOException;

final class UninstallEngineListener implements DialogInterface.OnClickListener
{
    final PrincipalActivity activity;
    private final String motor;

    UninstallEngineListener(PrincipalActivity activity, String motor)
    {
        this.activity = activity;
        this.motor = motor;
    }

    public final void onClick(DialogInterface dialog, int which) {
        try
        {
            // indexOf compares with equals, so the name must match exactly.
            int iMotor = activity.installedEngines.indexOf(motor);
            if (iMotor >= 0)
            {
                activity.installedEngines.remove(iMotor);
                // Removing an entry below a selected index shifts that selection down by one so it
                // keeps pointing at the same engine. For example, removing index 1 with
                // firstEngineIndex 3 leaves 2. A selected engine that is removed leaves no selection.
                if (iMotor == activity.firstEngineIndex)
                    activity.firstEngineIndex = -1;
                else if (iMotor < activity.firstEngineIndex)
                    activity.firstEngineIndex -= 1;
                // The second selection is adjusted by the same rule as the first.
                if (iMotor == activity.secondEngineIndex)
                    activity.secondEngineIndex = -1;
                else if (iMotor < activity.secondEngineIndex)
                    activity.secondEngineIndex -= 1;
                // A copied engine's file in enginesDir has the engine's own name.
                int iMotorCopied = activity.copiedEngines.indexOf(motor);
				
                if (iMotorCopied >= 0)
                {
                    // rm runs as a separate process; the code waits for it but does not check its
                    // exit code.
                    Runtime.getRuntime().exec(new String[] { "rm", activity.enginesDir + "/" + motor }).waitFor();
                    activity.copiedEngines.remove(iMotorCopied);
                    // Stored options are removed through engineOptionsEditor and committed, and
                    // the in-memory settings entry is removed and then saved.
                    if (activity.engineOptions.contains(motor))
                    {
                        activity.engineOptionsEditor.remove(motor);
                        activity.engineOptionsEditor.commit();
                    }
                    if (activity.engineSettings.containsKey(motor))
                    {
                        activity.engineSettings.remove(motor);
                        activity.saveEngineSettings();
                    }
                }

                int iMotorExternal = activity.externalEngines.indexOf(motor);
                if (iMotorExternal >= 0)
                {
                    // The file name comes from externalEngineFiles; both the rm path and the entry
                    // filter below use it.
                    String engineEx = activity.externalEngineFiles.get(motor);
                    activity.externalEngines.remove(iMotorExternal);
                    Runtime.getRuntime().exec(new String[] { "rm", activity.enginesDir + "/" + engineEx }).waitFor();
                    if (activity.engineOptions.contains(motor))
                    {
                        activity.engineOptionsEditor.remove(motor);
                        activity.engineOptionsEditor.commit();
                    }
                    if (activity.engineSettings.containsKey(motor))
                    {
                        activity.engineSettings.remove(motor);
                        activity.saveEngineSettings();
                    }
                    String listText = "";
                    // An empty entry list leaves the stored list file untouched.
                    if (activity.externalEngineEntries.size() > 0)
                    {
                        // Walking backwards lets remove(i1) drop entries without shifting the ones
                        // still to be checked.
                        for (int i1 = activity.externalEngineEntries.size() - 1; i1 >= 0; i1--)
						{
                            String entry = activity.externalEngineEntries.get(i1);
                            // Entries are "name|file"; only those of this file are removed.
                            if (entry.endsWith("|" + engineEx))
                                activity.externalEngineEntries.remove(i1);
                        }

                        // The remaining entries are joined one per line with CRLF endings; for
                        // example, two entries give "a|f1\r\nb|f2\r\n".
                        for (int i1 = 0; i1 < activity.externalEngineEntries.size(); i1++)
                        {
                            String entry = activity.externalEngineEntries.get(i1);
                            listText = listText + entry + "\r\n";
                        }
                        // Written even when every entry was removed, so the engine stays gone.
                        activity.fileHelper.writePrivateFile(activity.externalEnginesFile, listText);
                    }
                }

                // Plugin engines go through the same steps as external ones, using their own file
                // map, entry list and list file.
                int iMotorPlugin = activity.pluginEngines.indexOf(motor);
                if (iMotorPlugin >= 0)
                {
                    String engineEx = activity.pluginEngineFiles.get(motor);
                    activity.pluginEngines.remove(iMotorPlugin);
                    Runtime.getRuntime().exec(new String[] { "rm", activity.enginesDir + "/" + engineEx }).waitFor();
                    if (activity.engineOptions.contains(motor))
                    {
                        activity.engineOptionsEditor.remove(motor);
                        activity.engineOptionsEditor.commit();
                    }
                    if (activity.engineSettings.containsKey(motor))
                    {
                        activity.engineSettings.remove(motor);
                        activity.saveEngineSettings();
                    }
                    String listText = "";
                    if (activity.pluginEngineEntries.size() > 0)
                    {
                        for (int i1 = activity.pluginEngineEntries.size() - 1; i1 >= 0; i1--)
                        {
                            String entry = activity.pluginEngineEntries.get(i1);
                            if (entry.endsWith("|" + engineEx))
                                activity.pluginEngineEntries.remove(i1);
                        }
                        for (int i1 = 0; i1 < activity.pluginEngineEntries.size(); i1++)
                        {
                            String entry = activity.pluginEngineEntries.get(i1);
                            listText = listText + entry + "\r\n";
                        }
                        activity.fileHelper.writePrivateFile(activity.pluginEnginesFile, listText);
                    }
                }

                String extraMsg = "";

                // The extra line is added when the engine came from an external or plugin source.
                if ((iMotorExternal >= 0) || (iMotorPlugin >= 0))
                    extraMsg = "\n" + activity.getString(R.string.rec_desinstalar_motor_app_tambien);

                activity.showMessage(activity.getString(R.string.rec_modulo_desinstalado) + extraMsg, true);
            }
            else
            {
                activity.showMessage(activity.getString(R.string.rec_motor_no_instalado), true);
            }
        }
        catch (IOException | InterruptedException e)
        {
            // An IOException or an interruption while waiting for rm stops the rest of the cleanup
            // and shows a failure toast; changes made before that point remain in place.
            Toast.makeText(activity, activity.getString(R.string.rec_desinstalar_motor) + " fail\nFallo al desinstalar Motor", Toast.LENGTH_SHORT).show();
        }
    }
}
