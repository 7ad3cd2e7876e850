package com.calbedor.main.club.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 进程内的全局缓存标志，只在内存里，进程结束即丢失。
 * Written from this plug-in's callers.
 */
public class DataCache {

    /**
     * 发帖动作标志，0 表示刚发过帖，处理完后置回 -1
     */
    public static int isAction = -1;

    /**
     * 移动网络下用户是否已同意播放视频
     */
    public static boolean isAllowPlay = false;

    /**
     * 精选列表是否已加载过（第一次刷新发送一次统计）
     */
    public static boolean isLoadJingXuan = false;

    /**
     * 版主管理的论坛信息是否已请求过
     */
    public static boolean isLoadMasterClubInfo = false;

    /**
     * 用户id -> 该用户管理的论坛id列表
     */
    public static Map<Integer, List<String>> masterClub = new HashMap<Integer, List<String>>();
}
