/*
 * Image view that the user can drag around the screen and also tap or long-press. The touch
 * listener records the press point, moves the view on each move event through updatePosition, and
 * turns a short, nearly still touch into a click or long click on release. Target positions are
 * clamped to screen bounds, and distanceY is subtracted from the vertical target.
 */
package com.drabetro.cloud.beijing;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drabetro.cloud.tvbroadcast.NavigationBarUtils;
import com.drabetro.cloud.utils.ScreenUtils;
import com.wondertek.cj_yun.R;
import com.zt.player.CTUtils;

/**
 * 遥控器
 */
public class RemoteControllerView extends AppCompatImageView {
    private Context context;
    /**
     * rawX and rawY hold the latest finger position in screen coordinates, with the status bar
     * height taken off rawY. downX and downY hold the touch offset inside the view at press time.
     */
    private float downX, downY, rawX, rawY;
    private float downRawX, downRawY;
    private long downTime;

    public RemoteControllerView(Context context) {
        this(context, null);
    }

    public RemoteControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemoteControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOnTouchListener(touchListener);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stops parent containers such as scroll views from taking over the gesture, so drags
        // reach this view's listener.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Field initializers run after the superclass constructor, so getResources() works here. The
     * default is 44dp, and setDistanceY can override it.
     */
    private int distanceY = getResources().getDimensionPixelSize(R.dimen.DIMEN_44DP);

    public void setDistanceY(int distanceY) {
        this.distanceY = distanceY;
    }

    // 处理拖动、点击和长按
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int statusBarHeight = CTUtils.getStatusBarHeight(context);
            rawX = event.getRawX();
            rawY = event.getRawY() - statusBarHeight;
            // 处理事件
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    downX = event.getX();
                    downY = event.getY();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    updatePosition();
                    break;
                case MotionEvent.ACTION_UP:
                    // 抬起的位置, 和按下位置的偏差, 小于一定的范围则认为不是拖动
                    float differX = Math.abs(event.getRawX() - downRawX);
                    float differY = Math.abs(event.getRawY() - downRawY);
                    //抬起时间-> 按下时间 > 500 是长按
                    long interval = System.currentTimeMillis() - downTime;
                    // Example: a release 10 px right of the press after 600 ms triggers
                    // performLongClick, and after 300 ms it triggers performClick. An offset of 30
                    // px on either axis counts as a drag and fires neither.
                    if (differX <= 20 && differY <= 20) {
                        if (interval > 500) {
                            performLongClick();
                        } else {
                            performClick();
                        }
                    }
                    break;
            }

            // Returning true consumes every event, so the view's own onTouchEvent never runs and
            // clicks come only from the calls above.
            return true;
        }
    };

    //处理移动或拖动
    private void updatePosition() {
        //屏幕宽高
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);

        //系统栏设置
        int sysHeight = NavigationBarUtils.getNavigationBarHeight(context);

        //移动边界设置
        int parentHorizontalWidth = width - getResources().getDimensionPixelSize(R.dimen.DIMEN_52DP);
        int parentVertical = sysHeight;
        int parentVerticalHeight = height - getResources().getDimensionPixelSize(R.dimen.DIMEN_48DP) -
                getResources().getDimensionPixelSize(R.dimen.DIMEN_52DP);

        //移动 是否超出
        int disX = (int) (rawX - downX);
        // Finger x minus the press offset keeps the same point of the view under the finger. For
        // example, a finger at 500 after a press 30 px into the view gives a left edge of 470.
        int disY = (int) (rawY - downY - distanceY);
        //控制移动不能超出屏幕
        if (disX < 0) {
            disX = 0;
        } else if (disX >= parentHorizontalWidth) {
            disX = parentHorizontalWidth;
        }

        if (disY < parentVertical) {
            disY = parentVertical;
        } else if (disY > parentVerticalHeight) {
            disY = parentVerticalHeight;
        }

        //状态改变
        if (Math.abs((getX() - disX)) > 20 || Math.abs(getY() - disY) > 20) {
            setX(disX);
            setY(disY);
        }
    }
}
