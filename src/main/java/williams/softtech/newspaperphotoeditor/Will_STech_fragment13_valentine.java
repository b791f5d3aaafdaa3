/*
 * Shows a one-column list of thumbnails fetched from a server for the valentines category, with no
 * ads. onCreateView sets the shared index Will_STech_Main_tab_activity.num to 12 and starts
 * LoadVideoTask. The task maps that index to a category string and posts it with the password. It
 * then parses the JSON reply into thumbnail models and sets them on the RecyclerView.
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

public class Will_STech_fragment13_valentine extends Fragment {
    LoadVideoTask loadVideoTask;

    /**
     * Static, so every instance of this class shares one list; onCreateView empties it whenever a
     * view is built.
     */
    public static ArrayList<Will_STech_Model_online> selectedItemmvideo_online = new ArrayList<>();

    Context c;
    GridLayoutManager grid;

    RecyclerView gv;
    ArrayList<String> dr = new ArrayList<>();
    /**
     * The adapter's backing list. onPostExecute appends to it, so onCreateView clears it first to
     * keep a rebuilt view from repeating old items.
     */
    ArrayList<Will_STech_Model_online> selectedItemsThumb_online = new ArrayList<>();
    private String pass = "YOUR_SERVER_PASSWORD";


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.will_stech_video_list, container, false);


        gv = rootView.findViewById(R.id.gv);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        grid = new GridLayoutManager(getActivity(), 1);
        gv.setHasFixedSize(true);
        gv.setLayoutManager(grid);
        selectedItemmvideo_online.clear();
        selectedItemsThumb_online.clear();
        // Must be set before execute(), because onPreExecute reads this index; 12 selects the
        // valentines string.
        Will_STech_Main_tab_activity.num = 12;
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

    public void onBackPressed() {
        getActivity().finish();
    }

    private void error(String str) {
    }
    public void refreshApi() {
    }
    private class LoadVideoTask extends AsyncTask<Object, Void, String> {
        String on_name;

        private LoadVideoTask() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Indexes 0 to 13 each pick one category string, and any other value leaves on_name
            // null. The 12 set in onCreateView gives the valentines string.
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
            }

        }

        /**
         * Runs on a worker thread, where the blocking execute() call is allowed. A 2xx reply
         * returns its body text. Any other status is thrown as an IOException and caught with
         * network errors, so the result is null.
         */
        protected String doInBackground(Object... params) {
            OkHttpClient okHttpClient = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("package",on_name)
                    .add("password",pass)
                    .build();
                    okhttp3.Request okHttpRequest = new Request.Builder()
                    .url("https://api.example/getvideostatusfortest.php")
                    .post(formBody)
                    .build();
            // try-with-resources closes the response once the body has been read.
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
         * Runs on the main thread. A null result leaves everything unchanged; otherwise the parsed
         * thumbnails are appended and a new adapter is set over the whole list.
         */
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            if (str != null) {
                Log.d("RESPONE_RESPONE",str);
                selectedItemsThumb_online.addAll(getThumbsList(str));
                if (selectedItemsThumb_online != null) {
                    Will_STech_GridViewAdapter adapter = new Will_STech_GridViewAdapter(getActivity(), selectedItemsThumb_online, Will_STech_Main_tab_activity.imageLoader);
                    gv.setAdapter(adapter);
                }
            }
        }

        /**
         * Expects data.posts to be an array of objects with file_name. A JSONException stops the
         * loop, and the thumbnails built so far are returned, which can be an empty list.
         */
        private ArrayList<Will_STech_Model_online> getThumbsList(String str) {
            ArrayList<Will_STech_Model_online> thumbs = new ArrayList<>();
            try {
                JSONObject data = new JSONObject(str).getJSONObject("data");
                if (data!= null) {
                    thumbs.clear();
                    JSONArray posts = data.getJSONArray("posts");
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject post = posts.getJSONObject(i);
                        String fileName = post.getString("file_name");
                        // "a/b/clip.mp4" gives folder "a/b/". A name without a slash gives an
                        // empty folder.
                        String lastSegment = fileName.substring(fileName.lastIndexOf("/") + 1);
                        String folder = fileName.replace(lastSegment, "");
                        // Thumbnail URL: the post's folder plus a two-digit numbered file name
                        String thumbUrl;
                        // The number is the post's position plus one, padded to two digits below
                        // 10. i = 0 gives "valentines01.webp", i = 8 gives "valentines09.webp",
                        // and i = 9 gives "valentines10.webp".
                        if (i < 9) {
                            thumbUrl = folder + "valentines0" + (i + 1) + ".webp";
                        } else {
                            thumbUrl = folder + "valentines" + (i + 1) + ".webp";
                        }
                        Log.d("final_str",folder);
                        Log.d("check",lastSegment);
                        thumbs.add(new Will_STech_Model_online(thumbUrl,true));
                    }
                }
            } catch (JSONException e) {
            }
            return thumbs;
        }

    }
}
