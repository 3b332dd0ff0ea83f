/*
 * Shows one task's image in a zoomable WebView under a custom action bar that holds the task name,
 * a back button and an email share button. onCreate reads the ID, name, type and full-page URL
 * from the intent extras, and all later setup depends on them. TaskType selects which server
 * endpoint receives the ID, and TaskFullPageUrl is the link the share button sends.
 */
package ru.veldatro.mydomashkaapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;

public class TaskActivity extends  SherlockActivity{
	
	private static String TASK_ID_KEY = "TaskID";
	private static String TASK_NAME_KEY = "TaskName";
	private static String TASK_TYPE_KEY = "TaskType";
	private static String TASK_FULLPAGEURL_KEY = "TaskFullPageUrl";
	private String TaskName;
	private String TaskType;
	private String TaskFullPageUrl;
	/**
	 * Stays -1 only when the intent has no extras; if extras exist but lack TaskID, Bundle.getInt
	 * returns 0.
	 */
	private int TaskID = -1;
	private WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tasks);
		 
		 Bundle extras = getIntent().getExtras();
		 // Without extras, none of the action bar, button or WebView setup below runs, so only the
		 // bare layout is shown.
		 if (extras != null) {
			 this.TaskID = extras.getInt(TASK_ID_KEY);
			 this.TaskName = extras.getString(TASK_NAME_KEY);
			 this.TaskType = extras.getString(TASK_TYPE_KEY);
			 this.TaskFullPageUrl = extras.getString(TASK_FULLPAGEURL_KEY);
		 
			//Add action bar custom title
			String activityTitle = this.TaskName;
			getSupportActionBar().setDisplayShowHomeEnabled(false);    
	  	    getSupportActionBar().setDisplayShowCustomEnabled(true);
	  	    
	  	    View view = getLayoutInflater().inflate(R.layout.action_bar_task, null);
	  	    
	  	    TextView title = (TextView)view.findViewById(R.id.actionBar_task_title);
	  		ImageView actionBackButton = (ImageView)view.findViewById(R.id.actionBar_task_back);
	  		ImageView actionSendButton = (ImageView)view.findViewById(R.id.actionBar_task_send);
	  	    
	  	    title.setText(activityTitle);
	  	    getSupportActionBar().setCustomView(view);
	  	    
	  	    actionBackButton.setOnClickListener(new View.OnClickListener(){
	  	    	public void onClick(View v) {
	  	    		TaskActivity.this.finish();
	  	    	}
	  	    	
	  	    });
	  	    
	  	    actionSendButton.setOnClickListener(new View.OnClickListener(){
	  	    	public void onClick(View v) {
	  	      		//Share on Email
	  	      	    Intent i = new Intent(android.content.Intent.ACTION_SEND);
	  	      	    // The message/rfc822 type limits the chooser to apps that handle email-style
	  	      	    // messages. The empty EXTRA_EMAIL array leaves the recipient for the user to
	  	      	    // fill in.
	  	      	    i.setType("message/rfc822");
	  	      	    i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{});
	  	      	    i.putExtra(android.content.Intent.EXTRA_SUBJECT, "Готовые домашние задания schoolapp.example");
	  	      	    i.putExtra(android.content.Intent.EXTRA_TEXT, "Нашел решение своей домашки:\r\n"+TaskActivity.this.TaskFullPageUrl);
	  	      	    // When no app can handle the intent, startActivity throws
	  	      	    // ActivityNotFoundException, which is turned into a toast here.
	  	      	    try {
	  	      	    	TaskActivity.this.startActivity(Intent.createChooser(i, getString(R.string.actionBar_send)));
	  	      	    }
	  	      	    catch(ActivityNotFoundException ex) {
	  	      	    	Toast.makeText(TaskActivity.this, "There are no email clients installed.",Toast.LENGTH_SHORT).show();
	  	      	    }
	  	        }
	  	    });
	  	    
			//Show task image
	  	    webView = (WebView)findViewById(R.id.task_view);
	  	    webView.setBackgroundColor(Color.WHITE);
	  	    webView.getSettings().setSupportZoom(true); 
	        webView.getSettings().setBuiltInZoomControls(true);
	  	    webView.setPadding(0, 0, 0, 0);
	  	    webView.setScrollbarFadingEnabled(true);
	  	    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	  	    String imageUrl;
	  	    // Only the exact type "page" uses the page-image endpoint with a pid parameter; any
	  	    // other type uses the task-image endpoint with tid.
	  	    if (this.TaskType.equals("page"))
	  	    {
	  	    	imageUrl = "http://schoolapp.example/gdz/29042013/getpageimage?pid="+this.TaskID;
	  	    }
	  	    else
	  	    {
	  	    	imageUrl = "http://schoolapp.example/gdz/29042013/gettaskimage?tid="+this.TaskID;
	  	    }
	  	    // The image URL is loaded straight into the WebView, so the zoom settings above apply
	  	    // to it.
	  	    webView.loadUrl(imageUrl);
		 }
	}
	
	/**
	 * Only delegates to the superclass; this activity has no teardown of its own.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

}
