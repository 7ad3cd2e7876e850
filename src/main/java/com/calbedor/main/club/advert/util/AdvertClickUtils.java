/*
 * Handles a tap on an advert view. Rapid repeat taps are ignored. Otherwise a landing URL and a
 * report-link list are picked from a child part or its parent item, the view and URL go to the
 * SDK-wide click listener, and the links go to the reporter. getLand and getLinks use parallel
 * fallback rules, but each decides on its own.
 */
package com.calbedor.main.club.advert.util;

import android.text.TextUtils;
import android.view.View;

import com.calbedor.advertsdk.common.bean.AdvertCommonPartBean;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.util.AdvertClickUtil;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.util.L;

import java.util.List;

public class AdvertClickUtils {

	public static void onClickView(View view, AdvertItemBean advertItemBean, AdvertCommonPartBean advertCommonPartBean, boolean isNeedTopParam) {
		if (view == null) return;
		// The double-click guard runs before any lookup, so a suppressed tap neither opens a page
		// nor sends a report.
		if (AdvertClickUtil.isFastDoubleClick()) return;
		String landingUrl = getLand(advertItemBean, advertCommonPartBean, isNeedTopParam);
		onViewClicked(view, landingUrl);
		List<String> links = getLinks(advertItemBean, advertCommonPartBean, isNeedTopParam);
		AdvertReporter.sendReportOnce(links);
	}

	/**
	 * Does nothing when AdvertSDKConfig holds no listener; onClickView still sends the report
	 * afterwards.
	 */
	private static void onViewClicked(View view , String landingUrl) {
		if (AdvertSDKConfig.sAdvertViewClickListener != null) {
			AdvertSDKConfig.sAdvertViewClickListener.onClick(view, landingUrl);
		}
	}

	/**
	 * With no child part, the parent's land is used only when isNeedTopParam is set; otherwise ""
	 * comes back. With a child part, its land wins, and a null or empty one falls back to the
	 * parent's only under isNeedTopParam. Example: child land "", parent land "p" and flag true
	 * gives "p"; with flag false it gives "".
	 */
	private static String getLand(AdvertItemBean advertItemBean, AdvertCommonPartBean childAdvertItemBean, boolean isNeedTopParam) {
		String landingUrl = "";
		if (childAdvertItemBean == null) {
			if (isNeedTopParam && advertItemBean != null) {
				landingUrl = advertItemBean.land;
			}else {
				landingUrl = "";
			}
		} else {
			landingUrl = childAdvertItemBean.land;
			if (isNeedTopParam) {
				if (TextUtils.isEmpty(landingUrl)) {
					landingUrl = advertItemBean != null ? advertItemBean.land : "";
				}
			}
		}
		L.d("ad-sdk", "landing url=" + landingUrl);
		return landingUrl;
	}
	/**
	 * Mirrors getLand but falls back only when the child's list is null. An empty child list is
	 * kept, so the parent's links are not reached.
	 */
	private static List<String> getLinks(AdvertItemBean advertItemBean, AdvertCommonPartBean childAdvertItemBean, boolean isNeedTopParam) {
		List<String> links = null;
		if (childAdvertItemBean == null) {
			if (isNeedTopParam && advertItemBean != null) {
				links = advertItemBean.links;
			}else {
				links = null;
			}
		} else {
			links = childAdvertItemBean.links;
			if (isNeedTopParam) {
				if (links == null) {
					links = advertItemBean != null ? advertItemBean.links : null;
				}
			}
		}
		return links;
	}
}
