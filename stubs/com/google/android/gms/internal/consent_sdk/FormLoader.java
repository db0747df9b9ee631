// Stand-in for the consent SDK's form loading task (kind 1): puts a newly loaded form into the form manager.
package com.google.android.gms.internal.consent_sdk;

public final class FormLoader implements Runnable {

    private final FormManager manager;

    public FormLoader(int kind, FormManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.loadedForm.set(new ConsentForm());
    }
}
