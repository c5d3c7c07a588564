/*
 * Checks the two picker screens through the intents they send and the results they hand back, with
 * no real dialer, gallery or camera. Results are fed in with Robolectric's receiveResult on the
 * request each screen started, and then the screen's result code and finishing state are read. One
 * test may switch on StrictMode's file-URI check to act like newer platforms; tearDown switches it
 * off so it cannot leak into other tests.
 */
package com.solsadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solsadex.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The merchant phone picker and the photo picker (gallery or camera). */
@RunWith(RobolectricTestRunner.class)
public class PickerScreensTest {

	@After
	public void tearDown() {
		StrictMode.disableDeathOnFileUriExposure();
	}

	@Test
	public void aTappedNumberIsDialled() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectPhoneNumActivity.class)
				.putExtra("seek", new String[] { "010-65001001", "13800001001" });
		SelectPhoneNumActivity act = Robolectric.buildActivity(SelectPhoneNumActivity.class, start).setup().get();
		Button second = (Button) act.findViewById(R.id.phoneBtn2);
		assertEquals("13800001001", second.getText().toString());
		assertEquals(View.GONE, act.findViewById(R.id.phoneBtn3).getVisibility());

		second.performClick();
		Intent dial = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		// A tap opens a tel: view for the tapped number and closes the picker.
		assertEquals(Uri.parse("tel:13800001001"), dial.getData());
		assertTrue(act.isFinishing());
	}

	@Test
	public void aGalleryPictureIsHandedBack() {
		SelectPhonoAct act = Robolectric.buildActivity(SelectPhonoAct.class).setup().get();
		// Child 1 of the layout's root is the gallery choice; button() explains how it is found.
		button(act, 1).performClick();
		ShadowActivity.IntentForResult request = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		assertEquals("image/png", request.intent.getType());

		// A content URI stands for the chosen picture; the screen must pass it back unchanged with
		// result code 153.
		Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
		shadowOf(act).receiveResult(request.intent, Activity.RESULT_OK, picked);
		assertEquals(153, shadowOf(act).getResultCode());
		assertEquals(picked.getData(), shadowOf(act).getResultIntent().getData());
		assertTrue(act.isFinishing());
	}

	@Test
	public void theCameraAnswersTakenOrCancelled() {
		// as the platform does for an app that targets N or later: a file:// address handed on is refused
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N) {
			StrictMode.enableDeathOnFileUriExposure();
		}
		// Expected result codes, matched by index to the camera answers: OK gives 136 and
		// cancelled gives 119.
		int[] expected = { 136, 119 };
		int[] answers = { Activity.RESULT_OK, Activity.RESULT_CANCELED };
		for (int i = 0; i < answers.length; i++) {
			// A new screen for each answer, because the previous one has finished.
			SelectPhonoAct act = Robolectric.buildActivity(SelectPhonoAct.class).setup().get();
			button(act, 0).performClick();
			ShadowActivity.IntentForResult request = shadowOf(act).getNextStartedActivityForResult();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
			// The capture request names PHOTO_PATH as a file URI in its output extra.
			assertEquals(Uri.fromFile(new java.io.File(SelectPhonoAct.PHOTO_PATH)),
					request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
			shadowOf(act).receiveResult(request.intent, answers[i], null);
			assertEquals(expected[i], shadowOf(act).getResultCode());
			assertTrue(act.isFinishing());
		}
	}

	private static View button(Activity act, int index) {
		// The first child under the content frame is the layout's root, and buttons are picked by
		// their child index in it, so reordering the layout changes which button gets tapped.
		ViewGroup root = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
		return root.getChildAt(index);
	}
}
