/*
 * Reacts to a card swipe. It moves the current selection into pageClpeBean and selects the card at
 * the new position. For a logged-in user it then sends a prize and a report for the card that was
 * left. At the end of the list it decides whether to show the empty view. Any exception is caught
 * and only printed.
 */
package com.calbedor.main.club.doutu.Fragment;

import com.calbedor.main.club.doutu.bean.DouTuBean;
import com.calbedor.main.club.doutu.view.TinderStackLayout;
import com.calbedor.mainlib.common.user.UserHelper;

import java.util.List;

class DouTuLastFragment$4
  implements TinderStackLayout.OnPageChangedListener
{
  final DouTuLastFragment this$0;

  DouTuLastFragment$4(DouTuLastFragment this$0)
  {
    this.this$0 = this$0;
  }

  public void onPageChanged(int position, boolean isLike)
  {
    try
    {
      List<DouTuBean> list = this.this$0.mCardContainer.getList();
      // The previous selection is saved before currentSelectBean changes, so the prize and report
      // below apply to the card that was just swiped away.
      this.this$0.pageClpeBean = this.this$0.currentSelectBean;
      if (position < list.size())
      {
        this.this$0.currentSelectBean = list.get(position);
        this.this$0.setBottomViewStyle(list.get(position));
      }
      if (UserHelper.isLogin() && (list != null) && (!list.isEmpty()) && (this.this$0.pageClpeBean != null))
      {
        // A prize is sent only for a card not already prized or negative, and only when the swipe
        // was a like.
        if ((this.this$0.pageClpeBean.getIsPrize() == 0) && (this.this$0.pageClpeBean.getIsNegative() == 0) && (isLike))
          this.this$0.addPrize(this.this$0.pageClpeBean, true);
        if (1 == this.this$0.pageClpeBean.getIsChecked())
          this.this$0.addReport(this.this$0.pageClpeBean);
      }
      // Reaching the last card shows the empty view only on the second arrival, or at once if the
      // list has a single card. For example, with 5 cards, the first change to position 4 only
      // sets isLoadFinish, and the next one shows the view.
      if (position == list.size() - 1)
      {
        if ((this.this$0.isLoadFinish) || (position == 0))
          this.this$0.showEmptyView();
        this.this$0.isLoadFinish = true;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
