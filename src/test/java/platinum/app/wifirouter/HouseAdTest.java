package platinum.app.wifirouter;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import platinum.app.wifirouter.SplashExit.Global.Globals;
import platinum.app.wifirouter.SplashExit.activities.SplashActivity2;
import platinum.app.wifirouter.SplashExit.parser.NativeListJSONParser;
import platinum.app.wifirouter.SplashExit.pubAd.PubAdsList;
import platinum.app.wifirouter.SplashExit.pubAd.PubNative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static platinum.app.wifirouter.ServedApps.opened;
import static platinum.app.wifirouter.ServedApps.waitUntil;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HouseAdTest {

    private static final String ADS = "/dj/service/app_link/platinum_app_planet_native/761";
    /**
     * Any PNG would serve here; reading this file from the source tree gives a known image whose
     * pixel the test can compare.
     */
    private static final String BANNER = "src/main/res/drawable/ad_shadow_6.png";

    @Rule
    public ServedApps served = new ServedApps();

    /** Serves one house ad under the given status; gives the banner image that it serves. */
    private byte[] serveAds(boolean status) throws Exception {
        served.serve(ADS, "{\"status\":" + status + ",\"data\":[{\"application_name\":\"Ad\","
                + "\"application_link\":\"market://details?id=ad\",\"icon_link\":\"i\",\"interstitial\":\"i.png\","
                + "\"native\":\"banner.png\",\"banner\":\"b.png\",\"desc\":\"d\"}]}");
        byte[] banner = Files.readAllBytes(Paths.get(BANNER));
        // The entry's native field names banner.png, so the image must be present at this path for
        // the banner to load.
        served.serve("/dj/images/banner.png", banner);
        return banner;
    }

    private static int pixel(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void theServedAdShowsItsBannerAndItsButtonAndIconOpenTheirLinks() throws Exception {
        byte[] bannerImage = serveAds(true);
        // The expected value is taken from the served bytes themselves, so the check does not
        // depend on the ad_shadow_6 image's colours.
        final int banner = BitmapFactory.decodeByteArray(bannerImage, 0, bannerImage.length).getPixel(0, 0);
        SplashActivity2 screen = Robolectric.setupActivity(SplashActivity2.class);
        final ImageView image = (ImageView) screen.findViewById(R.id.ivAdImage);
        waitUntil(() -> pixel(image) == banner);

        assertEquals(Uri.parse("market://details?id=ad"), opened(screen.findViewById(R.id.btnAdAction)));
        // The icon opens a fixed help link, not the ad's own market link.
        assertEquals(Uri.parse("http://publisher-help.example/"), opened(screen.findViewById(R.id.ivAdIcon)));
    }

    @Test
    public void aFalseStatusLoadsNoAdAndThePlaceholdersStay() throws Exception {
        serveAds(false);
        SplashActivity2 screen = Robolectric.setupActivity(SplashActivity2.class);
        final ImageView image = (ImageView) screen.findViewById(R.id.ivAdImage);
        // Read before any reply can arrive, so this is the layout's placeholder.
        final int placeholder = pixel(image);
        // The parser stores each reply before it reads its status.
        waitUntil(() -> Globals.getPrefString(screen, NativeListJSONParser.ADS_JSONNative).contains("false"));
        assertEquals(placeholder, pixel(image));
        // A null from opened means the tap started no activity, so the button and icon stay inert
        // when no ad loads.
        assertNull(opened(screen.findViewById(R.id.btnAdAction)));
        assertNull(opened(screen.findViewById(R.id.ivAdIcon)));
    }

    @Test
    public void aBannerThatCannotBeFetchedReportsTheAdFailed() throws Exception {
        PubAdsList ad = new PubAdsList();
        ad.setAdsNative(Globals.strBanner + "missing.png");
        ad.setAdsAppUrl("market://details?id=ad");
        // Set on the static field before the PubNative is built, the same order SplashActivity2
        // uses; no network reply is involved.
        PubNative.pubNativeAdsList = new ArrayList<>(Arrays.asList(ad));
        PubNative pubNative = new PubNative(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener record the message, since a captured
        // local cannot be reassigned.
        final String[] failure = {null};
        pubNative.setPubAdListener(new PubNative.OnPubAdListener() {
            @Override
            public void onPubAdFailedToLoad(String errorMsg) {
                failure[0] = errorMsg;
            }
        });
        pubNative.loadPubAd();
        // Passes only once the failure callback has delivered a non-null message.
        waitUntil(() -> failure[0] != null);
    }
}
