/*
 * Wraps AHPermission runtime requests around a callback object that supplies the context, the
 * permission names and an optional tip, and that records whether every requested permission was
 * granted. The static helpers fill a BasePluginPermissionCallback with fixed Android permission
 * names and then call requestPermissionNow. That method skips the request when the callback
 * already reports all granted, and otherwise starts one through doRequestPermission.
 * AHPermission's granted and denied actions feed the callback's private handlers, which update its
 * flag, call the overridable hooks and finish with onPermissionEnd. A permanently denied
 * permission leads to a dialog that opens the system settings screen, unless the request was
 * started with pre-tips, which shows a rationale dialog before asking instead.
 */
package com.calbedor.main.club.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.business.permission.AHPermission;
import com.calbedor.business.permission.Action;
import com.calbedor.business.permission.Permission;
import com.calbedor.business.permission.RequestExecutor;
import com.calbedor.business.permission.Setting;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.mainlib.common.permission.rationales.RuntimeRationale;

import java.util.List;

public class PermissionUtil {
    /**
     * Fallback text placed after the joined permission names when no custom tip is set; both the
     * settings dialog and the rationale dialog use it.
     */
    private static final String defaultTips ="功能无法正常使用，为了保证您更好的体验，请授权开启";
    /**
     * Starts no request; it only reads the flag stored by the callback's last grant or denial, and
     * a null callback counts as not granted.
     */
    private static boolean requestPermission(PluginPermissionCallback callback) {
        return callback != null && callback.isPermissionAllEnable();
    }


    /**
     * The flag starts false, so the first call on a fresh callback always starts a request. The
     * result is whatever is known when this method returns. If AHPermission delivered the grant or
     * denial inside doRequestPermission itself, the updated flag is read again; otherwise false is
     * returned and the real outcome arrives later through the callback hooks.
     */
    public static boolean requestPermissionNow(PluginPermissionCallback callback){
        boolean enabled = requestPermission(callback);
        if(!enabled){
            long start = System.currentTimeMillis();
            doRequestPermission(callback);
            long diff = System.currentTimeMillis() - start;
            // 同步返回结果时直接读取授权状态
            if(callback != null && diff >= 0 && diff < 200){
                enabled = callback.isPermissionAllEnable();
            }
        }
        return enabled;
    }

