package com.calbedor.mainlib.business.club.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.mainlib.business.club.bean.ReplyCacheEntity;
import com.calbedor.mainlib.business.club.bean.ReplyTopicEntity;
import com.calbedor.mainlib.business.club.servant.ReplyUploadJobTools;

import java.util.ArrayList;

/**
 * Stand-in for the host app's reply dialog: a text box, a "sync" check box, send and cancel. Send
 * hands the text to {@link ReplyUploadJobTools} for the reply target given and closes once the
 * upload succeeded, or shows the server's message when it failed; cancel saves the text as a
 * draft through the listener (written from this plug-in's callers).
 */
public class AHClubCommentDialog extends Dialog implements ReplyUploadJobTools.UploadListener {
    private final EditText input;
    private final CheckBox syncBox;
    private final Button sendView;
    private DialogListener listener;
    private ReplyTopicEntity replyTopicEntity;
    private ReplyCacheEntity cacheData;
    private int dialogType;

    public AHClubCommentDialog(Context context) {
        this(context, null);
    }

    public AHClubCommentDialog(Context context, DialogListener listener) {
        super(context);
        this.listener = listener;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        input = new EditText(context);
        input.setHint("发表评论...");
        root.addView(input);
        syncBox = new CheckBox(context);
        syncBox.setText("同步到车友圈");
        syncBox.setVisibility(View.GONE);
        root.addView(syncBox);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AHClubCommentDialog.this.listener != null) {
                    AHClubCommentDialog.this.listener.cancelClick();
                    AHClubCommentDialog.this.listener.onSaveReplyCache(currentCache(false));
                }
                dismiss();
            }
        });
        buttons.addView(cancel);
        sendView = new Button(context);
        sendView.setText("发送");
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        buttons.addView(sendView);
        root.addView(buttons);
        setContentView(root);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (AHClubCommentDialog.this.listener != null) {
                    AHClubCommentDialog.this.listener.onDialogShow();
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ReplyUploadJobTools.getInstance().removeReceive(AHClubCommentDialog.this);
                if (AHClubCommentDialog.this.listener != null) {
                    AHClubCommentDialog.this.listener.onDialogDismiss();
                }
            }
        });
    }

    public AHClubCommentDialog setReplyTopicEntity(ReplyTopicEntity entity) {
        this.replyTopicEntity = entity;
        return this;
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    /** Fills the text box from a saved draft. */
    public void setCacheData(ReplyCacheEntity cache) {
        this.cacheData = cache;
        if (cache != null && cache.getReplyContent() != null) {
            input.setText(cache.getReplyContent());
        }
    }

    public void setDialogType(int type) {
        this.dialogType = type;
    }

    public void setSyncTextVisible(boolean visible) {
        syncBox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isSyncTextChecked() {
        return syncBox.getVisibility() == View.VISIBLE && syncBox.isChecked();
    }

    public void setSendViewEnabled(boolean enabled) {
        sendView.setEnabled(enabled);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** The text box (what the user types). */
    public EditText getInputView() {
        return input;
    }

    /**
     * Sends the text typed, as the send button does, as it is (empty too: the caller's check or the
     * server's answer tells the user).
     */
    public void send() {
        String text = input.getText().toString();
        if (listener != null) {
            listener.sendOnClick(text);
        }
        sendView.setEnabled(false);
        if (listener != null) {
            listener.onSaveReplyCache(currentCache(true));
        }
        ReplyUploadJobTools.getInstance().OnReceive(this);
        ArrayList<String> images = cacheData == null ? null : cacheData.getSelImgList();
        ReplyUploadJobTools.getInstance().upload(replyTopicEntity, text, images, dialogType);
    }

    private ReplyCacheEntity currentCache(boolean uploading) {
        ReplyCacheEntity cache = new ReplyCacheEntity();
        cache.setReplyContent(input.getText().toString());
        if (cacheData != null && cacheData.getSelImgList() != null) {
            cache.setSelImgList(cacheData.getSelImgList());
        }
        cache.setUploading(uploading);
        return cache;
    }

    @Override
    public void onUploadStart(String objId, int type) {
    }

    @Override
    public void onUploading(String objId, String data) {
    }

    @Override
    public void onUploadFinish(String objId, int type, boolean status) {
    }

    @Override
    public void onUploadFinish(int type, String topicId, int replyfloor, String message, String objId, boolean success) {
        ReplyUploadJobTools.getInstance().removeReceive(this);
        if (success) {
            input.setText("");
            if (listener != null) {
                // 发送成功：草稿清空
                listener.onSaveReplyCache(currentCache(false));
            }
            if (isShowing()) {
                dismiss();
            }
        } else {
            sendView.setEnabled(true);
            // 发送失败：告诉用户服务器的回答（如"回复内容不能为空"）
            AHCustomToast.makeTextShow(getContext(), 0, message);
            if (listener != null) {
                listener.onSaveReplyCache(currentCache(false));
            }
        }
    }

    @Override
    public void onNotifyList() {
    }

    @Override
    public void onBackReplyJson(String json) {
    }

    /** Told what the user does in the dialog. */
    public interface DialogListener {
        void sendOnClick(String content);

        void cancelClick();

        void onDialogShow();

        void onDialogDismiss();

        void onSelingImg();

        void onSelImgComplete();

        void onSaveReplyCache(ReplyCacheEntity entity);
    }
}
