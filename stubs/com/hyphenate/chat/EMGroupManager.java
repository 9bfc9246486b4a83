// Stands in for the Hyphenate (Easemob) chat SDK, a service that cannot be had here: groups (none kept here).
package com.hyphenate.chat;

public class EMGroupManager {
    /**
     * Empty here; the SDK loads groups from its local database.
     */
    public void loadAllGroups() {
    }
}
