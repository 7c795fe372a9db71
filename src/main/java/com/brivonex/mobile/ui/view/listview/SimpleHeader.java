/*
 * Builds the pull-down header of a list in code, a reduced form of SimpleFooter with no no-data or
 * all-loaded state and no message view. createViews nests an arrow, a spinner and a title/time
 * column inside a container that starts at height 0. A caller opens it with setHeaderHeight,
 * switches arrow and text with setStatus, and collapses it with reset. Unlike the footer,
 * getHeaderHeight reports the measured height rather than the requested one.
 */
package com.brivonex.mobile.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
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
import com.brivonex.mobile.util.DataUtils;

import java.util.Date;

public class SimpleHeader extends LinearLayout {

    private LinearLayout container;

    private RelativeLayout contentLayout;
    private LinearLayout arrowContainer;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView titleText, timeText;

    private RotateAnimation rotateUp;
    private RotateAnimation rotateDown;

    private String timeLabel;

    // 状态码：123、124 为箭头状态，125 显示进度条
    private int status = 0;
    /**
     * Shown in the time text when setStatus applies a change; defaults to construction time.
     */
    private Date lastUpdateTime;

    public SimpleHeader(Context context) {
        super(context);
        initialize(context);
    }

    public SimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Storing 0 first means the next setStatus with 123, 124 or 125 differs from it and is applied
     * in full; the height then drops to 0.
     */
    public void reset() {
        status = 0;
        setHeaderHeight(0);
    }

    /**
     * Acts only when the status changes, but stores the new value either way. No baseline is
     * restored, so only arrow and spinner visibility flip. A code other than 123 to 125, such as
     * 0, shows the arrow and leaves the previous title and rotation in place.
     */
    public void setStatus(int status) {
        if (this.status != status) {
            progressBar.setVisibility(status == 125 ? View.VISIBLE : View.GONE);
            arrowContainer.setVisibility(status == 125 ? View.GONE : View.VISIBLE);

            if (status == 125) {
                titleText.setText(AppState.getPopupView().getLoadingText());
            } else if (status == 123) {
                arrowImage.clearAnimation();
                // 123 plays rotateDown, bringing the arrow from -180 back to 0 degrees; 124 plays
                // rotateUp from 0 to -180. clearAnimation first drops the angle still held by
                // fillAfter.
                arrowImage.startAnimation(rotateDown);
                titleText.setText(AppState.getPopupView().getHeaderPullText());
            } else if (status == 124) {
                arrowImage.clearAnimation();
                arrowImage.startAnimation(rotateUp);
                titleText.setText(AppState.getPopupView().getHeaderReleaseText());
            }
            // Refreshed only when a change is applied, so a new setLastUpdateTime value shows at
            // the next status change.
            timeText.setText(timeLabel + DataUtils.formatDate(lastUpdateTime, " HH点mm分"));
        }
        this.status = status;
    }

    /**
     * Everything here must run before the first setStatus, which uses the views, both animations
     * and timeLabel.
     */
    protected void initialize(Context context) {
        createViews(context);
        // The same 250 ms linear rotations about the arrow's center as the footer; fillAfter keeps
        // the end angle between status changes.
        rotateDown = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setInterpolator(new LinearInterpolator());
        rotateDown.setDuration(250);
        rotateDown.setFillAfter(true);

        rotateUp = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setInterpolator(new LinearInterpolator());
        rotateUp.setDuration(250);
        rotateUp.setFillAfter(true);
        timeLabel = AppState.getPopupView().getUpdateTimeLabel();
        lastUpdateTime = new Date();
    }

    public void setLastUpdateTime(Date date) {
        this.lastUpdateTime = date;
    }

    protected void createViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // 90 and 30 are scaled through ImageUtils.scaleByDensity into the content height and left
        // padding. The padding also spaces the arrow block from the text.
        int height = ImageUtils.scaleByDensity(90);
        int paddingLeft = ImageUtils.scaleByDensity(30);
        int margin = 0;
        float titleTextSize = AppState.getPopupView().getTitleTextSize();
        float timeTextSize = AppState.getPopupView().getTimeTextSize();
        int titleTextColor = AppState.getPopupView().getTitleTextColor();
        int timeTextColor = AppState.getPopupView().getTimeTextColor();
        int arrowResid = AppState.getPopupView().getArrowResId();

        container = new LinearLayout(context);
        container.setGravity(Gravity.BOTTOM);
        container.setOrientation(LinearLayout.VERTICAL);
        // Height 0 keeps the header hidden. Gravity BOTTOM pins contentLayout to the bottom edge,
        // so while the container is shorter than the content its lower part shows first.
        container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

        contentLayout = new RelativeLayout(context);
        contentLayout.setPadding(paddingLeft, 0, margin, 0);
        contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));

        LinearLayout textLayout = new LinearLayout(context);
        // The id lets progressContainer's LEFT_OF rule place the arrow and spinner just left of
        // this centered text column.
        textLayout.setId(99999);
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

        // Local here, unlike in the footer, because no header status hides the whole arrow/spinner
        // block.
        LinearLayout progressContainer = new LinearLayout(context);
        progressContainer.setOrientation(LinearLayout.HORIZONTAL);
        progressContainer.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        containerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        containerParams.addRule(RelativeLayout.LEFT_OF, 99999);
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

        contentLayout.addView(textLayout);
        contentLayout.addView(progressContainer);

        container.addView(contentLayout);
        addView(container);
    }

    /**
     * Measured height of the arrow/title block; 0 until the first layout pass.
     */
    public int getContentHeight() {
        return contentLayout.getHeight();
    }

    /**
     * Returns the measured height, so after setHeaderHeight it changes only after the next layout.
     * The footer's getFooterHeight reads LayoutParams instead.
     */
    public int getHeaderHeight() {
        return container.getHeight();
    }

    /**
     * Negative heights clamp to 0, e.g. setHeaderHeight(-15) collapses the header. There is no
     * status check, so resizing works in every state.
     */
    public void setHeaderHeight(int height) {
        if (height < 0) height = 0;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        params.height = height;
        container.setLayoutParams(params);
    }
}
