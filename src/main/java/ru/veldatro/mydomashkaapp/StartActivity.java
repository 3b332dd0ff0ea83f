package ru.veldatro.mydomashkaapp;

import android.app.Activity;
import android.os.Bundle;

import ru.veldatro.mydomashkaapp.AsyncTasks.LoadClassAndSubjectsDataTask;

/**
 * Launcher: shows the loader while LoadClassAndSubjectsDataTask fetches the classes and subjects,
 * then that task replaces this activity with MainActivity.
 */
public class StartActivity extends Activity {

	private static String CLASS_AND_SUBJECT_DATA_KEY = "ClassAndSubjectData";
	private static String CLASS_AND_SUBJECT_DATA_URL = "http://schoolapp.example/gdz/29042013/getclassandsubjects";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.books_loader);
		new LoadClassAndSubjectsDataTask(this, CLASS_AND_SUBJECT_DATA_URL, CLASS_AND_SUBJECT_DATA_KEY).execute();
	}
}
