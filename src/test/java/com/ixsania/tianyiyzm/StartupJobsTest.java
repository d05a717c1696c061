/*
 * Checks what happens at start-up. The tests cover the splash screen's routing and the work done
 * as the application starts: a survey version check, a body-part and symptom catalogue sync into
 * local tables, and an update check. They also cover the first-run guide, the age and gender form,
 * the six statistics events and the launch event. Settings live in the maimaiys SharedPreferences.
 * There the splash screen reads verify, the guide clears it, and the age form stores age, gender
 * and app_user_id.
 */
package com.ixsania.tianyiyzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.garbenor.core.AndroidEventManager;
import com.ixsania.tianyiyzm.activity.DaoHangActivity;
import com.ixsania.tianyiyzm.activity.ExperienceActivity;
import com.ixsania.tianyiyzm.activity.MainActivity;
import com.ixsania.tianyiyzm.activity.SelfSymptomActivity;
import com.ixsania.tianyiyzm.activity.StartActivity;
import com.ixsania.tianyiyzm.db.MyDatabaseHelper;
import com.ixsania.tianyiyzm.db.MytabOperate;
import com.ixsania.tianyiyzm.model.SymptomMessage;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

public class StartupJobsTest extends AppTest {

	/**
	 * The same preferences file the app uses for verify, age, gender, askVersion and the two sync
	 * times.
	 */
	private SharedPreferences prefs() {
		return YZMApplication.getApplication().getSharedPreferences("maimaiys", Context.MODE_PRIVATE);
	}

