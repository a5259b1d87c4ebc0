/*
 * Header bar inflated from view_title. Its back arrow finishes the hosting activity, and its title
 * can be set by resource, by string or by text appearance.
 */
package com.drabetro.cloud.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wondertek.cj_yun.R;

/**
 * Title bar: a back arrow that finishes the activity, a centred title, and a hidden right-hand
 * TextView (id title_right) that screens may show.
 */
public class TitleView extends RelativeLayout {
    private TextView titleText;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // title_text and title_back must exist in view_title; a missing title_back throws
        // NullPointerException right here.
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
        titleText = (TextView) findViewById(R.id.title_text);
        findViewById(R.id.title_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext may be a ContextWrapper rather than the Activity itself; in that case
                // back does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(int resId) {
        titleText.setText(resId);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleTextAppearance(int resId) {
        // TextViewCompat also applies the appearance on older API levels, where
        // TextView.setTextAppearance(int) is not available.
        TextViewCompat.setTextAppearance(titleText, resId);
    }
}
