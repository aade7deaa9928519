/*
 * Static helpers that resolve theme attributes to color ints or ColorStateLists and mix colors.
 * Each lookup goes through MaterialAttributes. resolveTypedValueColor then turns the TypedValue
 * into a color: it loads a resource when the attribute names one and otherwise uses the literal
 * data. The blend helpers build on compositeColors, which takes the background first.
 */
package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

public class ThemeColors {
    public static int withAlpha(int color, int alpha) {
        // Scales the color's own alpha rather than replacing it. Alpha 255 with 128 gives 128;
        // alpha 128 with 128 gives 128*128/255, which is 64 after integer division.
        return ColorUtils.setAlphaComponent(color, (Color.alpha(color) * alpha) / 255);
    }

    /**
     * Falls back to defaultColor only when the attribute does not resolve in the context's theme.
     */
    public static int resolveColorOr(Context context, int resId, int defaultColor) {
        Integer resolved = resolveColorOrNull(context, resId);
        return resolved != null ? resolved : defaultColor;
    }

    public static int resolveNamedColor(Context context, int resId, String defaultColorName) {
        // There is no fallback here: an unresolved attribute is left to resolveTypedValueOrThrow,
        // which receives the string along with the id.
        return resolveTypedValueColor(context, MaterialAttributes.resolveTypedValueOrThrow(context, resId, defaultColorName));
    }

    public static int resolveViewColor(View forView, int resId) {
        return resolveTypedValueColor(forView.getContext(), MaterialAttributes.resolveTypedValueOrThrow(forView, resId));
    }

    public static int resolveViewColorOr(View forView, int resId, int defaultColor) {
        return resolveColorOr(forView.getContext(), resId, defaultColor);
    }

    public static Integer resolveColorOrNull(Context context, int resId) {
        TypedValue value = MaterialAttributes.resolve(context, resId);
        if (value != null) {
            return resolveTypedValueColor(context, value);
        }
        return null;
    }

    public static ColorStateList resolveColorStateList(Context context, int resId) {
        TypedValue value = MaterialAttributes.resolve(context, resId);
        if (value == null) return null;
        // A nonzero resourceId means the attribute points at a color resource, which may hold
        // state-dependent colors.
        int resourceId = value.resourceId;
        // resource
        if (resourceId != 0) return ContextCompat.getColorStateList(context, resourceId);
        // primitive color
        int data = value.data;
        // A literal 0, fully transparent, is treated like no value and also gives null.
        if (data != 0) return ColorStateList.valueOf(data);
        return null;
    }

    private static int resolveTypedValueColor(Context context, TypedValue value) {
        int resourceId = value.resourceId;
        if (resourceId != 0) {
            return ContextCompat.getColor(context, resourceId);
        }
        // For a literal color, the ARGB int is already held in data.
        return value.data;
    }

    public static boolean isLightColor(int color) {
        // Transparent is never light. White has luminance 1.0 and counts as light; opaque gray
        // 0xFF808080 has about 0.22 and does not.
        return color != Color.TRANSPARENT && ColorUtils.calculateLuminance(color) > 0.5d;
    }

    /**
     * Argument order is background first, while ColorUtils.compositeColors takes the foreground first.
     */
    public static int compositeColors(int bgColor, int fgColor) {
        return ColorUtils.compositeColors(fgColor, bgColor);
    }

    public static int blendColors(int fromColor, int toColor, float ratio) {
        int startColor = fromColor;
        // ratio only scales the target's alpha: with an opaque toColor and ratio 0.25 the alpha
        // becomes round(63.75) = 64, and the result is laid over fromColor. Ratio 0 leaves an
        // opaque fromColor unchanged, and ratio 1 with an opaque toColor gives toColor. ratio must
        // stay within 0..1, because setAlphaComponent rejects alpha outside 0–255.
        int endColor = ColorUtils.setAlphaComponent(toColor, Math.round(Color.alpha(toColor) * ratio));
        return compositeColors(startColor, endColor);
    }

    public static int blendViewColors(View forView, int fromColorRId, int toColorRId, float ratio) {
        // Both attributes are resolved against the view's context and both must resolve, since
        // resolveViewColor has no fallback.
        return blendColors(resolveViewColor(forView, fromColorRId), resolveViewColor(forView, toColorRId), ratio);
    }
}
