package cn.egame.terminal.snsforgame.net;

import java.io.UnsupportedEncodingException;

/**
 * The encoded length is computed first so that the output array is exactly the right size.
 */
public class Base64 {

    public static String encode(byte[] input, int flags) {
        try {
            Base64Encoder encoder = new Base64Encoder(flags, null);

            // Compute the exact length of the array we will produce.
            int len = input.length;
            // Example: 10 bytes make 3 full groups, or 12 chars. With padding this becomes 16;
            // without padding, 14.
            int output_len = len / 3 * 4;

            // Account for the tail of the data and the padding bytes, if any.
            if (encoder.doPadding) {
                if (len % 3 > 0) {
                    output_len += 4;
                }
            } else {
                switch (len % 3) {
                    case 0:
                        break;
                    case 1:
                        output_len += 2;
                        break;
                    case 2:
                        output_len += 3;
                        break;
                }
            }

            // Account for the newlines, if any.
            if (encoder.doNewline && len > 0) {
                // One line break per started 57-byte input line, which is 76 output chars. So 58
                // bytes give 2 breaks, each taking 2 bytes when CR is used.
                output_len += (((len - 1) / 57) + 1)
                        * (encoder.doCr ? 2 : 1);
            }

            encoder.output = new byte[output_len];
            encoder.process(input, 0, len, true);

            // Checked only when assertions are enabled.
            assert encoder.outputPos == output_len;

            byte[] result = encoder.output;
            return new String(result, "US-ASCII");
        } catch (UnsupportedEncodingException uee) {
            // US-ASCII must be supported on every Java platform, so this is not expected to
            // happen.
            throw new AssertionError(uee);
        }
    }

    private Base64() {
    }
}
