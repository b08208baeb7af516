package app.report.device;

import java.io.IOException;

/** Builds a device report out of parts that each encode themselves. */
public class ReportBuilder {

    /** A report part that writes its own fields. */
    public interface Encodable {
        void writeTo(CodedOutput codedOutput) throws IOException;
    }
}
