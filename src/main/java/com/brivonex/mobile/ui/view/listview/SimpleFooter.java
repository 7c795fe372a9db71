/*
 * Builds the pull-up footer of a list entirely in code and changes its look by an integer status.
 * initialize builds the view tree, then the two rotate animations and the time label. setStatus
 * switches arrow, spinner, texts and the message view, and setFooterHeight grows or collapses the
 * inner container that getView returns. In state 126, updateNoDataView either collapses the footer
 * or stretches it over the list below the header, depending on the no-data message;
 * FooterLayoutListener reruns it once after the first layout, which is why status is
 * package-visible. The stretch only happens after setListView has supplied the list.
 */
package com.brivonex.mobile.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivonex.mobile.base.AppState;
import com.brivonex.mobile.ui.view.ImageUtils;
import com.brivonex.mobile.ui.view.SimpleListView;
import com.brivonex.mobile.ui.view.SimpleLoadingView;
import com.brivonex.mobile.util.DataUtils;

import java.util.Date;

public class SimpleFooter extends LinearLayout {

    private LinearLayout container;

    private RelativeLayout contentLayout;
    private LinearLayout progressContainer;
    private LinearLayout arrowContainer;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView titleText, timeText;
    private SimpleLoadingView loadingView;

    private RotateAnimation rotateUp;
    private RotateAnimation rotateDown;

    private String timeLabel, nodataMessage = "";
    private TextView messageText;
    /**
     * Needed by updateNoDataView to size the footer; while it is null the no-data state only hides
     * the content block and pushes the message.
     */
    private SimpleListView listView;

    // 状态码：123、124 为箭头状态，125 显示进度条，126 为无数据视图，127 隐藏箭头与进度条
    int status = 0;
    /**
     * Shown in timeText when setStatus applies a change; defaults to construction time and is
     * replaced through setLastUpdateTime.
     */
    private Date lastUpdateTime;

    public SimpleFooter(Context context) {
        super(context);
        initialize(context);
    }

