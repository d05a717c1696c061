package com.ixsania.tianyiyzm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;

/**
 * Starts the app as a phone would, from the launcher entry of the manifest, lets the splash's
 * three seconds pass and prints the texts of the screen it lands on. Run it alone:
 * mvn -q test -Dtest=Launch
 */
public class Launch extends AppTest {

	@Test
	public void start() throws Exception {
		Intent launcher = YZMApplication.getApplication().getPackageManager()
				.getLaunchIntentForPackage(YZMApplication.getApplication().getPackageName());
		Activity splash = open(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		System.out.println("Landed on " + screen.getClass().getSimpleName() + ":");
		print(screen.getWindow().getDecorView());
	}

	private void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
