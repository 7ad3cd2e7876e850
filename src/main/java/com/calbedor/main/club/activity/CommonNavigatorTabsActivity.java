/*
 * Hosts a screen with a configurable navigation bar above a tabbed pager whose pages are built
 * from a list of URI strings. onCreate first reads every setting from the bundle that
 * CommonNavigatorTabsSourceHelper builds from the intent. initView then styles the bar from those
 * fields, and initData turns each tab URI into a fragment according to its scheme. The right-hand
 * button, shown as an icon or as text, opens its configured scheme and may post an analytics
 * event. Creation and destruction are reported to VisitPathTracer before the base class handles
 * them, and onAddPlugins merges two fixed plugin names with any passed in.
 */
package com.calbedor.main.club.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.club.R;
import com.calbedor.main.club.helper.CommonNavigatorTabsSourceHelper;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.reactnative.base.AHCommRNFragment;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.util.ActivityHeightUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.BaseFragmentPagerAdapter;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 车友会通用页，带Tabs
 */
public class CommonNavigatorTabsActivity extends BaseFragmentActivity {

    /**
     * Bundle keys read by initParameters; whoever builds the extras must use exactly these names.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_TITLE_COLOR = "title_color";
    public static final String KEY_LEFT_ICON = "left_icon";
    public static final String KEY_RIGHT_ICON = "right_icon";
    public static final String KEY_RIGHT_TEXT = "right_text";
    public static final String KEY_RIGHT_TEXT_SIZE = "right_text_size";
    public static final String KEY_RIGHT_TEXT_COLOR = "right_text_color";
    public static final String KEY_RIGHT_CLICK_SCHEME = "right_scheme";
    public static final String KEY_RIGHT_CLICK_PV_LABEL = "right_scheme_label";
    public static final String KEY_RIGHT_CLICK_PV_PARAM = "right_scheme_param";
    public static final String KEY_TABS = "tabs";
    public static final String KEY_PLUGINS = "plugins";

    /**
     * Built once by the static initializer and handed to VisitPathTracer on every onCreate and
     * onDestroy of any instance.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint;
    private static JoinPoint.StaticPart onDestroyJoinPoint;

    private AHCommonNavigationBar mNavigationBar;
    private AHViewPagerTabBar viewPagerTabBar;
    private AHViewPager viewPager;

    private String title;
    private int titleColor = R.color.color_b2;
    private int leftIcon = R.drawable.icon_back;
    private int rightIcon = 0;
    private String rightText;
    private float rightTextSize = 14;
    private int rightTextColor = 0;
    private String rightClickPvLabel;
    private UmsParams umsParams;
    private String rightScheme;
    private ArrayList<String> tabUris;
    private ArrayList<String> plugins;

    /**
     * Tab shown first; initData sets it to the pager position of the last created tab whose URI
     * carries selected=1, and it stays 0 when no tab does.
     */
    private int currentIndex = 0;

    static {
        initJoinPoints();
    }

