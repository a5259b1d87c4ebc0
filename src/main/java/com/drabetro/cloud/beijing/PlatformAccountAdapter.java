/*
 * Shows platform accounts as list rows, each with an avatar image and an account name. getItemView
 * reuses a recycled row when it carries a holder stored under the row layout id. Otherwise it
 * inflates a new row and attaches a new holder to it. The holder then binds the entry at that
 * position.
 */
package com.drabetro.cloud.beijing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.beijing.entity.PlatformHomeEntity;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.wondertek.cj_yun.R;

public class PlatformAccountAdapter extends BaseListAdapter<PlatformHomeEntity.AccountBean.ListsBeanItem> {

    private LayoutInflater inflater;

    @Override
    protected View getItemView(int position, View view, ViewGroup parent) {
        AccountViewHolder viewHolder;
        // The inflater is built on first use from the inherited context, so that field must be set
        // before the first row is requested.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // The layout id is the tag key, so a recycled view that has no holder under that key is
        // ignored and a fresh row is inflated.
        if (view != null && view.getTag(R.layout.platform_account_item_view) != null) {
            viewHolder = (AccountViewHolder) view.getTag(R.layout.platform_account_item_view);
        } else {
            view = inflater.inflate(R.layout.platform_account_item_view, null);
            viewHolder = new AccountViewHolder(view);
            view.setTag(R.layout.platform_account_item_view, viewHolder);
        }
        viewHolder.bind(list.get(position));
        return view;
    }

    class AccountViewHolder {

        private ImageView imageView;
        private TextView nameView;

        public AccountViewHolder(View itemView) {
            this.imageView = (ImageView) itemView.findViewById(R.id.platform_account_img);
            this.nameView = (TextView) itemView.findViewById(R.id.platform_account_name);
        }

        public void bind(PlatformHomeEntity.AccountBean.ListsBeanItem account) {
            // The avatar URL and list option preset 11 are passed unchanged to the image loader.
            ImageLoaderUtils.display(account.getAvatar(), imageView, ImageOptionsUtils.getListOptions(11));
            nameView.setText(account.getAccount_name());
        }
    }
}
