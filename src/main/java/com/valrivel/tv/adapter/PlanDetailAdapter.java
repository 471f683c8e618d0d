/*
 * Lists the days of a plan as cards from plan_day_item. Day types 1 and 2 show a video cover, a
 * play icon and the title with its description. Every other type is shown as a rest day, with a
 * fixed rest image, no play icon and a fixed suffix after the title. Covers load through Picasso,
 * or while busy are queued as view and address pairs for imageLoad(). In that queue an empty
 * address marks a rest day, whose image imageLoad() sets again instead of fetching. Clicks report
 * the position stored at the last bind.
 */
package com.valrivel.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.util.ULog;
import com.valrivel.tv.R;
import com.valrivel.tv.bean.PlanDetailResBody;
import com.valrivel.tv.listener.ItemClickListener;
import com.valrivel.tv.utils.Util;
import com.open.androidtvwidget.bridge.RecyclerViewBridge;
import com.open.androidtvwidget.view.MainUpView;
import com.open.androidtvwidget.view.ReflectItemView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PlanDetailAdapter extends RecyclerView.Adapter<PlanDetailAdapter.ViewHolder> {
    /**
     * Set to the caller's list by the constructor and kept by reference.
     */
    private List<PlanDetailResBody.DataBean.PlanDaysBean> data = new ArrayList<>();
    /**
     * Parallel to strings by index; an entry pairs with either a cover address or "" for a rest
     * day.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private List<String> strings = new ArrayList<>();
    private int mPosition = -1;
    private Context mContext;
    private ItemClickListener itemClickListener;
    private TrainPlanAdapter.OnBindListener onBindListener;
    private boolean isBusy;
    private View.OnFocusChangeListener mOnFocusChangeListener;
    private RecyclerViewBridge mRecyclerViewBridge;
    private MainUpView mainUpView;

    private ReflectItemView reflectItemView;
    public PlanDetailAdapter(List<PlanDetailResBody.DataBean.PlanDaysBean> data, Context mContext,View.OnFocusChangeListener onFocusChangeListener) {
        this.data = data;
        this.mContext = mContext;
        mOnFocusChangeListener = onFocusChangeListener;
    }

    /**
     * Each bind reads this flag to decide between loading the cover now and queueing it.
     */
    public void setBusy(boolean busy) {
        isBusy = busy;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setRecyclerViewBridge(RecyclerViewBridge mRecyclerViewBridge, MainUpView mainUpView) {
        this.mRecyclerViewBridge = mRecyclerViewBridge;
        this.mainUpView = mainUpView;
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.plan_day_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        PlanDetailResBody.DataBean.PlanDaysBean planDay = data.get(position);

        // Default text for every day; the rest-day branch below replaces it.
        viewHolder.tv_title.setText(planDay.getTitle() + "\n" + planDay.getDescp());
        // Only types 1 and 2 count as training days with a cover; any other value, including
        // unknown ones, falls to the rest-day branch.
        if (planDay.getType() == 1 || planDay.getType() == 2) {
            if (!isBusy) {
                Picasso.with(mContext)
                        .load(Util.handleUrl(planDay.getVideoCover()))
                        .placeholder(R.drawable.blank) //占位图，是一个drawable，提前打包在了项目中
                        .error(R.drawable.blank)   //异常占位图，是一个drawable，提前打包在了项目中
                        .into(viewHolder.iv_videoCover);
            } else {
                //忙碌时暂不加载，记录下来等imageLoad()时再加载
                imageViews.add(viewHolder.iv_videoCover);
                strings.add(planDay.getVideoCover());
                // A load still pending on this recycled view is cancelled before it can land.
                Picasso.with(mContext).cancelRequest(viewHolder.iv_videoCover);
                viewHolder.iv_videoCover.setImageDrawable(mContext.getResources().getDrawable(R.drawable.blank));
            }
            // The play icon must be made visible again here, because a recycled view may last have
            // been bound to a rest day that hid it.
            viewHolder.iv_play.setVisibility(View.VISIBLE);
        } else {
            // A cover load still pending on this recycled view would replace the rest image.
            Picasso.with(mContext).cancelRequest(viewHolder.iv_videoCover);
            // Both branches show the rest image at once; the busy branch also queues it so
            // imageLoad() can set it again.
            if(!isBusy) {
                viewHolder.iv_videoCover.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rest));
            }else{
                viewHolder.iv_videoCover.setImageDrawable(mContext.getResources().getDrawable(R.drawable.rest));
                //空地址表示休息日，imageLoad()时显示休息图
                imageViews.add(viewHolder.iv_videoCover);
                // Queuing "" keeps the lists aligned, and it makes the rest image win over a cover
                // queued earlier for the same recycled view, because later entries run last in
                // imageLoad().
                strings.add("");
            }
            // Replaces the default text, so the description is not shown for rest days.
            viewHolder.tv_title.setText(planDay.getTitle() + "\n无训练");
            viewHolder.iv_play.setVisibility(View.GONE);
        }

        viewHolder.position = position;
        // The tag exposes the position to code that only receives the item view, such as the
        // shared focus listener.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnFocusChangeListener(mOnFocusChangeListener);
        if (onBindListener != null) {
            onBindListener.onBind(viewHolder.itemView, position);
        }

          ULog.error("----position=" + position);
    }

    /**
     * Entries run in append order. For example, a view queued first with a cover address and then
     * with "" is left showing the rest image, because the second pass cancels the first fetch and
     * sets the rest drawable.
     */
    public void imageLoad() {
        for(int i = 0;i<imageViews.size();i++){
            if (imageViews.get(i) != null) {
                    // An empty string is the rest-day marker written by onBindViewHolder, checked
                    // before any address is built from it.
                    if (!strings.get(i).equals("")) {
                        //先取消该视图上未完成的加载请求
                        Picasso.with(mContext).cancelRequest(imageViews.get(i));
                        Picasso.with(mContext)
                                .load(Util.handleUrl(strings.get(i)))
                                .placeholder(R.drawable.blank) //占位图，是一个drawable，提前打包在了项目中
                                .error(R.drawable.blank)
                                .into(imageViews.get(i));
                    } else {
                        // Cancelling first stops a fetch still in flight for this view from
                        // landing after the rest image is set.
                        Picasso.with(mContext).cancelRequest(imageViews.get(i));
                        imageViews.get(i).setImageDrawable(mContext.getResources().getDrawable(R.drawable.rest));
                    }
            }
        }
        // Both lists are emptied together so the next busy period starts with aligned indexes.
        imageViews.clear();
        strings.clear();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int position;

        public ReflectItemView reflectItemView;
        public ImageView iv_videoCover;
        public TextView tv_title;
        public  ImageView iv_play;
        public ViewHolder(View itemView) {
            super(itemView);
            // The root of plan_day_item must be a ReflectItemView, or this cast throws.
            reflectItemView = (ReflectItemView) itemView;
            reflectItemView.setOnClickListener(this);
            iv_videoCover = (ImageView) reflectItemView.findViewById(R.id.iv_videoCover);
            tv_title = (TextView) reflectItemView.findViewById(R.id.tv_title);
            iv_play = (ImageView) reflectItemView.findViewById(R.id.iv_play);
        }

        @Override
        public void onClick(View v) {
            // Reports the position from the last bind, so a click reaches the day now shown.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }
    }

    public interface OnBindListener {
        void onBind(View view, int position);
    }
}
