/*
 * Shows featured posts as swipeable tabs, one page per category in the built-in AHConstant list.
 * onCreate reads the categoryId extra and sets up the navigation bar, tab bar and pager.
 * generateFragments then makes one title and one fragment per category, binds them to the pager
 * through ClubFragmentAdapter, and opens the page whose category matches the extra.
 */
package com.calbedor.main.club.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.ClubFragmentAdapter;
import com.calbedor.main.club.bean.RecommentEntity;
import com.calbedor.main.club.constant.AHConstant;
import com.calbedor.main.club.fragment.HotPostsFragmentNew;
import com.calbedor.main.club.fragment.LatestTopicFragmentNew;
import com.calbedor.main.club.fragment.RecommendTopicListFragmentNew;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class RecommendTopicListActivityNew extends BaseFragmentActivity implements RecommendTopicListFragmentNew.OnErrorInfoListener, HotPostsFragmentNew.OnErrorInfoListener,LatestTopicFragmentNew.OnErrorInfoListener {

	private static JoinPoint.StaticPart onCreateJoinPoint = null;
	private String selectedCategoryId;
	private List<RecommentEntity> categoryList;
	/**
	 * Filled by generateFragments in category order, so each fragment shares its index with its
	 * tab title.
	 */
	private List<BaseFragment> mListFragments = new ArrayList<BaseFragment>();
	private AHCommonNavigationBar titleBar;
	private AHViewPager viewPager;
	/**
	 * Category values that get a page type of their own; any other value opens a generic list for
	 * that id.
	 */
	private static final String CLUB_HOT_TOPIC = "-1";
	private static final String LATEST_JING_HUA = "-2";

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("RecommendTopicListActivityNew.java", RecommendTopicListActivityNew.class);
		onCreateJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "onCreate", "com.calbedor.main.club.activity.RecommendTopicListActivityNew",
				"android.os.Bundle", "savedInstanceState", "", "void"), 35);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 记录页面访问路径
		JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
		VisitPathTracer.aspectOf().onActivityCreateBefore(point);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_topic_list_activity);
		selectedCategoryId = getIntent().getStringExtra("categoryId");
		// The tabs follow the built-in category list, not the order that RecommendClubActivityNew
		// saves to ClubJingxuanListDb.
		categoryList = AHConstant.parseJingXuanData(AHConstant.ALL_JING_XUAN_CATEGORY);
		initView();
	}

	private void initView(){

			titleBar = (AHCommonNavigationBar) findViewById(R.id.recommend_topic_list_navigation_bar);
			AHViewPagerTabBar tabs = (AHViewPagerTabBar) findViewById(R.id.recommend_topic_list_tabs);
			tabs.setStyle(1);
			titleBar.setLeftIcon(this.getResources().getDrawable(R.drawable.club_card_icon_back));
			titleBar.setTitleText("精选推荐");
			titleBar.show();
			titleBar.setLeftOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					finish();
				}
			});

			viewPager = (AHViewPager) findViewById(R.id.recommend_topic_list_viewpager);
			viewPager.setOffscreenPageLimit(1);

			generateFragments(tabs, viewPager, categoryList);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void onSkinChangedFragmentActivity() {

	}


	/**
	 * 根据类型创建fragment
	 *
	 */
	private void generateFragments(AHViewPagerTabBar tabs, AHViewPager viewPager, List<RecommentEntity> categoryList) {
		// 准备选项卡名
		List<String> titles = new ArrayList<String>(categoryList.size());
		// 选中位置
		int selectPosition = 0;
		// If several categories match selectedCategoryId, the last one wins; with a missing or
		// empty extra, or no match, the pager opens at position 0. For example, an extra of "-1"
		// and a list whose first entry is "-1" gives position 0.
		for (int i = 0; i < categoryList.size(); i++) {
			RecommentEntity category = categoryList.get(i);
			String categoryName = category.getTitle();
			titles.add(categoryName);

			// 添加fragment
			String categoryId = category.getValue();
			BaseFragment fragment = null;
			// Matching ignores case; a value of "-2" gets LatestTopicFragmentNew with no
			// arguments, while any other value gets RecommendTopicListFragmentNew with that value
			// as its categoryId argument.
			if (CLUB_HOT_TOPIC.equalsIgnoreCase(categoryId)) {
				fragment = new HotPostsFragmentNew();
			} else if (LATEST_JING_HUA.equalsIgnoreCase(categoryId)) {
				fragment = new LatestTopicFragmentNew();
			} else {
				fragment = new RecommendTopicListFragmentNew();
				Bundle bundle = new Bundle();
				bundle.putString("categoryId", categoryId);
				fragment.setArguments(bundle);
			}
			// Every fragment is marked as living in a view pager before it is added.
			fragment.setIsExistViewPage(true);
			mListFragments.add(fragment);

			// 设置选中的类别
			if (!TextUtils.isEmpty(selectedCategoryId) && selectedCategoryId.equalsIgnoreCase(category.getValue()))
				selectPosition = i;
		}

		// 设置配置适配器
		ClubFragmentAdapter adapter = (ClubFragmentAdapter) viewPager.getAdapter();
		// A pager without an adapter gets a new one; otherwise the existing adapter receives the
		// new lists and the tab bar is refreshed. Either way, the tabs are bound to the pager only
		// after the adapter is in place, and the selected page is set last.
		if (adapter == null) {
			adapter = new ClubFragmentAdapter(getSupportFragmentManager(), titles, mListFragments);
			viewPager.setAdapter(adapter);
		} else {
			adapter.setListFragments(titles, mListFragments);
			tabs.getAdapter().notifyDataSetChanged();
		}
		// tab头与尾不留空白
		tabs.setHeadAndTailTabGapZero();
		// 和ViewPager绑定
		tabs.setViewPager(viewPager);

		// 滚动到选中的类别
		viewPager.setCurrentItem(selectPosition);
	}

	/**
	 * Required by the error-listener interfaces this class implements; with an empty body, an
	 * error report changes nothing on this screen.
	 */
	@Override
	public void showError() {

	}
}
