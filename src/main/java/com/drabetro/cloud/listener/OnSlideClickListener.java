package com.drabetro.cloud.listener;

public interface OnSlideClickListener {
    /**
     * Called with the position of the tapped slide.
     */
    void onSlideClick(int position);
}
