package ru.veldatro.mydomashkaapp;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ru.veldatro.mydomashkaapp.parcelable.ClassAndSubjectsParcelable;
import ru.veldatro.mydomashkaapp.parcelable.ClassAndSubjectsParcelableList;
import ru.veldatro.mydomashkaapp.parcelable.SchoolClassParcelable;
import ru.veldatro.mydomashkaapp.parcelable.SchoolSubjectParcelable;

/** Opens screens with the extras that their callers pass, for the classes in stubs/service/data.json. */
class Screens {

	static ClassAndSubjectsParcelableList classes() {
		return new ClassAndSubjectsParcelableList(Arrays.asList(
				new ClassAndSubjectsParcelable(new SchoolClassParcelable("5 класс", 5), Arrays.asList(
						new SchoolSubjectParcelable("Математика", 1), new SchoolSubjectParcelable("Русский язык", 3))),
				new ClassAndSubjectsParcelable(new SchoolClassParcelable("7 класс", 7), Arrays.asList(
						new SchoolSubjectParcelable("Алгебра", 2), new SchoolSubjectParcelable("Геометрия", 4),
						new SchoolSubjectParcelable("Физика", 6)))));
	}

	/** MainActivity as LoadClassAndSubjectsDataTask starts it. */
	static Activity main() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("ClassAndSubjectData", classes());
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** BTasksActivity as BooksActivity starts it for a book of algebra in class 7. */
	static Activity tasks(int bookID) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BTasksActivity.class);
		intent.putExtra("ClassAndSubjectData", classes());
		intent.putExtra("ClassID", 7);
		intent.putExtra("SubjectID", 2);
		intent.putExtra("BookID", bookID);
		return Robolectric.buildActivity(BTasksActivity.class, intent).setup().get();
	}

	/** Taps a row of the list and opens the activity that the tap started. */
	static Activity tap(Activity activity, int listID, int position) throws Exception {
		ListView list = (ListView) activity.findViewById(listID);
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		return RunApp.next(activity);
	}

	/** Waits until the list's loader has finished and the list holds count items. */
	static void loaded(ListView list, int count) throws InterruptedException {
		RunApp.waitFor(() -> list.getFooterViewsCount() == 0 && list.getCount() == count);
	}
}
