/*
 * Handles the publish click: an attached fragment with a logged-in user launches publishing with
 * its object id, label name and type, and otherwise starts login.
 */
package com.calbedor.main.club.doutu.Fragment;

import android.view.View;

import com.calbedor.main.club.doutu.activity.DouTuMainActivity;
import com.calbedor.main.club.utils.NumberFormatUtil;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.mainlib.common.user.UserHelper;

class DouTuLastFragment$1
  implements View.OnClickListener
{
  final DouTuLastFragment this$0;

  DouTuLastFragment$1(DouTuLastFragment this$0)
  {
    this.this$0 = this$0;
  }

  public void onClick(View v)
  {
    if (!this.this$0.isAdded())
      return;
    if (UserHelper.isLogin())
    {
      // mType is parsed with a fallback of 0, so a non-numeric type is passed as 0.
      PluginUtil.launchToPublishLightCommunity(this.this$0.getActivity(), this.this$0.mObjId, this.this$0.mLabelName, NumberFormatUtil.parseInt(this.this$0.mType, 0));
      return;
    }
    ((DouTuMainActivity)this.this$0.getActivity()).getLoginForResult();
  }
}
