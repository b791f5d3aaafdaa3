/*
 * Shows a one-column grid of thumbnails built from a server response and runs a rewarded video ad
 * beside it. onCreateView sets up the ad and the RecyclerView, writes 13 into the shared
 * Will_STech_Main_tab_activity.num and starts LoadVideoTask. The task's onPreExecute reads num
 * back to choose the category string it posts to the server. getThumbsList parses the reply,
 * keeping each post's folder and swapping its file name for a numbered Wedding webp, and the list
 * backs a new grid adapter. The ad is loaded when the view is created, reloaded after each close,
 * and shown from the c1 button of show_exit_dialog.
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

/**
 * Also acts as the listener for its own rewarded ad; only the close callback does any work, and
 * the rest are empty.
 */
public class Will_STech_fragment14_wedding extends Fragment implements RewardedVideoAdListener {
    LoadVideoTask loadVideoTask;


    /**
     * Static, so one list is shared by every instance of this fragment class; onCreateView empties
     * it each time a view is built.
     */
    public static ArrayList<Will_STech_Model_online> selectedItemmvideo_online = new ArrayList<Will_STech_Model_online>();

    Context c;
    GridLayoutManager grid;
    ArrayList<String> dr = new ArrayList<String>();
    /**
     * Backing list for the grid adapter; it is cleared in onCreateView and then filled once by
     * LoadVideoTask.onPostExecute.
     */
    ArrayList<Will_STech_Model_online> selectedItemsThumb_online = new ArrayList<Will_STech_Model_online>();
    RecyclerView gv;
    boolean check = true;

    /**
     * Rewarded ad instance taken from MobileAds for the hosting activity; onPause, onResume and
     * onDestroy forward their lifecycle to it.
     */
    private RewardedVideoAd rewardedVideoAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        // Initializes the ads SDK with the app id, registers this fragment as listener and starts
        // loading an ad at once, so one may be ready by the time c1 in the dialog is tapped.
        MobileAds.initialize(getActivity(),getResources().getString(R.string.app_id));
        rewardedVideoAd= MobileAds.getRewardedVideoAdInstance(getActivity());
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();


        View v = inflater.inflate(R.layout.will_stech_video_list, container, false);

        gv = v.findViewById(R.id.gv);
        // The flag is added to the hosting activity's window, so it covers the whole activity, not
        // only this fragment.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Span count 1 gives a single column, one thumbnail per row.
        grid = new GridLayoutManager(getActivity(), 1);
        gv.setHasFixedSize(true);
        gv.setLayoutManager(grid);
        // Both lists are emptied before the task runs because onPostExecute appends to
        // selectedItemsThumb_online instead of replacing it; without this, a recreated view would
        // show rows twice.
        selectedItemmvideo_online.clear();
        selectedItemsThumb_online.clear();
        // Must be set before execute(): AsyncTask.execute calls onPreExecute on this thread right
        // away, and its switch reads num to pick the category, here case 13.
        Will_STech_Main_tab_activity.num = 13;
        c = getActivity();

        // A new task is made for each view because an AsyncTask can run only once; the reference
        // is kept so onDestroyView can cancel it.
        loadVideoTask = new LoadVideoTask();
        loadVideoTask.execute();

