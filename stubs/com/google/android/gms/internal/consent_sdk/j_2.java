// Stand-in for the consent SDK's form loading task (kind 1): puts a newly loaded form into the form manager.
package com.google.android.gms.internal.consent_sdk;

public final class j_2 implements Runnable {

    private final q_2 manager;

    public j_2(int kind, q_2 manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.d.set(new m_2());
    }
}
