/*
 * Provides a Quick Settings tile that opens the system alarm list and collapses the panel; if
 * launching fails, the exception message is shown as a Toast. The tile is set inactive each time
 * the panel starts listening.
 */
package style_7.color_analog_clock_7;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;
import android.widget.Toast;

@SuppressLint("NewApi")
public class TileServiceMy extends TileService {

	@Override
	public void onClick() {
		super.onClick();
		try{
			Intent intent=new Intent(android.provider.AlarmClock.ACTION_SHOW_ALARMS)
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivityAndCollapse(intent);
		}catch(Exception e){
			Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		};
	}
	
	@Override
	public void onStartListening() {
		super.onStartListening();
		Tile tile=this.getQsTile();
		tile.setState(Tile.STATE_INACTIVE);
		tile.updateTile();
	}

	
}
