/*
 * Shows a list of hoarding thumbnails fetched from a remote server, and runs a rewarded video ad
 * beside it. Creating the view sets the shared tab index to 7 and starts LoadVideoTask. That task
 * turns the index into a category name, posts it with a password to the server off the main
 * thread, and parses the JSON posts into thumbnail URLs for a single-column RecyclerView. The
 * rewarded ad is requested when the view is created, follows the pause, resume and destroy events,
 * and is reloaded after each close. show_exit_dialog lets the user either open the theme grid or
 * watch that ad.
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

public class Will_STech_fragment7_hoarding extends Fragment implements RewardedVideoAdListener{
    LoadVideoTask loadVideoTask;
 /**
  * Static, so one list is shared by every instance of this class; this class only clears it, each
  * time a view is created.
  */
 public static ArrayList<Will_STech_Model_online> selectedItemmvideo_online = new ArrayList<>();
    ArrayList<String> dr = new ArrayList<>();
    GridLayoutManager grid;
    RecyclerView gv;
    /**
     * Holds the thumbnails shown in the grid; it is cleared on each view creation, and the parsed
     * reply is appended to it rather than replacing it.
     */
    ArrayList<Will_STech_Model_online> selectedItemsThumb_online = new ArrayList<>();
    Context c;
    boolean check = false;
    /**
     * Sent as the password form field with every list request.
     */
    private String pass = "YOUR_SERVER_PASSWORD";
    private RewardedVideoAd rewardedVideoAd;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; all setup
     * happens in onCreateView.
     */
    public Will_STech_fragment7_hoarding() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ad SDK is set up and an ad requested before the layout is built, so one may be ready
        // by the time the exit dialog offers it.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.app_id));
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        View v = inflater.inflate(R.layout.will_stech_video_list, container, false);
        gv = v.findViewById(R.id.gv);
        // The flag goes on the host activity's window, so it outlasts this fragment; nothing here
        // clears it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A span count of 1 makes the grid a single-column list.
        grid = new GridLayoutManager(getActivity(), 1);
        gv.setHasFixedSize(true);
        gv.setLayoutManager(grid);
        selectedItemmvideo_online.clear();
        selectedItemsThumb_online.clear();
        // Must be set before execute(): onPreExecute runs inside execute() on this thread and
        // reads this shared index to pick the category sent to the server.
        Will_STech_Main_tab_activity.num = 7;
        c = getActivity();

        loadVideoTask = new LoadVideoTask();
        loadVideoTask.execute();

        return v;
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
        // Releases the ad obtained in onCreateView; it pairs with the pause and resume calls
        // below.
        rewardedVideoAd.destroy(getActivity());
    }

    /**
     * Not a Fragment override; it closes the whole host activity when a caller invokes it.
     */
    public void onBackPressed() {
        getActivity().finish();
    }

    /**
     * Runs one list request: it picks the category on the main thread, makes the network call on a
     * background thread, and hands the body back to the main thread to fill the grid.
     */
    private class LoadVideoTask extends AsyncTask<Object, Void, String> {
        /**
         * Written in onPreExecute and read in doInBackground; stays null when the index matches
         * none of the cases below.
         */
        String on_name;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // With num set to 7 by onCreateView, this selects the hoarding string.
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
                    on_name = getString(R.string.heaven);
                    break;
                case 7:
                    on_name = getString(R.string.hoarding);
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
                    on_name=getString(R.string.sunset);
                    break;
                case 12:
                    on_name=getString(R.string.valentines);
                    break;
                case 13:
                    on_name=getString(R.string.wedding);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected String doInBackground(Object... str) {
            String result = null;
            OkHttpClient client = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("package", on_name)
                    .add("password", pass)
                    .build();
            Request request = new Request.Builder()
                    .url("https://api.photoframes.example/getvideostatusfortest.php")
                    .post(formBody)
                    .build();
            // try-with-resources closes the response, and with it the body, on every path.
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                result = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                Log.d("RESPONE_RESPONE", result);
                selectedItemsThumb_online.addAll(getThumbsList(result));

                if (selectedItemsThumb_online != null) {

                    Will_STech_GridViewAdapter adapter = new Will_STech_GridViewAdapter(getActivity(), selectedItemsThumb_online, Will_STech_Main_tab_activity.imageLoader);
                    gv.setAdapter(adapter);
                }

            }

        }


        /**
         * Builds one thumbnail per entry in data.posts. Only the folder of each file_name is kept,
         * and the file itself is swapped for a generated Hoarding name numbered by position. A
         * JSON error stops parsing but still returns the entries built before it, so a malformed
         * reply yields a short or empty list.
         */
        private ArrayList<Will_STech_Model_online> getThumbsList(String result) {

            ArrayList<Will_STech_Model_online> list = new ArrayList<Will_STech_Model_online>();
            try {
                JSONObject obj = new JSONObject(result);
                JSONObject data = obj.getJSONObject("data");
                if (data != null) {
                    list.clear();

                    JSONArray posts = data.getJSONArray("posts");
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject albumItem = posts.getJSONObject(i);

                        String fileName = albumItem.getString("file_name");

                        // Example: file_name a/b/clip.mp4 gives lastSegment clip.mp4 and folder
                        // a/b/. With no slash, lastIndexOf gives -1, the substring starts at 0,
                        // and folder becomes empty.
                        String lastSegment = fileName.substring(fileName.lastIndexOf("/")+1);

                        String folder = fileName.replace(lastSegment,"");

                        // thumbnails are numbered with two digits below 10
                        String thumbUrl;
                        if (i < 9) {
                            // Position i maps to number i + 1: i = 0 gives Hoarding01.webp and i =
                            // 8 gives Hoarding09.webp, while i = 9 falls to the branch below and
                            // gives Hoarding10.webp.
                            thumbUrl = folder+"Hoarding0" + (i + 1) + ".webp";

                        }else {
                            thumbUrl = folder+"Hoarding" + (i + 1) + ".webp";
                        }

                        Log.d("final_str", folder);
                        Log.d("check", lastSegment);

                        list.add(new Will_STech_Model_online(thumbUrl, true));
                    }
                }
            } catch (JSONException e) {
            }
            return list;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded so the ad's own pause and resume follow this fragment's lifecycle.
        rewardedVideoAd.pause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        rewardedVideoAd.resume(getActivity());
    }



    /**
     * Skips the request when an ad is already loaded. A load still in progress is not detected, so
     * a call during it requests again.
     */
    private void loadRewardedVideoAd() {
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(getResources().getString(R.string.Rewardedvideo),
                    new AdRequest.Builder().build());
        }
    }
    /**
     * Does nothing when no ad is loaded, which is why the dialog checks isLoaded itself to give
     * feedback.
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
        // A shown rewarded ad cannot be shown again, so a fresh one is requested each time the
        // user closes it.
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

    public void refreshApi(){

    }
    @Override
    public void onRewardedVideoCompleted() {
    }
    /**
     * Shows a full-screen dialog with three image buttons. Cancel only dismisses. Ok opens
     * Will_STech_ThemeGrid and then dismisses. The ad button plays the rewarded ad when one is
     * loaded; otherwise it shows a toast and requests one, leaving the dialog open so the user can
     * tap again.
     */
    public void show_exit_dialog(){
        View view = getLayoutInflater().inflate(R.layout.adsdailog, null);
        final Dialog mBottomSheetDialog = new Dialog(getActivity(),
                R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        mBottomSheetDialog.show();
        ImageView cancel=view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

        // Replaces any dismiss listener on the consent library's shared dialog with one that does
        // nothing.
        ConsentSDK.Builder.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        final ImageView ok = view.findViewById(R.id.ok);
        final ImageView ads = view.findViewById(R.id.c1);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), Will_STech_ThemeGrid.class);
                startActivity(i);
                mBottomSheetDialog.dismiss();
            }
        });
        ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!rewardedVideoAd.isLoaded()) {
                    Toast.makeText(getActivity(), "Try Again", Toast.LENGTH_SHORT).show();
                    loadRewardedVideoAd();
                }
                else {
                    showRewardedVideo();
                    mBottomSheetDialog.dismiss();
                }
            }
        });
    }
    private void error(String er) {
    }
}
