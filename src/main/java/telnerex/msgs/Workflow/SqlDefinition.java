package telnerex.msgs.Workflow;

/**
 * The query of an SQL activity and the CommCell it runs on.
 */
public class SqlDefinition implements java.io.Serializable {
    private String query;
    private String commCell;

    public SqlDefinition() {
    }

    public String getQuery() {
        return query == null ? "" : query;
    }

    public String getCommCell() {
        return commCell == null ? "" : commCell;
    }

    public void setCommCell(String commCell) {
        this.commCell = commCell;
    }
}
