/*
 * Drives the list screen for composing a topic: a header row, one row per PublishEntity held by
 * the presenter, and a footer row, with the header/footer position bookkeeping inherited from
 * HeaderRecyclerAdapter. Each entity's type code chooses its view holder. Binding first applies
 * shared text settings, then attaches listeners. Those listeners change the entity list through
 * the presenter and drive focus, keyboard and navigation through the hosting view. One sort-mode
 * flag is shared by all rows, drag-to-reorder runs through the supplied ItemTouchHelper, and
 * onItemMove keeps the presenter's list in the same order as the moved rows.
 */
package com.calbedor.main.club.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.IF.ItemTouchHelperViewHolder;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.viewholder.BaseTopicViewHolder;
import com.calbedor.main.club.adapter.viewholder.BoldTextViewHolder;
import com.calbedor.main.club.adapter.viewholder.FooterViewHolder;
import com.calbedor.main.club.adapter.viewholder.HeaderViewHolder;
import com.calbedor.main.club.adapter.viewholder.ImageTextViewHolder;
import com.calbedor.main.club.adapter.viewholder.TextViewHolder;
import com.calbedor.main.club.adapter.viewholder.VideoTextViewHolder;
import com.calbedor.main.club.bean.TopicEditFooter;
import com.calbedor.main.club.bean.TopicEditHeader;
import com.calbedor.main.club.mvp.presenter.IPublishPresenter;
import com.calbedor.main.club.mvp.view.IPublishView;
import com.calbedor.main.club.observer.ItemSortObservable;
import com.calbedor.mainlib.business.ui.selectimg.bean.PublishEntity;

import java.util.Calendar;
import java.util.Collections;

public class PublishTopicAdapter extends HeaderRecyclerAdapter<TopicEditHeader,TopicEditFooter> {

    public final static int CHANGE_PIC = 1000;

    private IPublishPresenter mPresenter;
    private LayoutInflater mLayoutInflater;
    private IPublishView mPublishView;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Read at bind time to switch each holder's display mode and to disable image taps while rows
     * are being reordered.
     */
    private boolean isSortMode;
    private Context mContext;
    private View.OnTouchListener mEditorTouchListener;
    /**
     * Time in milliseconds of the last edit-picture request; used to drop taps that come less than
     * MIN_CLICK_DELAY_TIME after the previous one.
     */
    private long lastClickTime = 0;
    public final static int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Passed to the header, text and image holders when they are created, so it must be set before
     * those holders are built; values 6 and 7 also force a full view refresh after deletions.
     */
    private int type;

    /**
     * Holders are given the screen width minus 10dp of padding on each side, e.g. 1080 px minus 2
     * × 30 px (at 3x density) gives 1020 px.
     */
    private int screenWidth;

    private int padding;

