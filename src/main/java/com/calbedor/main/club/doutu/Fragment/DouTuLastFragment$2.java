/*
 * Loads the next page when the card stack asks for more, but only while mPageIndex is below
 * mTotalPage; for example, index 3 with 3 total pages sends no request.
 */
package com.calbedor.main.club.doutu.Fragment;

import com.calbedor.main.club.doutu.view.TinderStackLayout;

class DouTuLastFragment$2
  implements TinderStackLayout.OnLoadMoreDataListener
{
  final DouTuLastFragment this$0;

  DouTuLastFragment$2(DouTuLastFragment this$0)
  {
    this.this$0 = this$0;
  }

  public void onLoadMoreData()
  {
    if (this.this$0.mPageIndex < this.this$0.mTotalPage)
      this.this$0.getDouTuData(this.this$0.mPageIndex);
  }
}
