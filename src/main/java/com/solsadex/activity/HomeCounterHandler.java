/*
 * Handler bound to the looper of the thread that constructs it, so updateCounter runs on that
 * thread; only a message's what is read, never its args or obj.
 */
package com.solsadex.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Every message calls updateCounter with false and the message's what value.
 */
class HomeCounterHandler extends Handler
{
final HomeFragment fragment;

HomeCounterHandler(HomeFragment fragment)
{
this.fragment = fragment;
}

@Override
public void handleMessage(Message msg)
{
super.handleMessage(msg);
this.fragment.updateCounter(false, msg.what);
}
}
