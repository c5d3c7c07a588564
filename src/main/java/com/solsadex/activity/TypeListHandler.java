/*
 * Handler that clears Type_ListAct's exitPending flag for every message it handles, whatever that
 * message contains.
 */
package com.solsadex.activity;

import android.os.Handler;

class TypeListHandler extends Handler {
    final Type_ListAct activity;

    TypeListHandler(Type_ListAct type_ListAct) {
        this.activity = type_ListAct;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        activity.exitPending = false;
    }
}
