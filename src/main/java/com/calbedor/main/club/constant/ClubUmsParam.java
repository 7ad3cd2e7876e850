/*
 * Each new instance starts with the plugin name and version already put in.
 */
package com.calbedor.main.club.constant;

import com.calbedor.mainlib.business.analysis.UmsParams;

public class ClubUmsParam extends UmsParams {

	public ClubUmsParam(){
		put("pluginname", "com.calbedor.main.club", 9);
		put("pluginversion","6.3.0", 10);
	}

}
