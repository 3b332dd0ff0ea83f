/*
 * Shows the task list of one book, opened with a book ID, class ID and subject ID plus the
 * class-and-subject list in the launching Intent's extras. onCreate does all setup only when
 * extras exist. It starts LoadOneBookDataTask for the book header and builds a custom action bar
 * titled by getActivityTitle. It fills the left sliding menu through generateClassAndSubjectList
 * and starts LoadBTasksDataTask for the first page of tasks. Later pages load from the scroll
 * listener, while each search edit clears the list and restarts from a fresh Step; onDestroy
 * cancels whichever loader is still running.
 */
package ru.veldatro.mydomashkaapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingActivity;

import ru.veldatro.mydomashkaapp.AsyncTasks.LoadBTasksDataTask;
import ru.veldatro.mydomashkaapp.AsyncTasks.LoadOneBookDataTask;
import ru.veldatro.mydomashkaapp.adapters.BTasksAdapter;
import ru.veldatro.mydomashkaapp.adapters.ClassAndSubjectsWithTitleAdapter;
import ru.veldatro.mydomashkaapp.model.BTaskAdapterData;
import ru.veldatro.mydomashkaapp.model.ClassAndSubjectsWithTitleAdapterData;
import ru.veldatro.mydomashkaapp.model.Ref;
import ru.veldatro.mydomashkaapp.parcelable.ClassAndSubjectsParcelable;
import ru.veldatro.mydomashkaapp.parcelable.ClassAndSubjectsParcelableList;
import ru.veldatro.mydomashkaapp.parcelable.SchoolSubjectParcelable;

public class BTasksActivity extends SlidingActivity {

	/**
	 * Static, so one value is shared by every instance of this activity and outlives each of them;
	 * onCreate overwrites it from the extras before any loader reads it.
	 */
	private static int BookID = -1;
	private int ClassID = -1;
	private int SubjectID = -1;
	/**
	 * Extra keys; BooksActivity uses the same strings, so IDs and the class-and-subject list pass
	 * between the two screens under matching names.
	 */
	private static String Book_ID_KEY = "BookID";
	private static String CLASS_ID_KEY = "ClassID";
	private static String SUBJECT_ID_KEY = "SubjectID";
	private static String CLASS_AND_SUBJECT_DATA_KEY = "ClassAndSubjectData";	
	
    /**
     * Extra keys for the task screen opened from a list row.
     */
    private static String TASK_ID_KEY = "TaskID";
    private static String TASK_NAME_KEY = "TaskName";
    private static String TASK_TYPE_KEY = "TaskType";
    private static String TASK_FULLPAGEURL_KEY = "TaskFullPageUrl";
    
	private LoadOneBookDataTask CurrentBookLoader;	
	
	private BTasksAdapter bTasksAdapter;
	private LoadBTasksDataTask TasksLoader;
	View FooterView;
	/**
	 * Paging state handed to every LoadBTasksDataTask. The scroll listener starts another page
	 * only while Step.Val is not -1. A search change replaces it with new Ref(1), so the new
	 * loaders share a fresh object rather than the one earlier loaders got.
	 */
	private Ref Step = new Ref(1);
    ListView BTasksList;    
	EditText search;
	Button searchCancel;
    
