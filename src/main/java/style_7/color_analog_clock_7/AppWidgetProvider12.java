/*
 * Renders each clock widget as RemoteViews. For every id it derives a square pixel size from the
 * widget's options, loads the clock settings and the color picked in ActivityWidgetConfig, and
 * draws the dial into a bitmap. From Android 12 it also draws hour, minute and optional second
 * hands as separate bitmaps and passes them as icons to the ac12 layout. On older versions it
 * places the body in one of the fixed-size containers of widget11 with a per-color ac11 dial
 * layout. Date text is scaled so every short month and weekday name fits. A resize reruns the same
 * path.
 */
package style_7.color_analog_clock_7;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;

import lib.shared.app.common.util.graphics.ColorTools;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.clock.ClockFace;
import app.clock.ClockSettings;

import style_7.militaryclock_7.R;

public class AppWidgetProvider12 extends AppWidgetProvider
{
    /**
     * One renderer is reused for every widget id updated by this provider instance.
     */
    public ClockFace clockRenderer=new ClockFace();

    @Override
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds)
    {
        SharedPreferences sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);

        for(int appWidgetId: appWidgetIds)
        {
            int width=0;
            int height=0;

            Bundle options=appWidgetManager.getAppWidgetOptions(appWidgetId);
            if(options!=null)
            {
                // The resource flag picks min width with max height when is_port holds, and max
                // width with min height otherwise. With no options both stay 0.
                if(context.getResources().getBoolean(R.bool.is_port))
                {
                    width=options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
                    height=options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
                }
                else
                {
                    width=options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
                    height=options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
                }
            }

            // Takes the smaller side in dp, converts it to px and floors it at 100. For example,
            // 180 dp at density 2 gives 360 px and textSize 360*60/1000 = 21, while 0 dp gives 100
            // px.
            int sizePx=Math.max(100, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Math.min(width, height), context.getResources().getDisplayMetrics())));
            int textSize=sizePx*60/1000;
            // The settings are loaded fresh and then overridden for drawing: size 100, and neither
            // battery nor digital clock drawn into the dial bitmap.
            ClockSettings clockSettings=new ClockSettings();
            clockSettings.loadSettings(context, false);
            clockSettings.hideHandsByDoubleTap=true;
            clockSettings.size=100;
            clockSettings.showBattery=false;
            clockSettings.showDigitalClock=false;

            int bodyLayoutId=context.getResources().getIdentifier("widget_body_"+clockSettings.fontIndex, "layout", context.getPackageName());
            RemoteViews updateView=new RemoteViews("style_7.militaryclock_7", bodyLayoutId);
            // Defaults to color 0 when this widget has no stored theme. The value indexes
            // rainbowColors directly.
            final int colorIndex=sharedPreferences.getInt("widget_theme"+appWidgetId, 0);
            clockSettings.handColor=ClockFace.rainbowColors[colorIndex]|0xFF_00_00_00;

            int dial;

            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S)
            {
                dial=R.layout.ac12;
            }
            else
            {
                // Rounds down to a multiple of 10 and caps at 1000, so it matches one of the s_100
                // to s_1000 containers: 367 becomes 360 and 1234 becomes 1000. The floor of 100
                // comes from the max above.
                sizePx=Math.min(1000, sizePx/10*10); //Limit
                RemoteViews widgetView=new RemoteViews("style_7.militaryclock_7", R.layout.widget11);
                // Every size container is emptied and hidden except the matching one, so a resize
                // does not leave a dial in the old container.
                for(int s=100; s<=1000; s+=10)
                {
                    int containerId=context.getResources().getIdentifier("s_"+s, "id", context.getPackageName());
                    widgetView.removeAllViews(containerId);
                    widgetView.setViewVisibility(containerId, s==sizePx?View.VISIBLE:View.GONE);
                }
                int containerId=context.getResources().getIdentifier("s_"+sizePx, "id", context.getPackageName());
                dial=context.getResources().getIdentifier("ac11_"+colorIndex, "layout", context.getPackageName());
                // The body is nested into the chosen container, and widget11 becomes the root sent
                // to the manager.
                widgetView.addView(containerId, updateView);
                updateView=widgetView;
            }

            final RemoteViews dialView=new RemoteViews("style_7.militaryclock_7", dial);

            // The container is cleared first so it holds only this dial.
            updateView.removeAllViews(R.id.container);
            updateView.addView(R.id.container, dialView);
            // A tap on the dial opens the app's launch activity.
            updateView.setOnClickPendingIntent(R.id.dial, PendingIntent.getActivity(context, 0, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()), PendingIntent.FLAG_IMMUTABLE));

            try
            {
                // On Android 12 this bitmap is only the static face. The hands are supplied
                // separately below.
                Bitmap dial_bitmap=Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
                clockRenderer.drawFace(context, dial_bitmap, clockSettings, true);
                updateView.setImageViewBitmap(R.id.dial, dial_bitmap);

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.S)
                {
                    // Defaults to true when this widget has no stored value.
                    boolean showSecondHand=sharedPreferences.getBoolean("second_hand_widget"+appWidgetId, true);

                    // Stays null when the second hand is off and is passed on as null.
                    Icon secondHandIcon=null;
                    if(showSecondHand)
                    {
                        Bitmap secondHandBitmap=Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
                        // Index 2 draws into the second-hand bitmap, and 0 and 1 into the hour and
                        // minute bitmaps.
                        clockRenderer.drawHand(2, secondHandBitmap, clockSettings, true);
                        secondHandIcon=Icon.createWithBitmap(secondHandBitmap);
                    }

                    Bitmap hourBitmap=Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
                    clockRenderer.drawHand(0, hourBitmap, clockSettings, true);

                    Bitmap minuteBitmap=Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
                    clockRenderer.drawHand(1, minuteBitmap, clockSettings, true);

                    // Empty dial: the face is already drawn in R.id.dial
                    Icon bg=Icon.createWithBitmap(Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888));

                    Icon hourIcon=Icon.createWithBitmap(hourBitmap);
                    Icon minuteIcon=Icon.createWithBitmap(minuteBitmap);
                    // The hand bitmaps and the empty dial are handed to the view with id ac
                    // through setter names invoked by RemoteViews.
                    updateView.setIcon(R.id.ac, "setHourHand", hourIcon);
                    updateView.setIcon(R.id.ac, "setMinuteHand", minuteIcon);
                    updateView.setIcon(R.id.ac, "setSecondHand", secondHandIcon);
                    updateView.setIcon(R.id.ac, "setDial", bg);
                    // Sizing in px makes the hand bitmaps match the dial bitmap one to one.
                    updateView.setViewLayoutWidth(R.id.fl, (float)sizePx, TypedValue.COMPLEX_UNIT_PX);
                    updateView.setViewLayoutHeight(R.id.fl, (float)sizePx, TypedValue.COMPLEX_UNIT_PX);
                }

                int themeTextColor;
                // With blackDateColor the date color is derived by ColorTools.dateColor. Otherwise
                // it is the opaque hand color.
                if(clockSettings.blackDateColor) themeTextColor=ColorTools.dateColor(clockSettings.handColor);
                else themeTextColor=clockSettings.handColor|0xFF_00_00_00;

                SimpleDateFormat month_format_short=new SimpleDateFormat("LLL"); //Month
                Calendar c=Calendar.getInstance();
                // Starting from day 1, setting MONTH cannot overflow. On the 31st, February would
                // otherwise roll into March.
                c.set(Calendar.DAY_OF_MONTH, 1); // so that no month rolls into the next

                Paint sizeTextPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
                final float maxTextSize=textSize;
                sizeTextPaint.setTextSize(maxTextSize);
                // Each name may take 20% of the dial width: 360 px gives 72 px. If the widest
                // month measured 90 px at size 21, monthScale would be 72/90 = 0.8 and the month
                // text 16.8 px. The smallest ratio over all names is kept.
                final float destRectWidth=sizePx*200/1000f;

                float monthScale=1f;

                sizeTextPaint.setTypeface(ClockFace.typefaces[clockSettings.fontIndex]);

                for(int month=0; month<12; ++month)
                {
                    c.set(Calendar.MONTH, month);
                    final String monthShortName=month_format_short.format(c.getTime());
                    if(monthShortName.length()>0)
                    {
                        final float textWidth=sizeTextPaint.measureText(monthShortName.toUpperCase());
                        if(textWidth>destRectWidth) monthScale=Math.min(monthScale, (destRectWidth/textWidth));
                    }
                }

                SimpleDateFormat sdfDayOfWeekSHORT=new SimpleDateFormat("EEE"); //The day of the week

                float dayScale=1f;
                // Values 1 to 7 are Calendar.SUNDAY to SATURDAY, and setting each one formats the
                // seven weekday names.
                for(int dayOfWeek=1; dayOfWeek<=7; ++dayOfWeek)
                {
                    c.set(Calendar.DAY_OF_WEEK, dayOfWeek);
                    final String dayOfWeekShort=sdfDayOfWeekSHORT.format(c.getTime());
                    if(dayOfWeekShort.length()>0)
                    {
                        final float textWidth=sizeTextPaint.measureText(dayOfWeekShort.toUpperCase());
                        if(textWidth>destRectWidth) dayScale=Math.min(dayScale, (destRectWidth/textWidth));
                    }
                }

                // Reloading undoes the drawing overrides made above, so the visibility checks
                // below follow the stored settings.
                clockSettings.loadSettings(context, false);

                updateView.setTextColor(R.id.slot_day, themeTextColor);
                updateView.setTextColor(R.id.slot_month, themeTextColor);
                updateView.setTextColor(R.id.slot_date, themeTextColor);

                updateView.setTextViewTextSize(R.id.slot_day, TypedValue.COMPLEX_UNIT_PX, dayScale*textSize);
                updateView.setTextViewTextSize(R.id.slot_month, TypedValue.COMPLEX_UNIT_PX, monthScale*textSize);
                updateView.setTextViewTextSize(R.id.slot_date, TypedValue.COMPLEX_UNIT_PX, textSize);

                // INVISIBLE rather than GONE keeps the slots' space in the layout.
                updateView.setViewVisibility(R.id.slot_day, clockSettings.showDate?View.VISIBLE:View.INVISIBLE);
                updateView.setViewVisibility(R.id.slot_month, clockSettings.showDate?View.VISIBLE:View.INVISIBLE);
                updateView.setViewVisibility(R.id.slot_date, clockSettings.showDate?View.VISIBLE:View.INVISIBLE);

                // The dial is drawn without the digital clock; the text view shows it as stored.
                updateView.setTextColor(R.id.digital_clock, 0xFF_00_00_00);
                updateView.setTextColor(R.id.am_pm, 0xFF_00_00_00);
                updateView.setTextViewTextSize(R.id.digital_clock, TypedValue.COMPLEX_UNIT_PX, textSize);
                // Integer division halves the size: 21 gives 10.
                updateView.setTextViewTextSize(R.id.am_pm, TypedValue.COMPLEX_UNIT_PX, textSize/2);
                updateView.setViewVisibility(R.id.digital_clock, clockSettings.showDigitalClock?View.VISIBLE:View.INVISIBLE);
                updateView.setViewVisibility(R.id.am_pm, clockSettings.showDigitalClock?View.VISIBLE:View.INVISIBLE);

                appWidgetManager.updateAppWidget(appWidgetId, updateView);
            }
            catch(OutOfMemoryError ignored) {}
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions)
    {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // A resize redraws just this widget at the new size.
        onUpdate(context, appWidgetManager, new int[]{appWidgetId});
    }
}
