package ru.veldatro.mydomashkaapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.veldatro.mydomashkaapp.model.BTaskAdapterData;
import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class BTasksActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void startService() throws Exception {
		RunApp.startService();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheBookThenLoadsPagesOnScrollUntilTheLastOne() throws Exception {
		Activity tasks = Screens.tasks(21);
		ListView list = (ListView) tasks.findViewById(R.id.btasks_list);
		Screens.loaded(list, 10);
		RunApp.waitFor(() -> ((ImageView) tasks.findViewById(R.id.btasks_book_cover)).getDrawable() != null);

		assertEquals("Алгебра 7 класс «Макарычев»", text(tasks, R.id.btasks_book_title));
		assertEquals("Учебник, 2013 – 2014", text(tasks, R.id.btasks_book_description));
		assertEquals("§ 1. Глава 1", ((BTaskAdapterData) list.getItemAtPosition(0)).Sections);
		for (int count : new int[] {20, 25}) {
			list.setSelection(list.getCount() - 1);
			Screens.loaded(list, count);
		}
		list.setSelection(list.getCount() - 1);
		RunApp.waitFor(() -> true);
		assertEquals(0, list.getFooterViewsCount());
		assertEquals("Номер 24", ((BTaskAdapterData) list.getItemAtPosition(23)).Name);
	}

	@Test
	public void searchRestartsTheListAndItsCancelButtonClearsIt() throws Exception {
		Activity tasks = Screens.tasks(21);
		ListView list = (ListView) tasks.findViewById(R.id.btasks_list);
		EditText search = (EditText) tasks.findViewById(R.id.btasks_searchedit);
		View cancel = tasks.findViewById(R.id.btasks_searchcancel);
		Screens.loaded(list, 10);
		assertEquals(View.GONE, cancel.getVisibility());

		search.setText("СТРАНИЦА");
		assertEquals(View.VISIBLE, cancel.getVisibility());
		Screens.loaded(list, 5);
		assertEquals("Страница 50", ((BTaskAdapterData) list.getItemAtPosition(4)).Name);

		cancel.performClick();
		assertEquals("", search.getText().toString());
		assertEquals(View.GONE, cancel.getVisibility());
		Screens.loaded(list, 10);
		assertEquals("Номер 1", ((BTaskAdapterData) list.getItemAtPosition(0)).Name);
	}

	@Test
	public void aRowReusedForATaskWithSectionsShowsItsSectionsLine() throws Exception {
		Activity tasks = Screens.tasks(21);
		ListView list = (ListView) tasks.findViewById(R.id.btasks_list);
		Screens.loaded(list, 10);
		View row = list.getAdapter().getView(4, null, list);
		assertEquals(View.GONE, row.findViewById(R.id.btasks_list_item_sections).getVisibility());

		row = list.getAdapter().getView(0, row, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.btasks_list_item_sections).getVisibility());
		assertEquals(0, row.findViewById(R.id.btasks_list_item_name).getPaddingTop());
	}

	@Test
	public void badAnswerForALaterPageShowsTheToastAndCloses() throws Exception {
		StringBuilder data = new StringBuilder("{\"classes\": [], \"books\": [{\"Id\": 1, \"ClassID\": 7, \"SubjectID\": 2,"
				+ " \"Title\": \"T\", \"Comment\": \"C\", \"Cover\": \"none.png\"}], \"tasks\": [");
		for (int i = 1; i <= WebService.PAGE_SIZE + 1; i++)
			data.append(i > 1 ? "," : "").append("{\"ID\": \"").append(i > WebService.PAGE_SIZE ? "x" : i)
					.append("\", \"BookID\": 1, \"Name\": \"N\", \"Conc_sections\": \"\", \"Type\": \"task\", \"Img\": \"t.png\"}");
		File file = folder.newFile("data.json");
		Files.write(file.toPath(), data.append("]}").toString().getBytes(StandardCharsets.UTF_8));
		RunApp.useProxyPort(WebService.start(file, 0).getAddress().getPort());
		Activity tasks = Screens.tasks(1);
		ListView list = (ListView) tasks.findViewById(R.id.btasks_list);
		Screens.loaded(list, WebService.PAGE_SIZE);

		list.setSelection(list.getCount() - 1);
		RunApp.waitFor(tasks::isFinishing);
		assertEquals(tasks.getString(R.string.null_request_data), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedRequestsShowTheToastAndClose() throws Exception {
		try (ServerSocket closed = new ServerSocket(0)) {
			RunApp.useProxyPort(closed.getLocalPort());
		}
		Activity tasks = Screens.tasks(21);
		RunApp.waitFor(tasks::isFinishing);
		assertEquals(tasks.getString(R.string.null_request_data), ShadowToast.getTextOfLatestToast());
	}
}