	//боковое меню
	private SlidingMenu slidingMenu;
	private ClassAndSubjectsWithTitleAdapter SlidingMenuAdapter;
	private ClassAndSubjectsParcelableList  classAndSubjectList = null; //здесь сохраняются данные по предметам 
		
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btasks);
        
        
    	Bundle extras = getIntent().getExtras();
    	
        //действия onCreate будут выполняться только, когда пришли дополнительные параметры
    	if (extras != null) {
    		
    		// getInt returns 0 for a missing key, so an absent ID becomes 0 here, not the -1 the
    		// fields start with.
    		BookID = extras.getInt(Book_ID_KEY);
    		ClassID = extras.getInt(CLASS_ID_KEY);
    		SubjectID = extras.getInt(SUBJECT_ID_KEY);
    		
    		if (classAndSubjectList == null)
    			classAndSubjectList = extras.getParcelable(CLASS_AND_SUBJECT_DATA_KEY);
    		
    		//контрол с данными текущей книги
    		LinearLayout CurrentBookView = ((LinearLayout)findViewById(R.id.btasks_book));    		
    		//запускаем поток для загрузки данных по текущей книге
    		if (CurrentBookLoader != null && CurrentBookLoader.getStatus() == AsyncTask.Status.RUNNING)
    			CurrentBookLoader.cancel(true);

    		// The loader gets the header layout to fill and the book ID just read from the extras.
    		CurrentBookLoader = new LoadOneBookDataTask(this, CurrentBookView, BookID);
    		CurrentBookLoader.execute();

    		//настроим заголовок activity
    		//его текст
			String activityTitle = getActivityTitle();
			//настраиваем по полной
			getSupportActionBar().setDisplayShowHomeEnabled(false); //отключаем иконку
			getSupportActionBar().setDisplayShowCustomEnabled(true); //включаем собственное отображение
			// The inflated action_bar layout replaces the default bar, and its back and menu
			// images get their own click handlers below.
			View Layout = this.getLayoutInflater().inflate(R.layout.action_bar, null); //разметка				
			TextView title = (TextView)Layout.findViewById(R.id.actionBar_main_title);
			ImageView actionBackButton = (ImageView)Layout.findViewById(R.id.actionBar_main_back);
			ImageView actionMenuButton = (ImageView)Layout.findViewById(R.id.actionBar_main_menu);
			title.setText(activityTitle);
			getSupportActionBar().setCustomView(Layout);
			actionBackButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();					
				}
			});
	        
			actionMenuButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					slidingMenu.toggle();
				}
			});
    		
	        // configure sliding menu
			setBehindContentView(R.layout.sliding_menu);
			// setBehindContentView must run first so that the sliding menu has the sliding_menu
			// layout, whose list is looked up below.
			slidingMenu = getSlidingMenu();
			slidingMenu.setMode(SlidingMenu.LEFT);
			slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
			slidingMenu.setShadowDrawable(R.drawable.shadow);
			slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			slidingMenu.setBehindScrollScale(0.25f);
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
			slidingMenu.setBehindOffset(100);        	

	        //адаптирование списка классов и предметов боковой панели
	        SlidingMenuAdapter = new ClassAndSubjectsWithTitleAdapter(getApplicationContext());
	        
			ListView classAndSubjectsList = (ListView)findViewById(R.id.sliding_menu_list);			
			classAndSubjectsList.setAdapter(SlidingMenuAdapter);
			// Runs after setAdapter, so the single notifyDataSetChanged at the end of the fill
			// redraws the already attached list.
			generateClassAndSubjectList(); //сгенерим список классов и предметов бокового меню
			
			// finish() only marks this activity to close; the handler still runs to its end and
			// starts BooksActivity for the tapped entry, passing the list along so the next screen
			// can build the same menu.
			classAndSubjectsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
										View v,
										int position,
										long id) {
					//закрываем текущий activity
					finish();
					//обрабатываем значение
					ClassAndSubjectsWithTitleAdapterData selected = (ClassAndSubjectsWithTitleAdapterData)parent.getItemAtPosition(position);
					// Class header rows carry SubjectID -1, so tapping a class header opens
					// BooksActivity with subject -1.
					int classID = selected.ClassID;
					int subjectID = selected.SubjectID;					
					//инициализирую новое activity
	    			Intent intent = new Intent(BTasksActivity.this,BooksActivity.class);
	    			//передаю список классов и предметов
	    			intent.putExtra(CLASS_AND_SUBJECT_DATA_KEY, classAndSubjectList);
	    			//ИД класса и предмета
	    			intent.putExtra(CLASS_ID_KEY, classID);
	    			intent.putExtra(SUBJECT_ID_KEY, subjectID);
	    			
					startActivity(intent);
				}
			});
    		
        	bTasksAdapter = new BTasksAdapter(this);
        	
        	BTasksList = (ListView) findViewById(R.id.btasks_list);        	
        	BTasksList.setFocusable(true);
        	BTasksList.requestFocus();
        	BTasksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
										View v,
										int position,
										long id) {
					//обрабатываем значение
					BTaskAdapterData selected = (BTaskAdapterData)parent.getItemAtPosition(position);
					// The task screen receives the ID, name, type and full-page URL of the tapped
					// row under the TASK_* keys.
					int TaskID = selected.ID;    
					String TaskName = selected.Name;
					String TaskType = selected.Type;
					String TaskFullPageUrl = selected.FullPageUrl;
					//инициализирую новое activity
	    			Intent intent = new Intent(BTasksActivity.this,TaskActivity.class);
	    			//отправляю ИД, тип и название задания, а также ссылку на задание на полном сайте
	    			intent.putExtra(TASK_ID_KEY, TaskID);
	    			intent.putExtra(TASK_NAME_KEY, TaskName);
	    			intent.putExtra(TASK_TYPE_KEY, TaskType);
	    			intent.putExtra(TASK_FULLPAGEURL_KEY, TaskFullPageUrl);
	    			
					startActivity(intent);
				}
			});	        	
                
        	//создаем "подвал" таблицы и добавляем его
            FooterView = getLayoutInflater().inflate(R.layout.books_loader, null);
            // Added before setAdapter, as older ListView versions require. Passing false makes the
            // loading row non-selectable, so item clicks never reach it and the cast to
            // BTaskAdapterData above holds.
            BTasksList.addFooterView(FooterView, null, false);
            
            BTasksList.setAdapter(bTasksAdapter);
            // The scroll listener drives loading of every page after the first.
            BTasksList.setOnScrollListener(onLstScroll);
            
            search = (EditText)findViewById(R.id.btasks_searchedit);
            searchCancel = (Button)findViewById(R.id.btasks_searchcancel);
            // Hidden until the search field holds text; the text watcher toggles it.
            searchCancel.setVisibility(View.GONE);

            searchCancel.setOnClickListener(new View.OnClickListener() {							
   				@Override
   				public void onClick(View v) {
   					// If the field held text, setText fires the watcher below, which already
   					// restarts loading; the lines after this one then cancel that loader if it is
   					// still running and start another with the now empty text.
   					search.setText("");
   					Step = new Ref(1);
   					
   					bTasksAdapter.clear();
   					
   					if (TasksLoader != null && TasksLoader.getStatus() == AsyncTask.Status.RUNNING)
   						TasksLoader.cancel(true);

   					// Same restart sequence as the text watcher: new Step, empty adapter, cancel
   					// the running loader, then a new loader for the current text.
   					TasksLoader = new LoadBTasksDataTask(BTasksActivity.this, bTasksAdapter, FooterView, BTasksList, Step, BookID, ClassID, search.getText().toString());
   					TasksLoader.execute();					   					
   				}
   			});
        	
        	search.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
				@Override
				public void afterTextChanged(Editable s) {
					// For example, typing "a" shows the cancel button, and deleting the last
					// character hides it again.
					if (s.length() > 0)
						searchCancel.setVisibility(View.VISIBLE);
					else
						searchCancel.setVisibility(View.GONE);
					
					// Each edit starts over from a fresh Step and an empty list, so the results of
					// an earlier query are not mixed with the new one.
					Step = new Ref(1);
					
					bTasksAdapter.clear();
					
   					if (TasksLoader != null && TasksLoader.getStatus() == AsyncTask.Status.RUNNING)
   						TasksLoader.cancel(true);

   					TasksLoader = new LoadBTasksDataTask(BTasksActivity.this, bTasksAdapter, FooterView, BTasksList, Step, BookID, ClassID, search.getText().toString());
   					TasksLoader.execute();					   					
					
				}
        	});   			        	
            
            //запускаем поток для загрузки
        	if (TasksLoader != null && TasksLoader.getStatus() == AsyncTask.Status.RUNNING)
        		TasksLoader.cancel(true);

        	// First load, made with whatever text the search field holds at this point and with no
        	// argument, unlike later page loads.
        	TasksLoader = new LoadBTasksDataTask(BTasksActivity.this, bTasksAdapter, FooterView, BTasksList, Step, BookID, ClassID, search.getText().toString());
        	TasksLoader.execute();
        	
    	}
    }

    @Override
    protected void onDestroy() {
       super.onDestroy();
       
       // Only a loader that is still running needs cancelling; the reference is dropped either
       // way.
       if(TasksLoader != null && TasksLoader.getStatus() == AsyncTask.Status.RUNNING){
    	   TasksLoader.cancel(true);
       }      
       
       TasksLoader = null;       
       
       if (CurrentBookLoader != null && CurrentBookLoader.getStatus() == AsyncTask.Status.RUNNING)
    	   CurrentBookLoader.cancel(true);

       CurrentBookLoader = null;
       
    }    
    
    /**
     * Requests the next page when the bottom of the list comes into view.
     */
    private AbsListView.OnScrollListener onLstScroll = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {}								

		@Override
		public void onScroll(AbsListView view,
							 int firstVisibleItem,
							 int visibleItemCount,
							 int totalItemCount) {
			//поскольку у нас постраничная загрузка, то будем обрабатывать только тот момент, когда последний item в списке видно (грубо говоря, когда листаем вниз)
			boolean lastItem = firstVisibleItem + visibleItemCount >= totalItemCount;
			
			// The previous loader must have FINISHED, so only one page request runs at a time, and
			// Step.Val must not be -1.
			if(lastItem && TasksLoader.getStatus() == AsyncTask.Status.FINISHED && Step.Val != -1){
				//запускаем поток
				TasksLoader = new LoadBTasksDataTask(BTasksActivity.this, bTasksAdapter, FooterView, BTasksList, Step, BookID, ClassID, search.getText().toString());
				// totalItemCount, which includes the footer row, goes to the loader as its
				// argument.
				TasksLoader.execute(totalItemCount);
			}
		}
	};	    
    
    /**
     * Requires classAndSubjectList to be set, since it is iterated without a check. The labeled
     * break leaves both loops at the first class and subject whose IDs match; for example, subject
     * "Algebra" in class "7" gives "Algebra. 7". With no match the title stays empty.
     */
    private String getActivityTitle(){
		//найдем нужный класс и предмет и составим заголовок
		String activityTitle = "";
		
		//идем по списку классов, ищем текущий класс
		
		classLoop:
		for(ClassAndSubjectsParcelable item :classAndSubjectList.getList()) {
			if (item.getSchoolClass().getIDValue() == ClassID){
				//нашли в списке текущий класс 
				//теперь в пределах класса ищем предмет
				for (SchoolSubjectParcelable subjectItem : item.getSchoolSubjectList()){
					//смотрим на ИД текущего предмета
					if (subjectItem.getIDValue() == SubjectID) {
						//нашли текущий предмет, тогда составляем заголовок
						activityTitle = subjectItem.getNameValue() + ". " + item.getSchoolClass().getNameValue();
						//останавливаемся, делать дальше нечего
						break classLoop;
					}
				}
			}			
				
		}
		
		return activityTitle;
    }
    
	/**
	 * Flattens the nested list into adapter rows, with one separator row per class followed by one
	 * row per subject of that class. A null list leaves the menu empty.
	 */
	private void generateClassAndSubjectList(){
		if (classAndSubjectList != null){
			for (ClassAndSubjectsParcelable item : classAndSubjectList.getList()) {
				// Separator row: flag true, the class name and ID, and SubjectID -1 because it
				// stands for the class itself.
				ClassAndSubjectsWithTitleAdapterData classAdapterData = new ClassAndSubjectsWithTitleAdapterData(true,
				item.getSchoolClass().getNameValue(), 
				item.getSchoolClass().getIDValue(),
				-1);
				
				//класс добавил, теперь добавлю все предметы					
				SlidingMenuAdapter.addSeparatorItem(classAdapterData);
				
				for (SchoolSubjectParcelable subjectItem : item.getSchoolSubjectList()){
					// Subject rows carry their class's ID too, so a click gives both IDs to the
					// next screen.
					ClassAndSubjectsWithTitleAdapterData subjectAdapterData = new ClassAndSubjectsWithTitleAdapterData(false,
					subjectItem.getNameValue(), 
					item.getSchoolClass().getIDValue(),
					subjectItem.getIDValue());

					//добавляем в адаптер
					SlidingMenuAdapter.addItem(subjectAdapterData);
				}
			}
			//сообщаем адаптеру, что он неактуален ;)
			SlidingMenuAdapter.notifyDataSetChanged();					
		}
	}  	    
}
