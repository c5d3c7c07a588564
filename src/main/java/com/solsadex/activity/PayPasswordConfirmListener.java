/*
 * Checks the six-character pay password, records it as fixedCode and splits the amount between
 * coins and cash; a full coin payment is sent at once through requester.payHandle, a partial one
 * only shows the remaining cash, and both paths end with PasswordKeyboardHideTask 200 ms later.
 */
package com.solsadex.activity;

import android.view.View;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Timer;

class PayPasswordConfirmListener
  implements View.OnClickListener
{
  final PayAct.PayInputListener panel;

  PayPasswordConfirmListener(PayAct.PayInputListener panel)
  {
    this.panel = panel;
  }

  @Override
  public void onClick(View view)
  {
    String password = this.panel.owner.passwordDialog.getInputText();
    // Length must be exactly 6; any other input only shows the toast below and changes no state.
    if ((!"".equals(password)) && (password.length() == 6))
    {
      this.panel.owner.fixedCode = password;
      // pay fully with coins when the balance covers the total, otherwise show the remaining cash
      if (this.panel.owner.coinBalance >= this.panel.owner.coinTotal)
      {
        this.panel.owner.needCash = false;
        this.panel.owner.coinUsed = this.panel.owner.coinTotal;
        this.panel.owner.cashAmount = 0.0D;
        this.panel.owner.showDialog();
        this.panel.owner.requester.payHandle(this.panel.owner.app.nickname, String.valueOf(this.panel.owner.coinUsed), "0", "1", this.panel.owner.fixedCode, this.panel.owner.buzzBean.getId(), this.panel.owner.buzzBean.getCode(), this.panel.owner.buzzBean.getType(), this.panel.owner.hasSalePay, this.panel.owner.paymentType);
      }
      else
      {
        this.panel.owner.needCashLay.setVisibility(View.VISIBLE);
        this.panel.owner.coinUsed = this.panel.owner.coinBalance;
        this.panel.owner.cashAmount = (this.panel.owner.coinTotal - this.panel.owner.coinUsed);
        // Rounds to two decimals through a Locale.US string so parseDouble always sees '.' as the
        // separator; e.g. a difference of 15.167 becomes "15.17", then 15.17, shown as "15.17元".
        this.panel.owner.cashAmount = Double.parseDouble(String.format(Locale.US, "%.2f", this.panel.owner.cashAmount));
        DecimalFormat format = new DecimalFormat("###0.00");
        this.panel.owner.cashNumTv.setText(format.format(this.panel.owner.cashAmount) + "元");
      }
      new Timer().schedule(new PasswordKeyboardHideTask(this), 200L);
    }
    else
    {
      Toast.makeText(this.panel.owner, "请输入正确的支付密码", Toast.LENGTH_SHORT).show();
    }
  }
}
