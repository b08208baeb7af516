package app.report.device;

import android.os.Build;

import analytics.identity.Attribute;
import app.util.AppLog;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

/**
 * Serializes device facts as one length-delimited field 9, with the length computed before any
 * field is written.
 */
public class DeviceData implements ReportBuilder.Encodable {
    public final int cpuArch;
    public final int cpuCores;
    public final long ramBytes;
    public final long diskBytes;
    public final boolean rooted;
    public final Map extras;
    public final int state;

    public DeviceData(ReportBuilder reportBuilder, int cpuArch, int cpuCores, long ramBytes, long diskBytes, boolean rooted, Map extras, int state) {
        this.cpuArch = cpuArch;
        this.cpuCores = cpuCores;
        this.ramBytes = ramBytes;
        this.diskBytes = diskBytes;
        this.rooted = rooted;
        this.extras = extras;
        this.state = state;
    }

    @Override
    public void writeTo(CodedOutput codedOutput) throws IOException {
        // Build values are read once into locals so the size pass and the write pass use the same
        // strings.
        int cpuArch = this.cpuArch;
        String model = Build.MODEL;
        int cpuCores = this.cpuCores;
        long ramBytes = this.ramBytes;
        long diskBytes = this.diskBytes;
        boolean rooted = this.rooted;
        Map extras = this.extras;
        int state = this.state;
        String manufacturer = Build.MANUFACTURER;
        String product = Build.PRODUCT;
        ByteString modelBytes = ReportUtils.toByteString(model);
        ByteString productBytes = ReportUtils.toByteString(product);
        ByteString manufacturerBytes = ReportUtils.toByteString(manufacturer);
        codedOutput.writeTag(9, 2);
        // Every term in this running size must match a field written below, in the same number, or
        // the length prefix disagrees with the bytes that follow.
        int computeInt32Size = (CodedOutput.computeInt32Size(3, cpuArch) + 0) + (modelBytes == null ? 0 : CodedOutput.computeBytesSize(4, modelBytes));
        int computeUInt32Size = CodedOutput.computeUInt32Size(5, cpuCores) + computeInt32Size;
        int computeInt64Size = CodedOutput.computeInt64Size(7, diskBytes) + (CodedOutput.computeInt64Size(6, ramBytes) + computeUInt32Size);
        int computeBoolSize = CodedOutput.computeBoolSize(10, rooted) + computeInt64Size;
        // Each extras entry becomes its own field 11 message holding the attribute id (1) and the
        // UTF-8 value (2). This loop must count the same bytes the second loop writes.
        if (extras != null) {
            for (Map.Entry entry : (Set<Map.Entry>) extras.entrySet()) {
                int computeAttributeSize = ReportUtils.computeAttributeSize((Attribute) entry.getKey(), (String) entry.getValue());
                computeBoolSize = AppLog.sumSizes(computeAttributeSize, CodedOutput.computeTagSize(11), computeAttributeSize, computeBoolSize);
            }
        }
        // Manufacturer and product count only when present, matching the null checks around fields
        // 13 and 14.
        int computeUInt32Size2 = computeBoolSize + CodedOutput.computeUInt32Size(12, state) + (manufacturerBytes == null ? 0 : CodedOutput.computeBytesSize(13, manufacturerBytes)) + (productBytes == null ? 0 : CodedOutput.computeBytesSize(14, productBytes));
        codedOutput.writeRawVarint32(computeUInt32Size2);
        codedOutput.writeInt32(3, cpuArch);
        codedOutput.writeBytes(4, modelBytes);
        codedOutput.writeUInt32(5, cpuCores);
        codedOutput.writeInt64(6, ramBytes);
        codedOutput.writeInt64(7, diskBytes);
        codedOutput.writeBool(10, rooted);
        // Iterates the same map a second time, so it must not change between the size pass and
        // this one.
        if (extras != null) {
            for (Map.Entry entry2 : (Set<Map.Entry>) extras.entrySet()) {
                codedOutput.writeTag(11, 2);
                codedOutput.writeRawVarint32(ReportUtils.computeAttributeSize((Attribute) entry2.getKey(), (String) entry2.getValue()));
                codedOutput.writeInt32(1, ((Attribute) entry2.getKey()).attributeId);
                codedOutput.writeBytes(2, ByteString.fromUtf8((String) entry2.getValue()));
            }
        }
        codedOutput.writeUInt32(12, state);
        if (manufacturerBytes != null) {
            codedOutput.writeBytes(13, manufacturerBytes);
        }
        if (productBytes != null) {
            codedOutput.writeBytes(14, productBytes);
        }
    }
}
