/*
 * Covers choosing and reviewing symptoms. Picking a symptom files it under its body-part group in
 * YZMApplication.selectedSymptomList and can open a paged question dialog. A doctor dialog may
 * then propose further symptoms one by one until the interview ends or is closed, and the pending
 * one stays in doctorQuestion. The helpers read back from that shared list (chosen, groupOf), tap
 * options in the question dialog (option) and build rows of the review screen's expandable list
 * (childRow). Other tests cover exclusive options in ConditionAdapter, editing and deleting rows,
 * swiping back to the review screen, the sliding delete row of ExpandableSelectedListView, and
 * starting over.
 */
package com.ixsania.tianyiyzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsania.tianyiyzm.activity.SelectedSymptomActivity;
import com.ixsania.tianyiyzm.activity.SelfSymptomActivity;
import com.ixsania.tianyiyzm.adapter.ConditionAdapter;
import com.ixsania.tianyiyzm.adapter.SelectedBodyPartListNewAdapter;
import com.ixsania.tianyiyzm.model.ExpandableSelectedListView;
import com.ixsania.tianyiyzm.model.Option;
import com.ixsania.tianyiyzm.model.Symptom;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

public class SelfCheckJobsTest extends AppTest {

	/**
	 * Reads the text of a view inside a dialog. The tests call the other text(int) with string
	 * resource ids.
	 */
	private static String text(Dialog dialog, int viewId) {
		return ((TextView) dialog.findViewById(viewId)).getText().toString();
	}

	/**
	 * Clicks the option row at index, built by the dialog list's adapter, so no layout pass is
	 * needed before the tap.
	 */
	private static void option(Dialog condition, int index) {
		ListView list = condition.findViewById(R.id.condition_listview);
		click(list.getAdapter().getView(index, null, list));
	}

	/**
	 * Walks every group's childList in list order and returns the first symptom with this Chinese
	 * name, or null when none matches. Like groupOf, it assumes each group map holds a
	 * List<Symptom> under childList.
	 */
	private static Symptom chosen(String name) {
		for (Map<String, Object> group : YZMApplication.selectedSymptomList) {
			for (Symptom symptom : (List<Symptom>) group.get("childList")) {
				if (name.equals(symptom.getSymptomNameCh())) {
					return symptom;
				}
			}
		}
		return null;
	}

	/**
	 * Same walk as chosen, but returns the group label stored under group in the matching map.
	 */
	private static String groupOf(String name) {
		for (Map<String, Object> group : YZMApplication.selectedSymptomList) {
			for (Symptom symptom : (List<Symptom>) group.get("childList")) {
				if (name.equals(symptom.getSymptomNameCh())) {
					return (String) group.get("group");
				}
			}
		}
		return null;
	}

	/**
	 * Builds a fresh child view for the given group and child positions from the review list's
	 * adapter.
	 */
	private static View childRow(SelectedSymptomActivity selected, int group, int child) {
		ExpandableListView list = selected.findViewById(R.id.selected_exsymptom_listview);
		return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
	}

	/** Goes back from the review screen to the self-check screen to add more symptoms. */
	private static SelfSymptomActivity addMore(SelectedSymptomActivity selected) {
		// The add button opens a popup, and its back item returns to the self-check screen.
		click(selected, R.id.selected_add_layout);
		click(popup().getContentView().findViewById(R.id.dialog_selected_add_black_layout));
		return follow(selected, SelfSymptomActivity.class);
	}

	/** Opens the doctor's dialog from the self-check screen's menu. */
	private static void askTheDoctor(SelfSymptomActivity self) {
		// The menu button opens a popup, and its doctor item opens the doctor dialog.
		click(self, R.id.self_search_set_layout);
		click(popup().getContentView().findViewById(R.id.dialog_symptom_docotor_black_layout));
	}

