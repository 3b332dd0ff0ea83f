/*
 * Downloads the list of school classes with their subjects from DataUrl, builds
 * ClassAndSubjectsParcelable objects and passes them to MainActivity as an intent extra under a
 * key given by the caller. doInBackground waits three seconds, fetches the JSON through
 * Repository.getServerJson and parses it with convertJsonToObjectList. onPostExecute either starts
 * MainActivity with the wrapped list or shows a toast; the current activity is finished in both
 * cases. As in the other loaders, the failure paths shown here produce an empty list rather than
 * null.
 */
package ru.veldatro.mydomashkaapp.AsyncTasks;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.veldatro.mydomashkaapp.MainActivity;
import ru.veldatro.mydomashkaapp.R;
import ru.veldatro.mydomashkaapp.http.Repository;
import ru.veldatro.mydomashkaapp.parcelable.ClassAndSubjectsParcelable;
import ru.veldatro.mydomashkaapp.parcelable.ClassAndSubjectsParcelableList;
import ru.veldatro.mydomashkaapp.parcelable.SchoolClassParcelable;
import ru.veldatro.mydomashkaapp.parcelable.SchoolSubjectParcelable;

public class LoadClassAndSubjectsDataTask extends AsyncTask< Integer, Void, ArrayList< ClassAndSubjectsParcelable > >{

    private String DataUrl;
    /**
     * Must equal the key MainActivity reads with getParcelable (its CLASS_AND_SUBJECT_DATA_KEY),
     * or MainActivity finds no list in its extras.
     */
    private String CLASS_AND_SUBJECT_DATA_KEY;
	private Activity myActivity;
	
	public LoadClassAndSubjectsDataTask(Activity activity, String url, String dataKey)
	{
		this.myActivity = activity;
		this.DataUrl = url;
		this.CLASS_AND_SUBJECT_DATA_KEY = dataKey;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected ArrayList<ClassAndSubjectsParcelable> doInBackground(Integer... params) {
		
		ArrayList<ClassAndSubjectsParcelable> data = new ArrayList<ClassAndSubjectsParcelable>();
		
		try
		{
			// A fixed three-second pause before the request. An interruption lands in the catch
			// below, leaving data empty, so onPostExecute also shows its toast and finishes the
			// activity.
			Thread.sleep(3000);
			
			String jsonResult = Repository.getServerJson(DataUrl);
			
			if (jsonResult != null)
			{
				data = convertJsonToObjectList(jsonResult);
			}
			
		}catch (Exception e) {  
			//Display toast exception request data from server (toasts need the UI thread)
			this.myActivity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(myActivity, myActivity.getString(R.string.null_request_data), Toast.LENGTH_SHORT).show();
				}
			});
         } 
		  
		return data;

	}

	@Override
	protected void onPostExecute(ArrayList<ClassAndSubjectsParcelable> data) {
		super.onPostExecute(data);
		
		//Exists E data on server
		if (!data.isEmpty())
		{
			//Convert ArrayList to Generic Class for PutExtra / ParcelableData
			ClassAndSubjectsParcelableList dataList = new ClassAndSubjectsParcelableList(data);

			//Start MainActivity and Put ClassAndSubjectParcelableList list
			Intent intent = new Intent(myActivity, MainActivity.class); 
			// The activity is finished before startActivity is called. finish only schedules
			// teardown, so the launch below still happens, and this screen is not left on the back
			// stack.
			intent.putExtra(CLASS_AND_SUBJECT_DATA_KEY, dataList);
			//Finish current activity
			myActivity.finish();
			//Start Activity
			myActivity.startActivity(intent);
		}
		else
		{
			//Displik toast exception request data from server
			Toast.makeText(myActivity, myActivity.getString(R.string.null_request_data), Toast.LENGTH_SHORT).show();
			//Close activity
			myActivity.finish();
		}
	}
	
	/**
	 * Expects {"array":[{"MainClass":{"ID","Class"},"SubjectList":[{"ID","Subject"}]}]}. For
	 * example, one element with two subjects yields one ClassAndSubjectsParcelable holding two
	 * SchoolSubjectParcelable entries. A JSONException on a later class keeps the classes already
	 * added to data.
	 */
	private ArrayList<ClassAndSubjectsParcelable> convertJsonToObjectList(String jsonResult)
	{
		ArrayList<ClassAndSubjectsParcelable> data = new ArrayList<ClassAndSubjectsParcelable>();
	 
		try{
			  
			  if (jsonResult != "")
			  {
				// Convert data to JSON Object
				JSONObject json = new JSONObject(jsonResult);
		            
		        // Get JSON Array
		        JSONArray arrayData = json.getJSONArray("array");
		        
		        for (int i = 0; i < arrayData.length(); i++) {
		              
		        	//MainClass
		        	Object mainClassObject = arrayData.getJSONObject(i).get("MainClass");
		        	// A ClassCastException here is not caught by this method; it reaches
		        	// doInBackground's catch, which returns its own empty list, so every class
		        	// parsed so far is dropped.
		        	JSONObject jsonMainClass = (JSONObject)mainClassObject;
		        	int classID = jsonMainClass.getInt("ID");
		        	String className = jsonMainClass.getString("Class");
		        	
		        	//SubjectList
		            JSONArray subjects = arrayData.getJSONObject(i).getJSONArray("SubjectList");
		              
		            //Sibject Object List
		            ArrayList<SchoolSubjectParcelable> subjectList = new ArrayList<SchoolSubjectParcelable>();
		              
		            //Loop Subject List
		            for (int j = 0; j < subjects.length(); j++) {

		                  int subjectID = subjects.getJSONObject(j).getInt("ID");
		                  String subjectName = subjects.getJSONObject(j).getString("Subject");

		                 // The parcelable constructors take the name first and the ID second.
		                 subjectList.add(new SchoolSubjectParcelable(subjectName,subjectID));
		            }
		              
		              // ClassID, className, subject List convert to one object
		            SchoolClassParcelable mainClass = new SchoolClassParcelable(className,classID);
		            ClassAndSubjectsParcelable classAndSubject = new ClassAndSubjectsParcelable(mainClass, subjectList);
		            data.add(classAndSubject);
		        }
		         
		        return data;
			  }
		      else
		      {
		    	return data;  
		      }
		      
		  }
		  catch(JSONException e)
		  {        
		          Log.e("log_tag", "Error parsing data "+e.toString());
		  }
		  
		  return data;
		    
	}
}
