/*
 * Accepts any broadcast sent to it and returns at once without acting.
 */
package style_7.militaryclock_7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BroadcastReceiverBoot extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
    }
}
