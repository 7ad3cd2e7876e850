/*
 * Hosts the circle album screen: it reads the target id, type and name from the launching URI and
 * passes them in a bundle to a single GroupPicFragment. It also wires up the navigation bar and a
 * floating publish button. The fragment reports scrolling back through OnViewChangeListener, and
 * that report slides the publish button out of view or back in with a guarded animation.
 * Publishing and the right-hand navigation icon both need login; when the user is logged out they
 * launch login instead. Results coming back in onActivityResult go to the attached
 * DouTuLastFragment, and share results show a toast.
 */
package com.calbedor.main.club.doutu.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.navigationbar.AHCommonNavigationBar;
import com.calbedor.main.club.R;
import com.calbedor.main.club.doutu.Fragment.DouTuLastFragment;
import com.calbedor.main.club.doutu.bean.DouTuBean;
import com.calbedor.main.club.fragment.GroupPicFragment;
import com.calbedor.main.club.utils.PluginUtil;
import com.calbedor.main.club.utils.PvAnalyticsUtil;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import java.util.List;

/**
 * 圈子相册
 */
public class GroupPicActivity extends BaseFragmentActivity implements GroupPicFragment.OnViewChangeListener {

    /**
     * Request code for the login started from the right navigation icon; onActivityResult forwards
     * its result to the DouTuLastFragment, the same as code 6.
     */
    private static final int LOGIN_REQUEST_CODE = 1002;
    private  String type = "5";
    private  String mTargetname;
    private  String mttid;
    /**
     * Public so other code can set the item being shared; onActivityResult reads its info id for
     * share analytics and uses 0 when it is null.
     */
    public DouTuBean currentSelectBean;
    private View mPublishContainer;
    private GroupPicFragment mGroupPicFragment;
    private AHCommonNavigationBar mDouTuMainNavigationBar;
    private int screenWidth;

