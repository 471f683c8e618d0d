/*
 * Shows the training tab: a horizontal list of the user's fitness plans when logged in, or of
 * introduction videos when logged out, both fetched from the server. updateView picks the branch
 * from Util.islogin() and calls getPlan or getIntroduce only while the process-wide
 * BaseApplication flags hasPlanData or hasIntroduceData are false. Each request's success callback
 * builds the adapter and sets its flag. When the plan request succeeds with no plans, a
 * RefreshPlanThread calls getPlan every 5 seconds until plans arrive or the fragment is hidden or
 * destroyed. Item clicks open a plan detail screen or a video player, depending on login state.
 */
package com.valrivel.tv.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.net.ICallback;
import com.android.net.OKHttpHelper;
import com.android.net.entity.HttpException;
import com.android.net.entity.RequestInfo;
import com.android.net.entity.ResponseInfo;
import com.android.net.helper.RequestHelper;
import com.valrivel.tv.BaseApplication;
import com.valrivel.tv.R;
import com.valrivel.tv.activity.MainActivity;
import com.valrivel.tv.adapter.TrainIntroduceAdapter;
import com.valrivel.tv.adapter.TrainPlanAdapter;
import com.valrivel.tv.bean.BaseReqBody;
import com.valrivel.tv.bean.FitPlanReqBody;
import com.valrivel.tv.bean.FitPlanResBody;
import com.valrivel.tv.bean.TrainResBody;
import com.valrivel.tv.listener.ItemClickListener;
import com.valrivel.tv.ui.PlanDetailActivity;
import com.valrivel.tv.utils.Constant;
import com.valrivel.tv.utils.ILoginStatusListener;
import com.valrivel.tv.utils.TVType;
import com.valrivel.tv.utils.Util;
import com.valrivel.tv.videos.activity.VideoPlayerActivity;
import com.valrivel.tv.webservice.RequestParameter;
import com.open.androidtvwidget.recycle.LinearLayoutManagerTV;

import java.util.List;

public class TrainFragment extends Fragment implements ILoginStatusListener , ItemClickListener{



