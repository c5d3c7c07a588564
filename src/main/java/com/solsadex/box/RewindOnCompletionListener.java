/*
 * Rewinds a MediaPlayer to position 0 when playback completes, so a later start() plays from the
 * beginning.
 */
package com.solsadex.box;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

class RewindOnCompletionListener implements OnCompletionListener {
		final FeedbackActivity activity;

		RewindOnCompletionListener(FeedbackActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	}
