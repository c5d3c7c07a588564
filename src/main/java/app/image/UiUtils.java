/*
 * Shows confirm dialogs so that at most one is held at a time. show dismisses the previous dialog,
 * stores the new one in the static field and only then shows it. showMessageToast and
 * showMessageDialog build a one-button dialog and showConfirmDialog a two-button one.
 * dismissDialog, often called from the button listeners, closes and forgets the current one.
 */
package app.image;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.solsadex.pro.view.ConfirmDialog;

/**
 * 提示框：同一时间只保留一个，新框显示前关闭旧框
 */
public class UiUtils {
	/**
	 * The dialog last shown through show, or null after dismissDialog.
	 */
	private static Dialog dialog;

	/** 单按钮提示框，确定按钮调用okListener（通常只调用dismissDialog） */
	public static void showMessageToast(Context context, String title, String message,
			View.OnClickListener okListener) {
		ConfirmDialog confirmDialog = new ConfirmDialog(context, title, message, okListener, true);
		show(confirmDialog, message);
	}

	/** 同showMessageToast */
	public static void showMessageDialog(Context context, String title, String message,
			View.OnClickListener okListener) {
		showMessageToast(context, title, message, okListener);
	}

	/** 双按钮确认框，确定按钮文字为okText，取消按钮关闭提示框 */
	public static void showConfirmDialog(Context context, String title, String message,
			String okText, View.OnClickListener okListener) {
		ConfirmDialog confirmDialog = new ConfirmDialog(context, title, okListener, null);
		confirmDialog.setButtonTexts(okText, null);
		show(confirmDialog, message);
	}

	/** 关闭当前提示框 */
	public static void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Cleared even when the dialog was already hidden, so a later dismiss does nothing to it.
		dialog = null;
	}

	private static void show(ConfirmDialog confirmDialog, String message) {
		// Dismissing before replacing the field matters: otherwise the old dialog would stay open
		// with no reference left to close it.
		dismissDialog();
		dialog = confirmDialog;
		confirmDialog.show();
		// 内容视图在onCreate（首次show）中创建，之后才能设置文字
		confirmDialog.setContentText(message);
	}
}
