package app.clock;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import style_7.militaryclock_7.AppWidgetProviderMy;
import style_7.militaryclock_7.R;

public final class WidgetUtils {
	/**
	 * Shows the string resource named key once; the key itself is remembered in the preferences.
	 */
	public static void showHint(Activity activity, String key) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		if (prefs.getBoolean(key, false))
			return;
		prefs.edit().putBoolean(key, true).apply();
		new AlertDialog.Builder(activity)
			.setTitle(R.string.app_name)
			.setMessage(activity.getResources().getIdentifier(key, "string", activity.getPackageName()))
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}

	/**
	 * Redraws the widget widgetId, or every widget of the app for 0.
	 */
	public static void sendUpdate(Context context, int widgetId) {
		int[] ids = widgetId == 0
				? AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AppWidgetProviderMy.class))
				: new int[] { widgetId };
		context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, context, AppWidgetProviderMy.class)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
	}

	/**
	 * The store's link to an app, to be followed by its package name; market_kind picks the store.
	 */
	public static String getAppUrlPrefix(Context context) {
		switch (context.getResources().getInteger(R.integer.market_kind)) {
		case 1: return "samsungapps://AppRating/";
		case 2: return "appmarket://details?id=";
		case 3: return "rustore://apps.rustore.ru/app/";
		}
		return "https://play.google.com/store/apps/details?id=";
	}

	/**
	 * The saved background image.
	 */
	public static File getImageFile(Context context) {
		return new File(context.getFilesDir(), "background.png");
	}

	/**
	 * A picked image's Uri string loads that image, null or empty the saved background; either is
	 * scaled down by powers of two to about the screen's size. Null when there is none or it can't
	 * be read.
	 */
	public static Bitmap loadBitmap(Context context, String uri) {
		if (uri == null || uri.length() == 0) {
			File file = getImageFile(context);
			if (!file.exists())
				return null;
			uri = Uri.fromFile(file).toString();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(context, uri, options);
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int screen = Math.max(metrics.widthPixels, metrics.heightPixels);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= screen)
			options.inSampleSize *= 2;
		options.inJustDecodeBounds = false;
		return decode(context, uri, options);
	}

	public static Bitmap decode(Context context, String uri, BitmapFactory.Options options) {
		try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
			return BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		}
	}
}
