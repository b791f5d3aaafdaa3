/*
 * Lists one category's frame thumbnails in a single-column RecyclerView, built from a server
 * reply, and manages a rewarded video ad. onCreateView sets the shared static
 * Will_STech_Main_tab_activity.num to 5 and then starts LoadVideoTask. The task's onPreExecute
 * reads that number to pick a category string, doInBackground posts it with a password through
 * OkHttp, and onPostExecute passes the reply to getThumbsList and shows the result through a
 * Will_STech_GridViewAdapter. The ad is created and loaded in onCreateView, follows the fragment's
 * pause, resume and destroy, and loads again after each close; show_exit_dialog offers it next to
 * a button that opens Will_STech_ThemeGrid.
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

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

/**
 * Registers itself as the ad's listener, but only the close callback does any work.
 */
public class Will_STech_fragment5_garden extends Fragment implements RewardedVideoAdListener {
    LoadVideoTask loadVideoTask;
    ArrayList<String> dr= new ArrayList<>();
    /**
     * Thumbnails shown in the list. onCreateView clears it and onPostExecute appends to it, so a
     * recreated view starts from an empty list.
     */
    ArrayList<Will_STech_Model_online> selectedItemsThumb_online=new ArrayList<>();
    RecyclerView gv;
    boolean check=false;
    GridLayoutManager grid;
    /**
     * Static, so every instance of this class shares it; this file only ever clears it.
     */
    public static ArrayList<Will_STech_Model_online> selectedItemmvideo_online =new ArrayList<Will_STech_Model_online>();
    Context c;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Sent as the password form field with each list request.
     */
    private String pass = "YOUR_SERVER_PASSWORD";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // MobileAds is initialized with the app id before the rewarded ad instance is fetched,
        // given its listener and loaded.
        MobileAds.initialize(getActivity(), getResources().getString(R.string.app_id));
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getActivity());
        rewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();
        View view=inflater.inflate(R.layout.will_stech_video_list,container,false);
        gv=view.findViewById(R.id.gv);
        // Keeps the screen on while the host activity's window is visible.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A span count of 1 makes the grid a single column.
        grid = new GridLayoutManager(getActivity(), 1);
        // Tells the RecyclerView that adapter changes never resize the view itself, so it can skip
        // a full relayout.
        gv.setHasFixedSize(true);
        gv.setLayoutManager(grid);
        selectedItemmvideo_online.clear();
        selectedItemsThumb_online.clear();
        // This must be set before execute, because onPreExecute reads this shared number to choose
        // the category; 5 selects R.string.garden.
        Will_STech_Main_tab_activity.num=5;
        c=getActivity();
        loadVideoTask = new LoadVideoTask();
        // execute runs onPreExecute on the main thread at once, doInBackground on a worker thread,
        // and onPostExecute back on the main thread.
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
     * This is not a Fragment callback, so it does nothing unless code elsewhere calls it; when
     * called it closes the whole host activity.
     */
    public void onBackPressed() {
        getActivity().finish();
    }
    /**
     * The ad is paused and resumed along with the fragment.
     */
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
     * The isLoaded check keeps a ready ad from being replaced. loadAd returns at once and reports
     * later through onRewardedVideoAdLoaded or onRewardedVideoAdFailedToLoad, both of which do
     * nothing here.
     */
    private void loadRewardedVideoAd() {
        if (!rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.loadAd(getResources().getString(R.string.Rewardedvideo),
                    new AdRequest.Builder().build());
        }
    }
    /**
     * Does nothing when no ad is ready, so a caller that needs feedback checks isLoaded first, as
     * the c1 button does.
     */
    private void showRewardedVideo() {
        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        }
    }
    @Override public void onRewarded(RewardItem reward) { }
    @Override public void onRewardedVideoStarted() { }
    @Override public void onRewardedVideoAdFailedToLoad(int errorCode) { }
    @Override public void onRewardedVideoAdLoaded() { }
    @Override public void onRewardedVideoAdOpened() { }
    @Override public void onRewardedVideoAdLeftApplication() { }
    /**
     * Once an ad has been shown it is used up, so closing it starts loading the next one.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
    }
    @Override public void onRewardedVideoCompleted() { }
    /**
     * Returns the raw response body, or null after any network or HTTP failure.
     */
    private class LoadVideoTask extends AsyncTask<Object, Void, String> {
        /**
         * Category chosen in onPreExecute; it stays null when num is outside 0 to 13.
         */
        String on_name;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Maps each tab number to a category string resource; num is 5 here, which gives
            // garden.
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
        protected String doInBackground(Object... params) {
            OkHttpClient client = new OkHttpClient();
            // The category goes in the package field and the password in the password field.
            FormBody formBody = new FormBody.Builder()
                    .add("package", on_name)
                    .add("password", pass)
                    .build();
            okhttp3.Request request = new okhttp3.Request.Builder()
                    .url("https://photo-frames-server.example/getvideostatusfortest.php")
                    .post(formBody)
                    .build();
            // try-with-resources closes the response and its body on both the return path and the
            // exception path.
            try (Response response = client.newCall(request).execute()) {
                // A non-success status is turned into an IOException so it ends the same way as a
                // network error, with null.
                if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // A null reply leaves the list without an adapter, so the list stays empty and no
            // message is shown.
            if(response!=null) {
                Log.d("RESPONE_RESPONE",response);
                // Appends to the list cleared in onCreateView, so the list holds only this reply's
                // items.
                selectedItemsThumb_online.addAll(getThumbsList(response));
                if(selectedItemsThumb_online!=null){
                    // A new adapter is built over the whole list each time, using the tab
                    // activity's shared image loader.
                    Will_STech_GridViewAdapter adapter=new Will_STech_GridViewAdapter(getActivity(),selectedItemsThumb_online,Will_STech_Main_tab_activity.imageLoader);
                    gv.setAdapter(adapter);
                }
            }
        }
    }
    /**
     * Turns a reply shaped like {"data":{"posts":[{"file_name":...}]}} into one thumbnail model
     * per post, in the same order; the file name supplies only the folder. A JSONException ends
     * parsing, and the method returns whatever was added before it, which may be nothing.
     */
    private  ArrayList<Will_STech_Model_online> getThumbsList(String JsonResponse){
        ArrayList<Will_STech_Model_online> selectedItemsdata =new ArrayList<Will_STech_Model_online>();
        try {
            JSONObject obj = new JSONObject (JsonResponse);
            JSONObject data = obj.getJSONObject("data");
            if (data != null) {
                selectedItemsdata.clear();
                JSONArray jArray = data.getJSONArray("posts");
                // The thumbnail number comes from the index i and not from the post, so the nth
                // post always maps to number n.
                for(int i=0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);
                    String fileName =jObject.getString("file_name");
                    // This takes the last path segment. For ".../frames/a.png", lastSegment is "a.png"
                    // and folder is ".../frames/". With no slash, lastIndexOf gives -1, so the whole
                    // string is taken and folder ends up empty.
                    String lastSegment = fileName.substring (fileName.lastIndexOf ("/") + 1);
                    String folder = fileName.replace (lastSegment, "");
                    // thumbnails Garden01.webp, Garden02.webp, ... lie in the folder of the posted file
                    String thumbUrl;
                    // Numbers below 10 are padded to two digits: i = 0 gives Garden01.webp, i = 9
                    // gives Garden10.webp, and i = 99 gives Garden100.webp.
                    if(i<9)
                    { thumbUrl = folder+"Garden"+"0"+(i+1)+".webp";
                    } else
                    { thumbUrl = folder+"Garden"+(i+1)+".webp"; }
                    Log.d("final_str", folder);
                    Log.d("check", lastSegment);
                    // Each model gets the built URL and true; the posted file name itself is not
                    // kept.
                    selectedItemsdata.add(new Will_STech_Model_online(thumbUrl,true));
                }
            }
        } catch (JSONException e) {
        }
        return selectedItemsdata;
    }
    private void error(String msg) {
    }
    /**
     * Opens a full-screen dialog from R.layout.adsdailog. The cancel button closes it, ok opens
     * Will_STech_ThemeGrid, and c1 plays the rewarded ad when one is ready.
     */
    public void show_exit_dialog() {
        final View view = getLayoutInflater().inflate(R.layout.adsdailog, null);
        final Dialog mBottomSheetDialog = new Dialog(getActivity(), R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view);
        // Because the dialog is cancelable, the back key also dismisses it.
        mBottomSheetDialog.setCancelable(true);
        // The window is stretched to fill the screen and its content is centred.
        mBottomSheetDialog.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.CENTER);
        mBottomSheetDialog.show();
        ImageView cancel=view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        // Sets a dismiss listener that does nothing on ConsentSDK.Builder.dialog, a static dialog
        // held by the consent library.
        ConsentSDK.Builder.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }});
        ImageView ok=view.findViewById(R.id.ok);
        ImageView c1=view.findViewById(R.id.c1);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in= new Intent (getActivity(),Will_STech_ThemeGrid.class);
                startActivity(in);
                // The dialog is closed after the activity intent has been sent.
                mBottomSheetDialog.dismiss();
            }
        });
        c1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no ad is ready the dialog stays open, a Try Again toast appears, and a load
                // starts so that a later tap can succeed.
                if(rewardedVideoAd.isLoaded()){
                    showRewardedVideo();
                    mBottomSheetDialog.dismiss();
                }else{
                    Toast.makeText(getActivity(),"Try Again",Toast.LENGTH_SHORT).show();
                    loadRewardedVideoAd();
                }
            }
        });
    }

    public void refreshApi() {
    }
}
