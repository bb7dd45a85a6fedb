package dalvevik.mattine.tools;

import java.sql.Blob;
import java.sql.SQLException;

/**
 * Reads a whole image column from the server into bytes for the local copy.
 */
public class BlobTobyte {
    private Blob blob;

    public BlobTobyte(Blob blob) {
        this.blob = blob;
    }

    public byte[] BlobTo() throws SQLException {
        return blob.getBytes(1, (int) blob.length());
    }
}
