package com.garritia.baixaki.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garritia.baixaki.R;
import com.garritia.baixaki.businesses.ProgramBusiness;
import com.garritia.baixaki.models.ProgramModel;
import com.garritia.baixaki.receivers.ConnectionLostReceiver;
import com.garritia.baixaki.utils.ExtendedTagHandler;
import com.garritia.baixaki.utils.GoogleTrackerUtil;
import com.garritia.baixaki.utils.MoneyStringFormat;
import com.garritia.baixaki.utils.SharedPreferencesUtil;
import com.garritia.baixaki.utils.enums.ItemType;
import com.garritia.baixaki.utils.itrf.IGoogleTracker;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("DefaultLocale")
public class ProgramActivity extends SherlockActivity implements OnClickListener, IGoogleTracker {

    /**
     * Intent extra keys for the program code (an int), the name and a URL. The URL key is read
     * only in onCreate, as the label of the notification-opened event.
     */
    public static final String ARG_COD_PROGRAM = "-1";
    public static final String ARG_PROGRAM_NAME = "-2";
    public static final String ARG_PROGRAM_URL = "-3";
    /**
     * Only the presence of this key matters, because onCreate checks containsKey and never reads
     * its value.
     */
    public static final String FLAG_IS_NOTIFICATION = "com.garritia.baixaki.FLAG_IS_NOTIFICATION";
    private TextView inAppPurchase;
    /**
     * These stay 0 and empty when the intent lacks those extras, so the request then uses code 0
     * and viewName becomes "0/".
     */
    private int mCodProgram = 0;
    private String mProgramName = "";
    /**
     * Set from url1 in bindComponents and read by downloadApp, so it stays null until a program
     * reply has been bound.
     */
    private String mUrlAppDown;
    private ImageView backgroundCover;
    private Button btnDownloadTop;
    private TextView descriptionProgram;
    private TextView review;
    private TextView labelOld;
    private TextView labelNew;
    private TextView priceNew;
    private TextView priceOld;
    private TextView priceFree;
    private LinearLayout priceBlock;
    private TextView appSize;
    private TextView appDeveloperName;
    private ImageView imgIconTopProgram;
    private TextView programName;
    private LinearLayout linearScreenShotImages;
    private Button btnDownloadBottom;
    /**
     * Kept so that a screenshot tap can pass the whole bound program to ScreenShotActivity.
     */
    private ProgramModel program;
    /**
     * Built as "code/name", so code 42 and name "Chess" give "42/Chess". It is the tracked view
     * name and the label of both download events.
     */
    private String viewName;

    private AdView adView;

    private ConnectionLostReceiver mReceiverLostConnection;

    /**
     * True only when onCreate saw FLAG_IS_NOTIFICATION, and it makes downloadApp send an extra
     * notification download event.
     */
    private boolean openedFromNotification = false;

