/*
 * Renders list rows by item kind, with each enum constant tying an integer code to a way of
 * building its row view. Program rows cast the Listable to ProgramModel, inflate a new layout on
 * every call rather than reusing convertView, and load images through the shared ImageLoader. Ad
 * rows for code 4 go through getAdView, which uses the NativeAdsAdapter's map of ads by position
 * to reuse ads already loaded. getView on that constant throws, as does getAdView on every other
 * constant. getItemType maps a stored code back to its constant.
 */
package com.garritia.baixaki.utils.enums;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duapps.ad.AdError;
import com.duapps.ad.DuAdListener;
import com.duapps.ad.DuNativeAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garritia.baixaki.BxkApplication;
import com.garritia.baixaki.R;
import com.garritia.baixaki.models.ProgramModel;
import com.garritia.baixaki.utils.MoneyStringFormat;
import com.garritia.baixaki.utils.NativeAdUtil;
import com.garritia.baixaki.utils.itrf.Listable;
import com.garritia.baixaki.utils.itrf.NativeAdsAdapter;

public enum ItemType {
    /**
     * Hides the counter badge and shows a 1-based rank, so position 0 displays 1.
     */
    Collection(0) {
        @Override
        public View getView(int position, View convertView, Listable obj) {
            ProgramModel programModel = (ProgramModel) obj;

            // The passed convertView is replaced by a freshly inflated row with no parent, so
            // views are never recycled here.
            convertView = LayoutInflater.from(BxkApplication.getContext()).inflate(R.layout.include_program_row, null, false);
            RelativeLayout imgCounter = (RelativeLayout) convertView.findViewById(R.id.relativeCounter);
            TextView txName = (TextView) convertView.findViewById(R.id.topProgramName);
            TextView txDescription = (TextView) convertView.findViewById(R.id.descriptionTopProgram);
            TextView txPosition = (TextView) convertView.findViewById(R.id.topNumber);
            ImageView backgroundCover = (ImageView) convertView.findViewById(R.id.backgroundCover);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.imgIconTopProgram);

            imgCounter.setVisibility(View.GONE);
            txName.setText(programModel.getNomeprog());
            txPosition.setText(String.valueOf(position + 1));
            txDescription.setText(programModel.getChamada());

            // With a featured image, that image fills the background and the icon and name are
            // hidden; without one, the icon and name are shown over a fixed background image.
            // Visibility is set in both branches.
            if (programModel.getImagemDestaque() != null) {
                imageView.setVisibility(View.GONE);
                txName.setVisibility(View.GONE);

                ImageLoader.getInstance().displayImage(programModel.getImagemDestaque(), backgroundCover);
            } else {
                imageView.setVisibility(View.VISIBLE);
                txName.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayImage(programModel.getShot(), imageView);
                ImageLoader.getInstance().displayImage("http://img.example/2014/02/28/fundoapp.jpg", backgroundCover);
            }

            return convertView;
        }

    }, AD(1) {
        // Returns convertView exactly as given, null included; nothing is inflated or filled here.
        @Override
        public View getView(int position, View convertView, Listable obj) {
            return convertView;
        }

    }, Regular(2) {
        // A plain row with name, summary and icon; this is also the constant getItemType returns
        // for unknown codes.
        @Override
        public View getView(int position, View convertView, Listable obj) {
            ProgramModel programModel = (ProgramModel) obj;

            convertView = LayoutInflater.from(BxkApplication.getContext()).inflate(R.layout.include_program_simple_row, null, false);
            TextView txName = (TextView) convertView.findViewById(R.id.topProgramName);
            TextView txDescription = (TextView) convertView.findViewById(R.id.descriptionTopProgram);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.imgIconTopProgram);

            txName.setText(programModel.getNomeprog());
            txDescription.setText(programModel.getChamada());

            ImageLoader.getInstance().displayImage(programModel.getShot(), imageView);

            return convertView;
        }

    }, Search(3) {
        @Override
        public View getView(int position, View convertView, Listable obj) {
            ProgramModel programModel = (ProgramModel) obj;

            convertView = LayoutInflater.from(BxkApplication.getContext()).inflate(R.layout.include_search_tab_row, null, false);

            TextView txName = (TextView) convertView.findViewById(R.id.titleProgram);
            TextView txFree = (TextView) convertView.findViewById(R.id.priceFree);
            TextView txPaid = (TextView) convertView.findViewById(R.id.pricePaid);
            ImageView icon = (ImageView) convertView.findViewById(R.id.imgIconProgram);

            txName.setText(programModel.getNomeprog());

            // Any price above zero shows the paid label with currency text, e.g. 4.99 becomes
            // $4.99 in a US locale; zero or below shows only the free label.
            if (programModel.getPreco() > 0){
                txFree.setVisibility(View.GONE);
                txPaid.setVisibility(View.VISIBLE);
                txPaid.setText(MoneyStringFormat.Format(programModel.getPreco()));
            } else{
                txFree.setVisibility(View.VISIBLE);
                txPaid.setVisibility(View.GONE);
            }

            ImageLoader.getInstance().displayImage(programModel.getShot(), icon);

            return convertView;
        }

    }, Baidu(4) {
        // An enum constant is a single instance shared by every Baidu row, so each row's views are
        // handed to populate rather than kept in fields.
        private void populate(DuNativeAd duNativeAd, View layoutClick, ImageView cover, TextView title, TextView nativeAdSocialContext, Button nativeAdCallToAction) {
            ImageLoader.getInstance().displayImage(duNativeAd.getImageUrl(), cover);
            title.setText(duNativeAd.getTitle());
            nativeAdSocialContext.setText(duNativeAd.getShortDesc());
            nativeAdCallToAction.setText(duNativeAd.getCallToAction());

            // Registering the whole row rather than just the button lets the ad library handle
            // interaction anywhere on the row.
            duNativeAd.registerViewForInteraction(layoutClick);
        }

        @Override
        public View getView(int position, View convertView, Listable obj) {
            // This constant needs the adapter's ad map, so its rows must be built through
            // getAdView.
            throw new IllegalArgumentException("Use o método passando o NativeAdsAdapter");
        }

        // Returns the row at once; its content is filled either now from a cached ad, or in
        // onAdLoaded once a new load completes.
        @Override
        public View getAdView(final int position, View convertView, Listable obj, final NativeAdsAdapter adapter) {
            convertView = LayoutInflater.from(BxkApplication.getContext()).inflate(R.layout.include_native_facebook, null, false);
            // The parameter is reassigned above, so the listener needs this final copy in order to
            // capture it.
            final View layoutClick = convertView;

            final ImageView cover = (ImageView) convertView.findViewById(R.id.cover);
            final TextView title = (TextView) convertView.findViewById(R.id.title);
            final TextView nativeAdSocialContext = (TextView) convertView.findViewById(R.id.native_ad_social_context);
            final Button nativeAdCallToAction = (Button) convertView.findViewById(R.id.native_ad_call_to_action);

            DuAdListener listener = new DuAdListener() {
                @Override
                public void onAdLoaded(DuNativeAd duNativeAd) {
                    populate(duNativeAd, layoutClick, cover, title, nativeAdSocialContext, nativeAdCallToAction);

                    // Caching the ad under its position lets the next getAdView call for that
                    // position reuse it instead of loading again.
                    adapter.getAdsMap().put(position, duNativeAd);
                }

                // Errors are ignored, which leaves the row with its inflated defaults.
                @Override
                public void onError(DuNativeAd duNativeAd, AdError adError) {

                }

                @Override
                public void onClick(DuNativeAd duNativeAd) {

                }
            };

            // Reuse the ad already loaded for this position, otherwise load a new one
            if (adapter.getAdsMap().size() > 0) {
                DuNativeAd duNativeAd = adapter.getAdsMap().get(position);

                if (duNativeAd != null) {
                    // The reused ad gets this call's listener, so any later callback targets the
                    // newly inflated views rather than an earlier row's.
                    duNativeAd.setMobulaAdListener(listener);
                    populate(duNativeAd, layoutClick, cover, title, nativeAdSocialContext, nativeAdCallToAction);
                } else {
                    duNativeAd = new NativeAdUtil().createNewInstance();
                    duNativeAd.setMobulaAdListener(listener);
                    duNativeAd.load();
                }
            } else{
                // An empty map takes the same path as a position with no cached ad.
                DuNativeAd duNativeAd = new NativeAdUtil().createNewInstance();

                duNativeAd.setMobulaAdListener(listener);
                duNativeAd.load();
            }

            return convertView;
        }
    };

    /**
     * The integer code for the kind, matched by getItemType.
     */
    private int type;

    private ItemType(int type) {
        this.type = type;
    }

    /**
     * Scans all constants for a matching code; e.g. 3 gives Search, while 9, which no constant
     * has, gives Regular.
     */
    public static ItemType getItemType(int type) {
        for (ItemType itemType : ItemType.values()) {
            if (itemType.type == type)
                return itemType;
        }

        return Regular;
    }

    /**
     * This is the default for every constant without ads; only the code 4 constant overrides it.
     */
    public View getAdView(int position, View convertView, Listable obj, NativeAdsAdapter adapter) {
        throw new IllegalArgumentException("Este tipo não possui ads");
    }

    public abstract View getView(int position, View convertView, Listable obj);

    public int getType() {
        return type;
    }
}
