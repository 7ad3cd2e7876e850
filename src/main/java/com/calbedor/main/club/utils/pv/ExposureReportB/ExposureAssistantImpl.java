/*
 * Collects the feed items currently on screen in a staggered grid so that a Reporter can batch
 * them for exposure reporting. captureExposureData reads the first and last visible positions of
 * the grid's two spans and walks that range over the shared item list. It maps each item back to a
 * list index through getPosition's type-specific matching. The result is a SparseArray keyed by
 * that index, so an item matched twice is stored once, and subclasses supply reportExposureData to
 * send the accumulated batch.
 */
package com.calbedor.main.club.utils.pv.ExposureReportB;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.View;

import com.calbedor.main.club.bean.ClubBeanB;
import com.calbedor.main.club.view.refresh.recycle.AHRefreshableRecyclerView;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 捕获可曝光的数据
 */
public abstract class ExposureAssistantImpl implements ExposureContract.Assistant {
    private AHRefreshableRecyclerView recyclerView;
    /**
     * The list is stored by reference, not copied, so the next capture sees any change the caller
     * makes to it; layout positions are used directly as indexes into it.
     */
    private List<ClubBeanB> newsEntities;
    private final static String TAG = ExposureAssistantImpl.class.getSimpleName();

    public ExposureAssistantImpl(AHRefreshableRecyclerView mRecyclerView, List<ClubBeanB> newsLists) {
        this.recyclerView = mRecyclerView;
        this.newsEntities = newsLists;
    }

    @Override
    public SparseArray<ClubBeanB> captureExposureData() {
        return obtainExposureData();
    }

    /**
     * Receives the Reporter's pending batch keyed by list index; the Reporter clears that same
     * array right after this returns.
     */
    @Override
    public abstract void reportExposureData(SparseArray<ClubBeanB> list);

    /**
     * 获取曝光数据
     */
    @SuppressWarnings("ConstantConditions")
    private SparseArray<ClubBeanB> obtainExposureData() {
        SparseArray<ClubBeanB> reportList = new SparseArray<>();
        try {
            // 如果有异常，做catch操作
            if (null == recyclerView || newsEntities.isEmpty()) {
                return reportList;
            }

            //仅处理瀑布流布局
            RecyclerView.LayoutManager lm = recyclerView.getListView().getLayoutManager();

            // Any other layout manager yields an empty result; span indexes 0 and 1 are read
            // below, so the grid is expected to have at least two spans.
            if (lm instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) lm;
                // 获取最小值和最大值positions
                int[] minPositions = layoutManager.findFirstVisibleItemPositions(null);
                int[] maxPositions = layoutManager.findLastVisibleItemPositions(null);
                if (minPositions != null && maxPositions != null) {
                    // A span with no visible item reports a negative position, so the other span's
                    // value is taken; e.g. [4, -1] gives 4, and [3, 5] gives 3.
                    int firstVisibleItemPosition = minPositions[0] < 0 ? minPositions[1]
                            : (minPositions[1] < 0 ? minPositions[0] : Math.min(minPositions[0], minPositions[1]));
                    int lastVisibleItemPosition = Math.max(maxPositions[0], maxPositions[1]);

                    // 循环遍历
                    for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                        Object obj = null;
                        if (newsEntities.size() > i) {
                            obj = newsEntities.get(i);
                        }
                        if (obj instanceof ClubBeanB) {
                            ClubBeanB entity = (ClubBeanB) obj;
                            // position不为-1时有效
                            int pos = getPosition(newsEntities, entity);
                            // -1 means no match or invalid input.
                            if (pos != -1) {
                                // The key is the index that getPosition finds, not i, so items
                                // that match the same index overwrite one another.
                                reportList.put(getPosition(newsEntities, entity), entity);
                                if (AHClientConfig.getInstance().isDebug()) {
                                    LogUtil.v(TAG, "position = " + pos);
                                }
                            }
                        }
                    }

                }
            }

        } catch (Exception e) {
            // Any exception during the walk is printed, and the entries collected so far are
            // returned.
            e.printStackTrace();
        }
        return reportList;
    }

    /**
     * 从本地列表计算pv位置，未匹配或参数无效时返回-1
     */
    private int getPosition(List<ClubBeanB> entityList, ClubBeanB entity) {

        if (entityList != null && !entityList.isEmpty() && entity != null) {
            int pos = -1;
            for (int i = 0; i < entityList.size(); i++) {
                ClubBeanB t = entityList.get(i);
                // For classify types 2 to 5, the first list item with the same classify type
                // matches whatever its ids are; e.g. a type-3 entity at index 7 maps to 2 if index
                // 2 holds the first type-3 item.
                if (entity.getClassifyType() == t.getClassifyType() && (entity.getClassifyType() == 2 ||
                        entity.getClassifyType() == 3 || entity.getClassifyType() == 4 || entity.getClassifyType() == 5)) {
                    return i;
                }
                if (entity.getItemType() == t.getItemType()) {
                    // Item type 11 matches the first item of that type and, as a side effect, sets
                    // that list item's pv to -2; types 1 and 2 compare topic ids, 3 live ids, and
                    // 4 video ids ignoring case.
                    if (entity.getItemType() == 11) {
                        t.setPv(-2);
                        return i;
                    } else if ((entity.getItemType() == 1 || entity.getItemType() == 2)
                            && t.getTopicId() == entity.getTopicId()) {
                        return i;
                    } else if (entity.getItemType() == 3
                            && t.getLiveId() == entity.getLiveId()) {
                        return i;
                    } else if (entity.getItemType() == 4
                            && t.getVideoId().equalsIgnoreCase(entity.getVideoId())) {
                        return i;
                    }
                }
            }
            return pos;
        }
        return -1;
    }


    /**
     * 判断 item 的底部是否未完全展示
     */
    private boolean isLatestVisibleItem(View item) {
        boolean shouldPrint = false;
        if (item != null) {
            Rect rect = new Rect();
            // Fills rect with the visible part of the item in its own coordinates; a bottom short
            // of the item's height means its lower edge is cut off.
            item.getLocalVisibleRect(rect);
            shouldPrint = rect.bottom < item.getHeight();
        }
        return shouldPrint;
    }


    /**
     * Returns the 1-based index of the entity in the filtered copy, 0 when the copy does not
     * contain it, and -1 when the list is empty.
     */
    private int getAdjustedPvPosition(ClubBeanB newsEntity) {
        int pos;
        if (newsEntities.isEmpty()) {
            pos = -1;
        } else {
            List<ClubBeanB> list = removeCardForPVPos(newsEntities);
            pos = list.indexOf(newsEntity) + 1;
        }
        return pos;
    }


    /**
     * 拷贝列表并移除其中的ClubBeanB成员后返回
     */
    private List<ClubBeanB> removeCardForPVPos(List<ClubBeanB> newsEntityList) {
        // 拷贝原list
        List<ClubBeanB> newsEntities;
        if (newsEntityList != null) {
            newsEntities = new ArrayList<ClubBeanB>(newsEntityList);
        } else {
            newsEntities = new ArrayList<ClubBeanB>();
        }
        // Iterator.remove lets the copy shrink during the walk without a
        // ConcurrentModificationException, and the caller's list is left as it was.
        Iterator<ClubBeanB> it = newsEntities.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj instanceof ClubBeanB) {
                it.remove();
            }
        }
        return newsEntities;
    }

}
