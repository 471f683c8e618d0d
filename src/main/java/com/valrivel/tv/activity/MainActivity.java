/*
 * Hosts the home screen: selecting a tab calls checkChange, which keeps one lazily created
 * fragment per tab (0 train, 1 knowledge, 2 food, 3 user center) in a single container, hiding the
 * previous fragment and showing or adding the chosen one. The activity also serves as the focus
 * listener given to each fragment, highlighting focused ReflectItemView items and enlarging
 * focused buttons. BaseApplication.tvType, copied once in onCreate, selects the watermark and, for
 * HUAWEITV, closes every collected activity when the user leaves. Back must be pressed twice
 * within two seconds to exit.
 */
package com.valrivel.tv.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.base.BaseActivity;
import com.valrivel.tv.BaseApplication;
import com.valrivel.tv.R;
import com.valrivel.tv.fragment.FoodFragment;
import com.valrivel.tv.fragment.KnowledgeFragment;
import com.valrivel.tv.fragment.TrainFragment;
import com.valrivel.tv.fragment.UserCenterFragment;
import com.valrivel.tv.ui.ActivityCollector;
import com.valrivel.tv.utils.TVType;
import com.valrivel.tv.utils.Util;
import com.open.androidtvwidget.adapter.OpenTabTitleAdapter;
import com.open.androidtvwidget.view.OpenTabHost;
import com.open.androidtvwidget.view.ReflectItemView;
import com.open.androidtvwidget.view.TextViewWithTTF;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.List;

