/*
 * Shows a horizontal TV list of knowledge items fetched from the server and plays an item's video
 * when it is clicked. onCreateView inflates the layout, and initView binds the list and starts
 * getKnowledge. A successful non-empty response makes updateView install the layout manager, the
 * adapter and a scroll listener. That listener sets the adapter busy while scrolling and loads
 * images when the list is idle.
 */
package com.valrivel.tv.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.net.ICallback;
import com.android.net.OKHttpHelper;
import com.android.net.entity.HttpException;
import com.android.net.entity.RequestInfo;
import com.android.net.entity.ResponseInfo;
import com.android.net.helper.RequestHelper;
import com.valrivel.tv.R;
import com.valrivel.tv.activity.MainActivity;
import com.valrivel.tv.adapter.KnowledgeRecyclerViewAdapter;
import com.valrivel.tv.bean.BaseReqBody;
import com.valrivel.tv.bean.KnowLedgeResBody;
import com.valrivel.tv.listener.ItemClickListener;
import com.valrivel.tv.utils.Constant;
import com.valrivel.tv.utils.Util;
import com.valrivel.tv.videos.activity.VideoPlayerActivity;
import com.valrivel.tv.webservice.RequestParameter;
import com.open.androidtvwidget.recycle.LinearLayoutManagerTV;

import java.util.List;

public class KnowledgeFragment extends Fragment implements ItemClickListener {
    private Context mContext;
    private View view;
    /**
     * Null until updateView receives a non-empty list; onItemClick reads it.
     */
    private List<KnowLedgeResBody.KnowLedge> data;
    RecyclerView recyclerView;
    private KnowledgeRecyclerViewAdapter knowledgeRecyclerViewAdapter;
    /**
     * Passed to the adapter when it is created, so it must be set before the response arrives.
     */
    private View.OnFocusChangeListener onFocusChangeListener;
    private MainActivity mainActivity;

    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        // Requires a MainActivity host; any other activity throws ClassCastException here.
        mainActivity = (MainActivity) mContext;

        view = ((Activity) mContext).getLayoutInflater().inflate(
                R.layout.main_knowledge, null);
        initView();


        return view;
    }

    public View initView() {


        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // Asynchronous; the list stays empty until the callback runs.
        getKnowledge();
        return view;
    }


    private void updateView(KnowLedgeResBody resBody) {
        // An empty list leaves the RecyclerView without layout manager or adapter.
        if (resBody.getData().size() > 0) {
            data = resBody.getData();

            LinearLayoutManagerTV layoutManager = new LinearLayoutManagerTV(
                    mContext);
            layoutManager.setOrientation(LinearLayout.HORIZONTAL);

            recyclerView.setLayoutManager(layoutManager);

            // The container does not take focus itself; focus is left to the item views.
            recyclerView.setFocusable(false);
            knowledgeRecyclerViewAdapter = new KnowledgeRecyclerViewAdapter(data, mContext, onFocusChangeListener);
            // Item clicks arrive at onItemClick with their position.
            knowledgeRecyclerViewAdapter.setItemClickListener(this);
            recyclerView.setAdapter(knowledgeRecyclerViewAdapter);


            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Idle clears busy and loads images; every other scroll state sets busy.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        knowledgeRecyclerViewAdapter.setBusy(false);
                        knowledgeRecyclerViewAdapter.imageLoad();
                    } else {
                        knowledgeRecyclerViewAdapter.setBusy(true);
                    }
                }
            });
        }

    }

    private void getKnowledge() {


        BaseReqBody reqBody = new BaseReqBody();
        // Sends only the base timestamp, API key and signature.
        RequestInfo requestInfo = RequestHelper.createRequestInfo(RequestParameter.TV_KNOWLEDGE, reqBody);
        OKHttpHelper.sendRequest(requestInfo, new ICallback() {
            @Override
            public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
                KnowLedgeResBody resBody = responseInfo.getResBody(KnowLedgeResBody.class);
                // Only a code whose text equals Constant.HTTP_CODE_OK updates the list.
                if (TextUtils.equals(Constant.HTTP_CODE_OK, "" + resBody.getCode())) {
                    updateView(resBody);
                }

            }

            // Errors and cancels are ignored, so the list simply stays empty.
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
        // Ignores positions past the end; e.g. with 3 items, position 3 opens nothing.
        if (data.size() > position) {
            KnowLedgeResBody.KnowLedge knowLedge = data.get(position);
            // The item's title becomes the player title, and its video passes through
            // Util.handleUrl.
            VideoPlayerActivity.startActivity((Activity) mContext, Util.handleUrl(knowLedge.getVideo()), knowLedge.getTitle());
        }
    }
}
