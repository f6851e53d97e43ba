package app.profiling;

/**
 * androidx ProfileInstaller's DiagnosticsCallback as this code calls it; the real one, also in the
 * build, passes a code with each diagnostic.
 */
public interface DiagnosticsCallback {
    void logDiagnostic();

    void onResultReceived(int resultCode, Object data);
}