public class MainActivity extends BaseActivity implements View.OnFocusChangeListener,
        OpenTabHost.OnTabSelectListener {

    private OpenTabHost mOpenTabHost;
    private OpenTabTitleAdapter mOpenTabTitleAdapter;

    private Fragment trainFragment;
    private Fragment knowledgeFragment;
    private Fragment foodFragment;
    private Fragment userCenterFragment;
    /**
     * Fragment shown by the last checkChange; null only before the first call, which initView
     * makes with position 0.
     */
    private Fragment mCurrentFragment;
    private int currentposition;
    private ImageView watermark;

    /**
     * Copied once in onCreate, so later changes to the static field are not seen here.
     */
    private TVType tvType;
    private RelativeLayout rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // mContext is used by initValue and onFocusChange, so it must be set before initView and
        // initValue run.
        mContext = this;
        tvType = BaseApplication.tvType;
        // Registering here lets ActivityCollector.finishAll in onUserLeaveHint close this activity
        // too.
        ActivityCollector.addActivity(this);
        // initView must come first because initValue uses rootView and watermark, which initView
        // looks up.
        initView();
        initValue();
    }

    private void initView() {
        rootView = (RelativeLayout) findViewById(R.id.rootview);
        watermark = (ImageView) findViewById(R.id.watermark);
        mOpenTabHost = (OpenTabHost) findViewById(R.id.openTabHost);
        mOpenTabTitleAdapter = new OpenTabTitleAdapter();
        mOpenTabHost.setOnTabSelectListener(this);
        mOpenTabHost.setAdapter(mOpenTabTitleAdapter);

        // Opening on tab 0 also creates TrainFragment, which case 3 later hands to
        // UserCenterFragment as its login listener.
        checkChange(0);

    }

    /**
     * Only MITV, LSTV and OTHERS are handled; any other type keeps the watermark's layout
     * attributes unchanged.
     */
    private void initValue(){
        if(tvType == TVType.MITV){
            rootView.setKeepScreenOn(true);
            // These new params replace the XML ones: wrap_content in both directions with a 15 dp
            // right margin converted to pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = Util.dip2px(mContext, 15);
            watermark.setLayoutParams(layoutParams);
            watermark.setKeepScreenOn(true);
            watermark.setImageDrawable(getResources().getDrawable(R.drawable.mi_watermark));
            watermark.setVisibility(View.VISIBLE);
        }
        else if(tvType == TVType.LSTV){
            watermark.setImageDrawable(getResources().getDrawable(R.drawable.ls_watermark));
            watermark.setVisibility(View.VISIBLE);
        }else if(tvType == TVType.OTHERS){
            watermark.setVisibility(View.GONE);
        }
    }

    /**
     * Switches to tab position in one transaction: hide the current fragment, show the cached
     * target or create and add it, update visibility hints, then commit and run it at once. A
     * position outside 0 to 3 only hides the current fragment and leaves mCurrentFragment
     * unchanged.
     */
    public void checkChange(int position) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        if (null != mCurrentFragment) {
            // hide alone does not change a fragment's lifecycle state, so onPause is called on the
            // outgoing fragment by hand.
            mCurrentFragment.onPause();
            fragmentTransaction.hide(mCurrentFragment);
        }
        switch (position) {
            case 0:
                // A fragment once created is reused, so its state survives switching away and
                // back.
                if (null != trainFragment) {
                    fragmentTransaction.show(trainFragment);
                } else {
                    trainFragment = new TrainFragment();
                    fragmentTransaction.add(R.id.ll_fragment_container, trainFragment);
                }
                currentposition = position;
                mCurrentFragment = trainFragment;
                // The listener is set again on every visit to this tab, after the fragment was
                // just created or shown.
                if(trainFragment!=null){
                    ((TrainFragment)trainFragment).setOnFocusChangeListener(this);
                    // Consumes the flag: the train data refreshes once after a login change and
                    // not on later visits.
                    if(BaseApplication.isLoginChange){
                        ((TrainFragment)trainFragment).updateInfo();
                        BaseApplication.isLoginChange = false;
                    }
                }
                // Visibility hints are only set on the train and user center fragments; knowledge
                // and food never receive them.
                if(userCenterFragment!=null){
                    userCenterFragment.setUserVisibleHint(false);
                }
                if(trainFragment!=null){
                    trainFragment.setUserVisibleHint(true);
                }
                break;
            case 1:
                if (null != knowledgeFragment) {
                    fragmentTransaction.show(knowledgeFragment);
                } else {
                    knowledgeFragment = new KnowledgeFragment();
                    fragmentTransaction.add(R.id.ll_fragment_container, knowledgeFragment);
                }
                currentposition = position;
                mCurrentFragment = knowledgeFragment;
                if(userCenterFragment!=null){
                    userCenterFragment.setUserVisibleHint(false);
                }
                if(knowledgeFragment!=null){
                    ((KnowledgeFragment)knowledgeFragment).setOnFocusChangeListener(this);
                }
                if(trainFragment!=null){
                    trainFragment.setUserVisibleHint(false);
                }
                break;
            case 2:
                if (null != foodFragment) {
                    fragmentTransaction.show(foodFragment);
                } else {
                    foodFragment = new FoodFragment();
                    fragmentTransaction.add(R.id.ll_fragment_container, foodFragment);
                }
                currentposition = position;
                mCurrentFragment = foodFragment;
                if(userCenterFragment!=null){
                    userCenterFragment.setUserVisibleHint(false);
                }
                if(foodFragment!=null){
                    ((FoodFragment)foodFragment).setOnFocusChangeListener(this);
                }
                if(trainFragment!=null){
                    trainFragment.setUserVisibleHint(false);
                }
                break;
            case 3:
                if (null != userCenterFragment) {
                    fragmentTransaction.show(userCenterFragment);
                } else {
                    userCenterFragment = new UserCenterFragment();
                    ((UserCenterFragment) userCenterFragment).setLoginStatusListener((TrainFragment) trainFragment);
                    fragmentTransaction.add(R.id.ll_fragment_container, userCenterFragment);
                }
                currentposition = position;
                mCurrentFragment = userCenterFragment;
                if(userCenterFragment!=null){
                    userCenterFragment.setUserVisibleHint(true);
                    ((UserCenterFragment)userCenterFragment).setOnFocusChangeListener(this);
                }
                if(trainFragment!=null){
                    trainFragment.setUserVisibleHint(false);
                }
                break;
        }

        // commitAllowingStateLoss lets the switch go through even after state has been saved;
        // executePendingTransactions applies it synchronously so the target fragment is attached
        // when checkChange returns.
        fragmentTransaction.commitAllowingStateLoss();
        manager.executePendingTransactions();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // 华为TV上离开此activity时，finish所有的activity
        if (tvType == TVType.HUAWEITV){
            // Finishes every activity registered with ActivityCollector, not only this one.
            ActivityCollector.finishAll();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Focus on a ReflectItemView turns its item_plandetail_background child orange; losing
        // focus makes it transparent.
        if (v instanceof ReflectItemView) {
            if (!hasFocus) {
                ReflectItemView reflectItemView = (ReflectItemView)v.findViewById(R.id.item_plandetail_background);
                reflectItemView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            } else {
                ReflectItemView reflectItemView = (ReflectItemView)v.findViewById(R.id.item_plandetail_background);
                reflectItemView.setBackgroundColor(mContext.getResources().getColor(R.color.orange_background));
            }
        } else if(v instanceof Button){
            if (!hasFocus) {
                // Buttons grow to 110% over 300 ms on focus and return to 100% on losing it.
                v.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
            }else{
                v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(300).start();
            }
        }
    }

    /**
     * Time of the last back press that showed the hint; 0 at first, so the first press always
     * shows the toast.
     */
    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean toNext = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Example: a press at time t sets exitTime to t; a press at t+1500 ms gives 1500,
                // not over 2000, so the activity finishes; a press at t+2500 ms shows the toast
                // again and restarts the window.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    com.android.util.Util.showToast("再按一次退出应用", this);
                    exitTime = System.currentTimeMillis();
                } else {
                    if(userCenterFragment!=null){
                        userCenterFragment.setUserVisibleHint(false);
                    }
                    finish();
                }
                // Back is consumed in both branches and returns true; every other key goes to the
                // superclass.
                toNext = false;
                break;
        }
        return toNext ? super.onKeyDown(keyCode, event) : true;
    }

    @Override
    public void onTabSelect(OpenTabHost openTabHost, View titleWidget, int postion) {
        switchTab(openTabHost, postion);
    }

    public void switchTab(OpenTabHost openTabHost, int postion) {
        checkChange(postion);
        // Restyles all titles: the one at the selected index becomes bold white, the rest normal
        // and 50% white; null views or resources are skipped.
        List<View> viewList = openTabHost.getAllTitleView(); //获取标题
        for (int i = 0; i < viewList.size(); i++) {
            TextViewWithTTF view = (TextViewWithTTF) openTabHost.getTitleViewIndexAt(i);
            if (view == null) {
                continue;
            }
            Resources res = view.getResources();
            if (res == null) {
                continue;
            }
            if (i == postion) {
                view.setTextColor(res.getColor(android.R.color.white));
                view.setTypeface(null, Typeface.BOLD);
            } else {
                view.setTextColor(res.getColor(R.color.white_50));
                view.setTypeface(null, Typeface.NORMAL);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with recordPageEnd and MobclickAgent.onPause in onPause so each visit is reported
        // as one page view.
        MiStatInterface.recordPageStart(this, "MainActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
        MobclickAgent.onPause(this);
    }
}
