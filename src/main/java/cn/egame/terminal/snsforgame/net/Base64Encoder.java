package cn.egame.terminal.snsforgame.net;

/**
 * Base64 encoder in the manner of android.util.Base64: 76-char lines ending in '\n' (or "\r\n"),
 * '=' padding. Flags: 1 no padding, 2 no line breaks, 4 CRLF line breaks.
 */
final class Base64Encoder extends Coder {
    static final int NO_PADDING = 1;
    static final int NO_WRAP = 2;
    static final int CRLF = 4;

    /**
     * Groups of 3 input bytes (4 output chars) per line: 19 groups make a 76-char line.
     */
    private static final int LINE_GROUPS = 19;

    private static final byte[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

    public final boolean doPadding;
    public final boolean doNewline;
    public final boolean doCr;

    /**
     * Input bytes left over from a call that did not finish, at most 2.
     */
    private final byte[] tail = new byte[2];
    private int tailLen = 0;
    private int count;

    Base64Encoder(int flags, byte[] output) {
        this.output = output;
        doPadding = (flags & NO_PADDING) == 0;
        doNewline = (flags & NO_WRAP) == 0;
        doCr = (flags & CRLF) != 0;
        count = LINE_GROUPS;
    }

    /**
     * Encodes len bytes of input from offset into output, starting at output[0]; outputPos is set
     * to the number of bytes written. With finish, the last 1 or 2 bytes are written out (padded)
     * and the last line ended; without it they are kept for the next call.
     */
    public boolean process(byte[] input, int offset, int len, boolean finish) {
        byte[] data = input;
        int p = offset;
        int end = offset + len;
        if (tailLen > 0) {
            data = new byte[tailLen + len];
            System.arraycopy(tail, 0, data, 0, tailLen);
            System.arraycopy(input, offset, data, tailLen, len);
            p = 0;
            end = data.length;
            tailLen = 0;
        }

        byte[] out = output;
        int op = 0;
        while (p + 3 <= end) {
            int v = ((data[p] & 0xff) << 16) | ((data[p + 1] & 0xff) << 8) | (data[p + 2] & 0xff);
            out[op++] = ALPHABET[(v >> 18) & 0x3f];
            out[op++] = ALPHABET[(v >> 12) & 0x3f];
            out[op++] = ALPHABET[(v >> 6) & 0x3f];
            out[op++] = ALPHABET[v & 0x3f];
            p += 3;
            if (doNewline && --count == 0) {
                op = newline(out, op);
                count = LINE_GROUPS;
            }
        }

        int rest = end - p;
        if (!finish) {
            System.arraycopy(data, p, tail, 0, rest);
            tailLen = rest;
        } else if (rest == 1) {
            int v = (data[p] & 0xff) << 4;
            out[op++] = ALPHABET[(v >> 6) & 0x3f];
            out[op++] = ALPHABET[v & 0x3f];
            if (doPadding) {
                out[op++] = '=';
                out[op++] = '=';
            }
            if (doNewline) {
                op = newline(out, op);
            }
        } else if (rest == 2) {
            int v = ((data[p] & 0xff) << 10) | ((data[p + 1] & 0xff) << 2);
            out[op++] = ALPHABET[(v >> 12) & 0x3f];
            out[op++] = ALPHABET[(v >> 6) & 0x3f];
            out[op++] = ALPHABET[v & 0x3f];
            if (doPadding) {
                out[op++] = '=';
            }
            if (doNewline) {
                op = newline(out, op);
            }
        } else if (doNewline && op > 0 && count != LINE_GROUPS) {
            op = newline(out, op);
        }

        outputPos = op;
        return true;
    }

    private int newline(byte[] out, int op) {
        if (doCr) {
            out[op++] = '\r';
        }
        out[op++] = '\n';
        return op;
    }
}
