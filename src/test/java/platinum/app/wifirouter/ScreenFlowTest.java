/*
 * Checks where each Start button and the splash screen's Back lead, by reading the intent each
 * screen started. Robolectric does not launch started activities, so each screen in the flow is
 * set up on its own.
 */
package platinum.app.wifirouter;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import platinum.app.wifirouter.Activity.AllRouterActivity;
import platinum.app.wifirouter.SplashExit.activities.ExitActivity;
import platinum.app.wifirouter.SplashExit.activities.SplashActivity;
import platinum.app.wifirouter.SplashExit.activities.SplashActivity2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenFlowTest {

    private static String next(Activity activity) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees only
        // what was started since the last one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startAndStartReachTheRouterListAndBackOpensTheExitScreen() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.findViewById(R.id.btnStart).performClick();
        assertEquals(SplashActivity2.class.getName(), next(splash));

        SplashActivity2 splash2 = Robolectric.setupActivity(SplashActivity2.class);
        splash2.findViewById(R.id.btnStart).performClick();
        assertEquals(AllRouterActivity.class.getName(), next(splash2));

        // The first Start intent was already taken, so this reads the one Back started.
        splash.onBackPressed();
        assertEquals(ExitActivity.class.getName(), next(splash));
    }
}
