/*
 * Robolectric checks of the app's dialog classes, each of which shows itself on construction, so
 * every test reads the shown Dialog from ShadowDialog.getLatestDialog. The tests cover that public
 * view fields are bound, that back presses don't close a dialog, that close icons dismiss,
 * AlertDialog's title and buttons, AnimationDialog's spinning image and AnimationDialog1's
 * self-close. waitUntilClosed advances both the paused main looper and the wall clock, so a close
 * timed by either one arrives.
 */
package com.ixvafen.renmaibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvafen.renmaibao.custome.AlertDialog;
import com.ixvafen.renmaibao.custome.AnimationDialog;
import com.ixvafen.renmaibao.custome.AnimationDialog1;
import com.ixvafen.renmaibao.custome.FirstAddFansDialog1;
import com.ixvafen.renmaibao.custome.FirstAddFansDialog2;
import com.ixvafen.renmaibao.custome.MemberOverTimeDialog;
import com.ixvafen.renmaibao.custome.OpenOrCloseAddFansDialog;
import com.ixvafen.renmaibao.custome.SelectMemberTypeDialog;
import com.ixvafen.renmaibao.custome.SelectSexAndProvinceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	/**
	 * A started MainActivity is the context every dialog is built with; JUnit makes a fresh one
	 * for each test method.
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void eachDialogBindsItsPublicViewsAndIgnoresBackPresses() throws Exception {
		List<Function<Context, Object>> dialogs = List.of(AlertDialog::new, AnimationDialog::new,
				AnimationDialog1::new, FirstAddFansDialog1::new, FirstAddFansDialog2::new,
				MemberOverTimeDialog::new, OpenOrCloseAddFansDialog::new, SelectMemberTypeDialog::new,
				SelectSexAndProvinceDialog::new);
		Dialog selfClosing = null;
		for (Function<Context, Object> create : dialogs) {
			Object dialog = create.apply(activity);
			// getFields returns only public fields, inherited ones included, and each field whose
			// type is View or a subclass must be non-null after construction.
			for (Field field : dialog.getClass().getFields()) {
				if (View.class.isAssignableFrom(field.getType())) {
					assertNotNull(dialog.getClass().getSimpleName() + "." + field.getName(), field.get(dialog));
				}
			}
			Dialog shown = ShadowDialog.getLatestDialog();
			// A back press must leave each dialog showing.
			shown.onBackPressed();
			assertTrue(dialog.getClass().getSimpleName(), shown.isShowing());
			// AnimationDialog1 closes itself on a timer, so its Dialog is kept to be waited on
			// after the loop.
			if (dialog instanceof AnimationDialog1) {
				selfClosing = shown;
			}
		}
		// its own close comes within this test, not in a later one
		waitUntilClosed(selfClosing);
	}

	/** Runs the main looper until the dialog is closed, five seconds at most. */
	private static void waitUntilClosed(Dialog dialog) throws InterruptedException {
		// The loop gives up after five seconds of wall time, so a dialog that never closes still
		// ends the loop and the caller's assertion reports it.
		long start = System.currentTimeMillis();
		while (dialog.isShowing() && System.currentTimeMillis() - start < 5000) {
			// Idling moves Robolectric's paused main looper on by 50 ms of scheduled time, and the
			// sleep lets 50 ms of real time pass as well.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	/**
	 * Builds a dialog, checks that it is showing, clicks the view with closeId inside it and
	 * checks that the click dismissed it.
	 */
	private void closes(Function<Context, Object> create, int closeId) {
		create.apply(activity);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		shown.findViewById(closeId).performClick();
		assertFalse(shown.isShowing());
	}

	@Test
	public void closeIconsDismiss() {
		closes(AlertDialog::new, R.id.e1_fragment_qiandaodialog_imgguanbi);
		closes(FirstAddFansDialog1::new, R.id.dialog_wechatlogin_imgguanbi);
		closes(FirstAddFansDialog2::new, R.id.dialog_wechatlogin_imgguanbi);
		closes(MemberOverTimeDialog::new, R.id.dialog_memberovertime_imgguanbi);
		// MemberOverTimeDialog has a second view that also closes it.
		closes(MemberOverTimeDialog::new, R.id.dialog_memberovertime_txtjujue);
		closes(OpenOrCloseAddFansDialog::new, R.id.dialog_openorcloseaddfans_imgguanbi);
		closes(SelectMemberTypeDialog::new, R.id.dialog_selectmembertype_imgguanbi);
		closes(SelectSexAndProvinceDialog::new, R.id.dialog_selectsexandprovince_imgguanbi);
	}

	@Test
	public void alertDialogSetsItsTitleAndAppendsButtons() {
		AlertDialog dialog = new AlertDialog(activity);
		Dialog shown = ShadowDialog.getLatestDialog();
		TextView title = (TextView) shown.findViewById(R.id.title);
		// setTitle takes either a string resource id or plain text, and each call replaces the
		// title text.
		dialog.setTitle(R.string.tixian);
		assertEquals("提现", title.getText().toString());
		dialog.setTitle("签到");
		assertEquals("签到", title.getText().toString());

		AtomicInteger clicks = new AtomicInteger();
		dialog.setPositiveButton("确定", v -> clicks.addAndGet(1));
		// Each setPositiveButton call appends a button instead of replacing the last one: two
		// calls give two children in call order.
		dialog.setPositiveButton("取消", v -> clicks.addAndGet(10));
		LinearLayout buttons = (LinearLayout) shown.findViewById(R.id.buttonLayout);
		assertEquals(2, buttons.getChildCount());
		assertEquals("确定", ((TextView) buttons.getChildAt(0)).getText().toString());
		assertEquals("取消", ((TextView) buttons.getChildAt(1)).getText().toString());
		// Clicking the second button must run only its own listener, giving 10; if both listeners
		// ran the count would be 11.
		buttons.getChildAt(1).performClick();
		assertEquals(10, clicks.get());

		dialog.dismiss();
		assertFalse(shown.isShowing());
	}

	@Test
	public void animationDialogRotatesItsImageAndDropsItOnDismiss() {
		AnimationDialog dialog = new AnimationDialog(activity);
		Dialog shown = ShadowDialog.getLatestDialog();
		// The rotation is already running on the image right after construction.
		assertTrue(dialog.img.getAnimation() instanceof RotateAnimation);
		dialog.dismiss();
		assertFalse(shown.isShowing());
		// dismiss clears the img field, yet the same Dialog can still be shown again.
		assertNull(dialog.img);
		dialog.show();
		assertTrue(shown.isShowing());

		SelectSexAndProvinceDialog select = new SelectSexAndProvinceDialog(activity);
		select.dismiss();
		// SelectSexAndProvinceDialog also clears its img field on dismiss.
		assertNull(select.img);
	}

	@Test
	public void animationDialog1ClosesItselfAfterTwoSeconds() throws Exception {
		long opened = System.currentTimeMillis();
		new AnimationDialog1(activity);
		Dialog shown = ShadowDialog.getLatestDialog();
		waitUntilClosed(shown);
		assertFalse(shown.isShowing());
		// The close must come no earlier than two seconds of real time after construction.
		assertTrue(System.currentTimeMillis() - opened >= 2000);
	}
}
