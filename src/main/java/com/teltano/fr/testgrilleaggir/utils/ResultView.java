/*
 * A RelativeLayout that fills itself by inflating result_view_layout, whichever of the three
 * constructors creates it.
 */
package com.teltano.fr.testgrilleaggir.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.teltano.fr.testgrilleaggir.R;

public class ResultView extends RelativeLayout {
    private Context context;
    LayoutInflater mInflater;

    /**
     * The context field must be set first, and every constructor sets it before calling this;
     * attaching to this view makes the inflated children its own.
     */
    public void initialize() {
        System.out.println("result view context="+context);
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.result_view_layout, this, true);
        System.out.println("result_view_layout inflated");

    }

    public ResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initialize();
    }

    public ResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
    }

    public ResultView(Context context) {
        super(context);
        this.context = context;
        initialize();
    }
}