    // 构建访问路径追踪用的 onCreate/onDestroy 切点
    private static void initJoinPoints() {
        // Each static part records the method kind, name, declaring class, parameter types and
        // names, and return type of the lifecycle method it stands for.
        Factory factory = new Factory("CommonNavigatorTabsActivity.java", CommonNavigatorTabsActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.calbedor.main.club.activity.CommonNavigatorTabsActivity",
                        "android.os.Bundle", "bundle", "", "void"), 74);
        onDestroyJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.calbedor.main.club.activity.CommonNavigatorTabsActivity",
                        "", "", "", "void"), 323);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        JoinPoint point = Factory.makeJP(onCreateJoinPoint, this, this, bundle);
        // The tracer is told before any setup work runs, including the parameter parsing below.
        VisitPathTracer.aspectOf().onActivityCreateBefore(point);
        // Parameters are read before super.onCreate, so every field, including the plugin list
        // later returned by onAddPlugins, is already filled when the base class's onCreate runs.
        initParameters();
        super.onCreate(bundle);
        setContentView(R.layout.commom_navigator_tabs_activity);

        initView();
        initData();

    }

    /**
     * Rounds half up, for example 14 sp at a scaled density of 3.0 gives 14 * 3.0 + 0.5 = 42.5,
     * truncated to 42 px.
     */
    private static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * finish() only schedules the close, so onCreate carries on and initView and initData still
     * run after a null bundle or an empty tab list, using the field defaults.
     */
    private void initParameters() {
        Bundle bundle = CommonNavigatorTabsSourceHelper.buildBundleExtra(getIntent());
        if (bundle == null) {
            finish();
        } else {
            title = bundle.getString(KEY_TITLE, "");
            // Colour and icon values are resource IDs, because initView resolves them through
            // getResources() rather than using them as raw colours or drawables.
            titleColor = bundle.getInt(KEY_TITLE_COLOR, R.color.color_b2);
            leftIcon = bundle.getInt(KEY_LEFT_ICON, R.drawable.icon_back);
            rightIcon = bundle.getInt(KEY_RIGHT_ICON, 0);
            rightText = bundle.getString(KEY_RIGHT_TEXT, "");
            rightScheme = bundle.getString(KEY_RIGHT_CLICK_SCHEME, "");
            tabUris = bundle.getStringArrayList(KEY_TABS);
            rightTextColor = bundle.getInt(KEY_RIGHT_TEXT_COLOR, R.color.color_b2);
            rightTextSize = bundle.getFloat(KEY_RIGHT_TEXT_SIZE, 14);
            rightClickPvLabel = bundle.getString(KEY_RIGHT_CLICK_PV_LABEL, "");
            // May be null, in which case handleRightMenuClicked skips the analytics event.
            umsParams = (UmsParams) bundle.getSerializable(KEY_RIGHT_CLICK_PV_PARAM);
            plugins = bundle.getStringArrayList(KEY_PLUGINS);

            if (tabUris == null || tabUris.isEmpty()) {
                finish();
            }
        }
    }

    private void initView() {
        mNavigationBar = (AHCommonNavigationBar) findViewById(R.id.title_bar);
        viewPagerTabBar = (AHViewPagerTabBar) findViewById(R.id.navigation_bar);
        viewPagerTabBar.setStyle(1);
        viewPager = (AHViewPager) findViewById(R.id.attention_pager);

        ScreenUtils.dpToPxInt(this, 15);

        mNavigationBar.setTitleText(title);

        // titleColor is a colour resource ID and is resolved to an ARGB value here.
        mNavigationBar.setTitleTextColor(getResources().getColor(titleColor));

        mNavigationBar.setLeftIcon(getResources().getDrawable(leftIcon));

        mNavigationBar.getLeftIconView().setPadding(0, 0, 0, 0);

        mNavigationBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the configured height equals the full screen height, the back button resizes
                // the activity with initActivityHeight(…, 80) instead of closing it; otherwise it
                // finishes.
                int h = ActivityHeightUtil.getConfigHeight(CommonNavigatorTabsActivity.this);
                if (h == ScreenUtils.getScreenHeight(CommonNavigatorTabsActivity.this)) {
                    // 如果当前是全屏，设置上屏活动的高度
                    ActivityHeightUtil.initActivityHeight(CommonNavigatorTabsActivity.this, 80);
                } else {
                    finish();
                }
            }
        });

        // When both an icon and text are configured, only the icon is shown, and the text branch
        // runs only when rightIcon is not positive.
        if (rightIcon > 0 || !TextUtils.isEmpty(rightText)) {
            if (rightIcon > 0) {
                mNavigationBar.setRightIcon1(getResources().getDrawable(rightIcon));
                mNavigationBar.getRightIconView1().setPadding(0, 0, 0, 0);
                mNavigationBar.setRightOnClickListener1(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleRightMenuClicked();
                    }
                });
            } else {
                mNavigationBar.setRightText(rightText);
                // The configured size is in sp and is converted to pixels with sp2px before being
                // handed to the bar.
                mNavigationBar.setRightTextSize(sp2px(this, rightTextSize));
                mNavigationBar.setRightTextColor(getResources().getColor(rightTextColor));
                mNavigationBar.setRightTextOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleRightMenuClicked();
                    }
                });
            }
        }
    }

    private void initData() {

        // Guards against the case where initParameters found no tab list and called finish() but
        // setup continued.
        if (tabUris != null) {
            List<String> titles = new ArrayList<>();
            List<BaseFragment> fragments = new ArrayList<>();
            for (String uriStr : tabUris) {
                Uri uri = Uri.parse(uriStr);
                String start = uri.getScheme();
                // A URI with no scheme, or with a scheme none of the prefixes below match, is
                // skipped without any log.
                if (!TextUtils.isEmpty(start)) {
                    if (start.startsWith("autohomefragment")) {

                        String fragmentUri = uriStr;
                        // The query is cut off so createFragment receives only the scheme, host
                        // and path, while its parameters travel separately in the bundle from
                        // parseBundleFromUri.
                        if (!TextUtils.isEmpty(uri.getQuery()) && uri.getQuery().length() > 0) {
                            fragmentUri = uriStr.substring(0, uriStr.indexOf("?"));
                        }
                        // Titles and fragments are appended together only for a non-null fragment,
                        // which keeps the two lists index-aligned for the pager adapter.
                        BaseFragment fragment = (BaseFragment) createFragment(fragmentUri, parseBundleFromUri(uri));
                        if (fragment != null) {
                            titles.add(uri.getQueryParameter("title"));
                            if ("1".equals(uri.getQueryParameter("selected"))) {
                                // The size before the add is the index the new fragment will get,
                                // for example the third successful tab gets index 2.
                                currentIndex = fragments.size();
                            }
                            fragments.add(fragment);
                        }

                    } else if (start.startsWith("rn")) {

                        // Unlike the other branches, a React Native tab is always added, with its
                        // arguments built from the full URI string.
                        AHCommRNFragment fragment = new AHCommRNFragment();
                        Bundle rnBundle = fragment.createRNBundle(uriStr);
                        fragment.setArguments(rnBundle);

                        if ("1".equals(uri.getQueryParameter("selected"))) {
                            currentIndex = fragments.size();
                        }

                        titles.add(uri.getQueryParameter("title"));
                        fragments.add(fragment);

                    } else if (start.startsWith("fragment")) {
                        // The URI host is used as the fragment class name; any failure to
                        // instantiate it is printed and that tab is left out.
                        String packageName = uri.getHost();
                        try {
                            BaseFragment fragment = (BaseFragment) BaseFragment.instantiate(this,
                                    packageName, parseBundleFromUri(uri));
                            if (fragment != null) {
                                titles.add(uri.getQueryParameter("title"));
                                if ("1".equals(uri.getQueryParameter("selected"))) {
                                    currentIndex = fragments.size();
                                }
                                fragments.add(fragment);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // If no tab produced a fragment, the screen closes instead of showing an empty pager.
            if (fragments.isEmpty()) {
                finish();
            } else {
                BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(
                        getSupportFragmentManager(), titles, fragments);
                viewPager.setAdapter(adapter);
                // Setting the limit to the tab count keeps every page alive once created, so
                // switching tabs does not recreate fragments.
                viewPager.setOffscreenPageLimit(fragments.size());
                viewPagerTabBar.setViewPager(viewPager);
                // The same index is selected on both the pager and the tab bar, so the highlighted
                // tab matches the visible page.
                viewPager.setCurrentItem(currentIndex);
                viewPagerTabBar.setSelection(currentIndex);
            }

        }

    }

    /**
     * Converts the URI query into a Bundle of string values; returns null when the URI or its
     * query is absent or any step throws.
     */
    private Bundle parseBundleFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            // 获取Uri中的parms
            String queryString = uri.getQuery();

            if (queryString == null) {
                return null;
            }

            // 创建Bundle Instance
            Bundle params = new Bundle();

            if (queryString.contains("url=")) {
                int idx = queryString.indexOf("url=");
                String url = queryString.substring(idx + 4);
                params.putString("url", url);

                queryString = queryString.substring(0, idx);
            }

            if (queryString.length() > 0) {
                // 分离所有的参数
                String[] parms = queryString.split("&");

                // Only under a path containing favourite is fromFlag stored as an int; elsewhere
                // it stays a string.
                boolean isCarSeriesOrSpec = (uri.getPath() != null && uri.getPath().contains("favourite")) ? true
                        : false;

                for (String parm : parms) {
                    int idx = parm.indexOf("=");
                    // Pairs with an empty key or empty value are dropped, so =x and b= are ignored
                    // while b=2 becomes key b and value 2.
                    if (idx > 0 && idx < parm.length() - 1) {
                        String key = parm.substring(0, idx);
                        String value = parm.substring(idx + 1);
                        if (isCarSeriesOrSpec && "fromFlag".equalsIgnoreCase(key)) {
                            try {
                                // A non-numeric fromFlag such as abc falls back to being stored as
                                // a string.
                                params.putInt(key, Integer.valueOf(value));
                            } catch (NumberFormatException e) {
                                params.putString(key, value);
                            }
                        } else {
                            params.putString(key, value);
                        }
                    }
                }

            }

            // 获得Uri的fragment部分
            String fragment_string = uri.getFragment();

            // Any #fragment part of the URI is kept under the key #fragment.
            if (!TextUtils.isEmpty(fragment_string)) {
                params.putString("#fragment", fragment_string);
            }

            return params;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Does nothing when no right scheme was configured or it has no scheme part.
     */
    private void handleRightMenuClicked() {
        if (!TextUtils.isEmpty(rightScheme)) {
            Uri uri = Uri.parse(rightScheme);
            String startScheme = uri.getScheme();
            if (!TextUtils.isEmpty(startScheme)) {
                if (startScheme.startsWith("rn")) {
                    try {
                        // The whole React Native URI is URL-encoded so it travels intact as the
                        // value of the url parameter of the hosting scheme.
                        String encodeRN_URL = URLEncoder.encode(rightScheme, "utf-8");
                        String rnScheme = "autohome://rninsidebrowser?url=" + encodeRN_URL;
                        Intent intent = new Intent();
                        intent.setData(Uri.parse(rnScheme));
                        IntentHelper.startActivity(this, intent);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else if (startScheme.startsWith("http")) {
                    // Any scheme starting with http, https included, opens in the in-app browser.
                    CommBrowserActivity.invoke(this, rightScheme);
                } else {
                    Intent intent = new Intent();
                    intent.setData(uri);
                    IntentHelper.startActivity(this, intent);
                }

                // The event is posted after the launch attempt, even if encoding failed in the
                // React Native branch, and only when both a label and params were supplied.
                if (!TextUtils.isEmpty(rightClickPvLabel) && umsParams != null) {
                    UmsAnalytics.postEventWithParams(rightClickPvLabel, umsParams);
                }
            }
        }
    }

    public void onSkinChangedFragmentActivity() {

    }

    protected List<String> onAddPlugins() {
        // The HashSet removes duplicates between the fixed names and those passed in, so the
        // returned list's order is not defined.
        Set<String> plugins = new HashSet<>();
        plugins.add("com.calbedor.main.club");
        plugins.add("com.calbedor.main.car");

        if (this.plugins != null && !this.plugins.isEmpty()) {
            plugins.addAll(this.plugins);
        }

        return new ArrayList<>(plugins);
    }

    @Override
    protected void onDestroy() {
        JoinPoint point = Factory.makeJP(onDestroyJoinPoint, this, this);
        // The tracer is notified before the base class tears the activity down.
        VisitPathTracer.aspectOf().onActivityDestroyBefore(point);
        super.onDestroy();
    }

}
