/*
 * Drives each settings screen under Robolectric with native graphics at a fixed phone size, so the
 * clock preview can be drawn into bitmaps and compared pixel by pixel. Each test starts an
 * activity with start, changes its controls, and uses shot before and after to show the preview
 * redrew. It then clicks OK and checks the default SharedPreferences and, where counted, exactly
 * one extra widget-update broadcast. setUp turns the second hand off first, so two pictures taken
 * a moment apart differ only because of a setting.
 */
package style_7.militaryclock_7;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.widget.*;

import app.clock.ClockActivity;
import app.clock.ClockFace;
import app.clock.ClockSettings;
import app.clock.ColorPickerDialog;
import app.clock.WidgetUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Date;

import lib.shared.app.common.util.speech.SpeechState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The settings list and its six screens: each changes the preview at once and saves on OK. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class SettingsTest {
	/**
	 * The default preference store of the test application; the screens are expected to read from
	 * and save to it, so assertions read it directly.
	 */
	SharedPreferences prefs;

	@Before
	public void setUp() {
		// Every test and every screen uses this one store, so what setUp writes here sets each
		// screen's starting state.
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// no second hand, so the preview changes only when a setting does
		prefs.edit().putBoolean("show_second_hand", false).commit();
	}

	/**
	 * Lets one second of main-looper time pass so posted redraws run, then renders the clock view
	 * into a new bitmap of the view's size; two shots compared with sameAs tell whether a change
	 * reached the preview.
	 */
	static Bitmap shot(ClockActivity a) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Bitmap b = Bitmap.createBitmap(a.clockView.getWidth(), a.clockView.getHeight(), Bitmap.Config.ARGB_8888);
		a.clockView.draw(new Canvas(b));
		return b;
	}

	/**
	 * setup runs the activity through create, start and resume with a visible window, so views are
	 * laid out before the test measures or clicks them.
	 */
	static <T extends Activity> T start(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	/**
	 * A view with no drawable at all makes getBitmap throw here, so assertNull on the result means
	 * the view holds a BitmapDrawable whose bitmap is null.
	 */
	static Bitmap image(ImageView v) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap();
	}

	void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * The filter a colour button's icon is expected to carry; the assertions rely on filters with
	 * the same colour and mode comparing equal.
	 */
	static ColorFilter tint(int color) {
		return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
	}

	/**
	 * Reads the colour filter from the first relative compound drawable, the start side, of the
	 * button with this id.
	 */
	static ColorFilter tint(Activity a, int id) {
		return ((Button) a.findViewById(id)).getCompoundDrawablesRelative()[0].getColorFilter();
	}

	/**
	 * Counts every widget-update broadcast sent so far in the run; tests take the count before OK
	 * and expect exactly one more after it.
	 */
	int widgetUpdates() {
		int n = 0;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction())) n++;
		return n;
	}

	@Test
	public void preferenceList() {
		// Without a live wallpaper the list has no live_wallpaper entry, which fixes the item
		// positions used below.
		ApplicationMy.hasLiveWallpaper = false;
		PreferenceActivityMy a = start(PreferenceActivityMy.class);
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = a.getListView();
		// List positions 0 to 5 are expected to open these six screens in this order.
		Class<?>[] screens = {SetAlignSize.class, SetColor.class, SetShow.class, SetTimeToSpeech.class, SetFont.class, SetImage.class};
		for (int i = 0; i < screens.length; i++) {
			list.performItemClick(null, i, 0);
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		assertNull(a.findPreference("live_wallpaper"));
		// Position 6 is a toggle that turns keep_screen_on on rather than starting a screen.
		list.performItemClick(null, 6, 0);
		assertTrue(prefs.getBoolean("keep_screen_on", false));
		// Positions 8 and 9 open store pages: the developer page built from the author string,
		// then a fixed app page.
		list.performItemClick(null, 8, 0);
		assertEquals("https://play.google.com/store/apps/developer?id=" + a.getString(R.string.author), shadowOf(a).getNextStartedActivity().getDataString());
		list.performItemClick(null, 9, 0);
		assertEquals("https://play.google.com/store/apps/details?id=style_7.classicsolitaire_7", shadowOf(a).getNextStartedActivity().getDataString());
		// Position 10 holds the ad preference.
		assertTrue(list.getAdapter().getItem(10) instanceof PreferenceAdmob);
		assertTrue((a.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// The home arrow enabled above is expected to finish the list activity.
		a.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(a.isFinishing());

		// With a live wallpaper present, the same position 8 now starts the wallpaper chooser
		// instead of the developer page.
		ApplicationMy.hasLiveWallpaper = true;
		a = start(PreferenceActivityMy.class);
		shadowOf(Looper.getMainLooper()).idle();
		a.getListView().performItemClick(null, 8, 0);
		assertEquals("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER", shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void alignSize() {
		// Starting the screen shows a hint dialog; the second start below expects the latest
		// dialog to be the same object, so the hint is not shown again.
		SetAlignSize a = start(SetAlignSize.class);
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.align_hint), shadowOf(hint).getMessage());
		// Progress is size minus 50, so the default size 97 shows as 47, and progress 30 gives
		// size 80.
		assertEquals(50, a.seekBar.getMax());
		assertEquals(97 - 50, a.seekBar.getProgress());
		Bitmap before = shot(a);
		a.seekBar.setProgress(30);
		assertEquals(80, a.clockView.params.size);
		assertFalse(before.sameAs(shot(a)));
		int w = a.clockView.getWidth(), h = a.clockView.getHeight();
		// A touch at the bottom-right corner drives both offsets to their maximum of 100. Moving
		// to the left edge a quarter of the way down gives dx -100 and a dy between -100 and 0.
		a.clockView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w - 1, h - 1, 0));
		assertEquals(100, a.clockView.params.dx);
		assertEquals(100, a.clockView.params.dy);
		a.clockView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, h / 4, 0));
		assertEquals(-100, a.clockView.params.dx);
		int dy = a.clockView.params.dy;
		assertTrue(dy < 0 && dy > -100);
		before = shot(a);
		click(a, R.id.center_horizontal);
		assertEquals(0, a.clockView.params.dx);
		assertFalse(before.sameAs(shot(a)));
		// Nothing is written before OK, so size still reads 97.
		assertEquals(97, prefs.getInt("size", 97));
		click(a, R.id.ok);
		assertEquals(80, prefs.getInt("size", 0));
		assertEquals(0, prefs.getInt("dx", 1));
		assertEquals(dy, prefs.getInt("dy", 0));
		assertTrue(a.isFinishing());

		// A fresh screen reloads the saved values: progress 30 for size 80, and the saved dy.
		a = start(SetAlignSize.class);
		assertSame(hint, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(30, a.seekBar.getProgress());
		assertEquals(dy, a.clockView.params.dy);
		// Centring vertically resets only dy; the size stays 80.
		click(a, R.id.center_vertical);
		assertEquals(0, a.clockView.params.dy);
		assertEquals(80, a.clockView.params.size);
	}

	@Test
	public void colors() {
		SetColor a = start(SetColor.class);
		// Two colour buttons are tested. Each opens a picker fragment tagged color, whose three
		// bars are set so that OK yields the matching entry of picked.
		int[] ids = {R.id.color_2, R.id.color_back};
		int[] picked = {0xff00ff00, 0xff0000ff};
		int[] current = {a.clockView.params.handColor, a.clockView.params.backColor};
		for (int i = 0; i < 2; i++) {
			assertEquals(tint(current[i]), tint(a, ids[i]));
			Bitmap before = shot(a);
			click(a, ids[i]);
			shadowOf(Looper.getMainLooper()).idle();
			ColorPickerDialog picker = (ColorPickerDialog) a.getFragmentManager().findFragmentByTag("color");
			// Only the hand colour is checked as the picker's starting value.
			if (i == 0) assertEquals(current[0], picker.currentColor());
			picker.bars[0].setProgress(i == 0 ? 120 : 240);
			picker.bars[1].setProgress(100);
			picker.bars[2].setProgress(100);
			((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(tint(picked[i]), tint(a, ids[i]));
			// For the background, only the colour of iv_back is checked, after a shot has let the
			// change run.
			if (i == 0) assertFalse(before.sameAs(shot(a)));
			else { shot(a); assertEquals(picked[1], ((ColorDrawable) a.findViewById(R.id.iv_back).getBackground()).getColor()); }
		}
		// Picking changes only the preview; color_2 is first written on OK.
		assertFalse(prefs.contains("color_2"));
		int updates = widgetUpdates();
		click(a, R.id.ok);
		assertEquals(picked[0], prefs.getInt("color_2", 0));
		assertEquals(picked[1], prefs.getInt("color_back", 0));
		assertEquals(updates + 1, widgetUpdates());
		assertTrue(a.isFinishing());
	}

	@Test
	public void show() {
		// The date starts off, which disables the black-date box; the battery level is fixed at 50
		// so the battery display has a known value.
		prefs.edit().putBoolean("show_date", false).commit();
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 50);
		SetShow a = start(SetShow.class);
		CheckBox black = a.findViewById(R.id.show_black_color_for_date);
		assertFalse(black.isEnabled());
		// Each of these five boxes must change the preview on its own; the resource entry name
		// labels a failing assertion.
		int[] ids = {R.id.show_date, R.id.show_black_color_for_date, R.id.show_digital_clock, R.id.show_battery_charge, R.id.show_second_hand};
		for (int id : ids) {
			Bitmap before = shot(a);
			click(a, id);
			assertFalse(a.getResources().getResourceEntryName(id), before.sameAs(shot(a)));
		}
		assertTrue(black.isEnabled());
		// Each click flipped its box. From the starting state, the second hand, date and black
		// date are now on, and the digital clock and battery are off.
		assertTrue(a.clockView.params.showSecondHand && a.clockView.params.showDate && a.clockView.params.blackDateColor);
		assertFalse(a.clockView.params.showDigitalClock || a.clockView.params.showBattery);
		// Turning the date off again disables the black-date box but keeps it checked, and OK then
		// saves it as true.
		click(a, R.id.show_date);
		assertFalse(black.isEnabled());
		assertFalse(prefs.getBoolean("show_second_hand", false));
		int updates = widgetUpdates();
		click(a, R.id.ok);
		assertTrue(prefs.getBoolean("show_second_hand", false));
		assertFalse(prefs.getBoolean("show_date", true));
		assertTrue(prefs.getBoolean("black_color_for_date", false));
		assertFalse(prefs.getBoolean("show_digital_clock", true));
		assertFalse(prefs.getBoolean("show_battery", true));
		assertEquals(updates + 1, widgetUpdates());
		// hide_hands_by_double_tap is written directly to check that loadSettings reads it.
		prefs.edit().putBoolean("hide_hands_by_double_tap", true).commit();
		ClockSettings loaded = new ClockSettings();
		loaded.loadSettings(a, false);
		assertTrue(loaded.hideHandsByDoubleTap);
	}

	@Test
	public void font() {
		prefs.edit().putInt("font_index", 1).commit();
		SetFont a = start(SetFont.class);
		RadioGroup rg = a.findViewById(R.id.rg);
		// There is one radio button per typeface, each showing today's long-format date in its own
		// typeface, and the saved index 1 is checked.
		assertEquals(ClockFace.typefaces.length, rg.getChildCount());
		String date = DateFormat.getLongDateFormat(a).format(new Date());
		for (int i = 0; i < rg.getChildCount(); i++) {
			RadioButton rb = (RadioButton) rg.getChildAt(i);
			assertEquals(date, rb.getText().toString());
			assertSame(ClockFace.typefaces[i], rb.getTypeface());
			assertEquals(i == 1, rb.isChecked());
		}
		Bitmap before = shot(a);
		// Clicking the third button sets the preview's font index to 2 at once, while the saved
		// value stays 1 until OK.
		rg.getChildAt(2).performClick();
		assertEquals(2, a.clockView.params.fontIndex);
		assertFalse(before.sameAs(shot(a)));
		assertEquals(1, prefs.getInt("font_index", 0));
		int updates = widgetUpdates();
		click(a, R.id.ok);
		assertEquals(2, prefs.getInt("font_index", 0));
		assertEquals(updates + 1, widgetUpdates());
	}

	@Test
	public void image() throws Exception {
		// Main is started first, so the test can check it picks up the saved background
		// afterwards.
		Main main = start(Main.class);
		ImageView mainBack = main.findViewById(R.id.iv_back);
		assertNull(image(mainBack));
		SetImage a = start(SetImage.class);
		// OK with no image chosen does nothing: no dialog is shown and the screen stays open.
		click(a, R.id.ok);
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(a.isFinishing());

		// A 40x30 PNG filled with 0xffff0000 is written to the cache directory, and its file URI
		// is returned as the picked image.
		Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		red.eraseColor(0xffff0000);
		File png = new File(a.getCacheDir(), "pick.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageView back = a.findViewById(R.id.iv_back);
		// The image is picked twice with a reset in between, which shows that reset clears the
		// preview and that a later pick still works.
		for (int i = 0; i < 2; i++) {
			click(a, R.id.select);
			Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
			assertEquals(MediaStore.ACTION_PICK_IMAGES, pick.getAction());
			assertEquals("image/*", pick.getType());
			shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
			assertEquals(0xffff0000, image(back).getPixel(5, 5));
			// The clock's background colour stays set as the image view's background behind the
			// picture.
			assertEquals(a.clockView.params.backColor, ((ColorDrawable) back.getBackground()).getColor());
			if (i == 0) {
				click(a, R.id.reset);
				assertNull(image(back));
			}
		}
		File saved = WidgetUtils.getImageFile(a);
		assertFalse(saved.exists());
		// OK with an image shows a dialog while the file is written. The loop below idles the main
		// looper every 20 ms for up to 500 rounds, about 10 seconds, until the screen finishes.
		click(a, R.id.ok);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		for (int i = 0; i < 500 && !a.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(a.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(saved.exists());
		// image_update counts saves: it is 1 here and 2 after the reset and save below, and Main's
		// background follows the file each time.
		assertEquals(1, prefs.getInt("image_update", 0));
		assertEquals(0xffff0000, image(mainBack).getPixel(5, 5));

		a = start(SetImage.class);
		// Resetting and then saving deletes the stored file and clears Main's background.
		click(a, R.id.reset);
		click(a, R.id.ok);
		for (int i = 0; i < 500 && !a.isFinishing(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(saved.exists());
		assertEquals(2, prefs.getInt("image_update", 0));
		assertNull(image(mainBack));
	}

	@Test
	public void timeToSpeech() {
		// An interval of 15 minutes matches the fourth label, so position 3 is selected; selecting
		// position 4 saves 30 on OK.
		prefs.edit().putInt("tts_by_interval", 15).commit();
		SetTimeToSpeech a = start(SetTimeToSpeech.class);
		SpinnerAdapter items = a.intervalSpinner.getAdapter();
		String[] labels = {"Off", "5 m.", "10 m.", "15 m.", "30 m.", "60 m."};
		assertEquals(labels.length, items.getCount());
		for (int i = 0; i < labels.length; i++)
			assertEquals(labels[i], items.getItem(i));
		assertEquals(3, a.intervalSpinner.getSelectedItemPosition());
		a.intervalSpinner.setSelection(4);
		// Both boxes are clicked from their starting state, so double tap ends up off and high
		// volume on.
		click(a, R.id.by_double_tap);
		click(a, R.id.high_sound_volume);
		assertFalse(a.clockView.params.ttsDoubleTap);
		assertTrue(a.clockView.params.ttsHighVolume);

		Intent ttsSettings = new Intent("com.android.settings.TTS_SETTINGS");
		// While nothing resolves the TTS settings intent, the menu item starts nothing; once a
		// ResolveInfo is registered, it starts that action.
		a.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
		assertNull(shadowOf(a).getNextStartedActivity());
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.android.settings";
		info.activityInfo.name = "TtsSettings";
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(ttsSettings, info);
		a.onOptionsItemSelected(new RoboMenuItem(R.id.settings));
		assertEquals(ttsSettings.getAction(), shadowOf(a).getNextStartedActivity().getAction());

		TextToSpeech engine = SpeechState.textToSpeech;
		// Reporting a successful init lets the test item speak, and the spoken text must begin
		// with a time such as 9:05 or 14:30.
		shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		a.onOptionsItemSelected(new RoboMenuItem(R.id.test));
		assertTrue(shadowOf(engine).getLastSpokenText().matches("\\d{1,2}:\\d\\d.*"));

		assertEquals(15, prefs.getInt("tts_by_interval", 0));
		click(a, R.id.ok);
		assertEquals(30, prefs.getInt("tts_by_interval", 0));
		assertFalse(prefs.getBoolean("tts_double_tap", true));
		assertTrue(prefs.getBoolean("tts_high_sound_volume", false));
		// OK shuts the engine down, and SpeechState afterwards holds a different engine object.
		assertTrue(shadowOf(engine).isShutdown());
		assertNotSame(engine, SpeechState.textToSpeech);
		assertTrue(a.isFinishing());

		// an interval not in the list selects off
		prefs.edit().putInt("tts_by_interval", 7).commit();
		// An interval of 7 has no label, so the spinner falls back to position 0.
		a = start(SetTimeToSpeech.class);
		assertEquals(0, a.intervalSpinner.getSelectedItemPosition());
	}
}
