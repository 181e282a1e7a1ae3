/*
 * Second splash screen that shows one house ad and sends Start on to the router list. When online,
 * setNetworkdetail asks the native ad parser for the ad list. OnPubNativeAdsListReceived stores
 * that list in PubNative's static field, creates a PubNative, and hands it the image, icon and
 * button views only once it reports a loaded ad. Offline nothing is fetched, so the layout's
 * placeholders stay. A connectivity receiver is registered in onCreate and removed in onDestroy.
 */
package platinum.app.wifirouter.SplashExit.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;

import platinum.app.wifirouter.Activity.AllRouterActivity;
import platinum.app.wifirouter.R;
import platinum.app.wifirouter.SplashExit.Global.Globals;
import platinum.app.wifirouter.SplashExit.Receiver.NetworkChangeReceiver;
import platinum.app.wifirouter.SplashExit.parser.NativeListJSONParser;
import platinum.app.wifirouter.SplashExit.pubAd.PubAdsList;
import platinum.app.wifirouter.SplashExit.pubAd.PubNative;

/**
 * Second splash screen: one house ad from the app service and a Start button to the router list.
 */
public class SplashActivity2 extends AppCompatActivity implements NativeListJSONParser.NativeAdsListListener {

    ImageView ivAdImage;
    ImageView ivAdIcon;
    Button btnAdAction;
    NetworkChangeReceiver networkChangeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash2);

        ivAdImage = (ImageView) findViewById(R.id.ivAdImage);
        ivAdIcon = (ImageView) findViewById(R.id.ivAdIcon);
        btnAdAction = (Button) findViewById(R.id.btnAdAction);

        findViewById(R.id.btnStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the router list and leaves this screen in the back stack.
                startActivity(new Intent(SplashActivity2.this, AllRouterActivity.class));
            }
        });

        setNetworkdetail();
        networkChangeReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void setNetworkdetail() {
        // There is no offline branch here, unlike the two list screens, so no stored ad is shown
        // without a network.
        if (Globals.CheckNet(this)) {
            new NativeListJSONParser().SelectAdsAllApps(this, Globals.pubBannerNative);
        }
    }

    @Override
    public void OnPubNativeAdsListReceived(ArrayList<PubAdsList> appListArrayList) {
        if (appListArrayList != null) {
            // The list is set on the static field before the PubNative is built and loaded;
            // HouseAdTest keeps the same order.
            PubNative.pubNativeAdsList = appListArrayList;
            final PubNative pubNative = new PubNative(this);
            // Views are attached only after the load succeeds, so a failed or missing ad leaves
            // the placeholder image, icon and button as laid out.
            pubNative.setPubAdListener(new PubNative.OnPubAdListener() {
                @Override
                public void onPubAdLoad() {
                    pubNative.setImageView(ivAdImage);
                    pubNative.setCallToActionView(btnAdAction);
                    pubNative.setAdsIconView(ivAdIcon);
                }
            });
            // Called after the listener is set, so a load that reports back at once still reaches
            // it.
            pubNative.loadPubAd();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration at the end of onCreate.
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }
}
