/*
 * Configures one home-screen widget, named by the app widget id in the launching intent, over a
 * live clock preview. While the screen is open, the second-hand, theme and alarm-app choices live
 * in clockView.params, and the check boxes and theme radio buttons update them through
 * CheckChangeListener and ThemeSelectListener. Pressing OK writes them to default shared
 * preferences under keys suffixed with the widget id. It then returns RESULT_OK with that id and
 * asks for a widget update. Without a valid id the screen closes at once.
 */
package style_7.militaryclock_7;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yandex.mobile.ads.banner.BannerAdView;

import ads.AdBannerHelper;

import app.clock.ClockActivity;
import app.clock.CheckChangeListener;
import app.clock.ClockFace;
import app.clock.ThemeSelectListener;
import app.clock.WidgetUtils;

public class ActivityWidgetConfig extends ClockActivity {
    /**
     * Stays INVALID_APPWIDGET_ID unless the intent carries an id. Each preference key appends this
     * id, so widget 42 uses widget_theme42.
     */
    public int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already finds its
        // views.
        setContentView(R.layout.widget_config);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            widgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Closes without setting a result, so the host gets the default canceled result.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            AdBannerHelper.refresh(this);
            finish();
            return;
        }

        AdBannerHelper.loadBanner((BannerAdView) findViewById(R.id.yandex_view), true);

        // Stored values are loaded only on first creation. After a rotation, the check boxes and
        // saved theme still hold the unsaved choices. These defaults must match the ones read in
        // AppWidgetProviderMy.
        if (savedInstanceState == null) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            clockView.params.showSecondHand =
                sp.getBoolean(
                    "second_hand_widget" + widgetId,
                    true);

            clockView.params.widgetTheme =
                sp.getInt("widget_theme" + widgetId, 0);

            clockView.params.openInbuiltAlarmApp =
                sp.getBoolean(
                    "open_inbuilt_alarm_app" + widgetId,
                    false);
        }
        else
            clockView.params.widgetTheme = savedInstanceState.getInt("widget_theme");

        CompoundButton secondCheckBox = (CheckBox) findViewById(R.id.show_second_hand);
        secondCheckBox.setChecked(clockView.params.showSecondHand);
        // Each box gets its own listener instance, told apart by the second argument: 0 here and 1
        // for the alarm box.
        secondCheckBox.setOnCheckedChangeListener(new CheckChangeListener(this, 0));

        CompoundButton alarmCheckBox = (CheckBox) findViewById(R.id.open_inbuilt_alarm_app);
        alarmCheckBox.setChecked(clockView.params.openInbuiltAlarmApp);
        alarmCheckBox.setOnCheckedChangeListener(new CheckChangeListener(this, 1));

        RadioGroup themeRadioGroup = findViewById(R.id.rg);
        // Buttons are added in index order, so a child's position equals its theme index; index 0
        // is labelled 1.
        for (int colorIndex = 0; colorIndex < ClockFace.rainbowColors.length; colorIndex++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setText("" + (colorIndex + 1));
            themeRadioGroup.addView(radioButton);
        }

        // The preview is drawn without the battery.
        clockView.params.showBattery = false;
        // The listener is attached before the initial check, so it also sees the stored theme.
        // widgetTheme must be below ClockFace.rainbowColors.length, or getChildAt returns null.
        themeRadioGroup.setOnCheckedChangeListener(new ThemeSelectListener(this, 0));
        ((RadioButton) themeRadioGroup.getChildAt(clockView.params.widgetTheme)).setChecked(true);

        // From Android 12 the second-hand box stays and the hs_preview view is hidden. Before it,
        // the box is hidden and showSecondHand is forced to false, so OK stores false for that
        // widget.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            WidgetUtils.showHint(this, "hint_widget_restrictions12");
            findViewById(R.id.hs_preview).setVisibility(View.GONE);
        } else {
            findViewById(R.id.show_second_hand).setVisibility(View.GONE);
            clockView.params.showSecondHand = false;
            WidgetUtils.showHint(this, "hint_widget_restrictions");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only widgetTheme is added to the state; onCreate reads it back under the same
        // widget_theme key.
        super.onSaveInstanceState(outState);
        outState.putInt("widget_theme", clockView.params.widgetTheme);
    }

    @SuppressWarnings("UnusedParameters")
    public void onClick(View v) {
        // Only the OK button acts; any other view passed here is ignored.
        if (v.getId() == R.id.ok) {
            SharedPreferences.Editor editor =
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                    .putBoolean(
                            "second_hand_widget" + widgetId,
                            clockView.params.showSecondHand)
                    .putInt(
                            "widget_theme" + widgetId,
                            clockView.params.widgetTheme)
                    .putBoolean(
                            "open_inbuilt_alarm_app" + widgetId,
                            clockView.params.openInbuiltAlarmApp);
            // apply updates the in-memory preferences at once, so the widget update sent below
            // already reads the new values.
            editor.apply();
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            setResult(RESULT_OK, resultValue);
            WidgetUtils.sendUpdate(this, widgetId);
            AdBannerHelper.refresh(this);
            finish();
        }
    }
}
