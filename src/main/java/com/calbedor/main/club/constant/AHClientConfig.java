/*
 * Keeps one shared, changeable copy of the URL and V version strings, taken once from the common
 * library's config and then read or replaced through getters and setters.
 */
package com.calbedor.main.club.constant;

public class AHClientConfig {
	/**
	 * Copied when the instance is built, so later changes to the library's config do not show
	 * here.
	 */
	private String URLVersion = com.calbedor.mainlib.common.constant.AHClientConfig.getInstance().getURLVersion();
	private String VVsersion = com.calbedor.mainlib.common.constant.AHClientConfig.getInstance().getVVsersion();
	
	
	private AHClientConfig() {
		
	}
	
	
	/**
	 * Holder class loads on the first getInstance call, giving lazy, thread-safe creation.
	 */
	private static class AHClientConfigInstance {
		private final static AHClientConfig mAHClientConfig = new AHClientConfig();
	}

	public static AHClientConfig getInstance() {
		return AHClientConfigInstance.mAHClientConfig;
	}


	public String getURLVersion() {
		return URLVersion;
	}


	public void setURLVersion(String uRLVersion) {
		URLVersion = uRLVersion;
	}


	public String getVVsersion() {
		return VVsersion;
	}


	public void setVVsersion(String vVsersion) {
		VVsersion = vVsersion;
	}
}
