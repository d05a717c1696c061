/*
 * Drives the symptom-finding screens as a user would: the body model with its taps, zoom and turn,
 * the part list, a part's symptom list, an area's part list and the keyword search. Screens are
 * opened with the base class's open and follow helpers, which settle pushed events before each
 * check. Touches go through real dispatch on a drawn window: frame lays out and draws, then tap
 * sends down and up. Several tests empty a local table or change the sex first to check that the
 * same lists then come from the stub server.
 */
package com.ixsania.tianyiyzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixsania.tianyiyzm.activity.BodyPartAndOptionActivity;
import com.ixsania.tianyiyzm.activity.ManbackFragment;
import com.ixsania.tianyiyzm.activity.ManfrontFragment;
import com.ixsania.tianyiyzm.activity.OptionalSymptomActivity;
import com.ixsania.tianyiyzm.activity.SelectedSymptomActivity;
import com.ixsania.tianyiyzm.activity.SelfSymptomActivity;
import com.ixsania.tianyiyzm.activity.WomanbackFragment;
import com.ixsania.tianyiyzm.activity.WomanfrontFragment;
import com.ixsania.tianyiyzm.adapter.BodyPartListAdapter;
import com.ixsania.tianyiyzm.db.MyDatabaseHelper;
import com.ixsania.tianyiyzm.db.MytabOperate;
import com.ixsania.tianyiyzm.model.BodyPart;
import com.ixsania.tianyiyzm.model.HvScrollView;
import com.ixsania.tianyiyzm.model.Symptom;
import com.ixsania.tianyiyzm.model.TouchBodyAreaImageView;
import com.ixsania.tianyiyzm.model.TouchBodyPartImageView;
import com.ixsania.tianyiyzm.model.TouchRelativeLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics gives real bitmap drawing in Robolectric, so frame paints actual pixels and the
 * body images can be judged on which of their pixels a tap lands.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindSymptomJobsTest extends AppTest {

	/** Lays the screen out and draws it once, as a phone would before the user touches it. */
	private static void frame(Activity activity) {
		// The choreographer is paused by the base class, so layout and drawing only happen once
		// the main looper's clock moves forward.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		View root = activity.getWindow().getDecorView();
		// This needs a laid-out window, because Bitmap.createBitmap rejects a zero width or
		// height.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** A finger put down and lifted at this point of the group, as the screen would deliver it. */
	private static boolean tap(View group, float x, float y) {
		// The down and up share one down time, as a single gesture does; the up comes 50 ms later.
		long now = SystemClock.uptimeMillis();
		boolean taken = group.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up is sent only when the down was taken, as a view that refuses the down never
		// receives the rest of the gesture; the result tells whether any view took the touch.
		if (taken) {
			group.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		}
		// Settling lets any event the tap pushed run and any screen it started be recorded before
		// the caller checks.
		settle();
		return taken;
	}

	/** Taps the middle of a body image through the body, which hands the touch to the image on top there. */
	private static boolean tap(TouchRelativeLayout body, View image) {
		// getLeft and getTop are relative to the image's parent, so this point is the image's
		// centre only when body is that parent.
		return tap(body, image.getLeft() + image.getWidth() / 2f, image.getTop() + image.getHeight() / 2f);
	}

	/**
	 * Asserts that the last started screen is the symptom list and returns the id of the part it
	 * was opened for.
	 */
	private static String part(Activity from) {
		OptionalSymptomActivity next = follow(from, OptionalSymptomActivity.class);
		return ((BodyPart) next.getIntent().getSerializableExtra("selectedBodypart")).getPartId();
	}

	@Test
	public void theBodyModelOpensAreasAndPartsAndTurnsAndZooms() {
		SelfSymptomActivity self = open(SelfSymptomActivity.class);
		// The front male model is the default because the base class sets the gender to "1".
		assertTrue(self.getSupportFragmentManager().findFragmentById(R.id.self_model_container) instanceof ManfrontFragment);
		frame(self);
		TouchRelativeLayout body = self.findViewById(R.id.self_man_front_layout);
		assertTrue(tap(body, self.findViewById(R.id.self_man_chest_area)));
		assertEquals("3", follow(self, BodyPartAndOptionActivity.class).getIntent().getStringExtra("areaCode"));
		assertTrue(tap(body, self.findViewById(R.id.self_man_head)));
		assertEquals("19", part(self));

		HvScrollView scroll = self.findViewById(R.id.self_man_front_scroll);
		// The plus and minus listeners are called directly with the factor a button would pass,
		// and the factors multiply: 1.2 here, then 1.2 × 0.9 = 1.08 below.
		scroll.plusClickListener.onPlusClick(1.2f);
		frame(self);
		assertEquals(1.2f, body.getScale(), 0.001f);
		PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(text(R.string.self_in_large), ((TextView) hint.getContentView()).getText().toString());
		// At 1.2, above the 1.15 switch tested later, the eye part answers on the body.
		assertTrue(tap(body, self.findViewById(R.id.self_man_eye)));
		assertEquals("13", part(self));
		scroll.minusClickListener.onMinusClick(0.9f);
		frame(self);
		assertEquals(1.08f, body.getScale(), 0.001f);
		// At 1.08 the head is back at or below 1.15, so the head area answers again with part
		// "19".
		assertTrue(tap(body, self.findViewById(R.id.self_man_head)));
		assertEquals("19", part(self));

		// Turning swaps in the back model and changes the turn label's text.
		click(self, R.id.self_turn_layout);
		assertTrue(self.getSupportFragmentManager().findFragmentById(R.id.self_model_container) instanceof ManbackFragment);
		assertEquals(text(R.string.self_search_xuanzhuan_font), ((TextView) self.findViewById(R.id.self_xuanzhuan_back)).getText().toString());
		click(self, R.id.self_wholebody_layout);
		assertEquals("50", part(self));
		click(self, R.id.self_skin_layout);
		assertEquals("54", part(self));
		click(self, R.id.self_help_layout);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The help dialog closes itself once five seconds pass on the looper's clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void eachBodyModelStillOpensPartsWhenItsViewComesBack() {
		SelfSymptomActivity self = open(SelfSymptomActivity.class);
		FragmentManager manager = self.getSupportFragmentManager();
		// For each of the four models, the detach and attach pair destroys its view and builds a
		// new one, so a scalp click still opening part "12" shows that the click handling is bound
		// to the rebuilt view.
		Fragment[] models = { new ManfrontFragment(), new ManbackFragment(), new WomanfrontFragment(), new WomanbackFragment() };
		int[] scalps = { R.id.self_man_scalp, R.id.self_man_back_scalp, R.id.self_women_scalp, R.id.self_women_back_scalp };
		for (int i = 0; i < models.length; i++) {
			manager.beginTransaction().replace(R.id.self_model_container, models[i]).commit();
			// Executing after each commit applies the transaction at once, so detach never runs
			// against a replace that is still pending.
			manager.executePendingTransactions();
			manager.beginTransaction().detach(models[i]).commit();
			manager.executePendingTransactions();
			manager.beginTransaction().attach(models[i]).commit();
			manager.executePendingTransactions();
			frame(self);
			click(self, scalps[i]);
			assertEquals("12", part(self));
		}
	}

	@Test
	public void bodyImagesAnswerOnlyOnTheirOwnPixelsAndOnTheirSideOfScale115() {
		SelfSymptomActivity self = open(SelfSymptomActivity.class);
		frame(self);
		TouchBodyAreaImageView head = self.findViewById(R.id.self_man_head);
		TouchBodyPartImageView face = self.findViewById(R.id.self_man_face);
		// A corner point is refused even at the default scale, as it is not on the head's own
		// pixels.
		assertFalse(tap(head, 1, 1));
		// Both images are set to the same scale: at 1.15 only the area image answers, and at 1.16
		// only the part image, so 1.15 itself still counts as the area side.
		head.updateView(1.15f);
		face.updateView(1.15f);
		frame(self);
		assertTrue(tap(head, head.getWidth() / 2f, head.getHeight() / 2f));
		assertFalse(tap(face, face.getWidth() / 2f, face.getHeight() / 2f));
		head.updateView(1.16f);
		face.updateView(1.16f);
		frame(self);
		assertFalse(tap(head, head.getWidth() / 2f, head.getHeight() / 2f));
		assertTrue(tap(face, face.getWidth() / 2f, face.getHeight() / 2f));
	}

	@Test
	public void zoomStaysBetweenOnceAndTwiceTheBodysSize() {
		SelfSymptomActivity self = open(SelfSymptomActivity.class);
		frame(self);
		TouchRelativeLayout body = self.findViewById(R.id.self_man_front_layout);
		// The factors multiply and the result is held between 1 and 2: 1.8 × 1.8 = 3.24 becomes 2,
		// and 2 × 0.1 = 0.2 becomes 1, with the layout width following the scale.
		body.updateView(1.8f);
		body.updateView(1.8f);
		assertEquals(2f, body.getScale(), 0f);
		assertEquals(body.orignalWidth * 2, body.getLayoutParams().width);
		body.updateView(0.1f);
		assertEquals(1f, body.getScale(), 0f);
		assertEquals(body.orignalWidth, body.getLayoutParams().width);
		frame(self);
		TouchBodyAreaImageView head = self.findViewById(R.id.self_man_head);
		TouchBodyPartImageView face = self.findViewById(R.id.self_man_face);
		assertTrue(tap(head, head.getWidth() / 2f, head.getHeight() / 2f));
		assertFalse(tap(face, face.getWidth() / 2f, face.getHeight() / 2f));
		// 1 × 1.1 × 2 = 2.2 is held at 2, above 1.15, so the face answers and the head does not.
		body.updateView(1.1f);
		body.updateView(2f);
		frame(self);
		assertFalse(tap(head, head.getWidth() / 2f, head.getHeight() / 2f));
		assertTrue(tap(face, face.getWidth() / 2f, face.getHeight() / 2f));
	}

	/**
	 * Opens the part list panel from the search row and returns its adapter; the list must be
	 * visible before it is read.
	 */
	private static BodyPartListAdapter partList(SelfSymptomActivity self) {
		click(self, R.id.self_search_list_text);
		assertEquals(View.VISIBLE, self.findViewById(R.id.self_search_list_layout).getVisibility());
		ExpandableListView list = self.findViewById(R.id.self_search_exListview);
		return (BodyPartListAdapter) list.getExpandableListAdapter();
	}

	private static String child(BodyPartListAdapter parts, int group, int child) {
		return ((BodyPart) parts.getChild(group, child)).getPartNameCh();
	}

	@Test
	public void thePartListShowsTheEditedAreasAndOpensAPart() {
		SelfSymptomActivity self = open(SelfSymptomActivity.class);
		BodyPartListAdapter parts = partList(self);
		// Ten area groups, all expanded, each holding its parts; the "其他" group holds one part,
		// which opens part "50".
		assertEquals(10, parts.getGroupCount());
		assertEquals("头部", parts.getGroup(0));
		assertEquals("整个头部（如：头痛/头晕）", child(parts, 0, 0));
		assertEquals(Arrays.asList("上腹部", "下腹部"), Arrays.asList(child(parts, 3, 0), child(parts, 3, 1)));
		assertEquals(2, parts.getChildrenCount(3));
		assertEquals("颈部", parts.getGroup(8));
		assertEquals("其他", parts.getGroup(9));
		assertEquals(1, parts.getChildrenCount(9));
		ExpandableListView list = self.findViewById(R.id.self_search_exListview);
		for (int group = 0; group < 10; group++) {
			assertTrue(list.isGroupExpanded(group));
		}
		// performItemClick takes a position in the flat list, so the packed group-and-child
		// position is converted first.
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(9, 0));
		list.performItemClick(null, position, 0);
		assertEquals("50", part(self));
	}

	@Test
	public void thePartListComesFromTheServerWhileTheLocalTableIsEmpty() {
		// With the local part table emptied and the sex set to "2", the ten groups must come from
		// the stub server.
		new MytabOperate(MyDatabaseHelper.getInstance().getWritableDatabase(), "tab_bodypart").clear();
		YZMApplication.GENDER = "2";
		BodyPartListAdapter parts = partList(open(SelfSymptomActivity.class));
		assertEquals(10, parts.getGroupCount());
		assertEquals("胸部", child(parts, 2, 0));
		assertEquals("其他", parts.getGroup(9));
	}

	/**
	 * Opens a part's symptom list as the part list would, with only the id and the name set on the
	 * part.
	 */
	private static OptionalSymptomActivity symptomsOf(String partId) {
		BodyPart part = new BodyPart();
		part.setPartId(partId);
		part.setPartNameCh(BodyPartEnum.getBodyPartNameCh(partId));
		return open(OptionalSymptomActivity.class, new Intent().putExtra("selectedBodypart", part));
	}

	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((Symptom) list.getAdapter().getItem(i)).getSymptomNameCh());
		}
		return names;
	}

	/**
	 * Adds a chosen symptom in the same shape the chosen list holds: a map whose "group" is the
	 * part's name and whose "childList" is the symptoms chosen for it.
	 */
	private static void choose(String partName, String symptomName) {
		Symptom chosen = new Symptom();
		chosen.setSymptomId("0");
		chosen.setSymptomNameCh(symptomName);
		Map<String, Object> group = new HashMap<String, Object>();
		group.put("group", partName);
		group.put("childList", new ArrayList<Symptom>(Arrays.asList(chosen)));
		YZMApplication.selectedSymptomList.add(group);
	}

	@Test
	public void aPartListsItsSymptomsGreysTheChosenFiltersAndOpensOne() {
		choose("整个头部（如：头痛/头晕）", "头晕");
		OptionalSymptomActivity optional = symptomsOf("19");
		ListView list = optional.findViewById(R.id.option_symptom_listview);
		assertEquals(Arrays.asList("头痛", "头晕", "偏头痛"), rows(list));
		assertEquals(View.VISIBLE, optional.findViewById(R.id.option_set_layout).getVisibility());
		View chosenRow = list.getAdapter().getView(1, null, list);
		// The already chosen "头晕" row has no click listener, so it cannot be chosen twice.
		assertFalse(chosenRow.hasOnClickListeners());
		((EditText) optional.findViewById(R.id.option_body_edt)).setText("偏");
		click(optional, R.id.option_body_text);
		assertEquals(Arrays.asList("偏头痛"), rows(list));
		((EditText) optional.findViewById(R.id.option_body_edt)).setText("");
		click(optional, R.id.option_body_text);
		assertEquals(3, rows(list).size());
		click(list.getAdapter().getView(0, null, list));
		SelectedSymptomActivity selected = follow(optional, SelectedSymptomActivity.class);
		assertEquals("头痛", ((Symptom) selected.getIntent().getSerializableExtra("selectedSymptom")).getSymptomNameCh());
		assertEquals("19", ((BodyPart) selected.getIntent().getSerializableExtra("selectedBodypart")).getPartId());
	}

	@Test
	public void somePartsAlsoListThePartsTheyStandFor() {
		// Parts "21" and "50" list these symptoms; after the local symptom table is emptied, part
		// "21" still lists the same three, which must then come from the server.
		assertEquals(Arrays.asList("咳嗽", "胸闷", "胸痛"), rows((ListView) symptomsOf("21").findViewById(R.id.option_symptom_listview)));
		assertEquals(Arrays.asList("发热", "乏力", "失眠"), rows((ListView) symptomsOf("50").findViewById(R.id.option_symptom_listview)));
		new MytabOperate(MyDatabaseHelper.getInstance().getWritableDatabase(), "tab_symptom").clear();
		assertEquals(Arrays.asList("咳嗽", "胸闷", "胸痛"), rows((ListView) symptomsOf("21").findViewById(R.id.option_symptom_listview)));
	}

	/**
	 * Reads each group as "part:symptom symptom", asserting on the way that every group is
	 * expanded.
	 */
	private static List<String> groups(BodyPartAndOptionActivity area) {
		ExpandableListView list = area.findViewById(R.id.bodypartandoption_exListview);
		List<String> shown = new ArrayList<String>();
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			assertTrue(list.isGroupExpanded(g));
			StringBuilder names = new StringBuilder(list.getExpandableListAdapter().getGroup(g) + ":");
			for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
				names.append(((Symptom) list.getExpandableListAdapter().getChild(g, c)).getSymptomNameCh()).append(' ');
			}
			shown.add(names.toString().trim());
		}
		return shown;
	}

	@Test
	public void anAreaListsItsPartsWithTheirSymptomsFiltersAndOpensOne() {
		BodyPartAndOptionActivity area = open(BodyPartAndOptionActivity.class, new Intent().putExtra("areaCode", "4"));
		assertEquals(Arrays.asList("上腹部:上腹痛 恶心", "下腹部:下腹痛 腹泻"), groups(area));
		((EditText) area.findViewById(R.id.bodypartandoption_edt)).setText("痛");
		click(area, R.id.bodypartandoption_text);
		assertEquals(Arrays.asList("上腹部:上腹痛", "下腹部:下腹痛"), groups(area));
		ExpandableListView list = area.findViewById(R.id.bodypartandoption_exListview);
		// Clicking the child view is enough to choose it, and the chosen part's name travels in
		// the intent.
		click(list.getExpandableListAdapter().getChildView(1, 0, true, null, list));
		SelectedSymptomActivity selected = follow(area, SelectedSymptomActivity.class);
		assertEquals("下腹部", ((BodyPart) selected.getIntent().getSerializableExtra("selectedBodypart")).getPartNameCh());
	}

	@Test
	public void anAreaWithAPartEmptyForTheSexComesFromTheServer() {
		YZMApplication.GENDER = "2";
		BodyPartAndOptionActivity area = open(BodyPartAndOptionActivity.class, new Intent().putExtra("areaCode", "3"));
		// With the sex set to "2", area "3" has a part with no local symptoms for that sex, so its
		// groups are filled from the server.
		assertEquals(Arrays.asList("胸部:乳房胀痛", "胸骨:胸骨后烧灼感", "侧位胸片:肋骨疼痛"), groups(area));
	}

	@Test
	public void aKeywordSearchListsTheMatchesOrSaysThereAreNone() {
		SelfSymptomActivity self = open(SelfSymptomActivity.class);
		click(self, R.id.self_search_text);
		// An empty keyword only shows a toast.
		assertEquals(text(R.string.search_input_null), toast());
		EditText word = self.findViewById(R.id.self_search_edt);
		word.setText("疼痛");
		click(self, R.id.self_search_text);
		OptionalSymptomActivity found = follow(self, OptionalSymptomActivity.class);
		assertEquals(text(R.string.search_result), ((TextView) found.findViewById(R.id.option_part_text)).getText().toString());
		List<String> names = rows((ListView) found.findViewById(R.id.option_symptom_listview));
		assertTrue(names.contains("膝盖疼痛"));
		assertFalse(names.contains("头痛"));
		word.setText("骨折");
		click(self, R.id.self_search_text);
		// A keyword with no matches starts no screen, and the toast names the keyword.
		assertNull(shadowOf(self).getNextStartedActivity());
		assertTrue(toast().contains("骨折"));
	}
}
