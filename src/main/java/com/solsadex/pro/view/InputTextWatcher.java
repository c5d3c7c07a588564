/*
 * Text watcher for InputDialog's input field. It enables the OK button only while the text is
 * non-empty and switches the button's background between two drawables to match.
 */
package com.solsadex.pro.view;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.solsadex.R;

class InputTextWatcher
        implements TextWatcher {
    final InputDialog dialog;
    private CharSequence previousText;
    private int count;
    private int start;

    InputTextWatcher(InputDialog inputDialog) {
        this.dialog = inputDialog;
    }

    /**
     * Runs after every edit. Typing "a" gives length 1, so OK becomes clickable; deleting back to
     * "" makes it unclickable again.
     */
    public void afterTextChanged(Editable editable) {
        // Both drawables are looked up on every change through the dialog's stored context.
        Drawable enabledBackground = this.dialog.context.getResources().getDrawable(R.drawable.user_login_btn_selector);
        Drawable disabledBackground = this.dialog.context.getResources().getDrawable(R.drawable.pay_dialog_ok_sel);
        com.umeng.socialize.utils.i_2.b("-------", ""+editable.toString().length());
        if(editable.toString().length()>0) {
            this.dialog.okButton.setBackgroundDrawable(enabledBackground);
            this.dialog.okButton.setClickable(true);
        }else{
            this.dialog.okButton.setBackgroundDrawable(disabledBackground);
            this.dialog.okButton.setClickable(false);
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        this.previousText = charSequence;
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
