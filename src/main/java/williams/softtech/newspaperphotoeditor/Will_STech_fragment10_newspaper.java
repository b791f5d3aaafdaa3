/*
 * Loads the newspaper category from a server and shows one numbered thumbnail per returned post in
 * a single-column list. It also keeps a rewarded video ad loaded for the dialog that back press
 * opens. onCreateView initializes the ads SDK, starts an ad load, sets the shared
 * Will_STech_Main_tab_activity.num to 0 and runs LoadVideoTask. That task's onPreExecute maps the
 * number to a category name, doInBackground posts it with a password, and onPostExecute parses the
 * reply through getThumbsList into a Will_STech_GridViewAdapter. The ad's pause, resume and
 * destroy follow the fragment's lifecycle, and a closed ad starts a new load.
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
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RewardedVideoAdListener so the ad instance taken in onCreateView reports back here;
 * of the callbacks, only the closed event acts.
 */
public class Will_STech_fragment10_newspaper extends Fragment implements RewardedVideoAdListener {
    /**
     * Kept so onDestroyView can cancel it; a cancelled AsyncTask skips onPostExecute, so no
     * adapter is set on a view that is gone.
     */
    LoadVideoTask loadVideoTask;
    /**
     * Static, so every instance of this class shares one list; onCreateView empties it each time a
     * view is created.
     */
    public static ArrayList<Will_STech_Model_online> selectedItemmvideo_online = new ArrayList<>();
    Context c;
    RecyclerView gv;
    GridLayoutManager grid;

