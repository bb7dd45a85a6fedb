package dalvevik.mattine.tools;

/**
 * The text read by a barcode scan.
 */
public class IntentResult {
    private String contents;

    IntentResult(String contents) {
        this.contents = contents;
    }

    public String getContents() {
        return contents;
    }
}
