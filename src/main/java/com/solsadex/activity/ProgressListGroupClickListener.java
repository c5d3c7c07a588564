/*
 * Tapping a group in the progress list adds the profit ids of that group's queue entries to the
 * activity's comma-separated profitIds. Missing and repeated ids are skipped, and the string keeps
 * growing across clicks.
 */
package com.solsadex.activity;

import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import model.AccountQueue;
import model.AccountRecord;

class ProgressListGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final Progress_ListActivity activity;

    ProgressListGroupClickListener(Progress_ListActivity progress_ListActivity) {
        this.activity = progress_ListActivity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        ArrayList<AccountQueue> queueList = new ArrayList<AccountQueue>();
        // A null group list or an out-of-range position leaves profitIds unchanged.
        if (activity.groups != null && activity.groups.size() > groupPosition) {
            AccountRecord record = activity.groups.get(groupPosition);
            queueList = record.getQueueList();
            for (int i = 0; i < queueList.size(); i++) {
                AccountQueue queue = queueList.get(i);
                String profitId = queue.getProfitId();

                // A null id, or one that is the literal text null, is skipped.
                if (profitId == null || profitId.trim().equals("null")) {
                    continue;
                }
                // Wrapping both sides in commas matches whole ids only. With profitIds 12,34 and
                // id 3, the text ,12,34, does not contain ,3, so 3 is added.
                if (("," + activity.profitIds + ",").contains("," + profitId + ",")) {
                    continue;
                }
                if (activity.profitIds.equals("")) {
                    activity.profitIds += profitId;
                } else {
                    activity.profitIds += "," + profitId;
                }
            }
        }
        // Returning false lets the list expand or collapse the group as usual.
        return false;
    }
}
