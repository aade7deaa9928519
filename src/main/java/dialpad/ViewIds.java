/*
 * Copies view ids from R.id into public constants, sometimes under different names, such as
 * firstButton for first_button or singleRadioGroup for single_radio_group.
 */
package dialpad;

import de.zalriza.android.fritzapp.R;

/**
 * View ids of the bindings in dialpad.binding that look their views up through this holder.
 */
public final class ViewIds {

    /**
     * Private constructor: the class only holds static constants, and nothing here creates an
     * instance.
     */
    private ViewIds() {
    }

    /**
     * Each constant equals its R.id counterpart, so findViewById(ViewIds.title) finds the same
     * view as R.id.title.
     */
    public static final int firstButton = R.id.first_button;
    public static final int secondButton = R.id.second_button;
    public static final int thirdButton = R.id.third_button;
    public static final int fourthButton = R.id.fourth_button;
    public static final int singleRadioGroup = R.id.single_radio_group;
    public static final int container = R.id.container;
    public static final int radioGroup = R.id.radio_group;
    public static final int title = R.id.title;
    public static final int label1 = R.id.label1;
    public static final int label2 = R.id.label2;
    public static final int label3 = R.id.label3;
    public static final int label4 = R.id.label4;
    public static final int label5 = R.id.label5;
    public static final int label6 = R.id.label6;
    public static final int label7 = R.id.label7;
    public static final int label8 = R.id.label8;
    public static final int label9 = R.id.label9;
    public static final int label10 = R.id.label10;
}
