/*
 * Binds an image block of a topic editor: a picture, a drag snapshot of it, a caption field and a
 * pop-out menu with delete and edit-image buttons. render extends the base holder's bind by
 * attaching the caption watcher and focus listener. It then decodes a quarter-size bitmap from the
 * small image path, or else the return URL, or else the big image path. changeMode swaps between
 * the normal layout and a sort layout that shows only the drag snapshot. Menu clicks and repeated
 * load failures go out through the listeners set on the holder, and caption edits and focus
 * through posted events.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.aheventbus.EventBus;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.main.club.R;
import com.calbedor.main.club.event.EditTextChangedEvent;
import com.calbedor.main.club.event.FocusEvent;
import com.calbedor.main.club.utils.ClubImageUtils;
import com.calbedor.main.club.utils.PermissionUtil;
import com.calbedor.main.club.view.ExpandableLayout;
import com.calbedor.main.club.view.RayMenu;
import com.calbedor.mainlib.business.ui.selectimg.bean.PublishEntity;
import com.calbedor.mainlib.common.util.ResUtil;

import java.util.List;

public class ImageTextViewHolder extends BaseTopicViewHolder {

    public final ExpandableLayout expandableLayout;// 图片EditText
    public final ImageView image;// 图片展示的ImageView
    public final ImageView dragImage;// 拖动快照展示的Image
    public final View sort;// 整理的拖动按钮
    public final TextView addTextBtn;// 添加TextView按钮

    public final RayMenu rayMenu;
    public ImageView deleteBtn;// 删除按钮
    public ImageView editImageBtn;// 编辑图片按钮

    /**
     * Read only when leaving sort mode, so setShowAddBtn takes effect on the next
     * changeMode(false).
     */
    private boolean isShowAddBtn;
    private View.OnClickListener clickListener;
    private ImgLoadFailedListener mImgLoadFailedListener;
	// 用于记录预加载失败的url
	private String preLoadFailedImgUrl = "";
    /**
     * Kept so the next render can detach it; otherwise a recycled holder would post one
     * EditTextChangedEvent per past bind on each edit.
     */
    private TextWatcher mTextWatcher;

    public void setOnClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    public ImageTextViewHolder(View itemView, int type) {
        super(itemView);
        expandableLayout = (ExpandableLayout) itemView.findViewById(R.id.expandableLayout);
        image = (ImageView) itemView.findViewById(R.id.image);
        dragImage = (ImageView) itemView.findViewById(R.id.image_drag);
        sort = itemView.findViewById(R.id.sort);
        addTextBtn = (TextView) itemView.findViewById(R.id.add_text);

        rayMenu = (RayMenu) itemView.findViewById(R.id.menu_more);
        initRayMenu();
        // Types 6 and 7 hide every EditText found directly inside the expandable area, so these
        // items show the picture without a caption field.
        if (type == 6 || type == 7) {
            //问答
            int childCount = expandableLayout.getExpandLayout().getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = expandableLayout.getExpandLayout().getChildAt(i);
                if (childAt instanceof EditText) {
                    childAt.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Builds the two menu buttons in code with fixed ids and adds them to the RayMenu; each
     * forwards the clicked view to the single listener from setOnClickListener, and clicks are
     * dropped while none is set.
     */
    private void initRayMenu(){
        //---------------------------------------------------------------------
        deleteBtn = new ImageView(mContext);
        deleteBtn.setId(R.id.topic_ray_menu_delete);
        deleteBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        deleteBtn.setImageResource(R.drawable.post_icon_del_selector);
        deleteBtn.setTag(getAdapterPosition());

        rayMenu.addItem(deleteBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

        //---------------------------------------------------------------------
        editImageBtn = new ImageView(mContext);
        editImageBtn.setId(R.id.topic_ray_menu_edit_image);
        editImageBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        editImageBtn.setImageResource(R.drawable.post_icon_edit_selector);
        editImageBtn.setTag(getAdapterPosition());

        rayMenu.addItem(editImageBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

    }

    public void setShowAddBtn(boolean isShow) {
        isShowAddBtn = isShow;
    }

    @Override
    public void render() {
        super.render();

        // The old watcher is removed before the new one is added, so only one stays attached
        // across rebinds.
        if (mTextWatcher != null) {
            editText.removeTextChangedListener(mTextWatcher);
        }
        mTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the caption into the bound entity on every change and posts an
                // EditTextChangedEvent after each one.
                publishEntity.setContent(s.toString());
                EventBus.getDefault().post(new EditTextChangedEvent());
            }
        };
        editText.addTextChangedListener(mTextWatcher);

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The position is read at focus time, not bind time, so moves made after
                    // binding show up in the event.
                    int editPosition = getAdapterPosition();
                    EventBus.getDefault().post(new FocusEvent(editText, editPosition, false));
                }
            }
        });

        // The watcher is already attached here, so filling the field also runs afterTextChanged
        // once, storing the same content and posting one event.
        editText.setText(publishEntity.getContent());
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.post_icon_insert_text);
        addTextBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        editText.setTextColor(ResUtil.getColor(itemView.getContext(), "ahlib_textcolor03"));
        editText.setHintTextColor(ResUtil.getColor(itemView.getContext(), "ahlib_textcolor03"));

        image.getLayoutParams().height = imageHeight;
        dragImage.getLayoutParams().height = dragImageHeight;
        String imagesmallPath = publishEntity.getSmallImg();
        String imagebigPath = publishEntity.getImage();
        // Fallback order for the thumbnail source: small image, then return URL; only when both
        // are empty is the big image loaded.
        if (TextUtils.isEmpty(imagesmallPath)) {// 如果小图为空，使用返回url
            imagesmallPath = publishEntity.getReturnUrl();
        }
        // 四分之一尺寸的缩略图
        AHResizeOptions ahResizeOptions = new AHResizeOptions(screenWidth >> 2, dragImageHeight >> 2,
                Bitmap.Config.RGB_565);

        // The options above decode at a quarter of the screen width and of the drag image height
        // in RGB_565; a 1080-pixel-wide screen and a 400-pixel drag image give 270 by 100.
        if (!TextUtils.isEmpty(imagesmallPath)) {
            publishEntity.compressedStatus = 2;
            if (TextUtils.isEmpty(imagesmallPath) || !imagesmallPath.startsWith("http")) {
                imagesmallPath = "file://" + imagesmallPath;
            }
            // Final copies are captured because the callback runs later; boundEntity keeps the
            // entity bound now even if the holder is rebound to another entity before the bitmap
            // arrives.
            final String smallImgPath = imagesmallPath;
            final PublishEntity boundEntity = publishEntity;
            AHPictureHelper.getInstance().loadBitmap(imagesmallPath, ahResizeOptions, new BitmapLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    image.setImageBitmap(bitmap);
                    dragImage.setImageBitmap(bitmap);
                    //云控帖子发表 当需要下载url时
                    if (smallImgPath.startsWith("http")) {
                        // For a remote source the file is fetched to a local path and both small
                        // and big image fields are pointed at it. If the permission request
                        // returns true this happens at once; otherwise it happens in
                        // onPermissionGranted, and only when isPermissionAllEnable holds.
                        if(PermissionUtil.requestReadWriteExternalPermission(new PermissionUtil.BasePluginPermissionCallback(mContext) {
                            @Override
                            protected void onPermissionGranted(List<String> needPermissions) {
                                if(isPermissionAllEnable()) {
                                    String localUrl = ClubImageUtils.checkDownLoadUrl(smallImgPath, mContext);
                                    boundEntity.setSmallImg(localUrl);
                                    boundEntity.setImage(localUrl);
                                }
                            }
                        })) {
                            String localUrl = ClubImageUtils.checkDownLoadUrl(smallImgPath, mContext);
                            boundEntity.setSmallImg(localUrl);
                            boundEntity.setImage(localUrl);
                        }
                    }
                }

                @Override
                public void onFailure(String s, Throwable throwable) {

                }
            });
        } else {
            // Reached only when neither small image nor return URL exists; the big image path is
            // always read as a local file.
            if (!TextUtils.isEmpty(imagebigPath)) {
                AHPictureHelper.getInstance().loadBitmap("file://" + imagebigPath, ahResizeOptions, new BitmapLoadListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        image.setImageBitmap(bitmap);
                        dragImage.setImageBitmap(bitmap);
                    }

                    // The first failure for a URL only records it in preLoadFailedImgUrl; a
                    // following failure for that same URL notifies the listener, and so does every
                    // later one until a different URL fails and replaces the record. E.g. A fails,
                    // then A fails again: the listener is called on the second.
                    @Override
                    public void onFailure(String url, Throwable throwable) {
						// 防止无限回调
						if (url.equals(preLoadFailedImgUrl)) {
							if (mImgLoadFailedListener != null) {
								mImgLoadFailedListener.onLoadingFailed(preLoadFailedImgUrl);
							}
						} else {
							preLoadFailedImgUrl = url;
						}
                    }
                });
            }
        }
    }

    public void setmImgLoadFailedListener(ImgLoadFailedListener mImgLoadFailedListener) {
        this.mImgLoadFailedListener = mImgLoadFailedListener;
    }

    @Override
    public void onItemSelected() {
        changeMode(true);
    }

    @Override
    public void onItemClear() {

    }

    @Override
    public void changeMode(boolean sortMode) {
        super.changeMode(sortMode);
        if (sortMode) {
            image.setVisibility(View.GONE);
            // The handle is INVISIBLE rather than GONE so it keeps its space in the row.
            sort.setVisibility(View.INVISIBLE);
            rayMenu.setVisibility(View.GONE);
            addTextBtn.setVisibility(View.GONE);
            dragImage.setVisibility(View.VISIBLE);
        } else {
            dragImage.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            sort.setVisibility(View.VISIBLE);
            rayMenu.setVisibility(View.VISIBLE);
            // The add-text button returns only if setShowAddBtn(true) was called.
            addTextBtn.setVisibility(isShowAddBtn ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setInputFilter() {
        // Captions are capped at 100 characters, with the inherited inputFilter applied after the
        // length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100), inputFilter});
    }

    /**
     * Receives the URL of a big image whose load failed again right after an earlier failure of
     * the same URL.
     */
    public interface ImgLoadFailedListener {
        void onLoadingFailed(String url);
    }

}