	@Test
	public void aChosenSymptomJoinsItsPartAndItsQuestionsAreAnswered() {
		// Picking 头痛 files it under the whole-head group, sends a symptomhits statistic with
		// symptom_id 1 and opens a two-page question dialog.
		SelectedSymptomActivity selected = pick("19", "头痛");
		assertEquals("整个头部（如：头痛/头晕）", groupOf("头痛"));
		assertEquals("1", last("symptomhits").get("symptom_id"));
		Dialog condition = showing(R.id.condition_page);
		assertEquals("1/2", text(condition, R.id.condition_page));
		// Page one has no back button. It appears from page two on.
		assertEquals(View.GONE, condition.findViewById(R.id.condition_last).getVisibility());
		option(condition, 0);
		click(condition.findViewById(R.id.conditon_confirm));
		assertEquals("2/2", text(condition, R.id.condition_page));
		// The second question allows several answers, shown by the self_can_multi suffix on its
		// text.
		assertTrue(text(condition, R.id.condition_questiontext).endsWith(text(R.string.self_can_multi)));
		assertEquals(View.VISIBLE, condition.findViewById(R.id.condition_last).getVisibility());
		click(condition.findViewById(R.id.condition_last));
		assertEquals("1/2", text(condition, R.id.condition_page));
		// Going back to page one keeps its answer, so confirm moves straight on to page two.
		click(condition.findViewById(R.id.conditon_confirm));
		option(condition, 0);
		option(condition, 2);
		// Confirming the last page closes the dialog and stores both answered questions on the
		// symptom. Its review row then shows the edit icon, the condition statistic carries
		// option_id 1,0, and the doctor proposes 偏头痛.
		click(condition.findViewById(R.id.conditon_confirm));
		assertFalse(condition.isShowing());
		assertEquals(2, chosen("头痛").getConditionList().size());
		assertEquals(View.VISIBLE, childRow(selected, 0, 0).findViewById(R.id.adapter_child_icon_edittext).getVisibility());
		assertEquals("1,0", last("condition").get("option_id"));
		assertEquals("偏头痛", text(showing(R.id.doctor_symtom_text), R.id.doctor_symtom_text));
	}

	@Test
	public void closingTheQuestionsIsCountedAndASymptomWithoutQuestionsGoesToTheDoctor() {
		// Closing the question dialog is counted: a usecondition statistic with classify 2 and
		// initial_id 15.
		pick("51", "咳嗽");
		click(showing(R.id.condition_page).findViewById(R.id.condition_close));
		assertEquals("2", last("usecondition").get("classify"));
		assertEquals("15", last("usecondition").get("initial_id"));
		// 背痛 has no questions, so the doctor dialog opens directly, proposing 腰痛.
		pick("25", "背痛");
		assertNull(showing(R.id.condition_page));
		assertEquals("腰痛", text(showing(R.id.doctor_symtom_text), R.id.doctor_symtom_text));
	}

	@Test
	public void theDoctorAsksUntilTheInterviewEnds() {
		SelectedSymptomActivity selected = pick("19", "偏头痛");
		Dialog doctor = showing(R.id.doctor_symtom_text);
		assertEquals("头痛", text(doctor, R.id.doctor_symtom_text));
		// No followed by confirm moves past 头痛 to 恶心, and skip moves on to 视力模糊.
		click(doctor.findViewById(R.id.doctor_no));
		click(doctor.findViewById(R.id.doctor_confirm));
		assertEquals("恶心", text(doctor, R.id.doctor_symtom_text));
		click(doctor.findViewById(R.id.doctor_skip));
		assertEquals("视力模糊", text(doctor, R.id.doctor_symtom_text));
		// A yes adds 视力模糊 to the 眼睛 group and ends the interview: doctorQuestion is cleared and
		// the dialog closes.
		click(doctor.findViewById(R.id.doctor_confirm));
		assertEquals("眼睛", groupOf("视力模糊"));
		assertNull(YZMApplication.doctorQuestion);
		assertFalse(doctor.isShowing());
		// Asking the doctor again after the end shows the doctor_end text with the answer buttons
		// hidden.
		click(selected, R.id.selected_add_layout);
		click(popup().getContentView().findViewById(R.id.dialog_selected_docotor_black_layout));
		assertEquals(text(R.string.doctor_end), text(doctor, R.id.doctor_symtom_text));
		assertEquals(View.GONE, doctor.findViewById(R.id.doctor_button_layout).getVisibility());
	}

