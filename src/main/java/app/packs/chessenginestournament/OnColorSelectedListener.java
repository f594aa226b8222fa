package app.packs.chessenginestournament;

/**
 * Receives the color chosen in the color picker.
 */
public interface OnColorSelectedListener {
	/**
	 * color is a packed ARGB int as used by android.graphics.Color.
	 */
	public void onColorSelected(int color);
}
