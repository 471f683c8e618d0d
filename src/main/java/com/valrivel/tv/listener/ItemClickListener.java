/*
 * Click callback by adapter position, which PlanDetailActivity uses as an index into its days.
 */
package com.valrivel.tv.listener;

public interface ItemClickListener {
    void onItemClick(int position);
}
