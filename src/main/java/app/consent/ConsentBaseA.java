package app.consent;

import q1.ConsentCallback;
import z1.ConsentListener;

/**
 * Abstrakcyjna klasa bazowa.
 */
public abstract class ConsentBaseA
    implements  ConsentListener,
                ConsentCallback {
}
