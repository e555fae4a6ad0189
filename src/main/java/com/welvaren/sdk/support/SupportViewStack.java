/*
 * Keeps a stack of PageView pages inside one white FrameLayout and switches between them. push
 * links the new page to the current one as its parent, attaches and shows it, and runs pause and
 * resume on the pair; a reverse push fades the parent out behind a loading view and a
 * touch-blocking overlay. pop returns to the parent at once and detaches the old view later
 * through RemoveViewTask. The transitioning, removing and swipeActive flags make push and pop
 * return early while a change or a swipe is in progress.
 */
package com.welvaren.sdk.support;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class SupportViewStack extends BaseSupportView
{
    /**
     * Every pushed page in push order, until pop removes it or release clears the list.
     */
    private ArrayList history = new ArrayList();
    private PageView current;
    FrameLayout container;
    /**
     * Set during a two-page switch; the non-reverse path clears it at once, while the reverse path
     * leaves it set when switchView returns.
     */
    boolean transitioning = false;
    /**
     * Set by pop and cleared by RemoveViewTask once the old view is detached.
     */
    boolean removing = false;
    private LoadingView loadingView;
    private BlockTouchView emptyView;
    private StackListener stackListener;
    /**
     * Toggled by SwipeBackListener; while it is true and a page is current, push and pop are
     * ignored.
     */
    private boolean swipeActive = false;

    public SupportViewStack(Context context) {
        super(context);
        initContainer();
    }

    /**
     * Swaps visibility without animation and calls onShow on the new page only; pop, its only
     * caller, passes two non-null pages.
     */
    private void switchViewImmediately(PageView previousPage, PageView newPage) {
        View previousView = previousPage == null ? null : previousPage.getView();
        View newView = newPage == null ? null : newPage.getView();

        if (newView == null) {
            if (previousView == null) return;
        }
        if (container == null) return;
        previousView.clearAnimation();
        newView.clearAnimation();
        previousView.setVisibility(View.GONE);
        newView.setVisibility(View.VISIBLE);

        newPage.onShow();
    }

    /**
     * Handles three cases: only a child is attached and shown (the first push), only a parent is
     * attached and told onShow, or both are attached and switched, instantly or with a fade when
     * reverse is true.
     */
    private void switchView(PageView parentPage, PageView childPage, boolean reverse) {
        View parentView = parentPage == null ? null : parentPage.getView();
        View childView = childPage == null ? null : childPage.getView();

        if (childView == null) {
            if (parentView == null) return;
        }
        if (container == null) return;
        if (childView != null && parentView == null) {
            if (!isAttached(childView)) {
                container.addView(childView);
            }
            childPage.show();
            childPage.onShow();
        } else if (childView == null && parentView != null) {
            if (!isAttached(parentView)) {
                container.addView(parentView);
            }
            parentPage.onShow();
        } else {
            transitioning = true;
            if (!isAttached(parentView)) {
                container.addView(parentView);
            }
            if (!isAttached(childView)) {
                container.addView(childView);
            }

            parentView.clearAnimation();
            childView.clearAnimation();

            // The parent hears onHide and the child onShow before their views change visibility.
            if (!reverse) {
                transitioning = false;
                parentPage.onHide();
                childPage.onShow();
                parentPage.hide();
                childPage.show();
                if (childPage instanceof PageView) {
                }
            } else {
                // The loading view and overlay go up before the 250 ms fade of the parent starts;
                // the animation listener receives the parent page and both views.
                showLoading();

                AlphaAnimation anim = new AlphaAnimation(1.0F, 0.0F);
                anim.setDuration(250);
                anim.setRepeatCount(0);
                anim.setAnimationListener(new LoadingAnimationListener(this, parentPage, parentView, childView));
                parentView.setVisibility(View.GONE);
                parentView.setAnimation(anim);
                anim.startNow();
            }
        }
    }

    /**
     * Compares by identity against direct children only, and returns false while no container
     * exists.
     */
    private boolean isAttached(View view) {
        if (container != null) {
            for (int i = 0; i < container.getChildCount(); i++) {
                if (view == container.getChildAt(i)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void validateCurrent() {
        if (current == null) {
        }
    }

    // Shows the loading view and a full-size overlay that blocks touches during the transition
    private void showLoading() {
        if (loadingView == null) {
            loadingView = new LoadingView(context);
        }
        // Both views are created once and reused, and each is added only when absent; the overlay,
        // added last, covers the whole container and takes touches.
        if (!isAttached(loadingView.getView())) {
            container.addView(loadingView.getView());
        }
        if (emptyView == null) {
            emptyView = new BlockTouchView(context);
        }
        if (!isAttached(emptyView.getView())) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(emptyView.getView(), params);
        }

        loadingView.show();
    }

    /**
     * Hides and detaches both views but keeps the objects, so showLoading can reuse them.
     */
    final void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();

            if (isAttached(loadingView.getView())) {
                container.removeView(loadingView.getView());
            }
        }
        if (emptyView != null) {
            if (isAttached(emptyView.getView())) {
                container.removeView(emptyView.getView());
            }
        }
    }

    public void setStackListener(StackListener listener) {
        stackListener = listener;
    }

    public void push(PageView page, boolean reverse) {
        // Ignored while a switch or removal is pending, or while a swipe runs on a current page.
        if (transitioning || removing) {
            return;
        }
        if (current != null && swipeActive) {
            return;
        }
        if (page == null) return;
        PageView parent = current;
        page.setParentPage(parent);
        // After appending, the views are switched, the old page paused and the new one resumed,
        // then it becomes current with a fresh swipe listener and the stack listener is told.
        history.add(page);
        switchView(parent, page, reverse);
        if (parent != null) {
            parent.onPause();
        }
        page.onResume();
        current = page;
        current.setSwipeListener(new SwipeBackListener());
        if (stackListener != null) {
            stackListener.onPush(current);
        }
    }

    public int size() {
        return history.size();
    }

    /**
     * Releases each page in history and the loading view; the overlay object is kept, and
     * super.release clears context and tag last.
     */
    @Override
    public void release() {
        hideLoading();
        if (loadingView != null) {
            loadingView.release();
            loadingView = null;
        }
        current = null;

        for (int i = 0; i < history.size(); i++) {
            PageView page = (PageView) history.get(i);
            if (page != null) {
                page.release();
            }
        }

        history.clear();
        stackListener = null;
        super.release();
    }

    /**
     * Called from the constructor, after BaseSupportView has stored the context the FrameLayout
     * needs.
     */
    public void initContainer() {
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.WHITE);
    }

    public void pop() {
        validateCurrent();

        if (transitioning || removing) {
            return;
        }
        if (current != null && swipeActive) {
            return;
        }

        // A root page or an empty stack has no parent, so pop then does nothing.
        PageView parent = current == null ? null : current.getParentPage();

        if (parent != null) {
            // Blocks further push and pop until RemoveViewTask runs.
            removing = true;
            PageView previous = current;
            switchViewImmediately(previous, parent);
            if (previous != null) {
                previous.onPause();
            }
            parent.onResume();
            current = parent;
            history.remove(previous);
            if (isAttached(previous.getView())) {
                // Detaching is posted to the container's queue, so it happens after the current
                // pass, while the page itself is released right away.
                container.post(new RemoveViewTask(this, previous));
            }
            previous.release();
            if (stackListener != null) {
                stackListener.onPop(current);
            }
        }
    }

    public PageView getCurrent() {
        return current;
    }

    @Override
    public View getView() {
        return container;
    }

    /**
     * Notified by push, by pop, and when a swipe starts on the current page.
     */
    public interface StackListener {
        void onSwipeStart();

        void onPush(PageView pageView);

        void onPop(PageView pageView);
    }

    /**
     * Forwards onStop to the current page; nothing happens on an empty stack.
     */
    public void stopCurrent() {
        if (current != null) {
            current.onStop();
        }
    }

    /**
     * Attached to each pushed page; it records whether a swipe gesture is running and tells the
     * stack listener when one starts.
     */
    private class SwipeBackListener implements SildingFinishLayout.OnSwipeListener {
        private SwipeBackListener() {
        }

        @Override
        public void onSwipeStart() {
            if (stackListener != null) {
                stackListener.onSwipeStart();
            }
            swipeActive = true;
        }

        @Override
        public void onSwipeEnd() {
            swipeActive = false;
        }
    }
}
