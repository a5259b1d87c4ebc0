/*
 * Consult screen with three buttons: newest consults, report, and hotline. afterViewInit places
 * BeiJingConsultListFragment in the consult container. updateTabState maps each button to an
 * action: 0 highlights the consult tab, 1 opens the consult editor without changing the highlight,
 * and 2 highlights the hotline and shows a call dialog. Closing the dialog switches back to 0.
 * Dialling goes through a CALL_PHONE permission check, then an ACTION_CALL intent for phoneNumber.
 */
package com.drabetro.cloud.beijing;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.consult.activity.ConsultEditTabActivity;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.wondertek.cj_yun.R;

public class BeiJingConsultFragment extends BaseFragment {
    private RelativeLayout newestConsultLayout;
    private RelativeLayout reportLayout;
    private RelativeLayout dialHotLineLayout;
    private ImageView newestConsultIcon;
    private ImageView dialHotLineIcon;
    private TextView newestConsultText;
    private TextView dialHotLineText;
    private View newestConsultLine;
    private View dialHotLine;
    /**
     * Set in showCallDialog and read later by callPhone, once the permission check passes.
     */
    private String phoneNumber;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(View view) {
        newestConsultLayout = (RelativeLayout) findView(R.id.newest_consult_layout);
        reportLayout = (RelativeLayout) findView(R.id.report_layout);
        dialHotLineLayout = (RelativeLayout) findView(R.id.dial_hot_line_layout);
        newestConsultIcon = (ImageView) findView(R.id.newest_consult_icon);
        dialHotLineIcon = (ImageView) findView(R.id.dial_hot_line_icon);
        newestConsultText = (TextView) findView(R.id.newest_consult_text_view);
        dialHotLineText = (TextView) findView(R.id.dial_hot_line_text_view);
        newestConsultLine = findView(R.id.newest_consult_line);
        dialHotLine = findView(R.id.dial_hot_line);
        newestConsultLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        dialHotLineLayout.setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.consult_container, new BeiJingConsultListFragment());
        // Allowing state loss lets the commit run even after the host has saved its state. The
        // transaction can then be missing after a restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_beijing_consult;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newest_consult_layout:
                updateTabState(0);
                break;
            case R.id.report_layout:
                updateTabState(1);
                break;
            case R.id.dial_hot_line_layout:
                updateTabState(2);
                break;
        }
    }

    /**
     * 0 is the newest-consult tab, 1 is report, and 2 is the hotline. Any other value follows the
     * hotline branch.
     */
    private void updateTabState(int type) {
        if (type == 0) {
            newestConsultIcon.setImageResource(R.drawable.icon_progress_pre);
            newestConsultText.setTextColor(ContextCompat.getColor(currentActivity, R.color.color_961d24));
            dialHotLineIcon.setImageResource(R.drawable.icon_call_nor);
            dialHotLineText.setTextColor(ContextCompat.getColor(currentActivity, R.color.color_797979));
            newestConsultLine.setVisibility(View.VISIBLE);
            dialHotLine.setVisibility(View.GONE);
        } else if (1 == type) {
            // Report leaves both highlights as they are and only opens the editor.
            openConsultEdit();
        } else {
            newestConsultIcon.setImageResource(R.drawable.icon_progress_nor);
            newestConsultText.setTextColor(ContextCompat.getColor(currentActivity, R.color.color_797979));
            dialHotLineIcon.setImageResource(R.drawable.icon_call_pre);
            dialHotLineText.setTextColor(ContextCompat.getColor(currentActivity, R.color.color_961d24));
            newestConsultLine.setVisibility(View.GONE);
            dialHotLine.setVisibility(View.VISIBLE);
            showCallDialog();
        }
    }

    protected void openConsultEdit() {
        startActivity(new Intent(currentActivity, ConsultEditTabActivity.class).putExtra("isConsult", true));
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    private void showCallDialog() {
        phoneNumber = "12345";
        // The empty check guards every path to the dialog. An empty number shows a toast and no
        // dialog.
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(R.string.no_phone_number);
            return;
        }

        // There is no title, so createCallDialog hides the title view, and the number is shown as
        // the message.
        Dialog dialog = createCallDialog(null, phoneNumber, getResources().getString(R.string.broke_call), getResources().getString(R.string.broke_cancel), new DialogUtils.OnAlertDialogListener() {

            @Override
            public void onPositiveClick(Dialog dialog, View view) {
                // The permission check runs before the dismiss. Dismissing then fires the listener
                // below, which resets the tabs.
                checkCallPermission();
                dialog.dismiss();
            }

            @Override
            public void onNegativeClick(Dialog dialog, View view) {
                dialog.dismiss();
            }
        });
        // Switch back to the consult tab once the dialog closes
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs for both buttons and for any other dismissal, so the hotline highlight
                // lasts only while the dialog is open.
                updateTabState(0);
            }
        });
        dialog.show();
    }

    private void checkCallPermission() {
        // When checkPerms returns false, nothing is dialled from here.
        if (checkPerms(new String[]{Manifest.permission.CALL_PHONE})) {
            callPhone();
        }
    }

    private void callPhone() {
        if (phoneNumber != null) {
            // ACTION_CALL dials at once rather than opening the dialer, which is why CALL_PHONE is
            // checked first.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }
    }

    /**
     * Builds a dialog from view_dial_dialog. A null or whitespace-only title or message hides its
     * view, and a blank button name keeps the layout's default text. With a null listener, either
     * button only dismisses the dialog if it is showing.
     */
    private Dialog createCallDialog(String title, String msg, String positiveName,
                                    String negativeName, final DialogUtils.OnAlertDialogListener listener) {
        LayoutInflater inflater = LayoutInflater.from(currentActivity);
        View v = inflater.inflate(R.layout.view_dial_dialog, null);
        TextView dialog_title = (TextView) v.findViewById(R.id.alertdialog_title);
        TextView dialog_msg = (TextView) v.findViewById(R.id.alertdialog_message);
        TextView cancel = (TextView) v.findViewById(R.id.alertdialog_cancel);
        TextView sure = (TextView) v.findViewById(R.id.alertdialog_certain);
        LinearLayout dial_layout = (LinearLayout) v.findViewById(R.id.dial_layout);
        dialog_title.setTextColor(ContextCompat.getColor(currentActivity, R.color.color_2c2c2c));
        cancel.setTextColor(ContextCompat.getColor(currentActivity, R.color.color_797979));
        sure.setTextColor(ContextCompat.getColor(currentActivity, R.color.color_961d24));
        dial_layout.setBackground(ShapeUtils.createRectangleGradientDrawable(4f, ContextCompat
                .getColor(currentActivity, R.color.color_ffffff)));
        if (title != null && !title.trim().equals("")) {
            dialog_title.setText(title);
        } else {
            dialog_title.setVisibility(View.GONE);
        }
        if (msg != null && !msg.trim().equals("")) {
            dialog_msg.setVisibility(View.VISIBLE);
            dialog_msg.setText(msg);
        } else {
            dialog_msg.setVisibility(View.GONE);
        }
        if (positiveName != null && !positiveName.trim().equals("")) {
            sure.setText(positiveName);
        }
        if (negativeName != null && !negativeName.trim().equals("")) {
            cancel.setText(negativeName);
        }
        // The dialog is final so the button listeners below can pass it to the callbacks.
        final Dialog dialog = new Dialog(currentActivity, R.style.custom_dialog);
        dialog.setContentView(v);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNegativeClick(dialog, v);
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPositiveClick(dialog, v);
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        return dialog;
    }
}
