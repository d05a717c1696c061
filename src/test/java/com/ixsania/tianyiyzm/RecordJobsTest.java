/*
 * Checks the case records: rows kept on the phone in the medical-record table, and, once signed
 * in, records held by the stub server. Each test empties the table, inserts rows through keep,
 * opens the record list from the login screen's local-case link and follows the screen a tapped
 * row starts. A row's type decides which screen that is: "0" opens the saved-symptom screen and
 * "2" opens the saved-disease screen. Saved symptom ids such as "6,8" are shown as names joined by
 * ", ".
 */
package com.ixsania.tianyiyzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.core.AndroidEventManager;
import com.ixsania.tianyiyzm.activity.LoginAndRegisterActivity;
import com.ixsania.tianyiyzm.activity.MedicaseActivity;
import com.ixsania.tianyiyzm.activity.SavedDiseaseOrSymptomActivity;
import com.ixsania.tianyiyzm.activity.SavedSymptomActivity;
import com.ixsania.tianyiyzm.activity.SelfSymptomActivity;
import com.ixsania.tianyiyzm.db.MyDatabaseHelper;
import com.ixsania.tianyiyzm.db.MytabOperate;
import com.ixsania.tianyiyzm.model.Medicalcase;
import com.ixsania.tianyiyzm.model.Result;
import com.ixsania.tianyiyzm.model.Symptom;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;

public class RecordJobsTest extends AppTest {

	private static MytabOperate records() {
		return new MytabOperate(MyDatabaseHelper.getInstance().getWritableDatabase(), "tab_medicalrecord");
	}

	/**
	 * Inserts one record row with a fixed creation date; symptoms are comma-separated symptom ids,
	 * and the disease fields are null for a symptom-only row.
	 */
	private static void keep(String type, String symptoms, String diseaseId, String disease) throws Exception {
		ContentValues row = new ContentValues();
		row.put("type", type);
		row.put("create_time", "2026-12-01");
		row.put("saved_symptom", symptoms);
		row.put("diseaseid", diseaseId);
		row.put("saved_disease", disease);
		records().insert(row);
	}

	/** The case records, reached from the login screen's local-case link. */
	private static MedicaseActivity recordScreen() {
		LoginAndRegisterActivity login = open(LoginAndRegisterActivity.class);
		click(login, R.id.login_localcase_text);
		return follow(login, MedicaseActivity.class);
	}

	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Counts the rows now in the table by querying every column.
	 */
	private static int kept() throws Exception {
		return records().query(new String[] { "id", "saved_symptom", "saved_disease", "type", "diseaseid", "create_time" }).size();
	}

	private static void tapRow(ListView list, int position) {
		// performItemClick is passed a null view and id 0, so the list's handler must rely only on
		// the position.
		list.performItemClick(null, position, 0);
		settle();
	}

	@Test
	public void phoneRecordsAreListedWithTheirNamesAndOpenByKind() throws Exception {
		records().clear();
		keep("0", "6,8", null, null);
		keep("2", "6", "1", "感冒");
		MedicaseActivity medicase = recordScreen();
		ListView list = medicase.findViewById(R.id.medicalcase_listview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("2026-12-01", rowText(list, 0, R.id.adapter_medicase_time_text));
		assertEquals("流鼻涕, 咽喉痛", rowText(list, 0, R.id.adapter_medicase_symptominformation_text));
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.adapter_medicase_disease_layout).getVisibility());
		assertEquals("感冒", rowText(list, 1, R.id.adapter_medicase_diseaseinformation_text));

		tapRow(list, 0);
		SavedSymptomActivity symptoms = follow(medicase, SavedSymptomActivity.class);
		ExpandableListAdapter groups = ((ExpandableListView) symptoms.findViewById(R.id.savedsymptom_exListview)).getExpandableListAdapter();
		assertEquals("鼻子", groups.getGroup(0));
		assertEquals("颈部（正面）", groups.getGroup(1));
		assertEquals("咽喉痛", ((Symptom) groups.getChild(1, 0)).getSymptomNameCh());

