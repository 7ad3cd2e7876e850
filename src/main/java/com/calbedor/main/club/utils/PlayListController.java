/*
 * Coordinates pausing, resuming and resetting the shared single video views held by
 * ContinuedPlayUtils and ClubContinuedPlayUtils as the host list screen goes through its
 * lifecycle. It registers with SystemKeyObserver on a visible resume and unregisters on pause, and
 * onKeyReceive records lock or home events in isLockOrHome. onPause combines that flag with
 * keyguard and screen state to decide whether the app is going to the background. If so, it stops
 * the views and sets isNeedAutoPlay so that onResume restarts them; otherwise it resets them.
 * setContinuedPlay marks a pause that should leave the views alone, and onResume clears that mark.
 */
package com.calbedor.main.club.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.PowerManager;

import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

/**
 * 控制列表视频播放的一些逻辑
 */
public class PlayListController implements SystemKeyReceiver.KeyListener{

    // 认为是继续在列表播放
    private boolean isContinuedPlay = false;
    //恢复视频
    private boolean isPlayVideo = false;
    //锁屏或鼠HOME事件,包含按下或长按HOME键
    private boolean isLockOrHome = false;

    /**
     * 需要自动播放
     */
    private boolean isNeedAutoPlay =false;


    /**
     * Hiding the host clears both single-play managers; becoming visible changes nothing here.
     */
    public void setUserVisibleHint (boolean visible) {
        if(!visible){
            ContinuedPlayUtils.clearSinglePlayManage();
            ClubContinuedPlayUtils.clearSinglePlayManage();
        }
    }

    /**
     * When userVisible is false nothing happens, including the flag resets at the end.
     */
    public void onResume(Context context, boolean userVisible){
        if(userVisible){
            //注册系统按键监听
            SystemKeyObserver.

                    getInstance().registerListener(context, this);
            AHVideoBizView ahVideoBizView=ContinuedPlayUtils.getSingleAHVideoBizView();
            AHVideoBizView  ahVideoBizViewJingxuan=ClubContinuedPlayUtils.getSingleAHVideoBizView();


                    //是否自动播放视频
                    if(isNeedAutoPlay){
                        //恢复播放
                        if(ahVideoBizView !=null){
                            // startPlay follows only if a playing video was stopped in onPause.
                            ahVideoBizView.onResume();
                            if(isPlayVideo){
                                // isPlayVideo is shared, so when both views exist, the first one
                                // to check it clears it and only the ContinuedPlayUtils view calls
                                // startPlay.
                                isPlayVideo=false;
                                ahVideoBizView.startPlay();
                            }
                        }
                        if(ahVideoBizViewJingxuan !=null){
                            ahVideoBizViewJingxuan.onResume();
                            if(isPlayVideo){
                                isPlayVideo=false;
                                ahVideoBizViewJingxuan.startPlay();
                            }
                        }
                        // Auto-resume applies to a single resume only.
                        isNeedAutoPlay =false;
                    }else{
                        if(ahVideoBizView !=null){
                            // Without auto-play, the main manager is kept only while its view is
                            // full screen or continued to the list; a missing view clears it.
                            if(!ahVideoBizView.isFullScreen() && ! ContinuedPlayUtils.isContinuedToList()) {
                                ContinuedPlayUtils.clearSinglePlayManage();
                            }
                        }else{
                            ContinuedPlayUtils.clearSinglePlayManage();
                        }

                        if(ahVideoBizViewJingxuan !=null){
                            // The club manager is kept only while its view is full screen; there
                            // is no continued-to-list check here.
                            if(!ahVideoBizViewJingxuan.isFullScreen()) {
                                ClubContinuedPlayUtils.clearSinglePlayManage();
                            }
                        }else{
                            ClubContinuedPlayUtils.clearSinglePlayManage();
                        }
                    }

            //还原值
            isContinuedPlay =false;
            // Resetting both flags stops a stale key event or continued-play mark from steering
            // the next pause.
            isLockOrHome =false;
        }
    }

