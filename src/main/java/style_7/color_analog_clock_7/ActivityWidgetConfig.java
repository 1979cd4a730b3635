/*
 * Sets up one home-screen widget. It reads the widget id from the launching intent and previews
 * the clock with that widget's stored second-hand and color choices. On ok it saves those choices
 * under preference keys suffixed with the id, returns the id as the result and asks for a widget
 * update. The same values are also saved as defaults that seed the next widget's screen. Without a
 * valid id the screen closes at once.
 */
package style_7.color_analog_clock_7;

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
import app.clock.WidgetUtils;

import app.clock.ClockActivity;
import app.clock.ClockFace;

import style_7.militaryclock_7.R;

public class ActivityWidgetConfig extends ClockActivity
{
    /**
     * Becomes the suffix of the per-widget preference keys that AppWidgetProvider12 reads.
     */
    public int widgetId=0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.widget_config);
        super.onCreate(savedInstanceState);

        Bundle extras=getIntent().getExtras();
        if (extras != null)
        {
            widgetId=extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // An intent without the extra falls back to INVALID_APPWIDGET_ID, and the screen then
        // finishes without setting any result.
        if(widgetId==AppWidgetManager.INVALID_APPWIDGET_ID)
        {
            AdBannerHelper.refresh(this);
            finish();
            return;
        }

        AdBannerHelper.loadBanner((BannerAdView)findViewById(R.id.yandex_view), true);

        SharedPreferences sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this);
        boolean secondWidgetDefault=sharedPreferences.getBoolean("second_hand_widget_def", true);
        // The per-widget value wins. The last saved default applies only when this id has no value
        // yet, as with a newly added widget.
        clockView.params.showSecondHand=sharedPreferences.getBoolean("second_hand_widget"+widgetId, secondWidgetDefault);
        CheckBox checkBox=(CheckBox)findViewById(R.id.show_second_hand);
        checkBox.setChecked(clockView.params.showSecondHand);
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                captureBackground();
                clockView.params.showSecondHand=b;
                hideAnimation();
            }
        });

        final RadioGroup rg=(RadioGroup)findViewById(R.id.rg);
        // Adds one radio button per rainbow color, labelled from 1, so a button's child index
        // equals its color index.
        for(int i=0; i<ClockFace.rainbowColors.length; ++i)
        {
            RadioButton rb=new RadioButton(this);
            rb.setText(""+(i+1));
            rg.addView(rb);
        }
        // Matches the widget itself, which also draws without the battery.
        clockView.params.showBattery=false;
        int themeDefault=sharedPreferences.getInt("widget_theme_def", 0);
        clockView.params.widgetTheme=sharedPreferences.getInt("widget_theme"+widgetId, themeDefault);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id)
            {
                captureBackground();
                View rb=radioGroup.findViewById(id);
                // indexOfChild maps the checked button back to the color index. OR with 0xFF000000
                // makes the hand fully opaque whatever alpha the table entry holds.
                clockView.params.widgetTheme=radioGroup.indexOfChild(rb);
                clockView.params.handColor=ClockFace.rainbowColors[clockView.params.widgetTheme]|0xFF000000;
                hideAnimation();
            }

        });
        // widgetTheme must stay within rainbowColors.length, or getChildAt returns null and setChecked
        // throws.
        RadioButton rb=(RadioButton)rg.getChildAt(clockView.params.widgetTheme);
        // Checking the button fires the group listener above, so the preview hand color is set
        // from the stored theme right here.
        rb.setChecked(true);

        // From Android 12 the provider draws separate hand images, so the second-hand choice is
        // offered. Before that the checkbox is hidden and the second hand is forced off.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S)
        {
            WidgetUtils.showHint(this, "hint_widget_restrictions12");
            findViewById(R.id.hs_preview).setVisibility(View.GONE);
        }
        else
        {
            checkBox.setVisibility(View.GONE);
            clockView.params.showSecondHand=false;
            WidgetUtils.showHint(this, "hint_widget_restrictions");
        }

        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP)
            findViewById(R.id.hs_preview).setVisibility(View.GONE);
    }

    public void onClick(View v)
    {
        if(v.getId()==R.id.ok)
        {
            // The per-widget keys drive the provider. The _def keys only preselect values for the
            // next widget configured.
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
               .putBoolean("second_hand_widget_def", clockView.params.showSecondHand)
               .putBoolean("second_hand_widget"+widgetId, clockView.params.showSecondHand)
               .putInt("widget_theme"+widgetId, clockView.params.widgetTheme)
               .putInt("widget_theme_def", clockView.params.widgetTheme)
            .apply();

            Intent resultValue=new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // Returning RESULT_OK with the id tells the widget host that setup finished.
            setResult(RESULT_OK, resultValue);

            WidgetUtils.sendUpdate(this, widgetId);
            AdBannerHelper.refresh(this);
            finish();
        }
    }
}
