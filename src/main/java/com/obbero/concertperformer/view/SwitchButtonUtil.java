/*
 * Builds a two-option toggle from an inflated layout: two text labels act as the options, and an
 * image slides under the chosen one. getSwitchButton must run first, because it creates the views
 * that every other method uses and registers this object as the labels' click handler. Taps and
 * programmatic calls both go through select0 or select1. These update current_position, slide the
 * image and notify the listener, but only when the choice actually changes.
 */
package com.obbero.concertperformer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbero.concertperformer.R;

public class SwitchButtonUtil implements View.OnClickListener {
    private View switch_view;
    private ImageView iv;

    private SwitchStateChangeListener listener;
    /**
     * Starts at 0 as an int field default, so option 0 counts as chosen before any call, and a
     * first select0 does nothing.
     */
    private int current_position;

    private TextView tv1, tv2;
    private Context context;

    private String left, right;

    /**
     * Inflates with a null parent, so the caller must add the returned view to its own layout.
     */
    public View getSwitchButton(Context _context,
                                SwitchStateChangeListener _listener) {
        context = _context;
        switch_view = LayoutInflater.from(context).inflate(
                R.layout.switch_button, null);

        tv1 = (TextView) switch_view.findViewById(R.id.textView1);
        tv2 = (TextView) switch_view.findViewById(R.id.textView2);
        iv = (ImageView) switch_view.findViewById(R.id.iv);

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        listener = _listener;

        return switch_view;
    }

    public void setButtonName(String s1, String s2) {
        left = s1;
        right = s2;
        tv1.setText(left);
        tv2.setText(right);
    }

    /**
     * Values other than 0 and 1 are ignored.
     */
    public void select(int _i) {
        switch (_i) {
            case 0:
                select0();
                break;
            case 1:
                select1();
                break;
        }
    }

    @Override
    public void onClick(View _v) {
        switch (_v.getId()) {
            case R.id.textView1:
                select0();
                break;
            case R.id.textView2:
                select1();
                break;
        }
    }

    public void select0() {
        // Checking the current position first keeps repeat taps from replaying the slide or firing
        // the listener twice.
        if (current_position != 0) {
            current_position = 0;
            doAnimation(iv, 1, 0);
            if (listener != null) {
                listener.change(0);
            }
        }
    }

    public void select1() {
        if (current_position != 1) {
            current_position = 1;
            doAnimation(iv, 0, 1);
            if (listener != null) {
                listener.change(1);
            }
        }
    }

    /**
     * Only the moves 0 to 1 and 1 to 0 build an animation; equal positions leave a null and
     * nothing happens. The slide distance is the view's own width, so a 120 px indicator travels
     * from x offset 0 to 120. setFillAfter keeps it at the end offset, since a view animation does
     * not move the view's layout position.
     */
    public void doAnimation(final View _v, final int oldPosition,
                            final int newPosition) {
        Animation a = null;
        if (oldPosition == 0 && newPosition == 1) {
            a = new TranslateAnimation(0, _v.getWidth(), 0, 0);
        } else if (oldPosition == 1 && newPosition == 0) {
            a = new TranslateAnimation(_v.getWidth(), 0, 0, 0);
        }
        if (a != null) {
            a.setDuration(300);
            a.setFillAfter(true);
            a.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    if (oldPosition == 0 && newPosition == 1) {
                        tv1.setTextColor(context.getResources().getColor(R.color.text_unselect));
                        tv2.setTextColor(context.getResources().getColor(R.color.text_select));
                    } else if (oldPosition == 1 && newPosition == 0) {
                        tv1.setTextColor(context.getResources().getColor(R.color.text_select));
                        tv2.setTextColor(context.getResources().getColor(R.color.text_unselect));
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }
            });
            _v.startAnimation(a);
            // The indicator is made visible after each move, so it shows even if the layout starts
            // it hidden.
            _v.setVisibility(View.VISIBLE);
        }
    }

    public interface SwitchStateChangeListener {
        public void change(int which);
    }
}
