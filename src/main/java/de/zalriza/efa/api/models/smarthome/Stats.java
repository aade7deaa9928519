/*
 * Holds one stats element: the count and grid attributes are required, while datatime is optional.
 */
package de.zalriza.efa.api.models.smarthome;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

@SuppressWarnings("FieldCanBeLocal")
public class Stats {
    @Attribute(name = "count")
    private int count;
    @Attribute(name = "datatime", required = false)
    private Integer dataTime;
    private String stats;
    @Attribute(name = "grid")
    private int grid;

    /**
     * The text content is bound through this getter and setter pair, not through the unannotated
     * field.
     */
    @Text
    public String getStats() {
        return stats;
    }

    @Text
    public void setStats(String stats) {
        this.stats = stats;
    }
}
