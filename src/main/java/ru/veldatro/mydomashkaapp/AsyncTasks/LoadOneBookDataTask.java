/*
 * Fetches one book's record from the server in the background and fills a layout's title,
 * description and cover on the UI thread. doInBackground builds the request URL from the ID given
 * to the constructor, not from the execute arguments. It gets the JSON text from Repository and
 * parses it with convertJsonToObject. A null result reaches onPostExecute, which shows a toast and
 * finishes the activity. On success the cover is handed to a second task,
 * LoadCurrentBookCoverTask, along with the book's cover URL.
 */
package ru.veldatro.mydomashkaapp.AsyncTasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import ru.veldatro.mydomashkaapp.R;
import ru.veldatro.mydomashkaapp.http.Repository;
import ru.veldatro.mydomashkaapp.model.BookAdapterData;

public class LoadOneBookDataTask extends AsyncTask<Integer, Void, BookAdapterData> {

    private LinearLayout myLayout = null;
    private Activity myActivity = null;
    /**
     * The -1 default is always replaced in the constructor; the value stored here is the one sent
     * to the server.
     */
    private int BookID = -1;

    public LoadOneBookDataTask(Activity activity, LinearLayout layout, int bookID){
        myLayout = layout;
        myActivity = activity;
        BookID = bookID;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    // Fires in another thread
    @Override
    protected BookAdapterData doInBackground(Integer... params) {

        // Starts as null, so a failed request or a null response returns null and the screen closes.
        BookAdapterData data = null;
        try {
            // The varargs params are ignored; the query string uses the ID from the constructor,
            // for example bid=15 for book 15.
            String dataUrl = "http://homework-app.example/gdz/29042013/getonebook?bid=" + BookID;
            String jsonResult = Repository.getServerJson(dataUrl);

            if (jsonResult != null) {
                data = convertJsonToObject(jsonResult);
            }
        }catch(Exception ex){
            // Toasts must be shown from the UI thread
            myActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(myActivity, myActivity.getString(R.string.null_request_data), Toast.LENGTH_SHORT).show();
                }
            });
        }
        return data;
    }

    @Override
    protected void onPostExecute(BookAdapterData data){
        super.onPostExecute(data);

        if(data == null){
            Toast.makeText(myActivity, myActivity.getString(R.string.null_request_data), Toast.LENGTH_SHORT).show();
            myActivity.finish();
        }else {
            // The three views are looked up inside myLayout, so the layout passed to the
            // constructor must contain these IDs or findViewById returns null and setText throws.
            TextView title = (TextView) myLayout.findViewById(R.id.btasks_book_title);
            title.setText(data.Title);

            TextView desc = (TextView) myLayout.findViewById(R.id.btasks_book_description);
            desc.setText(data.Description);

            ImageView cover = (ImageView) myLayout.findViewById(R.id.btasks_book_cover);
            // The cover load starts only after the text fields are filled, and it gets the
            // activity, the target view and the URL parsed from the response.
            LoadCurrentBookCoverTask task = new LoadCurrentBookCoverTask(myActivity, cover, data.CoverUrl);
            task.execute();
        }
    }

    /**
     * Reads the nested "book" object. On malformed JSON or a missing key it logs the error and
     * returns null.
     */
    private BookAdapterData convertJsonToObject(String jsonResult){
        BookAdapterData result = null;
        if (jsonResult != "") {
            try {
                JSONObject data = new JSONObject(jsonResult);

                // The book fields sit under a nested "book" key, not at the top level; if that key
                // is absent, getJSONObject throws and the result stays null.
                JSONObject obj = data.getJSONObject("book");

                int id = obj.getInt("Id");
                // Html.fromHtml turns markup and entities into plain text. The description shown
                // comes from the server's "Comment" key.
                String title = Html.fromHtml(obj.getString("Title")).toString();
                String desc = Html.fromHtml(obj.getString("Comment")).toString();
                String coverUrl = obj.getString("CoverUrl");

                result = new BookAdapterData(id,title,desc,coverUrl);
            } catch (JSONException e) {
                Log.e("log_tag", "Error parsing data " + e.toString());
            }
        }
        return result;
    }
}
