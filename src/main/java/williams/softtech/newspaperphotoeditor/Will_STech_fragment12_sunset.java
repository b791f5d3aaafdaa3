/*
 * Shows a one-column list of thumbnails fetched from a server for one category, and keeps a
 * rewarded video ad ready to play. onCreateView sets the shared index
 * Will_STech_Main_tab_activity.num to 11 and then starts LoadVideoTask. That task maps the index
 * to a category string, posts the category and the password, and parses the JSON reply into
 * thumbnail models. It then sets them on the RecyclerView through a new adapter. The ad is loaded
 * at creation and again after it is closed, and it follows the fragment's pause, resume and
 * destroy calls. show_exit_dialog offers one button that opens Will_STech_ThemeGrid and one that
 * plays the ad.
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

public class Will_STech_fragment12_sunset extends Fragment implements RewardedVideoAdListener {
    /**
     * Held in a field so onDestroyView can cancel the same task that onCreateView started.
     */
    LoadVideoTask loadVideoTask;

    /**
     * Static, so one list is shared by every instance of this class and outlives any single
     * fragment; onCreateView empties it each time a view is built.
     */
    public static ArrayList<Will_STech_Model_online> selectedItemmvideo_online = new ArrayList<>();

    Context c;
    GridLayoutManager grid;

    RecyclerView gv;
    ArrayList<String> dr = new ArrayList<>();
    /**
     * The adapter's backing list. onPostExecute appends to it, so it is cleared in onCreateView to
     * keep a rebuilt view from showing the previous items twice.
     */
    ArrayList<Will_STech_Model_online> selectedItemsThumb_online = new ArrayList<>();
    boolean check = false;
    private String pass = "YOUR_SERVER_PASSWORD";
    private RewardedVideoAd rewardedVideoAd;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The ads library is initialized before the rewarded instance is taken. The listener is
        // registered before loadRewardedVideoAd, so the load's callbacks reach this fragment.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.app_id));
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        View rootView = inflater.inflate(R.layout.will_stech_video_list, container, false);


        gv = rootView.findViewById(R.id.gv);
        // The flag is set on the host activity's window, so it stays in force after this
        // fragment's view is gone.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A span count of 1 makes the grid a single column.
        grid = new GridLayoutManager(getActivity(), 1);
        gv.setHasFixedSize(true);
        gv.setLayoutManager(grid);
        selectedItemmvideo_online.clear();
        selectedItemsThumb_online.clear();
        // Must be set before execute(), because onPreExecute reads this index to pick the
        // category; 11 selects the sunset string.
        Will_STech_Main_tab_activity.num = 11;
        c = getActivity();

        loadVideoTask = new LoadVideoTask();
        loadVideoTask.execute();


        return rootView;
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

    public void onBackPressed() {
        getActivity().finish();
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
     * Skips the request when an ad is already loaded, so calls from onCreateView, the close
     * callback and the dialog button do not start a second load.
     */
    private void loadRewardedVideoAd() {
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(getResources().getString(R.string.Rewardedvideo),
                    new AdRequest.Builder().build());
        }
    }

    /**
     * Does nothing when no ad is loaded; callers that need feedback check isLoaded themselves.
     */
    private void showRewardedVideo() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A shown ad is used up, so a new one is requested as soon as it closes, ready for the
        // next tap.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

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
    public void onRewardedVideoCompleted() {
    }

    /**
     * Builds a full-screen, cancelable dialog from the adsdailog layout with three image buttons:
     * cancel, ok and c1.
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
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        // Reads the static dialog held by ConsentSDK.Builder, which must be non-null at this point
        // or the call throws NullPointerException.
        ConsentSDK.Builder.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        ImageView ok = view.findViewById(R.id.ok);
        ImageView c1 = view.findViewById(R.id.c1);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Will_STech_ThemeGrid.class);
                startActivity(intent);
                mBottomSheetDialog.dismiss();
            }
        });
        c1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no ad is ready, the toast asks the user to retry and a load is started, and
                // the dialog stays open for the next tap. When an ad is ready, it plays and the
                // dialog closes.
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

    public void refreshApi() {
    }

    private void error(String str) {
    }

    /**
     * onPreExecute and onPostExecute run on the main thread, so they can read resources and touch
     * gv; doInBackground runs on a worker thread and does only the network call.
     */
    private class LoadVideoTask extends AsyncTask<Object, Void, String> {
        String on_name;

        private LoadVideoTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Indexes 0 to 13 each pick one category string, and any other value leaves on_name
            // null. With the 11 set in onCreateView, on_name becomes the sunset string.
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

        /**
         * execute() blocks until the reply arrives, which is allowed only because this runs off
         * the main thread. A 2xx reply returns its body text. Any other status is thrown as an
         * IOException and caught together with network errors, so the result is null.
         */
        protected String doInBackground(Object... params) {
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("package", on_name)
                    .add("password", pass)
                    .build();
            okhttp3.Request okHttpRequest = new okhttp3.Request.Builder()
                    .url("https://api.example/getvideostatusfortest.php")
                    .post(formBody)
                    .build();
            // try-with-resources closes the response after the body has been read into a string.
            try (Response response = okHttpClient.newCall(okHttpRequest).execute()) {
                if (response.isSuccessful()) {
                    return response.body().string();
                }
                throw new IOException("Unexpected code " + response);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * A null result, from a failed call, leaves the list and the RecyclerView unchanged.
         * Otherwise the parsed thumbnails are appended and a new adapter is set over the whole
         * list.
         */
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            if (str != null) {
                Log.d("RESPONE_RESPONE", str);
                selectedItemsThumb_online.addAll(getThumbsList(str));
                if (selectedItemsThumb_online != null) {
                    Will_STech_GridViewAdapter adapter = new Will_STech_GridViewAdapter(getActivity(), selectedItemsThumb_online, Will_STech_Main_tab_activity.imageLoader);
                    gv.setAdapter(adapter);
                }
            }
        }

        /**
         * Expects an object with data.posts, an array of objects that each carry file_name. A
         * JSONException from bad JSON or a missing key stops the loop, and the thumbnails built so
         * far are still returned.
         */
        private ArrayList<Will_STech_Model_online> getThumbsList(String str) {
            ArrayList<Will_STech_Model_online> thumbs = new ArrayList<>();
            try {
                JSONObject data = new JSONObject(str).getJSONObject("data");
                if (data != null) {
                    thumbs.clear();
                    JSONArray posts = data.getJSONArray("posts");
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject post = posts.getJSONObject(i);
                        String fileName = post.getString("file_name");
                        // For example, "a/b/clip.mp4" gives lastSegment "clip.mp4" and folder
                        // "a/b/". With no slash, lastIndexOf is -1, so lastSegment is the whole
                        // name and folder is empty.
                        String lastSegment = fileName.substring(fileName.lastIndexOf("/") + 1);
                        String folder = fileName.replace(lastSegment, "");
                        // Thumbnail URL: the post's folder plus a two-digit numbered file name
                        String thumbUrl;
                        // Numbers come from the post's position in the array, not from file_name.
                        // i = 0 gives "Sun_Set01.webp", i = 8 gives "Sun_Set09.webp", and i = 9
                        // gives "Sun_Set10.webp".
                        if (i < 9) {
                            thumbUrl = folder + "Sun_Set0" + (i + 1) + ".webp";
                        } else {
                            thumbUrl = folder + "Sun_Set" + (i + 1) + ".webp";
                        }
                        Log.d("final_str", folder);
                        Log.d("check", lastSegment);
                        thumbs.add(new Will_STech_Model_online(thumbUrl, true));
                    }
                }
            } catch (JSONException e) {
            }
            return thumbs;
        }

    }


}
