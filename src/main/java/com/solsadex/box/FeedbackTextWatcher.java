/*
 * Caps the feedback message length. After each edit it checks the text seen in beforeTextChanged
 * against activity.maxWords. When over, it warns and trims; otherwise it updates
 * activity.wordNumView with the number of characters left.
 */
package com.solsadex.box;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.solsadex.R;

// 限制意见反馈内容字数
class FeedbackTextWatcher implements TextWatcher {
		final FeedbackActivity activity;
		private CharSequence textBefore;
		private int selectionStart;
		private int selectionEnd;
		FeedbackTextWatcher(FeedbackActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			textBefore = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			selectionStart = activity.messageEdit.getSelectionStart();
			selectionEnd = activity.messageEdit.getSelectionEnd();
			// textBefore is the reference handed to beforeTextChanged, so this compares that
			// sequence's length with the limit.
			if (textBefore.length() > activity.maxWords) {
				Toast.makeText(
						activity,
						activity.getString(R.string.edit_content_input_limit),
						Toast.LENGTH_SHORT).show();
				// Deletes from one character before the cursor to the selection end, which removes
				// a character just typed at the cursor, then rewrites the field and restores the
				// old start as the cursor.
				s.delete(selectionStart - 1, selectionEnd);
				int tempSelection = selectionStart;
				activity.messageEdit.setText(s);
				activity.messageEdit.setSelection(tempSelection);
				activity.wordNumView.setText(0
						+ activity.getString(R.string.next_num_text_con));
			} else {
				// Example: maxWords 200 and a 150-character message shows 50 followed by the
				// next_num_text_con string.
				activity.wordNumView.setText((activity.maxWords - activity.messageEdit
						.getText().toString().length())
						+ activity.getString(R.string.next_num_text_con));
			}
		}
	}