    /**
     * A null callback does nothing. Clearing withPreTips here lets permissionDenied offer the
     * settings dialog when a permission is permanently denied.
     */
    public static void doRequestPermission(final PluginPermissionCallback callback){
        if(callback != null){
            callback.withPreTips = false;
            AHPermission.with(callback.getContext())
                    .runtime()
                    .permission(callback.requestPermission())
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> strings) {
                            callback.permissionGranted(strings);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> strings) {
                            callback.permissionDenied(strings);
                        }
                    })
                    .start();
        }
    }

    /**
     * Same flow as doRequestPermission, but a PluginRuntimeRationale carrying the callback's tip
     * is shown before the system prompt. Setting withPreTips to true suppresses the later settings
     * dialog on a permanent denial.
     */
    public static void doRequestPermissionWithPreTips(final PluginPermissionCallback callback){
        if(callback != null){
            callback.withPreTips = true;
            AHPermission.with(callback.getContext())
                    .runtime()
                    .permission(callback.requestPermission())
                    .rationale(new PluginRuntimeRationale(callback.getPermissionTip()))
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> strings) {
                            callback.permissionGranted(strings);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> strings) {
                            callback.permissionDenied(strings);
                        }
                    })
                    .start();
        }
    }

    /**
     * Each helper below replaces the callback's permission array with its fixed set and returns
     * requestPermissionNow's result; a null callback returns false without requesting. Because the
     * array is replaced, reusing one callback with another helper changes the set that
     * permissionGranted checks against.
     */
    public static boolean requestReadExternalPermission(BasePluginPermissionCallback callback){
        boolean enabled = false;
        if(callback != null){
            callback.setPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
            enabled = requestPermissionNow(callback);
        }
        return enabled;
    }

    public static boolean requestWriteExternalPermission(BasePluginPermissionCallback callback){
        boolean enabled = false;
        if(callback != null){
            callback.setPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
            enabled = requestPermissionNow(callback);
        }
        return enabled;
    }

    /**
     * The flag becomes true only if both storage names appear in the granted list.
     */
    public static boolean requestReadWriteExternalPermission(BasePluginPermissionCallback callback){
        boolean enabled = false;
        if(callback != null){
            callback.setPermissions(new String[]{
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"});
            enabled = requestPermissionNow(callback);
        }
        return enabled;
    }

    public static boolean requestCameraPermission(BasePluginPermissionCallback callback){
        boolean enabled = false;
        if(callback != null){
            callback.setPermissions(new String[]{"android.permission.CAMERA"});

            enabled = requestPermissionNow(callback);
        }
        return enabled;
    }

    public static boolean requestCameraReadExternalPermission(BasePluginPermissionCallback callback){
        boolean enabled = false;
        if(callback != null){
            callback.setPermissions(new String[]{
                    "android.permission.CAMERA",
                    "android.permission.READ_EXTERNAL_STORAGE"});

            enabled = requestPermissionNow(callback);
        }
        return enabled;
    }
    public static boolean requestCameraWriteExternalPermission(BasePluginPermissionCallback callback){
        boolean enabled = false;
        if(callback != null){
            callback.setPermissions(new String[]{
                    "android.permission.CAMERA",
                    "android.permission.WRITE_EXTERNAL_STORAGE"});

            enabled = requestPermissionNow(callback);
        }
        return enabled;
    }

    /**
     * All three names must be granted; with two of them granted, onPermissionGranted still runs
     * but the flag stays false.
     */
    public static boolean requestCameraReadWriteExternalPermission(BasePluginPermissionCallback callback){
        boolean enabled = false;
        if(callback != null){
            callback.setPermissions(new String[]{
                    "android.permission.CAMERA",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE"});

            enabled = requestPermissionNow(callback);
        }
        return enabled;
    }

    public static boolean requestLocationPermission(BasePluginPermissionCallback callback){
        boolean enabled = false;
        if(callback != null){
            callback.setPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"});
            enabled = requestPermissionNow(callback);
        }
        return enabled;
    }

    public static boolean requestContactsPermission(BasePluginPermissionCallback callback){
        boolean enabled = false;
        if(callback != null){
            callback.setPermissions(new String[]{"android.permission.READ_CONTACTS"});
            enabled = requestPermissionNow(callback);
        }
        return enabled;
    }

    public static boolean requestCallPermission(BasePluginPermissionCallback callback){
        boolean enabled = false;
        if(callback != null){
            callback.setPermissions(new String[]{"android.permission.CALL_PHONE"});
            enabled = requestPermissionNow(callback);
        }
        return enabled;
    }


    /**
     * Base for request callbacks: subclasses supply the context and the permission names, and this
     * class keeps the last result. Hooks run in order, onPermissionGranted or onPermissionDenied
     * first, then onPermissionEnd.
     */
    public static abstract class PluginPermissionCallback{
        /**
         * Written only by permissionGranted and permissionDenied; it stays false until a grant
         * covering every requested name arrives.
         */
        private boolean isPermissionEnable;

        /**
         * 是否带预先提示；为true时，永久拒绝后不再弹出跳转setting的dialog
         */
        private boolean withPreTips=false;

        /**
         * An empty tip makes both dialogs build their text from the permission names plus
         * defaultTips.
         */
        protected String getPermissionTip(){
            return "";
        }

        protected boolean isPermissionAllEnable(){
            return isPermissionEnable;
        }

        /**
         * The flag is set true only when every requested name is in the granted list. For example,
         * requesting CAMERA and READ_EXTERNAL_STORAGE with only CAMERA granted leaves it false,
         * though onPermissionGranted still runs. If either list is null, only onPermissionEnd runs
         * and the flag keeps its old value.
         */
        private void permissionGranted(List<String> permissions){
            String[] requestPermission = requestPermission();
            if(permissions != null && requestPermission != null){
                boolean enable = true;
                for(String tempPermission : requestPermission){
                    if(!permissions.contains(tempPermission)){
                        enable = false;
                        break;
                    }
                }
                isPermissionEnable = enable;
                onPermissionGranted(permissions);
                onPermissionEnd();
            }else{
                onPermissionEnd();
            }
        }

        /**
         * getContext is read before onPermissionEnd on purpose: BasePluginPermissionCallback
         * clears its context there, which would make showSettingDialog skip the dialog.
         */
        private void permissionDenied(List<String> permissions){
            isPermissionEnable = false;
            onPermissionDenied(permissions);

            //已经拒绝了,跳转到设置页面
            if (AHPermission.hasAlwaysDeniedPermission(getContext(), permissions) && !withPreTips) {
                showSettingDialog(getContext() , permissions);
            }
            onPermissionEnd();
        }
        /**
         * Default hooks do nothing; subclasses override only the ones they need.
         */
        protected void onPermissionGranted(List<String> permissions){ }
        protected void onPermissionDenied(List<String> permissions){ }
        protected void onPermissionEnd(){}
        /**
         * Runs after the user leaves the settings screen opened from the settings dialog; the
         * default does nothing.
         */
        protected void onActionRetry(){}

        /**
         * May return null, in which case showSettingDialog shows nothing.
         */
        protected abstract Context getContext();
        /**
         * These names are the set that permissionGranted checks; a null array leaves the flag
         * unchanged on a grant.
         */
        protected abstract String[] requestPermission();


        /**
         * 跳转到setting界面
         */
        private void showSettingDialog(final Context context, List<String> permissions) {
            if(context != null){
                String tips = getPermissionTip();
                // A custom tip takes precedence; otherwise the names from Permission.transformText
                // are joined with "、" and followed by defaultTips.
                if(TextUtils.isEmpty(tips)){
                    List<String> permissionNames = Permission.transformText(context , permissions);
                    tips = TextUtils.join("、", permissionNames) + PermissionUtil.defaultTips;
                }
                // The dialog is made non-cancelable below, so only its two buttons dismiss it; the
                // cancel listener is empty.
                AHCustomDialog ahCustomDialog = AHCustomDialog.showOKAndCancelDialog(context, "提示", tips, "设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(v != null){
                            // Uses the clicked view's context rather than the captured one.
                            setPermission(v.getContext());
                        }
                    }
                }, "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                if(ahCustomDialog != null){
                    ahCustomDialog.setCancelable(false);
                }
            }
        }

        /**
         * 授权
         */
        private void setPermission(Context context){
            if(context != null){
                // This settings round trip reports back only through onActionRetry;
                // isPermissionEnable is not updated here, so callers must request again to refresh
                // it.
                AHPermission.with(context).runtime().setting().onComeback(new Setting.Action() {
                    @Override
                    public void onAction() {
                        onActionRetry();//从设置页返回后回调
                    }
                }).start();
            }
        }
    }

    /**
     * Rationale dialog shown before the system prompt: the agree button continues the pending
     * request through executor.execute, and cancel calls executor.cancel.
     */
    private static class PluginRuntimeRationale extends RuntimeRationale {
        private String tips;
        private PluginRuntimeRationale(){}
        private PluginRuntimeRationale(String tips){
            this.tips = tips;
        }
        @Override
        public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
            // The generated fallback text is stored in the field, so later rationale calls on the
            // same instance reuse the first list of names.
            if(TextUtils.isEmpty(tips)){
                List<String> permissionNames = Permission.transformText(context, permissions);
                tips = TextUtils.join("、", permissionNames) + PermissionUtil.defaultTips;
            }
            AHCustomDialog ahCustomDialog = AHCustomDialog.showOKAndCancelDialog(context, "提示", tips, "同意", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    executor.execute();
                }
            }, "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    executor.cancel();
                }
            });
            if(ahCustomDialog != null){
                ahCustomDialog.setCancelable(false);
            }
        }
    }
    /**
     * 更加便捷的PluginPermissionCallback，如果需要自定义PluginPermissionCallback，参考此类
     */
    public static class BasePluginPermissionCallback extends PluginPermissionCallback {
        /**
         * Null until setPermissions is called; each static helper sets it before requesting.
         */
        private String[] permissions;
        private Context context;
        private String tips;

        public BasePluginPermissionCallback(Context context){
            this.context = context;
        }
        /**
         * The tip is resolved at once, so the context must be set before setTipRes runs, which
         * this constructor does.
         */
        public BasePluginPermissionCallback(Context context, @StringRes int tip){
            this.context = context;
            setTipRes(tip);
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setTipRes(@StringRes int tipRes){
            if(context != null){
                // With a null context, for example after onPermissionEnd, the tip is left
                // unchanged.
                tips = context.getString(tipRes);
            }
        }

        public void setPermissions(String[] permissions) {
            this.permissions = permissions;
        }

        @Override
        protected Context getContext() {
            return context;
        }

        @Override
        protected String[] requestPermission() {
            return permissions;
        }

        @Override
        protected String getPermissionTip() {
            return tips;
        }

        @Override
        protected void onPermissionEnd() {
            // From here on getContext returns null and setTipRes no longer resolves tips for this
            // instance.
            context = null;//依赖回调之后，可以和Context解绑
        }
    }
}
