package com.solsadex.activity;

import android.media.MediaPlayer;

/**
 * Rewinds the player when playback ends so the next start plays from the beginning.
 */
class BeepCompletionListener
  implements MediaPlayer.OnCompletionListener
{
  final MipcaActivityCapture activity;

  BeepCompletionListener(MipcaActivityCapture paramMipcaActivityCapture)
  {
    this.activity = paramMipcaActivityCapture;
  }

  @Override
  public void onCompletion(MediaPlayer paramMediaPlayer)
  {
    paramMediaPlayer.seekTo(0);
  }
}
