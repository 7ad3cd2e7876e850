/*
 * Shared visibility and loading state for the club advert facades. notifyMenuVisible and
 * notifyUIVisible act only when their flag changes, and they combine both flags so that
 * onAdvertVisible gets true only while menu and UI are both visible. The first menu show loads
 * adverts through delayLoadAdvert, and later shows reload only when pLoadAdvertOnTabVisible is
 * set. Subclasses implement loadAdvert, register each request with holdServants and release it
 * with removeServant, so that onDestroyView can cancel whatever is still pending and re-arm the
 * first load.
 */
package com.calbedor.main.club.advert;

import com.calbedor.advertlib.common.pv.ADPVPushManager;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告功能类
 */
public abstract class ClubBaseAdvertFacade {

    /**
     * 广告开关
     */
    protected boolean isEnableAdvert;
    /**
     * 广告类型
     */
    protected String pPageType;
    /**
     * 帖子类型
     */
    protected String pTabType;
    /**
     * 帖子列表发送广告请求服务
     */
    protected List<BaseServant> pOnDestroyServants = new ArrayList<>();
    /**
     * 是否需要再次请求广告
     */
    protected boolean pDelayLoadAgain;
    /**
     * 菜单是否可见
     */
    protected boolean pIsMenuVisible = false;
    /**
     * UI是否可见
     */
    protected boolean pIsResume = false;
    /** 广告是否可见 */
    protected boolean pAdvertCurrentVisible = false;
    /**
     * 是否是第一次可见
     */
    protected boolean pFirstVisible = true;
    /**曝光偏移量*/
    protected int pPVOffset;
    /**是否需要所有Tab切换到该Tab时再次获取广告数据*/
    protected boolean pLoadAdvertOnTabVisible;

    /**设置后才允许加载广告，并且广告显示的时候才会上报数据*/
    public void setEnableAdvert(boolean enable) {
        // Only stored here; the stream facade reads it before loading, scrolling and visibility
        // tracking, and also rewrites it in its own methods.
        isEnableAdvert = enable;
    }

    /**设置是否需要在切换到TAB时重新加载广告*/
    public void setLoadAdvertOnTabVisible(boolean loadAdvertOnTabVisible) {
        pLoadAdvertOnTabVisible = loadAdvertOnTabVisible;
    }

    /**当菜单状态有改变时调此方法*/
    public void notifyMenuVisible(boolean menuVisible) {
        // A repeated notification with the same value does nothing, so showing the menu twice
        // sends no second load.
        if (menuVisible != pIsMenuVisible) { //状态变化才可以触发操作
            pIsMenuVisible = menuVisible;

            if (pIsMenuVisible) {
                delayLoadAdvert();
            }
            // Example: menu shown while pIsResume is false reports false, and the later
            // notifyUIVisible(true) then reports true.
            onAdvertVisible(menuVisible && pIsResume);
        }
    }

    /**延时加载广告数据*/
    protected void delayLoadAdvert() {
        // pFirstVisible is reset only by onDestroyView, so each view lifecycle loads once on its
        // first menu show.
        if (pFirstVisible) {
            pFirstVisible = false;
            LogUtil.d("ad_pv", "try to reload advert on visible");
            loadAdvert();
            // This is asked after the load attempt, so a subclass whose load found no view can
            // have onCreate or onCreateView replay it.
            pDelayLoadAgain = needDelayLoadAgain();
        } else if (pLoadAdvertOnTabVisible) { //如果需要切换tab重新加载广告
            LogUtil.d("ad_pv", "try to reload advert on visible...");
            loadAdvert();
        }
    }

    /**视图创建完成后是否需要重新加载广告*/
    protected boolean needDelayLoadAgain()
    {
        // By default the load is never deferred.
        return false;
    }

    /**UI可见状态改变时调用*/
    public void notifyUIVisible(boolean resume) {
        if (pIsResume != resume) {
            pIsResume = resume;
            // Example: resuming while the menu is hidden reports false, so no exposure starts.
            onAdvertVisible(resume && pIsMenuVisible);
        }
    }

    /** 广告可见时调用子类只需要重写这个方法即可 */
    protected void onAdvertVisible(boolean visible) {
        // The guard makes forcePush happen once per change to hidden; subclass overrides call
        // their trackers before this guard, so those calls still run when the state has not
        // changed.
        if (pAdvertCurrentVisible != visible) {
            pAdvertCurrentVisible = visible;
            if (!visible) { //当广告不可见时push一次缓存数据
                ADPVPushManager.forcePush();
            }
        }
    }

    /**请求广告*/
    protected abstract void loadAdvert();

    /**
     * 创建广告页签的标识码
     * @param bbsChannel bbs频道类型(为空则无）
     * @param topicType 主题频道类型(为空则无)
     * @return 标识码
     */
    protected String makeTag(String bbsChannel, String topicType) {
        // Channel codes "1", "2", "51" and "52" return a fixed label and ignore topicType; any
        // other code gets a forum label or the default label, plus a suffix chosen by topicType.
        // For example ("49", "2") gives "地区论坛布", and (null, "1") gives "未知tab复".
        String tag = "未知tab";
        if ("1".equals(bbsChannel)) { //头图
            tag = "精选头图";
        } else if ("2".equals(bbsChannel)) {
            tag = "热帖头图";
        } else if ("51".equals(bbsChannel)) {
            tag = "媳妇车模";
        } else if ("52".equals(bbsChannel)) {
            tag = "美人计";
        } else {
            if ("48".equals(bbsChannel)) {
                tag = "车系论坛";
            }
            if ("49".equals(bbsChannel)) {
                tag = "地区论坛";
            }
            if ("50".equals(bbsChannel)) {
                tag = "主题论坛";
            }
            if ("1".equals(topicType)) {
                tag += "复";
            }
            if ("2".equals(topicType)) {
                tag += "布";
            }
            if ("3".equals(topicType)) {
                tag += "精";
            }
            if ("4".equals(topicType)) {
                tag += "馈";
            }
        }

        return tag;
    }

    /**从检测列表中移除一个服务，防内存泄漏*/
    protected void removeServant(BaseServant servant) {
        // Called from both request callbacks so that a finished request is no longer cancelled on
        // destroy.
        pOnDestroyServants.remove(servant);
    }

    /**监测一个服务*/
    protected void holdServants(BaseServant servant) {
        pOnDestroyServants.add(servant);
    }

    /**释放所有持有的服务，防止内存泄漏*/
    public void onDestroyView()
    {
        // Each pending request is cancelled and the list is emptied, so a later removeServant from
        // a late callback finds nothing.
        if (pOnDestroyServants != null) {
            for (BaseServant servant : pOnDestroyServants) {
                if (servant != null) {
                    servant.cancel();
                }
            }
            pOnDestroyServants.clear();
        }
        // Resetting this makes the next menu show count as a first show and load again.
        pFirstVisible = true;
        LogUtil.d("ad_pv", "onDestroyView() executed!");
    }
}
