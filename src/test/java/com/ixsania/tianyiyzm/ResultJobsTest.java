/*
 * Drives the screens that come after symptom choice, using Robolectric. The review screen asks for
 * possible causes, the cause list sorts diseases by weight and colours each row's bar, and one row
 * opens a disease page. That page saves records, sends statistics and offers a survey. Most tests
 * reach a disease page through possibleCauses and then firstDisease, which chain pick, click and
 * follow from the AppTest base. The choices they make therefore stay in shared YZMApplication
 * state such as selectedSymptomList. Statistics are checked through last with a record kind, and
 * phone saves are counted in the tab_medicalrecord table.
 */
package com.ixsania.tianyiyzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixsania.tianyiyzm.activity.AskActivity;
import com.ixsania.tianyiyzm.activity.DiseaseInformationActivity;
import com.ixsania.tianyiyzm.activity.MaybeDiseaseActivity;
import com.ixsania.tianyiyzm.activity.MedicaseActivity;
import com.ixsania.tianyiyzm.activity.SelectedSymptomActivity;
import com.ixsania.tianyiyzm.activity.WaitingActivity;
import com.ixsania.tianyiyzm.adapter.MaybeDiseaseAdapter;
import com.ixsania.tianyiyzm.db.MyDatabaseHelper;
import com.ixsania.tianyiyzm.db.MytabOperate;
import com.ixsania.tianyiyzm.model.Disease;
import com.ixsania.tianyiyzm.model.DiseaseDetail;
import com.ixsania.tianyiyzm.model.Symptom;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ResultJobsTest extends AppTest {

	/** Chooses a cold's three symptoms and asks for the possible causes. */
	private static MaybeDiseaseActivity possibleCauses() {
		// The screens returned by the first two picks are ignored. Only the third one is kept,
		// because the cause button is clicked on it.
		pick("14", "流鼻涕");
		pick("14", "鼻塞");
		SelectedSymptomActivity selected = pick("20", "咽喉痛");
		click(selected, R.id.selected_pathogeny_text);
		return follow(selected, MaybeDiseaseActivity.class);
	}

	/**
	 * Clicks the top row using a view built by the adapter, not taken from the list, so the click
	 * does not depend on layout having run. settle runs queued work before the started
	 * DiseaseInformationActivity is followed.
	 */
	private static DiseaseInformationActivity firstDisease(MaybeDiseaseActivity maybe) {
		ListView list = maybe.findViewById(R.id.maybedisease_listview);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		settle();
		return follow(maybe, DiseaseInformationActivity.class);
	}

	/**
	 * Walks from the row's ProgressBar to its LayerDrawable, then to the progress layer (a
	 * ClipDrawable), then to the GradientDrawable inside it, and reads its fill colour. Each cast
	 * throws ClassCastException if the adapter sets a drawable of a different shape.
	 */
	private static int barColor(View row) {
		LayerDrawable bar = (LayerDrawable) ((ProgressBar) row.findViewById(R.id.maybe_bar)).getProgressDrawable();
		ClipDrawable progress = (ClipDrawable) bar.findDrawableByLayerId(android.R.id.progress);
		return ((GradientDrawable) progress.getDrawable()).getColor().getDefaultColor();
	}

	/**
	 * ARGB colours the adapter is expected to paint, in order of rising weight.
	 */
	private static final int BLUE = 0xFF1E88E5, YELLOW = 0xFFFDD835, RED = 0xFFE53935;

	@Test
	public void possibleDiseasesAreRankedWithColouredBarsAndOneOpens() throws Exception {
		// With nothing chosen, the cause button only shows the add-symptom toast and opens no
		// list.
		SelectedSymptomActivity empty = open(SelectedSymptomActivity.class);
		click(empty, R.id.selected_pathogeny_text);
		assertEquals(text(R.string.selected_addsymptom), toast());
		MaybeDiseaseActivity maybe = possibleCauses();
		ListView list = maybe.findViewById(R.id.maybedisease_listview);
		assertEquals("感冒", ((Disease) list.getAdapter().getItem(0)).getDiseaseName());
		// A weight of 0.75 becomes progress 75 on the bar (weight × 100). It falls in the yellow
		// band, above 0.6 and below 0.8.
		assertEquals("0.75", ((Disease) list.getAdapter().getItem(0)).getWeight());
		assertEquals(75, ((ProgressBar) list.getAdapter().getView(0, null, list).findViewById(R.id.maybe_bar)).getProgress());
		assertEquals(YELLOW, barColor(list.getAdapter().getView(0, null, list)));
		DiseaseInformationActivity information = firstDisease(maybe);
		// Opening the top disease sends a disease statistic whose disease_id is 1.
		assertEquals("1", last("disease").get("disease_id"));
		// These diseases carry only a weight and are passed in through the diseaseList extra. The
		// list must show them high to low, so the two 0.8 entries come first and 0.3 comes last.
		ArrayList<Disease> given = new ArrayList<Disease>();
		for (String weight : new String[] { "0.3", "0.8", "0.5", "0.8" }) {
			given.add(new Disease(new JSONObject().put("weight", weight)));
		}
		ListView ranked = open(MaybeDiseaseActivity.class, new Intent().putExtra("diseaseList", given)).findViewById(R.id.maybedisease_listview);
		for (int i = 0; i < 4; i++) {
			assertEquals(new String[] { "0.8", "0.8", "0.5", "0.3" }[i], ((Disease) ranked.getAdapter().getItem(i)).getWeight());
		}
		assertEquals("1", last("disease").get("sort"));
		// The disease page opened earlier still shows its title after another cause list has been
		// opened.
		assertEquals("感冒", ((TextView) information.findViewById(R.id.information_title_text)).getText().toString());
	}

	@Test
	public void barsAreBlueUpTo06YellowBelow08AndRedFrom08() throws Exception {
		// Each addAll call appends one disease, so positions 0 to 3 hold the weights 0.6, 0.61,
		// 0.79 and 0.8 in that order.
		MaybeDiseaseAdapter adapter = new MaybeDiseaseAdapter();
		for (String weight : new String[] { "0.6", "0.61", "0.79", "0.8" }) {
			adapter.addAll(Arrays.asList(new Disease(new JSONObject().put("weight", weight))));
		}
		// A bare ListView on the application context is enough as the parent for getView.
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		int[] colors = new int[4];
		for (int i = 0; i < 4; i++) {
			colors[i] = barColor(adapter.getView(i, null, list));
		}
		// Comparing the Arrays.toString output shows all four colours when the test fails. 0.6
		// must still be blue and 0.8 already red, so the yellow band is above 0.6 and below 0.8.
		assertEquals(Arrays.toString(new int[] { BLUE, YELLOW, YELLOW, RED }), Arrays.toString(colors));
	}

	@Test
	public void aDiseasePageShowsItsSectionsAndItsChosenSymptomsFirst() {
		// With the three cold symptoms chosen, the disease page lists three symptom rows.
		DiseaseInformationActivity information = firstDisease(possibleCauses());
		ListView symptoms = information.findViewById(R.id.information_symptom_listview);
		assertEquals(3, symptoms.getAdapter().getCount());
		View firstRow = symptoms.getAdapter().getView(0, null, symptoms);
		assertEquals("流鼻涕", ((TextView) firstRow.findViewById(R.id.symptom_listview_text)).getText().toString());
		assertEquals(View.VISIBLE, firstRow.findViewById(R.id.symptom_listview_icon).getVisibility());
		View lastRow = symptoms.getAdapter().getView(2, null, symptoms);
		assertEquals(View.GONE, lastRow.findViewById(R.id.symptom_listview_icon).getVisibility());
		assertEquals("呼吸内科", ((TextView) information.findViewById(R.id.information_tag_text)).getText().toString());
		TextView overview = information.findViewById(R.id.information_overview_text);
		assertEquals("病毒引起的上呼吸道感染。", overview.getText().toString());
		// Clicking the overview header hides the text and shows the right-hand arrow. A second
		// click shows the text again.
		click(information, R.id.information_overview_layout);
		assertEquals(View.GONE, overview.getVisibility());
		assertEquals(View.VISIBLE, information.findViewById(R.id.information_overview_right).getVisibility());
		click(information, R.id.information_overview_layout);
		assertEquals(View.VISIBLE, overview.getVisibility());
		// The hospital button sends a buttonhits statistic with click_type 2 and opens
		// WaitingActivity, whose back layout finishes it.
		click(information, R.id.information_hospital);
		assertEquals("2", last("buttonhits").get("click_type"));
		WaitingActivity waiting = follow(information, WaitingActivity.class);
		click(waiting, R.id.wating_back_layout);
		assertTrue(waiting.isFinishing());
	}

	@Test
	public void chosenSymptomsComeFirstOnADiseasePage() throws Exception {
		pick("20", "咽喉痛");
		// Only 咽喉痛 was picked, so DiseaseDetail moves it ahead of 流鼻涕 even though the JSON lists
		// 流鼻涕 first.
		DiseaseDetail detail = new DiseaseDetail(new JSONObject("{disease:[{dept_tag:[{}],disease_name_ch:'感冒'}],symptom:"
				+ "[{symptom_id:'6',symptom_name_ch:'流鼻涕'},{symptom_id:'8',symptom_name_ch:'咽喉痛'}]}"));
		assertEquals("咽喉痛", detail.getSymptomList().get(0).getSymptomNameCh());
		assertEquals("流鼻涕", detail.getSymptomList().get(1).getSymptomNameCh());
		// An empty dept_tag array and a missing dept_tag both leave the department name null, and
		// neither throws.
		assertNull(new DiseaseDetail(new JSONObject("{disease:[{dept_tag:[]}],symptom:[]}")).getDeptName());
		assertNull(new DiseaseDetail(new JSONObject("{disease:[{}],symptom:[]}")).getDeptName());
		MaybeDiseaseActivity maybe = open(MaybeDiseaseActivity.class);
		// launch gets a cause list opened without extras and still starts the disease page with
		// the given detail.
		DiseaseInformationActivity.launch(maybe, detail);
		DiseaseInformationActivity page = follow(maybe, DiseaseInformationActivity.class);
		assertEquals("感冒", ((TextView) page.findViewById(R.id.information_title_text)).getText().toString());
	}

	/**
	 * Counts rows in the phone's tab_medicalrecord table, read through the shared MyDatabaseHelper
	 * instance.
	 */
	private static int localRecords() {
		return new MytabOperate(MyDatabaseHelper.getInstance().getReadableDatabase(), "tab_medicalrecord").queryCount();
	}

	/**
	 * choice is the id of a view inside the save popup's content, such as
	 * dialog_save_symptom_disease_layout.
	 */
	private static void save(DiseaseInformationActivity information, int choice) {
		click(information, R.id.information_save_layout);
		click(popup().getContentView().findViewById(choice));
	}

	@Test
	public void aResultIsSavedOnThePhoneOnceAndTheRecordsOpen() throws Exception {
		// Empties the table first, so the counts below start from zero whatever earlier tests left
		// behind.
		new MytabOperate(MyDatabaseHelper.getInstance().getWritableDatabase(), "tab_medicalrecord").clear();
		DiseaseInformationActivity information = firstDisease(possibleCauses());
		save(information, R.id.dialog_save_symptom_disease_layout);
		List<?> rows = new MytabOperate(MyDatabaseHelper.getInstance().getReadableDatabase(), "tab_medicalrecord")
				.query(new String[] { "id", "saved_symptom", "saved_disease", "diseaseid", "type", "create_time" });
		assertEquals(1, rows.size());
		Dialog saved = showing(R.id.save_state_medicase_text);
		click(saved.findViewById(R.id.save_state_close_text));
		assertFalse(saved.isShowing());
		// Saving the same choice a second time is refused with the insert_multi toast, and the
		// table still holds one row.
		save(information, R.id.dialog_save_symptom_disease_layout);
		assertEquals(text(R.string.insert_multi), toast());
		assertEquals(1, localRecords());
		// The disease-only choice counts as a different record and adds a second row.
		save(information, R.id.dialog_save_disease_layout);
		assertEquals(2, localRecords());
		// The text in the saved dialog leads to the records screen, which lists both rows.
		click(showing(R.id.save_state_medicase_text).findViewById(R.id.save_state_medicase_text));
		MedicaseActivity records = follow(information, MedicaseActivity.class);
		assertEquals(2, ((ListView) records.findViewById(R.id.medicalcase_listview)).getAdapter().getCount());

		click(information, R.id.information_save_layout);
		// The database is closed after the popup opens but before a choice is clicked. The save
		// then fails with the system_eorr toast and no saved dialog appears.
		MyDatabaseHelper.getInstance().close();
		click(popup().getContentView().findViewById(R.id.dialog_save_symptom_layout));
		assertEquals(text(R.string.system_eorr), toast());
		assertNull(showing(R.id.save_state_medicase_text));
	}

	@Test
	public void signedInTheResultIsKeptByTheServer() {
		// When signed in, the save goes to the server. The saved dialog shows but the local count
		// does not change, and saving the same choice again gets the server's already-saved toast.
		signIn("saver@example.com");
		DiseaseInformationActivity information = firstDisease(possibleCauses());
		int before = localRecords();
		save(information, R.id.dialog_save_symptom_layout);
		assertTrue(showing(R.id.save_state_medicase_text).isShowing());
		assertEquals(before, localRecords());
		save(information, R.id.dialog_save_symptom_layout);
		assertEquals("该记录已保存", toast());
	}

	@Test
	public void symptomIdsLongerThan255CharactersAreNotSaved() {
		DiseaseInformationActivity information = firstDisease(possibleCauses());
		// Adds 85 symptoms with id 100 to the first chosen group. Their digits alone take 85 × 3 =
		// 255 characters, so together with the existing ids the joined ids exceed 255 and no save
		// popup opens.
		for (int i = 0; i < 85; i++) {
			Symptom many = new Symptom();
			many.setSymptomId("100");
			((List<Symptom>) YZMApplication.selectedSymptomList.get(0).get("childList")).add(many);
		}
		click(information, R.id.information_save_layout);
		assertNull(popup());
	}

	@Test
	public void theSurveyIsOfferedOnTheThirdDiseasePageOrAfter15QuietSeconds() {
		MaybeDiseaseActivity maybe = possibleCauses();
		// AskChanged is already true here, set while the application started.
		assertTrue(YZMApplication.AskChanged);
		firstDisease(maybe);
		// On the first disease page the survey appears only after the main looper has idled 15
		// seconds.
		assertNull(showing(R.id.ask_submit));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		Dialog ask = showing(R.id.ask_submit);
		click(ask.findViewById(R.id.ask_cacel));
		assertFalse(ask.isShowing());
		// The second and third visits; the third visit offers the survey at once.
		firstDisease(maybe);
		DiseaseInformationActivity third = firstDisease(maybe);
		// Submitting sets Asked and opens AskActivity, whose WebView then loads the survey page.
		click(showing(R.id.ask_submit).findViewById(R.id.ask_submit));
		assertTrue(YZMApplication.Asked);
		AskActivity survey = follow(third, AskActivity.class);
		WebView page = survey.findViewById(R.id.ask_webview);
		assertEquals("https://www.survey-site.example/survey/front/survey", shadowOf(page).getLastLoadedUrl());
	}
}
