// Stand-in for ezy.ui.layout.LoadingLayout, written from the project's calls. Not the library's source.
package ezy.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A FrameLayout that shows one of four states: its content (the children given in XML), loading,
 * empty, or an error with a message and a retry button. The state views are built in code.
 * It starts on the content.
 */
public class LoadingLayout extends FrameLayout {

    private final View loadingView;
    private final View emptyView;
    private final View errorView;
    private final TextView errorTextView;

    private OnClickListener retryListener;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        ProgressBar progressBar = new ProgressBar(context);
        loadingView = progressBar;
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView emptyTextView = new TextView(context);
        emptyTextView.setText("Nothing here");
        emptyView = emptyTextView;
        addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout errorLayout = new LinearLayout(context);
        errorLayout.setOrientation(LinearLayout.VERTICAL);
        errorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        errorTextView = new TextView(context);
        errorTextView.setGravity(Gravity.CENTER);
        errorTextView.setText("Loading failed");
        errorLayout.addView(errorTextView);
        Button retryButton = new Button(context);
        retryButton.setText("Retry");
        retryButton.setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.onClick(v);
            }
        });
        errorLayout.addView(retryButton);
        errorView = errorLayout;
        addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        showContent();
    }

    public void showContent() {
        show(null);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showError() {
        show(errorView);
    }

    public String getErrorText() {
        return errorTextView.getText().toString();
    }

    public void setErrorText(String text) {
        errorTextView.setText(text);
    }

    public void setRetryListener(OnClickListener listener) {
        retryListener = listener;
    }

    /** Shows stateView alone, or the content when stateView is null. */
    private void show(View stateView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isStateView = child == loadingView || child == emptyView || child == errorView;
            boolean visible = stateView == null ? !isStateView : child == stateView;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
