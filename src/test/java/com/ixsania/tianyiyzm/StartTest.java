package com.ixsania.tianyiyzm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixsania.tianyiyzm.activity.DaoHangActivity;
import com.ixsania.tianyiyzm.activity.MainActivity;
import com.ixsania.tianyiyzm.activity.StartActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private String landing() {
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstRunShowsTheGuideThenTheAgeForm() {
		assertEquals(DaoHangActivity.class.getName(), landing());
		YZMApplication.getApplication().getSharedPreferences("maimaiys", Context.MODE_PRIVATE).edit()
				.putBoolean("verify", false).commit();
		assertEquals(MainActivity.class.getName(), landing());
	}
}