    public void onPause(Context context, boolean userVisible) {
        // Unregisters even when not visible, while registration happens only on a visible resume.
        SystemKeyObserver.getInstance().unRegisterListener(context);
        if(userVisible){
            // 不是因为要继续在列表上播放，才暂停视频
            if(!isContinuedPlay){
                // 锁屏、按HOME、长按HOME等操作时需要暂停，之后自动恢复
                isNeedAutoPlay =isLockOrHome|| isLockScreenOn(context) || isScreenOff(context);
                // Example: a home key press gives state 257 or 258, so isNeedAutoPlay becomes
                // true, the view is paused and stopped, and isPlayVideo is set if it was playing.
                // Any other pause resets the view unless it is continued to the list.
                AHVideoBizView ahVideoBizView = ContinuedPlayUtils.getSingleAHVideoBizView();
                  //是否自动播放视频
                    if(isNeedAutoPlay){
                        if(ahVideoBizView !=null){
                            //猜你喜欢 的tab是正在播放的
                            if(ahVideoBizView.isGuessTheStatePlay()){
                                isPlayVideo = true;
                            }
                            ahVideoBizView.onPause();
                            ahVideoBizView.stopPlay();
                        }
                    }else{
                        // 不是退到后台时，不在列表继续播放就重置视频
                        if(ahVideoBizView !=null){
                            if(!ContinuedPlayUtils.isContinuedToList()){
                                // The view is reset only when it is not being carried on to the
                                // list.
                                ahVideoBizView.resetVideoView();
                            }
                        }
                    }
                    AHVideoBizView ahVideoBizViewJingxuan = ClubContinuedPlayUtils.getSingleAHVideoBizView();
                    //是否自动播放视频
                    if(isNeedAutoPlay){
                        if(ahVideoBizViewJingxuan !=null){
                            //猜你喜欢 的tab是正在播放的
                            if(ahVideoBizViewJingxuan.isGuessTheStatePlay()){
                                isPlayVideo = true;
                            }
                            ahVideoBizViewJingxuan.onPause();
                            ahVideoBizViewJingxuan.stopPlay();
                        }
                    }else{
                        // 不是退到后台时，直接重置视频
                        if(ahVideoBizViewJingxuan !=null){
                            // Unlike the main view, the club view is reset without any
                            // continued-to-list check.
                            ahVideoBizViewJingxuan.resetVideoView();
                        }
                    }
            }
        }
    }

    public void onDestroy(Context context){
        // Releases the observer for this context; onPause has already unregistered the listener.
        SystemKeyObserver.getInstance().release(context);
    }

    public void onConfigurationChanged(Configuration newConfig){
        // Forwards configuration changes to whichever of the two shared views exist.
        if(ContinuedPlayUtils.getSingleAHVideoBizView()!=null){
        	ContinuedPlayUtils.getSingleAHVideoBizView().onConfigurationChanged(newConfig);
        }
        if(ClubContinuedPlayUtils.getSingleAHVideoBizView()!=null){
            ClubContinuedPlayUtils.getSingleAHVideoBizView().onConfigurationChanged(newConfig);
        }
    }

    public void setContinuedPlay(boolean continuedPlay) {
        this.isContinuedPlay = continuedPlay;
    }

    @Override
    public void onKeyReceive(int state) {
        // 257、258 为锁屏或HOME键事件
        isLockOrHome = state == 257
                || state == 258;
    }

    /**
     * 是否锁屏
     * @return true 锁屏
     */
    public boolean isLockScreenOn(Context context){
        if(context==null){
            return false;
        }
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard is showing, so a pause caused by locking counts as going to the
        // background.
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    public boolean isScreenOff(Context context){
        if(context==null){
            return false;
        }
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A screen that is off also counts as going to the background, even when no key event
        // arrived.
        return !pm.isScreenOn();
    }
}
