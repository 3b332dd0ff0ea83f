/*
 * Fetches the book list for one class and subject in the background, parses the JSON into
 * BookAdapterData items and appends them to the given BooksAdapter on the UI thread.
 * doInBackground builds the request from ClassID and SubjectID, calls Repository.getServerJson and
 * passes the text to convertJsonToObjectList. onPostExecute then removes the loading footer and
 * either fills the adapter or, when the list is empty, shows a toast and finishes the activity. A
 * failed request, a null response or bad JSON all end as an empty list rather than null, so
 * onPostExecute can call isEmpty without a null check.
 */
package ru.veldatro.mydomashkaapp.AsyncTasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.veldatro.mydomashkaapp.R;
import ru.veldatro.mydomashkaapp.adapters.BooksAdapter;
import ru.veldatro.mydomashkaapp.http.Repository;
import ru.veldatro.mydomashkaapp.model.BookAdapterData;

public class LoadBooksDataTask extends AsyncTask< Integer, Void, ArrayList<BookAdapterData> >{

	private Activity myActivity;
	private BooksAdapter myAdapter;
	private View FooterView;
	private ListView List;
	/**
	 * Both IDs go into the query string as plain integers; -1 is only the value before the
	 * constructor assigns the caller's IDs.
	 */
	private int ClassID = -1;
	private int SubjectID = -1;
	
	public LoadBooksDataTask(Activity activity, BooksAdapter adapter, View footerView, ListView list, int classID, int subjectID)
	{
		this.myAdapter = adapter;
		this.myActivity = activity;
		this.FooterView = footerView;
		this.List = list;
	    this.ClassID = classID;
	    this.SubjectID = subjectID;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected ArrayList<BookAdapterData> doInBackground(Integer... params) {
		
		// Starting with an empty list means an exception or a null response still hands
		// onPostExecute a non-null result, which it reads as "no data".
		ArrayList<BookAdapterData> data = new ArrayList<BookAdapterData>();
		
		try
		{
			//Settings request data parameters
			String dataUrl = "http://schoolapp.example/gdz/29042013/getbooks?cid="+this.ClassID+"&sid="+this.SubjectID;

			//Request data
			String jsonResult = Repository.getServerJson(dataUrl);
			
			//Convert data from Json String data to object list
			if (jsonResult != null)
			{
				// convertJsonToObjectList never returns null, so this assignment keeps the
				// non-null guarantee.
				data = convertJsonToObjectList(jsonResult);
			}
			
		}catch (Exception e) {  
			//Displik toast exception request data from server (toasts need the UI thread)
			this.myActivity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(myActivity, myActivity.getString(R.string.null_request_data), Toast.LENGTH_SHORT).show();
				}
			});
        } 
		  
		return data;

	}

	@Override
	protected void onPostExecute(ArrayList<BookAdapterData> data) {
		super.onPostExecute(data);

		// The footer is removed before the result is checked, so the loading indicator disappears
		// on both the success and the empty path.
		this.List.removeFooterView(this.FooterView);
		
		//Exists E data on server
		if (!data.isEmpty())
		{	
			// Items are appended in server order, and the adapter is notified once after the loop
			// rather than once per item.
			for(BookAdapterData b : data)
			{
				//Add books list data to adapter
				this.myAdapter.addItem(b);
			}
			
	        //Notify Adapter
			this.myAdapter.notifyDataSetChanged();
		}
		else //Not Exists E data on server
		{
			//Displik toast exception request data from server
			Toast.makeText(this.myActivity, this.myActivity.getString(R.string.null_request_data), Toast.LENGTH_SHORT).show();
			//Close activity
			myActivity.finish();
		}
	}
	
	/**
	 * Each element of the "books" array becomes one BookAdapterData. Title and Comment pass
	 * through Html.fromHtml so markup and entities become plain text, while CoverUrl is kept raw
	 * for the cover loader. Because result is filled in place, a JSONException on element 3 still
	 * returns elements 0 to 2.
	 */
	private ArrayList<BookAdapterData> convertJsonToObjectList(String jsonResult)
	{
		ArrayList<BookAdapterData> result = new ArrayList<BookAdapterData>();
	    
	  try{
		  
		  if (jsonResult != "")
		  {
			// Convert data to JSON Object
			JSONObject json = new JSONObject(jsonResult);
	            
	        // Get JSON Array
	        JSONArray arrayData = json.getJSONArray("books"); 
	        
	      	//Loop JSON Array
	        for(int i = 0; i < arrayData.length(); i ++)
	        {
	          int id = arrayData.getJSONObject(i).getInt("Id");
	          String title = Html.fromHtml(arrayData.getJSONObject(i).getString("Title")).toString();
	          String desc = Html.fromHtml(arrayData.getJSONObject(i).getString("Comment")).toString();
	          String coverUrl = arrayData.getJSONObject(i).getString("CoverUrl");
	          result.add(new BookAdapterData(id, title, desc, coverUrl));
	        }
	        
	        return result;
		  }
	      else
	      {
	    	return result;  
	      }
	      
	  }
	  catch(JSONException e)
	  {        
	          Log.e("log_tag", "Error parsing data "+e.toString());
	  }
	  
	  return result;
	    
	}
}
