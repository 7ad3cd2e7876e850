/*
 * Binds one list row in the post editor that pairs a picture with a caption, and switches it
 * between a normal layout and a drag layout used for reordering. The constructor looks up the
 * views and builds the pop-out menu. render() wires the caption to the shared publishEntity and
 * loads its picture asynchronously, and changeMode() swaps which views are visible. Caption edits
 * and focus are broadcast on the EventBus, and both menu buttons report to the one listener given
 * through setOnClickListener.
 */
package com.calbedor.main.club.adapter.viewholder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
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
import com.calbedor.mainlib.common.util.ResUtil;

import java.util.List;

public class VideoTextViewHolder extends BaseTopicViewHolder {
    public final ExpandableLayout expandableLayout;
    public final ImageView image;
    public final ImageView dragImage;
    public final View sort;
    public final RayMenu rayMenu;
    public final TextView addTextBtn;

    /**
     * Both are created in code rather than the layout, and both start GONE. Each carries its own
     * id so a single listener can tell them apart.
     */
    public ImageView deleteBtn;
    public ImageView editImageBtn;

    /**
     * Read only when leaving drag mode; see changeMode.
     */
    private boolean isShowAddBtn;
    private View.OnClickListener clickListener;
    private TextWatcher mTextWatcher;

    /**
     * The listener is looked up at click time, so it may be set after construction; clicks that
     * happen before then are ignored.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public VideoTextViewHolder(View itemView) {
        super(itemView);
        expandableLayout = (ExpandableLayout) itemView.findViewById(R.id.expandableLayout);
        image = (ImageView) itemView.findViewById(R.id.image);
        dragImage = (ImageView) itemView.findViewById(R.id.image_drag);
        sort = itemView.findViewById(R.id.sort);
        addTextBtn = (TextView) itemView.findViewById(R.id.add_text);
        rayMenu = (RayMenu) itemView.findViewById(R.id.menu_more);
        initRayMenu();
    }

    /**
     * Adds two icon buttons to rayMenu. Neither acts by itself: each forwards to clickListener,
     * and the receiver tells delete from edit by the view id set here.
     */
    private void initRayMenu() {
        deleteBtn = new ImageView(mContext);
        deleteBtn.setVisibility(View.GONE);
        deleteBtn.setId(R.id.topic_ray_menu_delete);
        deleteBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        deleteBtn.setImageResource(R.drawable.post_icon_del_selector);
        deleteBtn.setTag(getAdapterPosition());
        rayMenu.addItem(deleteBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onClick(v);
                }
            }
        });

        editImageBtn = new ImageView(mContext);
        editImageBtn.setVisibility(View.GONE);
        editImageBtn.setId(R.id.topic_ray_menu_edit_image);
        editImageBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        editImageBtn.setImageResource(R.drawable.post_icon_edit_selector);
        editImageBtn.setTag(getAdapterPosition());
        rayMenu.addItem(editImageBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onClick(v);
                }
            }
        });
    }

    public void setShowAddBtn(boolean isShowAddBtn){
        this.isShowAddBtn = isShowAddBtn;
    }

    @Override
    public void render() {
        super.render();
        // The holder is reused for other rows, so the watcher from the previous bind is removed
        // first. Otherwise each bind would stack another watcher, and one keystroke would set the
        // content and post EditTextChangedEvent once per stacked watcher.
        if (mTextWatcher != null) {
            editText.removeTextChangedListener(mTextWatcher);
        }
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes to whatever entity the holder is bound to when the edit happens, not to
                // the one bound when this watcher was made.
                publishEntity.setContent(s.toString());
                EventBus.getDefault().post(new EditTextChangedEvent());
            }
        };
        editText.addTextChangedListener(mTextWatcher);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    int editPosition = getAdapterPosition();
                    EventBus.getDefault().post(new FocusEvent(editText, editPosition,false));
                }
            }
        });
        // This runs after the watcher is attached, so binding fires afterTextChanged once by
        // itself: the same content is written back and an EditTextChangedEvent is posted.
        editText.setText(publishEntity.getContent());

        Drawable drawable =mContext.getResources().getDrawable(R.drawable.post_icon_insert_text);
        addTextBtn.setCompoundDrawablesWithIntrinsicBounds( null,null,drawable, null);

        editText.setTextColor(ResUtil.getColor(itemView.getContext(), "ahlib_textcolor03"));
        editText.setHintTextColor(ResUtil.getColor(itemView.getContext(), "ahlib_textcolor03"));
        // Focus is turned off on each bind, so the focus listener above fires only after
        // focusability is turned back on.
        editText.setFocusable(false);
        image.getLayoutParams().height = imageHeight;
        dragImage.getLayoutParams().height = dragImageHeight;
        String imagesmallPath = publishEntity.get_img();
        // With no image path nothing is loaded, and both image views keep whatever they showed
        // before.
        if (!TextUtils.isEmpty(imagesmallPath)) {
            publishEntity.compressedStatus = 2;
            if (TextUtils.isEmpty(imagesmallPath) || !imagesmallPath.startsWith("http")) {
                imagesmallPath = "file://" + imagesmallPath;
            }
            final String smallImgPath= imagesmallPath;
            // Captured so the callbacks can tell whether the row was rebound to another entity
            // while the load was running; a stale result is dropped.
            final Object boundEntity = publishEntity;
            // Decodes at a quarter of the screen width and of the drag height (1080 >> 2 = 270) in
            // RGB_565, which uses two bytes per pixel instead of the four of ARGB_8888.
            AHPictureHelper.getInstance().loadBitmap(imagesmallPath,
                    new AHResizeOptions(screenWidth  >> 2, dragImageHeight >> 2,
                            Bitmap.Config.RGB_565), new BitmapLoadListener() {
                        public void onSuccess(String s, Bitmap bitmap) {
                            if (publishEntity != boundEntity) {
                                return;
                            }
                            image.setImageBitmap(bitmap);
                            dragImage.setImageBitmap(bitmap);
                            // remote images are stored locally once read/write permission is available
                            if (smallImgPath.startsWith("http")) {
                                // A true return downloads at once. Otherwise only the grant
                                // callback downloads, and only if every requested permission is
                                // enabled, while the row still shows this entity. Either way the
                                // small and full image both end up pointing at the same local URL.
                                if (PermissionUtil.requestReadWriteExternalPermission(new PermissionUtil.BasePluginPermissionCallback(mContext) {
                                    @Override
                                    protected void onPermissionGranted(List<String> permissions) {
                                        if(isPermissionAllEnable() && publishEntity == boundEntity) {
                                            String localUrl = ClubImageUtils.checkDownLoadUrl(smallImgPath, mContext);
                                            publishEntity.setSmallImg(localUrl);
                                            publishEntity.setImage(localUrl);
                                        }
                                    }
                                })) {
                                    String localUrl = ClubImageUtils.checkDownLoadUrl(smallImgPath, mContext);
                                    publishEntity.setSmallImg(localUrl);
                                    publishEntity.setImage(localUrl);
                                }
                            }
                        }

                        // A failed load leaves both image views as they were.
                        public void onFailure(String s, Throwable throwable) {

                        }
                    });
        }
    }

    /**
     * Selecting a row for dragging switches it to the compact drag layout; onItemClear below does
     * not switch it back.
     */
    @Override
    public void onItemSelected() {
        changeMode(true);
    }

    @Override
    public void changeMode(boolean editMode) {
        // sort becomes INVISIBLE rather than GONE, so it keeps its space in the drag layout. The
        // add-text button reappears only if setShowAddBtn(true) was called before leaving drag
        // mode.
        super.changeMode(editMode);
        if (editMode) {
            image.setVisibility(View.GONE);
            sort.setVisibility(View.INVISIBLE);
            rayMenu.setVisibility(View.GONE);
            addTextBtn.setVisibility(View.GONE);
            dragImage.setVisibility(View.VISIBLE);
        } else {
            dragImage.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            sort.setVisibility(View.VISIBLE);
            rayMenu.setVisibility(View.VISIBLE);
            addTextBtn.setVisibility(isShowAddBtn?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void onItemClear() {

    }

    /**
     * Caps the caption at 100 characters, then applies the inherited inputFilter; filters run in
     * array order.
     */
    @Override
    public void setInputFilter() {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100),inputFilter});
    }
}
