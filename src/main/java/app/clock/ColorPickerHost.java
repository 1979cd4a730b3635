package app.clock;

/**
 * The activity that shows a ColorPickerDialog as a fragment; it gets the colour picked with OK.
 */
public interface ColorPickerHost {
	void onColorPicked(int requestCode, int color);
}
