/*
 * Loading or retry overlay built in code: an optional image above a row holding a spinner and a
 * message, styled from AppState.getDialogView(). The loaded flag selects the state. showLoading
 * shows the spinner and message. showRetry, showEmpty and showMessage hide the spinner, show
 * subMessage and arm onClick. hideLoading hides the view only in the loading state, so a retry
 * prompt stays visible until replaced. buildLayout must run before any text is set because it
 * creates messageView and progressBar.
 */
package com.brivonex.mobile.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivonex.mobile.base.AppState;
import com.brivonex.mobile.base.controller.RequestController;
import com.brivonex.mobile.util.DataUtils;

/**
 * Full-size view showing a spinner with a loading message, or a retry message; in the retry state
 * a tap asks the controller to start the request again for retryRequestCode.
 */
public class SimpleLoadingView extends LinearLayout implements View.OnClickListener {
    private String message = "";
    private String subMessage = "";
    private TextView messageView;
    private RequestController loadingListener;
    private ProgressBar progressBar;

    /**
     * false while loading, true in the retry state; it gates both onClick and hideLoading.
     */
    private boolean loaded = false;
    private int retryRequestCode = 0;

    public SimpleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SimpleLoadingView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The inner vertical layout is centered in a full-size RelativeLayout, so the content is
     * centered in whatever space this view gets.
     */
    protected void buildLayout(Context context) {
        // 容器
        RelativeLayout container = new RelativeLayout(context);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams containerLayout = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        containerLayout.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        layout.setLayoutParams(containerLayout);
        // 提示文字，顶部图片
        LinearLayout hintLayout = new LinearLayout(context);
        hintLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The image is added only for a resource id above 0, and its top margin is then applied to
        // the spinner-and-text row below it.
        if (AppState.getDialogView().getImageResId() > 0) {
            ImageView hintImage = new ImageView(context);
            hintImage.setImageResource(AppState.getDialogView().getImageResId());
            hintImage.setLayoutParams(new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            layout.addView(hintImage);
            lp1.setMargins(0, AppState.getDialogView().getImageMarginTop(), 0, 0);
        }
        hintLayout.setLayoutParams(lp1);
        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleSmall);
        // A drawable id above 0 replaces the spinner's default indeterminate drawable.
        if (AppState.getDialogView().getProgressDrawableId() > 0) {
            progressBar.setIndeterminate(true);
            progressBar.setIndeterminateDrawable(context.getResources()
                    .getDrawable(AppState.getDialogView().getProgressDrawableId()));
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(lp);
        hintLayout.addView(progressBar);
        // 文字
        messageView = new TextView(context);
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        // A left margin of 5 pixels separates the text from the spinner.
        lp2.setMargins(5, 0, 0, 0);
        messageView.setLayoutParams(lp2);
        hintLayout.addView(messageView);
        layout.addView(hintLayout);
        container.addView(layout);
        addView(container);
    }

    public TextView getMessageView() {
        return messageView;
    }

    /**
     * In the retry state this does nothing, so a later hide cannot remove the retry prompt.
     */
    public void hideLoading() {
        if (!loaded) {
            setVisibility(GONE);
        }
    }

    /**
     * Taps are ignored while loading. In the retry state they do nothing when no controller was
     * given, as with showEmpty and showMessage.
     */
    public void onClick(View v) {
        if (loaded) {
            if (loadingListener != null) {
                loadingListener.startRequest(retryRequestCode);
            }
        }
    }

    /**
     * Sets only subMessage, the text shown in the retry state.
     */
    public void setMessage(String subMessage) {
        this.subMessage = subMessage;
    }

    public void setMessage(String message, String subMessage) {
        this.message = message;
        this.subMessage = subMessage;
    }

    public void showEmpty() {
        showRetry(null, 0);
    }

    /**
     * Shows message, not subMessage, and clears loaded so taps stop retrying.
     */
    public void showLoading() {
        loaded = false;
        this.setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        messageView.setText(message);
    }

    /**
     * Sets the retry text and shows the retry state with no controller, so it is display-only.
     */
    public void showMessage(String message) {
        this.setMessage(message);
        this.showEmpty();
    }

    /**
     * Field initializers run after super() and before this, so message and subMessage are still at
     * their defaults here. Empty ones are filled from the AppState dialog settings.
     */
    public void init(Context context) {
        this.buildLayout(context);
        if (DataUtils.isEmpty(message)) {
            message = AppState.getDialogView().getMessage();
            messageView.setText(message);
        }
        if (DataUtils.isEmpty(subMessage)) {
            subMessage = AppState.getDialogView().getRetryMessage();
        }
        // Being clickable makes the view consume taps in both states, so views beneath it get none
        // while it is shown.
        this.setClickable(true);
        this.setOnClickListener(this);
    }

    /**
     * An empty subMessage leaves the previous text on screen. The controller and request code are
     * kept for the next tap.
     */
    public void showRetry(RequestController listener, int requestCode) {
        this.retryRequestCode = requestCode;
        this.loadingListener = listener;
        if (!DataUtils.isEmpty(subMessage)) {
            messageView.setText(subMessage);
        }
        setVisibility(VISIBLE);
        loaded = true;
        progressBar.setVisibility(GONE);
    }
}
