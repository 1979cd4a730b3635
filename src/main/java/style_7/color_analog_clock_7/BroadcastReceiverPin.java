/*
 * Receives the callback that follows a successful widget pin request from Main and opens the
 * config screen with the broadcast's extras, including the new widget id.
 */
package style_7.color_analog_clock_7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastReceiverPin extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // NEW_TASK is required when starting an activity from a receiver context.
        context.startActivity(new Intent(context, ActivityWidgetConfig.class).putExtras(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
