/*
 * Text input that paints its own icons inside its right edge. A clear icon shows while the field
 * is focused, enabled and holds text; an error marker shows after a failed isInput check while the
 * field stays empty. Visibility is worked out on demand from the focus flag, the error flag and
 * the current text. updatePadding and onDraw use the same checks, so the reserved right padding
 * always matches the drawn icons. Subclasses reuse the bitmaps, paint and size fields and can move
 * the error icon by overriding getInputFailBitmapX.
 */
package com.example.dm_erp.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.example.dm_erp.R;
import com.example.dm_erp.utils.MyBitmapFactory;

public class BaseEditText extends EditText{
    /**
     * Mirrors focus from onFocusChanged and is cleared when the view is disabled, which hides the
     * clear icon.
     */
    private boolean isFoucsing = false;
    protected Paint paint = null;
    protected boolean isInit = false;
    protected boolean isInputFailVisible = false;
    protected Bitmap deleteBitmap = null;
    protected Bitmap inputErrorBitmap = null;
    /**
     * Last size from onSizeChanged, used to place icons from the right edge and to centre them
     * vertically.
     */
    protected int mWidth = 0;
    protected int mHeight = 0;

    public BaseEditText(Context context) {
        super(context);
        init();
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            isFoucsing = false;
        }
        postInvalidate();
    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Any typed text clears the error flag, so the error marker goes away once the user starts
        // typing.
        if (!text.toString().equals("")){
            isInputFailVisible = false;
        }
        updatePadding();
        postInvalidate();
    }

    protected boolean isDeleteVisible(){
        return isFoucsing && !getText().toString().equals("") && this.isEnabled();
    }

    private boolean isInputFailVisible(){
        return isInputFailVisible && getText().toString().equals("");
    }

    /**
     * Right padding is rebuilt from zero on each call and replaces any earlier right padding, so
     * text never runs under a visible icon. Example: icon width 40 and margin 16 give 56 with one
     * icon and 112 with both.
     */
    private void updatePadding(){
        int rightPadding = 0;
        if (isDeleteVisible()) {
            rightPadding += deleteBitmap.getWidth() + getResources().getDimensionPixelOffset(R.dimen.standard_margin);
        }

        if (isInputFailVisible()) {
            rightPadding += inputErrorBitmap.getWidth() + getResources().getDimensionPixelOffset(R.dimen.standard_margin);
        }

        setPadding(getPaddingLeft(), getPaddingTop(), rightPadding, getPaddingBottom());

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean deleteVisible = isDeleteVisible();
        if (deleteVisible) {
            // Vertical centring: a height of 100 and a 40-pixel bitmap give a top of 30.
            canvas.drawBitmap(deleteBitmap, getDeleteBitmapX(), (mHeight - deleteBitmap.getHeight()) / 2, paint);
        }

        if (isInputFailVisible()) {
            canvas.drawBitmap(inputErrorBitmap, getInputFailBitmapX(deleteVisible), (mHeight - inputErrorBitmap.getHeight()) / 2, paint);
        }

    }

    /**
     * Validation hook for callers: an empty field sets the error flag, reserves room for the error
     * marker, shows it and returns false. Non-empty text returns true and changes nothing.
     */
    public boolean isInput(){
        boolean res = true;
        if (getText().toString().equals("")){
            isInputFailVisible = true;
            res = false;
            updatePadding();
            postInvalidate();
        }

        return res;
    }

    protected float getDeleteBitmapX() {
        // Example: width 400, bitmap width 40 and margin 16 put the icon's left edge at 344, one
        // margin from the right edge.
        return mWidth - deleteBitmap.getWidth() - getResources().getDimensionPixelOffset(R.dimen.standard_margin);
    }

    protected float getInputFailBitmapX(boolean deleteVisible) {
        float x;
        if (deleteVisible) {
            x = mWidth - getDeleteBitmapX() -  inputErrorBitmap.getWidth()
                    - getResources().getDimensionPixelOffset(R.dimen.standard_margin);
        }else{
            x = mWidth - inputErrorBitmap.getWidth() - getResources().getDimensionPixelOffset(R.dimen.standard_margin);
        }
        return x;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        isFoucsing = focused;
        updatePadding();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float startX = getDeleteBitmapX();
                float endX = startX + deleteBitmap.getWidth();
                float startY = (mHeight - deleteBitmap.getHeight()) / 2;
                float endY = startY + deleteBitmap.getHeight();
                // The hit box is the delete bitmap's rectangle as drawn in onDraw. Touches outside
                // it, or while the icon is hidden, leave the text alone.
                if (isDeleteVisible()
                        && event.getX() >= startX && event.getX() <= endX
                        && event.getY() >= startY && event.getY() <= endY ) {
                    setText("");
                }
                break;
        }

        // The event always reaches EditText, so a tap on the icon still moves the cursor and takes
        // focus.
        return super.onTouchEvent(event);
    }

    // Returns false on the first call (initialization done now), true if already initialized.
    protected boolean init(){
        // Subclasses override init and call super first, using its false result to run their own
        // one-time setup. The constructors call init, so those overrides run during construction.
        if (!isInit) {
            paint = new Paint();
            paint.setAntiAlias(true);
            isInit = true;
            deleteBitmap = MyBitmapFactory.decodeResource(getResources(), R.mipmap.ic_input_delete);
            inputErrorBitmap = MyBitmapFactory.decodeResource(getResources(), R.mipmap.ic_input_fail);
            return false;
        }
        return true;
    }
}
