/*
 * Shows a list of love thumbnails in a single-column RecyclerView, filled from a remote server.
 * Creating the view clears both lists, sets the shared tab index to 8 and starts LoadVideoTask.
 * That task maps the index to a category name on the main thread and posts it with a password in
 * the background. Back on the main thread, it parses the JSON reply into Love-numbered thumbnail
 * URLs for the grid adapter.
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

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Will_STech_fragment8_love extends Fragment  {
    LoadVideoTask loadVideoTask;
   /**
    * Static, so one list is shared by every instance of this class; this class only clears it, on
    * each view creation.
    */
   public static ArrayList<Will_STech_Model_online> selectedItemmvideo_online = new ArrayList<>();
    ArrayList<String> dr = new ArrayList<>();
    GridLayoutManager grid;
    RecyclerView gv;
    /**
     * Holds the thumbnails shown in the grid; it is cleared on each view creation, and the parsed
     * reply is appended to it.
     */
    ArrayList<Will_STech_Model_online> selectedItemsThumb_online = new ArrayList<>();
    Context c;
    /**
     * Sent as the password form field with every list request.
     */
    private String pass = "YOUR_SERVER_PASSWORD";

    /**
     * Fragments need a public no-argument constructor so the system can recreate them; setup
     * happens in onCreateView.
     */
    public Will_STech_fragment8_love() {

    }

   @Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v= inflater.inflate(R.layout.will_stech_video_list, container, false);
        gv = v.findViewById(R.id.gv);
        // The flag goes on the host activity's window, so it outlasts this fragment; nothing here
        // clears it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        grid = new GridLayoutManager(getActivity(), 1);
        gv.setHasFixedSize(true);
        gv.setLayoutManager(grid);
        selectedItemmvideo_online.clear();
        selectedItemsThumb_online.clear();
        // Must be set before execute(): onPreExecute runs inside execute() on this thread and
        // reads this shared index to choose the category.
        Will_STech_Main_tab_activity.num= 8;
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

    /**
     * Not a Fragment override; it finishes the whole host activity when a caller invokes it.
     */
    public void onBackPressed() {
        getActivity().finish();

    }

    /**
     * Runs one list request: the category is chosen on the main thread, the network call runs in
     * the background, and the body returns to the main thread to fill the grid.
     */
    private class LoadVideoTask extends AsyncTask<Object, Void, String> {
        /**
         * Written in onPreExecute and read in doInBackground; stays null when the index matches no
         * case below.
         */
        String on_name;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // This table maps 8 to love. In it, 11 selects peacock, and 12 to 14 select sunset,
            // valentines and wedding.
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
         * Builds one thumbnail per data.posts entry, keeping only each file_name's folder and
         * appending a generated Love file name. A JSON error ends parsing but returns the entries
         * built so far.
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

                        // Example: a/b/clip.mp4 gives lastSegment clip.mp4 and folder a/b/.
                        // Without a slash the index is -1 + 1 = 0, so folder is empty.
                        String lastSegment = fileName.substring(fileName.lastIndexOf("/")+1);

                        String folder = fileName.replace(lastSegment,"");

                        // thumbnails are numbered with two digits below 10
                        String thumbUrl;
                        if (i < 9) {
                            // i = 0 gives Love01.webp and i = 8 gives Love09.webp, while i = 9
                            // takes the branch below and gives Love10.webp.
                            thumbUrl = folder+"Love0" + (i + 1) + ".webp";

                        }else {
                            thumbUrl = folder+"Love" + (i + 1) + ".webp";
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




    public void refreshApi(){

    }

    private void error(String er) {
    }
}
