/*
 * Shows food entries as cards from main_food_item, each with a cover image and a name, and reports
 * clicks by adapter position. Covers load through Picasso. While the adapter is marked busy, a
 * bind does not fetch the cover: it blanks the image and appends the view and its raw cover
 * address to two parallel lists. imageLoad() later runs those queued loads and empties both lists.
 * A caller that clears the busy flag should also call imageLoad(), or the queued cards stay blank
 * until they are bound again.
 */
package com.valrivel.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrivel.tv.R;
import com.valrivel.tv.bean.FoodResBody;
import com.valrivel.tv.listener.ItemClickListener;
import com.valrivel.tv.utils.Util;
import com.open.androidtvwidget.view.ReflectItemView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FoodAdapter extends RecyclerView.Adapter<FoodAdapter.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list and keeps it by reference, so
     * getItemCount() and binds follow the caller's later edits to it.
     */
    private List<FoodResBody.DataBean> data = new ArrayList<>();
    /**
     * Parallel to strings: index i in both lists describes one deferred load, so entries are
     * always appended and cleared in pairs.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private List<String> strings = new ArrayList<>();
    private Context mContext;
    private ItemClickListener itemClickListener;
    private TrainPlanAdapter.OnBindListener onBindListener;
    /**
     * Read on every bind; while true, covers are queued instead of fetched.
     */
    private boolean isBusy;
    private View.OnFocusChangeListener mOnFocusChangeListener;

    public boolean isBusy() {
        return isBusy;
    }

    public void setBusy(boolean busy) {
        isBusy = busy;
    }

    public FoodAdapter(List<FoodResBody.DataBean> data, Context mContext,View.OnFocusChangeListener onFocusChangeListener) {
        this.data = data;
        this.mContext = mContext;
        mOnFocusChangeListener = onFocusChangeListener;
    }

    /**
     * Entries run in the order they were appended. If one recycled view was queued twice, first
     * for cover A and then for cover B, the second pass cancels A's request, so B, from the latest
     * bind, is the cover that stays.
     */
    public void imageLoad() {
        for(int i = 0;i<imageViews.size();i++){
            if (imageViews.get(i) != null) {
                //先取消该视图上未完成的加载请求
                Picasso.with(mContext).cancelRequest(imageViews.get(i));
                Picasso.with(mContext)
                        .load(Util.handleUrl(strings.get(i)))
                        .placeholder(R.drawable.blank) //占位图，是一个drawable，提前打包在了项目中
                        .error(R.drawable.blank)
                        .into(imageViews.get(i));
            }
        }
        // Both lists are cleared together so their indexes stay aligned for the next busy period.
        imageViews.clear();
        strings.clear();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.main_food_item, viewGroup,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        FoodResBody.DataBean dataBean = data.get(position);
        if(!isBusy) {
            Picasso.with(mContext)
                    .load(Util.handleUrl(dataBean.getVideoCover()))
                    .placeholder(R.drawable.blank) //占位图，是一个drawable，提前打包在了项目中
                    .error(R.drawable.blank)   //异常占位图，是一个drawable，提前打包在了项目中
                    .into(viewHolder.iv_videoCover);
        }else{
            //忙碌时暂不加载，记录下来等imageLoad()时再加载
            imageViews.add(viewHolder.iv_videoCover);
            strings.add(dataBean.getVideoCover());
            // A load still pending on this recycled view is cancelled before it can land.
            Picasso.with(mContext).cancelRequest(viewHolder.iv_videoCover);
            // The blank drawable hides the cover of the earlier item this recycled view may still
            // be showing.
            viewHolder.iv_videoCover.setImageDrawable(mContext.getResources().getDrawable(R.drawable.blank));
        }
        viewHolder.tv_title.setText(dataBean.getName());
        viewHolder.position = position;
        // The tag carries the position, so code that has only the view, such as the shared focus
        // listener, can read it.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnFocusChangeListener(mOnFocusChangeListener);
        if(onBindListener != null){
            onBindListener.onBind(viewHolder.itemView,position);
        }

    }

    public interface OnBindListener{
        void onBind(View view,int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public int position;

        public ReflectItemView reflectItemView;
        public ImageView iv_videoCover;
        public TextView tv_title;

        public ViewHolder(View itemView) {
            super(itemView);
            // The root of the layout must be a ReflectItemView, or this cast throws when the
            // holder is created.
            reflectItemView = (ReflectItemView) itemView;
            reflectItemView.setOnClickListener(this);
            iv_videoCover = (ImageView) reflectItemView.findViewById(R.id.iv_videoCover);
            tv_title = (TextView) reflectItemView.findViewById(R.id.tv_title);
        }

        @Override
        public void onClick(View v) {
            // position is the value stored by the last bind, so a click reports the item this
            // holder shows now.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }
    }
}