        return v;
    }

    /**
     * cancel(true) interrupts the background thread and makes AsyncTask call onCancelled in place
     * of onPostExecute, so no adapter is set on a view that is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that comes after this view is gone must not fill the next view's list.
        loadVideoTask.cancel(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the rewarded ad instance obtained in onCreateView.
        rewardedVideoAd.destroy(getActivity());
    }

    /**
     * Not a Fragment callback, so it runs only when something calls it; it finishes the whole
     * hosting activity rather than just leaving this fragment.
     */
    public void onBackPressed() {
        getActivity().finish();
    }

    /**
     * Sends one POST on a background thread and fills the grid on the UI thread; the String result
     * is the raw reply body, or null after any I/O error or non-2xx status.
     */
    private class LoadVideoTask extends AsyncTask<Object, Void, String> {
        /**
         * Category sent as the package field; it is set only when num is 0 to 13 and stays null
         * otherwise.
         */
        String on_name;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Maps the shared tab number to a category string resource; this fragment sets num to
            // 13 right before execute, so case 13 is the one reached from here.
            switch (Will_STech_Main_tab_activity.num) {
                case 0:
                    on_name = Will_STech_fragment14_wedding.this.getString(R.string.newspaper);
                    break;
                case 1:
                    on_name = Will_STech_fragment14_wedding.this.getString(R.string.anniversary);
                    break;
                case 2:
                    on_name = Will_STech_fragment14_wedding.this.getString(R.string.bedroom);
                    break;
                case 3:
                    on_name = Will_STech_fragment14_wedding.this.getString(R.string.book);
                    break;
                case 4:
                    on_name = Will_STech_fragment14_wedding.this.getString(R.string.butterfly);
                    break;
                case 5:
                    on_name = Will_STech_fragment14_wedding.this.getString(R.string.garden);
                    break;
                case 6:
                    on_name = Will_STech_fragment14_wedding.this.getString(R.string.heaven);
                    break;
                case 7:
                    on_name = Will_STech_fragment14_wedding.this.getString(R.string.hoarding);
                    break;
                case 8:
                    on_name = Will_STech_fragment14_wedding.this.getString(R.string.love);
                    break;
                case 9:
                    on_name = Will_STech_fragment14_wedding.this.getString(R.string.magic);
                    break;
                case 10:
                    on_name = Will_STech_fragment14_wedding.this.getString(R.string.animal);
                    break;
                case 11:
                    on_name = Will_STech_fragment14_wedding.this.getString(R.string.sunset);
                    break;
                case 12:
                    on_name = Will_STech_fragment14_wedding.this.getString(R.string.valentines);
                    break;
                case 13:
                    on_name = Will_STech_fragment14_wedding.this.getString(R.string.wedding);
                    break;
            }
        }

        @Override
        protected String doInBackground(Object... strings) {

            // Runs off the UI thread, so the blocking execute() below is allowed; a new client is
            // built for each request.
            OkHttpClient client = new OkHttpClient();
            // Form-encoded body carrying the category and the value held in pass.
            FormBody formBody = new FormBody.Builder()
                    .add("package", on_name)
                    .add("password", pass)
                    .build();

            Request request = new Request.Builder()
                    .url("https://videostatus.example/getvideostatusfortest.php")
                    .post(formBody).build();

            // try-with-resources closes the response, and body().string() reads the whole body
            // before that close.
            try (Response response = client.newCall(request).execute()) {

                // A non-2xx status becomes an IOException so it takes the same path as a network
                // error and ends as a null result.
                if (!response.isSuccessful())
                    throw new IOException("Unexpected code " + response);

                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Null tells onPostExecute to leave the grid as it is.
            return null;
        }

        /**
         * Runs on the UI thread, so gv can be touched here; a null body skips everything and the
         * grid keeps any adapter it already had.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                Log.d("RESPONE_RESPONE", s);
                // getThumbsList returns an empty or partial list on bad JSON instead of throwing,
                // so this append never fails on parse errors.
                selectedItemsThumb_online.addAll(getThumbsList(s));

                if (selectedItemsThumb_online != null) {
                    // A fresh adapter over the same list replaces any earlier one; the image
                    // loader is the one held by the tab activity.
                    Will_STech_GridViewAdapter gridimage_adapter = new Will_STech_GridViewAdapter(getActivity(), selectedItemsThumb_online, Will_STech_Main_tab_activity.imageLoader);
                    gv.setAdapter(gridimage_adapter);
                }
            }
        }
    }


    /**
     * Turns the reply into thumbnail models, expecting {"data":{"posts":[{"file_name":...},...]}}.
     * Only each post's folder is kept; the file name is replaced by Wedding plus the post's
     * 1-based position, so each thumbnail depends on its place in the array, not on its own name.
     */
    private ArrayList<Will_STech_Model_online> getThumbsList(String result) {
        ArrayList<Will_STech_Model_online> temp = new ArrayList<Will_STech_Model_online>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getJSONObject throws JSONException when data is missing or not an object; that jumps
            // to the catch and an empty list is returned.
            JSONObject object = jsonObject.getJSONObject("data");

            if (object != null) {
                temp.clear();
                JSONArray jsonArray = object.getJSONArray("posts");

                // A post without file_name throws mid-loop; the catch swallows it and the posts
                // already added are returned.
                for(int i=0; i<jsonArray.length(); i++){

                    String fileName = jsonArray.getJSONObject(i).getString("file_name");
                    // If the path has no '/', index is -1, lastSegment is the whole string and the
                    // folder part becomes "".
                    int index = fileName.lastIndexOf("/");
                    String lastSegment=fileName.substring(index+1);

                    // Folder part of the path; the file name is rebuilt as a numbered webp
                    String folder = fileName.replace(lastSegment, "");

                    // Example: file_name "media/wedding/clip7.mp4" has its last '/' at 13, so
                    // folder is "media/wedding/"; post i=0 becomes "media/wedding/Wedding01.webp"
                    // and i=9 becomes "media/wedding/Wedding10.webp".
                    String thumbUrl;
                    // Positions 1 to 9 get a leading zero so they have two digits; from position
                    // 10 the number is used as is, and position 100 gives three digits.
                    if (i < 9)
                    {
                        thumbUrl = folder + "Wedding0"+ (i+1)+".webp";
                    }
                    else
                        thumbUrl = folder + "Wedding"+ (i+1)+".webp";

                    Log.d("final_str", folder);
                    Log.d("check", lastSegment);

                    // One model per post, in the reply's order, so the grid row matches the number
                    // in the file name.
                    temp.add(new Will_STech_Model_online(thumbUrl, true));
                }
            }
        } catch (JSONException e) {
        }
        return temp;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the ad SDK along with the fragment; onResume below resumes it.
        rewardedVideoAd.pause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        rewardedVideoAd.resume(getActivity());
    }

    /**
     * Skips the request when an ad is already loaded, so calls from the dialog and the close
     * callback do not ask for another ad while one is ready.
     */
    private void loadRewardedVideoAd() {
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(getResources().getString(R.string.Rewardedvideo), new AdRequest.Builder().build());
        }
    }

    /**
     * Does nothing when no ad is loaded, which is why the c1 handler checks isLoaded itself to
     * give feedback.
     */
    private void showRewardedVideo() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }


    /**
     * No reward is handled here; this and the other empty callbacks only satisfy
     * RewardedVideoAdListener.
     */
    @Override
    public void onRewarded(RewardItem rewardItem) {
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        /** A Rewarded video has loaded from the AdMob server. */
    }

    @Override
    public void onRewardedVideoAdOpened() {
        /** An ad has successfully loaded into a visible application view.*/
    }

    @Override
    public void onRewardedVideoStarted() {
        /** A Rewarded video has started playing.*/
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A shown ad is used up once closed, so a new one is requested for the next show.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        /** The user has tapped on an ad and will be taken out of the app.*/
    }

    /**
     * A failed load is not retried here; the next attempt comes when c1 is tapped while no ad is
     * loaded.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }
    @Override
    public void onRewardedVideoCompleted() {
    }

    /**
     * Builds a full-window dialog from adsdailog with three image buttons: cancel closes it, ok
     * opens Will_STech_ThemeGrid, and c1 plays the rewarded video.
     */
    public void show_exit_dialog()
    {
        View view = getLayoutInflater().inflate(R.layout.adsdailog, null);
        final Dialog mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        // MATCH_PARENT on both axes makes the dialog fill the window.
        mBottomSheetDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        mBottomSheetDialog.show();
        ImageView cancel=view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });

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

                // The theme grid activity starts first and the dialog is dismissed right after.
                Intent inew = new Intent(getActivity(), Will_STech_ThemeGrid.class);
                startActivity(inew);
                mBottomSheetDialog.dismiss();


            }
        });


        c1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no ad ready, a toast is shown and a load starts while the dialog stays open
                // for another tap; with one ready, the ad is shown and the dialog closes.
                if (!rewardedVideoAd.isLoaded()) {
                    Toast.makeText(getActivity(),"Try Again",Toast.LENGTH_SHORT).show();
                    loadRewardedVideoAd();
                } else {
                    showRewardedVideo();
                    mBottomSheetDialog.dismiss();
                }
            }
        });

    }

    private void error(String s) {
    }

    public void refreshApi()
    {
    }

    /**
     * Sent as the password form field with every request this class makes.
     */
    private String pass = "YOUR_API_PASSWORD";
}
