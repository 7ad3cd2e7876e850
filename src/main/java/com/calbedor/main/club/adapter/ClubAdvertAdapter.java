/*
 * Builds advert rows for a wrapped list adapter. setData turns a ClubAdvertResult into a
 * SparseArray of ClubAdvertPackEntity keyed by list position and hands it to WrapperAdapter, and
 * getViewEx renders each entry according to its entityType. Topic adverts become small-picture,
 * multi-picture or big-picture cards, and the super-driver entry becomes an ArticleCardView_V2
 * card. Each card type has an inflate method that builds the view and tags it with a holder only
 * when no view is passed in, and a fill method that rebinds that holder on every call. The
 * isShowTime flag and the cached smallPicWidth are shared by all binds.
 */
package com.calbedor.main.club.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.advertlib.business.view.common.CharLimitTextView;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.bean.ClubAdvertResult;
import com.calbedor.main.club.bean.SuperDriverEntity;
import com.calbedor.main.club.bean.TopicAdvertEntity;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView_V2.ArticleCardViewHolder_V2;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;

public class ClubAdvertAdapter extends WrapperAdapter<ClubAdvertAdapter.ClubAdvertPackEntity> {

    private Context mContext;
    /**
     * Width in pixels for the small-picture image. It is computed lazily from the parent in
     * getViewEx and kept once it comes out positive.
     */
    private int smallPicWidth;
    /**
     * Decides whether the publish date is shown on small- and big-picture cards; it is read at
     * bind time, so a change only appears as rows are next bound.
     */
    private boolean isShowTime = true;
    /**
     * These four values also serve as view types; getViewTypeCountEx returns 4 to match them, so
     * adding a type means raising that count as well.
     */
    public final static int ADVERT_CARD_TYPE_SMALL_PIC = 0; //小图广告
    public final static int ADVERT_CARD_TYPE_SUPER_DRIVER = 1; //超级车友广告
    public final static int ADVERT_CARD_TYPE_MULTI_PIC = 2; //多图广告
    public final static int ADVERT_CARD_TYPE_BIG_PIC = 3; //大图广告


    public ClubAdvertAdapter(BaseAdapter sourceAdapter, Context context) {
        super(sourceAdapter, context);
        mContext = context;
    }

    /**
     * Splits the parent's width minus 36dp into three equal columns; for example a 1080px parent
     * at density 3 gives (1080 - 108) / 3 = 324px. Before the parent is measured its width is 0,
     * so the result is not positive.
     */
    private int getSmallPicWidthPx(ViewGroup parent) {
        return (parent.getMeasuredWidth() - ScreenUtils.dpToPxInt(mContext, 36)) / 3;
    }

    public void setShowTime(boolean showTime) {
        isShowTime = showTime;
    }

    public void setData(ClubAdvertResult data) {
        setData(data, false);
    }

    /**
     * Rebuilds the position map from scratch. When isAppend is set and entries already exist, it
     * starts from a copy of the current map so earlier entries keep their positions. A null result
     * is ignored and leaves the current data in place.
     */
    public void setData(ClubAdvertResult data, boolean isAppend) {
        if (data != null) {
            SparseArray<ClubAdvertPackEntity> sparseArray = new SparseArray<>();
            if (isAppend && mSourceDatas.size() > 0) {
                sparseArray = mSourceDatas.clone();
            }
            if(data.topicList != null) {
                for (TopicAdvertEntity advert : data.topicList) {
                    if (advert != null && advert.isHaveAd) {
                        ClubAdvertPackEntity item = null;
                        // Only showType 0, 7 and 1 map to a card; any other value produces no
                        // entry, and neither does an advert whose isHaveAd is false.
                        if(advert.showType == 0) {
                            item = new ClubAdvertPackEntity(ADVERT_CARD_TYPE_SMALL_PIC);
                        } else if (advert.showType == 7) {
                            item = new ClubAdvertPackEntity(ADVERT_CARD_TYPE_MULTI_PIC);
                        } else if (advert.showType == 1) {
                            item = new ClubAdvertPackEntity(ADVERT_CARD_TYPE_BIG_PIC);
                        }
                        if (item != null) {
                            item.advertEntity = advert;
                            // posIndex is shifted down by one for the key, so posIndex 3 lands at
                            // key 2; a later advert with the same posIndex replaces the earlier
                            // one because SparseArray.put overwrites.
                            sparseArray.put(advert.posIndex - 1, item);
                        }
                    }
                }
            }
            // The super-driver entry is put after the topic adverts, so if both share a position
            // the super-driver entry replaces the topic advert.
            if (data.superDriver != null && data.superDriver.isHaveContent) {
                ClubAdvertPackEntity item = new ClubAdvertPackEntity(ADVERT_CARD_TYPE_SUPER_DRIVER);
                item.superEntity = data.superDriver;
                sparseArray.put(item.superEntity.posIndex - 1, item);
            }
            setData(sparseArray);
        }
    }

