package me.alnerix.imaging.view;

import android.content.Context;
import android.support.v4.widget.CompoundButtonCompat;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Colour buttons: each RadioButton shows its colour as its button tint.
 */
public class IMGColorGroup extends RadioGroup {

    public IMGColorGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The colour of the checked button.
     */
    public int getCheckColor() {
        RadioButton button = findViewById(getCheckedRadioButtonId());
        return CompoundButtonCompat.getButtonTintList(button).getDefaultColor();
    }
}
