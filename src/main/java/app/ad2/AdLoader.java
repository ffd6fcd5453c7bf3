/*
 * Starts an ad request for a caller-supplied AdLoadResult and reports the outcome to an Android
 * Handler. requestAd builds an anonymous AdCallback bound to that result, wraps both in an
 * AdRequestTask, resets the task's request fields, empties the result's ads and queues the task on
 * the dispatcher. On failure the callback records an error code and message on the result, unless
 * one is already set, and then posts MSG_AD_ERROR. On success it posts MSG_AD_SUCCESS. Both
 * messages carry the same result object the caller passed in, so the handler reads the ads or the
 * error from it.
 */
package app.ad2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;


import net.jalvovia.RequestDispatcher;
import net.jalvovia.RequestTask;
import net.jalvovia.ErrorType;
import net.jalvovia.RequestDispatcherFactory;

import task.AdRequestTask;
import task.TaskListener;

import ad.core.ErrorCode;
import app.util.Logger;

/**
 * 广告请求工具类
 *
 */
public class AdLoader {

    /**
     * Message codes sent to the handler; msg.obj is always the ad.core.AdLoadResult.
     */
    public static final int MSG_AD_SUCCESS = 0x12d;
    /**
     * Sent instead of MSG_AD_SUCCESS when the task fails. The result's error may still be unset if
     * the ErrorType matched none of reportError's branches.
     */
    public static final int MSG_AD_ERROR = 0x12e;

    /**
     * May be null. The callbacks then post nothing, and onSuccess does not even log.
     */
    public Handler handler;
    /**
     * Taken once from RequestDispatcherFactory for the constructor's context and shared by every
     * request this loader starts.
     */
    public final RequestDispatcher dispatcher;


    /**
     * Ties a TaskListener to the AdLoadResult it fills. requestAd supplies the only concrete
     * subclass shown.
     */
    public static abstract class AdCallback implements TaskListener {
        public ad.core.AdLoadResult result;

        public AdCallback(ad.core.AdLoadResult result) {
            this.result = result;
        }

        @Override
        public abstract void onFailure(RequestTask request, ErrorType error);

        @Override
        public abstract void onSuccess(RequestTask request);

        @Override
        public abstract void onStart(RequestTask request);


    }

    public AdLoader(Context context, Handler handler) {
        this.handler = handler;
        dispatcher = RequestDispatcherFactory.get(context);
    }

    /**
     * Delegates straight to requestAd and returns its value.
     */
    public boolean loadAd(ad.core.AdLoadResult result) {
        return requestAd(result);
    }



    /**
     * Returns true once the task is queued. The outcome arrives later through the handler, so true
     * says nothing about whether an ad loaded.
     */
    public boolean requestAd(ad.core.AdLoadResult result) {
        AdCallback callback = new AdCallback(result) {

            @Override
            public void onFailure(RequestTask request,
                                  ErrorType error) {
                Logger.info("onException. type=" + error.toString());

                // Keeps an error already recorded on the result, so only the first error is
                // stored.
                if (result.getError() == null) {
                    reportError(error);
                }

                if (handler != null) {
                    Message msg = Message.obtain(handler, MSG_AD_ERROR, result);
                    handler.sendMessage(msg);
                }
            }


            @Override
            public void onSuccess(RequestTask request) {
                if (handler != null) {
                    Logger.info("onSuccess.....");
                    Message msg = Message.obtain(handler, MSG_AD_SUCCESS, result);
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onStart(RequestTask request) {
                Logger.info("onStart.....");
            }

            // Maps the ErrorType to a code and message on the result: parse to 20033, server to
            // 20030, network to 20036, invalid to ErrorCode.ERROR_UNKNOWN. Any other value leaves
            // the result unchanged.
            public final void reportError(ErrorType error) {


                if (ErrorType.PARSE_EXCEPTION == error) {
                    result.setError(20033, "解析失败");
                } else if (ErrorType.SERVER_EXCEPTION == error) {
                    result.setError(20030, "服务端错误");
                } else if (ErrorType.NET_EXCEPTION == error) {
                    result.setError(20036, "网络错误");
                } else if (ErrorType.INVALID_EXCEPTION == error) {
                    result.setError(ErrorCode.ERROR_UNKNOWN, "未知错误");
                }
            }

        };



        AdRequestTask task = new AdRequestTask(callback, result);
        // Clears request and requested under the task's lock before the dispatcher can see the
        // task.
        synchronized (task) {     // 重置任务状态
            task.request = null;
            task.requested = false;
        }

        // Drops ads left in the result from any earlier use, so the success message reports only
        // what this request adds.
        result.clearAds();

        // After this call the callback may run at any time, so all setup of the task and the
        // result happens above it.
        dispatcher.enqueue(task);

        return true;
    }
}
