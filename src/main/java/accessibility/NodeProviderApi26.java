/*
 * Adds nothing to NodeProviderLegacy; it only passes the holder up.
 */
package accessibility;

import app.settings.SettingsHolder;

public class NodeProviderApi26 extends NodeProviderLegacy {

    public NodeProviderApi26(SettingsHolder holder) {
        super(holder);
    }
}
