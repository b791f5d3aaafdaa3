/*
 * Theme picker that lists the thumbnails under the "thumb" assets folder in a grid. A tap goes
 * through the adapter to intt, which saves the index and a "frameN" name in the "MyPref"
 * preferences and opens Will_STech_ImageEditing. The screen also hosts a banner and a Google
 * rewarded video from the MobileAds singleton. The online button opens a full-screen dialog whose
 * option plays that video. Completing the video opens Will_STech_Main_tab_activity. Full-size
 * "theme" paths are listed alongside the thumbnails, but only the thumbnails feed the adapter.
 */
package williams.softtech.newspaperphotoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.IOException;
import java.util.ArrayList;

public class Will_STech_ThemeGrid extends Activity implements RewardedVideoAdListener {
    public static Uri outPutfileUri;
    public static Bitmap bitmap,imageEffect;
    public static String assetFolder = "thumb",assFolBg = "theme";
    /**
     * Public static list of "theme/<name>" paths, rebuilt on each populateGrid in the order
     * AssetManager.list returned them.
     */
    public static ArrayList<String> themeBitmap;
    public static String theme[];
    Will_STech_ThemeAdapter adp;
    GridView gridView;
    String themeThumb[];
    public static boolean isonline;
    ArrayList<String> themeThumbBitmap;
    /**
     * Index of the last tapped theme, set in intt and also saved to preferences as "frame_pos".
     */
    public static int position;
    SharedPreferences.Editor edit;
    SharedPreferences mypref;
    ImageView btnEBack,btn_online;
    private AdView adView;
    LinearLayout adContainer;
    private RewardedVideoAd rewardedVideoAd;
    Dialog mBottomSheetDialog;
    private void initBannerAd() {
        adView = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_50);
        adContainer = findViewById(R.id.banner_container);
        adContainer.setVisibility(View.VISIBLE);
        adContainer.addView(adView);
        // An invalidated banner is not loaded, and its container becomes INVISIBLE, which still
        // keeps the layout space.
        if (!adView.isAdInvalidated()) {
            adView.loadAd();
        } else {
            adContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The rewarded ad is the shared MobileAds instance; this activity becomes its listener and
        // asks for a load before the layout is built.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.app_id));
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getApplicationContext());
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.will_stech_theme_grid);
        btn_online=findViewById(R.id.btn_online);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        btnEBack = findViewById(R.id.btnEBack) ;
        // Static fields survive earlier instances, so they are cleared before populateGrid
        // rebuilds every list from scratch.
        theme=null;
        themeThumb=null;
        themeBitmap=null;
        themeThumbBitmap=null;
        adp=null;
        initBannerAd();
        populateGrid();
        btn_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show_exit_dialog();
            }
        });
        btnEBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen, then the main activity is started as a new
        // instance.
        Intent intent = new Intent(Will_STech_ThemeGrid.this, Will_STech_MainActivity.class);
        startActivity(intent);
    }

    public void populateGrid(){
        gridView = findViewById(R.id.shimmerGridView);
        themeBitmap = new ArrayList<String>();
        themeThumbBitmap = new ArrayList<String>();

        try {
            // If listing fails, theme stays null after the reset in onCreate; the loop's exception
            // is swallowed and themeBitmap stays empty.
            theme = getApplicationContext().getAssets().list(assFolBg);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            for (String pathBitmap : theme) {
                themeBitmap.add(assFolBg + "/" + pathBitmap);
            }
        } catch (Exception e) {
        }

        try {
            themeThumb = getApplicationContext().getAssets().list(assetFolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            for (String pathBitmap : themeThumb) {
                themeThumbBitmap.add(assetFolder + "/" + pathBitmap);
            }
        } catch (Exception e) {
        }
        try {
            // Only thumbnail paths reach the adapter, so grid index N is thumbnail N of the
            // "thumb" listing.
            if (themeThumbBitmap != null) {
                adp = new Will_STech_ThemeAdapter(this,themeThumbBitmap);
                gridView.setAdapter(adp);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    public void intt(int themePos){
        isonline=false;

        position=themePos;

        // Grid positions count from zero and frame names from one: tapping position 0 stores
        // "frame1".
        String frame = "frame" + (themePos + 1);
        mypref = getSharedPreferences("MyPref",Context.MODE_PRIVATE);
        edit = mypref.edit();
        edit.putInt("frame_pos",position);
        edit.putString("frame",frame);
        // commit writes synchronously, so both values are stored before the editing screen is
        // started.
        edit.commit();
        Intent intent=new Intent(Will_STech_ThemeGrid.this, Will_STech_ImageEditing.class);
        startActivity(intent);
    }



    /************************************ Ad start************************************/
    @Override
    public void onPause() {
        super.onPause();
        // Pause, resume and destroy are forwarded to the rewarded ad so it follows this activity's
        // lifecycle.
        rewardedVideoAd.pause(getApplicationContext());
    }
    @Override
    public void onResume() {
        super.onResume();
        // The rewarded ad instance is shared: a screen opened on top may have taken its listener.
        rewardedVideoAd.resume(getApplicationContext());
        rewardedVideoAd.setRewardedVideoAdListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rewardedVideoAd.destroy(getApplicationContext());
    }


    private void loadRewardedVideoAd() {
        // Loads only when no ad is ready, so the calls from creation, ad close and "Try Again"
        // don't stack requests.
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(getResources().getString(R.string.Rewardedvideo), new AdRequest.Builder().build());
        }
    }


    private void showRewardedVideo() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

        // A shown rewarded ad cannot be shown again, so a new one is requested for the next tap in
        // the dialog.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {

        // The reward is acted on when the video completes, not in onRewarded, which is empty.
        Intent intent = new Intent(Will_STech_ThemeGrid.this, Will_STech_Main_tab_activity.class);
        startActivity(intent);

    }

    /************************************ Ad end *****************************************/

    public void show_exit_dialog() {
        View view = getLayoutInflater().inflate(R.layout.adsdailog, null);
        // Local dialog separate from the mBottomSheetDialog field; every listener below closes
        // over this local one.
        final Dialog mBottomSheetDialog = new Dialog(Will_STech_ThemeGrid.this, R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        // The sheet style's window is stretched to fill the screen and centered.
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        mBottomSheetDialog.show();

        ImageView cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                mBottomSheetDialog.dismiss();

            }
        });
        final ImageView ok = view.findViewById(R.id.ok);
        ImageView c1 = view.findViewById(R.id.c1);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ok starts a new instance of this same screen on top of the current one.
                Intent intent = new Intent(getApplicationContext(), Will_STech_ThemeGrid.class);
                startActivity(intent);
                mBottomSheetDialog.dismiss();
            }
        });
        c1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no ad ready, the dialog stays open and a load starts; the user must tap
                // again once it has loaded.
                if (!rewardedVideoAd.isLoaded()) {

                    Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
                    loadRewardedVideoAd();
                } else {
                    showRewardedVideo();
                    mBottomSheetDialog.dismiss();
                }
            }
        });
    }
}
