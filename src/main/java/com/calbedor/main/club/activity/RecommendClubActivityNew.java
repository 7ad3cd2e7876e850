/*
 * Lists the featured categories so the user can reorder them by long-press drag or pick one by
 * tapping, and reports the outcome to the caller. The list comes from ClubJingxuanListDb and is
 * seeded from the built-in AHConstant data when the store is empty. onFinishDrag writes
 * categoryList back to the store. finish is overridden, so every exit returns RESULT_OK with the
 * picked typeId and type name (empty if none was picked) and whether the order changed.
 */
package com.calbedor.main.club.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.main.club.R;
import com.calbedor.main.club.adapter.JingxuanTypeAdapter;
import com.calbedor.main.club.bean.RecommentEntity;
import com.calbedor.main.club.constant.AHConstant;
import com.calbedor.main.club.helper.MyItemTouchCallback;
import com.calbedor.main.club.helper.OnRecyclerItemClickListener;
import com.calbedor.main.club.storage.db.ClubJingxuanListDb;
import com.calbedor.mainlib.core.BaseActivity;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 精选分类
 * jing xuan fen lei
 *
 */
public class RecommendClubActivityNew extends BaseActivity implements MyItemTouchCallback.OnDragListener {

	private static JoinPoint.StaticPart onCreateJoinPoint = null;
	private List<RecommentEntity> categoryList;
	private RecyclerView recommendClubList;
	private JingxuanTypeAdapter recommendClubAdapter;
	/**
	 * 是否改变排序,如果改变返回给首页
	 */
	public static final String ISCHANGED = "isChanged";
	/**
	 * Result extra keys, read by the caller from the intent built in finish.
	 */
	public static final String TYPEID = "typeId";
	public static final String TYPE_NAME = "type_name";
	private String typeId = "";
	private String typeName = "";
	/**
	 * Reset in onCreate and set only by onFinishDrag; it is sent back under ISCHANGED.
	 */
	private boolean isChange = false;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("RecommendClubActivityNew.java", RecommendClubActivityNew.class);
		onCreateJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "onCreate", "com.calbedor.main.club.activity.RecommendClubActivityNew",
				"android.os.Bundle", "savedInstanceState", "", "void"), 41);
	}

	public void onSkinChangedActivity() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 记录页面访问路径
		JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
		VisitPathTracer.aspectOf().onActivityCreateBefore(point);
		activityAnimationStyle = 1;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_club_activity_new);
		isChange = false;
		// The -1 argument is passed to the store query as given; a null or empty answer falls back
		// to the built-in list, which is then saved so the next open reads it from the store.
		categoryList = ClubJingxuanListDb.getInstance().getAllJingxuanList(-1);
		if(categoryList==null||categoryList.size()==0){
			categoryList = AHConstant.parseJingXuanData(AHConstant.ALL_JING_XUAN_CATEGORY);
			ClubJingxuanListDb.getInstance().inserJingxuanList(categoryList);
		}
		initView();
	}

	private void initView() {
		AHCommonNavigationBar jingXuanHeader = (AHCommonNavigationBar) findViewById(R.id.navBar_jing_xuan_activity_header);
		jingXuanHeader.setLeftIcon(this.getResources().getDrawable(R.drawable.club_icon_close));
		jingXuanHeader.setTitleText(getString(R.string.jingxuan_type));
		jingXuanHeader.show();
		jingXuanHeader.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		recommendClubList = (RecyclerView) findViewById(R.id.lv_jingxuan_club_list);

		// The adapter gets the same list instance that onItemClick indexes and onFinishDrag
		// persists.
		recommendClubAdapter = new JingxuanTypeAdapter(categoryList);
		recommendClubList.setHasFixedSize(true);
		recommendClubList.setAdapter(recommendClubAdapter);
		recommendClubList.setLayoutManager(new LinearLayoutManager(this));
		// This activity is registered as the callback's drag listener, which is how onFinishDrag
		// is reached.
		ItemTouchHelper.Callback callback = new MyItemTouchCallback(recommendClubAdapter, this).setOnDragListener(this);
		final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);

		recommendClubList.addOnItemTouchListener(new OnRecyclerItemClickListener(recommendClubList) {
			@Override
			public void onLongClick(RecyclerView.ViewHolder vh) {
				Log.e("chents", "------onLongClick--------");
				// A long press starts the drag by hand through the helper that is attached to the
				// list below.
				itemTouchHelper.startDrag(vh);
			}

			@Override
			public void onItemClick(RecyclerView.ViewHolder vh) {
				// The tapped row's adapter position indexes categoryList; for example, tapping the
				// third row gives index 2, whose value and title are returned as typeId and
				// typeName.
				RecommentEntity entity =  categoryList.get(vh.getAdapterPosition());
				typeId = entity.getValue();
				typeName = entity.getTitle();
				finish();
			}
		});
		itemTouchHelper.attachToRecyclerView(recommendClubList);

	}

	@Override
	public void onFinishDrag() {
		// Saves categoryList as it stands after the drag and marks the order changed; each drag
		// end writes the whole list again.
		ClubJingxuanListDb.getInstance().inserJingxuanList(categoryList);
		isChange = true;
	}

	@Override
	public void finish() {
			// Runs for the close button, an item tap and any other finish call, so the result is
			// always RESULT_OK; for example, closing after a drag without tapping returns typeId
			// "", isChanged true and type_name "".
			Intent autoHomeRecommentIntent = new Intent();
			autoHomeRecommentIntent.putExtra(TYPEID, typeId);
			autoHomeRecommentIntent.putExtra(ISCHANGED, isChange);
			autoHomeRecommentIntent.putExtra(TYPE_NAME, typeName);
			setResult(RESULT_OK, autoHomeRecommentIntent);
		super.finish();
	}
}
