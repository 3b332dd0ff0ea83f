package ru.veldatro.mydomashkaapp.AsyncTasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

import ru.veldatro.mydomashkaapp.R;
import ru.veldatro.mydomashkaapp.adapters.BooksAdapter;
import ru.veldatro.mydomashkaapp.http.Repository;
import ru.veldatro.mydomashkaapp.model.BookAdapterData;

/**
 * Fetches the cover for the adapter item at Position and stores it on that item.
 */
public class LoadBookCoverTask extends AsyncTask < Integer, Void, Bitmap > {

	private Activity myActivity;
	private BooksAdapter myAdapter;
	private BookAdapterData Book;
	private int Position;
	
	public LoadBookCoverTask(Activity activity, BooksAdapter adapter, BookAdapterData book, int pos)
	{
		this.myActivity = activity;
		this.myAdapter = adapter;
		this.Book = book;
		this.Position = pos;
	}
	
	@Override
	protected Bitmap doInBackground(Integer... params) {
		
		Bitmap result = null;
		
		try
		{
			//Settings request data parameters
			String url = this.Book.CoverUrl;

			//Request image from server
			Bitmap image = Repository.getBitmapFromServer(url);
			
			//Scalling Bitmap 
			if (image != null)
			{
			    // Every cover is scaled to 90x110 px with filtering. The source aspect ratio is
			    // not kept.
			    result = Bitmap.createScaledBitmap(image, 90, 110, true);
			}
			else
			{
				// Null here, or after the catch below, leaves the item without a cover.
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
	        //Added cover for item in specified position
	        this.myAdapter.getItem(this.Position).Cover = data;
		}
		
        //Notify Adapter
        myAdapter.notifyDataSetChanged();
	}
}
