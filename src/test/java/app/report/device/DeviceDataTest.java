/*
 * Checks the protobuf encoding that DeviceData.writeTo writes through CodedOutput, reading it back
 * with CodedInputStream. writeAndParse confirms the whole output is one length-delimited field 9
 * and flattens its body into number=value strings. Each test compares those strings with the
 * expected field list.
 */
package app.report.device;

import static org.junit.Assert.assertEquals;

import analytics.identity.Attribute;
import com.google.protobuf.CodedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceDataTest {

    @Test
    public void twoExtrasParseBackAndLengthPrefixMatches() throws IOException {
        ShadowBuild.setModel("Pixel 9");
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setProduct("tokay");
        Map<Attribute, String> extras = new LinkedHashMap<>();
        extras.put(new Attribute(1), "a1b2c3");
        extras.put(new Attribute(300), "Café-ß"); // id needs two varint bytes; value has multi-byte UTF-8

        // As the expected list shows, the numeric arguments land in fields 3, 5, 6, 7, 10 and 12,
        // and each extra becomes a field 11; 128L << 30 is 137438953472.
        List<String> fields = writeAndParse(new DeviceData(new ReportBuilder(), 2, 8, 6_000_000_000L, 128L << 30, true, extras, 3));

        // Each extra is its own field 11, with the id in 1 and the value in 2, in map order; true
        // is written as 1, and model, manufacturer and product go to 4, 13 and 14.
        assertEquals(Arrays.asList("3=2", "4=Pixel 9", "5=8", "6=6000000000", "7=137438953472", "10=1",
                "11=[1=1, 2=a1b2c3]", "11=[1=300, 2=Café-ß]", "12=3", "13=Google", "14=tokay"), fields);
    }

    @Test
    public void absentManufacturerAndProductAreLeftOut() throws IOException {
        ShadowBuild.setModel("Pixel 9");
        ShadowBuild.setManufacturer(null);
        ShadowBuild.setProduct(null);

        List<String> fields = writeAndParse(new DeviceData(new ReportBuilder(), 1, 4, 1L, 2L, false, null, 0));

        // Null manufacturer, product and extras drop fields 13, 14 and 11, while false still
        // appears as 10=0.
        assertEquals(Arrays.asList("3=1", "4=Pixel 9", "5=4", "6=1", "7=2", "10=0", "12=0"), fields);
    }

    /** Writes the data, checks it is one field 9 whose length prefix counts exactly the bytes after it, and parses its body. */
    private static List<String> writeAndParse(DeviceData data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        data.writeTo(new CodedOutput(out));
        byte[] bytes = out.toByteArray();
        CodedInputStream in = CodedInputStream.newInstance(bytes);
        // 9 << 3 | 2 is 74: field 9 with wire type 2, which is length-delimited.
        assertEquals(9 << 3 | 2, in.readTag());
        int length = in.readRawVarint32();
        // The prefix must equal every byte left after it, so nothing trails the field and the
        // varint length is encoded correctly.
        assertEquals(bytes.length - in.getTotalBytesRead(), length);
        return parse(CodedInputStream.newInstance(in.readRawBytes(length)));
    }

    /** Each field as "number=value"; varints as numbers, field 11 as a nested message, other bytes as UTF-8. */
    private static List<String> parse(CodedInputStream in) throws IOException {
        List<String> fields = new ArrayList<>();
        for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
            // The low three bits give the wire type, and the rest gives the field number.
            int field = tag >>> 3;
            // Wire type 0 is a varint, read here as int64.
            if ((tag & 7) == 0) {
                fields.add(field + "=" + in.readInt64());
            } else if (field == 11) {
                fields.add(field + "=" + parse(CodedInputStream.newInstance(in.readByteArray())));
            } else {
                // readStringRequireUtf8 throws on invalid UTF-8, so multi-byte values must be
                // encoded correctly.
                fields.add(field + "=" + in.readStringRequireUtf8());
            }
        }
        return fields;
    }
}
