package analytics.identity;

/** One kind of device identity fact; its id is the number written into a device report. */
public final class Attribute {
    public final int attributeId;

    public Attribute(int attributeId) {
        this.attributeId = attributeId;
    }
}
