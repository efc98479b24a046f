/*
 * Adapts a Facebook native ad to the NativeAd interface. The getters pass through the Facebook
 * ad's text and image URLs, and fixed values identify the source and channel. The constructor
 * installs an AdListener that forwards errors and clicks to the DuAdDataCallBack set through
 * setMobulaAdListener and calls g.b on clicks. Registering a view calls g.a. The ad is valid for
 * twelve hours after the time passed in, and equality and hashing use only the ad title.
 */
package com.duapps.ad.list.a;

import android.content.Context;
import android.view.View;

import com.duapps.ad.DuAdDataCallBack;
import com.duapps.ad.DuClickCallback;
import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.stats.g;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

import java.util.List;

public class FacebookNativeAd implements NativeAd {

    private com.facebook.ads.NativeAd nativeAd;

    private DuAdDataCallBack callBack;

    private long time;

    private Context context;
    private int position;

    /**
     * adListener is an instance field initializer, which runs before the constructor body, so it
     * is already non-null when set here.
     */
    public FacebookNativeAd(com.facebook.ads.NativeAd nativeAd, Context context, int position, long time) {
        this.time = time;
        this.nativeAd = nativeAd;
        this.context = context;
        this.position = position;
        nativeAd.setAdListener(adListener);
    }

    private AdListener adListener = new AdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            // A null Facebook error is reported as UNKNOW_ERROR; otherwise its code and message
            // are copied into a com.duapps.ad.AdError.
            if (adError == null) {
                // callBack stays null until setMobulaAdListener is called, so events before then
                // reach no callback.
                if (callBack != null) {
                    callBack.onAdError(com.duapps.ad.AdError.UNKNOW_ERROR);
                }
            } else {
                if (callBack != null) {
                    callBack.onAdError(new com.duapps.ad.AdError(adError.getErrorCode(), adError.getErrorMessage()));
                }
            }

        }

        @Override
        public void onAdLoaded(Ad ad) {

        }

        @Override
        public void onAdClicked(Ad ad) {
            if (callBack != null) {
                callBack.onAdClick();
            }
            // g.b runs on every click, whether or not a callback is set.
            g.b(context, position);
        }
    };

    @Override
    public String getId() {
        return nativeAd.getId();
    }

    @Override
    public String getAdCoverImageUrl() {
        // Returns null when there is no cover image.
        if (nativeAd != null && nativeAd.getAdCoverImage() != null) {
            return nativeAd.getAdCoverImage().getUrl();
        }
        return null;
    }

    @Override
    public String getAdIconUrl() {
        if (nativeAd != null && nativeAd.getAdIcon() != null) {
            return nativeAd.getAdIcon().getUrl();
        }
        return null;
    }

    @Override
    public String getAdSocialContext() {
        return nativeAd.getAdSocialContext();
    }

    @Override
    public String getAdCallToAction() {
        return nativeAd.getAdCallToAction();
    }

    @Override
    public String getAdBody() {
        return nativeAd.getAdBody();
    }

    @Override
    public String getAdTitle() {
        return nativeAd.getAdTitle();
    }

    @Override
    public String getSourceType() {
        return "facebook";
    }

    @Override
    public float getAdStarRating() {
        com.facebook.ads.NativeAd.Rating rating = nativeAd.getAdStarRating();
        if (rating != null) {
            return (float) rating.getValue();
        }
        // Returns 4.5 when the ad has no rating.
        return 4.5f;
    }

    @Override
    public boolean isValid() {
        // Age in milliseconds since the time passed in; the ad is valid while 0 < age < 43,200,000
        // (12 hours). Example: created 3 hours ago gives 10,800,000, which is valid. A timestamp
        // equal to now or later gives age ≤ 0, which is invalid.
        long cha = System.currentTimeMillis() - time;
        return cha < 1000 * 60 * 60 * 12 && cha > 0;
    }

    @Override
    public void registerViewForInteraction(View adView) {
        try {
            nativeAd.registerViewForInteraction(adView);
            // g.a is reached only if registration did not throw; exceptions from either call are
            // swallowed.
            g.a(context, position);
        } catch (Exception e) {

        }

    }

    @Override
    public void registerViewForInteraction(View adView, List<View> clickableViews) {
        try {
            nativeAd.registerViewForInteraction(adView, clickableViews);
            g.a(context, position);
        } catch (Exception e) {
        }
    }

    @Override
    public void unregisterView() {
        nativeAd.unregisterView();
    }

    @Override
    public void setMobulaAdListener(DuAdDataCallBack adListener) {
        this.callBack = adListener;
    }

    @Override
    public void destroy() {
        nativeAd.destroy();
    }

    @Override
    public Object getRealData() {
        return nativeAd;
    }

    @Override
    public int getAdChannelType() {
        return 2;
    }

    @Override
    public String getAdSource() {
        return "fb";
    }

    @Override
    public void setProcessClickUrlCallback(DuClickCallback clickCallback) {
    }

    @Override
    public int getInctRank() {
        return -1;
    }

    @Override
    public String getPkgName() {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        FacebookNativeAd other = (FacebookNativeAd) obj;
        // Distinct instances with a null title on either side are never equal.
        if (other.getAdTitle() == null || nativeAd.getAdTitle() == null) {
            return false;
        }
        if (nativeAd.getAdTitle().equals(other.getAdTitle())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        // Hashes only the title, matching equals, so equal titles give equal hashes; a null title
        // hashes to 31 * 1 + 0 = 31.
        result = prime
                * result
                + ((nativeAd.getAdTitle() == null) ? 0 : nativeAd.getAdTitle()
                .hashCode());

        return result;
    }
}