    /**
     * isAnimPlaying blocks a new slide while one is running, and isViewHide records whether the
     * publish button last finished hidden (moved down) or shown.
     */
    private boolean isAnimPlaying = false;
    private boolean isViewHide = false;
    /**
     * Last vertical scroll value reported by the fragment; it stays -1 until the first report.
     */
    private int currentY = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_pic);
        setPvEnabled(false);

        // handleScheme must run before initView, because initView builds the fragment arguments
        // from the fields that handleScheme fills.
        handleScheme();
        initView();

    }

    public void onSkinChangedFragmentActivity() {

    }

    private void initView() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        mPublishContainer = findViewById(R.id.publish_container);
        // Publishing needs a logged-in user; otherwise this launches login without a request code,
        // so no result comes back here.
        mPublishContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PvAnalyticsUtil.createGroupPicListSendClickPV();
                if (UserHelper.isLogin()) {
                    PluginUtil.launchToPublishLightCommunity(GroupPicActivity.this, mttid, mTargetname,  5);
                } else {
                    PluginUtil.launchLogin(GroupPicActivity.this);
                }
            }
        });

        mDouTuMainNavigationBar = (AHCommonNavigationBar)findViewById(R.id.dou_tu_main_navigation_bar);


        mDouTuMainNavigationBar.setLeftIcon(getResources().getDrawable(R.drawable.icon_back));
        mDouTuMainNavigationBar.setTitleText("圈子相册");
        mDouTuMainNavigationBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // When logged in, this opens the user's own posts through a URI intent; otherwise it
        // starts login for a result under LOGIN_REQUEST_CODE, which onActivityResult passes on to
        // the DouTuLastFragment.
        mDouTuMainNavigationBar.getRightIconView1().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserHelper.isLogin()) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("autohome://user/mypost?locate=125"));
                    IntentHelper.startActivity(GroupPicActivity.this, intent);
                } else {
                    PluginUtil.launchLoginForResult(GroupPicActivity.this, LOGIN_REQUEST_CODE);
                }

            }
        });
        createHotFragment();

        mPublishContainer.setVisibility(View.VISIBLE);

    }


    /**
     * When the intent carries a data URI, each of the three query parameters is copied to its
     * field; without a URI the fields keep their initial values, so type stays "5".
     */
    private void handleScheme() {
        if (getIntent() != null) {
            Uri data = getIntent().getData();
            if (data != null) {
                try {
                    mttid = data.getQueryParameter("targetid");
                    type = data.getQueryParameter("targettype");
                    mTargetname = data.getQueryParameter("targetname");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The null check stops the fragment being created twice in this activity instance, and the
     * listener is set before it is added so scroll callbacks reach this activity;
     * commitAllowingStateLoss lets the transaction go through even after state has been saved.
     */
    private void createHotFragment() {
        if (mGroupPicFragment == null) {
            mGroupPicFragment = new GroupPicFragment();
            mGroupPicFragment.setmOnViewChangeListener(this);
            Bundle bundle = new Bundle();
            bundle.putString("targettype",type);
            bundle.putString("targetname",mTargetname);
            bundle.putString("targetid",mttid);
            bundle.putBoolean("needHideHeader",false);
            mGroupPicFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.pic_fragment_container, mGroupPicFragment).commitAllowingStateLoss();
        }

    }



    /**
     * 打开登录
     */
    public void getLoginForResult() {
        // onActivityResult routes request code 6 to the DouTuLastFragment, the same as
        // LOGIN_REQUEST_CODE.
        PluginUtil.launchLoginForResult(this, 6);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Nothing runs for a result other than RESULT_OK; for RESULT_OK the request code picks the
        // target fragment, and then the share status is checked whatever the request code was.
        if (RESULT_OK == resultCode) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();

            switch (requestCode) {
                case 4:
                    // Code 4 carries a DouTuBean extra, which goes to loadData of the first
                    // DouTuLastFragment found.
                    DouTuBean dataBeam = (DouTuBean)data.getSerializableExtra("doutubean");

                    for(Fragment fragment : fragments) {
                        if(fragment instanceof DouTuLastFragment) {
                            DouTuLastFragment mDouTuLastFragment = (DouTuLastFragment) fragment;
                            mDouTuLastFragment.loadData(dataBeam);
                            break;
                        }
                    }
                    break;

                case 6:
                    dispatchIntentToLastFragment(requestCode, resultCode, data);
                    break;
                case LOGIN_REQUEST_CODE:
                    dispatchIntentToLastFragment(requestCode, resultCode, data);
                    break;
                default:
                    break;
            }

            if (data != null) {
                boolean isCarFriendShare = data.getBooleanExtra("isCarfriendShare", false);
                // Share status 1 shows a success toast and logs analytics, 2 and 3 show cancel and
                // failure toasts, and any other value, including the default -1, shows nothing.
                if (isCarFriendShare) {
                    int shareStatus = data.getIntExtra("share_status", -1);
                    if (shareStatus == 1) {
                        AHCustomToast.makeTextShow(this, 1, "分享成功");
                        PvAnalyticsUtil.createRecordShareSuccessClickPV(96,currentSelectBean != null ? currentSelectBean.getInfoId() : 0,9);
                    } else if (shareStatus == 2) {
                        AHCustomToast.makeTextShow(this, 2, "取消分享");
                    } else if (shareStatus == 3) {
                        AHCustomToast.makeTextShow(this, 2, "分享失败");
                    }
                }
            }

        }

    }

    /**
     * Only the first attached DouTuLastFragment receives the result; if none is attached, the
     * result is dropped.
     */
    private void dispatchIntentToLastFragment(int requestCode, int resultCode, Intent data) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof DouTuLastFragment) {
                DouTuLastFragment mDouTuLastFragment = (DouTuLastFragment) fragment;
                mDouTuLastFragment.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }


    @Override
    public void onPublishButtonStatChange(boolean isShow) {
        startAnimation(mPublishContainer, isShow);
    }

    @Override
    public void onUpDateNavigationBar(double fraction, int color, int currentY) {
        // Only currentY is kept; fraction and color are not used here.
        this.currentY = currentY;
    }


    /**
     * 动画显示或隐藏发布按钮
     *
     */
    private void startAnimation(final View target, boolean isShow) {
        // A request is ignored while a slide is running, or when the button is already in the
        // requested state, so repeated scroll callbacks start at most one animation at a time.
        if (isAnimPlaying || target == null) {
            return;
        }

        // Hiding moves the button from 0 to 500 pixels down over 500 ms, and showing reverses it;
        // AccelerateInterpolator squares the elapsed fraction, so halfway through hiding the
        // offset is 0.25 × 500 = 125.
        ValueAnimator animatorHide = ValueAnimator.ofFloat(0, 500);
        animatorHide.setDuration(500);
        animatorHide.setInterpolator(new AccelerateInterpolator());
        ValueAnimator animatorShow = ValueAnimator.ofFloat(500, 0);
        animatorShow.setDuration(500);
        animatorShow.setInterpolator(new AccelerateInterpolator());

        if (isShow) {
            if (!isViewHide) {
                return;
            }
            animatorShow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // The float offset is cut to whole pixels before it is applied as the
                    // translation.
                    target.setTranslationY((int) value);
                }
            });
            animatorShow.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimPlaying = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimPlaying = false;
                    isViewHide = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled slide clears isAnimPlaying but leaves isViewHide as it was
                    // before the slide.
                    isAnimPlaying = false;

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorShow.start();
        } else {
            if (isViewHide) {
                return;
            }


            animatorHide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    target.setTranslationY((int) value);

                }
            });
            animatorHide.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimPlaying = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimPlaying = false;
                    isViewHide = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isAnimPlaying = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animatorHide.start();
        }


    }

}
