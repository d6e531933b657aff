/*
 * TextView that paints a delete bitmap at its right edge, centred vertically, while a caller has
 * switched the flag on with setDeleteVisible. The flag is read only in onDraw, so the icon appears
 * or disappears on the next redraw. The view reserves no padding for the icon and does not react
 * to touches on it. The icon's position comes from the width captured in onSizeChanged, minus the
 * bitmap width and the standard margin.
 */
package com.example.dm_erp.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.example.dm_erp.R;
import com.example.dm_erp.utils.MyBitmapFactory;

public class FilterTextView extends TextView{
    protected int mWidth = 0;
    protected int mHeight = 0;
    protected Bitmap deleteBitmap = null;
    protected Paint paint = null;
    protected boolean isInit = false;
    private boolean isDeleteVisible = false;

    public FilterTextView(Context context) {
        super(context);
        init();
    }

    public FilterTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setDeleteVisible(boolean visible){
        isDeleteVisible = visible;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isDeleteVisible) {
            canvas.drawBitmap(deleteBitmap, getDeleteBitmapX(), (mHeight - deleteBitmap.getHeight()) / 2, paint);
        }
    }

    protected float getDeleteBitmapX() {
        return mWidth - deleteBitmap.getWidth() - getResources().getDimensionPixelOffset(R.dimen.standard_margin);
    }


    /**
     * Returns false on the first call, when the paint and bitmap are created, and true afterwards,
     * so a subclass override can tell when first-time setup has just happened.
     */
    protected boolean init(){
        if (!isInit) {
            paint = new Paint();
            paint.setAntiAlias(true);
            isInit = true;
            deleteBitmap = MyBitmapFactory.decodeResource(getResources(), R.mipmap.ic_input_delete);
            return false;
        }
        return true;
    }
}
