package widget.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.pelnedor.dico_eng_ita.R;

import buttons.ButtonTints;

import color.ThemeColors;

import widget.CompatCheckBox;

/**
 * Check box that can tint its button from theme colors instead of a tint set by other code.
 */
public final class ThemedCheckBox
extends CompatCheckBox {
    public static final int[][] ENABLED_CHECKED_STATES;
    public boolean useMaterialThemeColors;
    public ColorStateList themeTintList;

    static {
        // {enabled, checked}, {enabled, unchecked}, {disabled, checked}, {disabled, unchecked}
        int[][] states;
        // Each row pairs with the same index in the colors array built below. ColorStateList uses
        // the first row that matches, so keep the two in the same order.
        ENABLED_CHECKED_STATES = states = new int[][]{{16842910, 16842912}, {16842910, -16842912}, {-16842910, 16842912}, {-16842910, -16842912}};
    }

    public ThemedCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and reused, so theme attributes are resolved only on first use.
        if (this.themeTintList == null) {
            int colorActivated = ThemeColors.resolveColor(this, R.attr.colorControlActivated);
            int colorOnSurface = ThemeColors.resolveColor(this, R.attr.colorOnSurface);
            int colorSurface = ThemeColors.resolveColor(this, R.attr.colorSurface);
            int[] colors = new int[ENABLED_CHECKED_STATES.length];
            colors[0] = ThemeColors.blend(1.0f, colorSurface, colorActivated);
            colors[1] = ThemeColors.blend(0.54f, colorSurface, colorOnSurface);
            colors[2] = ThemeColors.blend(0.38f, colorSurface, colorOnSurface);
            // Disabled checked and disabled unchecked get the same color.
            colors[3] = ThemeColors.blend(0.38f, colorSurface, colorOnSurface);
            this.themeTintList = new ColorStateList(ENABLED_CHECKED_STATES, colors);
        }
        return this.themeTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapply only when no tint is set, so a tint applied by other code survives reattachment.
        if (this.useMaterialThemeColors && ButtonTints.getTintList(this) == null) {
            this.setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean enabled) {
        this.useMaterialThemeColors = enabled;
        if (enabled) {
            ButtonTints.setTintList(this, this.getMaterialThemeColorsTintList());
        } else {
            // Turning the flag off clears any button tint, not only the theme one.
            ButtonTints.setTintList(this, null);
        }
    }
}
