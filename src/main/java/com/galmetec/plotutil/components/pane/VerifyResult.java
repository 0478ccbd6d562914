package com.galmetec.plotutil.components.pane;

import javax.swing.JComponent;

/**
 * Outcome of a properties panel's check of its input: passed, or not passed with a summary, an
 * optional title and the component holding the wrong value. A result with a title is shown in an
 * error dialog; one without is shown in the dialog's own message line.
 */
public class VerifyResult {

    private static final VerifyResult PASSED = new VerifyResult(true, null, null, null);

    private final boolean passed;
    private final String title;
    private final String summary;
    private final JComponent errorComponent;

    private VerifyResult(boolean passed, String title, String summary, JComponent errorComponent) {
        this.passed = passed;
        this.title = title;
        this.summary = summary;
        this.errorComponent = errorComponent;
    }

    public static VerifyResult getPassedInstance() {
        return PASSED;
    }

    public static VerifyResult getNotPassedInstance(String summary) {
        return new VerifyResult(false, null, summary, null);
    }

    public static VerifyResult getNotPassedInstance(String title, String summary) {
        return new VerifyResult(false, title, summary, null);
    }

    public static VerifyResult getNotPassedInstance(String title, String summary, JComponent errorComponent) {
        return new VerifyResult(false, title, summary, errorComponent);
    }

    public boolean isPassed() {
        return passed;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    /** The component to focus so the user can correct the value, or null. */
    public JComponent getErrorComponent() {
        return errorComponent;
    }

    public boolean isShowErrorDialog() {
        return title != null;
    }
}
