/*
 * Shows a bottom-anchored dialog that lists SexBean items under an optional title, with a cancel
 * button; when a listener is given, tapping a row reports its position and item and then closes
 * the dialog. getDefault lazily hands out one instance, but the dialog and adapter live in static
 * fields shared by all callers. Each showBottomMenu call therefore replaces them, and the static
 * dismiss reaches whichever dialog was shown last. The dismiss listener clears both fields only
 * while its dialog is still the current one.
 */
package com.solrirel.aclass.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.solrirel.aclass.R;
import com.solrirel.aclass.ui.dialog.bean.SexBean;
import com.solrirel.aclass.widget.RecycleViewDivider;

import java.util.List;

public class BottomWithCancelListDialog {
    private static Dialog dialog;
    private static BottomWithCancelAdapter cancelAdapter;
    private static BottomWithCancelListDialog withCancelListDialog;

    /**
     * Creates the instance on first call; it carries no state of its own, because every field is
     * static.
     */
    public static BottomWithCancelListDialog getDefault() {
        if (withCancelListDialog == null) {
            synchronized (BottomWithCancelListDialog.class) {
                if (withCancelListDialog == null) {
                    withCancelListDialog = new BottomWithCancelListDialog();
                }
            }
        }
        return withCancelListDialog;
    }

    public void showBottomMenu(Activity activity, List<SexBean> datas, String title, ListClickListener clickListener) {
        dialog = new Dialog(activity, R.style.BottomEnterDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dlg_bottom_with_cancel_list, null, false);
        RecyclerView rvList = view.findViewById(R.id.rv_list);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvtitle = view.findViewById(com.aliyun.player.alivcplayerexpand.R.id.tv_title);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title view instead
        // of leaving a blank row.
        if (TextUtils.isEmpty(title)) {
            tvtitle.setVisibility(View.GONE);
        } else {
            tvtitle.setVisibility(View.VISIBLE);
            tvtitle.setText(title);
        }
        cancelAdapter = new BottomWithCancelAdapter(R.layout.item_bottom_withcancel);
        rvList.setLayoutManager(new LinearLayoutManager(activity));
        rvList.addItemDecoration(new RecycleViewDivider(activity, 0, 0, 1, activity.getResources().getColor(R.color.color_384d4d4d)));
        rvList.setAdapter(cancelAdapter);
        cancelAdapter.setNewData(datas);

        dialog.setContentView(view);
        // The view was inflated with a null root, so it only has layout params once setContentView
        // attaches it. The width then becomes the screen width minus 50 px, so 1080 gives 1030.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels - 50;
        view.setLayoutParams(layoutParams);
        cancelAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With a null listener a row tap does nothing at all, so only Cancel or an outside
                // touch closes the dialog.
                if (clickListener != null) {
                    clickListener.onItemClick(position, datas.get(position));
                    dismiss();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Clears the shared fields only for the dialog that is still current, so a late
                // dismiss of an older dialog cannot wipe out a newer one.
                if (dialog == d) {
                    dialog = null;
                    cancelAdapter = null;
                }
            }
        });
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    /**
     * Does nothing when no dialog is showing, and only ever reaches the most recently shown
     * dialog.
     */
    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public interface ListClickListener {
        void onItemClick(int position, Object data);
    }

}
