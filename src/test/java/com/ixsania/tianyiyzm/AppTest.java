package com.ixsania.tianyiyzm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.utils.Encrypter;
import com.ixsania.tianyiyzm.activity.LoginAndRegisterActivity;
import com.ixsania.tianyiyzm.activity.OptionalSymptomActivity;
import com.ixsania.tianyiyzm.activity.SelectedSymptomActivity;
import com.ixsania.tianyiyzm.model.BodyPart;
import com.ixsania.tianyiyzm.model.Symptom;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SymptomServer;

/**
 * Runs the app as Robolectric starts it, with the stub server answering through the proxy
 * setting. Each test starts from a signed-out user with nothing chosen and the catalogue synced.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static SymptomServer stub;

	@BeforeClass
	public static void startStub() throws Exception {
		stub = SymptomServer.shared();
	}

	@Before
	public void signedOutAndSynced() {
		// Frames wait for the clock, as on a phone, so that a view that asks for a new layout
		// every frame cannot hold the looper.
		ShadowChoreographer.setPaused(true);
		YZMApplication.LOGIN_STATUS = "0";
		YZMApplication.TOKEN = null;
		YZMApplication.USER_ID = null;
		YZMApplication.ACCOUNT = null;
		YZMApplication.USERNAME = null;
		YZMApplication.BIRTHDAY = null;
		YZMApplication.GENDER = "1";
		YZMApplication.AGE = "30";
		YZMApplication.selectedSymptomList.clear();
		YZMApplication.doctorQuestion = null;
		YZMApplication.doctor = true;
		YZMApplication.CanBack = false;
		YZMApplication.deleteMedicase = false;
		YZMApplication.Asked = false;
		YZMApplication.AskTimes = 0;
		settle();
	}

	/**
	 * Waits until every pushed event, and those their results push in turn, has run and come back
	 * to the screen, letting frames pass meanwhile.
	 */
	protected static void settle() {
		AndroidEventManager events = AndroidEventManager.getInstance();
		for (int round = 0; round < 4; round++) {
			CountDownLatch ran = new CountDownLatch(1);
			boolean[] back = { false };
			events.registerEventRunner(0, event -> ran.countDown());
			events.pushEvent(event -> back[0] = true, 0);
			try {
				ran.await(30, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			while (!back[0]) {
				shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
			}
		}
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	protected static <T extends Activity> T open(Class<T> type) {
		return open(type, null);
	}

	/** Opens the screen that the activity started last, which must be of this type. */
	protected static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return open(type, next);
	}

	protected static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	protected static void click(View view) {
		view.performClick();
		settle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Chooses a symptom of a part the way the part's symptom list does. */
	protected static SelectedSymptomActivity pick(String partId, String name) {
		BodyPart part = new BodyPart();
		part.setPartId(partId);
		part.setPartNameCh(BodyPartEnum.getBodyPartNameCh(partId));
		OptionalSymptomActivity optional = open(OptionalSymptomActivity.class, new Intent().putExtra("selectedBodypart", part));
		ListView list = optional.findViewById(R.id.option_symptom_listview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((Symptom) list.getAdapter().getItem(i)).getSymptomNameCh())) {
				click(list.getAdapter().getView(i, null, list));
			}
		}
		return follow(optional, SelectedSymptomActivity.class);
	}

	/** The dialog on screen that holds this view, or null. */
	protected static Dialog showing(int viewId) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
				return dialog;
			}
		}
		return null;
	}

	protected static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Registers this e-mail with the password "password1" and logs in on the login screen. */
	protected static void signIn(String email) {
		AndroidEventManager.getInstance().pushEvent(YZMEventCode.HTTP_Register, "1", email, "1990-01-02", "1",
				Encrypter.encryptByMD5("password1"));
		LoginAndRegisterActivity login = open(LoginAndRegisterActivity.class);
		((EditText) login.findViewById(R.id.user_edt)).setText(email);
		((EditText) login.findViewById(R.id.pwd_edt)).setText("password1");
		click(login, R.id.login_text);
		assertEquals("1", YZMApplication.LOGIN_STATUS);
	}

	/** The fields of the last post the stub had on this statistics path. */
	protected static Map<String, String> last(String kind) {
		List<Map<String, String>> rows = stub.statistics(kind);
		return rows.get(rows.size() - 1);
	}

	protected static String text(int resId) {
		return YZMApplication.getApplication().getString(resId);
	}

}
