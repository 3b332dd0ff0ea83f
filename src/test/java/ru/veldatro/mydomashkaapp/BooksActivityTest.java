package ru.veldatro.mydomashkaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.veldatro.mydomashkaapp.model.BookAdapterData;

@RunWith(RobolectricTestRunner.class)
public class BooksActivityTest {

	@Before
	public void startService() throws Exception {
		RunApp.startService();
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.actionBar_main_title)).getText().toString();
	}

	@Test
	public void tappedSubjectShowsItsBooksWithCoversAndATappedBookOpensItsTasks() throws Exception {
		Activity books = Screens.tap(Screens.main(), R.id.main_list, 4);
		ListView list = (ListView) books.findViewById(R.id.books_list);
		Screens.loaded(list, 2);
		RunApp.waitFor(() -> ((BookAdapterData) list.getItemAtPosition(1)).Cover != null);

		assertEquals("Алгебра. 7 класс", title(books));
		BookAdapterData first = (BookAdapterData) list.getItemAtPosition(0);
		assertEquals("Алгебра 7 класс «Макарычев»", first.Title);
		assertEquals("Учебник, 2013 – 2014", first.Description);
		assertEquals(90, first.Cover.getWidth());

		list.performItemClick(null, 1, list.getItemIdAtPosition(1));
		Intent tasks = shadowOf(books).getNextStartedActivity();
		assertEquals(BTasksActivity.class.getName(), tasks.getComponent().getClassName());
		assertEquals(22, tasks.getIntExtra("BookID", -1));
		assertEquals(7, tasks.getIntExtra("ClassID", -1));
		assertEquals(2, tasks.getIntExtra("SubjectID", -1));
	}

	@Test
	public void subjectWithoutBooksShowsTheToastAndCloses() throws Exception {
		Activity books = Screens.tap(Screens.main(), R.id.main_list, 6);
		RunApp.waitFor(books::isFinishing);

		assertEquals(books.getString(R.string.null_request_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void menuButtonTogglesTheSideMenuWhereATappedSubjectOpensItsBooks() throws Exception {
		Activity books = Screens.tap(Screens.main(), R.id.main_list, 4);
		ListView menu = (ListView) books.findViewById(R.id.sliding_menu_list);
		assertFalse(menu.isShown());

		books.findViewById(R.id.actionBar_main_menu).performClick();
		assertTrue(menu.isShown());
		assertEquals(7, menu.getCount());
		assertFalse(menu.getAdapter().isEnabled(3));
		books.findViewById(R.id.actionBar_main_menu).performClick();
		assertFalse(menu.isShown());

		Activity geometry = Screens.tap(books, R.id.sliding_menu_list, 5);
		assertTrue(books.isFinishing());
		assertEquals("Геометрия. 7 класс", title(geometry));

		geometry.findViewById(R.id.actionBar_main_back).performClick();
		assertTrue(geometry.isFinishing());
	}
}
