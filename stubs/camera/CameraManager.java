// Stand-in for the QR scanner's camera (CameraManager): a device stand-in. There is no camera; its
// frames come from a picture handed to it by a test, CameraManager.setPicture(Bitmap), or by a run, the
// Java system property solsadex.camera = path of a picture file (read when the camera opens).
// Without a picture open() answers false (no camera); a picture file that can't be read is an IOException.
// While open, each requestPreviewFrame hands the picture as the next preview frame (Message.obj, a
// Bitmap; arg1/arg2 = width/height) to the given handler: the first at once, later ones a frame interval
// (100 ms) apart, as a preview would. The light switch is kept.
package camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

	private static final long FRAME_INTERVAL_MS = 100L;

	private static CameraManager cameraManager;
	private static volatile Bitmap picture;

	private Bitmap frame;
	private boolean open;
	private boolean lightOn;
	private int framesHanded;

	private CameraManager(Context context) {
	}

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/** The picture the camera sees from now on (null: none, then solsadex.camera is used). */
	public static void setPicture(Bitmap bitmap) {
		picture = bitmap;
	}

	/**
	 * The holder is ignored, so nothing is drawn on the surface, whereas a real camera shows its
	 * preview there.
	 */
	public boolean open(SurfaceHolder holder) throws IOException {
		Bitmap source = picture;
		if (source == null) {
			String path = System.getProperty("solsadex.camera");
			if (path == null) {
				return false;
			}
			source = BitmapFactory.decodeFile(path);
			if (source == null) {
				throw new IOException("camera picture not readable: " + path);
			}
		}
		frame = source;
		framesHanded = 0;
		open = true;
		return true;
	}

	/** Hands the next preview frame to handler as a message with the given what. */
	public void requestPreviewFrame(Handler handler, int what) {
		if (!open || handler == null) {
			return;
		}
		Message message = handler.obtainMessage(what, frame.getWidth(), frame.getHeight(), frame);
		handler.sendMessageDelayed(message, framesHanded++ == 0 ? 0 : FRAME_INTERVAL_MS);
	}

	/**
	 * This only sets a flag; no flash turns on.
	 */
	public void turnOnLight() {
		lightOn = true;
	}

	public void turnOffLight() {
		lightOn = false;
	}

	public void close() {
		open = false;
		lightOn = false;
		frame = null;
	}

	public void release() {
		close();
	}
}
