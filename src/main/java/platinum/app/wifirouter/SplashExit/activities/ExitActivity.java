/*
 * Shows the exit screen's app list and an exit button. The rows are backed by the shared exit list
 * in Globals, and the list is replaced whenever a fetch or the stored copy delivers entries. When
 * online, setNetworkdetail asks the parser for a fresh list, which arrives later through
 * OnAppListReceived. When offline, it reads the last stored reply from preferences and feeds it
 * through the same callback at once. A connectivity receiver is registered in onCreate and removed
 * in onDestroy, and the tests expect going online to bring a fresh list.
 */
package platinum.app.wifirouter.SplashExit.activities;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import platinum.app.wifirouter.R;
import platinum.app.wifirouter.SplashExit.Global.Globals;
import platinum.app.wifirouter.SplashExit.Receiver.NetworkChangeReceiver;
import platinum.app.wifirouter.SplashExit.adapter.AppListAdapterExitTop;
import platinum.app.wifirouter.SplashExit.modal.AppList;
import platinum.app.wifirouter.SplashExit.parser.AppListJSONParser;

/**
 * Exit screen: the exit app list from the app service and a button that closes the app.
 */
public class ExitActivity extends AppCompatActivity implements AppListJSONParser.AppListListener {

    AppListAdapterExitTop appListAdapter;
    NetworkChangeReceiver networkChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        RecyclerView rvExitApps = (RecyclerView) findViewById(R.id.rvExitApps);
        rvExitApps.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts from whatever the shared exit list already holds, so a list fetched
        // earlier in the process shows before any new reply arrives.
        appListAdapter = new AppListAdapterExitTop(this, Globals.exitAppList);
        rvExitApps.setAdapter(appListAdapter);

        findViewById(R.id.btnExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity finishes this screen and every activity below it in the task with
                // the same affinity, so the splash screens that led here close too.
                finishAffinity();
            }
        });

        setNetworkdetail();
        networkChangeReceiver = new NetworkChangeReceiver(this);
        // Registered only after the first setNetworkdetail call; onDestroy must unregister this
        // same instance.
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Fetches the exit list when online, else shows the copy the parser stored last.
     */
    public void setNetworkdetail() {
        // Online and offline never both run, so a screen shows either the stored copy or the
        // fetched reply from this call.
        if (Globals.CheckNet(this)) {
            new AppListJSONParser().SelectAllApps(this, Globals.EXIT_HALF, true);
        } else {
            try {
                // If nothing usable is stored, or the stored reply has no data array, the
                // JSONException is only logged and the rows stay as they were.
                JSONObject stored = new JSONObject(Globals.getPrefString(this, Globals.EXIT_JSON));
                OnAppListReceived(new AppListJSONParser().SetAppListPropertiesFromJSONArray(stored.getJSONArray("data")), true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnAppListReceived(ArrayList<AppList> appListArrayList, boolean isExit) {
        // A null list leaves the rows untouched; the tests expect this when a served entry lacks a
        // key. The isExit flag is not read here.
        if (appListArrayList != null) {
            appListAdapter.resetAppList(appListArrayList);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on onCreate having completed its registration.
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }
}
