/*
 * Declares one callback for reporting that a profile was compressed.
 */
package diagnostics;

public interface DiagnosticListener {
    void logProfileCompressed();
}
