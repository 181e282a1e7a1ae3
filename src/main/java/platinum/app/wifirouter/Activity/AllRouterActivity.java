/*
 * Shows a searchable list of router entries loaded from resource string arrays, and requests an
 * interstitial ad when the screen opens. onCreate reads each nested array into a Router and hands
 * the list to AllRouterAdapter. It then wires the search field so every text change runs the
 * adapter's filter, which narrows the rows by brand prefix. The ad loads asynchronously and is
 * shown from its loaded callback.
 */
package platinum.app.wifirouter.Activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;

import platinum.app.wifirouter.Adapter.AllRouterAdapter;
import platinum.app.wifirouter.R;
import platinum.app.wifirouter.Uc.Router;

public class AllRouterActivity extends AppCompatActivity {

    ListView allRouterData;
    ArrayList<Router> allData = new ArrayList<>();
    public AllRouterAdapter listAdapter;
    EditText etSearch;

    private InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_router);

        showFbFullAd();

        allRouterData = (ListView) findViewById(R.id.allRouterData);
        etSearch = (EditText) findViewById(R.id.etSearch);

        // routersData holds resource IDs of inner string arrays. Each inner array must have at
        // least four items, read in order as brand, model, username and password, or the indexing
        // below throws.
        TypedArray routersData = getResources().obtainTypedArray(R.array.routersData);
        int[] resID = new int[routersData.length()];
        String[][] routerRows = new String[routersData.length()][];
        for (int i = 0; i < resID.length; i++) {

            resID[i] = routersData.getResourceId(i, 0);

            // getResourceId returns the default 0 when an entry is not a resource reference. Such
            // entries are skipped with a toast instead of being added, so the list can be shorter
            // than routersData.
            if (resID[i] > 0) {
                routerRows[i] = getResources().getStringArray(resID[i]);
                allData.add(new Router(routerRows[i][0],routerRows[i][1],routerRows[i][2],routerRows[i][3]));
            } else {
                Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
            }
        }
        // The TypedArray is recycled only after the loop, because getResourceId is needed for
        // every index.
        routersData.recycle();
        listAdapter = new AllRouterAdapter(AllRouterActivity.this, allData);
        this.allRouterData.setAdapter(listAdapter);

        allRouterData.setTextFilterEnabled(true);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each keystroke passes the whole current text to the filter. Clearing the field
                // restores the full list, because the filter returns all data for an empty
                // constraint.
                listAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showFbFullAd() {

        // The placement ID comes from a string resource, and the listener is attached before
        // loadAd so no callback is missed.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // show is called only once loading has completed. onError does nothing, so no ad
                // appears if loading fails.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }
}
