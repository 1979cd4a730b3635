package app.clock;

import android.widget.RadioGroup;

/**
 * Radio groups whose checked child index is the choice. Kinds: 0 widget colour (widget config:
 * the preview hands take that rainbow colour), 1 font (font screen).
 */
public class ThemeSelectListener implements RadioGroup.OnCheckedChangeListener {
	public final ClockActivity activity;
	public final int kind;

	public ThemeSelectListener(ClockActivity activity, int kind) {
		this.activity = activity;
		this.kind = kind;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		ClockSettings params = activity.clockView.params;
		activity.captureBackground();
		// Buttons made in code have generated ids, so the child index is used.
		int index = group.indexOfChild(group.findViewById(checkedId));
		if (kind == 0) {
			params.widgetTheme = index;
			params.handColor = ClockFace.rainbowColors[index] | 0xFF000000;
		} else {
			params.fontIndex = index;
		}
		activity.hideAnimation();
	}
}