    public SimpleFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Shows the no-data state. It first hides the time text and the arrow/title block. An empty
     * message or the fixed placeholder literal is replaced by the configured no-data text, and the
     * footer collapses to height 0 with the loading view hidden. Any other message shows the
     * loading view and sizes the footer to fill the list. Without a list view neither branch runs.
     */
    protected void updateNoDataView() {
        timeText.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        if (listView != null) {
            android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) container.getLayoutParams();
            Log.d("SimpleFooter","nodataMessage"+nodataMessage);
            if(DataUtils.isEmpty(nodataMessage)||"暂无数据".equals(nodataMessage)) {
                Log.d("SimpleFooter","nodataMessage null"+nodataMessage);
                // resetFooter sets status to 0 before resizing, because setFooterHeight returns
                // early in state 126; 126 is stored again afterwards.
                nodataMessage = AppState.getPopupView().getNoDataMessage();
                this.resetFooter();
                status = 126;
                loadingView.setVisibility(View.GONE);
            }else{
                loadingView.setVisibility(View.VISIBLE);
                // 占满列表除去头部后的高度
                params.height = listView.getHeight() - listView.getHeaderView().getHeight();
                // E.g. a list 1200 px high with a 200 px header gives the container 1000 px. The
                // LayoutParams are written directly, so the status check in setFooterHeight does
                // not apply here.
                container.setLayoutParams(params);
                loadingView.requestLayout();
            }
        }
        // Reached on every path, including a null list view, so the message view always receives
        // the current nodataMessage.
        loadingView.showMessage(nodataMessage);
    }

    /**
     * Applies the look for a new status only when it differs from the stored one, but stores the
     * value either way. Each change first restores a baseline: content, time and progress block
     * visible, title size 20 instead of the configured size, message view hidden. The branches
     * then adjust that baseline, so a code outside 123 to 127, such as 0, shows the baseline with
     * the previous title.
     */
    public void setStatus(int status) {
        if (this.status != status) {
            progressBar.setVisibility(status == 125 ? View.VISIBLE : View.GONE);
            arrowContainer.setVisibility(status == 125 ? View.GONE : View.VISIBLE);
            progressContainer.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            titleText.setTextSize(20);
            contentLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);

            if (status == 125) {
                titleText.setText(AppState.getPopupView().getLoadingText());
            } else if (status == 123) {
                // clearAnimation drops the rotation still held by fillAfter, so the new animation
                // starts cleanly from its own start angle.
                arrowImage.clearAnimation();
                arrowImage.startAnimation(rotateDown);
                titleText.setText(AppState.getPopupView().getFooterPullText());
            } else if (status == 124) {
                arrowImage.clearAnimation();
                arrowImage.startAnimation(rotateUp);
                titleText.setText(AppState.getPopupView().getFooterReleaseText());
            } else if (status == 127) {
                progressContainer.setVisibility(View.GONE);
                titleText.setText(AppState.getPopupView().getAllLoadedText());
            } else if (status == 126) {
                // Runs while this.status still holds the old value. The empty-message branch
                // stores 126 itself; the other branch relies on the assignment below.
                updateNoDataView();
            }
            // Refreshed only when a change is applied, so a new setLastUpdateTime value appears at
            // the next status change. In 126 this text has just been hidden.
            timeText.setText(timeLabel + DataUtils.formatDate(lastUpdateTime, " HH点mm分"));
        }
        this.status = status;
    }

    /**
     * Views must exist first, because the layout listener is attached to contentLayout, which
     * createViews creates.
     */
    protected void initialize(Context context) {
        createViews(context);
        OnGlobalLayoutListener globalLayoutListener = new FooterLayoutListener(this);
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        // Turns the arrow from 0 to -180 degrees about its own center over 250 ms. setFillAfter
        // keeps the end angle, and rotateDown brings it back from -180 to 0.
        rotateUp = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setInterpolator(new LinearInterpolator());
        rotateUp.setDuration(250);
        rotateUp.setFillAfter(true);

        rotateDown = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setInterpolator(new LinearInterpolator());
        rotateDown.setDuration(250);
        rotateDown.setFillAfter(true);
        timeLabel = AppState.getPopupView().getUpdateTimeLabel();
        lastUpdateTime = new Date();
    }

    public void setLastUpdateTime(Date date) {
        this.lastUpdateTime = date;
    }

    /**
     * Stores status 0 and collapses the container to height 0. Passing true lets the collapse
     * through the 127 check as well.
     */
    public void resetFooter() {
        status = 0;
        setFooterHeight(0, true);
    }

    protected void createViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);

        // 90 and 30 are scaled through ImageUtils.scaleByDensity into the fixed content height and
        // the left padding. The padding is reused as the gap between the arrow block and the text.
        int height = ImageUtils.scaleByDensity(90);
        int paddingLeft = ImageUtils.scaleByDensity(30);
        int margin = 0;
        float titleTextSize = AppState.getPopupView().getTitleTextSize();
        float timeTextSize = AppState.getPopupView().getTimeTextSize();
        int titleTextColor = AppState.getPopupView().getTitleTextColor();
        int timeTextColor = AppState.getPopupView().getTimeTextColor();
        int arrowResid = AppState.getPopupView().getArrowResId();

        container = new LinearLayout(context);
        container.setGravity(Gravity.TOP);
        container.setOrientation(LinearLayout.VERTICAL);
        // Height 0 hides the footer until setFooterHeight or updateNoDataView gives it room. With
        // gravity TOP, a container shorter than contentLayout shows its upper part.
        container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

        contentLayout = new RelativeLayout(context);
        contentLayout.setPadding(paddingLeft, 0, margin, 0);
        contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));

        LinearLayout textLayout = new LinearLayout(context);
        // The id ties progressContainer's LEFT_OF rule to this text column, keeping arrow and
        // spinner just left of the centered text.
        textLayout.setId(99998);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textLayout.setLayoutParams(textParams);
        textLayout.setGravity(Gravity.CENTER);

        titleText = new TextView(context);
        titleText.setTextColor(titleTextColor);
        titleText.setTextSize(titleTextSize);
        titleText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        timeText = new TextView(context);
        timeText.setTextColor(timeTextColor);
        timeText.setTextSize(timeTextSize);
        timeText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textLayout.addView(titleText);
        textLayout.addView(timeText);

        progressContainer = new LinearLayout(context);
        progressContainer.setOrientation(LinearLayout.HORIZONTAL);
        progressContainer.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        containerParams.addRule(RelativeLayout.LEFT_OF, 99998);
        containerParams.setMargins(0, 0, paddingLeft, 0);
        progressContainer.setLayoutParams(containerParams);

        arrowContainer = new LinearLayout(context);
        arrowContainer.setGravity(Gravity.CENTER_VERTICAL);
        arrowContainer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        arrowImage = new ImageView(context);
        arrowImage.setImageResource(arrowResid);
        arrowImage.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        arrowContainer.addView(arrowImage);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(View.GONE);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // A positive resource id installs a custom indeterminate drawable; otherwise the small
        // platform spinner style stays.
        if (AppState.getPopupView().getProgressDrawableResId() > 0) {
            progressBar.setIndeterminate(true);
            progressBar.setIndeterminateDrawable(context.getResources().getDrawable(AppState.getPopupView().getProgressDrawableResId()));
        }


        progressContainer.addView(arrowContainer);
        progressContainer.addView(progressBar);


        loadingView = new SimpleLoadingView(context);
        // Sits below contentLayout in the vertical container. It is hidden on each applied status
        // change unless updateNoDataView shows it again.
        loadingView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Kept so setNodataMessage can change the text directly, without going through
        // updateNoDataView.
        messageText = loadingView.getMessageView();

        contentLayout.addView(textLayout);
        contentLayout.addView(progressContainer);

        container.addView(contentLayout);
        container.addView(loadingView);

        addView(container);

    }

    /**
     * Measured height of the arrow/title block, 0 before the first layout pass.
     */
    public int getFooterContentHeight() {
        return contentLayout.getHeight();
    }

    /**
     * Reads the requested LayoutParams height, not the measured size, so it reflects
     * setFooterHeight at once. In state 126 it reports 0 even when the container was stretched
     * over the list.
     */
    public int getFooterHeight() {
        if (status == 126) return 0;
        android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) container.getLayoutParams();
        return params.height;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the inner container, whose LayoutParams height is what setFooterHeight and
     * updateNoDataView change.
     */
    public View getView() {
        return container;
    }

    /**
     * 设置footer高度，无数据状态下不修改
     *
     * @param height   高度，小于0时按0处理
     * @param isEnable 状态为127时是否仍可修改高度
     */
    public void setFooterHeight(int height, boolean isEnable) {
        if (status == 126) return;
        if (status == 127 && !isEnable) return;
        if (height < 0) height = 0;
        android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) container.getLayoutParams();
        params.height = height;
        container.setLayoutParams(params);
    }

    public void setListView(SimpleListView list) {
        this.listView = list;
    }

    /**
     * Updates the shown text at once, without changing status or height. An empty message is
     * replaced by the configured no-data text before it is stored.
     */
    public void setNodataMessage(String message) {
        nodataMessage = message;
        if(DataUtils.isEmpty(nodataMessage)){
            nodataMessage = AppState.getPopupView().getNoDataMessage();
        }
        messageText.setText(nodataMessage);
    }
}
