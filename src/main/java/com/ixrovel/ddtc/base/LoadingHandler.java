/*
 * Schedules a single "show loading" callback on this handler's looper. Callers can request it
 * after a delay or immediately, or cancel it. When the message is delivered, handleMessage
 * forwards it to the registered listener. Each send first clears pending work, so at most one
 * request is queued.
 */
package com.ixrovel.ddtc.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class LoadingHandler extends Handler {

    public static final int MSG_SHOW_LOADING = 0;
    public static final int SHOW_LAODING_DEALY = 500;
    /**
     * Read on the handler's thread when the message arrives; if it is null at that moment, the
     * message is dropped without effect.
     */
    LoadingHandlerListener mListener;

    public LoadingHandler(){
        super();
    }
    public LoadingHandler(Handler.Callback callback){
        super(callback);
    }
    public LoadingHandler(Looper looper){
        super(looper);
    }
    public LoadingHandler(Looper looper, Callback callback){
        super(looper, callback);
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case MSG_SHOW_LOADING:
            if (mListener != null){
                mListener.onLoadingShow();
            }
            break;
        default:
            break;
        }
    }
    public void sendLoadingMsg(){
        removeMessages(MSG_SHOW_LOADING);
        // Passing null clears every queued callback and message on this handler, not only
        // MSG_SHOW_LOADING, so restarting the timer never leaves an earlier request behind.
        removeCallbacksAndMessages(null);
        // With SHOW_LAODING_DEALY at 500 ms, the listener fires half a second later unless
        // cancelLoadingMsg or another send runs first.
        sendEmptyMessageDelayed(MSG_SHOW_LOADING, SHOW_LAODING_DEALY);
    }
    public void sendLoadingMsgImmediately(){
        removeMessages(MSG_SHOW_LOADING);
        removeCallbacksAndMessages(null);
        sendEmptyMessageDelayed(MSG_SHOW_LOADING, 0);
    }
    public void cancelLoadingMsg(){
        removeMessages(MSG_SHOW_LOADING);
        removeCallbacksAndMessages(null);
    }
    public LoadingHandlerListener getListener() {
        return mListener;
    }
    public void setListener(LoadingHandlerListener listener) {
        mListener = listener;
    }

    public interface LoadingHandlerListener {
        void onLoadingShow();
    }
}
