/*
 * Answers the accessibility framework's virtual-node requests by handing each one to a
 * SettingsHolder. Node results come back as compat nodes and are converted to platform nodes.
 * Action results are returned as they are.
 */
package accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.settings.SettingsHolder;

/**
 * Forwards the framework's node requests to the holder.
 */
public class NodeProviderLegacy extends AccessibilityNodeProvider {

    public final SettingsHolder holder;

    public NodeProviderLegacy(SettingsHolder holder) {
        this.holder = holder;
    }

    /**
     * Converts a compat node to the framework type and passes null through, so a holder that has
     * no node makes the framework see none.
     */
    private static AccessibilityNodeInfo unwrap(AccessibilityNodeInfoCompat info) {
        return info == null ? null : info.unwrap();
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        return unwrap(holder.createAccessibilityNodeInfo(virtualViewId));
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        return unwrap(holder.findFocus(focus));
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return holder.performAction(virtualViewId, action, arguments);
    }
}