    /**
     * Passed to whichever adapter a request callback builds, so it must be set before those
     * callbacks run; an adapter keeps the value it had when it was constructed.
     */
    private View.OnFocusChangeListener onFocusChangeListener;
    private Context mContext;
    private View view;
    private RecyclerView recyclerView;
    private TrainIntroduceAdapter trainIntroduceAdapter;
    private TrainPlanAdapter trainPlanAdapter;
    private LinearLayout ll_bottom;
    private LinearLayout noplan_layout;
    private Button btn_start_train;
    /**
     * Introduction items from the last getIntroduce that returned items; onItemClick indexes this
     * list by position when logged out.
     */
    private List<TrainResBody.Train> data;
    /**
     * Plan payload from the last getPlan that returned plans, read by the start button and
     * onItemClick; stays null until such a response arrives.
     */
    private FitPlanResBody.DataBean dataBean_login;
    private TVType tvType;
    private TextView tv_3;
    private TextView tv_teacher;
    private TextView tv_content;
    private MainActivity interfaceMainActivity;
    /**
     * The running poll thread, or null when none runs; getPlan starts one only while this is null.
     */
    private Thread refreshPlanThread;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        tvType= BaseApplication.tvType;
        // Clearing both shared flags makes updateView fetch again for this new view, because data
        // loaded into an earlier view is not on this one.
        BaseApplication.hasPlanData=false;
        BaseApplication.hasIntroduceData=false;
        interfaceMainActivity=(MainActivity) mContext;
        // The host activity must be a MainActivity, which the casts rely on; the inflater passed
        // in is not used, and the layout is inflated without a parent.
        view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.fragment_train, null);
        initView(view);
        initValue();
        return view;
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ll_bottom= (LinearLayout) view.findViewById(R.id.ll_bottom);
        noplan_layout= (LinearLayout) view.findViewById(R.id.noplan_layout);
        ll_bottom.setVisibility(View.GONE);
        tv_teacher= (TextView) view.findViewById(R.id.tv_teacher);
        tv_content= (TextView) view.findViewById(R.id.tv_content);
        btn_start_train= (Button) view.findViewById(R.id.btn_start_train);

        TextView tv_1= (TextView) view.findViewById(R.id.tv_1);
        TextPaint tp1 = tv_1.getPaint();
        tp1.setFakeBoldText(true);
        TextView tv_2= (TextView) view.findViewById(R.id.tv_2);
        TextPaint tp2 = tv_2.getPaint();
        tp2.setFakeBoldText(true);
        // Kept as a field because initUnLoginView makes it visible once introductions arrive.
        tv_3= (TextView) view.findViewById(R.id.tv_3);
        TextPaint tp3 = tv_3.getPaint();
        tp3.setFakeBoldText(true);
        // The bottom bar shows only when logged out; updateView below then loads the list for the
        // current state.
        if(Util.islogin()){
            ll_bottom.setVisibility(View.GONE);
        }else {
            ll_bottom.setVisibility(View.VISIBLE);
        }
        updateView();
    }

    private void initValue() {
    }


    /**
     * Clears the list's child views and takes the logged-in or logged-out branch; it is called
     * from initView, loginStatusChanged and updateInfo.
     */
    private void updateView(){
        if(Util.islogin()){
            if(recyclerView!=null)
                recyclerView.removeAllViews();
            ll_bottom.setVisibility(View.GONE);
            // The listener reads dataBean_login only at click time, so it opens the next plan day
            // from the latest plan response.
            btn_start_train.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlanDetailActivity.startActivity((Activity) mContext,dataBean_login.getCustomerTrainingProgress().getNextPlanId(),dataBean_login.getCustomerTrainingProgress().getNextDayId(),dataBean_login.getCustomerTrainingProgress().getNextDayType());
                }
            });
            // The dialog is dismissed in getPlan's success, error and cancel callbacks.
            if(!BaseApplication.hasPlanData){
                ((MainActivity) mContext).showLoadingDialog();
                getPlan();
            }
        }else {
            if(recyclerView!=null)
                recyclerView.removeAllViews();
            // Logged out, the start button is hidden; a getPlan response with plans makes it
            // visible again.
            btn_start_train.setVisibility(View.GONE);
            if(!BaseApplication.hasIntroduceData){
                getIntroduce();
            }

        }
    }
    /**
     * hasIntroduceData turns true only on an OK response code, so a failure lets the next updateView
     * ask again.
     */
    private void getIntroduce(){
        BaseReqBody reqBody=new BaseReqBody();
        RequestInfo requestInfo = RequestHelper.createRequestInfo(RequestParameter.TV_TRAININGINTRODUCED, reqBody);
        ((MainActivity) mContext).showLoadingDialog();
        OKHttpHelper.sendRequest(requestInfo, new ICallback() {
            @Override
            public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {

                ((MainActivity) mContext).dismissLoadingDialog();
                TrainResBody resBody = responseInfo.getResBody(TrainResBody.class);
                // The numeric code is turned into a string with "" + so it can be compared with
                // the string constant Constant.HTTP_CODE_OK.
                if (TextUtils.equals(Constant.HTTP_CODE_OK,
                        "" + resBody.getCode())) {

                    initUnLoginView(resBody);
                    BaseApplication.hasIntroduceData=true;
                    // Hides the no-plan panel and shows the list, in case an earlier empty plan
                    // response had swapped them.
                    noplan_layout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }else {
                    BaseApplication.hasIntroduceData=false;
                }

            }

            @Override
            public void onError(RequestInfo requestInfo, HttpException e) {
                ((MainActivity) mContext).dismissLoadingDialog();
                BaseApplication.hasIntroduceData=false;
            }

            @Override
            public void onCancel(RequestInfo requestInfo) {
                ((MainActivity) mContext).dismissLoadingDialog();
                BaseApplication.hasIntroduceData=false;
            }
        });
    }
    /**
     * Builds the horizontal plan list only when at least one plan came, and keeps the payload in
     * dataBean_login for the click handlers; the bottom bar is then set from the login state.
     */
    private  void initLoginView(FitPlanResBody resBody){
        if(resBody.getData().getFitnessPlans()!=null&&resBody.getData().getFitnessPlans().size()>0){
            List<FitPlanResBody.DataBean.FitnessPlansBean>  plans =resBody.getData().getFitnessPlans();
            dataBean_login=resBody.getData();
            LinearLayoutManagerTV layoutManager = new LinearLayoutManagerTV(mContext);
            layoutManager.setOrientation(LinearLayoutManagerTV.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // The list itself does not take focus; focus handling is left to the items through
            // onFocusChangeListener.
            recyclerView.setFocusable(false);
            trainPlanAdapter=new TrainPlanAdapter(plans,mContext,onFocusChangeListener);
            trainPlanAdapter.setItemClickListener(this);
            recyclerView.setAdapter(trainPlanAdapter);

            // Marks the adapter busy while the list moves and, once it is idle, clears the flag
            // and calls imageLoad; this replaces any scroll listener set before.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        trainPlanAdapter.setBusy(false);
                        trainPlanAdapter.imageLoad();
                    } else {
                        trainPlanAdapter.setBusy(true);
                    }

                }

            });

        }
        if(Util.islogin()&&ll_bottom!=null){
            ll_bottom.setVisibility(View.GONE);
        }else {
            ll_bottom.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Requests the user's plans with API version 1 and the stored token. There are three outcomes:
     * plans arrive, so the list is built, the flag is set and any poll stops; an OK code with no
     * plans shows the no-plan panel and starts a poll if none runs; any other code, an error or a
     * cancel clears the flag so the next updateView asks again. It is called from updateView, from
     * setUserVisibleHint on every show, and from the poll thread.
     */
    private void getPlan() {
        FitPlanReqBody reqBody = new FitPlanReqBody();
        reqBody.setApiver(1);
        reqBody.setToken(Util.userInfo.getToken());
        RequestInfo requestInfo = RequestHelper.createRequestInfo(RequestParameter.TRAINING_MYFITNESSPLAN, reqBody);
        OKHttpHelper.sendRequest(requestInfo, new ICallback() {
            @Override
            public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {

                ((MainActivity) mContext).dismissLoadingDialog();
                FitPlanResBody resBody = responseInfo.getResBody(FitPlanResBody.class);
                if (TextUtils.equals(Constant.HTTP_CODE_OK,
                        "" + resBody.getCode())) {
                    if (resBody.getData() != null&&resBody.getData().getFitnessPlans()!=null&&resBody.getData().getFitnessPlans().size()>0) {
                        initLoginView(resBody);
                        btn_start_train.setVisibility(View.VISIBLE);

                        // While this is true, updateView makes no new request; onCreateView and
                        // logout clear it.
                        BaseApplication.hasPlanData=true;
                        noplan_layout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // Plans have come, so the no-plan poll has nothing left to wait for.
                        if(refreshPlanThread!=null){
                            refreshPlanThread.interrupt();
                            refreshPlanThread=null;
                        }
                    } else {
                        BaseApplication.hasPlanData=false;
                        noplan_layout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        // Only one poll thread runs at a time; the field is cleared when plans
                        // come or the fragment is hidden or destroyed, allowing a later start.
                        if(refreshPlanThread==null) {
                            refreshPlanThread = new RefreshPlanThread();
                            refreshPlanThread.start();
                        }
                    }


                }else {
                    BaseApplication.hasPlanData=false;
                }

            }

            @Override
            public void onError(RequestInfo requestInfo, HttpException e) {
                ((MainActivity) mContext).dismissLoadingDialog();
                BaseApplication.hasPlanData=false;
            }

            @Override
            public void onCancel(RequestInfo requestInfo) {
                ((MainActivity) mContext).dismissLoadingDialog();
                BaseApplication.hasPlanData=false;
            }
        });
    }
    /**
     * Builds the introduction list only when items came. The header text always comes from the
     * first item: with three items, the header shows item 0 and the list holds all three.
     */
    private void initUnLoginView(TrainResBody resBody){
        if(resBody.getData().size()>0){
            data=resBody.getData();
            LinearLayoutManagerTV layoutManager = new LinearLayoutManagerTV(mContext);
            layoutManager.setOrientation(LinearLayoutManagerTV.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setFocusable(false);
            tv_teacher.setText(data.get(0).getTeachers());
            tv_content.setText(data.get(0).getContent());
            tv_3.setVisibility(View.VISIBLE);
            trainIntroduceAdapter=new TrainIntroduceAdapter(data,mContext,onFocusChangeListener);
            trainIntroduceAdapter.setItemClickListener(this);
            recyclerView.setAdapter(trainIntroduceAdapter);

            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        trainIntroduceAdapter.setBusy(false);
                        trainIntroduceAdapter.imageLoad();
                    } else {
                        trainIntroduceAdapter.setBusy(true);
                    }

                }

            });
        }
        if(Util.islogin()&&ll_bottom!=null){
            ll_bottom.setVisibility(View.GONE);
        }else {
            ll_bottom.setVisibility(View.VISIBLE);
        }
    }
    public View.OnFocusChangeListener getOnFocusChangeListener() {
        return onFocusChangeListener;
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    /**
     * The position indexes the list the adapter was built from: the fitness plans when logged in,
     * data otherwise. When logged in, the plan id comes from the clicked plan, but the day id and
     * type come from the overall progress's next day. When logged out, the item's video address
     * passes through Util.handleUrl before playback.
     */
    @Override
    public void onItemClick(int position) {
        if(Util.islogin()){
            PlanDetailActivity.startActivity((Activity) mContext,dataBean_login.getFitnessPlans().get(position).getId(),dataBean_login.getCustomerTrainingProgress().getNextDayId(),dataBean_login.getCustomerTrainingProgress().getNextDayType());
        }else {
            VideoPlayerActivity.startActivity((Activity) mContext, Util.handleUrl(data.get(position).getVideo()), data.get(position).getTitle());
        }
    }

    @Override
    public void loginStatusChanged() {
        updateView();
    }

    public void updateInfo(){
        // recyclerView is set only once onCreateView has run, so calls before then do nothing;
        // updateView needs the views that initView looks up.
        if(recyclerView!=null)
            updateView();
    }
    /**
     * On show while logged in, plans are fetched regardless of hasPlanData, so each visit
     * refreshes them. On hide, the poll is interrupted and the field is cleared, so a later empty
     * response can start a new one.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            if(Util.islogin()) {
                getPlan();
            }
        }else {
            if(refreshPlanThread!=null){
                try
                {
                    refreshPlanThread.interrupt();
                    refreshPlanThread=null;
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

    }
    /**
     * Destroyed without being hidden first (the Back exit hides only the me tab), the fragment
     * stops its poll as hiding does.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        setUserVisibleHint(false);
    }

    // Polls the plan every 5 seconds while logged in until interrupted
    class RefreshPlanThread extends Thread{
        /**
         * Counts loop passes; the loop runs while it is not negative, so the thread ends through
         * interruption.
         */
        private int time;
        @Override
        public void run() {
            try {
                while (time>=0) {
                    time++;
                    // An interrupt during this sleep throws InterruptedException and ends run; an
                    // interrupt that comes while getPlan runs is seen at the next sleep, which
                    // then throws at once.
                    Thread.sleep(5000);
                            if(Util.islogin()){
                                // getPlan only sends the request; its callbacks start no second
                                // poll, because refreshPlanThread is non-null while this one runs.
                                getPlan();
                            }
                }

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }
    }
}
