/*
 * Binds SexBean items into rows of a bottom selection list. Each row shows the item's text and
 * gets one of four backgrounds, chosen by whether the item is selected and whether the row is the
 * last one, which has its own pair of drawables.
 */
package com.solrirel.aclass.ui.dialog;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.solrirel.aclass.R;
import com.solrirel.aclass.ui.dialog.bean.SexBean;

public class BottomWithCancelAdapter extends BaseQuickAdapter<SexBean, BottomWithCancelAdapter.ViewHolder> {
    public BottomWithCancelAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(ViewHolder helper, SexBean item) {

        helper.tv_content.setText(item.getSex());
        // The last-row test runs at bind time against the current item count, so when the list
        // holds a single item, that row takes the last-row drawables.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            if (item.isSelected()) {
                helper.getView(R.id.ly_content).setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_bottom_radius_press_last));
            } else {
                helper.getView(R.id.ly_content).setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_bottom_normal_last));
            }
        } else {
            if (item.isSelected()) {
                helper.getView(R.id.ly_content).setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_bottom_radius_press_normal));
            } else {
                helper.getView(R.id.ly_content).setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_bottom_normal));
            }
        }
    }

    /**
     * Caches the row's text view. Its id comes from a different R class than ly_content, so the
     * row layout must hold a view with that id.
     */
    static class ViewHolder extends BaseViewHolder {
        TextView tv_content;

        ViewHolder(View view) {
            super(view);
            tv_content = view.findViewById(io.agora.agoraclasssdk.R.id.tv_content);
        }
    }
}
