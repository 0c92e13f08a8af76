package ctrip.base.ui.report.model;

/** One reason a user can report content for. */
public class CTReportModel {

    private final String reportName;

    public CTReportModel(String reportName) {
        this.reportName = reportName;
    }

    public String getReportName() {
        return reportName;
    }
}
