/*
 * When playback completes, rewinds the player to position 0 so the next start plays from the
 * beginning; the stored activity is not used.
 */
package com.solsadex.activity;

import android.media.MediaPlayer;

class BeepCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final MipcaActivityCapture activity;

  BeepCompletionListener(MipcaActivityCapture activity)
  {
    this.activity = activity;
  }

  @Override
  public void onCompletion(MediaPlayer player)
  {
    player.seekTo(0);
  }
}
