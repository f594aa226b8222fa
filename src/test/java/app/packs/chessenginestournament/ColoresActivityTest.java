/*
 * Tests the colour settings list. Tapping an entry opens either a manual hex dialog or the picker
 * dialog, depending on the manual checkbox, and OK or a swatch tap stores the colour as a
 * "0xAARRGGBB" string under the entry's preference key. Manual tests type into the edit field,
 * press the update button and then OK. Picker tests measure the ColorPickerView and send it
 * ACTION_DOWN events at computed points, so their coordinates depend on the screen qualifiers in
 * @Config.
 */
package app.packs.chessenginestournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ColoresActivityTest {

    /**
     * List positions of the entries the tests tap, among the 15 the list shows.
     */
    private static final int FONDO = 0, CASILLAS_BLANCAS = 1, CASILLAS_NEGRAS = 2, CURSOR = 10;

    private ColoresActivity start() {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .setClassName("app.packs.chessenginestournament", ColoresActivity.class.getName());
        return Robolectric.buildActivity(ColoresActivity.class, intent).setup().get();
    }

    private SharedPreferences prefs() {
        // The activity's colours live in the application's default preferences, so tests seed and
        // read that same file.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * The checkbox is set before the click because it chooses which dialog opens. Idling the main
     * looper then runs any work the click posted, so the dialog or toast exists when the caller
     * looks.
     */
    private void tapEntry(ColoresActivity colores, int position, boolean manual) {
        ((CheckBox) colores.findViewById(R.id.id_chkDialogoManual)).setChecked(manual);
        ListView list = colores.findViewById(R.id.listview);
        shadowOf(list).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the view tree for the first ColorPickerView; it returns null if there
     * is none.
     */
    private static ColorPickerView findPicker(View view) {
        if (view instanceof ColorPickerView) return (ColorPickerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ColorPickerView found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void touchDown(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // onTouchEvent is called directly, so the picker reads x and y in its own coordinate space
        // with no window dispatch.
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void manualDialogSavesTheTypedHexColourUnderTheEntryKey() {
        ColoresActivity colores = start();
        assertEquals(15, ((ListView) colores.findViewById(R.id.listview)).getAdapter().getCount());

        tapEntry(colores, FONDO, true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.id_edCurrentColor)).setText("1a2B3c");
        // The update button parses the six hex digits into the current colour with full alpha
        // added. "1a2B3c" becomes 0xFF1A2B3C, and the saved string uses upper-case digits.
        dialog.findViewById(R.id.id_btnActualizarCurrentColor).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("0xFF1A2B3C", prefs().getString("cla_ColorFondoPers", null));
    }

    @Test
    public void manualDialogKeepsThePreviousColourUntilSixHexDigitsAreTypedAndOffersTheResetColour() {
        // "cla_ColorFondoPers" holds the saved colour the dialog starts from.
        // "cla_ColorFondoActual" holds the colour the default button offers.
        prefs().edit().putString("cla_ColorFondoPers", "0xFF336699")
                .putInt("cla_ColorFondoActual", 0xFF102030).commit();
        ColoresActivity colores = start();

        tapEntry(colores, FONDO, true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.id_edCurrentColor)).setText("12345");
        // Five digits are refused, so currentArgb keeps 0xFF336699, the value read from the saved
        // string.
        dialog.findViewById(R.id.id_btnActualizarCurrentColor).performClick();
        assertEquals(0xFF336699, colores.currentArgb);
        // Neither a non-hex letter nor a leading space with only five hex digits is taken.
        for (String typed : new String[] { "1a2b3g", " 1a2b3" }) {
            ((EditText) dialog.findViewById(R.id.id_edCurrentColor)).setText(typed);
            dialog.findViewById(R.id.id_btnActualizarCurrentColor).performClick();
            assertEquals(0xFF336699, colores.currentArgb);
        }

        // The default button loads 0xFF102030 from "cla_ColorFondoActual", and OK then stores it
        // under the entry key.
        dialog.findViewById(R.id.id_btnDefaultColor).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0xFF102030", prefs().getString("cla_ColorFondoPers", null));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi") // picker mode 1: scale 1, 10-unit margins
    public void pickerSavesTheSelectedColourWhenItsSwatchIsTapped() {
        prefs().edit().putInt("cla_ColorFondoActual", 0xFF102030).commit();
        ColoresActivity colores = start();

        tapEntry(colores, FONDO, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BoardDialog);
        ColorPickerView picker = findPicker(dialog.getWindow().getDecorView());
        // measure(0, 0) passes UNSPECIFIED for both sides, so the picker reports its own preferred
        // size, and the touch points are built from that size.
        picker.measure(0, 0);
        int w = picker.getMeasuredWidth(), h = picker.getMeasuredHeight();
        // Swatch row along the bottom: original (left third), saved, selected (right third).
        touchDown(picker, w / 6f, h - 35);
        // The first touch, on the left swatch, selects the original colour 0xFF102030. This second
        // touch, on the right swatch, stores the selection and closes the dialog.
        touchDown(picker, w - w / 6f, h - 35);

        assertEquals("0xFF102030", prefs().getString("cla_ColorFondoPers", null));
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-xhdpi") // picker mode 2: scale 2
    public void pickerAtScaleTwoTakesTheHueUnderTheFinger() {
        prefs().edit().putString("cla_ColorFondoPers", "0xFF804040").commit(); // saturation and value 0.5
        ColoresActivity colores = start();

        tapEntry(colores, FONDO, false);
        ColorPickerView picker = findPicker(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        picker.measure(0, 0);
        // The hue touch below uses picker units times the scale of 2: a 10-unit margin plus 170 of
        // the 256-unit strip, at height 60. The swatch touch that follows then saves the result.
        int w = picker.getMeasuredWidth(), h = picker.getMeasuredHeight();
        // Two thirds along the hue strip (10-unit margin, 256 wide, right to left from red): green.
        touchDown(picker, (10 + 170) * 2, 60);
        touchDown(picker, w - w / 6f, h - 35);

        // Long.decode is used because "0xFF…" is above Integer.MAX_VALUE as a positive number.
        // intValue keeps the low 32 bits, which are the ARGB value.
        int picked = Long.decode(prefs().getString("cla_ColorFondoPers", null)).intValue();
        // Only the dominance of green is checked, so small rounding in the hue conversion cannot
        // fail the test.
        assertTrue(Integer.toHexString(picked), Color.green(picked) > Color.red(picked) && Color.green(picked) > Color.blue(picked));
    }

    @Test
    public void squareAndCursorEntriesWarnWithAToast() {
        ColoresActivity colores = start();

        tapEntry(colores, FONDO, true);
        // The background entry raises no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        tapEntry(colores, CASILLAS_BLANCAS, true);
        assertEquals(colores.getString(R.string.rec_opcion_no_libre), ShadowToast.getTextOfLatestToast());
        // Cleared so that the next check cannot pass on the earlier toast, which has the same
        // text.
        ShadowToast.reset();
        tapEntry(colores, CASILLAS_NEGRAS, true);
        assertEquals(colores.getString(R.string.rec_opcion_no_libre), ShadowToast.getTextOfLatestToast());
        tapEntry(colores, CURSOR, true);
        assertEquals(colores.getString(R.string.rec_recomendado_no_cambiar),
                ShadowToast.getTextOfLatestToast());
    }
}