	@Test
	public void onTheSelfCheckScreenOnlyAYesAddsTheDoctorsSymptom() {
		SelectedSymptomActivity selected = pick("19", "偏头痛");
		click(showing(R.id.doctor_symtom_text).findViewById(R.id.doctor_close));
		SelfSymptomActivity self = addMore(selected);
		askTheDoctor(self);
		Dialog doctor = showing(R.id.doctor_symtom_text);
		// A yes here adds 头痛 and opens its questions. Closing them brings the doctor's next
		// symptom, and closing the doctor leaves 恶心 out and starts no screen.
		click(doctor.findViewById(R.id.doctor_confirm));
		assertEquals("整个头部（如：头痛/头晕）", groupOf("头痛"));
		click(showing(R.id.condition_page).findViewById(R.id.condition_close));
		assertEquals("恶心", text(doctor, R.id.doctor_symtom_text));
		click(doctor.findViewById(R.id.doctor_close));
		assertNull(chosen("恶心"));
		assertNull(shadowOf(self).getNextStartedActivity());

		// Deleting every chosen symptom on the review screen empties the list; a yes still adds.
		YZMApplication.selectedSymptomList.clear();
		askTheDoctor(self);
		click(doctor.findViewById(R.id.doctor_confirm));
		assertNotNull(chosen("恶心"));
	}

	@Test
	public void theInterviewEndsWhenOneDiseaseIsSettled() {
		pick("16", "牙痛");
		Dialog doctor = showing(R.id.doctor_symtom_text);
		assertEquals("面部肿胀", text(doctor, R.id.doctor_symtom_text));
		click(doctor.findViewById(R.id.doctor_confirm));
		assertEquals("脸", groupOf("面部肿胀"));
		assertNull(YZMApplication.doctorQuestion);
		assertFalse(doctor.isShowing());
	}

	@Test
	public void theDoctorStaysQuietWhileTheDiseasesWeighNoMoreThan03() {
		// The diseases for 臀部疼痛 weigh no more than 0.3, so no doctor dialog opens and no question
		// is kept.
		pick("35", "臀部疼痛");
		assertNull(showing(R.id.doctor_symtom_text));
		assertNull(YZMApplication.doctorQuestion);
	}

	@Test
	public void exclusiveOptionsClearTheOthers() throws Exception {
		// In these options, id 0 and the option marked opposition 1 are exclusive. Choosing 0
		// clears 8 and 9, choosing 10 clears 0, and choosing 8 afterwards clears 10.
		List<Option> options = new ArrayList<Option>();
		for (String json : new String[] { "{option_id:'8'}", "{option_id:'9'}", "{option_id:'0'}", "{option_id:'10',opposition:'1'}" }) {
			options.add(new Option(new JSONObject(json)));
		}
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		// true makes the adapter multiple-choice, so options 8 and 9 can be checked together.
		ConditionAdapter multiple = new ConditionAdapter(true);
		multiple.replaceAll(options);
		click(multiple.getView(0, null, list));
		click(multiple.getView(1, null, list));
		assertTrue(options.get(0).isChecked() && options.get(1).isChecked());
		click(multiple.getView(2, null, list));
		assertTrue(options.get(2).isChecked() && !options.get(0).isChecked() && !options.get(1).isChecked());
		click(multiple.getView(3, null, list));
		assertTrue(options.get(3).isChecked() && !options.get(2).isChecked());
		click(multiple.getView(0, null, list));
		assertTrue(options.get(0).isChecked() && !options.get(3).isChecked());
		// A single-choice adapter over the same Option objects. Choosing option 1 unchecks option
		// 0, which the last click above left checked.
		ConditionAdapter single = new ConditionAdapter(false);
		single.replaceAll(options);
		click(single.getView(1, null, list));
		assertTrue(options.get(1).isChecked() && !options.get(0).isChecked());
	}

