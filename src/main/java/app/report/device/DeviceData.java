/*
 * Holds hardware figures, a root flag, optional extra attributes and a state value, and writes
 * them as one length-delimited field 9. writeTo first computes the body size from the same fields
 * it later writes, writes that size as a varint and then writes each field in tag order. Model,
 * manufacturer and product are read from android.os.Build at write time rather than stored.
 */
package app.report.device;

import android.os.Build;

import analytics.identity.Attribute;
import app.util.AppLog;

import java.io.IOException;
import java.util.Map;

public class DeviceData implements ReportBuilder.Encodable {
    public final int cpuArch;
    public final int cpuCores;
    public final long ramBytes;
    public final long diskBytes;
    public final boolean rooted;
    /**
     * May be null. Each entry is written as a nested field 11 holding the attribute id and its
     * UTF-8 value.
     */
    public final Map<Attribute, String> extras;
    public final int state;

    public DeviceData(ReportBuilder reportBuilder, int cpuArch, int cpuCores, long ramBytes, long diskBytes, boolean rooted, Map<Attribute, String> extras, int state) {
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
        String model = Build.MODEL;
        String manufacturer = Build.MANUFACTURER;
        String product = Build.PRODUCT;
        ByteString modelBytes = ReportUtils.toByteString(model);
        ByteString productBytes = ReportUtils.toByteString(product);
        ByteString manufacturerBytes = ReportUtils.toByteString(manufacturer);
        // Field 9 carries a length prefix, so the exact body size must be known before any body
        // byte is written.
        codedOutput.writeTag(9, CodedOutput.WIRETYPE_LENGTH_DELIMITED);
        // Each compute call covers a field's tag plus its encoded value. A null model adds
        // nothing.
        int sizeToModel = CodedOutput.computeInt32Size(3, cpuArch) + (modelBytes == null ? 0 : CodedOutput.computeBytesSize(4, modelBytes));
        int sizeToCores = CodedOutput.computeUInt32Size(5, cpuCores) + sizeToModel;
        int sizeToDisk = CodedOutput.computeInt64Size(7, diskBytes) + (CodedOutput.computeInt64Size(6, ramBytes) + sizeToCores);
        int sizeToExtras = CodedOutput.computeBoolSize(10, rooted) + sizeToDisk;
        if (extras != null) {
            for (Map.Entry<Attribute, String> entry : extras.entrySet()) {
                int attributeSize = ReportUtils.computeAttributeSize(entry.getKey(), entry.getValue());
                // Each extra adds the tag-11 header and its nested attribute body to the running
                // size, combined through AppLog.sumSizes.
                sizeToExtras = AppLog.sumSizes(attributeSize, CodedOutput.computeTagSize(11), attributeSize, sizeToExtras);
            }
        }
        // bodySize must match the bytes written below exactly, or a reader splits the stream at
        // the wrong place. Adding or removing a written field means changing this sum as well.
        int bodySize = sizeToExtras + CodedOutput.computeUInt32Size(12, state) + (manufacturerBytes == null ? 0 : CodedOutput.computeBytesSize(13, manufacturerBytes)) + (productBytes == null ? 0 : CodedOutput.computeBytesSize(14, productBytes));
        codedOutput.writeRawVarint32(bodySize);
        codedOutput.writeInt32(3, cpuArch);
        codedOutput.writeBytes(4, modelBytes);
        codedOutput.writeUInt32(5, cpuCores);
        codedOutput.writeInt64(6, ramBytes);
        codedOutput.writeInt64(7, diskBytes);
        codedOutput.writeBool(10, rooted);
        if (extras != null) {
            for (Map.Entry<Attribute, String> entry : extras.entrySet()) {
                codedOutput.writeTag(11, CodedOutput.WIRETYPE_LENGTH_DELIMITED);
                // The nested length must equal the size of the two fields that follow, id as field
                // 1 and value as field 2.
                codedOutput.writeRawVarint32(ReportUtils.computeAttributeSize(entry.getKey(), entry.getValue()));
                codedOutput.writeInt32(1, entry.getKey().attributeId);
                codedOutput.writeBytes(2, ByteString.fromUtf8(entry.getValue()));
            }
        }
        codedOutput.writeUInt32(12, state);
        // Manufacturer and product are written only when non-null, matching the conditional terms
        // in bodySize.
        if (manufacturerBytes != null) {
            codedOutput.writeBytes(13, manufacturerBytes);
        }
        if (productBytes != null) {
            codedOutput.writeBytes(14, productBytes);
        }
    }
}
