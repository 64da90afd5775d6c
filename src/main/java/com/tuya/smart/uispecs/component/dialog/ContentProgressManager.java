/*
 * Builds a dialog body around a SeekBar that edits an integer between min and max and reports it
 * back as text formatted with scale. The constructor stores the range and inflates the layout,
 * then setupViews maps the value into the bar's own range. Type 0 shows raw min and max labels,
 * any other type hides the labels and shows plus and minus buttons, and types 2 and 3 also convert
 * through a percent scale. The listener callbacks and getValue reverse that mapping before
 * formatting, so callers receive values in the original units.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.SeekBar;

import java.lang.ref.WeakReference;

import unnamed.ProgressValueUtil;

public class ContentProgressManager implements IContentManager {

    /**
     * Bounds and starting value in the caller's units; only types 2 and 3 convert them for
     * display.
     */
    private int maxValue;
    private int minValue;
    private int step;
    private int currentValue;
    /**
     * Passed to the bar and to ProgressValueUtil.formatValue for every label and reported string.
     */
    private int scale;
    /**
     * 0 shows raw labels; 2 and 3 select percent conversion; any other value keeps raw values but
     * uses the button layout.
     */
    private int progressType;

    private SeekBar seekBar;

    private ImageView deleteButton;
    private ImageView addButton;

    private TextView leftText;
    private TextView rightText;

    private View contentView;

    /**
     * Held weakly and read only in the constructor, to inflate the layout.
     */
    private WeakReference<Context> contextRef;
    private ChangeListener changeListener;

    public ContentProgressManager(Context context, int max, int min, int step, int progress, int scale, int type, ChangeListener changeListener) {
        this.contextRef = new WeakReference<Context>(context);
        this.currentValue = progress;
        this.changeListener = changeListener;
        this.maxValue = max;
        this.minValue = min;
        this.progressType = type;
        this.step = step;
        this.scale = scale;
        this.contentView = LayoutInflater.from(contextRef.get())
                .inflate(R.layout.uipsecs_layout_family_dialog_content_percent_progress, (ViewGroup) null);

        // setupViews reads every field assigned above, so it must run last.
        setupViews();
    }

    private void setupViews() {
        addButton = (ImageView) contentView.findViewById(R.id.iv_add);
        deleteButton = (ImageView) contentView.findViewById(R.id.iv_delete);
        leftText = (TextView) contentView.findViewById(R.id.tv_left);
        rightText = (TextView) contentView.findViewById(R.id.tv_right);
        seekBar = (SeekBar) contentView.findViewById(R.id.seekbar);

        seekBar.setStep(step);
        seekBar.setScale(scale);

        int maxInUI = maxValue;
        int minInUI = minValue;
        int currentInUI = currentValue;

        // Any non-zero type sets bar type 1, type 1 included; types 2 and 3 differ only in the
        // range and starting value they set.
        if (progressType == 0) {
            seekBar.setProgressType(progressType);
        } else {
            // types 2 and 3 are shown on a 0..100 or 1..100 scale
            seekBar.setProgressType(1);
            if (progressType == 2) {
                currentInUI = ProgressValueUtil.valueToPercent(currentValue, minValue, maxValue);
                maxInUI = 100;
                minInUI = 0;
            } else if(progressType == 3) {
                maxInUI = 100;
                minInUI = 1;
                currentInUI = ProgressValueUtil.valueToPercentFromOne(currentValue, minValue, maxValue);
            }
        }

        seekBar.setMax(maxInUI);
        seekBar.setMin(minInUI);
        seekBar.setProgress(currentInUI);

        seekBar.setOnProgressChangeListener(new SeekBar.OnProgressChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reports whatever the fromUser flag says, since the flag is never checked.
                if (changeListener != null) {
                    int realProgress = progress;
                    // Same reverse mapping as in onStopTrackingTouch and getValue; all three must
                    // change together if a type is added.
                    if (progressType == 2) {
                        realProgress = ProgressValueUtil.percentToValue(progress, minValue, maxValue);
                    } else if (progressType == 3) {
                        realProgress = ProgressValueUtil.percentFromOneToValue(progress, minValue, maxValue);
                    }
                    String valueString = ProgressValueUtil.formatValue(realProgress, scale);
                    changeListener.onValueChanged(valueString);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (changeListener != null) {
                    // Reads the final position from the bar instead of keeping a cached value.
                    int progress = seekBar.getProgress();
                    int realProgress = progress;
                    if (progressType == 2) {
                        realProgress = ProgressValueUtil.percentToValue(progress, minValue, maxValue);
                    } else if (progressType == 3) {
                        realProgress = ProgressValueUtil.percentFromOneToValue(progress, minValue, maxValue);
                    }
                    String valueString = ProgressValueUtil.formatValue(realProgress, scale);
                    changeListener.onValueChangeFinished(valueString);
                }
            }
        });

        if (progressType == 0) {
            leftText.setVisibility(View.VISIBLE);
            rightText.setVisibility(View.VISIBLE);

            addButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);

            leftText.setText(ProgressValueUtil.formatValue(minValue, scale));
            rightText.setText(ProgressValueUtil.formatValue(maxValue, scale));
        } else {
            leftText.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);

            addButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);

            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves by one unit of the bar's range: one percent for types 2 and 3, one raw
                    // unit for other non-zero types.
                    seekBar.setProgress(seekBar.getProgress() + 1);
                    seekBar.showFloater();
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    seekBar.setProgress(seekBar.getProgress() - 1);
                    seekBar.showFloater();
                }
            });
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        return contentView;
    }

    @Override
    public Object getValue() {
        // Reads the bar's current position, so drag and button changes both count, and returns a
        // formatted String rather than a number.
        int progress = seekBar.getProgress();
        if (progressType == 2) {
            progress = ProgressValueUtil.percentToValue(progress, minValue, maxValue);
        } else if (progressType == 3) {
            progress = ProgressValueUtil.percentFromOneToValue(progress, minValue, maxValue);
        }

        return ProgressValueUtil.formatValue(progress, scale);
    }

    /**
     * onValueChanged runs as the position changes and onValueChangeFinished when a drag ends; both
     * receive the formatted value in the caller's units.
     */
    public interface ChangeListener {
        void onValueChanged(String value);
        void onValueChangeFinished(String value);
    }
}
