package com.solsadex.activity;

import android.view.View;

import camera.CameraManager;

import com.solsadex.R;

/**
 * The decoding flag is the light state here. When it is false the light turns on, and in either
 * case the flag is then inverted.
 */
class FlashlightToggleListener
  implements View.OnClickListener
{
  final MipcaActivityCapture activity;

  FlashlightToggleListener(MipcaActivityCapture activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View v)
  {
    if (!this.activity.decoding)
    {
      this.activity.lightButton.setImageResource(R.drawable.icon_light_btn_open);
      CameraManager.get().turnOnLight();
    }
    else
    {
      this.activity.lightButton.setImageResource(R.drawable.icon_light_btn_close);
      CameraManager.get().turnOffLight();
    }
    // The flag flips after the camera call, so it always matches the icon that was just set.
    this.activity.decoding = !this.activity.decoding;
  }
}