    public PublishTopicAdapter(Context context,ItemTouchHelper itemTouchHelper,IPublishPresenter presenter){
        mContext = context;
        mPresenter = presenter;
        // The context must also implement IPublishView, otherwise this cast throws
        // ClassCastException.
        mPublishView = (IPublishView) context;
        mLayoutInflater = LayoutInflater.from(context);
        mItemTouchHelper = itemTouchHelper;

        screenWidth = ScreenUtils.getScreenWidth(context);
        padding = ScreenUtils.dpToPxInt(context,10f);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setOnEditorTouchListener(View.OnTouchListener touchListener){
        mEditorTouchListener = touchListener;
    }



    /**
     * Only flips the flag, without rebinding rows; the two-argument overload also refreshes the
     * visible rows.
     */
    public void setSortMode(boolean sortMode){
        isSortMode = sortMode;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        BaseTopicViewHolder holder;
        // Codes 1, 5 and 6 get image, video and bold layouts; code 2 and any unknown code get the
        // plain text layout.
        switch (viewType){

            case 2:
                view = mLayoutInflater.inflate(R.layout.item_publish_only_text, parent, false);
                holder = new TextViewHolder(view,type);
                break;
            case 1:
                view = mLayoutInflater.inflate(R.layout.item_publish_image_text, parent, false);
                holder = new ImageTextViewHolder(view,type);
                break;
            case 6:
                view = mLayoutInflater.inflate(R.layout.item_publish_bold_text, parent, false);
                holder = new BoldTextViewHolder(view);
                break;
            case 5:
                view = mLayoutInflater.inflate(R.layout.item_publish_video_text, parent, false);
                holder = new VideoTextViewHolder(view);
                break;
            default:
                view = mLayoutInflater.inflate(R.layout.item_publish_only_text, parent, false);
                holder = new TextViewHolder(view,type);
                break;
        }
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View header = mLayoutInflater.inflate(R.layout.item_publish_list_header, parent, false);
        HeaderViewHolder holder = new HeaderViewHolder(header,type);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        View footer = mLayoutInflater.inflate(R.layout.item_publish_list_footer, parent, false);
        return new FooterViewHolder(footer);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItem removes the header offset, so the entity matches the row even when a header is
        // present.
        PublishEntity entity = getItem(position);
        if (holder instanceof ImageTextViewHolder) {
            ImageTextViewHolder viewHolder = (ImageTextViewHolder) holder;
            viewHolder.publishEntity = entity;
            setImageTextViewHolder(viewHolder,position);
        }else if(holder instanceof VideoTextViewHolder){
            VideoTextViewHolder viewHolder = (VideoTextViewHolder) holder;
            viewHolder.publishEntity = entity;
            setVideoViewHolder(viewHolder,position);
        }else if(holder instanceof BoldTextViewHolder){
            BoldTextViewHolder viewHolder = (BoldTextViewHolder) holder;
            viewHolder.publishEntity = entity;
            setBoldTextViewholder(viewHolder,position);
        }else {
            // Every holder that onCreateItemViewHolder builds is one of these four classes, so
            // this cast covers the remaining text holder.
            TextViewHolder viewHolder = (TextViewHolder) holder;
            viewHolder.publishEntity = entity;
            setTextViewholder(viewHolder,position);
        }

        // Registers the holder with the shared sort observable on every bind, so that it hears
        // sort-mode changes.
        if (holder instanceof ItemTouchHelperViewHolder) {
            ItemSortObservable.getInstance().registerObserver((ItemTouchHelperViewHolder) holder);
        }
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder,int position) {
        TopicEditHeader editHeader = getHeader();
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        // The title field uses the same editor touch listener as the body text fields.
        headerViewHolder.mTitleEdit.setOnTouchListener(mEditorTouchListener);
        headerViewHolder.render(editHeader);
    }

    @Override
    protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicEditFooter editFooter = getFooter();
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        footerViewHolder.render(editFooter);
    }

