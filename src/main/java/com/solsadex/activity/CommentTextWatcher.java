/*
 * Enforces the comment length limit on the write screen and keeps the remaining-characters label
 * current. Only afterTextChanged does work: it either trims an over-long edit and shows a toast,
 * or updates the count.
 */
package com.solsadex.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.solsadex.R;

class CommentTextWatcher implements TextWatcher {
    @Override
    public void afterTextChanged(Editable s) {
        // The selection is read after the edit, so when typing it is the cursor just past the new
        // text.
        selectStart = activity.contentEdit.getSelectionStart();
        selectEnd = activity.contentEdit.getSelectionEnd();

        // The limit is tested against the text as it is after this edit.
        if (s.length() > activity.maxCommentLength) {
            // Example with a limit of 10: typing three characters after ten gives length 13 with
            // the cursor at 13. The delete then removes from 13 - (13 - 10) = 10 up to 13, leaving
            // ten characters.
            Toast.makeText(
                    activity,
                    this.activity.getString(R.string.edit_content_input_limit),
                    Toast.LENGTH_SHORT).show();
            // Removes the characters past the limit just before the cursor, which for typing or a
            // paste are the ones just entered.
            s.delete(selectStart - (s.length() - activity.maxCommentLength), selectEnd);
            int tempSelection = selectStart;
            // setText runs this watcher again with the trimmed text, which is now within the
            // limit.
            activity.contentEdit.setText(s);
            activity.contentEdit.setSelection(tempSelection);
            activity.leftNumText.setText("0" + activity.getString(R.string.next_num_text_con));
        } else {
            // Example: with a limit of 140 and 25 characters typed, the label shows 115 followed
            // by the suffix string.
            activity.leftNumText.setText(activity.maxCommentLength
                    - activity.contentEdit.getText().toString().length()
                    + activity.getString(R.string.next_num_text_con));
        }

    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        lastText = text;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {

    }

    private int selectStart;
    private int selectEnd;
    private CharSequence lastText;
    final CommentWriteAct activity;

    CommentTextWatcher(CommentWriteAct commentwriteact) {
        this.activity = commentwriteact;
    }
}
