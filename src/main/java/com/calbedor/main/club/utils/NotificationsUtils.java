/*
 * Checks whether the app may post notifications and, when it may not, shows a delayed prompt that
 * leads the user to a system settings screen. openSettingPushDialog first calls
 * isNotificationEnabled, and only on a false result schedules a runnable on the caller's Handler.
 * That runnable re-checks the activity and fragment, logs a show event, builds the dialog and
 * raises a persisted show count, while each dialog exit logs its own click event.
 */
package com.calbedor.main.club.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.club.R;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.letv.component.utils.DebugLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class  NotificationsUtils {
    private static final String TAG = NotificationsUtils.class.getSimpleName();
    // 允许弹出推送设置窗口的最大次数
    public static final int MAX_REMIND_COUNT = 2;

    /**
     * 获取Notification状态
     */
    public static boolean isNotificationEnabled(Context context) {
        // Without any lookup, the result is false when the context is null or the platform is
        // below API 19; the same false is reached when any reflective step below throws.
        if (context != null && Build.VERSION.SDK_INT >= 19) {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                // The method and the op-code field are looked up by name with the constants
                // declared after this method, and the signature must be exactly (int, int, String)
                // or NoSuchMethodException is thrown.
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE,
                        Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

                // The field is static, so the object passed to get is ignored and the field's int
                // op code is read.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled; every other mode returned for this uid and
                // package yields false.
                return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     *  提示打开推送的窗口并统计
     *  @param type   统计类型，1或其他
     *  */
    public static void openSettingPushDialog(FragmentActivity activity, Handler handler, int type) {
        // With a null fragment, only the activity's finishing state decides whether the prompt
        // appears.
        openSettingPushDialog(activity, null, handler, type);
    }

    /**
     * The notification state comes from the plugin context rather than the activity, and handler
     * is used only when notifications are off, with the prompt appearing no sooner than 3100 ms
     * later.
     */
    public static void openSettingPushDialog(final FragmentActivity activity, final Fragment fragment, Handler handler, final int type) {
        //推送通知是否已经开启
        boolean isNotificationEnabled = isNotificationEnabled(PluginContext.getInstance().getContext());
        //如果没有开启
        if (!isNotificationEnabled ) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // During the delay the activity may start finishing or the fragment may be
                    // detached, so both are checked again here before any dialog is built.
                    if(activity != null ){
                        DebugLog.log(TAG,"====postDelayed=====activity is finish="+activity.isFinishing());
                        // fragment不再依附或activity正在finish时，不再进行提示打开推送的操作
                        if((fragment == null || fragment.isAdded())&& !activity.isFinishing()) {
                            // The user id is read once and captured, so the show event and every
                            // later click event report the same value.
                            final int userid = UmsAnalytics.getUserId() ;
                            // Type 1 is logged as 1 and any other value as 2; for example type 0
                            // or type 3 both log 2, and the same mapping repeats in each listener.
                            if(type == 1){
                                PvAnalyticsUtil.createPvParamsForShowPushDialog(userid,1);
                            }else{
                                PvAnalyticsUtil.createPvParamsForShowPushDialog(userid,2);
                            }
                            final AHCustomDialog dialog = new AHCustomDialog(activity);
                            dialog.setMessage(activity.getResources().getString(R.string.open_push_hint));
                            dialog.setOkBtnOnClickListener(activity.getResources().getString(R.string.open_push_ok_btn_text), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The OK button logs action 2 and then opens the application
                                    // details settings screen for the package named in the URI.
                                    if(type == 1){
                                        PvAnalyticsUtil.createPvParamsForClickPushDialog(userid,1,2);
                                    }else{
                                        PvAnalyticsUtil.createPvParamsForClickPushDialog(userid,2,2);
                                    }
                                    Uri packageURI = Uri.parse("package:com.miravex.autohome");
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                    activity.startActivity(intent);
                                }
                            });
                            dialog.setCancelBtnOnClickListener(activity.getResources().getString(R.string.open_push_cencel_btn_text), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The cancel button logs action 1, the same code used when the
                                    // dialog is cancelled without a button.
                                    if(type == 1){
                                        PvAnalyticsUtil.createPvParamsForClickPushDialog(userid,1,1);
                                    }else{
                                        PvAnalyticsUtil.createPvParamsForClickPushDialog(userid,2,1);
                                    }
                                }
                            });
                            // A cancel that does not come from a button also logs action 1 and
                            // then dismisses the dialog.
                            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface d) {
                                    if(type == 1){
                                        PvAnalyticsUtil.createPvParamsForClickPushDialog(userid,1,1);
                                    }else{
                                        PvAnalyticsUtil.createPvParamsForClickPushDialog(userid,2,1);
                                    }
                                    d.dismiss();
                                }
                            });
                            dialog.show();
                            DebugLog.log(TAG, "====设置前====count="+ SpHelper.getShowPushDialogCount());
                            // The stored count rises by one only after show, for example from 1 to
                            // 2, and the reads around it only log the value before and after.
                            SpHelper.setShowPushDialogCount(SpHelper.getShowPushDialogCount()+1);
                            DebugLog.log(TAG, "====设置后====count="+ SpHelper.getShowPushDialogCount());
                        }
                    }

                }
            },3100);

        }

    }
}
