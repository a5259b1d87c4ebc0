/*
 * Shows a bottom-anchored dialog listing platform accounts. Tapping an entry closes the dialog and
 * opens PlatformNewsListActivity with that account as the "platformAccount" extra. onCreate sizes
 * the window, then initViews looks up the list, the close button and the panel. setAccounts uses
 * listView, which is only assigned in onCreate, so it must be called after the dialog has been
 * created or shown.
 */
package com.drabetro.cloud.beijing;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.beijing.entity.PlatformHomeEntity;
import com.drabetro.cloud.utils.ScreenUtils;
import com.cmstopcloud.librarys.utils.BgTool;
import com.wondertek.cj_yun.R;

import java.util.List;

public class PlatformMoreDialog extends Dialog implements AdapterView.OnItemClickListener {

    private View moreLayout;
    private ListView listView;
    private TextView closeView;

    public PlatformMoreDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_platform_more);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomStyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(getContext());
        // Height is screen height minus the dimension; for example, a 1920px screen with the
        // dimension resolving to 420px gives a 1500px dialog and leaves a strip above it.
        lp.height = ScreenUtils.getScreenHeight(getContext()) - getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_140DP);
        window.setAttributes(lp);

        initViews();
    }

    private void initViews() {
        // gap is the corner radius used for the panel background below.
        int gap = getContext().getResources().getDimensionPixelSize(R.dimen.DIMEN_2DP);
        closeView = findViewById(R.id.close_view);
        listView = findViewById(R.id.platform_list_view);
        listView.setOnItemClickListener(this);
        moreLayout = findViewById(R.id.platform_account_more_layout);
        // only the top corners are rounded
        moreLayout.setBackground(ShapeUtils.createRectangleGradientDrawable(new float[]{gap, gap, gap, gap, 0, 0, 0, 0}, ContextCompat.getColor(getContext(), R.color.color_ffffff)));
        BgTool.setTextColorAndIcon(getContext(), closeView, R.string.text_icon_close, R.color.color_a9a9a9, true);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() notifies any registered cancel listener and then dismisses the dialog.
                cancel();
            }
        });
    }

    public void setAccounts(List<PlatformHomeEntity.AccountBean.ListsBeanItem> list) {
        // Each call builds a new adapter and replaces the old one instead of updating it, so the
        // context and list are handed over together here.
        PlatformAccountAdapter adapter = new PlatformAccountAdapter();
        adapter.setData(getContext(), list);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog closes first; the entry is still read from the list view's adapter by
        // position.
        cancel();
        Intent intent = new Intent(getContext(), PlatformNewsListActivity.class);
        PlatformHomeEntity.AccountBean.ListsBeanItem account = (PlatformHomeEntity.AccountBean.ListsBeanItem) listView.getAdapter().getItem(position);
        // The entry type must be Serializable or Parcelable for this putExtra overload to compile.
        intent.putExtra("platformAccount", account);
        getContext().startActivity(intent);
    }
}
