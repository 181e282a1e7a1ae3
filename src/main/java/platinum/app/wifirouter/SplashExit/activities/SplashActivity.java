/*
 * Launcher screen that lists apps from the service and leads on to the second splash screen. The
 * rows are backed by the shared splash list in Globals and are replaced by each list that reaches
 * OnAppListReceived, either from an online fetch or from the stored copy when offline. On first
 * runs it also starts a task that registers the device id, skipping it once the token flag is set.
 * Back opens the exit screen instead of closing this one, and a connectivity receiver lives from
 * onCreate to onDestroy.
 */
package platinum.app.wifirouter.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import platinum.app.wifirouter.R;
import platinum.app.wifirouter.SplashExit.GCM.SendAppToken;
import platinum.app.wifirouter.SplashExit.Global.Globals;
import platinum.app.wifirouter.SplashExit.Receiver.NetworkChangeReceiver;
import platinum.app.wifirouter.SplashExit.adapter.AppListAdapter;
import platinum.app.wifirouter.SplashExit.modal.AppList;
import platinum.app.wifirouter.SplashExit.parser.AppListJSONParser;

/**
 * Launcher screen: the splash app list from the app service and a Start button.
 */
public class SplashActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {

    AppListAdapter appListAdapter;
    NetworkChangeReceiver networkChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        RecyclerView rvSplashApps = (RecyclerView) findViewById(R.id.rvSplashApps);
        rvSplashApps.setLayoutManager(new LinearLayoutManager(this));
        // Built on the shared splash list, so entries fetched earlier in the process show at once.
        appListAdapter = new AppListAdapter(this, Globals.splashAppList);
        rvSplashApps.setAdapter(appListAdapter);

        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts the next screen; this one stays in the back stack.
                startActivity(new Intent(SplashActivity.this, SplashActivity2.class));
            }
        });

        // The app registers this device's id with the service once; SendAppToken sets the flag on
        // success.
        if (!Globals.getPrefBoolean(this, Globals.TOKEN)) {
            new SendAppToken(this).execute(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        }

        setNetworkdetail();
        networkChangeReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Fetches the splash list when online, else shows the copy the parser stored last.
     */
    public void setNetworkdetail() {
        // The third argument is false here and true on the exit screen, and the offline branch
        // passes the same false to the callback.
        if (Globals.CheckNet(this)) {
            new AppListJSONParser().SelectAllApps(this, Globals.SPLASH_HALF, false);
        } else {
            try {
                // A missing or malformed stored reply ends in the caught JSONException, which
                // leaves the rows as they were.
                JSONObject stored = new JSONObject(Globals.getPrefString(this, Globals.SPLASH_JSON));
                OnAppListReceived(new AppListJSONParser().SetAppListPropertiesFromJSONArray(stored.getJSONArray("data")), false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appListArrayList, boolean isExit) {
        // Null means nothing usable arrived, so the current rows are kept rather than cleared.
        if (appListArrayList != null) {
            appListAdapter.resetAppList(appListArrayList);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never finishes the splash screen by itself;
        // leaving goes through the exit screen's button.
        startActivity(new Intent(this, ExitActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration at the end of onCreate.
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }
}
