/*
 * Plain data holder for one promoted-app ad entry: seven string fields, each read and written
 * through its own getter and setter with no checks, so any field stays null until it is set.
 */
package platinum.app.wifirouter.SplashExit.pubAd;

public class PubAdsList{


    private String adsAppName;
    /**
     * PubNative opens this link when the call-to-action view is tapped, and an empty value keeps
     * the ad from being reported as loaded.
     */
    private String adsAppUrl;
    private String adsAppImage;
    private String adsBanner;
    private String adsDescription;
    private String adsInterstitial;
    /**
     * PubNative downloads this URL as the ad's bitmap; it reads this field, not the banner field.
     */
    private String adsNative;

    public String getAdsAppName() {
        return adsAppName;
    }

    public void setAdsAppName(String adsAppName) {
        this.adsAppName = adsAppName;
    }

    public String getAdsAppUrl() {
        return adsAppUrl;
    }

    public void setAdsAppUrl(String adsAppUrl) {
        this.adsAppUrl = adsAppUrl;
    }

    public String getAdsAppImage() {
        return adsAppImage;
    }

    public void setAdsAppImage(String adsAppImage) {
        this.adsAppImage = adsAppImage;
    }

    public String getAdsBanner() {
        return adsBanner;
    }

    public void setAdsBanner(String adsBanner) {
        this.adsBanner = adsBanner;
    }

    public String getAdsDescription() {
        return adsDescription;
    }

    public void setAdsDescription(String adsDescription) {
        this.adsDescription = adsDescription;
    }

    public String getAdsInterstitial() {
        return adsInterstitial;
    }

    public void setAdsInterstitial(String adsInterstitial) {
        this.adsInterstitial = adsInterstitial;
    }

    public String getAdsNative() {
        return adsNative;
    }

    public void setAdsNative(String adsNative) {
        this.adsNative = adsNative;
    }
}
