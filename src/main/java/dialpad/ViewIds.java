package dialpad;

import de.zalriza.android.fritzapp.R;

/**
 * View ids of the bindings in dialpad.binding that look their views up through this holder.
 */
public final class ViewIds {

    private ViewIds() {
    }

    public static final int firstButton = R.id.first_button;
    public static final int secondButton = R.id.second_button;
    public static final int thirdButton = R.id.third_button;
    public static final int fourthButton = R.id.fourth_button;
    public static final int singleRadioGroup = R.id.single_radio_group;
    public static final int container = R.id.container;
    public static final int radioGroup = R.id.radio_group;
    public static final int title = R.id.title;
}