    ArrayList<String> dr = new ArrayList<>();
    /**
     * Rows for the list. onCreateView clears it and the parsed reply is appended, so a recreated
     * view does not double its entries.
     */
    ArrayList<Will_STech_Model_online> selectedItemsThumb_online = new ArrayList<>();
    boolean check = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Initializes the ads SDK with R.string.app_id before the rewarded instance is taken and
        // loaded.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.app_id));
        // The instance is tied to the host activity, and this fragment is set as its listener so
        // onRewardedVideoAdClosed can reload. Loading starts at once so an ad can be ready when
        // the dialog's c1 button is used.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        View view = inflater.inflate(R.layout.will_stech_video_list, container, false);
        gv = view.findViewById(R.id.gv);
        // The flag applies to the whole activity window, and nothing in this class clears it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams. FLAG_KEEP_SCREEN_ON);
        // One span makes the grid a single column.
        grid = new GridLayoutManager(getActivity(), 1);
        gv.setHasFixedSize(true);
        gv.setLayoutManager(grid);
        selectedItemmvideo_online.clear();
        selectedItemsThumb_online.clear();
        // Must precede execute(), because onPreExecute runs synchronously inside it and reads this
        // shared value; 0 selects R.string.newspaper.
        Will_STech_Main_tab_activity.num = 0;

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
        // Releases the ad instance that onCreateView obtained for the same activity.
        rewardedVideoAd.destroy(getActivity());
    }


    public void refreshApi() {
    }

    /**
     * Not a Fragment override; instead of leaving, it opens the dialog, and only the dialog's ok
     * button finishes the activity.
     */
    public void onBackPressed() {
        show_exit_dialog();

    }


    /**
     * Sent as the password form field with every request.
     */
    private String pass = "YOUR_SERVER_PASSWORD";

    /**
     * Runs one request: onPreExecute picks the category on the main thread, doInBackground does
     * the network call off it, and onPostExecute fills the list back on the main thread.
     */
    private class LoadVideoTask extends AsyncTask<Object, Void, String> {

        /**
         * Category name sent as the package field; it stays null when num is outside 0 to 13.
         */
        String on_name;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Maps the shared index 0 to 13 to a category string; this fragment sets it to 0 just
            // before execute().
            switch (Will_STech_Main_tab_activity.num) {

                case 0:
                    on_name = getString(R.string.newspaper);
                    break;

                case 1:
                    on_name = getString(R.string.anniversary);
                    break;


                case 2:
                    on_name = getString(R.string.bedroom);
                    break;


                case 3:
                    on_name = getString(R.string.book);
                    break;


                case 4:
                    on_name = getString(R.string.butterfly);
                    break;


                case 5:
                    on_name = getString(R.string.garden);
                    break;


                case 6:
                    on_name = getString(R.string.heaven);
                    break;

                case 7:
                    on_name = getString(R.string.hoarding);
                    break;

                case 8:
                    on_name = getString(R.string.love);
                    break;

                case 9:
                    on_name = getString(R.string.magic);
                    break;

                case 10:
                    on_name = getString(R.string.animal);
                    break;

                case 11:
                    on_name = getString(R.string.sunset);
                    break;

                case 12:
                    on_name = getString(R.string.valentines);
                    break;

                case 13:
                    on_name = getString(R.string.wedding);
                    break;
            }
        }

        @Override
        protected String doInBackground(Object... objects) {

            OkHttpClient client = new OkHttpClient();

            RequestBody formBody = new FormBody.Builder()
                    .add("package", on_name)
                    .add("password", pass)
                    .build();

            Request request = new Request.Builder()
                    .url("https://server.example/getvideostatusfortest.php")
                    .post(formBody)
                    .build();

            // Try-with-resources closes the response. A non-2xx status becomes an IOException and
            // shares the network-failure catch, and in both cases the task returns null.
            try (Response response = client.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("Unexpected code " + response);
                }

                // The whole body is read into a string on the background thread, before the
                // response is closed.
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null reply leaves the list without an adapter, so nothing is shown.
            if (s != null) {

                Log.d("RESPONE_RESPONE", s);
                // Appends rather than replaces; the list was emptied in onCreateView before this
                // task started.
                selectedItemsThumb_online.addAll(getThumbsList(s));
                if (selectedItemsThumb_online != null) {
                    // A new adapter is made each time and shares the activity's static image
                    // loader.
                    Will_STech_GridViewAdapter adapter = new Will_STech_GridViewAdapter(getActivity(),
                            selectedItemsThumb_online, Will_STech_Main_tab_activity.imageLoader);
                    gv.setAdapter(adapter);
                }
            }
        }

        /**
         * Turns reply JSON shaped as data.posts[], each post with a file_name, into one row per
         * post, pointing at a numbered thumbnail in file_name's folder. On a JSONException the
         * rows built so far are returned, so a malformed reply gives an empty or partial list.
         */
        private ArrayList<Will_STech_Model_online> getThumbsList(String string) {
            ArrayList<Will_STech_Model_online> arr = new ArrayList<>();
            try {

                JSONObject raw_data = new JSONObject(string);
                JSONObject jres = raw_data.getJSONObject("data");
                if (jres != null) {
                    arr.clear();
                    JSONArray s_arr = jres.getJSONArray("posts");
                    for (int i = 0; i < s_arr.length(); i++) {
                        String fileName = s_arr.getJSONObject(i).getString("file_name");
                        // Text after the last slash; with no slash, lastIndexOf gives -1, so the
                        // whole string is taken and folder ends up empty.
                        String lastSegment = fileName.substring(fileName.lastIndexOf("/") + 1);
                        // folder part of the returned path, used to build numbered thumbnail names
                        String folder = fileName.replace(lastSegment, "");
                        String thumbUrl;
                        // Numbers start at 1 and are padded to two digits below 10. For file_name
                        // a/b/x.mp4, i = 0 gives a/b/News_Paper01.webp, i = 8 gives
                        // News_Paper09.webp and i = 9 gives News_Paper10.webp.
                        if (i < 9) {
                            thumbUrl = folder + "News_Paper0" + (i + 1) + ".webp";
                        } else {
                            thumbUrl = folder + "News_Paper" + (i + 1) + ".webp";
                        }
                        Log.d("final_str", folder);

                        Log.d("check", lastSegment);
                        // Every row built here gets true as its second argument.
                        arr.add(new Will_STech_Model_online(thumbUrl, true));
                    }
                }
            } catch (JSONException je) {
            }
            return arr;
        }
    }


    private RewardedVideoAd rewardedVideoAd;

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause so the ad follows the fragment off screen; onResume below is its
        // counterpart.
        rewardedVideoAd.pause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        rewardedVideoAd.resume(getActivity());
    }

    /**
     * Requests an ad for the unit id in R.string.Rewardedvideo, but skips the request when an ad
     * is already waiting to be shown.
     */
    private void loadRewardedVideoAd() {
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(getResources().getString(R.string.Rewardedvideo),
                    new AdRequest.Builder().build());
        }
    }

    private void error(String message) {
    }

    private void showRewardedVideo() {
        // Does nothing when no ad is loaded, so callers check isLoaded first to choose between
        // showing and retrying.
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
        // A shown ad is used up, so a new one is requested at once for the next play.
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
    }

    /**
     * Full-screen, cancelable dialog: ok opens Will_STech_ThemeGrid in place of the tabs, c1 plays
     * the rewarded video, cancel just closes it.
     */
    public void show_exit_dialog() {
        View view = getLayoutInflater().inflate(R.layout.adsdailog, null);
        final Dialog mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        mBottomSheetDialog.show();
        ImageView cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomSheetDialog.dismiss();
            }
        });


        // Replaces any dismiss listener on the static consent dialog with one that does nothing;
        // the field is shared, so the change reaches beyond this fragment.
        ConsentSDK.Builder.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {


            }
        });

        final ImageView ok = view.findViewById(R.id.ok);
        ImageView c1 = view.findViewById(R.id.c1);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), Will_STech_ThemeGrid.class);
                startActivity(i);
                mBottomSheetDialog.dismiss();
                // Finishing the tab activity after starting the theme grid removes it from the
                // back stack, so pressing back in the grid does not return here.
                getActivity().finish();
            }
        });
        c1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no ad ready, the dialog stays open, the user is asked to try again and a
                // load starts. With an ad ready, it plays and the dialog closes.
                if (!rewardedVideoAd.isLoaded()) {
                    Toast.makeText(getActivity(), "Try Again", Toast.LENGTH_SHORT).show();
                    loadRewardedVideoAd();
                } else {
                    showRewardedVideo();
                    mBottomSheetDialog.dismiss();
                }
            }
        });
    }

}
