/*
 * Downloads one cover image from CoverUrl in the background, scales it and shows it in the given
 * ImageView. A null image or an exception leaves the result null, and onPostExecute then leaves
 * the ImageView unchanged; an exception also posts a toast to the UI thread.
 */
package ru.veldatro.mydomashkaapp.AsyncTasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import ru.veldatro.mydomashkaapp.R;
import ru.veldatro.mydomashkaapp.http.Repository;

public class LoadCurrentBookCoverTask extends AsyncTask < Integer, Void, Bitmap > {

	private Activity myActivity;
	private ImageView Cover;
	private String CoverUrl;
	
	public LoadCurrentBookCoverTask(Activity activity, ImageView cover, String coverUrl)
	{
		this.myActivity = activity;
		this.Cover = cover;
		this.CoverUrl = coverUrl;
	}
	
	@Override
	protected Bitmap doInBackground(Integer... params) {
		
		Bitmap result = null;
		
		try
		{
			//Settings request data parameters
			String url = this.CoverUrl;

			//Request image from server
			Bitmap image = Repository.getBitmapFromServer(url);
			
			//Scalling Bitmap 
			if (image != null)
			{
			    // Scales to exactly 60×70 with filtering and ignores the aspect ratio, so a
			    // 300×400 cover is squeezed to 60×70.
			    result = Bitmap.createScaledBitmap(image, 60, 70, true);
			}
			else
			{
				result = null;
			}
			
		}catch (Exception e) {  
			//Displik toast exception request data from server (toasts need the UI thread)
			this.myActivity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(myActivity, myActivity.getString(R.string.null_request_data), Toast.LENGTH_SHORT).show();
				}
			});
        } 
		  
		return result;

	}

	@Override
	protected void onPostExecute(Bitmap data) {
		super.onPostExecute(data);

		//Success loads data
		if (data != null)
		{
	        //Show cover image
	        this.Cover.setImageBitmap(data);
		}
		
	}
}
