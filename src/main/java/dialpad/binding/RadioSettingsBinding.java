/*
 * Looks up the five required child views of a radio settings layout rooted in a ScrollView and
 * keeps them in public fields; bind is the only way to create an instance.
 */
package dialpad.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import dialpad.ViewIds;
import views.ViewFinder;

public final class RadioSettingsBinding {
    /**
     * The ScrollView that was passed to bind.
     */
    private final ScrollView root;
    public final LinearLayout container;
    public final RadioButton firstButton;
    public final RadioGroup radioGroup;
    public final RadioButton secondButton;
    public final TextView title;

    private RadioSettingsBinding(ScrollView root, LinearLayout container, RadioButton firstButton,
            RadioGroup radioGroup, RadioButton secondButton, TextView title) {
        this.root = root;
        this.container = container;
        this.firstButton = firstButton;
        this.radioGroup = radioGroup;
        this.secondButton = secondButton;
        this.title = title;
    }

    /**
     * Sets id before each lookup, so the first null result leaves id naming that view; e.g. a
     * missing radio group yields a message with its resource name, and the title is never
     * searched. The view passed in must be a ScrollView, or the cast fails.
     */
    public static RadioSettingsBinding bind(View view) {
        int id = ViewIds.container;
        LinearLayout container = (LinearLayout) ViewFinder.findRequiredView(view, id);
        if (container != null) {
            id = ViewIds.firstButton;
            RadioButton firstButton = (RadioButton) ViewFinder.findRequiredView(view, id);
            if (firstButton != null) {
                id = ViewIds.radioGroup;
                RadioGroup radioGroup = (RadioGroup) ViewFinder.findRequiredView(view, id);
                if (radioGroup != null) {
                    id = ViewIds.secondButton;
                    RadioButton secondButton = (RadioButton) ViewFinder.findRequiredView(view, id);
                    if (secondButton != null) {
                        id = ViewIds.title;
                        TextView title = (TextView) ViewFinder.findRequiredView(view, id);
                        if (title != null) {
                            return new RadioSettingsBinding((ScrollView) view, container, firstButton, radioGroup, secondButton, title);
                        }
                    }
                }
            }
        }

        // Reached only after a failed lookup, with id still holding the id that failed.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
