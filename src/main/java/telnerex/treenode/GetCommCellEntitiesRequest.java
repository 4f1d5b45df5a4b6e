package telnerex.treenode;

/**
 * Request of the server for the lists of the CommCell's objects that the console's tree nodes
 * hold: CommCells, credentials, clients, client groups, libraries, media agents and storage
 * policies. The reply is a {@link GetCommCellEntitiesResponse} holding every list.
 */
public class GetCommCellEntitiesRequest {

    public GetCommCellEntitiesRequest() {
    }
}
