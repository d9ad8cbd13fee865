package com.ixraren.framework.util.zxing;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

import java.util.Map;

/**
 * Implementations of this interface can decode an image of a barcode in some format into
 * the string it encodes. The decoder may optionally receive hints from the caller which may help
 * it decode more quickly or accurately.
 *
 */
public interface Reader {

    /**
     * Locates and decodes a barcode in some format within an image.
     *
     * @param image image of barcode to decode
     * @return the decoded barcode
     * @throws NotFoundException if no potential barcode is found
     * @throws FormatException if a potential barcode is found but format is invalid
     */
    Result decode(BinaryBitmap image) throws FormatException, NotFoundException;

    /**
     * Locates and decodes a barcode in some format within an image. This method also accepts
     * hints, each possibly associated to some data, which may help the implementation decode.
     *
     * @param image image of barcode to decode
     * @param hints passed as a {@link Map} from {@link DecodeHintType}
     * to arbitrary data. The
     * meaning of the data depends upon the hint type. The implementation may or may not do
     * anything with these hints.
     * @return the decoded barcode
     * @throws NotFoundException if no potential barcode is found
     * @throws FormatException if a potential barcode is found but format is invalid
     */
    Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints) throws FormatException, NotFoundException;

    /**
     * Resets any internal state the implementation has after a decode, to prepare it
     * for reuse.
     */
    void reset();

}