    @Override
    public View getViewEx(ClubAdvertPackEntity obj, View convertView, ViewGroup parent) {
        // Recomputed while not positive, so a call made before the parent is measured does not
        // keep a bad width; the value has to be ready before inflateCommonAdvertView reads it.
        if(smallPicWidth <= 0) {
            smallPicWidth = getSmallPicWidthPx(parent);
        }

        int viewType = getItemViewTypeEx(obj);
        View contentView = null;
        Object holder;
        // Each branch inflates or reuses the view, then fills it only when the tag is the holder
        // that type expects; on a mismatch contentView stays null and the view is returned
        // unfilled.
        switch (viewType) {
            case ADVERT_CARD_TYPE_SMALL_PIC:
                convertView = inflateCommonAdvertView(convertView);
                holder = convertView.getTag();
                if(holder instanceof AdvertSmallPicHolder) {
                    fillClubInfoAdvertData((AdvertSmallPicHolder) holder, obj.advertEntity);
                    contentView = convertView;
                }
                break;
            case ADVERT_CARD_TYPE_SUPER_DRIVER:
                convertView = inflateExtendAdvertView(convertView);
                holder = convertView.getTag();
                if(holder instanceof ArticleCardView_V2.ArticleCardViewHolder_V2) {
                    fillSuperDriverAdvertData((ArticleCardView_V2.ArticleCardViewHolder_V2) holder, obj.superEntity);
                    contentView = convertView;
                }
                break;
            case ADVERT_CARD_TYPE_MULTI_PIC:
                convertView = inflateMultiPicAdvertView(convertView);
                holder = convertView.getTag();
                if(holder instanceof AdvertMultiPicHolder) {
                    fillMultiPicAdvert((AdvertMultiPicHolder) holder, obj.advertEntity);
                    contentView = convertView;
                }
                break;
            case ADVERT_CARD_TYPE_BIG_PIC:
                convertView = inflateBigPicAdvertView(convertView);
                holder = convertView.getTag();
                if(holder instanceof AdvertBigPicExtHolder) {
                    fillBigPicAdvert((AdvertBigPicExtHolder) holder, obj.advertEntity);
                    contentView = convertView;
                }
                break;
            default:
                convertView.setBackgroundResource(R.drawable.list_item_seletor);
                break;
        }
        // Filled views get the list selector background here, and views of an unknown type get it
        // in the default branch; an unfilled view of a known type is returned without it.
        if(contentView != null) {
            contentView.setBackgroundResource(R.drawable.list_item_seletor);
            return contentView;
        } else {
            return convertView;
        }
    }

