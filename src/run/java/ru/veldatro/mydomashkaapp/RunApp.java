package ru.veldatro.mydomashkaapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservice.WebService;

/**
 * Starts the web service's stand-in and runs the app in Robolectric from its manifest's launcher
 * intent, then prints the classes and subjects that MainActivity shows. Run by the README's start
 * command; the tests start the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	private static int servicePort = -1;

	/** Starts the stand-in once and points the JVM's HTTP proxy at it. */
	public static void startService() throws Exception {
		if (servicePort < 0)
			servicePort = WebService.start(new File("stubs/service/data.json"), 0).getAddress().getPort();
		useProxyPort(servicePort);
	}

	public static void useProxyPort(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Runs the main looper until done holds, for at most 20 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** Starts the launcher activity and returns it once its loader has finished it. */
	public static Activity launch() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity start = open(launch);
		waitFor(start::isFinishing);
		return start;
	}

	/** The activity that the launcher started in its place. */
	public static Activity next(Activity from) throws Exception {
		return open(shadowOf(from).getNextStartedActivity());
	}

	private static Activity open(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}

	@Test
	public void run() throws Exception {
		startService();
		Activity main = next(launch());
		System.out.println("Screen: " + main.getClass().getSimpleName());
		ListView list = (ListView) main.findViewById(R.id.main_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			System.out.println((list.getAdapter().isEnabled(i) ? "    " : "") + row.getText());
		}
	}
}
