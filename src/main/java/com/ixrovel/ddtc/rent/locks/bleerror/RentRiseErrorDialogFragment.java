/*
 * Shows a title-less dialog with a fixed instruction about the parking lock, followed by a support
 * phone number. Tapping the text starts a call to that number, and the button closes the dialog.
 * onCreate turns a 15dp text size into pixels. onCreateView then inflates its own layout, binds
 * the button and text view, attaches the handlers and builds the styled text. The binding has to
 * come first because both later steps need the bound views. setPhone replaces the number.
 */
package com.ixrovel.ddtc.rent.locks.bleerror;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseDialogFragment;

public class RentRiseErrorDialogFragment extends BaseDialogFragment {


    @Bind(R.id.text_desc)
    TextView mDescText;
    @Bind(R.id.button_got)
    Button mGotBtn;

    /**
     * Read by initText when the view is built and by the call handler at tap time. Calling
     * setPhone after onCreateView therefore changes the number dialed but not the number shown.
     */
    private String mPhone = "4000-000-000";

    /**
     * Pixel size used for every span. The 25 is overwritten in onCreate before onCreateView reads
     * it.
     */
    private int mDescSize = 25;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, 0);

        // 15dp converted to pixels
        float scaleDesnsity = getActivity().getResources().getDisplayMetrics().density;
        // Adding 0.49 and then truncating rounds to a whole pixel. Density 3.0 gives 45.49, so 45;
        // density 1.5 gives 22.99, so 22.
        mDescSize = (int) (15 * scaleDesnsity + 0.49f);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_rent_rise_error, container, false);
        // Must precede initBtns and initText, which both dereference the bound views.
        ButterKnife.bind(this, view);

        initBtns();

        initText();

        return view;
    }

    private void initBtns(){
        mGotBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mDescText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URI is built at tap time, so it uses the current mPhone.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone));
                startActivity(intent);

            }
        });
    }

    /**
     * Builds the text in three segments, each given its own colour span and pixel-sized
     * AbsoluteSizeSpan. Only the number is drawn in the different colour.
     */
    private void initText() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        String str = "请手动抬起车位锁，然后点击右上角菜单\"结帐\"结束此次停车。请致电客服";
        spannableStringBuilder.append(str);
        // EXCLUSIVE_EXCLUSIVE keeps this span from covering text appended later, which is why each
        // following segment sets its own spans.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(mDescSize), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        str = mPhone;
        // The 34-character prefix plus the 12-character default number gives the number's range
        // [34, 46).
        int start = spannableStringBuilder.length();
        spannableStringBuilder.append(str);
        int end = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#0064a0")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(mDescSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        str = "反馈问题";
        start = spannableStringBuilder.length();
        spannableStringBuilder.append(str);
        end = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(mDescSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mDescText.setText(spannableStringBuilder);
    }

    /**
     * Affects the shown text only when called before onCreateView, because initText copies the
     * number into the text then.
     */
    public void setPhone(String phone){
        mPhone = phone;
    }

}