	@Test
	public void answersGivenInTheSelfCheckScreensDoctorDialogStayWithTheirSymptom() {
		SelectedSymptomActivity selected = pick("25", "背痛");
		click(showing(R.id.doctor_symtom_text).findViewById(R.id.doctor_close));
		// Closing the doctor keeps its pending symptom in doctorQuestion, so the self-check
		// screen's doctor dialog resumes with 腰痛.
		assertEquals("腰痛", YZMApplication.doctorQuestion.getSymptomNameCh());
		SelfSymptomActivity self = addMore(selected);
		askTheDoctor(self);
		// Answers given here must be filed on the 腰痛 entry, which joins the 脊椎下部 group.
		click(showing(R.id.doctor_symtom_text).findViewById(R.id.doctor_confirm));
		Dialog condition = showing(R.id.condition_page);
		option(condition, 1);
		click(condition.findViewById(R.id.conditon_confirm));
		assertEquals("脊椎下部", groupOf("腰痛"));
		assertNotNull(chosen("腰痛").getConditionList());
	}

	@Test
	public void chosenSymptomsAreReviewedEditedAndDeleted() {
		// 背痛 and 头痛 land in two groups, and both groups start expanded on the review screen.
		pick("25", "背痛");
		click(showing(R.id.doctor_symtom_text).findViewById(R.id.doctor_close));
		SelectedSymptomActivity selected = pick("19", "头痛");
		Dialog condition = showing(R.id.condition_page);
		option(condition, 1);
		click(condition.findViewById(R.id.conditon_confirm));
		// The second confirm leaves page two without an answer.
		click(condition.findViewById(R.id.conditon_confirm));
		ExpandableListView list = selected.findViewById(R.id.selected_exsymptom_listview);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
		// After 100 ms of main-looper time the list must have no layout still pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(list.isLayoutRequested());

		// The edit icon reopens the questions at page one, with the earlier answer still checked.
		click(childRow(selected, 1, 0).findViewById(R.id.adapter_child_icon_edittext));
		assertEquals("1/2", text(condition, R.id.condition_page));
		assertTrue(chosen("头痛").getConditionList().get(0).getOptionList().get(1).isChecked());
		click(condition.findViewById(R.id.condition_close));

		View row = childRow(selected, 0, 0);
		// The selected text is clicked before the delete layout. Deleting 背痛 removes its group,
		// leaves one group, and the doctor dialog shows again.
		click(row.findViewById(R.id.adapter_child_icon_selectedtext));
		click(row.findViewById(R.id.adapter_child_selected_delete_layout));
		assertNull(chosen("背痛"));
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		assertNotNull(showing(R.id.doctor_symtom_text));

		SelfSymptomActivity self = addMore(selected);
		// CanBack is true on arrival. A tap that ends at 70% of the screen width starts nothing,
		// while a drag from 70% to 10% of the width goes back to the review screen.
		assertTrue(YZMApplication.CanBack);
		ViewGroup screen = self.findViewById(android.R.id.content);
		long now = SystemClock.uptimeMillis();
		int width = YZMApplication.getScreenWidth();
		screen.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width * 0.7f, 10, 0));
		screen.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, width * 0.7f, 10, 0));
		assertNull(shadowOf(self).getNextStartedActivity());
		screen.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width * 0.7f, 10, 0));
		screen.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, width * 0.1f, 10, 0));
		follow(self, SelectedSymptomActivity.class);
	}

	/** Puts a finger down on the list at this row, moves it by dx and lifts it, in screen coordinates. */
	private static void drag(ExpandableSelectedListView list, View row, float dx) {
		int[] at = new int[2];
		row.getLocationOnScreen(at);
		float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
		// The row slides in steps from a background task, as on a phone.
		for (int i = 0; i < 20; i++) {
			try {
				// Real sleeps let the background task run between looper idles. Twenty rounds of
				// 20 ms give it about 400 ms in total.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	/**
	 * A row slides by changing the left margin of selected_layout_left. 0 means closed, and minus
	 * the delete layout's width means fully open.
	 */
	private static int margin(View row) {
		return ((LinearLayout.LayoutParams) row.findViewById(R.id.selected_layout_left).getLayoutParams()).leftMargin;
	}

	@Test
	public void aSlidingRowOpensStaysOpenWhenDraggedAgainAndGroupRowsDoNotSlide() {
		// A plain host activity holds the list so it can be laid out and receive touch events.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ExpandableSelectedListView list = new ExpandableSelectedListView(host, Robolectric.buildAttributeSet().build());
		SelectedBodyPartListNewAdapter adapter = new SelectedBodyPartListNewAdapter();
		Symptom first = new Symptom(), second = new Symptom();
		first.setSymptomNameCh("头痛");
		second.setSymptomNameCh("头晕");
		Map<String, Object> group = new HashMap<String, Object>();
		group.put("group", "头部");
		group.put("childList", new ArrayList<Symptom>(Arrays.asList(first, second)));
		// adapter.list gets one group map with the same shape as the selectedSymptomList entries:
		// a group label and a childList.
		adapter.list.add(group);
		host.setContentView(list);
		list.setAdapter(adapter);
		list.expandGroup(0);
		// Five choreographer frames let the list measure and lay out: one group row plus two child
		// rows make three children.
		for (int frame = 0; frame < 5; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
		}
		assertEquals(3, list.getChildCount());
		assertFalse(list.isLayoutRequested());

		// Dragging the group row at position 0 must slide nothing, because only child rows slide.
		drag(list, list.getChildAt(0), -200);
		View row = list.getChildAt(1);
		int open = -row.findViewById(R.id.adapter_child_selected_delete_layout).getWidth();
		// A 200-pixel left drag opens the row fully. A further 10-pixel left drag keeps it open,
		// and a 200-pixel right drag closes it back to margin 0.
		drag(list, row, -200);
		assertEquals(open, margin(row));
		drag(list, row, -10);
		assertEquals(open, margin(row));
		drag(list, row, 200);
		assertEquals(0, margin(row));
	}

	@Test
	public void startingOverForgetsTheChosenSymptomsAndTheDoctorsQuestion() {
		SelectedSymptomActivity selected = pick("25", "背痛");
		click(showing(R.id.doctor_symtom_text).findViewById(R.id.doctor_close));
		click(selected, R.id.selected_add_layout);
		// The add popup's refresh item empties the chosen list and clears doctorQuestion. The
		// popup then offers the short refresh layout.
		click(popup().getContentView().findViewById(R.id.dialog_selected_refresh_black_layout));
		assertTrue(YZMApplication.selectedSymptomList.isEmpty());
		assertNull(YZMApplication.doctorQuestion);
		click(selected, R.id.selected_add_layout);
		assertNotNull(popup().getContentView().findViewById(R.id.dialog_selected_refresh_short_layout));

		pick("25", "背痛");
		// With LOGIN_STATUS 1, the self-check screen's cancel button opens a restart dialog, and
		// its submit clears both the same way.
		YZMApplication.LOGIN_STATUS = "1";
		SelfSymptomActivity self = open(SelfSymptomActivity.class);
		click(self, R.id.loginset_cancel_layout);
		click(showing(R.id.restart_submit).findViewById(R.id.restart_submit));
		assertTrue(YZMApplication.selectedSymptomList.isEmpty());
		assertNull(YZMApplication.doctorQuestion);
	}
}
