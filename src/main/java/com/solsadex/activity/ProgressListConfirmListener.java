/*
 * Confirms the profit selection by handing the activity's comma-joined profitIds to BoxFragment's
 * shared instance, then closes the list.
 */
package com.solsadex.activity;

import android.view.View;

class ProgressListConfirmListener implements View.OnClickListener {
    final Progress_ListActivity activity;

    ProgressListConfirmListener(Progress_ListActivity progress_ListActivity) {
        this.activity = progress_ListActivity;
    }

    @Override
    public void onClick(View v) {
        BoxFragment.instance.setQueueIds(activity.profitIds);
        activity.finish();
    }
}
