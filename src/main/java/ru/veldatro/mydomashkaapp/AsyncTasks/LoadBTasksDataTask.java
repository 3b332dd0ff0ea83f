package ru.veldatro.mydomashkaapp.AsyncTasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.veldatro.mydomashkaapp.R;
import ru.veldatro.mydomashkaapp.adapters.BTasksAdapter;
import ru.veldatro.mydomashkaapp.http.Repository;
import ru.veldatro.mydomashkaapp.model.BTaskAdapterData;
import ru.veldatro.mydomashkaapp.model.BTaskDataResult;
import ru.veldatro.mydomashkaapp.model.Ref;

/**
 * Loads one page of tasks per run. Step is shared with the caller: it goes up by one after each
 * page while the server reports more, and is set to -1 once paging ends.
 */
public class LoadBTasksDataTask extends AsyncTask< Integer, Void, BTaskDataResult >{

	private Activity myActivity;
	private BTasksAdapter myAdapter;
	private View FooterView;
	private ListView List;
	private Ref Step;
	private int BookID = -1;
	private int ClassID = -1;
	private String FindText;
	
	public LoadBTasksDataTask(Activity activity, BTasksAdapter adapter, View footerView, ListView list, Ref step, int bookID, int classID, String findText)
	{
		this.myAdapter = adapter;
		this.myActivity = activity;
		this.FooterView = footerView;
		this.List = list;
	    this.Step = step;	    
	    this.BookID = bookID;
	    this.ClassID = classID;
	    this.FindText = findText;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		//Display Loadng Message
		if (List.getFooterViewsCount() == 0)
		{
			// Add Footer to ListView
			List.addFooterView(FooterView);
		}
		
	}

	@Override
	protected BTaskDataResult doInBackground(Integer... params) {
		
		// Stays null when the request fails, so onPostExecute shows the toast and closes.
		BTaskDataResult res = null;
		
		try
		{	
			String findParam = "";
			//GET ENCODE STRING FOR URL
			if (this.FindText.length() > 0)
			{
				// URLEncoder uses form encoding. For example, "a b" is sent as "a+b".
				findParam ="&f="+URLEncoder.encode(this.FindText, "UTF-8");
			}
			
			//SETTING URL STRING
			String dataUrl = "http://schoolapp.example/gdz/29042013/gettasks?bid="+this.BookID+"&step="+this.Step.Val+"&cid="+this.ClassID+findParam;

			//GET JSON STRING FROM SERVER
			String jsonResult = Repository.getServerJson(dataUrl);
			
			//CONVERT JSON TO TASK OBJECT
			if (jsonResult != null)
			{
				// Can return null on a JSON error. onPostExecute treats that as failure and closes
				// the activity.
				res = convertJsonToObjectList(jsonResult);
			}
			
		}catch (Exception e) {  
			//Display toast exception request data from server (toasts need the UI thread)
			myActivity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(myActivity, myActivity.getString(R.string.null_request_data), Toast.LENGTH_SHORT).show();
				}
			});
        } 
		
		return res;

	}

	@Override
	protected void onPostExecute(BTaskDataResult data) {
		super.onPostExecute(data);
		
		//Remove ListView Footer
		if (List.getFooterViewsCount() > 0)
		{
			List.removeFooterView(FooterView);
		}
		
		// A null result shows the error toast and ends the screen instead of only stopping paging.
		if (data == null)
		{
			//Display toast exception request data from server
			Toast.makeText(myActivity, myActivity.getString(R.string.null_request_data), Toast.LENGTH_SHORT).show();
			myActivity.finish();
		}
		else
		{
			//Exists E data on server
			if (!data.Data.isEmpty())
			{	
				for(BTaskAdapterData b : data.Data)
				{
					//Add tasks list data to adapter
					myAdapter.addItem(b);
				}
				
				//Notify Adapter
				myAdapter.notifyDataSetChanged();
				
				// IsEnd 0 means more pages remain. Any other value ends paging.
				if (data.IsEnd == 0)
				{
					Step.Val++; //Counter iteration + 1
				}
				else
				{
					Step.Val = -1; //Disable iteration
				}
				
			}
			else //Not Exists tasks data on server
			{
				// An empty page also ends paging, whatever isEnd says.
				Step.Val = -1; //Disable iteration
			}	
		}

	}
	
	/**
	 * Expects {"tasks":[...],"isEnd":n}. A missing key or wrong type gives a JSONException and a
	 * null result, so a half-parsed page is never returned.
	 */
	private BTaskDataResult convertJsonToObjectList(String jsonResult)
	{
		ArrayList<BTaskAdapterData> data = new ArrayList<BTaskAdapterData>();
	  
	  try{
		  
		  if (jsonResult != "")
		  {
			//Data Result
			BTaskDataResult result = new BTaskDataResult();
			  
			// Convert data to JSON Object
			JSONObject json = new JSONObject(jsonResult);
	            
	        // Get JSON Array
	        JSONArray arrayData = json.getJSONArray("tasks"); 
	        
	      	//Loop JSON Array
	        for(int i = 0; i < arrayData.length(); i ++)
	        {
	          int id = arrayData.getJSONObject(i).getInt("ID");
	          // Name and Conc_sections go through Html.fromHtml to drop markup and decode
	          // entities. Img, Type and FullUrl are kept exactly as sent.
	          String name = Html.fromHtml(arrayData.getJSONObject(i).getString("Name")).toString();
	          String sections = Html.fromHtml(arrayData.getJSONObject(i).getString("Conc_sections")).toString();
	          String img = arrayData.getJSONObject(i).getString("Img");
	          String type = arrayData.getJSONObject(i).getString("Type");
	          String fullPageUrl = arrayData.getJSONObject(i).getString("FullUrl");
	          data.add(new BTaskAdapterData(id, name, sections, img, type, fullPageUrl));
	        }
	        
	        int isEnd = json.getInt("isEnd");
	        
	        result.Data = data;
	        result.IsEnd = isEnd;
	        
	        return result;
		  }
	      else
	      {
	    	return null;  
	      }
	      
	  }
	  catch(JSONException e)
	  {        
	          Log.e("log_tag", "Error parsing data "+e.toString());
	  }
	  
	  return null;
	    
	}
}
