/*
 * Shows a horizontal TV list of recipes fetched from the server and plays a recipe's video when an
 * item is clicked. onCreateView inflates the layout, and initView binds the views and starts
 * getFood. The asynchronous response fills each item's cover from its image list, and then
 * updateView installs the layout manager, adapter and listeners. While browsing, selecting an item
 * shows its material and nutrient text in a bottom panel. Scrolling sets the adapter's busy flag,
 * and images load once the list is idle.
 */
package com.valrivel.tv.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.net.ICallback;
import com.android.net.OKHttpHelper;
import com.android.net.entity.HttpException;
import com.android.net.entity.RequestInfo;
import com.android.net.entity.ResponseInfo;
import com.android.net.helper.RequestHelper;
import com.valrivel.tv.R;
import com.valrivel.tv.activity.MainActivity;
import com.valrivel.tv.adapter.FoodAdapter;
import com.valrivel.tv.bean.BaseReqBody;
import com.valrivel.tv.bean.FoodResBody;
import com.valrivel.tv.listener.ItemClickListener;
import com.valrivel.tv.utils.Constant;
import com.valrivel.tv.utils.Util;
import com.valrivel.tv.videos.activity.VideoPlayerActivity;
import com.valrivel.tv.webservice.RequestParameter;
import com.open.androidtvwidget.bridge.RecyclerViewBridge;
import com.open.androidtvwidget.recycle.LinearLayoutManagerTV;
import com.open.androidtvwidget.recycle.OnChildSelectedListener;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.ReflectItemView;

import java.util.List;

public class FoodFragment extends Fragment implements ItemClickListener {
    private Context mContext;
    private View view;
    private RecyclerView recyclerView;
    private FoodAdapter recyclerViewAdapter;
    private LinearLayoutManagerTV layoutManager;
    /**
     * Null until a successful non-empty response reaches updateView; the selection listener and
     * onItemClick index into it.
     */
    private List<FoodResBody.DataBean> data;
    private RecyclerViewBridge mRecyclerViewBridge;
    private View oldView;
    private ReflectItemView mSelectedReflectItemView;
    /**
     * Handed to FoodAdapter when updateView creates it, so it must be set before the response
     * arrives to take effect.
     */
    private View.OnFocusChangeListener onFocusChangeListener;
    private MainActivity interfaceMainActivity;
    private LinearLayout ll_bottom;
    private TextView tv_teacher;
    private TextView tv_content;
    private MainUpView mainUpView;
    boolean isFirst = false;

    public ReflectItemView getmSelectedReflectItemView() {
        return mSelectedReflectItemView;
    }

    public void setmSelectedReflectItemView(
            ReflectItemView mSelectedReflectItemView) {
        this.mSelectedReflectItemView = mSelectedReflectItemView;
    }

    public List<FoodResBody.DataBean> getData() {
        return data;
    }

    public void setData(List<FoodResBody.DataBean> data) {
        this.data = data;
    }

    public View.OnFocusChangeListener getOnFocusChangeListener() {
        return onFocusChangeListener;
    }

    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mContext = getActivity();
        // The host activity must be a MainActivity, otherwise this cast throws ClassCastException.
        interfaceMainActivity = (MainActivity) mContext;


        view = ((Activity) mContext).getLayoutInflater().inflate(
                R.layout.main_food, null);
        initView();


