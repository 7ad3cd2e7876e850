/*
 * Opens the car list for a tapped card, passing its series id, theme type and theme name; the tap
 * is ignored when the fragment is detached or the card is null.
 */
package com.calbedor.main.club.doutu.Fragment;

import com.calbedor.main.club.doutu.bean.DouTuBean;
import com.calbedor.main.club.doutu.view.TinderCardView;
import com.calbedor.main.club.utils.PluginUtil;

class DouTuLastFragment$5
  implements TinderCardView.OnCarsClickListener
{
  final DouTuLastFragment this$0;

  DouTuLastFragment$5(DouTuLastFragment this$0)
  {
    this.this$0 = this$0;
  }

  public void onCarsClick(DouTuBean douTuBean)
  {
    if (!this.this$0.isAdded())
      return;
    if (douTuBean == null)
      return;
    PluginUtil.viewCarsList(this.this$0.getActivity(), douTuBean.getSeriesid(), douTuBean.getThemetype(), douTuBean.getThemename());
  }
}
