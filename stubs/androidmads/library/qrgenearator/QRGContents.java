/* Stand-in for androidmads.library.qrgenearator.QRGContents (QR generator library no registry here serves): the content types. */
package androidmads.library.qrgenearator;

public final class QRGContents {

    public static final class Type {
        /** Plain text, encoded as it is. */
        public static final String TEXT = "TEXT_TYPE";
    }
}
