/*
 * Compound view that inflates its layout into itself and forwards taps on the stop-renting button
 * to one OperNotRentLayoutListener. Both constructors run the same init, so it works when built
 * from code or from XML.
 */
package com.ixrovel.ddtc.ownlocks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixrovel.ddtc.R;

/**
 * Operation area while the space is offered for rent and nobody rents it: the stop-renting
 * button, handed to the host listener.
 */
public class OperNotRentLayout extends LinearLayout {

    public interface OperNotRentLayoutListener {
        void onCancelClick();
    }

    /**
     * Must be set with setOperNotRentLayoutListener before the button can be tapped, since onClick
     * calls it directly.
     */
    private OperNotRentLayoutListener mListener;

    public OperNotRentLayout(Context context) {
        super(context);
        init(context);
    }

    public OperNotRentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true the inflated views are added under this layout, and the returned
        // view is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_oper_notrent, this, true);
        view.findViewById(R.id.button_cancel_rent).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancelClick();
            }
        });
    }

    public void setOperNotRentLayoutListener(OperNotRentLayoutListener listener) {
        mListener = listener;
    }
}
