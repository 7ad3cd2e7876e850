/*
 * Adds a cache switch to QuestionCategotyServant's request. The flag passed to getRequestParams
 * chooses between reading cache and network or network only. The same flag also controls whether a
 * parsed list may be written to cache.
 */
package com.calbedor.main.club.servant;

import com.calbedor.main.club.bean.LabelEntity;
import com.calbedor.net.core.ResponseListener;

import java.util.List;

/**
 * 问车提问分类：与 QuestionCategotyServant 同一请求，isReadCache 为 true 时先给缓存再请求网络，
 * 解析出的分类列表不为空才写缓存。
 */
public class QuestionCategoryServant extends QuestionCategotyServant {
	private boolean mIsReadCache;

	public void getRequestParams(boolean isReadCache, ResponseListener<List<LabelEntity>> responseListener) {
		// The flag must be stored before the inherited call, because getReadPolicy and
		// parseDataMakeCache read it during the request.
		mIsReadCache = isReadCache;
		getRequestParams(responseListener);
	}

	@Override
	public ReadCachePolicy getReadPolicy() {
		return mIsReadCache ? ReadCachePolicy.ReadCacheAndNet : ReadCachePolicy.ReadNetOnly;
	}

	@Override
	public ParseResult parseDataMakeCache(String data) throws Exception {
		List<LabelEntity> list = parseData(data);
		// The write flag is true only when caching was asked for and the list has items. For
		// example, three labels with isReadCache true are stored, but zero labels are not.
		return new ParseResult(this, list, mIsReadCache && !list.isEmpty());
	}
}
