package com.obbero.hxchat.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.obbero.concertperformer.view.GridViewForScrollView;

/**
 * GridView that measures all of its rows (no scrolling of its own).
 */
public class ExpandGridView extends GridViewForScrollView {

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
