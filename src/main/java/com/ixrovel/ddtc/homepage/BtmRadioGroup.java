/*
 * A horizontal RadioGroup whose buttons come from an inflated layout and are addressed by child
 * index. checkWitch checks a button by its index. After setBtmRadioGroupListener, each check
 * change reports the new index to the listener and then records it as the current one.
 */
package com.ixrovel.ddtc.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioGroup;

import com.ixrovel.ddtc.R;

/**
 * The home page's bottom bar: find (0), my lock (1), circle (2), me (3). checkWitch checks a
 * button by its position; the listener hears the position the user checks, while
 * getCurrentSelectedId still gives the one checked before.
 */
public class BtmRadioGroup extends RadioGroup {

    /**
     * Holds a child index, not a view id, despite its name; it starts at 0.
     */
    private int mCurrentSelectedId = 0;
    private BtmRadioGroupListener mListener;

    public BtmRadioGroup(Context context) {
        super(context);
        init();
    }

    public BtmRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // The buttons become direct children, so a child index equals a bar position.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_btm_radiogroup, this, true);
    }

    public void checkWitch(int position) {
        // Checking by the child's id fires the change listener, if one is set, just like a user
        // tap.
        check(getChildAt(position).getId());
    }

    public int getCurrentSelectedId() {
        return mCurrentSelectedId;
    }

    public void setCurrentSelectedId(int position) {
        mCurrentSelectedId = position;
    }

    public void setBtmRadioGroupListener(BtmRadioGroupListener listener) {
        mListener = listener;
        // The change listener is installed only here, so checks made before this call leave
        // mCurrentSelectedId unchanged.
        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the checked view's id back into its child index.
                int position = indexOfChild(findViewById(checkedId));
                if (mListener != null) {
                    mListener.onCheckedChanged(position);
                }
                // Updated after the listener runs, so the listener still reads the previous index
                // through getCurrentSelectedId.
                mCurrentSelectedId = position;
            }
        });
    }

    public interface BtmRadioGroupListener {
        void onCheckedChanged(int id);
    }
}
