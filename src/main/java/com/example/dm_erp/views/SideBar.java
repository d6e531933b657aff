package com.example.dm_erp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The column of section letters beside a contact list. Touching a letter reports it to the listener.
 */
public class SideBar extends View {
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private List<String> b = new ArrayList<>();
    private OnTouchingLetterChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setB(List<String> letters) {
        b = letters == null ? new ArrayList<String>() : letters;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (b.isEmpty() || getHeight() == 0) {
            return false;
        }
        int index = (int) (event.getY() / getHeight() * b.size());
        if (index >= 0 && index < b.size() && listener != null) {
            listener.onTouchingLetterChanged(b.get(index));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (b.isEmpty()) {
            return;
        }
        float cell = getHeight() / (float) b.size();
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < b.size(); i++) {
            float x = (getWidth() - paint.measureText(b.get(i))) / 2;
            canvas.drawText(b.get(i), x, cell * (i + 1) - cell * 0.2f, paint);
        }
    }
}
