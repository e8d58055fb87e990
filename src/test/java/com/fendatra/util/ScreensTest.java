/*
 * Robolectric tests for the activity and fragment bases of the util package. They cover the
 * application's count of open and visible activities; the toast, dialog, inflation and
 * soft-keyboard helpers that both normal activity bases share; orientation locking; the staged
 * setup of skeleton screens; and page tracking. The Skeleton classes and Part write each stage
 * they run into the shared static calls list, and the static layout field chooses what the
 * skeleton activities return from getContentView, so tests that use them set both first. Work
 * queued on the main looper is run by idle() before toasts and dialogs are checked.
 */
package com.fendatra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/** The calls that NormalActivity and NormalSlidingMenuActivity both offer. */
	interface Screen {
		void showMessageShort(String message);

		void showMessageLong(String message);

		void showMessageDialog(String title, String message, DialogInterface.OnDismissListener listener);

		void showLoadingDialog(String title, String message);

		void dismissLoadingDialog();

		View inflate(int resource);

		void setContentView(View view);

		void showSoftKeyboard(View view);

		void hideSoftKeyboard();

		Object getSystemService(String name);
	}

	/**
	 * Public static subclasses that only add the Screen interface, so one loop can drive both
	 * bases through the same calls.
	 */
	public static class Normal extends NormalActivity implements Screen {
	}

	public static class Sliding extends NormalSlidingMenuActivity implements Screen {
	}

	/**
	 * Stage log written by Skeleton, SlidingSkeleton and Part. It is static so the instances
	 * Robolectric builds can reach it, and nothing clears it between tests except the tests
	 * themselves.
	 */
	static final List<String> calls = new ArrayList<String>();
	/**
	 * Layout resource returned by the skeleton activities' getContentView; 0 stands for a screen
	 * with no content, after which getView() is expected to stay null.
	 */
	static int layout;

	public static class Skeleton extends SkeletonActivity {
		@Override
		public int getContentView(Bundle state) {
			calls.add("getContentView");
			return layout;
		}

		@Override
		public void preGUI(Bundle state) {
			calls.add("preGUI");
		}

		@Override
		public void GUI(Bundle state) {
			// Records whether getView() is already non-null when GUI runs, that is, whether the
			// content from getContentView was set before this stage.
			calls.add("GUI " + (getView() != null));
		}

		@Override
		public void postGUI(Bundle state) {
			calls.add("postGUI");
		}
	}

	public static class SlidingSkeleton extends SkeletonSlidingMenuActivity {
		@Override
		public int getContentView(Bundle state) {
			calls.add("getContentView");
			return layout;
		}

		@Override
		public void preGUI(Bundle state) {
			calls.add("preGUI");
		}

		@Override
		public void GUI(Bundle state) {
			calls.add("GUI " + (getView() != null));
		}

		@Override
		public void postGUI(Bundle state) {
			calls.add("postGUI");
		}
	}

	public static class Part extends SkeletonFragment {
		TextView found;

		@Override
		public int getContentView(Bundle state) {
			calls.add("getContentView");
			return android.R.layout.simple_list_item_1;
		}

		@Override
		public void preGUI(Bundle state) {
			calls.add("preGUI");
		}

		@Override
		public void GUI(Bundle state) {
			// Looked up through the fragment's findViewById and kept so the font check can compare
			// its typeface with the host's provider.
			found = (TextView) findViewById(android.R.id.text1);
			calls.add("GUI " + (found != null));
		}

		@Override
		public void postGUI(Bundle state) {
			calls.add("postGUI");
		}
	}

	/**
	 * Runs everything queued on the main looper, so toasts and dialogs that were posted there
	 * exist before they are checked.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void applicationCountsOpenAndShowingActivities() {
		FendatraApplication app = (FendatraApplication) RuntimeEnvironment.getApplication();
		ActivityController<Normal> normal = Robolectric.buildActivity(Normal.class).create();
		ActivityController<Sliding> sliding = Robolectric.buildActivity(Sliding.class).create();
		// Created but never started: both count as open, and with none resumed the application
		// reports background.
		assertEquals(2, app.openActivities());
		assertTrue(app.isBackground());
		normal.start().resume();
		assertTrue(app.isForeground());
		assertFalse(app.isBackground());
		// Pausing the only resumed activity brings back the background state even though that
		// activity is still started.
		normal.pause();
		assertFalse(app.isForeground());
		assertTrue(app.isBackground());
		normal.stop().destroy();
		sliding.destroy();
		assertEquals(0, app.openActivities());
		// With no activity open, isBackground is false as well as isForeground, so the two are not
		// simple opposites.
		assertFalse(app.isBackground());
	}

	@Test
	public void normalActivitiesShowMessagesDialogsAndViews() {
		// The same checks run on both bases through the Screen interface; setup() takes each
		// activity to the resumed state.
		for (Screen screen : List.<Screen>of(Robolectric.buildActivity(Normal.class).setup().get(),
				Robolectric.buildActivity(Sliding.class).setup().get())) {
			screen.showMessageShort("short");
			idle();
			assertEquals("short", ShadowToast.getTextOfLatestToast());
			assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
			screen.showMessageLong("long");
			idle();
			assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

			List<String> dismissed = new ArrayList<String>();
			screen.showMessageDialog("Title", "Message", dialog -> dismissed.add("dismissed"));
			idle();
			AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("Title", shadowOf(alert).getTitle().toString());
			assertEquals("Message", shadowOf(alert).getMessage().toString());
			// Clicking the neutral button must both close the dialog and call the dismiss listener
			// exactly once.
			alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
			idle();
			assertFalse(alert.isShowing());
			assertEquals("[dismissed]", dismissed.toString());

			screen.showLoadingDialog("Wait", "Loading");
			idle();
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			// The loading dialog is fetched as the latest dialog before dismissal so the same
			// instance can be checked afterwards.
			screen.dismissLoadingDialog();
			idle();
			assertFalse(loading.isShowing());

			View inflated = screen.inflate(android.R.layout.simple_list_item_1);
			assertTrue(inflated instanceof TextView);
			// inflate must not attach the view to any parent.
			assertNull(inflated.getParent());

			// Both Screen implementations are activities, so the casts to Context hold.
			EditText edit = new EditText((android.content.Context) screen);
			FrameLayout content = new FrameLayout((android.content.Context) screen);
			content.addView(edit);
			screen.setContentView(content);
			InputMethodManager imm = (InputMethodManager) screen.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
			screen.showSoftKeyboard(edit);
			assertTrue(edit.hasFocus());
			assertTrue(shadowOf(imm).isSoftInputVisible());
			screen.hideSoftKeyboard();
			// Robolectric reports the focused view only once the test names it
			assertTrue(shadowOf(imm).isSoftInputVisible());
			// Once edit is named as the current focus, the second hideSoftKeyboard call is
			// expected to close the keyboard.
			shadowOf((android.app.Activity) screen).setCurrentFocus(edit);
			screen.hideSoftKeyboard();
			assertFalse(shadowOf(imm).isSoftInputVisible());
		}
	}

	@Test
	public void orientationLocksAndUnlocksAndGetViewIsTheContent() {
		Normal normal = Robolectric.buildActivity(Normal.class).setup().get();
		Sliding sliding = Robolectric.buildActivity(Sliding.class).setup().get();
		// The default configuration is portrait, giving a known start; lock must give NOSENSOR and
		// unlock UNSPECIFIED on both bases.
		assertEquals(Configuration.ORIENTATION_PORTRAIT, normal.getResources().getConfiguration().orientation);
		normal.lockOrientation();
		sliding.lockOrientation();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, normal.getRequestedOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, sliding.getRequestedOrientation());
		normal.unlockOrientation();
		sliding.unlockOrientation();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, normal.getRequestedOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, sliding.getRequestedOrientation());

		normal.setContentView(android.R.layout.simple_list_item_1);
		sliding.setContentView(android.R.layout.simple_list_item_1);
		// getView returns the root of the layout that was set, which for simple_list_item_1 is the
		// text1 TextView itself.
		assertTrue(normal.getView() instanceof TextView);
		assertSame(normal.getView(), normal.findViewById(android.R.id.text1));
		assertSame(sliding.getView(), sliding.findViewById(android.R.id.text1));
	}

	@Test
	public void skeletonsRunTheirStagesInOrder() {
		// Both statics are shared with other tests, so they are reset first.
		calls.clear();
		layout = 0;
		// With layout 0 the trace is preGUI, getContentView, GUI false, postGUI: preGUI runs
		// before the layout is asked for, and getView stays null.
		Skeleton none = Robolectric.buildActivity(Skeleton.class).create().get();
		assertNull(none.getView());
		layout = android.R.layout.simple_list_item_1;
		Robolectric.buildActivity(Skeleton.class).create();
		Robolectric.buildActivity(SlidingSkeleton.class).create();
		// The Normal host adds no stages; it only holds the fragment.
		Normal host = Robolectric.buildActivity(Normal.class).setup().get();
		Part part = new Part();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, part).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// The two skeleton activities and the fragment each add this run with GUI true, which is
		// why it appears three times after the first run.
		String stages = ", preGUI, getContentView, GUI true, postGUI";
		assertEquals("[preGUI, getContentView, GUI false, postGUI" + stages + stages + stages + "]", calls.toString());
		// The fragment's TextView carries the typeface the host's provider gives for it, so fonts
		// reach fragment content too.
		assertEquals(host.getFendatraFontProvider().getTypeface(part.found), part.found.getTypeface());
	}

	@Test
	public void trackPageSendsAScreenViewWithTheTitle() {
		layout = 0;
		// trackPage's hit reaches the Tracker stub, which logs it under the tag Tracker; the first
		// such line must name the screen and the hit type.
		Robolectric.buildActivity(Skeleton.class).create().get().trackPage("Home");
		String sent = ShadowLog.getLogsForTag("Tracker").get(0).msg;
		assertTrue(sent, sent.contains("screen=Home") && sent.contains("screenview"));
	}
}
