package com.example.dm_erp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's plain label: a TextView that every screen's layouts use by this name.
 */
public class BaseTextView extends TextView {
    public BaseTextView(Context context) {
        super(context);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
