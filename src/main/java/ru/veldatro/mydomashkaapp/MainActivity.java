/*
 * Shows the class-and-subject list received from the launching intent as a sectioned list, and
 * opens BooksActivity for the tapped row. onCreate sets up the custom action bar and the adapter,
 * then reads the ClassAndSubjectsParcelableList from the extras. generateClassAndSubjectList
 * flattens that list into header rows and subject rows. The click listener forwards the whole list
 * together with the tapped row's class and subject IDs.
 */
package ru.veldatro.mydomashkaapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;

import ru.veldatro.mydomashkaapp.adapters.ClassAndSubjectsWithTitleAdapter;
import ru.veldatro.mydomashkaapp.model.ClassAndSubjectsWithTitleAdapterData;
import ru.veldatro.mydomashkaapp.parcelable.ClassAndSubjectsParcelable;
import ru.veldatro.mydomashkaapp.parcelable.ClassAndSubjectsParcelableList;
import ru.veldatro.mydomashkaapp.parcelable.SchoolSubjectParcelable;

public class MainActivity  extends  SherlockActivity{
		
	/**
	 * Must match the key under which the list was put into the launching intent; the same key is
	 * reused for the extra sent to BooksActivity.
	 */
	private static String CLASS_AND_SUBJECT_DATA_KEY = "ClassAndSubjectData";
	private static String CLASS_ID_KEY = "ClassID";
	private static String SUBJECT_ID_KEY = "SubjectID";
	private ClassAndSubjectsWithTitleAdapter mainAdapter;
	private ClassAndSubjectsParcelableList classAndSubjectList = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
      
        //Add action bar custom title
  	    getSupportActionBar().setDisplayShowHomeEnabled(false);    
  	    getSupportActionBar().setDisplayShowCustomEnabled(true);
  	    View view = getLayoutInflater().inflate(R.layout.action_bar_main, null);
  	    getSupportActionBar().setCustomView(view);
        
        //Load Adapter for List
	    mainAdapter = new ClassAndSubjectsWithTitleAdapter(this.getApplicationContext());
	    
  	    //Main List Define   
	    ListView list = (ListView)findViewById(R.id.main_list);
  	  	list.setAdapter(mainAdapter);
  	  	
  	  	// The field starts null in every new instance, so this branch runs on every onCreate,
  	  	// including after the activity is recreated.
  	  	if (classAndSubjectList == null)
  	  	{
  	  		Bundle b = getIntent().getExtras();
  	  	    classAndSubjectList = b.getParcelable(CLASS_AND_SUBJECT_DATA_KEY);
  	  	}
  	  	
  	  	// Runs after the adapter is created and attached, because it fills mainAdapter directly.
  	  	generateClassAndSubjectList();
  	  	
  	  	//Main List Item ClickListener 
  	  	list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				//Take data from clicked item
				ClassAndSubjectsWithTitleAdapterData data =  (ClassAndSubjectsWithTitleAdapterData) parent.getItemAtPosition(position);
				int classID = data.ClassID;
				int subjectID = data.SubjectID;
				
				Intent intent = new Intent(MainActivity.this, BooksActivity.class); 
				// The whole list is passed along, not only the chosen IDs.
				intent.putExtra(CLASS_AND_SUBJECT_DATA_KEY, classAndSubjectList);
				intent.putExtra(CLASS_ID_KEY, classID);
				intent.putExtra(SUBJECT_ID_KEY, subjectID);
				MainActivity.this.startActivity(intent);
			}

  	  	}); 
	}
    
    private void generateClassAndSubjectList()
    {
  	  	if (classAndSubjectList != null )
  	  	{
  	  		for(ClassAndSubjectsParcelable c : classAndSubjectList.getList())
  	  		{
  	  	  	  // Each class adds one header row with SubjectID -1, followed by one row per subject
  	  	  	  // that carries both the class ID and the subject ID. A class with three subjects
  	  	  	  // therefore adds four rows.
  	  	  	  ClassAndSubjectsWithTitleAdapterData headerData = new ClassAndSubjectsWithTitleAdapterData(true, c.getSchoolClass().getNameValue(), c.getSchoolClass().getIDValue(),-1); 
  	  	  	  mainAdapter.addSeparatorItem(headerData);
  	  	  	  
  	  	  	  for(SchoolSubjectParcelable s:c.getSchoolSubjectList())
  	  	  	  {
  	  	  		 ClassAndSubjectsWithTitleAdapterData itemData =  new ClassAndSubjectsWithTitleAdapterData(false, s.getNameValue(), c.getSchoolClass().getIDValue(),s.getIDValue());
  	  	  		 mainAdapter.addItem(itemData);
  	  	  	  }
  	  		}
  	  	    // One notification after all rows are added refreshes the list once.
  	  	    mainAdapter.notifyDataSetChanged();
  	  	}
    }
}
