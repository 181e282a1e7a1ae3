/*
 * Fetches a list of promoted apps with ad identifiers over HTTP with Volley and saves the raw JSON
 * in preferences under "ads_json". When the response's status flag is true, it turns the "data"
 * array into PubAdsList objects. The result goes to NativeAdsListListener, which the passed
 * context must implement, and each failure, false status or malformed entry reports null. One
 * static request queue serves every instance and is built from the first context given.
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
import platinum.app.wifirouter.SplashExit.pubAd.PubAdsList;

public class NativeListJSONParser {

    public interface NativeAdsListListener {
        void OnPubNativeAdsListReceived(ArrayList<PubAdsList> appListArrayList);
    }

    NativeAdsListListener objAppListListener;
    private static RequestQueue queue;

    /**
     * Public preference key under which each received response body is stored.
     */
    public static final String ADS_JSONNative = "ads_json";

    /**
     * Each entry needs all seven keys, and one missing key or non-object entry makes the whole
     * result null rather than partial. An empty array gives an empty list.
     */
    public ArrayList<PubAdsList> SetAppListPropertiesFromJSONArray(JSONArray data) {
        ArrayList<PubAdsList> appLists = new ArrayList<>();

        try {
            for (int i = 0; i < data.length(); i++) {
                PubAdsList appList = new PubAdsList();
                appList.setAdsAppName(data.getJSONObject(i).getString("application_name"));
                appList.setAdsAppUrl(data.getJSONObject(i).getString("application_link"));
                appList.setAdsAppImage(data.getJSONObject(i).getString("icon_link"));
                // The three ad fields are stored as Globals.strBanner followed by the raw value,
                // while name, link, icon and description are kept as given.
                appList.setAdsInterstitial(Globals.strBanner + data.getJSONObject(i).getString("interstitial"));
                appList.setAdsNative(Globals.strBanner + data.getJSONObject(i).getString("native"));
                appList.setAdsBanner(Globals.strBanner + data.getJSONObject(i).getString("banner"));
                appList.setAdsDescription(data.getJSONObject(i).getString("desc"));

                appLists.add(appList);
            }
            return appLists;
        } catch (Exception e) {
            return null;
        }
    }

    public void SelectAdsAllApps(final Context context, String path) {

        try {
            // Built lazily on first use and then shared, so the first call's context is the one
            // used to build the queue.
            if (queue == null) queue = Volley.newRequestQueue(context);
            // The address is the base, then the path, then a slash, then the app id.
            String strAppsUrl = Globals.strURL + path + "/" + Globals.APP_ID;

            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                    strAppsUrl, new JSONObject(),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.e("custom native",response.toString());
                                if (response != null) {
                                        // Saved before status is checked, so a response whose
                                        // status is false is still stored.
                                        Globals.setPrefString(context, ADS_JSONNative, response.toString());
                                        // A missing status key throws, and the catch below then
                                        // reports null. A missing data array does the same.
                                        if (response.getBoolean("status")) {
                                            JSONArray data = response.getJSONArray("data");
                                            if (data != null) {
                                                objAppListListener = (NativeAdsListListener) context;
                                                // Null here still means a malformed entry in data.
                                                objAppListListener.OnPubNativeAdsListReceived(SetAppListPropertiesFromJSONArray(data));
                                            } else {
                                                objAppListListener = (NativeAdsListListener) context;
                                                objAppListListener.OnPubNativeAdsListReceived(null);
                                            }
                                        } else {
                                            objAppListListener = (NativeAdsListListener) context;
                                            objAppListListener.OnPubNativeAdsListReceived(null);
                                        }


                                } else {
                                    objAppListListener = (NativeAdsListListener) context;
                                    objAppListListener.OnPubNativeAdsListReceived(null);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                objAppListListener = (NativeAdsListListener) context;
                                objAppListListener.OnPubNativeAdsListReceived(null);
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP errors are not logged here, only reported as null.
                    objAppListListener = (NativeAdsListListener) context;
                    objAppListListener.OnPubNativeAdsListReceived(null);
                }
            });

            queue.add(jsonObjReq);


        } catch (Exception e) {
            // Any exception while making the queue or the request is reported as null right away,
            // before any response arrives.
            e.printStackTrace();
            objAppListListener = (NativeAdsListListener) context;
            objAppListListener.OnPubNativeAdsListReceived(null);
        }
    }
}
