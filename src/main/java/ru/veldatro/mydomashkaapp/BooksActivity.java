/*
 * Lists the books for one class and subject, taken from the launching Intent's extras together
 * with the class-and-subject list. onCreate does all setup only when extras exist. It titles a
 * custom action bar through getActivityTitle, fills the left sliding menu through
 * generateClassAndSubjectList, and starts a single LoadBooksDataTask that fills booksAdapter while
 * a footer row sits under the list. Tapping a book opens BTasksActivity, tapping a menu entry
 * replaces this screen with a new BooksActivity for that class and subject, and onDestroy cancels
 * the loader if it is still running.
 */
package ru.veldatro.mydomashkaapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingActivity;

import ru.veldatro.mydomashkaapp.AsyncTasks.LoadBooksDataTask;
import ru.veldatro.mydomashkaapp.adapters.BooksAdapter;
import ru.veldatro.mydomashkaapp.adapters.ClassAndSubjectsWithTitleAdapter;
import ru.veldatro.mydomashkaapp.model.BookAdapterData;
import ru.veldatro.mydomashkaapp.model.ClassAndSubjectsWithTitleAdapterData;
import ru.veldatro.mydomashkaapp.parcelable.ClassAndSubjectsParcelable;
import ru.veldatro.mydomashkaapp.parcelable.ClassAndSubjectsParcelableList;
import ru.veldatro.mydomashkaapp.parcelable.SchoolSubjectParcelable;

public class BooksActivity extends SlidingActivity {

	/**
	 * These key strings match those in BTasksActivity, so the extras written here are read there
	 * under the same names.
	 */
	private static String CLASS_ID_KEY = "ClassID";
	private static String SUBJECT_ID_KEY = "SubjectID";	
	private static String Book_ID_KEY = "BookID";
	private int ClassID = -1;
	private int SubjectID = -1;
	private static String CLASS_AND_SUBJECT_DATA_KEY = "ClassAndSubjectData";
	
	private BooksAdapter booksAdapter;
	/**
	 * Set in onCreate and cancelled in onDestroy if it is still running.
	 */
	private LoadBooksDataTask BooksLoader;
	
	//боковое меню
	private SlidingMenu slidingMenu;
	private ClassAndSubjectsWithTitleAdapter SlidingMenuAdapter;
	private ClassAndSubjectsParcelableList  classAndSubjectList = null; //здесь сохраняются данные по предметам 
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.books);        
        
    	Bundle extras = getIntent().getExtras();
    	
        //действия onCreate будут выполняться только, когда пришли дополнительные параметры
    	if (extras != null) {
    		
    		// A missing key reads as 0.
    		ClassID = extras.getInt(CLASS_ID_KEY);
    		SubjectID = extras.getInt(SUBJECT_ID_KEY);
    		
    		// The field starts as null, so the list is read from the extras here and reused for
    		// the title, the menu and every Intent this screen starts.
    		if (classAndSubjectList == null)
    			classAndSubjectList = extras.getParcelable(CLASS_AND_SUBJECT_DATA_KEY);
    		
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
			generateClassAndSubjectList(); //сгенерим список классов и предметов бокового меню
			
			// finish() only marks this screen to close; the handler still reads the tapped row and
			// starts a fresh BooksActivity for it, so the new screen reloads books for the chosen
			// class and subject.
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
					// A class header row has SubjectID -1, so tapping it opens this screen again
					// with subject -1.
					int classID = selected.ClassID;
					int subjectID = selected.SubjectID;
					//инициализирую новое activity
	    			Intent intent = new Intent(BooksActivity.this,BooksActivity.class);
	    			//передаю список классов и предметов
	    			intent.putExtra(CLASS_AND_SUBJECT_DATA_KEY, classAndSubjectList);
	    			//ИД класса и предмета
	    			intent.putExtra(CLASS_ID_KEY, classID);
	    			intent.putExtra(SUBJECT_ID_KEY, subjectID);
	    			
					startActivity(intent);
				}
			});        	
    		
        	booksAdapter = new BooksAdapter(this);
        	
        	ListView BooksList = (ListView) findViewById(R.id.books_list);    
        	
            //создаем подвал таблицы
            View FooterView = getLayoutInflater().inflate(R.layout.books_loader, null);
            // Added before setAdapter, as older ListView versions require; being non-selectable,
            // the footer never reaches the click handler's cast to BookAdapterData.
            BooksList.addFooterView(FooterView, null, false);
            
            BooksList.setAdapter(booksAdapter);
            
            BooksList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
										View v,
										int position,
										long id) {
					//обрабатываем значение
					BookAdapterData selected = (BookAdapterData)parent.getItemAtPosition(position);
					int bookID = selected.ID;    
					//инициализирую новое activity
	    			Intent intent = new Intent(BooksActivity.this,BTasksActivity.class);
	    			//передаю список классов и предметов
	    			intent.putExtra(CLASS_AND_SUBJECT_DATA_KEY, classAndSubjectList);
	    			//ИД класса и предмета
	    			intent.putExtra(CLASS_ID_KEY, ClassID);
	    			// The class and subject of this screen, not of the book row, go along so that
	    			// BTasksActivity can build the same title and menu.
	    			intent.putExtra(SUBJECT_ID_KEY, SubjectID);
	    			//ИД книги, список заданий которой мы хотим посмотреть
	    			intent.putExtra(Book_ID_KEY, bookID);
	    			
					startActivity(intent);
				}
			});
            
            //запускаем поток для загрузки
        	if (BooksLoader != null && BooksLoader.getStatus() == AsyncTask.Status.RUNNING)
        		BooksLoader.cancel(true);

        	// This screen has no scroll listener, so this single call is the only book load
        	// started here.
        	BooksLoader = new LoadBooksDataTask(this, booksAdapter, FooterView, BooksList, ClassID, SubjectID);
        	BooksLoader.execute();
        	
    	}
    }
    
    @Override
    protected void onDestroy() {
       super.onDestroy();
       
       // Only a loader that is still running needs cancelling; the reference is dropped either
       // way.
       if(BooksLoader != null && BooksLoader.getStatus() == AsyncTask.Status.RUNNING){
    	   BooksLoader.cancel(true);
       }      
       
       BooksLoader = null;
       
    }
    
    /**
     * Requires classAndSubjectList to be set, since it is iterated without a check. It stops at
     * the first class and subject whose IDs match; for example, subject "Physics" in class "9"
     * gives "Physics. 9". Without a match the title stays empty.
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
	 * Each class adds a separator row, then one row per subject; a null list leaves the menu
	 * empty.
	 */
	private void generateClassAndSubjectList(){
		if (classAndSubjectList != null){
			for (ClassAndSubjectsParcelable item : classAndSubjectList.getList()) {
				// Separator row: flag true, the class name and ID, and SubjectID -1 for the class
				// itself.
				ClassAndSubjectsWithTitleAdapterData classAdapterData = new ClassAndSubjectsWithTitleAdapterData(true,
				item.getSchoolClass().getNameValue(), 
				item.getSchoolClass().getIDValue(),
				-1);
				
				//класс добавил, теперь добавлю все предметы					
				SlidingMenuAdapter.addSeparatorItem(classAdapterData);
				
				// Each subject row also keeps its class ID, so a click carries both IDs.
				for (SchoolSubjectParcelable subjectItem : item.getSchoolSubjectList()){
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
