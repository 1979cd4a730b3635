package app.clock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Hue, saturation and value bars over a swatch of the colour they make. Used either as a fragment
 * (arguments title, color, request_code; OK answers the ColorPickerHost activity) or through
 * dialogBuilder, which the caller gives its OK button and shows, reading currentColor().
 */
@SuppressWarnings("deprecation")
public class ColorPickerDialog extends DialogFragment implements SeekBar.OnSeekBarChangeListener {
	public AlertDialog.Builder dialogBuilder;
	public final SeekBar[] bars = new SeekBar[3];
	public View swatch;

	public ColorPickerDialog() {
	}

	public ColorPickerDialog(Context context, int color, String title) {
		dialogBuilder = createBuilder(context, color, title);
	}

	public final AlertDialog.Builder createBuilder(Context context, int color, String title) {
		int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		swatch = new View(context);
		layout.addView(swatch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, padding * 3));
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		int[] max = { 360, 100, 100 };
		for (int i = 0; i < 3; i++) {
			bars[i] = new SeekBar(context);
			bars[i].setMax(max[i]);
			bars[i].setProgress(Math.round(i == 0 ? hsv[0] : hsv[i] * 100));
			bars[i].setOnSeekBarChangeListener(this);
			layout.addView(bars[i]);
		}
		swatch.setBackgroundColor(currentColor());
		return new AlertDialog.Builder(context)
			.setTitle(title)
			.setView(layout)
			.setNegativeButton(android.R.string.cancel, null);
	}

	public final int currentColor() {
		return Color.HSVToColor(new float[] { bars[0].getProgress(), bars[1].getProgress() / 100f, bars[2].getProgress() / 100f });
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		swatch.setBackgroundColor(currentColor());
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		final int requestCode = args.getInt("request_code");
		return createBuilder(getActivity(), args.getInt("color"), args.getString("title"))
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					((ColorPickerHost) getActivity()).onColorPicked(requestCode, currentColor());
				}
			})
			.create();
	}
}

