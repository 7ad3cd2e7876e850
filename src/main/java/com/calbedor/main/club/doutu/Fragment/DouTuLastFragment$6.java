/*
 * Opens the tapped card's user profile with the user id as text, the user name and a fixed "1",
 * but only while the fragment is attached.
 */
package com.calbedor.main.club.doutu.Fragment;

import com.calbedor.main.club.doutu.bean.DouTuBean;
import com.calbedor.main.club.doutu.view.TinderCardView;
import com.calbedor.main.club.utils.PluginUtil;

class DouTuLastFragment$6
  implements TinderCardView.OnUserClickListener
{
  final DouTuLastFragment this$0;

  DouTuLastFragment$6(DouTuLastFragment this$0)
  {
    this.this$0 = this$0;
  }

  public void onClick(DouTuBean douTuBean)
  {
    if (!this.this$0.isAdded())
      return;
    PluginUtil.viewUserDetailInfo(this.this$0.getActivity(), String.valueOf(douTuBean.getUserId()), douTuBean.getUserName(), "1");
  }
}
