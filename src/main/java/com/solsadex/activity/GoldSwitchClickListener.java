/*
 * Turns the coin switch off at once, with the closed image and coinSwitchOn false, and schedules
 * GoldSwitchHideTask for 200 ms later, handing it the Timer so the task can cancel it.
 */
package com.solsadex.activity;

import android.view.View;

import com.solsadex.R;

import java.util.Timer;

class GoldSwitchClickListener
  implements View.OnClickListener
{
  final PayAct.PayInputListener panel;

  GoldSwitchClickListener(PayAct.PayInputListener panel)
  {
    this.panel = panel;
  }

  @Override
  public void onClick(View v)
  {
    Timer timer = new Timer();
    timer.schedule(new GoldSwitchHideTask(this, timer), 200L);
    this.panel.owner.payGoldSwitch.setImageResource(R.drawable.pay_gold_switch_close);
    this.panel.owner.coinSwitchOn = false;
  }
}