	/**
	 * Opens the splash screen, lets 3 seconds of main-looper time pass and returns the class name
	 * of the screen it started.
	 */
	private String landing() {
		StartActivity start = open(StartActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void splashLeadsToTheGuideOnTheFirstRunAndThenToTheAgeForm() {
		// verify is unset on a fresh run, so the guide opens. Once verify is false, the splash
		// screen goes to MainActivity.
		assertEquals(DaoHangActivity.class.getName(), landing());
		prefs().edit().putBoolean("verify", false).commit();
		assertEquals(MainActivity.class.getName(), landing());
	}

	@Test
	public void startupChecksTheSurveySyncsTheCatalogueAndChecksForAnUpdate() {
		// Everything checked here was done while the application started, before the test body
		// ran: 54 body parts and 49 symptoms are stored locally and both sync times are saved.
		assertTrue(YZMApplication.AskChanged);
		assertEquals("2026-11-01", prefs().getString("askVersion", null));
		assertEquals(54, new MytabOperate(MyDatabaseHelper.getInstance().getReadableDatabase(), "tab_bodypart").queryCount());
		assertEquals(49, new MytabOperate(MyDatabaseHelper.getInstance().getReadableDatabase(), "tab_symptom").queryCount());
		assertEquals("2026-10-01 08:00:00", prefs().getString("bodypartstime", null));
		assertEquals("2026-10-01 08:00:00", prefs().getString("symptomtime", null));
		assertEquals("1.1", YZMApplication.version.getLatest_version());
		assertEquals("1", YZMApplication.version.getNeed_update());
	}

	@Test
	public void anEmptyStoredSyncTimeIsSentAsTheEarliestTime() {
		// Stores empty sync times and runs onCreate again. The sync then sends the earliest time
		// in place of the empty value and afterwards stores the new sync time.
		prefs().edit().putString("bodypartstime", "").putString("symptomtime", "").commit();
		YZMApplication.getApplication().onCreate();
		settle();
		assertEquals("2011-01-01 00:00:00", YZMApplication.Synchronousbodyparts);
		assertEquals("2011-01-01 00:00:00", YZMApplication.Synchronoussymptom);
		assertEquals("2026-10-01 08:00:00", prefs().getString("bodypartstime", null));
	}

	@Test
	public void theGuideFollowsThePageAndItsLastPageLeadsOnToTheAgeForm() {
		DaoHangActivity guide = open(DaoHangActivity.class);
		ViewPager pager = guide.findViewById(R.id.viewpager);
		// Three pages, and the dot matching the current page is the only one selected.
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(guide.findViewById(R.id.viewpage_btn1).isSelected());
		pager.setCurrentItem(1);
		assertTrue(guide.findViewById(R.id.viewpage_btn2).isSelected());
		assertFalse(guide.findViewById(R.id.viewpage_btn1).isSelected());
		pager.setCurrentItem(2);
		assertTrue(guide.findViewById(R.id.viewpage_btn3).isSelected());
		// Reaching the last page writes verify false, and 3 seconds later the guide moves on to
		// ExperienceActivity.
		assertFalse(prefs().getBoolean("verify", true));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		ExperienceActivity experience = follow(guide, ExperienceActivity.class);
		click(experience, R.id.experience_begin);
		follow(experience, MainActivity.class);
	}

	@Test
	public void theAgeFormChecksTheAgeAndStartsTheSelfCheck() {
		// The stored age and gender fill the form: gender 2 selects the female text, and clicking
		// male sets GENDER to 1.
		prefs().edit().putString("age", "42").putString("gender", "2").commit();
		MainActivity main = open(MainActivity.class);
		EditText age = main.findViewById(R.id.age_self_edt);
		assertEquals("42", age.getText().toString());
		assertTrue(main.findViewById(R.id.female_self_text).isSelected());
		click(main, R.id.male_self_text);
		assertEquals("1", YZMApplication.GENDER);
		// Empty, 0, 101 and non-numeric ages are each refused with the same toast and start
		// nothing.
		for (String refused : new String[] { "", "0", "101", "abc" }) {
			age.setText(refused);
			click(main, R.id.inserch_text);
			assertEquals(text(R.string.search_age_empty), toast());
			assertEquals(null, shadowOf(main).getNextStartedActivity());
		}
		// A valid age starts the self-check, stores age and gender, and sends a user statistic
		// with that age.
		age.setText("35");
		click(main, R.id.inserch_text);
		follow(main, SelfSymptomActivity.class);
		assertEquals("35", prefs().getString("age", null));
		assertEquals("1", prefs().getString("gender", null));
		assertEquals("35", stub.statistics("user").get(stub.statistics("user").size() - 1).get("age"));
		assertNotNull(prefs().getString("app_user_id", null));
	}

	@Test
	public void theSixStatisticsReachTheServerWithTheirFields() {
		// Each push carries positional arguments, and they reach the server as named fields. For
		// example, the third symptomhits argument, 7, arrives as symptom_id. The assertions check
		// one field per statistic after settle.
		AndroidEventManager events = AndroidEventManager.getInstance();
		events.pushEvent(YZMEventCode.HTTP_StatisticsUser, "device", "30", "1", "1");
		events.pushEvent(YZMEventCode.HTTP_StatisticsSymptomhits, "30", "2", "7", "1");
		events.pushEvent(YZMEventCode.HTTP_StatisticsSearchwords, "5", "头痛", "1", "30", "1");
		events.pushEvent(YZMEventCode.HTTP_StatisticsUsecondition, "device", "1", "2", "3", "1", "1", "30");
		events.pushEvent(YZMEventCode.HTTP_StatisticsDisease, "4", "1", "1", "30", "1,2", "0.7", "1", "device");
		events.pushEvent(YZMEventCode.HTTP_StatisticsButtonhits, "device", "2");
		settle();
		assertEquals("device", last("user").get("mark"));
		assertEquals("7", last("symptomhits").get("symptom_id"));
		assertEquals("头痛", last("searchwords").get("words"));
		assertEquals("3", last("usecondition").get("close_number"));
		assertEquals("1,2", last("disease").get("symptom_id"));
		assertEquals("2", last("buttonhits").get("click_type"));
	}

	@Test
	public void aLaunchEventOpensTheScreenWithTheParsedSymptoms() {
		MainActivity main = open(MainActivity.class);
		// The message extra holds a JSON array of symptoms. The started screen receives it under
		// the same key as a list of SymptomMessage, with body_parts_id read into partId.
		Bundle extras = new Bundle();
		extras.putString("message", "[{\"symptom_id\":\"1\",\"symptom_name_ch\":\"头痛\",\"body_parts_id\":\"19\"}]");
		AndroidEventManager.getInstance().pushEvent(YZMEventCode.LAUCH_ACTIVITY, main, SelfSymptomActivity.class, extras);
		settle();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SelfSymptomActivity.class.getName(), next.getComponent().getClassName());
		SymptomMessage symptom = ((List<SymptomMessage>) next.getSerializableExtra("message")).get(0);
		assertEquals("头痛", symptom.getSymptomNameCh());
		assertEquals("19", symptom.getPartId());
	}
}
