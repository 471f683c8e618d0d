/*
 * Reads the plan id from its intent and requests that plan's days while the loading dialog shows.
 * A good reply lays the days out in a horizontal list whose scroll listener marks the adapter busy
 * until scrolling stops. The day whose id equals the DAY_ID extra is then scrolled to and focused
 * after layout. Focus changes recolor a day's background, and a click plays the video of a type 1
 * or 2 day.
 */
package com.valrivel.tv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.android.base.BaseActivity;
import com.android.net.ICallback;
import com.android.net.OKHttpHelper;
import com.android.net.entity.HttpException;
import com.android.net.entity.RequestInfo;
import com.android.net.entity.ResponseInfo;
import com.android.net.helper.RequestHelper;
import com.valrivel.tv.R;
import com.valrivel.tv.adapter.PlanDetailAdapter;
import com.valrivel.tv.bean.PlanDetailReqBody;
import com.valrivel.tv.bean.PlanDetailResBody;
import com.valrivel.tv.listener.ItemClickListener;
import com.valrivel.tv.utils.Constant;
import com.valrivel.tv.utils.Util;
import com.valrivel.tv.videos.activity.VideoPlayerActivity;
import com.valrivel.tv.webservice.RequestParameter;
import com.open.androidtvwidget.recycle.LinearLayoutManagerTV;
import com.open.androidtvwidget.view.ReflectItemView;

import java.util.List;

/**
 * The days of one fitness plan; focus starts on the day to train next, and a video day's click
 * plays its video.
 */
public class PlanDetailActivity extends BaseActivity implements ItemClickListener, View.OnFocusChangeListener {
    /**
     * Intent extra keys written by startActivity. PLAN_ID and DAY_ID are read back here, with 0 as
     * the default when absent.
     */
    public static final String PLAN_ID = "plan_id";
    public static final String DAY_ID = "day_id";
    public static final String DAY_TYPE = "day_type";

    private RecyclerView recyclerView;
    private PlanDetailAdapter planDetailAdapter;
    /**
     * Set when the reply arrives. onItemClick indexes it by the clicked position.
     */
    private List<PlanDetailResBody.DataBean.PlanDaysBean> planDays;

    public static void startActivity(Activity activity, int planId, int dayId, int dayType) {
        Intent intent = new Intent(activity, PlanDetailActivity.class);
        intent.putExtra(PLAN_ID, planId);
        intent.putExtra(DAY_ID, dayId);
        intent.putExtra(DAY_TYPE, dayType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_detail);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        getPlanDetail();
    }

    private void getPlanDetail() {
        PlanDetailReqBody reqBody = new PlanDetailReqBody();
        reqBody.setApiver(1);
        // A logged-out user sends a null token, which RequestHelper leaves out of the parameters.
        reqBody.setToken(Util.islogin() ? Util.userInfo.getToken() : null);
        reqBody.setPlanId(getIntent().getIntExtra(PLAN_ID, 0));
        RequestInfo requestInfo = RequestHelper.createRequestInfo(RequestParameter.TRAINING_FITNESSPLANDETAIL, reqBody);
        // The dialog shows before sending, and each of the three callbacks, run on the main thread
        // by OKHttpHelper, dismisses it.
        showLoadingDialog();
        OKHttpHelper.sendRequest(requestInfo, new ICallback() {
            @Override
            public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
                dismissLoadingDialog();
                PlanDetailResBody resBody = responseInfo.getResBody(PlanDetailResBody.class);
                // The int code is compared as text with Constant.HTTP_CODE_OK. Any other code
                // leaves the screen without a list.
                if (TextUtils.equals(Constant.HTTP_CODE_OK, "" + resBody.getCode())
                        && resBody.getData() != null && resBody.getData().getPlanDays() != null) {
                    initView(resBody.getData().getPlanDays());
                }
            }

            @Override
            public void onError(RequestInfo requestInfo, HttpException e) {
                dismissLoadingDialog();
            }

            @Override
            public void onCancel(RequestInfo requestInfo) {
                dismissLoadingDialog();
            }
        });
    }

    private void initView(List<PlanDetailResBody.DataBean.PlanDaysBean> days) {
        planDays = days;
        final LinearLayoutManagerTV layoutManager = new LinearLayoutManagerTV(this);
        layoutManager.setOrientation(LinearLayoutManagerTV.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);
        planDetailAdapter = new PlanDetailAdapter(days, this, this);
        planDetailAdapter.setItemClickListener(this);
        recyclerView.setAdapter(planDetailAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The adapter is marked busy while the list moves. On idle the flag is cleared and
                // imageLoad runs.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    planDetailAdapter.setBusy(false);
                    planDetailAdapter.imageLoad();
                } else {
                    planDetailAdapter.setBusy(true);
                }
            }
        });

        // 焦点落在下一次要训练的那一天
        int dayId = getIntent().getIntExtra(DAY_ID, 0);
        // Looks for the first day whose id equals DAY_ID. Example: ids 11, 12 and 13 with DAY_ID
        // 12 give position 1. With the default 0 and no day of id 0, nothing is scrolled or
        // focused.
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).getId() == dayId) {
                final int position = i;
                layoutManager.scrollToPosition(position);
                // scrollToPosition only requests the scroll, so the item's view may not exist yet.
                // Posting defers the lookup, and the null check covers a view that is still not
                // laid out.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        View day = layoutManager.findViewByPosition(position);
                        if (day != null) {
                            day.requestFocus();
                        }
                    }
                });
                // Stops at the first match, so with duplicate ids the earlier day gets focus.
                break;
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The focused day gets an orange background, as plan items do on the main screen.
        if (v instanceof ReflectItemView) {
            // Every ReflectItemView that reports focus here must contain an
            // item_plandetail_background view of that type, or the cast or the call fails.
            ReflectItemView reflectItemView = (ReflectItemView) v.findViewById(R.id.item_plandetail_background);
            reflectItemView.setBackgroundColor(getResources().getColor(hasFocus ? R.color.orange_background : R.color.transparent));
        }
    }

    @Override
    public void onItemClick(int position) {
        PlanDetailResBody.DataBean.PlanDaysBean day = planDays.get(position);
        // The video address goes through Util.handleUrl before it reaches the player, together
        // with the day's title.
        if (day.getType() == 1 || day.getType() == 2) {
            VideoPlayerActivity.startActivity(this, Util.handleUrl(day.getVideo()), day.getTitle());
        }
    }
}
