/*
 * Serializable record of a timed segment with start, end, title and text.
 */
package app.model;

import java.io.Serializable;

public class SegmentInfo implements Serializable {

    public long startTime;
    public long endTime;
    public String title;
    public String text;
}
