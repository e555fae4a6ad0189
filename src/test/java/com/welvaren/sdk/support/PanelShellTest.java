/*
 * Drives one BaseSupportPage panel through pushing and popping PageViews, lifting its content
 * above the keyboard, the back key and the close control. It checks the title, which page is
 * shown, and how many times the dismiss listener runs. The page helper builds a PageView whose
 * title comes from its tag and whose only input view is the EditText passed in. The single test
 * runs in a fixed order: each step leaves the panel in the state the next step asserts. The main
 * looper is idled after each action so that posted work has run before the checks.
 */
package com.welvaren.sdk.support;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.welvaren.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PanelShellTest extends SdkTestBase {

	/**
	 * The tag is what the panel shows as its title once the page is pushed. The override reports
	 * the given input as the page's only input view.
	 */
	private PageView page(String title, final EditText input) {
		PageView page = new PageView(activity) {
			@Override
			protected ArrayList getInputViews() {
				ArrayList list = new ArrayList();
				list.add(input);
				return list;
			}
		};
		// The input is added to the page's layout so that it is laid out on screen and can take
		// focus in the keyboard part of the test.
		page.rootLayout.addView(input);
		page.setTag(title);
		return page;
	}

	@Test
	public void pushesPopsClosesAndLiftsForTheKeyboard() {
		// A one-element array lets the anonymous listener count dismissals. The last assertion
		// expects exactly one.
		final int[] dismissed = new int[1];
		KeyboardDialogView view = new KeyboardDialogView(activity, "T", false, false);
		BaseSupportPage panel = new BaseSupportPage(activity, view, new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				dismissed[0]++;
			}
		}) {
		};
		EditText inputA = new EditText(activity);
		PageView a = page("A", inputA);
		PageView b = page("B", new EditText(activity));
		panel.pushPage(a, false);
		panel.show();
		// The shown dialog is kept so that the later lookups by id, the back press and the
		// isShowing check all target it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("A", panel.getTitle());
		assertTrue(a.getView().isShown());

		panel.pushPage(b, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("B", panel.getTitle());
		assertFalse(a.getView().isShown());
		assertTrue(b.getView().isShown());
		// Clicking the view with id 11001 must pop B: the title goes back to A, A is visible
		// again, and B's view is detached, so its parent is null.
		dialog.findViewById(11001).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("A", panel.getTitle());
		assertTrue(a.getView().isShown());
		assertEquals(null, b.getView().getParent());

		// the keyboard: the focused input stays above it, and the panel goes back when it hides
		inputA.requestFocus();
		assertEquals(inputA, view.getAnchorView());
		view.rootFrame.dispatchWindowFocusChanged(true); // the dialog's window gets the whole screen
		shadowOf(Looper.getMainLooper()).idle();
		int width = view.rootFrame.getWidth();
		int top = ((FrameLayout.LayoutParams) view.contentLayout.getLayoutParams()).topMargin;
		int[] at = new int[2];
		inputA.getLocationOnScreen(at);
		// Shrinking the root frame so that its bottom sits at the input's bottom makes the input
		// look covered. The global-layout callback must then raise the content by exactly the
		// input's height. For example, with top 300 and an input 48 high, the margin becomes 252.
		view.rootFrame.layout(0, 0, width, at[1] + inputA.getHeight());
		view.contentLayout.getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals(top - inputA.getHeight(), ((FrameLayout.LayoutParams) view.contentLayout.getLayoutParams()).topMargin);
		// Restoring the frame's bottom to windowBottom means the keyboard is gone, and the margin
		// must return to its first value.
		view.rootFrame.layout(0, 0, width, view.windowBottom);
		view.contentLayout.getViewTreeObserver().dispatchOnGlobalLayout();
		assertEquals(top, ((FrameLayout.LayoutParams) view.contentLayout.getLayoutParams()).topMargin);

		// back key: the keyboard hides first, then back to A; the close button closes the panel
		panel.pushPage(page("B", new EditText(activity)), false);
		dialog.onBackPressed();
		// The 200 ms idle gives the delayed steps of the back handling time to finish before the
		// title is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals("A", panel.getTitle());
		// Clicking the view with id 11005 must close the dialog and fire the dismiss listener
		// exactly once.
		dialog.findViewById(11005).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertEquals(1, dismissed[0]);
	}
}
