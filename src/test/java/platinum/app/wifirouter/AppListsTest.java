package platinum.app.wifirouter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import platinum.app.wifirouter.SplashExit.Global.Globals;
import platinum.app.wifirouter.SplashExit.activities.ExitActivity;
import platinum.app.wifirouter.SplashExit.activities.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static platinum.app.wifirouter.ServedApps.names;
import static platinum.app.wifirouter.ServedApps.opened;
import static platinum.app.wifirouter.ServedApps.waitUntil;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppListsTest {

    /**
     * The request path the splash screen's fetch hits; ServedApps maps it to a file under its
     * temporary folder.
     */
    private static final String SPLASH = "/dj/service/app_link/platinum_app_planet_splash/761";
    private static final String EXIT = "/dj/service/app_link/platinum_app_planet_exit/761";

    @Rule
    public ServedApps served = new ServedApps();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * For list("a", "b") the data array holds two objects, and only "b" gets a leading comma
     * because data is empty only while "a" is appended. Each object carries the name, a market
     * link and an icon URL built from that name.
     */
    private static String list(String... names) {
        StringBuilder data = new StringBuilder();
        for (String name : names) {
            data.append(data.length() == 0 ? "" : ",").append("{\"application_name\":\"").append(name)
                    .append("\",\"application_link\":\"market://details?id=").append(name)
                    .append("\",\"icon_link\":\"http://appservice.example/dj/images/").append(name).append(".png\"}");
        }
        return "{\"status\":true,\"privacy_link\":\"p\",\"ac_link\":\"a\",\"data\":[" + data + "]}";
    }

    @Test
    public void splashRowsShowTheServedAppsAndATapOpensTheLink() throws Exception {
        served.serve(SPLASH, list("alpha", "beta"));
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        final RecyclerView rows = (RecyclerView) splash.findViewById(R.id.rvSplashApps);
        // Waits for the fetched reply to be laid out; asserting straight after setup would see the
        // rows from before the reply.
        waitUntil(() -> rows.getChildCount() == 2);
        assertEquals(Arrays.asList("alpha", "beta"), names(rows));

        // Tapping the second row opens its own link, which ties each row to its entry's position.
        assertEquals(Uri.parse("market://details?id=beta"), opened(rows.getChildAt(1)));
    }

    @Test
    public void exitRowsGetTheirBackgroundsOpenTheLinkAndExitCloses() throws Exception {
        served.serve(EXIT, list("one", "two", "three", "four"));
        ExitActivity exit = Robolectric.setupActivity(ExitActivity.class);
        final RecyclerView rows = (RecyclerView) exit.findViewById(R.id.rvExitApps);
        waitUntil(() -> rows.getChildCount() == 4);
        assertEquals(Arrays.asList("one", "two", "three", "four"), names(rows));

        // Only the first three of the four rows are checked; their backgrounds must match
        // ad_shadow_4, ad_shadow_5 and ad_shadow_6 in order.
        int[] shadows = {R.drawable.ad_shadow_4, R.drawable.ad_shadow_5, R.drawable.ad_shadow_6};
        for (int i = 0; i < shadows.length; i++) {
            // Comparing the top-left pixel of the decoded resource and of the row's bitmap stands
            // in for comparing the drawables.
            int expected = BitmapFactory.decodeResource(exit.getResources(), shadows[i]).getPixel(0, 0);
            assertEquals(expected, ((BitmapDrawable) rows.getChildAt(i).getBackground()).getBitmap().getPixel(0, 0));
        }

        assertEquals(Uri.parse("market://details?id=two"), opened(rows.getChildAt(1)));
        // In the third row both the row and its btn child open the entry's link.
        assertEquals(Uri.parse("market://details?id=three"), opened(rows.getChildAt(2).findViewById(R.id.btn)));

        exit.findViewById(R.id.btnExit).performClick();
        assertTrue(exit.isFinishing());
    }

    /** Waits until the registration task that the splash screen started has run. */
    private static void awaitRegistration() throws InterruptedException {
        // Queues a countdown on AsyncTask.SERIAL_EXECUTOR, which runs tasks one after another, so
        // the latch opens only after any task queued earlier has run. This works only while the
        // registration task is queued on that same executor.
        final CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void registrationSendsTheDeviceIdAndSetsTheTokenOnlyWhenTheServiceAnswersTrue() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        String appId = Globals.APP_ID;
        // With a blank APP_ID the service does not answer true, so the flag stays false. The
        // finally block restores the id so the second launch and later tests use the real one.
        Globals.APP_ID = "";
        try {
            Robolectric.setupActivity(SplashActivity.class);
            awaitRegistration();
            assertFalse(Globals.getPrefBoolean(app, Globals.TOKEN));
        } finally {
            Globals.APP_ID = appId;
        }

        // The flag is still false after the first attempt, so this launch sends the id again, and
        // the flag is set once the service accepts it.
        Robolectric.setupActivity(SplashActivity.class);
        awaitRegistration();
        assertTrue(Globals.getPrefBoolean(app, Globals.TOKEN));
        assertEquals(Arrays.asList("device-1"), served.appService.deviceTokens);
    }

    @Test
    public void offlineShowsTheStoredListAndGoingOnlineFetchesAgain() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the screens take their offline branch and show the stored reply
        // instead of fetching.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Globals.setPrefString(app, Globals.SPLASH_JSON, list("stored"));
        // Served now but not expected on screen until the network comes back.
        served.serve(SPLASH, list("fresh"));

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        final RecyclerView rows = (RecyclerView) splash.findViewById(R.id.rvSplashApps);
        waitUntil(() -> rows.getChildCount() == 1);
        assertEquals(Arrays.asList("stored"), names(rows));

        Globals.setPrefString(app, Globals.EXIT_JSON, list("stored exit"));
        final RecyclerView exitRows = (RecyclerView) Robolectric.setupActivity(ExitActivity.class).findViewById(R.id.rvExitApps);
        // Checks the names rather than the row count, because the count alone would not show which
        // list was used.
        waitUntil(() -> names(exitRows).equals(Arrays.asList("stored exit")));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Restoring the network and broadcasting the connectivity action reaches the splash
        // screen's receiver, and the test expects "fresh" to replace the stored row.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> names(rows).equals(Arrays.asList("fresh")));
    }

    @Test
    public void aServedEntryMissingAKeyLeavesTheScreenAsItWas() throws Exception {
        served.serve(SPLASH, list("kept"));
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        final RecyclerView rows = (RecyclerView) splash.findViewById(R.id.rvSplashApps);
        waitUntil(() -> rows.getChildCount() == 1);

        // Renaming icon_link to icon leaves the entry without a key the parser needs.
        served.serve(SPLASH, list("broken").replace(",\"icon_link\"", ",\"icon\""));
        splash.setNetworkdetail();
        // The parser stores each reply before it parses it.
        waitUntil(() -> Globals.getPrefString(app, Globals.SPLASH_JSON).contains("broken"));
        // The rows still show "kept", because the callback ignores a null list.
        assertEquals(Arrays.asList("kept"), names(rows));
    }
}
