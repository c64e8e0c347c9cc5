package com.obvezo.app;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import java.lang.ref.WeakReference;

import com.obvezo.PausableHandler;
import com.obvezo.lifecycle.LifecycleDispatcher;

/**
 * Base class for those who need to support internal message queuing for
 * their pause'able fragment.
 */
public abstract class BaseHandlerFragment extends BackHandlingFragment {
    // Handler used to push messages into the event queue
    private PausableHandler handler;

    /**
     * Creating the handler in the constructor means getHandler never returns null, even before
     * onAttach. The no-argument Handler constructor binds to the current thread's Looper, so the
     * fragment must be created on a thread that has one.
     */
    public BaseHandlerFragment() {
        handler = new FragmentHandler(this);
        // do not allow processing of messages unless fragment is in resumed state
        handler.pause();
    }


    /**
     * Get the handler used for queuing up messages when in paused mode.
     *
     * @return The handler used by the fragment
     */
    public PausableHandler getHandler() {
        return handler;
    }

    /**
     * Override this for normal handling of messages not handled by
     * the internal super class message queuing.
     *
     * @param msg The message to handle
     */
    protected void onHandleMessage(Message msg) {

    }

    /**
     * Messages are being filtered through this method before being queued
     * when the handler is paused. This can be overridden to further filter
     * queued events. The default implementation queues all events. If this
     * method returns false, the message is dropped.
     *
     * @param msg The message to queue
     * @return true if the message should be queued, false otherwise
     */
    protected boolean shouldQueueMessage(Message msg) {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LifecycleDispatcher.getInstance().onFragmentAttached(this, context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        LifecycleDispatcher.getInstance().onFragmentDetached(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LifecycleDispatcher.getInstance().onFragmentCreated(this, savedInstanceState);
    }

    /**
     * Only delegates to the superclass; no dispatcher event is sent for configuration changes.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This method is final, so the view always comes from the superclass; subclasses cannot
        // return their own view here.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        LifecycleDispatcher.getInstance().onFragmentCreateView(this, inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds against rootView, a superclass field, not the view argument, so rootView must
        // already be set at this point.
        ButterKnife.bind(this, rootView);
        LifecycleDispatcher.getInstance().onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LifecycleDispatcher.getInstance().onFragmentActivityCreated(this, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        LifecycleDispatcher.getInstance().onFragmentStarted(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queued messages are resent once the fragment resumes. They are handled on later looper
        // turns, after onFragmentResumed is dispatched.
        handler.resume();
        LifecycleDispatcher.getInstance().onFragmentResumed(this);
    }

    @Override
    public void onPause() {
        // Paused before super.onPause, so no message reaches onHandleMessage while the fragment is
        // pausing or paused.
        handler.pause();
        super.onPause();
        LifecycleDispatcher.getInstance().onFragmentPaused(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LifecycleDispatcher.getInstance().onFragmentSaveInstanceState(this, outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        LifecycleDispatcher.getInstance().onFragmentStopped(this);
    }

    @Override
    public void onDestroyView() {
        // Unbinding runs first, before the superclass tears the view down and before listeners
        // hear onFragmentViewDestroyed.
        ButterKnife.unbind(this);
        super.onDestroyView();
        LifecycleDispatcher.getInstance().onFragmentViewDestroyed(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LifecycleDispatcher.getInstance().onFragmentDestroyed(this);
    }

    /**
     * Static, with a weak reference, so queued or delayed messages do not keep the fragment
     * reachable. Once the fragment is collected, messages are dropped rather than queued.
     */
    private static class FragmentHandler extends PausableHandler {
        private WeakReference<BaseHandlerFragment> fragmentRef;

        public FragmentHandler(BaseHandlerFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        protected void onMessage(Message msg) {
            BaseHandlerFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.onHandleMessage(msg);
            }
        }

        @Override
        protected boolean shouldQueueMessage(Message msg) {
            BaseHandlerFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return false;
            } else {
                return fragment.shouldQueueMessage(msg);
            }
        }
    }
}
