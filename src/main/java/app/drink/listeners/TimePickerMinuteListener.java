package app.drink.listeners;

import android.widget.TextView;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.tellevik.water.remender.drink.activity.SetupActivity;

import support.text.StringFormatter;

/**
 * Formats a time label as the new value, a colon, then the wake colon picker value. Each part is
 * zero-padded to two digits, so 7 and 5 give "07:05".
 */
public class TimePickerMinuteListener implements NumberPickerView.OnValueChangeListener {
    public final SetupActivity.NavigationClickListener holder;
    public final TextView valueView;

    public TimePickerMinuteListener(final SetupActivity.NavigationClickListener holder, final TextView valueView) {
        this.holder = holder;
        this.valueView = valueView;
    }

    @Override
    public void onValueChange(final NumberPickerView picker, final int oldVal, final int newVal) {
        String newValueText;
        // Only values below 10 get a leading zero, so a negative value would print as "0-1".
        if(newVal < 10) {
            StringBuilder builder = new StringBuilder();
            builder.append("0");
            builder.append(newVal);
            newValueText = builder.toString();
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(newVal);
            builder.append("");
            newValueText = builder.toString();
        }

        String otherValueText;
        // The second part is read live from the other picker instead of being cached, so the label
        // always matches both pickers.
        if(SetupActivity.getWakeColonPicker(this.holder.activity).getValue() < 10) {
            StringBuilder builder = StringFormatter.newBuilder("0");
            builder.append(SetupActivity.getWakeColonPicker(this.holder.activity).getValue());
            otherValueText = builder.toString();
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(SetupActivity.getWakeColonPicker(this.holder.activity).getValue());
            builder.append("");
            otherValueText = builder.toString();
        }

        TextView textView = this.valueView;
        StringBuilder text = new StringBuilder();
        text.append(newValueText);
        text.append(":");
        text.append(otherValueText);
        textView.setText(text.toString());
    }
}
