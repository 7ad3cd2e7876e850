/*
 * Topic stream advert model whose keys continue across pages.
 */
package com.calbedor.main.club.advert.model;

import com.calbedor.mainlib.common.adapter.WrapperAdapter;

/**
 * 话题详情信息流广告
 */
public class CubTopicStreamADModel extends ClubStreamADModel {

	public CubTopicStreamADModel(WrapperAdapter pAdvertAdapter, String pStreamAreaIds) {
		super(pAdvertAdapter, pStreamAreaIds);
	}
	
	@Override
	public int getInsertOffset() {
		// Page 3 gives an offset of 100, so posindex 4 maps to key 103.
		return (mPageIndex - 1)* 50;
	}

}
