/*
 * Opens the gallery screen when a picture in a comment's image grid is tapped, passing the tapped
 * position and the URLs of every picture of that comment. The URLs are gathered into the list
 * activity's shared picUrls list, which is emptied first, so it holds only the last comment
 * opened.
 */
package com.solsadex.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solsadex.constant.AppUtils;

import model.CommentPic;

import java.util.ArrayList;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps past the last entry of imageUrls are ignored. With three URLs, positions 0 to 2
        // open the gallery and position 3 does nothing.
        if (position <= imageUrls.size() - 1) {
            Intent intent = new Intent();
            intent.setClass(adapter.activity, MoveGalleryAct.class);
            ArrayList<CommentPic> commentPics = new ArrayList<CommentPic>();
            if (adapter.items != null && adapter.items.size() > 0)
                commentPics = adapter.items.get(itemIndex).getPics();
            if (adapter.activity.picUrls != null && adapter.activity.picUrls.size() > 0)
                adapter.activity.picUrls.clear();
            if (commentPics != null && commentPics.size() > 0) {
                for (int i = 0; i < commentPics.size(); i++)
                    adapter.activity.picUrls.add(commentPics.get(i).getUrl());
            }
            AppUtils.printDebug("index", "" + position);
            intent.putExtra("position", position);
            intent.putStringArrayListExtra("images", adapter.activity.picUrls);
            adapter.activity.startActivity(intent);
        }
    }

    private final int itemIndex;
    private final ArrayList imageUrls;
    final CommentListAct.CommentAdapter adapter;

    GalleryItemClickListener(CommentListAct.CommentAdapter imagelistadapter, ArrayList imageUrls, int itemIndex) {
        this.adapter = imagelistadapter;
        this.imageUrls = imageUrls;
        this.itemIndex = itemIndex;
    }
}
