/*
 * Maps each supported CPU architecture to the checksum of its bundled ffmpeg binary, and resolves
 * a computed checksum back to its architecture, with NONE as the fallback.
 */
package app.ffmpeg.install;

import android.text.TextUtils;

public enum CpuArch {
    x86("0dd4dbad305ff197a1ea9e6158bd2081d229e70e"),
    ARMv7("871888959ba2f063e18f56272d0d98ae01938ceb"),
    x86_64("3f486973998ca951b735cb0c0dd58e05424c81d4"),
    NONE(null);

    // Checksum of the ffmpeg binary built for this architecture
    public String checksum;

    private CpuArch(String checksum) {
        this.checksum = checksum;
    }

    /**
     * The comparison ignores case. NONE holds null, which equalsIgnoreCase never matches, so a
     * null, empty or unknown checksum falls through to NONE.
     */
    public static CpuArch fromChecksum(String checksum) {
        CpuArch arch;
        if (!TextUtils.isEmpty(checksum)) {
            CpuArch[] archs = values();
            int length = archs.length;

            for(int i = 0; i < length; ++i) {
                arch = archs[i];
                if (checksum.equalsIgnoreCase(arch.checksum)) {
                    return arch;
                }
            }
        }

        arch = NONE;
        return arch;
    }
}
