/*
 * Shows a one-column grid of thumbnails built from a server response. onCreateView prepares the
 * RecyclerView, writes 1 into the shared Will_STech_Main_tab_activity.num and starts
 * LoadVideoTask, whose onPreExecute reads num back to choose the category posted to the server.
 * getThumbsList parses the reply, keeps each post's folder and swaps the file name for a numbered
 * Anniversary webp, and the list backs a new grid adapter. onDestroyView cancels the task that
 * belongs to the view.
 */
package williams.softtech.newspaperphotoeditor;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Will_STech_fragment1_anniversary extends Fragment {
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
     * Backing list for the grid adapter; it is cleared in onCreateView and filled once by
     * LoadVideoTask.onPostExecute.
     */
    ArrayList<Will_STech_Model_online> selectedItemsThumb_online = new ArrayList<Will_STech_Model_online>();
    RecyclerView gv;

    private RewardedVideoAd rewardedVideoAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        View v = inflater.inflate(R.layout.will_stech_video_list, container, false);

        gv = v.findViewById(R.id.gv);
        // The flag is added to the hosting activity's window, so it covers the whole activity, not
        // only this fragment.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Span count 1 gives one thumbnail per row.
        grid = new GridLayoutManager(getActivity(), 1);
        gv.setHasFixedSize(true);
        gv.setLayoutManager(grid);
        selectedItemmvideo_online.clear();
        // Must be emptied before the task runs because onPostExecute appends to it; otherwise a
        // recreated view would show rows twice.
        selectedItemsThumb_online.clear();
        // Must be set before execute(): AsyncTask.execute calls onPreExecute on this thread at
        // once, and its switch reads num, here reaching case 1.
        Will_STech_Main_tab_activity.num = 1;
        c = getActivity();

        // A new task is made for each view because an AsyncTask can run only once; the reference
        // lets onDestroyView cancel it.
        loadVideoTask = new LoadVideoTask();
        loadVideoTask.execute();

        return v;
    }

    /**
     * cancel(true) interrupts the background thread and makes AsyncTask call onCancelled in place
     * of onPostExecute.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that comes after this view is gone must not fill the next view's list.
        loadVideoTask.cancel(true);
    }

    /**
     * Not a Fragment callback, so it runs only when something calls it; it finishes the whole
     * hosting activity.
     */
    public void onBackPressed() {
        getActivity().finish();
    }

    /**
     * Sends one POST off the UI thread; the result is the raw body, or null after an I/O error or
     * non-2xx status.
     */
    private class LoadVideoTask extends AsyncTask<Object, Void, String> {
        /**
         * Category sent as the package field; it stays null unless num is 0 to 13.
         */
        String on_name;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            switch (Will_STech_Main_tab_activity.num) {
                case 0:
                    on_name = Will_STech_fragment1_anniversary.this.getString(R.string.newspaper);
                    break;
                case 1:
                    on_name = Will_STech_fragment1_anniversary.this.getString(R.string.anniversary);
                    break;
                case 2:
                    on_name = Will_STech_fragment1_anniversary.this.getString(R.string.bedroom);
                    break;
                case 3:
                    on_name = Will_STech_fragment1_anniversary.this.getString(R.string.book);
                    break;
                case 4:
                    on_name = Will_STech_fragment1_anniversary.this.getString(R.string.butterfly);
                    break;
                case 5:
                    on_name = Will_STech_fragment1_anniversary.this.getString(R.string.garden);
                    break;
                case 6:
                    on_name = Will_STech_fragment1_anniversary.this.getString(R.string.heaven);
                    break;
                case 7:
                    on_name = Will_STech_fragment1_anniversary.this.getString(R.string.hoarding);
                    break;
                case 8:
                    on_name = Will_STech_fragment1_anniversary.this.getString(R.string.love);
                    break;
                case 9:
                    on_name = Will_STech_fragment1_anniversary.this.getString(R.string.magic);
                    break;
                case 10:
                    on_name = Will_STech_fragment1_anniversary.this.getString(R.string.animal);
                    break;
                case 11:
                    on_name = Will_STech_fragment1_anniversary.this.getString(R.string.sunset);
                    break;
                case 12:
                    on_name = Will_STech_fragment1_anniversary.this.getString(R.string.valentines);
                    break;
                case 13:
                    on_name = Will_STech_fragment1_anniversary.this.getString(R.string.wedding);
                    break;
            }
        }

        @Override
        protected String doInBackground(Object... strings) {

            // Runs off the UI thread, so the blocking execute() below is allowed; a new client is
            // built for each request.
            OkHttpClient client = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("package", on_name)
                    .add("password", pass)
                    .build();

            Request request = new Request.Builder()
                    .url("https://videostatus.example/getvideostatusfortest.php")
                    .post(formBody).build();

            // try-with-resources closes the response after body().string() has read it all.
            try (Response response = client.newCall(request).execute()) {

                // A non-2xx status becomes an IOException, so it ends in the same null result as a
                // network error.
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
            if (s != null) {
                Log.d("RESPONE_RESPONE", s);
                selectedItemsThumb_online.addAll(getThumbsList(s));

                if (selectedItemsThumb_online != null) {
                    // A fresh adapter over the same list replaces any earlier one.
                    Will_STech_GridViewAdapter gridimage_adapter = new Will_STech_GridViewAdapter(getActivity(), selectedItemsThumb_online, Will_STech_Main_tab_activity.imageLoader);
                    gv.setAdapter(gridimage_adapter);
                }
            }
        }
    }


    /**
     * Turns {"data":{"posts":[{"file_name":...},...]}} into thumbnail models; each keeps only its
     * post's folder and takes Anniversary plus its 1-based position as its file name.
     */
    private ArrayList<Will_STech_Model_online> getThumbsList(String result) {
        ArrayList<Will_STech_Model_online> temp = new ArrayList<Will_STech_Model_online>();

        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing data object or posts array throws JSONException, which is caught so an
            // empty list is returned.
            JSONObject object = jsonObject.getJSONObject("data");

            if (object != null) {
                temp.clear();
                JSONArray jsonArray = object.getJSONArray("posts");

                // A post without file_name throws mid-loop; the catch swallows it and the posts
                // already added are returned.
                for(int i=0; i<jsonArray.length(); i++){

                    String fileName = jsonArray.getJSONObject(i).getString("file_name");
                    // With no '/' the index is -1, so lastSegment is the whole string and folder
                    // becomes "".
                    int index = fileName.lastIndexOf("/");
                    String lastSegment=fileName.substring(index+1);

                    // Folder part of the path; the file name is rebuilt as a numbered webp
                    String folder = fileName.replace(lastSegment, "");

                    // Example: "media/anniv/a.mp4" has its last '/' at 11, so folder is
                    // "media/anniv/"; i=4 gives "media/anniv/Anniversary05.webp" and i=14 gives
                    // "media/anniv/Anniversary15.webp".
                    String thumbUrl;
                    // Positions 1 to 9 get a leading zero to make two digits; later positions are
                    // used as is.
                    if (i < 9)
                    {
                        thumbUrl = folder + "Anniversary0"+ (i+1)+".webp";
                    }
                    else
                        thumbUrl = folder + "Anniversary"+ (i+1)+".webp";

                    Log.d("final_str", folder);
                    Log.d("check", lastSegment);

                    temp.add(new Will_STech_Model_online(thumbUrl, true));
                }
            }
        } catch (JSONException e) {
        }
        return temp;
    }






    /**
     * Sent as the password form field with every request this class makes.
     */
    private String pass = "YOUR_API_PASSWORD";

    private void error(String s) {
    }

    public void refreshApi()
    {
    }
}
