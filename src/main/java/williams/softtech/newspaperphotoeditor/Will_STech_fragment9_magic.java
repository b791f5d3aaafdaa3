/*
 * Loads the "magic" category of the app's online items into a one-column list and hosts a rewarded
 * video ad. When the view is created, it sets the shared tab index to 9 and starts an AsyncTask.
 * That task's pre-step turns the index into a category name, posts the name to a server off the
 * main thread, and parses the JSON reply into thumbnail models for a grid adapter. The rewarded ad
 * is requested up front, follows the fragment's pause, resume and destroy callbacks, and is
 * requested again after each close. The dialog from show_exit_dialog offers either the theme
 * screen or that ad.
 */
package williams.softtech.newspaperphotoeditor;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Will_STech_fragment9_magic extends Fragment implements RewardedVideoAdListener {
    LoadVideoTask loadVideoTask;
    /**
     * Static, so every instance of this fragment shares this list; it is cleared on each view
     * creation and not filled anywhere in this class.
     */
    public static ArrayList<Will_STech_Model_online> selectedItemmvideo_online = new ArrayList<>();

    RecyclerView gv;
    GridLayoutManager grid;
    ArrayList<String> dr = new ArrayList<>();
    Context c;
    /**
     * Holds the parsed thumbnails for the current view; onCreateView clears it before each load so
     * a recreated view does not append to the previous entries.
     */
    ArrayList<Will_STech_Model_online> selectedItemsThumb_online = new ArrayList<>();
    boolean check = false;

    private RewardedVideoAd rewardedVideoAd;
    private String pass="YOUR_SERVER_PASSWORD";



    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        MobileAds.initialize(getActivity(), getResources().getString(R.string.app_id));
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        rewardedVideoAd.setRewardedVideoAdListener(this);
        // Requested at view creation so an ad may already be loaded by the time the reward button
        // in the dialog is tapped.
        loadRewardedVideoAd();

        View view = inflater.inflate(R.layout.will_stech_video_list,container,false);

        gv = view.findViewById(R.id.gv);

        //==========KeepScreenOn==================

        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // A span count of 1 puts one item on each row.
        grid = new GridLayoutManager(getActivity(),1);
        gv.setHasFixedSize(true);
        gv.setLayoutManager(grid);

        selectedItemmvideo_online.clear();
        selectedItemsThumb_online.clear();

        // Must come before execute(): execute() runs onPreExecute synchronously on this thread,
        // and onPreExecute reads this shared index, so 9 here selects the magic category name.
        Will_STech_Main_tab_activity.num = 9;
        c = getActivity();
        loadVideoTask = new LoadVideoTask();
        loadVideoTask.execute();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that comes after this view is gone must not fill the next view's list.
        loadVideoTask.cancel(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rewardedVideoAd.destroy(getActivity());
    }


    /**
     * Not a Fragment callback, so it runs only when other code calls it; it finishes the whole
     * hosting activity rather than leaving just this fragment.
     */
    public void onBackPressed() {
        getActivity().finish();
        // finish the main activity
    }

    /**
     * Yields the raw response body as a string, or null when the request failed.
     */
    private class LoadVideoTask extends AsyncTask<Object, Void, String> {
        String on_name;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Maps the shared tab index to the category name sent to the server; for example, 9
            // gives R.string.magic, and an index outside 0–14 leaves on_name null.
            switch (Will_STech_Main_tab_activity.num) {
                case 0:
                    on_name=getString(R.string.newspaper);
                    break;
                case 1:
                    on_name=getString(R.string.anniversary);
                    break;
                case 2:
                    on_name=getString(R.string.bedroom);
                    break;
                case 3:
                    on_name=getString(R.string.book);
                    break;
                case 4:
                    on_name=getString(R.string.butterfly);
                    break;
                case 5:
                    on_name=getString(R.string.garden);
                    break;
                case 6:
                    on_name=getString(R.string.heaven);
                    break;
                case 7:
                    on_name=getString(R.string.hoarding);
                    break;
                case 8:
                    on_name=getString(R.string.love);
                    break;
                case 9:
                    on_name=getString(R.string.magic);
                    break;
                case 10:
                    on_name=getString(R.string.animal);
                    break;
                case 11:
                    on_name=getString(R.string.peacock);
                    break;
                case 12:
                    on_name=getString(R.string.sunset);
                    break;
                case 13:
                    on_name=getString(R.string.valentines);
                    break;
                case 14:
                    on_name=getString(R.string.wedding);
                    break;
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            OkHttpClient client = new OkHttpClient();



            // The server receives the category name under "package" along with the password field,
            // as a form-encoded POST.
            FormBody formBody = new FormBody.Builder()
                    .add("package", on_name)
                    .add("password", pass)
                    .build();


            Request request = new Request.Builder()
                    .url("https://videostatus.example/getvideostatusfortest.php")
                    .post(formBody)
                    .build();

            // Try-with-resources closes the response. A non-success status is turned into an
            // IOException, so it ends at the same null return as a network error.
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful())
                    throw new IOException("Unexpected code " + response);
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // On a failed request, no adapter is set and the list stays empty with no message to
            // the user.
            if (s != null) {
                Log.d("RESPONE_RESPONE", s);


                // The list was cleared in onCreateView, so after this it holds only this
                // response's items.
                selectedItemsThumb_online.addAll(getThumbsList(s));

                if (selectedItemsThumb_online != null) {

                    // Image loading is delegated to the loader held statically by the main tab
                    // activity.
                    Will_STech_GridViewAdapter b = new Will_STech_GridViewAdapter(getActivity(), selectedItemsThumb_online, Will_STech_Main_tab_activity.imageLoader);
                    gv.setAdapter(b);

                }

            }

        }


    }

    /**
     * Expects {"data":{"posts":[{"file_name":...}, ...]}}. On any JSONException, it returns the
     * items parsed before the error, so the result may be partial or empty but is never null.
     */
    private ArrayList<Will_STech_Model_online> getThumbsList(String response) {
        ArrayList<Will_STech_Model_online> list = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject object = jsonObject.getJSONObject("data");

            if (object != null) {
                JSONArray array;
                list.clear();
                array = object.getJSONArray("posts");

                for (int i = 0; i < array.length(); i++) {

                    JSONObject oj = array.getJSONObject(i);
                    String fileName = oj.getString("file_name");
                    // For "a/b/clip.mp4", lastSegment is "clip.mp4" and folder becomes "a/b/";
                    // only the folder part of file_name is used.
                    String lastSegment = fileName.substring(fileName.lastIndexOf("/") + 1);
                    String folder = fileName.replace(lastSegment,"");
                    String thumbUrl;
                    // Builds two-digit numbering from the post's position: i = 0 gives
                    // Magic01.webp, i = 8 gives Magic09.webp, and i = 9 gives Magic10.webp.
                    if(i<9) {
                         thumbUrl = folder + "Magic0" + (i + 1) + ".webp";
                    }else {
                         thumbUrl = folder + "Magic" + (i + 1) + ".webp";
                    }

                    Log.d("final_str", folder);
                    Log.d("check", lastSegment);

                    // Only the built thumbnail URL is stored; the post's own file name is not kept
                    // in the model.
                    list.add(new Will_STech_Model_online(thumbUrl, true));

                }

            }
        } catch (JSONException e) {
        }


        return list;
    }
    public void refreshApi() {
    }


    @Override
    public void onPause() {
        super.onPause();
        rewardedVideoAd.pause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        rewardedVideoAd.resume(getActivity());

    }

    /**
     * Skips the request when an ad is already loaded, so a ready ad is not replaced.
     */
    private void loadRewardedVideoAd() {
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(getResources().getString(R.string.Rewardedvideo),
                    new AdRequest.Builder().build());
        }
    }
    /**
     * Does nothing if no ad is loaded yet.
     */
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
        // A rewarded ad can be shown only once, so a new one is requested after each close to have
        // one ready for the next tap.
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

    private void error(String str) {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
    /**
     * Shows a full-screen, cancelable dialog with three image buttons: cancel closes it, ok opens
     * the theme grid, and c1 tries to play the rewarded ad.
     */
    public void show_exit_dialog() {
        final View view = getLayoutInflater().inflate(R.layout.adsdailog, null);
        final Dialog mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        mBottomSheetDialog.show();



        ImageView cancel= view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });


        // Replaces the dismiss listener of the consent library's static dialog with one that does
        // nothing.
        ConsentSDK.Builder.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });

        ImageView ok=view.findViewById(R.id.ok);
        ImageView c1=view.findViewById(R.id.c1);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent to_theme = new Intent(getActivity(), Will_STech_ThemeGrid.class);
                startActivity(to_theme);
                mBottomSheetDialog.dismiss();
            }
        });
        c1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // If no ad is ready, it shows a toast, starts a new load and keeps the dialog open
                // so the user can tap again; otherwise it plays the ad and closes the dialog.
                if (!rewardedVideoAd.isLoaded()) {
                    Toast.makeText(getActivity(), "Try Again", Toast.LENGTH_SHORT).show();

                    loadRewardedVideoAd();
                }
                else {
                    showRewardedVideo();
                    mBottomSheetDialog.dismiss();

                }

            }});


    }

}
