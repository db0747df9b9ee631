/*
 * A checkbox that can tint its button from the current Material theme. Turning this on builds a
 * four-state color list from colorControlActivated, colorOnSurface and colorSurface, caches it in
 * themeTintList and applies it with CompoundButtonCompat. onAttachedToWindow reapplies it when the
 * flag is on but the button has no tint, and turning the flag off removes the tint.
 */
package widget.tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.pelnedor.dico_eng_ita.R;

import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;

import androidx.appcompat.widget.AppCompatCheckBox;

public final class ThemedCheckBox
extends AppCompatCheckBox {
    public static final int[][] ENABLED_CHECKED_STATES;
    public boolean useMaterialThemeColors;
    public ColorStateList themeTintList;

    static {
        // {enabled, checked}, {enabled, unchecked}, {disabled, checked}, {disabled, unchecked}
        // Each row pairs with the same index in the colors array built below. ColorStateList uses
        // the first row that matches, so keep the two in the same order.
        ENABLED_CHECKED_STATES = new int[][]{
            {android.R.attr.state_enabled, android.R.attr.state_checked},
            {android.R.attr.state_enabled, -android.R.attr.state_checked},
            {-android.R.attr.state_enabled, android.R.attr.state_checked},
            {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    }

    public ThemedCheckBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Enabled-checked uses the activated color at full alpha over the surface, enabled-unchecked
     * the on-surface color at medium alpha, and both disabled states the on-surface color at
     * disabled alpha, so a disabled box looks the same checked or not. The list is built once, so
     * a later theme change does not reach it.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.themeTintList == null) {
            int colorActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
            // Sized from the state table so each state row has a color at the same index.
            int[] colors = new int[ENABLED_CHECKED_STATES.length];
            colors[0] = MaterialColors.layer(colorSurface, colorActivated, MaterialColors.ALPHA_FULL);
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, MaterialColors.ALPHA_MEDIUM);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, MaterialColors.ALPHA_DISABLED);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, MaterialColors.ALPHA_DISABLED);
            this.themeTintList = new ColorStateList(ENABLED_CHECKED_STATES, colors);
        }
        return this.themeTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reapplies the theme tint only when none is set, so a tint set in the meantime is kept.
        if (this.useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            this.setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean enabled) {
        this.useMaterialThemeColors = enabled;
        if (enabled) {
            CompoundButtonCompat.setButtonTintList(this, this.getMaterialThemeColorsTintList());
        } else {
            // Null removes any button tint, theme-based or not.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }
}
