/*
 * Fetches the raw text at a given URL and hands it to a caller's listener, keeping at most one
 * request of its own open at a time. Each getHtml call drops any earlier request, and destroy
 * cancels the pending one.
 */
package com.calbedor.main.club.preload;

import android.text.TextUtils;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.net.error.AHError;

public class GetTopicJsOrCssServant {
	/**
	 * Holds the request currently in flight. It is replaced on each getHtml call and set to null
	 * by destroy.
	 */
	private BaseServant mAHBaseServant;//用于帖子详情
	
	
	/**
	 * 获取帖子详情Html数据
	 */
	public void getHtml(String requestUrl, final ResponseListener<String> listener){
		// An empty or null URL fails at once on the caller's thread, with a message and a null
		// parse object, and no request is made.
		if(TextUtils.isEmpty(requestUrl)){
			if(listener!=null){
				AHError error=new AHError();
				error.errorMsg="访问地址不能为空";
				listener.onFailure(error, null);
			}
		}else{
			// A later getHtml replaces an earlier one instead of running beside it.
			if(mAHBaseServant!=null){
				mAHBaseServant.cancel();
				mAHBaseServant=null;
			}
			mAHBaseServant=new BaseServant<String>() {
				@Override
				public String parseData(String content) {
					// The body is passed through unchanged, and the checker below accepts every
					// response, so any text the server returns reaches the listener.
					return content;
				}

				@Override
				public IDataChecker getDataChecker() {
					return new IDataChecker() {
						@Override
						public CheckerResult checkData(String data) {
							return new CheckerResult(true, 0, "");
						}
					};
				}
			};
			
			mAHBaseServant.setAntiHijackEnable(false);
			mAHBaseServant.setHttpDNSEnable(true);
			mAHBaseServant.setReverseProxyEnable(true);
			mAHBaseServant.setRetryPolicyEnable(true);
			mAHBaseServant.getData(requestUrl, new ResponseListener<String>() {

				@Override
				public void onReceiveData(String data, EDataFrom from, Object parseObj) {
					if (listener != null) {
						listener.onReceiveData(data, from, parseObj);
					}
				}

				@Override
				public void onFailure(AHError error, Object parseObj) {
					// The base failure handling runs before the caller's listener is told.
					super.onFailure(error, parseObj);
					if (listener != null) {
						listener.onFailure(error, parseObj);
					}
				}
			});
		}
	}
	

	/**
	 * 释放
	 */
	public final void destroy() {
		// This can be called when nothing is pending, and the field ends up null either way.
		if (mAHBaseServant != null) {
			mAHBaseServant.cancel();
		}
		mAHBaseServant = null;
	}
}