		// A port is taken and the socket closed again, so the proxy points at a port with nothing
		// listening and the disease row's server call fails, starting no screen. This relies on
		// the stub having set https.proxyPort, as setProperty rejects a null value.
		String proxyPort = System.getProperty("https.proxyPort");
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		tapRow(list, 1);
		// Restoring the port lets the second tap reach the stub and open the disease screen.
		System.setProperty("https.proxyPort", proxyPort);
		assertNull(shadowOf(medicase).getNextStartedActivity());
		tapRow(list, 1);
		SavedDiseaseOrSymptomActivity disease = follow(medicase, SavedDiseaseOrSymptomActivity.class);
		assertEquals("感冒", ((TextView) disease.findViewById(R.id.save_title_text)).getText().toString());
		assertEquals("呼吸内科", ((TextView) disease.findViewById(R.id.save_tag_text)).getText().toString());
		ExpandableListView saved = disease.findViewById(R.id.saveddiseaseorsymptom_exListview);
		assertEquals("鼻子", saved.getExpandableListAdapter().getGroup(0));
		assertTrue(saved.isGroupExpanded(0));
	}

	@Test
	public void aRecordNamingAnUnknownSymptomShowsASystemError() throws Exception {
		records().clear();
		// Symptom id "999" has no name, and the record list answers with the system-error toast.
		keep("0", "999", null, null);
		recordScreen();
		assertEquals(text(R.string.system_eorr), toast());
	}

	@Test
	public void theCreationTimeIsCutToTheDay() throws Exception {
		// A leading space and the time of day are cut off, leaving only the date.
		assertEquals("2026-12-16", new Medicalcase(new JSONObject("{create_time:' 2026-12-16 10:20:30'}")).getCreateTime());
	}

	@Test
	public void aPhoneRecordIsDeletedOnlyWhenConfirmed() throws Exception {
		records().clear();
		keep("0", "6", null, null);
		MedicaseActivity medicase = recordScreen();
		ListView list = medicase.findViewById(R.id.medicalcase_listview);
		tapRow(list, 0);
		SavedSymptomActivity saved = follow(medicase, SavedSymptomActivity.class);
		click(saved, R.id.saveesymptom_delete_layout);
		// Each button is found through the dialog that shows it; cancel keeps the row and leaves
		// the screen open.
		click(showing(R.id.medicase_cacel).findViewById(R.id.medicase_cacel));
		assertEquals(1, kept());
		assertFalse(saved.isFinishing());
		click(saved, R.id.saveesymptom_delete_layout);
		click(showing(R.id.medicase_delete).findViewById(R.id.medicase_delete));
		assertTrue(saved.isFinishing());
		assertEquals(0, kept());
		// A confirmed delete removes the row, finishes the screen and sets the flag, and a fresh
		// record list is then empty.
		assertTrue(YZMApplication.deleteMedicase);
		assertEquals(0, ((ListView) recordScreen().findViewById(R.id.medicalcase_listview)).getAdapter().getCount());
	}

	@Test
	public void signedInTheServersRecordsAreListedOpenedAndDeleted() {
		signIn("records@example.com");
		// Stores one record on the stub server for the signed-in token before the list is opened,
		// so the list shows the server's record.
		AndroidEventManager.getInstance().pushEvent(YZMEventCode.HTTP_Insert, YZMApplication.TOKEN, "1", "感冒", "6,8", "30", "1", "device");
		MedicaseActivity medicase = open(MedicaseActivity.class);
		ListView list = medicase.findViewById(R.id.medicalcase_listview);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("流鼻涕, 咽喉痛", rowText(list, 0, R.id.adapter_medicase_symptominformation_text));
		tapRow(list, 0);
		SavedDiseaseOrSymptomActivity disease = follow(medicase, SavedDiseaseOrSymptomActivity.class);
		click(disease, R.id.save_delete_layout);
		click(showing(R.id.medicase_delete).findViewById(R.id.medicase_delete));
		assertTrue(disease.isFinishing());
		assertTrue(YZMApplication.deleteMedicase);
		SelfSymptomActivity self = open(SelfSymptomActivity.class);
		click(self, R.id.loginset_case_layout);
		// After the delete, the history list on the symptom screen is empty.
		assertEquals(0, ((ListView) self.findViewById(R.id.history_medicalcase_listview)).getAdapter().getCount());
	}

	@Test
	public void theServersRefusalIsShown() throws Exception {
		// Marked signed in with no token, the server's refusal message is shown as a toast; a
		// Result whose message is an empty array gives an empty string.
		YZMApplication.LOGIN_STATUS = "1";
		open(MedicaseActivity.class);
		assertEquals("请先登录", toast());
		assertEquals("", new Result(new JSONObject("{result:'0',message:[]}")).getMessage());
	}

	@Test
	public void phoneRecordsOutliveADatabaseUpgrade() throws Exception {
		records().clear();
		keep("0", "6", null, null);
		// Lowering the stored version and closing the helper makes the next open in kept run the
		// upgrade, after which the row must still be there.
		MyDatabaseHelper.getInstance().getWritableDatabase().setVersion(MyDatabaseHelper.DATABASEVERSION - 1);
		MyDatabaseHelper.getInstance().close();
		assertEquals(1, kept());
	}
}
