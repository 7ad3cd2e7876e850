/*
 * Backs a ListView of topic rows. Each row shows a short tag with a color chosen from the tag
 * text, a title, a member-count subtitle with an arrow, and a horizontal RecyclerView of up to
 * nine cover images followed by a trailing "more" cell. Rows are filled from dataSource, which
 * setDataSource replaces and addNextPageDataSource appends to; both refresh the list. Each row
 * view keeps its own nested SubItemAdapter, which is reused across binds. Taps on the subtitle,
 * the arrow or the "more" cell post the same analytics event and open the topic through a
 * deep-link URI. An image tap posts the event with the image id and position, then opens that
 * image's detail URI.
 */
package com.calbedor.main.club.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.imageview.LoadCallback;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.TopicSquareBean;
import com.calbedor.main.club.constant.ClubUmsParam;
import com.calbedor.main.club.view.FixedRecycleView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.cardbox.operate.util.IntentHelper;

import java.util.ArrayList;
import java.util.List;

public class TopicSquareListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<TopicSquareBean> dataSource;
    /**
     * Resolved once in the constructor, then applied in getView according to the tag text.
     */
    private int colorRemen, colorJinxuan, colorYoujiang;
    private Activity activity;
    /**
     * View types used by SubItemAdapter, where the last position of its list is always the "more"
     * cell.
     */
    private static int TYPE_NORMAL = 0;//普通类型的Item
    private static int TYPE_LAST = 1;//点击“更多话题"的Item模块

    public TopicSquareListAdapter(Activity activity) {
        this.activity = activity;
        mLayoutInflater = activity.getLayoutInflater();
        colorRemen = activity.getResources().getColor(R.color.v985_remen);
        colorJinxuan = activity.getResources().getColor(R.color.v985_jinxuan);
        colorYoujiang = activity.getResources().getColor(R.color.v985_youjiang);
    }

    /**
     * The first call keeps the caller's list itself. Later calls clear that same list and refill
     * it, so the first list passed in is changed by later calls. Passing null after a list is held
     * throws from addAll.
     */
    public void setDataSource(List<TopicSquareBean> dataSource){
        if(this.dataSource == null){
            this.dataSource = dataSource;
        }else{
            this.dataSource.clear();
            this.dataSource.addAll(dataSource);
        }
        notifyDataSetChanged();
    }

    /**
     * Before any list is held, this behaves like setDataSource. After that, items are appended, so
     * paging adds rows below the existing ones.
     */
    public void addNextPageDataSource(List<TopicSquareBean> dataSource){
        if(this.dataSource == null){
            this.dataSource = dataSource;
        }else{
            this.dataSource.addAll(dataSource);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSource == null ? 0 : dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row view gets its holder, its view lookups and one shared click listener only
        // once. Recycled views reuse them from the tag.
        if(convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.club_main_topic_square_item, parent,false);
             viewHolder = new ViewHolder();
            viewHolder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvSubtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
            viewHolder.ivMore = (ImageView) convertView.findViewById(R.id.iv_more);
            viewHolder.recycleView = (FixedRecycleView) convertView.findViewById(R.id.recycler_view);
            // Keeps the horizontal list out of the parent's nested scrolling.
            viewHolder.recycleView.setNestedScrollingEnabled(false);
            // The tag's layout background is captured before any setBackgroundColor runs, so it
            // can be restored when a recycled row gets a tag with no assigned color.
            viewHolder.tagBackground = viewHolder.tv_tag.getBackground();
            viewHolder.recycleView.setLayoutManager(new LinearLayoutManager(convertView.getContext(),LinearLayoutManager.HORIZONTAL,false));
            // The listener reads the bean from the clicked view's tag, which is reset on every
            // bind, so one listener follows whichever row the view currently shows.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v != null && v.getTag() != null){
                        TopicSquareBean topicSquareBean  = (TopicSquareBean) v.getTag();
                        if(topicSquareBean!=null){
                            ClubUmsParam clubUmsParam = new ClubUmsParam();
                            // A topic-level tap sends typeid "0" with empty objectid and position.
                            // An image tap in RecycleViewHolder sends "1" with the image id and
                            // position.
                            clubUmsParam.put("typeid","0",1);
                            clubUmsParam.put("objectid","",2);
                            clubUmsParam.put("position","",3);
                            clubUmsParam.put("classid",topicSquareBean.getLabelId(),4);
                            UmsAnalytics.postEventWithParams("club_homepage_car_show_topic", clubUmsParam);
                            // The label id and type are concatenated into the query without
                            // encoding.
                            Uri uri = Uri.parse("autohome://club/doutumain?topicid=" + topicSquareBean.getLabelId() + "&type=" + topicSquareBean.getType());
                            IntentHelper.startActivity(v.getContext(), new Intent().setData(uri));
                        }
                    }
                }
            };
            viewHolder.tvSubtitle.setOnClickListener(onClickListener);
            viewHolder.ivMore.setOnClickListener(onClickListener);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TopicSquareBean topicSquareBean = dataSource.get(position);
        //设置标签
        if(!TextUtils.isEmpty(topicSquareBean.getTag())){
            // Only the first two characters are shown. For example, "ABCD" displays "AB". The
            // color is still chosen from the full tag, so a longer tag that only starts with one
            // of the three strings gets the original background.
            if(topicSquareBean.getTag().length()>2){
                viewHolder.tv_tag.setText(topicSquareBean.getTag().substring(0,2));
            }else{
                viewHolder.tv_tag.setText(topicSquareBean.getTag());
            }
            if("热门".equals(topicSquareBean.getTag())){
                viewHolder.tv_tag.setBackgroundColor(colorRemen);
            }else if("精选".equals(topicSquareBean.getTag())){
                viewHolder.tv_tag.setBackgroundColor(colorJinxuan);
            }else if("有奖".equals(topicSquareBean.getTag())){
                viewHolder.tv_tag.setBackgroundColor(colorYoujiang);
            }else{
                // This reset is needed because a recycled view may still carry a color from the
                // row it showed before.
                viewHolder.tv_tag.setBackgroundDrawable(viewHolder.tagBackground);
            }
        }else{
            viewHolder.tv_tag.setText("");
            viewHolder.tv_tag.setBackgroundDrawable(viewHolder.tagBackground);
        }
        viewHolder.tvTitle.setText(topicSquareBean.getLabelName());
        //没有成员隐藏右图标
        if(TextUtils.isEmpty(topicSquareBean.getMemberCount()) || "0".equals(topicSquareBean.getMemberCount())){
            viewHolder.tvSubtitle.setVisibility(View.GONE);
            viewHolder.ivMore.setVisibility(View.GONE);
        }else{
            viewHolder.ivMore.setVisibility(View.VISIBLE);
            viewHolder.tvSubtitle.setVisibility(View.VISIBLE);
            viewHolder.tvSubtitle.setText(String.format("%s人参与",topicSquareBean.getMemberCount()));
        }

        // Tags are set on every bind so the shared listener acts on this row's bean and not on a
        // recycled one.
        viewHolder.ivMore.setTag(topicSquareBean);
        viewHolder.tvSubtitle.setTag(topicSquareBean);

        // With no items, the nested list is only hidden. Its adapter keeps its previous data until
        // a later bind with items.
        if(topicSquareBean.getItems() == null || topicSquareBean.getItems().isEmpty()){
            viewHolder.recycleView.setVisibility(View.GONE);
        }else{
            SubItemAdapter adapter = (SubItemAdapter) viewHolder.recycleView.getAdapter();
            // A sentinel item flagged as the last tip fills the "more" position at the end of the
            // list.
            TopicSquareBean.Item lastIem = new TopicSquareBean.Item();
            lastIem.setLastTip(true);

            // copy so the trailing "more" item is not appended to the bean's own list on every bind
            List<TopicSquareBean.Item> allItems = new ArrayList<>(topicSquareBean.getItems());
            // For example, 12 items become the first 9 plus the "more" cell, 10 in all. Three
            // items become four. The add below goes through the subList view into the copy.
            if(allItems.size() > 9) {//超过9张图片
                allItems = allItems.subList(0, 9);
            }
            allItems.add(lastIem);
            // One SubItemAdapter is created per row view and reused on later binds with the new
            // bean and list.
            if(adapter == null){
                adapter = new SubItemAdapter(mLayoutInflater,allItems,topicSquareBean);
                viewHolder.recycleView.setAdapter(adapter);
            }else{
                // The bean is replaced before updateDataSource, so the rebind that the notify
                // triggers tags the "more" cell with this row's bean.
                adapter.tsBean = topicSquareBean;
                adapter.updateDataSource(allItems);
            }
            // Cells bind on the next layout pass after notifyDataSetChanged, so this id is already
            // in place when image cells read it.
            adapter.setCurrLabelId(topicSquareBean.getLabelId());
            viewHolder.recycleView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder{
        private TextView tv_tag;
        private Drawable tagBackground;
        private TextView tvTitle;
        private TextView tvSubtitle;
        private ImageView ivMore;
        private FixedRecycleView recycleView;
    }

    /**
     * Fills one row's horizontal strip. The list always ends with the sentinel added in getView.
     * currLabelId is passed to image cells for analytics, and tsBean goes to the "more" cell's
     * tag.
     */
    private class SubItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private String currLabelId;
        private List<TopicSquareBean.Item> list;
        private LayoutInflater mLayoutInflater;
        private TopicSquareBean tsBean;


        private SubItemAdapter(LayoutInflater layoutInflater, List<TopicSquareBean.Item> list, TopicSquareBean tsBean) {
            this.mLayoutInflater = layoutInflater;
            this.list = list;
            this.tsBean = tsBean;
        }

        private void setCurrLabelId(String currLabelId) {
            this.currLabelId = currLabelId;
        }

        private void updateDataSource(List<TopicSquareBean.Item> list){
            this.list = list;
            notifyDataSetChanged();
        }

        /**
         * Out-of-range positions yield null, which bindData ignores.
         */
        private TopicSquareBean.Item getData(int position){
            return (position < 0 || position >= getItemCount()) ? null : list.get(position);
        }

        @Override
        public int getItemViewType(int position) {
            // Only the final position is the "more" cell. This matches getView, which always
            // appends the sentinel last.
            return position == list.size() - 1 ? TYPE_LAST : TYPE_NORMAL;
        }

        /**
         * Any unknown type falls back to the image cell. The "more" cell's tag is this adapter's
         * current bean, set again on each bind, and its click handler reads it from there.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder recycleViewHolder = null;
            if (viewType == TYPE_NORMAL) {
                View root = mLayoutInflater.inflate(R.layout.club_main_topic_square_sub_itm, viewGroup, false);
                recycleViewHolder = new RecycleViewHolder(root);
            } else if (viewType == TYPE_LAST) {
                View root = mLayoutInflater.inflate(R.layout.common_club_head_owner_last_item, viewGroup, false);
                root.setTag(tsBean);
                recycleViewHolder = new LastItemViewHolder(root);
            } else {
                View root = mLayoutInflater.inflate(R.layout.club_main_topic_square_sub_itm, viewGroup, false);
                recycleViewHolder = new RecycleViewHolder(root);
            }
            return recycleViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder recycleViewHolder, int position) {

            // Only image cells take per-position data. The "more" cell takes the current bean.
            if (recycleViewHolder instanceof RecycleViewHolder) {
                ((RecycleViewHolder) recycleViewHolder).bindData(getData(position),position,currLabelId);
            } else {
                recycleViewHolder.itemView.setTag(tsBean);
            }

        }

        @Override
        public int getItemCount() {
            // The cap of 10 equals the nine images plus the sentinel that getView builds, so
            // getItemViewType's last position is still the sentinel.
            return list == null ? 0 : Math.min(10,list.size());
        }
    }


    /**
     * A non-static inner class, so it can reach activity for resources in bindData.
     */
    private class RecycleViewHolder extends RecyclerView.ViewHolder{
        private AHPictureView imageView;

        private TopicSquareBean.Item currentData;
        private int currentPosition;
        private String currLabelId;
        private Drawable defaultDrawable;

        private RecycleViewHolder(View itemView) {
            super(itemView);
            imageView = (AHPictureView) itemView.findViewById(R.id.icon);
            // The listener reads currentData, currentPosition and currLabelId from the last
            // bindData, so a tap before any bind with a non-null item does nothing.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(currentData != null && v != null){
                        ClubUmsParam clubUmsParam = new ClubUmsParam();
                        clubUmsParam.put("typeid","1",1);
                        clubUmsParam.put("objectid",currentData.getInfoId(),2);
                        // Positions are reported 1-based, so the first image reports "1".
                        clubUmsParam.put("position", String.valueOf(currentPosition + 1),3);
                        clubUmsParam.put("classid",currLabelId,4);
                        UmsAnalytics.postEventWithParams("club_homepage_car_show_topic", clubUmsParam);
                        Uri uri = Uri.parse("autohome://club/doutudetail?infoid="+currentData.getInfoId()+"&ischecked="+currentData.getIsChecked());
                        IntentHelper.startActivity(v.getContext(),new Intent().setData(uri));
                    }
                }
            });
            // While loading, the image is stretched with FIT_XY. Once loading succeeds it switches
            // to CENTER_CROP. A failure changes nothing, so FIT_XY stays.
            imageView.setLoadCallback(new LoadCallback<ImageInfo, Animatable>(){
                @Override
                public void onStart(Uri uri, View view) {
                    super.onStart(uri, view);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                @Override
                public void onSuccess(Uri uri, View view, ImageInfo imageInfo, Animatable animatable) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                public void onFailure(Uri uri, View view, Throwable throwable) {

                }
            });
            // Loaded once per holder and reused as the placeholder on every bind.
            defaultDrawable = itemView.getContext().getResources().getDrawable(R.drawable.logo_default_small);
        }

        /**
         * A null item leaves the previous image and click data in place.
         */
        private void bindData(TopicSquareBean.Item item,int position,String currLabelId){
            if(item != null){
                // Display options are rebuilt on each bind so the placeholder is set before the
                // new URL loads.
                AHDisplayOptions displayOptions = AHDisplayOptions.newInstance(activity.getResources());
                displayOptions.setPlaceholderImage(defaultDrawable);
                imageView.setDisplayOptions(displayOptions);
                imageView.setPictureUrl(item.getCoverImg());

                currentData = item;
                currentPosition = position;
                this.currLabelId = currLabelId;
            }
        }
    }

    /**
     * Static, with no outer access. It reads the bean from the tag that SubItemAdapter sets at
     * creation and on each bind, and the click does the same as the row's subtitle and arrow
     * listener.
     */
    private static class LastItemViewHolder extends RecyclerView.ViewHolder {
        public LastItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v != null && v.getTag() != null){
                        TopicSquareBean topicSquareBean  = (TopicSquareBean) v.getTag();
                        if(topicSquareBean!=null){
                            ClubUmsParam clubUmsParam = new ClubUmsParam();
                            clubUmsParam.put("typeid","0",1);
                            clubUmsParam.put("objectid","",2);
                            clubUmsParam.put("position","",3);
                            clubUmsParam.put("classid",topicSquareBean.getLabelId(),4);
                            UmsAnalytics.postEventWithParams("club_homepage_car_show_topic", clubUmsParam);
                            Uri uri = Uri.parse("autohome://club/doutumain?topicid=" + topicSquareBean.getLabelId() + "&type=" + topicSquareBean.getType());
                            IntentHelper.startActivity(v.getContext(), new Intent().setData(uri));
                        }
                    }
                }
            });
        }
    }
}
