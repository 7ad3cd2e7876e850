/*
 * Opens the detail screen for a clicked card by building a VIEW intent whose URI query carries the
 * card's info id and checked flag, together with the fragment's type, object id, label id and
 * label name.
 */
package com.calbedor.main.club.doutu.Fragment;

import android.content.Intent;
import android.net.Uri;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.club.doutu.bean.DouTuBean;
import com.calbedor.main.club.doutu.view.TinderStackLayout;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.util.List;

class DouTuLastFragment$3
  implements TinderStackLayout.OnPageClickListener
{
  final DouTuLastFragment this$0;

  DouTuLastFragment$3(DouTuLastFragment this$0)
  {
    this.this$0 = this$0;
  }

  public void onPageClick(int position, AHPictureView view)
  {
    List<DouTuBean> list = this.this$0.mCardContainer.getList();
    // An empty or missing list, or a null view, means there is no card to open.
    if ((list == null) || (list.isEmpty()) || (view == null))
      return;
    DouTuBean douTuBean;
    // The position is treated as one-based: position 3 opens list index 2. Any value outside the
    // list, such as 0, or 5 for a list of 2, falls back to the first card.
    if ((position - 1 >= 0) && (position - 1 < list.size()))
      douTuBean = list.get(position - 1);
    else
      douTuBean = list.get(0);
    Uri uri = Uri.parse("autohome://club/doutudetail").buildUpon().appendQueryParameter("infoid", String.valueOf(douTuBean.getInfoId())).appendQueryParameter("ischecked", String.valueOf(douTuBean.getIsChecked())).appendQueryParameter("from", String.valueOf(1)).appendQueryParameter("type", this.this$0.mType).appendQueryParameter("objId", this.this$0.mObjId).appendQueryParameter("labelId", this.this$0.mLabelId).appendQueryParameter("labelName", this.this$0.mLabelName).build();
    Intent intent = new Intent("android.intent.action.VIEW", uri);
    // The intent is started for a result with request code 4, and only while the fragment is
    // attached.
    if (this.this$0.isAdded())
    {
      IntentHelper.startActivityForResult(this.this$0.getActivity(), intent, 4);
      return;
    }
  }
}
