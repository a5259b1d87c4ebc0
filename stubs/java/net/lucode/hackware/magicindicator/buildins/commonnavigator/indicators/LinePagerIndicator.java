// Stand-in for the MagicIndicator library's LinePagerIndicator: a rounded line under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    // mode 2: a line of lineWidth centred under the title; otherwise the title's full width.
    private int mode;
    private float lineWidth;
    private float lineHeight;
    private float roundRadius;
    private List<Integer> colors;
    private int position;
    private View titleView;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    @Override
    public void onSelected(int position, View titleView) {
        this.position = position;
        this.titleView = titleView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleView == null || colors == null || colors.isEmpty()) {
            return;
        }
        float left = ((View) titleView.getParent()).getLeft() + titleView.getLeft();
        float right = left + titleView.getWidth();
        // Any mode other than 2 spans the whole title here, while the library's mode 1 fits the
        // line to the title's content where the title reports it.
        if (mode == 2) {
            float centre = (left + right) / 2;
            left = centre - lineWidth / 2;
            right = centre + lineWidth / 2;
        }
        rect.set(left, getHeight() - lineHeight, right, getHeight());
        // No colour blending happens between pages, unlike the library, which blends while
        // scrolling.
        paint.setColor(colors.get(position % colors.size()));
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }
}