    /**
     * Inflates the big-picture layout only when there is no view to reuse, caching its four child
     * views in a holder stored as the tag.
     */
    private View inflateBigPicAdvertView(View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.advert_big_pic_ext_item, null);
            AdvertBigPicExtHolder holder = new AdvertBigPicExtHolder();
            holder.title = convertView.findViewById(R.id.advert_big_pic_ext_item_title);
            holder.image = convertView.findViewById(R.id.advert_big_pic_ext_item_pic);
            holder.date = convertView.findViewById(R.id.advert_big_pic_ext_item_date);
            holder.dsp = convertView.findViewById(R.id.advert_big_pic_ext_item_dsp);

            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_default_big));
            holder.image.setAspectRatio(0.56f);
            convertView.setTag(holder);
        }
        return convertView;
    }

    private void fillBigPicAdvert(AdvertBigPicExtHolder holder, TopicAdvertEntity advert) {
        // The placeholder is set before the URL on every bind, so a reused row starts from the
        // placeholder rather than the previous advert's picture.
        holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_default_big));
        holder.image.setPictureUrl(advert.imgUrl);
        if(TextUtils.isEmpty(advert.title)) {
            holder.title.setText("");
        } else {
            holder.title.setText(advert.title);
        }
        // When isShowTime is false the date view is hidden rather than emptied; it is made visible
        // again on any bind where the flag is true.
        if(isShowTime) {
            holder.date.setVisibility(View.VISIBLE);
            holder.date.setText(advert.pubTime);
        } else {
            holder.date.setVisibility(View.GONE);
        }
        // The source label is hidden whenever dspName is null or empty.
        if(!TextUtils.isEmpty(advert.dspName)) {
            holder.dsp.setVisibility(View.VISIBLE);
            holder.dsp.setText(advert.dspName);
        } else {
            holder.dsp.setVisibility(View.GONE);
        }
    }

    private View inflateMultiPicAdvertView(View convertView) {
        if (convertView == null) {
            AdvertMultiPicHolder holder = new AdvertMultiPicHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.advert_multi_pic_item_layout, null);
            holder.imageLeft = convertView.findViewById(R.id.advert_multi_pic_item_image_left);
            holder.imageMiddle = convertView.findViewById(R.id.advert_multi_pic_item_image_middle);
            holder.imageRight = convertView.findViewById(R.id.advert_multi_pic_item_image_right);
            holder.title = convertView.findViewById(R.id.advert_multi_pic_item_title);
            holder.dsp = convertView.findViewById(R.id.advert_multi_pic_item_dsp);
            holder.imageLeft.setAspectRatio(0.56f);
            holder.imageMiddle.setAspectRatio(0.56f);
            holder.imageRight.setAspectRatio(0.56f);
            convertView.setTag(holder);
        }
        return convertView;
    }

    private void fillMultiPicAdvert(AdvertMultiPicHolder advertHolder, TopicAdvertEntity advertEntity) {
        // Pictures are updated only when exactly three URLs are present; otherwise the three image
        // views keep what they showed before. Each slot is reset to the placeholder first and is
        // given a URL only if that entry is non-empty.
        if(advertEntity.imgUrls != null && advertEntity.imgUrls.length == 3) {
            advertHolder.imageLeft.setPictureResource(R.drawable.logo_default_small);
            if(!TextUtils.isEmpty(advertEntity.imgUrls[0])) {
                advertHolder.imageLeft.setPictureUrl(advertEntity.imgUrls[0]);
            }
            advertHolder.imageMiddle.setPictureResource(R.drawable.logo_default_small);
            if(!TextUtils.isEmpty(advertEntity.imgUrls[1])) {
                advertHolder.imageMiddle.setPictureUrl(advertEntity.imgUrls[1]);
            }
            advertHolder.imageRight.setPictureResource(R.drawable.logo_default_small);
            if(!TextUtils.isEmpty(advertEntity.imgUrls[2])) {
                advertHolder.imageRight.setPictureUrl(advertEntity.imgUrls[2]);
            }
        }
        if(TextUtils.isEmpty(advertEntity.title)) {
            advertHolder.title.setText("");
        } else {
            // Unlike the big-picture card, this card trims the title before showing it.
            advertHolder.title.setText(advertEntity.title.trim());
        }
        if(!TextUtils.isEmpty(advertEntity.dspName)) {
            advertHolder.dsp.setVisibility(View.VISIBLE);
            advertHolder.dsp.setText(advertEntity.dspName);
        } else {
            advertHolder.dsp.setVisibility(View.GONE);
        }
    }

    private View inflateCommonAdvertView(View convertView) {
        if (convertView == null) {
            AdvertSmallPicHolder holder = new AdvertSmallPicHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.advert_small_pic_item_layout, null);
            holder.image = convertView.findViewById(R.id.advert_small_pic_item_pic);
            holder.title = convertView.findViewById(R.id.advert_small_pic_item_normal_title);
            holder.extTitle = convertView.findViewById(R.id.advert_small_pic_item_ext_title);
            holder.normalFooter = convertView.findViewById(R.id.advert_small_pic_item_normal_footer);
            holder.date = convertView.findViewById(R.id.advert_small_pic_item_normal_footer_date);
            holder.dsp = convertView.findViewById(R.id.advert_small_pic_item_normal_footer_dsp);
            holder.extFooter = convertView.findViewById(R.id.advert_small_pic_item_ext_footer);
            holder.extDate = convertView.findViewById(R.id.advert_small_pic_item_ext_footer_date);
            holder.extDsp = convertView.findViewById(R.id.advert_small_pic_item_ext_footer_dsp);

            // The image width is fixed to smallPicWidth only at inflation, so a reused view keeps
            // the width that was current when it was created.
            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_default_small));
            ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
            lp.width = smallPicWidth;
            holder.image.setLayoutParams(lp);
            holder.image.setAspectRatio(0.56f);
            convertView.setTag(holder);
        }
        return convertView;
    }

    /**
     * Fills both the normal and the ext versions of title, date and source label, then leaves it
     * to adjustLayoutByTitle to choose which set is visible.
     */
    private void fillClubInfoAdvertData(AdvertSmallPicHolder holder, TopicAdvertEntity item) {
        if(TextUtils.isEmpty(item.imgUrl)) {
            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_default_small));
        } else {
            holder.image.setPictureUrl(item.imgUrl);
        }
        if(TextUtils.isEmpty(item.title)) {
            holder.title.setText("");
            holder.extTitle.setText("");
        } else {
            holder.title.setText(item.title.trim());
            holder.extTitle.setText(item.title.trim());
        }
        if(isShowTime) {
            holder.date.setVisibility(View.VISIBLE);
            holder.date.setText(item.pubTime);
        } else {
            holder.date.setVisibility(View.GONE);
        }
        // The ext date is filled on every bind and is not controlled by isShowTime.
        holder.extDate.setText(item.pubTime);
        if(!TextUtils.isEmpty(item.dspName)) {
            holder.dsp.setVisibility(View.VISIBLE);
            holder.dsp.setText(item.dspName);
            holder.extDsp.setVisibility(View.VISIBLE);
            holder.extDsp.setText(item.dspName);
        } else {
            holder.dsp.setVisibility(View.GONE);
            holder.extDsp.setVisibility(View.GONE);
        }
        holder.adjustLayoutByTitle();
    }

    /**
     * The super-driver card is built in code rather than inflated, and the card's own view holder
     * is stored as the tag so getViewEx can recognise it.
     */
    private View inflateExtendAdvertView(View convertView) {
        if (convertView == null) {
            ArticleCardView_V2 articleCardView = new ArticleCardView_V2(mContext);
            ArticleCardViewHolder_V2 viewHolder = articleCardView.getViewHolder();
            viewHolder.showBottomDivider(true);
            convertView = articleCardView;
            convertView.setTag(viewHolder);
        }
        return convertView;
    }

    private void fillSuperDriverAdvertData(ArticleCardViewHolder_V2 viewHolder, SuperDriverEntity item) {
        viewHolder.getHotLabel().setVisibility(View.GONE);
        viewHolder.getCommentCount().setVisibility(View.GONE);
        // Appends the reply label to the count; for example replyCount 12 gives "12回帖".
        viewHolder.setMore(String.valueOf(item.replyCount).concat("回帖"));
        viewHolder.setArticleTitle(item.title);
        viewHolder.setComment(item.bbsName);
        viewHolder.getCommentCount().setTextColor(mContext.getResources().getColor(R.color.color05));
        viewHolder.getThumbPic().setAspectRatio(0.75f);
        // An empty imgPath shows the wide placeholder drawable instead of loading a picture.
        if (TextUtils.isEmpty(item.imgPath)) {
            viewHolder.getThumbPic().setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_640_320));
        } else {
            viewHolder.getThumbPic().setPictureUrl(item.imgPath);
        }
    }

    @Override
    public int getItemViewTypeEx(ClubAdvertPackEntity obj) {
        return obj.entityType;
    }

    /**
     * Must equal the number of ADVERT_CARD_TYPE constants, which run from 0 to 3.
     */
    public int getViewTypeCountEx() {
        return 4;
    }

    /**
     * Pairs a card type with its payload. setData fills advertEntity for the three topic types and
     * superEntity for the super-driver type, leaving the other field null.
     */
    public static class ClubAdvertPackEntity {
        public int entityType = ADVERT_CARD_TYPE_SMALL_PIC;
        public TopicAdvertEntity advertEntity;
        public SuperDriverEntity superEntity;
        public ClubAdvertPackEntity(int entityType) {
            this.entityType = entityType;
        }
    }

    static class AdvertSmallPicHolder {
        public AHPictureView image;
        public TextView title;
        public TextView extTitle;
        public View normalFooter;
        public TextView date;
        public CharLimitTextView dsp;
        public View extFooter;
        public TextView extDate;
        public CharLimitTextView extDsp;

        public void adjustLayoutByTitle() {
            // Posted to the title so getLineCount is read after the new text has been laid out,
            // since an immediate read could reflect the old text or no layout at all. Up to two
            // lines keeps the normal title and footer; three or more switches to the ext title and
            // ext footer. For example, a title that wraps to three lines shows extTitle with
            // extFooter.
            title.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = title.getLineCount();
                    if(lineCount <= 2) {
                        title.setVisibility(View.VISIBLE);
                        extTitle.setVisibility(View.GONE);
                        normalFooter.setVisibility(View.VISIBLE);
                        extFooter.setVisibility(View.GONE);
                    } else {
                        title.setVisibility(View.GONE);
                        extTitle.setVisibility(View.VISIBLE);
                        normalFooter.setVisibility(View.GONE);
                        extFooter.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    static class AdvertMultiPicHolder {
        public AHPictureView imageLeft;
        public AHPictureView imageMiddle;
        public AHPictureView imageRight;
        public TextView title;
        public TextView dsp;
    }

    class AdvertBigPicExtHolder {
        public AHPictureView image;
        public TextView title;
        public TextView date;
        public CharLimitTextView dsp;
    }
}