    private LinearLayout relatedHolderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The custom logo and the up button are set only when ActionBarSherlock supplies an action
        // bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setCustomView(R.layout.action_bar_logo);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        setContentView(R.layout.activity_program_details);

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(FLAG_IS_NOTIFICATION)) {
            openedFromNotification = true;
            GoogleTrackerUtil.trackEvent(ProgramActivity.this, "notification", "opened", getIntent().getExtras().getString(ARG_PROGRAM_URL), 0);
        }

        // Views must be found before loadAd, which uses adView, and before onResume calls setup,
        // which uses the buttons and layouts.
        findViews();

        loadAd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        // A fresh receiver is registered on each resume and unregistered in onPause, so every
        // registration is matched by one removal.
        mReceiverLostConnection = new ConnectionLostReceiver();
        registerReceiver(mReceiverLostConnection, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Because setup runs on every resume, returning to this screen re-fetches the program and
        // the related list. Both containers are emptied before they are refilled, so views do not
        // pile up.
        setup();

    }

    @Override
	protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        unregisterReceiver(mReceiverLostConnection);
	}

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.nomenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button simply closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void findViews() {
        adView = (AdView) findViewById(R.id.adView);
        linearScreenShotImages = (LinearLayout) findViewById(R.id.linearScreenShotImages);
        backgroundCover = (ImageView) findViewById(R.id.backgroundCover);
        imgIconTopProgram = (ImageView) findViewById(R.id.imgIconTopProgram);
        programName = (TextView) findViewById(R.id.programName);
        descriptionProgram = (TextView) findViewById(R.id.descriptionProgram);
        labelOld = (TextView) findViewById(R.id.labelOld);
        priceOld = (TextView) findViewById(R.id.priceOld);
        labelNew = (TextView) findViewById(R.id.labelNew);
        priceNew = (TextView) findViewById(R.id.priceNew);
        priceBlock = (LinearLayout) findViewById(R.id.price_block);
        priceFree = (TextView) findViewById(R.id.priceFree);
        inAppPurchase = (TextView) findViewById(R.id.inAppPurchase);
        review = (TextView) findViewById(R.id.review);
        appSize = (TextView) findViewById(R.id.appSize);
        appDeveloperName = (TextView) findViewById(R.id.appDeveloperName);
        btnDownloadTop = (Button) findViewById(R.id.btnDownloadTop);
        btnDownloadBottom = (Button) findViewById(R.id.btnDownloadBottom);
        relatedHolderLayout = (LinearLayout) findViewById(R.id.relatedHolderLayout);
    }

    private void setup() {

        Bundle extras = getIntent().getExtras();

        if (extras != null) {

            // Each key is checked with get before it is read, so a missing key keeps the field's
            // default. For the name this keeps "" rather than null.
            if (extras.get(ARG_COD_PROGRAM) != null) {
                mCodProgram = extras.getInt(ARG_COD_PROGRAM);
            }
            if (extras.get(ARG_PROGRAM_NAME) != null) {
                mProgramName = extras.getString(ARG_PROGRAM_NAME);
            }
        }

        viewName = String.format("%d/%s", mCodProgram, mProgramName);


        // The stored language, the program code and the four image-size strings from resources go
        // with the program request; the related request gets the language and the code.
        int language = SharedPreferencesUtil.getLanguage(ProgramActivity.this);

        String imageSizeHighlighted = getResources().getString(R.string.image_size_program_highlighted);
        String imageSizeIcon = getResources().getString(R.string.image_size_program_icon);
        String imageSizeScreenShot = getResources().getString(R.string.image_size_screenshot_program);
        String imageSizeScreenShotThumbsHeight = getResources().getString(R.string.image_size_screenshot_program_thumbs_height);

        ProgramBusiness.getInstance().getProgram(language, mCodProgram, imageSizeIcon, imageSizeHighlighted, imageSizeScreenShot, imageSizeScreenShotThumbsHeight, new Callback<ProgramModel>() {
            @Override
            public void success(ProgramModel program, Response response) {
                bindComponents(program);
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed program request is only logged, and the page keeps whatever the layout
                // or an earlier bind showed.
                error.printStackTrace();
            }
        });

        btnDownloadTop.setOnClickListener(this);
        btnDownloadBottom.setOnClickListener(this);

        // GET Related programs

        ProgramBusiness.getInstance().getRelatedPrograms(language, mCodProgram, new Callback<List<ProgramModel>>() {
            @Override
            public void success(List<ProgramModel> programModels, Response response) {
                // The title is hidden for a null or empty list and on failure. Otherwise one row
                // is added per related program, after the old rows are removed.
                relatedHolderLayout.removeAllViews();

                if (programModels == null || programModels.size() < 1) {
                    findViewById(R.id.relatedTitle).setVisibility(View.GONE);
                } else {

                    for (final ProgramModel program : programModels) {
                        View view = ItemType.Regular.getView(0, null, program);
                        view.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A related row opens another ProgramActivity on top of this one,
                                // carrying that program's code and name, which are the same extras
                                // setup reads.
                                startActivity(new Intent(ProgramActivity.this, ProgramActivity.class)
                                        .putExtra(ARG_COD_PROGRAM, program.getCodprog())
                                        .putExtra(ARG_PROGRAM_NAME, program.getNomeprog()));

                                // The event label is the related program's toString value.
                                GoogleTrackerUtil.trackEvent(ProgramActivity.this, "programs", "view_tab_home", program.toString(), 0);
                            }
                        });
                        relatedHolderLayout.addView(view);
                    }

                }
            }

            @Override
            public void failure(RetrofitError error) {
                findViewById(R.id.relatedTitle).setVisibility(View.GONE);
                error.printStackTrace();
            }
        });
    }

    private void loadAd() {
        Bundle adColors = new Bundle();
        // Hex colour strings passed to the AdMob request as network extras.
        adColors.putString("color_bg", "e5e5e5");
        adColors.putString("color_bg_top", "e0e0e0");
        adColors.putString("color_border", "b6b6b6");
        adColors.putString("color_link", "80bc00");
        adColors.putString("color_text", "1d5ecd");
        adColors.putString("color_url", "8bb92c");

        AdMobExtras extras = new AdMobExtras(adColors);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtras(extras)
                .build();


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // When no ad loads, the whole ad container is hidden so that it leaves no empty
                // space.
                findViewById(R.id.adsLayout).setVisibility(View.GONE);
                super.onAdFailedToLoad(i);
            }
        });

        adView.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {
        // Both download buttons do the same thing, and other view ids are ignored.
        switch (v.getId()) {
            case R.id.btnDownloadTop:
                downloadApp();
                break;
            case R.id.btnDownloadBottom:
                downloadApp();
                break;
        }
    }

    private void bindComponents(final ProgramModel program) {
        // A null reply still records a view, but without the code/name label, and leaves the page
        // unbound.
        if (program == null) {
            GoogleTrackerUtil.trackView(this);
            return;
        }
        GoogleTrackerUtil.trackView(this, viewName);
        this.program = program;
        // The download target is url1, which also decides the buttons' enabled state below.
        mUrlAppDown = program.getUrl1();
        // The strip is built from thumbnail URLs, but the index each thumbnail passes on is
        // applied to the full-size list in ScreenShotActivity, so the two lists must line up.
        prepareScreenShotList(program.getGaleriaImagensThumbs());
        ImageLoader imageLoader = ImageLoader.getInstance();
        // With a highlight image, the cover shows it and the icon and name are hidden. Otherwise
        // the icon, the name and a bundled default cover are shown.
        if (program.getImagemDestaque() != null) {
            imgIconTopProgram.setVisibility(View.GONE);
            programName.setVisibility(View.GONE);
            imageLoader.displayImage(program.getImagemDestaque(), backgroundCover);
        } else {
            imgIconTopProgram.setVisibility(View.VISIBLE);
            programName.setVisibility(View.VISIBLE);
            programName.setText(program.getNomeprog());
            imageLoader.displayImage(program.getShot(), imgIconTopProgram);
            imageLoader.displayImage("drawable://" + R.drawable.default_cover, backgroundCover);
        }
        descriptionProgram.setText(program.getChamada());
        // Under a promotion, the promotion's extra text is appended after a space, or stands alone
        // when there is no review.
        String mReview = program.getNossa_opiniao();
        // A promotion replaces the single price block with old and new prices. Without one, the
        // price block shows the price, or the R.string.price text for a price of exactly 0.0, and
        // the in-app purchase label follows isExisteCompraInterna.
        if (program.getPromocao() != null) {
            priceBlock.setVisibility(View.GONE);
            labelOld.setVisibility(View.VISIBLE);
            priceOld.setVisibility(View.VISIBLE);
            labelNew.setVisibility(View.VISIBLE);
            priceNew.setVisibility(View.VISIBLE);

            String priceOldFormatted = MoneyStringFormat.Format(program.getPromocao().getTextoPrecoEra());
            String priceNewFormatted = MoneyStringFormat.Format(program.getPromocao().getTextoPrecoAgora());

            priceOld.setText(priceOldFormatted);
            priceNew.setText(priceNewFormatted);
            // For example, review "Good" with extra text "Sale" gives "Good Sale", and an empty
            // review gives just "Sale".
            mReview = TextUtils.isEmpty(mReview) ? program.getPromocao().getTextoAdicional() : mReview + " " + program.getPromocao().getTextoAdicional();
        } else {
            labelOld.setVisibility(View.GONE);
            priceOld.setVisibility(View.GONE);
            labelNew.setVisibility(View.GONE);
            priceNew.setVisibility(View.GONE);
            priceBlock.setVisibility(View.VISIBLE);
            if (program.isExisteCompraInterna()) {
                inAppPurchase.setVisibility(View.VISIBLE);
            } else {
                inAppPurchase.setVisibility(View.GONE);
            }
            if (program.getPreco() != 0.0d) {
                priceFree.setText(MoneyStringFormat.Format(program.getPreco()));
            } else {
                priceFree.setText(getString(R.string.price));
            }
        }
        // The review is parsed as HTML with ExtendedTagHandler, and LinkMovementMethod makes its
        // links tappable. When the review is empty, the view keeps its previous text.
        if (!TextUtils.isEmpty(mReview)) {
            Spanned htmlSpanned = Html.fromHtml(mReview, null, new ExtendedTagHandler());
            review.setText(htmlSpanned);
            review.setMovementMethod(LinkMovementMethod.getInstance());
        }
        appSize.setText(program.getTamanho());
        appDeveloperName.setText(program.getEmpresa());

        // The buttons are enabled only for a non-empty url1 containing "play.google" or
        // "market.android". Any other URL, or none, gives the grey not-available state, where the
        // top button's text drops from size 18 to 12.
        if (!TextUtils.isEmpty(program.getUrl1()) && (program.getUrl1().contains("play.google") || program.getUrl1().contains("market.android"))) {
            btnDownloadTop.setEnabled(true);
            btnDownloadTop.setText(R.string.downloadLabel);
            btnDownloadTop.setTextSize(18);
            btnDownloadTop.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_green));
            btnDownloadBottom.setEnabled(true);
            btnDownloadBottom.setText(R.string.downloadLabel);
            btnDownloadBottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_green));
        } else {
            btnDownloadTop.setEnabled(false);
            btnDownloadTop.setText(R.string.downloadNaoDisponivelLabel);
            btnDownloadTop.setTextSize(12);
            btnDownloadTop.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_gray));
            btnDownloadBottom.setEnabled(false);
            btnDownloadBottom.setText(R.string.downloadNaoDisponivelLabel);
            btnDownloadBottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_gray));
        }
    }

    private void downloadApp() {
        // The generic download event carries the value 1, while the notification event uses the
        // program code as its value.
        GoogleTrackerUtil.trackEvent(this, "programs", "download", viewName, 1);
        if (openedFromNotification) {
            GoogleTrackerUtil.trackEvent(this, "notification", "downloaded", viewName, mCodProgram);
        }
        // The download is reported to ProgramBusiness before the store is opened, so it is counted
        // even when opening fails below.
        ProgramBusiness.getInstance().upCountDownload(mCodProgram);
        Log.d("bxk", mUrlAppDown);
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            String playTest = mUrlAppDown.substring(8, 19);
            int lastCharsMarket = 46;
            int lastChars = mUrlAppDown.length();
            if (playTest.equals("play.google")) {
                i.setData(Uri.parse("market://details?id=" + mUrlAppDown.substring(lastCharsMarket, lastChars)));
            } else {
                i.setData(Uri.parse(mUrlAppDown));
            }
            startActivity(i);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(ProgramActivity.this, "Falha ao abrir o programa na google play store", Toast.LENGTH_LONG).show();
        }
    }

    private void prepareScreenShotList(List<String> galeriaImagensThumbs) {
        linearScreenShotImages.removeAllViews();
        // One thumbnail view is inflated per URL, with the container given as parent for its
        // layout params, but it is attached only later by addView.
        for (int i = 0; i < galeriaImagensThumbs.size(); i++) {
            ImageView item = (ImageView) LayoutInflater.from(this).inflate(R.layout.include_screenshots_item, linearScreenShotImages, false);

            // The index is copied into a final local so that each click handler keeps its own
            // position, and ScreenShotActivity opens its pager at that page.
            final int sequence = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole program is passed as a Serializable extra, which
                    // ScreenShotActivity reads back with getSerializable.
                    startActivityForResult(new Intent(ProgramActivity.this, ScreenShotActivity.class)
                            .putExtra(ScreenShotActivity.ARG_PROGRAM, program)
                            .putExtra(ScreenShotActivity.ARG_SEQUENCE, sequence), 0);
                }
            });
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(galeriaImagensThumbs.get(i), item);
            linearScreenShotImages.addView(item);
        }
    }


    /**
     * A fixed tracking name for this screen; the per-program code/name label goes out through
     * viewName instead.
     */
    @Override
    public String getTrackViewName() {
        return "programs";
    }
}
