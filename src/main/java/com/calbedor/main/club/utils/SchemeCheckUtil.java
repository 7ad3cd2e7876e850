/*
 * Checks deep-link Uris against a map from query-parameter name to SchemeRuleBean and returns a
 * repaired or emptied Uri. Both checkScheme overloads first match the host case-insensitively, and
 * the four-argument form also matches the path; on a mismatch the input comes back untouched. Each
 * rule is then applied in map iteration order. A missing or non-numeric required parameter aborts
 * with an empty Uri, while a missing, "null" or non-numeric optional parameter is filled from its
 * default. Type and required-parameter failures go through a shared static counter that caps
 * TemplateReport uploads, and in debug builds they are also logged and toasted.
 */
package com.calbedor.main.club.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.framework.core.Optimus;
import com.calbedor.main.club.bean.SchemeRuleBean;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.LogUtil;
import com.miravex.autohome.ahlogreportsystem.template.TemplateReport;

import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class SchemeCheckUtil {
	
	/**
	 * Matches digits only, with no sign or decimal point, so "-3" and "1.5" fail; it also matches
	 * the empty string.
	 */
	private final static String NUMBER_PATTERN = "[0-9]*";
	
	/**
	 * Main report type sent with every upload; the sub-type tells required failures from optional
	 * ones.
	 */
	private final static int  ERROR_TYPE = 148000;
	/**必需参数错误**/
	private final static int  NECESSARY_SUB_ERROR_TYPE = 148001;
	/**非必需参数错误**/
	private final static int  UNNECESSARY_SUB_ERROR_TYPE = 148002;
	
	/**
	 * Private and never reset, so the upload cap below holds for the life of the process across
	 * all three report methods.
	 */
	private static int reportCount = 0;
	
	/**
	 * Compared with <=, so uploads happen while the counter is 0, 1, 2 and 3: at most four reports
	 * in total.
	 */
	private final static int REPORT_COUNT = 3;
	
	/**
     * 判断字符串是否是数字
     */
    private static boolean isNumber(String str) {
        // Callers only pass non-empty values, since an empty string would pass this check.
        return Pattern.matches(NUMBER_PATTERN, str);
    }
    
    /**
     * Reports under the required sub-type; message and extra are joined with no separator, so the
     * extra carries its own leading space.
     */
    private static void reportError4NecessaryParam(String errorMsg, String errorExtra){
    	if(reportCount <= REPORT_COUNT){
    		TemplateReport.generalTempReportLog(ERROR_TYPE, NECESSARY_SUB_ERROR_TYPE, errorMsg.concat(errorExtra),"");
    		reportCount++;
    	}
    }
    
    /**
     * Same cap and counter as above, under the optional sub-type.
     */
    private static void reportError4UnNecessaryParam(String errorMsg, String errorExtra){
    	if(reportCount <= REPORT_COUNT){
    		TemplateReport.generalTempReportLog(ERROR_TYPE, UNNECESSARY_SUB_ERROR_TYPE, errorMsg.concat(errorExtra),"");
    		reportCount++;
    	}
    }
    
    /**
     * Public entry for other callers; it uses the optional sub-type and draws on the same
     * four-upload budget.
     */
    public static void reportError(String errorMsg, String errorExtra){
    	if(reportCount <= REPORT_COUNT){
    		TemplateReport.generalTempReportLog(ERROR_TYPE, UNNECESSARY_SUB_ERROR_TYPE, errorMsg.concat(errorExtra),"");
    		reportCount++;
    	}
    }
	
	/**
	 * Lowercases query parameter names by plain text replacement on the whole Uri string, so
	 * ?TopicId=5 becomes ?topicid=5; the same text anywhere else in the string, such as the path
	 * or a value, is lowercased too. A null Uri is returned as null.
	 */
	public static Uri convertScheme2LowCase(Uri scheme){
		if(scheme != null){
			String tempSchemeStr = scheme.toString();
			Set<String> paramNames = scheme.getQueryParameterNames();
			for(String paramName : paramNames){
				tempSchemeStr = tempSchemeStr.replace(paramName, paramName.toLowerCase());
			}
			scheme = Uri.parse(tempSchemeStr);
		}
		return scheme;
	}
	
	/**
	 * schemeHost and schemePath are dereferenced whenever the Uri has a non-empty host and path,
	 * so they must not be null. A null Uri yields Uri.parse("") rather than null.
	 */
	public static Uri checkScheme(Uri scheme, String schemeHost, String schemePath, Map<String, SchemeRuleBean> schemeConfig){
		String schemeStr = "";
		if(scheme != null){
			String host = scheme.getHost() == null ? "" : scheme.getHost().toLowerCase();
			String path = scheme.getPath() == null ? "" : scheme.getPath().toLowerCase();
			if(!TextUtils.isEmpty(host) && !TextUtils.isEmpty(path) 
					&& host.equalsIgnoreCase(schemeHost.toLowerCase()) 
					&& path.equalsIgnoreCase(schemePath.toLowerCase())){
				// From here schemeStr is the working copy that gets edited and re-parsed, while
				// values are still read from the original scheme.
				schemeStr = scheme.toString();
				Set<String> paramNames = schemeConfig.keySet();
				for(String paramName : paramNames){
					SchemeRuleBean schemeRuleBean= schemeConfig.get(paramName);
					// Each key must map to a non-null rule, since the rule is dereferenced without
					// a check.
					boolean isNeed = schemeRuleBean.getIsNeed();
					// Decoded value of the first occurrence, or null when the key is absent.
					String paramValue = scheme.getQueryParameter(paramName);
					if(isNeed){
						/**必需参数错误**/
						if(TextUtils.isEmpty(paramValue)){ 
							reportError4NecessaryParam("hudong_cb_android can't find necessary param: ".concat(paramName), " error scheme: ".concat(schemeStr));
							if(AHClientConfig.getInstance().isDebug()){
								LogUtil.e("scheme ", "can't find necessary param: ".concat(paramName));
							if(Optimus.getApplicationContext() != null){
						    	AHCustomToast.makeTextShow(Optimus.getApplicationContext(), Toast.LENGTH_SHORT, "hudong_cb_android can't find necessary param: ".concat(paramName));
						    }	
							}
							// Clearing the string makes the method return an empty Uri; break
							// skips the remaining rules.
							schemeStr = "";
							break;
						}
						Class type = schemeRuleBean.getType();
						// Only Integer is type-checked; any other type accepts any non-empty
						// value.
						if(type == Integer.class){
							
							if(!isNumber(paramValue)){
								reportError4NecessaryParam("hudong_cb_android necessary param: ".concat(paramName).concat(" type not match"), " error scheme: ".concat(schemeStr));
								if(AHClientConfig.getInstance().isDebug()){
									LogUtil.e("scheme ", "hudong_cb_android necessary param: ".concat(paramName).concat(" type not match"));
									if(Optimus.getApplicationContext() != null){
								    	AHCustomToast.makeTextShow(Optimus.getApplicationContext(), Toast.LENGTH_SHORT, "hudong_cb_android necessary param: ".concat(paramName).concat(" type not match"));
								    }	
								}
								schemeStr = "";
								break;
							}
						}
					}else{
						/**非必需参数错误**/
						if (TextUtils.isEmpty(paramValue) || "null".equalsIgnoreCase(paramValue)) {
							// Example: with default 0, "id=null" is rewritten to "id=0"; with no
							// default the parameter is left as it was and nothing is reported.
							Object defalutValue = schemeRuleBean.getDefaultValue();
							if(defalutValue != null){
								// Example with default 5: "a=&b=1" becomes "a=5&b=1". When the key
								// is absent, "&a=5" is appended instead, or "?a=5" if there is no query.
								if(schemeStr.contains(paramName.concat("="))){
									schemeStr = schemeStr.replace(paramName.concat("=").concat(paramValue == null ? "" : paramValue), paramName.concat("=").concat(String.valueOf(defalutValue)));
								}else{
									schemeStr = schemeStr.concat(schemeStr.contains("?") ? "&" : "?").concat(paramName.concat("=").concat(String.valueOf(defalutValue)));
								}
							}
							// Skips the type check, since the value is known to be empty or
							// "null".
							continue;
						}
						Class type = schemeRuleBean.getType();
						if(type == Integer.class){
							if(!isNumber(paramValue)){
								
								Object defalutValue = schemeRuleBean.getDefaultValue();
								if(defalutValue != null){
									// Example with default 1: "page=abc" becomes "page=1". Unlike
									// the required case there is no break, so later rules still
									// run.
									schemeStr = schemeStr.replace(paramName.concat("=").concat(paramValue), paramName.concat("=").concat(String.valueOf(defalutValue)));
								}
								// The report quotes schemeStr after the default has been
								// substituted.
								reportError4UnNecessaryParam("hudong_cb_android unnecessary param: ".concat(paramName).concat(" type not match"), " error scheme: ".concat(schemeStr));
								if(AHClientConfig.getInstance().isDebug()){
									LogUtil.e("scheme ", "unnecessary param: ".concat(paramName).concat(" type not match"));
									if(Optimus.getApplicationContext() != null){
								    	AHCustomToast.makeTextShow(Optimus.getApplicationContext(), Toast.LENGTH_SHORT, "hudong_cb_android unnecessary param: ".concat(paramName).concat(" type not match"));
								    }	
								}
							}
						}
					}
				}
			}else{
				// A host or path mismatch returns the original Uri object with no parameter
				// checks.
				return scheme;
			}
		}
		// Reached after a full pass and after an abort; in the abort case schemeStr is empty.
		scheme = Uri.parse(schemeStr);
		return scheme;
	}
	
	/**
	 * Same rules as the four-argument overload, but only the host is matched and the path is
	 * ignored; schemeHost must not be null.
	 */
	public static Uri checkScheme(Uri scheme, String schemeHost, Map<String, SchemeRuleBean> schemeConfig){
		String schemeStr = "";
		if(scheme != null){
			String host = scheme.getHost() == null ? "" : scheme.getHost().toLowerCase();
			if(!TextUtils.isEmpty(host)
					&& host.equalsIgnoreCase(schemeHost.toLowerCase())){
				schemeStr = scheme.toString();
				Set<String> paramNames = schemeConfig.keySet();
				for(String paramName : paramNames){
					SchemeRuleBean schemeRuleBean= schemeConfig.get(paramName);
					boolean isNeed = schemeRuleBean.getIsNeed();
					String paramValue = scheme.getQueryParameter(paramName);
					if(isNeed){
						/**必需参数错误**/
						if(TextUtils.isEmpty(paramValue)){ 
							reportError4NecessaryParam("hudong_cb_android can't find necessary param: ".concat(paramName), " error scheme: ".concat(schemeStr));
							if(AHClientConfig.getInstance().isDebug()){
								LogUtil.e("scheme ", "hudong_cb_android can't find necessary param: ".concat(paramName));
								if(Optimus.getApplicationContext() != null){
							    	AHCustomToast.makeTextShow(Optimus.getApplicationContext(), Toast.LENGTH_SHORT, "hudong_cb_android can't find necessary param: ".concat(paramName));
							    }	
							}
							schemeStr = "";
							break;
						}
						Class type = schemeRuleBean.getType();
						if(type == Integer.class){
							if(!isNumber(paramValue)){
								reportError4NecessaryParam("hudong_cb_android necessary param: ".concat(paramName).concat(" type not match"), " error scheme: ".concat(schemeStr));
								if(AHClientConfig.getInstance().isDebug()){
									LogUtil.e("scheme ", "hudong_cb_android necessary param: ".concat(paramName).concat(" type not match"));
									if(Optimus.getApplicationContext() != null){
								    	AHCustomToast.makeTextShow(Optimus.getApplicationContext(), Toast.LENGTH_SHORT, "hudong_cb_android necessary param: ".concat(paramName).concat(" type not match"));
								    }	
								}
								schemeStr = "";
								break;
							}
						}
					}else{
						/**非必需参数错误**/
						if (TextUtils.isEmpty(paramValue) || "null".equalsIgnoreCase(paramValue)) {
							
							Object defalutValue = schemeRuleBean.getDefaultValue();
							if(defalutValue != null){
								// Same substitution as in the overload above: an existing empty or
								// "null" value is replaced, otherwise the pair is appended with &
								// or ?.
								if(schemeStr.contains(paramName.concat("="))){
									schemeStr = schemeStr.replace(paramName.concat("=").concat(paramValue == null ? "" : paramValue), paramName.concat("=").concat(String.valueOf(defalutValue)));
								}else{
									schemeStr = schemeStr.concat(schemeStr.contains("?") ? "&" : "?").concat(paramName.concat("=").concat(String.valueOf(defalutValue)));
								}
							}
							continue;
						}
						Class type = schemeRuleBean.getType();
						if(type == Integer.class){
							if(!isNumber(paramValue)){
								Object defalutValue = schemeRuleBean.getDefaultValue();
								if(defalutValue != null){
									schemeStr = schemeStr.replace(paramName.concat("=").concat(paramValue), paramName.concat("=").concat(String.valueOf(defalutValue)));
								}
								reportError4UnNecessaryParam("hudong_cb_android unnecessary param: ".concat(paramName).concat(" type not match"), " error scheme: ".concat(schemeStr));
								if(AHClientConfig.getInstance().isDebug()){
									LogUtil.e("scheme ", "unnecessary param: ".concat(paramName).concat(" type not match"));
									if(Optimus.getApplicationContext() != null){
								    	AHCustomToast.makeTextShow(Optimus.getApplicationContext(), Toast.LENGTH_SHORT, "hudong_cb_android unnecessary param: ".concat(paramName).concat(" type not match"));
								    }	
								}
							}
						}
					}
				}
			}else{
				return scheme;
			}
		}
		// An empty schemeStr here means a null input or an aborted check.
		scheme = Uri.parse(schemeStr);
		return scheme;
	}
	
	
}
