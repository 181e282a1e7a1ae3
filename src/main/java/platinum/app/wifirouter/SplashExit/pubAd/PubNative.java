/*
 * Picks a random promoted-app ad from a shared static list, downloads its image with Glide and
 * reports the result through an OnPubAdListener. The link, bitmap and flags are static, so every
 * PubNative instance shares them, and creating a new instance resets them. setPubAdListener must
 * be called before loadPubAd, because loading without a listener only writes a log line. After
 * onPubAdLoad fires, setImageView shows the bitmap and setCallToActionView opens the ad's link.
 */
package platinum.app.wifirouter.SplashExit.pubAd;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.Collections;

public class PubNative {

    /**
     * Callback base with empty defaults, so callers override only the events they need; by
     * default, closing resets the shared ad state through clear.
     */
    public static class OnPubAdListener {

        public void onPubAdLoad() {
        }

        public void onPubAdFailedToLoad(String errorMsg) {
        }

        public void onPubAdClosed() {
            clear();
        }
    }

    private static String adsAppUrl="";

    private OnPubAdListener objOnPubAdListener;
    private Context context;
    private static Bitmap adsBannerBitmap;
    private static boolean isShow = false;
    private static boolean isAdLoad = false;
    /**
     * Shared public pool of candidate ads; loadPubAd shuffles it in place, so its order changes on
     * every load.
     */
    public static ArrayList<PubAdsList> pubNativeAdsList = new ArrayList<PubAdsList>();

    public PubNative(Context context) {
        this.context = context;
        clear();
    }
    /**
     * Returns true only when an active network exists and reports itself connected; a null
     * NetworkInfo counts as no connection.
     */
    public Boolean CheckNet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    public void setPubAdListener(OnPubAdListener onPubAdListener) {
        this.objOnPubAdListener = onPubAdListener;
    }
    /**
     * Needs a listener and no ad currently showing. A non-empty list is shuffled and its first
     * entry loaded, so with three entries each has a one-in-three chance. An empty list, a null
     * first entry or any exception reports failure instead.
     */
    public void loadPubAd() {
        if(CheckNet(context)){
            if (objOnPubAdListener != null) {
                if (!isShow) {

                    if (null != pubNativeAdsList && pubNativeAdsList.size() > 0) {
                        Collections.shuffle(pubNativeAdsList);

                        try {
                            if (pubNativeAdsList.get(0) != null) {
                                loadDetails(pubNativeAdsList.get(0));
                            } else {
                                adLoadFailed("No Ads Found");
                            }
                        } catch (Exception e) {
                            adLoadFailed(e.getMessage() + "");
                        }


                    } else if (pubNativeAdsList == null) {
                        adLoadFailed("No Ads Found");
                    } else if(pubNativeAdsList.size() <= 0){
                        adLoadFailed("No Ads Found");
                    }

                } else {
                    isAdLoad = false;
                    Log.v("PubAdInterstitial", "Can't load while showing ad.");
                }
            } else {
                isAdLoad = false;
                Log.v("PubAdInterstitial", "First you have to set PubAdListener.");
            }
        }
        else {
            // Without a connection the load flag is cleared first, then the same selection runs,
            // and a log line about the connection is written afterwards.
            isAdLoad = false;
            if (objOnPubAdListener != null) {
                if (!isShow) {

                    if (null != pubNativeAdsList && pubNativeAdsList.size() > 0) {
                        Collections.shuffle(pubNativeAdsList);

                        try {
                            if (pubNativeAdsList.get(0) != null) {
                                loadDetails(pubNativeAdsList.get(0));
                            } else {
                                adLoadFailed("No Ads Found");
                            }
                        } catch (Exception e) {
                            adLoadFailed(e.getMessage() + "");
                        }


                    } else if (pubNativeAdsList == null) {
                        adLoadFailed("No Ads Found");
                    } else if(pubNativeAdsList.size() <= 0){
                        adLoadFailed("No Ads Found");
                    }

                } else {
                    isAdLoad = false;
                    Log.v("PubAdInterstitial", "Can't load while showing ad.");
                }
            } else {
                isAdLoad = false;
                Log.v("PubAdInterstitial", "First you have to set PubAdListener.");
            }
            Log.v("PubAdInterstitial", "Check your internet connection.");
        }
    }
    /**
     * Starts the image download without waiting for it, stores the link, then checks readiness. If
     * the bitmap has not arrived yet, the Glide callback calls setLoaded again later.
     */
    private void loadDetails(PubAdsList pubAdsList) {
        try {
            saveBanner(pubAdsList.getAdsNative());
            adsAppUrl = pubAdsList.getAdsAppUrl();
            setLoaded();
        } catch (Exception e) {
            adLoadFailed(e.getMessage() + "");
        }
    }
    /**
     * Reports onPubAdLoad only once per load cycle, because the isAdLoad guard blocks later calls
     * until clear resets it. The ad counts as ready only when the link is non-empty and a bitmap
     * has been downloaded.
     */
    private void setLoaded() {
        if (!isAdLoad) {
            if (!adsAppUrl.equalsIgnoreCase("") && adsBannerBitmap != null) {
                isAdLoad = true;
                if (objOnPubAdListener != null) objOnPubAdListener.onPubAdLoad();
            } else {
                isAdLoad = false;
            }
        }
    }


    /**
     * Does nothing without a context; otherwise Glide later delivers either the bitmap or a
     * failure to the callbacks below.
     */
    private void saveBanner(String url) {
        if(context != null) {
            Glide.with(context)
                    .asBitmap().load(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (resource != null) {
                                adsBannerBitmap = resource;
                                setLoaded();
                            } else {
                                adLoadFailed("Can't load ad try again");
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            adLoadFailed("Can't load ad try again");
                        }
                    });
        }
    }

    /**
     * Resets the shared state before notifying, so a listener that retries from this callback
     * starts unloaded.
     */
    private void adLoadFailed(String error) {
        clear();
        if (objOnPubAdListener != null) {
            objOnPubAdListener.onPubAdFailedToLoad(error);
        }
    }
    public boolean isAdLoaded() {
        return isAdLoad;
    }
    /**
     * Static so that the listener's default onPubAdClosed can call it; it wipes the link, the
     * bitmap and both flags for every instance.
     */
    private static void clear() {
        adsAppUrl="";
        adsBannerBitmap = null;
        isShow = false;
        isAdLoad = false;
    }

    /**
     * A tap opens the stored link with ACTION_VIEW; if no app can handle it, a toast is shown
     * instead of the exception propagating.
     */
    public void setCallToActionView(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adsAppUrl)));
                } catch (ActivityNotFoundException anf) {
                    if (context != null) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * A tap opens a fixed help page, not the ad's own link.
     */
    public void setAdsIconView(ImageView imageView) {
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://publisher-help.example/")));
            }
        });
    }

    /**
     * Before a load completes, or after clear, the bitmap is null, and the view is left without an
     * image.
     */
    public void setImageView(ImageView imageView) {
        imageView.setImageBitmap(adsBannerBitmap);
    }
}
