/*
 * Drives CommentListAct and CommentWriteAct under Robolectric against a ReplacementServer that is
 * started before each test and stopped after it. Tests seed or read the server's "comments" table
 * directly and open the list with a buzzId extra. They wait for the adapter to fill, then follow
 * clicks into the gallery or the write form. The writing test pauses the list while the form is in
 * front and resumes it afterwards, so the new comment is only expected after the resume. The
 * picture upload goes through a camera result whose image file the test writes itself.
 */
package com.solsadex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solsadex.R;
import com.solsadex.pro.view.ZoomImageView;
import com.solsadex.pro.view.MyGallery;
import com.solsadex.registlogin.PWLoginActivity;

import app.image.UserPrefs;
import server.ReplacementServer;
import testsupport.Env;
import testsupport.MediaProvider;
import testsupport.Screens;

/** The comment list with its pictures and gallery, and writing a comment with an uploaded picture. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	private ReplacementServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = Env.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * setup() runs the activity through create, start and resume, so the first comment request is
	 * already sent when the caller gets the controller.
	 */
	private ActivityController<CommentListAct> openList(String buzzId) {
		return Robolectric.buildActivity(CommentListAct.class,
				new Intent(app, CommentListAct.class).putExtra("buzzId", buzzId)).setup();
	}

	/** The list row showing the given comment text, once it is laid out. */
	private static View row(ListView list, String text) {
		// Only rows currently laid out are searched, which is why callers run Screens.frame first;
		// a text with no visible row gives null.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView des = list.getChildAt(i).findViewById(R.id.comment_des);
			if (des != null && text.equals(des.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void listShowsCommentsWithPicturesPagesAndOpensGallery() throws Exception {
		JSONArray comments = server.table("comments");
		// Ten older comments, dated 40 to 49 days back (i = 9 gives 49 days), join the two
		// existing ones for merchant 1001. That makes twelve, more than the first page of ten.
		for (int i = 0; i < 10; i++) {
			comments.put(new JSONObject().put("id", "old" + i).put("buzzId", "1001").put("userId", "10002")
					.put("serStar", 3).put("desStar", 3).put("text", "旧评论" + i).put("pics", new JSONArray())
					.put("time", System.currentTimeMillis() - (40L + i) * 24 * 3600 * 1000));
		}
		CommentListAct screen = openList("1001").get();
		Env.waitFor("first page", () -> screen.commentAdapter.getCount() == 10);
		Screens.frame();
		// The count shown starts with "12": the 2 existing comments plus the 10 added.
		assertTrue(((TextView) screen.findViewById(R.id.comment_num)).getText().toString().startsWith("12"));
		PullToRefreshListView ptr = screen.findViewById(R.id.comment_xlistview);
		View first = row(ptr.getRefreshableView(), "羊肉新鲜，服务热情。");
		assertEquals("138****8000", ((TextView) first.findViewById(R.id.comment_phone)).getText().toString());
		GridView pics = first.findViewById(R.id.gridview);
		assertEquals(2, pics.getChildCount());

		// Clicking the second picture must open MoveGalleryAct with both image URLs and start the
		// gallery at index 1, which shows as "2/2".
		pics.performItemClick(pics.getChildAt(1), 1, 1);
		Intent show = shadowOf(screen).getNextStartedActivity();
		assertEquals(MoveGalleryAct.class.getName(), show.getComponent().getClassName());
		assertEquals(2, show.getStringArrayListExtra("images").size());
		MoveGalleryAct gallery = Robolectric.buildActivity(MoveGalleryAct.class, show).setup().get();
		Screens.frame();
		MyGallery pager = gallery.findViewById(R.id.hotelgallery);
		assertEquals(1, pager.getSelectedItemPosition());
		assertEquals("2/2", ((TextView) gallery.findViewById(R.id.pic_Nums)).getText().toString());
		ZoomImageView shown = (ZoomImageView) pager.getSelectedView();
		// The picture counts as loaded only once the progress bar is gone and the view has a
		// drawable.
		Env.waitFor("picture", () -> gallery.progressBar.getVisibility() == View.GONE && shown.getDrawable() != null);

		// Dragging the list up by 600 pixels pulls past its end and loads the next page. The two
		// remaining comments bring the total to 12, and the oldest ("旧评论9", 49 days back) comes
		// last at index 11.
		Screens.drag(ptr, -600);
		Env.waitFor("second page", () -> screen.commentAdapter.getCount() == 12);
		assertEquals("旧评论9", ((model.Comment) screen.commentAdapter.getItem(11)).getDesc());
	}

	@Test
	public void commentsWithAnEmptyOrDecimalScoreAreListed() {
		CommentListAct screen = openList("1003").get();
		Env.waitFor("comments", () -> screen.commentAdapter.getCount() == 1);
		// The reply is fed straight to onResponse: one comment has an empty comStar and the other
		// "4.5". Both must parse and be listed. The empty score leaves the first star on
		// icon_star, while 4.5 puts icon_star_action on the fourth.
		screen.onResponse("http://api.example/appServer/buzz/comList?", "{\"state\":\"0\",\"data\":{\"comSumNum\":\"2\","
				+ "\"comSumStar\":\"4\",\"comArray\":[{\"comStar\":\"\",\"comContext\":\"没打分\"},"
				+ "{\"comStar\":\"4.5\",\"comContext\":\"四星半\"}]}}");
		Screens.frame();
		ListView list = ((PullToRefreshListView) screen.findViewById(R.id.comment_xlistview)).getRefreshableView();
		assertEquals(R.drawable.icon_star, stars(row(list, "没打分"), R.id.star_1));
		assertEquals(R.drawable.icon_star_action, stars(row(list, "四星半"), R.id.star_4));
	}

	/**
	 * Returns the resource id that the star's drawable was created from, read through
	 * Robolectric's shadow.
	 */
	private static int stars(View row, int star) {
		return shadowOf(((android.widget.ImageView) row.findViewById(star)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void writtenCommentWithUploadedPictureIsListed() throws Exception {
		// A saved user id makes the write button open the form; without one the form sends the
		// user to login, as the last test shows.
		UserPrefs.saveUserId(app, "10001");
		ActivityController<CommentListAct> listing = openList("1003");
		CommentListAct screen = listing.get();
		Env.waitFor("comments", () -> screen.commentAdapter.getCount() == 1);
		screen.findViewById(R.id.guang_icon_right_imagebtn).performClick();
		Intent write = shadowOf(screen).getNextStartedActivity();
		// The list is paused while the form is in front, as on a device, so the later resume is
		// what brings the new comment in.
		listing.pause();
		CommentWriteAct form = Robolectric.buildActivity(CommentWriteAct.class, write).setup().get();

		((EditText) form.findViewById(R.id.supplier_input_et)).setText("牛排很嫩，环境安静。");
		form.findViewById(R.id.supplier_sevice_star_4).performClick();
		form.findViewById(R.id.add_img_1).performClick();
		// Registers the test MediaProvider under MediaStore's authority before the camera choice
		// is made, so MediaStore calls from the form resolve to it.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		ShadowDialog.getLatestDialog().findViewById(R.id.guang_dialog_dynamic_publish_btn_camera).performClick();
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		// The camera result carries no data, so the photo is written beforehand to the fixed temp
		// file in external storage: a 400x300 red PNG.
		File shot = new File(Environment.getExternalStorageDirectory(), App_Base_FrameAct.TEMP_IMAGE_NAME);
		shot.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(shot)) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		// The second slot only becomes visible once the first holds the uploaded picture, so its
		// visibility marks the upload as done.
		Env.waitFor("uploaded picture in its slot",
				() -> form.findViewById(R.id.add_img_2).getVisibility() == View.VISIBLE);
		// Kept so the listed comment's picture can be compared with the upload later.
		String url = form.selectedImages.get(0).getUrl();

		form.findViewById(R.id.guang_icon_right_imagebtn).performClick();
		Env.waitFor("saved", form::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		listing.resume();
		Env.waitFor("new comment listed", () -> screen.commentAdapter.getCount() == 2);
		model.Comment mine = (model.Comment) screen.commentAdapter.getItem(0);
		assertEquals("牛排很嫩，环境安静。", mine.getDesc());
		assertEquals(1, mine.getPicList().size());
		assertEquals(url, mine.getPicList().get(0).getUrl());
		assertTrue(url.contains("/files/"));
		// The server's fourth comment row is the one just written; it holds desStar 5 after
		// supplier_sevice_star_4 was tapped.
		assertEquals("5", ((JSONObject) server.table("comments").get(3)).get("desStar").toString());
	}

	@Test
	public void pastedTextIsCutToTheLimitAndTheCursorStaysAfterIt() {
		CommentWriteAct form = Robolectric.buildActivity(CommentWriteAct.class,
				new Intent(app, CommentWriteAct.class).putExtra("buzzId", "1002")).setup().get();
		EditText input = form.findViewById(R.id.supplier_input_et);
		((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText(null, "好".repeat(3000)));
		// Pasting 3000 characters through the context menu must cut the text to maxCommentLength,
		// leave the cursor at that end and show 0 characters left.
		input.onTextContextMenuItem(android.R.id.paste);
		assertEquals(form.maxCommentLength, input.length());
		assertEquals(form.maxCommentLength, input.getSelectionStart());
		assertEquals("0" + form.getString(R.string.next_num_text_con),
				((TextView) form.findViewById(R.id.left_num)).getText().toString());
	}

	@Test
	public void emptyCommentIsRefusedAndLoggedOutUserIsSentToLogin() {
		int before = server.table("comments").length();
		CommentWriteAct form = Robolectric.buildActivity(CommentWriteAct.class,
				new Intent(app, CommentWriteAct.class).putExtra("buzzId", "1002")).setup().get();
		View submit = form.findViewById(R.id.guang_icon_right_imagebtn);
		((EditText) form.findViewById(R.id.supplier_input_et)).setText("很好吃的川菜");
		submit.performClick();
		// With no saved user id, submit opens PWLoginActivity instead of posting.
		assertEquals(PWLoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());

		UserPrefs.saveUserId(app, "10002");
		((EditText) form.findViewById(R.id.supplier_input_et)).setText("   ");
		// Text of only spaces is refused with a toast once a user is known.
		submit.performClick();
		assertEquals(form.getString(R.string.comment_content_text_tips), ShadowToast.getTextOfLatestToast());
		// Idling the main looper runs any queued work, so the unchanged row count proves nothing
		// was posted and the form stayed open.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(before, server.table("comments").length());
		assertTrue(!form.isFinishing());
	}
}
