package app.profiling;

/** Stand-in for androidx ProfileInstaller's DiagnosticsCallback. */
public interface Releasable {
    void logDiagnostic();

    void onInstallResult(int resultCode, Object data);
}
