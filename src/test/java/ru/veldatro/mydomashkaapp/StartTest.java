package ru.veldatro.mydomashkaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherEndsInMainActivityWithClassHeadersAndTheirSubjects() throws Exception {
		RunApp.startService();
		Activity main = RunApp.next(RunApp.launch());

		assertTrue(main instanceof MainActivity);
		ListView list = (ListView) main.findViewById(R.id.main_list);
		ListAdapter rows = list.getAdapter();
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++)
			shown.append(rows.isEnabled(i) ? " " : "|").append(((TextView) rows.getView(i, null, list)).getText());
		assertEquals("|5 класс Математика Русский язык|7 класс Алгебра Геометрия Физика", shown.toString());
	}

	@Test
	public void failedAnswerShowsTheToastAndClosesTheStart() throws Exception {
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			RunApp.useProxyPort(closed.getLocalPort());
		}
		Activity start = RunApp.launch();

		assertEquals(start.getString(R.string.null_request_data), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(start).getNextStartedActivity());
	}
}
