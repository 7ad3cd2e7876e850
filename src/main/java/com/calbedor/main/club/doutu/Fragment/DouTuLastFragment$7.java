/*
 * Both retry actions on the error layout, after a failure and after no data, reload from page 1
 * instead of the current page.
 */
package com.calbedor.main.club.doutu.Fragment;

import android.view.View;

import com.calbedor.mainlib.common.view.AHErrorLayout;

class DouTuLastFragment$7
  implements AHErrorLayout.LoadActionListener
{
  final DouTuLastFragment this$0;

  DouTuLastFragment$7(DouTuLastFragment this$0)
  {
    this.this$0 = this$0;
  }

  public void onFailStatusAction(View v)
  {
    this.this$0.getDouTuData(1);
  }

  public void onNoDataStatusAction(View v)
  {
    this.this$0.getDouTuData(1);
  }
}
