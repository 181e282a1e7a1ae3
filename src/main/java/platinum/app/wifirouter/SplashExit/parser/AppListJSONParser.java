/*
 * Fetches an app list over HTTP with Volley, saves the raw JSON in preferences under a splash or
 * exit key, stores two links in Globals, and turns the "data" array into AppList objects. Results
 * go back through AppListListener, which the passed context must implement, and every failure path
 * reports null instead of throwing. One request queue is shared by all instances and is built from
 * the first context given.
 */
package platinum.app.wifirouter.SplashExit.parser;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import platinum.app.wifirouter.SplashExit.Global.Globals;
import platinum.app.wifirouter.SplashExit.modal.AppList;

public class AppListJSONParser {

    public interface AppListListener {
        /**
         * isExit tells the receiver which screen's list arrived, echoing the flag passed to
         * SelectAllApps.
         */
        void OnAppListReceived(ArrayList<AppList> appListArrayList, boolean isExit);
    }

    AppListListener objAppListListener;
    /**
     * Static, so one queue serves every parser instance for the life of the process.
     */
    private static RequestQueue queue;

    /**
     * Any missing key or non-object entry aborts the whole parse and returns null, not a partial
     * list. An empty array gives an empty list.
     */
    public ArrayList<AppList> SetAppListPropertiesFromJSONArray(JSONArray data) {
        ArrayList<AppList> appLists = new ArrayList<>();

        try {
            for (int i = 0; i < data.length(); i++) {
                AppList appList = new AppList();
                appList.setAppName(data.getJSONObject(i).getString("application_name"));
                appList.setAppUrl(data.getJSONObject(i).getString("application_link"));
                appList.setAppImage(data.getJSONObject(i).getString("icon_link"));
                appLists.add(appList);
            }
            return appLists;
        } catch (Exception e) {
            return null;
        }
    }

    public void SelectAllApps(final Context context, String path, final boolean isExit) {

        try {
            // Created lazily on the first call and reused afterwards, so later contexts are not
            // used to build the queue.
            if (queue == null) queue = Volley.newRequestQueue(context);
            // The URL is Globals.strURL, then the list's path, then a slash, then Globals.APP_ID.
            String strAppsUrl = Globals.strURL + path + "/" + Globals.APP_ID;
            // A GET with an empty JSON body. By default Volley delivers both the success and error
            // callbacks on the main thread.
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                    strAppsUrl, new JSONObject(),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("reponse v splash",response.toString());
                                if (response != null) {
                                    // The raw response is saved before any field is read, so it is
                                    // kept even if a key read below fails.
                                    if (isExit) {
                                        Globals.setPrefString(context, Globals.EXIT_JSON, response.toString());
                                    } else {
                                        Globals.setPrefString(context, Globals.SPLASH_JSON, response.toString());
                                    }
                                   // getString and getJSONArray throw when a key is absent, so a
                                   // missing privacy_link, ac_link or data sends null to the
                                   // listener through the catch below.
                                   Globals.privacyPolicy = response.getString("privacy_link");
                                    Globals.accountLink=response.getString("ac_link");
                                    JSONArray data = response.getJSONArray("data");
                                    if (data != null) {
                                        objAppListListener = (AppListListener) context;
                                        // The parse result may itself be null when an entry in
                                        // data is malformed.
                                        objAppListListener.OnAppListReceived(SetAppListPropertiesFromJSONArray(data), isExit);
                                    }
                                } else {
                                    objAppListListener = (AppListListener) context;
                                    objAppListListener.OnAppListReceived(null, isExit);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                objAppListListener = (AppListListener) context;
                                objAppListListener.OnAppListReceived(null, isExit);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error", "Error: " + error.getMessage());
                    objAppListListener = (AppListListener) context;
                    objAppListListener.OnAppListReceived(null, isExit);
                }
            });

            queue.add(jsonObjReq);

        } catch (Exception e) {
            // Any exception while making the queue or the request is reported as null at once, on
            // the calling thread.
            e.printStackTrace();
            objAppListListener = (AppListListener) context;
            objAppListListener.OnAppListReceived(null, isExit);
        }
    }
}
