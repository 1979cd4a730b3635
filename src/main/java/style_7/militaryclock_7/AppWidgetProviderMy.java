/*
 * Draws the clock widget into RemoteViews for each widget id. onUpdate works out a square side in
 * pixels from the widget's size options, or from copies it saved earlier, and passes it to
 * buildViews; onAppWidgetOptionsChanged reruns onUpdate for a resized widget. buildViews reads the
 * per-widget theme, second-hand and alarm-app keys written by ActivityWidgetConfig, draws the dial
 * into a bitmap, and sizes and colours the date and digital-clock text. From Android 12, viewsSdkS
 * adds hand bitmaps to an analog clock view; earlier versions place the body in a fixed-size slot
 * with a theme layout.
 */
package style_7.militaryclock_7;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import app.clock.ClockFace;
import app.clock.ClockSettings;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AppWidgetProviderMy extends AppWidgetProvider {
    /**
     * Builds the whole widget for a clock clockSize pixels on a side. Any exception yields the
     * widget_init layout instead, for example a theme index past the end of ClockFace.rainbowColors.
     */
    public static RemoteViews buildViews(
            Context context,
            int appWidgetId,
            int clockSize)
    {
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            ClockFace renderer = new ClockFace();
            // Text is 6% of the side in whole pixels, multiplied before dividing: a 500 px clock
            // gives 30 px.
            int textSize = clockSize * 60 / 1000;
            final ClockSettings clockParams = new ClockSettings();
            // Stored settings are loaded and then overridden for drawing: size 100, hands hidden
            // by double tap, and no battery or digital clock on the bitmap.
            clockParams.loadSettings(context, false);
            clockParams.hideHandsByDoubleTap = true;
            clockParams.size = 100;
            clockParams.showBattery = false;
            clockParams.showDigitalClock = false;

            // The body layout follows the font index, so index 2 gives widget_body_2.
            int bodyLayoutId = context.getResources().getIdentifier(
                    "widget_body_" + clockParams.fontIndex,
                    "layout",
                    context.getPackageName());

            RemoteViews bodyViews = new RemoteViews(context.getPackageName(), bodyLayoutId);

            int theme = sp.getInt("widget_theme" + appWidgetId, 0);
            // The theme picks the dial colour, opaque; before Android 12 also the ac11_ layout.
            clockParams.handColor = 0xff000000 | ClockFace.rainbowColors[theme];
            RemoteViews views;
            int layoutId;
            // From Android 12 the body layout is the widget root, and the ac12 layout goes inside
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                layoutId = R.layout.ac12;
                views = bodyViews;
            } else {
                // pre-S widgets pick a fixed-size slot in steps of 10 px
                clockSize = Math.min(1000, (clockSize / 10) * 10);
                views = new RemoteViews(context.getPackageName(), R.layout.widget11);
                // For example, 347 px becomes 340 and 1234 becomes 1000. All 91 slots from s_100
                // to s_1000 are emptied, and only the one matching the size stays visible.
                // onUpdate's minimum of 100 keeps the size inside this range.
                for (int rectSize = 100; rectSize <= 1000; rectSize += 10) {
                    int slotId = context.getResources().getIdentifier(
                            "s_" + rectSize,
                            "id",
                            context.getPackageName());
                    views.removeAllViews(slotId);
                    views.setViewVisibility(slotId, rectSize == clockSize ? View.VISIBLE : View.GONE);
                }
                int slotId = context.getResources().getIdentifier(
                        "s_" + clockSize,
                        "id",
                        context.getPackageName());
                // The theme also picks the clock layout, so theme 3 gives ac11_3.
                layoutId = context.getResources().getIdentifier(
                        "ac11_" + theme,
                        "layout",
                        context.getPackageName());

                // The body goes into the one slot left visible.
                views.addView(slotId, bodyViews);
            }

            RemoteViews rv = new RemoteViews(context.getPackageName(), layoutId);
            // The container is emptied before the clock layout is added, so it holds only this
            // one.
            views.removeAllViews(R.id.container);
            views.addView(R.id.container, rv);

            Intent configIntent;
            PendingIntent configPendingIntent;
            // With the alarm option on, a tap opens the next alarm's own screen when one is set
            // and has a show intent, and the system alarm list otherwise. With the option off, a
            // tap opens this app's launch activity.
            if (sp.getBoolean("open_inbuilt_alarm_app" + appWidgetId, false)) {
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // getNextAlarmClock returns null when no alarm is set.
                AlarmManager.AlarmClockInfo nextAlarm = am.getNextAlarmClock();
                configPendingIntent = nextAlarm != null ? nextAlarm.getShowIntent() : null;
                if (configPendingIntent == null) {
                    configIntent = new Intent(AlarmClock.ACTION_SHOW_ALARMS)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    configPendingIntent = PendingIntent.getActivity(
                            context,
                            0,
                            configIntent,
                            PendingIntent.FLAG_IMMUTABLE);
                }

            } else {
                configIntent = context.getPackageManager().getLaunchIntentForPackage(
                        context.getPackageName());
                configPendingIntent = PendingIntent.getActivity(
                        context,
                        0,
                        configIntent,
                        PendingIntent.FLAG_IMMUTABLE);
            }

            views.setOnClickPendingIntent(R.id.dial, configPendingIntent);

            // The dial bitmap is exactly clockSize square, and on Android 12 and later the hand
            // bitmaps match it.
            Bitmap bm = Bitmap.createBitmap(clockSize, clockSize, Bitmap.Config.ARGB_8888);
            renderer.drawFace(context, bm, clockParams, true);
            views.setImageViewBitmap(R.id.dial, bm);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                viewsSdkS(
                    views,
                    renderer,
                    sp,
                    appWidgetId,
                    context,
                    clockSize,
                    clockParams);
            }

            // With blackDateColor each channel of the dial colour is halved at full alpha, so
            // 0xff8040c0 becomes 0xff402060. Otherwise the text takes the opaque dial colour.
            int textColor = clockParams.handColor;
            if (clockParams.blackDateColor)
                textColor = Color.rgb(Color.red(textColor) / 2, Color.green(textColor) / 2, Color.blue(textColor) / 2);
            else
                textColor = 0xff000000 | clockParams.handColor;

            // LLL gives the stand-alone short month name in the default locale. These names are
            // only measured here, to work out a shrink factor.
            DateFormat nameFormat = new SimpleDateFormat("LLL");
            Calendar calendar = Calendar.getInstance();

            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(textSize);
            // Each name may take at most a fifth of the side: 100 px on a 500 px clock.
            float lineSize = (200 * clockSize) / (1000f);

            textPaint.setTypeface(ClockFace.typefaces[clockParams.fontIndex]);
            float dayScale = 1f;
            float monthScale = 1f;
            calendar.set(Calendar.DAY_OF_MONTH, 1); // so that no month rolls into the next
            // The scale is the smallest lineSize/width over all twelve upper-cased names and stays
            // 1 when all fit. A widest name of 125 px at 30 px text against 100 px gives 0.8, so
            // months are drawn at 24 px.
            for (int i = 0; i < 12; i++) {
                calendar.set(Calendar.MONTH, i);
                String monthName = nameFormat.format(calendar.getTime());
                if (monthName.length() > 0) {
                    float textWidth = textPaint.measureText(monthName.toUpperCase());
                    if (textWidth > lineSize) {
                        monthScale = Math.min(monthScale, lineSize / textWidth);
                    }
                }
            }

            // EEE gives the short weekday name.
            nameFormat = new SimpleDateFormat("EEE");

            for (int i = 0; i < 7; i++) {
                // DAY_OF_WEEK runs from 1 to 7, Sunday to Saturday, so i + 1 covers all seven
                // days.
                calendar.set(Calendar.DAY_OF_WEEK, i + 1);
                String dayName = nameFormat.format(calendar.getTime());
                if (dayName.length() > 0) {
                    float textWidth = textPaint.measureText(dayName.toUpperCase());
                    if (textWidth > lineSize) {
                        dayScale = Math.min(dayScale, lineSize / textWidth);
                    }
                }
            }

            // Loading again drops the drawing overrides above, so showDate and showDigitalClock below
            // follow the stored settings. textColor was computed before this line and keeps its
            // value.
            clockParams.loadSettings(context, false);

            views.setTextColor(R.id.slot_day, textColor);
            views.setTextColor(R.id.slot_month, textColor);
            views.setTextColor(R.id.slot_date, textColor);

            views.setTextViewTextSize(R.id.slot_day, TypedValue.COMPLEX_UNIT_PX, dayScale * textSize);
            views.setTextViewTextSize(R.id.slot_month, TypedValue.COMPLEX_UNIT_PX, monthScale * textSize);
            views.setTextViewTextSize(R.id.slot_date, TypedValue.COMPLEX_UNIT_PX, textSize);

            // INVISIBLE, unlike GONE, keeps the hidden text's space in the layout.
            views.setViewVisibility(R.id.slot_day, clockParams.showDate ? View.VISIBLE : View.INVISIBLE);
            views.setViewVisibility(R.id.slot_month, clockParams.showDate ? View.VISIBLE : View.INVISIBLE);
            views.setViewVisibility(R.id.slot_date, clockParams.showDate ? View.VISIBLE : View.INVISIBLE);

            // The digital clock is always black. Its AM/PM label uses half the text size in whole
            // pixels: 15 px for 30.
            views.setTextColor(R.id.digital_clock, 0xff000000);
            views.setTextColor(R.id.am_pm, 0xff000000);
            views.setTextViewTextSize(R.id.digital_clock, TypedValue.COMPLEX_UNIT_PX, textSize);
            views.setTextViewTextSize(R.id.am_pm, TypedValue.COMPLEX_UNIT_PX, textSize / 2);
            views.setViewVisibility(R.id.digital_clock, clockParams.showDigitalClock ? View.VISIBLE : View.INVISIBLE);
            views.setViewVisibility(R.id.am_pm, clockParams.showDigitalClock ? View.VISIBLE : View.INVISIBLE);

            return views;
        } catch (Exception e) {
            RemoteViews initViews = new RemoteViews(context.getPackageName(), R.layout.widget_init);
            return initViews;
        }
    }

    /**
     * Each id is rebuilt and pushed on its own; a failed build gives that widget the widget_init
     * layout, and the loop goes on.
     */
    @Override
    public final void onUpdate(Context context,
                         AppWidgetManager appWidgetManager,
                         int[] appWidgetIds
    ) {
        for (int appWidgetId : appWidgetIds) {
            int maxWidth;
            int minHeight;
            Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
            // Launchers report min width and max height for portrait, and max width and min height
            // for landscape. The pair chosen here is therefore the widget's size in the current
            // orientation, in dp.
            if (options != null) {
                if (context.getResources().getBoolean(R.bool.is_port)) {
                    maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
                    minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
                } else {
                    maxWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
                    minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
                }

                // All four sizes are saved per id, so a later call without options can reuse them.
                SharedPreferences.Editor editor =
                        PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putInt("OPTION_APPWIDGET_MIN_WIDTH" + appWidgetId,
                                            options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH));
                editor.putInt("OPTION_APPWIDGET_MAX_WIDTH" + appWidgetId,
                                            options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH));
                editor.putInt("OPTION_APPWIDGET_MIN_HEIGHT" + appWidgetId,
                                            options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT));
                editor.putInt("OPTION_APPWIDGET_MAX_HEIGHT" + appWidgetId,
                                            options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT));
                editor.apply();

            }  else {
                // With nothing saved, both sizes read 0, and the clock falls back to the 100 px
                // minimum below.
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                if (context.getResources().getBoolean(R.bool.is_port)) {
                    maxWidth = sp.getInt("OPTION_APPWIDGET_MIN_WIDTH" + appWidgetId, 0);
                    minHeight = sp.getInt("OPTION_APPWIDGET_MAX_HEIGHT" + appWidgetId, 0);
                } else {
                    maxWidth = sp.getInt("OPTION_APPWIDGET_MAX_WIDTH" + appWidgetId, 0);
                    minHeight = sp.getInt("OPTION_APPWIDGET_MIN_HEIGHT" + appWidgetId, 0);
                }
            }

            // The side is the smaller size converted from dp to px, rounded, and at least 100. A
            // 180 by 200 dp widget at density 2 gives 360 px, which the pre-Android 12 path keeps
            // as 360.
            RemoteViews views = buildViews(
                context,
                appWidgetId,
                Math.max(
                    100,
                    Math.round(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            Math.min(maxWidth, minHeight),
                            context.getResources().getDisplayMetrics()))));

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context,
                                          AppWidgetManager appWidgetManager,
                                          int appWidgetId,
                                          Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        // A resize rebuilds only that widget, with onUpdate reading the new options.
        onUpdate(context, appWidgetManager, new int[]{appWidgetId});
    }

    /**
     * Passes the hour, minute, second and dial images to the R.id.ac view through its named setter
     * methods, and fixes the fl frame at clockSize pixels on each side.
     */
    private static void viewsSdkS(RemoteViews views,
                                  ClockFace renderer,
                                  SharedPreferences sp,
                                  int appWidgetId,
                                  Context context,
                                  int clockSize,
                                  ClockSettings clockParams
    ) {
        // Stays null when the widget's second hand is off, and null is then passed to
        // setSecondHand.
        Icon handSecondIcon = null;

        // hand kinds: 2 = second, 0 = hour, 1 = minute
        if (sp.getBoolean(
                    "second_hand_widget" + appWidgetId,
                    true)) {
            Bitmap handSecondBm = Bitmap.createBitmap(clockSize, clockSize, Bitmap.Config.ARGB_8888);
            renderer.drawHand(2, handSecondBm, clockParams, true);

            handSecondIcon = Icon.createWithBitmap(handSecondBm);
        }

        Bitmap handHourBm = Bitmap.createBitmap(clockSize, clockSize, Bitmap.Config.ARGB_8888);
        renderer.drawHand(0, handHourBm, clockParams, true);

        Bitmap handMinuteBm = Bitmap.createBitmap(clockSize, clockSize, Bitmap.Config.ARGB_8888);
        renderer.drawHand(1, handMinuteBm, clockParams, true);

        // The dial icon is a blank bitmap, transparent as created, since the dial itself is
        // already drawn into R.id.dial.
        Bitmap handBackBm = Bitmap.createBitmap(clockSize, clockSize, Bitmap.Config.ARGB_8888);

        Icon handBackIcon = Icon.createWithBitmap(handBackBm);
        Icon handHourIcon = Icon.createWithBitmap(handHourBm);
        Icon handMinuteIcon = Icon.createWithBitmap(handMinuteBm);

        views.setIcon(R.id.ac, "setHourHand", handHourIcon);
        views.setIcon(R.id.ac, "setMinuteHand", handMinuteIcon);
        views.setIcon(R.id.ac, "setSecondHand", handSecondIcon);
        views.setIcon(R.id.ac, "setDial", handBackIcon);

        float size = clockSize;
        views.setViewLayoutWidth(R.id.fl, size, TypedValue.COMPLEX_UNIT_PX);
        views.setViewLayoutHeight(R.id.fl, size, TypedValue.COMPLEX_UNIT_PX);

    }
}
