/*
 * A comment bar with an edit field, a like button and a send button that shows only while the
 * field has text. The hint chooses what a send means: HINT_COMMENT calls onConfirmClick, and any
 * other hint calls onReplyClick. After either callback the field is cleared. The host sets the
 * listener before any tap, switches to reply mode with setHintText, and can focus the field and
 * open the keyboard.
 */
package com.ixrovel.ddtc.homepage;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrovel.ddtc.R;

/**
 * The comment bar under a notice: an edit field, a like button and a send button that shows while
 * there is text. While the hint is the comment hint "评论：" a send is a comment; after the host
 * has set another hint (a reply's) it is a reply.
 */
public class CommentEditLayout extends LinearLayout {

    /**
     * Both the default hint and the marker of comment mode; setting it again through setHintText
     * returns the bar to comment mode.
     */
    private static final String HINT_COMMENT = "评论：";

    private EditText mCommentEdit;
    private ImageButton mLikeImage;
    private TextView mConfirmBtn;
    private CommentEditListener mCommentEditListener;

    public CommentEditLayout(Context context) {
        super(context);
        init(context);
    }

    public CommentEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_comment_edit, this, true);
        mCommentEdit = (EditText) findViewById(R.id.edit_comment);
        mLikeImage = (ImageButton) findViewById(R.id.button_like);
        mConfirmBtn = (TextView) findViewById(R.id.button_confirm);
        // The field starts in comment mode.
        mCommentEdit.setHint(HINT_COMMENT);

        mCommentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the send button, so clearing the text after a send also
                // hides it.
                mConfirmBtn.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
        mConfirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mCommentEdit.getText().toString();
                // The mode is decided by comparing the current hint with HINT_COMMENT.
                if (TextUtils.equals(mCommentEdit.getHint(), HINT_COMMENT)) {
                    // mCommentEditListener must be set before the user taps, or this call throws
                    // NullPointerException.
                    mCommentEditListener.onConfirmClick(content);
                } else {
                    mCommentEditListener.onReplyClick(content);
                }
                // The field is cleared only after the callback has received its content.
                mCommentEdit.setText("");
            }
        });
        mLikeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommentEditListener.onLikeClick();
            }
        });
    }

    public void setCommentEditListener(CommentEditListener commentEditListener) {
        mCommentEditListener = commentEditListener;
    }

    /**
     * Hides the send button even while there is text; the next text change shows it again.
     */
    public void hideConfirm() {
        mConfirmBtn.setVisibility(GONE);
    }

    public void setHintText(String hint) {
        mCommentEdit.setHint(hint);
    }

    /** Puts the cursor in the edit field and opens the soft keyboard. */
    public void requestEditFocus(Context context) {
        mCommentEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request, not a force, to show the keyboard.
        imm.showSoftInput(mCommentEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Shows the like button as liked. */
    public void setLikeImageClicked() {
        // Nothing in this class sets it back to unselected.
        mLikeImage.setSelected(true);
    }

    public interface CommentEditListener {
        void onConfirmClick(String content);

        void onReplyClick(String content);

        void onLikeClick();
    }
}
