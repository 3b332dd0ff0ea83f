package ru.veldatro.mydomashkaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

	private Activity tasks;

	@Before
	public void openTheBook() throws Exception {
		RunApp.startService();
		tasks = Screens.tasks(21);
		Screens.loaded((ListView) tasks.findViewById(R.id.btasks_list), 10);
	}

	private static String loaded(Activity task) {
		return shadowOf((WebView) task.findViewById(R.id.task_view)).getLastLoadedUrl();
	}

	@Test
	public void showsThePageImageOrTheTaskImageAndBackCloses() throws Exception {
		Activity page = Screens.tap(tasks, R.id.btasks_list, 4);
		assertEquals("Страница 10", ((TextView) page.findViewById(R.id.actionBar_task_title)).getText().toString());
		assertEquals("http://schoolapp.example/gdz/29042013/getpageimage?pid=105", loaded(page));

		Activity task = Screens.tap(tasks, R.id.btasks_list, 0);
		assertEquals("http://schoolapp.example/gdz/29042013/gettaskimage?tid=101", loaded(task));
		task.findViewById(R.id.actionBar_task_back).performClick();
		assertTrue(task.isFinishing());
	}

	@Test
	public void sendOpensAnEmailChooserOrToastsWhenNoAppTakesIt() throws Exception {
		Activity task = Screens.tap(tasks, R.id.btasks_list, 0);
		task.findViewById(R.id.actionBar_task_send).performClick();

		Intent chooser = shadowOf(task).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(task.getString(R.string.actionBar_send), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", mail.getType());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("\r\nhttp://schoolapp.example/reshebnik/21/101/"));

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		task.findViewById(R.id.actionBar_task_send).performClick();
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
	}
}