    private void setVideoViewHolder(final VideoTextViewHolder viewHolder, int position){
        boolean isShowAdd = false;
        // The add-text button shows only when the entity at this index is an image (1) or a video
        // (5); an index at or past the entity count keeps it hidden, e.g. position 3 with 3
        // entities.
        if (position < getItemEntityCount()) {
            PublishEntity entity = mPresenter.getPublishEntity(position);
            if (entity != null && (entity.getType() == 5
                    || entity.getType() == 1)) {
                isShowAdd = true;
            }
        }
        viewHolder.setShowAddBtn(isShowAdd);
        // The shared text setup runs before render so that width, hint and mode are in place when
        // the holder draws.
        setTextViewholder(viewHolder,position);
        viewHolder.render();
        // Video rows get no image tap, drag handle, menu or sort handle, so they can be neither
        // edited nor reordered from here.
        viewHolder.image.setEnabled(false);
        viewHolder.dragImage.setVisibility(View.GONE);


        viewHolder.rayMenu.setVisibility(View.GONE);
        viewHolder.sort.setVisibility(View.GONE);

        viewHolder.addTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new text item goes right after this row, so focus is then requested at the
                // next adapter position and the keyboard is opened.
                mPresenter.insertEditTextItem(viewHolder.getAdapterPosition());
                mPublishView.requestFocus(viewHolder.getAdapterPosition() + 1, null);
                mPublishView.showKeyBoard();
            }
        });
    }



    private void setImageTextViewHolder(final ImageTextViewHolder viewHolder, int position){
        boolean isShowAdd = false;
        if (position < getItemEntityCount()) {
            PublishEntity entity = mPresenter.getPublishEntity(position);
            if (entity != null && (entity.getType() == 1
                    || entity.getType() == 5)) {
                isShowAdd = true;
            }
        }
        viewHolder.setShowAddBtn(isShowAdd);
        setTextViewholder(viewHolder,position);
        viewHolder.render();
        // Image taps are disabled while in sort mode, so a drag cannot also open the picture
        // editor.
        viewHolder.image.setEnabled(isSortMode ? false : true);
        viewHolder.setmImgLoadFailedListener(new ImageTextViewHolder.ImgLoadFailedListener() {
            @Override
            public void onLoadingFailed(String imgUrl) {
                mPresenter.deleteByImgUrl(imgUrl);
                mPublishView.lastPositionRequestFocus(true);
                if (type == 6 ||
                        type == 7) {
                    mPublishView.notifyDataSetChanged();
                }
            }
        });
        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu actions are told apart by view id.
                switch (v.getId()) {
                    case R.id.topic_ray_menu_delete:
                        PublishTopicAdapter.this.deleteItem(viewHolder);
                        break;
                    case R.id.topic_ray_menu_edit_image:
                        startEditPicActivity(viewHolder, false);
                        break;
                    case R.id.topic_ray_menu_edit_text:
                        viewHolder.editText.setVisibility(View.VISIBLE);
                        viewHolder.expandableLayout.show();
                        // The edit-text action disables itself once the text field is revealed, so
                        // it cannot be triggered again for the same row.
                        v.setEnabled(false);
                        mPublishView.requestFocus(viewHolder.getAdapterPosition(),viewHolder.editText);
                        mPublishView.showKeyBoard();
                        break;
                }
            }
        });

        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEditPicActivity(viewHolder, true);
            }
        });
        viewHolder.sort.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Dragging starts only when there are at least two entities. It records the sort
                // offset, sets the flag without rebinding, then starts the drag. The method
                // returns false, so the long click is not consumed.
                if (getItemEntityCount() > 1) {
                    mPublishView.setSortOffset(viewHolder.getAdapterPosition(),viewHolder.dragImageHeight);
                    setSortMode(true);
                    mItemTouchHelper.startDrag(viewHolder);
                }
                return false;
            }
        });
        viewHolder.addTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.insertEditTextItem(viewHolder.getAdapterPosition());
                mPublishView.requestFocus(viewHolder.getAdapterPosition() + 1, null);
                mPublishView.showKeyBoard();
            }
        });
    }

    /**
     * Debounces picture-edit taps. lastClickTime is updated even when a tap is dropped, so a burst
     * of quick taps keeps being ignored. For example, taps at 0, 300 and 700 ms after a pause: the
     * first passes, the second is dropped (300 < 500) and the third is dropped (400 < 500).
     */
    private void startEditPicActivity(ImageTextViewHolder viewHolder, boolean isImageClick) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        long timDiff = currentTime - lastClickTime;
        lastClickTime = currentTime;
        if (timDiff < MIN_CLICK_DELAY_TIME) {
            return;
        }
        // When the image itself is tapped with the menu open, the menu is collapsed before
        // navigating.
        if (isImageClick && viewHolder.rayMenu.isExpanded())
            viewHolder.rayMenu.hide2();
        mPublishView.navigationEditPicActivity(viewHolder.publishEntity,viewHolder.getAdapterPosition());
    }

    private void setBoldTextViewholder(BoldTextViewHolder viewHolder, int position){
        viewHolder.setScreenWidth(screenWidth-padding*2);
        viewHolder.setShowHint(getItemEntityCount()==1);
        // This is the position of the last entity row. With a header, entities sit at positions
        // 1..count, e.g. header plus 3 entities gives last position 3; without a header the last
        // position is count − 1.
        int footersCount = hasHeader()?getItemEntityCount():getItemEntityCount()-1;
        viewHolder.setIsLastPosition(position==footersCount);
        viewHolder.changeMode(isSortMode);
        viewHolder.render();
        viewHolder.setInputFilter();
        viewHolder.editText.setOnTouchListener(mEditorTouchListener);
    }

    /**
     * Shared setup for every text-bearing holder. The hint shows only when exactly one entity
     * exists.
     */
    private void setTextViewholder(BaseTopicViewHolder viewHolder, int position){
        viewHolder.setScreenWidth(screenWidth-padding*2);
        viewHolder.setShowHint(getItemEntityCount()==1);
        int footersCount = hasHeader()?getItemEntityCount():getItemEntityCount()-1;
        viewHolder.setIsLastPosition(position==footersCount);
        viewHolder.changeMode(isSortMode);
        viewHolder.render();
        viewHolder.setInputFilter();
        viewHolder.editText.setOnTouchListener(mEditorTouchListener);
    }

    private void deleteItem(ImageTextViewHolder viewHolder){
        // When the only entity left is plain text (type 2), its text is cleared instead of
        // removing it, so the entity list is not emptied.
        if(getItemEntityCount() <= 1 && viewHolder.publishEntity.getType() == 2){
            viewHolder.editText.setText("");
        }else {
            viewHolder.image.setImageBitmap(null);
            viewHolder.setIsRecyclable(true);
            // The presenter works on entity indexes, so the header count is subtracted from the
            // adapter position.
            mPresenter.deleteItem(viewHolder.getAdapterPosition()-getHeadersCount());
            mPublishView.lastPositionRequestFocus(true);
            if (type == 6 ||
                    type == 7) {
                mPublishView.notifyDataSetChanged();
            }
        }
    }

    /**
     * Converts an adapter position to an entity index by removing the header row, e.g. header
     * present and position 1 gives entity 0.
     */
    public PublishEntity getItem(int position) {
        int adapterPosition = position;
        if (hasHeader())
            adapterPosition = adapterPosition - 1;
        return mPresenter.getPublishEntity(adapterPosition);
    }

    public int getItemEntityCount() {
        // A null entity list counts as empty.
        return mPresenter.getPublishEntities()==null?0:mPresenter.getPublishEntities().size();
    }

    /**
     * Takes an entity index, not an adapter position, and returns that entity's type code, the
     * same codes onCreateItemViewHolder switches on; the entity must exist, since there is no null
     * check.
     */
    public int getItemEntityViewType(int position) {
        PublishEntity entity = mPresenter.getPublishEntity(position);
        return entity.getType();
    }

    public long getItemEntityId(int position) {
        PublishEntity entity = mPresenter.getPublishEntity(position);
        return entity.getItemId();
    }

    /**
     * These helpers turn an entity index into an adapter position by adding headerOffset before
     * notifying.
     */
    public void notifyItemChanged(int position, int headerOffset) {
        notifyItemChanged(headerOffset + position);
    }

    public void notifyItemRangeChanged(int positionStart, int itemCount, int headerOffset) {
        notifyItemRangeChanged(headerOffset + positionStart, itemCount);
    }

    public final void notifyItemInserted(int position, int headerOffset) {
        notifyItemInserted(headerOffset + position);
    }

    public final void notifyItemMoved(int fromPosition, int toPosition, int headerOffset) {
        notifyItemMoved(headerOffset + fromPosition, headerOffset + toPosition);
    }

    public void notifyItemRangeInserted(int positionStart, int itemCount, int headerOffset) {
        notifyItemRangeInserted(headerOffset + positionStart, itemCount);
    }

    public void notifyItemRemoved(int position, int headerOffset) {
        // A single removal is reported as a range of one.
        notifyItemRangeRemoved(headerOffset + position, 1);
    }

    public void notifyItemRangeRemoved(int positionStart, int itemCount, int headerOffset) {
        notifyItemRangeRemoved(headerOffset + positionStart, itemCount);
    }

    /**
     * The positions are adapter positions; list indices are position minus headerOffset. A jump of
     * more than one row is done as a chain of neighbour swaps, so the rows in between shift by one
     * instead of trading places. For example, moving from 1 to 4 with offset 1 swaps indices 0↔1,
     * 1↔2 and 2↔3, which carries the item from index 0 to index 3.
     */
    public void onItemMove(int fromPosition, int toPosition, int headerOffset) {
        if(Math.abs(toPosition - fromPosition) > 1){
            try{
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mPresenter.getPublishEntities(), i + -headerOffset, i + 1 + -headerOffset);
                        notifyItemMoved(i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mPresenter.getPublishEntities(), i + -headerOffset, i - 1 + -headerOffset);
                        notifyItemMoved(i, i - 1);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                Collections.swap(mPresenter.getPublishEntities(), fromPosition + -headerOffset, toPosition + -headerOffset);
                notifyItemMoved(fromPosition, toPosition);
            }

        }else {
            Collections.swap(mPresenter.getPublishEntities(), fromPosition + -headerOffset, toPosition + -headerOffset);
            notifyItemMoved(fromPosition, toPosition);
        }
    }


    public boolean isSortMode() {
        return isSortMode;
    }

    /**
     * Sets the flag and rebinds every row except the header, the selected (dragged) row and the
     * footer. For example, with header, 3 entities and footer (count 5) and selected 2, rows 1 and
     * 3 are rebound.
     */
    public void setSortMode(boolean isSortMode,int selectedPostion) {
        this.isSortMode = isSortMode;
        int count = getItemCount();
        for (int i = 0;i<count;i++) {
            if ((i == 0 && getHeadersCount() > 0) || i == selectedPostion ||
                    (i == count - 1 && getFootersCount() > 0)) {
                continue;
            }
            notifyItemChanged(i);
        }
    }

    /**
     * Refreshes the footer row, if there is one.
     */
    public final void notifyFooterViewChanged() {
        if (hasFooter()) {
            // The footer always occupies the last adapter position.
            notifyItemChanged(getItemCount() - 1);
        }
    }




}
