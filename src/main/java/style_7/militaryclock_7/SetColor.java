package style_7.militaryclock_7;

import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import h6.AdBannerHelper;

import h7.BaseClockActivity;
import h7.ColorPickerDialog;
import h7.ColorPickerHost;
import h7.WidgetUtils;

@SuppressWarnings("deprecation")
public class SetColor extends BaseClockActivity implements ColorPickerHost {
	public final void tintButton(int resId, int color) {
		Button lButton = ((Button) findViewById(resId));
		for (Drawable drawable : lButton.getCompoundDrawablesRelative()) {
			if (drawable != null)
				drawable.setColorFilter(new PorterDuffColorFilter(color | 0xff000000, PorterDuff.Mode.SRC_IN));
		}
	}
	public final void showColorPicker(int requestCode, int color, String sTitle) {
		ColorPickerDialog cpDialog = new ColorPickerDialog();
		Bundle args = new Bundle();
		args.putString("title", sTitle);
		args.putInt("color", color);
		args.putInt("request_code", requestCode);
		cpDialog.setArguments(args);
		cpDialog.show(getFragmentManager(), "color");
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.set_color);
		super.onCreate(savedInstanceState);
		tintButton(R.id.color_2, clockView.params.color2);
		tintButton(R.id.color_back, clockView.params.colorBack);
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.color_2:
			showColorPicker(v.getId(), clockView.params.color2, "2");
			break;
		case R.id.color_back:
			showColorPicker(v.getId(), clockView.params.colorBack, getString(R.string.color_back));
			break;
		case R.id.ok:
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
			editor.putInt("color_2", clockView.params.color2);
			editor.putInt("color_back", clockView.params.colorBack);
			editor.apply();
			
			WidgetUtils.sendUpdate(this, 0);
			AdBannerHelper.notifyChanged(this);
			finish();
			break;
		}
	}
}
