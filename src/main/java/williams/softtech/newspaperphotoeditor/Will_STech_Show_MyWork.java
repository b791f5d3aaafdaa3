/*
 * Shows one saved image in a square, screen-wide frame and lets the user delete it after a
 * confirmation or share it. The file comes from the static Will_STech_MyWork.resFile, read once in
 * onCreate. Delete, share and back each check the one Google interstitial first. When it is
 * loaded, the action waits in the ad's onAdClosed so it runs only after the ad is dismissed. A
 * confirmed delete sets result code SAVE and finishes. Back opens a rate dialog that either opens
 * the store page or returns to the main screen.
 */
package williams.softtech.newspaperphotoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Will_STech_Show_MyWork extends Activity {

    /**
     * Result code sent with setResult after a confirmed delete; it is 10, the same value the
     * sticker screen uses for its own result.
     */
    int SAVE = 10;
    ImageView imageFinal,btnBack;
    LinearLayout frame;
    /**
     * Image shown, shared and deleted here; assigned from Will_STech_MyWork.resFile, so that
     * static field must be set before this activity starts.
     */
    File resultingfile;
    private AdView adView;

    /**
     * Built once in onCreate and reused by both paths in delete, so delete only works after
     * onCreate has run.
     */
    AlertDialog.Builder builder;

    private void initBannerAd() {
        // Audience Network banner 90dp tall, with the unit id from string resources; it is added
        // to banner_container before loadAd so the loaded ad has a parent to draw in.
        adView = new AdView(this, getResources().getString(R.string.banner), AdSize.BANNER_HEIGHT_90);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

    }
    /**
     * Created in loadInterstitial; delete, share and onBackPressed all call isLoaded on it, so
     * onCreate must call loadInterstitial before any of them can run.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.will_stech_activity_showmywork);
        // Requests the interstitial first so it has as long as possible to load before the user
        // taps delete, share or back.
        loadInterstitial();
        initBannerAd();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        imageFinal = findViewById(R.id.imageFinal);
        frame = findViewById(R.id.sFrame);
        btnBack = findViewById(R.id.pBack);
        // file selected in the Will_STech_MyWork activity
        resultingfile= Will_STech_MyWork.resFile;


        // display final image in the image view
        Glide.with(this).load(resultingfile).into(imageFinal);

        // The frame is made square at screen width, for example 1080 by 1080 pixels on a
        // 1080-pixel-wide display.
        int width = getApplicationContext().getResources().getDisplayMetrics().widthPixels;

        // Set frame size to width of screen
        ViewGroup.LayoutParams layoutParams = frame.getLayoutParams();
        layoutParams.height = width;
        layoutParams.width = width;
        frame.setLayoutParams(layoutParams);

        // create onclick listener on back button to go to back screen
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // alert message for confirmation
         builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm Delete....");
        builder.setMessage("Are you sure, You want to delete this File?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // if confirmation yes then it will delete that file
                resultingfile.delete();
                // The toast and the result are sent whatever boolean delete() returned.
                Toast.makeText(Will_STech_Show_MyWork.this, "File is deleted!!!", Toast.LENGTH_SHORT).show();
                Intent intent=new Intent();
                // Empty intent; the caller only gets the result code SAVE (10).
                setResult(SAVE,intent);
                finish();
            }
        });
        builder.setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // if confirmation No then it dismiss alert
                dialog.cancel();
            }
        });

    }

    // when delete btn is clicked then it call alert diloage for confirmation
    public void delete(View v) {
        // With an ad ready, the confirmation is deferred to onAdClosed so it appears only after
        // the ad is gone; otherwise it shows at once.
        if (interstitialAd.isLoaded()) {
            // setAdListener replaces whatever listener share or onBackPressed set earlier on the
            // same ad.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {


                    builder.show();

                }
            });

            interstitialAd.show();
        } else {
            builder.show();
        }
    }


    // when share btn is clicked then it will call sharing dialogue
    public void share(View v) {
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");
                    // The authority is the package name plus ".provider" and must match a
                    // FileProvider registered for this package; getUriForFile throws
                    // IllegalArgumentException if the file lies outside that provider's paths.
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                            Will_STech_Show_MyWork.this,
                            getPackageName() + ".provider",
                            resultingfile));
                    startActivity(Intent.createChooser(share, "Share image using"));


                }
            });

            interstitialAd.show();
        } else {
            // Same share intent as in onAdClosed, built directly when no interstitial is ready.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    Will_STech_Show_MyWork.this,
                    getPackageName() + ".provider",
                    resultingfile));
            startActivity(Intent.createChooser(share, "Share image using"));

        }
    }


    @Override
    public void onBackPressed() {
        // Title-less dialog with a transparent background so only the rate layout's own artwork
        // shows.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.will_stech_rate);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView ok = dialog.findViewById(R.id.btn_rate);
        ImageView cancel = dialog.findViewById(R.id.btn_cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent gotoMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(gotoMarket);
                dialog.dismiss();


            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel starts the main activity and finishes this one instead of returning to
                // the previous screen.
                Intent intent = new Intent(Will_STech_Show_MyWork.this, Will_STech_MainActivity.class);
                startActivity(intent);
                finish();
                dialog.dismiss();


            }
        });


        dialog.show();
        // The rate dialog is shown first and the interstitial on top of it. The empty onAdClosed
        // replaces any listener left by delete or share, which would otherwise pop the delete
        // prompt or start sharing when this ad closes.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                }
            });

            interstitialAd.show();
        }
    }


    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        // ConsentSDK builds the AdRequest; the interstitial is loaded once per activity and not
        // requested again after it is shown.
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);

    }

}
