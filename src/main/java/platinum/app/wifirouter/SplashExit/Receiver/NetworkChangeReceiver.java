/*
 * Forwards each broadcast to the screen that created the receiver by calling that screen's
 * setNetworkdetail. The receiver keeps the context passed at construction and checks its type on
 * every broadcast; the broadcast's own context is not used.
 */
package platinum.app.wifirouter.SplashExit.Receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import platinum.app.wifirouter.SplashExit.activities.ExitActivity;
import platinum.app.wifirouter.SplashExit.activities.SplashActivity;
import platinum.app.wifirouter.SplashExit.activities.SplashActivity2;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver
{
    Context context;

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    /**
     * With this constructor the stored context stays null, so every instanceof check fails and
     * onReceive does nothing.
     */
    public NetworkChangeReceiver() {
        super();
    }


    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Only the three listed activity types react. Any other stored context is ignored.
        if (this.context instanceof SplashActivity)
        {
            ((SplashActivity) this.context).setNetworkdetail();
        } else if (this.context instanceof ExitActivity) {
            ((ExitActivity) this.context).setNetworkdetail();
        }
        else if (this.context instanceof SplashActivity2) {
            ((SplashActivity2) this.context).setNetworkdetail();
        }
    }
}
