/*
 * Plain bean holding PSTN results: a total count, a node type name and the item list, each with
 * its own getter and setter and no checks between them.
 */
package calvofen.com.sdk.events.success;

import java.util.List;

import calvofen.com.sdk.models.PSTNItem;

public class PSTNResultEvent {

    /**
     * Defaults to 0 until set, and nothing here ties it to the size of results.
     */
    private int totalCount;
    private String nodeTypeName;
    private List<PSTNItem> results;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getNodeTypeName() {
        return nodeTypeName;
    }

    public void setNodeTypeName(String nodeTypeName) {
        this.nodeTypeName = nodeTypeName;
    }

    public List<PSTNItem> getResults() {
        return results;
    }

    public void setResults(List<PSTNItem> results) {
        this.results = results;
    }
}
