/*
 * Shows a dialog telling the user the account has been muted, with a button that opens the phone
 * dialer and a cancel button. The activity sets no layout of its own: launch starts it in a new
 * task, onCreate shows the dialog, and whenever the dialog is dismissed the activity finishes.
 */
package com.calbedor.main.club.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commontools.android.LogUtils;
import com.calbedor.main.club.R;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 账号被禁言时弹框提示。用户可点击“联系客服”打开拨号界面，点击“取消”关闭弹窗
 */

public class PublishAlertActivity extends BaseFragmentActivity {

    private static JoinPoint.StaticPart onCreateJoinPoint = null;

    static {
        initJoinPoints();
    }

    /**
     * Built once at class load; onCreate pairs it with the instance for VisitPathTracer.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("PublishAlertActivity.java", PublishAlertActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.calbedor.main.club.activity.PublishAlertActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 30);
    }

    public void onSkinChangedFragmentActivity() {

    }

    /**
     * 启动账号异常提示页
     *
     * @param context 上下文
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, PublishAlertActivity.class);

        // Android requires NEW_TASK when the context is not an Activity, for example an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 记录页面访问路径
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onActivityCreateBefore(point);
        // Assigned before super.onCreate, so the base class already holds this value while it sets
        // up.
        activityAnimationStyle = 0;
        super.onCreate(savedInstanceState);
        showAccountExceptionDialog(this);
    }

    /**
     * 帐号异常提醒对话框
     *
     * @param context 上下文
     */
    private void showAccountExceptionDialog(final Context context) {
        LogUtils.d("1111","showAccountExceptionDialog");
        AHCustomDialog mCustomDialog = new AHCustomDialog(context);
        mCustomDialog.setTitle(context.getResources().getString(R.string.dialog_title_hint));
        mCustomDialog.setMessage("您的账号被系统识别为账号异常或违规，已被禁言。如有疑问，请联系论坛客服核实处理");
        mCustomDialog.setOkBtnOnClickListener("联系客服", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's context is this activity, so the dialer is started from it.
                tel(context, "4000123456");
            }
        });
        mCustomDialog.setCancelBtnOnClickListener("取消", null);
        // Finishing on dismiss keeps the empty activity from staying on screen once the dialog
        // closes, whichever way it is closed.
        mCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PublishAlertActivity.this.finish();
            }
        });
        mCustomDialog.show();
    }

    /**
     * 打开拨号界面
     *
     * @param phoneNum 电话号码
     */
    public static void tel(Context context, String phoneNum) {
        // ACTION_DIAL only fills in the number in the dialer; the user still places the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        context.startActivity(intent);
    }

}
