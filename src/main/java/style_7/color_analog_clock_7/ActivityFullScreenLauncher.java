/*
 * Exists only as a second component for the full-screen clock. Enabling or disabling this
 * component through the package manager adds or removes its own launcher icon.
 */
package style_7.color_analog_clock_7;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class ActivityFullScreenLauncher extends ActivityFullScreen//to create launcher icon
{
	public static void setLauncherEnabled(Context context, boolean enable)
	{
		// DONT_KILL_APP keeps the running process alive while the component state changes.
		context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, ActivityFullScreenLauncher.class), enable? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
	}
}
