package style_7.militaryclock_7;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import h6.AdBannerHelper;

import h7.BaseClockActivity;
import h7.WidgetUtils;

public class SetAlignSize extends BaseClockActivity implements SeekBar.OnSeekBarChangeListener {
	public SeekBar seekBar;
	public int sizeOffset;
	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		beginEdit();
		clockView.params.scale = sizeOffset + this.seekBar.getProgress();
		endEdit();
	}
	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.set_align_size);
		super.onCreate(savedInstanceState);

		seekBar = findViewById(R.id.seekBarSize);
		sizeOffset = 100 - seekBar.getMax();

		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setProgress(clockView.params.scale - sizeOffset);
		
		WidgetUtils.showHint(this, "align_hint");
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.center_horizontal:
			beginEdit();
			clockView.params.offsetX = 0;
			endEdit();
			break;
		case R.id.center_vertical:
			beginEdit();
			clockView.params.offsetY = 0;
			endEdit();
			break;
		case R.id.ok:
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                editor.putInt("size", sizeOffset + seekBar.getProgress());
				editor.putInt("dx", clockView.params.offsetX);
				editor.putInt("dy", clockView.params.offsetY);
			editor.apply();

			AdBannerHelper.notifyChanged(this);
			finish();
			break;
		}
	}
}