        return view;
    }


    public View initView() {

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);

        ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        // Hidden until a selected item with non-empty material text shows it.
        ll_bottom.setVisibility(View.GONE);
        tv_teacher = (TextView) view.findViewById(R.id.tv_teacher);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_1 = (TextView) view.findViewById(R.id.tv_1);
        TextPaint tp1 = tv_1.getPaint();
        // Fake bold draws these three labels bold without needing a bold font.
        tp1.setFakeBoldText(true);
        TextView tv_2 = (TextView) view.findViewById(R.id.tv_2);
        TextPaint tp2 = tv_2.getPaint();
        tp2.setFakeBoldText(true);
        TextView tv_3 = (TextView) view.findViewById(R.id.tv_3);
        TextPaint tp3 = tv_3.getPaint();
        tp3.setFakeBoldText(true);

        // Returns before the request completes; the list stays empty until the callback calls
        // updateView.
        getFood();

        return view;
    }


    private void updateView(FoodResBody resBody) {
        // An empty list returns early, leaving the RecyclerView without layout manager or adapter.
        if (resBody.getData().size() > 0) {
            data = resBody.getData();
            layoutManager = new LinearLayoutManagerTV(mContext);
            layoutManager.setOrientation(LinearLayout.HORIZONTAL);

            recyclerView.setLayoutManager(layoutManager);

            // The container itself does not take focus; focus is left to its item views.
            recyclerView.setFocusable(false);
        } else {
            // nothing to show without a layout manager
            return;
        }


        recyclerViewAdapter = new FoodAdapter(data, mContext,
                onFocusChangeListener);
        // Clicks come back to onItemClick with the adapter position.
        recyclerViewAdapter.setItemClickListener(this);
        recyclerView.setAdapter(recyclerViewAdapter);

        // show the bottom info panel for items that have material text
        layoutManager.setOnChildSelectedListener(new OnChildSelectedListener() {

            @Override
            public void onChildSelected(RecyclerView parent, View focusview,
                                        int position, int dy) {
                // Position -1, or an item whose material is null or empty, hides the panel; e.g.
                // material "rice" shows "rice" with that item's nutrient text.
                if (position >= 0 && data.get(position).getMaterial() != null && data.get(position).getMaterial().length() > 0) {


                    ll_bottom.setVisibility(View.VISIBLE);
                    tv_teacher.setText(data.get(position).getMaterial());
                    tv_content.setText(data.get(position).getNutrient());
                } else {
                    ll_bottom.setVisibility(View.GONE);
                }
            }
        });
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle clears busy and loads images now; any other scroll state sets busy again
                // until the next idle state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerViewAdapter.setBusy(false);
                    recyclerViewAdapter.imageLoad();
                } else {
                    recyclerViewAdapter.setBusy(true);
                }
            }
        });

    }

    private void getFood() {
        BaseReqBody reqBody = new BaseReqBody();
        // Sends only the base fields: timestamp, API key and signature.
        RequestInfo requestInfo = RequestHelper.createRequestInfo(RequestParameter.FOODRECIPE_SHOWRECIPEBYTAG, reqBody);
        OKHttpHelper.sendRequest(requestInfo, new ICallback() {
            @Override
            public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
                FoodResBody resBody = responseInfo.getResBody(FoodResBody.class);
                // The numeric code is turned into text and compared with Constant.HTTP_CODE_OK;
                // any other code drops the response.
                if (TextUtils.equals(Constant.HTTP_CODE_OK, "" + resBody.getCode())) {
                    int size = resBody.getData().size();
                    List<FoodResBody.DataBean> foods = resBody.getData();
                    // the cover is the second entry of the comma separated image list
                    for (int i = 0; i < size; i++) {
                        // e.g. "a.jpg,b.jpg" gives the cover "b.jpg"; a missing or one-entry list
                        // gives no cover, and the blank placeholder shows.
                        String images = foods.get(i).getImages();
                        String[] s = images == null ? new String[0] : images.split(",");
                        foods.get(i).setVideoCover(s.length > 1 ? s[1] : null);
                    }
                    // Runs after the covers are set, so the adapter gets items that already have
                    // them.
                    updateView(resBody);
                }
            }

            // Failures and cancels are ignored: the list stays unset and the panel hidden.
            @Override
            public void onError(RequestInfo requestInfo, HttpException errorInfo) {

            }

            @Override
            public void onCancel(RequestInfo requestInfo) {

            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // The video address passes through Util.handleUrl before playback, with the recipe name as
        // the title.
        VideoPlayerActivity.startActivity((Activity) mContext, Util.handleUrl(data.get(position).getVideo()), data.get(position).getName());
    }
}
