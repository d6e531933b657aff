/*
 * Password field built on BaseEditText that adds a see-password icon. The icon sits left of the
 * clear icon when that is shown, otherwise at the right edge, and the error marker is moved
 * further left of it. The field starts as masked password input and switches between masked and
 * plain text when a down touch lands within the icon's horizontal span. Setup runs in the
 * overridden init, which BaseEditText's constructors call, so the input type and icon bitmap exist
 * before the first draw.
 */
package com.example.dm_erp.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.example.dm_erp.R;
import com.example.dm_erp.utils.MyBitmapFactory;

public class PasswordEditText extends BaseEditText {

    private Bitmap seePassWordBitmap;

    public PasswordEditText(Context context) {
        super(context);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean deleteVisible = isDeleteVisible();
        if (seePassWordBitmap != null) {
            canvas.drawBitmap(seePassWordBitmap, getSeePasswordBitmapX(deleteVisible), (mHeight - seePassWordBitmap.getHeight()) / 2, paint);
        }

    }

    @Override
    protected float getInputFailBitmapX(boolean deleteVisible) {
        // Continuing the example below, the error marker's left edge is 288 - 16 - 40 = 232.
        return getSeePasswordBitmapX(deleteVisible) - getResources().getDimensionPixelOffset(R.dimen.standard_margin) - inputErrorBitmap.getWidth();
    }

    /**
     * With the clear icon shown, this icon sits one margin left of it: width 400, both bitmaps 40
     * and margin 16 give 288. Without the clear icon, 400 - 40 - 16 = 344.
     */
    protected float getSeePasswordBitmapX(boolean deleteVisible) {
        float x;
        if (deleteVisible) {
            x = mWidth - deleteBitmap.getWidth() - seePassWordBitmap.getWidth() - getResources().getDimensionPixelOffset(R.dimen.standard_margin) * 2;
        }else{
            x = mWidth - seePassWordBitmap.getWidth() - getResources().getDimensionPixelOffset(R.dimen.standard_margin);
        }
        return x;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                float startX = getSeePasswordBitmapX(isDeleteVisible());
                float endX = startX + seePassWordBitmap.getWidth();
                // Only the x range is tested, and only while the clear icon is visible. The touch
                // still goes on to BaseEditText afterwards.
                if (isDeleteVisible() && event.getX() >= startX && event.getX() <= endX) {
                    int inputType = getInputType();
                    // An exact match on the masked type switches to plain text; any other input
                    // type becomes masked.
                    if (inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                        setInputType(InputType.TYPE_CLASS_TEXT);
                    }else {
                        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected boolean init(){
        boolean res = super.init();
        // Runs only on the first init, right after super has done its own setup.
        if (!res) {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            seePassWordBitmap = MyBitmapFactory.decodeResource(getResources(), R.mipmap.ic_see_password_tag);
        }
        return res;
    }
}
