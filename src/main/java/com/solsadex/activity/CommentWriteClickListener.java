/*
 * A click listener whose every click just dismisses the dialog currently shown through UiUtils.
 */
package com.solsadex.activity;

import android.view.View;

import app.image.UiUtils;

class CommentWriteClickListener implements View.OnClickListener{
	final CommentWriteAct activity;
	
	CommentWriteClickListener(CommentWriteAct activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UiUtils.dismissDialog();
	}

}
