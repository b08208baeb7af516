package app.report.device;

import analytics.identity.Attribute;

/** Helpers for the device report encoding. */
public final class ReportUtils {

    private ReportUtils() {
    }

    /** The UTF-8 bytes of {@code text}, or null when {@code text} is null (the field is then left out). */
    public static ByteString toByteString(String text) {
        return text == null ? null : ByteString.fromUtf8(text);
    }

    /**
     * Size of the body of one attribute message: the attribute id as int32 field 1 and the value as
     * UTF-8 bytes field 2 (without the enclosing tag and length prefix).
     */
    public static int computeAttributeSize(Attribute attribute, String value) {
        return CodedOutput.computeInt32Size(1, attribute.attributeId)
                + CodedOutput.computeBytesSize(2, ByteString.fromUtf8(value));
    }
}
